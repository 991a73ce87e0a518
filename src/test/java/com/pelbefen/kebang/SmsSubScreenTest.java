/*
 * Exercises the SMS sub-screens reached from SmsOpertionActivity: tracking, authorised numbers,
 * listening, logging and upload, alarms, sleep and GPRS settings. Each test types into fields,
 * picks spinner entries and taps send, then compares the tracker's last command and the database
 * rows some commands update. operation stores the device, logs in and verifies the device as the
 * console does, by tapping its row and letting the tracker answer. It waits for the stored verify
 * time, then opens the command screen through SmsInfoActivity. Map checks first call showOnMap,
 * which opens SmsDetailActivity from a position reply, so circles and polygons drawn there can be
 * read after later commands.
 */
package com.pelbefen.kebang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.activity.SmsConsoleActivity;
import com.pelbefen.kebang.activity.SmsDetailActivity;
import com.pelbefen.kebang.activity.SmsInfoActivity;
import com.pelbefen.kebang.activity.kz.DzzlActivity;
import com.pelbefen.kebang.activity.kz.YwbjActivity;
import com.pelbefen.kebang.activity.smsopertion.SmsAlarmActivity;
import com.pelbefen.kebang.activity.smsopertion.SmsAuthActivity;
import com.pelbefen.kebang.activity.smsopertion.SmsGprssetActivity;
import com.pelbefen.kebang.activity.smsopertion.SmsMonitorActivity;
import com.pelbefen.kebang.activity.smsopertion.SmsOpertionActivity;
import com.pelbefen.kebang.activity.smsopertion.SmsSaveActivity;
import com.pelbefen.kebang.activity.smsopertion.SmsSmodeActivity;
import com.pelbefen.kebang.activity.smsopertion.SmsTrackActivity;
import com.pelbefen.kebang.activity.smsopertion.SmsUploadActivity;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.db.GpsState;
import com.pelbefen.kebang.db.GpsState2;
import com.pelbefen.kebang.db.GpsState4;
import com.pelbefen.kebang.db.LatLngRecord;
import com.pelbefen.kebang.db.OpertionInfotwo;
import com.pelbefen.kebang.util.Cache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.TrackerDevice;

