// Stands in for the Google Maps Android API v2; no drawing and no networking.
package com.google.android.gms.maps.model;

/** Where the map camera looks and how far it is zoomed. */
public final class CameraPosition {
	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
