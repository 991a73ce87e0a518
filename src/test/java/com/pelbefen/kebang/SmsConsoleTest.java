/*
 * Tests SmsConsoleActivity with groups and devices kept in the local LitePal database. Each test
 * seeds GroupInfo or GpsInfo rows, logs in through loginSms and reads the list through its
 * adapter. Adding, editing and deleting go through the activity's dialogs and are checked both in
 * the rows and with DataSupport queries. Opening a device goes through SmsManager, with a
 * TrackerDevice replying from the device's phone number.
 */
package com.pelbefen.kebang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.activity.SmsConsoleActivity;
import com.pelbefen.kebang.activity.SmsDetailActivity;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.db.GroupInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.TrackerDevice;

/**
 * The local device list of SMS mode (SmsConsoleActivity as the SMS login opens it).
 */
@RunWith(RobolectricTestRunner.class)
public class SmsConsoleTest extends SmsTest {

	/**
	 * Set by loginSms in each test before any helper reads it.
	 */
	private SmsConsoleActivity console;

	private ExpandableListAdapter list() {
		return ((ExpandableListView) console.findViewById(R.id.console_activity_exlistview)).getExpandableListAdapter();
	}

	/** The row the list shows for a group (child -1) or a device. */
	private View row(int group, int child) {
		ExpandableListView lv = console.findViewById(R.id.console_activity_exlistview);
		ExpandableListAdapter a = lv.getExpandableListAdapter();
		// A null convertView makes the adapter build a new row from its current data.
		return child < 0 ? a.getGroupView(group, false, null, lv) : a.getChildView(group, child, false, null, lv);
	}

	private String name(int group, int child) {
		// Group rows and device rows keep their titles in different views.
		int id = child < 0 ? R.id.console_activity_group_titleTV : R.id.console_activity_child_titleTV;
		return ((TextView) row(group, child).findViewById(id)).getText().toString();
	}

	private Dialog dialog(int button) {
		console.findViewById(button).performClick();
		// No idle here, because each dialog is expected right after the click.
		return ShadowDialog.getLatestDialog();
	}

	private static void type(Dialog d, int id, String text) {
		((EditText) d.findViewById(id)).setText(text);
	}

