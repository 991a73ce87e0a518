package com.pelbefen.kebang;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.activity.ConsoleActivity;
import com.pelbefen.kebang.activity.ZzhglActivity;
import com.pelbefen.kebang.activity.ZzhglXgzzhActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sub-accounts of the main account (ZzhglActivity and the permission screens), through the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SubAccountTest extends GprsTest {

	/**
	 * Set by openAccounts; every helper below reads its views, so that must run first.
	 */
	private ZzhglActivity accounts;

	/** Logs in as the main account and opens sub-account management from the device list's footer. */
	private void openAccounts() throws Exception {
		ConsoleActivity console = open(loginGprs("admin", "123456"));
		ExpandableListView devices = console.findViewById(R.id.console_activity_exlistview);
		// The footer is only used once the device list has its adapter, so the click waits for it.
		waitFor(() -> devices.getExpandableListAdapter() != null);
		((View) console.findViewById(R.id.console_activity_group_footer_zzhgl).getParent()).performClick();
		Intent next;
		// Started intents are consumed in order until ZzhglActivity; any intent before it, such as
		// the map, is dropped.
		while (!(next = nextStarted()).getComponent().getClassName().equals(ZzhglActivity.class.getName())) {
			// the map the device list opens by itself
		}
		accounts = open(next);
		waitFor(() -> list().getAdapter() != null);
		// Cleared after the list has loaded, so requests().get(0) is the test's own first request.
		server.requests().clear();
	}

	private ListView list() {
		return accounts.findViewById(R.id.zzhgl_activity_listview);
	}

	private View row(int i) {
		// Builds a fresh row view with nothing to recycle, so it reflects the adapter's current
		// data and the click handlers getView sets.
		return list().getAdapter().getView(i, null, list());
	}

	/**
	 * Account IDs in adapter order; an empty list gives [] and one row gives [driver1].
	 */
	private List<String> shown() {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list().getAdapter().getCount(); i++) {
			out.add(((TextView) row(i).findViewById(R.id.zzhgl_activity_item_accountID)).getText().toString());
		}
		return out;
	}

	@Test
	public void listShowsTheSubAccounts() throws Exception {
		openAccounts();
		assertEquals("[driver1]", shown().toString());
	}

	@Test
	public void addedSubAccountShowsInTheReloadedList() throws Exception {
		openAccounts();
		accounts.findViewById(R.id.zzhgl_activity_addBtn).performClick();
		// idle runs the work the click posted, so the dialog exists before getLatestDialog reads
		// it.
		idle();
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.add_subaccount_dialog_nameTV)).setText("driver2");
		((EditText) add.findViewById(R.id.add_subaccount_dialog_pwdTV)).setText("222222");
		add.findViewById(R.id.add_group_dialog_okbtn).performClick();
		// The list reloads after the add reply arrives, so the test waits for the second row
		// rather than reading at once.
		waitFor(() -> shown().size() == 2);
		assertEquals("[driver1, driver2]", shown().toString());
		// Fields: new name, its password, the main account, then the trailing login pair
		// admin|123456.
		assertEquals("AddSubAccount|driver2|222222|admin|admin|123456;", server.requests().get(0));
		// The success alert joins the dialog title and the OK text with two spaces.
		assertEquals(app().getString(R.string.add_subaccount_dialog_title) + "  " + app().getString(R.string.comm_ok), nextAlert());
	}

	@Test
	public void deleteModeRemovesASubAccount() throws Exception {
		openAccounts();
		// The top-right button toggles delete mode; the second press below turns it off again.
		accounts.findViewById(R.id.base_activity_toprightBTN).performClick();
		row(0).findViewById(R.id.zzhgl_activity_item_delBtn).performClick();
		waitFor(() -> shown().isEmpty());
		accounts.findViewById(R.id.base_activity_toprightBTN).performClick();
		// Exactly two requests, the delete and then the reload that emptied the list, so leaving
		// delete mode sent nothing.
		assertEquals("[DelSubAccount|driver1|admin|123456;, SubAccountList|admin|123456;]", server.requests().toString());
		assertEquals(app().getString(R.string.comm_del_cg), nextAlert());
	}

	/** Opens the rights of driver1 on Van 2, as the user reaches them: the account, then the device in its group. */
	private ZzhglXgzzhActivity openRights() throws Exception {
		row(0).findViewById(R.id.zzhgl_activity_item_accountID).performClick();
		Activity tree = open(nextStarted());
		ExpandableListView devices = tree.findViewById(R.id.zzhgl_xzsb_activity_exlistview);
		// Indexes are zero-based: the second device of the second group in the tree.
		devices.getExpandableListAdapter().getChildView(1, 1, false, null, devices).findViewById(R.id.console_activity_child_titleTV).performClick();
		ZzhglXgzzhActivity rights = open(nextStarted());
		// The view spinner reaching position 1 shows the screen has loaded the stored rights, so
		// later reads don't see defaults.
		waitFor(() -> ((Spinner) rights.findViewById(R.id.zzhgl_xgzzh_activity_viewSpinner)).getSelectedItemPosition() == 1);
		return rights;
	}

	@Test
	public void changedRightsAreSentAndShownWhenOpenedAgain() throws Exception {
		openAccounts();
		ZzhglXgzzhActivity rights = openRights();
		Spinner control = rights.findViewById(R.id.zzhgl_xgzzh_activity_controlSpinner);
		// Control starts at No, position 0.
		assertEquals("No", control.getSelectedItem().toString());
		control.setSelection(1);
		rights.findViewById(R.id.base_activity_toprightBTN).performClick();
		// The save must be confirmed before reopening, so the second read can only come from the
		// stored value.
		assertEquals(app().getString(R.string.comm_ok), awaitAlert());
		// Index 1 because another request is logged first after the clear; fields are sub-account,
		// IMEI, View 1, Control 1, then the login pair.
		assertEquals("EditSubAccountPermission|driver1|359586015829803|1|1|admin|123456;", server.requests().get(1));
		// Opening the screen again reloads the rights from the server; Control reaching 1 proves
		// the change was stored, not just shown.
		Spinner again = openRights().findViewById(R.id.zzhgl_xgzzh_activity_controlSpinner);
		waitFor(() -> again.getSelectedItemPosition() == 1);
	}
}
