/*
 * Checked exception with three constructors: no arguments, a wrapped cause, or a message. It
 * extends Exception directly, not ComunicacionException.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.exceptions;

public class ImposibleTransformarModeloException extends Exception{
    public ImposibleTransformarModeloException() {
    }

    public ImposibleTransformarModeloException(Exception e){
        super(e);
    }

    public ImposibleTransformarModeloException(String s) {
    	super(s);
    }
}
