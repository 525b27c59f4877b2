/*
 * Writes the details section for an acceptance-record intervention into the PDF. The shared header
 * from otrosInformesComun comes first, followed by one information line each for the signing date,
 * the conformity flag, the non-conformity contact and the result report, in that order. Every
 * value is read from intervencion.getOtrasIntervenciones(), which must be non-null here because
 * each line dereferences it.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.detalles;

import com.itextpdf.text.Document;

import es.selrador.fcpw.nucleo.util.controller.FileUploadHelper;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.configuracioninformes.ConfiguracionInformes;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.util.commons.date.DateUtil;

public class ActaConformidadComponente extends DetallesComponente {

    public ActaConformidadComponente(Intervencion intervencion, ConfiguracionInformes configuracionInformes,
            FileUploadHelper fileUploadHelper, Personal personal) {
        super(intervencion, configuracionInformes, fileUploadHelper, personal);
    }

    @Override
    protected void generarTrozoConcreto(Document document) throws Exception {
        otrosInformesComun(document, "plinper.expedientes.campo.intervencion.tipo.ACTA_CONFORMIDAD");
        
        // Fecha firma acta
        if(this.intervencion.getOtrasIntervenciones().getFechaFirmaActa() != null) {
            // The date is formatted with DateUtil. When it is absent, the same label is still
            // written with a null value rather than skipped.
            lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.actaConformidad.fecha", null, DateUtil.formatDate(this.intervencion.getOtrasIntervenciones().getFechaFirmaActa()));
        }else {
            lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.actaConformidad.fecha", null, null);
        }
        
        // A null Boolean counts as false and prints NO. Testing for null before unboxing avoids a
        // NullPointerException. The value is passed together with the plinper.comun.tipoBooleano3
        // key.
        if (this.intervencion.getOtrasIntervenciones().getConformidad() != null && this.intervencion.getOtrasIntervenciones().getConformidad()) {
            lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.actaConformidad.conformidad", "plinper.comun.tipoBooleano3", "SI");
        } else {
            lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.actaConformidad.conformidad", "plinper.comun.tipoBooleano3", "NO");
        }
        
        // The contact and result texts are passed as they are, with no null check, so a missing
        // value reaches lineaInformacion as null.
        lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.actaConformidad.contactoNoConformidad", null, this.intervencion.getOtrasIntervenciones().getContactoNoConformidad());
        
        lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.informeResultado", null, this.intervencion.getOtrasIntervenciones().getInformeResultado());
        
    }
    
}
