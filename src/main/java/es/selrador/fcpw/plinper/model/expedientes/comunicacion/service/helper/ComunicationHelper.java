package es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.helper;

import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.EstadoEncargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.dao.EncargoDAO;

/**
 * Service helper de Comunicacion.
 *
 */
public class ComunicationHelper {
	
	/**
	 * Borra un encargo si existe y si tiene el estado IMPORTADO.
	 * 
	 * @param	encargoDAO			El DAO de encargos.
	 * @param	companiaId			La Compania id.
	 * @param 	codigoEncargo 		El codigo del Encargo.
	 * @param 	numeroSinistro 		El numero sinistro del encargo.
	 */
	public static void borrarEncargoPersistido(EncargoDAO encargoDAO, Long companiaId, String codigoEncargo, String numeroSinistro){
		
		Encargo encargo = encargoDAO.findByCodigo(companiaId, codigoEncargo, numeroSinistro);

		// Only encargos still in IMPORTADO are deleted. A missing encargo or one in any other
		// state is left untouched without notice, so callers cannot tell whether a delete
		// happened.
		if(encargo != null && encargo.getEstadoEncargo() == EstadoEncargo.IMPORTADO){
			encargoDAO.delete(encargo.getId());
		}
	}
}
