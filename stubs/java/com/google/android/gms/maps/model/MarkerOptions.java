// Stands in for the Google Maps Android API v2; no drawing and no networking.
package com.google.android.gms.maps.model;

/** What a new {@link Marker} starts with; each setter returns this options object. */
public final class MarkerOptions {
	LatLng position;
	BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	/**
	 * The title is dropped; the real options keep it.
	 */
	public MarkerOptions title(String title) {
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}
}
