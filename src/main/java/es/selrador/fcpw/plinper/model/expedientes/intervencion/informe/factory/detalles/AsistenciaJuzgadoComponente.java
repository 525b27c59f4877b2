/*
 * Writes the court-attendance intervention details into the PDF. The shared header from
 * otrosInformesComun comes first. It is followed by one line per field of
 * intervencion.getOtrasIntervenciones(): the notice date, the hearing date, the three yes/no flags
 * vistaCelebrada, asistenciaVista and juicioEnPlaza, and finally the result report. The section
 * always has the same sequence of lines, because absent values are written as null or NO instead
 * of being omitted.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.detalles;

import com.itextpdf.text.Document;

import es.selrador.fcpw.nucleo.util.controller.FileUploadHelper;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.configuracioninformes.ConfiguracionInformes;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.util.commons.date.DateUtil;

public class AsistenciaJuzgadoComponente extends DetallesComponente {

    public AsistenciaJuzgadoComponente(Intervencion intervencion, ConfiguracionInformes configuracionInformes,
            FileUploadHelper fileUploadHelper, Personal personal) {
        super(intervencion, configuracionInformes, fileUploadHelper, personal);
    }

    @Override
    protected void generarTrozoConcreto(Document document) throws Exception {
        otrosInformesComun(document, "plinper.expedientes.campo.intervencion.tipo.ASISTENCIA_JUZGADO");

        // Fecha
        if (this.intervencion.getOtrasIntervenciones().getFechaAvisoJuicio() != null) {
            // Both dates follow the same pattern. A date is formatted by DateUtil when present;
            // otherwise its label is written with a null value instead of being left out.
            lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.asistenciaJuzgado.fechaAvisoJuicio", null,
                    DateUtil.formatDate(this.intervencion.getOtrasIntervenciones().getFechaAvisoJuicio()));
        } else {
            lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.asistenciaJuzgado.fechaAvisoJuicio", null, null);
        }
        
        if (this.intervencion.getOtrasIntervenciones().getFechaVistaJuicio() != null) {
            lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.asistenciaJuzgado.fechaVistaJuicio", null,
                    DateUtil.formatDate(this.intervencion.getOtrasIntervenciones().getFechaVistaJuicio()));
        } else {
            lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.asistenciaJuzgado.fechaVistaJuicio", null, null);
        }

        
        // Each flag is a Boolean that may be null. Null and false both print NO with the
        // plinper.comun.tipoBooleano3 key, and checking for null before unboxing avoids a
        // NullPointerException. For example, vistaCelebrada null gives NO, and vistaCelebrada true
        // gives SI.
        if (this.intervencion.getOtrasIntervenciones().getVistaCelebrada() != null && this.intervencion.getOtrasIntervenciones().getVistaCelebrada()) {
            lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.asistenciaJuzgado.vistaCelebrada", "plinper.comun.tipoBooleano3", "SI");
        } else {
            lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.asistenciaJuzgado.vistaCelebrada", "plinper.comun.tipoBooleano3", "NO");
        }
        
        // The same null-counts-as-NO rule as for vistaCelebrada.
        if (this.intervencion.getOtrasIntervenciones().getAsistenciaVista() != null && this.intervencion.getOtrasIntervenciones().getAsistenciaVista()) {
            lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.asistenciaJuzgado.asistenciaVista", "plinper.comun.tipoBooleano3", "SI");
        } else {
            lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.asistenciaJuzgado.asistenciaVista", "plinper.comun.tipoBooleano3", "NO");
        }
        
        // The same null-counts-as-NO rule, applied to juicioEnPlaza.
        if (this.intervencion.getOtrasIntervenciones().getJuicioEnPlaza() != null && this.intervencion.getOtrasIntervenciones().getJuicioEnPlaza()) {
            lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.asistenciaJuzgado.juicioEnPlaza", "plinper.comun.tipoBooleano3", "SI");
        } else {
            lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.asistenciaJuzgado.juicioEnPlaza", "plinper.comun.tipoBooleano3", "NO");
        }
        
        // The result text is passed unchecked, so lineaInformacion receives null when there is no
        // report.
        lineaInformacion(document, "plinper.expedientes.intervencion.otros.campo.informeResultado", null, this.intervencion.getOtrasIntervenciones().getInformeResultado());
        
    }
    
}
