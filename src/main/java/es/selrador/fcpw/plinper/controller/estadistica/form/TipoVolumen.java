/*
 * Enumerates the two volume types, GENERAL and PERITO.
 */
package es.selrador.fcpw.plinper.controller.estadistica.form;

public enum TipoVolumen {
	
	GENERAL,
	PERITO;

}
