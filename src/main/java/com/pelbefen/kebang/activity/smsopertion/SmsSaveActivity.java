/*
 * Builds a screen that configures a tracked device by text message. It loads a GpsInfo record by
 * the intent's id, picks the card 1 or card 2 number, and offers four commands sent through
 * SmsManager. Two commands carry typed values, each zero-padded to at least three characters, plus
 * a unit from one shared spinner; the other two are fixed words, and all four end with the
 * record's password. After a send, its control turns grey and a flag blocks resending, while a
 * background thread sleeps 20 seconds and then messages the main-thread handler, which restores
 * the control.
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
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.util.ActivityCollector;
import com.pelbefen.kebang.vo.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SmsSaveActivity extends Activity implements View.OnClickListener {

	private ImageButton topleftBTN;
	private TextView dsdcccTV;
	private RelativeLayout dsdcccLayout;
	private ImageView dsdcccIV;
	private ImageButton dsdcsend;
	private TextView dsdcccsj;
	private TextView dsdccccs;
	private EditText dsdcsjET;
	private EditText dsdccsET;
	private Spinner dsdcccspinner;
	/**
	 * Tracks whether dsdcccLayout is shown; onClick flips it on each tap of dsdcccTV.
	 */
	private boolean dsdcccStatus = false;
	/**
	 * Cleared on send and set again by the handler's message 0; while false, taps only show the
	 * too-fast toast.
	 */
	private boolean dsdcccCanSend = true;

	private ArrayAdapter<SpinnerItem> xsxcdwAdapter;
	/**
	 * Backs the single adapter that both spinners share, so both offer the same three items;
	 * initdata fills it before initview wraps it.
	 */
	private List<SpinnerItem> xsxcdwList = new ArrayList<SpinnerItem>();
	private TextView bxcsccTV;
	private RelativeLayout bxcsccLayout;
	private ImageView bxcsccIV;
	private ImageButton bxcsend;
	private EditText bxcssjET;
	private Spinner bxcsccspinner;
	private TextView bxcsccsj;
	private boolean bxcsccStatus = false;
	private boolean bxcsccCanSend = true;
	private boolean qxccCanSend = true;
	private boolean qcccsjCanSend = true;
	private TextView sms_opertion_dw_qxcctv;
	private TextView qcccsjTV;

	private GpsInfo gpsInfo;
	private String lng;
	private String lat;
	private long id;
	private String tel;

	// 发送短信
	private SmsManager smsManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_smssave);
		ActivityCollector.addActivity(this);
		// Order matters: initdata reads the record and fills the spinner list before initview
		// builds the adapter over it, and initevent needs the views that initview finds.
		initdata();
		initview();
		initevent();
	}

	private void initview() {
		topleftBTN = (ImageButton) findViewById(R.id.smssave_back_button);
		dsdcccTV = (TextView) findViewById(R.id.sms_opertion_dw_dsdccctv);
		dsdcccLayout = (RelativeLayout) findViewById(R.id.dsdccclayout);
		dsdcccIV = (ImageView) findViewById(R.id.sms_opertion_dw_dsdccciv);
		dsdcsend = (ImageButton) findViewById(R.id.Sms_opertion_dw_dsdccc_send);
		dsdcccsj = (TextView) findViewById(R.id.dsdcccsj);
		dsdccccs = (TextView) findViewById(R.id.dsdccccs);
		dsdcsjET = (EditText) findViewById(R.id.dsdcccedit1);
		dsdccsET = (EditText) findViewById(R.id.dsdcccedit2);

		xsxcdwAdapter = new ArrayAdapter<SpinnerItem>(this,
				R.layout.spinner_item2, xsxcdwList);
		dsdcccspinner = (Spinner) findViewById(R.id.dsdcccspinner);
		dsdcccspinner.setAdapter(xsxcdwAdapter);

		bxcsccTV = (TextView) findViewById(R.id.sms_opertion_dw_bxcscctv);
		bxcsccLayout = (RelativeLayout) findViewById(R.id.bxcscclayout);
		bxcsccIV = (ImageView) findViewById(R.id.sms_opertion_dw_bxcscciv);
		bxcsend = (ImageButton) findViewById(R.id.Sms_opertion_dw_bxcscc_send);
		bxcssjET = (EditText) findViewById(R.id.bxcsccedit1);
		bxcsccspinner = (Spinner) findViewById(R.id.bxcsccspinner);
		bxcsccspinner.setAdapter(xsxcdwAdapter);
		bxcsccsj = (TextView) findViewById(R.id.bxcsccsj);
		sms_opertion_dw_qxcctv = (TextView) findViewById(R.id.sms_opertion_dw_qxcctv);
		qcccsjTV = (TextView) findViewById(R.id.sms_opertion_dw_qcccsjtv);

	}

	private void initdata() {
		id = getIntent().getLongExtra("id", 1);
		id = (int) id;
		Log.i("mc5", id + "idsms");
		// The record supplies the phone numbers here and the password for every command sent
		// later.
		gpsInfo = DataSupport.find(GpsInfo.class, id);
		// 找卡手机号码
		if (gpsInfo.getIsUseCard2() != null
				&& gpsInfo.getIsUseCard2().equals("2")) {
			// Card 2's number is used only when the flag is exactly "2"; null or any other value
			// falls back to card 1.
			tel = gpsInfo.getTel2();
		} else {
			tel = gpsInfo.getTel1();
		}
		// An empty or missing number closes the screen, so nothing is sent.
		if (tel == null || tel.equals("")) {
			finish();
		}

		smsManager = SmsManager.getDefault();
		xsxcdwList.add(new SpinnerItem("1", "s"));
		xsxcdwList.add(new SpinnerItem("2", "m"));
		xsxcdwList.add(new SpinnerItem("3", "h"));
	}

	private void initevent() {
		topleftBTN.setOnClickListener(this);
		dsdcccTV.setOnClickListener(this);
		dsdcsend.setOnClickListener(this);
		bxcsccTV.setOnClickListener(this);
		bxcsend.setOnClickListener(this);
		sms_opertion_dw_qxcctv.setOnClickListener(this);
		qcccsjTV.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views; each what code from 0 to 3 ends the cooldown of one command.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Message 0 restores the first save command: white labels and editable fields
				// again.
				dsdcccsj.setTextColor(Color.parseColor("#ffffff"));
				dsdccccs.setTextColor(Color.parseColor("#ffffff"));
				dsdcsjET.setEnabled(true);
				dsdccsET.setEnabled(true);
				dsdcccCanSend = true;
				break;
			case 1:
				bxcsccsj.setTextColor(Color.parseColor("#ffffff"));
				bxcssjET.setEnabled(true);
				bxcsccCanSend = true;
				break;
			case 2:
				sms_opertion_dw_qxcctv.setTextColor(Color.parseColor("#ffffff"));
				qxccCanSend = true;
				break;
			case 3:
				qcccsjTV.setTextColor(Color.parseColor("#ffffff"));
				qcccsjCanSend = true;
				break;
			}
		}

	};
	Runnable dsdcccRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// Runs on its own thread, so the 20-second wait doesn't block the UI; an interrupt
				// only ends the wait early, and the control is still re-enabled.
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(0);
		}
	};
	Runnable bxcsccRunnable = new Runnable() {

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
	Runnable qxccRunnable = new Runnable() {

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
	Runnable qcccsjRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(3);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Views are matched with equals, so a tap hits at most one branch across both if chains
		// below.
		if (v.equals(topleftBTN)) {
			finish();
		} else if (v.equals(dsdcccTV)) {
			if (dsdcccStatus) {
				dsdcccStatus = false;
				dsdcccLayout.setVisibility(View.GONE);
				dsdcccIV.setImageResource(R.drawable.base_icon_arrow_left);
			} else {
				dsdcccStatus = true;
				dsdcccLayout.setVisibility(View.VISIBLE);
				dsdcccIV.setImageResource(R.drawable.base_icon_arrow_down);
			}
		} else if (v.equals(dsdcsend)) {
			if (dsdcccCanSend) {
				String time = dsdcsjET.getText().toString();
				String cs = dsdccsET.getText().toString();
				// Left-pads with zeros to at least three characters: "5" becomes "005", "" becomes
				// "000", and "1234" stays as typed.
				while (time.length() < 3) {
					time = "0" + time;
				}
				while (cs.length() < 3) {
					cs = "0" + cs;
				}
				Log.i("mc3", time + "time");
				Log.i("mc3", cs + "cs");
				// With time "005", a spinner value v and count "010", the text is "save005" + v +
				// "010n" + password.
				String dsdcccOrder = "save" + time
						+ ((SpinnerItem) dsdcccspinner.getSelectedItem()).getValue()
						+ cs + "n" + gpsInfo.getPassWord();
				// No sent or delivery intents are passed, so this screen learns nothing of the
				// outcome; the toast only confirms the hand-off.
				smsManager.sendTextMessage(tel, null, dsdcccOrder, null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				dsdcccsj.setTextColor(Color.parseColor("#808080")); // 字体变灰
				dsdccccs.setTextColor(Color.parseColor("#808080")); // 字体变灰
				dsdcsjET.setEnabled(false);
				dsdccsET.setEnabled(false);
				// Blocks resends until dsdcccRunnable posts message 0 about 20 seconds later.
				dsdcccCanSend = false;
				new Thread(dsdcccRunnable).start();
			} else {
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		} else if (v.equals(bxcsccTV)) {
			if (bxcsccStatus) {
				bxcsccStatus = false;
				bxcsccLayout.setVisibility(View.GONE);
				bxcsccIV.setImageResource(R.drawable.base_icon_arrow_left);
			} else {
				bxcsccStatus = true;
				bxcsccLayout.setVisibility(View.VISIBLE);
				bxcsccIV.setImageResource(R.drawable.base_icon_arrow_down);
			}
		} else if (v.equals(bxcsend)) {
			if (bxcsccCanSend) {
				String time = bxcssjET.getText().toString();
				while (time.length() < 3) {
					time = "0" + time;
				}
				Log.i("mc3", time + "time");
				String bxcsccOrder = "save" + time
						+ ((SpinnerItem) bxcsccspinner.getSelectedItem()).getValue()
						+ "***n" + gpsInfo.getPassWord();
				smsManager.sendTextMessage(tel, null, bxcsccOrder, null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				bxcsccsj.setTextColor(Color.parseColor("#808080")); // 字体变灰
				bxcssjET.setEnabled(false);
				bxcsccCanSend = false;
				// The matching message 1 re-enables the field and clears the block.
				new Thread(bxcsccRunnable).start();
			} else {
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		// A separate if chain, not part of the else-if above; only these two fixed commands are
		// checked here.
		if (v.equals(sms_opertion_dw_qxcctv)) {
			if (qxccCanSend) {
				// Fixed command with no user input: the word nosave followed directly by the
				// password.
				String qcccsjOrder = "nosave" + gpsInfo.getPassWord();
				smsManager.sendTextMessage(tel, null, qcccsjOrder, null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				sms_opertion_dw_qxcctv.setTextColor(Color.parseColor("#808080")); // 字体变灰
				qxccCanSend = false;
				// Message 2 from qxccRunnable restores the label colour and the flag.
				new Thread(qxccRunnable).start();
			} else {
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		} else if (v.equals(qcccsjTV)) {
			if (qcccsjCanSend) {
				// Also fixed: the word clear followed directly by the password, with its own
				// 20-second cooldown through message 3.
				String qcccsjOrder = "clear" + gpsInfo.getPassWord();
				smsManager.sendTextMessage(tel, null, qcccsjOrder, null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				qcccsjTV.setTextColor(Color.parseColor("#808080")); // 字体变灰
				qcccsjCanSend = false;
				new Thread(qcccsjRunnable).start();
			} else {
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
	}
}
