/*
 * Holds the money breakdown of one impact: material, labour (MO), paint and paint labour, each
 * with amount, discount and subtotal, plus other costs, overall subtotal, subtotal discount,
 * excess, total compensation and tax detail. It is embedded in DanoImpactoAutos, so every column
 * here is stored in that entity's table row. Amounts are stored exactly as set; nothing here
 * recomputes them from one another. The only derived value is getCalcularSubTotalSinDescuentosMO.
 * The copy constructor duplicates a breakdown when its owning impact is copied.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.autos;

import es.selrador.fcpw.plinper.model.expedientes.expediente.ImpuestoDetalle;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Transient;

/**
 * Serializable because the owning entity is Serializable and carries an instance of this class in
 * a field.
 */
public class DesgloseImpactoAutos implements Serializable {
	
	/**
	 * Nested embedded tax detail whose columns also go in the owner's row. It is initialized so a
	 * new breakdown never starts without one.
	 */
	@Embedded
	private ImpuestoDetalle impuestoDetalle = new ImpuestoDetalle();
	
	/**
	 * Every amount is a nullable BigDecimal, and null means no value stored. Only
	 * getCalcularSubTotalSinDescuentosMO treats null as zero.
	 */
	@Column(name = "imp_material")
	private BigDecimal importeMaterial;
	@Column(name = "imp_dto_material")
	private BigDecimal descuentoMaterial;
	@Column(name = "imp_subtotal_material")
	private BigDecimal importeSubtotalMaterial;
	@Column(name = "imp_mo")
	private BigDecimal importeMO;
	@Column(name = "imp_dto_mo")
	private BigDecimal descuentoMO;
	@Column(name = "imp_subtotal_mo")
	private BigDecimal importeSubtotalMO;
	@Column(name = "imp_pintura")
	private BigDecimal importePintura;
	@Column(name = "imp_dto_pintura")
	private BigDecimal descuentoPintura;
	@Column(name = "imp_subtotal_pintura")
	private BigDecimal importeSubtotalPintura;
	@Column(name = "imp_mo_pintura")
	private BigDecimal importeMOPintura;
	@Column(name = "imp_dto_mo_pintura")
	private BigDecimal descuentoMOPintura;
	@Column(name = "imp_subtotal_mo_pintura")
	private BigDecimal importeSubtotalMOPintura;
	@Column(name = "imp_subtotal_otros")
	private BigDecimal importeSubtotalOtros;
	/**
	 * Stored as set, not summed from the partial subtotals above.
	 */
	@Column(name = "imp_subtotal")
	private BigDecimal importeSubtotal;
	@Column(name = "imp_dto_subtotal")
	private BigDecimal importeDtoSubtotal;
	/**
	 * Excess amount, stored as given; no total in this class subtracts it.
	 */
	@Column(name = "imp_franquicia")
	private BigDecimal importeFranquicia;
	
	/**
	 * Stored total, not computed from the other amounts in this class.
	 */
	@Column(name = "imp_total_indemn")
	private BigDecimal importeTotalIndemnizacion;
	
	public DesgloseImpactoAutos() {
		
	}
	
	/**
	 * A null antiguo leaves all amounts null and keeps the default empty tax detail. BigDecimal is
	 * immutable, so copying the references shares no state that could change.
	 */
	public DesgloseImpactoAutos(DesgloseImpactoAutos antiguo) {
		// Hay que controlar que el igualmente puede ser Nulo
		if (antiguo != null) {
			this.importeMaterial = antiguo.importeMaterial;
			this.descuentoMaterial = antiguo.descuentoMaterial;
			this.importeSubtotalMaterial = antiguo.importeSubtotalMaterial;
			this.importeMO = antiguo.importeMO;
			this.descuentoMO = antiguo.descuentoMO;
			this.importeSubtotalMO = antiguo.importeSubtotalMO;
			this.importePintura = antiguo.importePintura;
			this.descuentoPintura = antiguo.descuentoPintura;
			this.importeSubtotalPintura = antiguo.importeSubtotalPintura;
			this.importeMOPintura = antiguo.importeMOPintura;
			this.descuentoMOPintura = antiguo.descuentoMOPintura;
			this.importeSubtotalMOPintura = antiguo.importeSubtotalMOPintura;
			this.importeSubtotalOtros = antiguo.importeSubtotalOtros;
			this.importeSubtotal = antiguo.importeSubtotal;
			this.importeDtoSubtotal = antiguo.importeDtoSubtotal;
			// The copy gets its own tax detail instance, built from the old one, instead of
			// sharing the old reference.
			this.impuestoDetalle = new ImpuestoDetalle(antiguo.impuestoDetalle);
			this.importeFranquicia = antiguo.importeFranquicia;
			this.importeTotalIndemnizacion = antiguo.importeTotalIndemnizacion;
		}
	}

