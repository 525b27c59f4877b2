/*
 * Carries the intervention id and a multiple selector of repairers for that intervention.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion.form;

import es.selrador.fcpw.plinper.model.maestras.reparador.Reparador;
import es.selrador.fcpw.plinper.util.controller.SelectorMultipleForm;

/**
 * Formulario para elegir los reparadores de una intervención.
 */
public class ListaReparadoresForm {

	private Long intervencionId;

	/**
	 * Final, and has only a getter. Binding writes into this selector, which is built with a
	 * reference to this form, and never replaces it.
	 */
	private final SelectorMultipleForm<Reparador> selectorReparadores = new ListaReparadoresFormSelector(this);

	public Long getIntervencionId() {
		return intervencionId;
	}

	public void setIntervencionId(Long intervencionId) {
		this.intervencionId = intervencionId;
	}

	public SelectorMultipleForm<Reparador> getSelectorReparadores() {
		return selectorReparadores;
	}
}
