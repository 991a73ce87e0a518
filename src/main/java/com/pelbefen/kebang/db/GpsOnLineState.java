package com.pelbefen.kebang.db;

import org.litepal.crud.DataSupport;

/**
 * LitePal table with the time each GPRS tracker (by IMEI) was last seen online.
 */
public class GpsOnLineState extends DataSupport {
	/**
	 * Assigned by LitePal when the row is saved.
	 */
	private long id;
	/**
	 * One row per tracker, matched by this IMEI text.
	 */
	private String IMEI;
	/** format yyyy-MM-dd HH:mm:ss */
	private String lastOnlineTime;

	public long getId() {
		return id;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String IMEI) {
		this.IMEI = IMEI;
	}

	public String getLastOnlineTime() {
		return lastOnlineTime;
	}

	public void setLastOnlineTime(String lastOnlineTime) {
		this.lastOnlineTime = lastOnlineTime;
	}
}