	@Transient
	public BigDecimal getCalcularSubTotalSinDescuentosMO() {
		// Starting from zero when the subtotal is null means the result is never null.
		BigDecimal importe = this.getImporteSubtotal() != null ? this.getImporteSubtotal() : BigDecimal.ZERO;
		// BigDecimal.add returns a new value and leaves the stored fields unchanged, so the result
		// must be reassigned.
		importe = importe.add(this.getDescuentoMO() != null ? this.getDescuentoMO() : BigDecimal.ZERO);
		importe = importe.add(this.getDescuentoMOPintura() != null ? this.getDescuentoMOPintura() : BigDecimal.ZERO);
		return importe;
	}

	/**
	 * @return the importeMaterial
	 */
	public BigDecimal getImporteMaterial() {
		return importeMaterial;
	}

	/**
	 * @param importeMaterial
	 *            the importeMaterial to set
	 */
	public void setImporteMaterial(BigDecimal importeMaterial) {
		this.importeMaterial = importeMaterial;
	}

	/**
	 * @return the descuentoMaterial
	 */
	public BigDecimal getDescuentoMaterial() {
		return descuentoMaterial;
	}

	/**
	 * @param descuentoMaterial
	 *            the descuentoMaterial to set
	 */
	public void setDescuentoMaterial(BigDecimal descuentoMaterial) {
		this.descuentoMaterial = descuentoMaterial;
	}

	/**
	 * @return the importeSubtotalOtros
	 */
	public BigDecimal getImporteSubtotalOtros() {
		return importeSubtotalOtros;
	}

	/**
	 * @param importeSubtotalOtros
	 *            the importeSubtotalOtros to set
	 */
	public void setImporteSubtotalOtros(BigDecimal importeSubtotalOtros) {
		this.importeSubtotalOtros = importeSubtotalOtros;
	}

	/**
	 * @return the importeSubtotalMaterial
	 */
	public BigDecimal getImporteSubtotalMaterial() {
		return importeSubtotalMaterial;
	}

	/**
	 * @param importeSubtotalMaterial
	 *            the importeSubtotalMaterial to set
	 */
	public void setImporteSubtotalMaterial(BigDecimal importeSubtotalMaterial) {
		this.importeSubtotalMaterial = importeSubtotalMaterial;
	}

	/**
	 * @return the importeMO
	 */
	public BigDecimal getImporteMO() {
		return importeMO;
	}

	/**
	 * @param importeMO
	 *            the importeMO to set
	 */
	public void setImporteMO(BigDecimal importeMO) {
		this.importeMO = importeMO;
	}

	/**
	 * @return the descuentoMO
	 */
	public BigDecimal getDescuentoMO() {
		return descuentoMO;
	}

	/**
	 * @param descuentoMO
	 *            the descuentoMO to set
	 */
	public void setDescuentoMO(BigDecimal descuentoMO) {
		this.descuentoMO = descuentoMO;
	}

	/**
	 * @return the importeSubtotalMO
	 */
	public BigDecimal getImporteSubtotalMO() {
		return importeSubtotalMO;
	}

	/**
	 * @param importeSubtotalMO
	 *            the importeSubtotalMO to set
	 */
	public void setImporteSubtotalMO(BigDecimal importeSubtotalMO) {
		this.importeSubtotalMO = importeSubtotalMO;
	}

	/**
	 * @return the importePintura
	 */
	public BigDecimal getImportePintura() {
		return importePintura;
	}

	/**
	 * @param importePintura
	 *            the importePintura to set
	 */
	public void setImportePintura(BigDecimal importePintura) {
		this.importePintura = importePintura;
	}

	/**
	 * @return the descuentoPintura
	 */
	public BigDecimal getDescuentoPintura() {
		return descuentoPintura;
	}

	/**
	 * @param descuentoPintura
	 *            the descuentoPintura to set
	 */
	public void setDescuentoPintura(BigDecimal descuentoPintura) {
		this.descuentoPintura = descuentoPintura;
	}

	/**
	 * @return the importeSubtotalPintura
	 */
	public BigDecimal getImporteSubtotalPintura() {
		return importeSubtotalPintura;
	}

	/**
	 * @param importeSubtotalPintura
	 *            the importeSubtotalPintura to set
	 */
	public void setImporteSubtotalPintura(BigDecimal importeSubtotalPintura) {
		this.importeSubtotalPintura = importeSubtotalPintura;
	}

	/**
	 * @return the importeMOPintura
	 */
	public BigDecimal getImporteMOPintura() {
		return importeMOPintura;
	}

