/*
 * JPA entity for the estado_intervencion table, holding one state record of an Intervencion. Each
 * record pairs a main Estado with three closing stages (perito, responsable, administrativo). Each
 * stage has its own EstadoCierre, close timestamp and, for the first two stages, the Personal who
 * closed it. getClave merges the main Estado with the EstadoCierre of the matching stage into a
 * string key whose values match EstadoBusqueda constant names. The nested enums define the
 * closing-stage transitions, the main states and the search and statistics filters.
 * @BatchSize(size = 20) lets Hibernate initialise up to 20 of these records in one query when
 * loading them lazily.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.control.personal.Personal;

import java.io.Serializable;
import java.util.Arrays;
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
import javax.persistence.Transient;

import org.hibernate.annotations.BatchSize;

/**
 * Estado de una intervencion
 *
 *
 */
@SuppressWarnings("serial")
@Entity
@Table(name="estado_intervencion",schema="expedientes")
@BatchSize(size = 20)
public class EstadoIntervencion implements Serializable{

    /**
     * Close timestamps, one per stage; they are independent of the matching EstadoCierre fields
     * and nothing here keeps them in step.
     */
    @Column(name="fecha_cierre_ativo")
    @Temporal(TemporalType.TIMESTAMP)
	private Calendar fechaCierreAdministrativo;

    @Column(name="fecha_cierre_per")
    @Temporal(TemporalType.TIMESTAMP)
	private Calendar fechaCierrePerito;

    @Column(name="fecha_cierre_resp")
    @Temporal(TemporalType.TIMESTAMP)
	private Calendar fechaCierreResponsable;

    
    /**
     * Boolean wrappers, so these columns may be null as well as true or false.
     */
    @Column(name="hacia_adelante")
	private Boolean haciaAdelante;
    
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	@Id
	private Long id;
    
    /**
     * Who closed the perito and responsable stages; the administrativo stage has no matching
     * field.
     */
    @JoinColumn(name="cerro_per_id")
    @ManyToOne
	private Personal peritoCerro;
    
    @JoinColumn(name="cerro_resp_id")
    @ManyToOne
    private Personal responsableCerro;
    
    @Column(name="ya_modificada")
    private Boolean yaModificada;

    /**
     * Each stage starts ABIERTO with the no-argument constructor; the full constructor overwrites
     * all three with its arguments, which may be null.
     */
    @Column(name="cierre_perito")
    @Enumerated(EnumType.STRING)
    private EstadoCierre cierrePerito = EstadoCierre.ABIERTO;
    
    @Column(name="cierre_resp")
    @Enumerated(EnumType.STRING)
    private EstadoCierre cierreResponsable = EstadoCierre.ABIERTO;
    
    @Column(name="cierre_ativo")
    @Enumerated(EnumType.STRING)
    private EstadoCierre cierreAdministrativo = EstadoCierre.ABIERTO;

    @JoinColumn(name="intervencion_id")
    @ManyToOne(fetch=FetchType.LAZY)
    private Intervencion intervencion;

    /**
     * Stored by constant name. getClave switches on it, so it must be non-null before getClave is
     * called, or the switch throws NullPointerException.
     */
    @Enumerated(EnumType.STRING)
    private Estado estado;

    @JoinColumn(name="personal_id")
    @ManyToOne(fetch=FetchType.LAZY)
    private Personal personal;

    private String motivo;

    @Temporal(TemporalType.TIMESTAMP)
    private Calendar fecha;

    public EstadoIntervencion() {

	}

	public EstadoIntervencion(Intervencion intervencion, Estado estado, EstadoCierre cierrePerito,
			EstadoCierre cierreResponsable, EstadoCierre cierreAdministrativo, Personal personal, String motivo, Calendar fecha) {
		this.intervencion = intervencion;
		this.estado = estado;
		this.cierrePerito = cierrePerito;
		this.cierreResponsable = cierreResponsable;
		this.cierreAdministrativo = cierreAdministrativo;
		this.personal = personal;
		this.motivo = motivo;
		this.fecha = fecha;
	}

