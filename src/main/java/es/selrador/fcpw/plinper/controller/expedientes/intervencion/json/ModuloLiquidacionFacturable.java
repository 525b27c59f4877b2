/*
 * Jackson module for billable liquidations that registers six mix-ins. A LiquidacionFacturable
 * keeps its formatted code, and its emisor, destinatario and personal shrink to EntidadBasica. Its
 * concepts drop their parent and show interventions through IntervencionBasicaJson, and linked
 * Liquidacion and ImpuestoLiquidacion objects omit the listed links. Personal and Gabinete get
 * class-level mix-ins, so every Personal or Gabinete written by a mapper with this module is cut
 * to EntidadBasica, not only those reached from a liquidation.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.module.SimpleModule;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Liquidacion;
import es.selrador.fcpw.plinper.model.expedientes.liquidacionfacturable.ImpuestoLiquidacion;
import es.selrador.fcpw.plinper.model.expedientes.liquidacionfacturable.LiquidacionFacturable;
import es.selrador.fcpw.plinper.model.expedientes.liquidacionfacturable.LiquidacionFacturableConcepto;
import es.selrador.fcpw.plinper.util.model.EntidadBasica;

public class ModuloLiquidacionFacturable extends SimpleModule {
    
    public void setupModule(SetupContext context) {
        context.setMixInAnnotations(LiquidacionFacturable.class, LiquidacionFacturableMixIn.class);
        context.setMixInAnnotations(LiquidacionFacturableConcepto.class, LiquidacionFacturableConceptoMixIn.class);
        context.setMixInAnnotations(ImpuestoLiquidacion.class, ImpuestoLiquidacionMixIn.class);
        context.setMixInAnnotations(Liquidacion.class, LiquidacionMixIn.class);
        context.setMixInAnnotations(Personal.class, PersonalMixIn.class);
        context.setMixInAnnotations(Gabinete.class, GabineteMixIn.class);
    }

    @JsonSerialize(as=EntidadBasica.class)
    interface GabineteMixIn {
    }

    @JsonSerialize(as=EntidadBasica.class)
    interface PersonalMixIn {
    }

    @JsonIgnoreProperties({"traslado", "intervencion", "honorario", "conceptos"})
    interface LiquidacionMixIn {
    }

    @JsonIgnoreProperties("liquidacion")
    interface ImpuestoLiquidacionMixIn {
    }

    @JsonIgnoreProperties("liquidacionFacturable")
    interface LiquidacionFacturableConceptoMixIn {
        
        /**
         * Interventions inside a concept are written with only the five IntervencionBasicaJson
         * properties.
         */
        @JsonSerialize(as=IntervencionBasicaJson.class)
        Intervencion getIntervencion();
    }

    interface LiquidacionFacturableMixIn {

        /**
         * Annotating the getter explicitly marks codigoFormateado for output, so it is written
         * alongside the other properties.
         */
        @JsonSerialize
        String getCodigoFormateado();

        @JsonSerialize(as=EntidadBasica.class)
        Gabinete getEmisor();

        @JsonSerialize(as=EntidadBasica.class)
        Gabinete getDestinatario();

        @JsonSerialize(as=EntidadBasica.class)
        Personal getPersonal();
    }
}
