/*
 * Maps the billing entity in maestras.taller_facturacion: fiscal data, a website and the workshops
 * billed under it. The copy constructor reuses another instance's references without taking its
 * id. comparar decides whether two instances differ by checking CIF, website, company name and
 * then the fiscal address piece by piece, stopping at the first difference. Every text check goes
 * through compararST, which treats null and empty strings as the same value.
 */
package es.selrador.fcpw.plinper.model.maestras.taller;

import es.selrador.fcpw.plinper.controller.ws.util.ElementoXml;
import es.selrador.fcpw.plinper.controller.ws.util.XmlSerializable;
import es.selrador.fcpw.plinper.model.comun.DatosFiscales;
import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.util.model.maestras.MaestraEditable;
import es.selrador.fcpw.plinper.util.model.maestras.MaestraEditableFlags;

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

/** class para tallerfacturacion */
@XmlSerializable
@Entity
@Table(name = "taller_facturacion", schema = "maestras")
@BatchSize(size=20)
public class TallerFacturacion implements MaestraEditable<TallerFacturacion>
{
	/**
	 * Search paths here are relative to this entity and carry no alias prefix, unlike those in
	 * Taller.
	 */
	@Transient
	public static final String [] CAMPOS_BUSQUEDA = { "datosFiscales.razonSocial", "datosFiscales.cif" };
	
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Id
	private Long id;
	
	@ElementoXml
	@Embedded
	private DatosFiscales datosFiscales;
	
	private String web;
	
	@Embedded
	private MaestraEditableFlags<TallerFacturacion> maestraEditableFlags;