	public Intervencion getIntervencion() {
		return intervencion;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public EstadoCierre getCierrePerito() {
		return cierrePerito;
	}

	public void setCierrePerito(EstadoCierre cierrePerito) {
		this.cierrePerito = cierrePerito;
	}

	public EstadoCierre getCierreResponsable() {
		return cierreResponsable;
	}

	public void setCierreResponsable(EstadoCierre cierreResponsable) {
		this.cierreResponsable = cierreResponsable;
	}

	public EstadoCierre getCierreAdministrativo() {
		return cierreAdministrativo;
	}

	public void setCierreAdministrativo(EstadoCierre cierreAdministrativo) {
		this.cierreAdministrativo = cierreAdministrativo;
	}

	public Personal getPersonal() {
		return personal;
	}

	public void setPersonal(Personal personal) {
		this.personal = personal;
	}

	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	public Calendar getFecha() {
		return fecha;
	}

	public void setFecha(Calendar fecha) {
		this.fecha = fecha;
	}

	public Personal getPeritoCerro() {
		return peritoCerro;
	}

	public void setPeritoCerro(Personal peritoCerro) {
		this.peritoCerro = peritoCerro;
	}

	public Personal getResponsableCerro() {
		return responsableCerro;
	}

	public void setResponsableCerro(Personal responsableCerro) {
		this.responsableCerro = responsableCerro;
	}

	public Calendar getFechaCierrePerito() {
		return fechaCierrePerito;
	}

	public void setFechaCierrePerito(Calendar fechaCierrePerito) {
		this.fechaCierrePerito = fechaCierrePerito;
	}

	public Calendar getFechaCierreResponsable() {
		return fechaCierreResponsable;
	}

	public void setFechaCierreResponsable(Calendar fechaCierreResponsable) {
		this.fechaCierreResponsable = fechaCierreResponsable;
	}

	public Calendar getFechaCierreAdministrativo() {
		return fechaCierreAdministrativo;
	}

	public void setFechaCierreAdministrativo(Calendar fechaCierreAdministrativo) {
		this.fechaCierreAdministrativo = fechaCierreAdministrativo;
	}

	public Boolean getHaciaAdelante() {
		return haciaAdelante;
	}

	public void setHaciaAdelante(Boolean haciaAdelante) {
		this.haciaAdelante = haciaAdelante;
	}

	public Boolean getYaModificada() {
		return yaModificada;
	}

	public void setYaModificada(Boolean yaModificada) {
		this.yaModificada = yaModificada;
	}
	
	/**
	 * Each pending state looks only at its own stage: ABIERTA at cierrePerito,
	 * PENDIENTE_CIERRE_RESPONSABLE at cierreResponsable, PENDIENTE_CIERRE_ADMINISTRATIVO at
	 * cierreAdministrativo. Example: PENDIENTE_CIERRE_RESPONSABLE with cierreResponsable REABIERTO
	 * gives "PENDIENTE_CIERRE_RESPONSABLE_REABIERTA"; with CERRADO it gives
	 * "PENDIENTE_CIERRE_RESPONSABLE".
	 */
	@Transient
	public String getClave() {
		String clave;
		switch (estado) {
		case ABIERTA:
			if (EstadoCierre.REABIERTO == cierrePerito)
				clave = estado.toString() + "_REABIERTA";
			else
				clave = estado.toString();
			break;
		case PENDIENTE_CIERRE_RESPONSABLE:
			if (EstadoCierre.REABIERTO == cierreResponsable)
				clave = estado.toString() + "_REABIERTA";
			else
				clave = estado.toString();
			break;
		case PENDIENTE_CIERRE_ADMINISTRATIVO:
			if (EstadoCierre.REABIERTO == cierreAdministrativo)
				clave = estado.toString() + "_REABIERTA";
			else
				clave = estado.toString();
			break;
		// CERRADA, EN_ESPERA, ANULADA and MODIFICADA ignore every stage field and return the plain
		// constant name.
		default:
			clave = estado.toString();
			break;
		}
		return clave;
	}

	public static enum EstadoCierre {
		ABIERTO, CERRADO, REABIERTO;
		
		/**
		 * Only CERRADO becomes REABIERTO; ABIERTO and REABIERTO are returned unchanged, so
		 * reopening a stage that was never closed leaves it ABIERTO.
		 */
		public EstadoCierre abrirCierre() {
			if (this == CERRADO)
				return REABIERTO;
			return this;
		}
	}

	public enum Estado {
		ABIERTA, PENDIENTE_CIERRE_RESPONSABLE, PENDIENTE_CIERRE_ADMINISTRATIVO, CERRADA, EN_ESPERA, ANULADA, MODIFICADA;

		/**
		 * Returns a fresh array in a display order that differs from declaration order; values()
		 * would return declaration order instead.
		 */
		public static Estado[] getEstados() {
			return new Estado[]{ABIERTA, EN_ESPERA, MODIFICADA, PENDIENTE_CIERRE_ADMINISTRATIVO, PENDIENTE_CIERRE_RESPONSABLE, ANULADA, CERRADA};
		}

		public static Estado[] getEstadosFicticia() {
			return new Estado[]{ABIERTA, EN_ESPERA};
		}

		/**
		 * True only for ABIERTA and EN_ESPERA; builds a new array and list on every call.
		 */
		public boolean permiteFicticia() {
			return Arrays.asList(getEstadosFicticia()).contains(this);
		}
	}

	public static enum EstadoBusqueda {
		TODOS, ABIERTA, ANULADA, CERRADA, EN_ESPERA, MODIFICADA,
		PENDIENTE_CIERRE_ADMINISTRATIVO, PENDIENTE_CIERRE_RESPONSABLE,
		ABIERTA_REABIERTA, PENDIENTE_CIERRE_ADMINISTRATIVO_REABIERTA,
		PENDIENTE_CIERRE_RESPONSABLE_REABIERTA
	}
	
	/**
	 * Adds MODIFICADA_CERRADA, which getClave never returns, so it must be matched by code other
	 * than the key.
	 */
	public enum EstadoBusquedaEstadisticas {
		ABIERTA, PENDIENTE_CIERRE_RESPONSABLE, PENDIENTE_CIERRE_ADMINISTRATIVO, CERRADA, EN_ESPERA, ANULADA,
		MODIFICADA, MODIFICADA_CERRADA
	}
}
