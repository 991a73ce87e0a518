/*
 * Builds a screen that configures a tracker's alarms by sending text commands over SMS to the
 * phone number stored for that tracker. onCreate runs initdata, initview and initevent in that
 * order. The record for the intent's id supplies the model, password and number; the model hides
 * rows the device lacks; saved check states are restored before any listener is attached. Each
 * click or check change builds a command from a keyword, the stored password and any zero-padded
 * input, sends it, greys its row and clears a per-command CanSend flag. A worker thread sleeps
 * twenty seconds and posts a code to the shared handler, which restores the row on the UI thread.
 */
package com.pelbefen.kebang.activity.smsopertion;

import android.app.Activity;
import android.content.Intent;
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
import com.pelbefen.kebang.activity.kz.DzzlActivity;
import com.pelbefen.kebang.activity.kz.YwbjActivity;
import com.pelbefen.kebang.custom.ZdcgqDialog;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.db.GpsState;
import com.pelbefen.kebang.db.GpsState4;
import com.pelbefen.kebang.util.ActivityCollector;
import com.pelbefen.kebang.util.Cache;
import com.pelbefen.kebang.vo.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Each alarm row pairs a Status flag, which tracks whether its expandable panel is open, with a
 * CanSend flag, which blocks resending for twenty seconds. All of these flags are read and written
 * on the UI thread, because the worker threads reach them only through the handler.
 */
public class SmsAlarmActivity extends Activity implements View.OnClickListener{
	
	//报警短信查询
	private TextView bjdxcsTV;
	private TextView bjdxcs;
	private ImageView bjdxcsIV;
	private EditText bjdxcsET;
	private ImageButton bjdxcssend,topleftBTN;
	private RelativeLayout bjdxcslayout;
	/**
	 * True while the panel under bjdxcsTV is expanded; onClick flips it and swaps the arrow icon
	 * to match.
	 */
	private boolean bjdxcsStatus=false;
	/**
	 * Cleared when the query command is sent and set back by handler message 0 about twenty
	 * seconds later.
	 */
	private boolean bjdxcsCanSend=true;
	//低电报警
	private TextView ddbjTV,zdbjTV;
	private boolean ddbjCanSend=true;
	private CheckBox ddbjcheck,zdbjcheck;
	//外电断电报警
	private TextView wdddbjTV;
	private CheckBox wdddbjcheck;
	private boolean wdddbjCanSend=true;
	//卫星信号报警
	private TextView mqbjTV;
	private CheckBox mqbjcheck;
	private boolean mqbjCanSend=true;
	//碰撞报警
	private TextView sgbjTV;
	private CheckBox sgbjcheck;
	private boolean sgbjCanSend=true;
	//震动
	private TextView zdcgqlmdTV;
	//特征SOS、
	private TextView tzsosTV;
	private boolean tzsosCanSend=true;
	//电子栅栏
	private TextView szdzzlTV,qxdzzlTV;
	private boolean qxdzzlCanSend=true;
	//设置区域
	private TextView szqyTV,szqymc,szqyxzfw;
	private boolean szqyStatus=false;
	private ImageView szqyIV;
	private RelativeLayout szqyLayout;
	private EditText szqyET;
	//删除区域
	private TextView scqyTV,scqymc;
	private EditText scqyET;
	private boolean scqyStatus=false,scqyCanSend=true;
	private ImageView scqyIV;
	private RelativeLayout scqyLayout;
	private ImageButton scqysend;
	private TextView cmmqyfwTV,cmmqyfwxzfw;
	private EditText cmmqyfwET,cmmqyfwET2;
	private RelativeLayout cmmqyfwLayout;
	private ImageView cmmqyfwIV;
	private boolean cmmqyfwStatus=false;
	//区域报警
	private TextView dqyglTV;
	private CheckBox dqyglcheck;
	private boolean dqyglCanSend=true;
	//远移报警
	private TextView ywbjTV,ywbjjl,sms_opertion_bf_qxywbjtv;
	private EditText ywbjjlET;
	private RelativeLayout ywbjLayout;
	private ImageView ywbjIV;
	private boolean ywbjStatus=false,ywbjCanSend=true,qxywbjCanSend=true;
	private ImageButton ywbjsend;
	//超速报警
	private TextView csbjTV,csbjsd;
	private RelativeLayout csbjLayout;
	private ImageView csbjIV;
	private boolean csbjStatus=false,csbjCanSend=true;
	private ImageButton csbjsend;
	private EditText csbjsdET;
	private TextView qxcsbjTV;
	//油量报警
	private TextView ylbjTV;
	private boolean ylbjCanSend=true;
	//温度报警
	private TextView wdbjTV,wdbjwd,wdbjd,qxwdbjtv;
	private RelativeLayout wdbjLayout;
	private ImageView wdbjIV;
	private boolean  wdbjStatus=false,wdbjCanSend=true;
	
