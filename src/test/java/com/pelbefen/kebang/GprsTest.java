package com.pelbefen.kebang;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.net.TCPSocketService;
import com.pelbefen.kebang.util.store.SystemSharedPreferences;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import host.TrackingServer;

/**
 * Test helper for GPRS mode: a tracking-server stand-in on a loopback port, named in the rem_ip / rem_port
 * preferences, and the GPRS login through the real TCPSocketService.
 */
public class GprsTest extends AppTest {

	public TrackingServer server;
	/**
	 * Set only once loginGprs() has run. Otherwise stopServer() skips it.
	 */
	public ServiceController<TCPSocketService> service;

	/** Starts the server stand-in and points the app at it, as a picked server does. */
	public void startServer() throws Exception {
		server = new TrackingServer();
		// Port 0 picks a free port. The port actually bound is returned.
		int port = server.start(0);
		SystemSharedPreferences prefs = new SystemSharedPreferences(app());
		prefs.setParams("rem_ip", "127.0.0.1");
		prefs.setParams("rem_port", String.valueOf(port));
	}

	/** GPRS mode, then Login with these credentials; returns what the app started next (ConsoleActivity on success). */
	public Intent loginGprs(String user, String password) throws Exception {
		startServer();
		// The GPRS button on the first screen leads to the login.
		BeforeLoginActivity start = Robolectric.buildActivity(BeforeLoginActivity.class).setup().get();
		start.findViewById(R.id.beforelogin_activity_gprs_submit).performClick();
		LoginActivity login = open(nextStarted());
		((EditText) login.findViewById(R.id.login_activity_username)).setText(user);
		((EditText) login.findViewById(R.id.login_activity_password)).setText(password);
		login.findViewById(R.id.login_activity_sms_submit).performClick();
		// Lets the click's work run so that the service start is recorded.
		idle();
		// Robolectric records a started service but does not run it. It is built from that intent,
		// created and given onStartCommand(0, 1).
		service = Robolectric.buildService(TCPSocketService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
		// What the login starts once the server replies.
		return awaitStarted();
	}

	@After
	public void stopServer() throws Exception {
		// null when the test never logged in.
		if (service != null) {
			service.destroy();
		}
		// null when the test never started the server.
		if (server != null) {
			server.stop();
		}
	}
}
