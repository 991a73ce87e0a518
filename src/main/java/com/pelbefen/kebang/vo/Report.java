package com.pelbefen.kebang.vo;

/**
 * Header of a report reply: report kind, device IMEI, date and time range.
 */
public class Report {
	private String report;
	/**
	 * The upper-case name matches the IMEI key, because Gson maps by field name.
	 */
	private String IMEI;
	private String date;
	private String timeFrom;
	private String timeTo;

	public void setReport(String report) {
		this.report = report;
	}

	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setTimeFrom(String timeFrom) {
		this.timeFrom = timeFrom;
	}

	public void setTimeTo(String timeTo) {
		this.timeTo = timeTo;
	}
}
