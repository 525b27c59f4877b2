/*
 * JPA entity for a company in maestras.compania, also marked for the project's XML serialization
 * on its id, name and fiscal data. It embeds two DatosFiscales blocks in the same row: the general
 * one and a billing one whose columns are renamed with a fact_ prefix. Derived getters enable web
 * order import whenever a gateway class name is filled in. A copy constructor and
 * copiarCambiosDesde each copy a different subset of fields, and identity comparison is delegated
 * to EntidadBasica.Helper.
 */
package es.selrador.fcpw.plinper.model.maestras.compania;

import es.selrador.fcpw.plinper.controller.ws.util.ElementoXml;
import es.selrador.fcpw.plinper.controller.ws.util.XmlSerializable;
import es.selrador.fcpw.plinper.model.comun.Contacto;
import es.selrador.fcpw.plinper.model.comun.DatosFiscales;
import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.util.model.EntidadBasica;
import es.selrador.fcpw.plinper.util.model.maestras.MaestraEditable;
import es.selrador.fcpw.plinper.util.model.maestras.MaestraEditableFlags;

import java.util.Calendar;
import java.util.Comparator;

import javax.persistence.AssociationOverride;
import javax.persistence.AssociationOverrides;
import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Table;
import javax.persistence.Transient;

@XmlSerializable
@Entity
@Table(name = "compania", schema = "maestras")
public class Compania implements MaestraEditable<Compania>, EntidadBasica {

	/**
	 * Prepended to the id by getIdentificadorFormateado, so id 42 becomes "COMP-42".
	 */
	private static final String PREFIXO_COMPANIAS="COMP-";

	/**
	 * Dotted entries reach into the embedded datosFiscales and contacto objects, for example
	 * "contacto.email".
	 */
	@Transient
	public static final String[] CAMPOS_BUSQUEDA = {"nombre", "datosFiscales.cif", "datosFiscales.razonSocial", "contacto.telefono", "contacto.fax", "contacto.email"};

	/**
	 * True only when the autos gateway class name is non-null and non-empty; isEmpty does not
	 * trim, so a value of " " still counts as enabled.
	 */
	@Transient
	public boolean getPermiteImportarEncargosWebAutos() {
		return this.nomeClasePasarelaAutos != null && ! this.nomeClasePasarelaAutos.isEmpty();
	}

	@Transient
	public boolean getPermiteImportarEncargosWebDiversos() {
		// Same rule as the autos check, applied to the diversos gateway class name.
		return this.nomeClasePasarelaDiversos != null && ! this.nomeClasePasarelaDiversos.isEmpty();
	}

	@Transient
	public boolean getPermiteImportarEncargosWeb() {
		// True if either line is enabled; for example autos null and diversos "X" gives true.
		return getPermiteImportarEncargosWebAutos() || getPermiteImportarEncargosWebDiversos();
	}

	/**
	 * Shared comparator taken from EntidadBasica.Helper, so every list of companies sorts the same
	 * way.
	 */
	@Transient
	public static final Comparator<Compania> COMPARADOR_POR_NOMBRE = EntidadBasica.Helper.getComparadorPorNombre();

	@ElementoXml
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ElementoXml
	private String nombre;

	@ElementoXml
	@Embedded
	private DatosFiscales datosFiscales;

	/**
	 * Second embedding of DatosFiscales in the same table; the overrides move razonSocial, cif,
	 * the address text and postal code, and the provincia, municipio and localidad joins to fact_
	 * columns so they do not clash with the columns of datosFiscales.
	 */
	@Embedded
	@AttributeOverrides( { @AttributeOverride(name = "razonSocial", column = @Column(name = "fact_razon_social")), @AttributeOverride(name = "cif", column = @Column(name = "fact_cif")),
			@AttributeOverride(name = "direccion.direccion", column = @Column(name = "fact_direccion")), @AttributeOverride(name = "direccion.codigoPostal", column = @Column(name = "fact_codigo_postal")) })
	@AssociationOverrides( { @AssociationOverride(name = "direccion.provincia", joinColumns = @JoinColumn(name = "fact_codigo_provincia")),
			@AssociationOverride(name = "direccion.municipio", joinColumns = @JoinColumn(name = "fact_codigo_municipio")),
			@AssociationOverride(name = "direccion.localidad", joinColumns = @JoinColumn(name = "fact_codigo_localidad")) })
	private DatosFiscales datosFacturacion;

