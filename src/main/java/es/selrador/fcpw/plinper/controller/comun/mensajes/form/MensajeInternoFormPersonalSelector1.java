package es.selrador.fcpw.plinper.controller.comun.mensajes.form;

import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.util.controller.SelectorMultipleForm;

/**
 * Multiple-selection list of Personal recipients, using the id as the option value and the display
 * name as the label.
 */
class MensajeInternoFormPersonalSelector1 extends SelectorMultipleForm<Personal> {
    final MensajeInternoForm mensajeInternoForm;

    MensajeInternoFormPersonalSelector1(MensajeInternoForm mensajeInternoForm) {
        this.mensajeInternoForm = mensajeInternoForm;
    }

    @Override
    public String getId(Personal p) {
        // String.valueOf turns a null id into the text "null".
        return String.valueOf(p.getId());
    }

    @Override
    public String getNombre(Personal p) {
        return p.getNombreMostrar();
    }

    /**
     * Message key for the add-recipient label.
     */
    public String getClaveMsgAnadir() {
        return "plinper.mensajes.anadirDestinatario";
    }
}
