/*
 * Tests the account screen reached from the map. account() logs in as admin, opens the console and
 * the map that login starts, then taps the map's second top-right button. One test changes the
 * password and checks that the server, the stored login_pwd preference and a later request all use
 * the new one. The other logs out and checks both services stop, the exit broadcast goes out and
 * the start screen opens. Before confirming, it must rewire the registered exit receivers.
 */
package com.pelbefen.kebang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.activity.ConsoleActivity;
import com.pelbefen.kebang.activity.GpsDetailActivity;
import com.pelbefen.kebang.activity.UserinfoActivity;
import com.pelbefen.kebang.activity.ZzhglActivity;
import com.pelbefen.kebang.net.SmsService;
import com.pelbefen.kebang.net.TCPSocketService;
import com.pelbefen.kebang.util.ActivityCollector;
import com.pelbefen.kebang.util.store.SystemSharedPreferences;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Changing the login password and logging out, from the account screen the map opens.
 */
@RunWith(RobolectricTestRunner.class)
public class GprsAccountTest extends GprsTest {
	/**
	 * Kept so the password test can reach the sub-account screen from the console after the
	 * change.
	 */
	private ConsoleActivity console;

	/** Logs in as admin and opens the account screen from the map that the list opens. */
	private UserinfoActivity account() throws Exception {
		// loginGprs returns the console intent. The map intent that the console starts is picked
		// up by awaitStarted next.
		console = open(loginGprs("admin", "123456"));
		((GpsDetailActivity) open(awaitStarted())).topRightBtn_2.performClick();
		// The tap on the map's button starts the account screen, which is opened here.
		return open(nextStarted());
	}

	private static void type(Dialog dialog, int id, String text) {
		((TextView) dialog.findViewById(id)).setText(text);
	}

	@Test
	public void passwordChangeNeedsEveryFieldAndIsAcceptedByTheServer() throws Exception {
		UserinfoActivity account = account();
		// The account field shows the logged-in user name.
		assertEquals("admin", ((TextView) account.findViewById(R.id.userinfo_activity_account)).getText().toString());
		account.topRightBtn.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// OK with all three fields empty is refused with the empty-field alert.
		dialog.findViewById(R.id.userinfo_alterpwd_dialog_okbtn).performClick();
		assertEquals(app().getString(R.string.userinfo_dialog_null), nextAlert());

		// The first field gets the current password 123456, and the next two get the new password
		// 654321 twice.
		type(dialog, R.id.userinfo_alterpwd_dialog_dqmm, "123456");
		type(dialog, R.id.userinfo_alterpwd_dialog_xmm, "654321");
		type(dialog, R.id.userinfo_alterpwd_dialog_cfmm, "654321");
		dialog.findViewById(R.id.userinfo_alterpwd_dialog_okbtn).performClick();
		// The success alert depends on the server's answer to ChangePassword, so it is awaited,
		// not read at once.
		assertEquals(app().getString(R.string.toptitle_userinfo) + "  " + app().getString(R.string.comm_ok), awaitAlert());
		assertTrue(server.requests().contains("ChangePassword|admin|123456|654321;"));
		// The new password is also written to the login_pwd preference.
		assertEquals("654321", new SystemSharedPreferences(app()).getParams("login_pwd"));
		assertFalse(dialog.isShowing());

		// a later request of the session carries the new password and is answered
		((View) console.findViewById(R.id.console_activity_group_footer_zzhgl).getParent()).performClick();
		ZzhglActivity accounts = open(nextStarted());
		ListView list = accounts.findViewById(R.id.zzhgl_activity_listview);
		waitFor(() -> list.getAdapter() != null);
		// The request carries 654321, so the running session already uses the new password.
		assertTrue(server.requests().contains("SubAccountList|admin|654321;"));
		// The server answers with one sub-account, and the list shows it.
		assertEquals(1, list.getAdapter().getCount());
	}

	/**
	 * Android hands a receiver that a screen registered that screen as its context; Robolectric hands it the sender's
	 * ContextImpl, which ExitBroadcastReceiver cannot cast to Activity. Makes each open screen's exit receiver get its
	 * screen.
	 */
	private static void exitReceiversGetTheirScreens() {
		// The open screens come from ActivityCollector's static activities field, read by
		// reflection.
		List<Activity> screens = ReflectionHelpers.getStaticField(ActivityCollector.class, "activities");
		// Each registered receiver is compared by identity with each screen's
		// exitBroadcastReceiver field.
		for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
			for (Activity screen : screens) {
				// Only BaseActivity screens have that field. Others yield null, so no wrapper is
				// swapped for them.
				BroadcastReceiver exit = screen instanceof BaseActivity ? ReflectionHelpers.getField(screen, "exitBroadcastReceiver") : null;
				if (w.broadcastReceiver == exit) {
					// Replaced in place in the wrapper, so the broadcast reaches the forwarding
					// receiver instead of the original.
					w.broadcastReceiver = new BroadcastReceiver() {
						@Override
						public void onReceive(Context context, Intent intent) {
							// exit and screen are captured per match, so each wrapper forwards to
							// its own screen's receiver with that screen as context.
							exit.onReceive(screen, intent);
						}
					};
				}
			}
		}
	}

	@Test
	public void logOutStopsBothServicesBroadcastsExitAndOpensTheStart() throws Exception {
		UserinfoActivity account = account();
		account.findViewById(R.id.userinfo_activity_exitBTN).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app().getString(R.string.comm_qrtc), shadowOf(confirm).getMessage().toString());
		// Must run while the screens are open and before the positive click sends the exit
		// broadcast.
		exitReceiversGetTheirScreens();
		while (shadowOf(app()).getNextStoppedService() != null) {
			// forget the stop that the login made before starting the service
		}
		assertEquals(0, exitStatus(() -> confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
		// The stops come in this order: TCPSocketService first, then SmsService.
		assertEquals(TCPSocketService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		assertEquals(SmsService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		// The exit broadcast carries the action com.pelbefen.kebang.exitapp, which the rewired
		// receivers get.
		assertTrue(shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> "com.pelbefen.kebang.exitapp".equals(i.getAction())));
		// After the exit, BeforeLoginActivity is started.
		assertEquals(BeforeLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(account.isFinishing());
	}
}
