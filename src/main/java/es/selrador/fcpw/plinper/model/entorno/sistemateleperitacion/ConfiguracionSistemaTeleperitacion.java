/*
 * Holds one teleperitacion provider account configured for a gabinete, persisted in
 * entorno.sistema_teleperitacion_configuracion. The password field is written only through
 * setContrasinal, which encrypts with CifradoUtil, and getContrasinal decrypts it; both use a salt
 * the caller supplies, and getSaltForEncodeOrDecode builds that salt from nombre and proveedor.
 * Because the salt comes from those two fields, they must hold the same values when a password is
 * written and when it is read back. The defecto and baja flags mark the gabinete's default
 * configuration and its logical removal.
 */
package es.selrador.fcpw.plinper.model.entorno.sistemateleperitacion;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.ProveedorTeleperitacion;
import es.selrador.fcpw.util.CifradoUtil;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Configuración de cada sistema de teleperitación a nivel del gabinete.
 */
@Entity
@Table(name="sistema_teleperitacion_configuracion", schema="entorno")
public class ConfiguracionSistemaTeleperitacion implements Serializable {
	
	private static final long serialVersionUID = -7411722319040285549L;

	public static final String NOMBRE_CONFIGURACION_DEFECTO_VPCONNECT = "APCAS DATA VPCONNECT";
	public static final String NOMBRE_CONFIGURACION_DEFECTO_UBIQUOS = "APCAS DATA UBIQUOS";
	public static final String NOMBRE_CONFIGURACION_DEFECTO_BDEO = "APCAS DATA BDEO";
	public static final String SISTEMA_TELEPERITACION_DESCRIPCION_BAJA = "Baja";


	@GeneratedValue(strategy=GenerationType.IDENTITY)
	@Id
	private Long id;

	@JoinColumn(name="gabinete_id")
	@ManyToOne
	private Gabinete gabinete;

	@Column(name="nombre")
	private String nombre;
	
	/**
	 * Stored by constant name, and also part of the password salt, so changing it after a password
	 * is stored alters the salt used to decrypt it.
	 */
	@Enumerated(EnumType.STRING)	
	private ProveedorTeleperitacion proveedor;

	@Column(name="cuenta_generica")
	private boolean utilizarCuentaGenerica;

	@Column(name="usuario")
	private String usuario;

	/** Cifrado con una salt que la genera la entidad */
	@Column(name="contrasinal")
	private String contrasinal;

	@Column(name="sid")
	private String sid;
	
	@Column(name="api_key")
	private String apiKey;

	/** Indica si la configuración es la defecto para el gabinete seleccionado */
	@Column(name="defecto")
	private boolean defecto;
	
	/** Indica si la configuración ha sido dada de baja */
	@Column(name="baja")
	private boolean baja;
	

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Gabinete getGabinete() {
		return gabinete;
	}

	public void setGabinete(Gabinete gabinete) {
		this.gabinete = gabinete;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public ProveedorTeleperitacion getProveedor() {
		return proveedor;
	}

	public void setProveedor(ProveedorTeleperitacion proveedor) {
		this.proveedor = proveedor;
	}

	public boolean isUtilizarCuentaGenerica() {
		return utilizarCuentaGenerica;
	}

	public void setUtilizarCuentaGenerica(boolean utilizarCuentaGenerica) {
		this.utilizarCuentaGenerica = utilizarCuentaGenerica;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	/**
	 * Returns null unchanged when no password is stored; otherwise it decrypts with the given
	 * salt, which must equal the one passed to setContrasinal.
	 */
	public String getContrasinal(String salt) {
		if (contrasinal == null) {
			return contrasinal;
		} else {
			return CifradoUtil.descifrar(contrasinal, salt);
		}
	}

	/**
	 * A null password clears the field instead of being encrypted, so getContrasinal later returns
	 * null.
	 */
	public void setContrasinal(String contrasinal, String salt) {
		if (contrasinal == null) {
			this.contrasinal = null;
		} else {
			this.contrasinal = CifradoUtil.cifrar(contrasinal, salt);
		}
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public boolean isDefecto() {
		return defecto;
	}
	
	public void setDefecto(boolean defecto) {
		this.defecto = defecto;
	}
	
	
	public boolean isBaja() {
		return baja;
	}


	public void setBaja(boolean baja) {
		this.baja = baja;
	}


	/**
	 * Concatenates nombre with proveedor's string form; a null in either appears as the text
	 * "null", so set both before storing a password.
	 */
	public String getSaltForEncodeOrDecode() {
		return (getNombre()+getProveedor());
	}

}
