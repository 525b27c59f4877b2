/*
 * Lists the visits of one agenda entry as a single-choice list inside VisitasActivity and keeps
 * the checked row in step with the visit form that the activity shows. onAttach loads the entry
 * from the activity's visits database and finds the row of the activity's selected visit. onCreate
 * may replace that row with one saved in the state bundle, and onActivityCreated then builds the
 * adapter and opens the form for that row. Row clicks arrive through a listener set on each row
 * view; they ask the activity to switch forms and then to save. The fragment and its inner adapter
 * share the entry, the activity reference and the checked position.
 */
package es.selrador.gabi.layout.expedientes;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import es.selrador.gabi.R;
import es.selrador.gabi.cliente.bloqueo.BloqueoController;
import es.selrador.gabi.layout.common.VisitaView;
import es.selrador.gabi.layout.common.manager.DialogManager;
import es.selrador.gabi.model.custom.EntradaAgenda;
import es.selrador.gabi.util.Actualizable;
import es.selrador.gabi.util.exception.ValidacionException;

public class VisitasFragment extends ListFragment implements Actualizable {

	public static final String BUNDLE_VISITA_TALLER_ID = "visitaTallerId";
	/**
	 * Key under which the checked row survives recreation; onCreate reads it back.
	 */
	private static final String BUNDLE_CURRENT_ROW = "curChoice";
	private static final String GABI_TAG = VisitasFragment.class.getSimpleName();

	private VisitasActivity visitasActivity;
	private EntradaAgenda entradaAgenda;

	private VisitasAdapter visitasAdapter;
 
