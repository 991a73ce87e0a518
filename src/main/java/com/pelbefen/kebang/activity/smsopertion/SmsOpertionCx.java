/*
 * Sends query commands to a tracking device by SMS and enforces a 20-second cooldown per command.
 * initdata loads the GpsInfo row for the Intent's id and picks the device number, and initview
 * hides rows the device model does not support. onClick builds each command from a keyword plus
 * the device password, sends it with SmsManager, logs an OpertionInfotwo record through
 * setOpertion and locks that command. A background thread per send sleeps 20 seconds and then
 * posts a code from 1 to 8 to handler. On the main thread, handler unlocks the command and
 * restores its white text or re-enables its inputs.
 */
package com.pelbefen.kebang.activity.smsopertion;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.db.OpertionInfotwo;

import org.litepal.crud.DataSupport;

/**
 * 设备短信操作--查询
 */
public class SmsOpertionCx extends Activity implements OnClickListener {

	private ImageButton topleftButton;
	private TextView hfcxTV;
	private RelativeLayout hfcx_layout;

	/**
	 * Free-text arguments appended after the password in the balance command. They are disabled
	 * while that command cools down.
	 */
	private EditText hfcxedit1;
	private EditText hfcxedit2;
	private ImageButton Sms_opertion_sz_hfcx_send;

