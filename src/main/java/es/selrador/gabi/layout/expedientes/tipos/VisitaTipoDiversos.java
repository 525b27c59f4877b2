/*
 * Builds the action-bar tabs of the visit screen for the risk type that VisitasTipos maps to this
 * class. After the base class's intervention-data tab it appends risk, claim, policy, damage,
 * summary, photos and visit tabs in that order, each wired through VisitasActivity.TabListener to
 * its form class. The tab order in this method is the order the bar shows. Equality and hash rest
 * only on a fixed id string, so any two instances compare equal.
 */
package es.selrador.gabi.layout.expedientes.tipos;

import android.app.ActionBar;

import es.selrador.gabi.R;
import es.selrador.gabi.layout.expedientes.FormularioFotos;
import es.selrador.gabi.layout.expedientes.FormularioVisita;
import es.selrador.gabi.layout.expedientes.VisitasActivity;
import es.selrador.gabi.layout.expedientes.diversos.FormularioDiversosDanos;
import es.selrador.gabi.layout.expedientes.diversos.FormularioDiversosPoliza;
import es.selrador.gabi.layout.expedientes.diversos.FormularioDiversosResumen;
import es.selrador.gabi.layout.expedientes.diversos.FormularioDiversosRiesgo;
import es.selrador.gabi.layout.expedientes.diversos.FormularioDiversosSiniestro;

public class VisitaTipoDiversos extends VisitasTipos {

	/**
	 * Never null and the same for every instance, so the null branches in hashCode and equals are
	 * never taken.
	 */
	private final String id = "VisitaTipoDiversos";
	@Override
	public void addTabs(VisitasActivity activity, ActionBar actionBar) {
		// Runs before the additions below so the intervention-data tab is always first.
		super.addTabsPorDefecto(activity, actionBar);

		// Every addTab here passes false, so none of these tabs is selected when it is inserted.
		actionBar.addTab(actionBar.newTab().setText(R.string.riesgo_tab).setTabListener(new VisitasActivity.TabListener<FormularioDiversosRiesgo>(activity,
				"riesgo_tab", FormularioDiversosRiesgo.class)), false);
		actionBar.addTab(actionBar.newTab().setText(R.string.siniestro_tab).setTabListener(new VisitasActivity.TabListener<FormularioDiversosSiniestro>(activity,
				"siniestro_tab", FormularioDiversosSiniestro.class)), false);
		actionBar.addTab(actionBar.newTab().setText(R.string.poliza_tab).setTabListener(new VisitasActivity.TabListener<FormularioDiversosPoliza>(activity, "poliza_tab",
				FormularioDiversosPoliza.class)), false);
		actionBar.addTab(actionBar.newTab().setText(R.string.danos_tab).setTabListener(new VisitasActivity.TabListener<FormularioDiversosDanos>(activity, "valoracion_autos_tab",
				FormularioDiversosDanos.class)), false);
		actionBar.addTab(actionBar.newTab().setText(R.string.resumen_tab).setTabListener(new VisitasActivity.TabListener<FormularioDiversosResumen>(activity, "resumen_tab",
				FormularioDiversosResumen.class)), false);
		actionBar.addTab(actionBar.newTab().setText(R.string.fotos_tab).setTabListener(new VisitasActivity.TabListener<FormularioFotos>(activity, "fotos_tab",
				FormularioFotos.class)), false);
		actionBar.addTab(actionBar.newTab().setText(R.string.visita_tab).setTabListener(new VisitasActivity.TabListener<FormularioVisita>(activity, "visita_tab",
				FormularioVisita.class)), false);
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
		// Instances match only when they are exactly this class; the id comparison after it then
		// always succeeds, since both sides hold the same constant.
		if (getClass() != obj.getClass())
			return false;
		VisitaTipoDiversos other = (VisitaTipoDiversos) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}


}
