/*
 * A small LitePal model pairing a long id with two String values, accString and kyxString, read
 * and written through plain accessors; unset strings read back as null.
 */
package com.pelbefen.kebang.db;

import org.litepal.crud.DataSupport;

public class GpsState3 extends DataSupport {
	private long id;
	private String accString;

	private String kyxString;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAccString() {
		return accString;
	}

	public void setAccString(String accString) {
		this.accString = accString;
	}

	public String getKyxString() {
		return kyxString;
	}

	public void setKyxString(String kyxString) {
		this.kyxString = kyxString;
	}

}
