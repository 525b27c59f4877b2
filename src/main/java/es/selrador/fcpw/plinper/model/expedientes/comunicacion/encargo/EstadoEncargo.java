package es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo;

/** Estado en el que puede estar un encargo que ha llegado desde una compañía */
public enum EstadoEncargo {
	/**
	 * Persisted by name in estadoEncargo, so renaming a constant breaks stored rows.
	 */
	NO_IMPORTADO, IMPORTADO, REXEITADO
}