	/**
	 * @param importeMOPintura
	 *            the importeMOPintura to set
	 */
	public void setImporteMOPintura(BigDecimal importeMOPintura) {
		this.importeMOPintura = importeMOPintura;
	}

	/**
	 * @return the descuentoMOPintura
	 */
	public BigDecimal getDescuentoMOPintura() {
		return descuentoMOPintura;
	}

	/**
	 * @param descuentoMOPintura
	 *            the descuentoMOPintura to set
	 */
	public void setDescuentoMOPintura(BigDecimal descuentoMOPintura) {
		this.descuentoMOPintura = descuentoMOPintura;
	}

	/**
	 * @return the importeSubtotalMOPintura
	 */
	public BigDecimal getImporteSubtotalMOPintura() {
		return importeSubtotalMOPintura;
	}

	/**
	 * @param importeSubtotalMOPintura
	 *            the importeSubtotalMOPintura to set
	 */
	public void setImporteSubtotalMOPintura(BigDecimal importeSubtotalMOPintura) {
		this.importeSubtotalMOPintura = importeSubtotalMOPintura;
	}

	/**
	 * @return the importeSubtotal
	 */
	public BigDecimal getImporteSubtotal() {
		return importeSubtotal;
	}

	/**
	 * @param importeSubtotal
	 *            the importeSubtotal to set
	 */
	public void setImporteSubtotal(BigDecimal importeSubtotal) {
		this.importeSubtotal = importeSubtotal;
	}

	/**
	 * Discount on the overall subtotal. It is only stored here and plays no part in
	 * getCalcularSubTotalSinDescuentosMO.
	 */
	public BigDecimal getImporteDtoSubtotal() {
		return importeDtoSubtotal;
	}

	public void setImporteDtoSubtotal(BigDecimal importeDtoSubtotal) {
		this.importeDtoSubtotal = importeDtoSubtotal;
	}

	/**
	 * @return the impuestoDetalle
	 */
	public ImpuestoDetalle getImpuestoDetalle() {
		// Hibernate leaves an embedded field null when all its columns are null, so an empty tax
		// detail is rebuilt and stored on first access.
		if(impuestoDetalle == null) {
			impuestoDetalle = new ImpuestoDetalle();
		}
		return impuestoDetalle;
	}

	/**
	 * @param impuestoDetalle
	 *            the impuestoDetalle to set
	 */
	public void setImpuestoDetalle(ImpuestoDetalle impuestoDetalle) {
		// Stores null as given, unlike the setters in DanoImpactoAutos; getImpuestoDetalle
		// rebuilds it on the next read.
		this.impuestoDetalle = impuestoDetalle;
	}

	/**
	 * @return the importeFranquicia
	 */
	public BigDecimal getImporteFranquicia() {
		return importeFranquicia;
	}

	/**
	 * @param importeFranquicia
	 *            the importeFranquicia to set
	 */
	public void setImporteFranquicia(BigDecimal importeFranquicia) {
		this.importeFranquicia = importeFranquicia;
	}

	/**
	 * @return the importeTotalIndemnizacion
	 */
	public BigDecimal getImporteTotalIndemnizacion() {
		return importeTotalIndemnizacion;
	}

	/**
	 * @param importeTotalIndemnizacion
	 *            the importeTotalIndemnizacion to set
	 */
	public void setImporteTotalIndemnizacion(BigDecimal importeTotalIndemnizacion) {
		this.importeTotalIndemnizacion = importeTotalIndemnizacion;
	}

	@Override
	public String toString() {
		// Amounts without a value print as null, and the tax detail prints through its own
		// toString.
		return "DesgloseImpactoAutos [importeMaterial=" + importeMaterial + ", descuentoMaterial=" + descuentoMaterial + ", importeSubtotalMaterial="
				+ importeSubtotalMaterial + ", importeMO=" + importeMO + ", descuentoMO=" + descuentoMO + ", importeSubtotalMO=" + importeSubtotalMO+ ", importePintura="
				+ importePintura + ", descuentoPintura=" + descuentoPintura + ", importeSubtotalPintura=" + importeSubtotalPintura + ", importeMOPintura=" + importeMOPintura + ", descuentoMOPintura=" 
				+ descuentoMOPintura + ", importeSubtotalMOPintura=" + importeSubtotalMOPintura + ", importeSubtotal=" + importeSubtotal + ", importeDtoSubtotal=" + importeDtoSubtotal + ", impuestoDetalle="
				+ impuestoDetalle +  ", importeFranquicia=" + importeFranquicia
				+ ", importeTotalIndemnizacion=" + importeTotalIndemnizacion + "]";
	}

}
