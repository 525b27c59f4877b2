package es.selrador.fcpw.plinper.model.expedientes.expediente.service;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.dao.FiltroExpediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.DatosIntervencionRobotoCorreoDTO;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.ResumenIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.busqueda.BusquedaIntervencion;

import java.util.Calendar;
import java.util.List;
import java.util.Set;

/**
 * Servizo das intervencións.
 */
public interface IntervencionService {

	/**
	 * Se o Personal pode ver a intervención: é do gabinete do expediente ou dun gabinete ao
	 * que se trasladou (traslado aceptado ou finalizado).
	 */
	boolean accesoIntervencion(Long personalId, Long intervencionId);

	/** Garda os cambios dunha intervención. */
	void actualizarIntervencion(Intervencion intervencion);

	/**
	 * A intervención dunha sesión de BDEO: o caso de BDEO leva o código da intervención. Con
	 * varias, a da sesión máis recente, cos seus documentos cargados; null se non hai ningunha.
	 */
	Intervencion findIntervencionBDEOByCaseReference(String caseReference);

	/** Anota o último cambio comunicado por servizo web e a súa data. */
	void gardarUltimoCambioWS(Long intervencionId, Intervencion.CambioWS cambio, Calendar fecha);

	/**
	 * Datos para o robot de correo das intervencións do gabinete con eses códigos (da intervención
	 * ou do seu expediente, sen distinguir maiúsculas): ids da intervención, códigos, protocolo de
	 * comunicación e ids (separados por comas) dos peritos e administrativos asignados.
	 */
	List<DatosIntervencionRobotoCorreoDTO> getDatosIntervencionRobotoCorreoDTOByCodigos(Set<String> codigos, Long gabineteId);

	/**
	 * A intervención co código dado no gabinete do Personal indicado, vista por ese Personal
	 * (traslados, permisos e administrativos responsables), ou null.
	 */
	ResumenIntervencion recuperarIntervencionPorCodigo(Long personalId, String codigo);

	/**
	 * Intervencións do gabinete do Personal que conteñen o texto do filtro (no código da intervención,
	 * do expediente ou do encargo, sen distinguir maiúsculas) e que caen nos filtros de data válidos
	 * da busca (ENCARGO e APERTURA), das máis novas ás máis vellas, ata maxResultados; cos seus
	 * expediente e estado cargados.
	 */
	List<Intervencion> buscarIntervenciones(Long personalId, FiltroExpediente filtro, BusquedaIntervencion busqueda,
			int maxResultados);

}
