/*
 * Feeds the agenda's expandable list. Each group is an agenda entry read by position from
 * VisitasDb, and each child is one visit whose id comes from that entry's list of visit ids. Group
 * rows show the workshop name and counters only for VISITA_TALLER entries. Child rows are filled
 * by VisitaView.configureView with three click handlers: request unlock, unlock, and open the
 * visit. MainActivity and VisitasDb are captured once in the constructor, so the fragment must
 * already be attached to a MainActivity when the adapter is built.
 */
package es.selrador.gabi.layout.agenda;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import es.selrador.gabi.R;
import es.selrador.gabi.cliente.bloqueo.BloqueoController;
import es.selrador.gabi.layout.common.VisitaView;
import es.selrador.gabi.layout.main.MainActivity;
import es.selrador.gabi.model.custom.EntradaAgenda;
import es.selrador.gabi.model.db.VisitasDb;

class AgendaAdapter extends BaseExpandableListAdapter {

	/**
	 * Elemento que contiene esta vista.
	 */
	private AgendaFragment fragment;
	private MainActivity mainActivity;
	private VisitasDb visitasDb;

	AgendaAdapter(AgendaFragment fragment) {
		this.fragment = fragment;
		// The cast requires the host to be a MainActivity; any other host throws
		// ClassCastException here.
		this.mainActivity = (MainActivity) fragment.getActivity();
		this.visitasDb = mainActivity.getTabletService().getVisitasDb();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The position is first resolved to a visit id through the entry's id list, and the visit
		// is then loaded from the database. The child index must lie within that list.
		Long visitaId = getGroup(groupPosition).getVisitasIds().get(childPosition);
		return visitasDb.getVisitaById(visitaId);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are only the position within the group, so they are unique just inside one
		// group.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final EntradaAgenda entrada = getGroup(groupPosition);
		final int entradaAgendaId = entrada.getId();
		final Long visitaId = entrada.getVisitasIds().get(childPosition);

		if (convertView == null) {
			convertView = LayoutInflater.from(mainActivity).inflate(R.layout.visita_item, parent, false);
		}

		// A final copy of the row lets the locked-state listener pass this row view to
		// BloqueoController.desbloquear.
		final View row = convertView;

		VisitaView.configureView(
				mainActivity, convertView, visitaId,

				/*
				 * Botón de estado desbloqueado
				 */
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BloqueoController.solicitarDesbloqueo(
								mainActivity,
								AgendaAdapter.this.mainActivity.getDatosAutenticacion(),
								AgendaAdapter.this.mainActivity.getDialogManager(),
								visitaId,
								AgendaAdapter.this.mainActivity.getTabletService().getVisitasDb());
					}
				},

				/*
				 * Botón de estado bloqueado
				 */
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BloqueoController.desbloquear(row, mainActivity, visitaId, AgendaAdapter.this.mainActivity.getTabletService().getVisitasDb());
					}
				},

				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i("SYNC", "Consultando entrada: " + entradaAgendaId + ", visita: " + visitaId);
						// Opens the visit detail with both the entry id and the visit id captured
						// when this row was bound.
						mainActivity.mostrarVisita(entradaAgendaId, visitaId);
					}
				},

				mainActivity.getDatosAutenticacion().getPersonalId(),
				mainActivity.getTabletService().getVisitasDb()
		);

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count comes from the entry's stored number of visits, while getChild and
		// getChildView index the id list. Both must agree for every child position to resolve.
		return visitasDb.getEntradaAgendaByPos(groupPosition).getNumeroVisitas();
	}

	@Override
	public EntradaAgenda getGroup(int groupPosition) {
		return visitasDb.getEntradaAgendaByPos(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return visitasDb.getCountEntradas();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group ids are the entries' own ids, matching hasStableIds returning true.
		return getGroup(groupPosition).getId();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mainActivity).inflate(R.layout.agenda_item, parent, false);
		}

		TextView nombre = (TextView) convertView.findViewById(R.id.taller_nombre);
		TextView direccion = (TextView) convertView.findViewById(R.id.taller_direccion);
		TextView visitasNuevas = (TextView) convertView.findViewById(R.id.taller_incidencias_nuevas);
		TextView otrosExpedientes = (TextView) convertView.findViewById(R.id.taller_incidencias);
		// The entry is read through the fragment, which returns null for negative positions.
		EntradaAgenda visitaTaller = fragment.getVisitaTallerAt(groupPosition);

		if ((visitaTaller != null) && (visitaTaller.getTipo() == EntradaAgenda.TipoEntrada.VISITA_TALLER)) {
			nombre.setText(visitaTaller.getNombre());
			nombre.setVisibility(View.VISIBLE);
		} else {
			nombre.setVisibility(View.GONE);
		}

		// The address is shown for any entry type; only the name and the counters depend on
		// VISITA_TALLER.
		direccion.setText((visitaTaller != null && (visitaTaller.getDireccion() != null)) ? visitaTaller.getDireccion().toString() : "");

		if ((visitaTaller == null) || (visitaTaller.getTipo() != EntradaAgenda.TipoEntrada.VISITA_TALLER)) {
			// For non-workshop entries both counters are overwritten with a blank, so a recycled
			// row never keeps counts from another entry.
			visitasNuevas.setText(" ");
			otrosExpedientes.setText(" ");
		} else {
			visitasNuevas.setText(String.valueOf(visitaTaller.getVisitasNuevas()));
			otrosExpedientes.setText(String.valueOf(visitaTaller.getOtrosExpedientes()));
		}

		return (convertView);
	}

	@Override
	public boolean hasStableIds() {
		return (true);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return (true);
	}
}
