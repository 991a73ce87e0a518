/*
 * Drives the statistics screens reached from a device's info screen: track replay, alarm history,
 * the fuel, mileage and working-hours charts, and manual positioning. openReport() logs in, opens
 * the info screen for one device, presses the statistics button and then the chosen entry,
 * returning the report screen. query() fills that screen's date and time pickers, submits, and
 * returns the single request the server logged. The tests then follow the started screens and
 * check maps, lists or charts. The chart tests also read the static date and reading list each
 * report screen leaves for its chart screen.
 */
package com.pelbefen.kebang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.activity.ConsoleActivity;
import com.pelbefen.kebang.activity.GpsDetailActivity;
import com.pelbefen.kebang.activity.GpsInfoActivity;
import com.pelbefen.kebang.activity.tj.BaseChartActivity;
import com.pelbefen.kebang.activity.tj.GzsjtjActivity;
import com.pelbefen.kebang.activity.tj.GzsjtjChartActivity;
import com.pelbefen.kebang.activity.tj.LctjActivity;
import com.pelbefen.kebang.activity.tj.LctjChartActivity;
import com.pelbefen.kebang.activity.tj.LsjlGpsInfoActivity;
import com.pelbefen.kebang.activity.tj.YltjActivity;
import com.pelbefen.kebang.activity.tj.YltjChartActivity;
import com.pelbefen.kebang.custom.AlertActivity;
import com.pelbefen.kebang.custom.BarChartView;
import com.pelbefen.kebang.vo.ConsoleChildVO;
import com.pelbefen.kebang.vo.Oil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import host.WebStubs;

