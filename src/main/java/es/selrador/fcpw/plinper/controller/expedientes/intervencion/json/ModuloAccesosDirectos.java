/*
 * Jackson module that, once registered, attaches mix-ins so AccesoDirecto is written without its
 * gabinete and ClaveAccesoDirecto without its accesoDirecto.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.module.SimpleModule;

import es.selrador.fcpw.plinper.model.entorno.accesodirecto.AccesoDirecto;
import es.selrador.fcpw.plinper.model.entorno.accesodirecto.ClaveAccesoDirecto;

public class ModuloAccesosDirectos extends SimpleModule {

    public void setupModule(SetupContext context) {
        context.setMixInAnnotations(AccesoDirecto.class, AccesoDirectoMixIn.class);
        context.setMixInAnnotations(ClaveAccesoDirecto.class, ClaveAccesoDirectoMixIn.class);
    }
    
    @JsonIgnoreProperties("gabinete")
    interface AccesoDirectoMixIn {
    }
    
    /**
     * Dropping accesoDirecto stops the output from walking back from a key to its parent access.
     */
    @JsonIgnoreProperties("accesoDirecto")
    interface ClaveAccesoDirectoMixIn {
    }
}
