/*
 * Fills an AutoPopulatingList of TipoDocumentoComunicacion during indexed binding: every index
 * past the end gets the GENERICA constant, one shared value for every slot.
 */
package es.selrador.fcpw.plinper.controller.expedientes.comunicaciones.form;

import es.selrador.fcpw.plinper.model.comunicaciones.TipoDocumentoComunicacion;

import org.springframework.util.AutoPopulatingList;

class TipoDocumentoComunicacionFactory implements AutoPopulatingList.ElementFactory<TipoDocumentoComunicacion> {

	final ComunicacionForm form;

	TipoDocumentoComunicacionFactory(ComunicacionForm form) {
		this.form = form;
	}

	@Override
	public TipoDocumentoComunicacion createElement(int index) throws AutoPopulatingList.ElementInstantiationException {
		return TipoDocumentoComunicacion.GENERICA;
	}

}
