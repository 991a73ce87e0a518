/*
 * Holds one alarm type: its code, its description, whether it should show a popup and whether it
 * should play a sound, plus the IMEI of the terminal it belongs to. It is Serializable with a
 * fixed version id, so stored forms stay readable while the fields are unchanged.
 */
package com.pelbefen.kebang.vo;

import java.io.Serializable;

/**
 * 报警信息
 * 
 */
public class AlarmCodeVO implements Serializable {

	private static final long serialVersionUID = 1532222428088073950L;
    /**
     * 报警Code
     */
	private String AlarmCode;
    /**
     * 报警描述
     */
	private String Description;
    /**
     * true弹窗提示，false不弹窗提示
     */
	private boolean IsPopNotices;
    /**
     * true声音提示，false不声音提示
     */
	private boolean IsSoundNotices;
    /**
     * 终端机IMEI
     */
	private String imei;

	/**
	 * Sets the four alarm fields but leaves imei null; use setImei to fill it.
	 */
	public AlarmCodeVO(String alarmCode, String description,
			boolean isPopNotices, boolean isSoundNotices) {		
		AlarmCode = alarmCode;
		Description = description;
		IsPopNotices = isPopNotices;
		IsSoundNotices = isSoundNotices;
	}
	
	/**
	 * All fields start null or false until the setters fill them.
	 */
	public AlarmCodeVO() {

	}

	public String getAlarmCode() {
		return AlarmCode;
	}

	public void setAlarmCode(String alarmCode) {
		AlarmCode = alarmCode;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public boolean isIsPopNotices() {
		return IsPopNotices;
	}

	public void setIsPopNotices(boolean isPopNotices) {
		IsPopNotices = isPopNotices;
	}

	public boolean isIsSoundNotices() {
		return IsSoundNotices;
	}

	public void setIsSoundNotices(boolean isSoundNotices) {
		IsSoundNotices = isSoundNotices;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

}