	private EditText wdbjET1,wdbjET2;
	private ImageButton wdbjsend;
	/**
	 * Device record loaded in initdata; its password is spliced into every command except the SOS
	 * text.
	 */
	private GpsInfo gpsInfo;
	/**
	 * Stays null when no row exists for this id; the fence-cancel and movement handlers create and
	 * save one on first use and update it by id afterwards.
	 */
	private GpsState4 gpsState4=null;
	private Spinner wdbjeditspinner;
	/**
	 * Backs the temperature-unit spinner with wdbjList, which initdata fills before initview
	 * builds this adapter.
	 */
	private ArrayAdapter<SpinnerItem> wdbjAdapter;
	private List<SpinnerItem> wdbjList=new ArrayList<>();
	
	
	/**
	 * Default SMS manager used for every command; messages go out with no sent or delivery
	 * intents, so nothing reports back to this screen.
	 */
	private SmsManager smsManager;
	/**
	 * tel is chosen from card 2 or card 1 in initdata; model selects which rows initview hides.
	 */
	private String tel,model;
	/**
	 * Row id from the intent, used as the shared key for GpsInfo, GpsState and GpsState4 lookups
	 * and updates.
	 */
	private long id;
	private boolean qxwdbjCanSend=true;
	private boolean zdbjCanSend = true;
	private boolean qxcsbjCanSend = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_smsalarm);		
		ActivityCollector.addActivity(this);
		initdata();
		initview();
		initevent();		
	}

	/**
	 * Binds every view, hides rows the device model does not support, then loads the saved switch
	 * states for this id or seeds a default record when none exists.
	 */
	private void initview() {
		topleftBTN=(ImageButton)findViewById(R.id.smsalarm_back_button);
		bjdxcsTV=(TextView)findViewById(R.id.sms_opertion_cx_bjdxcstv);
		bjdxcsIV=(ImageView)findViewById(R.id.sms_opertion_cx_bjdxcsiv);
		bjdxcslayout=(RelativeLayout)findViewById(R.id.bjdxcslayout);
		bjdxcs=(TextView)findViewById(R.id.bjdxcs);
		bjdxcsET=(EditText)findViewById(R.id.bjdxcsedit1);
		bjdxcssend=(ImageButton)findViewById(R.id.Sms_opertion_cx_bjdxcs_send);		
		ddbjTV=(TextView)findViewById(R.id.sms_opertion_bf_ddbjtv);
		ddbjcheck=(CheckBox)findViewById(R.id.sms_opertion_bf_ddbjcheck);
		wdddbjTV=(TextView)findViewById(R.id.sms_opertion_bf_wdddbjtv);
		wdddbjcheck=(CheckBox)findViewById(R.id.sms_opertion_bf_wdddbjcheck);
		mqbjTV=(TextView)findViewById(R.id.sms_opertion_bf_mqbjtv);
		mqbjcheck=(CheckBox)findViewById(R.id.sms_opertion_bf_mqbjcheck);
		tzsosTV=(TextView)findViewById(R.id.sms_opertion_sz_tzsostv);
		szdzzlTV=(TextView)findViewById(R.id.sms_opertion_bf_szdzzltv);
		qxdzzlTV=(TextView)findViewById(R.id.sms_opertion_bf_qxdzzltv);
		szqyTV=(TextView)findViewById(R.id.sms_opertion_bf_szqytv);
		szqymc=(TextView)findViewById(R.id.szqymc);
		szqyIV=(ImageView)findViewById(R.id.sms_opertion_bf_szqyiv);
		szqyLayout=(RelativeLayout)findViewById(R.id.szqylayout);
		szqyET=(EditText)findViewById(R.id.szqyedit1);
		szqyxzfw=(TextView)findViewById(R.id.szqyxzfw);
		scqyTV=(TextView)findViewById(R.id.sms_opertion_bf_scqytv);
		scqyIV=(ImageView)findViewById(R.id.sms_opertion_bf_scqyiv);
		scqyLayout=(RelativeLayout)findViewById(R.id.scqylayout);
		scqysend=(ImageButton)findViewById(R.id.Sms_opertion_bf_scqy_send);
		scqyET=(EditText)findViewById(R.id.scqyedit1);
		scqymc=(TextView)findViewById(R.id.scqymc);
		cmmqyfwTV=(TextView)findViewById(R.id.sms_opertion_bf_cmmqyfwtv);
		cmmqyfwIV=(ImageView)findViewById(R.id.sms_opertion_bf_cmmqyfwiv);
		cmmqyfwLayout=(RelativeLayout)findViewById(R.id.cmmqyfwlayout);
		cmmqyfwxzfw=(TextView)findViewById(R.id.cmmqyfwxzfw);
		cmmqyfwET=(EditText)findViewById(R.id.cmmqyfwedit1);
		cmmqyfwET2=(EditText)findViewById(R.id.cmmqyfwedit2);
		dqyglTV=(TextView)findViewById(R.id.sms_opertion_bf_dqygltv);
		dqyglcheck=(CheckBox)findViewById(R.id.sms_opertion_bf_dqyglcheck);		
		ywbjTV=(TextView)findViewById(R.id.sms_opertion_bf_ywbjtv);
		ywbjIV=(ImageView)findViewById(R.id.sms_opertion_bf_ywbjiv);
		ywbjLayout=(RelativeLayout)findViewById(R.id.ywbjlayout);
		ywbjsend=(ImageButton)findViewById(R.id.Sms_opertion_bf_ywbj_send);
		ywbjjlET=(EditText)findViewById(R.id.ywbjedit1);
		ywbjjl=(TextView)findViewById(R.id.ywbjjl);
		sms_opertion_bf_qxywbjtv=(TextView)findViewById(R.id.sms_opertion_bf_qxywbjtv);
		csbjTV=(TextView)findViewById(R.id.sms_opertion_bf_csbjtv);
		csbjsd=(TextView)findViewById(R.id.csbjsd);
		csbjIV=(ImageView)findViewById(R.id.sms_opertion_bf_csbjiv);
		csbjLayout=(RelativeLayout)findViewById(R.id.csbjlayout);
		csbjsend=(ImageButton)findViewById(R.id.Sms_opertion_bf_csbj_send);
		csbjsdET=(EditText)findViewById(R.id.csbjedit1);
		qxcsbjTV=(TextView)findViewById(R.id.sms_opertion_bf_qxcsbjtv);
		ylbjTV=(TextView)findViewById(R.id.sms_opertion_bf_ylbjtv);
		wdbjTV=(TextView)findViewById(R.id.sms_opertion_bf_wdbjtv);
		wdbjwd=(TextView)findViewById(R.id.wdbjwd);
		wdbjd=(TextView)findViewById(R.id.wdbjd);
		wdbjIV=(ImageView)findViewById(R.id.sms_opertion_bf_wdbjiv);
		wdbjLayout=(RelativeLayout)findViewById(R.id.wdbjlayout);
		wdbjsend=(ImageButton)findViewById(R.id.Sms_opertion_bf_wdbj_send);
		wdbjET1=(EditText)findViewById(R.id.wdbjedit1);
		wdbjET2=(EditText)findViewById(R.id.wdbjedit2);
		wdbjeditspinner=(Spinner)findViewById(R.id.wdbjeditspinner);
		// The list already holds the two unit items from initdata, so the spinner shows them at
		// once without a notifyDataSetChanged call.
		wdbjAdapter=new ArrayAdapter<SpinnerItem>(this, R.layout.spinner_item2, wdbjList);
		wdbjeditspinner.setAdapter(wdbjAdapter);
		qxwdbjtv=(TextView)findViewById(R.id.qxwdbjtv);
		sgbjTV=(TextView)findViewById(R.id.sms_opertion_bf_sgbjtv);
		sgbjcheck=(CheckBox)findViewById(R.id.sms_opertion_bf_sgbjcheck);
		zdbjcheck=(CheckBox)findViewById(R.id.sms_opertion_bf_zdbjcheck);
		zdbjTV=(TextView)findViewById(R.id.sms_opertion_bf_zdbjtv);		
		zdcgqlmdTV=(TextView)findViewById(R.id.sms_opertion_sz_zdcgqlmdtv);
		
		// The model blocks are independent ifs, so one model can match several. 303A hides rows in
		// both the 302/303A block and its own block. 303CD and 304AB lose the SOS row in the 303B
		// group and get it back further down. Each hidden row is the view's parent, which must be
		// a RelativeLayout for the cast to hold.
		if(model.equals("306")){
			((RelativeLayout)wdbjTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)qxwdbjtv.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sgbjcheck.getParent()).setVisibility(View.GONE);
			((RelativeLayout)zdbjTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)ylbjTV.getParent()).setVisibility(View.GONE);			
		}
		if(model.equals("305")){
			((RelativeLayout)wdddbjcheck.getParent()).setVisibility(View.GONE);
			((RelativeLayout)tzsosTV.getParent()).setVisibility(View.GONE);	
			((RelativeLayout)wdbjTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)qxwdbjtv.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sgbjcheck.getParent()).setVisibility(View.GONE);
			((RelativeLayout)zdbjTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)ylbjTV.getParent()).setVisibility(View.GONE);			
		}
		if(model.equals("303FG")){
			((RelativeLayout)wdbjTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)qxwdbjtv.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sgbjcheck.getParent()).setVisibility(View.GONE);
			((RelativeLayout)zdbjTV.getParent()).setVisibility(View.GONE);
		}
		if(model.equals("303B")|model.equals("303CD")|model.equals("304")|model.equals("304AB")){
			((RelativeLayout)tzsosTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)ylbjTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)wdbjTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)qxwdbjtv.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sgbjcheck.getParent()).setVisibility(View.GONE);
			((RelativeLayout)zdbjTV.getParent()).setVisibility(View.GONE);
		}
		if(model.equals("302")|model.equals("303A")){
			((RelativeLayout)wdddbjcheck.getParent()).setVisibility(View.GONE);
			((RelativeLayout)ylbjTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)wdbjTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)qxwdbjtv.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sgbjcheck.getParent()).setVisibility(View.GONE);
		}
		if(model.equals("301")){
			((RelativeLayout)wdddbjcheck.getParent()).setVisibility(View.GONE);
			((RelativeLayout)ylbjTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)wdbjTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)qxwdbjtv.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sgbjcheck.getParent()).setVisibility(View.GONE);
			((RelativeLayout)zdbjTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)zdcgqlmdTV.getParent()).setVisibility(View.GONE);
		}
		if(model.equals("107")){
			((RelativeLayout)zdcgqlmdTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)zdbjTV.getParent()).setVisibility(View.GONE);
		}
		if(model.equals("105")|model.equals("106")){
			((RelativeLayout)zdbjTV.getParent()).setVisibility(View.GONE);
		}
		if(model.equals("102")){
			((RelativeLayout)wdddbjcheck.getParent()).setVisibility(View.GONE);
			((RelativeLayout)ylbjTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)wdbjTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)qxwdbjtv.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sgbjcheck.getParent()).setVisibility(View.GONE);
		}
		if(model.equals("104")){
			((RelativeLayout)ylbjTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)wdbjTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)qxwdbjtv.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sgbjcheck.getParent()).setVisibility(View.GONE);
		}
		if(model.equals("103AB")|model.equals("103AB+")){			
			((RelativeLayout)zdbjcheck.getParent()).setVisibility(View.GONE);
			((RelativeLayout)wdbjTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)qxwdbjtv.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sgbjcheck.getParent()).setVisibility(View.GONE);
		}
		if(model.equals("303A")){
			((RelativeLayout)zdbjTV.getParent()).setVisibility(View.GONE);
		}
		// Placed after the 303B group so the SOS row ends visible for these two models; moving it
		// earlier would let that group hide the row again.
		if(model.equals("303CD")|model.equals("304AB")){
			((RelativeLayout)tzsosTV.getParent()).setVisibility(View.VISIBLE);
		}
		// find returns null when no GpsState row has this id.
		GpsState gpsState=DataSupport.find(GpsState.class,id);

		// First visit: seed defaults, with the low-battery, external-power and collision alarms
		// stored as on ("1") and the rest stored as off ("0"). On this path the check boxes are
		// left as the layout inflated them.
		if(gpsState==null){
			gpsState=new GpsState();
			gpsState.setId(id);
			gpsState.setIscheckaccwork("0");
			gpsState.setIscheckbfcf("0");
			gpsState.setIscheckddbj("1");
			gpsState.setIscheckdqygl("0");
			gpsState.setIscheckjy("0");
			gpsState.setIscheckmqbj("0");
			gpsState.setIschecksgbj("1");
			gpsState.setIscheckwdddbj("1");
			gpsState.setIscheckylbj("0");
			gpsState.setIscheckzdbj("0");
			gpsState.setIscheckzxms("0");
			Log.i("mc8", "aaaa");
			gpsState.save();
		}else{
			// Only the exact string "1" counts as on; null or any other value leaves the box
			// unchecked. The same rule holds for the five boxes below.
			if(gpsState.getIscheckddbj()!=null&&gpsState.getIscheckddbj().equals("1")){
				ddbjcheck.setChecked(true);
			}else{
				ddbjcheck.setChecked(false);
			}
			if(gpsState.getIscheckwdddbj()!=null&&gpsState.getIscheckwdddbj().equals("1")){
				wdddbjcheck.setChecked(true);
			}else{
				wdddbjcheck.setChecked(false);
			}
			if(gpsState.getIscheckmqbj()!=null&&gpsState.getIscheckmqbj().equals("1")){
				mqbjcheck.setChecked(true);
			}else{
				mqbjcheck.setChecked(false);
			}
			if(gpsState.getIscheckdqygl()!=null&&gpsState.getIscheckdqygl().equals("1")){
				dqyglcheck.setChecked(true);
			}else{
				dqyglcheck.setChecked(false);
			}
			if(gpsState.getIschecksgbj()!=null&&gpsState.getIschecksgbj().equals("1")){
				sgbjcheck.setChecked(true);
			}else{
				sgbjcheck.setChecked(false);
			}
			if(gpsState.getIscheckzdbj()!=null&&gpsState.getIscheckzdbj().equals("1")){
				zdbjcheck.setChecked(true);
			}else{
				zdbjcheck.setChecked(false);
			}
		}
	}

	/**
	 * Reads the id extra, using 1 when it is absent, and loads the matching device and fence
	 * records. A GpsInfo row for that id must exist, since its model and numbers are read from it
	 * directly.
	 */
	private void initdata() {
		id=(int)getIntent().getLongExtra("id", 1);
		Log.i("mc5", id+"idsms");
		gpsInfo=DataSupport.find(GpsInfo.class, id);
		gpsState4=DataSupport.find(GpsState4.class, id);
		model=gpsInfo.getModel();
		// Card 2's number is used only when isUseCard2 is exactly "2"; null or any other value
		// such as "1" falls back to tel1.
		if(gpsInfo.getIsUseCard2()!=null&&gpsInfo.getIsUseCard2().equals("2")){
			tel=gpsInfo.getTel2();
		}else{
			tel=gpsInfo.getTel1();
		}
		// With no stored number, the screen closes and no command is sent.
		if((tel==null)||tel.equals("")){
			finish();
		}
		
		smsManager=SmsManager.getDefault();
		// Two unit choices fill the spinner list. This must happen here, before initview wraps the
		// list in the adapter, so the spinner starts populated.
		wdbjList.add(new SpinnerItem("1","C"));
		wdbjList.add(new SpinnerItem("2","F"));
	}

	/**
	 * Plain rows and send buttons route to onClick. The six alarm check boxes share
	 * mOnCheckedChangeListener, which sends the on/off command for whichever box changed.
	 */
	private void initevent() {
		topleftBTN.setOnClickListener(this);
		bjdxcsTV.setOnClickListener(this);
		bjdxcssend.setOnClickListener(this);
		ddbjcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		wdddbjcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		mqbjcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		tzsosTV.setOnClickListener(this);
		szdzzlTV.setOnClickListener(this);
		qxdzzlTV.setOnClickListener(this);
		szqyTV.setOnClickListener(this);
		szqyxzfw.setOnClickListener(this);
		scqyTV.setOnClickListener(this);
		scqysend.setOnClickListener(this);
		cmmqyfwTV.setOnClickListener(this);
		cmmqyfwxzfw.setOnClickListener(this);
		dqyglcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		ywbjTV.setOnClickListener(this);
		ywbjsend.setOnClickListener(this);
		sms_opertion_bf_qxywbjtv.setOnClickListener(this);
		csbjTV.setOnClickListener(this);
		csbjsend.setOnClickListener(this);
		ylbjTV.setOnClickListener(this);
		wdbjTV.setOnClickListener(this);
		wdbjsend.setOnClickListener(this);
		sgbjcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		zdbjcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		zdcgqlmdTV.setOnClickListener(this);
		qxcsbjTV.setOnClickListener(this);
		qxwdbjtv.setOnClickListener(this);
	}
	
	
	@Override
	protected void onDestroy() {
		// Removes the screen from ActivityCollector, undoing the add in onCreate.
		super.onDestroy();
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
	

	@Override
	public void onClick(View v) {
		if(v.equals(topleftBTN)){
			finish();
		}else if(v.equals(bjdxcsTV)){
			// Collapsing shows the left arrow and hides the panel; expanding shows the down arrow
			// and reveals it.
			if(bjdxcsStatus){
				bjdxcsStatus=false;
				bjdxcsIV.setImageResource(R.drawable.base_icon_arrow_left);
				bjdxcslayout.setVisibility(View.GONE);		
			}else{
				bjdxcsStatus=true;
				bjdxcsIV.setImageResource(R.drawable.base_icon_arrow_down);
				bjdxcslayout.setVisibility(View.VISIBLE);				
			}
			
		}else if(v.equals(bjdxcssend)){
			if(bjdxcsCanSend){
				String tmp=bjdxcsET.getText().toString();
				// Left-pads the entry with zeros to at least three characters, so "5" becomes
				// "005" and "42" becomes "042"; longer entries pass through unchanged.
				while(tmp.length()<3){
					tmp="0"+tmp;
				}				
				// The command is "xtime", then the stored password, then the padded value with no
				// separator, e.g. "xtime", the password and "005".
				String Order="xtime"+gpsInfo.getPassWord()+tmp;
				Log.i("mc3", Order);
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(this,
						  getResources().getString(R.string.sms_position_issend),
						  Toast.LENGTH_LONG).show();
				bjdxcs.setTextColor(Color.parseColor("#808080"));
				// The field stays disabled until handler message 0, posted by bjdxcsRunnable,
				// re-enables it together with the flag.
				bjdxcsET.setEnabled(false);
				bjdxcsCanSend=false;
				new Thread(bjdxcsRunnable).start();
			}else{
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}	
		}else if(v.equals(tzsosTV)){
			if(tzsosCanSend){
				// The SOS command is fixed text and, unlike every other command here, carries no
				// password.
				String Order="help me";
				Log.i("mc3", Order);
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(this,
						  getResources().getString(R.string.sms_position_issend),
						  Toast.LENGTH_LONG).show();
				tzsosTV.setTextColor(Color.parseColor("#808080"));
				tzsosCanSend=false;
				new Thread(tzsosRunnable).start();
			}else{
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}else if(v.equals(szdzzlTV)){
            // A cached position must exist before the fence screen opens; otherwise a no-position
            // toast is shown and the click ends. DzzlActivity receives this device's id.
            if (Cache.User.latString == null || Cache.User.latString == "") {
                Toast.makeText(this, getResources().getString(R.string.no_position),
                        Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = new Intent(this, DzzlActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        }else if(v.equals(qxdzzlTV)){
			if(qxdzzlCanSend){
				// Cancelling the fence sends "nostockade" plus the password and also clears the
				// stored stockade point.
				String qxdzzlOrder="nostockade"+gpsInfo.getPassWord();
				Log.i("mc3", qxdzzlOrder);
				smsManager.sendTextMessage(tel, null, qxdzzlOrder, null, null);
				Toast.makeText(this,
						  getResources().getString(R.string.sms_position_issend),
						  Toast.LENGTH_LONG).show();
				qxdzzlTV.setTextColor(Color.parseColor("#808080"));
				qxdzzlCanSend=false;
				// Creates and saves a GpsState4 row when none was loaded, otherwise updates the
				// existing one by id; either way the stockade point ends up empty.
				if(gpsState4==null){
					gpsState4=new GpsState4();
					gpsState4.setId(id);
					gpsState4.setStockadePoint("");
					if(gpsState4.save()){
						Log.i("mc8", "aaaaa");
					}else{
						Log.i("mc8", "bbbbb");
					}
				}else{
					gpsState4.setStockadePoint("");
					gpsState4.update(id);		
					Log.i("mc8", "ccccc");
				}
				// Broadcasts the "cancle" action after the local record is cleared, so a receiver
				// reading GpsState4 sees the empty point.
				sendBroadcast(new Intent("cancle"));
				new Thread(qxdzzlRunnable).start();
			}else{
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}else if(v.equals(szqyTV)){
			if(szqyStatus){
				szqyStatus=false;
				szqyIV.setImageResource(R.drawable.base_icon_arrow_left);
				szqyLayout.setVisibility(View.GONE);		
			}else{
				szqyStatus=true;
				szqyIV.setImageResource(R.drawable.base_icon_arrow_down);		
				szqyLayout.setVisibility(View.VISIBLE);		
			}	
		}else if(v.equals(szqyxzfw)){
			// Same cached-position guard as the fence screen, applied before opening the region
			// picker.
			if (Cache.User.latString == null || Cache.User.latString == "") {
                Toast.makeText(this, getResources().getString(R.string.no_position),
                        Toast.LENGTH_LONG).show();
                return;
            }
			String name=szqyET.getText().toString();
			// The static IS_RENAME flag is set false here before launching YwbjActivity with the
			// typed name. The second region path below sets it true and also passes name2.
			Cache.User.IS_RENAME = false;
			Intent intent=new Intent(this, YwbjActivity.class);
			intent.putExtra("name", name);
			startActivity(intent);	
        }else if(v.equals(scqyTV)){
			if(scqyStatus){
				scqyStatus=false;
				scqyIV.setImageResource(R.drawable.base_icon_arrow_left);
				scqyLayout.setVisibility(View.GONE);
			}else{
				scqyStatus=true;
				scqyIV.setImageResource(R.drawable.base_icon_arrow_down);
				scqyLayout.setVisibility(View.VISIBLE);
			}		
		}else if(v.equals(scqysend)){
			if(scqyCanSend){
				String name=scqyET.getText().toString();
				Log.i("mc3", name+"name");			
				// Builds "noarea", the password, a space and the typed name; a name of "home"
				// gives "noarea", the password, then " home".
				String Order="noarea"+gpsInfo.getPassWord()+" "+name;
				Log.i("mc3", Order);
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(this,
						  getResources().getString(R.string.sms_position_issend),
						  Toast.LENGTH_LONG).show();
				scqymc.setTextColor(Color.parseColor("#808080"));
				scqyET.setEnabled(false);
				scqyCanSend=false;
				new Thread(scqyRunnable).start();
			}else{
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), 
						Toast.LENGTH_LONG).show();
			}
		}else if(v.equals(cmmqyfwTV)){
			if(cmmqyfwStatus){
				cmmqyfwStatus=false;
				cmmqyfwIV.setImageResource(R.drawable.base_icon_arrow_left);
				cmmqyfwLayout.setVisibility(View.GONE);
			}else{
				cmmqyfwStatus=true;
				cmmqyfwIV.setImageResource(R.drawable.base_icon_arrow_down);
				cmmqyfwLayout.setVisibility(View.VISIBLE);
			}
		}else if(v.equals(cmmqyfwxzfw)){
			if (Cache.User.latString == null || Cache.User.latString == "") {
                Toast.makeText(this, getResources().getString(R.string.no_position),
                        Toast.LENGTH_LONG).show();
                return;
            }
			String name=cmmqyfwET.getText().toString();
			String name2=cmmqyfwET2.getText().toString();
			// Set to true before launch; this path passes both typed names, while the path above
			// passes one.
			Cache.User.IS_RENAME = true;
			Intent intent=new Intent(this, YwbjActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("name2", name2);
			startActivity(intent);	
		}else if(v.equals(ywbjTV)){
			if(ywbjStatus){
				ywbjStatus=false;
				ywbjIV.setImageResource(R.drawable.base_icon_arrow_left);
				ywbjLayout.setVisibility(View.GONE);
			}else{
				ywbjStatus=true;
				ywbjIV.setImageResource(R.drawable.base_icon_arrow_down);
				ywbjLayout.setVisibility(View.VISIBLE);
			}
		}else if(v.equals(ywbjsend)){
			if(ywbjCanSend){
				String distance=ywbjjlET.getText().toString();
				// Pads the distance to at least four characters: "500" becomes "0500", and the
				// command is "move", the password, a space and "0500".
				while(distance.length()<4){
					distance="0"+distance;
				}
				Log.i("mc3", distance+"distance");
				String ywbjOrder="move"+gpsInfo.getPassWord()+" "+distance;
				Log.i("mc3", ywbjOrder);
				smsManager.sendTextMessage(tel, null, ywbjOrder, null, null);
				Toast.makeText(this,
						  getResources().getString(R.string.sms_position_issend),
						  Toast.LENGTH_LONG).show();
				ywbjjl.setTextColor(Color.parseColor("#808080"));
				ywbjjlET.setEnabled(false);
				ywbjCanSend=false;
				// The cooldown starts before the circle is saved, so the row unlocks twenty
				// seconds after the send regardless of how the save goes.
				new Thread(ywbjRunnable).start();
				if(gpsState4==null){
					gpsState4=new GpsState4();
					gpsState4.setId(id);
					// Stores the circle as "lat,lng,distance" from the cached position and the
					// padded distance, e.g. the cached lat and lng followed by ",0500". It then
					// broadcasts the "add" action.
					gpsState4.setMoveAlarmCircle(Cache.User.latString+","+Cache.User.lngString+","+distance);
					gpsState4.save();
				}else{
					gpsState4.setMoveAlarmCircle(Cache.User.latString+","+Cache.User.lngString+","+distance);
					gpsState4.update(id);
				}
				sendBroadcast(new Intent("add"));
			}else{
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}else if(v.equals(sms_opertion_bf_qxywbjtv)){
			Log.i("mc8", "qxywbjCanSend:"+qxywbjCanSend);
			if(qxywbjCanSend){
				// Cancelling movement alarms sends "nomove" plus the password, empties the stored
				// circle the same way the fence cancel does and broadcasts "cancle".
				String qxywbjOrder="nomove"+gpsInfo.getPassWord();
				Log.i("mc3", qxywbjOrder);
				smsManager.sendTextMessage(tel, null, qxywbjOrder, null, null);
				Toast.makeText(this,
						  getResources().getString(R.string.sms_position_issend),
						  Toast.LENGTH_LONG).show();
				sms_opertion_bf_qxywbjtv.setTextColor(Color.parseColor("#808080"));
				qxywbjCanSend=false;
				if(gpsState4==null){
					gpsState4=new GpsState4();
					gpsState4.setId(id);
					gpsState4.setMoveAlarmCircle("");
					gpsState4.save();
				}else{
					gpsState4.setMoveAlarmCircle("");
					gpsState4.update(id);
				}
				sendBroadcast(new Intent("cancle"));
				new Thread(qxywbjRunnable).start();
			}else{
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}		
		}else if(v.equals(csbjTV)){
			if(csbjStatus){
				csbjStatus=false;
				csbjIV.setImageResource(R.drawable.base_icon_arrow_left);
				csbjLayout.setVisibility(View.GONE);
			}else{
				csbjStatus=true;
				csbjIV.setImageResource(R.drawable.base_icon_arrow_down);
				csbjLayout.setVisibility(View.VISIBLE);
			}
		}else if(v.equals(csbjsend)){
			if(csbjCanSend){
				String speed=csbjsdET.getText().toString();
				// Speed is padded to three characters, so "80" becomes "080" and the command is
				// "speed", the password, a space and "080".
				while(speed.length()<3){
					speed="0"+speed;
				}
				Log.i("mc3", speed+"speed");
				String csbjOrder="speed"+gpsInfo.getPassWord()+" "+speed;
				Log.i("mc3", csbjOrder);
				smsManager.sendTextMessage(tel, null, csbjOrder, null, null);
				Toast.makeText(this,
						  getResources().getString(R.string.sms_position_issend),
						  Toast.LENGTH_LONG).show();
				csbjsd.setTextColor(Color.parseColor("#808080"));
				csbjsdET.setEnabled(false);
				csbjCanSend=false;
				new Thread(csbjRunnable).start();
			}else{
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
			
		}else if(v.equals(ylbjTV)){
			if(ylbjCanSend){
				// A one-shot command with no on/off state; each allowed click sends "Nooil" plus
				// the password.
				String Order="Nooil"+gpsInfo.getPassWord();
				Log.i("mc3", Order);
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(this,
						  getResources().getString(R.string.sms_position_issend),
						  Toast.LENGTH_LONG).show();
				ylbjTV.setTextColor(Color.parseColor("#808080"));
				ylbjCanSend=false;
				new Thread(ylbjRunnable).start();
			}else{
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}			
		}else if(v.equals(wdbjTV)){
			if(wdbjStatus){
				wdbjStatus=false;
				wdbjIV.setImageResource(R.drawable.base_icon_arrow_left);
				wdbjLayout.setVisibility(View.GONE);
			}else{
				wdbjStatus=true;
				wdbjIV.setImageResource(R.drawable.base_icon_arrow_down);
				wdbjLayout.setVisibility(View.VISIBLE);
			}		
		}else if(v.equals(wdbjsend)){
			if(wdbjCanSend){
				String temp=wdbjET1.getText().toString();
				String temp2=wdbjET2.getText().toString();
				// Both temperature limits are padded to three characters independently, so inputs
				// 5 and 40 become "005" and "040".
				while(temp.length()<3){
					temp="0"+temp;
				}
				while(temp2.length()<3){
					temp2="0"+temp2;
				}
				// The selected unit's value is appended after both numbers, so one unit applies to
				// both limits. For inputs 5 and 40 the message is "temperature", the password, a
				// space, "005", the unit, a comma, "040" and the unit again.
				String wdbjOrder="temperature"+gpsInfo.getPassWord()+" "
								+temp
								+((SpinnerItem)(wdbjeditspinner.getSelectedItem())).getValue()
								+","+temp2
								+((SpinnerItem)(wdbjeditspinner.getSelectedItem())).getValue();
				Log.i("mc3", wdbjOrder);
				smsManager.sendTextMessage(tel, null, wdbjOrder, null, null);
				Toast.makeText(this,
						  getResources().getString(R.string.sms_position_issend),
						  Toast.LENGTH_LONG).show();
				wdbjwd.setTextColor(Color.parseColor("#808080"));
				wdbjd.setTextColor(Color.parseColor("#808080"));
				wdbjET1.setEnabled(false);
				wdbjET2.setEnabled(false);
				wdbjCanSend=false;
				new Thread(wdbjRunnable).start();
			}else{
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}		
		}else if(v.equals(zdcgqlmdTV)){
			// Opens the sensor dialog for this id; this row has no cooldown of its own.
			new ZdcgqDialog(this, id).show();
		}else if(v.equals(qxcsbjTV)){
			if(qxcsbjCanSend){
				// Cancels the speed alarm with "nospeed" plus the password; handler code 15
				// unlocks it.
				String Order="nospeed"+gpsInfo.getPassWord();
				Log.i("mc3", Order);
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(this,
						  getResources().getString(R.string.sms_position_issend),
						  Toast.LENGTH_LONG).show();
				qxcsbjTV.setTextColor(Color.parseColor("#808080"));
				qxcsbjCanSend=false;
				new Thread(qxcsbjRunnable).start();
			}else{
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}		
		}else if(v.equals(qxwdbjtv)){
			if(qxwdbjCanSend){
				// Cancels the temperature alarm with "notemperature" plus the password; handler
				// code 16 unlocks it.
				String Order="notemperature"+gpsInfo.getPassWord();
				Log.i("mc3", Order);
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(this,
						  getResources().getString(R.string.sms_position_issend),
						  Toast.LENGTH_LONG).show();
				qxwdbjtv.setTextColor(Color.parseColor("#808080"));
				qxwdbjCanSend=false;
				new Thread(qxwdbjRunnable).start();
			}else{
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast),
						Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Created as a field initializer while the activity is built on the main thread, so it binds
	 * to that thread's looper and handleMessage runs on the UI thread. Each what code from 0 to 16
	 * undoes the greying and lockout of exactly one command.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				bjdxcs.setTextColor(Color.parseColor("#ffffff"));
				bjdxcsET.setEnabled(true);
				bjdxcsCanSend=true;
				break;
			case 1:
				// The check-box cases 1, 2, 3, 7, 13 and 14 also restore the clickability that
				// onCheckedChanged removed.
				ddbjCanSend=true;
				ddbjTV.setTextColor(Color.parseColor("#ffffff"));
				ddbjcheck.setClickable(true);
				break;
			case 2:
				wdddbjCanSend=true;
				wdddbjTV.setTextColor(Color.parseColor("#ffffff"));
				wdddbjcheck.setClickable(true);
				break;
			case 3:
				mqbjCanSend=true;
				mqbjTV.setTextColor(Color.parseColor("#ffffff"));
				mqbjcheck.setClickable(true);
				break;
			// The SOS label is restored to white along with its flag; it has no input field.
			case 4:
				tzsosTV.setTextColor(Color.parseColor("#ffffff"));
				tzsosCanSend=true;
				break;
			case 5:
				qxdzzlCanSend=true;
				qxdzzlTV.setTextColor(Color.parseColor("#ffffff"));
				break;
			case 6:
				scqymc.setTextColor(Color.parseColor("#ffffff"));
				scqyET.setEnabled(true);
				scqyCanSend=true;
				break;
			case 7:
				dqyglCanSend=true;
				dqyglTV.setTextColor(Color.parseColor("#ffffff"));
				dqyglcheck.setClickable(true);
				break;
			// Re-enables the distance field and flag after the movement command; the stored circle
			// is untouched.
			case 8:
				ywbjjl.setTextColor(Color.parseColor("#ffffff"));
				ywbjjlET.setEnabled(true);
				ywbjCanSend=true;
				break;
			case 9:
				sms_opertion_bf_qxywbjtv.setTextColor(Color.parseColor("#ffffff"));
				qxywbjCanSend=true;
				break;
			case 10:
				csbjsd.setTextColor(Color.parseColor("#ffffff"));
				csbjsdET.setEnabled(true);
				csbjCanSend=true;
				break;
			case 11:
				ylbjCanSend=true;
				ylbjTV.setTextColor(Color.parseColor("#ffffff"));
				break;
			case 12:
				wdbjwd.setTextColor(Color.parseColor("#ffffff"));
				wdbjd.setTextColor(Color.parseColor("#ffffff"));
				wdbjET1.setEnabled(true);
				wdbjET2.setEnabled(true);
				wdbjCanSend=true;
				break;
			case 13:
				sgbjCanSend=true;
				sgbjTV.setTextColor(Color.parseColor("#ffffff"));
				sgbjcheck.setClickable(true);
				break;
			case 14:
				zdbjCanSend=true;
				zdbjTV.setTextColor(Color.parseColor("#ffffff"));
				zdbjcheck.setClickable(true);
				break;
			case 15:
				qxcsbjTV.setTextColor(Color.parseColor("#ffffff"));
				qxcsbjCanSend=true;
				break;
			case 16:
				qxwdbjtv.setTextColor(Color.parseColor("#ffffff"));
				qxwdbjCanSend=true;
				break;
			// Codes outside 0 to 16 are ignored.
			default:
				break;
			}
		};
	};
	
	
	/**
	 * Each runnable below sleeps twenty seconds (20*1000 ms) on its own new thread and then posts
	 * one code. An interrupt only prints the trace and the code is still posted, so the row is
	 * re-enabled either way.
	 */
	Runnable qxwdbjRunnable=new Runnable() {
		
		@Override
		public void run() {			
				try {
					Thread.sleep(20*1000);
				} catch (InterruptedException e) {				
					e.printStackTrace();
				}
				handler.sendEmptyMessage(16);
		}
	};
	
	/**
	 * Posts 0, unlocking the alarm-message query row.
	 */
	Runnable bjdxcsRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {				
					e.printStackTrace();
				}
				handler.sendEmptyMessage(0);
		}
	};
	/**
	 * Posts 1, pairing with the low-battery box.
	 */
	Runnable ddbjRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {				
					e.printStackTrace();
				}
				handler.sendEmptyMessage(1);
		}
	};
	/**
	 * Posts 2, pairing with the external-power box.
	 */
	Runnable wdddbjRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {				
					e.printStackTrace();
				}
				handler.sendEmptyMessage(2);
		}
	};
	/**
	 * Posts 3, pairing with the satellite-signal box.
	 */
	Runnable mqbjRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {				
					e.printStackTrace();
				}
				handler.sendEmptyMessage(3);
		}
	};
	/**
	 * Posts 4, unlocking the SOS row.
	 */
	Runnable tzsosRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {				
					e.printStackTrace();
				}
				handler.sendEmptyMessage(4);
		}
	};
	/**
	 * Posts 5, unlocking the fence-cancel row.
	 */
	Runnable qxdzzlRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {				
					e.printStackTrace();
				}
				handler.sendEmptyMessage(5);
		}
	};
	/**
	 * Posts 6, unlocking the delete-region field.
	 */
	Runnable scqyRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {				
					e.printStackTrace();
				}
				handler.sendEmptyMessage(6);
		}
	};
	/**
	 * Posts 7, pairing with the region-alarm box.
	 */
	Runnable dqyglRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {				
					e.printStackTrace();
				}
				handler.sendEmptyMessage(7);
		}
	};
	/**
	 * Posts 8, unlocking the movement-distance field.
	 */
	Runnable ywbjRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {				
					e.printStackTrace();
				}
				handler.sendEmptyMessage(8);
		}
	};
	/**
	 * Posts 9, unlocking the movement-cancel row.
	 */
	Runnable qxywbjRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {				
					e.printStackTrace();
				}
				handler.sendEmptyMessage(9);
		}
	};
	/**
	 * Posts 10, unlocking the speed field.
	 */
	Runnable csbjRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {				
					e.printStackTrace();
				}
				handler.sendEmptyMessage(10);
		}
	};
	/**
	 * Posts 11, unlocking the oil row.
	 */
	Runnable ylbjRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {			
					e.printStackTrace();
				}
				handler.sendEmptyMessage(11);
		}
	};
	/**
	 * Posts 12, unlocking both temperature fields.
	 */
	Runnable wdbjRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {				
					e.printStackTrace();
				}
				handler.sendEmptyMessage(12);
		}
	};
	/**
	 * Posts 13, pairing with the collision box.
	 */
	Runnable sgbjRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {				
					e.printStackTrace();
				}
				handler.sendEmptyMessage(13);
		}
	};
	/**
	 * Posts 14, pairing with the shock box.
	 */
	Runnable zdbjRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {				
					e.printStackTrace();
				}
				handler.sendEmptyMessage(14);
		}
	};
	/**
	 * Posts 15, unlocking the speed-cancel row.
	 */
	Runnable qxcsbjRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {				
					e.printStackTrace();
				}
				handler.sendEmptyMessage(15);
		}
	};

	
	/**
	 * Shared by the six alarm check boxes. A fresh GpsState holding only the id collects the new
	 * flag in the branch taken, and update(id) at the end writes it to this device's row.
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener=new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			GpsState gpsState=new GpsState();
			gpsState.setId(id);
			// Made unclickable at once so further taps cannot fire during the cooldown; the
			// handler case for this box restores it.
			buttonView.setClickable(false);
			if(buttonView.equals(ddbjcheck)){				
				if(ddbjCanSend){
					String Order;					
					if(isChecked){
						gpsState.setIscheckddbj("1");
						// The suffix follows a space: checked gives "lowbattery", the password and
						// " on" and stores "1"; unchecked gives " off" and stores "0".
						Order="lowbattery"+gpsInfo.getPassWord()+" on";
					}else{
						Order="lowbattery"+gpsInfo.getPassWord()+" off";
						gpsState.setIscheckddbj("0");
					}
					Log.i("mc3", Order);
					smsManager.sendTextMessage(tel, null, Order, null, null);
					Toast.makeText(SmsAlarmActivity.this,
							  getResources().getString(R.string.sms_position_issend),
							  Toast.LENGTH_LONG).show();
					ddbjTV.setTextColor(Color.parseColor("#808080"));
					ddbjCanSend=false;
					new Thread(ddbjRunnable).start();
				}else{
					Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_tofast),
							Toast.LENGTH_LONG).show();
				}				
			}else if(buttonView.equals(wdddbjcheck)){
				if(wdddbjCanSend){
					String Order;
					getResources().getString(R.string.sms_wdddbj);					
					if(isChecked){
						// Same on/off pattern with the "extpower" keyword, stored in the
						// external-power flag.
						Order="extpower"+gpsInfo.getPassWord()+" on";
						gpsState.setIscheckwdddbj("1");
					}else{
						Order="extpower"+gpsInfo.getPassWord()+" off";
						gpsState.setIscheckwdddbj("0");
					}
					Log.i("mc3", Order);
					smsManager.sendTextMessage(tel, null, Order, null, null);
					Toast.makeText(SmsAlarmActivity.this,
							  getResources().getString(R.string.sms_position_issend),
							  Toast.LENGTH_LONG).show();
					wdddbjTV.setTextColor(Color.parseColor("#808080"));
					wdddbjCanSend=false;
					new Thread(wdddbjRunnable).start();
				}else{
					Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_tofast),
							Toast.LENGTH_LONG).show();
				}
			}else if(buttonView.equals(mqbjcheck)){
				if(mqbjCanSend){
					String Order;
					if(isChecked){
						// Same pattern with the "gpssignal" keyword.
						Order="gpssignal"+gpsInfo.getPassWord()+" on";
						gpsState.setIscheckmqbj("1");
					}else{
						Order="gpssignal"+gpsInfo.getPassWord()+" off";
						gpsState.setIscheckmqbj("0");
					}
					
					smsManager.sendTextMessage(tel, null, Order, null, null);
					Toast.makeText(SmsAlarmActivity.this,
							  getResources().getString(R.string.sms_position_issend),
							  Toast.LENGTH_LONG).show();
					mqbjTV.setTextColor(Color.parseColor("#808080"));
					mqbjCanSend=false;
					new Thread(mqbjRunnable).start();
				}else{
					Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_tofast),
							Toast.LENGTH_LONG).show();
				}
			}else if(buttonView.equals(dqyglcheck)){
				if(dqyglCanSend){					
					String dqyglOrder;
					if(isChecked){
						// Same pattern with the "area" keyword, stored in the region flag.
						dqyglOrder="area"+gpsInfo.getPassWord()+" on";
						gpsState.setIscheckdqygl("1");
					}else{
						dqyglOrder="area"+gpsInfo.getPassWord()+" off";
						gpsState.setIscheckdqygl("0");
					}
					Log.i("mc3", dqyglOrder);
					smsManager.sendTextMessage(tel, null, dqyglOrder, null, null);
					Toast.makeText(SmsAlarmActivity.this,
							  getResources().getString(R.string.sms_position_issend),
							  Toast.LENGTH_LONG).show();
					dqyglTV.setTextColor(Color.parseColor("#808080"));
					dqyglCanSend=false;
					new Thread(dqyglRunnable).start();
				}else{
					Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_tofast),
							Toast.LENGTH_LONG).show();
				}
			}else if(buttonView.equals(sgbjcheck)){
				if(sgbjCanSend){
					String Order;
					if(isChecked){
						// Same pattern with the "accident" keyword, stored in the collision flag.
						Order="accident"+gpsInfo.getPassWord()+" on";
						gpsState.setIschecksgbj("1");
					}else{
						Order="accident"+gpsInfo.getPassWord()+" off";
						gpsState.setIschecksgbj("0");
					}
					Log.i("mc3", Order);
					smsManager.sendTextMessage(tel, null, Order, null, null);
					Toast.makeText(SmsAlarmActivity.this,
							  getResources().getString(R.string.sms_position_issend),
							  Toast.LENGTH_LONG).show();
					sgbjTV.setTextColor(Color.parseColor("#808080"));
					sgbjCanSend=false;
					new Thread(sgbjRunnable).start();
				}else{
					Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_tofast),
							Toast.LENGTH_LONG).show();
				}
			}else if(buttonView.equals(zdbjcheck)){
				if(zdbjCanSend){
					String Order;
					if(isChecked){
						// Unlike the other boxes, shock uses two keywords instead of a suffix:
						// "shock" plus the password when checked, "noshock" plus the password when
						// cleared.
						Order="shock"+gpsInfo.getPassWord();
						gpsState.setIscheckzdbj("1");
					}else{
						Order="noshock"+gpsInfo.getPassWord();
						gpsState.setIscheckzdbj("0");
					}
					Log.i("mc3", Order);
					smsManager.sendTextMessage(tel, null, Order, null, null);
					Toast.makeText(SmsAlarmActivity.this,
							  getResources().getString(R.string.sms_position_issend),
							  Toast.LENGTH_LONG).show();
					zdbjTV.setTextColor(Color.parseColor("#808080"));
					zdbjCanSend=false;
					new Thread(zdbjRunnable).start();
				}else{
					Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_tofast),
							Toast.LENGTH_LONG).show();
				}
			}
            // Writes the row keyed by id after the branch above has chosen which flag to carry.
            gpsState.update(id);
        }
    };
}
