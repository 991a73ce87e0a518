/*
 * Exercises GpsDetailActivity, the map screen, after a GPRS login. openDevice logs in, taps a row
 * of the console's all-devices group, builds the map screen from the intent that tap starts and
 * keeps its GoogleMap. Tests drive the map's marker and info-window listeners, the side list,
 * GpsInfoActivity and ObdInfo. They also push JSON packets through server.push and check that the
 * marker, online status, fence polygon, circle and alarm pop-ups follow them. openDevice sets the
 * console, controller and map fields once per test, and every helper reads them.
 */
package com.pelbefen.kebang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.activity.ConsoleActivity;
import com.pelbefen.kebang.activity.GpsDetailActivity;
import com.pelbefen.kebang.activity.GpsInfoActivity;
import com.pelbefen.kebang.activity.GpsKzActivity;
import com.pelbefen.kebang.activity.ObdInfo;
import com.pelbefen.kebang.activity.kz.QqtxActivity;
import com.pelbefen.kebang.custom.AlarmActivity;
import com.pelbefen.kebang.util.AlarmCodeUtil;
import com.pelbefen.kebang.util.Cache;
import com.pelbefen.kebang.vo.AlarmCodeVO;
import com.pelbefen.kebang.vo.ConsoleChildVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import host.WebStubs;

/**
 * The device map, its side list, the details and OBD data it opens, the server pushes it
 * follows and the alarm pop-ups.
 */
@RunWith(RobolectricTestRunner.class)
public class GprsMapTest extends GprsTest {

	/**
	 * Rows 0, 1 and 2 of the all-devices group show Car 1, Van 2 and Walker 3, with these IMEIs in
	 * that order.
	 */
	private static final String CAR = "359586015829802", VAN = "359586015829803", WALKER = "359586015829804";
	private ConsoleActivity console;
	/**
	 * Kept as a controller so newIntent can deliver a later intent to the same open map.
	 */
	private ActivityController<GpsDetailActivity> detail;
	private GoogleMap map;

	/** Logs in, waits for the list and taps the device in this row of the all-devices group. */
	private void openDevice(String user, String pwd, int row) throws Exception {
		WebStubs.start(0);
		// Cache.User is static and outlives each test, so its address is cleared before login.
		Cache.User.gprsAddress = null;
		console = open(loginGprs(user, pwd));
		// Consumes the map intent that login itself starts, so nextStarted below returns the one
		// the row tap starts.
		awaitStarted();
		row(console.findViewById(R.id.console_activity_exlistview), row).performClick();
		// setup() creates, starts and resumes the map screen with the tap's intent.
		detail = Robolectric.buildActivity(GpsDetailActivity.class, nextStarted()).setup();
		map = ((MapFragment) detail.get().getFragmentManager().findFragmentById(R.id.gpsdetail_activity_map)).getMap();
	}

	/** The name view of a device row in the all-devices group of a list. */
	private static View row(ExpandableListView list, int row) {
		// Group 0 is the all-devices group. The click target is the name view inside a newly built
		// row.
		return list.getExpandableListAdapter().getChildView(0, row, true, null, list).findViewById(R.id.console_activity_child_titleTV);
	}

	/** A device's row in the console list, as the list draws it now. */
	private View consoleRow(int row) {
		// The name view's parent is the row layout that holds the status and alarm icons.
		return (View) row(console.findViewById(R.id.console_activity_exlistview), row).getParent();
	}

	private int statusIcon(int row) {
		// The drawable resource the status icon's background was made from, such as
		// base_icon_status_off or base_icon_status_on.
		return shadowOf(consoleRow(row).findViewById(R.id.console_activity_child_statusImgV).getBackground()).getCreatedFromResId();
	}

	private boolean markerAt(double lat, double lng) {
		// True only when exactly one marker exists, so a moved device must replace its marker, not
		// add a second one.
		return map.getMarkers().size() == 1 && map.getMarkers().get(0).getPosition().equals(new LatLng(lat, lng));
	}

	/** A position or alarm packet of the car, as the server pushes it. */
	private static String packet(String code, String lat, String lng) {
		// Only the alarm code and position vary. Image points at WebStubs.PHOTO_URL, which a VR
		// packet opens.
		return "{\"IMEI\":\"" + CAR + "\",\"AlarmCode\":\"" + code + "\",\"Lat\":\"" + lat + "\",\"Lng\":\"" + lng + "\",\"Speed\":\"88\","
				+ "\"Direction\":\"90\",\"Altitude\":\"12\",\"DateTime\":\"2024-05-01 10:05:00\",\"AccStatus\":\"1\",\"DoorStatus\":\"0\","
				+ "\"LBS\":\"0\",\"Oil\":\"50\",\"Temperature\":\"25\",\"Image\":\"" + WebStubs.PHOTO_URL + "\"}";
	}

