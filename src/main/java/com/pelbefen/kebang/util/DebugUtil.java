package com.pelbefen.kebang.util;

import android.util.Log;

import com.pelbefen.GoogleEN.kebang.BuildConfig;

/**
 * Info logging that is written only in debug builds.
 */
public class DebugUtil {

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			// valueOf lets a null msg log as "null" instead of failing.
			Log.i(tag, String.valueOf(msg));
		}
	}
}
