package es.selrador.fcpw.plinper.model.comunicaciones.exceptions;

/**
 * Error genérico que se produce al tratar de comunicarse con Caser. Sirve como super clase.
 */
public class ComunicacionException extends Exception {

    /**
     * Used when the failure has no underlying exception to wrap.
     */
    public ComunicacionException() {

    }

    public ComunicacionException(Exception e) {
        super(e);
    }

}
