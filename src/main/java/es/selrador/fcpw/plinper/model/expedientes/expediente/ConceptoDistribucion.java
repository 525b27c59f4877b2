/*
 * Read-only holder for one line of a cost distribution: a concept label, its taxable base, the Iva
 * applied, the tax amount and the total. The constructor stores the values exactly as given. The
 * total is not derived from the base and tax here, so the caller must keep the three amounts
 * consistent.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.maestras.iva.Iva;

import java.math.BigDecimal;

/**
 * Representa un concepto de una distribución de coste.
 *
 */
public class ConceptoDistribucion {

    private String concepto;

    private BigDecimal baseImponible;

    /**
     * Holds the Iva reference itself, not a percentage.
     */
    private Iva impuesto;

    private BigDecimal importeImpuesto;

    private BigDecimal total;

    public ConceptoDistribucion(String concepto, BigDecimal baseImponible,
                                Iva impuesto, BigDecimal importeImpuesto, BigDecimal total) {
        this.concepto = concepto;
        this.baseImponible = baseImponible;
        this.impuesto = impuesto;
        this.importeImpuesto = importeImpuesto;
        this.total = total;
    }

    public String getConcepto() {
        return concepto;
    }

    public BigDecimal getBaseImponible() {
        return baseImponible;
    }

    public Iva getImpuesto() {
        return impuesto;
    }

    public BigDecimal getImporteImpuesto() {
        return importeImpuesto;
    }

    public BigDecimal getTotal() {
        return total;
    }
}
