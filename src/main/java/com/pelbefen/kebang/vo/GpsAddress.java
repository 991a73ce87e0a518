package com.pelbefen.kebang.vo;

/**
 * One entry of the geocoder's "results" array; only the readable address is kept.
 */
public class GpsAddress {
	/**
	 * The name must equal the JSON key, since Gson maps by field name.
	 */
	private String formatted_address;

	public String getFormatted_address() {
		return formatted_address;
	}
}
