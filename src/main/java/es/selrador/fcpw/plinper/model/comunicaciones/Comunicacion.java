/*
 * JPA entity for one message exchanged with an external party, stored in
 * comunicaciones.comunicacion. It records the related Encargo; the sent, processed, pending and
 * urgent flags; the protocol; external ids; and where its message and attachment files live in a
 * RepositorioFicheros. The informacion column holds a JSON object of string pairs, which the Map
 * overload of setInformacion and getInformacionComoMapa convert through Jackson.
 * getSiguienteReintento combines fecha, tipo, reintento and fechaLimite to work out when a SOLISS
 * message should next be retried.
 */
package es.selrador.fcpw.plinper.model.comunicaciones;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import es.selrador.fcpw.plinper.model.comun.repositorio.RepositorioFicheros;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;

import java.io.IOException;
import java.util.Calendar;
import java.util.Map;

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
import javax.persistence.Transient;

@Entity
@Table(name="comunicacion",schema="comunicaciones")
public class Comunicacion {
	@JoinColumn(name="encargo_id")
	@ManyToOne
	private Encargo encargo;
	private boolean enviada;
	/**
	 * Base time from which getSiguienteReintento adds the retry delay.
	 */
	private Calendar fecha;
	/**
	 * Retry deadline: getSiguienteReintento returns null once the next attempt or the current time
	 * falls after it.
	 */
	@Column(name="fecha_limite")
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fechaLimite;
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	@Id
	private Long id;
	@Column(name="id_entidad")
	private Long idEntidad;
	@Column(name="id_externo")
	private String idExterno;
	@Column(name="id_externo_gabinete")
	private String idExternoGabinete;
	private String informacion;
	@Column(name="path_fichero_adjuntos")
	private String pathFicheroAdjuntos;
	@Column(name="path_fichero_mensaje")
	private String pathFicheroMensaje;
	private boolean procesada;
	@Column(name="protocolo_comunicacion")
	@Enumerated(EnumType.STRING)
	private ProtocoloComunicacion protocoloComunicacion;
	@JoinColumn(name="repositorio_id")
	@ManyToOne(fetch=FetchType.LAZY)
	private RepositorioFicheros repositorioFicheros;
	private String resumen;
	/**
	 * Expected to hold a TipoComunicacion constant name. getSiguienteReintento resolves it with
	 * valueOf, so any other text means no retry time.
	 */
	private String tipo;
	@Column(name="tipo_entidad")
	private String tipoEntidad;
	private boolean urgente;
	/**
	 * Retry state starts as not pending with zero attempts. reintento selects the delay for the
	 * next attempt.
	 */
	private boolean pendiente = false;
	private int reintento = 0;

	public boolean isEnviada() {
		return enviada;
	}

