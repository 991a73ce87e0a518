/*
 * Lets the user pick a date and a from/to time of day, then gathers the track points in that
 * window and opens GjhfMapActivity to replay them. Cache.User.IS_GPRS_SUBMIT picks the source.
 * When it is false, points come from LatLngRecord rows stored for Cache.User.id and are filtered
 * here by time. When it is true, the selection is sent over the socket and the reply arrives in
 * iSocketResponse. Either way the points end up in the static mReplayList, which the map screen
 * reads on start, so the list has to be filled before that activity is launched.
 */
package com.pelbefen.kebang.activity.tj;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.db.LatLngRecord;
import com.pelbefen.kebang.parser.GpsTjParser;
import com.pelbefen.kebang.requset.GpsTjRequest;
import com.pelbefen.kebang.util.Cache;
import com.pelbefen.kebang.util.CheckMethodUtil;
import com.pelbefen.kebang.vo.ConsoleChildVO;
import com.pelbefen.kebang.vo.Replay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 轨迹回放
 */
@SuppressWarnings("deprecation")
public class GjhfActivity extends BaseActivity {

    private Context mContext;
    private TextView dateTV;
    private TextView timeFromTV;
    private TextView timeToTV;
    private Button submitBTNB;

    private Calendar mCalendar;
    /**
     * _year through _minute hold the moment captured in initDate and seed the pickers; choosing a
     * value in a picker changes only the text views, not these fields.
     */
    private int _year;
    private int _month;
    private int _day;
    private int _hour;
    private int _minute;
    /**
     * Today's date as yyyy-MM-dd, set in initDate; the date picker updates dateTV but not this
     * field.
     */
    public static String mDateStr;
    /**
     * Ids passed to showDialog and matched again in onCreateDialog to choose which picker to
     * build.
     */
    private static final int DATA_PICKER_ID = 1;
    private static final int TIME_FROM_PICKER_ID = 2;
    private static final int TIME_TO_PICKER_ID = 3;
    /**
     * Shared with GjhfMapActivity, which reads it directly instead of receiving the points in the
     * Intent; it gets a fresh list in initDate and in iSocketResponse, and is cleared before each
     * local query.
     */
    public static ArrayList<Replay> mReplayList;

    /**
     * vo is set only in socket mode and id only in local mode, and each branch of the submit
     * handler reads just its own one.
     */
    private ConsoleChildVO vo;
    private long id;

    @Override
    public void initView() {
        // The mode is read once here: socket mode needs the device VO the caller passed under
        // "gpsvo" for its IMEI, while local mode keys the database query on the user id.
        if (Cache.User.IS_GPRS_SUBMIT) {
            vo = (ConsoleChildVO) getIntent().getSerializableExtra("gpsvo");
        } else {
            id = Cache.User.id;
        }
        setLoadView(R.layout.gps_tj_gjhf_activity, R.string.gpstj_gjhf);

        mContext = this;
        topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
        topRightBtn.setVisibility(View.GONE);

        dateTV = (TextView) findViewById(R.id.gps_tj_gjhf_activity_dateTV);
        timeFromTV = (TextView) findViewById(R.id.gps_tj_gjhf_activity_timeFromTV);
        timeToTV = (TextView) findViewById(R.id.gps_tj_gjhf_activity_timeToTV);
        submitBTNB = (Button) findViewById(R.id.gps_tj_gjhf_activity_submitBTN);
    }

