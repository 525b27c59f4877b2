/*
 * Chooses which tab layout a visit screen gets and holds the tab that every layout shares.
 * returnVisitaTipo picks a subclass from the intervention, and that subclass's addTabs calls
 * addTabsPorDefecto before appending its own tabs.
 */
package es.selrador.gabi.layout.expedientes.tipos;

import android.app.ActionBar;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Riesgo;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.expedientes.FormularioDatosIntervencion;
import es.selrador.gabi.layout.expedientes.VisitasActivity;

public abstract class VisitasTipos {

	public abstract void addTabs(VisitasActivity activity, ActionBar actionBar);

	/**
	 * An AUTO risk gives the automobile layout and CONSTRUCCION the Diversos one; any other risk
	 * type throws AssertionError.
	 */
	private static VisitasTipos returnVisitaTipoPorRiesgo(Riesgo riesgo){
		VisitasTipos visitasTipos=null;
		switch (riesgo.getTipo()) {
		case AUTO :
			visitasTipos = new VisitaTipoAutos();
			break;
		case CONSTRUCCION:
			visitasTipos = new VisitaTipoDiversos();
			break;
		default:
			throw new AssertionError( "Valor 'TipoRiesgo' non válido = '" + riesgo.getTipo() + "'");
		}
		return visitasTipos;
	}
	public static VisitasTipos returnVisitaTipo( Intervencion intervencion ){
		// Non-appraisal interventions keep this default; only appraisals look at the risk.
		VisitasTipos visitasTipos= new VisitasTipoOtros();
		if ( intervencion.getTipo().isValoracion()) {
			visitasTipos=returnVisitaTipoPorRiesgo( intervencion.getRiesgo());
		}
		return visitasTipos;
	}

	/**
	 * Subclasses call this first so the intervention-data tab leads every layout.
	 */
	public void addTabsPorDefecto(VisitasActivity activity, ActionBar actionBar){
		actionBar.addTab(actionBar.newTab().setText(R.string.tab_datos_intervencion)
				.setTabListener(new VisitasActivity.TabListener<FormularioDatosIntervencion>(activity, "tab_datos_intervencion", FormularioDatosIntervencion.class)), false);
	}
}
