/*
 * Writes the DANOS_REHUSADOS intervention details into the PDF. It adds the shared header, the
 * refusal type, the refusal reason and the result report, each read from
 * intervencion.getOtrasIntervenciones().
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.detalles;

import com.itextpdf.text.Document;

import es.selrador.fcpw.nucleo.util.controller.FileUploadHelper;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.configuracioninformes.ConfiguracionInformes;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;

public class DanosRehusadosComponente extends DetallesComponente {

    public DanosRehusadosComponente(Intervencion intervencion, ConfiguracionInformes configuracionInformes,
            FileUploadHelper fileUploadHelper, Personal personal) {
        super(intervencion, configuracionInformes, fileUploadHelper, personal);
    }

    @Override
    protected void generarTrozoConcreto(Document document) throws Exception {
        otrosInformesComun(document, "plinper.expedientes.campo.intervencion.tipo.DANOS_REHUSADOS");

        // Tipo rehuse
        if (this.intervencion.getOtrasIntervenciones().getTipoRehuse() != null) {
            // Both enums are written by their constant name, with the field's own label key also
            // passed as the second argument. For a null enum, both the second key and the value
            // are null, which keeps name() from being called on null.
            lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.danosRehusados.tipoRehuse", "plinper.expedientes.intervencion.otros.campo.danosRehusados.tipoRehuse",
                    this.intervencion.getOtrasIntervenciones().getTipoRehuse().name());
        } else {
            lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.danosRehusados.tipoRehuse", null, null);
        }
        
     // Motivo
        if (this.intervencion.getOtrasIntervenciones().getTipoRehuseMotivo() != null) {
            lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.danosRehusados.tipoRehuseMotivo", "plinper.expedientes.intervencion.otros.campo.danosRehusados.tipoRehuseMotivo",
                    this.intervencion.getOtrasIntervenciones().getTipoRehuseMotivo().name());
        } else {
            lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.danosRehusados.tipoRehuseMotivo", null, null);
        }
        
        // The result text is passed unchecked, as in the other detail components, so it may be
        // null.
        lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.informeResultado", null, this.intervencion.getOtrasIntervenciones().getInformeResultado());
        
    }
    
}