	private static Object sent() {
		// The last SMS Robolectric recorded. Identity comparison later proves that nothing new was
		// sent.
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	private static void group(String name) {
		GroupInfo g = new GroupInfo();
		g.setGroupName(name);
		// Saved straight into the local database, before or after login.
		g.save();
	}

	@Test
	public void browsesDevicesByGroup() throws Exception {
		// The console_sysb group is saved as group 0, and Car has no other group.
		group(app().getString(R.string.console_sysb));
		group("Fleet");
		device("Car", "102", "13800000001", "8888");
		GpsInfo van = device("Van", "102", "13800000002", "8888");
		van.setGroupName("Fleet");
		van.save();
		console = loginSms();
		assertEquals(2, list().getGroupCount());
		assertEquals(app().getString(R.string.console_sysb), name(0, -1));
		// The first group lists both devices, Van included, while Fleet lists only Van.
		assertEquals(2, list().getChildrenCount(0));
		assertEquals("Fleet", name(1, -1));
		assertEquals(1, list().getChildrenCount(1));
		assertEquals("Van", name(1, 0));
	}

	@Test
	public void addsAGroupAndRefusesAnEmptyName() throws Exception {
		console = loginSms();
		Dialog d = dialog(R.id.console_activity_addGroupImgBtn);
		// An empty name is refused with add_group_dialog_null.
		d.findViewById(R.id.add_group_dialog_okbtn).performClick();
		assertEquals(app().getString(R.string.add_group_dialog_null), nextAlert());
		type(d, R.id.add_group_dialog_name, "Fleet");
		d.findViewById(R.id.add_group_dialog_okbtn).performClick();
		assertEquals(app().getString(R.string.add_group_dialog_success), nextAlert());
		// Fleet lands at index 1, after the first group that the list shows even though no
		// GroupInfo was saved here.
		assertEquals("Fleet", name(1, -1));
		// Exactly one stored row is named Fleet.
		assertEquals(1, DataSupport.where("groupname = ?", "Fleet").find(GroupInfo.class).size());
	}

	@Test
	public void addsADeviceOnceNameAndPasswordAreGiven() throws Exception {
		console = loginSms();
		// Taken before the add so the last check can show that adding sent no SMS.
		Object lastSms = sent();
		Dialog d = dialog(R.id.console_activity_addShebeiImgBtn);
		// The name is checked first, and the password after it.
		d.findViewById(R.id.sms_add_device_dialog_okbtn).performClick();
		assertEquals(app().getString(R.string.add_device_dialog_sbmc_null), nextAlert());
		type(d, R.id.sms_add_device_dialog_sbmc, "Car");
		d.findViewById(R.id.sms_add_device_dialog_okbtn).performClick();
		assertEquals(app().getString(R.string.add_device_dialog_pwd_null), nextAlert());
		type(d, R.id.sms_add_device_dialog_pwd, "8888");
		type(d, R.id.sms_add_device_dialog_tel1, "13800000001");
		d.findViewById(R.id.sms_add_device_dialog_okbtn).performClick();
		assertEquals(app().getString(R.string.add_device_dialog_ok), nextAlert());
		GpsInfo saved = DataSupport.findFirst(GpsInfo.class);
		assertEquals("13800000001", saved.getTel1());
		// IsUseCard2 is stored as 1 though the test never set it.
		assertEquals("1", saved.getIsUseCard2());
		assertEquals("Car", name(0, 0));
		// The last sent message object is unchanged, so adding a device sent no SMS.
		assertSame(lastSms, sent());
	}

	@Test
	public void longPressEditsADevice() throws Exception {
		GpsInfo car = device("Car", "102", "13800000001", "8888");
		console = loginSms();
		row(0, 0).findViewById(R.id.console_activity_child_titleTV).performLongClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// The edit dialog reuses the add layout, filled with the device's current name.
		assertEquals("Car", ((EditText) d.findViewById(R.id.sms_add_device_dialog_sbmc)).getText().toString());
		type(d, R.id.sms_add_device_dialog_sbmc, "Truck");
		type(d, R.id.sms_add_device_dialog_tel1, "13900000009");
		d.findViewById(R.id.sms_add_device_dialog_okbtn).performClick();
		assertEquals(app().getString(R.string.add_editimei_dialog_alert_success), nextAlert());
		// Reloaded by id so the check reads the stored row, not the in-memory car.
		GpsInfo saved = DataSupport.find(GpsInfo.class, car.getId());
		assertEquals("Truck", saved.getGpsName());
		assertEquals("13900000009", saved.getTel1());
		assertEquals("Truck", name(0, 0));
	}

	@Test
	public void deleteModeRemovesAGroupAndADevice() throws Exception {
		device("Car", "102", "13800000001", "8888");
		console = loginSms();
		group("Fleet");
		// Fleet was saved after login, so refreshUI is needed for the list to show it as group 1.
		console.refreshUI();
		console.findViewById(R.id.base_activity_toprightBTN).performClick();
		// Delete mode also disables the add-device button.
		assertTrue(!console.findViewById(R.id.console_activity_addShebeiImgBtn).isEnabled());
		// The first group offers no delete button.
		assertEquals(View.GONE, row(0, -1).findViewById(R.id.console_activity_group_delBtn).getVisibility());
		row(1, -1).findViewById(R.id.console_activity_group_delBtn).performClick();
		assertEquals(1, DataSupport.findAll(GroupInfo.class).size());
		row(0, 0).findViewById(R.id.console_activity_child_delBtn).performClick();
		assertTrue(DataSupport.findAll(GpsInfo.class).isEmpty());
		// Only the first group is left, now with no devices.
		assertEquals(1, list().getGroupCount());
		assertEquals(0, list().getChildrenCount(0));
	}

	@Test
	public void openingAnUnverifiedDeviceVerifiesItThenLocatesIt() throws Exception {
		GpsInfo car = device("Car", "102", "13800000001", "8888");
		console = loginSms();
		// Plays the device with tel1 and password 8888. lastCommand reads the SMS sent to it.
		TrackerDevice tracker = new TrackerDevice(store, "13800000001", "8888", 22.54321, 113.954321);
		row(0, 0).findViewById(R.id.console_activity_child_titleTV).performClick();
		// The verify code is read back from the stored row to build the expected command.
		String code = DataSupport.find(GpsInfo.class, car.getId()).getVerifyCode();
		assertEquals("coban8888 " + code, tracker.lastCommand());
		// An unverified device opens no screen yet.
		assertNull(nextStarted());

		// After the device answers, the app shows the verify-success toast and stores a
		// last-verify time.
		assertTrue(tracker.answer());
		waitFor(() -> "Verify success！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(DataSupport.find(GpsInfo.class, car.getId()).getLastVerifyTime() != null);

		// Once verified, a tap sends the location command and opens SmsDetailActivity with the
		// device id as a long extra.
		row(0, 0).findViewById(R.id.console_activity_child_titleTV).performClick();
		assertEquals("fix030s001n8888", tracker.lastCommand());
		Intent detail = nextStarted();
		assertEquals(SmsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(car.getId(), detail.getLongExtra("gpsInfo", -1));
	}

	@Test
	public void viewAfterAnotherSmsLoginHandsBackNoDevice() throws Exception {
		device("Car", "102", "13800000001", "8888");
		console = loginSms();
		// the SMS login opens the list with no device id, and the open list gets that intent
		new Instrumentation().callActivityOnNewIntent(console, new Intent(app(), SmsConsoleActivity.class));
		// After that intent, the top-left button starts a screen without a gpsInfo extra.
		console.findViewById(R.id.base_activity_topleftBTN).performClick();
		assertFalse(nextStarted().hasExtra("gpsInfo"));
	}
}
