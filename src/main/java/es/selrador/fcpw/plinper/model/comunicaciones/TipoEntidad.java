/*
 * Names the kinds of entity that TipoComunicacion constants act on.
 */
package es.selrador.fcpw.plinper.model.comunicaciones;

public enum TipoEntidad {
	INTERVENCION, DOCUMENTO, FACTURA, MINUTA, AVANCE, VISITA, 
	FOTOGRAFIA, INFORME, IMPLICADO, EXPEDIENTE, SOLICITUD;
}
