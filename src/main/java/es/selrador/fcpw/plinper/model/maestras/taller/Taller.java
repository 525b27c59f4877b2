/*
 * Maps a workshop row in the maestras.taller table, holding its name, address, location, opening
 * hours, contact and three labour rates (bodywork, paint, mechanics). It also links the workshop
 * to its tariffs, its official services and a billing entity that several workshops can share.
 * Besides plain accessors it derives a few read-only values: a base tariff built from the three
 * rates, whether the workshop counts as located, and a display code made from its id. Equality and
 * name ordering are delegated to EntidadBasica.Helper.
 */
package es.selrador.fcpw.plinper.model.maestras.taller;

import es.selrador.fcpw.plinper.controller.ws.util.ElementoXml;
import es.selrador.fcpw.plinper.controller.ws.util.XmlSerializable;
import es.selrador.fcpw.plinper.model.comun.Contacto;
import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.comun.Localizacion;
import es.selrador.fcpw.plinper.model.maestras.marca.ServicioOficial;
import es.selrador.fcpw.plinper.util.model.EntidadBasica;
import es.selrador.fcpw.plinper.util.model.maestras.MaestraEditable;
import es.selrador.fcpw.plinper.util.model.maestras.MaestraEditableFlags;

import java.math.BigDecimal;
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.BatchSize;

/** class para taller */
@XmlSerializable
@Entity
@Table(schema = "maestras", name = "taller")
public class Taller implements MaestraEditable<Taller>, EntidadBasica
{
	/**
	 * Query property paths used for text search. They use the aliases t, loc, mun and prov, so
	 * only a query that declares those aliases can use them. Billing fields are reached through
	 * t.tallerFacturacion.
	 */
	@Transient
	public static final String [] CAMPOS_BUSQUEDA = { "t.nombre", 
													  "t.direccion.direccion", "t.direccion.codigoPostal", "loc.localidad", "mun.municipio", "prov.provincia",
													  "t.tallerFacturacion.datosFiscales.razonSocial", "t.tallerFacturacion.datosFiscales.cif",
													  "t.contacto.telefono", "t.contacto.fax", "t.contacto.email" };

	@Transient
	public static final Comparator<Taller> COMPARADOR_POR_NOMBRE = EntidadBasica.Helper.getComparadorPorNombre();

	/**
	 * Prefix for the display code built in getIdentificadorFormateado.
	 */
	private static final String PREFIXO_TALLERES = "TALL-";

	@ElementoXml
	@Embedded
	private Direccion direccion;

	@Embedded
	private Localizacion localizacion;

	private String horario;

	@Embedded
	private Contacto contacto;

	@Embedded
	private MaestraEditableFlags<Taller> maestraEditableFlags;

	/**
	 * Labour rates stored on the workshop itself; when any of them is set, getTarifaBase exposes
	 * them as a Tarifa.
	 */
	@Column(name = "mo_chapa")
	private BigDecimal moChapa;

	@Column(name = "mo_pintura")
	private BigDecimal moPintura;

	@Column(name = "mo_mecanica")
	private BigDecimal moMecanica;

	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Id
	@ElementoXml
	private Long id;

	@ElementoXml
	private String nombre;

	/**
	 * Inverse side of the link owned by Tarifa.taller, with no cascade, so tariffs are saved on
	 * their own and replacing this list does not change their rows.
	 */
	@OneToMany(mappedBy = "taller")
	private List<Tarifa> tarifas;

	/**
	 * Also an inverse side, owned by ServicioOficial.taller and without cascade.
	 */
	@OneToMany(mappedBy = "taller")
	private List<ServicioOficial> servicios;

	/**
	 * This side owns the foreign key in column taller_facturacion_id; the billing entity is loaded
	 * lazily, on first access, not together with the workshop.
	 */
	@ElementoXml(delegate = true)
	@BatchSize(size = 20)
	@JoinColumn(name = "taller_facturacion_id")
	@ManyToOne(fetch = FetchType.LAZY)
	private TallerFacturacion tallerFacturacion;

