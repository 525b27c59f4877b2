/*
 * Persistent repairer record in the maestras.reparador table, holding a name, a schedule, an
 * embedded address, location and contact, a lazily loaded link to a billing record that several
 * repairers can share, and a many-to-many list of Asistencia kept in
 * maestras.reparador_asistencia. Name ordering and the isIgual test both go through Helper. Fields
 * tagged @ElementoXml are marked for XML output, with the billing link marked as a delegate.
 */
package es.selrador.fcpw.plinper.model.maestras.reparador;

import es.selrador.fcpw.plinper.controller.ws.util.ElementoXml;
import es.selrador.fcpw.plinper.controller.ws.util.XmlSerializable;
import es.selrador.fcpw.plinper.model.comun.Contacto;
import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.comun.Localizacion;
import es.selrador.fcpw.plinper.model.maestras.asistencia.Asistencia;
import es.selrador.fcpw.plinper.util.model.EntidadBasica;
import es.selrador.fcpw.plinper.util.model.maestras.MaestraEditable;
import es.selrador.fcpw.plinper.util.model.maestras.MaestraEditableFlags;

import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.BatchSize;

/**
 * Representa a un reparador.
 */
@XmlSerializable
@Entity
@Table(schema="maestras", name="reparador")
public class Reparador
	implements MaestraEditable<Reparador>, EntidadBasica
{

	/**
	 * Built once by Helper and shared by every caller; as a static field it is never mapped to a
	 * column.
	 */
	@Transient
	public static final Comparator<Reparador> COMPARADOR_POR_NOMBRE = Helper.getComparadorPorNombre();

	/**
	 * Search paths written against the aliases r, loc, mun and prov, so any query that uses them
	 * must declare those aliases; CIF and razón social are reached through r.reparadorFacturacion.
	 */
	@Transient
	public static final String[] CAMPOS_BUSQUEDA =
	{
		"r.nombre", "r.direccion.direccion", "r.direccion.codigoPostal","loc.localidad", "mun.municipio", "prov.provincia",
		"r.reparadorFacturacion.datosFiscales.razonSocial", "r.reparadorFacturacion.datosFiscales.cif", "r.contacto.telefono",
		"r.contacto.fax", "r.contacto.email"
	};

	/**
	 * Nombre.
	 */
	@ElementoXml
	private String nombre;

	/**
	 * Dirección.
	 */
	@Embedded
	private Direccion direccion;

	/**
	 * Embedded, so its columns are stored in the reparador row itself, next to those of the
	 * address.
	 */
	@Embedded
	private Localizacion localizacion;
	
	/**
	 * Horario.
	 */
	private String horario;

	/**
	 * Datos de facturación.
	 */
	@ElementoXml(delegate=true)
	@BatchSize(size=20)
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="reparador_facturacion_id")
	private ReparadorFacturacion reparadorFacturacion;

	/**
	 * Contacto.
	 */
	@Embedded
	private Contacto contacto;

	/**
	 * Asistencias que presta el reparador.
	 */
	@JoinTable(
		schema="maestras",
		name="reparador_asistencia",
		joinColumns=@JoinColumn(referencedColumnName="id", name="reparador_id"),
		inverseJoinColumns=@JoinColumn(referencedColumnName="id", name="asistencia_id")
	)
	@ManyToMany
	private List<Asistencia> asistencias;

	/**
	 * Edit flags embedded in the row, read and replaced through the MaestraEditable accessors
	 * below.
	 */
	@Embedded
	private MaestraEditableFlags<Reparador> maestraEditableFlags;
	@Column(name="fecha_borrado")
	private Calendar fechaBorrado;
	/**
	 * Filled by the database identity column on insert, so a new instance has a null id until
	 * saved; the Long constructor and setId instead point the object at an existing row.
	 */
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	@ElementoXml
	@Id
	private Long id;

	/**
	 * Constructor.
	 */
	public Reparador()
	{
	}

	/**
	 * Constructor con identificador.
	 *
	 * @param id identificador del reparador
	 */
	public Reparador(Long id)
	{
		this();
		this.id = id;
	}

	@Override
	public Long getId()
    {
    	return id;
    }

	@Override
	public String getNombre()
	{
		return nombre;
	}

	public void setNombre(String nombre)
	{
		this.nombre = nombre;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public Direccion getDireccion()
	{
		return direccion;
	}

	public void setDireccion(Direccion direccion)
	{
		this.direccion = direccion;
	}

	public Localizacion getLocalizacion()
	{
		return localizacion;
	}

	public void setLocalizacion(Localizacion localizacion)
	{
		this.localizacion = localizacion;
	}
		
	public String getHorario()
	{
		return horario;
	}

	public void setHorario(String horario)
	{
		this.horario = horario;
	}

	public ReparadorFacturacion getReparadorFacturacion()
	{
		return reparadorFacturacion;
	}

	public void setReparadorFacturacion(ReparadorFacturacion reparadorFacturacion)
	{
		this.reparadorFacturacion = reparadorFacturacion;
	}

	public Contacto getContacto()
	{
		return contacto;
	}

	public void setContacto(Contacto contacto)
	{
		this.contacto = contacto;
	}

	public List<Asistencia> getAsistencias()
	{
		return asistencias;
	}

	public void setAsistencias(List<Asistencia> asistencias)
	{
		this.asistencias = asistencias;
	}

	@Override
	public MaestraEditableFlags<Reparador> getMaestraEditableFlags()
	{
		return maestraEditableFlags;
	}

	@Override
	public void setMaestraEditableFlags(MaestraEditableFlags<Reparador> maestraEditableFlags)
	{
		this.maestraEditableFlags = maestraEditableFlags;
	}

	public Calendar getFechaBorrado()
	{
		return fechaBorrado;
	}

	public void setFechaBorrado(Calendar fechaBorrado)
	{
		this.fechaBorrado = fechaBorrado;
	}

	/**
	 * Delegates the comparison to Helper with this instance and the given entity; the matching
	 * rule itself is not defined in this class.
	 */
	@Override
	@Transient
	public boolean isIgual(EntidadBasica basica)
	{
		return Helper.isIgual(this, basica);
	}
}
