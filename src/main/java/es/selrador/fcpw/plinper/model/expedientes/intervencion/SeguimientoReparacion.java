/*
 * Stores the repair-tracking record of a vehicle for one Intervencion as a JPA/Hibernate entity.
 * It holds the overall repair state, start and end timestamps, an estimated duration with its
 * unit, free-text observations, a list of vehicle work stages and nine pending-issue flags.
 * Callers set the flags either one by one or all at once from keyword strings through
 * setEstadoSituacion. prepararDescripcionNotificaciones turns the stage list and the set flags
 * into newline-separated texts looked up through MessageUtil. The copy constructor duplicates a
 * record including its id and intervencion, while copiaSeguimiento copies only the tracking data
 * onto an existing record and keeps that record's identity.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.MessageUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.CollectionOfElements;

/**
 * BatchSize lets Hibernate load up to 20 uninitialised instances of this entity in one query
 * instead of one query each.
 */
@Entity
@BatchSize(size = 20)
@Table(name = "seguimiento_reparacion_autos", schema = "expedientes")
public class SeguimientoReparacion implements Serializable {

	/**
	 * IDENTITY means the database assigns the key on insert, so id stays null on a new instance
	 * until it is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Loaded lazily, so reading its fields outside an open session depends on how the proxy was
	 * initialised.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "intervencion_id")
	private Intervencion intervencion;
	
	/**
	 * Stored by constant name, so renaming an Estado constant makes rows that already hold the old
	 * name unreadable.
	 */
	@Enumerated(EnumType.STRING)
	private Estado estado;
	
	@Column(name="fecha_ini_rep")
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fechaInicioReparacion;
	
	@Column(name="fecha_fin_rep")
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fechaFinReparacion; 
	
	/**
	 * The number has no unit of its own; tipoTiempoEstimado says whether it counts HORAS or DIAS.
	 */
	@Column(name="tpo_estimado")
	private BigDecimal tiempoEstimadoReparacion;
	
	/**
	 * Stored by constant name, like estado.
	 */
	@Column(name="tpo_tipo")
	@Enumerated(EnumType.STRING)
	private TipoTiempo tipoTiempoEstimado;
	
	private String observaciones;
	
	/**
	 * Kept as an element collection in the join table, one row per stage keyed by seguimiento_id.
	 * The stage name goes in the non-null estado_vehiculo column, so a null element cannot be
	 * stored.
	 */
	@Column(name="estado_vehiculo", nullable = false)
	@CollectionOfElements(targetElement=EstadoVehiculo.class)
	@JoinTable(
	        name="seguimiento_estado_vehiculo", 
	        schema="expedientes", 
	        joinColumns=@JoinColumn(name="seguimiento_id")
	)
	@Enumerated(EnumType.STRING)
	private List<EstadoVehiculo> estadosVehiculo;
	
	/**
	 * The nine primitive flags below default to false and are never null, so an unset column has
	 * no separate state from false.
	 */
	@Column(name = "p_retirado_sin_reparar")
	private boolean retiradoSinReparar;
	
	@Column(name = "p_pend_compromiso")
	private boolean pendienteCompromiso;
	
	@Column(name = "p_pend_desmontar")
	private boolean pendienteDesmontar;

	@Column(name = "p_pend_alb")	
	private boolean pendienteAlbaranes;

	@Column(name = "p_pend_piezas")
	private boolean pendientePiezas;	

	@Column(name = "p_pend_luna")
	private boolean pendienteVerLuna;

	@Column(name = "p_sobrecarga_taller")
	private boolean sobrecargaTaller;

	@Column(name = "p_pend_terminado")
	private boolean pendienteTerminado;

	@Column(name = "p_pend_autoriz")
	private boolean pendienteAutorizacion;

	public SeguimientoReparacion() {}