/**
 * The SMS sub-screens that SmsOpertionActivity opens. Each command goes out
 * through SmsManager to the tracker stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsSubScreenTest extends SmsTest {

	/**
	 * Stored and given to the tracker without a country code.
	 */
	private static final String TEL = "13800000001";
	private GpsInfo car;
	private TrackerDevice tracker;
	private SmsConsoleActivity console;

	@Before
	public void noPositionKnown() {
		// Cleared before each test; the geofence test expects no position to be known until
		// showOnMap has run.
		Cache.User.latString = "";
	}

	/** Logs in with a device of this model, verifies it from the console and opens SmsOpertionActivity from SmsInfoActivity. */
	private SmsOpertionActivity operation(String model) throws Exception {
		car = device("Car", model, TEL, "123456");
		console = loginSms();
		tracker = new TrackerDevice(store, TEL, "123456", 22.54321, 113.954321);
		// Tapping the row sends a position request and the tracker answers it, so waitFor polls
		// until the stored verify time is set.
		tapDevice();
		tracker.answer();
		waitFor(() -> DataSupport.find(GpsInfo.class, car.getId()).getLastVerifyTime() != null);
		// Unlike SmsOpertionTest, SmsInfoActivity gets only the id extra, without lat or lng.
		return tap(open(new Intent(app(), SmsInfoActivity.class).putExtra("id", car.getId())), R.id.gpsinfo_activity_tjBtn);
	}

	/** Taps the device's row in the console list. */
	private void tapDevice() {
		ExpandableListView list = console.findViewById(R.id.console_activity_exlistview);
		// Child 0 of group 0, built fresh with no view to reuse, is the row of the one stored
		// device; its title is clicked.
		list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.console_activity_child_titleTV).performClick();
	}

	/** Taps a view that starts a screen and opens that screen. */
	private <T extends Activity> T tap(Activity screen, int id) throws Exception {
		screen.findViewById(id).performClick();
		return open(nextStarted());
	}

	private static void click(Activity screen, int... ids) {
		// Taps each id in the given order, so a row tap can precede its send button in one call.
		for (int id : ids) {
			screen.findViewById(id).performClick();
		}
	}

	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	private static void pick(Activity screen, int spinner, int position) {
		((Spinner) screen.findViewById(spinner)).setSelection(position);
	}

	private static GoogleMap map(Activity screen, int fragment) {
		// The map fragment's GoogleMap is where circles, polygons and markers are read back.
		return ((MapFragment) screen.getFragmentManager().findFragmentById(fragment)).getMap();
	}

	private String sent() {
		// Only the command body is compared here, without the number, unlike SmsOpertionTest.
		return tracker.lastCommand();
	}

	/** As the console does: tapping the device asks its position, and the position reply opens SmsDetailActivity. */
	private SmsDetailActivity showOnMap() throws Exception {
		tapDevice();
		// The row tap starts SmsDetailActivity right away; the answer then starts the one that is
		// opened.
		assertEquals(SmsDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
		tracker.answer();
		SmsDetailActivity detail = open(awaitStarted());
		// its address lookup ends with the stored position, or with an alert when no geocoder answers
		waitFor(() -> DataSupport.findFirst(LatLngRecord.class) != null || nextAlert() != null);
		return detail;
	}

	@Test
	public void trackingSendsFixIntervalDistanceAndCancel() throws Exception {
		SmsTrackActivity track = tap(operation("103AB"), R.id.sms_opertion_one_track);
		click(track, R.id.singal_track);
		// A single fix goes out as fix030s001n followed by the password.
		assertEquals("fix030s001n123456", sent());
		tracker.answer();
		Intent position = awaitStarted();
		assertEquals(SmsDetailActivity.class.getName(), position.getComponent().getClassName());
		assertEquals(car.getId(), position.getLongExtra("gpsInfo", -1));
		click(track, R.id.singal_track);
		// A second single-fix tap soon after shows sms_position_tofast.
		assertEquals(app().getString(R.string.sms_position_tofast), ShadowToast.getTextOfLatestToast());

		click(track, R.id.sms_opertion_dw_xsxcdwtv);
		type(track, R.id.xsxcdwedit1, "30");
		pick(track, R.id.xsxcdwspinner, 1);
		type(track, R.id.xsxcdwedit2, "5");
		click(track, R.id.Sms_opertion_dw_xsxcdw_send);
		// Traced: 30 is padded to 030, spinner position 1 gives m, and the count 5 is padded to
		// 005, followed by n and the password.
		assertEquals("fix030m005n123456", sent());
		click(track, R.id.sms_opertion_dw_xsbxcdwtv);
		type(track, R.id.xsbxcdwedit1, "10");
		pick(track, R.id.xsbxcdwspinner, 2);
		click(track, R.id.Sms_opertion_dw_xsbxcdw_send);
		// Without a count field the count becomes ***, and spinner position 2 gives h.
		assertEquals("fix010h***n123456", sent());
		click(track, R.id.sms_opertion_dw_xjdwtv);
		type(track, R.id.xjdwedit1, "50");
		click(track, R.id.Sms_opertion_dw_xjdw_send);
		// The distance is padded to four digits: 50 becomes 0050.
		assertEquals("distance123456 0050", sent());
		click(track, R.id.sms_opertion_dw_qxdcdwtv);
		assertEquals("nofix123456", sent());
	}

	@Test
	public void authorisedNumbersAreAddedAndRemoved() throws Exception {
		SmsAuthActivity auth = tap(operation("103AB"), R.id.sms_opertion_one_auth);
		click(auth, R.id.sms_opertion_sz_szsqtv);
		type(auth, R.id.szsqedit1, "13900000002");
		click(auth, R.id.Sms_opertion_sz_szsq_send);
		// The number follows the password after a space; noadmin removes the same number.
		assertEquals("admin123456 13900000002", sent());
		click(auth, R.id.sms_opertion_sz_scsqtv);
		type(auth, R.id.scsqedit1, "13900000002");
		click(auth, R.id.Sms_opertion_sz_scsq_send);
		assertEquals("noadmin123456 13900000002", sent());
	}

	@Test
	public void listenModesAreSentAndTheCallRowDialsTheDevice() throws Exception {
		SmsMonitorActivity monitor = tap(operation("301"), R.id.sms_opertion_one_monitor);
		click(monitor, R.id.sms_opertion_sz_jtmstv);
		assertEquals("monitor123456", sent());
		click(monitor, R.id.sms_opertion_sz_thmstv);
		assertEquals("call123456", sent());
		click(monitor, R.id.sms_opertion_sz_hhmstv);
		assertEquals("speak123456", sent());
		click(monitor, R.id.sms_opertion_sz_dwmstv);
		assertEquals("tracker123456", sent());
		click(monitor, R.id.sms_opertion_sz_bddhtv);
		// The call row starts an ACTION_CALL intent to the device's number rather than sending an
		// SMS.
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + TEL, call.getDataString());
	}

	@Test
	public void dataLoggingAndUploadCommands() throws Exception {
		SmsOpertionActivity op = operation("103AB");
		SmsSaveActivity save = tap(op, R.id.sms_opertion_kz_savetv);
		click(save, R.id.sms_opertion_dw_dsdccctv);
		type(save, R.id.dsdcccedit1, "5");
		pick(save, R.id.dsdcccspinner, 1);
		type(save, R.id.dsdcccedit2, "20");
		click(save, R.id.Sms_opertion_dw_dsdccc_send);
		// Same layout as tracking: 5 becomes 005, position 1 gives m and 20 becomes 020, followed
		// by n and the password; the next form has no count and sends ***.
		assertEquals("save005m020n123456", sent());
		click(save, R.id.sms_opertion_dw_bxcscctv);
		type(save, R.id.bxcsccedit1, "1");
		pick(save, R.id.bxcsccspinner, 2);
		click(save, R.id.Sms_opertion_dw_bxcscc_send);
		assertEquals("save001h***n123456", sent());
		click(save, R.id.sms_opertion_dw_qxcctv);
		assertEquals("nosave123456", sent());
		click(save, R.id.sms_opertion_dw_qcccsjtv);
		assertEquals("clear123456", sent());

		SmsUploadActivity upload = tap(op, R.id.sms_opertion_kz_uploadtv);
		click(upload, R.id.sms_opertion_dw_zdrqscsjtv);
		type(upload, R.id.zdrqscsjedit1, "240501");
		click(upload, R.id.Sms_opertion_dw_zdrqscsj_send);
		// The upload value goes out exactly as typed.
		assertEquals("load123456 240501", sent());
		click(upload, R.id.sms_opertion_dw_qxsctv);
		assertEquals("noload123456", sent());
	}

	@Test
	public void alarmSwitchesAlarmSmsAndShockSensitivity() throws Exception {
		SmsAlarmActivity alarm = tap(operation("105"), R.id.sms_opertion_kz_alarmtv);
		click(alarm, R.id.sms_opertion_bf_ddbjcheck);
		// The low-battery box sends off here and stores "0" as Ischeckddbj in GpsState.
		assertEquals("lowbattery123456 off", sent());
		assertEquals("0", DataSupport.find(GpsState.class, car.getId()).getIscheckddbj());
		click(alarm, R.id.sms_opertion_cx_bjdxcstv);
		type(alarm, R.id.bjdxcsedit1, "5");
		click(alarm, R.id.Sms_opertion_cx_bjdxcs_send);
		// Here the padded count 005 follows the password with no space.
		assertEquals("xtime123456005", sent());
		click(alarm, R.id.sms_opertion_sz_tzsostv);
		// The SOS text carries no password.
		assertEquals("help me", sent());
		click(alarm, R.id.sms_opertion_bf_wdbjtv);
		type(alarm, R.id.wdbjedit1, "5");
		type(alarm, R.id.wdbjedit2, "40");
		click(alarm, R.id.Sms_opertion_bf_wdbj_send);
		// Both temperatures are padded to three digits and each gets a C: 5 and 40 become
		// 005C,040C.
		assertEquals("temperature123456 005C,040C", sent());

		click(alarm, R.id.sms_opertion_sz_zdcgqlmdtv);
		Dialog sensitivity = ShadowDialog.getLatestDialog();
		((Spinner) sensitivity.findViewById(R.id.zdcgqlmd_spinner)).setSelection(1);
		sensitivity.findViewById(R.id.zdcgq_dialog_okbtn).performClick();
		// Spinner position 1 is sent as sensitivity 2, and the first OpertionInfotwo row is named
		// sms_lmd.
		assertEquals("Sensitivity123456 2", sent());
		assertEquals(app().getString(R.string.sms_lmd), DataSupport.findFirst(OpertionInfotwo.class).getOpertionName());
	}

	@Test
	public void overspeedAlarmIsSetAndCancelled() throws Exception {
		SmsAlarmActivity alarm = tap(operation("105"), R.id.sms_opertion_kz_alarmtv);
		click(alarm, R.id.sms_opertion_bf_csbjtv);
		type(alarm, R.id.csbjedit1, "80");
		click(alarm, R.id.Sms_opertion_bf_csbj_send);
		// 80 is padded to 080; nospeed takes no value.
		assertEquals("speed123456 080", sent());
		click(alarm, R.id.sms_opertion_bf_qxcsbjtv);
		assertEquals("nospeed123456", sent());
	}

	@Test
	public void moveAlarmCircleIsStoredAndShownOnTheMap() throws Exception {
		SmsOpertionActivity op = operation("105");
		// The detail map is opened first so the alarm circle drawn on it can be checked.
		GoogleMap map = map(showOnMap(), R.id.gpsdetail_activity_map);
		SmsAlarmActivity alarm = tap(op, R.id.sms_opertion_kz_alarmtv);
		click(alarm, R.id.sms_opertion_bf_ywbjtv);
		type(alarm, R.id.ywbjedit1, "500");
		click(alarm, R.id.Sms_opertion_bf_ywbj_send);
		assertEquals("move123456 0500", sent());
		// The stored circle is the tracker's position at six decimals plus the padded radius:
		// 22.54321 becomes 22.543210 and 500 becomes 0500.
		assertEquals("22.543210,113.954321,0500", DataSupport.find(GpsState4.class, car.getId()).getMoveAlarmCircle());
		idle();
		// idle lets the detail screen draw first; the circle has radius 500 and is centred on the
		// tracker's latitude.
		assertEquals(500, map.getCircles().get(0).getRadius(), 0);
		assertEquals(22.54321, map.getCircles().get(0).getCenter().latitude, 1e-6);
		click(alarm, R.id.sms_opertion_bf_qxywbjtv);
		assertEquals("nomove123456", sent());
		idle();
		// nomove removes the circle from the detail map.
		assertTrue(map.getCircles().isEmpty());
	}

	@Test
	public void geoFenceNeedsAPositionThenIsDraggedSentAndShown() throws Exception {
		SmsOpertionActivity op = operation("105");
		SmsAlarmActivity alarm = tap(op, R.id.sms_opertion_kz_alarmtv);
		click(alarm, R.id.sms_opertion_bf_szdzzltv);
		// With no position known, tapping the fence row only shows no_position and starts nothing.
		assertEquals(app().getString(R.string.no_position), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());

		GoogleMap detail = map(showOnMap(), R.id.gpsdetail_activity_map);
		DzzlActivity fence = tap(alarm, R.id.sms_opertion_bf_szdzzltv);
		GoogleMap map = map(fence, R.id.gps_kz_dzzl_activity_map);
		// Marker index 4 is dragged to 22.5,114.0 through the listener's start and end calls, as a
		// user drag would report it.
		Marker rightBottom = map.getMarkers().get(4);
		map.getOnMarkerDragListener().onMarkerDragStart(rightBottom);
		rightBottom.setPosition(new LatLng(22.5, 114.0));
		map.getOnMarkerDragListener().onMarkerDragEnd(rightBottom);
		click(fence, R.id.base_activity_toprightBTN);
		// The undragged corner is the tracker's position moved by 0.1 degree: 22.54321 + 0.1 =
		// 22.64321 and 113.954321 - 0.1 = 113.854321. Corners are joined by ; in the SMS but by ,
		// when stored.
		assertEquals("stockade123456 22.64321,113.854321;22.5,114.0", sent());
		assertEquals("22.64321,113.854321,22.5,114.0", DataSupport.find(GpsState4.class, car.getId()).getStockadePoint());
		idle();
		// The two stored corners draw a four-point polygon on the detail map, which nostockade
		// removes.
		assertEquals(4, detail.getPolygons().get(0).getPoints().size());
		click(alarm, R.id.sms_opertion_bf_qxdzzltv);
		assertEquals("nostockade123456", sent());
		idle();
		assertTrue(detail.getPolygons().isEmpty());
	}

	@Test
	public void namedAreaIsSetRenamedWithADraggedRadiusAndDeleted() throws Exception {
		SmsOpertionActivity op = operation("105");
		showOnMap();
		SmsAlarmActivity alarm = tap(op, R.id.sms_opertion_kz_alarmtv);
		click(alarm, R.id.sms_opertion_bf_szqytv);
		type(alarm, R.id.szqyedit1, "home");
		// The range screen is confirmed without dragging, so the area is sent with the starting
		// centre and a 5200m radius.
		click(tap(alarm, R.id.szqyxzfw), R.id.base_activity_toprightBTN);
		assertEquals("area123456 22.54321,113.954321 home,5200m", sent());

		click(alarm, R.id.sms_opertion_bf_cmmqyfwtv);
		type(alarm, R.id.cmmqyfwedit1, "home");
		type(alarm, R.id.cmmqyfwedit2, "work");
		YwbjActivity rename = tap(alarm, R.id.cmmqyfwxzfw);
		GoogleMap map = map(rename, R.id.gps_kz_ywbj_activity_map);
		// Marker index 1 is moved 0.01 degree east and reported through onMarkerDrag; the expected
		// radius is the Location.distanceBetween result truncated to whole metres.
		Marker handle = map.getMarkers().get(1);
		handle.setPosition(new LatLng(22.54321, 113.964321));
		map.getOnMarkerDragListener().onMarkerDrag(handle);
		float[] metres = new float[1];
		Location.distanceBetween(22.54321, 113.954321, 22.54321, 113.964321, metres);
		click(rename, R.id.base_activity_toprightBTN);
		assertEquals("rename123456 home;work," + (int) metres[0] + "m", sent());
		// Setting and renaming the area leave two OpertionInfotwo rows.
		assertEquals(2, DataSupport.findAll(OpertionInfotwo.class).size());

		click(alarm, R.id.sms_opertion_bf_scqytv);
		type(alarm, R.id.scqyedit1, "work");
		click(alarm, R.id.Sms_opertion_bf_scqy_send);
		assertEquals("noarea123456 work", sent());
	}

	@Test
	public void sleepModesAndScheduledWakeUp() throws Exception {
		SmsSmodeActivity sleep = tap(operation("103AB"), R.id.sms_opertion_kz_smodetv);
		click(sleep, R.id.xmms_dialog_xmmscheck);
		assertEquals("sleep123456 on", sent());
		// Sleep on also stores "1" as Xmms in GpsState2.
		assertEquals("1", DataSupport.find(GpsState2.class, car.getId()).getXmms());
		click(sleep, R.id.xmms_dialog_sdzdxmmstv);
		assertEquals("sleep123456 deepshock", sent());
		click(sleep, R.id.sms_opertion_kz_dshxtv);
		type(sleep, R.id.dshxedit1, "30");
		pick(sleep, R.id.dshxspinner, 1);
		click(sleep, R.id.Sms_opertion_kz_dshx_send);
		// The schedule value is not padded: 30 with position 1 gives 30h.
		assertEquals("schedule123456 30h", sent());
		click(sleep, R.id.sms_opertion_kz_qxdshxtv);
		assertEquals("noschedule123456", sent());
	}

	@Test
	public void gprsProtocolApnServerAndConnectionType() throws Exception {
		SmsOpertionActivity op = operation("103AB");
		click(op, R.id.sms_opertion_dw_kqylztv);
		pick(op, R.id.kqylzspinner, 1);
		click(op, R.id.Sms_opertion_dw_kqylz_send);
		// Spinner position 1 is sent as protocol 18.
		assertEquals("protocol123456 18", sent());
		click(op, R.id.sms_opertion_kz_sgprscheck);
		assertEquals("Less gprs123456 on", sent());
		// Less-GPRS on stores "1" as Savegprs.
		assertEquals("1", DataSupport.find(GpsState2.class, car.getId()).getSavegprs());

		SmsGprssetActivity gprs = tap(op, R.id.sms_opertion_kz_gprssettv);
		click(gprs, R.id.sms_opertion_sz_setapntv);
		type(gprs, R.id.kaapnname_edit1, "internet");
		click(gprs, R.id.Sms_opertion_sz_setkaapn_send);
		assertEquals("apn123456 internet", sent());
		click(gprs, R.id.sms_opertion_sz_setapnnametv);
		type(gprs, R.id.setapnnameedit1, "user");
		type(gprs, R.id.setapnnameedit2, "pw");
		click(gprs, R.id.Sms_opertion_sz_setapnname_send);
		assertEquals("up123456 user pw", sent());
		click(gprs, R.id.sms_opertion_sz_setiptv);
		type(gprs, R.id.setipedit1, "203.0.113.5");
		type(gprs, R.id.setipedit2, "9000");
		click(gprs, R.id.Sms_opertion_sz_setip_send);
		// Server address and port follow the password, each after a space.
		assertEquals("adminip123456 203.0.113.5 9000", sent());
		click(gprs, R.id.sms_opertion_kz_mschcheck);
		assertEquals("gprs123456", sent());
		// The mode switch sends gprs with no value and stores "0" as Msqh.
		assertEquals("0", DataSupport.find(GpsState2.class, car.getId()).getMsqh());

		click(gprs, R.id.sms_opertion_sz_tcpudptv);
		// The TCP/UDP choice comes from a dialog; udpack sends gprs followed by ,0,1.
		ShadowDialog.getLatestDialog().findViewById(R.id.tcp_dialog_udpack).performClick();
		assertEquals("gprs123456,0,1", sent());
	}
}
