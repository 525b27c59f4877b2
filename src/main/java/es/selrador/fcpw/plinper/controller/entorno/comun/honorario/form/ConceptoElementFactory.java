/*
 * Supplies new Concepto instances to an auto-growing list, each with its own empty auto-growing
 * Formula list, so indexed form binding can create concepts and their formulas on demand; the
 * index does not affect the result.
 */
package es.selrador.fcpw.plinper.controller.entorno.comun.honorario.form;

import es.selrador.fcpw.plinper.model.entorno.honorarios.Concepto;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Formula;

import org.springframework.util.AutoPopulatingList;

class ConceptoElementFactory implements AutoPopulatingList.ElementFactory {

    final HonorarioForm honorarioForm;

    ConceptoElementFactory(HonorarioForm form) {
        this.honorarioForm = form;
    }

    @Override
    public Object createElement(int index) throws AutoPopulatingList.ElementInstantiationException {
        Concepto concepto = new Concepto();
        concepto.setFormulas(new AutoPopulatingList<Formula>(Formula.class));
        return concepto;
    }

}