	/**
	 * Fills the fields through the source's getters, so the new object shares the source's
	 * Calendar instances and Intervencion reference instead of cloning them. Id and intervencion
	 * are copied too, so the result refers to the same database row.
	 */
	public SeguimientoReparacion(SeguimientoReparacion seguimientoReparacion) {
		this.id = seguimientoReparacion.getId();
		this.intervencion = seguimientoReparacion.getIntervencion();
		this.estado = seguimientoReparacion.getEstado();
		this.fechaInicioReparacion = seguimientoReparacion.getFechaInicioReparacion();
		this.fechaFinReparacion = seguimientoReparacion.getFechaFinReparacion();
		this.tiempoEstimadoReparacion = seguimientoReparacion.getTiempoEstimadoReparacion();
		this.tipoTiempoEstimado = seguimientoReparacion.getTipoTiempoEstimado();
		this.observaciones = seguimientoReparacion.getObservaciones();
		this.retiradoSinReparar = seguimientoReparacion.getRetiradoSinReparar();
		this.pendienteCompromiso = seguimientoReparacion.getPendienteCompromiso();
		this.pendienteDesmontar = seguimientoReparacion.getPendienteDesmontar();
		this.pendienteAlbaranes = seguimientoReparacion.getPendienteAlbaranes();
		this.pendientePiezas = seguimientoReparacion.getPendientePiezas();
		this.pendienteVerLuna = seguimientoReparacion.getPendienteVerLuna();
		this.sobrecargaTaller = seguimientoReparacion.getSobrecargaTaller();
		this.pendienteTerminado = seguimientoReparacion.getPendienteTerminado();
		this.pendienteAutorizacion = seguimientoReparacion.getPendienteAutorizacion();
	}
	
	/////////////////////////////////////////////////////////////////
	// Getters and Setters
	/////////////////////////////////////////////////////////////////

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

	public Estado getEstado() {
		return estado;
	}

	public void setEstado(Estado estado) {
		this.estado = estado;
	}

	public Calendar getFechaInicioReparacion() {
		return fechaInicioReparacion;
	}

	public void setFechaInicioReparacion(Calendar fechaInicioReparacion) {
		this.fechaInicioReparacion = fechaInicioReparacion;
	}

	public Calendar getFechaFinReparacion() {
		return fechaFinReparacion;
	}

	public void setFechaFinReparacion(Calendar fechaFinReparacion) {
		this.fechaFinReparacion = fechaFinReparacion;
	}

	public BigDecimal getTiempoEstimadoReparacion() {
		return tiempoEstimadoReparacion;
	}

	public void setTiempoEstimadoReparacion(BigDecimal tiempoEstimadoReparacion) {
		this.tiempoEstimadoReparacion = tiempoEstimadoReparacion;
	}

	public TipoTiempo getTipoTiempoEstimado() {
		return tipoTiempoEstimado;
	}

	public void setTipoTiempoEstimado(TipoTiempo tipoTiempoEstimado) {
		this.tipoTiempoEstimado = tipoTiempoEstimado;
	}

	public String getObservaciones() {
		return observaciones;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}

	public List<EstadoVehiculo> getEstadosVehiculo() {
		return estadosVehiculo;
	}

	public void setEstadosVehiculo(List<EstadoVehiculo> estadosVehiculo) {
		this.estadosVehiculo = estadosVehiculo;
	}

	public boolean getRetiradoSinReparar() {
		return retiradoSinReparar;
	}

	public void setRetiradoSinReparar(boolean retiradoSinReparar) {
		this.retiradoSinReparar = retiradoSinReparar;
	}

	public boolean getPendienteCompromiso() {
		return pendienteCompromiso;
	}

	public void setPendienteCompromiso(boolean pendienteCompromiso) {
		this.pendienteCompromiso = pendienteCompromiso;
	}

	public boolean getPendienteDesmontar() {
		return pendienteDesmontar;
	}

	public void setPendienteDesmontar(boolean pendienteDesmontar) {
		this.pendienteDesmontar = pendienteDesmontar;
	}

	public boolean getPendienteAutorizacion() {
		return pendienteAutorizacion;
	}

	public void setPendienteAutorizacion(boolean pendienteAutorizacion) {
		this.pendienteAutorizacion = pendienteAutorizacion;
	}

	public boolean getPendienteAlbaranes() {
		return pendienteAlbaranes;
	}

