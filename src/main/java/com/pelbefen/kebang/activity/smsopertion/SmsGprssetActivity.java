/*
 * Builds a settings screen that sends SMS text commands to one tracker device, whose record is
 * loaded from the LitePal database by the id passed in the intent. initdata loads the record, the
 * model code and the target number; initview finds the views, hides the rows that do not apply to
 * the model and syncs the mode check box from GpsState2; initevent then attaches the listeners.
 * Each send branch in onClick, and the check box listener, composes a command from a prefix, the
 * device password and the field text, then sends it with SmsManager. Sending locks that item until
 * a background thread sleeps 20 seconds and posts a numbered message, and the handler then unlocks
 * the item on the UI thread.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.custom.TcpDialog;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.db.GpsState2;
import com.pelbefen.kebang.util.ActivityCollector;

import org.litepal.crud.DataSupport;

public class SmsGprssetActivity extends Activity implements View.OnClickListener {
	/**
	 * Device model code from GpsInfo; initview compares it with fixed lists to choose which rows
	 * to hide, so it must be loaded before initview runs.
	 */
	private String model;
	/**
	 * Destination number for every command sent from this screen, chosen in initdata from Tel1 or
	 * Tel2.
	 */
	private String tel;
	private GpsInfo gpsInfo;
	/**
	 * Row id shared by GpsInfo and GpsState2; the same value is used to read both and to write the
	 * mode switch back.
	 */
	private long id;
	private ImageButton topleftBTN;
	/**
	 * Default SmsManager; each send is fire-and-forget because the sent and delivery intents are
	 * passed as null.
	 */
	private SmsManager smsManager;

	private TextView setka1apnTV;
	private RelativeLayout setka1apn_layout;
	private EditText ka1apnname_edit1;
	private ImageButton Sms_opertion_sz_setka1apn_send;
	private TextView ka1apnname_tv;

	private TextView setka1apnnameTV;
	private ImageView setka1apnnameIV;
	private RelativeLayout setka1apnnamelayout;
	private RelativeLayout setka1apnnamelayout2;
	private RelativeLayout setka1apnlayout;
	private TextView setka1apnnamemc;
	private EditText setka1apnnameET1;
	private TextView setka1apnnamemm;
	private EditText setka1apnnameET2;
	private ImageButton setka1apnnamesend;

	private TextView setka2apnTV;
	private RelativeLayout setka2apn_layout;
	private EditText ka2apnname_edit1;
	private ImageButton Sms_opertion_sz_setka2apn_send;
	private TextView ka2apnname_tv;

	private TextView setka2apnnameTV;
	private ImageView setka2apnnameIV;
	private RelativeLayout setka2apnnamelayout;
	private RelativeLayout setka2apnnamelayout2;
	private RelativeLayout setka2apnlayout;
	private TextView setka2apnnamemc;
	private EditText setka2apnnameET1;
	private TextView setka2apnnamemm;
	private EditText setka2apnnameET2;
	private ImageButton setka2apnnamesend;

	private TextView setipTV;
	private ImageView setipIV;
	private RelativeLayout setiplayout;
	private TextView setipip;
	private EditText setipET1;
	private TextView setipdk;
	private EditText setipET2;
	private ImageButton setipsend;

	private RelativeLayout mschLayout;
	private TextView mschTV;
	private CheckBox mschcheck;

	private TextView tcpudpTV;

	private TextView setapnTV;
	private RelativeLayout setapnlayout;
	private RelativeLayout setkaapn_layout;
	private EditText kaapnname_edit1;
	private ImageButton Sms_opertion_sz_setkaapn_send;
	private TextView kaapnname_tv;

	private TextView setapnnameTV;
	private ImageView setapnnameIV;
	private RelativeLayout setapnnamelayout;
	private RelativeLayout setapnnamelayout2;
	private TextView setapnnamemc;
	private EditText setapnnameET1;
	private TextView setapnnamemm;
	private EditText setapnnameET2;
	private ImageButton setapnnamesend;

	/**
	 * The Status flags record whether a collapsible section is open, so the next click on its
	 * title knows which way to toggle.
	 */
	private boolean setka1apnStatus = false;
	/**
	 * The CanSend flags are false from a send until the handler receives that item's message about
	 * 20 seconds later; a click in between only shows the too-fast toast.
	 */
	private boolean setka1apnCanSend = true;

	private boolean setka1apnnameStatus = false;
	private boolean setka1apnnameCanSend = true;
	private boolean setka2apnnameCanSend = true;

	private boolean setka2apnStatus = false;
	private boolean setka2apnCanSend = true;
	private boolean setka2apnnameStatus = false;

	private boolean setipStatus = false;
	private boolean setipCanSend = true;

	private boolean mschCanSend = true;

	private boolean setkaapnStatus = false;
	private boolean setkaapnCanSend = true;

	private boolean setapnnameStatus = false;
	private boolean setapnnameCanSend = true;
	
	private String lat ;
	private String lng ;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_smsgprsset);
		// Registers this screen with ActivityCollector; onDestroy removes it again.
		ActivityCollector.addActivity(this);
		// Order matters: initview reads model and id set here, and initview runs before initevent
		// so that setChecked on the check box does not reach the listener and send an SMS.
		initdata();
		initview();
		initevent();
	}

	private void initview() {
		// 左上角返回按钮
		topleftBTN = (ImageButton) findViewById(R.id.smsgprsset_back_button);

		setka1apnTV = (TextView) findViewById(R.id.sms_opertion_sz_setka1apntv);
		setka1apn_layout = (RelativeLayout) findViewById(R.id.setka1apn_layout);
		ka1apnname_edit1 = (EditText) findViewById(R.id.ka1apnname_edit1);
		Sms_opertion_sz_setka1apn_send = (ImageButton) findViewById(R.id.Sms_opertion_sz_setka1apn_send);
		ka1apnname_tv = (TextView) findViewById(R.id.ka1apnname_tv);
		
		setka1apnnameTV = (TextView) findViewById(R.id.sms_opertion_sz_setka1apnnametv);
		setka1apnnameIV = (ImageView) findViewById(R.id.sms_opertion_sz_setka1apnnameiv);
		setka1apnnamelayout = (RelativeLayout) findViewById(R.id.setka1apnnamelayout);
		setka1apnnamelayout2 = (RelativeLayout) findViewById(R.id.setka1apnnamelayout2);
		setka1apnlayout = (RelativeLayout) findViewById(R.id.setka1apnlayout);
		setka1apnnamemc = (TextView) findViewById(R.id.setka1apnnamemc);
		setka1apnnameET1 = (EditText) findViewById(R.id.setka1apnnameedit1);
		setka1apnnamemm = (TextView) findViewById(R.id.setka1apnnamemm);
		setka1apnnameET2 = (EditText) findViewById(R.id.setka1apnnameedit2);
		setka1apnnamesend = (ImageButton) findViewById(R.id.Sms_opertion_sz_setka1apnname_send);
		
		setka2apnTV = (TextView) findViewById(R.id.sms_opertion_sz_setka2apntv);
		setka2apn_layout = (RelativeLayout) findViewById(R.id.setka2apn_layout);
		ka2apnname_edit1 = (EditText) findViewById(R.id.ka2apnname_edit1);
		Sms_opertion_sz_setka2apn_send = (ImageButton) findViewById(R.id.Sms_opertion_sz_setka2apn_send);
		ka2apnname_tv = (TextView) findViewById(R.id.ka2apnname_tv);
		
		setka2apnnameTV = (TextView) findViewById(R.id.sms_opertion_sz_setka2apnnametv);
		setka2apnnameIV = (ImageView) findViewById(R.id.sms_opertion_sz_setka2apnnameiv);
		setka2apnnamelayout = (RelativeLayout) findViewById(R.id.setka2apnnamelayout);
		setka2apnnamelayout2 = (RelativeLayout) findViewById(R.id.setka2apnnamelayout2);
		setka2apnlayout = (RelativeLayout) findViewById(R.id.setka2apnlayout);
		setka2apnnamemc = (TextView) findViewById(R.id.setka2apnnamemc);
		setka2apnnameET1 = (EditText) findViewById(R.id.setka2apnnameedit1);
		setka2apnnamemm = (TextView) findViewById(R.id.setka2apnnamemm);
		setka2apnnameET2 = (EditText) findViewById(R.id.setka2apnnameedit2);
		setka2apnnamesend = (ImageButton) findViewById(R.id.Sms_opertion_sz_setka2apnname_send);
		
		setipTV = (TextView) findViewById(R.id.sms_opertion_sz_setiptv);
		setipIV = (ImageView) findViewById(R.id.sms_opertion_sz_setipiv);
		setiplayout = (RelativeLayout) findViewById(R.id.setiplayout);
		setipip = (TextView) findViewById(R.id.setipip);
		setipET1 = (EditText) findViewById(R.id.setipedit1);
		setipdk = (TextView) findViewById(R.id.setipdk);
		setipET2 = (EditText) findViewById(R.id.setipedit2);
		setipsend = (ImageButton) findViewById(R.id.Sms_opertion_sz_setip_send);
		
		mschLayout = (RelativeLayout) findViewById(R.id.sms_opertion_kz_mschlayout);
		mschTV = (TextView) findViewById(R.id.sms_opertion_kz_mschtv);
		mschcheck = (CheckBox) findViewById(R.id.sms_opertion_kz_mschcheck);
		
		tcpudpTV=(TextView)findViewById(R.id.sms_opertion_sz_tcpudptv);
		
		setapnTV = (TextView) findViewById(R.id.sms_opertion_sz_setapntv);
		setapnlayout = (RelativeLayout) findViewById(R.id.setapnlayout);
		setkaapn_layout = (RelativeLayout) findViewById(R.id.setkaapn_layout);
		kaapnname_edit1 = (EditText) findViewById(R.id.kaapnname_edit1);
		Sms_opertion_sz_setkaapn_send = (ImageButton) findViewById(R.id.Sms_opertion_sz_setkaapn_send);
		kaapnname_tv = (TextView) findViewById(R.id.kaapnname_tv);
		
		setapnnameTV = (TextView) findViewById(R.id.sms_opertion_sz_setapnnametv);
		setapnnameIV = (ImageView) findViewById(R.id.sms_opertion_sz_setapnnameiv);
		setapnnamelayout = (RelativeLayout) findViewById(R.id.setapnnamelayout);
		setapnnamelayout2 = (RelativeLayout) findViewById(R.id.setapnnamelayout2);
		setapnnamemc = (TextView) findViewById(R.id.setapnnamemc);
		setapnnameET1 = (EditText) findViewById(R.id.setapnnameedit1);
		setapnnamemm = (TextView) findViewById(R.id.setapnnamemm);
		setapnnameET2 = (EditText) findViewById(R.id.setapnnameedit2);
		setapnnamesend = (ImageButton) findViewById(R.id.Sms_opertion_sz_setapnname_send);
/***********************选择APN*************************************************/
		if(model.equals("102")|model.equals("104")|model.equals("103AB")|model.equals("301")
				|model.equals("302")|model.equals("303A")|model.equals("303B")|model.equals("303CD")
				|model.equals("304")|model.equals("304AB")|model.equals("303FG")|model.equals("306")|model.equals("305")){
			((RelativeLayout) setka1apnTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout) setka1apnnameTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout) setka2apnTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout) setka2apnnameTV.getParent()).setVisibility(View.GONE);
		}
		// Models in this list hide the two general APN rows, while the list just above hides the
		// four ka1 and ka2 rows; a model in neither list shows every row. The parent is hidden so
		// the whole row disappears, which relies on each title's parent being a RelativeLayout.
		if(model.equals("103AB+")| model.equals("105")| model.equals("106")| model.equals("107")){
			((RelativeLayout) setapnTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout) setapnnameTV.getParent()).setVisibility(View.GONE);
		} 
		//**************************************短信切换*****************************************************
		GpsState2 gpsState2 = DataSupport.find(GpsState2.class, id);
		// With no GpsState2 row for this id, a row with default values is created and saved so
		// later updates have a target; the check box is only synced from a stored row.
		if (gpsState2 == null) {
			gpsState2 = new GpsState2();
			gpsState2.setCldw("0");
			gpsState2.setDddy("0");
			gpsState2.setDsqs("1");
			gpsState2.setId(id);
			gpsState2.setMsqh("1");
			gpsState2.setPyyz("0");
			gpsState2.setSavegprs("0");
			gpsState2.setXsms("0");
			gpsState2.setYcqd("0");
			gpsState2.save();
		} else {
			// A null Msqh or any value other than "1" leaves the box unchecked.
			if (gpsState2.getMsqh() != null && gpsState2.getMsqh().equals("1")) {
				mschcheck.setChecked(true);
			} else {
				mschcheck.setChecked(false);
			}	
		}	
	}

	// 实例化一次性的数据
	private void initdata() {
		// The id extra defaults to 1 when the intent carries none.
		id = (int) (getIntent().getLongExtra("id", 1));
		Log.i("mc5", id + "idsms");

		// GpsInfo supplies the model, the two numbers, the card choice and the password that
		// prefixes every command.
		gpsInfo = DataSupport.find(GpsInfo.class, id);
		model = gpsInfo.getModel();
		// 获取主卡号码
		if (gpsInfo.getIsUseCard2() != null && gpsInfo.getIsUseCard2().equals("2")) {
			// Tel2 is used only when IsUseCard2 is exactly "2"; null or any other value falls back
			// to Tel1.
			tel = gpsInfo.getTel2();
		} else {
			tel = gpsInfo.getTel1();
		}
		// A null or empty number closes the screen because there is nowhere to send commands.
		if (tel == null || tel.equals("")) {
			finish();
		}

		smsManager = SmsManager.getDefault();
	}

	// 初始化控件事件
	private void initevent() {
		// 左上角返回按钮
		topleftBTN.setOnClickListener(this);

		setka1apnTV.setOnClickListener(this);
		Sms_opertion_sz_setka1apn_send.setOnClickListener(this);
		setka1apnnameTV.setOnClickListener(this);
		setka1apnnamesend.setOnClickListener(this);

		setka2apnTV.setOnClickListener(this);
		Sms_opertion_sz_setka2apn_send.setOnClickListener(this);
		setka2apnnameTV.setOnClickListener(this);
		setka2apnnamesend.setOnClickListener(this);
		
		
		setipTV.setOnClickListener(this);
		setipsend.setOnClickListener(this);
		
		// The check box uses its own change listener, not onClick, because a mode change sends a
		// command without a separate send button.
		mschcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		
		tcpudpTV.setOnClickListener(this);

		setapnTV.setOnClickListener(this);
		Sms_opertion_sz_setkaapn_send.setOnClickListener(this);
		setapnnameTV.setOnClickListener(this);
		setapnnamesend.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate so the collector drops this screen when it
		// is destroyed.
		ActivityCollector.removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// 实现onClick方法
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view; each registered view matches exactly one branch, either
		// toggling a section or sending a command.
		if (v.equals(topleftBTN)) {
			finish();
		}else if (v.equals(setka1apnTV)) {
			// Title clicks only toggle their section's visibility; the arrow icon is switched only
			// in the sections that have one.
			if (setka1apnStatus) {
				setka1apn_layout.setVisibility(View.GONE);
				setka1apnStatus = false;
			} else {
				setka1apn_layout.setVisibility(View.VISIBLE);
				setka1apnStatus = true;
			}
		}else if (v.equals(Sms_opertion_sz_setka1apn_send)) {
			// Send pattern shared by every branch below: build the command, send it, show the sent
			// toast, grey the labels, disable the inputs, clear CanSend and start the matching 20
			// second runnable.
			if (setka1apnCanSend) {
				// With password "123456" and field text "cmnet" the command is "apnone123456
				// cmnet"; the field text is sent as typed, even when empty.
				String Order = "apnone" + gpsInfo.getPassWord() + " " + ka1apnname_edit1.getText().toString();
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_issend), 1).show();
				ka1apnname_tv.setTextColor(Color.parseColor("#808080"));
				ka1apnname_edit1.setEnabled(false);
				setka1apnCanSend = false;
				// The sleep runs on a new thread so the UI is not blocked; the handler message
				// that ends the lockout brings the work back to the UI thread.
				new Thread(setka1apnRunnable).start();
			} else {
				Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_tofast), 1).show();
			}
		}else if (v.equals(setka1apnnameTV)) {
			if (setka1apnnameStatus) {
				setka1apnnameStatus = false;
				setka1apnnameIV
						.setImageResource(R.drawable.base_icon_arrow_left);
				setka1apnnamelayout.setVisibility(View.GONE);
			} else {
				setka1apnnameStatus = true;
				setka1apnnameIV
						.setImageResource(R.drawable.base_icon_arrow_down);
				setka1apnnamelayout.setVisibility(View.VISIBLE);
			}
		}else if (v.equals(setka1apnnamesend)) {
			if (setka1apnnameCanSend) {
				String name = setka1apnnameET1.getText().toString();
				String password = setka1apnnameET2.getText().toString();
				// Name and password follow the prefix and device password, separated by single
				// spaces: with password "123456", name "a" and password field "b" the text is
				// "upone123456 a b".
				String Order = "upone" + gpsInfo.getPassWord() + " " + name + " " + password;
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_issend), 1).show();
				setka1apnnamemc
						.setTextColor(Color.parseColor("#808080"));
				setka1apnnamemm
						.setTextColor(Color.parseColor("#808080"));
				setka1apnnameET1.setEnabled(false);
				setka1apnnameET2.setEnabled(false);
				setka1apnnameCanSend = false;
				new Thread(setka1apnnameRunnable).start();
			} else {
				Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_tofast), 1).show();
			}
		}else if (v.equals(setka2apnTV)) {
			if (setka2apnStatus) {
				setka2apn_layout.setVisibility(View.GONE);
				setka2apnStatus = false;
			} else {
				setka2apn_layout.setVisibility(View.VISIBLE);
				setka2apnStatus = true;
			}
		}else if (v.equals(Sms_opertion_sz_setka2apn_send)) {
			if (setka2apnCanSend) {
				// Same layout as the apnone command, with prefix "apntwo" and the second ka field.
				String Order = "apntwo" + gpsInfo.getPassWord() + " " + ka2apnname_edit1.getText().toString();
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_issend), 1).show();
				ka2apnname_tv.setTextColor(Color.parseColor("#808080"));
				ka2apnname_edit1.setEnabled(false);
				setka2apnCanSend = false;
				new Thread(setka2apnRunnable).start();
			} else {
				Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_tofast), 1).show();
			}
		}else if (v.equals(setka2apnnameTV)) {
			if (setka2apnnameStatus) {
				setka2apnnameStatus = false;
				setka2apnnameIV
						.setImageResource(R.drawable.base_icon_arrow_left);
				setka2apnnamelayout.setVisibility(View.GONE);
			} else {
				setka2apnnameStatus = true;
				setka2apnnameIV
						.setImageResource(R.drawable.base_icon_arrow_down);
				setka2apnnamelayout.setVisibility(View.VISIBLE);
			}
		}else if (v.equals(setka2apnnamesend)) {
			if (setka2apnnameCanSend) {
				String name = setka2apnnameET1.getText().toString();
				String password = setka2apnnameET2.getText().toString();
				// Same layout as the upone command, with prefix "uptwo"; the lockout ends with
				// handler message 3.
				String Order = "uptwo" + gpsInfo.getPassWord() + " " + name + " " + password;
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_issend), 1).show();
				setka2apnnamemc
						.setTextColor(Color.parseColor("#808080"));
				setka2apnnamemm
						.setTextColor(Color.parseColor("#808080"));
				setka2apnnameET1.setEnabled(false);
				setka2apnnameET2.setEnabled(false);
				setka2apnnameCanSend = false;
				new Thread(setka2apnnameRunnable).start();
			} else {
				Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_tofast), 1).show();
			}
		}else if (v.equals(setipTV)) {
			if (setipStatus) {
				setipStatus = false;
				setipIV.setImageResource(R.drawable.base_icon_arrow_left);
				setiplayout.setVisibility(View.GONE);
			} else {
				setipStatus = true;
				setipIV.setImageResource(R.drawable.base_icon_arrow_down);
				setiplayout.setVisibility(View.VISIBLE);
			}
		}else if (v.equals(setipsend)) {
			if (setipCanSend) {
				String ip=setipET1.getText().toString();
				String dk=setipET2.getText().toString();
				// Both field values are appended after the password, each preceded by one space;
				// the lockout ends with handler message 4.
				String Order = "adminip" + gpsInfo.getPassWord() + " " + ip+" "+dk;
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_issend), 1).show();
				setipip.setTextColor(Color.parseColor("#808080"));
				setipdk.setTextColor(Color.parseColor("#808080"));
				setipET1.setEnabled(false);
				setipET2.setEnabled(false);
				setipCanSend = false;
				new Thread(setipRunnable).start();
			} else {
				Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_tofast), 1).show();
			}
		}else if (v.equals(tcpudpTV)) {
			// Opens TcpDialog with the current device id; no lockout applies to this row.
			TcpDialog tcpDialog=new TcpDialog(this,id);
			tcpDialog.show();
		}else if (v.equals(setapnTV)) {
			if (setkaapnStatus) {
				setkaapn_layout.setVisibility(View.GONE);
				setkaapnStatus = false;
			} else {
				setkaapn_layout.setVisibility(View.VISIBLE);
				setkaapnStatus = true;
			}
		}else if (v.equals(Sms_opertion_sz_setkaapn_send)) {
			if (setkaapnCanSend) {
				// Prefix "apn" followed directly by the password, then a space and the field text;
				// the lockout ends with handler message 6.
				String Order = "apn" + gpsInfo.getPassWord() + " " + kaapnname_edit1.getText().toString();
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_issend), 1).show();
				kaapnname_tv.setTextColor(Color.parseColor("#808080"));
				kaapnname_edit1.setEnabled(false);
				setkaapnCanSend = false;
				new Thread(setapnRunnable).start();
			} else {
				Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_tofast), 1).show();
			}
		}else if (v.equals(setapnnameTV)) {
			if (setapnnameStatus) {
				setapnnameStatus = false;
				setapnnameIV
						.setImageResource(R.drawable.base_icon_arrow_left);
				setapnnamelayout.setVisibility(View.GONE);
			} else {
				setapnnameStatus = true;
				setapnnameIV
						.setImageResource(R.drawable.base_icon_arrow_down);
				setapnnamelayout.setVisibility(View.VISIBLE);
			}
		}else if (v.equals(setapnnamesend)) {
			if (setapnnameCanSend) {
				String name = setapnnameET1.getText().toString();
				String password = setapnnameET2.getText().toString();
				// Prefix "up", then the password, name and password separated by spaces; the
				// lockout ends with handler message 7.
				String Order = "up" + gpsInfo.getPassWord() + " " + name + " " + password;
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_issend), 1).show();
				setapnnamemc.setTextColor(Color.parseColor("#808080"));
				setapnnamemm.setTextColor(Color.parseColor("#808080"));
				setapnnameET1.setEnabled(false);
				setapnnameET2.setEnabled(false);
				setapnnameCanSend = false;
				new Thread(setapnnameRunnable).start();
			} else {
				Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_tofast), 1).show();
			}
		}
	}

	// 按消息编号恢复对应设置项,使其可再次发送
	Handler handler = new Handler() {
		// Created on the UI thread as a field initializer, so handleMessage runs there and may
		// touch views posted from the sleeper threads.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message numbers map one to one onto the runnables below: 0 to 7 unlock apnone,
			// upone, apntwo, uptwo, adminip, the mode switch, apn and up. Each case restores white
			// labels, re-enables the inputs and sets CanSend back to true.
			case 0:
				ka1apnname_tv.setTextColor(Color.parseColor("#ffffff"));
				ka1apnname_edit1.setEnabled(true);
				setka1apnCanSend = true;
				break;
			case 1:
				setka1apnnamemc.setTextColor(Color.parseColor("#ffffff"));
				setka1apnnamemm.setTextColor(Color.parseColor("#ffffff"));
				setka1apnnameET1.setEnabled(true);
				setka1apnnameET2.setEnabled(true);
				setka1apnnameCanSend = true;
				break;
			case 2:
				ka2apnname_tv.setTextColor(Color.parseColor("#ffffff"));
				ka2apnname_edit1.setEnabled(true);
				setka2apnCanSend = true;
				break;
			case 3:
				setka2apnnamemc.setTextColor(Color.parseColor("#ffffff"));
				setka2apnnamemm.setTextColor(Color.parseColor("#ffffff"));
				setka2apnnameET1.setEnabled(true);
				setka2apnnameET2.setEnabled(true);
				setka2apnnameCanSend = true;
				break;
			case 4:
				setipip.setTextColor(Color.parseColor("#ffffff"));
				setipdk.setTextColor(Color.parseColor("#ffffff"));
				setipET1.setEnabled(true);
				setipET2.setEnabled(true);
				setipCanSend = true;
				break;
			case 5:
				mschTV.setTextColor(Color.parseColor("#ffffff"));
				mschCanSend = true;
				// Unlike the other cases, the mode switch also restores clickability, because the
				// check box listener disables it on every change.
				mschcheck.setClickable(true);
				break;
			case 6:
				kaapnname_tv.setTextColor(Color.parseColor("#ffffff"));
				kaapnname_edit1.setEnabled(true);
				setkaapnCanSend = true;
				break;
			case 7:
				setapnnamemc.setTextColor(Color.parseColor("#ffffff"));
				setapnnamemm.setTextColor(Color.parseColor("#ffffff"));
				setapnnameET1.setEnabled(true);
				setapnnameET2.setEnabled(true);
				setapnnameCanSend = true;
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * Each runnable waits 20 * 1000 ms, 20 seconds, then posts its number; if the sleep is
	 * interrupted, the stack trace is printed and the message is posted early.
	 */
	Runnable setka1apnRunnable=new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(0);
		}
	};
	
	Runnable setka1apnnameRunnable=new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(1);
		}
	};
	
	Runnable setka2apnRunnable=new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(2);
		}
	};
	
	Runnable setka2apnnameRunnable=new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(3);
		}
	};
	
	Runnable setipRunnable=new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(4);
		}
	};

	/**
	 * Started only by the check box listener; message 5 re-enables the check box and mode sending.
	 */
	Runnable mschRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(5);
		}
	};
	
	Runnable setapnRunnable=new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(6);
		}
	};
	
	Runnable setapnnameRunnable=new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(7);
		}
	};
	
	
	/**
	 * Handles the mode switch: a checked box sends "sms" plus the password and stores Msqh "1", an
	 * unchecked box sends "gprs" plus the password and stores Msqh "0"; with password "123456" the
	 * texts are "sms123456" and "gprs123456".
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton v, boolean isChecked) {
			// Clicks are blocked at once so the box cannot be toggled again during the lockout;
			// only handler case 5 turns them back on.
			v.setClickable(false);
			// A fresh object carrying only the id and, when a command is sent, Msqh; the update
			// below writes it to the stored row with this id.
			GpsState2 gpsState2 = new GpsState2();
			gpsState2.setId(id);
			String Order = "";
			if (v.equals(mschcheck)) {
				// When the lockout is active, only the too-fast toast is shown and Msqh is not
				// assigned, though the check box has already changed on screen.
				if (mschCanSend) {
					if (isChecked) {
						Order = "sms" + gpsInfo.getPassWord();
						gpsState2.setMsqh("1");
					} else {
						Order = "gprs" + gpsInfo.getPassWord();
						gpsState2.setMsqh("0");
					}
					smsManager.sendTextMessage(tel, null, Order, null, null);
					Toast.makeText(
							SmsGprssetActivity.this,
							getResources().getString(
									R.string.sms_position_issend), 1).show();
					mschTV.setTextColor(Color.parseColor("#808080"));
					mschCanSend = false;
					new Thread(mschRunnable).start();
				} else {
					Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_tofast), 1).show();
				}
			}
			// Runs on every change, including when sending is blocked; it writes to the row for
			// this id, which initview ensured exists.
			gpsState2.update(id);
		}
	};
	
}
