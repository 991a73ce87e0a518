// Stands in for Umeng analytics; it records nothing and does no networking.
package com.umeng.analytics;

import android.content.Context;

/** Session hooks the activities call; both do nothing. */
public final class MobclickAgent {
	private MobclickAgent() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
