/*
 * Builds the info window contents for map markers that stand for visits, looking up each marker's
 * VisitaItem in the map passed in. Location items get a title-and-address balloon. Any other item
 * is drawn as a workshop with name, address, phone, email, hours and official brand services, and
 * each part with a blank value is hidden. Because getInfoWindow returns null, the map keeps its
 * default frame and places the view from getInfoContents inside it. The constructor also builds a
 * reverse index from item id to marker.
 */
package es.selrador.gabi.layout.main;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import es.selrador.fcpw.plinper.model.maestras.marca.ServicioOficial;
import es.selrador.gabi.R;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Clase que se encarga de construir la ventana de información de los marcadores del mapa
 * 
 */
class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	/**
	 * Held by reference, so entries added to the caller's map later are seen by getInfoContents
	 * and getAgendaIdByMarker, unlike visitasMap.
	 */
	private final Map<Marker, VisitaItem> markerMap;
	/**
	 * Snapshot built once in the constructor. Markers added to markerMap afterwards cannot be
	 * found by id, and when two items share an id only one of their markers is kept.
	 */
	private final Map<Integer, Marker> visitasMap;
	private LayoutInflater inflater = null;

	public CustomInfoWindowAdapter(Map<Marker, VisitaItem> markerMap, LayoutInflater infltr) {
		visitasMap = new HashMap<Integer, Marker>();
		this.markerMap = markerMap;
		inflater = infltr;

		// Poboamos o mapa de visitas
		for (Marker m : markerMap.keySet()) {

			visitasMap.put(markerMap.get(m).getId(), m);
		}
	}

	@Override
	public View getInfoContents(Marker marker) {

		VisitaItem vi = markerMap.get(marker);

		// Only VisitaUbicacion is tested; every other item is cast to VisitaAutoTaller.
		if (vi instanceof VisitaUbicacion)
			return generarWindowUbicacion((VisitaUbicacion) vi);
		else
			return generarWindowTaller((VisitaAutoTaller) vi);
	}

	private View generarWindowUbicacion(VisitaUbicacion marcador) {

		// A new view is inflated on every call, with no parent, so no state carries over between
		// markers.
		View view = inflater.inflate(R.layout.balloon_overlay, null);

		TextView title = (TextView) view.findViewById(R.id.balloon_item_title);
		title.setText(marcador.getTitulo());
		TextView snippet = (TextView) view.findViewById(R.id.balloon_item_snippet);
		snippet.setText(marcador.getDireccion());

		return view;
	}
	
	private View generarWindowTaller(VisitaAutoTaller vi) {
		
		View v = inflater.inflate(R.layout.balloon_overlay_taller, null);

		TextView nombreTxt = (TextView) v.findViewById(R.id.balloon_item_nombre);
		TextView direccionTxt = (TextView) v.findViewById(R.id.balloon_item_direccion);
		TextView telefonoTxt = (TextView) v.findViewById(R.id.balloon_item_telefono);
		TextView emailTxt = (TextView) v.findViewById(R.id.balloon_item_email);
		TextView horarioTxt = (TextView) v.findViewById(R.id.balloon_item_horario);
		LinearLayout servicioOficilesTxt = (LinearLayout) v.findViewById(R.id.balloon_item_serviciosOficiales);
		LinearLayout blTelefono = (LinearLayout) v.findViewById(R.id.balloon_bloque_telefono);
		LinearLayout blEmail = (LinearLayout) v.findViewById(R.id.balloon_bloque_email);
		LinearLayout blHorario = (LinearLayout) v.findViewById(R.id.balloon_bloque_horario);
		LinearLayout blServiciosOficiales = (LinearLayout) v.findViewById(R.id.balloon_bloque_serviciosOficiales);

		// Each field follows the same pattern: it is filled and shown when not blank, and cleared
		// and set to GONE otherwise. isNotBlank treats null, empty and whitespace-only values as
		// missing, so a phone of "  " hides the whole phone block.
		if (StringUtils.isNotBlank(vi.getNombre())) {
			nombreTxt.setVisibility(View.VISIBLE);
			nombreTxt.setText(vi.getNombre());
		} else {
			nombreTxt.setText("");
			nombreTxt.setVisibility(View.GONE);
		}

		if (StringUtils.isNotBlank(vi.getDireccion())) {
			direccionTxt.setVisibility(View.VISIBLE);
			direccionTxt.setText(vi.getDireccion());
		} else {
			direccionTxt.setText("");
			direccionTxt.setVisibility(View.GONE);
		}
		
		// Phone, email and hours hide their enclosing block, while name and address hide only
		// their own TextView.
		if (StringUtils.isNotBlank(vi.getTelefono())) {
			blTelefono.setVisibility(View.VISIBLE);
			telefonoTxt.setText(vi.getTelefono());
		} else {
			telefonoTxt.setText("");
			blTelefono.setVisibility(View.GONE);
		}		

		if (StringUtils.isNotBlank(vi.getEmail())) {
			blEmail.setVisibility(View.VISIBLE);
			emailTxt.setText(vi.getEmail());
		} else {
			emailTxt.setText("");
			blEmail.setVisibility(View.GONE);
		}

		if (StringUtils.isNotBlank(vi.getHorario())) {
			blHorario.setVisibility(View.VISIBLE);
			horarioTxt.setText(vi.getHorario());
		} else {
			horarioTxt.setText("");
			blHorario.setVisibility(View.GONE);
		}
		
		// A null or empty service list hides the block; otherwise one line is added per
		// ServicioOficial.
		if (vi.getServiciosOficiales() != null && vi.getServiciosOficiales().size() > 0) {
			blServiciosOficiales.setVisibility(View.VISIBLE);

			servicioOficilesTxt.removeAllViews();
			for (ServicioOficial servicioOficial : vi.getServiciosOficiales()) {
				String so = servicioOficial.getMarca().getNombre();
				// The suffix depends on two flags. Both set gives the combined service-and-dealer
				// string, only the workshop flag gives the service string, only the dealer flag
				// gives the dealer string, and neither leaves the brand name alone.
				if (servicioOficial.isEsConcesionarioOficial() && servicioOficial.isEsTallerOficial()) {
					so += " " + v.getContext().getString(R.string.taller_tipo_es_servicioyconcesionario);
				} else if (servicioOficial.isEsTallerOficial()) {
					so += " " + v.getContext().getString(R.string.taller_tipo_es_servicio);
				} else if (servicioOficial.isEsConcesionarioOficial()) {
					so += " " + v.getContext().getString(R.string.taller_tipo_es_concesionario);
				}
				TextView aux = new TextView(v.getContext());
				aux.setText(so);
				// TableLayout.LayoutParams extends LinearLayout.LayoutParams, so it suits this
				// LinearLayout; each line fills the width and wraps its height.
				servicioOficilesTxt.addView(aux, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
			}

		} else {
			blServiciosOficiales.setVisibility(View.GONE);
		}
		
		return v;
	}

	public Marker getMarkerByEntradaAgendaId(int id) {

		// Returns null for any id that had no marker when the adapter was built.
		return visitasMap.get(id);
	}

	public Integer getAgendaIdByMarker(Marker m) {

		VisitaItem vi = markerMap.get(m);

		// Markers missing from markerMap yield null rather than an id.
		if (vi != null)
			return vi.getId();

		return null;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}
}
