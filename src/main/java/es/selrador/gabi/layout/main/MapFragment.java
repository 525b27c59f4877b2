/*
 * Shows agenda entries that have a covered location as markers on a Google map, with map,
 * satellite and traffic layer toggles, and hands marker and info-window clicks back to
 * MainActivity. onCreateView adds or reuses a child SupportMapFragment and asks for the map
 * asynchronously. onMapReady stores the map, installs the click listeners, builds the markers and
 * focuses the selected entry. refreshData rebuilds visitaItems from the activity's services and,
 * once the map exists, rebuilds the markers and fits the camera. Layout changes record the view
 * size that the camera fit uses, and currentSelected is kept across recreation through arguments
 * and saved state.
 */
package es.selrador.gabi.layout.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;
import es.selrador.gabi.R;
import es.selrador.gabi.model.custom.EntradaAgenda;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener, View.OnLayoutChangeListener, GoogleMap.OnMarkerClickListener
{
	// CONSTANTES
	private enum MODO_MAPA {MAPA, SATELITE};
	/**
	 * Key shared by the creation arguments and the saved instance state; it holds the agenda entry
	 * id to focus, with -1 meaning none.
	 */
	public static final String BUNDLE_SELECTED = "selected";

	// COMPONENTES DE LA UI
	private GoogleMap googleMap;
	
	// ESTADO DE LA VISTA
	private int mapViewWidth;
	/**
	 * Last measured size of the fragment's root view in pixels, passed to the bounds camera
	 * update; both stay 0 until the first layout pass.
	 */
	private int mapViewHeight;
	
	// DATOS
	private MainActivity mainActivity;
	/**
	 * Null when the agenda returned no entries; otherwise one item per entry that passed the
	 * filters in refreshData.
	 */
	private List<VisitaItem> visitaItems;
	/**
	 * Maps each current marker back to its item and entry id; null whenever there are no items, so
	 * lookups must wait for configurarMarkers.
	 */
	private CustomInfoWindowAdapter markerAdapter;
	/**
	 * Agenda entry id whose marker gets the camera, or -1 for no selection.
	 */
	private int currentSelected;
	/** Indica, cuando se crea el fragmento, si el mapa ya ha acabado de cargarse completamente*/
	private boolean mapReady = false;
	
	/**
	 * The id goes into the arguments rather than a field so that onCreate reads it back after the
	 * system recreates the fragment.
	 */
	public static MapFragment newInstance(final int visitaId)
	{
		final MapFragment mapFragment = new MapFragment();
		final Bundle args = new Bundle();
		args.putInt(BUNDLE_SELECTED, visitaId);
		mapFragment.setArguments(args);
		return mapFragment;
	}

	/**
	 * A null bundle or a missing key both end up as -1, that is, no selection.
	 */
	public static MapFragment newInstance(Bundle args)
	{
		int visitaId = -1;
		if (args != null)
		{
			visitaId = args.getInt(BUNDLE_SELECTED, -1);
		}
		return newInstance(visitaId);
	}
	
	/**
	 * If markers already exist the camera moves at once; otherwise the id is only stored and
	 * onMapReady applies it later.
	 */
	public void setCurrentSelected(final int currentSelected)
	{
		this.currentSelected = currentSelected;
		setFocusCurrent();
	}

	@Override
	public void onAttach(final Activity activity)
	{
		super.onAttach(activity);
		// For any other activity type mainActivity stays null.
		if (activity != null && activity instanceof MainActivity)
		{
			mainActivity = (MainActivity) activity;
		}
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		
		// Selection is read from saved state, or else from the arguments. Without either it starts at -1.
		if (savedInstanceState != null)
		{
			currentSelected = savedInstanceState.getInt(BUNDLE_SELECTED, -1);
		}
		else
		{
			currentSelected = getArguments() != null ? getArguments().getInt(BUNDLE_SELECTED, -1) : -1;
		}

	}

	@Override
	public void onSaveInstanceState(final Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt(BUNDLE_SELECTED, currentSelected);
	}
	
	@Override
	public void onDetach()
	{
		super.onDetach();
		mainActivity = null;
	}
	
	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
	{
		inflater.inflate(R.menu.menu_map_capas, menu);
	}
	
	/**
	 * The checked state is flipped first and then acted on: the map and satellite items change the
	 * map type only when they become checked, so unchecking them leaves the map as it is, while
	 * traffic simply follows the new checked state.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		// Marcar el ítem pulsado
		if (!item.isChecked())
		{
			item.setChecked(true);
		}
		else
		{
			item.setChecked(false);
		}

		switch (item.getItemId())
		{
		case R.id.menu_mapa:
			if (item.isChecked())
			{
				setMapaMode(MODO_MAPA.MAPA);
			}
			break;
		case R.id.menu_satelite:
			if (item.isChecked())
			{
				setMapaMode(MODO_MAPA.SATELITE);
			}
			break;
		case R.id.menu_trafico:
			setMapaTrafico(item.isChecked());
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		
		return true;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.mapa, container, false);
		
		try
		{
	        // After recreation the child fragment already exists and is reused, so no second map
	        // is added; executePendingTransactions applies the replace right away instead of
	        // later.
	        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
	        if (mapFragment == null)
	        {
	        	mapFragment = SupportMapFragment.newInstance();
	        	getChildFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commit();
	        	getChildFragmentManager().executePendingTransactions();
	        }
	        mapFragment.getMapAsync(this);
		}
		catch (Exception e)
		{
			// On any failure the user sees a toast and the layout is still returned, just without
			// a working map.
			e.printStackTrace();
			Toast.makeText(getActivity(), "El mapa no se ha podido cargar", Toast.LENGTH_SHORT).show();
		}
		
		return view;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// The listener supplies the size used for fitting; setFocusCurrent here does nothing until
		// markers exist.
		view.addOnLayoutChangeListener(this);
		setFocusCurrent();
	}
	
	@Override
	public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop,
	                           final int oldRight, final int oldBottom)
	{
		// Example: left 0 and right 800 give a width of 800; a change in either dimension refits
		// the camera when the map is available.
		final int widthN = right - left;
		final int heightN = bottom - top;
		
		// The stored size is used by encuadrarMapa. It is replaced when the width or the height
		// differs from the stored values.
		if (mapViewWidth != widthN || mapViewHeight != heightN)
		{
			mapViewWidth = widthN;
			mapViewHeight = heightN;
			if (googleMap != null)
			{
				encuadrarMapa();
			}
		}
	}

	/**
	 * Reloads entries from the activity's visit database and skips any without a location or whose
	 * location is not flagged as covered. A location visit becomes an item only when it has
	 * exactly one visit, and that visit's branch selects the auto or the plain class. A workshop
	 * visit loads its full Taller record, and any other type is ignored. For example, three
	 * entries (one without location, one location entry with two visits, one workshop) yield a
	 * single item.
	 */
	public void refreshData()
	{
		final List<EntradaAgenda> listaEntradas = mainActivity.getTabletService().getVisitasDb().getEntradasAgenda();
		if (listaEntradas != null && !listaEntradas.isEmpty())
		{
			visitaItems = new ArrayList<>();
			for (final EntradaAgenda entradaAgenda : listaEntradas)
			{
				if(entradaAgenda.getLocalizacion() == null || !entradaAgenda.getLocalizacion().getCubierta())
				{
					continue;
				}
				
				final Double latitud = Double.valueOf(entradaAgenda.getLocalizacion().getLat());
				final Double longitud = Double.valueOf(entradaAgenda.getLocalizacion().getLon());
				
				switch (entradaAgenda.getTipo())
				{
				case VISITA_UBICACION:
					final String titulo = getString(R.string.agenda_visita_ubicacion);
					final String direccion = entradaAgenda.getDireccion() != null ? entradaAgenda.getDireccion().toString() : null;
					if (entradaAgenda.getNumeroVisitas() == 1)
					{
						final MainActivity mainActivity = (MainActivity) getActivity();
						final Long visitaId = entradaAgenda.getVisitasIds().get(0);
						if (mainActivity.getTabletService().getVisitasDb().getVisitaById(visitaId).getIntervencion().getRamoObjeto() == Expediente.Ramo.AUTOS)
						{
							visitaItems.add(new VisitaAutoUbicacion(entradaAgenda.getId(), titulo, direccion, latitud, longitud));
						}
						else
						{
							visitaItems.add(new es.selrador.gabi.layout.main.VisitaUbicacion(entradaAgenda.getId(), titulo, direccion, latitud, longitud));
						}
					}
					break;
				case VISITA_TALLER:
					final Taller taller = mainActivity.getTabletService().getEntornoDb().findTallerCompletoById(entradaAgenda.getTallerId());
					visitaItems.add(new VisitaAutoTaller(entradaAgenda.getId(), taller, latitud, longitud));
					break;
				}
			}
		}
		else
		{
			visitaItems = null;
		}
		// Before the map is ready only the list is kept; onMapReady builds the markers from it.
		if (googleMap != null)
		{
			configurarMarkers();
			encuadrarMapa();
		}
	}
	
	private void setFocusCurrent()
	{
		if (currentSelected == -1 || markerAdapter == null)
		{
			return;
		}
		
		// The lookup returns no marker when the selected entry was filtered out, and the camera
		// then stays where it is.
		final Marker marker = markerAdapter.getMarkerByEntradaAgendaId(currentSelected);
		if (marker != null)
		{
			moveCameraTo(marker.getPosition());
		}
		
	}

	private void moveCameraTo(final LatLng position)
	{
		// newLatLng recentres while keeping the current zoom.
		final CameraUpdate update = CameraUpdateFactory.newLatLng(position);
		googleMap.animateCamera(update);
	}

	private void setMapaMode(final MODO_MAPA mode)
	{
		switch (mode)
		{
		case MAPA:
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			break;
		case SATELITE:
			googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		}
	}
	
	private void setMapaTrafico(final boolean enabled)
	{
		googleMap.setTrafficEnabled(enabled);
		if (enabled)
		{
			// The hint is shown only when traffic is switched on.
			Toast.makeText(getActivity(), getText(R.string.mapa_capa_trafico_tip), Toast.LENGTH_SHORT).show();
		}
	}
	
    @Override
    public void onMapReady(final GoogleMap googleMap)
	{
    	this.googleMap = googleMap;
    	// onMapReady builds markers but does not fit the bounds; that happens on the next size
    	// change or refreshData, once mapReady is true.
    	mapReady = true;
    	googleMap.setOnMarkerClickListener(this);
    	googleMap.setOnInfoWindowClickListener(this);
    	configurarMarkers();
    	setFocusCurrent();
    }
    
    private void configurarMarkers()
	{
    	// Borrar los markers pre-existentes, porque este método se invoca cuando la actualización de datos se produce con el mapa ya cargado
    	googleMap.clear();
    	
		if (visitaItems != null)
		{
			final Map<Marker, VisitaItem> markers = new HashMap<>();
			for (final VisitaItem item : visitaItems)
			{
				final LatLng latlng = new LatLng(item.getLatitud(), item.getLongitud()); 
				final MarkerOptions markerOpt = new MarkerOptions().position(latlng);
				final BitmapDescriptor icon;
				// Only plain location visits get the divisions icon; auto location visits and
				// every other item type get the auto icon.
				if(item instanceof VisitaUbicacion && !(item instanceof VisitaAutoUbicacion))
				{
					icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_div);
				}
				else
				{
					icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_auto);
				}
				
				markerOpt.icon(icon);
				final Marker marker = googleMap.addMarker(markerOpt);
				markers.put(marker, item);
			}
			markerAdapter = new CustomInfoWindowAdapter(markers, LayoutInflater.from(getActivity()));
		}
		else
		{
			markerAdapter = null;
		}
		// A null adapter here restores the map's default info window.
		googleMap.setInfoWindowAdapter(markerAdapter);
    }
	
	private void encuadrarMapa()
	{
		if(!mapReady)
		{
			// Si por algún motivo, este método se invoca antes de haberse completado la inicialización del mapa
			// debemos salir, o se producirá una excepción
			return;
		}
		
		final LatLngBounds.Builder builder = new LatLngBounds.Builder();
		// The bounds cover every item position so that all markers fit on screen.
		if (visitaItems != null && !visitaItems.isEmpty())
		{
			for (final VisitaItem item : visitaItems)
			{
				builder.include(new LatLng(item.getLatitud(), item.getLongitud()));
			}
		}
		else
		{
			// With no items, these two fixed corners define the area shown instead.
			builder.include(new LatLng(43.802118, -9.341931));
			builder.include(new LatLng(36.102725, 0.728935));
		}
		// Bounds are fitted into the stored view size with a 50 pixel margin on each side.
		final CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), mapViewWidth, mapViewHeight, 50);
		googleMap.animateCamera(update);
    }

    @Override
	public boolean onMarkerClick(final Marker marker)
	{
    	// The marker's entry is shown in the activity's list, then its info window opens and the
    	// camera centres on it; returning true tells the map that the click was handled, so its
    	// default click handling does not run.
    	final Integer entradaAgendaId = markerAdapter.getAgendaIdByMarker(marker);
    	if (entradaAgendaId != null)
    	{
    		mainActivity.showVisitaTallerRow(entradaAgendaId);
		}
		marker.showInfoWindow();
		final CameraUpdate update = CameraUpdateFactory.newLatLng(marker.getPosition());
		googleMap.animateCamera(update);
		return true;
	}

    @Override
	public void onInfoWindowClick(final Marker marker)
	{
		final Integer agendaId = markerAdapter.getAgendaIdByMarker(marker);
		if(agendaId != null)
		{
			// The entry id is passed on with -1L as the second argument.
			mainActivity.mostrarVisita(agendaId, -1L);
		}
	}

}
