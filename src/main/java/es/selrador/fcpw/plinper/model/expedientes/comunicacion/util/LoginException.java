/*
 * Checked exception with no fields or message of its own.
 */
package es.selrador.fcpw.plinper.model.expedientes.comunicacion.util;

public class LoginException extends Exception {
}
