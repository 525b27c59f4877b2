/*
 * Lets the user reorder agenda entries by dragging them in a DragSortListView inside a dialog. All
 * edits happen on a copy of VisitasDb's entries: a drop moves an item within the adapter and a
 * remove deletes it. Only Accept writes the copy back with setEntradasAgenda and notifies a host
 * that implements ReordenarAgendaDialogEditListener. Cancel, and any pause of the fragment,
 * dismiss the dialog without saving.
 */
package es.selrador.gabi.layout.agenda;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import es.selrador.gabi.R;
import es.selrador.gabi.libs.dslv.DragSortListView;
import es.selrador.gabi.model.custom.EntradaAgenda;
import es.selrador.gabi.model.db.VisitasDb;

import java.util.ArrayList;
import java.util.List;

public class ReordenarAgendaDialog extends DialogFragment {
    private ArrayAdapter<es.selrador.gabi.model.custom.EntradaAgenda> adapter;
    private VisitasDb visitasDb;
    private List<EntradaAgenda> listaAgendaInicial;

    public ReordenarAgendaDialog() {
        // Empty constructor required for DialogFragment
    }

    /**
     * visitasDb is kept in a plain field, not in the arguments Bundle, so the dialog must be
     * created through this factory. An instance recreated through the empty constructor has no
     * database.
     */
    public static ReordenarAgendaDialog newInstance(VisitasDb visitasDb) {
        ReordenarAgendaDialog frag = new ReordenarAgendaDialog();

        frag.visitasDb = visitasDb;

        Bundle args = new Bundle();

        frag.setArguments(args);

        return frag;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reordenar_agenda_dialog, container, false);

        return (view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getDialog().setTitle(R.string.reordenar_agenda_titulo);

        final Button botonAceptar = (Button) view.findViewById(R.id.buttonAceptar);
        Button botonCancelar = (Button) view.findViewById(R.id.buttonCancelar);
        DragSortListView agendaDragList = (DragSortListView) view.findViewById(R.id.agendaDragListView);

        botonAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                botonAceptarAccion();
            }
        });

        botonCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                botonCancelarAccion();
            }
        });

        agendaDragList.setDropListener(onDrop);
        agendaDragList.setRemoveListener(onRemove);

        /*
         * Importante. Hay que crear una nueva arraylist para no tener problemas con las referencias.
         */
        listaAgendaInicial = new ArrayList<EntradaAgenda>(visitasDb.getEntradasAgenda());

        // The adapter wraps listaAgendaInicial directly, so its remove and insert calls edit the
        // same list that Accept saves.
        adapter = new ArrayAdapter<EntradaAgenda>(getActivity(), R.layout.reordenar_agenda_item, R.id.text, listaAgendaInicial) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                TextView textView = (TextView) view.findViewById(R.id.text);
                TextView textView2 = (TextView) view.findViewById(R.id.text2);

                EntradaAgenda visitaTaller = getItem(position);

                if ((visitaTaller != null) && (visitaTaller.getTipo() == EntradaAgenda.TipoEntrada.VISITA_TALLER)) {
                    textView.setText(visitaTaller.getNombre());
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }

                textView2.setText(
                        visitaTaller != null && visitaTaller.getDireccion() != null
                                ? visitaTaller.getDireccion().toString()
                                : ""
                );

                return view;
            }
        };

        agendaDragList.setAdapter(adapter);
    }

    private void botonAceptarAccion() {
        // The reordered copy, including any removals, replaces the database's entries.
        visitasDb.setEntradasAgenda(listaAgendaInicial);

        ReordenarAgendaDialogEditListener activity = null;

        // The host is notified only if it implements the listener; otherwise the new order is
        // saved without a callback.
        if (ReordenarAgendaDialogEditListener.class.isInstance(getActivity())) {
            activity = (ReordenarAgendaDialogEditListener) getActivity();
        }

        if (activity != null) {
            activity.onFinishReordenarAgendaDialog();
        }

        // Close the dialog and return back to the parent activity
        dismiss();
    }

    private void botonCancelarAccion() {
        // Close the dialog and return back to the parent activity
        dismiss();
    }

    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // A move is a remove followed by an insert at the target index. Example: moving from 0
            // to 2 in [A,B,C] gives [B,C] and then [B,C,A].
            EntradaAgenda item = adapter.getItem(from);

            adapter.remove(item);
            adapter.insert(item, to);
        }
    };

    private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            // The entry is removed only from the copy; the database is unchanged until Accept.
            adapter.remove(adapter.getItem(which));
        }
    };

    public interface ReordenarAgendaDialogEditListener {
        void onFinishReordenarAgendaDialog();
    }

    @Override
    public void onPause() {
        // Because the dialog is dismissed on pause, leaving the screen or rotating discards a
        // reordering that was not accepted.
        dismiss();
        super.onPause();
    }
}
