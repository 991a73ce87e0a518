/*
 * Drives the device control screen, GpsKzActivity, and the sub-screens it opens, end to end
 * against the test server. Each test runs the same path through control(): GPRS login, the
 * device's map, its info window, then the control button. From there a test either taps a button
 * on the control screen or opens a sub-screen through sub(), picks a value and submits. It then
 * checks the alert the reply raises and, through assertSent, the exact Control request the server
 * received. The map tests also read the detail screen kept in the detail field, to see the fence
 * or circle drawn or removed once the server confirms it.
 */
package com.pelbefen.kebang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.pelbefen.kebang.activity.kz.QqtxActivity;
import com.pelbefen.kebang.vo.ConsoleChildVO;

import host.WebStubs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The control screen and its sub-screens, opened from the device's info screen, through
 * TCPSocketService to the tracking-server stand-in and back.
 */
@RunWith(RobolectricTestRunner.class)
public class GpsKzTest extends GprsTest {
	/**
	 * The two devices the tests drive; the control screen shows different rows for each, as d11
	 * and d14 check.
	 */
	private static final String CAR = "359586015829802", WALKER = "359586015829804";
	/**
	 * Set by control() and kept open, so the fence and circle tests can watch its map change after
	 * a control reply.
	 */
	private GpsDetailActivity detail;

	/** GPRS login, the device on the map (as a tap in the list opens it), its info window, then the control button. */
	private GpsKzActivity control(String imei) throws Exception {
		// Logging in loads ConsoleActivity.mGpsList, which the loop below searches.
		open(loginGprs("admin", "123456"));
		// The started intent is taken and dropped; only the list having loaded matters here.
		waitFor(() -> nextStarted() != null); // the list has loaded and opened the map
		ConsoleChildVO vo = null;
		for (ConsoleChildVO v : ConsoleActivity.mGpsList) {
			// Keeps the last device whose IMEI matches; with no match vo stays null and the detail
			// screen opens without a device.
			vo = v.getIMEI().equals(imei) ? v : vo;
		}
		detail = open(new Intent(app(), GpsDetailActivity.class).putExtra("gpsvo", vo));
		GoogleMap map = map(detail, R.id.gpsdetail_activity_map);
		// The detail map shows one device, so marker 0 is that device; clicking its info window
		// starts GpsInfoActivity.
		map.getOnInfoWindowClickListener().onInfoWindowClick(map.getMarkers().get(0));
		GpsInfoActivity info = open(nextStarted());
		return sub(info, R.id.gpsinfo_activity_kzBtn);
	}

	/**
	 * Clicks the view, then opens whatever screen the click started; the caller's variable type
	 * decides T.
	 */
	private static <T extends Activity> T sub(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		return open(nextStarted());
	}

	private static GoogleMap map(Activity a, int id) {
		return ((MapFragment) a.getFragmentManager().findFragmentById(id)).getMap();
	}

	/** Clicks the view and returns the alert the reply brings. */
	private static String tap(Activity a, int id) throws Exception {
		// Returns the text of the alert the screen raises once the server's reply comes back.
		a.findViewById(id).performClick();
		return awaitAlert();
	}

	/** Picks a spinner item on a sub-screen and submits it; returns the alert. */
	private static String submit(Activity screen, int spinner, int position, int button) throws Exception {
		((Spinner) screen.findViewById(spinner)).setSelection(position);
		// setSelection fires no click, so the button tap is what sends the chosen value.
		return tap(screen, button);
	}

	private void assertSent(String imei, String command) {
		// Looks for the full request text anywhere in the server's log, so the order of sends is
		// not checked; e.g. CAR and "CancelTrack" must match
		// "Control|359586015829802|CancelTrack;".
		assertTrue(server.requests().contains("Control|" + imei + "|" + command + ";"));
	}

	private static String str(int id) {
		return app().getString(id);
	}

	@Test
	public void d1TimedUploadSendsTheChosenInterval() throws Exception {
		Activity screen = sub(control(CAR), R.id.gps_kz_activity_zdlxdw);
		assertEquals(str(R.string.gpskz_zdlxdw) + "  " + str(R.string.comm_ok), submit(screen,
				R.id.gps_kz_zdlxdw_activity_spinner, 6, R.id.gps_kz_zdlxdw_activity_submiyBTN));
		// Spinner position 6 must be sent as the "05m" interval.
		assertSent(CAR, "TrackerByTime|05m");
	}

