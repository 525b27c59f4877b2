/*
 * Backs the collaborator settings form: a ConfiguracionColaborador bound under model.*, plus a
 * multiple selector of staff whose selection starts from the settings' responsables.
 */
package es.selrador.fcpw.plinper.controller.entorno.gabinete.form;

import es.selrador.fcpw.plinper.model.control.gabinete.ConfiguracionColaborador;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.util.controller.SelectorMultipleForm;

/**
 * Formulario de la configuración que un gabinete guarda para un colaborador, con el selector de
 * los responsables.
 */
public class ConfiguracionColaboradorForm {

	private ConfiguracionColaborador model;

	/**
	 * Field initializers run before any constructor body, so the constructor can already preselect
	 * on this selector; the selector keeps a reference back to this form.
	 */
	private final SelectorMultipleForm<Personal> selectorResponsables = new ConfiguracionColaboradorFormSelector(this);

	public ConfiguracionColaboradorForm() {
		this(new ConfiguracionColaborador());
	}

	public ConfiguracionColaboradorForm(ConfiguracionColaborador configuracion) {
		this.model = configuracion;
		// The selection is taken only here, so replacing the model later through setModel does not
		// update it.
		selectorResponsables.setValoresSeleccionados(configuracion.getResponsables());
	}

	public ConfiguracionColaborador getModel() {
		return model;
	}

	public void setModel(ConfiguracionColaborador model) {
		this.model = model;
	}

	public SelectorMultipleForm<Personal> getSelectorResponsables() {
		return selectorResponsables;
	}
}
