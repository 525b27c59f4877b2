/*
 * Persists one line of a Liquidacion in the expedientes.liquidacion_concepto table. It exposes the
 * line through the Concepto interface's description, amount, units, unit price and facturable
 * accessors. The liquidacion field owns the link to the parent, and isHonorario classifies the
 * line from the manual flag and its TipoConcepto.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.entorno.honorarios.Concepto.TipoConcepto;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.facturacion.custom.Concepto;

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
@Table(name = "liquidacion_concepto", schema = "expedientes")
public class LiquidacionConcepto implements Concepto {

	@Column(name = "importe_unitario")
	private BigDecimal importeUnitario;

	private boolean manual;
	
	/**
	 * Saved as the enum constant's name, so renaming a constant leaves existing rows holding a
	 * name that no longer maps.
	 */
	@Column(name = "tipo_concepto")
	@Enumerated(EnumType.STRING)
	private TipoConcepto tipoConcepto;
	
	private BigDecimal unidades;

	@Column(name = "liquidacion_concepto_id")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Id
	private Long id;
	
	/**
	 * Owning side of Liquidacion.conceptos; this field decides the liquidacion_id written for the
	 * row, so it must be set for the line to belong to a settlement.
	 */
	@JoinColumn(name = "liquidacion_id")
	@ManyToOne
	private Liquidacion liquidacion;

	private String descripcion;

	private BigDecimal importe;

	private boolean facturable;

	public LiquidacionConcepto() {
	}

	/**
	 * Copies only id, liquidacion, descripcion, importe and facturable. In the copy, unidades,
	 * importeUnitario and tipoConcepto stay null and manual stays false, so isHonorario on the
	 * copy returns false.
	 */
	public LiquidacionConcepto(LiquidacionConcepto concepto) {
		this.id = concepto.getId();
		this.liquidacion = concepto.getLiquidacion();
		this.descripcion = concepto.getDescripcion();
		this.importe = concepto.getImporte();
		this.facturable = concepto.isFacturable();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Liquidacion getLiquidacion() {
		return liquidacion;
	}

	public void setLiquidacion(Liquidacion liquidacion) {
		this.liquidacion = liquidacion;
	}

	@Override
	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	@Override
	public BigDecimal getImporte() {
		return importe;
	}

	public void setImporte(BigDecimal importe) {
		this.importe = importe;
	}

	@Override
	public boolean isFacturable() {
		return facturable;
	}

	public void setFacturable(boolean facturable) {
		this.facturable = facturable;
	}

	@Override
	public BigDecimal getUnidades() {
		return unidades;
	}

	public void setUnidades(BigDecimal unidades) {
		this.unidades = unidades;
	}

	@Override
	public BigDecimal getImporteUnitario() {
		return importeUnitario;
	}

	public void setImporteUnitario(BigDecimal importeUnitario) {
		this.importeUnitario = importeUnitario;
	}

	public boolean isManual() {
		return manual;
	}

	public void setManual(boolean manual) {
		this.manual = manual;
	}
	
	public TipoConcepto getTipoConcepto() {
		return tipoConcepto;
	}
	
	public void setTipoConcepto(TipoConcepto tipoConcepto) {
		this.tipoConcepto = tipoConcepto;
	}
	
	/**
	 * True for any manual line. Otherwise it asks the TipoConcepto, and the null check
	 * short-circuits so that a line with no type and manual false gives false.
	 */
	@Transient
	public boolean isHonorario() {
		return manual || (tipoConcepto != null && tipoConcepto.isHonorario());
	}
	
}
