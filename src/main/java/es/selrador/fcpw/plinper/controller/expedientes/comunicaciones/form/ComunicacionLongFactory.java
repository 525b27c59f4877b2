/*
 * Fills an AutoPopulatingList of Long with -1 whenever binding reaches an index past its end,
 * whatever that index is.
 */
package es.selrador.fcpw.plinper.controller.expedientes.comunicaciones.form;

import org.springframework.util.AutoPopulatingList;

class ComunicacionLongFactory implements AutoPopulatingList.ElementFactory<Long> {

	final ComunicacionForm form;

	ComunicacionLongFactory(ComunicacionForm form) {
		this.form = form;
	}

	@Override
	public Long createElement(int index) throws AutoPopulatingList.ElementInstantiationException {
		return new Long(-1L);
	}

}
