/*
 * Persists an internal message in table mensaje_interno of schema comun and answers, for a given
 * person, whether it is read, archived, pending or unread. Participants are
 * IntervinienteMensajeInterno rows owned through cascade. Per-person read and archived state lives
 * in two join tables of Personal, matched by id. The pending and unread checks combine those lists
 * with an optional date window read against the current clock, and the text getters for display
 * escape HTML unless the message is automatic.
 */
package es.selrador.fcpw.plinper.model.comun.mensajes;

import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.springframework.web.util.HtmlUtils;

@Entity
@Table(name = "mensaje_interno", schema="comun")
public class MensajeInterno {

	@Id
	@GeneratedValue( strategy = GenerationType.IDENTITY )
	private Long id;
 
	/**
	 * Lazy link to another row of the same table; saving this message does not save the referenced
	 * one, so that one must already be persisted.
	 */
	@ManyToOne( fetch = FetchType.LAZY )
	// no cascada
	@JoinColumn( name = "original_id" )
	private MensajeInterno original;

	/**
	 * The foreign key lives on IntervinienteMensajeInterno.mensaje, so each participant added here
	 * needs that field pointing back to this message to be stored linked; persist, merge and
	 * remove cascade to them.
	 */
	@OneToMany( fetch = FetchType.LAZY, cascade = CascadeType.ALL, mappedBy = "mensaje" )
	private List<IntervinienteMensajeInterno> intervinientes = new ArrayList<IntervinienteMensajeInterno>();

	@ManyToOne( fetch = FetchType.LAZY )
	// no en cascada
	@JoinColumn( name = "intervencion_id" )
	private Intervencion intervencion;

	/**
	 * Persons who archived this message, stored as rows of mensaje_archivado_por; read by
	 * getArchivado and extended by marcarArchivado.
	 */
	@ManyToMany()
	@JoinTable( name = "mensaje_archivado_por", joinColumns = @JoinColumn( name = "mensaje_id" ), inverseJoinColumns = @JoinColumn( name = "personal_id" ), catalog = "comun" )
	private List<Personal> archivadoPor = new ArrayList<Personal>();

	private String asunto;

	private String descripcion;

	/**
	 * Start of the visibility window used by getPendiente and getNoLeido; null leaves the window
	 * open at that end, as does a null fechaFin.
	 */
	@Column(name="fecha_inicio")
	private Calendar fechaInicio;

	@Column(name="fecha_fin")
	private Calendar fechaFin;

	@ManyToOne( fetch = FetchType.LAZY )
	// no cascada
	@JoinColumn( name = "creador_id" )
	private Personal creador;

	@Column(name="fecha_creacion")
	private Calendar fechaCreacion;

	/**
	 * Kept apart from leidoPor: marking a person as read never touches this flag.
	 */
	@Column(name="leido_por_administrador")
	private boolean leidoPorAdministrador;
	
	@Column(name="creador_admin")
	private boolean creadorAdmin;

	@Column(name="para_todos")
	private boolean paraTodos;

	@ManyToMany()
	@JoinTable( name = "mensaje_leido_por", joinColumns = @JoinColumn( name = "mensaje_id" ), inverseJoinColumns = @JoinColumn( name = "personal_id" ), catalog = "comun" )
	private List<Personal> leidoPor = new ArrayList<Personal>();

	/**
	 * Besides marking a message as automatic, this flag alone decides whether asunto and
	 * descripcion are emitted as raw HTML.
	 */
	private boolean automatico;
	private boolean archivadoPorAdministrador;
	
	public Long getId() {
		return id;
	}

	public void setId( Long id ) {
		this.id = id;
	}

	public MensajeInterno getOriginal() {
		return original;
	}

	public void setOriginal( MensajeInterno original ) {
		this.original = original;
	}

	public List<IntervinienteMensajeInterno> getIntervinientes() {
		return intervinientes;
	}

	public void setIntervinientes( List<IntervinienteMensajeInterno> intervinientes ) {
		this.intervinientes = intervinientes;
	}

	public Intervencion getIntervencion() {
		return intervencion;
	}

	public void setIntervencion( Intervencion intervencion ) {
		this.intervencion = intervencion;
	}

	public List<Personal> getArchivadoPor() {
		return archivadoPor;
	}

	public void setArchivadoPor( List<Personal> archivadoPor ) {
		this.archivadoPor = archivadoPor;
	}

	public String getAsunto() {
		return asunto;
	}

