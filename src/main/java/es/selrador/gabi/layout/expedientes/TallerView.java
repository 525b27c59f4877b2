/*
 * Fills a workshop info panel inside the given view from a Taller model. Each field is set and
 * shown when its value is not blank, and is otherwise cleared and set to GONE so the layout
 * collapses. Phone, email, hours and official services are hidden through their enclosing block,
 * while name and address hide only their own text view. The official services list is rebuilt with
 * one TextView per service on each call.
 */
package es.selrador.gabi.layout.expedientes;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import es.selrador.fcpw.plinper.model.maestras.marca.ServicioOficial;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;
import es.selrador.gabi.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Clase utilizada para cubrir las vistas que contienen informacion sobre un taller.
 *
 */
public class TallerView {

/*-------------------------------------------------------------------- Métodos */

	public static void cubrirTallerView(Context context, View vista, Taller taller){
		// A null workshop is replaced by a new empty Taller so the panel is still processed, and
		// any field that is blank in it gets hidden.
		if (taller == null) {
			Log.e("MODEL", "TallerView.cubrirTallerView(): El taller recibido es null. No se puede mostrar su información");
			taller = new Taller();
		}
		
		// All ids are looked up inside vista, so it must contain every one of them; a missing id
		// yields null and fails on first use below.
		TextView nombre = (TextView)vista.findViewById(R.id.balloon_item_nombre);
		TextView direccion = (TextView)vista.findViewById(R.id.balloon_item_direccion);
		TextView telefono = (TextView)vista.findViewById(R.id.balloon_item_telefono);
		TextView email = (TextView)vista.findViewById(R.id.balloon_item_email);
		TextView horario = (TextView)vista.findViewById(R.id.balloon_item_horario);
		LinearLayout serviciosOficiales = (LinearLayout)vista.findViewById(R.id.balloon_item_serviciosOficiales);
		
		LinearLayout telefonoBloque = (LinearLayout)vista.findViewById(R.id.balloon_bloque_telefono);
		LinearLayout emailBloque = (LinearLayout)vista.findViewById(R.id.balloon_bloque_email);
		LinearLayout horarioBloque = (LinearLayout)vista.findViewById(R.id.balloon_bloque_horario);
		LinearLayout serviciosOficialesBloque = (LinearLayout)vista.findViewById(R.id.balloon_bloque_serviciosOficiales);
		
		if (StringUtils.isNotBlank(taller.getNombre())){
			nombre.setVisibility(View.VISIBLE);
			nombre.setText(taller.getNombre());
		} else {
			nombre.setText("");
			nombre.setVisibility(View.GONE);
		}
		
		// The address is shown through its toString, and the null check comes first so toString is
		// never called on null.
		if (StringUtils.isNotBlank(taller.getDireccion()==null ? null : taller.getDireccion().toString())){
			direccion.setVisibility(View.VISIBLE);
			direccion.setText(taller.getDireccion().toString());
		} else {
			direccion.setText("");
			direccion.setVisibility(View.GONE);
		}
		
		// A null contact maps to null, which isNotBlank treats as blank, so the phone block is
		// hidden; the same holds for email below.
		if (StringUtils.isNotBlank(taller.getContacto() == null ? null : taller.getContacto().getTelefono())) {
			telefonoBloque.setVisibility(View.VISIBLE);
			telefono.setText(taller.getContacto().getTelefono());
		} else {
			telefono.setText("");
			telefonoBloque.setVisibility(View.GONE);
		}

		if (StringUtils.isNotBlank(taller.getContacto() == null ? null : taller.getContacto().getEmail())){
			emailBloque.setVisibility(View.VISIBLE);
			email.setText(taller.getContacto().getEmail());
		} else {
			email.setText("");
			emailBloque.setVisibility(View.GONE);
		}
		
		if (StringUtils.isNotBlank(taller.getHorario())){
			horarioBloque.setVisibility(View.VISIBLE);
			horario.setText(taller.getHorario());
		} else {
			horario.setText("");
			horarioBloque.setVisibility(View.GONE);
		}
		
		if (taller.getServicios() != null && taller.getServicios().size()>0){
			serviciosOficialesBloque.setVisibility(View.VISIBLE);
			// Old rows are removed before adding new ones so repeated calls on the same view do
			// not pile up duplicate service entries.
			serviciosOficiales.removeAllViews();
			for (ServicioOficial servicioOficial: taller.getServicios()){
				String nombreServicio = servicioOficial.getMarca().getNombre();
				// Both flags append the combined label, one flag appends its own label, and
				// neither leaves just the brand name; for example, a workshop-only service shows
				// the brand name, a space and the servicio string.
				if (servicioOficial.isEsConcesionarioOficial() && servicioOficial.isEsTallerOficial()){
					nombreServicio += " " + context.getString(R.string.taller_tipo_es_servicioyconcesionario);
				} else if (servicioOficial.isEsTallerOficial()){
					nombreServicio += " " + context.getString(R.string.taller_tipo_es_servicio);
				} else if (servicioOficial.isEsConcesionarioOficial()){
					nombreServicio += " " + context.getString(R.string.taller_tipo_es_concesionario);
				}
				TextView textView = new TextView(context);
				textView.setText(nombreServicio);
				// TableLayout.LayoutParams extends LinearLayout.LayoutParams, so the LinearLayout
				// accepts it; each row is full width and as tall as its text.
				serviciosOficiales.addView(textView, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
			}
		} else {
			serviciosOficialesBloque.setVisibility(View.GONE);
		}
	}
	
}