	@Test
	public void d2DistanceUploadSendsTheChosenDistance() throws Exception {
		Activity screen = sub(control(CAR), R.id.gps_kz_activity_zjdw);
		assertEquals(str(R.string.gpskz_zjdw) + "  " + str(R.string.comm_ok), submit(screen,
				R.id.gps_kz_zjdw_activity_spinner, 2, R.id.gps_kz_zjdw_activity_submiyBTN));
		// Spinner position 2 must be sent as the four-digit "0200m" distance.
		assertSent(CAR, "TrackerByDistance|0200m");
	}

	@Test
	public void d3CancelTracking() throws Exception {
		// Cancel tracking has no sub-screen: one tap on the control screen sends the command.
		assertEquals(str(R.string.gpskz_qxdw_cg), tap(control(CAR), R.id.gps_kz_activity_qxdw));
		assertSent(CAR, "CancelTrack");
	}

	@Test
	public void d4OverspeedAlarmSendsTheChosenSpeed() throws Exception {
		Activity screen = sub(control(CAR), R.id.gps_kz_activity_csbj);
		assertEquals("over speed alarm setting success", submit(screen,
				R.id.gps_kz_csbj_activity_spinner, 6, R.id.gps_kz_csbj_activity_submiyBTN));
		// Spinner position 6 on this screen must be sent as 100.
		assertSent(CAR, "Speed|100");
	}

	@Test
	public void d5MoveCircleDraggedSentShownOnTheMapAndCancelled() throws Exception {
		GpsKzActivity kz = control(WALKER);
		Activity screen = sub(kz, R.id.gps_kz_activity_ywbj);
		GoogleMap map = map(screen, R.id.gps_kz_ywbj_activity_map);
		// Marker 1 is the one dragged to set the radius; marker 0 is left in place.
		Marker edge = map.getMarkers().get(1);
		// Moves the edge 0.03° of longitude west; at about 22.5° latitude that is roughly 3.1 km.
		edge.setPosition(new LatLng(edge.getPosition().latitude, edge.getPosition().longitude - 0.03));
		// A Robolectric map does not fire drag events by itself, so the listener is called by
		// hand, as a real drag would.
		map.getOnMarkerDragListener().onMarkerDrag(edge);
		String shown = ((TextView) screen.findViewById(R.id.gps_kz_ywbj_activity_radius)).getText().toString();
		// Keeps only the digits of the shown text, so a label such as "3085 m" gives 3085.
		int radius = Integer.parseInt(shown.replaceAll("\\D", ""));
		assertTrue(shown, radius > 1000 && radius < 5200);

		assertEquals("Moving alarm setting is successfully", tap(screen, R.id.base_activity_toprightBTN));
		// The centre goes out with six decimals, and the radius must be the same number the screen
		// showed.
		assertSent(WALKER, "Move|22.533500,114.021700," + radius);
		GoogleMap detailMap = map(detail, R.id.gpsdetail_activity_map);
		// The detail screen draws the circle only after the reply, so the test waits rather than
		// checking at once.
		waitFor(() -> detailMap.getCircles().size() == 1);
		// Circle radius is a double; a delta of 0 requires exact equality with the int shown.
		assertEquals(radius, detailMap.getCircles().get(0).getRadius(), 0);
		assertEquals(new LatLng(22.5335, 114.0217), detailMap.getCircles().get(0).getCenter());

		assertEquals("Canceled moving alarm successfully", tap(kz, R.id.gps_kz_activity_qxywbj));
		assertSent(WALKER, "CancelMove");
		waitFor(() -> detailMap.getCircles().isEmpty());
	}

