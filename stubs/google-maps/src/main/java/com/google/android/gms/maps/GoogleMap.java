/*
 * Stand-in for Google Play services Maps (play-services-maps is served only as an androidx AAR): just the members
 * that es.selrador.gabi calls, keeping markers and the camera in memory; it draws no map.
 */
package com.google.android.gms.maps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/** The map: its markers, type, traffic layer, camera target and listeners. */
public final class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private int mapType = MAP_TYPE_NORMAL;
	private boolean trafficEnabled;
	private LatLng cameraTarget;
	InfoWindowAdapter infoWindowAdapter;
	OnInfoWindowClickListener onInfoWindowClickListener;
	OnMarkerClickListener onMarkerClickListener;

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		final Marker marker = new Marker(options.getPosition(), options.getIcon());
		markers.add(marker);
		return marker;
	}

	public void animateCamera(CameraUpdate update) {
		cameraTarget = update.target;
	}

	public void clear() {
		markers.clear();
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	/** What a view of the map would show (the real map has these under other names). */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(markers);
	}

	public int getMapType() {
		return mapType;
	}

	public boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	public LatLng getCameraTarget() {
		return cameraTarget;
	}
}
