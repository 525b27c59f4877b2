package es.selrador.fcpw.plinper.model.expedientes.expediente;

/**
 * Tipo de campo de intervención cuyos cambios se registran.
 *
 */
public enum CampoIntervencion {

    /**
     * Persisted by ordinal, so new constants may only be added at the end.
     */
    MATRICULA,
    BASTIDOR
}