	@Test
	public void d6FenceDraggedSentShownOnTheMapAndCancelled() throws Exception {
		GpsKzActivity kz = control(WALKER);
		Activity screen = sub(kz, R.id.gps_kz_activity_dzzl);
		GoogleMap map = map(screen, R.id.gps_kz_dzzl_activity_map);
		// Marker 1 is the fence's top-left corner; drag start and end are both called so the
		// screen updates the rectangle.
		Marker leftTop = map.getMarkers().get(1);
		map.getOnMarkerDragListener().onMarkerDragStart(leftTop);
		leftTop.setPosition(new LatLng(22.7335, 113.8217));
		map.getOnMarkerDragListener().onMarkerDragEnd(leftTop);

		assertEquals("Geo fence alarm setting success", tap(screen, R.id.base_activity_toprightBTN));
		// The asserted order is top latitude, right longitude, bottom latitude, left longitude:
		// the moved corner gives 22.7335 and 113.8217, the opposite corner keeps 114.1217 and
		// 22.4335.
		assertSent(WALKER, "Stockade|22.7335,114.1217,22.4335,113.8217");
		GoogleMap detailMap = map(detail, R.id.gpsdetail_activity_map);
		waitFor(() -> detailMap.getPolygons().size() == 1);
		// The polygon on the detail map must hold both the moved corner and the opposite one.
		assertTrue(detailMap.getPolygons().get(0).getPoints().contains(new LatLng(22.7335, 113.8217)));
		assertTrue(detailMap.getPolygons().get(0).getPoints().contains(new LatLng(22.4335, 114.1217)));

		assertEquals("geo fence had been clear", tap(kz, R.id.gps_kz_activity_qxdzzl));
		assertSent(WALKER, "CancelStockade");
		waitFor(() -> detailMap.getPolygons().isEmpty());
	}

	@Test
	public void d7CutAndRestoreFuel() throws Exception {
		GpsKzActivity kz = control(CAR);
		// The same button toggles: the first tap sends StopEngine, the second RestartEngine.
		assertEquals("stop engine successfully", tap(kz, R.id.gps_kz_activity_ydzz));
		assertSent(CAR, "StopEngine");
		assertEquals("resume engine successfully", tap(kz, R.id.gps_kz_activity_ydzz));
		assertSent(CAR, "RestartEngine");
		// The server must record the engine as running again after the restore.
		assertEquals("1", server.settings(CAR).get("Engine").getAsString());
	}

	@Test
	public void d8DisarmAndArm() throws Exception {
		GpsKzActivity kz = control(CAR);
		GoogleMap detailMap = map(detail, R.id.gpsdetail_activity_map);
		// The server already holds one fence and one circle for CAR, both drawn before disarming.
		assertEquals("1 fence, 1 circle", detailMap.getPolygons().size() + " fence, " + detailMap.getCircles().size() + " circle");
		assertEquals("disarm successfully", tap(kz, R.id.gps_kz_activity_bf));
		assertSent(CAR, "StopARM");
		// Disarming must remove both shapes from the detail map.
		waitFor(() -> detailMap.getPolygons().isEmpty() && detailMap.getCircles().isEmpty());
		assertEquals("arm successfully", tap(kz, R.id.gps_kz_activity_bf));
		assertSent(CAR, "StartARM");
		// After arming, the box must be checked again.
		assertTrue(((CheckBox) kz.findViewById(R.id.gps_kz_activity_bf)).isChecked());
	}

	@Test
	public void d8FailedDisarmTurnsTheBoxBackWithoutSendingAgain() throws Exception {
		GpsKzActivity kz = control(CAR);
		// The server answers only the next StopARM with a failure.
		server.failNextControl("StopARM");
		assertEquals(str(R.string.gpskz_bf_cf) + "  " + str(R.string.comm_fail), tap(kz, R.id.gps_kz_activity_bf));
		// The box must return to checked after the failed reply.
		assertTrue(((CheckBox) kz.findViewById(R.id.gps_kz_activity_bf)).isChecked());
		assertSent(CAR, "StopARM");
		// Setting the box back must not fire its listener, or a StartARM would go out.
		assertFalse(server.requests().contains("Control|" + CAR + "|StartARM;"));
		// Reopening the screen from its own intent must still show it armed.
		assertTrue(((CheckBox) open(kz.getIntent()).findViewById(R.id.gps_kz_activity_bf)).isChecked());
	}

	@Test
	public void d9SaveGprsOnAndOff() throws Exception {
		GpsKzActivity kz = control(CAR);
		// Another toggle: first tap turns the saving mode on, second turns it off.
		assertEquals("save the gprs mode setting is successfully", tap(kz, R.id.gps_kz_activity_sgprs));
		assertSent(CAR, "SaveGPRS");
		assertEquals("Turn-off Save GPRS mode.", tap(kz, R.id.gps_kz_activity_sgprs));
		assertSent(CAR, "CloseSaveGPRS");
	}

