/*
 * Screen that collects a date and a from/to time window for one device and sends a distance
 * statistics request to the server. initView binds the views and reads the device record from the
 * launching intent, initDate shows today's date and a default window, and initEvents routes every
 * click through one listener that opens a picker or submits. The pickers only rewrite the text
 * views, and submit reads those texts, so what is displayed is what gets sent. iSocketResponse
 * checks the reply, stores a non-empty list in a static field and opens the chart screen, or
 * broadcasts a no-data alert.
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

public class LctjActivity extends BaseActivity {
	/**
	 * Ids shared by showDialog and onCreateDialog, so each picker must keep its own value.
	 */
	private static final int DATA_PICKER_ID = 1;
	private static final int TIME_FROM_PICKER_ID = 2;
	private static final int TIME_TO_PICKER_ID = 3;
	/**
	 * Taken from the "gpsvo" extra; submit reads its IMEI, so the launching intent must supply it.
	 */
	private ConsoleChildVO vo;
	private TextView dateTV, timeFromTV, timeToTV;
	private Button submitBTNB;
	public static ArrayList<Oil> mOilList;
	private Calendar mCalendar;
	/**
	 * Snapshot of the current date and time from initDate; _month stays zero-based, as Calendar
	 * returns it.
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
		setLoadView(R.layout.gps_tj_gjhf_activity, R.string.gpstj_lctj);
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.GONE);
		// These lookups fill the fields that initDate and initEvents use, so this method must run
		// first.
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
		// One is added to the zero-based month and one-digit parts are zero-padded: month index 10
		// and day 3 give "-11-03".
		mDateStr = new StringBuilder().append(_year).append("-")
				.append(_month + 1 < 10 ? "0" : "").append(_month + 1).append("-")
				.append(_day < 10 ? "0" : "").append(_day).toString();
		dateTV.setText(mDateStr);
		// Default range is nearly the full day; the time pickers still open at the current time,
		// not at these texts.
		timeFromTV.setText("00:01:00");
		timeToTV.setText("23:59:00");
	}

	@Override
	public void initEvents() {
		// One listener serves all four views and branches on which view was clicked.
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
				// onCreateDialog runs only on the first showDialog for an id; after that the same
				// dialog is reused and keeps its last value.
				showDialog(DATA_PICKER_ID);
			} else if (v.equals(timeFromTV)) {
				showDialog(TIME_FROM_PICKER_ID);
			} else if (v.equals(timeToTV)) {
				showDialog(TIME_TO_PICKER_ID);
			} else if (v.equals(submitBTNB)) {
				// The request is built from the displayed strings unchanged; the result is
				// delivered to iSocketResponse.
				mSocketPacket.pack(GpsTjRequest.distance(vo.getIMEI(),
						dateTV.getText().toString(), timeFromTV.getText()
								.toString(), timeToTV.getText().toString()));
				sendSocketDataForISocketResponse(mSocketPacket);
			}
		}

	};
	private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// The date picker gives a zero-based month, so it is shifted by one before padding;
			// month 8 and day 1 become "-09-01".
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
			// Updated together with dateTV so both hold the same padded date.
			mDateStr = new StringBuilder().append(year).append("-")
					.append(monthStr).append("-").append(dayStr).toString();
		}
	};

	TimePickerDialog.OnTimeSetListener onTimeFromSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Pads hour and minute to two digits and appends zero seconds: 9 and 30 give
			// "09:30:00".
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
			// Same format as the start-time callback, written to the end-time view.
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
		// Replies that fail the "Dist" check are ignored.
		if (CheckMethodUtil.getResultForReport("Dist", responseStr)) {
			ArrayList<Oil> oilList = GpsTjParser
					.getOilList(responseStr);
			// A null or empty list shows the no-data alert and the chart screen is not opened.
			if (oilList != null && oilList.size() > 0) {
				// Assigned before the chart screen is started, so the list is set by the time it
				// opens.
				mOilList = oilList;
				Intent intent = new Intent(mContext, LctjChartActivity.class);
				startActivity(intent);
			} else {
				mContext.sendBroadcast(mAlertIntentUtils.getIntent(getResources().getString(R.string.gpstj_lctj_zwlctj)));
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
			// Time dialogs use 24-hour mode and both start from the hour and minute captured in
			// initDate.
			dialog = new TimePickerDialog(this, onTimeFromSetListener, _hour,
					_minute, true);
			break;
		case TIME_TO_PICKER_ID:
			dialog = new TimePickerDialog(this, onTimeToSetListener, _hour,
					_minute, true);
			break;
		default:
			// Other ids fall through to the base activity.
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
}
