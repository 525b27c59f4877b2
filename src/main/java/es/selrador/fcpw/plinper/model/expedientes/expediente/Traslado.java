/*
 * Maps a JPA entity to the expedientes.traslado table, linking one Intervencion to a Gabinete that
 * carries out the transfer and a Gabinete that receives it. The access, closing, communication and
 * state values are stored as enum names. The copy constructor duplicates every field, including
 * the id, so the copy stands for the same database row. The remaining members are plain accessors
 * with no checks.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.entorno.sistemateleperitacion.ConfiguracionSistemaTeleperitacion;

import java.io.Serializable;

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

import org.hibernate.annotations.BatchSize;

/**
 * Hibernate may initialise up to 20 lazy proxies of this entity in one query rather than one query
 * each.
 */
@Entity
@Table(name = "traslado", schema = "expedientes")
@BatchSize(size = 20)
public class Traslado implements Serializable {

	/**
	 * Four constants exist, but valuesValidos offers only three of them and leaves out
	 * ADTVO_Y_RESP_Y_PERITO, so callers that build choices from it never see that value.
	 */
	public enum TipoCierre { 
		
		NO, PERITO, RESP_Y_PERITO, ADTVO_Y_RESP_Y_PERITO;
		
		/**
		 * Builds a new array on each call, so a caller that changes it does not affect later
		 * calls.
		 */
		public static TipoCierre[] valuesValidos() {
			return new TipoCierre[] { NO, PERITO, RESP_Y_PERITO };
		}
	}


	public enum TipoComunicacion { NO, CON_PERMISO, SIN_PERMISO }
	
	public enum TipoAcceso { VER, EDITAR }
	
	public enum Estado { PENDIENTE, ACEPTADO, RECHAZADO, FINALIZADO }
	
	/**
	 * Identificador.
	 */
	@Id @GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * The association is lazy, so the Intervencion is loaded only on first access, which needs an
	 * open session if the entity has been detached.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "intervencion")
	private Intervencion intervencion;

	/** Número de orden */
	private int orden;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "gabinete_realiza")
	private Gabinete gabineteRealiza;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "gabinete_recibe")
	private Gabinete gabineteRecibe;

	/**
	 * EnumType.STRING stores the constant's name, so renaming or removing a constant stops
	 * existing rows from loading, while reordering constants is harmless.
	 */
	@Column(name = "tipo_acceso")
	@Enumerated(EnumType.STRING)
	private TipoAcceso tipoAcceso;

	@Column(name = "tipo_cierre")
	@Enumerated(EnumType.STRING)
	private TipoCierre tipoCierre;

	@Column(name = "tipo_comunicacion")
	@Enumerated(EnumType.STRING)
	private TipoComunicacion tipoComunicacion;

	/**
	 * Observaciones confidenciales.
	 */
	@Column(name = "observaciones_confidencial")
	private String observacionesConfidencial;

	/**
	 * Estado del traslado.
	 */
	@Column(name = "estado")
	@Enumerated(EnumType.STRING)
	private Estado estado;
	
	/**
	 * Indica si el traslado ha sido liquidado o no.
	 */
	private boolean liquidado = false;
	
	/**
	 * Also lazy, so the teleperitacion configuration is read only when first used.
	 */
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "configuracion_teleperitacion_id")
	private ConfiguracionSistemaTeleperitacion configuracionTeleperitacion;

	public Traslado() {}

	/**
	 * Copies references rather than cloning them, so the Intervencion, both Gabinete objects and
	 * the configuration are shared with p. Because id is copied, merging the copy updates the
	 * original row instead of inserting a new one. A null p throws NullPointerException.
	 */
	public Traslado (Traslado p) {
		id = p.id;
		intervencion = p.intervencion;
		orden = p.orden;
		gabineteRealiza = p.gabineteRealiza;
		gabineteRecibe = p.gabineteRecibe;
		tipoAcceso = p.tipoAcceso;
		tipoCierre = p.tipoCierre;
		tipoComunicacion = p.tipoComunicacion;
		observacionesConfidencial = p.observacionesConfidencial;
		estado = p.estado;
		liquidado = p.liquidado;
		configuracionTeleperitacion = p.configuracionTeleperitacion;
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

	public int getOrden() {
		return orden;
	}

	public void setOrden(int orden) {
		this.orden = orden;
	}

	public Gabinete getGabineteRealiza() {
		return gabineteRealiza;
	}

	public void setGabineteRealiza(Gabinete gabineteRealiza) {
		this.gabineteRealiza = gabineteRealiza;
	}

	public Gabinete getGabineteRecibe() {
		return gabineteRecibe;
	}

	public void setGabineteRecibe(Gabinete gabineteRecibe) {
		this.gabineteRecibe = gabineteRecibe;
	}

	public TipoAcceso getTipoAcceso() {
		return tipoAcceso;
	}

	public void setTipoAcceso(TipoAcceso tipoAcceso) {
		this.tipoAcceso = tipoAcceso;
	}

	public TipoCierre getTipoCierre() {
		return tipoCierre;
	}

	public void setTipoCierre(TipoCierre tipoCierre) {
		this.tipoCierre = tipoCierre;
	}

	public TipoComunicacion getTipoComunicacion() {
		return tipoComunicacion;
	}

	public void setTipoComunicacion(TipoComunicacion tipoComunicacion) {
		this.tipoComunicacion = tipoComunicacion;
	}

	public String getObservacionesConfidencial() {
		return observacionesConfidencial;
	}

	public void setObservacionesConfidencial(String observacionesConfidencial) {
		this.observacionesConfidencial = observacionesConfidencial;
	}

	public Estado getEstado() {
		return estado;
	}

	public void setEstado(Estado estado) {
		this.estado = estado;
	}
	
	public boolean getLiquidado() {
		return this.liquidado;
	}

	public void setLiquidado(boolean liquidado) {
		this.liquidado = liquidado;
	}

	public ConfiguracionSistemaTeleperitacion getConfiguracionTeleperitacion() {
		return configuracionTeleperitacion;
	}

	public void setConfiguracionTeleperitacion(ConfiguracionSistemaTeleperitacion configuracionTeleperitacion) {
		this.configuracionTeleperitacion = configuracionTeleperitacion;
	}

}
