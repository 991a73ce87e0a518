package com.pelbefen.kebang.vo;

/**
 * 轨迹回放点: one point of the Replay report's "Data" array ({"Lat":"22.54","Lng":"114.05","Direction":"90",…}),
 * or one locally recorded position in SMS mode. Lat and Lng are decimal strings.
 */
public class Replay {
	private String Lat;
	private String Lng;
	/**
	 * There is no setter, so only parsed points carry a heading.
	 */
	private String Direction;

	public String getLat() {
		return Lat;
	}

	public void setLat(String lat) {
		Lat = lat;
	}

	public String getLng() {
		return Lng;
	}

	public void setLng(String lng) {
		Lng = lng;
	}

	/** Heading in degrees, used to turn the marker icon; null for locally recorded points. */
	public String getDirection() {
		return Direction;
	}
}
