package es.selrador.fcpw.plinper.controller.expedientes.intervencion.form;

import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion;

import java.util.Calendar;

/**
 * Formulario de cambio de estado de una intervención: el nuevo estado (model) y, para las
 * intervenciones de Caser, si se comunica el cambio y la fecha que se comunica (fin de la espera).
 */
public class EstadoIntervencionForm {

	private EstadoIntervencion model;

	private boolean enviarCaser;

	private Calendar fechaCaser;

	public EstadoIntervencionForm() {
		this.model = new EstadoIntervencion();
	}

	public EstadoIntervencion getModel() {
		return model;
	}

	public void setModel(EstadoIntervencion model) {
		this.model = model;
	}

	public boolean isEnviarCaser() {
		return enviarCaser;
	}

	public void setEnviarCaser(boolean enviarCaser) {
		this.enviarCaser = enviarCaser;
	}

	public Calendar getFechaCaser() {
		return fechaCaser;
	}

	public void setFechaCaser(Calendar fechaCaser) {
		this.fechaCaser = fechaCaser;
	}
}
