package es.selrador.fcpw.plinper.controller.expedientes.expediente.form;

import es.selrador.fcpw.plinper.model.comun.Contacto;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Riesgo;

/**
 * Formulario de un implicado. Un implicado nuevo llega con contacto y riesgo vacíos (el riesgo
 * apuntando al implicado) para que se puedan enlazar sus campos.
 */
public class ImplicadoForm {

	private Implicado model;

	public ImplicadoForm() {
		this(new Implicado());
	}

	public ImplicadoForm(Implicado implicado) {
		completar(implicado);
		this.model = implicado;
	}

	/**
	 * Crea el contacto y el riesgo que falten.
	 */
	static void completar(Implicado implicado) {
		if (implicado.getContacto() == null) {
			implicado.setContacto(new Contacto());
		}
		if (implicado.getRiesgo() == null) {
			Riesgo riesgo = new Riesgo();
			riesgo.setImplicado(implicado);
			implicado.setRiesgo(riesgo);
		}
	}

	public Implicado getModel() {
		return model;
	}

	public void setModel(Implicado model) {
		this.model = model;
	}
}
