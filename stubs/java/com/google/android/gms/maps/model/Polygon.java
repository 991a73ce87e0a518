// Stands in for the Google Maps Android API v2; no drawing and no networking.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

/** A polygon on a {@link GoogleMap}. */
public final class Polygon {
	private final GoogleMap map;
	private final List<LatLng> points;

	public Polygon(GoogleMap map, PolygonOptions options) {
		this.map = map;
		points = new ArrayList<LatLng>(options.points);
	}

	public void remove() {
		map.getPolygons().remove(this);
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
