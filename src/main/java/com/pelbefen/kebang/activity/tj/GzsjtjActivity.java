/*
 * Screen that collects a date and a from/to time window for one device and asks the server for its
 * working-hours statistics. initView binds the views and reads the device record from the
 * launching intent, initDate fills in today's date and a default window, and initEvents wires a
 * single click listener that either opens a picker dialog or sends the request. Picker callbacks
 * rewrite the text views, and the submit step reads those texts back, so the views hold the
 * request values. The reply arrives in iSocketResponse, which stores a non-empty list in a static
 * field before opening the chart screen, or shows a no-data alert.
 */
package com.pelbefen.kebang.activity.tj;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.parser.GpsTjParser;
import com.pelbefen.kebang.requset.GpsTjRequest;
import com.pelbefen.kebang.util.CheckMethodUtil;
import com.pelbefen.kebang.vo.ConsoleChildVO;
import com.pelbefen.kebang.vo.Oil;

import java.util.ArrayList;
import java.util.Calendar;

public class GzsjtjActivity extends BaseActivity {
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog, so they must stay distinct.
	 */
	private static final int DATA_PICKER_ID = 1;
	private static final int TIME_FROM_PICKER_ID = 2;
	private static final int TIME_TO_PICKER_ID = 3;
	/**
	 * Device record from the "gpsvo" intent extra; its IMEI goes into every request, so submitting
	 * without that extra fails on null.
	 */
	private ConsoleChildVO vo;
	private TextView dateTV, timeFromTV, timeToTV;
	private Button submitBTNB;
	public static ArrayList<Oil> mOilList;
	private Calendar mCalendar;
	/**
	 * Current date and time captured once in initDate to seed each picker; _month keeps Calendar's
	 * zero-based month.
	 */
	private int _year;
	private int _month;
	private int _day;
	private int _hour;
	private int _minute;
	/**
	 * Static so other screens can read it; it is always zero-padded (for example 2024-03-05).
	 */
	public static String mDateStr;

