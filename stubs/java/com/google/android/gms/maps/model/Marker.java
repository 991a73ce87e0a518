// Stands in for the Google Maps Android API v2; no drawing and no networking.
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

/**
 * A marker on a {@link GoogleMap}. showInfoWindow() asks the map's info window adapter for the
 * window view, as the real map does, and keeps it for tests. Equality is identity.
 */
public final class Marker {
	private final GoogleMap map;
	private LatLng position;
	private final BitmapDescriptor icon;
	private View infoWindow;

	public Marker(GoogleMap map, MarkerOptions options) {
		this.map = map;
		position = options.position;
		icon = options.icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public void remove() {
		hideInfoWindow();
		map.getMarkers().remove(this);
	}

	/** Builds the window with the adapter: getInfoWindow first, getInfoContents when that gives null. */
	public void showInfoWindow() {
		GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
		infoWindow = adapter == null ? null : adapter.getInfoWindow(this);
		if (adapter != null && infoWindow == null)
			infoWindow = adapter.getInfoContents(this);
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public boolean isInfoWindowShown() {
		return infoWindow != null;
	}

	/** Read-back for tests: the view the adapter gave for the shown info window, or null. */
	public View getInfoWindow() {
		return infoWindow;
	}

	/** Read-back for tests. */
	public BitmapDescriptor getIcon() {
		return icon;
	}
}
