package es.selrador.fcpw.plinper.controller.maestras.reparador.forms;

import es.selrador.fcpw.plinper.model.maestras.asistencia.Asistencia;
import es.selrador.fcpw.plinper.model.maestras.reparador.Reparador;
import es.selrador.fcpw.plinper.util.controller.SelectorMultipleForm;

/**
 * Formulario de un reparador, con el selector de las asistencias que presta.
 */
public class ReparadorForm {

	private Reparador model;

	private final SelectorMultipleForm<Asistencia> selectorAsistencias = new ReparadorForm$1(this);

	public ReparadorForm() {
		this(new Reparador());
	}

	public ReparadorForm(Reparador reparador) {
		this.model = reparador;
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
}
