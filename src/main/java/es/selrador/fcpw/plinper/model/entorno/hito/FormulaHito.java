/*
 * A JPA entity in table hito_form of schema entorno, attached to a Hito through hito_id. It holds
 * an amount with lower and upper range values, plus five milestone values, each paired with a
 * Unidades column. The unit getters report DIAS when a unit is null. The getDetalle methods
 * instead pass the raw unit field into a DetalleHito, and they return null when the value is
 * missing. The copy constructor carries only id, amount, ranges and hito.
 */
package es.selrador.fcpw.plinper.model.entorno.hito;

import es.selrador.fcpw.plinper.model.entorno.hito.Hito.Unidades;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "hito_form", schema = "entorno")
public class FormulaHito {

	public enum TipoFormula {
		FIJO, TABULADO_PORCENTAJE
	}

	/**
	 * Each milestone value has a companion units column. EnumType.STRING stores the constant name,
	 * so renaming a Unidades constant breaks reading old rows, while reordering the constants does
	 * not.
	 */
	@Column(name = "cierre")
	private BigDecimal cierre;
	@Column(name="cierre_unidades")
	@Enumerated(EnumType.STRING)
	private Unidades cierreUnidades;
	@Column(name = "cierre_visita_fallida")
	private BigDecimal cierreVisitaFallida;
	@Column(name="cierre_visita_fallida_unidades")
	@Enumerated(EnumType.STRING)
	private Unidades cierreVisitaFallidaUnidades;
	@Column(name = "primer_contacto")
	private BigDecimal primerContacto;
	@Column(name = "primer_contacto_unidades")
	@Enumerated(EnumType.STRING)
	private Unidades primerContactoUnidades;

	@Column(name = "primera_visita")
	private BigDecimal primeraVisita;
	@Column(name = "primera_visita_unidades")
	@Enumerated(EnumType.STRING)
	private Unidades primeraVisitaUnidades;

	@Column(name = "tiempo_entre_avances")
	private BigDecimal tiempoEntreAvances;
	@Column(name = "tiempo_entre_avances_unidades")
	@Enumerated(EnumType.STRING)
	private Unidades tiempoEntreAvancesUnidades;

	/**
	 * The database generates the key on insert, so new entities have a null id until they are
	 * persisted.
	 */
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Id
	private Long id;

	private BigDecimal importe;

	/**
	 * Stored as given; this class never compares rangoInferior with rangoSuperior.
	 */
	@Column(name = "rango_inf")
	private BigDecimal rangoInferior;

	@Column(name = "rango_sup")
	private BigDecimal rangoSuperior;

	/**
	 * Many rows of this table can belong to one Hito.
	 */
	@ManyToOne
	@JoinColumn(name = "hito_id")
	private Hito hito;

	public FormulaHito() {
		super();
	}

	/**
	 * Only id, importe, both ranges and hito are copied. The five milestone values and their units
	 * stay null, so on the copy every unit getter returns DIAS, every getDetalle method returns
	 * null and cierresCubiertos is false.
	 */
	public FormulaHito(FormulaHito hito) {		
		this.id = hito.id;
		this.importe = hito.importe;
		this.rangoInferior = hito.rangoInferior;
		this.rangoSuperior = hito.rangoSuperior;
		this.hito = hito.hito;
	}

	public BigDecimal getImporte() {
		return this.importe;
	}

