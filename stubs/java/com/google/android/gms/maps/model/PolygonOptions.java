// Stands in for the Google Maps Android API v2; no drawing and no networking.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** What a new {@link Polygon} starts with; each setter returns this options object. */
public final class PolygonOptions {
	final List<LatLng> points = new ArrayList<LatLng>();

	public PolygonOptions add(LatLng point) {
		points.add(point);
		return this;
	}

	/**
	 * Colours are not kept either; the real options keep them.
	 */
	public PolygonOptions strokeColor(int color) {
		return this;
	}

	/** The width is not kept: nothing is drawn. */
	public PolygonOptions strokeWidth(float width) {
		return this;
	}

	public PolygonOptions fillColor(int color) {
		return this;
	}
}
