/*
 * Persists a coverage limit for one Bien within a ValoracionDiversos. It holds an amount, a
 * TipoAseguramiento with its percentage, first-risk percentage settings, a depreciation switch,
 * infraseguro and a SubGarantia type. The no-arg constructor gives a blank limit set to
 * VALOR_TOTAL with a fresh Bien. The copy constructor moves a limit into a given valoracion and
 * can keep its id.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import java.io.Serializable;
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
import javax.persistence.OneToOne;
import javax.persistence.Table;

@Entity
@Table(name = "limite", schema = "expedientes")
public class Limite implements Serializable {
	
	/**
	 * The key column is limite_id, not id.
	 */
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Id
	@Column(name = "limite_id")
	private Long id;
	
	/**
	 * Limite holds the bien_id foreign key for this one-to-one, and no cascade is declared on it.
	 */
	@OneToOne
	@JoinColumn(name = "bien_id")
	private Bien bien;

	private BigDecimal importe;
	
	/**
	 * Stored by constant name; both constructors start it at VALOR_TOTAL.
	 */
	@Column(name = "tipo_aseguramiento")
	@Enumerated(EnumType.STRING)
	private TipoAseguramiento tipoAseguramiento;

	@Column(name = "pctaje_aseguramiento")
	private BigDecimal porcentajeAseguramiento;
	
	@Column(name = "aplicar_depreciacion")
	private boolean aplicarDepreciacion;

	@Column(name = "primer_riesgo_pctaje")
	private BigDecimal primerRiesgoPorcentaje;

	@Column(name = "primer_riesgo_aplicar_pctaje")
	private boolean primerRiesgoAplicarPorcentaje;
	
	private BigDecimal infraseguro;
	
	/**
	 * Stores the name of a SubGarantia.TipoSub constant, in the default column subgarantia.
	 */
	@Enumerated(EnumType.STRING)
	private SubGarantia.TipoSub subgarantia;		
	
	@ManyToOne
	@JoinColumn(name = "valoracion_id")
	private ValoracionDiversos valoracion;
	
	/**
	 * Creates a new, unsaved Bien each time, so a blank Limite never has a null bien.
	 */
	public Limite() {
		this.tipoAseguramiento = TipoAseguramiento.VALOR_TOTAL;
		this.primerRiesgoAplicarPorcentaje = false;
		bien = new Bien();
	}
	
	/**
	 * With conservarElId true the copy keeps copy.id and so refers to the same row; with false, id
	 * stays null and the identity column assigns a new one when it is saved. The Bien is the same
	 * object as in copy, not a duplicate, and valoracion comes from the argument, not from copy.
	 */
	public Limite(final Limite copy, final ValoracionDiversos valoracion, final boolean conservarElId) {
		this.tipoAseguramiento = TipoAseguramiento.VALOR_TOTAL;
		this.primerRiesgoAplicarPorcentaje = false;
		this.id = conservarElId ? copy.id : null;
		this.valoracion = valoracion;
		this.bien = copy.bien;
		this.subgarantia = copy.subgarantia;
		this.importe = copy.importe;
		// Replaces the default set above with the source's value, so the copy keeps whatever type
		// copy had.
		this.tipoAseguramiento = copy.tipoAseguramiento;
		this.porcentajeAseguramiento = copy.porcentajeAseguramiento;
		this.aplicarDepreciacion = copy.aplicarDepreciacion;
		this.primerRiesgoPorcentaje = copy.primerRiesgoPorcentaje;
		this.primerRiesgoAplicarPorcentaje = copy.primerRiesgoAplicarPorcentaje;
		this.infraseguro = copy.infraseguro;
	}
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Bien getBien() {
		return this.bien;
	}
	public void setBien(Bien bien) {
		this.bien = bien;
	}
	public BigDecimal getImporte() {
		return this.importe;
	}
	public void setImporte(BigDecimal importe) {
		this.importe = importe;
	}
	public ValoracionDiversos getValoracion() {
		return this.valoracion;
	}
	public void setValoracion(ValoracionDiversos valoracion) {
		this.valoracion = valoracion;
	}	
	/**
	 * @return the subgarantia
	 */
	public SubGarantia.TipoSub getSubgarantia() {
		return subgarantia;
	}

	/**
	 * @param subgarantia the subgarantia to set
	 */
	public void setSubgarantia(SubGarantia.TipoSub subgarantia) {
		this.subgarantia = subgarantia;
	}

	public TipoAseguramiento getTipoAseguramiento() {
		return this.tipoAseguramiento;
	}
	public void setTipoAseguramiento(TipoAseguramiento tipoAseguramiento) {
		this.tipoAseguramiento = tipoAseguramiento;
	}
	public BigDecimal getPorcentajeAseguramiento() {
		return this.porcentajeAseguramiento;
	}
	public void setPorcentajeAseguramiento(BigDecimal porcentajeAseguramiento) {
		this.porcentajeAseguramiento = porcentajeAseguramiento;
	}
	public boolean getAplicarDepreciacion() {
		return this.aplicarDepreciacion;
	}
	public void setAplicarDepreciacion(boolean aplicarDepreciacion) {
		this.aplicarDepreciacion = aplicarDepreciacion;
	}
	public boolean getPrimerRiesgoAplicarPorcentaje() {
		return this.primerRiesgoAplicarPorcentaje;
	}
	public void setPrimerRiesgoAplicarPorcentaje(boolean primerRiesgoAplicarPorcentaje) {
		this.primerRiesgoAplicarPorcentaje = primerRiesgoAplicarPorcentaje;
	}
	public BigDecimal getPrimerRiesgoPorcentaje() {
		return this.primerRiesgoPorcentaje;
	}
	public void setPrimerRiesgoPorcentaje(BigDecimal primerRiesgoPorcentaje) {
		this.primerRiesgoPorcentaje = primerRiesgoPorcentaje;
	}	
	
	public BigDecimal getInfraseguro() {
		return this.infraseguro;
	}
	
	public void setInfraseguro(BigDecimal infraseguro) {
		this.infraseguro = infraseguro;
	}
}
