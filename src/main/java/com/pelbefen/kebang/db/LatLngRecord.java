package com.pelbefen.kebang.db;

import org.litepal.crud.DataSupport;

/**
 * LitePal table of SMS-mode positions kept for replay, keyed by the GpsInfo row id.
 */
public class LatLngRecord extends DataSupport {
	private long id;
	/**
	 * Latitude and longitude are kept as text, not numbers.
	 */
	private String latString;
	private String lngString;
	private String recordtime;
	/** GpsInfo row id */
	private long gpsid;

	public String getLatString() {
		return latString;
	}

	public void setLatString(String latString) {
		this.latString = latString;
	}

	public String getLngString() {
		return lngString;
	}

	public void setLngString(String lngString) {
		this.lngString = lngString;
	}

	public String getRecordtime() {
		return recordtime;
	}

	public void setRecordtime(String recordtime) {
		this.recordtime = recordtime;
	}

	/**
	 * Must be the GpsInfo row id, not the tracker's IMEI.
	 */
	public void setGpsid(long gpsid) {
		this.gpsid = gpsid;
	}
}
