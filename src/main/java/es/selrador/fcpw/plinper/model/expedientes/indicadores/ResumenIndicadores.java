package es.selrador.fcpw.plinper.model.expedientes.indicadores;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Se encarga de facilitar las operaciones de consulta de indicadores, cargando en memoria
 * los indicadores de un determinado personal.
 * <br/><br/>
 * El filtro lo establece el repositorio con el que obtenga los indicadores para generar
 * un 'ResumenIndicadores'
 *
 */
public class ResumenIndicadores implements Serializable {

    /**
     * One list per type, created only when the first id of that type arrives. Lists keep arrival
     * order and may hold duplicate or null ids.
     */
    private Map<TipoIndicador, List<Long>> indicadores = new HashMap<TipoIndicador, List<Long>>();
    private Long personalId;

    /**
     * Carga el resumen de indicadores 'indicadores' asociado a 'personalId'. 
     * Si hay algún indicador de otro 'personalId', donde 'personalId' != al que
     * se usa para el constructor, se lanzará una IllegalArgumentException.
     * 
     * <br/><br/>
     * 
     * Si 'personalId' es null entonces todos los indicadores deben estar tambien
     * a null como personal, en caso contrario se lanzará una
     * IllegalArgumentException.
     * 
     * @param personalId puede ser null.
     * @param indicadores la lista de indicadores usados para construir el 'ResumenIndicadores'.
     * @throws IllegalArgumentException
     */
	public ResumenIndicadores(Long personalId, List<IntervencionIndicador> indicadores) {
		this.personalId = personalId;
		
		for (IntervencionIndicador indicador : indicadores) {
			// null si no tiene asociado ningún personal
			Long indicadorPersonalId = indicador.getPersonalId();
			
			// Si estamos trabajando sin personal. Todos deberán ser null
			if (this.personalId == null && indicadorPersonalId != null) {
				throw new IllegalArgumentException("Personal incorrecto");
			}
			
			// The check uses equals, so an indicator with a null personal is rejected when
			// personalId is set. Any mismatch aborts the whole construction.
			if (this.personalId != null && !this.getPersonalId().equals(indicadorPersonalId)) {
            	throw new IllegalArgumentException("Personal incorrecto");
			}

			TipoIndicador tipoIndicador = indicador.getTipoIndicador();
			// Types without indicators get no key at all, which indicadoresDestacados treats as
			// "none seen".
			List<Long> lista = this.indicadores.get(tipoIndicador);
			
			if (lista == null) {
				lista = new ArrayList<Long>();
				
				this.indicadores.put(tipoIndicador, lista);
			}
			
			// Adds null when the indicator's type does not match the id it was built with.
			lista.add(indicador.getIdReferenciado());
		}
	}
	
	/**
	 * Construye un 'ResumenIndicadores' manualmente con los valores de 'indicadores'.
	 * @param personalId
	 * @param indicadores
	 */
	public ResumenIndicadores(Long personalId, Map<TipoIndicador, List<Long>> indicadores) {
		this.personalId = personalId;
		
		for (Map.Entry<TipoIndicador, List<Long>> entry : indicadores.entrySet()) {
			// Each list is copied, so later changes to the caller's lists do not reach this
			// summary. A null value becomes an empty list.
			List<Long> lista = new ArrayList<Long>();
			
			if (entry.getValue() != null) {
				lista.addAll(entry.getValue());
			}
			
			this.indicadores.put(entry.getKey(), lista);
		}
	}
	
	/**
	 * Obtiene el resultado de destacar o no ciertos indicadores.
	 * 
	 * @param indicadorEstado indicadores de referencia.
	 * @param indicadorModificador indicadores que se comparan con 'indicadorEstado'.
	 * @param tipoIndicadores si vacío devuelve una Map vacía.
	 * @return Map<TipoIndicador, Boolean> donde el booleano indica si el indicador está o no destacado, donde "destacado"
	 * 			significará que hay al menos un indicador que tiene 'indicadorModificador' que 'indicadorEstado' no tiene.
	 */
	public static Map<TipoIndicador, Boolean> indicadoresDestacados(ResumenIndicadores indicadorEstado, ResumenIndicadores indicadorModificador, TipoIndicador... tipoIndicadores) {
		// Example: estado NUEVAS=[1,2] and modificador NUEVAS=[2,3] gives NUEVAS=true, because 3
		// is not in estado. With modificador [2] it gives false. Neither summary may be null; only
		// tipoIndicadores may.
		Map<TipoIndicador, Boolean> resultado = new HashMap<TipoIndicador, Boolean>();
		
		if (tipoIndicadores == null || tipoIndicadores.length <= 0) {
			return resultado;
		}
		
		for (TipoIndicador tipoIndicador : tipoIndicadores) {
			List<Long> inferior = indicadorEstado.indicadores.get(tipoIndicador);
			List<Long> superior = indicadorModificador.indicadores.get(tipoIndicador);
			
			// Caso rápido, no hay indicadores
			if (superior == null || superior.isEmpty()) {
				resultado.put(tipoIndicador, Boolean.FALSE);
				continue;
			}

			// A missing key in estado highlights as soon as modificador has any id. An empty list
			// reaches the loop and gives the same result.
			if (inferior == null) {
				resultado.put(tipoIndicador, Boolean.TRUE);
				continue;
			}
			
			resultado.put(tipoIndicador, Boolean.FALSE);
			
			// contains is a linear search, so the cost is size of superior times size of inferior
			// per type.
			for (Long id : superior) {
				if (inferior.contains(id)) {
					continue;
				}
				resultado.put(tipoIndicador, Boolean.TRUE);
				break;
			}
		}
		
		return resultado;
	}

	public Long getPersonalId() {
		return this.personalId;
	}
}
