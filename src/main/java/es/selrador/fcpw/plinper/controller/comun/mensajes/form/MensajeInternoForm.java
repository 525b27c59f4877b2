/*
 * Holds what a user fills in for an internal message: the MensajeInterno being edited, its
 * tipoMensaje, and five recipient selectors. Each selector is built once per form, when the form's
 * fields are initialised, and receives the form itself. The shown selectors keep that reference
 * but do not read it. Each one turns a Gabinete or Personal into a text id and a display name for
 * the selection list. The form only stores values and does no checking.
 */
package es.selrador.fcpw.plinper.controller.comun.mensajes.form;

import es.selrador.fcpw.plinper.model.comun.mensajes.MensajeInterno;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.util.controller.SelectorMultipleForm;

/**
 * Formulario de un mensaje interno. Según tipoMensaje se usan unos selectores de destinatarios u
 * otros: gabinetes, personal, personal de varios gabinetes (con el alias del gabinete), usuarios
 * de la intervención y administrativos de la intervención.
 */
public class MensajeInternoForm {

	/**
	 * Message being edited. The no-argument constructor starts it as a new empty MensajeInterno,
	 * and setModel replaces it when form data is bound.
	 */
	private MensajeInterno model;

	private TipoMensaje tipoMensaje;

	/**
	 * Field initialisers run before the constructor body, so each selector receives this form
	 * while model and tipoMensaje are still unset.
	 */
	private final SelectorMultipleForm<Gabinete> selectorGabinetes = new MensajeInternoFormGabineteSelector(this);

	private final SelectorMultipleForm<Personal> selectorPersonal = new PersonalSelector(this);

	private final SelectorMultipleForm<Personal> selectorPersonalGabinetes = new PersonalConGabineteSelector(this);

	private final SelectorMultipleForm<Personal> selectorUsuariosIntervencion = new UsuarioIntervencionSelector(this);

	private final SelectorMultipleForm<Personal> selectorAdministrativosIntervencion = new AdministrativoIntervencionSelector(this);

	public MensajeInternoForm() {
		// A new form starts with an empty message and no type; tipoMensaje stays null until
		// setTipoMensaje is called.
		this(new MensajeInterno(), null);
	}

	public MensajeInternoForm(MensajeInterno mensaje, TipoMensaje tipoMensaje) {
		this.model = mensaje;
		this.tipoMensaje = tipoMensaje;
	}

	public MensajeInterno getModel() {
		return model;
	}

	public void setModel(MensajeInterno model) {
		this.model = model;
	}

	public TipoMensaje getTipoMensaje() {
		return tipoMensaje;
	}

	public void setTipoMensaje(TipoMensaje tipoMensaje) {
		this.tipoMensaje = tipoMensaje;
	}

	public SelectorMultipleForm<Gabinete> getSelectorGabinetes() {
		return selectorGabinetes;
	}

	public SelectorMultipleForm<Personal> getSelectorPersonal() {
		return selectorPersonal;
	}

	public SelectorMultipleForm<Personal> getSelectorPersonalGabinetes() {
		return selectorPersonalGabinetes;
	}

	public SelectorMultipleForm<Personal> getSelectorUsuariosIntervencion() {
		return selectorUsuariosIntervencion;
	}

	public SelectorMultipleForm<Personal> getSelectorAdministrativosIntervencion() {
		return selectorAdministrativosIntervencion;
	}

	static class PersonalSelector extends SelectorMultipleForm<Personal> {
		/**
		 * Owning form, stored at construction and never reassigned.
		 */
		final MensajeInternoForm mensajeInternoForm;

		PersonalSelector(MensajeInternoForm mensajeInternoForm) {
			this.mensajeInternoForm = mensajeInternoForm;
		}

		@Override
		public String getId(Personal p) {
			// The selection id is the Personal id as text, so id 42 becomes "42".
			return String.valueOf(p.getId());
		}

		@Override
		public String getNombre(Personal p) {
			return p.getNombreMostrar();
		}

		/**
		 * All four Personal selectors return this same message key for the add-recipient label.
		 */
		public String getClaveMsgAnadir() {
			return "plinper.mensajes.anadirDestinatario";
		}
	}

	static class PersonalConGabineteSelector extends SelectorMultipleForm<Personal> {
		final MensajeInternoForm mensajeInternoForm;

		PersonalConGabineteSelector(MensajeInternoForm mensajeInternoForm) {
			this.mensajeInternoForm = mensajeInternoForm;
		}

		@Override
		public String getId(Personal p) {
			return String.valueOf(p.getId());
		}

		@Override
		public String getNombre(Personal p) {
			// Appends the gabinete alias in brackets so that staff from different gabinetes can be
			// told apart, for example "Ana Pena (Norte)". Each Personal must have a gabinete, or
			// getAlias is called on null.
			return p.getNombreMostrar() + " (" + p.getGabinete().getAlias() + ")";
		}

		public String getClaveMsgAnadir() {
			return "plinper.mensajes.anadirDestinatario";
		}
	}

	static class UsuarioIntervencionSelector extends SelectorMultipleForm<Personal> {
		final MensajeInternoForm mensajeInternoForm;

		UsuarioIntervencionSelector(MensajeInternoForm mensajeInternoForm) {
			this.mensajeInternoForm = mensajeInternoForm;
		}

		@Override
		public String getId(Personal p) {
			return String.valueOf(p.getId());
		}

		@Override
		public String getNombre(Personal p) {
			// The label is the Personal's display name on its own, with no gabinete added.
			return p.getNombreMostrar();
		}

		public String getClaveMsgAnadir() {
			return "plinper.mensajes.anadirDestinatario";
		}
	}

	static class AdministrativoIntervencionSelector extends SelectorMultipleForm<Personal> {
		final MensajeInternoForm mensajeInternoForm;

		AdministrativoIntervencionSelector(MensajeInternoForm mensajeInternoForm) {
			this.mensajeInternoForm = mensajeInternoForm;
		}

		@Override
		public String getId(Personal p) {
			return String.valueOf(p.getId());
		}

		@Override
		public String getNombre(Personal p) {
			return p.getNombreMostrar();
		}

		public String getClaveMsgAnadir() {
			return "plinper.mensajes.anadirDestinatario";
		}
	}
}
