/*
 * Jackson module for fee structures. Honorario is written without its compania, companias,
 * clientes, gabinete, colaboradores and personal links, and each child drops the reference to its
 * parent: Concepto its honorario, Formula its concepto.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.module.SimpleModule;

import es.selrador.fcpw.plinper.model.entorno.honorarios.Concepto;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Formula;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Honorario;

public class ModuloHonorarios extends SimpleModule {

    public void setupModule(SetupContext context) {
        context.setMixInAnnotations(Honorario.class, HonorarioMixIn.class);
        context.setMixInAnnotations(Concepto.class, ConceptoMixIn.class);
        context.setMixInAnnotations(Formula.class, FormulaMixIn.class);
    }

    @JsonIgnoreProperties({"compania", "companias", "clientes", "gabinete", "colaboradores", "personal"})
    interface HonorarioMixIn {
    }

    /**
     * These parent exclusions let a Honorario with nested conceptos and formulas serialize as a
     * tree without pointing back upward.
     */
    @JsonIgnoreProperties("honorario")
    interface ConceptoMixIn {
    }

    @JsonIgnoreProperties("concepto")
    interface FormulaMixIn {
    }
}