	@Override
	public void initView() {
		vo = (ConsoleChildVO) getIntent().getSerializableExtra("gpsvo");
		setLoadView(R.layout.gps_tj_gjhf_activity, R.string.gpstj_gzsjtj);
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.GONE);
		// initDate and initEvents use these views, so this lookup has to run before them.
		dateTV = (TextView) findViewById(R.id.gps_tj_gjhf_activity_dateTV);
		timeFromTV = (TextView) findViewById(R.id.gps_tj_gjhf_activity_timeFromTV);
		timeToTV = (TextView) findViewById(R.id.gps_tj_gjhf_activity_timeToTV);
		submitBTNB = (Button) findViewById(R.id.gps_tj_gjhf_activity_submitBTN);
	}

	@Override
	public void initDate() {
		mCalendar = Calendar.getInstance();
		_year = mCalendar.get(Calendar.YEAR);
		_month = mCalendar.get(Calendar.MONTH);
		_day = mCalendar.get(Calendar.DAY_OF_MONTH);
		_hour = mCalendar.get(Calendar.HOUR_OF_DAY);
		_minute = mCalendar.get(Calendar.MINUTE);
		// Calendar months are zero-based, so one is added, and one-digit values get a leading
		// zero: month index 2 and day 5 become "-03-05".
		mDateStr = new StringBuilder().append(_year).append("-")
				.append(_month + 1 < 10 ? "0" : "").append(_month + 1).append("-")
				.append(_day < 10 ? "0" : "").append(_day).toString();
		dateTV.setText(mDateStr);
		// Default window spans nearly the whole day, but the time pickers open at the current hour
		// and minute rather than at these values.
		timeFromTV.setText("00:01:00");
		timeToTV.setText("23:59:00");
	}

	@Override
	public void initEvents() {
		// All four views share one listener, which tells them apart by the clicked view.
		dateTV.setOnClickListener(mOnClickListener);
		timeFromTV.setOnClickListener(mOnClickListener);
		timeToTV.setOnClickListener(mOnClickListener);
		submitBTNB.setOnClickListener(mOnClickListener);

	}

	@Override
	public void onClickTopLeftBtn() {
		finish();

	}

	@Override
	public void onClickTopRightBtn() {
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.equals(dateTV)) {
				// showDialog builds each dialog through onCreateDialog only the first time its id
				// is shown and reuses it afterwards, so later opens keep the last chosen value.
				showDialog(DATA_PICKER_ID);
			} else if (v.equals(timeFromTV)) {
				showDialog(TIME_FROM_PICKER_ID);
			} else if (v.equals(timeToTV)) {
				showDialog(TIME_TO_PICKER_ID);
			} else if (v.equals(submitBTNB)) {
				// The displayed texts are sent as they are, so the server receives the formats set
				// by initDate and the pickers; the reply comes back through iSocketResponse.
				mSocketPacket.pack(GpsTjRequest.workingHours(vo.getIMEI(),
						dateTV.getText().toString(), timeFromTV.getText()
								.toString(), timeToTV.getText().toString()));
				sendSocketDataForISocketResponse(mSocketPacket);
			}
		}

	};
	private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// The picker's month is zero-based like Calendar's, hence the +1; month 0 and day 9
			// give "-01-09".
			String monthStr = new StringBuilder()
					.append(month + 1).toString();
			if (monthStr.length() == 1) {
				monthStr = "0" + monthStr;
			}
			String dayStr = new StringBuilder().append(day).toString();
			if (dayStr.length() == 1) {
				dayStr = "0" + dayStr;
			}
			dateTV.setText(new StringBuilder().append(year).append("-")
					.append(monthStr).append("-").append(dayStr).toString());
			// Kept in step with dateTV so the static copy matches the chosen date.
			mDateStr = new StringBuilder().append(year).append("-")
					.append(monthStr).append("-").append(dayStr).toString();
		}
	};

	TimePickerDialog.OnTimeSetListener onTimeFromSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Hour and minute are padded to two digits and seconds are fixed at zero, so 7 and 5
			// become "07:05:00".
			String hourStr = new StringBuilder()
					.append(hourOfDay).toString();
			if (hourStr.length() == 1) {
				hourStr = "0" + hourStr;
			}
			String minuteStr = new StringBuilder().append(minute)
					.toString();
			if (minuteStr.length() == 1) {
				minuteStr = "0" + minuteStr;
			}
			timeFromTV.setText(new StringBuilder()
					.append(hourStr).append(":")
					.append(minuteStr).append(":00").toString());
		}
	};
	TimePickerDialog.OnTimeSetListener onTimeToSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Same formatting as the start-time listener, written to the end-time view.
			String hourStr = new StringBuilder()
					.append(hourOfDay).toString();
			if (hourStr.length() == 1) {
				hourStr = "0" + hourStr;
			}
			String minuteStr = new StringBuilder().append(minute)
					.toString();
			if (minuteStr.length() == 1) {
				minuteStr = "0" + minuteStr;
			}
			timeToTV.setText(new StringBuilder()
					.append(hourStr).append(":")
					.append(minuteStr).append(":00").toString());
		}
	};

	@Override
	public void iSocketResponse(String responseStr) {
		// Only a reply that passes the "Work" check is handled; any other reply is ignored here.
		if (CheckMethodUtil.getResultForReport("Work", responseStr)) {
			ArrayList<Oil> oilList = GpsTjParser
					.getOilList(responseStr);
			// A null or empty list broadcasts the no-data message instead of opening the chart.
			if (oilList != null && oilList.size() > 0) {
				// Set before startActivity, so the list is already in place when the chart screen
				// starts.
				mOilList = oilList;
				Intent intent = new Intent(mContext, GzsjtjChartActivity.class);
				startActivity(intent);
			} else {
				mContext.sendBroadcast(mAlertIntentUtils.getIntent(getResources().getString(R.string.gpstj_gzsjtj_zwgzsjtj)));
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATA_PICKER_ID:
			dialog = new DatePickerDialog(this, onDateSetListener, _year,
					_month, _day);
			break;
		case TIME_FROM_PICKER_ID:
			// Both time dialogs use 24-hour mode and start from the time captured in initDate.
			dialog = new TimePickerDialog(this, onTimeFromSetListener, _hour,
					_minute, true);
			break;
		case TIME_TO_PICKER_ID:
			dialog = new TimePickerDialog(this, onTimeToSetListener, _hour,
					_minute, true);
			break;
		default:
			// Ids not handled here go to the base activity.
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
}
