package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.exceptions;

import java.io.IOException;

/**
 * The signing service could not be reached or its answer could not be read.
 */
public class ConexionException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConexionException(IOException causa) {
        super(causa);
    }

}
