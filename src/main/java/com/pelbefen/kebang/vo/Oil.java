/*
 * Pairs an hour label with a percentage, both strings, set through the only constructor and
 * changeable afterwards through the setters.
 */
package com.pelbefen.kebang.vo;

public class Oil {
	public Oil(String hour, String percentage) {
		super();
		this.hour = hour;
		this.percentage = percentage;
	}

	private String hour;
	private String percentage;

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getPercentage() {
		return percentage;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}

}
