/*
 * Adds the details section of a biomechanics report by passing the report type message key, the
 * result label key and the intervention's result text to the shared otrosInformesComun of
 * DetallesComponente.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.detalles;

import com.itextpdf.text.Document;

import es.selrador.fcpw.nucleo.util.controller.FileUploadHelper;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.configuracioninformes.ConfiguracionInformes;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;

public class InformeBiomecanicaComponente extends DetallesComponente {

	public InformeBiomecanicaComponente(Intervencion intervencion, ConfiguracionInformes configuracionInformes,
			FileUploadHelper fuh, Personal operario) {
		super(intervencion, configuracionInformes, fuh, operario);
	}

	@Override
	protected void generarTrozoConcreto(Document document) throws Exception {
		// getOtrasIntervenciones() is dereferenced here, so the intervention must carry that data
		// before this part is generated.
		otrosInformesComun(document, "plinper.expedientes.campo.intervencion.tipo.INFORME_BIOMECANICA", 
			"plinper.expedientes.intervencion.otros.campo.informeResultado", intervencion.getOtrasIntervenciones().getInformeResultado());
	}
}