	/**
	 * An index into the entry's list of visit ids, not a visit id; it stays at row 0 when neither
	 * a matching id nor saved state is found.
	 */
	private int mCurCheckPosition = 0;
	/**
	 * True only while onListItemClick undoes a refused switch, so that the save step is skipped;
	 * it is cleared again before that method returns.
	 */
	private boolean volverSeleccionAnterior = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The fragment depends on a VisitasActivity host: later steps read entradaAgenda and
		// visitasActivity without checking them.
		if (activity != null && activity instanceof VisitasActivity) {
			visitasActivity = (VisitasActivity) activity;
			int entradaAgendaId = visitasActivity.getEntradaAgendaId();
			entradaAgenda = visitasActivity.getTabletService().getVisitasDb().getEntradaAgendaById(entradaAgendaId);
			
			long visitaSeleccionadaId = visitasActivity.getVisitaSeleccionadaId();
			
			// Linear search by id: with ids [7, 12, 30] and selected id 12, the checked row
			// becomes 1; an id missing from the list leaves the position unchanged.
			for (int i=0; i< entradaAgenda.getNumeroVisitas(); i++) {
				if (entradaAgenda.getVisitasIds().get(i).longValue() == visitaSeleccionadaId) {
					mCurCheckPosition = i;
					break;
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs after onAttach, so a saved row overrides the row found from the selected
		// visit id.
		if (savedInstanceState != null) {
			mCurCheckPosition = savedInstanceState.getInt(BUNDLE_CURRENT_ROW, 0);
		}
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadData();
		// This needs the data from onAttach and the list built by loadData. An entry with no
		// visits has no form to show.
		if (entradaAgenda.getNumeroVisitas() > 0) {
			visitasActivity.showVisitaForm(getVisitaIdAt(mCurCheckPosition));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(BUNDLE_CURRENT_ROW, mCurCheckPosition);
	}

	/**
	 * Called from the row click listener in getView, with the list and the position of the clicked
	 * row.
	 */
	public void onListItemClick(ListView l, View v, int position) {
		Log.d("IU", "Seleccionada visita " + position);
		// The activity decides whether the current form can be left; false means the previous
		// visit stays on screen.
		boolean showVisitaForm = visitasActivity.showVisitaForm(getVisitaIdAt(position));
		if (showVisitaForm) { 
			mCurCheckPosition = position;
			l.setSelection(mCurCheckPosition);
			l.setItemChecked(mCurCheckPosition, true);
			Log.d("IU", "Cambiando a la visita " + mCurCheckPosition);
		} else {
			// Undo path: the list is pointed back at the previous row, and the flag keeps the save
			// below from running for this refused click.
			volverSeleccionAnterior = true;
			l.performItemClick(v, mCurCheckPosition, mCurCheckPosition);
			Log.d("IU", "Fallido el cambio, simulando click en " + mCurCheckPosition);
		}

		// After an accepted switch the activity saves its current form; a ValidacionException is
		// shown as an error dialog and logged instead of propagating.
		if (!volverSeleccionAnterior) {
			try {
				visitasActivity.gardarFormularioActual();
			} catch (ValidacionException e) {
				DialogManager.dialogoError(getActivity(), e.getTextoAviso()).create().show();
				Log.w(GABI_TAG, "Erro validando campo", e);
			} 
		} 
		if (!showVisitaForm) {
			volverSeleccionAnterior = false;			
		} 
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The reference is released when the fragment detaches; the adapter and the click handlers
		// read this field, so they must only run while the fragment is attached.
		visitasActivity = null;
	}

	private void loadData() {
		// A new adapter is built on each call; getListView needs the fragment's view, so this runs
		// only after the view exists.
		visitasAdapter = new VisitasAdapter();
		setListAdapter(visitasAdapter);

		ListView listView = getListView();
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Restores the checked row on screen; for example, after a rotation with row 2 saved, the
		// list scrolls to row 2 and checks it.
		if (mCurCheckPosition != ListView.INVALID_POSITION) {
			listView.setSelection(mCurCheckPosition);
			listView.setItemChecked(mCurCheckPosition, true);
		}
	}

	public void refreshData() {
		// Part of Actualizable: once an adapter exists, rows are redrawn from the entry loaded in
		// onAttach, without fetching that entry again; before the first load, the list is built
		// instead.
		if(visitasAdapter != null) {
			visitasAdapter.notifyDataSetChanged();
		}  else {
			loadData();
		}
	}
	
	
	/**
	 * position must lie in 0..getNumeroVisitas()-1; the stored Long is unboxed to a long.
	 */
	private long getVisitaIdAt(int position) {
		return entradaAgenda.getVisitasIds().get(position);
	}
	
	/**
	 * The row count is the entry's visit count, each item is a visit id and each item id is the
	 * row position.
	 */
	private class VisitasAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return entradaAgenda.getNumeroVisitas();
		}

		@Override
		public Object getItem(int position) {
			return getVisitaIdAt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final View row;
			// A recycled row is reused as it is; a row is inflated from visita_item only when none
			// is supplied.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(visitasActivity);
				row = inflater.inflate(R.layout.visita_item, parent, false);
			} else {
				row = convertView;
			}
			// The padding is set on every bind, so recycled rows keep the same 5-pixel left inset.
			row.setPadding(5, 0, 0, 0);
			final long visitaId = getVisitaIdAt(position);
			// VisitaView wires the row with three handlers in order: one calls
			// solicitarDesbloqueo, one calls desbloquear on this row, and one routes to
			// onListItemClick; the current user's personal id and the visits database are passed
			// along.
			VisitaView.configureView(
			        visitasActivity,
			        row,
			        visitaId,
			        new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BloqueoController.solicitarDesbloqueo(
                                    visitasActivity,
                                    visitasActivity.getDatosAutenticacion(),
                                    visitasActivity.getDialogManager(), visitaId,
                                    visitasActivity.getTabletService().getVisitasDb());
                        }
                    },
			        new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BloqueoController.desbloquear(
                                    row,
                                    visitasActivity,
                                    visitaId,
                                    visitasActivity.getTabletService().getVisitasDb());
                        }
                    },
			        new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is captured at bind time, so a recycled row reports the row
                            // it was last bound to.
                            onListItemClick(getListView(), v, position);
                        }
                    },
			        visitasActivity.getDatosAutenticacion().getPersonalId(),
			        visitasActivity.getTabletService().getVisitasDb());
			return row;
		}
	}
}
