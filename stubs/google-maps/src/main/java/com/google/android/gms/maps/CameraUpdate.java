/*
 * Stand-in for Google Play services Maps (play-services-maps is served only as an androidx AAR): just the members
 * that es.selrador.gabi calls, keeping markers and the camera in memory; it draws no map.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** A camera move: to a point, or to fit a box inside a view of the given size. */
public final class CameraUpdate {
	final LatLng target;
	final LatLngBounds bounds;

	CameraUpdate(LatLng target, LatLngBounds bounds) {
		this.target = target;
		this.bounds = bounds;
	}
}
