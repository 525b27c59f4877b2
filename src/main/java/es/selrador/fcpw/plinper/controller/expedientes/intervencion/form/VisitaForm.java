package es.selrador.fcpw.plinper.controller.expedientes.intervencion.form;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;

/**
 * Formulario de una visita. modoVideoperitacion indica cómo se invita al asegurado a una
 * videoperitación (NORMAL si no se le envía nada, APP o URL).
 */
public class VisitaForm {

	private Visita model;

	private ModoVideoperitacion modoVideoperitacion = ModoVideoperitacion.NORMAL;

	public VisitaForm() {
		this(new Visita());
	}

	public VisitaForm(Visita visita) {
		this.model = visita;
	}

	public Visita getModel() {
		return model;
	}

	public void setModel(Visita model) {
		this.model = model;
	}

	public ModoVideoperitacion getModoVideoperitacion() {
		return modoVideoperitacion;
	}

	public void setModoVideoperitacion(ModoVideoperitacion modoVideoperitacion) {
		this.modoVideoperitacion = modoVideoperitacion;
	}
}
