package com.pelbefen.kebang.db;

import android.content.Context;

import org.litepal.crud.DataSupport;

/**
 * Single access point for local database housekeeping; the rows themselves go through LitePal.
 */
public class DBManager {

	private static DBManager instance;

	private DBManager() {
	}

	/**
	 * context is not used; synchronized so two threads cannot create two instances.
	 */
	public static synchronized DBManager getInstance(Context context) {
		if (instance == null) {
			instance = new DBManager();
		}
		return instance;
	}

	/**
	 * Nothing to do: LitePal opens the database and creates its tables on first use.
	 */
	public void open() {
	}

	/**
	 * Clears the cached GPRS device rows so the list is received again.
	 */
	public void deleteGpsRecord() {
		// Only GprsInfo rows are deleted; the SMS-mode GpsInfo rows stay.
		DataSupport.deleteAll(GprsInfo.class);
	}
}
