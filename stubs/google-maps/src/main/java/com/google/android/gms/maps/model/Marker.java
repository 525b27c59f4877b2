/*
 * Stand-in for Google Play services Maps (play-services-maps is served only as an androidx AAR): just the members
 * that es.selrador.gabi calls, keeping markers and the camera in memory; it draws no map.
 */
package com.google.android.gms.maps.model;

/** A marker on the map; showInfoWindow marks it as the one whose window is open. */
public final class Marker {
	private final LatLng position;
	private final BitmapDescriptor icon;
	private boolean infoWindowShown;

	public Marker(LatLng position, BitmapDescriptor icon) {
		this.position = position;
		this.icon = icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}
}
