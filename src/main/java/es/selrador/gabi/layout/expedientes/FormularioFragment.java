/*
 * Base fragment for editing a Visita: it keeps the hosting VisitasActivity from onAttach, loads
 * the visit by the BUNDLE_VISITA_ID argument, and saves through the activity's TabletService.
 * Subclasses supply gardarFormulario, and gardar persists only when it returns true.
 * finalizarVisita saves first, then marks the visit pending to send unless its state is still
 * PENDIENTE, and finally refreshes the activity layout.
 */
package es.selrador.gabi.layout.expedientes;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.common.fragment.GabiFragment;
import es.selrador.gabi.layout.common.manager.DialogManager;
import es.selrador.gabi.model.db.TabletService;
import es.selrador.gabi.util.exception.ValidacionException;

/**
 * Fragmento para editar unha {@link Visita}.
 *
 */
public abstract class FormularioFragment extends GabiFragment implements Formulario {

	protected Visita visita;
	protected VisitasActivity visitasActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if (activity != null && activity instanceof VisitasActivity) {
			visitasActivity = (VisitasActivity) activity;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Requires the host to be a VisitasActivity, since visitasActivity is used here without
		// the null check that onViewCreated makes.
		long idVisita = getArguments().getLong("BUNDLE_VISITA_ID");
		visita = visitasActivity.getTabletService().getVisitasDb().getVisitaById(idVisita);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		long idVisita = getArguments().getLong("BUNDLE_VISITA_ID");

		if (visitasActivity != null) {
			visita = visitasActivity.getTabletService().getVisitasDb().getVisitaById(idVisita);
		}

	}

	@Override
	public Visita getVisita() {
		return visita;
	}

	public TabletService getTabletService() {
		return visitasActivity.getTabletService();
	}

	@Override
	public void gardar() throws ValidacionException {
		// With no visit loaded there is nothing to save, so the call returns without validating.
		if (visita == null) {
			return;
		}

		if (gardarFormulario()) {
			visitasActivity.getTabletService().save(visitasActivity);
		}

	}

	public void finalizarVisita() {

		try {
			gardar();
			if (visita == null) {
				return;
			}

			// A visit still in state PENDIENTE cannot be finalized; only an error dialog is shown
			// and the send state is left unchanged.
			if (visita.getEstado() == Visita.Estado.PENDIENTE) {
				DialogManager.dialogoError(getActivity(), getString(R.string.menu_finalizar_error_estado)).create()
						.show();
			} else {
				visita.setEstadoEnvio(Visita.EstadoEnvio.PENDIENTE_ENVIO);
				visitasActivity.getTabletService().save(visitasActivity);
			}
			visitasActivity.actualizarLayout();
		} catch (ValidacionException ex) {
			DialogManager.dialogoError(getActivity(), ex.getTextoAviso()).create().show();
			Log.w("UTIL", "Erro validando campo", ex);
		}
	}

	/**
	 * Método del Template para gardar os datos do formulario.
	 */
	protected abstract boolean gardarFormulario() throws ValidacionException;

}
