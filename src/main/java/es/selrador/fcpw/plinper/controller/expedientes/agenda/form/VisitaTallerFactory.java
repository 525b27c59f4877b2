/*
 * Supplies the element that Spring's AutoPopulatingList creates when binding reaches an index past
 * the end of the list; here that element is a fresh VisitaTaller.
 */
package es.selrador.fcpw.plinper.controller.expedientes.agenda.form;

import es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs.VisitaTaller;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;

import org.springframework.util.AutoPopulatingList;

class VisitaTallerFactory implements AutoPopulatingList.ElementFactory {

	final PartesVisitasForm form;

	VisitaTallerFactory(PartesVisitasForm form) {
		this.form = form;
	}

	@Override
	public Object createElement(int index) throws AutoPopulatingList.ElementInstantiationException {
		VisitaTaller visitaTaller = new VisitaTaller();
		// Each new VisitaTaller gets its own growable lists of Visita, so nested indexed binding
		// into visitas and visitasFicticias also grows on demand.
		visitaTaller.setVisitas(new AutoPopulatingList<Visita>(Visita.class));
		visitaTaller.setVisitasFicticias(new AutoPopulatingList<Visita>(Visita.class));
		return visitaTaller;
	}

}
