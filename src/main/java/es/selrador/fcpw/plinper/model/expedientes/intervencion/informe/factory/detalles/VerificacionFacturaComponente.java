/*
 * Adds the invoice-verification section of an intervention to a PDF document. It passes the
 * VERIFICACION_FACTURA type key, the result-field key and the result report text to the inherited
 * otrosInformesComun routine.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.detalles;

import com.itextpdf.text.Document;

import es.selrador.fcpw.nucleo.util.controller.FileUploadHelper;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.configuracioninformes.ConfiguracionInformes;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;

public class VerificacionFacturaComponente extends DetallesComponente {

public VerificacionFacturaComponente(Intervencion intervencion, ConfiguracionInformes configuracion, FileUploadHelper uploadHelper, Personal responsable) {
    super(intervencion, configuracion, uploadHelper, responsable);
}

@Override
protected void generarTrozoConcreto(Document document) throws Exception {
    // The result text comes from getOtrasIntervenciones(), which must be present on the
    // intervention for this call to complete.
    otrosInformesComun(document, 
                       "plinper.expedientes.campo.intervencion.tipo.VERIFICACION_FACTURA",
                       "plinper.expedientes.intervencion.otros.campo.informeResultado",
                       this.intervencion.getOtrasIntervenciones().getInformeResultado());
}

}
