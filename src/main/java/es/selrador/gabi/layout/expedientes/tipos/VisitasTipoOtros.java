/*
 * Builds the visit-screen tabs used when the intervention is not an appraisal: the base
 * intervention-data tab, then a report tab, photos and visit, appended in that order through
 * VisitasActivity.TabListener. Equality and hash depend only on a constant id, so every instance
 * is equal to every other.
 */
package es.selrador.gabi.layout.expedientes.tipos;

import android.app.ActionBar;

import es.selrador.gabi.R;
import es.selrador.gabi.layout.expedientes.FormularioFotos;
import es.selrador.gabi.layout.expedientes.FormularioVisita;
import es.selrador.gabi.layout.expedientes.VisitasActivity;
import es.selrador.gabi.layout.expedientes.otros.FormularioOtrosInforme;

public class VisitasTipoOtros extends VisitasTipos {


	private final String id = "VisitasTipoOtros";

	@Override
	public void addTabs(VisitasActivity activity, ActionBar actionBar) {
		// Adds the shared tab first, putting it at the start of the bar.
		super.addTabsPorDefecto(activity, actionBar);

		actionBar.addTab(actionBar.newTab().setText(R.string.otros_informe_tab).setTabListener(new VisitasActivity.TabListener<FormularioOtrosInforme>(activity,"otros_tab", FormularioOtrosInforme.class)), false);
		actionBar.addTab(actionBar.newTab().setText(R.string.fotos_tab).setTabListener(new VisitasActivity.TabListener<FormularioFotos>(activity, "fotos_tab", FormularioFotos.class)), false);
		actionBar.addTab(actionBar.newTab().setText(R.string.visita_tab).setTabListener(new VisitasActivity.TabListener<FormularioVisita>(activity, "visita_tab", FormularioVisita.class)), false);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class check keeps other VisitasTipos subclasses unequal to this one, even
		// though each holds a similar id field.
		if (getClass() != obj.getClass())
			return false;
		VisitasTipoOtros other = (VisitasTipoOtros) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}


}
