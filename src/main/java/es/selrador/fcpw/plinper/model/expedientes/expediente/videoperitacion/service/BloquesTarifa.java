/*
 * Immutable pair of tariff counts for level 1 and level 2; the one-argument constructor sets the
 * level 2 count to zero.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.service;

/**
 * Retiene el número de tarifas de nivel 1 y de nivel 2.
 */
public final class BloquesTarifa {

    private final int tarifasNivel1;
    private final int tarifasNivel2;

    public BloquesTarifa(int tarifasNivel1, int tarifasNivel2) {
        this.tarifasNivel1 = tarifasNivel1;
        this.tarifasNivel2 = tarifasNivel2;
    }

    public BloquesTarifa(int tarifasNivel1) {
        this(tarifasNivel1, 0);
    }

    public int getTarifasNivel1() {
        return tarifasNivel1;
    }

    public int getTarifasNivel2() {
        return tarifasNivel2;
    }

    /**
     * True when either count is positive, so (0, 3) gives true while (0, 0) and (-1, 0) give
     * false.
     */
    public boolean hayTarifas() {
        return tarifasNivel1 > 0 || tarifasNivel2 > 0;
    }

}