	public void setImporte(BigDecimal importe) {
		this.importe = importe;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public BigDecimal getRangoInferior() {
		return this.rangoInferior;
	}

	public void setRangoInferior(BigDecimal rangoInferior) {
		this.rangoInferior = rangoInferior;
	}

	public BigDecimal getRangoSuperior() {
		return this.rangoSuperior;
	}

	public void setRangoSuperior(BigDecimal rangoSuperior) {
		this.rangoSuperior = rangoSuperior;
	}

	public Hito getHito() {
		return this.hito;
	}

	public void setHito(Hito hito) {
		this.hito = hito;
	}

	public BigDecimal getPrimerContacto() {
		return primerContacto;
	}

	public void setPrimerContacto(BigDecimal primerContacto) {
		this.primerContacto = primerContacto;
	}

	public Unidades getPrimerContactoUnidades() {
		// A null field reads back as DIAS, but the field itself stays null, so saving without
		// calling the setter keeps the column null.
		return primerContactoUnidades==null?Unidades.DIAS:primerContactoUnidades;
	}
	public void setPrimerContactoUnidades(Unidades primerContactoUnidades) {
		this.primerContactoUnidades = primerContactoUnidades;
	}

	public BigDecimal getPrimeraVisita() {
		return primeraVisita;
	}

	public void setPrimeraVisita(BigDecimal primeraVisita) {
		this.primeraVisita = primeraVisita;
	}

	public Unidades getPrimeraVisitaUnidades() {
		return primeraVisitaUnidades==null?Unidades.DIAS:primeraVisitaUnidades;
	}
	public void setPrimeraVisitaUnidades(Unidades primeraVisitaUnidades) {
		this.primeraVisitaUnidades = primeraVisitaUnidades;
	}

	public BigDecimal getTiempoEntreAvances() {
		return tiempoEntreAvances;
	}

	public void setTiempoEntreAvances(BigDecimal tiempoEntreAvances) {
		this.tiempoEntreAvances = tiempoEntreAvances;
	}

	public Unidades getTiempoEntreAvancesUnidades() {
		return tiempoEntreAvancesUnidades==null?Unidades.DIAS:tiempoEntreAvancesUnidades;
	}

	public void setTiempoEntreAvancesUnidades(Unidades tiempoEntreAvancesUnidades) {
		this.tiempoEntreAvancesUnidades = tiempoEntreAvancesUnidades;
	}

	public BigDecimal getCierre() {
		return this.cierre;
	}

	public void setCierre(BigDecimal cierre) {
		this.cierre = cierre;
	}

	public Unidades getCierreUnidades() {
		return cierreUnidades==null?Unidades.DIAS:cierreUnidades;
	}

	public void setCierreUnidades(Unidades cierreUnidades) {
		this.cierreUnidades = cierreUnidades;
	}
	
	public BigDecimal getCierreVisitaFallida() {
		return cierreVisitaFallida;
	}
	
	public void setCierreVisitaFallida(BigDecimal cierreVisitaFallida) {
		this.cierreVisitaFallida = cierreVisitaFallida;
	}
	
	public Unidades getCierreVisitaFallidaUnidades() {
		return cierreVisitaFallidaUnidades==null?Unidades.DIAS:cierreVisitaFallidaUnidades;
	}
	
	public void setCierreVisitaFallidaUnidades(Unidades cierreVisitaFallidaUnidades) {
		this.cierreVisitaFallidaUnidades = cierreVisitaFallidaUnidades;
	}

	/**
	 * For example, primerContacto 2 with no units set gives a DetalleHito of value 2 with null
	 * units, even though getPrimerContactoUnidades would report DIAS.
	 */
	@Transient
	public DetalleHito getDetallePrimerContacto() {
		if (this.primerContacto==null) {
			return null;
		} 
		return new DetalleHito(DetalleHito.TipoEventoHito.PRIMER_CONTACTO, this.primerContacto, this.primerContactoUnidades);
	}

	/**
	 * Same pattern: null when primeraVisita is missing, otherwise PRIMERA_VISITA with the raw unit
	 * field.
	 */
	@Transient
	public DetalleHito getDetallePrimeraVisita() {
		if (this.primeraVisita==null) {
			return null;
		} 
		return new DetalleHito(DetalleHito.TipoEventoHito.PRIMERA_VISITA, this.primeraVisita, this.primeraVisitaUnidades);
	}
	
	/**
	 * Maps tiempoEntreAvances to TPO_AVANCES. The units may be null here, as in the other detail
	 * getters.
	 */
	@Transient
	public DetalleHito getDetalleTiempoEntreAvances() {
		if (this.tiempoEntreAvances==null) {
			return null;
		} 
		return new DetalleHito(DetalleHito.TipoEventoHito.TPO_AVANCES, this.tiempoEntreAvances, this.tiempoEntreAvancesUnidades);
	}
	
	/**
	 * Maps cierre to CIERRE and is null when cierre is unset.
	 */
	@Transient
	public DetalleHito getDetalleCierre() {
		if (this.cierre==null) {
			return null;
		} 
		return new DetalleHito(DetalleHito.TipoEventoHito.CIERRE, this.cierre, this.cierreUnidades);
	}
	
	/**
	 * Maps cierreVisitaFallida to CIERRE_VISITA_FALLIDA and is null when that value is unset.
	 */
	@Transient
	public DetalleHito getDetalleCierreVisitaFallida() {
		if (this.cierreVisitaFallida==null) {
			return null;
		} 
		return new DetalleHito(DetalleHito.TipoEventoHito.CIERRE_VISITA_FALLIDA, this.cierreVisitaFallida, this.cierreVisitaFallidaUnidades);
	}
	
	/**
	 * True when at least one closing value is set. For example, cierre null with
	 * cierreVisitaFallida 5 gives true, while both null gives false. Units are not looked at.
	 */
	@Transient
	public boolean cierresCubiertos() {
		return this.cierreVisitaFallida!=null || this.cierre!=null;
	}
}