	@Test
	public void d10VibrationAlarmOffAndOn() throws Exception {
		GpsKzActivity kz = control(WALKER);
		// The vibration box starts checked for WALKER, so the first tap turns the alarm off.
		assertEquals("Close the vibration alarm success", tap(kz, R.id.gps_kz_activity_vibration_checkbox));
		assertSent(WALKER, "CancelVibration");
		assertEquals("Open the vibration alarm success", tap(kz, R.id.gps_kz_activity_vibration_checkbox));
		assertSent(WALKER, "Vibration");
	}

	@Test
	public void d10FailedVibrationChangeLeavesTheOtherBoxesWorking() throws Exception {
		GpsKzActivity kz = control(WALKER);
		server.failNextControl("CancelVibration");
		kz.findViewById(R.id.gps_kz_activity_vibration_checkbox).performClick();
		waitFor(() -> server.requests().contains("Control|" + WALKER + "|CancelVibration;"));
		// No alert is awaited here, so the test waits a fixed 1.5 s of wall time for the failure
		// reply to be handled.
		long end = System.currentTimeMillis() + 1500; // its Fail reply comes back meanwhile
		waitFor(() -> System.currentTimeMillis() > end);
		// Another box must still send its command and raise its alert after the failure.
		assertEquals("save the gprs mode setting is successfully", tap(kz, R.id.gps_kz_activity_sgprs));
		assertSent(WALKER, "SaveGPRS");
	}

	@Test
	public void d11RemoteStart() throws Exception {
		GpsKzActivity kz = control(CAR);
		// For CAR the stop-alarm row is hidden, while remote start is shown.
		assertEquals(View.GONE, kz.findViewById(R.id.gps_kz_activity_tzbjrel).getVisibility());
		assertEquals("Remote start engine successfully", tap(kz, R.id.gps_kz_activity_ycqd));
		assertSent(CAR, "RemoteStart");
	}

	@Test
	public void d12PhotoRequestThenThePictureArrivesAsAPush() throws Exception {
		assertEquals(str(R.string.gpskz_qqtx_cg), tap(control(CAR), R.id.gps_kz_activity_qqtx));
		assertSent(CAR, "RequestImage");
		// The picture comes later as a push that starts QqtxActivity with the picture's URL.
		Intent photo = awaitStarted();
		assertEquals(QqtxActivity.class.getName(), photo.getComponent().getClassName());
		assertEquals(WebStubs.PHOTO_URL, photo.getStringExtra("imgURL"));
	}

	@Test
	public void d13DeviceTimeZone() throws Exception {
		Activity screen = sub(control(CAR), R.id.gps_kz_activity_szsq);
		assertEquals(str(R.string.gpskz_szsq) + "  " + str(R.string.comm_ok), submit(screen,
				R.id.gps_kz_zjdw_activity_spinner, 40, R.id.gps_kz_zjdw_activity_submiyBTN));
		assertSent(CAR, "TerminalTime|+8");
	}

	@Test
	public void d14StopAlarm() throws Exception {
		GpsKzActivity kz = control(WALKER);
		// For WALKER the remote-start row is hidden, the reverse of d11.
		assertEquals(View.GONE, kz.findViewById(R.id.gps_kz_activity_ycqdrel).getVisibility());
		assertEquals("stop alarm ok", tap(kz, R.id.gps_kz_activity_tzbj));
		assertSent(WALKER, "StopAlarm");
	}

	@Test
	public void d15UploadStoredDataAndCancel() throws Exception {
		GpsKzActivity kz = control(CAR);
		// The upload button only reveals the input layout; nothing is sent yet.
		kz.findViewById(R.id.gps_kz_activity_scsj).performClick();
		assertEquals(View.VISIBLE, kz.findViewById(R.id.scsjlayout).getVisibility());
		((EditText) kz.findViewById(R.id.scsjedit1)).setText("20");
		assertEquals("upload data is successfully", tap(kz, R.id.scsj_send));
		// The number typed is sent unchanged after "UploadData|".
		assertSent(CAR, "UploadData|20");
		assertEquals("cancel upload the data successfully", tap(kz, R.id.gps_kz_activity_cancelscsj));
		assertSent(CAR, "CancelUpload");
	}
}
