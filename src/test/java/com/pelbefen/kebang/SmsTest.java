package com.pelbefen.kebang;

import static org.robolectric.Shadows.shadowOf;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.activity.SmsConsoleActivity;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.net.SmsService;

import org.robolectric.Robolectric;

import host.SmsStore;

/**
 * Test helper for SMS mode: the phone's SMS store stand-in, the SMS login and a stored device.
 */
public class SmsTest extends AppTest {

	public SmsStore store;

	/** Logs in as the SMS login does (mc / 8888), runs the SmsService it starts and opens SmsConsoleActivity. */
	public SmsConsoleActivity loginSms() throws Exception {
		// The store is registered before the login starts SmsService, so the service and console
		// find authority sms when they query or observe it.
		store = SmsStore.install();
		BeforeLoginActivity start = Robolectric.buildActivity(BeforeLoginActivity.class).setup().get();
		start.findViewById(R.id.beforelogin_activity_sms_submit).performClick();
		LoginActivity login = open(nextStarted());
		login.findViewById(R.id.login_activity_sms_submit).performClick();
		// Robolectric only records a started service, so the test creates and starts it by hand;
		// otherwise the console would run with no service behind it.
		Robolectric.buildService(SmsService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
		return open(nextStarted());
	}

	/** A device row as SmsAddDeviceDialog stores it, in the default group. */
	public GpsInfo device(String name, String model, String tel, String password) {
		GpsInfo gpsInfo = new GpsInfo();
		gpsInfo.setGpsName(name);
		gpsInfo.setModel(model);
		gpsInfo.setGroupName(app().getString(R.string.console_sysb));
		gpsInfo.setTel1(tel);
		gpsInfo.setTel2("");
		gpsInfo.setPassWord(password);
		gpsInfo.setIsUseCard2("1");
		gpsInfo.save();
		return gpsInfo;
	}
}
