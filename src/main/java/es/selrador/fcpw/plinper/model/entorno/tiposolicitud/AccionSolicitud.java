package es.selrador.fcpw.plinper.model.entorno.tiposolicitud;

/**
 * Acciones que se ejecutan cuando el usuario realiza una solicitud
 */
public enum AccionSolicitud {
	/**
	 * Stored by name in accion_solicitud, so renaming a constant breaks existing rows.
	 */
	ENVIO_INCIDENCIA_SOPORTE
	
}
