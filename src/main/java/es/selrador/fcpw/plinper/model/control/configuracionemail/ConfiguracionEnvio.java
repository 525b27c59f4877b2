/*
 * Persists one staff member's outgoing mail settings as a JPA entity in the
 * control.configuracion_envio table. Host, port, user, signature and the two TLS flags are plain
 * columns, but the password is kept only in encrypted form: setPassword encrypts it with a key
 * supplied by the caller through CifradoUtil, and getPassword decrypts it with a key passed back
 * in, so both calls need the same key. getNombre takes the display name from the linked Personal
 * and getEmail returns enderezo, which meets the EntidadBasicaConEmail contract. isIgual compares
 * every setting except id, enderezo and principal.
 */
package es.selrador.fcpw.plinper.model.control.configuracionemail;

import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.util.model.EntidadBasica;
import es.selrador.fcpw.plinper.util.model.EntidadBasicaConEmail;
import es.selrador.fcpw.util.CifradoUtil;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "configuracion_envio", schema = "control")
public class ConfiguracionEnvio implements EntidadBasicaConEmail {

	
	/** enderezo de email */
	private String enderezo;
	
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
	
	/**
	 * Kept in its own starttls column, separate from ssl; isIgual compares both flags.
	 */
	@Column(name="starttls")
	private boolean starttls;
	
	/** Firma de email */
	@Column(name = "firma_email")
	private String firmaEmail;
	
	/**
	 * Several configurations can point to the same Personal, and FetchMode.JOIN loads that
	 * Personal in the same query as this row, so getNombre can read it right away.
	 */
	@JoinColumn(name = "personal_id")
	@ManyToOne
	@Fetch(FetchMode.JOIN)
	private Personal personal;
	
	/**
	 * Has no column annotation, so JPA maps it by the field name; isIgual does not compare it.
	 */
	private boolean principal;
	
	@Override
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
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
	 * Returns null when no password is stored and otherwise the value CifradoUtil.descifrar gives
	 * for the stored text. What a key other than the one given to setPassword produces depends on
	 * CifradoUtil.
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
	 * A null password is stored as null so that a cleared password stays cleared. Any other value
	 * is encrypted with clave before it is kept, so this field only holds what CifradoUtil.cifrar
	 * returned.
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

	public boolean isStarttls() {
		return starttls;
	}
	
	public void setStarttls(boolean starttls) {
		this.starttls = starttls;
	}

	public Personal getPersonal() {
		return personal;
	}

	public void setPersonal(Personal personal) {
		this.personal = personal;
	}

	public String getFirmaEmail() {
		return firmaEmail;
	}

	public void setFirmaEmail(String firmaEmail) {
		this.firmaEmail = firmaEmail;
	}
	
	public boolean isPrincipal() {
		return principal;
	}
	
	public void setPrincipal(boolean principal) {
		this.principal = principal;
	}

	/**
	 * @see es.selrador.fcpw.plinper.util.model.EntidadBasicaConEmail#getNombre() 
	 */
	@Override
	@Transient 
	public String getNombre() {
		return this.personal != null ? this.personal.getNombreMostrar() : null;
	}

	/**
	 * @see es.selrador.fcpw.plinper.util.model.EntidadBasicaConEmail#getEmail() 
	 */
	@Override
	@Transient 
	public String getEmail() {
		return this.enderezo;
	}

	@Override
	public boolean isIgual(EntidadBasica entidad) {
		// The cast throws ClassCastException when entidad is some other kind of EntidadBasica. A
		// null argument throws NullPointerException at the first field read.
		ConfiguracionEnvio confe = (ConfiguracionEnvio) entidad;
		if (confe.firmaEmail == null) {
			if (this.getFirmaEmail() != null) {
				return false;
			}
		} else if (this.getFirmaEmail() == null) {
			return false;
		} else if (!this.firmaEmail.equals(confe.getFirmaEmail())) {
			return false;
		}
		if (confe.host == null) {
			if (this.host != null) {
				return false;
			}
		}else if (this.host == null) {
				return false;
		} else if (!this.host.equals(confe.host)) {
				return false;
		}
		// Passwords are compared in their stored encrypted form, so the result depends on the
		// ciphertexts being equal, not on what they decrypt to.
		if (confe.password == null) {
			if (this.password != null) {
				return false;
			}
		}else if (this.password == null) {
			return false;
		} else if (!this.password.equals(confe.password)) {
			return false;
		}
		if (confe.personal == null) {
			if (this.personal != null) {
				return false;
			}
		}else if (this.personal == null) {
			return false;
		} else if (!this.personal.equals(confe.personal)) {
			return false;
		}
		// Primitive settings are compared with !=; for example, port 465 against 587 returns false
		// at this point.
		if (confe.port != this.port) {
			return false;
		}
		if (confe.ssl != this.ssl) {
			return false;
		}
		if (confe.starttls != this.starttls) {
			return false;
		}
		if (confe.username == null) {
			if (this.username != null) {
				return false;
			}
		}else if (this.username == null) {
			return false;
		} else if (!this.username.equals(confe.username)) {
			return false;
		}
		return true;
	}

	public String getEnderezo() {
		return enderezo;
	}

	public void setEnderezo(String enderezo) {
		this.enderezo = enderezo;
	}

}
