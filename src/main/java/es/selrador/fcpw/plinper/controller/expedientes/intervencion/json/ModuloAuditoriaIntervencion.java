/*
 * Jackson module for audit output that registers mix-ins on Visita and Avance. Related entities
 * are cut down to their EntidadBasica view, and bulky or nested properties of a visit are omitted.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.module.SimpleModule;

import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Avance;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;
import es.selrador.fcpw.plinper.util.model.EntidadBasica;

import java.util.Calendar;

public class ModuloAuditoriaIntervencion extends SimpleModule {

    public void setupModule(SetupContext context) {
        context.setMixInAnnotations(Visita.class,    VisitaMixIn.class);
        context.setMixInAnnotations(Avance.class,    AvanceMixIn.class);
    }

    interface AuditoriaVisita {
        Long getId();
        Calendar getFecha();
        boolean getHoraFijada();

        Personal getPeritoAsignado();
    }

    interface AvanceMixIn {
        /**
         * The intervention and assigned expert are serialized only through the EntidadBasica type,
         * so an avance does not embed the whole linked entities.
         */
        @JsonSerialize(as=EntidadBasica.class)
        Intervencion getIntervencion();

        @JsonSerialize(as=EntidadBasica.class)
        Personal getPeritoAsignado();
    }

    /**
     * These properties are omitted from each Visita, and everything else it exposes is still
     * written.
     */
    @JsonIgnoreProperties({"avance", "notificaciones", "fotografias", "direccion", "clearVisita", "repositorio", "sesionVideoperitacion"})
    interface VisitaMixIn {
        @JsonSerialize(as=EntidadBasica.class)
        Intervencion getIntervencion();

        @JsonSerialize(as=EntidadBasica.class)
        Personal getPeritoAsignado();

        // Taller is reduced to EntidadBasica, just like the intervention and the expert.
        @JsonSerialize(as=EntidadBasica.class)
        Taller getTaller();
    }
}
