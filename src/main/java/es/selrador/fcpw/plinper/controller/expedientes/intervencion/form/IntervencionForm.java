/*
 * Holds the intervention being edited plus two form-only values: what is appraised, and the
 * responsible staff ids bound from indexed request fields.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion.form;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;

import java.util.List;

import org.springframework.util.AutoPopulatingList;

/**
 * Formulario de una intervención. tipoObjetoPerita dice qué se perita (riesgo, lugar o taller);
 * administrativosResponsables guarda los ids marcados, con huecos nulos para los no marcados.
 */
public class IntervencionForm {

	private Intervencion model;

	private TipoObjetoPerita tipoObjetoPerita;

	/**
	 * An AutoPopulatingList grows when binding touches an index past its size. The factory that
	 * fills new slots receives this form. Building it from the raw factory type is unchecked,
	 * hence the suppression.
	 */
	@SuppressWarnings("unchecked")
	private List<Long> administrativosResponsables = new AutoPopulatingList<Long>(new IntervencionFormElementFactory(this));

	/**
	 * The no-arg constructor wraps a fresh Intervencion, so binding never starts from a null
	 * model.
	 */
	public IntervencionForm() {
		this(new Intervencion());
	}

	public IntervencionForm(Intervencion intervencion) {
		this.model = intervencion;
	}

	public Intervencion getModel() {
		return model;
	}

	public void setModel(Intervencion model) {
		this.model = model;
	}

	public TipoObjetoPerita getTipoObjetoPerita() {
		return tipoObjetoPerita;
	}

	public void setTipoObjetoPerita(TipoObjetoPerita tipoObjetoPerita) {
		this.tipoObjetoPerita = tipoObjetoPerita;
	}

	public List<Long> getAdministrativosResponsables() {
		return administrativosResponsables;
	}

	public void setAdministrativosResponsables(List<Long> administrativosResponsables) {
		this.administrativosResponsables = administrativosResponsables;
	}
}
