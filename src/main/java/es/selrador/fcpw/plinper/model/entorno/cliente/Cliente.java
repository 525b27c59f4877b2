/*
 * Persisted customer in entorno.cliente, belonging to a Gabinete and holding embedded fiscal data,
 * contact data, billing address and collection parameters. It implements EntidadBasica by using
 * the alias as the name and delegating comparison to EntidadBasica.Helper.
 * getDatosFiscalesParaFacturacion combines the fiscal data with the billing address, and
 * getIdentificadorFormateado builds the display code from the id. Only id, alias and datosFiscales
 * carry @ElementoXml.
 */
package es.selrador.fcpw.plinper.model.entorno.cliente;

import es.selrador.fcpw.plinper.controller.ws.util.ElementoXml;
import es.selrador.fcpw.plinper.controller.ws.util.XmlSerializable;
import es.selrador.fcpw.plinper.model.comun.Contacto;
import es.selrador.fcpw.plinper.model.comun.DatosFiscales;
import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.comun.ParametrosCobro;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoEntidad;
import es.selrador.fcpw.plinper.util.model.EntidadBasica;

import java.io.Serializable;

import javax.persistence.AssociationOverride;
import javax.persistence.AssociationOverrides;
import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

@XmlSerializable
@Entity
@Table(name = "cliente", schema = "entorno")
public class Cliente implements Serializable, EntidadBasica {

	/**
	 * Prefix of the display identifier; id 42 becomes "CLI-42".
	 */
	private static final String PREFIXO_CLIENTES = "CLI-";

	/**
	 * Property paths used for searches. Dotted entries reach into the embedded datosFiscales and
	 * contacto, so renaming fields in those classes means updating these strings.
	 */
	@Transient
	public static final String[] CAMPOS_BUSQUEDA = { "datosFiscales.razonSocial", "alias", "contacto.telefono", "contacto.fax", "contacto.email" };

	@ElementoXml
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Id
	private Long id;

	@ElementoXml
	private String alias;

	/**
	 * Loaded lazily; the copy constructor does not carry it over.
	 */
	@JoinColumn(name = "gabinete_id")
	@ManyToOne(fetch = FetchType.LAZY)
	private Gabinete gabinete;

	private String web;

	@ElementoXml
	@Embedded
	private DatosFiscales datosFiscales;

	@Embedded
	private Contacto contacto;

	/**
	 * Maps this embedded Direccion onto its own df_*_facturacion columns: three join columns for
	 * provincia, municipio and localidad, and two plain columns for direccion and codigoPostal.
	 */
	@Embedded
	@AssociationOverrides({
			@AssociationOverride(name = "provincia", joinColumns = { @JoinColumn(name = "df_codigo_provincia_facturacion") }),
			@AssociationOverride(name = "municipio", joinColumns = { @JoinColumn(name = "df_codigo_municipio_facturacion") }),
			@AssociationOverride(name = "localidad", joinColumns = { @JoinColumn(name = "df_codigo_localidad_facturacion") }) })
	@AttributeOverrides({
			@AttributeOverride(name = "direccion", column = @Column(name = "df_direccion_facturacion")),
			@AttributeOverride(name = "codigoPostal", column = @Column(name = "df_codigo_postal_facturacion")) })
	private Direccion direccionFacturacion;

	/**
	 * Tipo de entidad a la que pertenece el cliente.
	 */
	@Column(name = "tipo_entidad")
	@Enumerated(EnumType.STRING)
	private TipoEntidad tipoEntidad;

	@Embedded
	private ParametrosCobro parametrosCobro;

	/**
	 * Creates empty embedded objects so that getDatosFiscales, getContacto and
	 * getDireccionFacturacion return non-null values on new instances. parametrosCobro stays null.
	 */
	public Cliente() {
		datosFiscales = new DatosFiscales();
		contacto = new Contacto();
		direccionFacturacion = new Direccion();
	}

	/**
	 * Same initialisation as the no-argument constructor, plus the given id.
	 */
	public Cliente(Long id) {
		this.id = id;
		datosFiscales = new DatosFiscales();
		contacto = new Contacto();
		direccionFacturacion = new Direccion();
	}

	/**
	 * Shallow copy: contacto, datosFiscales, direccionFacturacion and parametrosCobro are shared
	 * with the source, so changing them through either instance affects both. gabinete and web are
	 * not copied and stay null.
	 */
	public Cliente(Cliente cliente) {
		this.id = cliente.id;
		this.alias = cliente.alias;
		this.contacto = cliente.contacto;
		this.datosFiscales = cliente.datosFiscales;
		this.direccionFacturacion = cliente.direccionFacturacion;
		this.tipoEntidad = cliente.tipoEntidad;
		this.parametrosCobro = cliente.parametrosCobro;
	}

	/**
	 * Uses alias as the display name required by EntidadBasica.
	 */
	@Override
	public String getNombre() {
		return getAlias();
	}

	@Transient
	@Override
	public boolean isIgual(EntidadBasica entidadBasica) {
		return EntidadBasica.Helper.isIgual(this, entidadBasica);
	}

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public DatosFiscales getDatosFiscales() {
		return datosFiscales;
	}

	public void setDatosFiscales(DatosFiscales datosFiscales) {
		this.datosFiscales = datosFiscales;
	}

	public Gabinete getGabinete() {
		return gabinete;
	}

	public void setGabinete(Gabinete gabinete) {
		this.gabinete = gabinete;
	}

	public Contacto getContacto() {
		return contacto;
	}

	public void setContacto(Contacto contacto) {
		this.contacto = contacto;
	}

	public Direccion getDireccionFacturacion() {
		return direccionFacturacion;
	}

	public void setDireccionFacturacion(Direccion direccionFacturacion) {
		this.direccionFacturacion = direccionFacturacion;
	}

	public String getWeb() {
		return web;
	}

	public void setWeb(String web) {
		this.web = web;
	}

	public TipoEntidad getTipoEntidad() {
		return tipoEntidad;
	}

	public void setTipoEntidad(TipoEntidad tipoEntidad) {
		this.tipoEntidad = tipoEntidad;
	}

	public ParametrosCobro getParametrosCobro() {
		return parametrosCobro;
	}

	public void setParametrosCobro(ParametrosCobro parametrosCobro) {
		this.parametrosCobro = parametrosCobro;
	}

	/**
	 * Builds a new DatosFiscales from this.datosFiscales, and when a billing address exists, puts
	 * that address on the new object. The stored datosFiscales object keeps its own address; if
	 * direccionFacturacion is null, the copy keeps the fiscal address.
	 */
	@Transient
	public DatosFiscales getDatosFiscalesParaFacturacion() {
		DatosFiscales datosFiscales = new DatosFiscales(this.datosFiscales);
		if (direccionFacturacion != null) {
			datosFiscales.setDireccion(direccionFacturacion);
		}
		return datosFiscales;
	}

	/**
	 * Returns null before an id is assigned, for example on an unsaved Cliente; with id 7 it
	 * returns "CLI-7".
	 */
	@Transient
	public String getIdentificadorFormateado() {
		if (getId() == null) {
			return null;
		}
		return PREFIXO_CLIENTES + getId();
	}

}
