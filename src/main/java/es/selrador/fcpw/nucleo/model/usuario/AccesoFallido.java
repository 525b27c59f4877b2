/*
 * JPA entity recording one failed login in control.usuario_acceso_fallido: the typed login, the
 * source IP and the time. It is built once through the three-argument constructor and only read
 * afterwards, since it has no setters.
 */
package es.selrador.fcpw.nucleo.model.usuario;

import java.io.Serializable;
import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Intento de acceso con credenciais incorrectas (login tecleado e IP de orixe).
 */
@Entity
@Table(schema = "control", name = "usuario_acceso_fallido")
public class AccesoFallido implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The database identity column fills this on insert, so getId is null before the row is saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String login;

	private String ip;

	/**
	 * Required column, so a null fecha makes the insert fail.
	 */
	@Column(nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fecha;

	public AccesoFallido() {
	}

	public AccesoFallido(String login, String ip, Calendar fecha) {
		this.login = login;
		this.ip = ip;
		this.fecha = fecha;
	}

	public Long getId() {
		return id;
	}

	public String getLogin() {
		return login;
	}

	public String getIp() {
		return ip;
	}

	public Calendar getFecha() {
		return fecha;
	}

}
