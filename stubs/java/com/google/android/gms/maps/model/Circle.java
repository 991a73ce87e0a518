// Stands in for the Google Maps Android API v2; no drawing and no networking.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/** A circle on a {@link GoogleMap}. */
public final class Circle {
	private final GoogleMap map;
	private final LatLng center;
	private double radius;

	public Circle(GoogleMap map, CircleOptions options) {
		this.map = map;
		center = options.center;
		radius = options.radius;
	}

	public void remove() {
		map.getCircles().remove(this);
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	public double getRadius() {
		return radius;
	}

	public LatLng getCenter() {
		return center;
	}
}
