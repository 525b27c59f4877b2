/*
 * Stand-in for Google Play services Maps (play-services-maps is served only as an androidx AAR): just the members
 * that es.selrador.gabi calls, keeping markers and the camera in memory; it draws no map.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap googleMap);
}
