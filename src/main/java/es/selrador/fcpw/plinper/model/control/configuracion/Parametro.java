/*
 * Declares MENSAJE_RGPD as the only constant of an enum.
 */
package es.selrador.fcpw.plinper.model.control.configuracion;

public enum Parametro {
	
	MENSAJE_RGPD
	
}
