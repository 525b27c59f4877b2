package es.selrador.fcpw.plinper.controller.expedientes.comunicaciones.form;

import es.selrador.fcpw.plinper.model.comunicaciones.TipoDocumentoComunicacion;

import java.util.List;

import org.springframework.util.AutoPopulatingList;

/**
 * Formulario de envío de una comunicación de una intervención a la aseguradora. documentos y
 * tiposDocumento van en paralelo: en cada posición, el documento adjunto (-1 si no se eligió) y
 * el tipo con que se envía (GENERICA si no se eligió).
 */
public class ComunicacionForm {

	private Long intervencionId;

	private final List<Long> documentos = new AutoPopulatingList<Long>(new ComunicacionLongFactory(this));

	private final List<TipoDocumentoComunicacion> tiposDocumento = new AutoPopulatingList<TipoDocumentoComunicacion>(new TipoDocumentoComunicacionFactory(this));

	public Long getIntervencionId() {
		return intervencionId;
	}

	public void setIntervencionId(Long intervencionId) {
		this.intervencionId = intervencionId;
	}

	public List<Long> getDocumentos() {
		return documentos;
	}

	public List<TipoDocumentoComunicacion> getTiposDocumento() {
		return tiposDocumento;
	}
}
