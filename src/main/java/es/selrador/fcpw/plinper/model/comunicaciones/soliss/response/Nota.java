/*
 * Note about a claim, serialized through the ElementoXml keys on its fields. The date and time are
 * held two ways: the fechaHora Calendar, which has no key, and the fecha and hora strings, which
 * do. The full constructor derives the strings from the Calendar. getFechaHora rebuilds a Calendar
 * from the strings when only they are set. codigoIntervencion has no key either.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.soliss.response;

import es.selrador.fcpw.plinper.controller.ws.util.ElementoXml;
import es.selrador.fcpw.plinper.controller.ws.util.XmlSerializable;
import es.selrador.fcpw.plinper.util.CalendarHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Describe los datos relevantes de la nota.
 */
@XmlSerializable
public class Nota {

	/**
	 * Day-first date, one space, then 24-hour time. setFechaAndHoraFromFechaHora splits the
	 * formatted text on that single space.
	 */
	private final static String FORMATO_FECHA_HORA = "dd/MM/yyyy HH:mm:ss";

	@ElementoXml(key = "ID")
	private String id;

	//Es el id del siniestro.
	@ElementoXml(key = "SiniestroID")
	private String siniestroId;

	//No se serializa; se reparte en los campos fecha y hora
	private Calendar fechaHora;

	@ElementoXml(key = "Fecha")
	private String fecha;

	@ElementoXml(key = "Hora")
	private String hora;

	@ElementoXml(key = "Destinatario")
	private String destinatarioId;

	@ElementoXml(key = "Anotacion")
	private String anotacion;

	@ElementoXml(key = "Leida")
	private boolean leida;

	@ElementoXml(key = "Remitente")
	private String remitente;

	@ElementoXml(key = "Urgente")
	private boolean urgente;

	//El campo no se serializa en la nota
	private String codigoIntervencion;

	public Nota() {
	}

	/**
	 * Sets a fixed id, marks the note unread and fills fecha and hora from fechaHora.
	 * destinatarioId and anotacion stay null and urgente stays false.
	 */
	public Nota(String siniestroId, String remitente, Calendar fechaHora, String codigoIntervencion) {
		this.id = "00000000-0000-0000-0000-000000000000";

		this.siniestroId = siniestroId;
		this.remitente = remitente;
		this.fechaHora = fechaHora;
		this.leida = false;

		this.codigoIntervencion = codigoIntervencion;

		// Must run after fechaHora is assigned. With a null Calendar it does nothing, so fecha and
		// hora stay null.
		setFechaAndHoraFromFechaHora();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSiniestroId() {
		return siniestroId;
	}

	public void setSinisetroId(String siniestroId) {
		this.siniestroId = siniestroId;
	}

	/**
	 * Returns the stored Calendar when there is one. Otherwise, if fecha is set, it parses fecha
	 * and hora through CalendarHelper on every call without caching, and returns null on
	 * ParseException. With both fechaHora and fecha null it returns null.
	 */
	public Calendar getFechaHora() {
		if (fechaHora == null && fecha != null) {
			try {
				return CalendarHelper.getCalendarFromFechaAndHora(fecha, hora);
			} catch (ParseException e) {
				return null;
			}
		}
		return fechaHora;
	}

	public void setFechaHora(Calendar fechaHora) {
		this.fechaHora = fechaHora;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public String getHora() {
		return hora;
	}

	public void setHora(String hora) {
		this.hora = hora;
	}

	/**
	 * Formats fechaHora with FORMATO_FECHA_HORA and splits the result at the space. For example, a
	 * Calendar at 9:05:00 on the 1st of a month gives hora "09:05:00" and a fecha starting "01/".
	 * When fechaHora is null nothing changes and any earlier strings remain.
	 */
	public void setFechaAndHoraFromFechaHora() {
		if (fechaHora != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(FORMATO_FECHA_HORA);
			String fechaHoraString = sdf.format(fechaHora.getTime());
			String[] valores = fechaHoraString.split(" ");
			// The pattern always yields exactly one space, so both parts are present and the
			// length checks never pick null here.
			setFecha(valores.length > 0 ? valores[0] : null);
			setHora(valores.length > 1 ? valores[1] : null);
		}
	}

	public String getDestinatarioId() {
		return destinatarioId;
	}

	public void setDestinatarioId(String destinatarioId) {
		this.destinatarioId = destinatarioId;
	}

	public String getAnotacion() {
		return anotacion;
	}

	public void setAnotacion(String anotacion) {
		this.anotacion = anotacion;
	}

	public boolean isLeida() {
		return leida;
	}

	public void setLeida(boolean leida) {
		this.leida = leida;
	}

	public String getRemitente() {
		return remitente;
	}

	public void setRemitente(String remitente) {
		this.remitente = remitente;
	}

	public void setSiniestroId(String siniestroId) {
		this.siniestroId = siniestroId;
	}

	public boolean isUrgente() {
		return urgente;
	}

	public void setUrgente(boolean urgente) {
		this.urgente = urgente;
	}

	public String getCodigoIntervencion() {
		return codigoIntervencion;
	}

	public void setCodigoIntervencion(String codigoIntervencion) {
		this.codigoIntervencion = codigoIntervencion;
	}

	@Override
	public String toString() {
		return "Nota{" +
				"id='" + id + '\'' +
				", siniestroId='" + siniestroId + '\'' +
				", fechaHora=" + fechaHora +
				", fecha='" + fecha + '\'' +
				", hora='" + hora + '\'' +
				", destinatarioId='" + destinatarioId + '\'' +
				", anotacion='" + anotacion + '\'' +
				", leida=" + leida +
				", remitente='" + remitente + '\'' +
				", urgente=" + urgente +
				", codigoIntervencion='" + codigoIntervencion + '\'' +
				'}';
	}
}
