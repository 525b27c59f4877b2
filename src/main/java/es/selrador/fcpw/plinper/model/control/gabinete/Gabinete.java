package es.selrador.fcpw.plinper.model.control.gabinete;

import es.selrador.fcpw.plinper.model.comun.DatosFiscales;
import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.control.permisos.Permisos;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.util.model.EntidadBasica;

import java.io.Serializable;
import java.util.List;

import javax.persistence.CascadeType;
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
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.BatchSize;

/**
 * Gabinete pericial: la organización (cliente de la plataforma) a la que pertenece el personal y
 * sobre la que se contratan los créditos.
 */
@Entity
@Table(schema = "control", name = "gabinete")
@BatchSize(size = 20)
public class Gabinete implements Serializable, EntidadBasica {

	private static final long serialVersionUID = 1L;

	/**
	 * Tipo de cuenta contratada. NO_PAGO restringe los permisos del personal (ver Permisos).
	 */
	public static enum TipoCuenta {
		PAGO,
		NO_PAGO
	}

	/**
	 * Forma jurídica del gabinete. Las minutas de un PERITO (profesional) llevan retención de IRPF;
	 * las de una SOCIEDAD no.
	 */
	public static enum TipoGabinete {
		PERITO,
		SOCIEDAD
	}

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/** Nombre o razón social. */
	private String nome;

	/** Nombre corto con el que se muestra el gabinete. */
	private String alias;

	private String nif;

	@Enumerated(EnumType.STRING)
	private TipoGabinete tipo;

	@Enumerated(EnumType.STRING)
	@Column(name = "tipo_cuenta")
	private TipoCuenta tipoCuenta;

	@Embedded
	private Direccion direccion;

	private String telefono;

	private String fax;

	private String email;

	private String web;

	/** False mientras el gabinete está dado de baja. */
	private boolean alta;

	@Column(name = "cuenta_visible")
	private boolean cuentaVisible;

	/**
	 * Créditos de intervenciones disponibles; negativo cuando se consumió más de lo comprado.
	 */
	@Column(name = "contador_ints")
	private int contadorInts;

	@Column(name = "alta_expedientes_servicio_web")
	private boolean altaExpedientesServicioWeb;

	@Column(name = "crear_eiap_predeterminado")
	private boolean crearEIAPPredeterminado;

	/**
	 * Permisos que reciben los roles administrador, administrativo y perito del gabinete. cascade
	 * ALL: se guardan y borran con el gabinete.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "permisos_administrador_id")
	private Permisos administrador;

	@OneToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "permisos_administrativo_id")
	private Permisos administrativo;

	@OneToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "permisos_perito_id")
	private Permisos perito;

	/** Personal que creó la cuenta; tiene todos los permisos. */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "super_admin_id")
	private Personal superAdmin;

	/**
	 * Inverse side: the link is stored through Personal.gabinete.
	 */
	@OneToMany(mappedBy = "gabinete", fetch = FetchType.LAZY)
	private List<Personal> personal;

	public Gabinete() {
	}

	/**
	 * Builds an instance carrying only the id, as a reference for associations.
	 */
	public Gabinete(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getNif() {
		return nif;
	}

	public void setNif(String nif) {
		this.nif = nif;
	}

	public TipoGabinete getTipo() {
		return tipo;
	}

	public void setTipo(TipoGabinete tipo) {
		this.tipo = tipo;
	}

	public TipoCuenta getTipoCuenta() {
		return tipoCuenta;
	}

	public void setTipoCuenta(TipoCuenta tipoCuenta) {
		this.tipoCuenta = tipoCuenta;
	}

	public Direccion getDireccion() {
		return direccion;
	}

	public void setDireccion(Direccion direccion) {
		this.direccion = direccion;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWeb() {
		return web;
	}

	public void setWeb(String web) {
		this.web = web;
	}

	public boolean getAlta() {
		return alta;
	}

	public void setAlta(boolean alta) {
		this.alta = alta;
	}

	public boolean getCuentaVisible() {
		return cuentaVisible;
	}

	public void setCuentaVisible(boolean cuentaVisible) {
		this.cuentaVisible = cuentaVisible;
	}

	public int getContadorInts() {
		return contadorInts;
	}

	public void setContadorInts(int contadorInts) {
		this.contadorInts = contadorInts;
	}

	public boolean isAltaExpedientesServicioWeb() {
		return altaExpedientesServicioWeb;
	}

	public void setAltaExpedientesServicioWeb(boolean altaExpedientesServicioWeb) {
		this.altaExpedientesServicioWeb = altaExpedientesServicioWeb;
	}

	public boolean isCrearEIAPPredeterminado() {
		return crearEIAPPredeterminado;
	}

	public void setCrearEIAPPredeterminado(boolean crearEIAPPredeterminado) {
		this.crearEIAPPredeterminado = crearEIAPPredeterminado;
	}

	public Permisos getAdministrador() {
		return administrador;
	}

	public void setAdministrador(Permisos administrador) {
		this.administrador = administrador;
	}

	public Permisos getAdministrativo() {
		return administrativo;
	}

	public void setAdministrativo(Permisos administrativo) {
		this.administrativo = administrativo;
	}

	public Permisos getPerito() {
		return perito;
	}

	public void setPerito(Permisos perito) {
		this.perito = perito;
	}

	public Personal getSuperAdmin() {
		return superAdmin;
	}

	public void setSuperAdmin(Personal superAdmin) {
		this.superAdmin = superAdmin;
	}

	public List<Personal> getPersonal() {
		return personal;
	}

	public void setPersonal(List<Personal> personal) {
		this.personal = personal;
	}

	/** El nombre del gabinete es su nome (razón social). */
	@Transient
	public String getNombre() {
		return nome;
	}

	@Transient
	public boolean isIgual(EntidadBasica entidad) {
		return EntidadBasica.Helper.isIgual(this, entidad);
	}

	/**
	 * Datos fiscales con los que factura el gabinete: su nome como razón social, su NIF como CIF y
	 * su dirección (la misma instancia, no una copia). Cada llamada devuelve un objeto nuevo.
	 */
	@Transient
	public DatosFiscales getDatosFiscalesParaFacturacion() {
		DatosFiscales datosFiscales = new DatosFiscales();
		datosFiscales.setRazonSocial(nome);
		datosFiscales.setCif(nif);
		if (direccion != null) {
			datosFiscales.setDireccion(direccion);
		}
		return datosFiscales;
	}

}
