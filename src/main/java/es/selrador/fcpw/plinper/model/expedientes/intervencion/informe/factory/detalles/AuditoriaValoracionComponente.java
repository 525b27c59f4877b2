/*
 * Writes the valuation-audit intervention details into the PDF, which consist only of the shared
 * header and the result report.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.detalles;

import com.itextpdf.text.Document;

import es.selrador.fcpw.nucleo.util.controller.FileUploadHelper;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.configuracioninformes.ConfiguracionInformes;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;

public class AuditoriaValoracionComponente extends DetallesComponente {

    public AuditoriaValoracionComponente(Intervencion intervencion, ConfiguracionInformes configuracionInformes,
            FileUploadHelper fileUploadHelper, Personal personal) {
        super(intervencion, configuracionInformes, fileUploadHelper, personal);
    }

    @Override
    protected void generarTrozoConcreto(Document document) throws Exception {
        // Uses the otrosInformesComun overload that also takes a label key and a value. The result
        // report is therefore written in the same call, instead of through a separate
        // lineaInformacion line as in the other detail components.
        otrosInformesComun(document, "plinper.expedientes.campo.intervencion.tipo.AUDITORIA_VALORACION", 
                        "plinper.expedientes.intervencion.otros.campo.informeResultado", this.intervencion.getOtrasIntervenciones().getInformeResultado());
        
    }
    
}
