/*
 * Adds the details section for the intervention type given at construction. The report type
 * message key is built from the enum name, and the result is then written as its own information
 * line.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.detalles;

import com.itextpdf.text.Document;

import es.selrador.fcpw.nucleo.util.controller.FileUploadHelper;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.configuracioninformes.ConfiguracionInformes;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;

public class InformeComprobacionComponente extends DetallesComponente {
	/**
	 * Its name() forms the suffix of the message key, so a null tipo makes generarTrozoConcreto
	 * throw a NullPointerException.
	 */
	TipoIntervencion tipo;

	public InformeComprobacionComponente(Intervencion intervencion, ConfiguracionInformes configuracionInformes,
			FileUploadHelper fuh, Personal operario, TipoIntervencion tipo) {
		super(intervencion, configuracionInformes, fuh, operario);
		this.tipo = tipo;
	}

	@Override
	protected void generarTrozoConcreto(Document document) throws Exception {
		otrosInformesComun(document, "plinper.expedientes.campo.intervencion.tipo." + tipo.name());

		// Unlike the biomechanics part, the result is not passed to otrosInformesComun but written
		// by a separate lineaInformacion call with null as its third argument.
		lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.informeResultado", null, 
			intervencion.getOtrasIntervenciones().getInformeResultado());
	}

}
