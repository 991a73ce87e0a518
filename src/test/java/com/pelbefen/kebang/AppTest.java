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
		// Runs every task that is due on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds of real time. */
	public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// Real time rather than looper time, so work on other threads such as sockets can finish
		// while this waits.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// The sleep gives background threads time between looper passes.
			Thread.sleep(50);
		}
	}

	/** The next activity the app started, or null. */
	public static Intent nextStarted() {
		idle();
		// Each started activity is returned only once, because reading it removes it.
		return shadowOf(app()).getNextStartedActivity();
	}

	/** Waits for the next activity the app starts. */
	public static Intent awaitStarted() throws Exception {
		Intent[] next = new Intent[1];
		// A one-element array, since the lambda can only capture effectively final locals.
		waitFor(() -> (next[0] = nextStarted()) != null);
		return next[0];
	}

	/** Waits for the next alert the app shows; returns its text. */
	public static String awaitAlert() throws Exception {
		String[] alert = new String[1];
		waitFor(() -> (alert[0] = nextAlert()) != null);
		return alert[0];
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
		// Started activities that are not alerts are removed and lost while searching.
		while ((intent = nextStarted()) != null) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(AlertActivity.class.getName())) {
				return intent.getStringExtra("alertMsg");
			}
		}
		return null;
	}

	/** Runs the action and the main looper while System.exit is refused; returns the status exit was asked with, or -1. */
	public static int exitStatus(Runnable action) {
		int[] exit = {-1};
		SecurityManager before = System.getSecurityManager();
		// Only exit is refused; checkPermission allows everything else, including restoring the
		// old manager below.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				// Keeps the status of the last exit request.
				exit[0] = status;
				throw new SecurityException("exit");
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			try {
				action.run();
			} catch (SecurityException e) {
				// exit refused
			}
			// every receiver that asks to exit runs while exit is refused
			for (boolean done = false; !done;) {
				try {
					idle();
					done = true;
				} catch (SecurityException e) {
					// exit refused
				}
			}
		} finally {
			// Restored even when the action throws something else.
			System.setSecurityManager(before);
		}
		return exit[0];
	}
}