	@Test
	public void tappedDeviceShowsItsMarkerAndGeocodedAddress() throws Exception {
		openDevice("admin", "123456", 0);
		assertTrue(markerAt(22.543096, 114.057865));
		assertEquals("Car 1", detail.get().topTitleTV.getText().toString());
		Marker marker = map.getMarkers().get(0);
		assertNotNull(marker.getIcon().getBitmap());
		// The marker listener is invoked directly, as a tap would invoke it.
		map.getOnMarkerClickListener().onMarkerClick(marker);
		TextView address = marker.getInfoWindow().findViewById(R.id.gpsdetail_activity_info_windows_address);
		// The address arrives after the tap. 22.543096, 114.057865 rounded to four places gives
		// 22.5431, 114.0579.
		waitFor(() -> address.getText().toString().contains("Near 22.5431, 114.0579"));
		assertTrue(Screens.texts(marker.getInfoWindow()).toString().contains("Car 1, " + app().getString(R.string.gpsdetail_info_imei) + CAR));
	}

	@Test
	public void deviceTappedInTheSideListIsAskedForAndShown() throws Exception {
		openDevice("admin", "123456", 0);
		// The top-left button shows the side list box.
		detail.get().topLeftBtn.performClick();
		assertEquals(View.VISIBLE, detail.get().findViewById(R.id.gpsdetail_activity_gpsbox).getVisibility());
		row(detail.get().findViewById(R.id.gpsdetail_activity_exlistview), 1).performClick();
		// The side-list tap starts an intent for the map itself, and newIntent delivers it to the
		// open screen.
		detail.newIntent(nextStarted());
		// Showing Van 2 sends Control|IMEI|Tracker for it.
		waitFor(() -> server.requests().contains("Control|" + VAN + "|Tracker;"));
		assertTrue(markerAt(22.553120, 114.102340));
		assertEquals(new LatLng(22.553120, 114.102340), map.getCameraPosition().target);
		assertEquals("Van 2", detail.get().topTitleTV.getText().toString());
		// Picking a device hides the side list again.
		assertEquals(View.GONE, detail.get().findViewById(R.id.gpsdetail_activity_gpsbox).getVisibility());
	}

	/** Taps the info window of the device's marker and opens the details screen it starts. */
	private GpsInfoActivity details() throws Exception {
		map.getOnInfoWindowClickListener().onInfoWindowClick(map.getMarkers().get(0));
		return open(nextStarted());
	}

	@Test
	public void detailsShowTheDeviceAndTheSubAccountsControlRightFromTheServer() throws Exception {
		// For driver1, row 1 is Van 2, on which this sub-account lacks the control right.
		openDevice("driver1", "111111", 1);
		GpsInfoActivity info = details();
		String text = ((TextView) info.findViewById(R.id.gpsinfo_activity_infoTV)).getText().toString();
		// The info text is tab-separated [Label] and value lines. 42 is Van 2's reported speed.
		assertTrue(text, text.startsWith("[Name]:\tVan 2\n[IMEI]:\t" + VAN + "\n[Location]:\t22.553120,114.102340\n[Speed]:\t42\n"));
		// The right is asked for after the details open, so the test waits for that request before
		// tapping control.
		waitFor(() -> server.requests().contains("SubAccountPermission|driver1|" + VAN + "|driver1|111111;"));
		info.findViewById(R.id.gpsinfo_activity_kzBtn).performClick();
		assertEquals(app().getString(R.string.gpskz_zhz_no_permission), nextAlert());
	}

