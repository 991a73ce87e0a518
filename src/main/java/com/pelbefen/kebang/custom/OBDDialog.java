/*
 * Sends one of three OBD commands to a tracker by SMS and limits how often each can be sent. The
 * dialog loads the GpsInfo row for the given id and picks the phone number from its card setting.
 * Each command text view sends "Obdii", the device password and a code 0, 1 or 2. After a send,
 * that view turns gray, its flag blocks repeats and an OpertionInfotwo record is saved. A thread
 * then waits 20 seconds and posts to handler, which restores the colour and the flag. Socket
 * replies are ignored.
 */
package com.pelbefen.kebang.custom;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.db.OpertionInfotwo;

import org.litepal.crud.DataSupport;

public class OBDDialog extends BaseDialog {

	private Button button;
	private TextView obd_dialog_closeobdtv, obd_dialog_dctv,
			obd_dialog_signaltv;
	private String tel;
	private SmsManager smsManager;
	private GpsInfo gpsInfo;
	/**
	 * Row id used to load GpsInfo; it is also stored as gpsid on each saved operation.
	 */
	private long id;

	public OBDDialog(Context context, long id) {
		super(context);
		this.mContext = context;
		this.id = id;
	}

	/**
	 * mDialog is set before the init calls; initView must come before initEvents, which attaches
	 * listeners to the views initView finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDialog = this;
		initView();
		initData();
		initEvents();
	}

	public void initView() {
		setContentView(R.layout.obd_dialog);
		button = (Button) findViewById(R.id.obd_dialog_close_button);
		obd_dialog_closeobdtv = (TextView) findViewById(R.id.obd_dialog_closeobdtv);
		obd_dialog_dctv = (TextView) findViewById(R.id.obd_dialog_dctv);
		obd_dialog_signaltv = (TextView) findViewById(R.id.obd_dialog_signaltv);

	}

	public void initData() {
		gpsInfo = DataSupport.find(GpsInfo.class, id);
		// The second card's number is used only when isUseCard2 is exactly "2"; null or any other
		// value falls back to tel1.
		if (gpsInfo.getIsUseCard2() != null
				&& gpsInfo.getIsUseCard2().equals("2")) {
			tel = gpsInfo.getTel2();
		} else {
			tel = gpsInfo.getTel1();
		}
		smsManager = SmsManager.getDefault();

	}

	public void initEvents() {
		button.setOnClickListener(mOnClickListener);
		obd_dialog_closeobdtv.setOnClickListener(mOnClickListener);
		obd_dialog_dctv.setOnClickListener(mOnClickListener);
		obd_dialog_signaltv.setOnClickListener(mOnClickListener);
	}

	/**
	 * One flag per command: a send clears it and handler sets it back, so the three commands cool
	 * down independently.
	 */
	private boolean closeCanSend = true;
	private boolean dcCanSend = true;
	private boolean signalCanSend = true;

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The close button only dismisses; the checks below are separate ifs, but each matches
			// a different view.
			if (v.equals(button)) {
				mDialog.dismiss();

			}
			if (v.equals(obd_dialog_closeobdtv)) {
				if (closeCanSend) {
					String opertionName = mContext.getResources().getString(
							R.string.sms_sjxm);
					// Example: with password "1234" the message is "Obdii1234 0".
					String Order = "Obdii" + gpsInfo.getPassWord() + " 0";
					Log.i("mc3", "Obdii command 0");
					// No sent or delivery intents are passed, so the toast and the saved record
					// show only that the SMS was handed to SmsManager.
					smsManager.sendTextMessage(tel, null, Order, null, null);
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.sms_position_issend),
							Toast.LENGTH_LONG).show();
					obd_dialog_closeobdtv.setTextColor(Color
							.parseColor("#808080"));
					closeCanSend = false;
					setOpertion(opertionName);
					new Thread(sjxmRunnable).start();

				} else {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.sms_position_tofast),
							Toast.LENGTH_LONG).show();
				}

			}
			if (v.equals(obd_dialog_dctv)) {
				if (dcCanSend) {
					String opertionName = mContext.getResources().getString(
							R.string.sms_zdxm);
					String Order = "Obdii" + gpsInfo.getPassWord() + " 1";
					Log.i("mc3", "Obdii command 1");
					smsManager.sendTextMessage(tel, null, Order, null, null);
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.sms_position_issend),
							Toast.LENGTH_LONG).show();
					obd_dialog_dctv.setTextColor(Color.parseColor("#808080"));
					dcCanSend = false;
					setOpertion(opertionName);
					new Thread(zdxmRunnable).start();
				} else {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.sms_position_tofast),
							Toast.LENGTH_LONG).show();
				}

			}
			if (v.equals(obd_dialog_signaltv)) {
				if (signalCanSend) {
					String opertionName = mContext.getResources().getString(
							R.string.sms_zdxm1);
					String Order = "Obdii" + gpsInfo.getPassWord() + " 2";
					Log.i("mc3", "Obdii command 2");
					smsManager.sendTextMessage(tel, null, Order, null, null);
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.sms_position_issend),
							Toast.LENGTH_LONG).show();
					obd_dialog_signaltv.setTextColor(Color
							.parseColor("#808080"));
					signalCanSend = false;
					setOpertion(opertionName);
					new Thread(sdzdxmmsRunnable).start();
				} else {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.sms_position_tofast),
							Toast.LENGTH_LONG).show();
				}

			}
		}

	};

	/**
	 * Empty because this dialog sends commands only by SMS, so socket replies are dropped.
	 */
	@Override
	public void iSocketResponse(String responseStr) {

	}

	// re-enables a command button once its cooldown has passed
	Handler handler = new Handler() {

		// what 1, 2 and 3 match the close, dc and signal views and are posted by the runnables
		// below.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				obd_dialog_closeobdtv.setTextColor(Color.parseColor("#000000"));
				closeCanSend = true;
				break;
			case 2:
				obd_dialog_dctv.setTextColor(Color.parseColor("#000000"));
				dcCanSend = true;
				break;
			case 3:
				obd_dialog_signaltv.setTextColor(Color.parseColor("#000000"));
				signalCanSend = true;
				break;
			}

		};
	};
	Runnable sdzdxmmsRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// An interrupted sleep still falls through to the post, which re-enables the
				// command early.
				Thread.sleep(20000);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
			handler.sendEmptyMessage(3);
		}
	};
	Runnable zdxmRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
			handler.sendEmptyMessage(2);
		}
	};
	Runnable sjxmRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
			handler.sendEmptyMessage(1);
		}
	};

	/**
	 * Saves the operation with the sms_sus status text; the two-argument overload takes its status
	 * from the caller.
	 */
	public void setOpertion(String opertionName) {
		OpertionInfotwo opertionInfo = new OpertionInfotwo();
		opertionInfo.setOpertionName(opertionName);
		opertionInfo.setOpertionStatus(mContext.getResources().getString(
				R.string.sms_sus));
		opertionInfo.setGpsid(id);
		opertionInfo.save();
	}

	public void setOpertion(String opertionName, String status) {
		OpertionInfotwo opertionInfo = new OpertionInfotwo();
		opertionInfo.setOpertionName(opertionName);
		opertionInfo.setOpertionStatus(status);
		opertionInfo.setGpsid(id);
		opertionInfo.save();
	}

}
