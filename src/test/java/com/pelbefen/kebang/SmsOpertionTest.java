/*
 * Checks the SMS text that each control on SmsOpertionActivity and its smaller screens sends, as
 * destination number and body, for several device models, along with the rows some commands
 * update. opertion logs in, stores a device with two SIM numbers and password 123456, and sets
 * Cache.User.id to it. It then reaches the command screen through SmsInfoActivity's Operation
 * button; reopen repeats only that last route, so a test can see how a toggle behaves on a fresh
 * screen. Each sent helper taps a view, lets queued work run, reads and clears the last
 * ShadowSmsManager message and also reads the tracker's last command, so each call reports only
 * the SMS its own tap produced.
 */
package com.pelbefen.kebang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.activity.SmsDetailActivity;
import com.pelbefen.kebang.activity.SmsInfoActivity;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.db.GpsState;
import com.pelbefen.kebang.db.GpsState2;
import com.pelbefen.kebang.db.GpsState3;
import com.pelbefen.kebang.db.GpsState4;
import com.pelbefen.kebang.db.OpertionInfotwo;
import com.pelbefen.kebang.util.Cache;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import host.TrackerDevice;

/**
 * SMS commands from SmsOpertionActivity and its small sub-screens.
 * Each command is checked as "number: text" sent.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsOpertionTest extends SmsTest {

	/**
	 * T2 is the second SIM number; commands go to it only after sim two is chosen.
	 */
	private static final String T1 = "13800000001", T2 = "13800000002";
	private GpsInfo gps;
	private TrackerDevice tracker;

	/** Logs in, stores a verified device of this model with two SIM numbers and opens its command screen. */
	private Activity opertion(String model) throws Exception {
		loginSms();
		gps = device("Car", model, T1, "123456");
		gps.setTel2(T2);
		// as the device's verification reply and the console's device tap leave them
		gps.setLastVerifyTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		// update(id) writes the changed tel2 and verify time to the row with this id.
		gps.update(gps.getId());
		Cache.User.id = gps.getId();
		// The +86 prefix matches the form the phone files the tracker's number under.
		tracker = new TrackerDevice(store, "+86" + T1, "123456", 22.54321, 113.954321);
		return reopen();
	}

	/** SmsInfoActivity, opened with SmsDetailActivity's extras, then its Operation button. */
	private Activity reopen() throws Exception {
		// Each reopen builds a new SmsInfoActivity and, from its button, a new command screen.
		Intent info = new Intent(app(), SmsInfoActivity.class).putExtra("id", gps.getId()).putExtra("lat", "22.54321").putExtra("lng", "113.954321");
		open(info).findViewById(R.id.gpsinfo_activity_tjBtn).performClick();
		return open(nextStarted());
	}

	/** Taps a row and opens the screen it starts. */
	private Activity sub(Activity a, int row) throws Exception {
		a.findViewById(row).performClick();
		return open(nextStarted());
	}

	private String sent(Activity a, int view) {
		return sent(a.findViewById(view));
	}

	/** Taps the view and returns the SMS it sent as "number: text", or null. */
	private String sent(View v) {
		v.performClick();
		// Lets queued work finish before the SMS is read.
		idle();
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		ShadowSmsManager.TextSmsParams p = sms.getLastSentTextMessageParams();
		// The tracker's last command is read and dropped; only the ShadowSmsManager params are
		// compared.
		tracker.lastCommand();
		// Clearing means a tap that sends nothing returns null instead of the previous SMS, which
		// secondTapWithinTwentySecondsSendsNothing relies on.
		sms.clearLastSentTextMessageParams();
		// For example, a begin tap on model 107 yields "13800000001: begin123456".
		return p == null ? null : p.getDestinationAddress() + ": " + p.getText();
	}

	/** Types into a field, then taps send. */
	private String sent(Activity a, int field, String text, int send) {
		((EditText) a.findViewById(field)).setText(text);
		return sent(a, send);
	}

	@Test
	public void initialiseAndReboot() throws Exception {
		Activity s = opertion("107");
		// The password follows the command word with no space between them.
		assertEquals(T1 + ": begin123456", sent(s, R.id.sms_opertion_one_cshtv));
		assertEquals(T1 + ": reset123456", sent(s, R.id.sms_opertion_sz_jqcqtv));
	}

	@Test
	public void secondTapWithinTwentySecondsSendsNothing() throws Exception {
		Activity s = opertion("107");
		assertEquals(T1 + ": begin123456", sent(s, R.id.sms_opertion_one_cshtv));
		// An immediate repeat sends no SMS and shows sms_position_tofast instead.
		assertNull(sent(s, R.id.sms_opertion_one_cshtv));
		assertEquals(app().getString(R.string.sms_position_tofast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newPasswordIsStoredAndUsedByTheNextCommand() throws Exception {
		Activity s = opertion("107");
		((EditText) s.findViewById(R.id.szmmedit2)).setText("123456");
		// szmmedit2 holds the current password and szmmedit1 the new one; the text carries them in
		// that order, the new one is saved, and begin then uses 654321.
		assertEquals(T1 + ": password123456 654321", sent(s, R.id.szmmedit1, "654321", R.id.Sms_opertion_sz_szmm_send));
		assertEquals("654321", DataSupport.find(GpsInfo.class, gps.getId()).getPassWord());
		assertEquals(T1 + ": begin654321", sent(s, R.id.sms_opertion_one_cshtv));
	}

	@Test
	public void contactsCentreNumberAndCardId() throws Exception {
		Activity s = opertion("302");
		// Each contact slot has its own field and send button; the word after contact names the
		// slot.
		assertEquals(T1 + ": contact one123456 13900000001", sent(s, R.id.szlxr1edit1, "13900000001", R.id.Sms_opertion_sz_szlxr1_send));
		assertEquals(T1 + ": contact two123456 13900000002", sent(s, R.id.szlxr2edit1, "13900000002", R.id.Sms_opertion_sz_szlxr2_send));
		assertEquals(T1 + ": contact three123456 13900000003", sent(s, R.id.szlxr3edit1, "13900000003", R.id.Sms_opertion_sz_szlxr3_send));
		assertEquals(T1 + ": Peopleid123456 88", sent(s, R.id.gkqedit1, "88", R.id.Sms_opertion_sz_gkq_send));
		Activity centre = sub(s, R.id.sms_opertion_kz_centertv);
		assertEquals(T1 + ": centernum123456 13900000009", sent(centre, R.id.szjkzxhmedit1, "13900000009", R.id.Sms_opertion_sz_szjkzxhm_send));
		assertEquals(T1 + ": Nocenternum123456", sent(centre, R.id.sms_opertion_sz_qxjkzxhmtv));
	}

	@Test
	public void odometerTankAndAngle() throws Exception {
		Activity s = opertion("306");
		// Odometer, tank and angle values go out as typed, after a space.
		assertEquals(T1 + ": odo123456 12000", sent(s, R.id.szyxslcedit1, "12000", R.id.Sms_opertion_sz_szyxslc_send));
		assertEquals(T1 + ": tank123456 60", sent(s, R.id.szyxrjedit1, "60", R.id.Sms_opertion_sz_szyxrj_send));
		assertEquals(T1 + ": angle123456 30", sent(s, R.id.clzwbbedit1, "30", R.id.Sms_opertion_kz_clzwbb_send));
	}

	@Test
	public void speedCalibrationLimiterAndOilLevels() throws Exception {
		Activity s = opertion("105");
		Activity speed = sub(s, R.id.sms_opertion_sz_csjytv);
		// Speed values are zero-padded to three digits: 5 becomes 005 and 80 becomes 080.
		assertEquals(T1 + ": setspeed123456 005", sent(speed, R.id.csjzedit1, "5", R.id.Sms_opertion_kz_csjz_send));
		assertEquals(T1 + ": max123456 080", sent(speed, R.id.szxsedit1, "80", R.id.Sms_opertion_kz_szxs_send));
		assertEquals(T1 + ": Governor123456", sent(speed, R.id.sms_opertion_kz_xsmscheck));
		// Checking the governor box also stores "1" in the device's GpsState2 row, found by the
		// device id.
		assertEquals("1", DataSupport.find(GpsState2.class, gps.getId()).getXsms());
		Activity oil = sub(s, R.id.sms_opertion_kz_fsctv);
		assertEquals(T1 + ": oilzero123456", sent(oil, R.id.sms_opertion_kz_zerotv));
		assertEquals(T1 + ": oilfull123456", sent(oil, R.id.sms_opertion_kz_fulltv));
	}

	@Test
	public void maintenanceReminder() throws Exception {
		Activity s = opertion("306");
		((EditText) s.findViewById(R.id.clbytzedit1)).setText("30");
		// clbytzedit1 supplies the days, sent with a d suffix, and clbytzedit2 the second value,
		// sent as typed.
		assertEquals(T1 + ": service123456 30d 5000", sent(s, R.id.clbytzedit2, "5000", R.id.Sms_opertion_cx_clbytz_send));
	}

	@Test
	public void addressPhotoAndDeviceQueries() throws Exception {
		Activity s = opertion("107");
		assertEquals(T1 + ": address123456", sent(s, R.id.sms_opertion_cx_wzdlwzcxtv));
		// The tracker's answer to the address query starts SmsDetailActivity for this device.
		assertTrue(tracker.answer());
		Intent map = nextStarted();
		assertEquals(SmsDetailActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(gps.getId(), map.getLongExtra("gpsInfo", -1));
		assertEquals(T1 + ": photo123456", sent(s, R.id.sms_opertion_cx_cksjtxtv));
		Activity check = sub(s, R.id.sms_opertion_kz_checktv);
		((EditText) check.findViewById(R.id.hfcxedit1)).setText("1414");
		// hfcxedit1 comes before hfcxedit2 in the text, each after a space.
		assertEquals(T1 + ": balance123456 1414 BAL", sent(check, R.id.hfcxedit2, "BAL", R.id.Sms_opertion_sz_hfcx_send));
		assertEquals(T1 + ": check123456", sent(check, R.id.sms_opertion_cx_ztcxtv));
		assertEquals(T1 + ": imei123456", sent(check, R.id.sms_opertion_cx_imeicxtv));
	}

	@Test
	public void forwardThirdPartySms() throws Exception {
		Activity fsms = sub(opertion("107"), R.id.sms_opertion_kz_fsmstv);
		assertEquals(T1 + ": Forward123456 13900000005", sent(fsms, R.id.dsfdxzfedit1, "13900000005", R.id.Sms_opertion_cx_dsfdxzf_send));
		assertEquals(T1 + ": noforward123456", sent(fsms, R.id.sms_opertion_cx_qxdsfdxzftv));
	}

	@Test
	public void engineCutAndQuickStop() throws Exception {
		Activity eng = sub(opertion("107"), R.id.sms_opertion_kz_stopengtv);
		assertEquals(T1 + ": stop123456", sent(eng, R.id.sms_opertion_kz_dddycheck));
		assertEquals(T1 + ": quickstop123456", sent(eng, R.id.sms_opertion_bf_zxmscheck));
		// Both engine toggles store "1", in GpsState2 and GpsState respectively.
		assertEquals("1", DataSupport.find(GpsState2.class, gps.getId()).getDddy());
		assertEquals("1", DataSupport.find(GpsState.class, gps.getId()).getIscheckzxms());
	}

	@Test
	public void armThenDisarmClearsTheStoredFence() throws Exception {
		Activity s = opertion("107");
		assertEquals(T1 + ": arm123456", sent(s, R.id.sms_opertion_bf_bfcfcheck));
		assertEquals(T1 + ": auto arming123456", sent(s, R.id.sms_opertion_bf_auto));
		assertEquals(T1 + ": silent123456", sent(s, R.id.sms_opertion_bf_jymscheck));
		// A fence row is stored under the device id so the disarm below has a point list to clear.
		GpsState4 fence = new GpsState4();
		fence.setId(gps.getId());
		fence.setStockadePoint("22.6,113.9;22.5,114.0");
		fence.save();

		// After reopening, the same two checkboxes send disarm and loud, the opposite states.
		s = reopen();
		assertEquals(T1 + ": disarm123456", sent(s, R.id.sms_opertion_bf_bfcfcheck));
		// Disarming leaves the fence row in place with an empty point list.
		assertEquals("", DataSupport.find(GpsState4.class, gps.getId()).getStockadePoint());
		assertEquals(T1 + ": loud123456", sent(s, R.id.sms_opertion_bf_jymscheck));
	}

	@Test
	public void obdModesAndQuery() throws Exception {
		Activity s = opertion("107");
		s.findViewById(R.id.sms_opertion_kz_setobdtv).performClick();
		// The OBD choices live in the dialog just shown, not in the activity.
		Dialog obd = ShadowDialog.getLatestDialog();
		assertEquals(T1 + ": Obdii123456 0", sent(obd.findViewById(R.id.obd_dialog_closeobdtv)));
		assertEquals(T1 + ": Obdii123456 2", sent(obd.findViewById(R.id.obd_dialog_signaltv)));
		// The OpertionInfotwo row at index 1 must carry the sms_zdxm1 name.
		assertEquals(app().getString(R.string.sms_zdxm1), DataSupport.findAll(OpertionInfotwo.class).get(1).getOpertionName());
		assertEquals(T1 + ": obdmsg123456", sent(s, R.id.sms_opertion_cx_qqobdtv));
	}

	@Test
	public void timeZone() throws Exception {
		Activity zone = sub(opertion("107"), R.id.sms_opertion_sz_sqsztv);
		((Spinner) zone.findViewById(R.id.gps_kz_zjdw_activity_spinner)).setSelection(40);
		assertEquals(T1 + ": time zone123456 8", sent(zone, R.id.gps_kz_zjdw_activity_submiyBTN));
		// The first stored OpertionInfotwo row is tied to this device's id.
		assertEquals(gps.getId(), DataSupport.findAll(OpertionInfotwo.class).get(0).getGpsid());
	}

	@Test
	public void optionTogglesAndSimTwoSwitchesTheNumber() throws Exception {
		Activity s = opertion("107");
		assertEquals(T1 + ": acc123456", sent(s, R.id.sms_opertion_sz_accgztzcheck));
		assertEquals(T1 + ": suppress123456", sent(s, R.id.sms_opertion_kz_pyyzcheck));
		assertEquals(T1 + ": Locktype123456 0", sent(s, R.id.sms_opertion_kz_dsqscheck));
		assertEquals(T1 + ": Cartype123456 auto", sent(s, R.id.sms_opertion_kz_cldwcheck));
		assertEquals(T1 + ": Carstart123456", sent(s, R.id.sms_opertion_kz_ycqdcheck));
		assertEquals(T1 + ": startkey123456 sos", sent(s, R.id.start_sos_check));
		assertEquals(T1 + ": sim one123456", sent(s, R.id.sms_opertion_sz_kyxcheck));
		// The acc toggle stores "1" in GpsState3.
		assertEquals("1", DataSupport.find(GpsState3.class, gps.getId()).getAccString());

		s = reopen();
		// With sim one already sent, a reopened screen's toggle sends sim two and stores "2" as
		// IsUseCard2, and later commands such as begin go to T2.
		assertEquals(T1 + ": sim two123456", sent(s, R.id.sms_opertion_sz_kyxcheck));
		assertEquals("2", DataSupport.find(GpsInfo.class, gps.getId()).getIsUseCard2());
		assertEquals(T2 + ": begin123456", sent(s, R.id.sms_opertion_one_cshtv));
	}
}
