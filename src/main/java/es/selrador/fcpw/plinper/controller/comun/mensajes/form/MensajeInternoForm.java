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

	private MensajeInterno model;

	private TipoMensaje tipoMensaje;

	private final SelectorMultipleForm<Gabinete> selectorGabinetes = new MensajeInternoFormGabineteSelector(this);

	private final SelectorMultipleForm<Personal> selectorPersonal = new MensajeInternoFormPersonalSelector1(this);

	private final SelectorMultipleForm<Personal> selectorPersonalGabinetes = new MensajeInternoFormPersonalSelector2(this);

	private final SelectorMultipleForm<Personal> selectorUsuariosIntervencion = new MensajeInternoFormPersonalSelector3(this);

	private final SelectorMultipleForm<Personal> selectorAdministrativosIntervencion = new MensajeInternoFormPersonalSelector4(this);

	public MensajeInternoForm() {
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
}
