/*
 * A LitePal model keeping stockadePoint and moveAlarmCircle as text under a long id; GprsInfo
 * holds fields of the same names, but nothing here copies values between the two.
 */
package com.pelbefen.kebang.db;

import org.litepal.crud.DataSupport;

public class GpsState4 extends DataSupport {
	private long id;
	private String stockadePoint;
	private String moveAlarmCircle;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getStockadePoint() {
		return stockadePoint;
	}

	public void setStockadePoint(String stockadePoint) {
		this.stockadePoint = stockadePoint;
	}

	public String getMoveAlarmCircle() {
		return moveAlarmCircle;
	}

	public void setMoveAlarmCircle(String moveAlarmCircle) {
		this.moveAlarmCircle = moveAlarmCircle;
	}


}
