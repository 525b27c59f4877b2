/*
 * Shows the agenda for the seven days after today, with one ExpandableListView per day. Each list
 * gets an AgendaProximaAdapter built with its day number, plus a title holding that day's date
 * formatted by FormularioHelper.parser. A single Calendar starts at the current moment and is
 * moved forward one day before each title is set, so block n gets adapter n and the date today
 * plus n days. After creation, onPostCreate looks up the platform's action bar title view and
 * registers a layout listener that runs once.
 */
package es.selrador.gabi.layout.expedientes;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.selrador.gabi.R;
import es.selrador.gabi.layout.agenda.AgendaProximaAdapter;
import es.selrador.gabi.layout.common.GabiFragmentActivity;

import java.util.Calendar;

public class VisitasProximasActivity  extends GabiFragmentActivity	{

    private long visitaSeleccionadaId = -1L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visitasproximas);

		// All seven blocks share this Calendar; each add builds on the previous one, so the blocks
		// must stay in this order.
		Calendar day = Calendar.getInstance();

		ExpandableListView agendaDia1 = (ExpandableListView) findViewById(R.id.agendaDia1);
		// Day 1 for the adapter matches the single day added below, which keeps the adapter and
		// the title in step.
		agendaDia1.setAdapter(new AgendaProximaAdapter(1, agendaDia1, this));
		TextView tituloAgendaDia1 =  (TextView) findViewById(R.id.tituloAgendaDia1);
		// Calendar.add carries over into the next month or year, so the last day of a month is
		// followed by the first day of the next.
		day.add(Calendar.DAY_OF_MONTH, 1);
		tituloAgendaDia1.setText(FormularioHelper.parser.format(day.getTime()));

		ExpandableListView agendaDia2 = (ExpandableListView) findViewById(R.id.agendaDia2);
		agendaDia2.setAdapter(new AgendaProximaAdapter(2, agendaDia2, this));
		TextView tituloAgendaDia2 =  (TextView) findViewById(R.id.tituloAgendaDia2);
		day.add(Calendar.DAY_OF_MONTH, 1);
		tituloAgendaDia2.setText(FormularioHelper.parser.format(day.getTime()));

		ExpandableListView agendaDia3 = (ExpandableListView) findViewById(R.id.agendaDia3);
		agendaDia3.setAdapter(new AgendaProximaAdapter(3, agendaDia3, this));
		TextView tituloAgendaDia3 =  (TextView) findViewById(R.id.tituloAgendaDia3);
		day.add(Calendar.DAY_OF_MONTH, 1);
		tituloAgendaDia3.setText(FormularioHelper.parser.format(day.getTime()));

		ExpandableListView agendaDia4 = (ExpandableListView) findViewById(R.id.agendaDia4);
		agendaDia4.setAdapter(new AgendaProximaAdapter(4, agendaDia4, this));
		TextView tituloAgendaDia4 =  (TextView) findViewById(R.id.tituloAgendaDia4);
		day.add(Calendar.DAY_OF_MONTH, 1);
		tituloAgendaDia4.setText(FormularioHelper.parser.format(day.getTime()));

		ExpandableListView agendaDia5 = (ExpandableListView) findViewById(R.id.agendaDia5);
		agendaDia5.setAdapter(new AgendaProximaAdapter(5, agendaDia5, this));
		TextView tituloAgendaDia5 =  (TextView) findViewById(R.id.tituloAgendaDia5);
		day.add(Calendar.DAY_OF_MONTH, 1);
		tituloAgendaDia5.setText(FormularioHelper.parser.format(day.getTime()));

		ExpandableListView agendaDia6 = (ExpandableListView) findViewById(R.id.agendaDia6);
		agendaDia6.setAdapter(new AgendaProximaAdapter(6, agendaDia6, this));
		TextView tituloAgendaDia6 =  (TextView) findViewById(R.id.tituloAgendaDia6);
		day.add(Calendar.DAY_OF_MONTH, 1);
		tituloAgendaDia6.setText(FormularioHelper.parser.format(day.getTime()));

		ExpandableListView agendaDia7 = (ExpandableListView) findViewById(R.id.agendaDia7);
		agendaDia7.setAdapter(new AgendaProximaAdapter(7, agendaDia7, this));
		TextView tituloAgendaDia7 =  (TextView) findViewById(R.id.tituloAgendaDia7);
		day.add(Calendar.DAY_OF_MONTH, 1);
		tituloAgendaDia7.setText(FormularioHelper.parser.format(day.getTime()));

    }
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) { 
        super.onPostCreate(savedInstanceState);
        // The title view is found through the platform's own identifier; when that lookup yields
        // no view, the null check skips the listener.
        final TextView titleView = (TextView) findViewById(
                Resources.getSystem().getIdentifier("action_bar_title", "id", "android"));
        if (titleView != null) {
            ViewTreeObserver observer = titleView.getViewTreeObserver();
            // A global layout listener waits until the views have been laid out, by which time the
            // action bar's children exist.
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    // android.R.id.home may be absent, so the logo lookup is checked for null.
                    ImageView logo = (ImageView) findViewById(android.R.id.home);
                    if (logo != null) {
                        final View parent = (View) logo.getParent();
                        LinearLayout llTitleView = (LinearLayout) titleView.getParent();
                    }
                    // The listener is removed on its first callback so that its body runs once;
                    // this deprecated removal method is the reason for the suppression above.
                    titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }
    
}