	@Embedded
	private Contacto contacto;
	private String web;
	private String horario;

	/**
	 * A null or empty value here turns off the matching getPermiteImportarEncargosWeb* check.
	 */
	private String nomeClasePasarelaAutos;
	private String nomeClasePasarelaDiversos;
	private String nomeClaseParserPdfAutos;
	private String nomeClaseParserPdfDiversos;

	@Embedded
	private MaestraEditableFlags<Compania> maestraEditableFlags;
	/**
	 * Exposed through getFechaBorrado and setFechaBorrado.
	 */
	@Column(name = "fecha_borrado")
	private Calendar fechaBorrado;

	/**
	 * The flags from here through habilitada are primitive booleans, so they default to false and
	 * are never null.
	 */
	@Column(name = "dispone_sgs")
	private boolean disponeSGS;
	@Column(name = "crear_valoracion")
	private boolean crearValoracion;
	@Column(name = "modificar_valoracion")
	private boolean modificarValoracion;
	@Column(name = "recuperar_valoracion")
	private boolean recuperarValoracion;
	@Column(name = "recuperar_pdf")
	private boolean recuperarPDF;
	@Column(name = "recuperar_gtb")
	private boolean recuperarGTB;

	@Column(name = "habilitada")
	private boolean habilitada;

	@Column(name = "gt_Id")
	private String gtId;
	@Column(name = "gt_Password")
	private String gtPassword;

	/**
	 * Stored by constant name, so renaming a ProtocoloComunicacion constant leaves existing rows
	 * pointing at a name that no longer exists.
	 */
	@Enumerated(EnumType.STRING)
	private ProtocoloComunicacion protocolo;

	public Compania() {
		super();
	}

	/**
	 * Builds a company that carries only its id; every other field stays null or false.
	 */
	public Compania(Long id) {
		this();
		this.id = id;
	}

	/**
	 * Shallow copy: the embedded DatosFiscales, Contacto and flag objects are shared with the
	 * source. disponeSGS, the valuation and recovery flags, gtId and gtPassword are not copied and
	 * stay false or null.
	 */
	public Compania(Compania compania){
		this.id = compania.id;
		this.nombre = compania.nombre;
		this.datosFiscales = compania.datosFiscales;
		this.datosFacturacion = compania.datosFacturacion;
		this.contacto = compania.contacto;
		this.web = compania.web;
		this.horario = compania.horario;
		this.nomeClasePasarelaAutos = compania.nomeClasePasarelaAutos;
		this.nomeClasePasarelaDiversos = compania.nomeClasePasarelaDiversos;
		this.maestraEditableFlags = compania.maestraEditableFlags;
		this.nomeClaseParserPdfAutos = compania.nomeClaseParserPdfAutos;
		this.nomeClaseParserPdfDiversos = compania.nomeClaseParserPdfDiversos;
		this.protocolo		=	compania.protocolo;

		this.fechaBorrado = compania.fechaBorrado;
		this.habilitada = compania.habilitada;

	}

	/**
	 * method: copiarCambiosDesde
	 * @param compania compañía con los cambios efectuados
	 */
	public void copiarCambiosDesde(Compania compania){
		// Copies only the name, both fiscal blocks, contact, web and schedule, sharing the same
		// embedded objects. The id, gateway and parser class names, flags, protocolo and deletion
		// date keep their current values.
		this.nombre = compania.nombre;
		this.datosFiscales = compania.datosFiscales;
		this.datosFacturacion = compania.datosFacturacion;
		this.contacto = compania.contacto;
		this.web = compania.web;
		this.horario = compania.horario;
	}

	/* Getters y Setters */

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public DatosFiscales getDatosFiscales() {
		return datosFiscales;
	}

	public void setDatosFiscales(DatosFiscales datosFiscales) {
		this.datosFiscales = datosFiscales;
	}

	public Contacto getContacto() {
		return contacto;
	}

	public void setContacto(Contacto contacto) {
		this.contacto = contacto;
	}

	public String getWeb() {
		return web;
	}

	public void setWeb(String web) {
		this.web = web;
	}

	public String getHorario() {
		return horario;
	}

	public void setHorario(String horario) {
		this.horario = horario;
	}

	public String getNomeClasePasarelaAutos() {
		return nomeClasePasarelaAutos;
	}

	public void setNomeClasePasarelaAutos(String nomeClasePasarelaAutos) {
		this.nomeClasePasarelaAutos = nomeClasePasarelaAutos;
	}

