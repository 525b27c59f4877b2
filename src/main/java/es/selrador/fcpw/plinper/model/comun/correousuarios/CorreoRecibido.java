/*
 * JPA entity for a mail message in table comun.correo_recibido. It holds the sender, recipients
 * and subject as plain strings, the mailbox it sits in, its size, a read flag and a timestamp. The
 * body is not in the row but in a file, reached through a path and a lazily loaded file
 * repository. The message can also be linked lazily to an intervention and to a staff member. The
 * id is generated by the database on insert and has no setter. The remaining methods only read and
 * write fields, with no checks or derived values.
 */
package es.selrador.fcpw.plinper.model.comun.correousuarios;

import es.selrador.fcpw.plinper.model.comun.repositorio.RepositorioFicheros;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;

import java.util.Calendar;

import javax.persistence.Column;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Bandeja is stored by constant name (ENTRADA or SALIDA), so renaming a constant stops existing
 * rows from mapping. Recipient lists are single strings, in whatever format the caller writes
 * them.
 */
@Entity
@Table(name="correo_recibido",schema="comun")
public class CorreoRecibido {

	/**
	 * Asunto del correo.
	 */
	private String asunto;

	/**
	 * Bandeja del correo (entrada o salida).
	 */
	@Column(name="bandeja")
	@Enumerated(EnumType.STRING)
	private Bandeja bandeja;

	/**
	 * Lista de destinatarios.
	 */
	private String destinatarios;

	/**
	 * Lista de destinatarios (copia).
	 */
	@Column(name="destinatarios_cc")
	private String destinatariosCopia;

	/**
	 * Identificador del mensaje.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Intervención a la que pertenece el correo.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "intervencion_id")
	private Intervencion intervencion;

	/**
	 * Path al fichero con el texto del mensaje.
	 */
	@Column(name = "path_fichero_texto")
	private String pathFicheroTexto;

	/**
	 * Personal asignado.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="personal_id")
	private Personal personal;

	/**
	 * Remitente del mensaje.
	 */
	private String remitente;

	/**
	 * Repositorio de ficheros.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "repositorio_id")
	private RepositorioFicheros repositorio;

	/**
	 * Indica si el correo ya ha sido leído
	 */
	private boolean leido = false;

	/**
	 *  Tamaño del correo
	 */
	private long tamano;

	/**
	 * Set to the moment the object is created, not when it is saved, using the default time zone;
	 * TIMESTAMP keeps both date and time.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fecha = Calendar.getInstance();

	/**
	 * Null until the database assigns the IDENTITY value when the entity is inserted.
	 */
	public Long getId() {
		return id;
	}

	public String getRemitente() {
		return remitente;
	}

	public void setRemitente(String remitente) {
		this.remitente = remitente;
	}

	public String getDestinatarios() {
		return destinatarios;
	}

	public void setDestinatarios(String destinatarios) {
		this.destinatarios = destinatarios;
	}

	public String getDestinatariosCopia() {
		return destinatariosCopia;
	}

	public void setDestinatariosCopia(String destinatariosCopia) {
		this.destinatariosCopia = destinatariosCopia;
	}

	public String getAsunto() {
		return asunto;
	}

	public void setAsunto(String asunto) {
		this.asunto = asunto;
	}

	public Personal getPersonal() {
		return personal;
	}

	public void setPersonal(Personal personal) {
		this.personal = personal;
	}

	public Calendar getFecha() {
		return fecha;
	}

	/**
	 * The Calendar is kept as given, so later changes the caller makes to it also change this
	 * entity's date.
	 */
	public void setFecha(Calendar fecha) {
		this.fecha = fecha;
	}

	public RepositorioFicheros getRepositorio() {
        return repositorio;
    }

	public void setRepositorio(RepositorioFicheros repositorio) {
		this.repositorio = repositorio;
	}

	public String getPathFicheroTexto() {
        return pathFicheroTexto;
    }

	public void setPathFicheroTexto(String referenciaInternaTexto) {
	    this.pathFicheroTexto = referenciaInternaTexto;
	}

	public Intervencion getIntervencion() {
    	return intervencion;
	}

	public void setIntervencion(Intervencion intervencion) {
	    this.intervencion = intervencion;
	}

	/**
	 * A new message starts unread (false) until setLeido(true) is called.
	 */
	public boolean isLeido() {
	    return leido;
	}

	public void setLeido(boolean leido) {
	    this.leido = leido;
	}

	public Bandeja getBandeja() {
		return bandeja;
	}

	public void setBandeja(Bandeja bandeja) {
		this.bandeja = bandeja;
	}

	/**
	 * Zero unless set; the value is stored as passed, with no unit conversion.
	 */
	public long getTamano() {
		return tamano;
	}

	public void setTamano(long tamano) {
		this.tamano = tamano;
	}



}
