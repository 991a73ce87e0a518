/*
 * Finishes the Activity that is passed in as the receiving context, then ends the whole process
 * with exit status 0; the context must be an Activity or the cast throws.
 */
package com.pelbefen.kebang.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ExitBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context mContext, Intent intent) {
		((Activity)mContext).finish();
		System.exit(0);
	}

}