	public String getNomeClasePasarelaDiversos() {
		return nomeClasePasarelaDiversos;
	}

	public void setNomeClasePasarelaDiversos(String nomeClasePasarelaDiversos) {
		this.nomeClasePasarelaDiversos = nomeClasePasarelaDiversos;
	}

	@Override
	public MaestraEditableFlags<Compania> getMaestraEditableFlags() {
		return maestraEditableFlags;
	}

	@Override
	public void setMaestraEditableFlags(MaestraEditableFlags<Compania> maestraEditableFlagsCompania) {
		this.maestraEditableFlags = maestraEditableFlagsCompania;
	}

	public String getNomeClaseParserPdfAutos() {
		return nomeClaseParserPdfAutos;
	}

	public void setNomeClaseParserPdfAutos(String nomeClaseParserPdfAutos) {
		this.nomeClaseParserPdfAutos = nomeClaseParserPdfAutos;
	}

	public String getNomeClaseParserPdfDiversos() {
		return nomeClaseParserPdfDiversos;
	}

	public void setNomeClaseParserPdfDiversos(String nomeClaseParserPdfDiversos) {
		this.nomeClaseParserPdfDiversos = nomeClaseParserPdfDiversos;
	}

	public Calendar getFechaBorrado() {
		return fechaBorrado;
	}

	/**
	 * The parameter name differs from the field, but the value is stored as the deletion date.
	 */
	public void setFechaBorrado(Calendar campoOculto) {
		this.fechaBorrado = campoOculto;
	}

	public DatosFiscales getDatosFacturacion() {
		return datosFacturacion;
	}

	public void setDatosFacturacion(DatosFiscales datosFacturacion) {
		this.datosFacturacion = datosFacturacion;
	}

	/**
	 * Uses the get prefix rather than is, so code that looks for the property by name must expect
	 * getHabilitada.
	 */
	public boolean getHabilitada() {
		return habilitada;
	}

	public void setHabilitada(boolean habilitada) {
		this.habilitada = habilitada;
	}

	public boolean isDisponeSGS() {
		return disponeSGS;
	}

	public void setDisponeSGS(boolean disponeSGS) {
		this.disponeSGS = disponeSGS;
	}

	public boolean isCrearValoracion() {
		return crearValoracion;
	}

	public void setCrearValoracion(boolean crearValoracion) {
		this.crearValoracion = crearValoracion;
	}

	public boolean isModificarValoracion() {
		return modificarValoracion;
	}

	public void setModificarValoracion(boolean modificarValoracion) {
		this.modificarValoracion = modificarValoracion;
	}

	public boolean isRecuperarValoracion() {
		return recuperarValoracion;
	}

	public void setRecuperarValoracion(boolean recuperarValoracion) {
		this.recuperarValoracion = recuperarValoracion;
	}

	public boolean isRecuperarPDF() {
		return recuperarPDF;
	}

	public void setRecuperarPDF(boolean recuperarPDF) {
		this.recuperarPDF = recuperarPDF;
	}

	public boolean isRecuperarGTB() {
		return recuperarGTB;
	}

	public void setRecuperarGTB(boolean recuperarGTB) {
		this.recuperarGTB = recuperarGTB;
	}

	public String getGtId() {
		return gtId;
	}

	public void setGtId(String gtId) {
		this.gtId = gtId;
	}

	public String getGtPassword() {
		return gtPassword;
	}

	public void setGtPassword(String gtPassword) {
		this.gtPassword = gtPassword;
	}

	public ProtocoloComunicacion getProtocolo() {
		return protocolo;
	}

	public void setProtocolo(ProtocoloComunicacion protocolo) {
		this.protocolo = protocolo;
	}

	@Override
	@Transient
	public String toString() {
		// Returns the raw name, so a company without a name prints as null.
		return nombre;
	}

	@Override
	@Transient
	public boolean isIgual(EntidadBasica entidad) {

		// Equality between basic entities is decided by the shared helper, not by equals.
		return EntidadBasica.Helper.isIgual(this, entidad);
	}

	/**
	 * Identificador con el prefijo de compañías, o null si aún no tiene id.
	 */
	@Transient
	public String getIdentificadorFormateado() {
		if (this.getId() == null)
			return null;
		// For example, id 7 gives "COMP-7".
		return PREFIXO_COMPANIAS + this.getId();
	}

}
