/*
 * JPA entity for one intervention inside an Expediente, mapped to table expedientes.intervencion.
 * It is mostly persistent state: lazy links to the current state and its history, transfers,
 * assigned experts, visits, notifications, progress entries, documents, valuations, and a
 * self-reference for extensions. Four groups of milestone (hito) control columns store a deadline,
 * value, units and compliance flag. The @Transient getters derive answers from those links, for
 * example the line of business, the responsible expert, and the closing dates, by combining the
 * current estado with historicoEstados. Nested enums name the kinds of change recorded in
 * ultimoCambio and group them into families.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import com.fasterxml.jackson.annotation.JsonIgnore;

import es.selrador.fcpw.plinper.controller.expedientes.intervencion.json.IntervencionBasicaJson;
import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.hito.DetalleHito;
import es.selrador.fcpw.plinper.model.entorno.hito.Hito;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.SeguimientoReparacion;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;
import es.selrador.fcpw.plinper.util.model.EntidadBasica;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "intervencion", schema = "expedientes")
@BatchSize(size = 15)
public class Intervencion implements Serializable, EntidadBasica, IntervencionBasicaJson {

	public static final int MAX_AMPLIACIONES_INTERVENCION = 9;

	/**
	 * The database assigns the id on insert, so a new instance has a null id until it is
	 * persisted.
	 */
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Id
	private Long id;

	/**
	 * Loaded lazily. getRamoObjeto, getPeritaRiesgoAsegurado and getPeritosTraslados dereference
	 * it without a null check, so it must be set, and loadable, when they run.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "expediente_id")
	private Expediente expediente;

	/**
	 * Stored as the constant's name. getPeritaRiesgoAsegurado calls tipo.getObjetoPerita(), so
	 * tipo must be non-null there.
	 */
	@Enumerated(EnumType.STRING)
	private TipoIntervencion tipo;

	@Column(name = "codigo_intervencion")
	private String codigoIntervencion;

	@Column(name = "fecha_apertura")
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fechaApertura;

	/**
	 * The current state, held through its own foreign key apart from the history list. The four
	 * closing-date getters dereference it without a null check.
	 */
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "estado_actual_id")
	private EstadoIntervencion estado;

	/**
	 * The inverse side of EstadoIntervencion.intervencion, loaded newest-first by fecha. The
	 * getUltimaFecha* methods read only its first element, and getPrimeraFechaCerrada reverses a
	 * copy to scan oldest-first.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "intervencion")
	@OrderBy("fecha DESC")
	@BatchSize(size = 20)
	private List<EstadoIntervencion> historicoEstados;

	/**
	 * Loaded in ascending orden. isAnterior depends on this order to decide which gabinete handled
	 * the intervention first.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "intervencion")
	@OrderBy("orden ASC")
	@BatchSize(size = 20)
	private List<Traslado> traslados;

	@Column(name = "fecha_encargo")
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fechaEncargo;

	@Column(name = "hay_hora_encargo")
	private boolean hayHoraEncargo;

	@Column(name = "codigo_encargo")
	private String codigoEncargo;

	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "foto_destacada_id")
	@BatchSize(size = 20)
	private Fotografia fotoDestacada;

	private boolean notificado;

	@Column(name = "fecha_primer_contacto")
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fechaPrimerContacto;

	private boolean hayHoraPrimerContacto;

	/**
	 * The inverse side of the association on IntervencionPerito. getResponsable and
	 * getPeritoResponsable return the perito of the first entry flagged as responsible.
	 */
	@ManyToMany(mappedBy = "intervencion")
	@OrderBy("responsable DESC")
	@BatchSize(size = 20)
	private List<IntervencionPerito> peritosAsignados;

	// indica el lugar o bien siniestrado
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "riesgo_id")
	private Riesgo riesgo;

	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "val_autos_id")
	@BatchSize(size = 20)
	private ValoracionAutos valoracionAutos;

	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "val_diversos_id")
	@BatchSize(size = 20)
	private ValoracionDiversos valoracionDiversos;

	/**
	 * Points to the intervention this one extends. It is null for an intervention that extends
	 * nothing.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ampliacion_de_id")
	private Intervencion ampliacionDe;

	/**
	 * The inverse of ampliacionDe: the interventions that name this one as their source.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "ampliacionDe")
	@BatchSize(size = 20)
	private List<Intervencion> ampliaciones;

	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "seg_rep_autos_id")
	private SeguimientoReparacion seguimientoReparacion;

	/**
	 * Persisted as a one-to-many with cascade ALL, but exposed as a single value. The getter
	 * returns the first element, and the setter replaces the list with one holding at most one
	 * element.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY, mappedBy = "intervencion")
	@Fetch(FetchMode.SELECT)
	@BatchSize(size = 30)
	private List<OtrasIntervenciones> otrasIntervenciones = new ArrayList<OtrasIntervenciones>(1);

	/**
	 * Loaded newest-first by fecha, which is why getUltimaVisita takes index 0.
	 */
	@OneToMany(mappedBy = "intervencion")
	@OrderBy("fecha DESC")
	@BatchSize(size = 20)
	private List<Visita> visitas;

	@OneToMany(mappedBy = "intervencion")
	@OrderBy("fechaSolicitud DESC")
	@BatchSize(size = 20)
	private List<Notificacion> notificaciones;

	/**
	 * Loaded newest-first by fecha. getUltimoAvance still compares dates, so it does not depend on
	 * this order.
	 */
	@OneToMany(mappedBy = "intervencion")
	@OrderBy("fecha DESC")
	@BatchSize(size = 20)
	private List<Avance> avances;

	@OneToMany(mappedBy = "intervencion")
	@OrderBy("fechaSubida DESC")
	@BatchSize(size = 20)
	private List<DocumentoIntervencion> documentos;

	private String observaciones;

	@Column(name = "protocolo_comunicacion")
	@Enumerated(EnumType.STRING)
	private ProtocoloComunicacion protocoloComunicacion;

	@Column(name = "id_externo")
	private String idExterno;

	@Column(name = "usa_ws")
	private boolean usaWs;

	/**
	 * The last change is stored by CambioWS constant name, and fechaUltimoCambio records when it
	 * happened.
	 */
	@Column(name = "ultimo_cambio")
	@Enumerated(EnumType.STRING)
	private CambioWS ultimoCambio;

	@Column(name = "fecha_ultimo_cambio")
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fechaUltimoCambio;

	/**
	 * Nullable in the database. getLiquidada maps null to false.
	 */
	private Boolean liquidada;

	@OneToOne
	@JoinColumn(name = "hito_id")
	@BatchSize(size = 10)
	private Hito hitoAplicado;

	/**
	 * Start of the milestone control columns. Each milestone (first contact, first visit, time
	 * between progress entries, closing) has a limit date, a value, units and a compliance flag.
	 * The matching isHayHito* method reports a milestone as present whenever its units column is
	 * set.
	 */
	@Column(name = "hito_limite_primer_contacto")
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar hitoLimitePrimerContacto;

	@Column(name = "hito_valor_primer_contacto")
	private BigDecimal hitoValorPrimerContacto;

	@Column(name = "hito_cumple_primer_contacto")
	private Boolean hitoCumplePrimerContacto;
	
	@Column(name = "hito_unidades_primer_contacto")
	@Enumerated(EnumType.STRING)
	private Hito.Unidades hitoUnidadesPrimerContacto;

	@Column(name = "hito_fecha_primera_visita")
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar hitoFechaPrimeraVisita;

	@Column(name = "hito_limite_primera_visita")
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar hitoLimitePrimeraVisita;

	@Column(name = "hito_cumple_primera_visita")
	private Boolean hitoCumplePrimeraVisita;

	@Column(name = "hito_valor_primera_visita")
	private BigDecimal hitoValorPrimeraVisita;

	@Column(name = "hito_unidades_primera_visita")
	@Enumerated(EnumType.STRING)
	private Hito.Unidades hitoUnidadesPrimeraVisita;

	@Column(name = "hito_fecha_avance_ultimo")
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar hitoFechaUltimoAvance;

	@Column(name = "hito_cumple_tpo_avances")
	private Boolean hitoCumpleTiempoEntreAvances;

	@Column(name = "hito_limite_avance_proximo")
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar hitoLimiteProximoAvance;

	@Column(name = "hito_valor_tpo_avances")
	private BigDecimal hitoValorTiempoEntreAvances;

	@Column(name = "hito_unidades_tpo_avances")
	@Enumerated(EnumType.STRING)
	private Hito.Unidades hitoUnidadesTiempoEntreAvances;

	@Column(name = "hito_limite_cierre")
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar hitoLimiteCierre;

	@Column(name = "hito_valor_cierre")
	private BigDecimal hitoValorCierre;

	@Column(name = "hito_unidades_cierre")
	@Enumerated(EnumType.STRING)
	private Hito.Unidades hitoUnidadesCierre;

	@Column(name = "hito_tipo_cierre")
	@Enumerated(EnumType.STRING)
	private DetalleHito.TipoEventoHito hitoTipoCierre;

	@Column(name = "hito_cumple_limite_cierre")
	private Boolean hitoCumpleLimiteCierre;

	@Column(name = "observaciones_confidencial")
	private String observacionesConfidencial;

	public Intervencion() {

		hayHoraPrimerContacto = false;

	}

	/**
	 * Shallow copy. Every list field except otrasIntervenciones is assigned by reference, so the
	 * copy and fuente share the same list instances and the same id. otrasIntervenciones goes
	 * through the setter, which wraps fuente's first element in a new one-element list (empty if
	 * fuente has none).
	 */
	public Intervencion(Intervencion fuente) {

		this.id = fuente.id;
		this.expediente = fuente.expediente;
		this.tipo = fuente.tipo;
		this.codigoIntervencion = fuente.codigoIntervencion;
		this.fechaApertura = fuente.fechaApertura;
		this.estado = fuente.estado;
		this.historicoEstados = fuente.historicoEstados;
		this.fechaEncargo = fuente.fechaEncargo;
		this.hayHoraEncargo = fuente.hayHoraEncargo;
		this.codigoEncargo = fuente.codigoEncargo;
		this.fotoDestacada = fuente.fotoDestacada;
		this.notificado = fuente.notificado;
		this.fechaPrimerContacto = fuente.fechaPrimerContacto;
		this.hayHoraPrimerContacto = fuente.hayHoraPrimerContacto;
		this.peritosAsignados = fuente.peritosAsignados;
		this.traslados = fuente.traslados;
		this.riesgo = fuente.riesgo;
		this.valoracionAutos = fuente.valoracionAutos;
		this.valoracionDiversos = fuente.valoracionDiversos;
		this.ampliacionDe = fuente.ampliacionDe;
		this.ampliaciones = fuente.ampliaciones;
		this.seguimientoReparacion = fuente.seguimientoReparacion;
		this.setOtrasIntervenciones(fuente.getOtrasIntervenciones());
		this.visitas = fuente.visitas;
		this.notificaciones = fuente.notificaciones;
		this.avances = fuente.avances;
		this.documentos = fuente.documentos;
		this.observaciones = fuente.observaciones;
		this.protocoloComunicacion = fuente.protocoloComunicacion;
		this.idExterno = fuente.idExterno;
		this.usaWs = fuente.usaWs;
		this.ultimoCambio = fuente.ultimoCambio;
		this.fechaUltimoCambio = fuente.fechaUltimoCambio;
		this.liquidada = fuente.liquidada;
		this.hitoAplicado = fuente.hitoAplicado;
		this.hitoLimitePrimerContacto = fuente.hitoLimitePrimerContacto;
		this.hitoValorPrimerContacto = fuente.hitoValorPrimerContacto;
		this.hitoCumplePrimerContacto = fuente.hitoCumplePrimerContacto;
		this.hitoUnidadesPrimerContacto = fuente.hitoUnidadesPrimerContacto;
		this.hitoFechaPrimeraVisita = fuente.hitoFechaPrimeraVisita;
		this.hitoLimitePrimeraVisita = fuente.hitoLimitePrimeraVisita;
		this.hitoCumplePrimeraVisita = fuente.hitoCumplePrimeraVisita;
		this.hitoValorPrimeraVisita = fuente.hitoValorPrimeraVisita;
		this.hitoUnidadesPrimeraVisita = fuente.hitoUnidadesPrimeraVisita;
		this.hitoFechaUltimoAvance = fuente.hitoFechaUltimoAvance;
		this.hitoCumpleTiempoEntreAvances = fuente.hitoCumpleTiempoEntreAvances;
		this.hitoLimiteProximoAvance = fuente.hitoLimiteProximoAvance;
		this.hitoValorTiempoEntreAvances = fuente.hitoValorTiempoEntreAvances;
		this.hitoUnidadesTiempoEntreAvances = fuente.hitoUnidadesTiempoEntreAvances;
		this.hitoLimiteCierre = fuente.hitoLimiteCierre;
		this.hitoValorCierre = fuente.hitoValorCierre;
		this.hitoUnidadesCierre = fuente.hitoUnidadesCierre;
		this.hitoTipoCierre = fuente.hitoTipoCierre;
		this.hitoCumpleLimiteCierre = fuente.hitoCumpleLimiteCierre;

		this.observacionesConfidencial = fuente.observacionesConfidencial;

	}

	/**
	 * Builds an instance carrying only the id, with every other field left at its default.
	 */
	public Intervencion(Long id) {
		this.id = id;
	}

	public Boolean getHitoCumplePrimerContacto() {
		return hitoCumplePrimerContacto;
	}

	public void setHitoCumplePrimerContacto(Boolean hitoCumplePrimerContacto) {
		this.hitoCumplePrimerContacto = hitoCumplePrimerContacto;
	}

	public Boolean getHitoCumplePrimeraVisita() {
		return hitoCumplePrimeraVisita;
	}

	public void setHitoCumplePrimeraVisita(Boolean hitoCumplePrimeraVisita) {
		this.hitoCumplePrimeraVisita = hitoCumplePrimeraVisita;
	}

	/**
	 * Derives the line of business from the risk when one exists.
	 */
	@Transient
	public Expediente.Ramo getRamoObjeto() {

		// When riesgo is present, AUTO maps to AUTOS and CONSTRUCCION maps to DIVERSOS. Any other
		// tipo falls out of the switch and reaches the final return null. With no riesgo, the
		// expediente's own ramo is returned.
		if (riesgo != null) {
			switch (riesgo.getTipo()) {
			case AUTO:
				return Expediente.Ramo.AUTOS;
			case CONSTRUCCION:
				return Expediente.Ramo.DIVERSOS;
			}
		} else {
			return expediente.getRamo();
		}
		return null;
	}

	@Transient
	public Personal getResponsable() {

		// Returns the first assigned expert flagged as responsible. It returns null when the list
		// is null, empty, or has no responsible entry.
		if (peritosAsignados != null) {
			for (IntervencionPerito ip : peritosAsignados) {
				if (ip.isResponsable())
					return ip.getPerito();
			}
		}
		return null;
	}

	@Transient
	@JsonIgnore
	public Personal getPeritoCierreResponsable() {

		// Returns the expert who closed only when the current estado's cierreResponsable equals
		// CERRADO. A null estado or any other value gives null.
		if (getEstado() != null && EstadoIntervencion.EstadoCierre.CERRADO.equals(getEstado().getCierreResponsable()))
			return getEstado().getResponsableCerro();

		return null;

	}

	@Transient
	public Taller getTieneTaller() {
		// An AUDITORIA_TALLER intervention takes its workshop from the single OtrasIntervenciones
		// entry. Every other case, and an auditoria with no entry, uses the risk's workshop, or
		// null without a risk.
		if (TipoIntervencion.AUDITORIA_TALLER == tipo && getOtrasIntervenciones() != null)
			return getOtrasIntervenciones().getTaller();

		return riesgo != null ? riesgo.getTaller() : null;

	}

	@Transient
	public boolean getTieneDireccion() {

		// True when the risk has a direccion or a localizacion whose getCubierta() is true. Either
		// one is enough, because the second test is OR-ed into the first. No risk gives false.
		if (riesgo != null) {
			boolean direccion = riesgo.getDireccion() != null && riesgo.getDireccion().getCubierta();
			direccion |= riesgo.getLocalizacion() != null && riesgo.getLocalizacion().getCubierta();

			return direccion;
		}
		return false;
	}

	/**
	 * Devuelve null si en la intervencion el objeto a perita es otra cosa
	 */
	@Transient
	public Boolean getPeritaRiesgoAsegurado() {

		// esAsegurado is true only when the expediente has an asegurado and the risk's implicado
		// has that same id. For example, asegurado 7 with implicado 7 gives true, and implicado 8
		// or a missing implicado gives false. The result is returned only when tipo's objetoPerita
		// is RIESGO.
		Long asegurado = getExpediente().getAsegurado() != null ? getExpediente().getAsegurado().getId() : null;

		Boolean esAsegurado = (asegurado != null && getRiesgo() != null && getRiesgo().getImplicado() != null && getRiesgo().getImplicado().getId().equals(asegurado));
		if (TipoIntervencion.ObjetoPerita.RIESGO == tipo.getObjetoPerita()) {
			return esAsegurado;
		} else {
			return null;
		}
	}

	@Transient
	public boolean getPeritaLugar() {
		// True only for the two tipo values COMPROBACION_LUGAR and CROQUIS.
		return (TipoIntervencion.COMPROBACION_LUGAR == tipo || TipoIntervencion.CROQUIS == tipo);
	}

	@Transient
	public Avance getUltimoAvance() {

		// Null or empty avances give null. Otherwise it starts from element 0 and replaces it only
		// with a strictly later fecha, so among equal dates the earliest entry in list order wins.
		if (avances != null && avances.size() > 0) {
			Avance ultimo = avances.get(0);
			for (Avance a : getAvances()) {
				if (a.getFecha().compareTo(ultimo.getFecha()) > 0)
					ultimo = a;
			}
			return ultimo;
		}

		return null;
	}

	@Transient
	public void clearCamposControlHitos() {
		// Nulls all nineteen milestone control columns, after which all four isHayHito* methods
		// return false. hitoAplicado is left as it is.
		hitoLimitePrimerContacto = null;
		hitoValorPrimerContacto = null;
		hitoUnidadesPrimerContacto = null;
		hitoCumplePrimerContacto = null;
		hitoFechaPrimeraVisita = null;
		hitoLimitePrimeraVisita = null;
		hitoValorPrimeraVisita = null;
		hitoUnidadesPrimeraVisita = null;
		hitoCumplePrimeraVisita = null;
		hitoFechaUltimoAvance = null;
		hitoCumpleTiempoEntreAvances = null;
		hitoLimiteProximoAvance = null;
		hitoValorTiempoEntreAvances = null;
		hitoUnidadesTiempoEntreAvances = null;
		hitoLimiteCierre = null;
		hitoCumpleLimiteCierre = null;
		hitoValorCierre = null;
		hitoUnidadesCierre = null;
		hitoTipoCierre = null;
	}

	@Transient
	public boolean isHayHitoPrimerContacto() {
		// Presence is judged only by the units column. A milestone with a limit or value but null
		// units counts as absent.
		return hitoUnidadesPrimerContacto != null;
	}

	@Transient
	public boolean isHayHitoPrimeraVisita() {
		return hitoUnidadesPrimeraVisita != null;
	}

	@Transient
	public boolean isHayHitoTiempoEntreAvances() {
		return hitoUnidadesTiempoEntreAvances != null;
	}

	@Transient
	public boolean isHayHitoCierre() {
		return hitoUnidadesCierre != null;
	}

	// Solo se compara con el estado más reciente del histórico
	@Transient
	public Calendar getUltimaFechaCierreResponsable() {
		// Starts from the current estado's fechaCierrePerito and checks only the first history
		// entry, which is the newest when loaded by mapping. Both estado and historicoEstados must
		// be non-null. The result is replaced only if that entry is PENDIENTE_CIERRE_RESPONSABLE,
		// both dates are set, and the entry's date is later. For example, current 10 March with
		// history head 12 March gives 12 March, and history head 8 March keeps 10 March.
		EstadoIntervencion ultimo = getEstado();
		Calendar ret = ultimo.getFechaCierrePerito();
		Iterator<EstadoIntervencion> it = getHistoricoEstados().iterator();
		if (it.hasNext()) {
			EstadoIntervencion ant = it.next();
			if (ant.getFechaCierrePerito() != null && 
				ant.getEstado() == EstadoIntervencion.Estado.PENDIENTE_CIERRE_RESPONSABLE &&
				ultimo.getFechaCierrePerito() != null &&
				ant.getFechaCierrePerito().compareTo(ultimo.getFechaCierrePerito()) > 0) {
				
				ret = ant.getFechaCierrePerito();
			}
		}
		
		return ret;
	}

	
	@Transient
	public Calendar getUltimaFechaCierreAdministrativo() {
		// The same rule as getUltimaFechaCierreResponsable, applied to fechaCierreResponsable,
		// with the history head required to be PENDIENTE_CIERRE_ADMINISTRATIVO. If the current
		// date is null, null is returned whatever the history holds.
		EstadoIntervencion ultimo = getEstado();
		Calendar ret = ultimo.getFechaCierreResponsable();
		Iterator<EstadoIntervencion> it = getHistoricoEstados().iterator();
		if (it.hasNext()) {
			EstadoIntervencion ant = it.next();
			if (ant.getFechaCierreResponsable() != null && 
				ant.getEstado() == EstadoIntervencion.Estado.PENDIENTE_CIERRE_ADMINISTRATIVO &&
				ultimo.getFechaCierreResponsable() != null &&
				ant.getFechaCierreResponsable().compareTo(ultimo.getFechaCierreResponsable()) > 0) {
				
				ret = ant.getFechaCierreResponsable();
			}
		}
		
		return ret;
	}
	
	
	@Transient
	public Calendar getPrimeraFechaCerrada() {
		
		// Reverses a copy so the mapped collection itself is never reordered. With the
		// newest-first mapping, the scan then runs oldest-first. It returns the administrative
		// closing date of the first CERRADA entry that has one, but only when the current estado
		// also has such a date; otherwise the current estado's date is kept. For example, history
		// [cerrada 5 May, other, cerrada 1 Feb] gives 1 Feb.
		EstadoIntervencion ultimo = getEstado();
		List<EstadoIntervencion> listaOrdenada = new ArrayList<EstadoIntervencion>(getHistoricoEstados());
		Collections.reverse(listaOrdenada);
		Calendar ret = ultimo.getFechaCierreAdministrativo();
		for (EstadoIntervencion ant : listaOrdenada) {
			if (ant.getFechaCierreAdministrativo() != null && 
				ant.getEstado() == EstadoIntervencion.Estado.CERRADA &&
				ultimo.getFechaCierreAdministrativo() != null) {
				
				ret = ant.getFechaCierreAdministrativo();
				break;
			}
		}
		
		return ret;
	}

	
	
	@Transient
	public Calendar getUltimaFechaCerrada() {
		// Same pattern as the other getUltimaFecha* methods, using fechaCierreAdministrativo and
		// requiring the newest history entry to be CERRADA with a later date than the current
		// estado's.
		EstadoIntervencion ultimo = getEstado();
		Calendar ret = ultimo.getFechaCierreAdministrativo();
		Iterator<EstadoIntervencion> it = getHistoricoEstados().iterator();
		if (it.hasNext()) {
			EstadoIntervencion ant = it.next();
			if (ant.getFechaCierreAdministrativo() != null && 
				ant.getEstado() == EstadoIntervencion.Estado.CERRADA &&
				ultimo.getFechaCierreAdministrativo() != null &&
				ant.getFechaCierreAdministrativo().compareTo(ultimo.getFechaCierreAdministrativo()) > 0) {
				
				ret = ant.getFechaCierreAdministrativo();
			}
		}
		
		return ret;
	}
	

	@Transient
	public int getNumeroCerradas() {
		// Counts the CERRADA entries in the whole history, so it needs historicoEstados to be
		// non-null. The current estado is counted only if it also appears in that list.
		int nro = 0;
		for (EstadoIntervencion ant : getHistoricoEstados()) {
			if (ant.getEstado() == EstadoIntervencion.Estado.CERRADA)
				nro++;
		}
		
		return nro;
	}

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Expediente getExpediente() {
		return expediente;
	}

	public void setExpediente(Expediente expediente) {
		this.expediente = expediente;
	}

	@Override
	public TipoIntervencion getTipo() {
		return tipo;
	}

	public void setTipo(TipoIntervencion tipo) {
		this.tipo = tipo;
	}

	public Calendar getFechaEncargo() {
		return fechaEncargo;
	}

	public void setFechaEncargo(Calendar fechaEncargo) {
		this.fechaEncargo = fechaEncargo;
	}

	@Override
	public String getCodigoEncargo() {
		return codigoEncargo;
	}

	public void setCodigoEncargo(String codigoEncargo) {
		this.codigoEncargo = codigoEncargo;
	}

	public Fotografia getFotoDestacada() {
		return fotoDestacada;
	}

	public void setFotoDestacada(Fotografia fotoDestacada) {
		this.fotoDestacada = fotoDestacada;
	}

	public Riesgo getRiesgo() {
		return riesgo;
	}

	public void setRiesgo(Riesgo riesgo) {
		this.riesgo = riesgo;
	}

	public ValoracionAutos getValoracionAutos() {
		return valoracionAutos;
	}

	public void setValoracionAutos(ValoracionAutos valoracionAutos) {
		this.valoracionAutos = valoracionAutos;
	}

	public ValoracionDiversos getValoracionDiversos() {
		return valoracionDiversos;
	}

	public void setValoracionDiversos(ValoracionDiversos valoracionDiversos) {
		this.valoracionDiversos = valoracionDiversos;
	}

	public boolean getNotificado() {
		return notificado;
	}

	public void setNotificado(boolean notificado) {
		this.notificado = notificado;
	}

	public OtrasIntervenciones getOtrasIntervenciones() {
		// Returns the first element of the backing list, or null when the list is null or empty.
		return otrasIntervenciones != null && !otrasIntervenciones.isEmpty() ? otrasIntervenciones.iterator().next() : null;
	}

	public void setOtrasIntervenciones(OtrasIntervenciones otrasIntervenciones) {
		// Always installs a fresh list instance. A null argument leaves it empty, so the getter
		// then returns null.
		List<OtrasIntervenciones> lstOtrasIntervenciones = new ArrayList<OtrasIntervenciones>(1);
		if (otrasIntervenciones != null) {
			lstOtrasIntervenciones.add(otrasIntervenciones);
		}

		this.otrasIntervenciones = lstOtrasIntervenciones;
	}

	public List<Visita> getVisitas() {
		return visitas;
	}

	public void setVisitas(List<Visita> visitas) {
		this.visitas = visitas;
	}

	public List<EstadoIntervencion> getHistoricoEstados() {
		return historicoEstados;
	}

	public void setHistoricoEstados(List<EstadoIntervencion> historicoEstados) {
		this.historicoEstados = historicoEstados;
	}

	public Calendar getFechaApertura() {
		return fechaApertura;
	}

	public void setFechaApertura(Calendar fechaApertura) {
		this.fechaApertura = fechaApertura;
	}

	public List<Notificacion> getNotificaciones() {
		return notificaciones;
	}

	public void setNotificaciones(List<Notificacion> notificaciones) {
		this.notificaciones = notificaciones;
	}

	public SeguimientoReparacion getSeguimientoReparacion() {
		return seguimientoReparacion;
	}

	public void setSeguimientoReparacion(SeguimientoReparacion seguimientoReparacion) {
		this.seguimientoReparacion = seguimientoReparacion;
	}

	public List<DocumentoIntervencion> getDocumentos() {
		return documentos;
	}

	public void setDocumentos(List<DocumentoIntervencion> documentos) {
		this.documentos = documentos;
	}

	public Intervencion getAmpliacionDe() {
		return ampliacionDe;
	}

	public void setAmpliacionDe(Intervencion ampliacionDe) {
		this.ampliacionDe = ampliacionDe;
	}

	@Override
	public String getCodigoIntervencion() {
		return codigoIntervencion;
	}

	public void setCodigoIntervencion(String codigoIntervencion) {
		this.codigoIntervencion = codigoIntervencion;
	}

	public List<Intervencion> getAmpliaciones() {
		return ampliaciones;
	}

	public void setAmpliaciones(List<Intervencion> ampliaciones) {
		this.ampliaciones = ampliaciones;
	}

	public List<Traslado> getTraslados() {
		return traslados;
	}

	public void setTraslados(List<Traslado> traslados) {
		this.traslados = traslados;
	}

	public List<Avance> getAvances() {
		return avances;
	}

	public void setAvances(List<Avance> avances) {
		this.avances = avances;
	}

	public EstadoIntervencion getEstado() {
		return estado;
	}

	public void setEstado(EstadoIntervencion estado) {
		this.estado = estado;
	}

	public Calendar getFechaPrimerContacto() {
		return fechaPrimerContacto;
	}

	public void setFechaPrimerContacto(Calendar fechaPrimerContacto) {
		this.fechaPrimerContacto = fechaPrimerContacto;
	}

	public List<IntervencionPerito> getPeritosAsignados() {
		return peritosAsignados;
	}

	public void setPeritosAsignados(List<IntervencionPerito> peritosAsignados) {
		this.peritosAsignados = peritosAsignados;
	}

	public String getObservaciones() {
		return observaciones;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}

	public Calendar getHitoLimitePrimerContacto() {
		return hitoLimitePrimerContacto;
	}

	public void setHitoLimitePrimerContacto(Calendar hitoLimitePrimerContacto) {
		this.hitoLimitePrimerContacto = hitoLimitePrimerContacto;
	}

	public BigDecimal getHitoValorPrimerContacto() {
		return hitoValorPrimerContacto;
	}

	public void setHitoValorPrimerContacto(BigDecimal hitoValorPrimerContacto) {
		this.hitoValorPrimerContacto = hitoValorPrimerContacto;
	}

	public Hito.Unidades getHitoUnidadesPrimerContacto() {
		return hitoUnidadesPrimerContacto;
	}

	public void setHitoUnidadesPrimerContacto(Hito.Unidades hitoUnidadesPrimerContacto) {
		this.hitoUnidadesPrimerContacto = hitoUnidadesPrimerContacto;
	}

	public Calendar getHitoFechaPrimeraVisita() {
		return hitoFechaPrimeraVisita;
	}

	public void setHitoFechaPrimeraVisita(Calendar hitoFechaPrimeraVisita) {
		this.hitoFechaPrimeraVisita = hitoFechaPrimeraVisita;
	}

	public Calendar getHitoLimitePrimeraVisita() {
		return hitoLimitePrimeraVisita;
	}

	public void setHitoLimitePrimeraVisita(Calendar hitoLimitePrimeraVisita) {
		this.hitoLimitePrimeraVisita = hitoLimitePrimeraVisita;
	}

	public BigDecimal getHitoValorPrimeraVisita() {
		return hitoValorPrimeraVisita;
	}

	public void setHitoValorPrimeraVisita(BigDecimal hitoValorPrimeraVisita) {
		this.hitoValorPrimeraVisita = hitoValorPrimeraVisita;
	}

	public Hito.Unidades getHitoUnidadesPrimeraVisita() {
		return hitoUnidadesPrimeraVisita;
	}

	public void setHitoUnidadesPrimeraVisita(Hito.Unidades hitoUnidadesPrimeraVisita) {
		this.hitoUnidadesPrimeraVisita = hitoUnidadesPrimeraVisita;
	}

	public Calendar getHitoFechaUltimoAvance() {
		return hitoFechaUltimoAvance;
	}

	public void setHitoFechaUltimoAvance(Calendar hitoFechaUltimoAvance) {
		this.hitoFechaUltimoAvance = hitoFechaUltimoAvance;
	}

	public Boolean getHitoCumpleTiempoEntreAvances() {
		return hitoCumpleTiempoEntreAvances;
	}

	public Boolean getHitoCumpleLimiteCierre() {
		return hitoCumpleLimiteCierre;
	}

	public void setHitoCumpleLimiteCierre(Boolean hitoCumpleLimiteCierre) {
		this.hitoCumpleLimiteCierre = hitoCumpleLimiteCierre;
	}

	public void setHitoCumpleTiempoEntreAvances(Boolean hitoCumpleTiempoEntreAvances) {
		this.hitoCumpleTiempoEntreAvances = hitoCumpleTiempoEntreAvances;
	}

	public Calendar getHitoLimiteProximoAvance() {
		return hitoLimiteProximoAvance;
	}

	public void setHitoLimiteProximoAvance(Calendar hitoLimiteProximoAvance) {
		this.hitoLimiteProximoAvance = hitoLimiteProximoAvance;
	}

	public BigDecimal getHitoValorTiempoEntreAvances() {
		return hitoValorTiempoEntreAvances;
	}

	public void setHitoValorTiempoEntreAvances(BigDecimal hitoValorTiempoEntreAvances) {
		this.hitoValorTiempoEntreAvances = hitoValorTiempoEntreAvances;
	}

	public Hito.Unidades getHitoUnidadesTiempoEntreAvances() {
		return hitoUnidadesTiempoEntreAvances;
	}

	public void setHitoUnidadesTiempoEntreAvances(Hito.Unidades hitoUnidadesTiempoEntreAvances) {
		this.hitoUnidadesTiempoEntreAvances = hitoUnidadesTiempoEntreAvances;
	}

	public Calendar getHitoLimiteCierre() {
		return hitoLimiteCierre;
	}

	public void setHitoLimiteCierre(Calendar hitoLimiteCierre) {
		this.hitoLimiteCierre = hitoLimiteCierre;
	}

	public BigDecimal getHitoValorCierre() {
		return hitoValorCierre;
	}

	public void setHitoValorCierre(BigDecimal hitoValorCierre) {
		this.hitoValorCierre = hitoValorCierre;
	}

	public Hito.Unidades getHitoUnidadesCierre() {
		return hitoUnidadesCierre;
	}

	public void setHitoUnidadesCierre(Hito.Unidades hitoUnidadesCierre) {
		this.hitoUnidadesCierre = hitoUnidadesCierre;
	}

	public DetalleHito.TipoEventoHito getHitoTipoCierre() {
		return hitoTipoCierre;
	}

	public void setHitoTipoCierre(DetalleHito.TipoEventoHito hitoTipoCierre) {
		this.hitoTipoCierre = hitoTipoCierre;
	}

	public Visita getUltimaVisita() {
		// Returns index 0, which is the newest visit only while the list keeps the fecha DESC
		// order from the mapping. A list passed to setVisitas in another order yields its own
		// first element.
		return visitas != null && visitas.size() >= 1 ? visitas.get(0) : null;
	}

	public boolean getHayHoraPrimerContacto() {
		return hayHoraPrimerContacto;
	}

	public void setHayHoraPrimerContacto(boolean hayHoraPrimerContacto) {
		this.hayHoraPrimerContacto = hayHoraPrimerContacto;
	}

	public boolean getHayHoraEncargo() {
		return hayHoraEncargo;
	}

	public void setHayHoraEncargo(boolean hayHoraEncargo) {
		this.hayHoraEncargo = hayHoraEncargo;
	}

	public String getObservacionesConfidencial() {
		return observacionesConfidencial;
	}

	public void setObservacionesConfidencial(String observacionesConfidencial) {
		this.observacionesConfidencial = observacionesConfidencial;
	}

	public Hito getHitoAplicado() {
		return hitoAplicado;
	}

	public void setHitoAplicado(Hito hitoAplicado) {
		this.hitoAplicado = hitoAplicado;
	}

	public String getIdExterno() {
		return idExterno;
	}

	public void setIdExterno(String idExterno) {
		this.idExterno = idExterno;
	}

	public ProtocoloComunicacion getProtocoloComunicacion() {
		return protocoloComunicacion;
	}

	public void setProtocoloComunicacion(ProtocoloComunicacion protocoloComunicacion) {
		this.protocoloComunicacion = protocoloComunicacion;
	}

	public boolean isUsaWs() {
		return usaWs;
	}

	public void setUsaWs(boolean usaWs) {
		this.usaWs = usaWs;
	}

	public CambioWS getUltimoCambio() {
		return ultimoCambio;
	}

	public void setUltimoCambio(CambioWS ultimoCambio) {
		this.ultimoCambio = ultimoCambio;
	}

	public Calendar getFechaUltimoCambio() {
		return fechaUltimoCambio;
	}

	public void setFechaUltimoCambio(Calendar fechaUltimoCambio) {
		this.fechaUltimoCambio = fechaUltimoCambio;
	}

	//////////////////////
	// LOGICA //
	//////////////////////

	@Transient
	public boolean getPuedenCalcularseHitos() {

		// Milestones can be computed only once fechaEncargo is set. No other field is consulted.
		return fechaEncargo != null;
	}

	@Override
	public String getNombre() {
		// Implements EntidadBasica's name by returning the intervention code, so the name is null
		// while that code is unset.
		return codigoIntervencion;
	}

	@Override
	public boolean isIgual(EntidadBasica otra) {
		// Equality is delegated to EntidadBasica.Helper and does not override equals().
		return EntidadBasica.Helper.isIgual(this, otra);
	}

	@Transient
	public Personal getPeritoResponsable() {
		
		// Same search as getResponsable, but with no null guard on peritosAsignados, so the list
		// must be non-null before calling.
		for (IntervencionPerito ip : peritosAsignados) {
			if (ip.isResponsable()) {
				return ip.getPerito();
			}
		}
			
		return null;
	}

	public Boolean getLiquidada() {
		// Never returns null: a null or FALSE column both read as false.
		return Boolean.TRUE.equals(liquidada);
	}

	public void setLiquidada(Boolean liquidada) {
		this.liquidada = liquidada;
	}

	@Transient
	public boolean getTieneVisitasPendientes() {		
		// Requires visitas to be non-null. It returns true as soon as one visit has estado
		// PENDIENTE and false for an empty list.
		for (Visita visita : visitas) {
			if (visita.getEstado() != null && Visita.Estado.PENDIENTE.equals(visita.getEstado())) {
				return true;
			}
		}
		
		return false;
	}

	public boolean isAnterior(Long gabineteId, Long gabineteId2) {
		// Walks the traslados in ascending orden and reports whether gabineteId performs a
		// transfer before gabineteId2 does. For example, the sequence [A, B] with (A, B) gives
		// true and with (B, A) gives false. If neither appears, it returns false, and equal ids
		// give true at their first match. Each traslado must have a gabineteRealiza.
		for (Traslado traslado : traslados) {
			if (traslado.getGabineteRealiza().getId().equals(gabineteId)) {
				return true;
			} else if (traslado.getGabineteRealiza().getId().equals(gabineteId2)) {
				return false;
			}
		}
		
		return false;
	}
    
	@Transient
	public Calendar getFechaPeritacion() {
		
		// Prefers the autos valuation's fechaPeritacion. It falls back to the diversos valuation's
		// fechaPeritaje only when the first is missing, and returns null if neither exists.
		if (getValoracionAutos() != null && getValoracionAutos().getFechaPeritacion() != null) {
			return getValoracionAutos().getFechaPeritacion();
		} else if (getValoracionDiversos() != null && getValoracionDiversos().getFechaPeritaje() != null) {
			return getValoracionDiversos().getFechaPeritaje();
		}
		
		return null;
	}

	@Transient
	public List<Personal> getPeritosTraslados() {
		List<Personal> peritosTraslado = new ArrayList<Personal>();
		
		// Collects the assigned experts whose gabinete is set and has a different id from the
		// expediente's gabinete. Experts with no gabinete are left out. Both peritosAsignados and
		// the expediente's gabinete must be non-null.
		for (IntervencionPerito integrante : getPeritosAsignados()) {
			Gabinete gabinetePerito = integrante.getPerito().getGabinete();
			if (gabinetePerito != null && !gabinetePerito.getId().equals(getExpediente().getGabinete().getId())) {
				peritosTraslado.add(integrante.getPerito());
			}
		}
		
		return peritosTraslado;
	}

	/**
	 * Groups the CambioWS constants by the kind of change they report: state changes, follow-up
	 * state, progress entries, and visits.
	 */
	public enum FamiliaWS {
		CAMBIO_ESTADO,
		CAMBIO_ESTADO_SEGUIMIENTO,
		AVANCE,
		VISITA;
	}

	/**
	 * Each constant carries the family it belongs to. ultimoCambio stores the constant's name in
	 * the database, so renaming a constant breaks existing rows.
	 */
	public enum CambioWS {
		CIERRE(FamiliaWS.CAMBIO_ESTADO),
		REAPERTURA(FamiliaWS.CAMBIO_ESTADO),
		ANULACION(FamiliaWS.CAMBIO_ESTADO),
		ESPERA(FamiliaWS.CAMBIO_ESTADO),
		VUELTA_ESPERA(FamiliaWS.CAMBIO_ESTADO),
		CAMBIO_ESTADO_SEGUIMIENTO(FamiliaWS.CAMBIO_ESTADO_SEGUIMIENTO),
		CREACION_AVANCE(FamiliaWS.AVANCE),
		MODIFICACION_AVANCE(FamiliaWS.AVANCE),
		ELIMINACION_AVANCE(FamiliaWS.AVANCE),
		CREACION_VISITA(FamiliaWS.VISITA),
		MODIFICACION_VISITA(FamiliaWS.VISITA),
		ELIMINACION_VISITA(FamiliaWS.VISITA);

		private FamiliaWS familia;

		private CambioWS(FamiliaWS familia) {
			this.familia = familia;
		}

		public FamiliaWS getFamilia() {
			return familia;
		}

		/**
		 * Enum constants are JVM-wide singletons, so a change made here affects every reader of
		 * that constant from then on.
		 */
		public void setFamilia(FamiliaWS familia) {
			this.familia = familia;
		}
	}

}
