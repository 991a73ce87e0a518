/*
 * Drives the start screen and login under Robolectric: each test builds a fresh
 * BeforeLoginActivity, clicks a mode button and follows the started intent into LoginActivity
 * through chooseMode. The SMS tests then check what the login click starts, in order: first a
 * service queued on the application shadow, then an activity or an alert. The last test re-runs
 * the application's onCreate over a row saved beforehand, then checks the rows the start screen
 * writes.
 */
package com.pelbefen.kebang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.activity.SmsConsoleActivity;
import com.pelbefen.kebang.carsh.CrashApplication;
import com.pelbefen.kebang.custom.AlertActivity;
import com.pelbefen.kebang.db.GprsInfo;
import com.pelbefen.kebang.db.GroupInfo;
import com.pelbefen.kebang.db.UserInfo;
import com.pelbefen.kebang.net.SmsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Choosing the mode, the SMS login and the storage set up at start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest extends AppTest {

	/**
	 * Builds a new start screen on each call, so one test can choose both modes without the first
	 * click affecting the second.
	 */
	private LoginActivity chooseMode(int buttonId) throws Exception {
		BeforeLoginActivity start = Robolectric.buildActivity(BeforeLoginActivity.class).setup().get();
		start.findViewById(buttonId).performClick();
		Intent next = nextStarted();
		// Checked before open, so a mode button that starts some other screen fails here with both
		// class names shown.
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		return open(next);
	}

	@Test
	public void eachModeOpensLoginAndOnlyGprsShowsTheServerRow() throws Exception {
		LoginActivity gprs = chooseMode(R.id.beforelogin_activity_gprs_submit);
		// The server row is the only difference asserted between the modes; SMS mode removes it
		// from layout (GONE), not just hides it.
		assertEquals(View.VISIBLE, gprs.findViewById(R.id.server_layout).getVisibility());
		LoginActivity sms = chooseMode(R.id.beforelogin_activity_sms_submit);
		assertEquals(View.GONE, sms.findViewById(R.id.server_layout).getVisibility());
	}

	@Test
	public void smsLoginWithDefaultsOpensConsoleAndStartsTheService() throws Exception {
		LoginActivity login = chooseMode(R.id.beforelogin_activity_sms_submit);
		// The SMS login comes prefilled with mc / 8888, the same pair the start screen stores as
		// the default user.
		assertEquals("mc", ((EditText) login.findViewById(R.id.login_activity_username)).getText().toString());
		assertEquals("8888", ((EditText) login.findViewById(R.id.login_activity_password)).getText().toString());
		login.findViewById(R.id.login_activity_sms_submit).performClick();
		// getNextStartedService takes the intent off the shadow's queue, so the service start is
		// checked once, before the activity intent is read.
		assertEquals(SmsService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		assertEquals(SmsConsoleActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void wrongSmsPasswordShowsTheFailAlert() throws Exception {
		LoginActivity login = chooseMode(R.id.beforelogin_activity_sms_submit);
		((EditText) login.findViewById(R.id.login_activity_password)).setText("1234");
		login.findViewById(R.id.login_activity_sms_submit).performClick();
		Intent alert = nextStarted();
		assertEquals(AlertActivity.class.getName(), alert.getComponent().getClassName());
		AlertActivity shown = open(alert);
		assertEquals(app().getString(R.string.login_sms_fail), ((TextView) shown.findViewById(R.id.alert_dialog_content)).getText().toString());
		// Null shows the failed login queued no service start at all.
		assertEquals(null, shadowOf(app()).getNextStartedService());
	}

	@Test
	public void startClearsGprsRowsAndStoresTheDefaultUserAndGroup() throws Exception {
		GprsInfo cached = new GprsInfo();
		// The save has to succeed, or the empty table checked below would prove nothing about
		// clearing.
		assertTrue(cached.save());
		((CrashApplication) app()).onCreate();
		assertTrue(DataSupport.findAll(GprsInfo.class).isEmpty());

		Robolectric.buildActivity(BeforeLoginActivity.class).setup();
		// Looking up id 1 expects these defaults to be the first rows of their tables.
		UserInfo user = DataSupport.find(UserInfo.class, 1);
		assertEquals("mc", user.getUsername());
		assertEquals("8888", user.getPassword());
		assertEquals(app().getString(R.string.console_sysb), DataSupport.find(GroupInfo.class, 1).getGroupName());
	}
}
