/*
 * Decides whether a "yyyy-MM-dd HH:mm:ss" timestamp, read in the default time zone, is recent
 * enough: within 3 minutes for online status and within 720 minutes for verification. Null or
 * unparseable input falls into the catch and yields false.
 */
package com.pelbefen.kebang.util;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeHelper {

	public static boolean checkLastOnlineTime(String lastTime) {
		boolean result = false;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date d1 = new Date();
			Date d2 = (Date) df.parse(lastTime);
			long diff = d1.getTime() - d2.getTime();
			// Integer division truncates, so 3 minutes 59 seconds counts as 3 and still passes; a
			// future timestamp gives negative minutes and also passes.
			long minutes = diff / (1000 * 60);
			if (minutes > 3) {
				result = false;
			} else {
				result = true;
			}
		} catch (Exception ex) {
			result = false;
		}
		return result;
	}

	public static boolean checkLastVeritfyTime(String lastTime) {
		boolean result = false;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Log.i("mc13", "time:" + lastTime);
			Date d1 = new Date();
			Date d2 = (Date) df.parse(lastTime);
			Log.i("mc13", "time2:" + df.format(new Date()));
			long diff = d1.getTime() - d2.getTime();
			long minutes = diff / (1000 * 60);
			Log.i("mc13", "minute:" + minutes);
			if (minutes > 720) {
				result = false;
			} else {
				result = true;
			}

		} catch (Exception ex) {
			result = false;
		}
		return result;
	}

}
