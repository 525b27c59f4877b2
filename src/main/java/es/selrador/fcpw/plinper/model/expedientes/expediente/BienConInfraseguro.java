/*
 * Plain value holder that pairs a Bien's name and four amounts with an infraseguro figure computed
 * elsewhere. The values are copied once at construction, so later changes to the Bien are not
 * reflected here. The Bien's id, tipo, alias and valoracion are not carried over.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import java.math.BigDecimal;

/**
 * Representa un bien junto con el resultado de un calculo de infraseguro y algunos
 * de sus valores.
 *
 */
public class BienConInfraseguro {

    private String nombre;

    private BigDecimal limite;

    private BigDecimal pre;

    private BigDecimal depreciacion;

    private BigDecimal valorReal;

    private BigDecimal infraseguro;

    /**
     * bien must be non-null, or the first getter call throws NullPointerException; infraseguro is
     * stored as given, null included.
     */
    public BienConInfraseguro(Bien bien, BigDecimal infraseguro) {
        this.nombre = bien.getNombre();
        this.limite = bien.getLimite();
        this.pre = bien.getPre();
        this.depreciacion = bien.getDepreciacion();
        this.valorReal = bien.getValorReal();
        this.infraseguro = infraseguro;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public BigDecimal getLimite() {
        return limite;
    }

    public void setLimite(BigDecimal limite) {
        this.limite = limite;
    }

    public BigDecimal getPre() {
        return pre;
    }

    public void setPre(BigDecimal pre) {
        this.pre = pre;
    }

    public BigDecimal getDepreciacion() {
        return depreciacion;
    }

    public void setDepreciacion(BigDecimal depreciacion) {
        this.depreciacion = depreciacion;
    }

    public BigDecimal getValorReal() {
        return valorReal;
    }

    public void setValorReal(BigDecimal valorReal) {
        this.valorReal = valorReal;
    }

    public BigDecimal getInfraseguro() {
        return infraseguro;
    }

    public void setInfraseguro(BigDecimal infraseguro) {
        this.infraseguro = infraseguro;
    }
}
