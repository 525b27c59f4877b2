/*
 * Adapts Personal collaborators to a multiple-selection form widget: each option's value is the id
 * converted with String.valueOf and its label is the stored display name, with nothing appended.
 */
package es.selrador.fcpw.plinper.controller.entorno.gabinete.form;

import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.util.controller.SelectorMultipleForm;

class ConfiguracionColaboradorFormSelector extends SelectorMultipleForm<Personal> {

    final ConfiguracionColaboradorForm configuracionColaboradorForm;

    ConfiguracionColaboradorFormSelector(ConfiguracionColaboradorForm form) {
        super();
        this.configuracionColaboradorForm = form;
    }

    @Override
    public String getId(Personal colaborador) {
        return String.valueOf(colaborador.getId());
    }

    @Override
    public String getNombre(Personal colaborador) {
        return colaborador.getNombreMostrar();
    }
}
