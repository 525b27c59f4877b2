package es.selrador.fcpw.plinper.model.comun;

import java.io.Serializable;

import javax.persistence.Embeddable;

/**
 * Datos de contacto: teléfono, fax y email.
 */
@Embeddable
public class Contacto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String telefono;

	private String fax;

	private String email;

	public Contacto() {
	}

	/**
	 * Copia campo a campo. Lanza NullPointerException si contacto es null.
	 */
	public Contacto(Contacto contacto) {
		this.telefono = contacto.telefono;
		this.fax = contacto.fax;
		this.email = contacto.email;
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

}
