/*
 * Holds a repairer together with a multiple selector for the services it provides. The constructor
 * seeds the selector with the repairer's current services. AsistenciaSelector gives each service's
 * id as text and its name for display.
 */
package es.selrador.fcpw.plinper.controller.maestras.reparador.forms;

import es.selrador.fcpw.plinper.model.maestras.asistencia.Asistencia;
import es.selrador.fcpw.plinper.model.maestras.reparador.Reparador;
import es.selrador.fcpw.plinper.util.controller.SelectorMultipleForm;

/**
 * Formulario de un reparador, con el selector de las asistencias que presta.
 */
public class ReparadorForm {

	private Reparador model;

	private final SelectorMultipleForm<Asistencia> selectorAsistencias = new AsistenciaSelector(this);

	public ReparadorForm() {
		this(new Reparador());
	}

	public ReparadorForm(Reparador reparador) {
		this.model = reparador;
		// The selection is read only here, so setModel later replaces the repairer without
		// reseeding the selector.
		selectorAsistencias.setValoresSeleccionados(reparador.getAsistencias());
	}

	public Reparador getModel() {
		return model;
	}

	public void setModel(Reparador model) {
		this.model = model;
	}

	public SelectorMultipleForm<Asistencia> getSelectorAsistencias() {
		return selectorAsistencias;
	}

	static class AsistenciaSelector extends SelectorMultipleForm<Asistencia> {
		final ReparadorForm reparadorForm;

		AsistenciaSelector(ReparadorForm reparadorForm) {
			this.reparadorForm = reparadorForm;
		}

		@Override
		public String getId(Asistencia valorSeleccionable) {
			// toString is called on the id, so a service without an id throws
			// NullPointerException.
			return valorSeleccionable.getId().toString();
		}

		@Override
		public String getNombre(Asistencia valorSeleccionable) {
			return valorSeleccionable.getNombre();
		}
	}
}