	public void setPendienteAlbaranes(boolean pendienteAlbaranes) {
		this.pendienteAlbaranes = pendienteAlbaranes;
	}

	public boolean getPendientePiezas() {
		return pendientePiezas;
	}

	public void setPendientePiezas(boolean pendientePiezas) {
		this.pendientePiezas = pendientePiezas;
	}

	public boolean getPendienteVerLuna() {
		return pendienteVerLuna;
	}

	public void setPendienteVerLuna(boolean pendienteVerLuna) {
		this.pendienteVerLuna = pendienteVerLuna;
	}

	public boolean getSobrecargaTaller() {
		return sobrecargaTaller;
	}

	public void setSobrecargaTaller(boolean sobrecargaTaller) {
		this.sobrecargaTaller = sobrecargaTaller;
	}

	public boolean getPendienteTerminado() {
		return pendienteTerminado;
	}

	public void setPendienteTerminado(boolean pendienteTerminado) {
		this.pendienteTerminado = pendienteTerminado;
	}
	
	/**
	 * Builds one line per stage in estadosVehiculo, in list order, and then one line per true
	 * flag, in the fixed order below. That flag order differs from the order the fields are
	 * declared in. Every line ends in a newline, so a non-empty result has a trailing newline, and
	 * with no stages and no flags the result is the empty string.
	 */
	public String prepararDescripcionNotificaciones(){
		String descripcion = "";
		// The stage list must be non-null here. Each stage is put into the key by its enum name;
		// for example, _2BANCADA gives
		// plinper.expedientes.visita.campo.estadoVehiculo._2BANCADA.notificacion.
		for (EstadoVehiculo estadoVehiculo : estadosVehiculo) {
			descripcion += MessageUtil.getValue("plinper.expedientes.visita.campo.estadoVehiculo." + estadoVehiculo + ".notificacion") + "\n";
		}

		// Each flag has its own fixed key under plinper.expedientes.visita.campo.param, built from
		// the flag's field name.
		if (retiradoSinReparar)
			descripcion += MessageUtil.getValue("plinper.expedientes.visita.campo.param.retiradoSinReparar.notificacion") + "\n";
		if (pendienteAutorizacion)
			descripcion += MessageUtil.getValue("plinper.expedientes.visita.campo.param.pendienteAutorizacion.notificacion") + "\n";
		if (sobrecargaTaller)
			descripcion += MessageUtil.getValue("plinper.expedientes.visita.campo.param.sobrecargaTaller.notificacion") + "\n";
		if (pendienteCompromiso)
			descripcion += MessageUtil.getValue("plinper.expedientes.visita.campo.param.pendienteCompromiso.notificacion") + "\n";
		if (pendienteDesmontar)
			descripcion += MessageUtil.getValue("plinper.expedientes.visita.campo.param.pendienteDesmontar.notificacion") + "\n";
		if (pendientePiezas)
			descripcion += MessageUtil.getValue("plinper.expedientes.visita.campo.param.pendientePiezas.notificacion") + "\n";
		if (pendienteAlbaranes)
			descripcion += MessageUtil.getValue("plinper.expedientes.visita.campo.param.pendienteAlbaranes.notificacion") + "\n";
		if (pendienteVerLuna)
			descripcion += MessageUtil.getValue("plinper.expedientes.visita.campo.param.pendienteVerLuna.notificacion") + "\n";
		if (pendienteTerminado)
			descripcion += MessageUtil.getValue("plinper.expedientes.visita.campo.param.pendienteTerminado.notificacion") + "\n";

		return descripcion;
	}

