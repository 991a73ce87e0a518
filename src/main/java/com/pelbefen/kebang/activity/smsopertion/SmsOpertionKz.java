/*
 * Sends text-message commands to one tracker device and records what was sent. The device comes
 * from a GpsInfo row whose id arrives in the launching Intent, and that row also supplies the
 * destination number and password. onCreate runs initdata, initview and initevent in that order.
 * initview reads the model loaded by initdata and restores checkbox states before any listener
 * exists. Every send, from a button, a label or a checkbox, builds a command string, sends it with
 * SmsManager, greys its label, clears a CanSend flag and logs an OpertionInfotwo row. A thread
 * then waits 20 seconds and posts a code to handler, which restores the label and flag. Checkbox
 * changes are also persisted in GpsState2 or GpsState under the same id, and initview reads them
 * back on the next open.
 */
package com.pelbefen.kebang.activity.smsopertion;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.custom.OBDDialog;
import com.pelbefen.kebang.custom.XmmsDialog;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.db.GpsState;
import com.pelbefen.kebang.db.GpsState2;
import com.pelbefen.kebang.db.OpertionInfotwo;
import com.pelbefen.kebang.vo.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Both onClick and the shared checkbox listener find their action by comparing the source view
 * against these fields. Any view they compare must therefore be assigned in initview before
 * initevent registers it.
 */
