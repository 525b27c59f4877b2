/*
 * Embeddable tax breakdown for the entity that includes it: base amount, tax amount, total and the
 * Iva entry applied. Values are stored exactly as set, and nothing here keeps total equal to base
 * plus tax.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.maestras.iva.Iva;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Embeddable
public class ImpuestoDetalle implements Serializable {

	@Column(name = "base_imponible")
	private BigDecimal baseImponible;

	@Column(name = "importe_impuesto")
	private BigDecimal importeImpuesto;

	@Column(name = "importe_total")
	private BigDecimal total;
	
	@JoinColumn(name = "impuesto_id")
	@ManyToOne
	private Iva impuesto;
	
	/**
	 * All amounts start at zero rather than null, while impuesto stays null.
	 */
	public ImpuestoDetalle() {
		this.baseImponible = BigDecimal.ZERO;
		this.importeImpuesto = BigDecimal.ZERO;
		this.total = BigDecimal.ZERO;
	}

	/* COPY CONSTRUCTOR */
	public ImpuestoDetalle(final ImpuestoDetalle copy) {
		// A null source leaves every field null, unlike the zeros of the no-arg constructor; the
		// BigDecimal values are immutable, so sharing them is harmless, and the Iva is the same
		// object.
		if (copy != null) {
			this.baseImponible = copy.baseImponible;
			this.impuesto = copy.impuesto;
			this.importeImpuesto = copy.importeImpuesto;
			this.total = copy.total;
		}
	}

	public BigDecimal getBaseImponible() {
		return baseImponible;
	}

	public void setBaseImponible(BigDecimal baseImponible) {
		this.baseImponible = baseImponible;
	}

	public Iva getImpuesto() {
		return impuesto;
	}

	public void setImpuesto(Iva impuesto) {
		this.impuesto = impuesto;
	}

	public BigDecimal getImporteImpuesto() {
		return importeImpuesto;
	}

	public void setImporteImpuesto(BigDecimal importeImpuesto) {
		this.importeImpuesto = importeImpuesto;
	}

	public BigDecimal getTotal() {
		return total;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}

	/**
	 * Shows the Iva through its own toString.
	 */
	@Override
	public String toString() {
		return "ImpuestoDetalle [baseImponible=" + baseImponible + ", impuesto=" + impuesto + ", importeImpuesto=" + importeImpuesto
				+ ", total=" + total + "]";
	}
}