	public void setEnviada(boolean enviada) {
		this.enviada = enviada;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getIdExterno() {
		return idExterno;
	}

	public void setIdExterno(String idExterno) {
		this.idExterno = idExterno;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getResumen() {
		return resumen;
	}

	public void setResumen(String resumen) {
		this.resumen = resumen;
	}

	public String getInformacion() {
		return informacion;
	}

	/**
	 * Returns null when the column is null, empty or cannot be parsed as a JSON object.
	 */
	public Map<String, String> getInformacionComoMapa() {
		return deserializar(getInformacion());
	}
	
	public void setInformacion(String informacion) {
		this.informacion = informacion;
	}

	/**
	 * Stores the map as JSON text, e.g. a=1 becomes {"a":"1"}. A serialization failure stores
	 * null.
	 */
	@Transient
	public void setInformacion(Map<String, String> informacion) {
		this.informacion = serializar(informacion);
	}

	public Calendar getFecha() {
		return fecha;
	}

	public void setFecha(Calendar fecha) {
		this.fecha = fecha;
	}

	public boolean isProcesada() {
		return procesada;
	}

	public void setProcesada(boolean procesada) {
		this.procesada = procesada;
	}

	public ProtocoloComunicacion getProtocoloComunicacion() {
		return protocoloComunicacion;
	}

	public void setProtocoloComunicacion(
			ProtocoloComunicacion protocoloComunicacion) {
		this.protocoloComunicacion = protocoloComunicacion;
	}

	public String getIdExternoGabinete() {
		return idExternoGabinete;
	}

	public void setIdExternoGabinete(String idExternoGabinete) {
		this.idExternoGabinete = idExternoGabinete;
	}

	public RepositorioFicheros getRepositorioFicheros() {
		return repositorioFicheros;
	}

	public void setRepositorioFicheros(RepositorioFicheros repositorioFicheros) {
		this.repositorioFicheros = repositorioFicheros;
	}

	public String getPathFicheroMensaje() {
		return pathFicheroMensaje;
	}

	public void setPathFicheroMensaje(String pathFicheroMensaje) {
		this.pathFicheroMensaje = pathFicheroMensaje;
	}

	public String getPathFicheroAdjuntos() {
		return pathFicheroAdjuntos;
	}

	public void setPathFicheroAdjuntos(String pathFicheroAdjuntos) {
		this.pathFicheroAdjuntos = pathFicheroAdjuntos;
	}
	
	public boolean isPendiente() {
		return pendiente;
	}

	public void setPendiente(boolean pendiente) {
		this.pendiente = pendiente;
	}

	public Calendar getFechaLimite() {
		return fechaLimite;
	}

	public void setFechaLimite(Calendar fechaLimite) {
		this.fechaLimite = fechaLimite;
	}

	public int getReintento() {
		return reintento;
	}

	public void setReintento(int reintento) {
		this.reintento = reintento;
	}

	public Long getIdEntidad() {
		return idEntidad;
	}

	public void setIdEntidad(Long idEntidad) {
		this.idEntidad = idEntidad;
	}

	public String getTipoEntidad() {
		return tipoEntidad;
	}

	public void setTipoEntidad(String tipoEntidad) {
		this.tipoEntidad = tipoEntidad;
	}

	public boolean isUrgente() {
		return urgente;
	}

	public void setUrgente(boolean urgente) {
		this.urgente = urgente;
	}

	/**
	 * Uses a new ObjectMapper on each call. A JsonProcessingException gives null rather than
	 * propagating.
	 */
	@Transient
	private static String serializar(Map<String, String> map) {
		String serializada;
		try {
			serializada = new ObjectMapper().writeValueAsString(map);
		} catch (JsonProcessingException e) {
			serializada = null;
		}
		return serializada;
	}
	
	/**
	 * Null and empty input return null before any parsing. Any IOException from Jackson, including
	 * malformed JSON or a top-level array, also gives null.
	 */
	@Transient
	@SuppressWarnings("unchecked")
	private static Map<String, String> deserializar(String serializada) {
		if(serializada == null || serializada.isEmpty()) {
			return null;
		}
		
		Map<String, String> map;
		try {
			map = new ObjectMapper().readValue(serializada, Map.class);
		} catch (IOException e) {
			map = null;
		}
		return map;
	}
	
	/**
	 * Only SOLISS communications get a retry time. It copies fecha and adds getMinutos(reintento +
	 * 1), so reintento 0 adds 5 minutes and reintento 2 adds 45. It returns null when the next
	 * attempt or the current time is past fechaLimite.
	 */
	@Transient
	public Calendar getSiguienteReintento() {
		Calendar siguienteReintento = null;
		
		try {
			// valueOf throws for a null or unknown tipo, and a null fecha throws when read. The
			// catch turns either case into no retry.
			if (ProtocoloComunicacion.SOLISS
					.equals(TipoComunicacion.valueOf(tipo).getProtocolo())) {
				// Works on a new Calendar, so adding minutes leaves the persisted fecha unchanged.
				siguienteReintento = Calendar.getInstance();
				siguienteReintento.setTimeInMillis(fecha.getTimeInMillis());

				// Plantear cuantos minutos hay que sumar al siguiente reintento
				siguienteReintento.add(Calendar.MINUTE,
						getMinutos(reintento + 1));
			}
		} catch (Throwable t) {
			siguienteReintento = null;
		}

		// Si se pasa la fecha límite no reintentamos
		if (siguienteReintento == null
				|| (siguienteReintento.compareTo(fechaLimite) > 0 || Calendar
						.getInstance().compareTo(fechaLimite) > 0))
			return null;

		return siguienteReintento;
	}
	
	/**
	 * Adds 5 * reintento once for each unit of reintento, so 3 gives 15 + 15 + 15 = 45. Zero or a
	 * negative value gives 0.
	 */
	@Transient
	private int getMinutos(int reintento) {
		int minutos = 0;
		
		// Resultado: 5 * reintento * reintento minutos
		for (int i = reintento; i > 0; i--)
			minutos = minutos + (5 * reintento);
		
		return minutos;
	}
}
