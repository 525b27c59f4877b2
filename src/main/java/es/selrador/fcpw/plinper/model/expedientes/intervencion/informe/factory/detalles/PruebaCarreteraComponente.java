/*
 * Writes the road-test section of an intervention report in a single call to the inherited
 * four-argument otrosInformesComun. That call receives the road-test type key, the result label
 * key and the stored result text. The constructor just hands its dependencies to
 * DetallesComponente.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.detalles;

import com.itextpdf.text.Document;

import es.selrador.fcpw.nucleo.util.controller.FileUploadHelper;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.configuracioninformes.ConfiguracionInformes;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;

public class PruebaCarreteraComponente extends DetallesComponente {

	public PruebaCarreteraComponente(Intervencion intervencion, ConfiguracionInformes configuracionInformes, FileUploadHelper fileUploadHelper, Personal personal) {
		super(intervencion, configuracionInformes, fileUploadHelper, personal);
	}

	@Override
	protected void generarTrozoConcreto(Document document) throws Exception {
		// The result text is read from getOtrasIntervenciones(), which must therefore be non-null
		// when the document is built.
		otrosInformesComun(document, "plinper.expedientes.campo.intervencion.tipo.PRUEBA_CARRETERA", "plinper.expedientes.intervencion.otros.campo.informeResultado", intervencion.getOtrasIntervenciones().getInformeResultado());
	}

}
