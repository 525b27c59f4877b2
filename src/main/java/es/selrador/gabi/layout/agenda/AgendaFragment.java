/*
 * Hosts the agenda list for MainActivity and keeps the selected group position across recreation
 * in the saved state bundle. loadData or refreshData must run once the view exists and the
 * activity is attached, because the adapter reads the database through MainActivity. refreshData
 * builds the adapter on its first call and afterwards only notifies it of changes. Expanding a
 * group, or restoring a saved position, asks MainActivity to show that workshop. The options menu
 * reorders the agenda or expands or collapses every group.
 */
package es.selrador.gabi.layout.agenda;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ExpandableListFragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import es.selrador.gabi.R;
import es.selrador.gabi.layout.main.MainActivity;
import es.selrador.gabi.model.custom.EntradaAgenda;

public class AgendaFragment extends ExpandableListFragment {
    private static final String CURSOR_STATE = "curChoice";
    private MainActivity mainActivity;
    private AgendaAdapter agendaAdapter;
    private int mCurCheckPosition = ListView.INVALID_POSITION;   // Identifica el item seleccionado (taller)

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Para que se envien los eventos al crear el menú
        setHasOptionsMenu(true);

        if (savedInstanceState != null) {
            mCurCheckPosition = savedInstanceState.getInt(CURSOR_STATE, ListView.INVALID_POSITION);
        } else {
            mCurCheckPosition = ListView.INVALID_POSITION;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Mostrar el detalle de la agenda.
        getExpandableListView().setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // The null check covers expand events that arrive after onDetach has cleared the
                // activity.
                if (mainActivity != null) {
                    mainActivity.showTaller(agendaAdapter.getGroup(groupPosition));
                }
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Si la activity se crea y hay una pos seleccionada, se muestra el taller correspondiente.
        if (mCurCheckPosition != ListView.INVALID_POSITION) {
            // The entry is read from the database through getVisitaTallerAt rather than the
            // adapter, which only exists once loadData has run.
            mainActivity.showTaller(getVisitaTallerAt(mCurCheckPosition));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURSOR_STATE, mCurCheckPosition);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity != null) {
            // Only a MainActivity host is kept. Any other activity leaves mainActivity null, which
            // the expand listener tolerates.
            if (activity instanceof MainActivity) {
                mainActivity = (MainActivity) activity;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mainActivity = null;
    }

    public void loadData() {
        // Each call creates a new adapter; refreshData reuses the existing one when there is one.
        agendaAdapter = new AgendaAdapter(this);
        setListAdapter(agendaAdapter);

        final ExpandableListView listView = getExpandableListView();

        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // The saved choice is reapplied after the adapter is set, so checking works in
        // single-choice mode.
        if (mCurCheckPosition != ListView.INVALID_POSITION) {
            listView.setSelection(mCurCheckPosition);
            listView.setItemChecked(mCurCheckPosition, true);
        }

    }

    public void refreshData() {
        if (agendaAdapter != null) {
            agendaAdapter.notifyDataSetChanged();
        } else {
            loadData();
        }

    }

    /**
     * Devuelve la entrada de agenda en la posición indicada.
     */
    EntradaAgenda getVisitaTallerAt(int pos) {
        // Negative positions, including INVALID_POSITION (-1), return null without reaching the
        // database.
        if (pos < 0) {
            return (null);
        }

        return mainActivity.getTabletService().getVisitasDb().getEntradaAgendaByPos(pos);
    }

    public void setSelectedVisitaTaller(int id) {

        // position counts flat list rows: one per group, plus the children of each expanded group
        // before the match. Example: if group 0 is expanded with 3 visits and the target is group
        // 1, position is 1 + 3 = 4 while mCurCheckPosition becomes 1.
        int position = 0;

        for (int i = 0, matchGroup = agendaAdapter.getGroupCount(); i < matchGroup; i++) {
            EntradaAgenda group = agendaAdapter.getGroup(i);
            if (group.getId() == id) {
                // The group index is stored for saved state, while the flat row position drives
                // selection and checking.
                mCurCheckPosition = i;
                getExpandableListView().setSelection(position);
                getExpandableListView().setItemChecked(position, true);
                break;
            } else {
                position++;

                if (getExpandableListView().isGroupExpanded(i)) {
                    position += agendaAdapter.getChildrenCount(i);
                }
            }

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_opciones_main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.ordenar_agenda:
                ordenarAgenda();
                return true;

            case R.id.expandir_agenda:
                expandirAgenda();
                return true;

            case R.id.colapsar_agenda:
                contraerAgenda();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void expandirAgenda() {
        ExpandableListView listView = getExpandableListView();

        // Each expandGroup call on a collapsed group fires the expand listener, so
        // MainActivity.showTaller runs for every group newly expanded.
        for (int i = 0, countTalleres = agendaAdapter.getGroupCount(); i < countTalleres; i++) {
            listView.expandGroup(i);
        }
    }

    private void contraerAgenda() {
        ExpandableListView listView = getExpandableListView();

        for (int i = 0, countTalleres = agendaAdapter.getGroupCount(); i < countTalleres; i++) {
            listView.collapseGroup(i);
        }
    }

    private void ordenarAgenda() {
        // The fragment only forwards the reorder action; MainActivity handles it.
        mainActivity.mostrarOrdenarAgenda();
    }

}
