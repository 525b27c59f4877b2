package es.selrador.fcpw.plinper.controller.expedientes.agenda.form;

import es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs.VisitaTaller;

import java.util.List;

import org.springframework.util.AutoPopulatingList;

/**
 * Formulario de los partes de visitas, agrupados por taller. Cada grupo nuevo que se
 * enlaza por índice llega con sus listas de visitas (reales y ficticias) ya creadas.
 */
public class PartesVisitasForm {

	private List<VisitaTaller> visitasTaller;

	@SuppressWarnings("unchecked")
	public PartesVisitasForm() {
		this.visitasTaller = new AutoPopulatingList<VisitaTaller>(new VisitaTallerFactory(this));
	}

	public List<VisitaTaller> getVisitasTaller() {
		return visitasTaller;
	}

	public void setVisitasTaller(List<VisitaTaller> visitasTaller) {
		this.visitasTaller = visitasTaller;
	}
}