    @Override
    public void initDate() {
        // Needs initView to have run first, because the text views filled below are looked up
        // there.
        mCalendar = Calendar.getInstance();
        _year = mCalendar.get(Calendar.YEAR);
        _month = mCalendar.get(Calendar.MONTH);
        _day = mCalendar.get(Calendar.DAY_OF_MONTH);
        // 日期为一位的时候，在其前面加一个0
        if (_day < 10) {
            // Calendar months are zero-based, hence the +1, and the month also gets a leading
            // zero: month index 2 and day 5 give ...-03-05, the yyyy-MM-dd shape parsed on submit.
            mDateStr = _year + "-" + (_month + 1 < 10 ? "0" : "") + (_month + 1) + "-"+"0"+ _day;
        } else {
            mDateStr = _year + "-" + (_month + 1 < 10 ? "0" : "") + (_month + 1) + "-" + _day;
        }
        _hour = mCalendar.get(Calendar.HOUR_OF_DAY); // 小时
        _minute = mCalendar.get(Calendar.MINUTE); // 分钟

        dateTV.setText(mDateStr);
        // The default window runs from 00:01 to 23:59; with the strict comparisons on submit,
        // points at exactly those times are left out.
        timeFromTV.setText("00:01:00");
        timeToTV.setText("23:59:00");

        //分配空间
        mReplayList = new ArrayList<Replay>();
    }

    @Override
    public void initEvents() {
        dateTV.setOnClickListener(mOnClickListener);
        timeFromTV.setOnClickListener(mOnClickListener);
        timeToTV.setOnClickListener(mOnClickListener);
        submitBTNB.setOnClickListener(mOnClickListener);
    }

