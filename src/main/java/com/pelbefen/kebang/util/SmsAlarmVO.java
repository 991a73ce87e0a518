package com.pelbefen.kebang.util;

/**
 * An SMS alarm the user chose to handle later: the GpsInfo row id and its alarm code.
 */
public class SmsAlarmVO {

	/**
	 * The GpsInfo row id, not an IMEI.
	 */
	private long id;
	private String alarmCode;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAlarmCode() {
		return alarmCode;
	}

	public void setAlarmCode(String alarmCode) {
		this.alarmCode = alarmCode;
	}
}
