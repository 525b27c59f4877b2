/*
 * Immutable holder of a TPV purchase's taxable base, VAT rate, VAT amount and total in euros. Its
 * getters also return the three amounts, but not the rate, as whole cents through
 * convertirCentimos.
 */
package es.selrador.fcpw.plinper.controller.control.creditos;

import java.math.BigDecimal;

public final class ImportesCompraTpv {

    private final BigDecimal baseImponible;
    private final BigDecimal tipoIVA;
    private final BigDecimal importeIVA;
    private final BigDecimal totalCompra;

    public ImportesCompraTpv(BigDecimal baseImponible, BigDecimal tipoIVA, BigDecimal importeIVA, BigDecimal totalCompra) {
        this.baseImponible = baseImponible;
        this.tipoIVA = tipoIVA;
        this.importeIVA = importeIVA;
        this.totalCompra = totalCompra;
    }

    public BigDecimal getBaseImponible() {
        return baseImponible;
    }

    public BigDecimal getImporteIVA() {
        return importeIVA;
    }

    public BigDecimal getTotalCompra() {
        return totalCompra;
    }

    public long getBaseImponibleCentimos() {
        return convertirCentimos(baseImponible);
    }

    public BigDecimal getTipoIVA() {
        return tipoIVA;
    }

    public long getImporteIVACentimos() {
        return convertirCentimos(importeIVA);
    }

    public long getTotalCompraCentimos() {
        return convertirCentimos(totalCompra);
    }

    /**
     * Multiplies by 100, and longValue drops any remaining fraction toward zero; null counts as 0.
     * Example: 12.345 gives 1234 and 10.5 gives 1050.
     */
    public long convertirCentimos(BigDecimal importeEuros) {
        if (importeEuros == null) {
            return 0;
        }
        return importeEuros.multiply(BigDecimal.valueOf(100)).longValue();
    }
}