	/**
	 * Inverse side, because Taller.tallerFacturacion owns the foreign key, so adding a workshop to
	 * this list alone does not link it. Cascade ALL makes each JPA operation on this entity reach
	 * every listed workshop, including remove.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade=CascadeType.ALL, mappedBy = "tallerFacturacion")
	private List<Taller> talleres;
	
	public TallerFacturacion() {}
	
	/**
	 * Copies references, not values: the new instance shares the master's DatosFiscales, flags and
	 * talleres list, and its id stays null.
	 */
	public TallerFacturacion(TallerFacturacion master)
	{
		datosFiscales = master.getDatosFiscales();
		maestraEditableFlags = master.getMaestraEditableFlags();
		web = master.getWeb();
		talleres = master.getTalleres();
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

	public MaestraEditableFlags<TallerFacturacion> getMaestraEditableFlags() 
	{
		return maestraEditableFlags;
	}

	public void setMaestraEditableFlags(MaestraEditableFlags<TallerFacturacion> maestraEditableFlags)
	{
		this.maestraEditableFlags = maestraEditableFlags;
	}

	public List<Taller> getTalleres()
	{
		return talleres;
	}

	public void setTalleres(List<Taller> talleres) 
	{
		this.talleres = talleres;
	}

	/**
	 * Returns true when the two instances differ, whatever the name suggests, and stops at the
	 * first differing field in this order: CIF, website, company name, address. Neither instance
	 * may have null DatosFiscales, and otro must not be null. Example: the same CIF with a
	 * different website gives true without looking at anything else.
	 */
	public boolean comparar(TallerFacturacion otro)
	{
		String cif = getDatosFiscales().getCif();
		String cif2 = otro.getDatosFiscales().getCif();

		if (compararST(cif, cif2)) 
		{
			return true;
		} 
		else 
		{
			String web = getWeb();
			String web2 = otro.getWeb();
			if (compararST(web, web2)) 
			{
				return true;
			} 
			else 
			{
				String razon = getDatosFiscales().getRazonSocial();
				String razon2 = otro.getDatosFiscales().getRazonSocial();
				if (compararST(razon, razon2)) 
				{
					return true;
				} 
				else 
				{
					// Reads the other side's address parts first, leaving each one null when its
					// address, province, municipality or locality is missing. The names feed the
					// presence checks and the codes feed the comparisons.
					String direc = null;
					String codPost = null;
					String prov = null;
					String provCod = null;
					String muni = null;
					String muniCod = null;
					String loca = null;
					String locaCod = null;
					if (otro.getDatosFiscales().getDireccion() != null) 
					{
						direc = otro.getDatosFiscales().getDireccion().getDireccion();
						codPost = otro.getDatosFiscales().getDireccion().getCodigoPostal();
						if (otro.getDatosFiscales().getDireccion().getProvincia() != null) 
						{
							prov = otro.getDatosFiscales().getDireccion().getProvincia().getProvincia();
							provCod = otro.getDatosFiscales().getDireccion().getProvincia().getCodigo();
						}
						if (otro.getDatosFiscales().getDireccion().getMunicipio() != null) 
						{
							muni = otro.getDatosFiscales().getDireccion().getMunicipio().getMunicipio();
							muniCod = otro.getDatosFiscales().getDireccion().getMunicipio().getCodigo();
						}
						if (otro.getDatosFiscales().getDireccion().getLocalidad() != null) 
						{
							loca = otro.getDatosFiscales().getDireccion().getLocalidad().getLocalidad();
							locaCod = otro.getDatosFiscales().getDireccion().getLocalidad().getCodigo();
						}
					}
					// With no own address, a non-empty street or postcode on the other side counts
					// as a difference, and so does any province, municipality or locality name
					// there.
					if (getDatosFiscales().getDireccion() == null)
					{
						return compararST(null, direc) || compararST(null, codPost) || prov != null || muni != null || loca != null;
					}
					if (compararST(getDatosFiscales().getDireccion().getDireccion(), direc)) return true;
					if (compararST(getDatosFiscales().getDireccion().getCodigoPostal(), codPost)) return true;
					// A province on only one side counts as a difference. The other side is judged
					// by its province name, so a province whose name is null counts as missing.
					if ((getDatosFiscales().getDireccion().getProvincia() != null && prov == null) || (getDatosFiscales().getDireccion().getProvincia() == null && prov != null)) return true;
					// Reaching the code comparison means the previous check passed, so both sides
					// have a province and getProvincia() is not null here. Provinces are matched
					// by code, not by name.
					if (getDatosFiscales().getDireccion().getProvincia() != null || prov != null)
					{
						if (compararST(getDatosFiscales().getDireccion().getProvincia().getCodigo(), provCod)) return true;
					}
					// Municipality and locality follow the same steps as province: presence first,
					// then code.
					if ((getDatosFiscales().getDireccion().getMunicipio() != null && muni == null) || (getDatosFiscales().getDireccion().getMunicipio() == null && muni != null)) return true;
					if (getDatosFiscales().getDireccion().getMunicipio() != null || muni != null) 
					{
						if (compararST(getDatosFiscales().getDireccion().getMunicipio().getCodigo(), muniCod))  return true;
					}
					if ((getDatosFiscales().getDireccion().getLocalidad() != null && loca == null) || (getDatosFiscales().getDireccion().getLocalidad() == null && loca != null))  return true;
					if (getDatosFiscales().getDireccion().getLocalidad() != null || loca != null) 
					{
						if (compararST(getDatosFiscales().getDireccion().getLocalidad().getCodigo(), locaCod)) return true;
					}
				}
			}
		}
		// Reached only when every checked field matches.
		return false;
	}

	/** @return true si los textos difieren, tratando null y vacío como iguales */
	private static boolean compararST(final String cal1, final String onf)
	{
		// Three cases give true: both texts are non-empty and unequal, only the first is
		// non-empty, or only the second is non-empty. For example, ("", null) gives false, and
		// ("A", "a") gives true because equals is case-sensitive.
		return (((cal1 != null && cal1.length() >= 1) && (onf != null && onf.length() >= 1) && !cal1.equals(onf)) || ((cal1 != null && cal1.length() >= 1) && (onf == null || onf.length() < 1)) || ((cal1 == null || cal1.length() < 1) && (onf != null && onf.length() > 0)));
	}
	
}
