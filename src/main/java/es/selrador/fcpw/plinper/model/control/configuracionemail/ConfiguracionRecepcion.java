/*
 * Persists one staff member's incoming mail settings as a JPA entity in
 * control.configuracion_recepcion, with the protocol stored by its enum name as POP3 or IMAP. The
 * password uses the same pair of calls as the outgoing settings: it is encrypted on set and
 * decrypted on get through CifradoUtil with a key supplied by the caller, so reading it needs the
 * key that was used to write it. A count of failed attempts and a limit constant of 5 are kept
 * here, but callers do all incrementing, resetting and comparing. isIgual compares protocol, host,
 * port, username, encrypted password, the ssl flag and the linked Personal, and it ignores id and
 * the attempt count.
 */
package es.selrador.fcpw.plinper.model.control.configuracionemail;

import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.util.model.EntidadBasica;
import es.selrador.fcpw.util.CifradoUtil;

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
import javax.persistence.Transient;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * Entidade que define os parámetros de conexión básicos co servidor de correo 
 */
@Entity
@Table(name = "configuracion_recepcion", schema = "control")
public class ConfiguracionRecepcion implements EntidadBasica {

	/**
	 * A limit of 5 that callers can compare with numeroIntentosFallidos; no code in this class
	 * reads it.
	 */
	public static final int NUMERO_MAXIMO_CONEXIONES_FALLIDAS = 5;
			
	/** host do servidor de correo */
	private String host;
	
	/** Número identificador da entidade */
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Id
	private Long id;
	
	/** Nome de usuario co que se realiza a conexión */
	private String username;
	
	/** Contrasinal co que se realiza a conexión */
	private String password;
	
	/** Porto no que escoita o servicio */
	private int port;
	
	/** True si o protocolo a empregar require un método de cifrado (STARTTLS ou STLS) */
	private boolean ssl;
	
	/** Tipo de conexion, POP3 ou IMAP. */
	@Enumerated(EnumType.STRING)
	private Protocolo protocolo;
	
	/**
	 * An int, so it is 0 on a new object, and only setNumeroIntentosFallidos changes it here.
	 */
	@Column(name="numero_intentos_fallidos")
	private int numeroIntentosFallidos;
	
	@JoinColumn(name = "personal_id")
	@ManyToOne
	@Fetch(FetchMode.JOIN)
	private Personal personal;
	
	
	/**
	 * Protocol values are stored by name because of EnumType.STRING, so renaming a constant leaves
	 * existing rows with a name that no longer maps, while reordering the constants has no effect.
	 */
	public enum Protocolo {POP3, IMAP}
	
	@Override
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}

	public Protocolo getProtocolo() {
		return protocolo;
	}

	public void setProtocolo(Protocolo protocolo) {
		this.protocolo = protocolo;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Returns null when nothing is stored and otherwise the value decrypted with clave, which must
	 * be the key that setPassword used.
	 */
	public String getPassword(String clave) {
		String descifrado = null;
		
		if (this.password == null) {
			descifrado = null;
		} else {
			descifrado = CifradoUtil.descifrar(this.password, clave);
		}
		
		return descifrado;
	}

	/**
	 * A null password is kept as null; any other value is encrypted with clave before it is
	 * stored, so the plain text is never held in the field.
	 */
	public void setPassword(String password, String clave) {
		if (password == null) {
			this.password = password;
		} else {
			this.password = CifradoUtil.cifrar(password, clave);
		}
	}

	public boolean isSsl() {
		return ssl;
	}

	public void setSsl(boolean ssl) {
		this.ssl = ssl;
	}

	public Personal getPersonal() {
		return personal;
	}

	public void setPersonal(Personal personal) {
		this.personal = personal;
	}

	/**
	 * @see es.selrador.fcpw.plinper.util.model.EntidadBasica#getNombre() 
	 */
	@Override
	@Transient 
	public String getNombre() {
		return this.personal != null ? this.personal.getNombreMostrar() : null;
	}

	@Override
	public boolean isIgual(EntidadBasica entidad) {
		// The cast throws ClassCastException for any other EntidadBasica, and a null argument
		// fails with NullPointerException when protocolo is first read.
		ConfiguracionRecepcion confr = (ConfiguracionRecepcion) entidad;
		if (confr.protocolo == null) {
			if (this.protocolo != null) {
				return false;
			}
		}else if (this.protocolo == null) {
			return false;
		} else if (!this.protocolo.equals(confr.protocolo)) {
			return false;
		}
		if (confr.host == null) {
			if (this.host != null) {
				return false;
			}
		}else if (this.host == null) {
			return false;
		} else if (!this.host.equals(confr.host)) {
			return false;
		}
		if (confr.port != this.port) {
			return false;
		}
		if (confr.username == null) {
			if (this.username != null) {
				return false;
			}
		}else if (this.username == null) {
			return false;
		} else if (!this.username.equals(confr.username)) {
			return false;
		}
		// The encrypted stored texts are compared, so two configurations match only when their
		// ciphertexts are identical.
		if (confr.password == null) {
			if (this.password != null) {
				return false;
			}
		}else if (this.password == null) {
			return false;
		} else if (!this.password.equals(confr.password)) {
			return false;
		}
		if (confr.ssl != this.ssl) {
			return false;
		}
		if (confr.personal == null) {
			if (this.personal != null) {
				return false;
			}
		}else if (this.personal == null) {
			return false;
		} else if (!this.personal.equals(confr.personal)) {
			return false;
		}
		return true;
	}

	public int getNumeroIntentosFallidos() {
		return numeroIntentosFallidos;
	}

	public void setNumeroIntentosFallidos(int numeroIntentosFallidos) {
		this.numeroIntentosFallidos = numeroIntentosFallidos;
	}

}
