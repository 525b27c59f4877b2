package es.selrador.fcpw.plinper.controller.control.gabinete.forms;

import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.util.controller.SelectorMultipleForm;

/**
 * Formulario de alta y edición del personal de un gabinete. Los validadores trabajan sobre
 * model (con su usuario); los permisos de invitado llegan como JSON en permisosInvitadoJSON.
 */
public class PersonalForm {

	private Personal model;

	/** Lista JSON de PermisosInvitado; nunca null (vacío si no hay permisos). */
	private String permisosInvitadoJSON = "";

	/** Selector de los responsables del perito. */
	private final SelectorMultipleForm<Personal> selectorResponsables = new PersonalFormSelector(this);

	public PersonalForm() {
		Personal personal = new Personal();
		personal.setUsuario(new Usuario());
		this.model = personal;
	}

	public PersonalForm(Personal personal) {
		if (personal.getUsuario() == null) {
			personal.setUsuario(new Usuario());
		}
		this.model = personal;
		selectorResponsables.setValoresSeleccionados(personal.getResponsables());
	}

	public Personal getModel() {
		return model;
	}

	public void setModel(Personal model) {
		this.model = model;
	}

	public String getPermisosInvitadoJSON() {
		return permisosInvitadoJSON;
	}

	public void setPermisosInvitadoJSON(String permisosInvitadoJSON) {
		this.permisosInvitadoJSON = permisosInvitadoJSON == null ? "" : permisosInvitadoJSON;
	}

	public SelectorMultipleForm<Personal> getSelectorResponsables() {
		return selectorResponsables;
	}
}
