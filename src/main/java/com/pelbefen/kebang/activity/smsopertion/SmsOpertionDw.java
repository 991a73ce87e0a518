/*
 * Builds text-message commands for one stored GPS record and sends them through SmsManager to that
 * record's phone number, with the record's password inside each command. onCreate loads the
 * record, binds the views and makes this activity the listener for every clickable view. onClick
 * then either toggles a collapsible input section or composes and sends one command. After a send,
 * the matching controls are greyed and locked; a background thread waits 20 seconds and then posts
 * a numbered message to handler, which unlocks them on the main thread. Most sends also store an
 * OpertionInfotwo row tied to the record id through setOpertion.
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
import com.pelbefen.kebang.db.OpertionInfotwo;
import com.pelbefen.kebang.vo.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Single screen whose per-command boolean flags are shared between onClick, which sets them, and
 * handler, which clears them after the 20-second wait.
 */
public class SmsOpertionDw extends Activity implements View.OnClickListener {

	/**
	 * Assigned at the end of onCreate. Clicks cannot arrive before onCreate returns, so every send
	 * branch sees it set.
	 */
	private SmsManager smsManager;
	private RelativeLayout xsxcLayout, xsbxcLayout, xjdwLayout,
			dsdcccLayout, bxcsccLayout,
			zdrqscsjLayout;
	private TextView xsxcTV, xsbxcTV, xjTV, qxdcTV, dcTV, dsdcccTV,
			bxcsccTV, qcccsjTV, zdrqscsjTV, xsxcdwsj, xsxcdwcs, dsdcccsj,
			dsdccccs, bxcsccsj, xsbxcdwsj, zdrqrq;
	private ImageView xsxcIV, xsbxcIV, xjIV, dsdcccIV,
			bxcsccIV, zdrqscsjIV;
	private EditText xsxcsjET, xsxccsET, xsbxcsjET, xjET, dsdcsjET;
	private EditText dsdccsET, bxcssjET, zdrqET;
	private TextView xjdwjl;
	/**
	 * Expanded state of each collapsible section. false means the section is hidden and shows the
	 * left arrow; each header tap in onClick flips it.
	 */
	private boolean xsxcStatus = false;
	private boolean xsbxcStatus = false;
	private boolean xjStatus = false;
	private boolean dsdcccStatus = false;
	private boolean bxcsccStatus = false;
	private boolean zdrqscsjStatus = false;
	private ImageButton zdrqsend, bxcsend, dsdcsend, xsxcsend, xsbxcsend,
			topleftButton, xjsend;
	/**
	 * Send locks: true means the command may be sent. onClick sets a flag false when it sends, and
	 * only the matching handler case sets it back to true.
	 */
	private boolean xsxcCanSend = true;
	private boolean xsbxcCanSend = true;
	private boolean xjdwCanSend = true;
	private boolean qxdcdwCanSend = true;
	private boolean dcdwCanSend = true;
	private boolean dsdcccCanSend = true;
	private boolean bxcsccCanSend = true;
	private boolean qcccsjCanSend = true;
	private boolean zdrqCanSend = true;
	private Spinner xsbxcdwspinner, bxcsccspinner, dsdcccspinner,
			xsxcdwspinner;
	private ArrayAdapter<SpinnerItem> xsxcdwAdapter;
	/**
	 * Filled with three items in initdata. One adapter shares it across all four unit spinners, so
	 * they all offer the same choices.
	 */
	private List<SpinnerItem> xsxcdwList = new ArrayList<SpinnerItem>();
	/**
	 * Record loaded through LitePal by id. It supplies the destination numbers, the SIM choice and
	 * the password that every command carries.
	 */
	private GpsInfo gpsInfo;
	/**
	 * Key of the GpsInfo record, read from the "id" intent extra with 1 as the default. It is also
	 * stored as the gpsid of each saved operation.
	 */
	private int id;
	private TextView qxscTV, sms_opertion_dw_qxcctv;
	private boolean qxccCanSend = true;
	private boolean qxscCanSend = true;
private String result;//执行后的结果

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the framework rejects window features requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sms_opertion_dw);
		// initdata runs first so the spinner list is filled before initview attaches the adapter.
		// initevent must follow initview because it registers listeners on the views that initview
		// looks up.
		initdata();
		initview();
		initevent();
		smsManager = SmsManager.getDefault();
		result = getResources().getString(R.string.sms_sus);//发送成功
	}

	private void initdata() {
		id = getIntent().getIntExtra("id", 1);//通过id获取数据，并在最后把执行结果更新
		Log.i("mc3", id+"iddw");
		// Loads the row whose primary key equals id; every later command depends on this object.
		gpsInfo = DataSupport.find(GpsInfo.class, id);
		// Picks the destination number. Only an exact "2" in isUseCard2 selects tel2; null or any
		// other value falls back to tel1.
		if(gpsInfo.getIsUseCard2()!=null&&gpsInfo.getIsUseCard2().equals("2")){
			tel=gpsInfo.getTel2();
		}else{
			tel=gpsInfo.getTel1();
		}
		// These three items are the only unit choices. The selected item's getValue() is inserted
		// as-is into the fix and save commands.
		xsxcdwList.add(new SpinnerItem("1", "s"));
		xsxcdwList.add(new SpinnerItem("2", "m"));
		xsxcdwList.add(new SpinnerItem("3", "h"));
	}

	private void initview() {
		topleftButton = (ImageButton) findViewById(R.id.Sms_opertion_dw_topleftBTN);
		
		// The six collapsible sections that onClick shows and hides.
		xsxcLayout = (RelativeLayout) findViewById(R.id.xsxcdwlayout);
		xsbxcLayout = (RelativeLayout) findViewById(R.id.xsbxcdwlayout);
		xjdwLayout = (RelativeLayout) findViewById(R.id.xjdwlayout);
		dsdcccLayout = (RelativeLayout) findViewById(R.id.dsdccclayout);
		bxcsccLayout = (RelativeLayout) findViewById(R.id.bxcscclayout);
		zdrqscsjLayout = (RelativeLayout) findViewById(R.id.zdrqscsjlayout);

		xsxcTV = (TextView) findViewById(R.id.sms_opertion_dw_xsxcdwtv);
		xsbxcTV = (TextView) findViewById(R.id.sms_opertion_dw_xsbxcdwtv);
		xjTV = (TextView) findViewById(R.id.sms_opertion_dw_xjdwtv);
		xjdwjl = (TextView) findViewById(R.id.xjdwjl);
		qxdcTV = (TextView) findViewById(R.id.sms_opertion_dw_qxdcdwtv);
		dcTV = (TextView) findViewById(R.id.sms_opertion_dw_dcdwtv);
		dsdcccTV = (TextView) findViewById(R.id.sms_opertion_dw_dsdccctv);
		bxcsccTV = (TextView) findViewById(R.id.sms_opertion_dw_bxcscctv);
		qcccsjTV = (TextView) findViewById(R.id.sms_opertion_dw_qcccsjtv);
		zdrqscsjTV = (TextView) findViewById(R.id.sms_opertion_dw_zdrqscsjtv);
		// Labels that are greyed while their command is locked and turned white again by handler.
		xsxcdwsj = (TextView) findViewById(R.id.xsxcdwsj);
		xsxcdwcs = (TextView) findViewById(R.id.xsxcdwcs);
		dsdcccsj = (TextView) findViewById(R.id.dsdcccsj);
		dsdccccs = (TextView) findViewById(R.id.dsdccccs);
		bxcsccsj = (TextView) findViewById(R.id.bxcsccsj);
		xsbxcdwsj = (TextView) findViewById(R.id.xsbxcdwsj);
		zdrqrq = (TextView) findViewById(R.id.zdrqscsjsj);

		xsxcIV = (ImageView) findViewById(R.id.sms_opertion_dw_xsxcdwiv);
		xsbxcIV = (ImageView) findViewById(R.id.sms_opertion_dw_xsbxcdwiv);
		xjIV = (ImageView) findViewById(R.id.sms_opertion_dw_xjdwiv);
		dsdcccIV = (ImageView) findViewById(R.id.sms_opertion_dw_dsdccciv);
		bxcsccIV = (ImageView) findViewById(R.id.sms_opertion_dw_bxcscciv);
		zdrqscsjIV = (ImageView) findViewById(R.id.sms_opertion_dw_zdrqscsjiv);
		
		// Input fields read by the send branches. Each one is disabled for its 20-second lock
		// period.
		xsxcsjET = (EditText) findViewById(R.id.xsxcdwedit1);
		xsxccsET = (EditText) findViewById(R.id.xsxcdwedit2);
		xsbxcsjET = (EditText) findViewById(R.id.xsbxcdwedit1);
		xjET = (EditText) findViewById(R.id.xjdwedit1);
		dsdcsjET = (EditText) findViewById(R.id.dsdcccedit1);
		dsdccsET = (EditText) findViewById(R.id.dsdcccedit2);
		bxcssjET = (EditText) findViewById(R.id.bxcsccedit1);
		zdrqET = (EditText) findViewById(R.id.zdrqscsjedit1);
		
		xsxcsend = (ImageButton) findViewById(R.id.Sms_opertion_dw_xsxcdw_send);
		xsbxcsend = (ImageButton) findViewById(R.id.Sms_opertion_dw_xsbxcdw_send);
		xjsend = (ImageButton) findViewById(R.id.Sms_opertion_dw_xjdw_send);
		dsdcsend = (ImageButton) findViewById(R.id.Sms_opertion_dw_dsdccc_send);
		bxcsend = (ImageButton) findViewById(R.id.Sms_opertion_dw_bxcscc_send);
		zdrqsend = (ImageButton) findViewById(R.id.Sms_opertion_dw_zdrqscsj_send);
		
		xsxcdwspinner = (Spinner) findViewById(R.id.xsxcdwspinner);
		// One adapter instance backs all four spinners, so any change to xsxcdwList changes the
		// choices in every spinner.
		xsxcdwAdapter = new ArrayAdapter<SpinnerItem>(this,R.layout.spinner_item2, xsxcdwList);
		xsxcdwspinner.setAdapter(xsxcdwAdapter);
		xsbxcdwspinner = (Spinner) findViewById(R.id.xsbxcdwspinner);
		xsbxcdwspinner.setAdapter(xsxcdwAdapter);
		dsdcccspinner = (Spinner) findViewById(R.id.dsdcccspinner);
		dsdcccspinner.setAdapter(xsxcdwAdapter);
		bxcsccspinner = (Spinner) findViewById(R.id.bxcsccspinner);
		bxcsccspinner.setAdapter(xsxcdwAdapter);
		qxscTV = (TextView) findViewById(R.id.sms_opertion_dw_qxsctv);
		sms_opertion_dw_qxcctv = (TextView) findViewById(R.id.sms_opertion_dw_qxcctv);
	}

	/**
	 * Registers headers, send buttons and one-tap command labels. A view left out here never
	 * reaches onClick.
	 */
	private void initevent() {
		topleftButton.setOnClickListener(this);
		xsxcTV.setOnClickListener(this);
		xsbxcTV.setOnClickListener(this);
		xjTV.setOnClickListener(this);
		dsdcccTV.setOnClickListener(this);
		bxcsccTV.setOnClickListener(this);
		zdrqscsjTV.setOnClickListener(this);
		xsxcsend.setOnClickListener(this);
		xsbxcsend.setOnClickListener(this);
		xjsend.setOnClickListener(this);
		qxdcTV.setOnClickListener(this);
		dcTV.setOnClickListener(this);
		dsdcsend.setOnClickListener(this);
		bxcsend.setOnClickListener(this);
		qcccsjTV.setOnClickListener(this);
		zdrqsend.setOnClickListener(this);
		qxscTV.setOnClickListener(this);
		sms_opertion_dw_qxcctv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The branches are separate ifs, not else-if. Each compares v with a different view, so
		// only one branch runs per click.
		if (v.equals(topleftButton)) {
			finish();
		}
		// Header toggle: when expanded, hide the section and show the left arrow; when collapsed,
		// show it with the down arrow. The five headers that follow use the same pattern with
		// their own flag.
		if (v.equals(xsxcTV)) {
			if (xsxcStatus) {
				xsxcStatus = false;
				xsxcLayout.setVisibility(View.GONE);
				xsxcIV.setImageResource(R.drawable.base_icon_arrow_left);
			} else {
				xsxcStatus = true;
				xsxcLayout.setVisibility(View.VISIBLE);
				xsxcIV.setImageResource(R.drawable.base_icon_arrow_down);
			}
		}
		if (v.equals(xsbxcTV)) {
			if (xsbxcStatus) {
				xsbxcStatus = false;
				xsbxcLayout.setVisibility(View.GONE);
				xsbxcIV.setImageResource(R.drawable.base_icon_arrow_left);
			} else {
				xsbxcStatus = true;
				xsbxcLayout.setVisibility(View.VISIBLE);
				xsbxcIV.setImageResource(R.drawable.base_icon_arrow_down);
			}
		}
		if (v.equals(xjTV)) {
			if (xjStatus) {
				xjStatus = false;
				xjdwLayout.setVisibility(View.GONE);
				xjIV.setImageResource(R.drawable.base_icon_arrow_left);
			} else {
				xjStatus = true;
				xjdwLayout.setVisibility(View.VISIBLE);
				xjIV.setImageResource(R.drawable.base_icon_arrow_down);
			}
		}
		if (v.equals(dsdcccTV)) {
			if (dsdcccStatus) {
				dsdcccStatus = false;
				dsdcccLayout.setVisibility(View.GONE);
				dsdcccIV.setImageResource(R.drawable.base_icon_arrow_left);
			} else {
				dsdcccStatus = true;
				dsdcccLayout.setVisibility(View.VISIBLE);
				dsdcccIV.setImageResource(R.drawable.base_icon_arrow_down);
			}
		}
		if (v.equals(bxcsccTV)) {
			if (bxcsccStatus) {
				bxcsccStatus = false;
				bxcsccLayout.setVisibility(View.GONE);
				bxcsccIV.setImageResource(R.drawable.base_icon_arrow_left);
			} else {
				bxcsccStatus = true;
				bxcsccLayout.setVisibility(View.VISIBLE);
				bxcsccIV.setImageResource(R.drawable.base_icon_arrow_down);
			}
		}
		if (v.equals(zdrqscsjTV)) {
			if (zdrqscsjStatus) {
				zdrqscsjStatus = false;
				zdrqscsjLayout.setVisibility(View.GONE);
				zdrqscsjIV.setImageResource(R.drawable.base_icon_arrow_left);
			} else {
				zdrqscsjStatus = true;
				zdrqscsjLayout.setVisibility(View.VISIBLE);
				zdrqscsjIV.setImageResource(R.drawable.base_icon_arrow_down);
			}
		}
		if (v.equals(xsxcsend)) {
			// While locked, a tap only shows the too-fast toast and sends nothing.
			if (xsxcCanSend) {
				String time = xsxcsjET.getText().toString();
				String cs = xsxccsET.getText().toString();
				// Left-pads both fields with zeros to at least three characters; longer input is
				// not shortened. An empty field becomes "000" and "5" becomes "005".
				while (time.length() < 3) {
					time = "0" + time;
				}
				while (cs.length() < 3) {
					cs = "0" + cs;
				}
				// Layout is fix + time + unit value + count + n + password. For example, time
				// "30", count "5", unit value U and password P give "fix030U005n" followed by P.
				String xsxcOrder="fix"+time+((SpinnerItem) xsxcdwspinner.getSelectedItem()).getValue()+cs+"n"+gpsInfo.getPassWord();;
				// Sent to tel with no sent or delivery intents, so the toast that follows only
				// reports that the send was issued.
				smsManager.sendTextMessage(tel, null, xsxcOrder, null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();// 设置成功发送
				// Lock sequence: grey the labels, disable the inputs, clear the flag, then start
				// the thread that posts message 0 after 20 seconds.
				xsxcdwsj.setTextColor(Color.parseColor("#808080"));
				xsxcdwcs.setTextColor(Color.parseColor("#808080"));
				xsxcsjET.setEnabled(false);
				xsxccsET.setEnabled(false);
				xsxcCanSend = false;
				new Thread(xsxcRunnable).start();
				// The log name reads the unpadded field text; disabling the fields does not clear
				// it.
				String opertionName=getResources().getString(R.string.sms_xsxcdw)+":"+xsxcsjET.getText().toString()+xsxccsET.getText().toString()+getResources().getString(R.string.sms_c);
				setOpertion(opertionName);
			} else {
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();// 发送太快
			}
		}
		if (v.equals(xsbxcsend)) {
			if (xsbxcCanSend) {
				String time = xsbxcsjET.getText().toString();
				while (time.length() < 3) {
					time = "0" + time;
				}
				Log.i("mc3", time+"time");
				// Same fix layout with "***" in the count position, so time "5" and unit U give
				// "fix005U***n" plus the password. This branch saves no operation record.
				String xsbxcOrder="fix"+time+((SpinnerItem) xsbxcdwspinner.getSelectedItem()).getValue()+"***n"+gpsInfo.getPassWord();
				smsManager.sendTextMessage(tel, null, xsbxcOrder, null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();// 设置成功发送
				xsbxcdwsj.setTextColor(Color.parseColor("#808080"));
				xsbxcsjET.setEnabled(false);
				xsbxcCanSend = false;
				new Thread(xsbxcRunnable).start();
			} else {
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		if (v.equals(xjsend)) {
			if (xjdwCanSend) {
				String distance = xjET.getText().toString();
				// Distance is padded to at least four characters, so "50" becomes "0050".
				while (distance.length() < 4) {
					distance = "0" + distance;
				}
				Log.i("mc3", distance+"distance");
				// The password and distance are joined by one space, for example "distance" + P +
				// " 0050".
				String xjdwOrder="distance"+gpsInfo.getPassWord()+" "+distance;
				smsManager.sendTextMessage(tel, null, xjdwOrder, null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();// 设置成功发送
				xjdwjl.setTextColor(Color.parseColor("#808080"));
				xjET.setEnabled(false);
				xjdwCanSend = false;
				new Thread(xjdwRunnable).start();
				String opertionName=getResources().getString(R.string.sms_xjdw)+":"+xjET.getText().toString()+getResources().getString(R.string.sms_mi);
				setOpertion(opertionName);
			} else {
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		if (v.equals(qxdcTV)) {
			if (qxdcdwCanSend) {
				// One-tap commands have no input fields, so only the label itself is greyed and
				// locked.
				String qxdcdwOrder="nofix"+gpsInfo.getPassWord();
				smsManager.sendTextMessage(tel, null, qxdcdwOrder, null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();// 设置成功发送
				qxdcTV.setTextColor(Color.parseColor("#808080"));
				qxdcdwCanSend = false;
				new Thread(qxdcdwRunnable).start();
				String opertionName=getResources().getString(R.string.sms_qxdcdw);
				setOpertion(opertionName);
			} else {
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
			
		}
		if (v.equals(dcTV)) {
			if (dcdwCanSend) {
				// Fixed instance of the fix layout: time 010, unit s, count 001, then n and the
				// password.
				String dcdwOrder="fix010s001n"+gpsInfo.getPassWord();
				smsManager.sendTextMessage(tel, null, dcdwOrder, null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();// 设置成功发送
				dcTV.setTextColor(Color.parseColor("#808080"));
				dcdwCanSend = false;
				new Thread(dcdwRunnable).start();
				String opertionName=getResources().getString(R.string.sms_dcdw);
				setOpertion(opertionName);
			} else {
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		if (v.equals(dsdcsend)) {
			if (dsdcccCanSend) {
				String time = dsdcsjET.getText().toString();
				String cs = dsdccsET.getText().toString();
				while (time.length() < 3) {
					time = "0" + time;
				}
				while (cs.length() < 3) {
					cs = "0" + cs;
				}
				Log.i("mc3", time+"time");
				Log.i("mc3", cs+"cs");
				// Same field layout as the fix command with the "save" prefix. Time "60", count
				// "10" and unit U give "save060U010n" plus the password.
				String dsdcccOrder="save"+time+((SpinnerItem) dsdcccspinner.getSelectedItem()).getValue()+cs+"n"+gpsInfo.getPassWord();;
				smsManager.sendTextMessage(tel, null, dsdcccOrder, null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();// 设置成功发送
				dsdcccsj.setTextColor(Color.parseColor("#808080"));
				dsdccccs.setTextColor(Color.parseColor("#808080"));
				dsdcsjET.setEnabled(false);
				dsdccsET.setEnabled(false);
				dsdcccCanSend = false;
				new Thread(dsdcccRunnable).start();
				// The log name places the sms_s resource after the time and sms_c after the count.
				String opertionName=getResources().getString(R.string.sms_dsdccc)+":"+dsdcsjET.getText().toString()+getResources().getString(R.string.sms_s)+dsdccsET.getText().toString()+getResources().getString(R.string.sms_c);
				setOpertion(opertionName);
			} else {
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();// 发送太快
			}
		}
		if (v.equals(bxcsend)) {
			if (bxcsccCanSend) {
				String time = bxcssjET.getText().toString();
				while (time.length() < 3) {
					time = "0" + time;
				}
				Log.i("mc3", time+"time");
				// save layout with "***" in the count position, like the xsbxc branch but with the
				// save prefix.
				String bxcsccOrder="save"+time+((SpinnerItem) bxcsccspinner.getSelectedItem()).getValue()+"***n"+gpsInfo.getPassWord();;
				smsManager.sendTextMessage(tel, null, bxcsccOrder, null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();// 设置成功发送
				bxcsccsj.setTextColor(Color.parseColor("#808080"));
				bxcssjET.setEnabled(false);
				bxcsccCanSend = false;
				new Thread(bxcsccRunnable).start();
				String opertionName=getResources().getString(R.string.sms_bxcscc)+":"+bxcssjET.getText().toString()+getResources().getString(R.string.sms_s);
				setOpertion(opertionName);
			} else {
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();// 发送太快
			}
		}
		if (v.equals(qcccsjTV)) {
			if (qcccsjCanSend) {
				// Clear command: the prefix followed directly by the password, with no separator.
				String qcccsjOrder="clear"+gpsInfo.getPassWord();
				smsManager.sendTextMessage(tel, null, qcccsjOrder, null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();// 设置成功发送
				qcccsjTV.setTextColor(Color.parseColor("#808080"));
				qcccsjCanSend = false;
				new Thread(qcccsjRunnable).start();
				String opertionName=getResources().getString(R.string.sms_qcccsj);
				setOpertion(opertionName);
			} else {
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();// 发送太快
			}
		}
		if (v.equals(zdrqsend)) {
			if (zdrqCanSend) {
				// Unlike the other inputs, this value is sent exactly as typed with no padding,
				// after a space that follows the password.
				String time = zdrqET.getText().toString();
				Log.i("mc3", time+"time");
				String zdrqOrder="load"+gpsInfo.getPassWord()+" "+time;
				smsManager.sendTextMessage(tel, null, zdrqOrder, null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();// 设置成功发送
				zdrqrq.setTextColor(Color.parseColor("#808080"));
				zdrqET.setEnabled(false);
				zdrqCanSend = false;
				new Thread(zdrqRunnable).start();
				String opertionName=getResources().getString(R.string.sms_zdrq)+":"+zdrqET.getText().toString();
				setOpertion(opertionName);
			} else {
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();// 发送太快
			}
		}
		if(v.equals(sms_opertion_dw_qxcctv)){
			if (qxccCanSend) {
				// Same one-tap pattern as above; its lock is released by handler case 9.
				String qcccsjOrder="nosave"+gpsInfo.getPassWord();;
				smsManager.sendTextMessage(tel, null, qcccsjOrder, null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();// 设置成功发送
				sms_opertion_dw_qxcctv.setTextColor(Color.parseColor("#808080"));
				qxccCanSend = false;
				new Thread(qxccRunnable).start();
				String opertionName=getResources().getString(R.string.sms_qxcc);
				setOpertion(opertionName);
			} else {
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();// 发送太快
			}
		}
		if(v.equals(qxscTV)){
			if (qxscCanSend) {
				// One-tap command released by handler case 10 after its 20-second wait.
				String qcccsjOrder="noload"+gpsInfo.getPassWord();;
				smsManager.sendTextMessage(tel, null, qcccsjOrder, null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();// 设置成功发送
				qxscTV.setTextColor(Color.parseColor("#808080"));
				qxscCanSend = false;
				new Thread(qxscRunnable).start();
				String opertionName=getResources().getString(R.string.sms_qxsc);
				setOpertion(opertionName);
			} else {
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();// 发送太快
			}
		}
	}

	// 等待结束后恢复对应指令的输入和发送
	Handler handler = new Handler() {
		// The no-argument Handler binds to the looper of the thread that builds the activity, so
		// these view changes run on the main thread even though the runnables post from background
		// threads.
		@Override
		public void handleMessage(Message msg) {
			// Codes map as follows: 0 xsxc, 1 xsbxc, 2 xjdw, 3 qxdc, 4 dc, 5 dsdccc, 6 bxcscc, 7
			// qcccsj, 8 zdrq, 9 qxcc, 10 qxsc. Each case reverses the greying and locking that its
			// onClick branch applied.
			switch (msg.what) {
			case 0:
				// Restores white text, re-enables the inputs, then clears the lock. Codes outside
				// 0 to 10 fall to default and change nothing.
				xsxcdwsj.setTextColor(Color.parseColor("#ffffff"));
				xsxcdwcs.setTextColor(Color.parseColor("#ffffff"));
				xsxcsjET.setEnabled(true);
				xsxccsET.setEnabled(true);
				xsxcCanSend = true;
				break;
			case 1:
				xsbxcdwsj.setTextColor(Color.parseColor("#ffffff"));
				xsbxcsjET.setEnabled(true);
				xsbxcCanSend = true;
				break;
			case 2:
				xjdwjl.setTextColor(Color.parseColor("#ffffff"));
				xjET.setEnabled(true);
				xjdwCanSend = true;
				break;
			case 3:
				qxdcTV.setTextColor(Color.parseColor("#ffffff"));
				qxdcdwCanSend = true;
				break;
			case 4:
				dcTV.setTextColor(Color.parseColor("#ffffff"));
				dcdwCanSend = true;
				break;
			case 5:
				dsdcccsj.setTextColor(Color.parseColor("#ffffff"));
				dsdccccs.setTextColor(Color.parseColor("#ffffff"));
				dsdcsjET.setEnabled(true);
				dsdccsET.setEnabled(true);
				dsdcccCanSend = true;
				break;
			case 6:
				bxcsccsj.setTextColor(Color.parseColor("#ffffff"));
				bxcssjET.setEnabled(true);
				bxcsccCanSend = true;
				break;
			case 7:
				qcccsjTV.setTextColor(Color.parseColor("#ffffff"));
				qcccsjCanSend = true;
				break;
			case 8:
				zdrqrq.setTextColor(Color.parseColor("#ffffff"));
				zdrqET.setEnabled(true);
				zdrqCanSend = true;
				break;
			case 9:
				sms_opertion_dw_qxcctv.setTextColor(Color.parseColor("#ffffff"));
				qxccCanSend = true;
				break;
			case 10:
				qxscTV.setTextColor(Color.parseColor("#ffffff"));
				qxscCanSend = true;
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Each runnable runs on its own new thread, sleeps 20000 ms and then posts its fixed code. If
	 * the sleep is interrupted, the stack trace is printed and the unlock is posted early.
	 */
	Runnable qxscRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Code 10 must match the qxsc case in handler, or different controls would unlock.
			handler.sendEmptyMessage(10);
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
			// Code 9 unlocks the label for the nosave command.
			handler.sendEmptyMessage(9);
		}
	};
	Runnable zdrqRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Code 8 re-enables zdrqET and its label.
			handler.sendEmptyMessage(8);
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
			// Code 7 unlocks the clear command label.
			handler.sendEmptyMessage(7);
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
			// Code 6 re-enables bxcssjET and its label.
			handler.sendEmptyMessage(6);
		}
	};
	Runnable dsdcccRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Code 5 re-enables both fields of the save command with a count.
			handler.sendEmptyMessage(5);
		}
	};
	Runnable dcdwRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Code 4 unlocks the fixed fix010s001n command.
			handler.sendEmptyMessage(4);
		}
	};
	Runnable qxdcdwRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Code 3 unlocks the nofix command label.
			handler.sendEmptyMessage(3);
		}
	};
	Runnable xjdwRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Code 2 re-enables the distance field and its label.
			handler.sendEmptyMessage(2);
		}
	};
	Runnable xsbxcRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Code 1 re-enables the fix command whose count is "***".
			handler.sendEmptyMessage(1);
		}
	};
	Runnable xsxcRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Code 0 re-enables both fields of the fix command with a count.
			handler.sendEmptyMessage(0);
		}
	};

	/**
	 * Destination number chosen in initdata from tel1 or tel2, and used by every send.
	 */
	private String tel;

	/**
	 * Records one operation row with the given name, the current record id as gpsid, and the
	 * sms_sus string as status on every call; nothing here checks whether the message arrived.
	 * save() writes the row through LitePal.
	 */
	public void setOpertion(String name) {
		OpertionInfotwo opertionInfo = new OpertionInfotwo();
		opertionInfo.setOpertionName(name);
		opertionInfo.setOpertionStatus(getResources().getString(R.string.sms_sus));
		opertionInfo.setGpsid(id);
		opertionInfo.save();
	}
}
