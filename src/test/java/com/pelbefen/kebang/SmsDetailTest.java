/*
 * Drives the SMS-mode screens: the position map SmsDetailActivity, its side list of devices,
 * device info and the local account. Devices are saved to the local LitePal database, and a
 * TrackerDevice answers the SMS fix request with a fixed position. openCar() logs in, taps the car
 * in the console list, lets its tracker answer, and waits for SmsDetailActivity to open and save
 * one position record. The tests then check the marker and geocoded address, going back to the
 * console, switching devices from the side list, the info and operations screens, and changing the
 * local login.
 */
package com.pelbefen.kebang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.activity.SmsConsoleActivity;
import com.pelbefen.kebang.activity.SmsDetailActivity;
import com.pelbefen.kebang.activity.SmsInfoActivity;
import com.pelbefen.kebang.activity.UserinfoActivity;
import com.pelbefen.kebang.activity.smsopertion.SmsOpertionActivity;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.db.LatLngRecord;
import com.pelbefen.kebang.util.Cache;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import host.TrackerDevice;
import host.WebStubs;

/**
 * The SMS position map (SmsDetailActivity), its side list, device info and the local account.
 * Uses the geocoder stand-in (host.WebStubs), so it runs under /tmp/web.lock.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsDetailTest extends SmsTest {

	/**
	 * The car's saved row; its id is compared with the records and extras the screens produce.
	 */
	private GpsInfo car;
	private TrackerDevice carTracker;
	/**
	 * The controller is kept so a later intent can go to the same map screen through newIntent.
	 */
	private ActivityController<SmsDetailActivity> detail;
	/**
	 * Kept so the console can receive the intent the map's console button starts.
	 */
	private SmsConsoleActivity console;

	/** A device verified within the last 12 hours, as verifying it from the list leaves it. */
	private GpsInfo verified(String name, String tel) {
		GpsInfo d = device(name, "102", tel, "8888");
		// Stamps the verify time with now, in the format the app stores, so the device counts as
		// verified.
		d.setLastVerifyTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		// Saving is required: the console list is read from the database.
		d.save();
		return d;
	}

	/** SMS login, tap the car (the last device) in the list, its tracker answers the fix, the map opens and geocodes. */
	private SmsDetailActivity openCar() throws Exception {
		WebStubs.start(0);
		// Saved before login so the console lists it.
		car = verified("Car", "13800000001");
		console = loginSms();
		// The tracker is created after login and answers only when answer() is called.
		carTracker = new TrackerDevice(store, "13800000001", "8888", 22.54321, 113.954321);
		ExpandableListView lv = console.findViewById(R.id.console_activity_exlistview);
		int last = lv.getExpandableListAdapter().getChildrenCount(0) - 1;
		// The list's child views are built straight from the adapter; clicking the title sends the
		// fix request to the car.
		lv.getExpandableListAdapter().getChildView(0, last, false, null, lv).findViewById(R.id.console_activity_child_titleTV).performClick();
		// answer() returns whether the tracker had a request to answer, so this checks the fix SMS
		// went out.
		assertTrue(carTracker.answer());
		idle();
		detail = Robolectric.buildActivity(SmsDetailActivity.class, nextStarted()).setup();
		// One position record means the reply was handled and stored.
		waitFor(() -> DataSupport.findAll(LatLngRecord.class).size() == 1);
		// Drains every started intent, so later nextStarted() calls see only screens opened
		// afterwards.
		while (nextStarted() != null) {
			// SmsService opened the map too on the position reply
		}
		return detail.get();
	}

	@Test
	public void withNoPositionReplyTheFallbackPointIsNotRecorded() throws Exception {
		WebStubs.start(0);
		// No TrackerDevice is created, so the fix request gets no reply.
		verified("Car", "13800000001");
		ExpandableListView lv = loginSms().findViewById(R.id.console_activity_exlistview);
		lv.getExpandableListAdapter().getChildView(0, 0, false, null, lv).findViewById(R.id.console_activity_child_titleTV).performClick();
		// Cleared so the wait below can only pass on a new geocoder lookup.
		Cache.User.address = "";
		open(nextStarted());
		waitFor(() -> Cache.User.address.contains("22.2222")); // the default point was looked up
		// The point shown without a reply must not be saved as a position.
		assertTrue(DataSupport.findAll(LatLngRecord.class).isEmpty());
	}

	private static GoogleMap map(SmsDetailActivity a) {
		return ((MapFragment) a.getFragmentManager().findFragmentById(R.id.gpsdetail_activity_map)).getMap();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	@Test
	public void mapShowsTheTrackersSmsPositionAndItsAddress() throws Exception {
		SmsDetailActivity a = openCar();
		Marker marker = map(a).getMarkers().get(0);
		// The marker sits at the tracker's reported position.
		assertEquals(new LatLng(22.54321, 113.954321), marker.getPosition());
		marker.showInfoWindow();
		// The address shows four decimals, e.g. 22.54321 is shown as 22.5432.
		assertEquals(app().getString(R.string.gpsdetail_info_address) + "Near 22.5432, 113.9543",
				text(marker.getInfoWindow(), R.id.gpsdetail_activity_info_windows_address));
		LatLngRecord saved = DataSupport.where("gpsid = ?", Long.toString(car.getId())).find(LatLngRecord.class).get(0);
		// The saved record keeps six decimals, so 22.54321 is stored as "22.543210".
		assertEquals("22.543210", saved.getLatString());
		assertEquals("Car", ((Button) a.findViewById(R.id.GpsBaiduMain_activity_toptitleTVbt)).getText().toString());
	}

	@Test
	public void consoleButtonGoesBackAndViewReopensTheLastPosition() throws Exception {
		SmsDetailActivity a = openCar();
		a.findViewById(R.id.GpsBaiduMain_activity_toprightBTN).performClick();
		Intent back = nextStarted();
		assertEquals(SmsConsoleActivity.class.getName(), back.getComponent().getClassName());
		// Hands the intent to the existing console, as an activity already on the stack would
		// receive it.
		new Instrumentation().callActivityOnNewIntent(console, back);
		console.findViewById(R.id.base_activity_topleftBTN).performClick();
		Intent view = nextStarted();
		// The view button marks the intent so the map reopens the last position rather than asking
		// the tracker again.
		assertTrue(view.getBooleanExtra("GetFromControl", false));
		SmsDetailActivity again = open(view);
		Marker marker = map(again).getMarkers().get(0);
		assertEquals(new LatLng(22.54321, 113.954321), marker.getPosition());
		marker.showInfoWindow();
		// The reopened map shows the stored point and its address with no new fix.
		assertTrue(text(marker.getInfoWindow(), R.id.gpsdetail_activity_info_windows_address).endsWith("Near 22.5432, 113.9543"));
	}

	@Test
	public void sideListSwitchesToAnotherDevice() throws Exception {
		// Saved before openCar, so the van is child 0 and the car the last child.
		GpsInfo van = verified("Van", "13800000002");
		SmsDetailActivity a = openCar();
		TrackerDevice vanTracker = new TrackerDevice(store, "13800000002", "8888", 23.1, 114.2);
		a.findViewById(R.id.GpsBaiduMain_activity_topleftBTN).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.gpsdetail_activity_gpsbox).getVisibility());
		ExpandableListView side = a.findViewById(R.id.gpsdetail_activity_exlistview);
		side.getExpandableListAdapter().getChildView(0, 0, false, null, side).findViewById(R.id.console_activity_child_titleTV).performClick();
		// Tapping the van sends it a fix request; this is the exact text the van's tracker
		// received.
		assertEquals("fix030s001n8888", vanTracker.lastCommand());
		Intent next = nextStarted();
		// The next map intent carries the van's row id as the "gpsInfo" extra.
		assertEquals(van.getId(), next.getLongExtra("gpsInfo", -1));
		vanTracker.answer();
		// Delivered to the open map screen, which switches to the van.
		detail.newIntent(next);
		// A second record means the van's position was stored next to the car's.
		waitFor(() -> DataSupport.findAll(LatLngRecord.class).size() == 2);
		assertEquals("Van", ((Button) a.findViewById(R.id.GpsBaiduMain_activity_toptitleTVbt)).getText().toString());
		assertEquals(new LatLng(23.1, 114.2), map(a).getMarkers().get(0).getPosition());
		// Picking a device closes the side list again.
		assertEquals(View.GONE, a.findViewById(R.id.gpsdetail_activity_gpsbox).getVisibility());
	}

	@Test
	public void deviceInfoShowsTheDeviceAndOpensOperations() throws Exception {
		SmsDetailActivity a = openCar();
		// The title button opens the device info screen.
		a.findViewById(R.id.GpsBaiduMain_activity_toptitleTVbt).performClick();
		SmsInfoActivity info = open(nextStarted());
		String shown = text(info, R.id.gpsinfo_activity_infoTV);
		// The info text must hold the device name, its phone number and the geocoded address.
		assertTrue(shown, shown.contains("Car") && shown.contains("13800000001") && shown.contains("Near 22.5432, 113.9543"));
		info.findViewById(R.id.gpsinfo_activity_tjBtn).performClick();
		Intent ops = nextStarted();
		assertEquals(SmsOpertionActivity.class.getName(), ops.getComponent().getClassName());
		// The operations screen gets the device's row id as "id".
		assertEquals(car.getId(), ops.getLongExtra("id", -1));
	}

	@Test
	public void changedLocalNameAndPasswordAreWhatTheSmsLoginTakes() throws Exception {
		SmsDetailActivity a = openCar();
		a.findViewById(R.id.GpsBaiduMain_activity_toprightBTN_2).performClick();
		UserinfoActivity user = open(nextStarted());
		// The account shown is the local SMS login name before the change.
		assertEquals("mc", text(user, R.id.userinfo_activity_account));
		user.findViewById(R.id.userinfo_activity_editBTN).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.userinfo_alterpwd_dialog_dqmm)).setText("8888");
		((EditText) d.findViewById(R.id.userinfo_alterpwd_dialog_xmm)).setText("4321");
		((EditText) d.findViewById(R.id.userinfo_alterpwd_dialog_cfmm)).setText("4321");
		((EditText) d.findViewById(R.id.userinfo_alterpwd_dialog_newusername)).setText("kim");
		d.findViewById(R.id.userinfo_alterpwd_dialog_okbtn).performClick();
		// The success alert must show before logging in with the new details.
		assertEquals(app().getString(R.string.userinfo_dialog_sus), nextAlert());

		// A fresh start screen runs the SMS login as a new session would.
		BeforeLoginActivity start = Robolectric.buildActivity(BeforeLoginActivity.class).setup().get();
		start.findViewById(R.id.beforelogin_activity_sms_submit).performClick();
		LoginActivity login = open(nextStarted());
		((EditText) login.findViewById(R.id.login_activity_username)).setText("kim");
		((EditText) login.findViewById(R.id.login_activity_password)).setText("4321");
		// Login must accept the changed name and password and open the SMS console.
		login.findViewById(R.id.login_activity_sms_submit).performClick();
		assertEquals(SmsConsoleActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
