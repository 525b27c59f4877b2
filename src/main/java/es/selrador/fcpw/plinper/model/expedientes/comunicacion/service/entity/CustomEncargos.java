package es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Service Entity que agrupa en una estructura iterable los encargos de autos y de diversos,
 * organizados por companias.
 *
 */
public class CustomEncargos implements Serializable {

	/** Serial UID */
	private static final long serialVersionUID = 1L;

	/** Encargos de Autos. */
	private Map<Long, List<CompaniaConEncargos>> mapaEncargosAutos; 
	
	/** Encargos de Diversos. */
	private Map<Long, List<CompaniaConEncargos>> mapaEncargosDiversos; 
	
	/**
	 * Constructor.
	 * 
	 * @param mapaEncargosAutos Encargos de autos.
	 * @param mapaEncargosDiversos Encargos de diversos.
	 */
	public CustomEncargos(Map<Long, List<CompaniaConEncargos>> mapaEncargosAutos, 
			Map<Long, List<CompaniaConEncargos>> mapaEncargosDiversos){
		// Both maps are stored by reference and may be null. Nothing here checks that the autos
		// and diversos maps agree on keys or contents.
		super();
		this.mapaEncargosAutos = mapaEncargosAutos;
		this.mapaEncargosDiversos = mapaEncargosDiversos;
	}

	/**
	 * Returns the live map, so changes made by one caller are visible to every holder of this
	 * object.
	 */
	public Map<Long, List<CompaniaConEncargos>> getMapaEncargosAutos() {
		return mapaEncargosAutos;
	}

	public void setMapaEncargosAutos(Map<Long, List<CompaniaConEncargos>> mapaEncargosAutos) {
		this.mapaEncargosAutos = mapaEncargosAutos;
	}

	public Map<Long, List<CompaniaConEncargos>> getMapaEncargosDiversos() {
		return mapaEncargosDiversos;
	}

	public void setMapaEncargosDiversos(Map<Long, List<CompaniaConEncargos>> mapaEncargosDiversos) {
		this.mapaEncargosDiversos = mapaEncargosDiversos;
	}
}
