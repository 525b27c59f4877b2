/*
 * Jackson module for an intervention's economic summary. Intervencion, Gabinete and Personal are
 * written only as EntidadBasica, while Minuta and Liquidacion share one mix-in that drops their
 * traslado, ahorros, honorario and conceptos.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.module.SimpleModule;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Liquidacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;
import es.selrador.fcpw.plinper.util.model.EntidadBasica;

public class ModuloResumenEconomicoIntervencion extends SimpleModule {
    
    public void setupModule(SetupContext context) {

        // Class-level registration narrows each Intervencion written through this mapper, not only
        // nested ones.
        context.setMixInAnnotations(Intervencion.class, EntidadBasicaMixIn.class);
        context.setMixInAnnotations(Gabinete.class, EntidadBasicaMixIn.class);
        context.setMixInAnnotations(Minuta.class, MinutaLiquidacionMixIn.class);
        context.setMixInAnnotations(Liquidacion.class, MinutaLiquidacionMixIn.class);

        context.setMixInAnnotations(Personal.class, EntidadBasicaMixIn.class);
    }

    @JsonIgnoreProperties({"traslado", "ahorros", "honorario", "conceptos"})
    interface MinutaLiquidacionMixIn {
        
        // Within a Minuta or Liquidacion, the intervention is declared as IntervencionBasicaJson
        // rather than EntidadBasica, exposing its id, both codes, tipo and nombre.
        @JsonSerialize(as=IntervencionBasicaJson.class)
        Intervencion getIntervencion();
    }

    @JsonSerialize(as=EntidadBasica.class)
    interface EntidadBasicaMixIn {
    }
}
