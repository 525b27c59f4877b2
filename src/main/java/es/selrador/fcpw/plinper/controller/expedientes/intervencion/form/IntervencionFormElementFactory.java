/*
 * Supplies elements to a Spring AutoPopulatingList, the list that grows on demand when an index
 * past its end is accessed. It keeps the IntervencionForm it was created for.
 */
package es.selrador.fcpw.plinper.controller.expedientes.intervencion.form;

import org.springframework.util.AutoPopulatingList;

class IntervencionFormElementFactory implements AutoPopulatingList.ElementFactory {

	final IntervencionForm intervencionForm;

	IntervencionFormElementFactory(IntervencionForm intervencionForm) {
		this.intervencionForm = intervencionForm;
	}

	@Override
	public Object createElement(int arg0)
			throws AutoPopulatingList.ElementInstantiationException {
		return null;
	}

}
