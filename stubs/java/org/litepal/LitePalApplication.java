/*
 * Stand-in for LitePal's org.litepal.LitePalApplication (the LitePal library is not served by any
 * registry). It only keeps the running application as the context of the DataSupport stand-in.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

/**
 * Application base class that remembers the current application for the database layer.
 */
public class LitePalApplication extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}

	/** The application last created; the database is opened in its data folder. */
	public static Context getContext() {
		return context;
	}
}
