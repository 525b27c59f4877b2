/*
 * Holds communications grouped in lists under `Long` keys. The map constructor keeps the caller's
 * map itself rather than a copy, and the default constructor starts with an empty `HashMap`.
 */
package es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs;

import es.selrador.fcpw.plinper.model.comunicaciones.Comunicacion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComunicacionesIntervenciones {

	private Map<Long, List<Comunicacion>> comunicaciones;
	
	public ComunicacionesIntervenciones(){
		this.comunicaciones = new HashMap<Long, List<Comunicacion>>();
	}
	
	public ComunicacionesIntervenciones(Map<Long, List<Comunicacion>> comunicaciones) {
		this.comunicaciones = comunicaciones;
	}

	public Map<Long, List<Comunicacion>> getComunicaciones() {
		return comunicaciones;
	}

	/**
	 * The setter accepts only a `HashMap`, although the getter and the constructor work with any
	 * `Map`.
	 */
	public void setComunicaciones(HashMap<Long, List<Comunicacion>> comunicaciones) {
		this.comunicaciones = comunicaciones;
	}
	
}
