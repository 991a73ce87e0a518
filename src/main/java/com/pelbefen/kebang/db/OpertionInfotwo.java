/*
 * A LitePal model recording an operation's name and status as text, together with a numeric gpsid.
 */
package com.pelbefen.kebang.db;

import org.litepal.crud.DataSupport;

public class OpertionInfotwo extends DataSupport{
	private long id;
	private String OpertionName;
	private String OpertionStatus;
	/**
	 * Because this is a primitive long, an instance whose gpsid was never set holds 0 rather than
	 * null, and that cannot be told apart from a real 0.
	 */
	private long gpsid;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getOpertionName() {
		return OpertionName;
	}

	public void setOpertionName(String opertionName) {
		OpertionName = opertionName;
	}

	public String getOpertionStatus() {
		return OpertionStatus;
	}

	public void setOpertionStatus(String opertionStatus) {
		OpertionStatus = opertionStatus;
	}

	public long getGpsid() {
		return gpsid;
	}

	public void setGpsid(long gpsid) {
		this.gpsid = gpsid;
	}


}