public class SmsOpertionKz extends Activity implements View.OnClickListener {
	/**
	 * Key shared by the GpsInfo, GpsState and GpsState2 lookups and written into every
	 * OpertionInfotwo log row. It is 1 when the Intent carries no "id" extra.
	 */
	private int id;
	private GpsInfo gpsInfo;
	private Context mContext;
	/**
	 * Destination number for every command. It is chosen once in initdata from the card-2 flag.
	 */
	private String tel;
	private SmsManager smsManager;
	/**
	 * open and close hold localized labels loaded in initdata. model is compared in initview
	 * against literal model strings and against unknowntype to decide which rows to hide.
	 */
	private String open, close,model;
	private TextView zxmsTV;
	private RelativeLayout zxmslayout;
	private CheckBox zxmscheck;
	private RelativeLayout sms_opertion_kz_qxdshxlayout;
	private RelativeLayout sms_opertion_kz_dshx_layout;
	/**
	 * Localized text from R.string.model_unknown. A model equal to it skips most of the hide
	 * checks in initview, so it keeps nearly every optional row.
	 */
	private String unknowntype;
	private TextView setobdTV;
	private RelativeLayout setobdlayout;
	private TextView sms_opertion_kz_zxcms1;
	private TextView sms_opertion_kz_zxcms2;
	private TextView sms_opertion_kz_ptms;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content, so
		// this call has to stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sms_opertion_kz);
		mContext = this;
		// initdata must come first because initview reads model and id. initview must precede
		// initevent so that its setChecked calls do not reach mOnCheckedChangeListener and send
		// commands.
		initdata();
		initview();
		initevent();
		// Status text that the checkbox listener passes to the two-argument setOpertion. It is the
		// same sms_sus string that the one-argument overload writes itself. It is assigned before
		// the user can toggle anything.
		result = getResources().getString(R.string.sms_sus);
	}

	private ImageButton topleftButton;
	private TextView clzwbbTV;
	private ImageView clzwbbIV;
	private RelativeLayout clzwbbLayout;
	private EditText clzwbbET;
	private ImageButton clzwbbsend;
	private TextView csjzTV;
	private ImageView csjzIV;
	private RelativeLayout csjzLayout;
	private RelativeLayout csjzLayout2;
	private EditText csjzET;
	private ImageButton csjzsend;
	private TextView szxsTV;
	private ImageView szxsIV;
	private RelativeLayout szxsLayout;
	private RelativeLayout szxsLayout2;
	private EditText szxsET;
	private ImageButton szxssend;
	private TextView dshxTV;
	private ImageView dshxIV;
	private RelativeLayout dshxLayout;
	private EditText dshxET;
	private ImageButton dshxsend;
	private TextView qxdshxTV;
	private TextView xmmsTV;
	private RelativeLayout xmmslayout;
	/**
	 * Expanded state of the four collapsible sections toggled in onClick. These start false, so
	 * the first tap on a header sets its section VISIBLE and shows the down arrow.
	 */
	private boolean clzwbbStatus = false;
	private boolean csjzStatus = false;
	private boolean szxsStatus = false;
	private boolean dshxStatus = false;
	private TextView xsmsTV;
	private CheckBox xsmscheck;
	private RelativeLayout xsmsLayout;
	private TextView ycqdTV;
	private CheckBox ycqdcheck;
	private RelativeLayout ycqdLayout;
	/**
	 * 点灰不可发，保存在这里
	 */
	private boolean clzwbbCanSend = true;
	/**
	 * A flag is cleared when its command is sent and is set back only when handler receives the
	 * matching code after 20 seconds. While a flag is false, its action just shows the
	 * sms_position_tofast toast.
	 */
	private boolean csjzCanSend = true;
	private boolean szxsCanSend = true;
	private boolean dshxCanSend = true;
	private boolean qxdshxCanSend = true;
	private boolean sgprsCanSend = true;
	private boolean mschCanSend = true;
	private boolean pyyzCanSend = true;
	private boolean xsmsCanSend = true;
	private boolean ycqdCanSend = true;
	private boolean dsqsCanSend = true;
	private boolean cldwCanSend = true;
	private boolean dddyCanSend = true;
	private TextView csjzcs;
	private TextView szxscs;
	private TextView dshxsj;
	private TextView clzwbbjd;
	private RelativeLayout dsqsLayout;
	private TextView dsqsTV;
	private CheckBox dsqscheck;
	private RelativeLayout cldwLayout;
	private TextView cldwTV;
	private CheckBox cldwcheck;
	private RelativeLayout dddyLayout;
	private CheckBox dddycheck;
	private TextView dddyTV;
	/**
	 * Unit choices shown by dshxspinner. The selected item's getValue() is appended to the
	 * schedule command.
	 */
	private List<SpinnerItem> dshxList = new ArrayList<SpinnerItem>();
	private Spinner dshxspinner;
	private ArrayAdapter<SpinnerItem> dshxAdapter;
	private RelativeLayout sgprsLayout;
	private TextView sgprsTV;
	private CheckBox sgprscheck;
	private RelativeLayout mschLayout;
	private TextView mschTV;
	private CheckBox mschcheck;
	private RelativeLayout pyyzLayout;
	private TextView pyyzTV;
	private CheckBox pyyzcheck;
	/**
	 * Lockout flags for the zxms checkbox and the three sleep-mode labels. handler cases 14 to 17
	 * restore them.
	 */
	private boolean zxmsCanSend =true;
	private boolean zxcms1CanSend =true;
	private boolean zxcms2CanSend =true;
	private boolean ptmsCanSend =true;

	/**
	 * Loads the device row and the strings that initview depends on. The code dereferences gpsInfo
	 * straight away, so it expects find to return a row for id.
	 */
	private void initdata() {
		id = getIntent().getIntExtra("id", 1);
		Log.i("mc3", id + "id");
		gpsInfo = DataSupport.find(GpsInfo.class, id);
		// Only the exact value "2" selects getTel2(). null or any other value falls back to
		// getTel1().
		if (gpsInfo.getIsUseCard2() != null && gpsInfo.getIsUseCard2().equals("2")) {
			tel = gpsInfo.getTel2();
		} else {
			tel = gpsInfo.getTel1();
		}
		// Uses the default subscription's SmsManager for every command sent from this screen.
		smsManager = SmsManager.getDefault();
		open = getResources().getString(R.string.sms_open);
		close = getResources().getString(R.string.sms_close);
		model = gpsInfo.getModel();
		// The order of these three items sets their order in the spinner. The spinner preselects
		// the first item.
		dshxList.add(new SpinnerItem("1", "m"));
		dshxList.add(new SpinnerItem("2", "h"));
		dshxList.add(new SpinnerItem("3", "d"));
		unknowntype = getResources().getString(R.string.model_unknown);
	}

	/**
	 * Registers listeners after initview, so the states restored there do not fire sends. The nine
	 * checkboxes share mOnCheckedChangeListener and every clickable view goes to onClick.
	 */
	private void initevent() {
		topleftButton.setOnClickListener(this);
		clzwbbTV.setOnClickListener(this);
		csjzTV.setOnClickListener(this);
		szxsTV.setOnClickListener(this);
		dshxTV.setOnClickListener(this);
		qxdshxTV.setOnClickListener(this);
		xmmsTV.setOnClickListener(this);
		setobdTV.setOnClickListener(this);

		clzwbbsend.setOnClickListener(this);
		csjzsend.setOnClickListener(this);
		szxssend.setOnClickListener(this);
		dshxsend.setOnClickListener(this);
		sms_opertion_kz_zxcms1.setOnClickListener(this);
		sms_opertion_kz_zxcms2.setOnClickListener(this);
		sms_opertion_kz_ptms.setOnClickListener(this);
		
		sgprscheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		mschcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		pyyzcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		xsmscheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		ycqdcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		dsqscheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		cldwcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		dddycheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		zxmscheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
	}

	/**
	 * Binds the views, hides rows by model, sets up the schedule spinner and restores the checkbox
	 * states saved for id.
	 */
	private void initview() {
		topleftButton = (ImageButton) findViewById(R.id.Sms_opertion_kz_topleftBTN);
		clzwbbTV = (TextView) findViewById(R.id.sms_opertion_kz_clzwbbtv);
		clzwbbIV = (ImageView) findViewById(R.id.sms_opertion_kz_clzwbbiv);
		clzwbbLayout = (RelativeLayout) findViewById(R.id.clzwbblayout);
		clzwbbET = (EditText) findViewById(R.id.clzwbbedit1);
		clzwbbsend = (ImageButton) findViewById(R.id.Sms_opertion_kz_clzwbb_send);
		clzwbbjd = (TextView) findViewById(R.id.clzwbbjd);
		csjzTV = (TextView) findViewById(R.id.sms_opertion_kz_csjztv);
		csjzIV = (ImageView) findViewById(R.id.sms_opertion_kz_csjziv);
		csjzLayout = (RelativeLayout) findViewById(R.id.csjzlayout);
		csjzLayout2 = (RelativeLayout) findViewById(R.id.csjzlayout2);
		csjzcs = (TextView) findViewById(R.id.csjzcs);
		csjzET = (EditText) findViewById(R.id.csjzedit1);
		csjzsend = (ImageButton) findViewById(R.id.Sms_opertion_kz_csjz_send);
		szxsTV = (TextView) findViewById(R.id.sms_opertion_kz_szxstv);
		szxsIV = (ImageView) findViewById(R.id.sms_opertion_kz_szxsiv);
		szxsLayout = (RelativeLayout) findViewById(R.id.szxslayout);
		szxsLayout2 = (RelativeLayout) findViewById(R.id.szxslayout2);
		szxscs = (TextView) findViewById(R.id.szxscs);
		szxsET = (EditText) findViewById(R.id.szxsedit1);
		szxssend = (ImageButton) findViewById(R.id.Sms_opertion_kz_szxs_send);
		dshxTV = (TextView) findViewById(R.id.sms_opertion_kz_dshxtv);
		dshxIV = (ImageView) findViewById(R.id.sms_opertion_kz_dshxiv);
		dshxLayout = (RelativeLayout) findViewById(R.id.dshxlayout);
		dshxsj = (TextView) findViewById(R.id.dshxsj);
		dshxET = (EditText) findViewById(R.id.dshxedit1);
		dshxsend = (ImageButton) findViewById(R.id.Sms_opertion_kz_dshx_send);
		qxdshxTV = (TextView) findViewById(R.id.sms_opertion_kz_qxdshxtv);
		xmmsTV = (TextView) findViewById(R.id.sms_opertion_kz_xmmstv);
		setobdTV  = (TextView) findViewById(R.id.sms_opertion_kz_setobdtv);
		sgprsLayout= (RelativeLayout) findViewById(R.id.sms_opertion_kz_sgprslayout);
		sgprsTV  = (TextView) findViewById(R.id.sms_opertion_kz_sgprstv);
		sgprscheck = (CheckBox) findViewById(R.id.sms_opertion_kz_sgprscheck);
		mschLayout= (RelativeLayout) findViewById(R.id.sms_opertion_kz_mschlayout);
		mschTV  = (TextView) findViewById(R.id.sms_opertion_kz_mschtv);
		mschcheck = (CheckBox) findViewById(R.id.sms_opertion_kz_mschcheck);
		pyyzLayout= (RelativeLayout) findViewById(R.id.sms_opertion_kz_pyyzlayout);
		pyyzTV  = (TextView) findViewById(R.id.sms_opertion_kz_pyyztv);
		pyyzcheck  = (CheckBox) findViewById(R.id.sms_opertion_kz_pyyzcheck);
		xsmsLayout= (RelativeLayout) findViewById(R.id.sms_opertion_kz_xsmslayout);
		xsmsTV  = (TextView) findViewById(R.id.sms_opertion_kz_xsmstv);
		xsmscheck = (CheckBox) findViewById(R.id.sms_opertion_kz_xsmscheck);
		ycqdLayout= (RelativeLayout) findViewById(R.id.sms_opertion_kz_ycqdlayout);
		ycqdTV  = (TextView) findViewById(R.id.sms_opertion_kz_ycqdtv);
		ycqdcheck = (CheckBox) findViewById(R.id.sms_opertion_kz_ycqdcheck);
		dsqsLayout= (RelativeLayout) findViewById(R.id.sms_opertion_kz_dsqslayout);
		dsqsTV  = (TextView) findViewById(R.id.sms_opertion_kz_dsqstv);
		dsqscheck = (CheckBox) findViewById(R.id.sms_opertion_kz_dsqscheck);
		cldwLayout= (RelativeLayout) findViewById(R.id.sms_opertion_kz_cldwlayout);
		cldwTV  = (TextView) findViewById(R.id.sms_opertion_kz_cldwtv);
		cldwcheck = (CheckBox) findViewById(R.id.sms_opertion_kz_cldwcheck);
		dddyLayout= (RelativeLayout) findViewById(R.id.sms_opertion_kz_dddylayout);
		dddyTV  = (TextView) findViewById(R.id.sms_opertion_kz_dddytv);
		dddycheck = (CheckBox) findViewById(R.id.sms_opertion_kz_dddycheck);
		xmmslayout = (RelativeLayout) findViewById(R.id.sms_opertion_kz_xmmslayout);
		setobdlayout = (RelativeLayout) findViewById(R.id.sms_opertion_kz_setobdlayout);
		zxmsTV = (TextView) findViewById(R.id.sms_opertion_bf_zxmstv);
		zxmslayout = (RelativeLayout) findViewById(R.id.sms_opertion_bf_zxmslayout);
		zxmscheck = (CheckBox) findViewById(R.id.sms_opertion_bf_zxmscheck);
		sms_opertion_kz_qxdshxlayout = (RelativeLayout) findViewById(R.id.sms_opertion_kz_qxdshxlayout);
		sms_opertion_kz_dshx_layout = (RelativeLayout) findViewById(R.id.sms_opertion_kz_dshx_layout);

		// Only model "105" or the unknown label keeps the second csjz and szxs panels and the xsms
		// row. Every other model hides them. The non-short-circuit & still gives the plain AND of
		// the comparisons.
		if (!model.equals("105") & !model.equals(unknowntype)) {
			csjzLayout2.setVisibility(View.GONE);
			szxsLayout2.setVisibility(View.GONE);
			xsmsLayout.setVisibility(View.GONE);
		}
		// Hides xmms for any model outside this list unless it is the unknown label. Worked
		// example for "303A": it is listed, so xmms stays. The other checks hide csjz2, szxs2,
		// xsms, ycqd, cldw, setobd, dsqs, dddy and zxms, while dshx, qxdshx and sgprs stay.
		if (!model.equals("102") & !model.equals("103") & !model.equals("103AB+") & !model.equals("104")
				& !model.equals("105") & !model.equals("107") & !model.equals("301") & !model.equals("302")
				& !model.equals("303A") & !model.equals("303B") & !model.equals("303FG") & !model.equals("304")
				& !model.equals("304ab") & !model.equals("306")) {
			if(!model.equals(unknowntype)){
				xmmslayout.setVisibility(View.GONE);
			}
		}
		// ycqd and cldw stay only for "106", "107" or the unknown label.
		if (!model.equals("106") & !model.equals("107")) {
			if(!model.equals(unknowntype)){
				ycqdLayout.setVisibility(View.GONE);
				cldwLayout.setVisibility(View.GONE);
			}
		}
		// setobd stays for "106", "107", "306" or the unknown label.
		if (!model.equals("106") & !model.equals("107")&!model.equals("306")) {
			if(!model.equals(unknowntype)){
				setobdlayout.setVisibility(View.GONE);
			}
		}
		// dsqs stays for "106", "107", "103AB+", "105" or the unknown label.
		if (!model.equals("106") & !model.equals("107")&!model.equals("103AB+")&!model.equals("105")) {
			if(!model.equals(unknowntype)){
				dsqsLayout.setVisibility(View.GONE);
			}
		}
		// dddy and zxms are hidden together for any model outside this list, again except the
		// unknown label.
		if (!model.equals("103") & !model.equals("103AB+")& !model.equals("104")& !model.equals("105")
				& !model.equals("107")& !model.equals("303CD")& !model.equals("303FG")& !model.equals("304ab")) {
			if(!model.equals(unknowntype)){
				dddyLayout.setVisibility(View.GONE);
				zxmslayout.setVisibility(View.GONE);
			}
		}
		// Unlike the checks above, this one hides on a match. For "103", "103AB+", "105" and "107"
		// both schedule rows disappear, and the unknown label does not trigger it.
		if(model.equals("103")|model.equals("103AB+")|model.equals("105")|model.equals("107")){
			sms_opertion_kz_dshx_layout.setVisibility(View.GONE);
			sms_opertion_kz_qxdshxlayout.setVisibility(View.GONE);
		}
		// These three labels are looked up here because the check below uses their parents.
		// initevent registers clicks on them later.
		sms_opertion_kz_zxcms1 = (TextView) findViewById(R.id.sms_opertion_kz_zxcms1);
		sms_opertion_kz_zxcms2 = (TextView) findViewById(R.id.sms_opertion_kz_zxcms2);
		sms_opertion_kz_ptms = (TextView) findViewById(R.id.sms_opertion_kz_ptms);
		// For "305" or the unknown label, sgprs is hidden and the parent of each sleep-mode label
		// is made visible. The casts require each label's direct parent to be a RelativeLayout.
		if(model.equals("305")|model.equals(unknowntype)){
			sgprsLayout.setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_kz_zxcms1.getParent()).setVisibility(View.VISIBLE);
			((RelativeLayout)sms_opertion_kz_zxcms2.getParent()).setVisibility(View.VISIBLE);
			((RelativeLayout)sms_opertion_kz_ptms.getParent()).setVisibility(View.VISIBLE);
		}
		
		dshxspinner = (Spinner) findViewById(R.id.dshxspinner);
		// ArrayAdapter shows each SpinnerItem using its toString() inside the spinner_item2
		// layout.
		dshxAdapter = new ArrayAdapter<SpinnerItem>(this, R.layout.spinner_item2, dshxList);
		dshxspinner.setAdapter(dshxAdapter);
		// Saved toggle states, keyed by the same id as the device.
		GpsState2 gpsState2 = DataSupport.find(GpsState2.class, id);
		// On the first visit a default row is saved: dsqs and msqh are "1" and the rest "0". The
		// checkboxes are not set from these defaults, so they keep whatever the layout defines.
		if(gpsState2==null){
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
		}else{
			
			// Each box is checked only when its field is exactly "1". A null or any other value
			// leaves it unchecked.
			if(gpsState2.getCldw()!=null&&gpsState2.getCldw().equals("1")){
				cldwcheck.setChecked(true);
			}else{
				cldwcheck.setChecked(false);
			}
			
			if(gpsState2.getDddy()!=null&&gpsState2.getDddy().equals("1")){
				dddycheck.setChecked(true);
			}else{
				dddycheck.setChecked(false);
			}
			
			if(gpsState2.getDsqs()!=null&&gpsState2.getDsqs().equals("1")){
				dsqscheck.setChecked(true);
			}else{
				dsqscheck.setChecked(false);
			}
			
			if(gpsState2.getMsqh()!=null&&gpsState2.getMsqh().equals("1")){
				mschcheck.setChecked(true);
			}else{
				mschcheck.setChecked(false);
			}
			
			if(gpsState2.getPyyz()!=null&&gpsState2.getPyyz().equals("1")){
				pyyzcheck.setChecked(true);
			}else{
				pyyzcheck.setChecked(false);
			}
			
			if(gpsState2.getSavegprs()!=null&&gpsState2.getSavegprs().equals("1")){
				sgprscheck.setChecked(true);
			}else{
				sgprscheck.setChecked(false);
			}
			
			if(gpsState2.getXsms()!=null&&gpsState2.getXsms().equals("1")){
				xsmscheck.setChecked(true);
			}else{
				xsmscheck.setChecked(false);
			}
			
			if(gpsState2.getYcqd()!=null&&gpsState2.getYcqd().equals("1")){
				ycqdcheck.setChecked(true);
			}else{
				ycqdcheck.setChecked(false);
			}
		}
		// The zxms state lives in GpsState rather than GpsState2. A missing row is created with
		// "1", again without touching zxmscheck.
		GpsState gpsState = DataSupport.find(GpsState.class, id);
		if(gpsState==null){
			gpsState = new GpsState();
			gpsState.setId(id);
			gpsState.setIscheckzxms("1");
			Log.i("mc8", "aaaa");
			gpsState.save();
		}else{
			if(gpsState.getIscheckzxms()!=null&&gpsState.getIscheckzxms().equals("1")){
				zxmscheck.setChecked(true);
			}else{
				zxmscheck.setChecked(false);
			}
		}
	}
	/**
	 * Shared handler for the nine state checkboxes. Only the branch whose box equals v does
	 * anything. That branch builds a command from the device password, sends it, greys the label,
	 * clears its flag, logs with status result and starts a 20-second runnable. The runnable's
	 * handler case makes the box clickable again.
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {	
		@Override
		public void onCheckedChanged(CompoundButton v, boolean isChecked) {
						// Runs before the CanSend check, so a refused toggle also leaves the box
						// unclickable. It becomes clickable again when the runnable started by the
						// earlier send reaches handler.
						v.setClickable(false);
						// A fresh object carrying only id and the one field the branch sets.
						// LitePal's update(id) below writes only fields given non-default values,
						// so the other saved toggles keep their stored values.
						GpsState2 gpsState2 = new GpsState2();
						gpsState2.setId(id);
						if(v.equals(sgprscheck)){
							if(sgprsCanSend){
								String opertionName=getResources().getString(R.string.sms_sgprs);
								String Order;
								// Checked sends "Less gprs" plus the password plus " on", and
								// unchecked sends the same with " off". Savegprs is stored as "1"
								// or "0" to match.
								if(isChecked){
									Order="Less gprs"+gpsInfo.getPassWord()+" on";
									String state = open;
									gpsState2.setSavegprs("1");
								}else{
									Order="Less gprs"+gpsInfo.getPassWord()+" off";
									String state = close;
									gpsState2.setSavegprs("0");
								}
								// With null sent and delivery intents no status comes back. The
								// toast and the logged sms_sus status follow the send call, not
								// any delivery result.
								smsManager.sendTextMessage(tel, null, Order, null, null);
								Toast.makeText(mContext, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
								sgprsTV.setTextColor(Color.parseColor("#808080"));
								sgprsCanSend = false;
								setOpertion(opertionName,result);
								new Thread(sgprsRunnable).start();
							}else{
								Toast.makeText(mContext, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
							}
						}
						
						if(v.equals(mschcheck)){
							if(mschCanSend){
								String opertionName=getResources().getString(R.string.sms_msch);
								String Order;
								// Checked sends "sms" plus the password and stores Msqh "1".
								// Unchecked sends "gprs" plus the password and stores "0".
								if(isChecked){
									Order="sms"+gpsInfo.getPassWord();
									gpsState2.setMsqh("1");
								}else{
									Order="gprs"+gpsInfo.getPassWord();
									gpsState2.setMsqh("0");
								}
								smsManager.sendTextMessage(tel, null, Order, null, null);
								Toast.makeText(mContext, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
								mschTV.setTextColor(Color.parseColor("#808080"));
								mschCanSend = false;
								setOpertion(opertionName,result);
								new Thread(mschRunnable).start();
							}else{
								Toast.makeText(mContext, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
							}
						}

						if(v.equals(pyyzcheck)){
							if(pyyzCanSend){
								String opertionName=getResources().getString(R.string.sms_pyyz);
								String Order;
								// Checked sends "suppress" plus the password, unchecked sends
								// "nosuppress" plus the password, and Pyyz is stored as "1" or
								// "0".
								if(isChecked){
									Order="suppress"+gpsInfo.getPassWord();
									gpsState2.setPyyz("1");
								}else{
									Order="nosuppress"+gpsInfo.getPassWord();
									gpsState2.setPyyz("0");
								}
								smsManager.sendTextMessage(tel, null, Order, null, null);
								Toast.makeText(mContext, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
								pyyzTV.setTextColor(Color.parseColor("#808080"));
								pyyzCanSend = false;
								setOpertion(opertionName,result);
								new Thread(pyyzRunnable).start();
							}else{
								Toast.makeText(mContext, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
							}
						}
						
						if(v.equals(xsmscheck)){
							if(xsmsCanSend){
								String opertionName=getResources().getString(R.string.sms_xsms);
								String Order;
								// Checked sends "Governor" plus the password, unchecked sends
								// "Nogovernor" plus the password, and Xsms is stored as "1" or
								// "0".
								if(isChecked){
									Order="Governor"+gpsInfo.getPassWord();
									String state = open;
									gpsState2.setXsms("1");
								}else{
									Order="Nogovernor"+gpsInfo.getPassWord();
									String state = close;
									gpsState2.setXsms("0");
								}
								smsManager.sendTextMessage(tel, null, Order, null, null);
								Toast.makeText(mContext, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
								xsmsTV.setTextColor(Color.parseColor("#808080"));
								xsmsCanSend = false;
								setOpertion(opertionName,result);
								new Thread(xsmsRunnable).start();
							}else{
								Toast.makeText(mContext, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
							}
						}
						if(v.equals(ycqdcheck)){
							if(ycqdCanSend){
								// The same Carstart command is built for both states. Only the
								// stored Ycqd value, "1" or "0", depends on isChecked.
								String Order="Carstart"+gpsInfo.getPassWord();
								String opertionName=getResources().getString(R.string.sms_ycqd);
								if(isChecked){
									mContext.getResources().getString(R.string.sms_qidong);
									gpsState2.setYcqd("1");
								}else{
									mContext.getResources().getString(R.string.sms_xihuo);
									gpsState2.setYcqd("0");
								}
								smsManager.sendTextMessage(tel, null, Order, null, null);
								Toast.makeText(mContext, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
								ycqdTV.setTextColor(Color.parseColor("#808080"));
								ycqdCanSend = false;
								setOpertion(opertionName,result);
								new Thread(ycqdRunnable).start();
							}else{
								Toast.makeText(mContext, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
							}
						}
						if(v.equals(dsqscheck)){
							if(dsqsCanSend){
								String opertionName=getResources().getString(R.string.sms_dsqs);
								String Order;
								// The mapping is inverted here: checked stores Dsqs "1" but sends
								// suffix " 0", and unchecked stores "0" and sends " 1".
								if(isChecked){
									gpsState2.setDsqs("1");
									Order="Locktype"+gpsInfo.getPassWord()+" 0";
									mContext.getResources().getString(R.string.sms_ds);
								}else{
									Order="Locktype"+gpsInfo.getPassWord()+" 1";
									mContext.getResources().getString(R.string.sms_qs);
									gpsState2.setDsqs("0");
								}
								smsManager.sendTextMessage(tel, null, Order, null, null);
								Toast.makeText(mContext, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
								dsqsTV.setTextColor(Color.parseColor("#808080"));
								dsqsCanSend = false;
								setOpertion(opertionName,result);
								new Thread(dsqsRunnable).start();
							}else{
								Toast.makeText(mContext, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
							}
						}
						if(v.equals(cldwcheck)){
							if(cldwCanSend){
								String opertionName=getResources().getString(R.string.sms_cldw);
								String Order;
								// Checked sends "Cartype" plus the password plus " auto" and
								// stores Cldw "1". Unchecked sends " hand" and stores "0".
								if(isChecked){
									gpsState2.setCldw("1");
									Order="Cartype"+gpsInfo.getPassWord()+" auto";
									mContext.getResources().getString(R.string.sms_zd);
								}else{
									gpsState2.setCldw("0");
									Order="Cartype"+gpsInfo.getPassWord()+" hand";
									mContext.getResources().getString(R.string.sms_sd);
								}
								smsManager.sendTextMessage(tel, null, Order, null, null);
								Toast.makeText(mContext, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
								cldwTV.setTextColor(Color.parseColor("#808080"));
								cldwCanSend = false;
								setOpertion(opertionName,result);
								new Thread(cldwRunnable).start();
							}else{
								Toast.makeText(mContext, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
							}
						}
						if(v.equals(dddycheck)){
							if(dddyCanSend){
								String opertionName=getResources().getString(R.string.sms_dddy);
								String Order;
								// Checked sends "stop" plus the password and stores Dddy "1".
								// Unchecked sends "resume" plus the password and stores "0".
								if(isChecked){
									gpsState2.setDddy("1");
									Order="stop"+gpsInfo.getPassWord();
									String state = open;
								}else{
									Order="resume"+gpsInfo.getPassWord();
									String state = close;
									gpsState2.setDddy("0");
								}
								smsManager.sendTextMessage(tel, null, Order, null, null);
								Toast.makeText(mContext, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
								dddyTV.setTextColor(Color.parseColor("#808080"));
								dddyCanSend = false;
								setOpertion(opertionName,result);
								new Thread(dddyRunnable).start();
							}else{
								Toast.makeText(mContext, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
							}
						}
						// zxms writes to GpsState with its own object, and only when the send is
						// allowed. The GpsState2 update below still runs, with no field set by
						// this branch.
						if(v.equals(zxmscheck)){
							if(zxmsCanSend){
							GpsState gpsState = new GpsState();
							gpsState.setId(id);
							String opertionName=getResources().getString(R.string.sms_zxms);
							String Order;
							if(isChecked){
								// Checked sends "quickstop" plus the password and stores
								// Ischeckzxms "1". Unchecked sends "noquickstop" plus the password
								// and stores "0".
								Order="quickstop"+gpsInfo.getPassWord();
								mContext.getResources().getString(R.string.sms_liji);
								gpsState.setIscheckzxms("1");
							}else{
								Order="noquickstop"+gpsInfo.getPassWord();
								mContext.getResources().getString(R.string.sms_yanshi);
								gpsState.setIscheckzxms("0");
							}
							smsManager.sendTextMessage(tel, null, Order, null, null);
							Toast.makeText(mContext, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
							zxmsTV.setTextColor(Color.parseColor("#808080"));
							zxmsCanSend = false;
							setOpertion(opertionName,result);
							new Thread(zxmsRunnable).start();
							gpsState.update(id);
							}else{
								Toast.makeText(mContext, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
							}
						}
						// Runs after every checkbox change, including ones refused by the lockout.
						gpsState2.update(id);
					}
	};
	@Override
	public void onClick(View v) {
		// finish() does not return early, but the back button matches none of the later checks.
		if (v.equals(topleftButton)) {
			finish();
		}
		// The four section toggles flip their status flag, swap the arrow icon and show or hide
		// the section body.
		if (v.equals(clzwbbTV)) {
			if (clzwbbStatus) {
				clzwbbStatus = false;
				clzwbbIV.setImageResource(R.drawable.base_icon_arrow_left);
				clzwbbLayout.setVisibility(View.GONE);
			} else {
				clzwbbStatus = true;
				clzwbbIV.setImageResource(R.drawable.base_icon_arrow_down);
				clzwbbLayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(csjzTV)) {
			if (csjzStatus) {
				csjzStatus = false;
				csjzIV.setImageResource(R.drawable.base_icon_arrow_left);
				csjzLayout.setVisibility(View.GONE);
			} else {
				csjzStatus = true;
				csjzIV.setImageResource(R.drawable.base_icon_arrow_down);
				csjzLayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(szxsTV)) {
			if (szxsStatus) {
				szxsStatus = false;
				szxsIV.setImageResource(R.drawable.base_icon_arrow_left);
				szxsLayout.setVisibility(View.GONE);
			} else {
				szxsStatus = true;
				szxsIV.setImageResource(R.drawable.base_icon_arrow_down);
				szxsLayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(dshxTV)) {
			if (dshxStatus) {
				dshxStatus = false;
				dshxIV.setImageResource(R.drawable.base_icon_arrow_left);
				dshxLayout.setVisibility(View.GONE);
			} else {
				dshxStatus = true;
				dshxIV.setImageResource(R.drawable.base_icon_arrow_down);
				dshxLayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(clzwbbsend)) {
			if (clzwbbCanSend) {
				// Sent exactly as typed. An empty field yields "angle", the password and a
				// trailing space with nothing after it.
				String angel = clzwbbET.getText().toString();
				Log.i("mc3", angel + "angel");
				String ywbjOrder = "angle" + gpsInfo.getPassWord() + " " + angel;
				smsManager.sendTextMessage(tel, null, ywbjOrder, null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				clzwbbjd.setTextColor(Color.parseColor("#808080"));
				// Disabling the field during the lockout keeps its text, so the log name built
				// below still reads what was sent.
				clzwbbET.setEnabled(false);
				clzwbbCanSend = false;
				new Thread(clzwbbRunnable).start();
				String opertionName = getResources().getString(R.string.sms_clzwbb) + ":"
						+ clzwbbET.getText().toString() + getResources().getString(R.string.sms_du);
				setOpertion(opertionName);
			} else {
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		if (v.equals(csjzsend)) {
			if (csjzCanSend) {
				String speed = csjzET.getText().toString();
				// Left-pads with zeros to at least three characters. "5" becomes "005" and an
				// empty field becomes "000", while "1234" is sent unchanged.
				while (speed.length() < 3) {
					speed = "0" + speed;
				}
				Log.i("mc3", speed + "speed");
				String Order = "setspeed" + gpsInfo.getPassWord() + " " + speed;
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				csjzcs.setTextColor(Color.parseColor("#808080"));
				csjzET.setEnabled(false);
				csjzCanSend = false;
				new Thread(csjzRunnable).start();
				// The log name uses the raw field text, not the padded value. Entering "5" sends
				// "005" but logs ":5km/h".
				String opertionName = getResources().getString(R.string.sms_csjz) + ":" + csjzET.getText().toString()
						+ "km/h";
				setOpertion(opertionName);
			} else {
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		if (v.equals(szxssend)) {
			if (szxsCanSend) {
				// Same padding as csjz. "80" becomes "080" in the "max" command.
				String speed = szxsET.getText().toString();
				while (speed.length() < 3) {
					speed = "0" + speed;
				}
				Log.i("mc3", speed + "speed");
				String Order = "max" + gpsInfo.getPassWord() + " " + speed;
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				szxscs.setTextColor(Color.parseColor("#808080"));
				szxsET.setEnabled(false);
				szxsCanSend = false;
				new Thread(szxsRunnable).start();
				String opertionName = getResources().getString(R.string.sms_szxs) + ":" + szxsET.getText().toString()
						+ "km/h";
				setOpertion(opertionName);
			} else {
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		if (v.equals(dshxsend)) {
			if (dshxCanSend) {
				String time = dshxET.getText().toString();
				Log.i("mc8", time + "speed");
				// The spinner value is appended directly after the typed time with no separator.
				// Typing "30" produces "schedule", the password, " 30" and then the selected
				// item's value.
				String Order = "schedule" + gpsInfo.getPassWord() + " " + time
						+ ((SpinnerItem) dshxspinner.getSelectedItem()).getValue();
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				dshxsj.setTextColor(Color.parseColor("#808080"));
				dshxET.setEnabled(false);
				dshxCanSend = false;
				new Thread(dshxRunnable).start();
				String opertionName = getResources().getString(R.string.sms_dshx) + ":" + dshxET.getText().toString();
				setOpertion(opertionName);
			} else {
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		// The cancel-schedule label acts as its own button. It is greyed while locked, and handler
		// case 4 restores it.
		if (v.equals(qxdshxTV)) {
			if (qxdshxCanSend) {
				String Order = "noschedule" + gpsInfo.getPassWord();
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				qxdshxTV.setTextColor(Color.parseColor("#808080"));
				qxdshxCanSend = false;
				String opertionName = getResources().getString(R.string.sms_qxdshx);
				setOpertion(opertionName);
				new Thread(qxdshxRunnable).start();
			} else {
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		// The three sleep-mode labels differ only in the suffix after "sleep" plus the password: "
		// bicycle1", " bicycle2" or " shock".
		if (v.equals(sms_opertion_kz_zxcms1)) {
			if (zxcms1CanSend) {
				String Order = "sleep" + gpsInfo.getPassWord() + " bicycle1";
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				sms_opertion_kz_zxcms1.setTextColor(Color.parseColor("#808080"));
				zxcms1CanSend = false;
				String opertionName = getResources().getString(R.string.sms_zxcms1);
				setOpertion(opertionName);
				new Thread(zxcms1Runnable).start();
			} else {
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		if (v.equals(sms_opertion_kz_zxcms2)) {
			if (zxcms2CanSend) {
				String Order = "sleep" + gpsInfo.getPassWord() + " bicycle2";
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				sms_opertion_kz_zxcms2.setTextColor(Color.parseColor("#808080"));
				zxcms2CanSend = false;
				String opertionName = getResources().getString(R.string.sms_zxcms2);
				setOpertion(opertionName);
				new Thread(zxcms2Runnable).start();
			} else {
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		if (v.equals(sms_opertion_kz_ptms)) {
			if (ptmsCanSend) {
				String Order = "sleep" + gpsInfo.getPassWord() + " shock";
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				sms_opertion_kz_ptms.setTextColor(Color.parseColor("#808080"));
				ptmsCanSend = false;
				String opertionName = getResources().getString(R.string.sms_ptms);
				setOpertion(opertionName);
				new Thread(ptmsRunnable).start();
			} else {
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		// The two dialog launchers have no lockout and pass only the device id.
		if(v.equals(xmmsTV)){
			new XmmsDialog(this,id).show();
		}
		if(v.equals(setobdTV)){
			new OBDDialog(this,id).show();
		}
	}
	/**
	 * Set in onCreate and passed as the status by every checkbox branch.
	 */
	private String result;
	/**
	 * The no-argument Handler binds to the Looper of the thread constructing the activity, the
	 * main thread, so handleMessage may touch views. Each case number matches one runnable's
	 * sendEmptyMessage code, for example 0 for clzwbb, 5 for sgprs and 17 for ptms.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Cases 0 to 3 also re-enable the input field that was disabled when the command was
			// sent.
			case 0:
				clzwbbjd.setTextColor(Color.parseColor("#ffffff"));
				clzwbbET.setEnabled(true);
				clzwbbCanSend = true;
				break;
			case 1:
				csjzcs.setTextColor(Color.parseColor("#ffffff"));
				csjzET.setEnabled(true);
				csjzCanSend = true;
				break;
			case 2:
				szxscs.setTextColor(Color.parseColor("#ffffff"));
				szxsET.setEnabled(true);
				szxsCanSend = true;
				break;
			case 3:
				dshxsj.setTextColor(Color.parseColor("#ffffff"));
				dshxET.setEnabled(true);
				dshxCanSend = true;
				break;
			case 4:
				qxdshxTV.setTextColor(Color.parseColor("#ffffff"));
				qxdshxCanSend = true;
				break;
			// Cases 5 to 12 and 14 also make the checkbox clickable again, undoing
			// setClickable(false) in the listener.
			case 5:
				sgprsTV.setTextColor(Color.parseColor("#ffffff"));
				sgprsCanSend = true;
				sgprscheck.setClickable(true);
				break;
			case 6:
				mschTV.setTextColor(Color.parseColor("#ffffff"));
				mschCanSend = true;
				mschcheck.setClickable(true);
				break;
			case 7:
				pyyzTV.setTextColor(Color.parseColor("#ffffff"));
				pyyzCanSend = true;
				pyyzcheck.setClickable(true);
				break;
			case 8:
				xsmsTV.setTextColor(Color.parseColor("#ffffff"));
				xsmsCanSend = true;
				xsmscheck.setClickable(true);
				break;
			case 9:
				ycqdTV.setTextColor(Color.parseColor("#ffffff"));
				ycqdCanSend = true;
				ycqdcheck.setClickable(true);
				break;
			case 10:
				dsqsTV.setTextColor(Color.parseColor("#ffffff"));
				dsqsCanSend = true;
				dsqscheck.setClickable(true);
				break;
			case 11:
				cldwTV.setTextColor(Color.parseColor("#ffffff"));
				cldwCanSend = true;
				cldwcheck.setClickable(true);
				break;
			case 12:
				dddyTV.setTextColor(Color.parseColor("#ffffff"));
				dddyCanSend = true;
				dddycheck.setClickable(true);
				break;
			case 14:
				zxmsCanSend = true;
				zxmsTV.setTextColor(Color.parseColor("#ffffff"));
				zxmscheck.setClickable(true);
				break;
			// Cases 15 to 17 restore only the colour and the flag, because those labels were never
			// made unclickable.
			case 15:
				zxcms1CanSend = true;
				sms_opertion_kz_zxcms1.setTextColor(Color.parseColor("#ffffff"));
				break;
			case 16:
				zxcms2CanSend = true;
				sms_opertion_kz_zxcms2.setTextColor(Color.parseColor("#ffffff"));
				break;
			case 17:
				ptmsCanSend = true;
				sms_opertion_kz_ptms.setTextColor(Color.parseColor("#ffffff"));
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Every runnable below is started on a new Thread per send. It sleeps 20000 ms, 20 seconds,
	 * then posts its code to handler. An interrupt only prints the stack trace and the code is
	 * posted at once. This one unlocks ptms with 17.
	 */
	Runnable ptmsRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(17);
		}
	};
	/**
	 * Unlocks the bicycle2 sleep label via handler case 16, 20 seconds after its send.
	 */
	Runnable zxcms2Runnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(16);
		}
	};
	/**
	 * Unlocks the bicycle1 sleep label via handler case 15.
	 */
	Runnable zxcms1Runnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(15);
		}
	};
	/**
	 * Unlocks the zxms checkbox via handler case 14.
	 */
	Runnable zxmsRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(14);
		}
	};
	/**
	 * Unlocks dddy via handler case 12.
	 */
	Runnable dddyRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(12);
		}
	};
	/**
	 * Unlocks cldw via handler case 11.
	 */
	Runnable cldwRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(11);
		}
	};
	/**
	 * Unlocks dsqs via handler case 10.
	 */
	Runnable dsqsRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(10);
		}
	};
	/**
	 * Unlocks ycqd via handler case 9.
	 */
	Runnable ycqdRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(9);
		}
	};
	/**
	 * Unlocks xsms via handler case 8.
	 */
	Runnable xsmsRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(8);
		}
	};
	/**
	 * Unlocks pyyz via handler case 7.
	 */
	Runnable pyyzRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(7);
		}
	};
	/**
	 * Unlocks msch via handler case 6.
	 */
	Runnable mschRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(6);
		}
	};
	/**
	 * Unlocks sgprs via handler case 5.
	 */
	Runnable sgprsRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(5);
		}
	};
	/**
	 * Unlocks the cancel-schedule label via handler case 4.
	 */
	Runnable qxdshxRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(4);
		}
	};
	/**
	 * Unlocks the schedule field and button via handler case 3.
	 */
	Runnable dshxRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(3);
		}
	};

	/**
	 * Unlocks szxs via handler case 2, which also re-enables szxsET.
	 */
	Runnable szxsRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(2);
		}
	};

	/**
	 * Unlocks csjz via handler case 1, which also re-enables csjzET.
	 */
	Runnable csjzRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(1);
		}
	};

	/**
	 * Unlocks clzwbb via handler case 0, which also re-enables clzwbbET.
	 */
	Runnable clzwbbRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(0);
		}
	};

	/**
	 * Saves a log row for this device with the sms_sus status. onClick uses this overload for
	 * every send.
	 */
	public void setOpertion(String name) {
		OpertionInfotwo opertionInfo = new OpertionInfotwo();
		opertionInfo.setOpertionName(name);
		opertionInfo.setOpertionStatus(getResources().getString(R.string.sms_sus));
		opertionInfo.setGpsid(id);
		opertionInfo.save();
	}

	/**
	 * Same as the one-argument overload but with a caller-given status. The checkbox listener
	 * passes result, which holds the same sms_sus text.
	 */
	public void setOpertion(String name, String status) {
		OpertionInfotwo opertionInfo = new OpertionInfotwo();
		opertionInfo.setOpertionName(name);
		opertionInfo.setOpertionStatus(status);
		opertionInfo.setGpsid(id);
		opertionInfo.save();
	}
}
