/*
 * Checks how the SMS console reacts to texts arriving from a verified tracker. A command reply
 * must show as an alert, and a position reply after tapping the device row must start
 * SmsDetailActivity for that device. Alarm texts must start SmsAlarmActivity, whose two buttons
 * either mark the device row or open the map. Each test calls loginWithVerifiedCar first, since it
 * fills the car, console and tracker fields that every later step reads.
 */
package com.pelbefen.kebang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.activity.SmsConsoleActivity;
import com.pelbefen.kebang.activity.SmsDetailActivity;
import com.pelbefen.kebang.custom.SmsAlarmActivity;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.util.AlarmCodeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import host.TrackerDevice;

/**
 * SmsService and SmsObserver watch the inbox; replies of a verified device show as alerts,
 * alarm texts open custom.SmsAlarmActivity (the SMS side of the alarm screen), position texts open the map.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsInboxTest extends SmsTest {

	/**
	 * Set by loginWithVerifiedCar; null until it runs.
	 */
	private GpsInfo car;
	private TrackerDevice tracker;
	private SmsConsoleActivity console;

	private void loginWithVerifiedCar() throws Exception {
		car = device("Car", "102", "13800000001", "8888");
		// A verify time of now makes the device count as verified before the console opens.
		car.setLastVerifyTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		car.save();
		console = loginSms();
		// the phone files the tracker's texts under its number with the country code
		tracker = new TrackerDevice(store, "+8613800000001", "8888", 22.54321, 113.954321);
	}

	private View carRow() {
		ExpandableListView lv = console.findViewById(R.id.console_activity_exlistview);
		// Builds child 0 of group 0 again on each call, with no view to reuse, so the row shows
		// the adapter's state at that moment, such as the alarm icon.
		return lv.getExpandableListAdapter().getChildView(0, 0, false, null, lv);
	}

	@Test
	public void commandReplyShowsAsAlertAndPositionReplyOpensTheMap() throws Exception {
		loginWithVerifiedCar();
		store.receive("+8613800000001", "begin ok");
		// Name, phone and message each follow a bracketed label and tabs, one per line.
		assertEquals("[ Name ]:\t\t\tCar\n[ Phone ]:\t\t\t13800000001\n[message]:\t\tbegin ok\n", nextAlert());

		carRow().findViewById(R.id.console_activity_child_titleTV).performClick();
		// Tapping the row starts SmsDetailActivity once before any reply; the tracker's answer
		// then starts it a second time with the device id.
		assertEquals(SmsDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(tracker.answer());
		Intent map = nextStarted();
		assertEquals(SmsDetailActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(car.getId(), map.getLongExtra("gpsInfo", -1));
	}

	@Test
	public void alarmTextOpensTheAlarmScreenWhoseButtonsMarkOrShowIt() throws Exception {
		// Gives every media source empty info so Robolectric's ShadowMediaPlayer accepts the alarm
		// sound.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		// Static state survives between tests, so the ignore list and the alarm flag are reset
		// first.
		AlarmCodeUtil.smsAlarmIsHuLue.clear();
		BaseActivity.ableAlarm = true;
		loginWithVerifiedCar();

		tracker.sendAlarm("help me!");
		Intent alarm = nextStarted();
		assertEquals(SmsAlarmActivity.class.getName(), alarm.getComponent().getClassName());
		assertEquals("SOS", alarm.getStringExtra("alarm_code"));
		SmsAlarmActivity shown = open(alarm);
		// Opening the alarm screen turns ableAlarm off; tapping alarm_dialog_chuli finishes the
		// screen and turns it back on.
		assertFalse(BaseActivity.ableAlarm);
		shown.findViewById(R.id.alarm_dialog_chuli).performClick();
		assertTrue(shown.isFinishing() && BaseActivity.ableAlarm);
		assertEquals(View.VISIBLE, carRow().findViewById(R.id.console_activity_child_alarmImgV).getVisibility());

		tracker.sendAlarm("low battery!");
		shown = open(nextStarted());
		shown.findViewById(R.id.alarm_dialog_hulue).performClick();
		Intent map = nextStarted();
		assertEquals(SmsDetailActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(car.getId(), map.getLongExtra("gpsInfo", -1));
		assertEquals("Low battery alarm", map.getStringExtra("alarm_code"));
	}
}
