/*
 * Collects a date and a time window for a device's oil statistics and requests them over the
 * socket connection inherited from BaseActivity. initDate seeds the date with the current day and
 * the window with 00:01:00 to 23:59:00. Tapping the date or a time field opens a picker dialog
 * that rewrites that field. Submit packs the device IMEI and the three field texts into a request.
 * iSocketResponse parses an oil reply, stores a non-empty list in the static mOilList and starts
 * YltjChartActivity.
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
import java.util.Locale;

public class YltjActivity extends BaseActivity {

	/**
	 * Assigned only when a reply parses to a non-empty list. Otherwise it keeps its earlier value,
	 * and because it is static it outlives this activity instance.
	 */
	public static ArrayList<Oil> mOilList;
	/**
	 * Also static for the chart page. It is zero-padded both initially and after the date picker
	 * (e.g. 2024-03-05).
	 */
	public static String mDateStr;
	/**
	 * _year through _minute are a snapshot taken in initDate. The pickers open at these values,
	 * and selections do not update them. _month is zero-based, as Calendar returns it.
	 */
	private Calendar mCalendar;
	private int _year;
	private int _month;
	private int _day;
	private int _hour;
	private int _minute;

	private ConsoleChildVO vo;

	private TextView dateTV;
	private TextView timeFromTV;
	private TextView timeToTV;
	private Button submitBTNB;

	/**
	 * Dialog ids shared by showDialog and onCreateDialog, so each must be distinct.
	 */
	private static final int DATA_PICKER_ID = 1;
	private static final int TIME_FROM_PICKER_ID = 2;
	private static final int TIME_TO_PICKER_ID = 3;

	@Override
	public void initView() {
		vo = (ConsoleChildVO) getIntent().getSerializableExtra("gpsvo");
		setLoadView(R.layout.gps_tj_gjhf_activity, R.string.gpstj_yltj);
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.GONE);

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
		// One is added to the zero-based _month, and Locale.US keeps the digits ASCII whatever the
		// device locale.
		mDateStr = String.format(Locale.US, "%d-%02d-%02d", _year, _month + 1, _day);
		dateTV.setText(mDateStr);
		// The default window uses HH:mm:ss, the same shape the time listeners write.
		timeFromTV.setText("00:01:00");
		timeToTV.setText("23:59:00");
	}

	@Override
	public void initEvents() {
		dateTV.setOnClickListener(mOnClickListener);
		timeFromTV.setOnClickListener(mOnClickListener);
		timeToTV.setOnClickListener(mOnClickListener);
		submitBTNB.setOnClickListener(mOnClickListener);
	}

	@Override
	public void onClickTopLeftBtn() {
		this.finish();
	}

	@Override
	public void onClickTopRightBtn() {

	}

	@Override
	public void iSocketResponse(String responseStr) {
		// Acts only when CheckMethodUtil accepts the response for the "Oil\"" key; any other
		// socket response is ignored here. A null or empty parsed list broadcasts an alert built
		// from the gpstj_yltj_zwyltj string instead of opening the chart.
		if (CheckMethodUtil.getResultForReport("Oil\"", responseStr)) {
			ArrayList<Oil> oilList = GpsTjParser.getOilList(responseStr);
			if (oilList != null && oilList.size() > 0) {
				mOilList = oilList;
				Intent intent = new Intent(mContext, YltjChartActivity.class);
				startActivity(intent);
			} else {
				mContext.sendBroadcast(mAlertIntentUtils.getIntent(getResources().getString(R.string.gpstj_yltj_zwyltj)));
			}
		}
	}

	/**
	 * One listener serves all four views and tells them apart by comparing the clicked view with
	 * each field.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view.equals(dateTV)) {
				showDialog(DATA_PICKER_ID);
			} else if (view.equals(timeFromTV)) {
				showDialog(TIME_FROM_PICKER_ID);
			} else if (view.equals(timeToTV)) {
				showDialog(TIME_TO_PICKER_ID);
			} else if (view.equals(submitBTNB)) {
				// Sends the field texts exactly as shown, so the date is yyyy-MM-dd and the times
				// are HH:mm:ss. vo must have come in as the "gpsvo" extra. The reply arrives later
				// through iSocketResponse.
				mSocketPacket.pack(GpsTjRequest.oil(vo.getIMEI(), dateTV.getText().toString(), timeFromTV.getText()
						.toString(), timeToTV.getText().toString()));
				sendSocketDataForISocketResponse(mSocketPacket);
			}
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog daDialog;
		switch (id) {
		case DATA_PICKER_ID:

			daDialog = new DatePickerDialog(this, onDateSetListener, _year, _month, _day);
			break;
		case TIME_FROM_PICKER_ID:
			// The final argument true selects 24-hour mode, which matches the two-digit hour the
			// listeners write.
			daDialog = new TimePickerDialog(this, onTimeFromSetListener, _hour, _minute, true);
			break;
		case TIME_TO_PICKER_ID:
			daDialog = new TimePickerDialog(this, onTimeToSetListener, _hour, _minute, true);
			break;
		default:
			daDialog = super.onCreateDialog(id);
			break;
		}
		return daDialog;
	}

	private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			String month = (monthOfYear + 1) + "";
			if (month.length() == 1) {
				month = "0" + month;
			}
			String day = dayOfMonth + "";
			if (day.length() == 1) {
				day = "0" + day;
			}
			dateTV.setText(year + "-" + month + "-" + day);
			YltjActivity.mDateStr = year + "-" + month + "-" + day;
		}
	};

	TimePickerDialog.OnTimeSetListener onTimeFromSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			String hour = hourOfDay + "";
			if (hour.length() == 1) {
				hour = "0" + hour;
			}
			String min = minute + "";
			if (min.length() == 1) {
				min = "0" + min;
			}
			timeFromTV.setText(hour + ":" + min + ":00");
		}
	};
	TimePickerDialog.OnTimeSetListener onTimeToSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			String hour = hourOfDay + "";
			if (hour.length() == 1) {
				hour = "0" + hour;
			}
			String min = minute + "";
			if (min.length() == 1) {
				min = "0" + min;
			}
			timeToTV.setText(hour + ":" + min + ":00");
		}
	};

}
