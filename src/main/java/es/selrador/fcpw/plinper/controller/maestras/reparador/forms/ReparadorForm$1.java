package es.selrador.fcpw.plinper.controller.maestras.reparador.forms;

import es.selrador.fcpw.plinper.model.maestras.asistencia.Asistencia;
import es.selrador.fcpw.plinper.util.controller.SelectorMultipleForm;

/**
 * Shows each Asistencia in the multiple selector by its id and name.
 */
class ReparadorForm$1 extends SelectorMultipleForm<Asistencia> {
    final ReparadorForm this$0;

    ReparadorForm$1(ReparadorForm reparadorform) {
        this.this$0 = reparadorform;
    }

    @Override
    public String getId(Asistencia valorSeleccionable) {
        // A null id throws NullPointerException here, so only Asistencia with an id can be listed.
        return valorSeleccionable.getId().toString();
    }

    @Override
    public String getNombre(Asistencia valorSeleccionable) {
        return valorSeleccionable.getNombre();
    }
}
