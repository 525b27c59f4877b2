package es.selrador.fcpw.plinper.model.control.creditos;

/**
 * A donde "pertenece" la tarifa.
 * Ej: GLOBAL -> TarifaFuncionalidad, GABINETE -> TarifaFuncionalidadGabinete
 */
public enum TipoTarifa {

    GLOBAL,
    GABINETE
}
