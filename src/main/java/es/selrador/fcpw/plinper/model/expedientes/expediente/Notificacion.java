/*
 * Persists a notification linked to an Intervencion and a Visita. It records when the notification
 * was requested, notified and answered, its text fields, who created it and who it is assigned to,
 * its TipoSolicitud, and whether it is resolved. The nine-argument constructor fills only the
 * intervention, the dates and the text, while the copy constructor duplicates every field. Both
 * Personal links and the request type load lazily, while the intervention and visit use the
 * default eager fetch of @ManyToOne.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.tiposolicitud.TipoSolicitud;

import java.io.Serializable;
import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table (name = "notificacion", schema = "expedientes")
public class Notificacion implements Serializable {
	
	// Without @Column the key column is named id, and the database assigns its value on insert.
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	@Id
	private Long id;

	@JoinColumn(name="intervencion_id")
	@ManyToOne
	private Intervencion intervencion;
	
	
	// TIMESTAMP keeps the time of day as well as the date for all three moments.
	@Column(name="fecha_solicitud")
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fechaSolicitud;
	
	
	@Column(name="fecha_notificacion")
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fechaNotificacion;
	
	@Column(name="fecha_respuesta")
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fechaRespuesta;
	
	private String motivo;
	private String observaciones;

	private String respuesta;
	
	@JoinColumn(name="visita_id")
	@ManyToOne
	private Visita visita;

	private String tramites;
	
	// Creator and assignee are two separate links to Personal, through creador_id and asignado_id.
	// Being lazy, they may be proxies that are not loaded until first accessed.
	@JoinColumn(name="creador_id")
	@ManyToOne (fetch = FetchType.LAZY)	
	private Personal creador;

	@JoinColumn(name="asignado_id")
	@ManyToOne (fetch = FetchType.LAZY)	
	private Personal asignado;
	
	// Starts as false unless the copy constructor or setResuelta sets it.
	private boolean resuelta;
	
	@JoinColumn(name="tipo_solicitud_id")
	@ManyToOne (fetch = FetchType.LAZY)
	private TipoSolicitud tipoSolicitud;

	public Notificacion() {
	}
	
	// Leaves visita, creador, asignado and tipoSolicitud null and resuelta false, so callers need
	// the setters for those. A non-null id makes the object describe an existing row.
	public Notificacion(Long id, Intervencion intervencion, Calendar fechaSolicitud, Calendar fechaNotificacion, Calendar fechaRespuesta, String motivo, String observaciones, String respuesta, String tramites) {
		super();
		this.id = id;
		this.intervencion = intervencion;
		this.fechaSolicitud = fechaSolicitud;
		this.fechaNotificacion = fechaNotificacion;
		this.fechaRespuesta = fechaRespuesta;
		this.motivo = motivo;
		this.observaciones = observaciones;
		this.respuesta = respuesta;
		this.tramites = tramites;
	}

	// Shallow copy that includes the id. The Calendar objects are shared, so changing a date in
	// place on the copy also changes the source, and the lazy associations are copied as
	// references without being loaded.
	public Notificacion(Notificacion notificacion) {
		this.id = notificacion.id;
		this.intervencion = notificacion.intervencion;
		this.fechaSolicitud = notificacion.fechaSolicitud;
		this.fechaNotificacion = notificacion.fechaNotificacion;
		this.fechaRespuesta = notificacion.fechaRespuesta;
		this.motivo = notificacion.motivo;
		this.observaciones = notificacion.observaciones;
		this.respuesta = notificacion.respuesta;
		this.visita = notificacion.getVisita();
		this.tramites = notificacion.tramites;
		this.creador = notificacion.getCreador();
		this.asignado = notificacion.getAsignado();
		this.resuelta = notificacion.isResuelta();
		this.tipoSolicitud = notificacion.getTipoSolicitud();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Intervencion getIntervencion() {
		return intervencion;
	}

	public void setIntervencion(Intervencion intervencion) {
		this.intervencion = intervencion;
	}

	public Calendar getFechaSolicitud() {
		return fechaSolicitud;
	}

	public void setFechaSolicitud(Calendar fechaSolicitud) {
		this.fechaSolicitud = fechaSolicitud;
	}

	public Calendar getFechaNotificacion() {
		return fechaNotificacion;
	}

	public void setFechaNotificacion(Calendar fechaNotificacion) {
		this.fechaNotificacion = fechaNotificacion;
	}

	public Calendar getFechaRespuesta() {
		return fechaRespuesta;
	}

	public void setFechaRespuesta(Calendar fechaRespuesta) {
		this.fechaRespuesta = fechaRespuesta;
	}

	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	public String getObservaciones() {
		return observaciones;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}

	public String getRespuesta() {
		return respuesta;
	}

	public void setRespuesta(String respuesta) {
		this.respuesta = respuesta;
	}

	public Visita getVisita() {
		return visita;
	}

	public void setVisita(Visita visita) {
		this.visita = visita;
	}

	public String getTramites() {
		return tramites;
	}

	public void setTramites(String tramites) {
		this.tramites = tramites;
	}

	public Personal getCreador() {
		return creador;
	}

	public void setCreador(Personal creador) {
		this.creador = creador;
	}

	public Personal getAsignado() {
		return asignado;
	}

	public void setAsignado(Personal asignado) {
		this.asignado = asignado;
	}

	public boolean isResuelta() {
		return resuelta;
	}

	// Within this class only this setter and the copy constructor change resuelta, and nothing
	// ties it to fechaRespuesta or respuesta being set.
	public void setResuelta(boolean resuelta) {
		this.resuelta = resuelta;
	}

	public TipoSolicitud getTipoSolicitud() {
		return tipoSolicitud;
	}

	public void setTipoSolicitud(TipoSolicitud tipoSolicitud) {
		this.tipoSolicitud = tipoSolicitud;
	}
	

}
