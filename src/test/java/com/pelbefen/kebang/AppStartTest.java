/*
 * A Robolectric test that starts the real CrashApplication and resolves its launcher from the
 * package manager's launch intent. It asserts that this launcher is BeforeLoginActivity, runs it
 * through its startup lifecycle, saves a screenshot and checks the labels of the two mode buttons.
 */
package com.pelbefen.kebang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.carsh.CrashApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The start: the activity the manifest names MAIN/LAUNCHER, in the real CrashApplication.
 * Writes target/screens/start.png and prints the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Test
	public void launcherShowsTheTwoModes() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof CrashApplication);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class is loaded from the name in the launch intent, so the assertion below fails if
		// the manifest's launcher entry names another activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		assertEquals(BeforeLoginActivity.class, launcher);

		// setup() runs create, start, resume and visible, so the layout is inflated and attached
		// before its views are read.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		List<String> texts = Screens.texts(activity.getWindow().getDecorView());
		System.out.println("Start screen: " + Screens.shoot(activity.getWindow().getDecorView(), "start"));
		System.out.println("Texts shown: " + texts);
		// Compares against literal English text, so it depends on the strings of the locale the
		// test runs with.
		assertEquals("Online (GPRS) mode", ((Button) activity.findViewById(R.id.beforelogin_activity_gprs_submit)).getText().toString());
		assertEquals("SMS mode", ((Button) activity.findViewById(R.id.beforelogin_activity_sms_submit)).getText().toString());
	}
}