    /**
     * One listener serves all four views and tells them apart by identity; the three text views
     * only open pickers, while the button runs the query or sends the request.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(dateTV)) {
                showDialog(DATA_PICKER_ID);
            } else if (v.equals(timeFromTV)) {
                showDialog(TIME_FROM_PICKER_ID);
            } else if (v.equals(timeToTV)) {
                showDialog(TIME_TO_PICKER_ID);
            } else if (v.equals(submitBTNB)) {
                if (!Cache.User.IS_GPRS_SUBMIT) {
                    mReplayList.clear();
                    //获得当前条件的查询数据，很多，需要对其时间进行筛选
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Log.i("mc3",dateTV.getText().toString()+" "+timeFromTV.getText().toString());
                    Log.i("mc3",dateTV.getText().toString()+" "+timeToTV.getText().toString());
                    // Joining the date text and a time text gives a string like ...-03-05
                    // 07:05:00, which df parses; the picker listeners keep both texts in that
                    // zero-padded form.
                    String timefrom = dateTV.getText().toString()+" "+timeFromTV.getText().toString();
                    String timeto = dateTV.getText().toString()+" "+timeToTV.getText().toString();

                    Calendar calendarfrom = Calendar.getInstance();
                    Calendar calendarto = Calendar.getInstance();

                    // If either string fails to parse, the trace is printed and that bound keeps
                    // the current time it was created with.
                    try {
                        calendarfrom.setTime(df.parse(timefrom));
                        calendarto.setTime(df.parse(timeto));

                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }

                    // Loads every stored point for this user id, then filters them by time in
                    // memory below by parsing each recordtime string with the same pattern.
                    List<LatLngRecord> queryList = DataSupport.where("gpsid = ?", Long.toString(id)).find(LatLngRecord.class);

                    int len = queryList.size();
                    for (int i=0;i<len;i++){

                        String time = queryList.get(i).getRecordtime();
                        Calendar calendar = Calendar.getInstance();
                        try {
                            calendar.setTime(df.parse(time));
                            // Both bounds are exclusive, so a record at 07:05:00 is skipped when
                            // the start is 07:05:00. Records whose time fails to parse are skipped
                            // too. Matches keep the query's order, which becomes the replay order.
                            if (calendar.compareTo(calendarfrom)>0 && calendar.compareTo(calendarto)<0){
                                Replay replay = new Replay();
                                replay.setLat(queryList.get(i).getLatString());
                                replay.setLng(queryList.get(i).getLngString());
                                mReplayList.add(replay);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.i("mc5",mReplayList.size()+"");
                    for (int j=0;j<mReplayList.size();j++){
                        Log.i("mc5",mReplayList.get(j).getLat());
                        Log.i("mc5",mReplayList.get(j).getLng());
                    }
                    // The map screen starts from the list's first point, so it is opened only when
                    // at least one point matched; otherwise an alert broadcast carries the
                    // no-record message.
                    if (mReplayList.size() > 0) {
                        Intent intent = new Intent(mContext, GjhfMapActivity.class);
                        startActivity(intent);
                    } else {
                        mContext.sendBroadcast(mAlertIntentUtils.getIntent(getResources().getString(R.string.gpstj_gjhf_zwhfjl)));
                    }
                } else {
                    // Socket mode sends the raw date and time texts with the device IMEI; results
                    // come back asynchronously through iSocketResponse, so nothing is opened here.
                    mSocketPacket.pack(GpsTjRequest.replay(vo.getIMEI(), dateTV.getText().toString(), timeFromTV.getText().toString(), timeToTV.getText().toString()));
                    sendSocketDataForISocketResponse(mSocketPacket);
                }

            }
        }
    };

    @Override
    public void onClickTopLeftBtn() {
        finish();
    }

    @Override
    public void onClickTopRightBtn() {
    }

    @Override
    public void iSocketResponse(final String responseStr) {
        // Only replies that pass the "Repl" check are handled; any other response is ignored.
        if (CheckMethodUtil.getResultForReport("Repl", responseStr)) {
            ArrayList<Replay> replayList = GpsTjParser.getReplayList(responseStr);
            if (replayList !=null && replayList.size() > 0){
                // The parsed list replaces the shared reference before the map starts, and vo goes
                // along as "mVo" because the map screen builds its marker icons from the device
                // type in this mode.
                mReplayList = replayList;
                Intent intent = new Intent(mContext, GjhfMapActivity.class);
                intent.putExtra("mVo", vo);
                startActivity(intent);
            }else {
                mContext.sendBroadcast(mAlertIntentUtils.getIntent(getResources().getString(R.string.gpstj_gjhf_zwhfjl)));
            }
        }
    }

    /**
     * 弹出日期时间选择框方法
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Each picker is built from the _year through _minute values captured in initDate, and
        // both time pickers open on the current hour and minute rather than on the times shown in
        // the text views.
        Dialog dialog;
        switch (id) {
            case DATA_PICKER_ID:
                dialog = new DatePickerDialog(this, onDateSetListener, _year, _month, _day);
                break;
            case TIME_FROM_PICKER_ID:
                dialog = new TimePickerDialog(this, onTimeFromSetListener, _hour, _minute, true);
                break;
            case TIME_TO_PICKER_ID:
                dialog = new TimePickerDialog(this, onTimeToSetListener, _hour, _minute, true);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * Pads the month, shifted from zero-based, and the day to two digits: month 0 and day 9 give
     * yyyy-01-09.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String month_ = month + 1 + "";
            if (month_.length() == 1) {
                month_ = "0" + month_;
            }
            String day_ = day + "";
            if (day_.length() == 1) {
                day_ = "0" + day_;
            }
            dateTV.setText(year + "-" + month_ + "-" + day_);
        }
    };
    /**
     * Writes the start time as HH:mm:00, so hour 7 and minute 5 become 07:05:00; the seconds are
     * always zero.
     */
    TimePickerDialog.OnTimeSetListener onTimeFromSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
            String hourOfDay_ = hourOfDay + "";
            if (hourOfDay_.length() == 1) {
                hourOfDay_ = "0" + hourOfDay_;
            }
            String minute_ = minute + "";
            if (minute_.length() == 1) {
                minute_ = "0" + minute_;
            }
            timeFromTV.setText(hourOfDay_ + ":" + minute_ + ":00");
        }
    };

    /**
     * Same formatting for the end time; no check keeps it after the start time, and a reversed
     * window matches no local records.
     */
    TimePickerDialog.OnTimeSetListener onTimeToSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
            String hourOfDay_ = hourOfDay + "";
            if (hourOfDay_.length() == 1) {
                hourOfDay_ = "0" + hourOfDay_;
            }
            String minute_ = minute + "";
            if (minute_.length() == 1) {
                minute_ = "0" + minute_;
            }
            timeToTV.setText(hourOfDay_ + ":" + minute_ + ":00");
        }
    };
}
