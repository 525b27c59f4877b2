/*
 * JPA entity for a row of control.personal_texto_email_predefinido. It has a database-generated
 * id, a lazy link to its Personal through personal_id, and plain string columns. The copy
 * constructor builds a shallow duplicate that keeps the same id.
 */
package es.selrador.fcpw.plinper.model.control.configuracionemail;

import es.selrador.fcpw.plinper.model.control.personal.Personal;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Texto de email predefinido por un Personal: asunto, destinatarios y cuerpo, que pueden llevar
 * placeholders.
 */
@Entity
@Table(name = "personal_texto_email_predefinido", schema = "control")
public class PersonalTextoEmailPredefinido {

	/**
	 * Null until the object is inserted; IDENTITY has the database assign it on insert.
	 */
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Id
	private Long id;

	/**
	 * Personal is loaded only when it is first accessed.
	 */
	@JoinColumn(name = "personal_id")
	@ManyToOne(fetch = FetchType.LAZY)
	private Personal personal;

	private String asunto;

	/** Destinatarios separados por ";". */
	private String destinatario;

	private String cc;

	private String cco;

	/** Cuerpo del email. */
	private String email;

	/**
	 * JPA requires this no-argument constructor to build instances from rows.
	 */
	public PersonalTextoEmailPredefinido() {
	}

	/**
	 * Copia todos los campos, id y personal incluidos, para procesar los placeholders sin tocar
	 * el original.
	 */
	public PersonalTextoEmailPredefinido(PersonalTextoEmailPredefinido original) {
		// Because the copy keeps the id, saveOrUpdate on it would target the original's row.
		this.id = original.id;
		// The copy shares the same Personal instance, which may still be an unloaded proxy.
		this.personal = original.personal;
		this.asunto = original.asunto;
		this.destinatario = original.destinatario;
		this.cc = original.cc;
		this.cco = original.cco;
		this.email = original.email;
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

	public String getAsunto() {
		return asunto;
	}

	public void setAsunto(String asunto) {
		this.asunto = asunto;
	}

	public String getDestinatario() {
		return destinatario;
	}

	public void setDestinatario(String destinatario) {
		this.destinatario = destinatario;
	}

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public String getCco() {
		return cco;
	}

	public void setCco(String cco) {
		this.cco = cco;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
