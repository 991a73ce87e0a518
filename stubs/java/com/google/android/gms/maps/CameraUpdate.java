// Stands in for the Google Maps Android API v2; no drawing and no networking.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera move made by {@link CameraUpdateFactory}: the position the camera ends at. */
public final class CameraUpdate {
	final CameraPosition position;

	CameraUpdate(CameraPosition position) {
		this.position = position;
	}
}
