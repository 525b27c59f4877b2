package es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo;

/** Tipo de encargo */
public enum TipoEncargo {
	/**
	 * Persisted by name in tipoEncargo, so renaming a constant breaks stored rows.
	 */
	DIVERSOS, AUTOS
}
