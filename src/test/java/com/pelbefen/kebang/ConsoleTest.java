/*
 * Drives the GPRS console list end to end. Each test logs in through loginGprs, opens
 * ConsoleActivity and acts through its buttons, dialogs and rows. It then reads back both the
 * rendered rows and the protocol lines the server recorded. openConsole checks the three startup
 * requests and clears the record, so later assertions index from the first request the test itself
 * caused. shown flattens the adapter into group titles and space-indented device names, the form
 * every list assertion compares against.
 */
package com.pelbefen.kebang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.activity.ConsoleActivity;
import com.pelbefen.kebang.activity.GpsDetailActivity;
import com.pelbefen.kebang.net.TCPSocketService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The GPRS device list on ConsoleActivity, through TCPSocketService and the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsoleTest extends GprsTest {

	/**
	 * Set by openConsole. Every helper below reads views from it, so openConsole must run first in
	 * each test.
	 */
	private ConsoleActivity console;

	private void openConsole(String user, String password) throws Exception {
		Intent next = loginGprs(user, password);
		assertEquals(ConsoleActivity.class.getName(), next.getComponent().getClassName());
		console = open(next);
		// Rows can only be read once the list has an adapter, and the startup requests are checked
		// only after this point.
		waitFor(() -> list().getExpandableListAdapter() != null);
		// Each request ends with the same credential suffix. For admin and 123456 that is
		// |admin|123456; so the expected record reads [Login|admin|123456;,
		// GroupList|admin|123456;, GPSList|admin|123456;].
		String c = "|" + user + "|" + password + ";";
		assertEquals("[Login" + c + ", GroupList" + c + ", GPSList" + c + "]", server.requests().toString());
		// Clearing here makes get(0) in the tests the first request sent by the test's own action.
		server.requests().clear();
	}

	private ExpandableListView list() {
		return console.findViewById(R.id.console_activity_exlistview);
	}

	/** Row g (c = -1) or its child c, as the list builds it. */
	private View row(int g, int c) {
		ExpandableListAdapter a = list().getExpandableListAdapter();
		// A null convertView asks the adapter for a new row instead of a reused one, so the row
		// reflects the adapter's current data.
		return c < 0 ? a.getGroupView(g, false, null, list()) : a.getChildView(g, c, false, null, list());
	}

	/** The list as shown: each group title, then its device names indented. */
	private List<String> shown() {
		List<String> out = new ArrayList<String>();
		ExpandableListAdapter a = list().getExpandableListAdapter();
		for (int g = 0; g < a.getGroupCount(); g++) {
			out.add(((TextView) row(g, -1).findViewById(R.id.console_activity_group_titleTV)).getText().toString());
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				// Children get one leading space, so a device named Car 1 appears as " Car 1". A
				// check such as contains(" Truck 4") therefore matches a device row, never a group
				// title.
				out.add(" " + ((TextView) row(g, c).findViewById(R.id.console_activity_child_titleTV)).getText());
			}
		}
		return out;
	}

	private Dialog tap(int buttonId) {
		console.findViewById(buttonId).performClick();
		idle();
		// After idle(), the latest recorded dialog is the one this click opened.
		return ShadowDialog.getLatestDialog();
	}

	private String okAlert(int titleId) {
		// Expected success alert text: the dialog title string, two spaces, then the OK string.
		return app().getString(titleId) + "  " + app().getString(R.string.comm_ok);
	}

	@Test
	public void listShowsAllDevicesFirstThenTheServerGroupsAndOpensTheMap() throws Exception {
		openConsole("admin", "123456");
		// Group 0, All devices, lists every device. Car 1 and Van 2 appear again under Cars and
		// Walker 3 under Staff, so each device shows twice.
		assertEquals("[All devices,  Car 1,  Van 2,  Walker 3, Cars,  Car 1,  Van 2, Staff,  Walker 3]", shown().toString());
		// Logging in also starts GpsDetailActivity, which arrives as the next started intent.
		assertEquals(GpsDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void addedGroupShowsInTheReloadedList() throws Exception {
		openConsole("admin", "123456");
		Dialog add = tap(R.id.console_activity_addGroupImgBtn);
		((EditText) add.findViewById(R.id.add_group_dialog_name)).setText("Trucks");
		add.findViewById(R.id.add_group_dialog_okbtn).performClick();
		// The new title shows only after the list reloads, so the test waits for it instead of
		// checking right after the click.
		waitFor(() -> shown().contains("Trucks"));
		assertEquals("AddGroup|Trucks|admin|123456;", server.requests().get(0));
		assertEquals(okAlert(R.string.add_group_dialog_title), nextAlert());
		// The add dialog is closed once the group is accepted.
		assertTrue(!add.isShowing());
	}

	@Test
	public void subAccountMayNotAddAGroup() throws Exception {
		openConsole("driver1", "111111");
		console.findViewById(R.id.console_activity_addGroupImgBtn).performClick();
		// driver1 is refused at once with the no-permission alert, and no request reaches the
		// server.
		assertEquals(app().getString(R.string.gpskz_zhz_no_permission), nextAlert());
		assertTrue(server.requests().isEmpty());
	}

	@Test
	public void emptyImeiIsRefusedThenAddedDeviceShowsInTheReloadedList() throws Exception {
		openConsole("admin", "123456");
		Dialog add = tap(R.id.console_activity_addShebeiImgBtn);
		// OK with an empty IMEI is refused locally before any request.
		add.findViewById(R.id.add_device_dialog_okbtn).performClick();
		assertEquals(app().getString(R.string.add_device_dialog_imei_null), nextAlert());
		assertTrue(server.requests().isEmpty());

		((EditText) add.findViewById(R.id.add_device_dialog_imei)).setText("359586015829805");
		((EditText) add.findViewById(R.id.add_device_dialog_sbmc)).setText("Truck 4");
		add.findViewById(R.id.add_device_dialog_okbtn).performClick();
		waitFor(() -> shown().contains(" Truck 4"));
		// Only IMEI and name were typed. The fields 0, Track, 1 and the two empty ones are what
		// the dialog sends for the untouched inputs.
		assertEquals("AddIMEI|359586015829805|Truck 4|0|Track|1|||admin|123456;", server.requests().get(0));
		assertEquals(okAlert(R.string.add_device_dialog_title), nextAlert());
	}

	@Test
	public void editedDeviceMovesToItsNewGroup() throws Exception {
		openConsole("admin", "123456");
		// Group 1 child 0 is Car 1 under Cars, and a long press on its name opens the edit dialog.
		row(1, 0).findViewById(R.id.console_activity_child_titleTV).performLongClick();
		idle();
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.add_editimei_dialog_nameTV)).setText("Car One");
		((Spinner) edit.findViewById(R.id.add_editimei_dialog_groupSP)).setSelection(1);
		edit.findViewById(R.id.add_editimei_dialog_okbtn).performClick();
		waitFor(() -> !edit.isShowing());
		// DelGroup|2 later removes Staff, so the trailing 2 here is Staff's group id, chosen at
		// spinner index 1.
		assertEquals("EditIMEI|359586015829802|Car One|1|107|2|admin|123456;", server.requests().get(0));
		assertEquals(okAlert(R.string.add_editimei_dialog_title), nextAlert());
		// Car 1 moved from Cars to Staff, but the list still reads Car 1 while the server record
		// below already holds Car One.
		assertEquals("[All devices,  Car 1,  Van 2,  Walker 3, Cars,  Van 2, Staff,  Car 1,  Walker 3]", shown().toString());
		assertEquals("Car One", server.device("359586015829802").get("Name").getAsString());
	}

	@Test
	public void manageModeDeletesAGroupAndADevice() throws Exception {
		openConsole("admin", "123456");
		// Toggles manage mode, which shows the delete buttons. The second click at the end leaves
		// it.
		console.findViewById(R.id.base_activity_toprightBTN).performClick();
		// All devices gets no delete button in manage mode.
		assertEquals(View.GONE, row(0, -1).findViewById(R.id.console_activity_group_delBtn).getVisibility());
		// Row 2 is Staff, which the server knows as group 2.
		row(2, -1).findViewById(R.id.console_activity_group_delBtn).performClick();
		waitFor(() -> !shown().contains("Staff"));
		assertEquals(app().getString(R.string.comm_del_cg), nextAlert());
		// With Staff gone, Van 2 is child 1 of All devices.
		row(0, 1).findViewById(R.id.console_activity_child_delBtn).performClick();
		waitFor(() -> !shown().contains(" Van 2"));
		assertEquals(app().getString(R.string.comm_del_cg), nextAlert());
		console.findViewById(R.id.base_activity_toprightBTN).performClick();
		// Exactly these two requests, in this order. Leaving manage mode sends nothing.
		assertEquals("[DelGroup|2|admin|123456;, DelIMEI|359586015829803|admin|123456;]", server.requests().toString());
		// Deleting the IMEI removes the device record on the server, not only the row.
		assertEquals(null, server.device("359586015829803"));
	}

	@Test
	public void backAsksThenStopsTheServiceAndExits() throws Exception {
		openConsole("admin", "123456");
		console.onBackPressed();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app().getString(R.string.comm_qrtc), shadowOf(confirm).getMessage().toString());
		// The positive button ends with exit status 0, which exitStatus reports.
		assertEquals(0, exitStatus(() -> confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
		// Exiting also stops TCPSocketService before the console finishes.
		assertEquals(TCPSocketService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		assertTrue(console.isFinishing());
	}
}