	@Test
	public void aSubAccountWithTheControlRightOpensTheControlScreen() throws Exception {
		openDevice("driver1", "111111", 0);
		GpsInfoActivity info = details();
		// Waits for the details screen's isControl field to turn true, which for driver1 on Car 1
		// the server grants.
		waitFor(() -> (Boolean) ReflectionHelpers.getField(info, "isControl"));
		info.findViewById(R.id.gpsinfo_activity_kzBtn).performClick();
		assertEquals(GpsKzActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void pushedObdDataIsListedFromTheDetails() throws Exception {
		openDevice("admin", "123456", 1);
		server.push("{\"IMEI\":\"" + VAN + "\",\"AlarmCode\":\"OBD\",\"DateTime\":\"2024-05-01 10:10:00\",\"OBDAccumulativeMileage\":\"12345\","
				+ "\"OBDInstantFuel\":\"8.1\",\"OBDAverageFuel\":\"7.9\",\"OBDDrivingTime\":\"35\",\"OBDCarSpeed\":\"42\",\"OBDPowerLoad\":\"30\","
				+ "\"OBDWaterTemperature\":\"88\",\"OBDThrottlePercentage\":\"12\",\"OBDEngineSpeed\":\"2100\",\"OBDBatteryVoltage\":\"12.6\","
				+ "\"OBDDiagnosticTroubleCode1\":\"P0300\",\"OBDDiagnosticTroubleCode2\":\"\",\"OBDDiagnosticTroubleCode3\":\"\",\"OBDDiagnosticTroubleCode4\":\"\"}");
		// The pushed packet is rebroadcast with action OBD. Waiting for it and idling lets it be
		// handled before the details and OBD screens read it.
		waitFor(() -> shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> "OBD".equals(i.getAction())));
		idle();
		GpsInfoActivity info = details();
		info.findViewById(R.id.gpsinfo_activity_obd_button).performClick();
		ObdInfo obd = open(nextStarted());
		String text = ((TextView) obd.findViewById(R.id.obd_infoTV)).getText().toString();
		// Lines follow the packet's field order as [Key]:\tvalue, headed by the device name.
		assertTrue(text, text.startsWith("[Name]:\tVan 2\n[DateTime]:\t2024-05-01 10:10:00\n[OBDAccumulativeMileage]:\t12345\n"));
		assertTrue(text, text.contains("[OBDEngineSpeed]:\t2100\n[OBDBatteryVoltage]:\t12.6\n[OBDDiagnosticTroubleCode1]:\tP0300\n"));
	}

	@Test
	public void serverPushesMoveTheMarkerMarkOnlineAndRedrawFenceAndCircle() throws Exception {
		openDevice("admin", "123456", 0);
		// Car 1 opens with one fence polygon and one circle drawn.
		assertEquals(1, map.getPolygons().size());
		assertEquals(1, map.getCircles().size());
		server.push(packet("TRACKER", "22.6", "114.1"));
		waitFor(() -> markerAt(22.6, 114.1));

		assertEquals(R.drawable.base_icon_status_off, statusIcon(2));
		// An Online push names a device by IMEI. Row 2, Walker 3, switches from the off icon to
		// the on icon.
		server.push("{\"Online\":\"" + WALKER + "\"}");
		waitFor(() -> statusIcon(2) == R.drawable.base_icon_status_on);

		// StopAlarm clears both shapes from the map.
		server.push("{\"StopAlarm\":\"OK\",\"IMEI\":\"" + CAR + "\"}");
		waitFor(() -> map.getPolygons().isEmpty() && map.getCircles().isEmpty());
		// Value holds the corners 22.7,114.0 and 22.5,114.2. The first polygon point checked
		// below, 22.7,114.2, takes the first latitude and the second longitude.
		server.push("{\"Stockade\":\"OK\",\"IMEI\":\"" + CAR + "\",\"Value\":\"22.7,114.0,22.5,114.2\"}");
		// Value is centre latitude, centre longitude and radius: 22.6, 114.1 and 800 metres.
		server.push("{\"Move\":\"OK\",\"IMEI\":\"" + CAR + "\",\"Value\":\"22.6,114.1,800\"}");
		waitFor(() -> map.getPolygons().size() == 1 && map.getCircles().size() == 1);
		assertEquals(new LatLng(22.7, 114.2), map.getPolygons().get(0).getPoints().get(0));
		assertEquals(new LatLng(22.6, 114.1), map.getCircles().get(0).getCenter());
		assertEquals(800, map.getCircles().get(0).getRadius(), 0);
	}

	@Test
	public void alarmPushOpensThePopUpAndVrAlarmThePhoto() throws Exception {
		// Every media source gets an empty MediaInfo so the alarm sound can play under
		// Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		openDevice("admin", "123456", 0);
		server.push(packet("SPEED ALARM", "22.55", "114.06"));
		Intent pop = awaitStarted();
		assertEquals(AlarmActivity.class.getName(), pop.getComponent().getClassName());
		// The same pop-up intent is opened twice, once for each button.
		AlarmActivity ignore = open(pop);
		MediaPlayer sound = ReflectionHelpers.getField(ignore, "mMediaPlayer");
		assertTrue(sound.isPlaying());
		// This button finishes the pop-up and starts the map with the alarm code and the packet's
		// device position as extras.
		ignore.findViewById(R.id.alarm_dialog_hulue).performClick();
		Intent mapped = nextStarted();
		assertEquals(GpsDetailActivity.class.getName(), mapped.getComponent().getClassName());
		assertEquals("SPEED ALARM", ((AlarmCodeVO) mapped.getSerializableExtra("alarmCodeVO")).getAlarmCode());
		assertEquals("22.55", ((ConsoleChildVO) mapped.getSerializableExtra("gpsvo")).getLat());
		assertTrue(ignore.isFinishing());

		AlarmActivity handle = open(pop);
		// The other button records the alarm in AlarmCodeUtil.alarmIsHuLue and shows the alarm
		// icon on Car 1's console row.
		handle.findViewById(R.id.alarm_dialog_chuli).performClick();
		assertEquals(CAR, AlarmCodeUtil.alarmIsHuLue.get(0).getImei());
		assertEquals(View.VISIBLE, consoleRow(0).findViewById(R.id.console_activity_child_alarmImgV).getVisibility());
		assertTrue(handle.isFinishing());

		// A VR packet starts QqtxActivity with the packet's Image URL as imgURL.
		server.push(packet("VR", "22.55", "114.06"));
		Intent photo = awaitStarted();
		assertEquals(WebStubs.PHOTO_URL, photo.getStringExtra("imgURL"));
		QqtxActivity qqtx = open(photo);
		ImageView img = qqtx.findViewById(R.id.gps_kz_qqtx_activity_img);
		waitFor(() -> img.getDrawable() instanceof BitmapDrawable);
		// 16 is the width of the picture served at PHOTO_URL, proving the downloaded bitmap is
		// shown.
		assertEquals(16, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
	}
}
