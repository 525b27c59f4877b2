/*
 * Declares two connection methods, SSL and STARTTLS, as enum constants.
 */
package es.selrador.fcpw.plinper.model.control.configuracionemail;

public enum MetodoConexion {SSL, STARTTLS}
