package com.pelbefen.kebang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pelbefen.kebang.custom.AlertActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper shared by the screen tests: the looper, the activities the app starts and the alerts it shows.
 */
public class AppTest {

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds of real time. */
	public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(50);
		}
	}

	/** The next activity the app started, or null. */
	public static Intent nextStarted() {
		idle();
		return shadowOf(app()).getNextStartedActivity();
	}

	/** Starts the screen an intent names, as Android would. */
	public static <T extends Activity> T open(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The text of the next alert the app shows: its broadcast goes through AlertBroadcastReceiver to AlertActivity. */
	public static String nextAlert() {
		Intent intent;
		while ((intent = nextStarted()) != null) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(AlertActivity.class.getName())) {
				return intent.getStringExtra("alertMsg");
			}
		}
		return null;
	}
}
