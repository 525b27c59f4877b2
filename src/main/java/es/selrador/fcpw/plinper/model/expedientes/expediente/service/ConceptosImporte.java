/*
 * Holds fifteen BigDecimal amounts, one per concept named in each field, such as honorarios, km,
 * and the realizada and fallida variants of visits and videoperitaciones. It has no behaviour
 * beyond getters and setters, so any totals are built by whoever fills or reads it.
 * ComplementosEstadistica keeps one instance for the minuta and one for the liquidación.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service;

import java.math.BigDecimal;

public class ConceptosImporte {

    /**
     * Every amount starts at BigDecimal.ZERO. A concept that is never set still reads as zero and
     * can go straight into BigDecimal.add without a null check.
     */
    private BigDecimal importeHonorarios = BigDecimal.ZERO;

    private BigDecimal importeDieta = BigDecimal.ZERO;

    private BigDecimal importeFortfait = BigDecimal.ZERO;

    private BigDecimal importeFotos = BigDecimal.ZERO;

    private BigDecimal importeKm = BigDecimal.ZERO;

    private BigDecimal importeSistemaValoracion = BigDecimal.ZERO;

    /**
     * Visits are kept as two separate amounts, fallida and realizada. Nothing here adds them
     * together, so a caller that wants the whole visit amount must sum both.
     */
    private BigDecimal importeVisitaFallida = BigDecimal.ZERO;

    private BigDecimal importeVisitaRealizada = BigDecimal.ZERO;

    /**
     * Videoperitaciones use the same split as visits: the fallida and realizada amounts are stored
     * apart, with no combined total.
     */
    private BigDecimal importeVideoperitacionFallida = BigDecimal.ZERO;

    private BigDecimal importeVideoperitacionRealizada = BigDecimal.ZERO;

    private BigDecimal importeConcurrencia = BigDecimal.ZERO;

    private BigDecimal importeMultisiniestro = BigDecimal.ZERO;

    private BigDecimal importePlus = BigDecimal.ZERO;

    private BigDecimal importeFraude = BigDecimal.ZERO;

    private BigDecimal importeRecobro = BigDecimal.ZERO;

    public BigDecimal getImporteHonorarios() {
        return importeHonorarios;
    }

    /**
     * Setters store the given value unchecked. Passing null overrides the zero default, and a
     * later add on that value would throw NullPointerException.
     */
    public void setImporteHonorarios(BigDecimal importeHonorarios) {
        this.importeHonorarios = importeHonorarios;
    }

    public BigDecimal getImporteDieta() {
        return importeDieta;
    }

    public void setImporteDieta(BigDecimal importeDieta) {
        this.importeDieta = importeDieta;
    }

    public BigDecimal getImporteFortfait() {
        return importeFortfait;
    }

    public void setImporteFortfait(BigDecimal importeFortfait) {
        this.importeFortfait = importeFortfait;
    }

    public BigDecimal getImporteFotos() {
        return importeFotos;
    }

    public void setImporteFotos(BigDecimal importeFotos) {
        this.importeFotos = importeFotos;
    }

    public BigDecimal getImporteKm() {
        return importeKm;
    }

    public void setImporteKm(BigDecimal importeKm) {
        this.importeKm = importeKm;
    }

    public BigDecimal getImporteSistemaValoracion() {
        return importeSistemaValoracion;
    }

    public void setImporteSistemaValoracion(BigDecimal importeSistemaValoracion) {
        this.importeSistemaValoracion = importeSistemaValoracion;
    }

    public BigDecimal getImporteVisitaFallida() {
        return importeVisitaFallida;
    }

    public void setImporteVisitaFallida(BigDecimal importeVisitaFallida) {
        this.importeVisitaFallida = importeVisitaFallida;
    }

    public BigDecimal getImporteVisitaRealizada() {
        return importeVisitaRealizada;
    }

    public void setImporteVisitaRealizada(BigDecimal importeVisitaRealizada) {
        this.importeVisitaRealizada = importeVisitaRealizada;
    }

    public BigDecimal getImporteVideoperitacionFallida() {
        return importeVideoperitacionFallida;
    }

    public void setImporteVideoperitacionFallida(BigDecimal importeVideoperitacionFallida) {
        this.importeVideoperitacionFallida = importeVideoperitacionFallida;
    }

    public BigDecimal getImporteVideoperitacionRealizada() {
        return importeVideoperitacionRealizada;
    }

    public void setImporteVideoperitacionRealizada(BigDecimal importeVideoperitacionRealizada) {
        this.importeVideoperitacionRealizada = importeVideoperitacionRealizada;
    }

    public BigDecimal getImporteConcurrencia() {
        return importeConcurrencia;
    }

    public void setImporteConcurrencia(BigDecimal importeConcurrencia) {
        this.importeConcurrencia = importeConcurrencia;
    }

    public BigDecimal getImporteMultisiniestro() {
        return importeMultisiniestro;
    }

    public void setImporteMultisiniestro(BigDecimal importeMultisiniestro) {
        this.importeMultisiniestro = importeMultisiniestro;
    }

    public BigDecimal getImportePlus() {
        return importePlus;
    }

    public void setImportePlus(BigDecimal importePlus) {
        this.importePlus = importePlus;
    }

    public BigDecimal getImporteFraude() {
        return importeFraude;
    }

    public void setImporteFraude(BigDecimal importeFraude) {
        this.importeFraude = importeFraude;
    }

    public BigDecimal getImporteRecobro() {
        return importeRecobro;
    }

    public void setImporteRecobro(BigDecimal importeRecobro) {
        this.importeRecobro = importeRecobro;
    }
}
