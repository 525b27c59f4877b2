/*
 * Builds the action-bar tabs of a visit screen for automobile appraisals: the shared
 * intervention-data tab from the base class comes first, then appraisal, follow-up, photos and
 * visit tabs, each tied to its form class through VisitasActivity.TabListener. Equality and hash
 * depend only on a fixed id, so all instances are interchangeable.
 */
package es.selrador.gabi.layout.expedientes.tipos;

import android.app.ActionBar;

import es.selrador.gabi.R;
import es.selrador.gabi.layout.expedientes.FormularioFotos;
import es.selrador.gabi.layout.expedientes.FormularioVisita;
import es.selrador.gabi.layout.expedientes.VisitasActivity;
import es.selrador.gabi.layout.expedientes.autos.FormularioAutosSeguimiento;
import es.selrador.gabi.layout.expedientes.autos.FormularioAutosValoracion;

public class VisitaTipoAutos extends VisitasTipos {

	private final String id = "VisitaTipoAutos";

	@Override
	public void addTabs(VisitasActivity activity, ActionBar actionBar) {
		// Called first so the intervention-data tab takes position zero, ahead of the tabs added
		// below.
		super.addTabsPorDefecto(activity, actionBar);

		// Passing false to addTab adds the tab without selecting it.
		actionBar.addTab(actionBar.newTab().setText(R.string.valoracion_autos_tab).setTabListener(new VisitasActivity.TabListener<FormularioAutosValoracion>(activity,
				"valoracion_autos_tab", FormularioAutosValoracion.class)), false);
		actionBar.addTab(actionBar.newTab().setText(R.string.seguimiento_tab).setTabListener(new VisitasActivity.TabListener<FormularioAutosSeguimiento>(activity,
				"seguimiento_tab", FormularioAutosSeguimiento.class)), false);
		actionBar.addTab(actionBar.newTab().setText(R.string.fotos_tab).setTabListener(new VisitasActivity.TabListener<FormularioFotos>(activity,"fotos_tab", FormularioFotos.class)), false);
		actionBar.addTab(actionBar.newTab().setText(R.string.visita_tab).setTabListener(new VisitasActivity.TabListener<FormularioVisita>(activity, "visita_tab", FormularioVisita.class)), false);

	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The id is a constant, so every instance hashes to 31 plus that string's hash, which
		// keeps hashCode consistent with equals.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		VisitaTipoAutos other = (VisitaTipoAutos) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
}
