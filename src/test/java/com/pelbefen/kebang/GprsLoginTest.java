/*
 * Covers picking a server and the GPRS login against a TrackingServer on a loopback port. The
 * picker test starts its own server and starts WebStubs with that server's port. It then goes from
 * the start screen to the login screen to SelectServerActivity and taps the first listed server.
 * The login tests call loginGprs and read the intent the app starts next.
 */
package com.pelbefen.kebang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.activity.ConsoleActivity;
import com.pelbefen.kebang.activity.SelectServerActivity;
import com.pelbefen.kebang.util.store.SystemSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.TrackingServer;
import host.WebStubs;

/**
 * Picking a server from the list the server-list host serves, and the GPRS login.
 */
@RunWith(RobolectricTestRunner.class)
public class GprsLoginTest extends GprsTest {

	@Test
	public void pickedServerIsStoredAndNamedOnTheLoginScreen() throws Exception {
		// Assigned to the inherited field so the @After in GprsTest stops it. startServer is not
		// used because rem_ip and rem_port must be filled by the pick.
		server = new TrackingServer();
		int port = server.start(0);
		// Given the tracking server's port, which the picked entry must carry into rem_port.
		WebStubs.start(port);
		Robolectric.buildActivity(BeforeLoginActivity.class).setup().get().findViewById(R.id.beforelogin_activity_gprs_submit).performClick();
		LoginActivity login = open(nextStarted());
		TextView label = login.findViewById(R.id.login_activity_select_server);
		label.performClick();
		SelectServerActivity select = open(nextStarted());
		ListView list = select.findViewById(R.id.select_server_activity_listview);
		waitFor(() -> list.getAdapter() != null);
		// Taps entry 0, whose address, port and name are checked below.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

		SystemSharedPreferences prefs = new SystemSharedPreferences(app());
		assertEquals("127.0.0.1", prefs.getParams("rem_ip"));
		assertEquals(String.valueOf(port), prefs.getParams("rem_port"));
		assertEquals("Local tracking stand-in", label.getText().toString());
		assertTrue(select.isFinishing());
	}

	@Test
	public void rightPasswordOpensTheConsole() throws Exception {
		Intent next = loginGprs("admin", "123456");
		assertEquals(ConsoleActivity.class.getName(), next.getComponent().getClassName());
		// Only Login reaches the server before the console intent is returned. The list requests
		// follow once the console opens.
		assertEquals("[Login|admin|123456;]", server.requests().toString());
	}

	@Test
	public void wrongPasswordShowsTheServerMessage() throws Exception {
		Intent next = loginGprs("admin", "654321");
		// A failed login passes the server's message in the alertMsg extra of the intent started
		// next.
		assertEquals("Wrong user name or password", next.getStringExtra("alertMsg"));
	}
}
