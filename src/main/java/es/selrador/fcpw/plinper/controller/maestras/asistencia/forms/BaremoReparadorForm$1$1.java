package es.selrador.fcpw.plinper.controller.maestras.asistencia.forms;

import es.selrador.fcpw.plinper.model.maestras.asistencia.CategoriaBaremoReparadores;
import es.selrador.fcpw.plinper.model.maestras.asistencia.EpigrafeBaremoReparadores;

import org.springframework.util.AutoPopulatingList;

/**
 * Factory for the second level of nested categories. Its children are built from the class alone,
 * so they get no prepopulated hijos or epigrafes lists.
 */
class BaremoReparadorForm$1$1 implements AutoPopulatingList.ElementFactory {
    final BaremoReparadorForm$1 this$1;

    BaremoReparadorForm$1$1(BaremoReparadorForm$1 baremoreparadorform1) {
        this.this$1 = baremoreparadorform1;
    }

    @Override
    public Object createElement(int index) throws AutoPopulatingList.ElementInstantiationException {
        CategoriaBaremoReparadores cat = new CategoriaBaremoReparadores();
        cat.setHijos(new AutoPopulatingList(CategoriaBaremoReparadores.class));
        cat.setEpigrafes(new AutoPopulatingList(EpigrafeBaremoReparadores.class));
        return cat;
    }
}
