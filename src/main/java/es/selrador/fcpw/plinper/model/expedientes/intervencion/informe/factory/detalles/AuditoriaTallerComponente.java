/*
 * Writes the workshop-audit intervention details into the PDF. It adds the shared header from
 * otrosInformesComun, then the audited workshop's name, then the result report, all read from
 * intervencion.getOtrasIntervenciones().
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.detalles;

import com.itextpdf.text.Document;

import es.selrador.fcpw.nucleo.util.controller.FileUploadHelper;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.configuracioninformes.ConfiguracionInformes;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;

public class AuditoriaTallerComponente extends DetallesComponente {

    public AuditoriaTallerComponente(Intervencion intervencion, ConfiguracionInformes configuracionInformes,
            FileUploadHelper fileUploadHelper, Personal personal) {
        super(intervencion, configuracionInformes, fileUploadHelper, personal);
    }

    @Override
    protected void generarTrozoConcreto(Document document) throws Exception {
        otrosInformesComun(document, "plinper.expedientes.campo.intervencion.tipo.AUDITORIA_TALLER");

        // Taller
        if (this.intervencion.getOtrasIntervenciones().getTaller() != null) {
            // Only the workshop's name is shown. The null check on getTaller() guards the
            // getNombre() call, and with no workshop the label is written with a null value.
            lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.auditoriaTaller.taller", null,
                    this.intervencion.getOtrasIntervenciones().getTaller().getNombre());
        } else {
            lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.auditoriaTaller.taller", null, null);
        }
        
        // The result text is passed unchecked, so it may be null.
        lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.informeResultado", null, this.intervencion.getOtrasIntervenciones().getInformeResultado());
        
    }
    
}
