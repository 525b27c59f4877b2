/*
 * Writes the details section headed by the NUEVA_CONTRATACION type key. It follows with
 * information lines for the damage list, valuation observations, extras list, venal value and
 * result, in that order.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.detalles;

import com.itextpdf.text.Document;

import es.selrador.fcpw.nucleo.util.controller.FileUploadHelper;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.configuracioninformes.ConfiguracionInformes;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;

public class NuevaContratacionComponente extends DetallesComponente {

	public NuevaContratacionComponente(Intervencion intervencion, ConfiguracionInformes configuracionInformes,
			FileUploadHelper fuh, Personal operario) {
		super(intervencion, configuracionInformes, fuh, operario);
	}

	@Override
	protected void generarTrozoConcreto(Document document) throws Exception {
        otrosInformesComun(document, "plinper.expedientes.campo.intervencion.tipo.NUEVA_CONTRATACION");

		// Each line pairs a label message key with a value read from getOtrasIntervenciones(),
		// which must be present.
		lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.verificacionPrevia.listaDanos", null, 
			intervencion.getOtrasIntervenciones().getListaDanos());

		lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.verificacionPrevia.informeValoracion.observaciones", null, 
			intervencion.getOtrasIntervenciones().getInformeValoracionObservaciones());	

		lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.verificacionPrevia.listaExtras", null, 
			intervencion.getOtrasIntervenciones().getListaExtras());

		// valorVenal is the only value checked for null, because toPlainString is called on it;
		// when it is absent its line is left out, while the other lineaInformacion calls receive
		// their values as they are.
		if(intervencion.getOtrasIntervenciones().getValorVenal()!=null) lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.perdidaTotal.valorVenal", null, 
			intervencion.getOtrasIntervenciones().getValorVenal().toPlainString());		

		lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.informeResultado", null, 
			intervencion.getOtrasIntervenciones().getInformeResultado());		
	}
}
