/*
 * Converts between a TipoSolicitud and its id as text for form binding. Incoming text is parsed as
 * a Long and looked up through the injected service, and the value is written back out as its id.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion;

import es.selrador.fcpw.plinper.model.entorno.tiposolicitud.TipoSolicitud;
import es.selrador.fcpw.plinper.model.entorno.tiposolicitud.service.TipoSolicitudService;

import java.beans.PropertyEditorSupport;

import org.apache.commons.lang.StringUtils;

public class TipoSolicitudPropertyEditor extends PropertyEditorSupport {

    private TipoSolicitudService tipoSolicitudService;


    public TipoSolicitudPropertyEditor(TipoSolicitudService tipoSolicitudService) {
        this.tipoSolicitudService = tipoSolicitudService;
    }


    @Override
    public void setAsText(String text) throws IllegalArgumentException {
        // Blank text leaves the current value unchanged, while non-numeric text throws
        // NumberFormatException.
        if (StringUtils.isNotBlank(text)) {
            super.setValue(tipoSolicitudService.get(Long.valueOf(text)));
        }
    }


    @Override
    public String getAsText() {
        return (super.getValue() instanceof TipoSolicitud) ? String.valueOf(((TipoSolicitud)super.getValue()).getId()) : null;
    }
}
