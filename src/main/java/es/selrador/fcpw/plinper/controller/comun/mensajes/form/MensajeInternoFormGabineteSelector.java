/*
 * Tells a multiple-selection form how to show Gabinete items: each option's value is the gabinete
 * id as text, its label is the alias, and getClaveMsgAnadir supplies a message key, not the
 * message itself.
 */
package es.selrador.fcpw.plinper.controller.comun.mensajes.form;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.util.controller.SelectorMultipleForm;

class MensajeInternoFormGabineteSelector extends SelectorMultipleForm<Gabinete> {
    final MensajeInternoForm mensajeInternoForm;

    MensajeInternoFormGabineteSelector(MensajeInternoForm mensajeInternoForm) {
        this.mensajeInternoForm = mensajeInternoForm;
    }

    @Override
    public String getId(Gabinete g) {
        return String.valueOf(g.getId());
    }

    @Override
    public String getNombre(Gabinete g) {
        return g.getAlias();
    }

    public String getClaveMsgAnadir() {
        return "plinper.mensajes.anadirDestinatario";
    }
}