	@Column(name = "fecha_borrado")
	private Calendar fechaBorrado;

	/**
	 * Builds a new, unsaved Tarifa from the three rates, or returns null when all three are null.
	 * For example, moChapa 30 with the other two null gives a Tarifa with chapa 30 and null paint
	 * and mechanics rates.
	 */
	@Transient
	public Tarifa getTarifaBase()
	{
		Tarifa tarifa = null;
		if (getMoChapa() != null || getMoMecanica() != null || getMoPintura() != null)
		{
			tarifa = new Tarifa();
			tarifa.setMoChapa(getMoChapa());
			tarifa.setMoMecanica(getMoMecanica());
			tarifa.setMoPintura(getMoPintura());
		}

		return tarifa;
	}

	public Taller() {}

	/**
	 * Sets only the id; every other field stays null.
	 */
	public Taller(final Long id)
	{
		this(); 
		this.id = id;
	}

	/** @return es el id en la entidad */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public Direccion getDireccion() {
		return direccion;
	}

	public void setDireccion(Direccion direccion) {
		this.direccion = direccion;
	}

	public Localizacion getLocalizacion() {
		return localizacion;
	}

	public void setLocalizacion(Localizacion localizacion) {
		this.localizacion = localizacion;
	}

	public String getHorario() {
		return horario;
	}

	public void setHorario(String horario) {
		this.horario = horario;
	}

	public TallerFacturacion getTallerFacturacion() {
		return tallerFacturacion;
	}

	public void setTallerFacturacion(TallerFacturacion tallerFacturacion) {
		this.tallerFacturacion = tallerFacturacion;
	}

	public Contacto getContacto() {
		return contacto;
	}

	public void setContacto(Contacto contacto) {
		this.contacto = contacto;
	}

	/** @return es la mano de obra de chapa */
	public BigDecimal getMoChapa() {
		return moChapa;
	}

	public void setMoChapa(BigDecimal moChapa) {
		this.moChapa = moChapa;
	}

	/** @return es la mano de obra de pintura */
	public BigDecimal getMoPintura() {
		return moPintura;
	}

	public void setMoPintura(BigDecimal moPintura) {
		this.moPintura = moPintura;
	}

	/** @return es la mano de obra de mecánica */
	public BigDecimal getMoMecanica() {
		return moMecanica;
	}

	public void setMoMecanica(BigDecimal moMecanica) {
		this.moMecanica = moMecanica;
	}

	public MaestraEditableFlags<Taller> getMaestraEditableFlags() 
	{
		return maestraEditableFlags;
	}

	public void setMaestraEditableFlags(MaestraEditableFlags<Taller> maestraEditableFlags) 
	{
		this.maestraEditableFlags = maestraEditableFlags;
	}

	public List<Tarifa> getTarifas() {
		return tarifas;
	}

	public void setTarifas(List<Tarifa> tarifas) {
		this.tarifas = tarifas;
	}

	public List<ServicioOficial> getServicios() {
		return servicios;
	}

	public void setServicios(List<ServicioOficial> servicios) {
		this.servicios = servicios;
	}

	public Calendar getFechaBorrado() {
		return fechaBorrado;
	}

	public void setFechaBorrado(Calendar fechaBorrado) {
		this.fechaBorrado = fechaBorrado;
	}

	/**
	 * True only when a Localizacion is present and its getCubierta() reports true; a workshop with
	 * no location counts as not located.
	 */
	@Transient
	public boolean getLocalizado()
	{
		return (localizacion != null && localizacion.getCubierta());
	}

	/** @return devuelve si es igual a la otra entidad del negocio */
	@Transient
	public boolean isIgual(EntidadBasica otro)
	{
		return EntidadBasica.Helper.isIgual(this, otro);
	}

	/**
	 * Prefixes the id with TALL-, so id 42 gives TALL-42. A workshop with a null id gives null
	 * rather than TALL-null.
	 */
	@Transient
	public String getIdentificadorFormateado()
	{
		return getId() == null ? null : PREFIXO_TALLERES + getId();
	}
}