	public void setAsunto( String asunto ) {
		this.asunto = asunto;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion( String descripcion ) {
		this.descripcion = descripcion;
	}

	public Calendar getFechaInicio() {
		return fechaInicio;
	}

	public void setFechaInicio( Calendar fechaInicio ) {
		this.fechaInicio = fechaInicio;
	}

	public Calendar getFechaFin() {
		return fechaFin;
	}

	public void setFechaFin( Calendar fechaFin ) {
		this.fechaFin = fechaFin;
	}

	public Personal getCreador() {
		return creador;
	}

	public void setCreador( Personal creador ) {
		this.creador = creador;
	}

	public Calendar getFechaCreacion() {
		return fechaCreacion;
	}

	public void setFechaCreacion( Calendar fechaCreacion ) {
		this.fechaCreacion = fechaCreacion;
	}

	public boolean getArchivadoPorAdministrador() {
		return archivadoPorAdministrador;
	}

	public void setArchivadoPorAdministrador( boolean archivadoPorAdministrador ) {
		this.archivadoPorAdministrador = archivadoPorAdministrador;
	}

	public boolean getCreadorAdmin() {
		return creadorAdmin;
	}

	public void setCreadorAdmin( boolean creadorAdmin ) {
		this.creadorAdmin = creadorAdmin;
	}

	public boolean getParaTodos() {
		return paraTodos;
	}

	public void setParaTodos( boolean paraTodos ) {
		this.paraTodos = paraTodos;
	}

	public List<Personal> getLeidoPor() {
		return leidoPor;
	}
	
	public boolean isAutomatico() {
		return automatico;
	}

	public void setAutomatico(boolean automatico) {
		this.automatico = automatico;
	}

	public void setLeidoPor( List<Personal> leidoPor ) {
		this.leidoPor = leidoPor;
	}

	public boolean isLeidoPorAdministrador() {
		return leidoPorAdministrador;
	}

	public void setLeidoPorAdministrador( boolean leidoPorAdministrador ) {
		this.leidoPorAdministrador = leidoPorAdministrador;
	}

	/**
	 * Matches by id with equals rather than by instance, so a different Personal object with the
	 * same id counts; a null list yields false, and an entry whose id is null throws
	 * NullPointerException.
	 */
	public boolean getArchivado( Personal personal ) {
		if ( archivadoPor == null ) { return false; }
		for ( Personal p : archivadoPor ) {
			if ( p.getId().equals( personal.getId() ) ) { return true; }
		}
		return false;
	}

	/**
	 * Same id-based scan as getArchivado, over leidoPor.
	 */
	public boolean getLeido( Personal personal ) {
		if ( leidoPor == null ) { return false; }
		for ( Personal p : leidoPor ) {
			if ( p.getId().equals( personal.getId() ) ) { return true; }
		}
		return false;
	}

	/**
	 * Adds the person at most once, so repeated calls leave one entry; the list must not be null
	 * here, since only the check tolerates null.
	 */
	public void marcarArchivado( Personal personal ) {
		if ( getArchivado( personal ) ) { return; }
		archivadoPor.add( personal );
	}

	public void marcarLeido( Personal personal ) {
		if ( getLeido( personal ) ) { return; }
		leidoPor.add( personal );
	}
	
	/**
	 * True only when the start is strictly before now, the end strictly after now and the person
	 * has not archived it; for example a null start with an end one hour ago gives false whatever
	 * the archive state.
	 */
	public boolean getPendiente(Personal personal) {
		boolean fechaBien = (fechaInicio == null || fechaInicio.before(Calendar.getInstance())) && (fechaFin == null || fechaFin.after(Calendar.getInstance()));
		return fechaBien && !getArchivado(personal);
	}
	
	/**
	 * Same window as getPendiente, tested against leidoPor instead of archivadoPor.
	 */
	public boolean getNoLeido(Personal personal) {
		boolean fechaBien = (fechaInicio == null || fechaInicio.before(Calendar.getInstance())) && (fechaFin == null || fechaFin.after(Calendar.getInstance()));
		return fechaBien && !getLeido(personal);
	}
	
	/**
	 * Returns the first participant whose tipo is REMITENTE, compared by enum identity, or null
	 * when there is none.
	 */
	public IntervinienteMensajeInterno getRemitente() {
		for (IntervinienteMensajeInterno iter : this.intervinientes) {
			if (iter.getTipo() == IntervinienteMensajeInterno.TipoInterviniente.REMITENTE) {
				return iter;
			}
		}
		return null;
	}
	
	@Transient
	public boolean getSoportaHtml() {
		return automatico;
	}
	@Transient
	public String getAsuntoHtml() {
		// For non-automatic messages HtmlUtils.htmlEscape turns markup into entities, so a subject
		// typed as a<b is shown as a&lt;b instead of opening a tag.
		return getSoportaHtml() ? asunto : HtmlUtils.htmlEscape(asunto);
	}	
	@Transient
	public String getDescripcionHtml() {
		// Same rule as getAsuntoHtml, applied to descripcion.
		return getSoportaHtml() ? descripcion : HtmlUtils.htmlEscape(descripcion);
	}	
}
