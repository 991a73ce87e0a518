/*
 * Lets the user pick a time-zone offset between -12 and +12 in half-hour steps and send it to one
 * GPS device, either over the app's socket connection or as an SMS command.
 * Cache.User.IS_GPRS_SUBMIT picks the mode and is read again in initView, initDate and the click
 * handler, so each step takes the same branch. initView loads the device and views, initDate fills
 * the spinner, and initEvents wires the button. Socket replies come back through iSocketResponse.
 * SMS sends are throttled by sqCanSend, which a background thread and the Handler reset later.
 */
package com.pelbefen.kebang.activity.kz;

import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.db.OpertionInfotwo;
import com.pelbefen.kebang.requset.GpsKzRequest;
import com.pelbefen.kebang.util.Cache;
import com.pelbefen.kebang.util.CheckMethodUtil;
import com.pelbefen.kebang.vo.ConsoleChildVO;
import com.pelbefen.kebang.vo.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SzsqActivity extends BaseActivity {

	private Button submitBTN;
	private Spinner mSpinner;

	/**
	 * Filled once in initDate with 49 entries, -12 to +12 in 0.5 steps, in ascending order, so the
	 * spinner position follows the offset.
	 */
	private List<SpinnerItem> list = new ArrayList<SpinnerItem>();
	private ArrayAdapter<SpinnerItem> adapter;
	/**
	 * Set only in GPRS mode; the click handler reads its IMEI only in that mode.
	 */
	private ConsoleChildVO vo;
	
	private SmsManager smsManager;//发送短信管理
	private String tel;//获取此台gps拨打的电话号码，
	private boolean sqCanSend = true;//防止短时间内重复发送设置时区短信
	/**
	 * Assigned only in SMS mode; in GPRS mode it keeps its default 0.
	 */
	private long id;//获取此gps的id
	@Override
	public void initView() {
		

		if (Cache.User.IS_GPRS_SUBMIT) {// 如果是GPRS

			vo = (ConsoleChildVO) getIntent().getSerializableExtra("gpsvo");

		} else {
			
			id = Cache.User.id;
			gpsInfo = DataSupport.find(GpsInfo.class, id);
			// Card 2's number is used only when the flag is exactly "2"; null, "1" or any other
			// value falls back to tel1.
			if (gpsInfo.getIsUseCard2()!= null&&gpsInfo.getIsUseCard2().equals("2"))tel = gpsInfo.getTel2();
			else tel = gpsInfo.getTel1();
			smsManager = SmsManager.getDefault();

		}
		// The views looked up below come from the layout passed here, so this call must come
		// before them.
		setLoadView(R.layout.gps_kz_scsj_activity, R.string.gpskz_szsq);

		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.INVISIBLE);
		mSpinner = (Spinner) findViewById(R.id.gps_kz_zjdw_activity_spinner);
		
		submitBTN = (Button) findViewById(R.id.gps_kz_zjdw_activity_submiyBTN);
	}

	@Override
	public void onClickTopLeftBtn() {
		finish();
	}

	@Override
	public void onClickTopRightBtn() {

	}

	@Override
	public void initDate() {
		
		Log.i("mc9", "Cache.User.IS_GPRS_SUBMIT:"+Cache.User.IS_GPRS_SUBMIT);
		if (Cache.User.IS_GPRS_SUBMIT) {// 如果是GPRS
			
			// The two lists differ only in the second string of the non-negative entries, which
			// carries a "+" here (for example "+8" against "8").
			list.add(new SpinnerItem("-12", "-12"));
			list.add(new SpinnerItem("-11.5", "-11.5"));
			list.add(new SpinnerItem("-11", "-11"));
			list.add(new SpinnerItem("-10.5", "-10.5"));
			list.add(new SpinnerItem("-10", "-10"));
			list.add(new SpinnerItem("-9.5", "-9.5"));
			list.add(new SpinnerItem("-9", "-9"));
			list.add(new SpinnerItem("-8.5", "-8.5"));
			list.add(new SpinnerItem("-8", "-8"));
			list.add(new SpinnerItem("-7.5", "-7.5"));
			list.add(new SpinnerItem("-7", "-7"));
			list.add(new SpinnerItem("-6.5", "-6.5"));
			list.add(new SpinnerItem("-6", "-6"));
			list.add(new SpinnerItem("-5.5", "-5.5"));
			list.add(new SpinnerItem("-5", "-5"));
			list.add(new SpinnerItem("-4.5", "-4.5"));
			list.add(new SpinnerItem("-4", "-4"));
			list.add(new SpinnerItem("-3.5", "-3.5"));
			list.add(new SpinnerItem("-3", "-3"));
			list.add(new SpinnerItem("-2.5", "-2.5"));
			list.add(new SpinnerItem("-2", "-2"));
			list.add(new SpinnerItem("-1.5", "-1.5"));
			list.add(new SpinnerItem("-1", "-1"));
			list.add(new SpinnerItem("-0.5", "-0.5"));
			list.add(new SpinnerItem("0", "+0"));
			list.add(new SpinnerItem("0.5", "+0.5"));
			list.add(new SpinnerItem("1", "+1"));
			list.add(new SpinnerItem("1.5", "+1.5"));
			list.add(new SpinnerItem("2", "+2"));
			list.add(new SpinnerItem("2.5", "+2.5"));
			list.add(new SpinnerItem("3", "+3"));
			list.add(new SpinnerItem("3.5", "+3.5"));
			list.add(new SpinnerItem("4", "+4"));
			list.add(new SpinnerItem("4.5", "+4.5"));
			list.add(new SpinnerItem("5", "+5"));
			list.add(new SpinnerItem("5.5", "+5.5"));
			list.add(new SpinnerItem("6", "+6"));
			list.add(new SpinnerItem("6.5", "+6.5"));
			list.add(new SpinnerItem("7", "+7"));
			list.add(new SpinnerItem("7.5", "+7.5"));
			list.add(new SpinnerItem("8", "+8"));
			list.add(new SpinnerItem("8.5", "+8.5"));
			list.add(new SpinnerItem("9", "+9"));
			list.add(new SpinnerItem("9.5", "+9.5"));
			list.add(new SpinnerItem("10", "+10"));
			list.add(new SpinnerItem("10.5", "+10.5"));
			list.add(new SpinnerItem("11", "+11"));
			list.add(new SpinnerItem("11.5", "+11.5"));
			list.add(new SpinnerItem("12", "+12"));
			
		} else {

			list.add(new SpinnerItem("-12", "-12"));
			list.add(new SpinnerItem("-11.5", "-11.5"));
			list.add(new SpinnerItem("-11", "-11"));
			list.add(new SpinnerItem("-10.5", "-10.5"));
			list.add(new SpinnerItem("-10", "-10"));
			list.add(new SpinnerItem("-9.5", "-9.5"));
			list.add(new SpinnerItem("-9", "-9"));
			list.add(new SpinnerItem("-8.5", "-8.5"));
			list.add(new SpinnerItem("-8", "-8"));
			list.add(new SpinnerItem("-7.5", "-7.5"));
			list.add(new SpinnerItem("-7", "-7"));
			list.add(new SpinnerItem("-6.5", "-6.5"));
			list.add(new SpinnerItem("-6", "-6"));
			list.add(new SpinnerItem("-5.5", "-5.5"));
			list.add(new SpinnerItem("-5", "-5"));
			list.add(new SpinnerItem("-4.5", "-4.5"));
			list.add(new SpinnerItem("-4", "-4"));
			list.add(new SpinnerItem("-3.5", "-3.5"));
			list.add(new SpinnerItem("-3", "-3"));
			list.add(new SpinnerItem("-2.5", "-2.5"));
			list.add(new SpinnerItem("-2", "-2"));
			list.add(new SpinnerItem("-1.5", "-1.5"));
			list.add(new SpinnerItem("-1", "-1"));
			list.add(new SpinnerItem("-0.5", "-0.5"));
			list.add(new SpinnerItem("0", "0"));
			list.add(new SpinnerItem("0.5", "0.5"));
			list.add(new SpinnerItem("1", "1"));
			list.add(new SpinnerItem("1.5", "1.5"));
			list.add(new SpinnerItem("2", "2"));
			list.add(new SpinnerItem("2.5", "2.5"));
			list.add(new SpinnerItem("3", "3"));
			list.add(new SpinnerItem("3.5", "3.5"));
			list.add(new SpinnerItem("4", "4"));
			list.add(new SpinnerItem("4.5", "4.5"));
			list.add(new SpinnerItem("5", "5"));
			list.add(new SpinnerItem("5.5", "5.5"));
			list.add(new SpinnerItem("6", "6"));
			list.add(new SpinnerItem("6.5", "6.5"));
			list.add(new SpinnerItem("7", "7"));
			list.add(new SpinnerItem("7.5", "7.5"));
			list.add(new SpinnerItem("8", "8"));
			list.add(new SpinnerItem("8.5", "8.5"));
			list.add(new SpinnerItem("9", "9"));
			list.add(new SpinnerItem("9.5", "9.5"));
			list.add(new SpinnerItem("10", "10"));
			list.add(new SpinnerItem("10.5", "10.5"));
			list.add(new SpinnerItem("11", "11"));
			list.add(new SpinnerItem("11.5", "11.5"));
			list.add(new SpinnerItem("12", "12"));
		}
		// ArrayAdapter shows each item's toString(), so in SMS mode the text sent is the text the
		// user sees.
		adapter = new ArrayAdapter<SpinnerItem>(mContext,
				R.layout.spinner_item2, list);
		mSpinner.setAdapter(adapter);

	}

	@Override
	public void initEvents() {

		// 对时操作
		submitBTN.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (Cache.User.IS_GPRS_SUBMIT) {// 如果是GPRS
					// Packs the IMEI and the selected item's getValue() into one request; the
					// result comes back later through iSocketResponse, not from this call.
					mSocketPacket.pack(GpsKzRequest.terminalTime(vo.getIMEI(), ((SpinnerItem) mSpinner.getSelectedItem()).getValue()));
					sendSocketDataForISocketResponse(mSocketPacket);
				}else {
					// While false, a second tap only shows the too-fast toast and nothing is sent.
					if (sqCanSend) {
						String sq = mSpinner.getSelectedItem().toString();
						Log.i("mc3",sq+"sq");
						// No space separates "time zone" from the password; choosing the entry
						// shown as 8 sends "time zone" + password + " 8".
						String Order = "time zone" + gpsInfo.getPassWord() + " "+ sq;
						// No sent or delivery intents are passed, so the toast below reports the
						// send whether or not it reached the device.
						smsManager.sendTextMessage(tel, null, Order,null, null);
						Toast.makeText(mContext, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
						// The flag is cleared before the timer thread starts, so the thread's
						// later reset cannot be undone by this line.
						sqCanSend = false;
						new Thread(sqRunnable).start();
						String opertionName = getResources().getString(R.string.sms_dsfdxzf);
						// The record is stored with the success status at send time; no device
						// reply is awaited.
						setOpertion(opertionName);
					}else {
						Toast.makeText(mContext, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
					}
				}
			}
		});

	}

	

	@Override
	public void iSocketResponse(String responseStr) {
		JsonObject jsonparerStr;
		try {
			// Replies that CheckMethodUtil does not match for "GPST" are ignored and broadcast
			// nothing.
			if (CheckMethodUtil.getResult("GPST", responseStr)) {
				jsonparerStr = jsonparer.parse(responseStr)
						.getAsJsonObject();
				// Success needs the GPSTime field present and equal to "OK" after trimming; " OK "
				// passes, while "ok" fails because equals is case-sensitive.
				if (jsonparerStr.get("GPSTime") != null
						&& jsonparerStr.get("GPSTime").getAsString().trim()
							.equals("OK")) {
					// 成功
					mContext.sendBroadcast(mAlertIntentUtils
							.getIntent(R.string.gpskz_szsq, 1));

				} else {
					// 失败
					mContext.sendBroadcast(mAlertIntentUtils
							.getIntent(R.string.gpskz_szsq, 0));
				}
			}
		} catch (JsonSyntaxException e) {
			// Unparseable JSON is treated as a failed setting, not silently dropped.
			e.printStackTrace();
			// 失败
			mContext.sendBroadcast(mAlertIntentUtils.getIntent(
					R.string.gpskz_szsq, 0));
		}
	}
	
	/**
	 * 保存一条操作记录
	 * @param name 操作名称
	 */
	public void setOpertion(String name) {
		// Each call inserts a new row through LitePal's save(); repeated sends create repeated
		// rows.
		OpertionInfotwo opertionInfo = new OpertionInfotwo();
		opertionInfo.setOpertionName(name);
		opertionInfo.setOpertionStatus(mContext.getResources().getString(R.string.sms_sus));
		// Links the record to the device id loaded in initView.
		opertionInfo.setGpsid(id);
		opertionInfo.save();
		
	}
	
	//20秒后才允许再次发送短信，防止重复点击
		Handler  handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				 // The Handler is created while the activity is constructed, on the main thread,
				 // so the flag is reset on the same thread that reads it in onClick.
				 sqCanSend = true;//允许再次发送
			};
		};
		/**
		 * Runs on its own thread so the wait does not block the UI.
		 */
		Runnable sqRunnable = new Runnable() {
			
		 @Override
		 public void run() {
			 try {
				// If interrupted, the wait ends early but the message below is still sent, so
				// sending is re-enabled sooner.
				Thread.sleep(20*1000);//20秒
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			 // Hands the reset to the main thread instead of writing sqCanSend from this worker
			 // thread.
			 handler.sendEmptyMessage(0);
		 }
	 };
}