	/**
	 * Toma los valores booleanos para cada caso y los actualiza.
	 */
	public void setEstadoSituacion(List<String> situacion) {
		// All nine flags are cleared first, so the list replaces the previous situation rather
		// than adding to it. Any flag whose keyword is missing ends up false.
		this.retiradoSinReparar = false;
		this.sobrecargaTaller = false;
		this.pendienteDesmontar = false;
		this.pendienteAlbaranes = false;
		this.pendienteTerminado = false;
		this.pendienteAutorizacion = false;
		this.pendienteCompromiso = false;
		this.pendientePiezas = false;
		this.pendienteVerLuna = false;
		// The list must be non-null and hold no null elements. Unknown strings are ignored, and
		// repeated ones only set the same flag again. For example, ["pendienteDesmontar", "otro"]
		// leaves pendienteDesmontar true and the other eight flags false.
		for (String est: situacion) {
			// The keywords do not always match the field names. sobrecargaTrabajoTaller sets
			// sobrecargaTaller, pendienteRecibirRecambios sets pendientePiezas, and
			// pendienteVerVehiculoTerminado sets pendienteTerminado.
			if (est.equals("vehiculoRetiradoSinReparar")) {
	 			this.retiradoSinReparar = true;
			} else if (est.equals("sobrecargaTrabajoTaller")) {
	 			this.sobrecargaTaller = true;
			} else if (est.equals("pendienteDesmontar")) {
	 			this.pendienteDesmontar = true;
			} else if (est.equals("pendienteAlbaranes")) {
	 			this.pendienteAlbaranes = true;
			} else if (est.equals("pendienteVerVehiculoTerminado")) {
	 			this.pendienteTerminado = true;
			} else if (est.equals("pendienteAutorizarReparacion")) {
	 			this.pendienteAutorizacion = true;
			} else if (est.equals("pendienteCompromisoPago")) {
	 			this.pendienteCompromiso = true;
			} else if (est.equals("pendienteRecibirRecambios")) {
	 			this.pendientePiezas = true;
			} else if (est.equals("pendienteVerLunaSustituida")) {
	 			this.pendienteVerLuna = true;
			}
		}
	}

	/**
	 * Overwrites the state, dates, estimate, observations, stages and all nine flags from the
	 * source, but leaves this record's id and intervencion untouched. A null source changes
	 * nothing.
	 */
	public void copiaSeguimiento(SeguimientoReparacion seguimientoReparacion) {
		if (seguimientoReparacion != null) {
			this.estado = seguimientoReparacion.estado;
			this.fechaInicioReparacion = seguimientoReparacion.fechaInicioReparacion;
			this.fechaFinReparacion = seguimientoReparacion.fechaFinReparacion;
			this.tiempoEstimadoReparacion = seguimientoReparacion.tiempoEstimadoReparacion;
			this.tipoTiempoEstimado = seguimientoReparacion.tipoTiempoEstimado;
			this.observaciones = seguimientoReparacion.observaciones;
			// The list reference is taken over as is, so both records then share the same stage
			// collection object.
			this.estadosVehiculo = seguimientoReparacion.estadosVehiculo;
			this.pendienteCompromiso = seguimientoReparacion.pendienteCompromiso;
			this.pendienteDesmontar = seguimientoReparacion.pendienteDesmontar;
			this.pendienteAlbaranes = seguimientoReparacion.pendienteAlbaranes;
			this.pendientePiezas = seguimientoReparacion.pendientePiezas;
			this.pendienteVerLuna = seguimientoReparacion.pendienteVerLuna;
			this.sobrecargaTaller = seguimientoReparacion.sobrecargaTaller;
			this.pendienteTerminado = seguimientoReparacion.pendienteTerminado;
			this.pendienteAutorizacion = seguimientoReparacion.pendienteAutorizacion;
			this.retiradoSinReparar = seguimientoReparacion.retiradoSinReparar;
		}
	}
                    
	/**
	 * Overall progress of the repair. Values are persisted by name, so renaming them affects
	 * stored data.
	 */
	public enum Estado {
			NO_INICIADA, EN_REPARACION, TERMINADO
	}
	
	/**
	 * Unit for tiempoEstimadoReparacion.
	 */
	public enum TipoTiempo {
			HORAS, DIAS
	}
	
	/**
	 * The leading underscore allows the digit prefix in a Java identifier. These names are stored
	 * in seguimiento_estado_vehiculo and also form part of the notification message keys, so
	 * renaming a constant affects both.
	 */
	public enum EstadoVehiculo {
		_1DESMONTAJE, _2BANCADA, _3SUST_CHAPA, _4APAREJADO, _5ELECTRICIDAD, _6SUST_MECANICA
	}
	
}
