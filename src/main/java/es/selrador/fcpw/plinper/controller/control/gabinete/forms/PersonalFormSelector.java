/*
 * Adapts Personal entities to a multiple-selection form widget, giving each option its id as text
 * and a label built from its display name.
 */
package es.selrador.fcpw.plinper.controller.control.gabinete.forms;

import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.util.controller.SelectorMultipleForm;

class PersonalFormSelector extends SelectorMultipleForm<Personal> {

    final PersonalForm personalForm;

    PersonalFormSelector(PersonalForm form) {
        super();
        this.personalForm = form;
    }

    @Override
    public String getId(Personal personal) {
        return String.valueOf(personal.getId());
    }

    @Override
    public String getNombre(Personal personal) {
        String nombre = personal.getNombreMostrar();
        // Appends the closing limit in euros when one is set, so name X with limit 500 shows as "X
        // (500€)"; a null limit leaves the name alone.
        return (personal.getMaximoImporteCierre() != null ? nombre +  " (" + personal.getMaximoImporteCierre() + "€)" : nombre);
    }

    public String getClaveMsgAnadir() {
        return "plinper.control.personal.perito.campo.responsable.anadir";
    }
}
