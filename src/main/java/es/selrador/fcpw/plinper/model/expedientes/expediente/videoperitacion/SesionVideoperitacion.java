/*
 * JPA entity for one session row in expedientes.sesion_videoperitacion. It holds state, provider,
 * external identifier, URL, timestamps, sender contact, duration, a Visita and a system
 * configuration. Beyond plain accessors it offers a copy constructor and two derived display
 * values: a shortened identifier, and a configuration name that falls back on the provider.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion;

import es.selrador.fcpw.plinper.model.entorno.sistemateleperitacion.ConfiguracionSistemaTeleperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;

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
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.apache.commons.lang.StringUtils;
import org.hibernate.annotations.BatchSize;

@Entity
@Table(name = "sesion_videoperitacion", schema = "expedientes")
@BatchSize(size = 20)
@SuppressWarnings("serial")
public class SesionVideoperitacion {

	/**
	 * Stored as the constant name, so renaming an EstadoVideoperitacion constant stops existing
	 * rows from mapping.
	 */
	@Enumerated(EnumType.STRING)
	private EstadoVideoperitacion estado;
	
	@Enumerated(EnumType.STRING)
	private ProveedorTeleperitacion provedor;

	@Column(name = "identificador_videoperitacion")
	private String identificadorVideoperitacion;

	@Column(name = "url")
	private String url;

	@Column(name = "fecha_creacion")
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fechaCreacion;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "fecha_finalizacion")
	private Calendar fechaFinalizacion;

	@Column(name = "telefono_emisor")
	private String telefonoEmisor;

	@Column(name = "email_emisor")
	private String emailEmisor;

	@OneToOne
	@JoinColumn(name = "visita_id")
	private Visita visita;

	/**
	 * Generated by the database on insert (IDENTITY), so it is null until the entity is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Primitive int, so an unset duration reads as 0 rather than null.
	 */
	@Column(name = "duracion")
	private int duracion;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "sistema_teleperitacion_configuracion_id")
	private ConfiguracionSistemaTeleperitacion configuracionSistemaTeleperitacion;

	/**
	 * Starts with an empty configuration instead of null, so the name lookup below takes its
	 * configuration branch until a setter replaces it.
	 */
	public SesionVideoperitacion() {
		configuracionSistemaTeleperitacion = new ConfiguracionSistemaTeleperitacion();
	}

	/**
	 * Copies every field, id included, by reference: the Calendar, Visita and configuration
	 * objects are shared with the source, so changing one shows in both.
	 */
	public SesionVideoperitacion(SesionVideoperitacion sesion) {
		this.id = sesion.id;
		this.estado = sesion.estado;
		this.provedor = sesion.provedor;
		this.identificadorVideoperitacion = sesion.identificadorVideoperitacion;
		this.url = sesion.url;
		this.fechaCreacion = sesion.fechaCreacion;
		this.fechaFinalizacion = sesion.fechaFinalizacion;
		this.telefonoEmisor = sesion.telefonoEmisor;
		this.emailEmisor = sesion.emailEmisor;
		this.visita = sesion.visita;
		this.duracion = sesion.duracion;
		this.configuracionSistemaTeleperitacion = sesion.configuracionSistemaTeleperitacion;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public EstadoVideoperitacion getEstado() {
		return estado;
	}

	public void setEstado(EstadoVideoperitacion estado) {
		this.estado = estado;
	}

	public ProveedorTeleperitacion getProvedor() {
		return provedor;
	}

	public void setProvedor(ProveedorTeleperitacion provedor) {
		this.provedor = provedor;
	}

	public String getIdentificadorVideoperitacion() {
		return identificadorVideoperitacion;
	}

	public void setIdentificadorVideoperitacion(String identificadorVideoperitacion) {
		this.identificadorVideoperitacion = identificadorVideoperitacion;
	}
	
	/**
	 * Null stays null; otherwise commons-lang abbreviate caps the text at 10 characters, e.g. a
	 * 12-character identifier becomes its first 7 characters plus "...", while 10 or fewer pass
	 * unchanged.
	 */
	public String getIdentificadorVideoperitacionAbreviado() {
		if (identificadorVideoperitacion != null) {
			return StringUtils.abbreviate(identificadorVideoperitacion, 10);
		}
		else {
			return null;
		}
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Calendar getFechaCreacion() {
		return fechaCreacion;
	}

	public void setFechaCreacion(Calendar fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}

	public String getTelefonoEmisor() {
		return telefonoEmisor;
	}

	public void setTelefonoEmisor(String telefonoEmisor) {
		this.telefonoEmisor = telefonoEmisor;
	}

	public String getEmailEmisor() {
		return emailEmisor;
	}

	public void setEmailEmisor(String emailEmisor) {
		this.emailEmisor = emailEmisor;
	}

	public Visita getVisita() {
		return visita;
	}

	public void setVisita(Visita visita) {
		this.visita = visita;
	}

	public int getDuracion() {
		return duracion;
	}

	public void setDuracion(int duracion) {
		this.duracion = duracion;
	}

	public ConfiguracionSistemaTeleperitacion getConfiguracionSistemaTeleperitacion() {
		return configuracionSistemaTeleperitacion;
	}
	
	public void setConfiguracionSistemaTeleperitacion(ConfiguracionSistemaTeleperitacion configuracionSistemaTeleperitacion) {
		this.configuracionSistemaTeleperitacion = configuracionSistemaTeleperitacion;
	}

	/**
	 * A linked configuration wins: its name, plus " (Baja)" when isBaja is true. Only with a null
	 * configuration does the provider decide: BDEO and VPCONNECT get fixed labels, while UBIQUOS
	 * or a null provider give "-".
	 */
	public String getNombreConfiguracionSistemaTeleperitacion() {
		String nombre;
		
		if (configuracionSistemaTeleperitacion != null) {
			nombre = configuracionSistemaTeleperitacion.getNombre() + (configuracionSistemaTeleperitacion.isBaja() ? " (Baja)" : "");
		}
		else {
			if (provedor == ProveedorTeleperitacion.BDEO) {
				nombre = "APCAS DATA BDEO";
			}
			else {
				if (provedor == ProveedorTeleperitacion.VPCONNECT) {
					nombre = "APCAS DATA VPCONNECT";
				}
				else {
					nombre = "-";
				}
			}
		}
		
		return nombre;
	}

	public enum EstadoVideoperitacion {
		ABIERTA, CANCELADA, FINALIZADA, FINALIZADA_ELIMINADA;
	}

}
