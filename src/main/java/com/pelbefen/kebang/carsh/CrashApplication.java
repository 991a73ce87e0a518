/*
 * Application subclass built on LitePal's application base. Each time the process starts, it
 * deletes every stored GprsInfo row. It then serves as a process-wide holder for a numeric id,
 * three string ids and four boolean flags, each read and written through a plain getter and
 * setter.
 */
package com.pelbefen.kebang.carsh;

import com.pelbefen.kebang.db.GprsInfo;

import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;

public class CrashApplication extends LitePalApplication {
	public long id;
	public String smsid;
	public String smsOperationId;
	public String smsPositionId;
	/**
	 * Three of the flags start true and savegprs starts false until a setter changes them.
	 */
	public boolean ydkz=true;
	public boolean bfcf=true;
	public boolean savegprs=false;
	public boolean zdbj=true;
	@Override
	public void onCreate() {
		super.onCreate();
		// Runs after super.onCreate() so LitePal is initialized before the table is cleared.
		DataSupport.deleteAll(GprsInfo.class);
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getSmsid() {
		return smsid;
	}
	public void setSmsid(String smsid) {
		this.smsid = smsid;
	}
	public String getSmsOperationId() {
		return smsOperationId;
	}
	public void setSmsOperationId(String smsOperationId) {
		this.smsOperationId = smsOperationId;
	}
	public String getSmsPositionId() {
		return smsPositionId;
	}
	public void setSmsPositionId(String smsPositionId) {
		this.smsPositionId = smsPositionId;
	}
	public boolean isYdkz() {
		return ydkz;
	}
	public void setYdkz(boolean ydkz) {
		this.ydkz = ydkz;
	}
	public boolean isBfcf() {
		return bfcf;
	}
	public void setBfcf(boolean bfcf) {
		this.bfcf = bfcf;
	}
	public boolean isSavegprs() {
		return savegprs;
	}
	public void setSavegprs(boolean savegprs) {
		this.savegprs = savegprs;
	}
	public boolean isZdbj() {
		return zdbj;
	}
	public void setZdbj(boolean zdbj) {
		this.zdbj = zdbj;
	}
	
}
