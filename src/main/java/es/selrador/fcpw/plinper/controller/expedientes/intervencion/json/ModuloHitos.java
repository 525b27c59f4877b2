/*
 * Jackson module that writes Hito without its compania, cliente, gabinete and gabineteTraslado
 * links, and FormulaHito without its hito.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.module.SimpleModule;

import es.selrador.fcpw.plinper.model.entorno.hito.FormulaHito;
import es.selrador.fcpw.plinper.model.entorno.hito.Hito;

public class ModuloHitos extends SimpleModule {

	public void setupModule(SetupContext context) {
		context.setMixInAnnotations(Hito.class, HitoMixIn.class);
        context.setMixInAnnotations(FormulaHito.class, FormulaHitoMixIn.class);
	}

	@JsonIgnoreProperties({"compania", "cliente", "gabinete", "gabineteTraslado"})
	interface HitoMixIn {
	}

    /**
     * Omitting hito keeps a formula nested inside a Hito from pointing back to its parent in the
     * output.
     */
    @JsonIgnoreProperties("hito")
    interface FormulaHitoMixIn {
    }
}
