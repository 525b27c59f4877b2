package es.selrador.fcpw.plinper.model.expedientes.indicadores;

/**
 * Stored by constant name in intervencion_indicador.tipo_indicador, so renaming a constant leaves
 * existing rows unreadable.
 */
public enum TipoIndicador {
	RECIBIDAS(true), 
	NUEVAS(true), 
	SIN_CONCERTAR(true), 
	FUERA_PLAZO_PERSONAL(true), 
	FUERA_PLAZO_GRUPAL(true), 
	CAD24H_PERSONAL(true),
	CAD24H_GRUPAL(true),
	VISIT_MAS_24H(true), 
	/**
	 * Only type whose ids refer to mensajes rather than intervenciones.
	 */
	MENSAJES(false), 
	CON_INCIDENCIAS(true);
	
	private boolean usaIntervencion;
	
	TipoIndicador(boolean usaIntervencion) {
		this.usaIntervencion = usaIntervencion;
	}
	
	/**
	 * @return 'true' si este tipo usa una intervención para su implementación,
	 * 		   en caso contrario (uso de mensajes) devolverá 'false'.
	 */
	public boolean getUsaIntervencion() {
		return this.usaIntervencion;
	}
	
	/**
	 * Tipos de indicador que usa el panel de control.
	 */
	public static TipoIndicador[] tiposPanelControl() {
		// Every constant except MENSAJES. Each call builds a new array, so callers may modify it.
		return	new TipoIndicador[]{
					RECIBIDAS, NUEVAS, SIN_CONCERTAR, FUERA_PLAZO_PERSONAL, 
					FUERA_PLAZO_GRUPAL, CAD24H_GRUPAL, CAD24H_PERSONAL, VISIT_MAS_24H, CON_INCIDENCIAS};
	}
	
	/**
	 * @see #tiposPanelControl()
	 */
	public static TipoIndicador[] tiposMensajes() {
		return	new TipoIndicador[]{MENSAJES};
	}
}
