package es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;

import java.util.HashMap;
import java.util.Map;

public class ImplicadoHelper {
	
	/**
	 * Recopila y devuelve todos los implicados de un expediente, incluido el asegurado, en un
	 * <code>Map[id, Implicado]</code>.
	 * 
	 * @param expediente a revisar los implicados
	 * @param copiar <code>true</code> para devolver copias de los implicados o <code>false</code> para
	 * ponerlos directamente en la estructura a devolver.
	 * 
	 * @return un mapping entre el <code>id</code> del implicado y su <code>Implicado</code>. Si se quiere
	 * hacer una copia de los <code>Implicados</code> debe especificarse en el argumento <code>copiar</code>.
	 */
	public static Map<Long, Implicado> recopilarImplicados(Expediente expediente, boolean copiar) { 
		
		// Entries with the same id overwrite each other. The asegurado goes in last, so it
		// replaces any implicado sharing its id.
		Map<Long, Implicado> map = new HashMap<Long, Implicado>();
		
		for (Implicado implicado : expediente.getImplicados()) {
			// The key is read from the original before copying.
			Long id = implicado.getId();
			
			if (copiar) {
				implicado = new Implicado(implicado);
			}
			
			map.put(id, implicado);
		}
		// The asegurado is added even when it is not in the implicados list.
		if (expediente.getAsegurado() != null) {
			Implicado asegurado = expediente.getAsegurado();
			map.put(asegurado.getId(), copiar ? new Implicado(asegurado) : asegurado);
		}
		
		return map;
	}

}
