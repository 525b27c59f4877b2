package es.selrador.fcpw.plinper.controller.maestras.asistencia.forms;

import es.selrador.fcpw.plinper.model.maestras.asistencia.CategoriaBaremoReparadores;
import es.selrador.fcpw.plinper.model.maestras.asistencia.EpigrafeBaremoReparadores;

import org.springframework.util.AutoPopulatingList;

/**
 * Supplies categories whose lists grow on demand when the form binds indexed properties.
 */
class BaremoReparadorForm$1 implements AutoPopulatingList.ElementFactory {
    final BaremoReparadorForm this$0;

    BaremoReparadorForm$1(BaremoReparadorForm baremoreparadorform) {
        this.this$0 = baremoreparadorform;
    }

    @Override
    public Object createElement(int index) throws AutoPopulatingList.ElementInstantiationException {
        CategoriaBaremoReparadores cat = new CategoriaBaremoReparadores();
        // Children come from BaremoReparadorForm$1$1, so paths such as hijos[2].epigrafes[0] bind
        // without null lists one level down.
        cat.setHijos(new AutoPopulatingList(new BaremoReparadorForm$1$1(this)));
        cat.setEpigrafes(new AutoPopulatingList(EpigrafeBaremoReparadores.class));
        return cat;
    }
}
