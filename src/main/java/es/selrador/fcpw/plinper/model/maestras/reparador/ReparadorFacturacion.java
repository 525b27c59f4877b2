/*
 * Billing data for repairers, stored in maestras.reparador_facturacion: a web site, embedded
 * DatosFiscales and edit flags, plus the inverse side of the repairers that point to it. The copy
 * constructor builds an unsaved duplicate. comparar tells whether two billing records differ in
 * any compared field, using compararST so that null and empty strings count as equal. @BatchSize
 * lets Hibernate load up to 20 of these records together when lazy links from Reparador are
 * resolved.
 */
package es.selrador.fcpw.plinper.model.maestras.reparador;

import es.selrador.fcpw.plinper.controller.ws.util.ElementoXml;
import es.selrador.fcpw.plinper.controller.ws.util.XmlSerializable;
import es.selrador.fcpw.plinper.model.comun.DatosFiscales;
import es.selrador.fcpw.plinper.util.model.maestras.MaestraEditable;
import es.selrador.fcpw.plinper.util.model.maestras.MaestraEditableFlags;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.BatchSize;

/**
 * Representa los datos de facturación de los reparadores.
 */
@XmlSerializable
@Entity
@Table(name="reparador_facturacion", schema="maestras")
@BatchSize(size=20)
public class ReparadorFacturacion
	implements MaestraEditable<ReparadorFacturacion>
{

	/**
	 * Paths with no alias prefix, resolved against this entity itself.
	 */
	@Transient
	public static final String[] CAMPOS_BUSQUEDA = { "datosFiscales.razonSocial", "datosFiscales.cif" };

	/**
	 * Id.
	 */
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	@Id
	private Long id;

	/**
	 * Sitio web.
	 */
	private String web;

	/**
	 * Datos fiscales, dirección, etc.
	 */
	@Embedded
	@ElementoXml
	private DatosFiscales datosFiscales;
	
	/**
	 * Inverse side of Reparador.reparadorFacturacion, so the foreign key is written from the
	 * Reparador side; CascadeType.ALL makes persisting, merging or removing this record do the
	 * same to every listed repairer.
	 */
	@OneToMany(cascade=CascadeType.ALL, fetch=FetchType.LAZY, mappedBy="reparadorFacturacion")
	private List<Reparador> reparadores;

	@Embedded
	private MaestraEditableFlags<ReparadorFacturacion> maestraEditableFlags;

	/**
	 * Constructor.
	 *
	 */
	public ReparadorFacturacion()
	{
	}

	/**
	 * Constructor.
	 *
	 */
	public ReparadorFacturacion(ReparadorFacturacion facturacion)
	{
		// The id is not copied, so the new instance is unsaved. It shares the same DatosFiscales
		// and flags objects with the source; the reparadores list is copied into a new list.
		datosFiscales = facturacion.getDatosFiscales();
		maestraEditableFlags = facturacion.getMaestraEditableFlags();
		web = facturacion.getWeb();
		// A null list stays null instead of becoming empty.
		reparadores = facturacion.getReparadores() != null ? new ArrayList<Reparador>(facturacion.getReparadores()) : null;
	}
	
	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public DatosFiscales getDatosFiscales()
	{
		return datosFiscales;
	}

	public void setDatosFiscales(DatosFiscales datosFiscales)
	{
		this.datosFiscales = datosFiscales;
	}

	public String getWeb()
	{
		return web;
	}

	public void setWeb(String web)
	{
		this.web = web;
	}

	@Override
	public MaestraEditableFlags<ReparadorFacturacion> getMaestraEditableFlags()
	{
		return maestraEditableFlags;
	}

	@Override
	public void setMaestraEditableFlags(MaestraEditableFlags<ReparadorFacturacion> maestraEditableFlags)
	{
		this.maestraEditableFlags = maestraEditableFlags;
	}
	
	public List<Reparador> getReparadores()
	{
		return reparadores;
	}

	public void setReparadores(List<Reparador> reparadores)
	{
		this.reparadores = reparadores;
	}

	/**
	 * Returns true at the first difference, checking CIF, web and razón social, then the address
	 * parts. Both records must have non-null DatosFiscales, since their getters are called without
	 * a check. For example, CIF "B1" against "B1" and web null against "" both match, so the
	 * address decides.
	 */
	public boolean comparar(ReparadorFacturacion facturacion)
	{
		//Devuelve true si algún campo de los datos de facturación es distinto
		
		//Cif de datos fiscales
		if( compararST( this.getDatosFiscales().getCif(), facturacion.getDatosFiscales().getCif() ) ) return true;
		//Web
		if( compararST(this.getWeb(), facturacion.getWeb() ) ) return true;
		// Razón social de datos fiscales
		if( compararST(this.getDatosFiscales().getRazonSocial(), facturacion.getDatosFiscales().getRazonSocial() ) ) return true;
		//Dirección
		String direccionReparadorFacturacion = null;
		String codigoPostalReparadorFacturacion = null;
		String codigoProvinciaReparadorFacturacion = null;
		String municipioReparadorFacturacion = null;
		String codigoMunicipioReparadorFacturacion = null;
		String localidadReparadorFacturacion = null;
		String codigoLocalidadReparadorFacturacion = null;
		String descripcionProvinciaReparadorFacturacion = null;
		
		// Values from the other record's address, left null where the address or any part of it is
		// missing, so the checks below can treat them as plain strings.
		if( facturacion.getDatosFiscales().getDireccion() != null)
		{
			direccionReparadorFacturacion = facturacion.getDatosFiscales().getDireccion().getDireccion();
			codigoPostalReparadorFacturacion = facturacion.getDatosFiscales().getDireccion().getCodigoPostal();
			
			if(facturacion.getDatosFiscales().getDireccion().getProvincia() != null )
			{
				codigoProvinciaReparadorFacturacion = facturacion.getDatosFiscales().getDireccion().getProvincia().getCodigo();
				descripcionProvinciaReparadorFacturacion = facturacion.getDatosFiscales().getDireccion().getProvincia().getProvincia();
			}
			
			if(facturacion.getDatosFiscales().getDireccion().getMunicipio() != null)
			{
				municipioReparadorFacturacion = facturacion.getDatosFiscales().getDireccion().getMunicipio().getMunicipio();
				codigoMunicipioReparadorFacturacion = facturacion.getDatosFiscales().getDireccion().getMunicipio().getCodigo();
			} 
			

			if(facturacion.getDatosFiscales().getDireccion().getLocalidad() != null)
			{
				codigoLocalidadReparadorFacturacion = facturacion.getDatosFiscales().getDireccion().getLocalidad().getCodigo();
				localidadReparadorFacturacion = facturacion.getDatosFiscales().getDireccion().getLocalidad().getLocalidad();
			} 
			
		}
			
		// Comprobación existencia y Dirección
		if( getDatosFiscales().getDireccion() != null)
		{
			// Comprobación Dirección
			if( compararST(getDatosFiscales().getDireccion().getDireccion(), direccionReparadorFacturacion ) ) return true;
			//Código postal
			if( compararST(getDatosFiscales().getDireccion().getCodigoPostal(), codigoPostalReparadorFacturacion ) ) return true;
			// Provincia
			if ( (getDatosFiscales().getDireccion().getProvincia() != null && descripcionProvinciaReparadorFacturacion == null) ||   ( getDatosFiscales().getDireccion().getProvincia() == null && descripcionProvinciaReparadorFacturacion != null) ) return true; 
			// The check above returns on mismatched presence, judging the other side by its
			// provincia name. This block therefore runs only when both provincias are present, so
			// getCodigo cannot hit a null; the codes are what get compared.
			if( (getDatosFiscales().getDireccion().getProvincia() != null || descripcionProvinciaReparadorFacturacion != null) )
			{
				if( compararST(getDatosFiscales().getDireccion().getProvincia().getCodigo(), codigoProvinciaReparadorFacturacion ) ) return true;
			}
			// Municipio
			if ( (getDatosFiscales().getDireccion().getMunicipio() != null && municipioReparadorFacturacion == null) ||   ( getDatosFiscales().getDireccion().getMunicipio() == null && municipioReparadorFacturacion != null) ) return true; 
			
			// Same pattern for municipio: presence is judged by the other side's municipio name,
			// then the codes are compared.
			if( (getDatosFiscales().getDireccion().getMunicipio() != null || municipioReparadorFacturacion!= null) ) 
			{
				if( compararST(getDatosFiscales().getDireccion().getMunicipio().getCodigo(), codigoMunicipioReparadorFacturacion ) ) return true;
			}
			// Localidad
			if ( ( getDatosFiscales().getDireccion().getLocalidad() != null && localidadReparadorFacturacion == null ) ||  ( getDatosFiscales().getDireccion().getLocalidad() == null && localidadReparadorFacturacion != null) ) return true;
					
			// Localidad follows the same rule; when this side has a localidad, its code is
			// compared with the other side's code.
			if ( (getDatosFiscales().getDireccion().getLocalidad() != null || localidadReparadorFacturacion != null) ) {
				if(getDatosFiscales().getDireccion().getLocalidad() != null)
				{
					if( compararST(getDatosFiscales().getDireccion().getLocalidad().getCodigo(), codigoLocalidadReparadorFacturacion ) ) return true;
					
				} else //Comprobar si la localidad es null y de ambos lados. Si en uno no es null y del otro sí, pueden ser distintos
				{
					if( compararST(null, codigoLocalidadReparadorFacturacion ) ) return true;
					
				}
			
			}
		
		} else
		{
			// When this side has no address, the other side's street text, postal code and
			// provincia count. Its municipio and localidad are not compared.
			if(compararST(null,direccionReparadorFacturacion)) return true;
			if(compararST(null,codigoPostalReparadorFacturacion)) return true;
			if(descripcionProvinciaReparadorFacturacion != null) return true;
		}
		
		// Reached only if no compared field differs; the names of provincia, municipio and
		// localidad are used for presence and are never compared as text.
		return false;
	}
	
	/**
	 * Treats null and the empty string alike: ("A", null) and (null, "A") differ, while (null, "")
	 * and ("A", "A") do not. Two non-empty strings differ unless equal, with case mattering.
	 */
	private static boolean compararST(String primero, String segundo)
	{
		if (primero != null && primero.length() >= 1)
		{
			if(segundo != null && segundo.length() >= 1) 
			{
				return !primero.equals(segundo);
			} else
			{
				return true;
			}
		} else
		{
			if(segundo != null && segundo.length() > 0) 
			{
				return true;
			}
		}
		return false;
	}
	
}
