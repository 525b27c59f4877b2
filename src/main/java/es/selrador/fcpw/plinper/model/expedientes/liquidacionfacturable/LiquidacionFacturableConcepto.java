/*
 * Maps one concept line of a LiquidacionFacturable to expedientes.liquidacion_facturable_concepto.
 * Each line holds a description, one-to-one links to a Liquidacion and an Intervencion, and three
 * amounts: base, taxes and total. The amounts are stored as given, and total is not derived from
 * the other two here. Its liquidacionFacturable field is the owning side of the parent's conceptos
 * list, so this row's foreign key is what records membership.
 */
package es.selrador.fcpw.plinper.model.expedientes.liquidacionfacturable;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Liquidacion;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

@Entity
@Table(name="liquidacion_facturable_concepto", schema="expedientes")
public class LiquidacionFacturableConcepto {
	
	/**
	 * Null until the identity column assigns it on insert.
	 */
	@Id @GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Writing this field sets liquidacion_facturable_id. The parent's cascade only saves this
	 * line; it does not fill this field.
	 */
	@JoinColumn(name="liquidacion_facturable_id") @ManyToOne
	private LiquidacionFacturable liquidacionFacturable;

	@JoinColumn(name="liquidacion_id") @OneToOne
	private Liquidacion liquidacion;

	@JoinColumn(name="intervencion_id") @OneToOne
	private Intervencion intervencion;

	private String descripcion;	

	@Column(name="base_imponible") 
	private BigDecimal baseImponible;	
	private BigDecimal impuestos;
	private BigDecimal total;
	
	
	public LiquidacionFacturableConcepto() {	}
	
	/**
	 * Leaves id null, so persisting the copy inserts a new row. It shares the parent, Liquidacion,
	 * Intervencion and amount references with the source. descripcion is not copied and starts
	 * null.
	 */
	public LiquidacionFacturableConcepto(LiquidacionFacturableConcepto concepto) {
		this.liquidacionFacturable = concepto.liquidacionFacturable;
		this.liquidacion = concepto.liquidacion;
		this.intervencion = concepto.intervencion;
		this.baseImponible = concepto.baseImponible;
		this.impuestos = concepto.impuestos;
		this.total = concepto.total;
	}
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public LiquidacionFacturable getLiquidacionFacturable() {
		return liquidacionFacturable;
	}
	public void setLiquidacionFacturable(
			LiquidacionFacturable liquidacionFacturable) {
		this.liquidacionFacturable = liquidacionFacturable;
	}
	
	
	public Liquidacion getLiquidacion() {
		return liquidacion;
	}
	public void setLiquidacion(Liquidacion liquidacion) {
		this.liquidacion = liquidacion;
	}
	

	/** Base imponible. */
	public BigDecimal getBaseImponible() {
		return baseImponible;
	}
	public void setBaseImponible(BigDecimal baseImponible) {
		this.baseImponible = baseImponible;
	}
	
	
	/** Impuestos. */
	public BigDecimal getImpuestos() {
		return impuestos;
	}
	public void setImpuestos(BigDecimal impuestos) {
		this.impuestos = impuestos;
	}

	
	/** Total. */
	public BigDecimal getTotal() {
		return total;
	}
	public void setTotal(BigDecimal total) {
		this.total = total;
	}


	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public Intervencion getIntervencion() {
		return intervencion;
	}

	public void setIntervencion(Intervencion intervencion) {
		this.intervencion = intervencion;
	}
	
}
