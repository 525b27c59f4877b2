/*
 * JPA entity in table control.usuario_ws holding a web-service user's login, stored password and
 * the single TipoServicio it may use, so one login with two services needs two rows.
 */
package es.selrador.fcpw.plinper.model.control.usuarioWS;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Usuario de un servicio web externo, con el servicio al que tiene acceso.
 */
@Entity
@Table(name = "usuario_ws", schema = "control")
public class UsuarioWS {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * The login is also the salt of the stored MD5 hash, so changing only the login makes the
	 * stored password stop matching.
	 */
	private String login;

	/** Contrasinal cifrado. */
	private String password;

	/**
	 * Stored as the constant's name, so renaming a TipoServicio constant breaks existing rows, but
	 * reordering constants does not.
	 */
	@Enumerated(EnumType.STRING)
	private TipoServicio servicio;

	public UsuarioWS() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public TipoServicio getServicio() {
		return servicio;
	}

	public void setServicio(TipoServicio servicio) {
		this.servicio = servicio;
	}
}
