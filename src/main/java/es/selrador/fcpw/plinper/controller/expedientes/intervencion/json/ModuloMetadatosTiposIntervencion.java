/*
 * Jackson module that hands every TipoIntervencion value to TipoIntervencionSerializer by
 * attaching a class-level mix-in.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion.json;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.module.SimpleModule;

import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;

public class ModuloMetadatosTiposIntervencion extends SimpleModule {

    public void setupModule(SetupContext context) {

        context.setMixInAnnotations(TipoIntervencion.class, TipoIntervencionMixIn.class);
    }

    /**
     * Mix-ins only contribute annotations, so this class is never instantiated, and the serializer
     * named here does the actual writing.
     */
    @JsonSerialize(using=TipoIntervencionSerializer.class)
    class TipoIntervencionMixIn {
    }
}
