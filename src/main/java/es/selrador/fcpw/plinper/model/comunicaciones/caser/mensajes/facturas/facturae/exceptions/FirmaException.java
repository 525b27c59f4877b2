package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.exceptions;

/**
 * The signing service answered, but the invoice was not signed or its answer could not be processed.
 */
public class FirmaException extends Exception {

    private static final long serialVersionUID = 1L;

    public FirmaException(String mensaje) {
        super(mensaje);
    }

    public FirmaException(String mensaje, Exception causa) {
        super(mensaje, causa);
    }

}
