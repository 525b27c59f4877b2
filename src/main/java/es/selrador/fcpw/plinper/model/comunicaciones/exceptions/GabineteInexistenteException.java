/*
 * Checked exception carrying the identifier that was not found. It sets no message and no cause,
 * so getId is its only detail.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.exceptions;

public class GabineteInexistenteException extends Exception {

    private final String id;

    public GabineteInexistenteException(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
