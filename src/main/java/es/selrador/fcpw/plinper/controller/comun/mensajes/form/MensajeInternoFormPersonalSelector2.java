package es.selrador.fcpw.plinper.controller.comun.mensajes.form;

import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.util.controller.SelectorMultipleForm;

/**
 * Personal selector whose label also shows the person's gabinete.
 */
class MensajeInternoFormPersonalSelector2 extends SelectorMultipleForm<Personal> {
    final MensajeInternoForm mensajeInternoForm;

    MensajeInternoFormPersonalSelector2(MensajeInternoForm mensajeInternoForm) {
        this.mensajeInternoForm = mensajeInternoForm;
    }

    @Override
    public String getId(Personal p) {
        return String.valueOf(p.getId());
    }

    @Override
    public String getNombre(Personal p) {
        // For example "Ana (GAB1)". Requires a non-null gabinete for every listed person.
        return p.getNombreMostrar() + " (" + p.getGabinete().getAlias() + ")";
    }

    public String getClaveMsgAnadir() {
        return "plinper.mensajes.anadirDestinatario";
    }
}
