/*
 * JPA entity in table control.credenciales_tablet that pairs a token string with the Personal it
 * authenticates, linked through the personal_id column; the database generates the id on insert.
 */
package es.selrador.fcpw.plinper.model.control.personal;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Token con el que la tablet de un Personal se autentica.
 */
@Entity
@Table(name = "credenciales_tablet", schema = "control")
public class CredencialesTablet implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until the row is inserted and the identity column supplies the value.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Many-to-one, so one Personal can own several token rows.
	 */
	@ManyToOne
	@JoinColumn(name = "personal_id")
	private Personal personal;

	private String token;

	public CredencialesTablet() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Personal getPersonal() {
		return personal;
	}

	public void setPersonal(Personal personal) {
		this.personal = personal;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