	// 话费查询面板是否展开
	private boolean hfcxStatus = false;
	/**
	 * Device number that every command is sent to, chosen in initdata from card 1 or card 2.
	 */
	private String tel;
	private String result;
	private TextView ztcxTV;
	private TextView imeicxTV;
	private TextView qqobdTV;
	private TextView cksjtxTV;
	private TextView wzdlwzcxTV;
	private TextView dsfdxzfTV;
	private ImageView dsfdxzfIV;
	private TextView qxdsfdxzfTV;
	private RelativeLayout dsfdxzflayout;
	private EditText dsfdxzfET;
	private ImageButton dsfdxzfsend;
	private SmsManager smsManager;
	private GpsInfo gpsInfo;
	/**
	 * Device row id, also stamped on each saved operation record as gpsid.
	 */
	private int id;
	private TextView dsfdxzfdh;
	/**
	 * Whether the forwarding panel is expanded. It starts false, so the first tap on its label
	 * expands it.
	 */
	private boolean dsfdxzfStatus = false;
	/**
	 * Per-command cooldown flags, where true means the command may be sent. onClick clears a flag
	 * after sending and only handler sets it back, both on the main thread, so no locking is
	 * needed.
	 */
	private boolean hfcxCanSend = true;
	private boolean ztcxCanSend = true;
	private boolean imeicxCanSend = true;
	private boolean qqobdCanSend = true;
	private boolean cksjtxCanSend = true;
	private boolean wzdlwzcxCanSend = true;
	private boolean dsfdxzfCanSend = true;
	private boolean qxdsfdxzfCanSend = true;
	private RelativeLayout cksjtxlayout;
	private RelativeLayout qqobdlayout;
	/**
	 * Model string compared in initview. It and unknowntype must be set by initdata before
	 * initview runs.
	 */
	private String model;
	private String unknowntype;
	/**
	 * Built with the no-argument constructor while the Activity is constructed, so it is bound to
	 * the main thread's Looper and handleMessage may touch views. Each what code matches one
	 * Runnable below. For example, imeicxRunnable posts 3, which whitens imeicxTV and allows the
	 * IMEI query again.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The balance query has no greyed label; its cooldown is shown by the disabled
				// inputs instead.
				hfcxedit1.setEnabled(true);
				hfcxedit2.setEnabled(true);
				hfcxCanSend = true;
				break;
			case 2:
				ztcxTV.setTextColor(Color.parseColor("#ffffff"));
				ztcxCanSend = true;
				break;
			case 3:
				imeicxTV.setTextColor(Color.parseColor("#ffffff"));
				imeicxCanSend = true;
				break;
			case 4:
				qqobdTV.setTextColor(Color.parseColor("#ffffff"));
				qqobdCanSend = true;
				break;
			case 5:
				cksjtxTV.setTextColor(Color.parseColor("#ffffff"));
				cksjtxCanSend = true;
				break;
			case 6:
				wzdlwzcxTV.setTextColor(Color.parseColor("#ffffff"));
				wzdlwzcxCanSend = true;
				break;
			case 7:
				// Forwarding greys the number label dsfdxzfdh rather than dsfdxzfTV, and it also
				// locks the number input.
				dsfdxzfdh.setTextColor(Color.parseColor("#ffffff"));
		        dsfdxzfET.setEnabled(true);
				dsfdxzfCanSend = true;
				break;
			case 8:
				qxdsfdxzfTV.setTextColor(Color.parseColor("#ffffff"));
				qxdsfdxzfCanSend = true;
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sms_opertion_cx);
		// Order matters here. initview reads model and unknowntype set by initdata, and initevent
		// attaches listeners to views found by initview, so any other order throws
		// NullPointerException.
		initdata();
		initview();
		initevent();
		result = getResources().getString(R.string.sms_sus);
	}

	private void initdata() {
		// Read as an int, matching what SmsOpertion puts. The default 1 selects device row 1.
		id = getIntent().getIntExtra("id", 1);
		Log.i("mc3", id + "id");
		// A GpsInfo row with this id must exist, since the result is dereferenced at once. A null
		// model would likewise fail in initview.
		gpsInfo = DataSupport.find(GpsInfo.class, id);
		// Card 2's number is used only when isUseCard2 is exactly "2". Null or any other value,
		// such as "1", falls back to tel1.
		if (gpsInfo.getIsUseCard2() != null
				&& gpsInfo.getIsUseCard2().equals("2")) {
			tel = gpsInfo.getTel2();
		} else {
			tel = gpsInfo.getTel1();
		}
		smsManager = SmsManager.getDefault();
		model = gpsInfo.getModel();
		unknowntype=getResources().getString(R.string.model_unknown);
	}

	private void initevent() {
		topleftButton.setOnClickListener(this);
		hfcxTV.setOnClickListener(this);
		ztcxTV.setOnClickListener(this);
		imeicxTV.setOnClickListener(this);
		qqobdTV.setOnClickListener(this);
		cksjtxTV.setOnClickListener(this);
		wzdlwzcxTV.setOnClickListener(this);
		dsfdxzfTV.setOnClickListener(this);
		qxdsfdxzfTV.setOnClickListener(this);
		dsfdxzfsend.setOnClickListener(this);
		Sms_opertion_sz_hfcx_send.setOnClickListener(this);
	}

	private void initview() {
		topleftButton = (ImageButton) findViewById(R.id.Sms_opertion_cx_topleftBTN);
		hfcxTV = (TextView) findViewById(R.id.sms_opertion_cx_hfcxtv);
		hfcx_layout = (RelativeLayout) findViewById(R.id.hfcx_layout);
		hfcxedit1 = (EditText) findViewById(R.id.hfcxedit1);
		hfcxedit2 = (EditText) findViewById(R.id.hfcxedit2);
		Sms_opertion_sz_hfcx_send = (ImageButton) findViewById(R.id.Sms_opertion_sz_hfcx_send);
		ztcxTV = (TextView) findViewById(R.id.sms_opertion_cx_ztcxtv);
		imeicxTV = (TextView) findViewById(R.id.sms_opertion_cx_imeicxtv);
		qqobdTV = (TextView) findViewById(R.id.sms_opertion_cx_qqobdtv);
		qqobdlayout = (RelativeLayout) findViewById(R.id.qqobdlayout);
		cksjtxTV = (TextView) findViewById(R.id.sms_opertion_cx_cksjtxtv);
		cksjtxlayout = (RelativeLayout) findViewById(R.id.cksjtxlayout);
		wzdlwzcxTV = (TextView) findViewById(R.id.sms_opertion_cx_wzdlwzcxtv);
		dsfdxzfTV = (TextView) findViewById(R.id.sms_opertion_cx_dsfdxzftv);
		dsfdxzfIV = (ImageView) findViewById(R.id.sms_opertion_cx_dsfdxzfiv);
		dsfdxzflayout = (RelativeLayout) findViewById(R.id.dsfdxzflayout);
		dsfdxzfdh = (TextView) findViewById(R.id.dsfdxzfdh);
		dsfdxzfET = (EditText) findViewById(R.id.dsfdxzfedit1);
		dsfdxzfsend = (ImageButton) findViewById(R.id.Sms_opertion_cx_dsfdxzf_send);
		qxdsfdxzfTV = (TextView) findViewById(R.id.sms_opertion_cx_qxdsfdxzftv);
		// The OBD query row stays visible only for models 306 and 107 or an unknown model. For
		// example, model 105 hides it but keeps the photo row below.
		if(!model.equals("306")&&!model.equals("107")&&!model.equals(unknowntype)){
			qqobdlayout.setVisibility(View.GONE);
		}
		// The photo row stays visible only for models 105, 106 and 107 or an unknown model.
		if(!model.equals("105")&&!model.equals("107")&&!model.equals("106")&&!model.equals(unknowntype)){
			cksjtxlayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The checks are independent ifs rather than else-if. Since v is a single view, at most
		// one matches, and finish() does not end this method early.
		if (v.equals(topleftButton)) {
			finish();
		}
		// Toggles the forwarding panel and swaps its arrow between left (collapsed) and down
		// (expanded).
		if (v.equals(dsfdxzfTV)) {
			if (dsfdxzfStatus) {
				dsfdxzfStatus = false;
				dsfdxzfIV.setImageResource(R.drawable.base_icon_arrow_left);
				dsfdxzflayout.setVisibility(View.GONE);
			} else {
				dsfdxzfStatus = true;
				dsfdxzfIV.setImageResource(R.drawable.base_icon_arrow_down);
				dsfdxzflayout.setVisibility(View.VISIBLE);
			}

		}
		if (v.equals(hfcxTV)) {
			if (hfcxStatus) {
				hfcxStatus = false;
				hfcx_layout.setVisibility(View.GONE);
			} else {
				hfcxStatus = true;
				hfcx_layout.setVisibility(View.VISIBLE);
			}

		}
		if (v.equals(Sms_opertion_sz_hfcx_send)) {
			// 发送指令
			if (hfcxCanSend) {
				// A space separates each part. For example, password "pw" with inputs A and B
				// gives "balancepw A B", and empty inputs still leave the separating spaces.
				String Order = "balance" + gpsInfo.getPassWord() + " "
						+ hfcxedit1.getText().toString() + " "
						+ hfcxedit2.getText().toString();
				Log.i("mc3", "balance");
				// With null sent and delivery intents there is no delivery callback, so the record
				// saved by setOpertion below is written as soon as this call returns.
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(
						this,
						getResources().getString(R.string.sms_position_issend),
						Toast.LENGTH_LONG).show();
				// 定时器，20秒后重新恢复点击状态
				hfcxedit1.setEnabled(false);
				hfcxedit2.setEnabled(false);
				// Locked until handler receives code 1 about 20 seconds later. A tap in the
				// meantime only shows the too-fast toast.
				hfcxCanSend = false;
				String opertionName = getResources().getString(
						R.string.sms_hfcx);
				setOpertion(opertionName);
				new Thread(hfcxRunnable).start();
			} else {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}
		if (v.equals(ztcxTV)) {
			if (ztcxCanSend) {
				// Single-keyword commands have no separator: keyword and password are joined
				// directly, so "check" plus "pw" gives "checkpw".
				String Order = "check" + gpsInfo.getPassWord();
				Log.i("mc3", "check");
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(
						this,
						getResources().getString(R.string.sms_position_issend),
						Toast.LENGTH_LONG).show();
				// 定时器，20秒后重新恢复点击状态
				ztcxTV.setTextColor(Color.parseColor("#808080"));
				ztcxCanSend = false;
				String opertionName = getResources().getString(
						R.string.sms_ztcx);
				setOpertion(opertionName);
				new Thread(ztcxRunnable).start();
			} else {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}
		if (v.equals(imeicxTV)) {
			if (imeicxCanSend) {
				String Order = "imei" + gpsInfo.getPassWord();
				Log.i("mc3", "imei");
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(
						this,
						getResources().getString(R.string.sms_position_issend),
						Toast.LENGTH_LONG).show();
				// 定时器，20秒后重新恢复点击状态
				imeicxTV.setTextColor(Color.parseColor("#808080"));
				imeicxCanSend = false;
				String opertionName = getResources().getString(
						R.string.sms_imeicx);
				setOpertion(opertionName);
				new Thread(imeicxRunnable).start();
			} else {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}
		if (v.equals(qqobdTV)) {
			if (qqobdCanSend) {
				String Order = "obdmsg" + gpsInfo.getPassWord();
				Log.i("mc3", "obdmsg");
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(
						this,
						getResources().getString(R.string.sms_position_issend),
						Toast.LENGTH_LONG).show();
				// 定时器，20秒后重新恢复点击状态
				qqobdTV.setTextColor(Color.parseColor("#808080"));
				qqobdCanSend = false;
				String opertionName = getResources().getString(
						R.string.sms_qqobd);
				setOpertion(opertionName);
				new Thread(qqobdRunnable).start();
			} else {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}
		if (v.equals(cksjtxTV)) {
			if (cksjtxCanSend) {
				String Order = "photo" + gpsInfo.getPassWord();
				Log.i("mc3", "photo");
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(
						this,
						getResources().getString(R.string.sms_position_issend),
						Toast.LENGTH_LONG).show();
				// 定时器，20秒后重新恢复点击状态
				cksjtxTV.setTextColor(Color.parseColor("#808080"));
				cksjtxCanSend = false;
				String opertionName = getResources().getString(
						R.string.sms_cksjtx);
				setOpertion(opertionName);
				new Thread(cksjtxRunnable).start();
			} else {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}
		if (v.equals(wzdlwzcxTV)) {
			if (wzdlwzcxCanSend) {
				String Order = "address" + gpsInfo.getPassWord();
				Log.i("mc3", "address");
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(
						this,
						getResources().getString(R.string.sms_position_issend),
						Toast.LENGTH_LONG).show();
				// 定时器，20秒后重新恢复点击状态
				wzdlwzcxTV.setTextColor(Color.parseColor("#808080"));
				wzdlwzcxCanSend = false;
				String opertionName = getResources().getString(
						R.string.sms_wzdl);
				setOpertion(opertionName);
				new Thread(wzdlwzcxRunnable).start();

			} else {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}
		// The number is read at send time. An empty field still sends the command, ending in the
		// space.
		if (v.equals(dsfdxzfsend)) {
			if (dsfdxzfCanSend) {
				String phone = dsfdxzfET.getText().toString();
				Log.i("mc3", phone+"speed");
				// Unlike the single-keyword commands, a space separates the password from the
				// typed number, giving "Forwardpw N" for number N.
				String Order = "Forward" + gpsInfo.getPassWord() + " " + phone;
				Log.i("mc3", "Forward " + phone);
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(
						this,
						getResources().getString(R.string.sms_position_issend),
						Toast.LENGTH_LONG).show();
				// 定时器，20秒后重新恢复点击状态
				dsfdxzfdh.setTextColor(Color.parseColor("#808080"));
				dsfdxzfET.setEnabled(false);
				dsfdxzfCanSend = false;
				// Started before the record is saved. The order does not matter, since the thread
				// only posts after 20 seconds.
				new Thread(dsfdxzfRunnable).start();
				String opertionName = getResources().getString(
						R.string.sms_dsfdxzf)
						+ ":"
						+ dsfdxzfET.getText().toString();
				setOpertion(opertionName);
			} else {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}
		if (v.equals(qxdsfdxzfTV)) {
			if (qxdsfdxzfCanSend) {
				String Order = "noforward" + gpsInfo.getPassWord();
				Log.i("mc3", "noforward");
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(
						this,
						getResources().getString(R.string.sms_position_issend),
						Toast.LENGTH_LONG).show();
				// 定时器，20秒后重新恢复点击状态
				qxdsfdxzfTV.setTextColor(Color.parseColor("#808080"));
				qxdsfdxzfCanSend = false;
				String opertionName = getResources().getString(
						R.string.sms_qxdsfdxzf);
				setOpertion(opertionName);
				new Thread(qxdsfdxzfRunnable).start();
			} else {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Each Runnable is one shared object per command. A new Thread runs it for each send, and the
	 * matching CanSend flag keeps a second thread from starting within the window.
	 */
	Runnable hfcxRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// 20 × 1000 ms is 20 seconds. If the sleep is interrupted, the trace is printed
				// and the unlock message is still posted at once.
				Thread.sleep(1000 * 20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// 在自己的线程下向主线程传递消息
			handler.sendEmptyMessage(1);
		}
	};
	Runnable ztcxRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(1000 * 20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// 在自己的线程下向主线程传递消息
			handler.sendEmptyMessage(2);
		}
	};
	Runnable imeicxRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(1000 * 20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// 在自己的线程下向主线程传递消息
			handler.sendEmptyMessage(3);
		}
	};
	Runnable qqobdRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(1000 * 20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// 在自己的线程下向主线程传递消息
			handler.sendEmptyMessage(4);
		}
	};
	Runnable cksjtxRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(1000 * 20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// 在自己的线程下向主线程传递消息
			handler.sendEmptyMessage(5);
		}
	};
	Runnable wzdlwzcxRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(1000 * 20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// 在自己的线程下向主线程传递消息
			handler.sendEmptyMessage(6);
		}
	};
	Runnable dsfdxzfRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(1000 * 20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// 在自己的线程下向主线程传递消息
			handler.sendEmptyMessage(7);
		}
	};
	Runnable qxdsfdxzfRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(1000 * 20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// 在自己的线程下向主线程传递消息
			handler.sendEmptyMessage(8);
		}
	};

	/**
	 * Adds one OpertionInfotwo row per sent command, tagged with this device's id and the sms_sus
	 * status string, and LitePal's save() inserts it. Nothing in this class updates that status
	 * later.
	 */
	public void setOpertion(String name) {
		OpertionInfotwo opertionInfo = new OpertionInfotwo();
		opertionInfo.setOpertionName(name);
		opertionInfo.setOpertionStatus(getResources()
				.getString(R.string.sms_sus));
		opertionInfo.setGpsid(id);
		opertionInfo.save();
	}
}
