/*
 * Adapts Reparador entities for a multiple-selection form, giving the selector each repairer's id
 * as text and its display name. It keeps the ListaReparadoresForm it belongs to.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion.form;

import es.selrador.fcpw.plinper.model.maestras.reparador.Reparador;
import es.selrador.fcpw.plinper.util.controller.SelectorMultipleForm;

class ListaReparadoresFormSelector extends SelectorMultipleForm<Reparador> {

    final ListaReparadoresForm listaReparadoresForm;

    ListaReparadoresFormSelector(ListaReparadoresForm listaReparadoresForm) {
        this.listaReparadoresForm = listaReparadoresForm;
    }

    @Override
    public String getId(Reparador reparador) {
        // A Reparador with a null id throws NullPointerException here.
        return reparador.getId().toString();
    }

    @Override
    public String getNombre(Reparador reparador) {
        return reparador.getNombre();
    }
}
