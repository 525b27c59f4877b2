/*
 * Stand-in for Google Play services Maps (play-services-maps is served only as an androidx AAR): just the members
 * that es.selrador.gabi calls, keeping markers and the camera in memory; it draws no map.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A support fragment holding one {@link GoogleMap}; its view is a plain label. */
public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	public static SupportMapFragment newInstance() {
		return new SupportMapFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final TextView view = new TextView(inflater.getContext());
		view.setGravity(Gravity.CENTER);
		view.setText("Mapa");
		return view;
	}

	public void getMapAsync(OnMapReadyCallback callback) {
		callback.onMapReady(map);
	}
}
