package es.selrador.fcpw.plinper.model.expedientes.expediente.service;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.DatosIntervencionRobotoCorreoDTO;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.ResumenIntervencion;

import java.util.Calendar;
import java.util.List;
import java.util.Set;

/**
 * Servizo das intervencións.
 */
public interface IntervencionService {

	/**
	 * Se o persoal pode acceder á intervención: o seu gabinete é o do expediente ou recibiu un
	 * traslado dela.
	 */
	boolean accesoIntervencion(Long idPersonal, Long idIntervencion);

	/**
	 * Garda os cambios dunha intervención (pode vir desligada da sesión).
	 */
	void actualizarIntervencion(Intervencion intervencion);

	/**
	 * Intervención co código dado (o "case" enviado a BDEO) que ten unha sesión de BDEO, coa
	 * súa lista de documentos e o expediente cargados; null se non hai ningunha.
	 */
	Intervencion findIntervencionBDEOByCaseReference(String caseReference);

	/**
	 * Anota o último cambio comunicado por servizo web e a súa data.
	 */
	void gardarUltimoCambioWS(Long idIntervencion, Intervencion.CambioWS cambio, Calendar fecha);

	/**
	 * Datos para o robot de correo das intervencións do gabinete cuxo código, ou o do seu
	 * expediente, está entre os dados (sen distinguir maiúsculas).
	 */
	List<DatosIntervencionRobotoCorreoDTO> getDatosIntervencionRobotoCorreoDTOByCodigos(Set<String> codigos, Long idGabinete);

	/**
	 * Intervención co código dado vista polo persoal (do gabinete do expediente), cos seus
	 * administrativos e peritos cargados; null se non existe.
	 */
	ResumenIntervencion recuperarIntervencionPorCodigo(Long idPersonal, String codigo);

}