/**
 * The statistics screens that GpsTjActivity opens for a device of the tracking stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GpsTjTest extends GprsTest {
	/**
	 * The only device these tests query; every expected request string contains it.
	 */
	private static final String IMEI = "359586015829802";

	/** Logs in, lets the console load the devices, opens the device's info screen as its map does, then Reports and entry. */
	private Activity openReport(int entry) throws Exception {
		open(loginGprs("admin", "123456"));
		// The console opens the detail screen once the device list arrives, so this also waits for
		// the list.
		assertEquals(GpsDetailActivity.class.getName(), awaitStarted().getComponent().getClassName()); // opened once the list came
		// findFirst().get() throws if the device is missing from the loaded list.
		ConsoleChildVO vo = ConsoleActivity.mGpsList.stream().filter(d -> d.getIMEI().equals(IMEI)).findFirst().get();
		// The info screen is opened straight from the device, with the same "gpsvo" extra the map
		// would pass; its statistics button starts the report menu.
		open(new Intent(app(), GpsInfoActivity.class).putExtra("gpsvo", vo)).findViewById(R.id.gpsinfo_activity_tjBtn).performClick();
		// Opens the report menu, then clicks the chosen entry, which starts the report screen
		// returned below.
		open(nextStarted()).findViewById(entry).performClick();
		return open(nextStarted());
	}

	/** Picks day and hours through the screen's own pickers, submits, and returns the request sent. */
	private String query(Activity screen, String day, String from, String to) throws Exception {
		screen.findViewById(R.id.gps_tj_gjhf_activity_dateTV).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The day is given as "yyyy-MM-dd"; e.g. "2024-05-01" splits into 2024, 05, 01.
		String[] ymd = day.split("-");
		// DatePicker months start at 0, so May, "05", goes in as 4.
		date.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
		// Pressing the positive button is what copies the picked date into the screen.
		date.onClick(date, DialogInterface.BUTTON_POSITIVE);
		String[] times = {from, to};
		int[] views = {R.id.gps_tj_gjhf_activity_timeFromTV, R.id.gps_tj_gjhf_activity_timeToTV};
		for (int i = 0; i < 2; i++) {
			screen.findViewById(views[i]).performClick();
			TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
			// Times are "HH:mm"; "08:05" gives hour 8 from its first two characters and minute 5
			// from index 3 on.
			time.updateTime(Integer.parseInt(times[i].substring(0, 2)), Integer.parseInt(times[i].substring(3)));
			time.onClick(time, DialogInterface.BUTTON_POSITIVE);
		}
		// Clearing the log first makes get(0) below the request this submit sent.
		server.requests().clear();
		screen.findViewById(R.id.gps_tj_gjhf_activity_submitBTN).performClick();
		// The request goes out on another thread, so the test waits until one is logged.
		waitFor(() -> !server.requests().isEmpty());
		return server.requests().get(0);
	}

	/** Waits for the next screen the app starts. */
	private static GoogleMap map(Activity screen, int id) {
		return ((MapFragment) screen.getFragmentManager().findFragmentById(id)).getMap();
	}

	@Test
	public void trackReplayDrawsTheChosenHoursAndMovesTheMarkerAlongThem() throws Exception {
		Activity gjhf = openReport(R.id.gps_tj_activity_gjhfTV);
		// The request carries the hours with ":00" seconds added.
		assertEquals("Report|Replay|" + IMEI + "|2024-05-01|08:00:00|08:05:00;", query(gjhf, "2024-05-01", "08:00", "08:05"));
		GoogleMap map = map(open(awaitStarted()), R.id.gps_tj_gjhf_map_activity_map);
		// one point every 2 s: each step draws the line up to that point and moves the one marker to its end
		waitFor(() -> map.getPolylines().size() == 2);
		List<LatLng> line = map.getPolylines().get(1).getPoints();
		assertEquals(Arrays.asList(new LatLng(22.5401, 114.0502), new LatLng(22.5415, 114.0529)), line);
		assertEquals(line.subList(0, 1), map.getPolylines().get(0).getPoints());
		assertEquals(Color.RED, map.getPolylines().get(1).getColor());
		// One marker is moved along the track instead of one being added per point.
		assertEquals(1, map.getMarkers().size());
		assertEquals(line.get(1), map.getMarkers().get(0).getPosition());
	}

	@Test
	public void trackReplayStopsDrawingOnceTheScreenIsLeft() throws Exception {
		query(openReport(R.id.gps_tj_activity_gjhfTV), "2024-05-01", "08:00", "08:15");
		Activity replay = open(awaitStarted());
		GoogleMap map = map(replay, R.id.gps_tj_gjhf_map_activity_map);
		waitFor(() -> map.getPolylines().size() == 1);
		// Leaving the replay screen must stop its drawing timer.
		replay.onBackPressed();
		// Waits a fixed 5 s of wall time; any further point would add a line in that time.
		long end = System.currentTimeMillis() + 5000; // the next two points were due within this
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(1, map.getPolylines().size());
	}

	@Test
	public void historyListsAlarmsAndOpensEachOnTheMapWithItsAddressAndDetails() throws Exception {
		// The history screen needs the geocoder for its address.
		WebStubs.start(0);
		Activity lsjl = openReport(R.id.gps_tj_activity_lsjlTV);
		// History requests add two more fields: an empty one and the user name.
		assertEquals("Report|History|" + IMEI + "|2024-05-01|08:00:00|09:00:00||admin;", query(lsjl, "2024-05-01", "08:00", "09:00"));
		ListView list = (ListView) open(awaitStarted()).findViewById(R.id.gps_tj_lsjl_list_activity_listview);
		// Lays out the list rows under Robolectric so getChildAt returns them.
		shadowOf(list).populateItems();
		// Each row shows the IMEI, the alarm kind, its date and its time, read in layout order.
		assertEquals(Arrays.asList(IMEI, "Overspeed alarm", "2024-05-01", "08:05:00"), Screens.texts(list.getChildAt(0)));
		assertEquals(Arrays.asList(IMEI, "Area In（Home）", "2024-05-01", "08:15:00"), Screens.texts(list.getChildAt(1)));

		// Tapping the row's box opens the alarm on a map at its recorded position.
		list.getChildAt(0).findViewById(R.id.gps_tj_lsjl_list_activity_item_boxTL).performClick();
		GoogleMap map = map(open(awaitStarted()), R.id.gpsdetail_activity_map);
		waitFor(() -> map.getMarkers().size() == 1);
		Marker marker = map.getMarkers().get(0);
		assertEquals(new LatLng(22.5415, 114.0529), marker.getPosition());
		marker.showInfoWindow();
		// The address is the geocoder's reply for the alarm position, after the screen's address
		// label.
		String address = app().getString(R.string.gpsdetail_info_address) + "Near 22.5415, 114.0529";
		assertTrue(Screens.texts(marker.getInfoWindow()).contains(address));

		map.getOnInfoWindowClickListener().onInfoWindowClick(marker);
		Intent info = awaitStarted();
		assertEquals(LsjlGpsInfoActivity.class.getName(), info.getComponent().getClassName());
		String details = ((TextView) open(info).findViewById(R.id.gpsinfo_activity_infoTV)).getText().toString();
		// The details must include the alarm's speed and the same geocoded address.
		assertTrue(details, details.contains("[Speed]:\t\t85\n") && details.contains("[Address]:\t\tNear 22.5415, 114.0529"));
	}

	/** Queries 08:00-09:00 of the stand-in's day on a report screen; its chart screen puts a bar chart in R.id.barchart. */
	private void chart(int entry, String kind, Class<?> chart) throws Exception {
		// Every chart report asks for 08:00 to 09:00 of the same day; only the kind field differs.
		assertEquals("Report|" + kind + "|" + IMEI + "|2024-05-01|08:00:00|09:00:00;", query(openReport(entry), "2024-05-01", "08:00", "09:00"));
		Intent next = awaitStarted();
		assertEquals(chart.getName(), next.getComponent().getClassName());
		BaseChartActivity screen = open(next);
		// The chart screen adds the bar chart as the first child of R.id.barchart.
		assertTrue(((ViewGroup) screen.findViewById(R.id.barchart)).getChildAt(0) instanceof BarChartView);
	}

	/** What the report screen handed its chart screen: the date, then hour=value per reading. */
	private static String readings(String date, List<Oil> list) {
		StringBuilder out = new StringBuilder(date);
		for (Oil oil : list) {
			// e.g. date "2024-05-01" with two readings gives "2024-05-01 08:00=55 09:00=53".
			out.append(' ').append(oil.getHour()).append('=').append(oil.getPercentage());
		}
		return out.toString();
	}

	@Test
	public void fuelReportChartsOneBarPerHour() throws Exception {
		chart(R.id.gps_tj_activity_yltjTV, "Oil", YltjChartActivity.class);
		// One reading per hour: 08:00 and 09:00 for the queried hours.
		assertEquals("2024-05-01 08:00=55 09:00=53", readings(YltjActivity.mDateStr, YltjActivity.mOilList));
	}

	@Test
	public void mileageReportChartsOneBarPerHour() throws Exception {
		chart(R.id.gps_tj_activity_lctjTV, "Distance", LctjChartActivity.class);
		// The mileage screen keeps its readings in an Oil list too; the percentage field holds the
		// distance.
		assertEquals("2024-05-01 08:00=4.2 09:00=12.5", readings(LctjActivity.mDateStr, LctjActivity.mOilList));
	}

	@Test
	public void workingHoursReportChartsOneBarPerHour() throws Exception {
		chart(R.id.gps_tj_activity_gzsjtjTV, "WorkingHours", GzsjtjChartActivity.class);
		// The working-hours screen also hands over Oil readings; here the field holds the working
		// minutes.
		assertEquals("2024-05-01 08:00=60 09:00=45", readings(GzsjtjActivity.mDateStr, GzsjtjActivity.mOilList));
	}

	@Test
	public void aDayWithoutMileageShowsTheNoRecordsAlert() throws Exception {
		// The server has no mileage for this day, so an alert screen starts instead of the chart.
		query(openReport(R.id.gps_tj_activity_lctjTV), "2024-05-02", "08:00", "09:00");
		Intent alert = awaitStarted();
		assertEquals(AlertActivity.class.getName(), alert.getComponent().getClassName());
		assertEquals(app().getString(R.string.gpstj_lctj_zwlctj), alert.getStringExtra("alertMsg"));
	}

	@Test
	public void longPressOnTheMapPlacesThenMovesTheManualPoint() throws Exception {
		GoogleMap map = map(openReport(R.id.gps_tj_activity_sgdwTV), R.id.gps_tj_sddw_activity_map);
		// A second long press must move the one manual marker, not add another.
		map.getOnMapLongClickListener().onMapLongClick(new LatLng(22.55, 114.06));
		map.getOnMapLongClickListener().onMapLongClick(new LatLng(22.56, 114.07));
		assertEquals(1, map.getMarkers().size());
		assertEquals(new LatLng(22.56, 114.07), map.getMarkers().get(0).getPosition());
	}
}
