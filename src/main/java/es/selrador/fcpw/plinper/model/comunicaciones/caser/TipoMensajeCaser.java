/*
 * Enumerates message types, marking which ones carry a report, and resolves a constant from its
 * name without regard to case.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser;

public enum TipoMensajeCaser {
	
	EnvioINICIAL, 
	EnvioINFO, 
	EnvioEspera, 
	EnvioDOC, 
	EnvioESTADO, 
	EnvioERROR, 
	EnvioSOLICITA, 
	RecepcionInfo, 
	RecepcionEspera, 
	RecepcionDoc,
	RecepcionEstado,
	RecepcionError, 
	RecepcionSolicita, 
	RecepcionFinalizacion, 
	RecepcionPrimeraVisita,
	RecepcionPrimerContacto,
	RecepcionInformePreliminar(true), 
	RecepcionInformeDefinitivo(true), 
	RecepcionInformeAmpliatorioPreliminar(true), 
	RecepcionInformeAmpliatorioDefinitivo(true), 
	RecepcionFactura;
	
	private boolean informe;
	
	private TipoMensajeCaser(boolean informe) {
		this.informe = informe;
	}
	
	/**
	 * Delegates to the one-argument constructor, so every constant declared without an argument
	 * has informe false.
	 */
	private TipoMensajeCaser() {
		this(false);
	}
	
	public boolean isInforme() {
		return informe;
	}

	/**
	 * Matches by name ignoring case, so "recepcioninformepreliminar" returns
	 * RecepcionInformePreliminar. An unknown name, or null, falls through the loop to
	 * IllegalArgumentException.
	 */
	public static TipoMensajeCaser getValor(String nombre){
    	for(TipoMensajeCaser tipo : values()){
    		if(tipo.name().equalsIgnoreCase(nombre)){
    			return tipo;
    		}
    	}
		throw new IllegalArgumentException("Non se atopa o enumerado " + nombre);
    }

}
