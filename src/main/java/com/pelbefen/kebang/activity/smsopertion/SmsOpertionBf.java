/*
 * Lets the user configure one GPS tracker by SMS. Each tap or switch change builds a text command
 * from a keyword, the device password from GpsInfo and sometimes zero-padded user input, then
 * sends it to the device's selected SIM number. onCreate must run initdata, initview and initevent
 * in that order, because initview reads the model loaded by initdata and restores switch states
 * before initevent attaches listeners. After a send, a per-command CanSend flag blocks repeats
 * until a background thread sleeps 20 seconds and posts a code to handler, which re-enables the
 * control on the UI thread. Switch states persist in GpsState, fence and move-alarm data in
 * GpsState4, and sent actions in OpertionInfotwo rows.
 */
package com.pelbefen.kebang.activity.smsopertion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.pelbefen.kebang.activity.kz.DzzlActivity;
import com.pelbefen.kebang.activity.kz.YwbjActivity;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.db.GpsState;
import com.pelbefen.kebang.db.GpsState4;
import com.pelbefen.kebang.db.OpertionInfotwo;
import com.pelbefen.kebang.util.Cache;

import org.litepal.crud.DataSupport;

/**
 * Serves a single device chosen by the intent's id. Plain taps go through onClick and switch
 * changes through mOnCheckedChangeListener, and both read and write the same fields on the UI
 * thread.
 */
public class SmsOpertionBf extends Activity implements View.OnClickListener{
	/**
	 * Obtained at the end of onCreate; no click or checked callback can use it earlier, because
	 * input events are delivered only after onCreate returns.
	 */
	private SmsManager smsManager;
	private Context mContext;
	//标题栏
	private ImageButton topleftButton;
	//设置电子栅栏
	private TextView szdzzlTV,qxdzzlTV;
	//移位报警
	private TextView ywbjTV,ywbjjl;
	/**
	 * Arrow icon for the "move" row; onClick swaps it between left and down together with
	 * ywbjLayout's visibility.
	 */
	private ImageView ywbjIV;
	private RelativeLayout ywbjLayout;
	//超速报警
	private TextView csbjTV,csbjsd,clzwbbjd;
	/**
	 * Arrow and panel for the "speed" row, toggled as a pair by onClick.
	 */
	private ImageView csbjIV;
	private RelativeLayout csbjLayout;
	//温度报警
	private TextView wdbjTV,wdbjwd,wdbjd;
	/**
	 * wdbjLayout is the foldable "temperature" panel; wdbjLayout2 is not folded but is hidden by
	 * model in initview.
	 */
	private ImageView wdbjIV;
	private RelativeLayout wdbjLayout,wdbjLayout2;
	//设置区域
	private TextView szqyTV,szqymc,szqyxzfw;
	/**
	 * Arrow and panel for the area-setting row; the panel holds the name field read before
	 * YwbjActivity is opened.
	 */
	private ImageView szqyIV;
	private RelativeLayout szqyLayout;
	//删除区域
	private TextView scqyTV,scqymc;
	/**
	 * Arrow and panel for the "noarea" row; the panel holds scqyET and the scqysend button.
	 */
	private ImageView scqyIV;
	private RelativeLayout scqyLayout;
	//重命名区域范围
	private TextView cmmqyfwTV,cmmqyfwmc,cmmqyfwxzfw;
	/**
	 * Arrow and panel for the rename row, whose two name fields are passed to YwbjActivity.
	 */
	private ImageView cmmqyfwIV;
	private RelativeLayout cmmqyfwLayout;
	//布防撤防
	private TextView bfcfTV;
	/**
	 * Row holding the arm/disarm switch; initview hides it for models 102, 104, 301 and 302.
	 */
	private RelativeLayout sms_opertion_bf_bfcflayout;
	//静音
	private TextView jyTV;
	/**
	 * Row for the one-shot "silent" command; initview hides it by model, and always for 107, which
	 * shows the silent-mode switch row instead.
	 */
	private RelativeLayout jylayout;
	//静音模式
	private CheckBox sms_opertion_bf_jymscheck;
	/**
	 * Label for the silent-mode switch; greyed when "silent" or "loud" is sent and reset by
	 * handler code 20.
	 */
	private TextView sms_opertion_bf_jymstv;
	//自动布防
	private TextView sms_opertion_bf_auto;
	//取消移位报警
	private TextView sms_opertion_bf_qxywbjtv;
	//SOS求救
	private TextView tzsosTV;
	//油量报警
	private TextView ylbjTV;
	/**
	 * Row for the "Nooil" command, kept only for the models listed in initview.
	 */
	private RelativeLayout ylbjlayout;
	//外部电源报警
	private TextView wdddbjTV;
	/**
	 * Row for the "extpower" switch, kept only for the models listed in initview.
	 */
	private RelativeLayout wdddbjlayout;
	//事故报警
	private TextView sgbjTV;
	/**
	 * Row for the "accident" switch, kept only for the models listed in initview.
	 */
	private RelativeLayout sgbjlayout;
	//开关项标题
	private TextView dqyglTV,ddbjTV,mqbjTV,zdbjTV;
	//CheckBox
	//电子围栏
	private CheckBox dqyglcheck;
	//低电报警
	private CheckBox ddbjcheck;
	//GPS信号报警
	private CheckBox mqbjcheck;
	//震动报警
	private CheckBox zdbjcheck;
	//布防撤防
	private CheckBox bfcfcheck;
	//外部电源报警
	private CheckBox wdddbjcheck;
	//事故报警
	private CheckBox sgbjcheck;
	//Edittext
	private EditText ywbjjlET,csbjsdET,wdbjET1,wdbjET2,szqyET,scqyET,cmmqyfwET,cmmqyfwET2;
	//发送按钮
	private ImageButton ywbjsend,csbjsend,wdbjsend,scqysend;
	//展开收起状态
	private boolean ywbjStatus = false;
	/**
	 * A false flag means the panel is collapsed, so the next tap on the row title expands it and
	 * sets the flag true.
	 */
	private boolean csbjStatus = false;
	private boolean wdbjStatus = false;
	private boolean szqyStatus = false;
	private boolean scqyStatus = false;
	private boolean cmmqyfwStatus = false;
	//发送间隔标示
	private boolean qxdzzlCanSend = true;
	private boolean ywbjCanSend = true;
	private boolean csbjCanSend = true;
	private boolean wdbjCanSend = true;
	private boolean dqyglCanSend = true;
	private boolean ddbjCanSend = true;
	private boolean mqbjCanSend = true;
	private boolean zdbjCanSend = true;
	private boolean bfcfCanSend = true;
	private boolean jyCanSend = true;
	private boolean accgztzCanSend = true;
	private boolean ylbjCanSend = true;
	private boolean wdddbjCanSend = true;
	private boolean sgbjCanSend = true;
	private boolean scqyCanSend = true;
	private boolean tzsosCanSend = true;
	private boolean qxywbjCanSend = true;
	private boolean autoCanSend = true;
	private boolean jymsCanSend = true;
	/**
	 * Localised success text loaded in onCreate. The switch listener passes it as the status to
	 * the two-argument setOpertion.
	 */
	private String result;
	//获取数据
	private int id;
	private GpsInfo gpsInfo;
	/**
	 * Destination for every SMS. initdata sets it to tel2 only when isUseCard2 equals "2", and to
	 * tel1 otherwise, including when isUseCard2 is null.
	 */
	private String tel;
	/**
	 * Position strings from the intent, stored with the move radius in GpsState4. Both become "0"
	 * when lat is missing.
	 */
	private String lat,lng;
	/**
	 * Null when no GpsState4 row exists for id. Each writer creates and saves it on first use, and
	 * later writes call update(id) on the same instance.
	 */
	private GpsState4 gpsState4;
	/**
	 * Compared in initview against fixed model codes and unknowntype to decide which rows are
	 * shown. unknowntype matches every keep-visible list except the silent-mode switch row, which
	 * only model 107 gets.
	 */
	private String model;
	private String unknowntype;
    private String open;
    private String close;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView; Android rejects feature
		// requests once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sms_opertion_bf);
		mContext = this;
		// Order matters: initview reads model from initdata and calls setChecked on the switches
		// before initevent attaches the shared listener, so restoring saved states sends no SMS.
		initdata();
		initview();
		initevent();
		smsManager = android.telephony.SmsManager.getDefault();
        result = getResources().getString(R.string.sms_sus);
	}
	/**
	 * Loads this device's GpsInfo and GpsState4 rows and derives tel, lat/lng and model. GpsInfo
	 * is used without a null check, so a row must exist for id.
	 */
	private void initdata(){
		id = getIntent().getIntExtra("id", 1);
		// find returns null when there is no row; the onClick and listener branches that write
		// GpsState4 create it in that case.
		gpsState4 = DataSupport.find(GpsState4.class, id);
		lat = getIntent().getStringExtra("lat");
		lng = getIntent().getStringExtra("lng");
		// Only lat is tested. When it is missing, lng is overwritten as well, so the stored circle
		// becomes "0,0,<distance>".
		if(lat == null){
			lat = "0";
			lng = "0";
		}
		Log.i("mc3",id+"iddw");
		gpsInfo = DataSupport.find(GpsInfo.class, id);
		// The null check comes first, so a missing isUseCard2 falls through to tel1 instead of
		// throwing.
		if(gpsInfo.getIsUseCard2() != null && gpsInfo.getIsUseCard2().equals("2")){
			tel = gpsInfo.getTel2();
		}else{
			tel = gpsInfo.getTel1();
		}
        open = getResources().getString(R.string.sms_open);
        close = getResources().getString(R.string.sms_close);

		model = gpsInfo.getModel();
		unknowntype = getResources().getString(R.string.model_unknown);
	}
	/**
	 * Every tappable label and send button goes to this activity's onClick, and all eight switches
	 * share one listener, which tells them apart by identity.
	 */
	private void initevent(){
		topleftButton.setOnClickListener(this);
		szdzzlTV.setOnClickListener(this);
		qxdzzlTV.setOnClickListener(this);
		ywbjTV.setOnClickListener(this);
		ywbjsend.setOnClickListener(this);
		csbjTV.setOnClickListener(this);
		csbjsend.setOnClickListener(this);
		wdbjTV.setOnClickListener(this);
		wdbjsend.setOnClickListener(this);
		szqyTV.setOnClickListener(this);
		scqyTV.setOnClickListener(this);
		cmmqyfwTV.setOnClickListener(this);
		ylbjTV.setOnClickListener(this);
		szqyxzfw.setOnClickListener(this);
		scqysend.setOnClickListener(this);
		cmmqyfwxzfw.setOnClickListener(this);
		tzsosTV.setOnClickListener(this);
		sms_opertion_bf_auto.setOnClickListener(this);
		sms_opertion_bf_qxywbjtv.setOnClickListener(this);
		jyTV.setOnClickListener(this);
		dqyglcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		ddbjcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		mqbjcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		zdbjcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		bfcfcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		wdddbjcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		sgbjcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		sms_opertion_bf_jymscheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
	}
	/**
	 * Binds views, hides or shows rows by model, and restores switch states from GpsState. When no
	 * GpsState row exists, it creates one with defaults.
	 */
	private void initview(){
		topleftButton = (ImageButton) this.findViewById(R.id.Sms_opertion_bf_topleftBTN);
		
		szdzzlTV = (TextView) findViewById(R.id.sms_opertion_bf_szdzzltv);
		qxdzzlTV = (TextView) findViewById(R.id.sms_opertion_bf_qxdzzltv);
		ywbjTV = (TextView) findViewById(R.id.sms_opertion_bf_ywbjtv);
		ywbjjl = (TextView) findViewById(R.id.ywbjjl);
		csbjTV = (TextView) findViewById(R.id.sms_opertion_bf_csbjtv);
		csbjsd = (TextView) findViewById(R.id.csbjsd);
		clzwbbjd = (TextView) findViewById(R.id.clzwbbjd);
		wdbjTV = (TextView) findViewById(R.id.sms_opertion_bf_wdbjtv);
		wdbjwd = (TextView) findViewById(R.id.wdbjwd);
		wdbjd = (TextView) findViewById(R.id.wdbjd);
		szqyTV = (TextView) findViewById(R.id.sms_opertion_bf_szqytv);
		szqymc = (TextView) findViewById(R.id.szqymc);
		scqyTV = (TextView) findViewById(R.id.sms_opertion_bf_scqytv);
		dqyglTV = (TextView) findViewById(R.id.sms_opertion_bf_dqygltv);
		ddbjTV = (TextView) findViewById(R.id.sms_opertion_bf_ddbjtv);
		mqbjTV = (TextView) findViewById(R.id.sms_opertion_bf_mqbjtv);
		zdbjTV = (TextView) findViewById(R.id.sms_opertion_bf_zdbjtv);
		bfcfTV = (TextView) findViewById(R.id.sms_opertion_bf_bfcftv);
		jyTV = (TextView) findViewById(R.id.sms_opertion_bf_jytv);
		sms_opertion_bf_jymstv = (TextView) findViewById(R.id.sms_opertion_bf_jymstv);
		sms_opertion_bf_jymscheck = (CheckBox) findViewById(R.id.sms_opertion_bf_jymscheck);
		ylbjTV = (TextView) findViewById(R.id.sms_opertion_bf_ylbjtv);
		wdddbjTV = (TextView) findViewById(R.id.sms_opertion_bf_wdddbjtv);
		sgbjTV = (TextView) findViewById(R.id.sms_opertion_bf_sgbjtv);

		szqyxzfw = (TextView) findViewById(R.id.szqyxzfw);
		scqymc = (TextView) findViewById(R.id.scqymc);
		cmmqyfwmc = (TextView) findViewById(R.id.cmmqyfwmc);
		cmmqyfwxzfw = (TextView) findViewById(R.id.cmmqyfwxzfw);
		cmmqyfwTV = (TextView) findViewById(R.id.sms_opertion_bf_cmmqyfwtv);
		
		ywbjIV = (ImageView) findViewById(R.id.sms_opertion_bf_ywbjiv);
		csbjIV = (ImageView) findViewById(R.id.sms_opertion_bf_csbjiv);
		wdbjIV = (ImageView) findViewById(R.id.sms_opertion_bf_wdbjiv);
		szqyIV = (ImageView) findViewById(R.id.sms_opertion_bf_szqyiv);
		scqyIV = (ImageView) findViewById(R.id.sms_opertion_bf_scqyiv);
		cmmqyfwIV = (ImageView) findViewById(R.id.sms_opertion_bf_cmmqyfwiv);

		ywbjLayout = (RelativeLayout) findViewById(R.id.ywbjlayout);
		csbjLayout = (RelativeLayout) findViewById(R.id.csbjlayout);
		wdbjLayout = (RelativeLayout) findViewById(R.id.wdbjlayout);
		wdbjLayout2 = (RelativeLayout) findViewById(R.id.wdbjlayout2);
		szqyLayout = (RelativeLayout) findViewById(R.id.szqylayout);
		scqyLayout = (RelativeLayout) findViewById(R.id.scqylayout);
		cmmqyfwLayout = (RelativeLayout) findViewById(R.id.cmmqyfwlayout);
		sms_opertion_bf_bfcflayout = (RelativeLayout) findViewById(R.id.sms_opertion_bf_bfcflayout);
		// zdbjlayout is declared further down with the listener; it is bound here like the other
		// row layouts.
		zdbjlayout = (RelativeLayout) findViewById(R.id.sms_opertion_bf_zdbjlayout);
		jylayout = (RelativeLayout) findViewById(R.id.sms_opertion_bf_jylayout);
		ylbjlayout = (RelativeLayout) findViewById(R.id.sms_opertion_bf_ylbjlayout);
		wdddbjlayout = (RelativeLayout) findViewById(R.id.sms_opertion_bf_wdddbjlayout);
		sgbjlayout = (RelativeLayout) findViewById(R.id.sms_opertion_bf_sgbjlayout);

		ywbjjlET = (EditText) findViewById(R.id.ywbjedit1);
		csbjsdET = (EditText) findViewById(R.id.csbjedit1);
		wdbjET1 = (EditText) findViewById(R.id.wdbjedit1);
		wdbjET2 = (EditText) findViewById(R.id.wdbjedit2);
		szqyET = (EditText)findViewById(R.id.szqyedit1);
		scqyET = (EditText)findViewById(R.id.scqyedit1);
		cmmqyfwET = (EditText)findViewById(R.id.cmmqyfwedit1);
		cmmqyfwET2 = (EditText)findViewById(R.id.cmmqyfwedit2);

		ywbjsend = (ImageButton) findViewById(R.id.Sms_opertion_bf_ywbj_send);
		csbjsend = (ImageButton) findViewById(R.id.Sms_opertion_bf_csbj_send);
		wdbjsend = (ImageButton) findViewById(R.id.Sms_opertion_bf_wdbj_send);
		scqysend = (ImageButton) findViewById(R.id.Sms_opertion_bf_scqy_send);

		dqyglcheck = (CheckBox) findViewById(R.id.sms_opertion_bf_dqyglcheck);
		ddbjcheck = (CheckBox) findViewById(R.id.sms_opertion_bf_ddbjcheck);
		mqbjcheck = (CheckBox) findViewById(R.id.sms_opertion_bf_mqbjcheck);
		zdbjcheck = (CheckBox) findViewById(R.id.sms_opertion_bf_zdbjcheck);
		bfcfcheck = (CheckBox) findViewById(R.id.sms_opertion_bf_bfcfcheck);
		wdddbjcheck = (CheckBox) findViewById(R.id.sms_opertion_bf_wdddbjcheck);
		sgbjcheck = (CheckBox) findViewById(R.id.sms_opertion_bf_sgbjcheck);

		tzsosTV = (TextView) findViewById(R.id.sms_opertion_sz_tzsostv);
		//根据设备型号去掉对应项
		Log.i("mc8",model+"  "+unknowntype);
		// The non-short-circuit & still evaluates every equals, but the result matches &&. The
		// second temperature layout stays visible only for 105, 106, 107 or the unknown model; for
		// example, "303E" hides it.
		if(!model.equals("105") & !model.equals("106") & !model.equals("107") & !model.equals(unknowntype)){
			wdbjLayout2.setVisibility(View.GONE);
		}

		// The "shock" row stays only for 102, 301, 302, 104 or unknown.
		if(!model.equals("102") & !model.equals("301") & !model.equals("302") & !model.equals("104") & !model.equals(unknowntype)){
			zdbjlayout.setVisibility(View.GONE);
		}

		// The one-shot "silent" row stays for the 103, 105–107, 303 and 304 variants listed, or
		// unknown. Model 107 is overridden further down.
		if(!model.equals("103") & !model.equals("103AB+") & !model.equals("105") & !model.equals("106") & !model.equals("107") & !model.equals("303CD") & !model.equals("303E") & !model.equals("303FG") & !model.equals("304") & !model.equals("304ab") & !model.equals(unknowntype)){
			jylayout.setVisibility(View.GONE);
		}
		// The "Nooil" row needs 103, 103AB+, 105, 106, 107, 303FG or unknown.
		if(!model.equals("103") & !model.equals("103AB+") & !model.equals("105") & !model.equals("106") & !model.equals("107") & !model.equals("303FG") & !model.equals(unknowntype)){
			ylbjlayout.setVisibility(View.GONE);
		}
		// The "extpower" row has the widest keep list; for example, "306" keeps it while "302"
		// hides it.
		if(!model.equals("103") & !model.equals("103AB+") & !model.equals("104") & !model.equals("105") & !model.equals("106") & !model.equals("107") & !model.equals("303B") & !model.equals("303CD") & !model.equals("303E") & !model.equals("303FG") & !model.equals("304") & !model.equals("304ab") & !model.equals("306") & !model.equals(unknowntype)){
			wdddbjlayout.setVisibility(View.GONE);
		}
		// The "accident" row needs 103, 103AB+, 105, 106, 107 or unknown.
		if(!model.equals("103") & !model.equals("103AB+") & !model.equals("105") & !model.equals("106") & !model.equals("107") & !model.equals(unknowntype)){
			sgbjlayout.setVisibility(View.GONE);
		}
		// Unlike the rules above, this list names models whose arm/disarm row is hidden, so any
		// other model, including unknown, keeps it.
		if(model.equals("102") | model.equals("104") | model.equals("301") | model.equals("302")) {
			sms_opertion_bf_bfcflayout.setVisibility(View.GONE);
		}

		// These two labels are bound after the model rules but still before initevent registers
		// their click listeners.
		sms_opertion_bf_qxywbjtv = (TextView) findViewById(R.id.sms_opertion_bf_qxywbjtv);
		sms_opertion_bf_auto = (TextView) findViewById(R.id.sms_opertion_bf_auto);
        // Only shows the auto-arming row's parent; for other models it keeps whatever visibility
        // the layout gives it.
        if(model.equals("107") | model.equals(unknowntype))
            ((RelativeLayout)sms_opertion_bf_auto.getParent()).setVisibility(View.VISIBLE);
		// Only model 305 loses the SOS row's parent layout.
		if(model.equals("305"))//SOS求救
			((RelativeLayout)tzsosTV.getParent()).setVisibility(View.GONE);
		// Runs after the "silent" rule, so for 107 it hides jylayout even though that rule kept
		// it. The silent-mode switch row is shown in its place.
		if(model.equals("107")) {//静音模式替换静音
			jylayout.setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_jymstv.getParent()).setVisibility(View.VISIBLE);
		}

		// A missing row gets saved defaults: "1" for ddbj, sgbj and wdddbj, and "0" for the rest.
		// On this visit the switches keep their layout-defined states, and the saved values are
		// applied from the next visit on.
		GpsState gpsState = DataSupport.find(GpsState.class, id);
		if(gpsState == null){
			GpsState gpsState1 = new GpsState();
			gpsState1.setId(id);
			gpsState1.setIscheckaccwork("0");
			gpsState1.setIscheckbfcf("0");
			gpsState1.setIscheckddbj("1");
			gpsState1.setIscheckdqygl("0");
			gpsState1.setIscheckjy("0");
			gpsState1.setIscheckmqbj("0");
			gpsState1.setIschecksgbj("1");
			gpsState1.setIscheckwdddbj("1");
			gpsState1.setIscheckylbj("0");
			gpsState1.setIscheckzdbj("0");
			gpsState1.setIscheckzxms("0");

			Log.i("mc8","aaaa");


			gpsState1.save();
		}else{
			// A switch is checked only for the stored string "1"; null or any other value unchecks
			// it. Because the listener is not yet attached, these calls send nothing. The
			// silent-mode switch reads the ischeckjy flag.
			if(gpsState.getIscheckbfcf() != null && gpsState.getIscheckbfcf().equals("1")){
				bfcfcheck.setChecked(true);
			}else {
				bfcfcheck.setChecked(false);
			}
			if(gpsState.getIscheckddbj() != null && gpsState.getIscheckddbj().equals("1")){
				ddbjcheck.setChecked(true);
			}else {
				ddbjcheck.setChecked(false);
			}
			if(gpsState.getIscheckdqygl() != null && gpsState.getIscheckdqygl().equals("1")){
				dqyglcheck.setChecked(true);
			}else {
				dqyglcheck.setChecked(false);
			}
			if(gpsState.getIscheckjy() != null && gpsState.getIscheckjy().equals("1")){
				sms_opertion_bf_jymscheck.setChecked(true);
			}else {
				sms_opertion_bf_jymscheck.setChecked(false);
			}
			if(gpsState.getIscheckmqbj() != null && gpsState.getIscheckmqbj().equals("1")){
				mqbjcheck.setChecked(true);
			}else {
				mqbjcheck.setChecked(false);
			}
			if(gpsState.getIschecksgbj() != null && gpsState.getIschecksgbj().equals("1")){
				sgbjcheck.setChecked(true);
			}else {
				sgbjcheck.setChecked(false);
			}
			if(gpsState.getIscheckwdddbj() != null && gpsState.getIscheckwdddbj().equals("1")){
				wdddbjcheck.setChecked(true);
			}else {
				wdddbjcheck.setChecked(false);
			}
			if(gpsState.getIscheckzdbj() != null && gpsState.getIscheckzdbj().equals("1")){
				zdbjcheck.setChecked(true);
			}else {
				zdbjcheck.setChecked(false);
			}
		}
	}
	//单击事件
	@Override
	public void onClick(View view) {
		//收起打开
		if(view.equals(topleftButton)){
			// finish only schedules closing, so the remaining comparisons still run; the view
			// matches none of them.
			finish();
		}
		// The six fold rows use independent if blocks. Each taps flips its flag and swaps the
		// arrow icon and panel visibility in step, so repeated taps alternate expanded and
		// collapsed.
		if(view.equals(ywbjTV)){
			if(ywbjStatus){
				ywbjStatus = false;
				ywbjIV.setImageResource(R.drawable.base_icon_arrow_left);
				ywbjLayout.setVisibility(View.GONE);
			} else {
				ywbjStatus = true;
				ywbjIV.setImageResource(R.drawable.base_icon_arrow_down);
				ywbjLayout.setVisibility(View.VISIBLE);
			}
		}
		if(view.equals(csbjTV)){
			if(csbjStatus){
				csbjStatus = false;
				csbjIV.setImageResource(R.drawable.base_icon_arrow_left);
				csbjLayout.setVisibility(View.GONE);
			} else {
				csbjStatus = true;
				csbjIV.setImageResource(R.drawable.base_icon_arrow_down);
				csbjLayout.setVisibility(View.VISIBLE);
			}
		}
		if(view.equals(wdbjTV)){
			if(wdbjStatus){
				wdbjStatus = false;
				wdbjIV.setImageResource(R.drawable.base_icon_arrow_left);
				wdbjLayout.setVisibility(View.GONE);
			} else {
				wdbjStatus = true;
				wdbjIV.setImageResource(R.drawable.base_icon_arrow_down);
				wdbjLayout.setVisibility(View.VISIBLE);
			}
		}
		if(view.equals(szqyTV)){
			if(szqyStatus){
				szqyStatus = false;
				szqyIV.setImageResource(R.drawable.base_icon_arrow_left);
				szqyLayout.setVisibility(View.GONE);
			} else {
				szqyStatus = true;
				szqyIV.setImageResource(R.drawable.base_icon_arrow_down);
				szqyLayout.setVisibility(View.VISIBLE);
			}
		}
		if(view.equals(scqyTV)){
			if(scqyStatus){
				scqyStatus = false;
				scqyIV.setImageResource(R.drawable.base_icon_arrow_left);
				scqyLayout.setVisibility(View.GONE);
			} else {
				scqyStatus = true;
				scqyIV.setImageResource(R.drawable.base_icon_arrow_down);
				scqyLayout.setVisibility(View.VISIBLE);
			}
		}
		if(view.equals(cmmqyfwTV)){
			if(cmmqyfwStatus){
				cmmqyfwStatus = false;
				cmmqyfwIV.setImageResource(R.drawable.base_icon_arrow_left);
				cmmqyfwLayout.setVisibility(View.GONE);
			} else {
				cmmqyfwStatus = true;
				cmmqyfwIV.setImageResource(R.drawable.base_icon_arrow_down);
				cmmqyfwLayout.setVisibility(View.VISIBLE);
			}
		}
		//设置电子栅栏
		if(view.equals(szdzzlTV)){
			// Opening the fence editor needs a cached user position in Cache.User.latString.
			// Otherwise only a no-position toast is shown and no SMS is sent.
			if(Cache.User.latString != null && Cache.User.latString != ""){
				Intent intent = new Intent(this,DzzlActivity.class);
				intent.putExtra("id",id);
				startActivity(intent);
			}else {
				Toast.makeText(mContext,getResources().getString(R.string.no_position),Toast.LENGTH_LONG).show();
			}
		}
		//取消电子栅栏
		if(view.equals(qxdzzlTV)){
			// Sends "nostockade"+password, greys the label and logs a record. It then clears
			// stockadePoint in GpsState4 before broadcasting "cancle", so the stored fence is
			// already empty when the intent goes out.
			if(qxdzzlCanSend){
				String qxdzzlOrder = "nostockade"+gpsInfo.getPassWord();
				Log.i("mc3",qxdzzlOrder);
				smsManager.sendTextMessage(tel, null, qxdzzlOrder, null, null);
				Toast.makeText(this,getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				qxdzzlTV.setTextColor(Color.parseColor("#808080"));
				qxdzzlCanSend = false;
				String opertionName = getResources().getString(R.string.sms_qxdzzl);
				setOpertion(opertionName);
				// Create-or-update: the first write inserts a row with id and an empty fence, and
				// later writes update the cached instance by id.
				if(gpsState4 == null){
					gpsState4 = new GpsState4();
					gpsState4.setId(id);
					gpsState4.setStockadePoint("");
					if(gpsState4.save()){
						Log.i("mc8","aaaaa");
					}else{
						Log.i("mc8","bbbbb");
					}
				}else{
					gpsState4.setStockadePoint("");
					gpsState4.update(id);
					Log.i("mc8","ccccc");
				}
				sendBroadcast(new Intent("cancle"));
				// The thread sleeps 20 seconds, then posts code 0, which resets qxdzzlCanSend and
				// the label colour.
				new Thread(qxdzzlRunnable).start();
			}else{
				Toast.makeText(this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}
		//发送移位报警
		if(view.equals(ywbjsend)){
			if(ywbjCanSend){
				String distance = ywbjjlET.getText().toString();
				// Left-pads the distance with zeros to at least 4 characters: "25" becomes "0025",
				// empty becomes "0000", and "12345" is left as is. The SMS reads "move<password>
				// 0025".
				while(distance.length()<4){
					distance = "0"+distance;
				}
				Log.i("mc3",distance+"distance");
				
				String ywbjOrder = "move"+gpsInfo.getPassWord()+" "+distance;
				Log.i("mc3",ywbjOrder);
				smsManager.sendTextMessage(tel, null, ywbjOrder, null, null);
				Toast.makeText(this,getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				ywbjjl.setTextColor(Color.parseColor("#808080"));
				// The text field is disabled until handler code 1 arrives, so the sent value
				// cannot be edited during the cooldown.
				ywbjjlET.setEnabled(false);
				ywbjCanSend = false;
				new Thread(ywbjRunnable).start();
				if(gpsState4 == null){
					gpsState4 = new GpsState4();
					gpsState4.setId(id);
					// Stored as "lat,lng,distance" using the padded distance. For example, with no
					// position in the intent it is "0,0,0025".
					gpsState4.setMoveAlarmCircle(""+lat+","+lng+","+distance);
					gpsState4.save();
				}else{
					gpsState4.setMoveAlarmCircle(""+lat+","+lng+","+distance);
					gpsState4.update(id);
				}
				sendBroadcast(new Intent("cancle"));
			}else{
				Toast.makeText(this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
			
		}
		//发送超速报警
		if(view.equals(csbjsend)){
			if(csbjCanSend){
				String speed = csbjsdET.getText().toString();
				// Speed is padded to at least 3 characters, so "80" is sent as "speed<password>
				// 080".
				while(speed.length()<3){
					speed = "0"+speed;
				}
				Log.i("mc3",speed+"speed");
				String csbjOrder = "speed"+gpsInfo.getPassWord()+" "+speed;
				Log.i("mc3",csbjOrder);
				smsManager.sendTextMessage(tel, null, csbjOrder, null, null);
				Toast.makeText(this,getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				csbjsd.setTextColor(Color.parseColor("#808080"));
				csbjsdET.setEnabled(false);
				csbjCanSend = false;
				new Thread(csbjRunnable).start();
				
				// The record uses the unpadded field text, so input "80" is logged as
				// "<label>:80km/h", not "080".
				String opertionName = getResources().getString(R.string.sms_csbj)+":"+csbjsdET.getText().toString()+"km/h";
				setOpertion(opertionName);
			}else{
				Toast.makeText(this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}
		//发送温度报警
		if(view.equals(wdbjsend)){
			if(wdbjCanSend){
				String temp = this.wdbjET1.getText().toString();
				String temp2 = this.wdbjET2.getText().toString();
				// Both limits are padded to 3 characters: "5" and "40" give "temperature<password>
				// 005C,040C". The record uses the raw texts joined by the localised "to" word.
				while(temp.length()<3){
					temp = "0"+temp;
				}
				while(temp2.length()<3){
					temp2 = "0"+temp2;
				}
				String wdbjOrder = "temperature"+gpsInfo.getPassWord()+" "+temp+"C"+","+temp2+"C";
				Log.i("mc3",wdbjOrder);
				smsManager.sendTextMessage(tel, null, wdbjOrder, null, null);
				Toast.makeText(this,getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				wdbjwd.setTextColor(Color.parseColor("#808080"));
				wdbjd.setTextColor(Color.parseColor("#808080"));
				wdbjET1.setEnabled(false);
				wdbjET2.setEnabled(false);
				wdbjCanSend = false;
				new Thread(wdbjRunnable).start();
				
				String opertionName = getResources().getString(R.string.sms_wdbj)+":"+wdbjET1.getText().toString()+getResources().getString(R.string.sms_dao)+wdbjET2.getText().toString();
				setOpertion(opertionName);
			}else{
				Toast.makeText(this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}
		//取消移位报警
		if(view.equals(sms_opertion_bf_qxywbjtv)){
			Log.i("mc8","qxywbjCanSend:"+qxywbjCanSend);
			// Sends "nomove"+password and clears moveAlarmCircle in GpsState4 with the same
			// create-or-update pattern. No operation record is written for this command.
			if(qxywbjCanSend){
				String qxywbjOrder = "nomove"+gpsInfo.getPassWord();
				Log.i("mc3",qxywbjOrder);
				smsManager.sendTextMessage(tel, null, qxywbjOrder, null, null);
				Toast.makeText(this,getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				sms_opertion_bf_qxywbjtv.setTextColor(Color.parseColor("#808080"));
				qxywbjCanSend = false;

				if(gpsState4 == null){
					gpsState4 = new GpsState4();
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
				Toast.makeText(this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}
		//设置区域
		if(view.equals(szqyxzfw)){
			// No SMS here. It sets Cache.User.IS_RENAME to false and passes the typed name to
			// YwbjActivity, which reads that flag to tell this path from the rename path below.
			if(Cache.User.latString != null && Cache.User.latString != ""){
				String name = this.szqyET.getText().toString();
				Cache.User.IS_RENAME = false;
				Intent intent = new Intent(mContext, YwbjActivity.class);
				intent.putExtra("name",name);
				startActivity(intent);
			}else {
				Toast.makeText(mContext,getResources().getString(R.string.no_position),Toast.LENGTH_LONG).show();
			}
		}
		//发送删除区域
		if(view.equals(scqysend)){
			// The name is sent exactly as typed, so an empty field yields "noarea<password> ". It
			// is also appended to the record label.
			if(scqyCanSend){
				String name = this.scqyET.getText().toString();
				Log.i("mc3",name+"name");
				
				String Order = "noarea"+gpsInfo.getPassWord()+" "+name;
				Log.i("mc3",Order);
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(this,getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				scqymc.setTextColor(Color.parseColor("#808080"));
				scqyET.setEnabled(false);
				scqyCanSend = false;
				new Thread(scqyRunnable).start();
				
				String opertionName = getResources().getString(R.string.sms_scqy)+name;
				setOpertion(opertionName);
			}else{
				Toast.makeText(this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}
		//重命名区域
		if(view.equals(cmmqyfwxzfw)){
			// Same position check as area setting, but with IS_RENAME true and both names, "name"
			// and "name2", passed to YwbjActivity.
			if(Cache.User.latString != null && Cache.User.latString != ""){
				String name = cmmqyfwET.getText().toString();
				String name2 = cmmqyfwET2.getText().toString();
				Cache.User.IS_RENAME = true;
				Intent intent = new Intent(mContext,YwbjActivity.class);
				intent.putExtra("name", name);
				intent.putExtra("name2", name2);
				startActivity(intent);
			}else {
				Toast.makeText(mContext,getResources().getString(R.string.no_position),Toast.LENGTH_LONG).show();
			}
		}
		//SOS求救
		if(view.equals(tzsosTV)){
			if(tzsosCanSend){
				// The only command built without the device password; the text is the fixed "help
				// me".
				String Order = "help me";
				Log.i("mc3",Order);
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(this,getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				tzsosTV.setTextColor(Color.parseColor("#808080"));
				tzsosCanSend = false;
				
				String opertionName = getResources().getString(R.string.sms_tzsos);
				setOpertion(opertionName);
				
				new Thread(tzsosRunnable).start();
			}else{
				Toast.makeText(this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}
		//油量报警
		if(view.equals(ylbjTV)){
			// One-shot "Nooil"+password command, logged with the default success status and
			// unlocked by handler code 12.
			if(ylbjCanSend){
				String opertionName = getResources().getString(R.string.sms_ylbj);
				String Order = "Nooil"+gpsInfo.getPassWord();
				Log.i("mc3",Order);
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(mContext,getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				ylbjTV.setTextColor(Color.parseColor("#808080"));
				ylbjCanSend = false;
				setOpertion(opertionName);
				new Thread(ylbjRunnable).start();
			}else{
				Toast.makeText(mContext,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}
		//自动布防
		if(view.equals(sms_opertion_bf_auto)){
			if(autoCanSend){
				// Sends "auto arming"+password with no operation record. The label stays grey
				// until handler code 19.
				String Order = "auto arming"+gpsInfo.getPassWord();
				Log.i("mc3",Order);
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(mContext,getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				sms_opertion_bf_auto.setTextColor(Color.parseColor("#808080"));
				autoCanSend = false;

				new Thread(autoRunnable).start();
			}else{
				Toast.makeText(mContext,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}
		//静音
		if(view.equals(jyTV)){
			if(jyCanSend){
				// The one-shot "silent" command writes no record and no GpsState flag, unlike the
				// silent-mode switch, which also stores ischeckjy.
				String Order = "silent"+gpsInfo.getPassWord();
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(mContext,getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				jyTV.setTextColor(Color.parseColor("#808080"));
				jyCanSend = false;
				new Thread(jyRunnable).start();
			}else{
				Toast.makeText(mContext,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}
	}
	//保存操作记录
	public void setOpertion(String name){
		OpertionInfotwo opertionInfo = new OpertionInfotwo();
		opertionInfo.setOpertionName(name);
		opertionInfo.setOpertionStatus(getResources().getString(R.string.sms_sus));
		opertionInfo.setGpsid(id);
		opertionInfo.save();
	}
	//保存指定状态的操作记录
	public void setOpertion(String name,String states){
		OpertionInfotwo opertionInfo = new OpertionInfotwo();
		opertionInfo.setOpertionName(name);
		opertionInfo.setOpertionStatus(states);
		opertionInfo.setGpsid(id);
		opertionInfo.save();
	}

	/**
	 * Declared here but bound in initview with the other row layouts; used only for the
	 * model-based hiding.
	 */
	private RelativeLayout zdbjlayout;
	//CheckBox监听器
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton checkbox, boolean state) {
			// Clickability is turned off before the CanSend check, and only the matching handler
			// case turns it back on. A switch therefore stays locked until its 20-second timer
			// fires.
			checkbox.setClickable(false);
			// A fresh GpsState with only id and the one changed flag. LitePal's update(id) writes
			// only fields that were set, so other stored flags stay as they were.
			GpsState gpsState = new GpsState();
			gpsState.setId(id);
			//电子围栏
			if(checkbox.equals(dqyglcheck)){
				if(dqyglCanSend){
					String opertionName = getResources().getString(R.string.sms_dqygl);
					String dqyglOrder;
					// Switch on sends "area<password> on" and stores "1"; off sends "... off" and
					// stores "0". The "lowbattery", "gpssignal", "extpower" and "accident"
					// branches follow the same on/off pattern.
					if(state){
						dqyglOrder = "area"+gpsInfo.getPassWord()+" on";
						gpsState.setIscheckdqygl("1");
					}else{
						dqyglOrder = "area"+gpsInfo.getPassWord()+" off";
						gpsState.setIscheckdqygl("0");
					}
					Log.i("mc3",dqyglOrder);
					smsManager.sendTextMessage(tel, null, dqyglOrder, null, null);
					Toast.makeText(mContext,getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
					dqyglTV.setTextColor(Color.parseColor("#808080"));
					dqyglCanSend = false;
					setOpertion(opertionName,result);
					new Thread(dqyglRunnable).start();
				}else{
					Toast.makeText(mContext,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
				}
			}
			//低电报警
			if(checkbox.equals(ddbjcheck)){
				if(ddbjCanSend){
					String opertionName = getResources().getString(R.string.sms_ddbj);
					String Order;
					if(state){
						Order = "lowbattery"+gpsInfo.getPassWord()+" on";
						gpsState.setIscheckddbj("1");
					}else{
						Order = "lowbattery"+gpsInfo.getPassWord()+" off";
						gpsState.setIscheckddbj("0");
					}
					Log.i("mc3",Order);
					smsManager.sendTextMessage(tel, null, Order, null, null);
					Toast.makeText(mContext,getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
					ddbjTV.setTextColor(Color.parseColor("#808080"));
					ddbjCanSend = false;
					setOpertion(opertionName,result);
					new Thread(ddbjRunnable).start();
				}else{
					Toast.makeText(mContext,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
				}
				
			}
			//GPS信号报警
			if(checkbox.equals(mqbjcheck)){
				if(mqbjCanSend){
					String opertionName = getResources().getString(R.string.sms_mqbj);
					String Order;
					if(state){
						Order = "gpssignal"+gpsInfo.getPassWord()+" on";
						gpsState.setIscheckmqbj("1");
					}else{
						Order = "gpssignal"+gpsInfo.getPassWord()+" off";
						gpsState.setIscheckmqbj("0");
					}
					smsManager.sendTextMessage(tel, null, Order, null, null);
					Toast.makeText(mContext,getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
					mqbjTV.setTextColor(Color.parseColor("#808080"));
					mqbjCanSend = false;
					setOpertion(opertionName,result);
					new Thread(mqbjRunnable).start();
				}else{
					Toast.makeText(mContext,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
				}
			}
			//震动报警
			if(checkbox.equals(zdbjcheck)){
				if(zdbjCanSend){
					String opertionName = getResources().getString(R.string.sms_zdbj);
					String Order;
					if(state){
						// The shock alarm uses two keywords, "shock" and "noshock", instead of an
						// on/off suffix.
						Order = "shock"+gpsInfo.getPassWord();
						gpsState.setIscheckzdbj("1");
					}else{
						Order = "noshock"+gpsInfo.getPassWord();
						gpsState.setIscheckzdbj("0");
					}
					Log.i("mc3",Order);
					smsManager.sendTextMessage(tel, null, Order, null, null);
					Toast.makeText(mContext,getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
					zdbjTV.setTextColor(Color.parseColor("#808080"));
					zdbjCanSend = false;
					setOpertion(opertionName,result);
					new Thread(zdbjRunnable).start();
				}else{
					Toast.makeText(mContext,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
				}
			}
			//布防撤防
			if(checkbox.equals(bfcfcheck)){
				if(bfcfCanSend){
					String opertionName = getResources().getString(R.string.sms_bfcf);
					String Order;
					if(state){
						// Arming sends "arm"+password. Disarming sends "disarm"+password and also
						// clears both the fence point and the move circle in GpsState4, then
						// broadcasts "cancle".
						Order = "arm"+gpsInfo.getPassWord();
						gpsState.setIscheckbfcf("1");
					}else{
						Order = "disarm"+gpsInfo.getPassWord();
						gpsState.setIscheckbfcf("0");
						if(gpsState4 == null){
							gpsState4 = new GpsState4();
							gpsState4.setId(id);
							gpsState4.setStockadePoint("");
							gpsState4.setMoveAlarmCircle("");
							gpsState4.save();
						}else{
							gpsState4.setStockadePoint("");
							gpsState4.setMoveAlarmCircle("");
							gpsState4.update(id);
						}
						sendBroadcast(new Intent("cancle"));
					}
					Log.i("mc3",Order);
					smsManager.sendTextMessage(tel, null, Order, null, null);
					Toast.makeText(mContext,getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
					bfcfTV.setTextColor(Color.parseColor("#808080"));
					bfcfCanSend = false;
					setOpertion(opertionName,result);
					new Thread(bfcfRunnable).start();
				}else{
					Toast.makeText(mContext,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
				}
			}
			//外部电源报警
			if(checkbox.equals(wdddbjcheck)){
				if(wdddbjCanSend){
					String opertionName = getResources().getString(R.string.sms_wdddbj);
					String Order;
					if(state){
						Order = "extpower"+gpsInfo.getPassWord()+" on";
						gpsState.setIscheckwdddbj("1");
					}else{
						Order = "extpower"+gpsInfo.getPassWord()+" off";
						gpsState.setIscheckwdddbj("0");
					}
					Log.i("mc3",Order);
					smsManager.sendTextMessage(tel, null, Order, null, null);
					Toast.makeText(mContext,getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
					wdddbjTV.setTextColor(Color.parseColor("#808080"));
					wdddbjCanSend = false;
					setOpertion(opertionName,result);
					new Thread(wdddbjRunnable).start();
				}else{
					Toast.makeText(mContext,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
				}
			}
			//事故报警
			if(checkbox.equals(sgbjcheck)){
				Log.i("mc8","sgbjCanSend:"+sgbjCanSend);
				if(sgbjCanSend){
					String opertionName = getResources().getString(R.string.sms_sgbj);
					String Order;
					if(state){
						Order = "accident"+gpsInfo.getPassWord()+" on";
						gpsState.setIschecksgbj("1");
					}else{
						Order = "accident"+gpsInfo.getPassWord()+" off";
						gpsState.setIschecksgbj("0");
					}
					Log.i("mc3",Order);
					smsManager.sendTextMessage(tel, null, Order, null, null);
					Toast.makeText(mContext,getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
					sgbjTV.setTextColor(Color.parseColor("#808080"));
					sgbjCanSend = false;
					setOpertion(opertionName,result);
					new Thread(sgbjRunnable).start();
				}else{
					Toast.makeText(mContext,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
				}
			}
			//静音模式
			if(checkbox.equals(sms_opertion_bf_jymscheck)){
				Log.i("mc8","jymsCanSend:"+jymsCanSend);
				if(jymsCanSend){
					String Order;
					// Checked sends "silent" and unchecked sends "loud", both with the password.
					// The state is stored in ischeckjy, which initview reads back, and no
					// operation record is written.
					if(state){
						Order = "silent"+gpsInfo.getPassWord();
						gpsState.setIscheckjy("1");
					}else{
						Order = "loud"+gpsInfo.getPassWord();
						gpsState.setIscheckjy("0");
					}
					Log.i("mc3",Order);
					smsManager.sendTextMessage(tel, null, Order, null, null);
					Toast.makeText(mContext,getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
					sms_opertion_bf_jymstv.setTextColor(Color.parseColor("#808080"));
					jymsCanSend = false;
					new Thread(jymsRunnable).start();
				}else{
					Toast.makeText(mContext,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
				}
			}
			// Runs after every branch. When the CanSend check blocked the send, no flag was set on
			// gpsState and nothing changes in the row.
			gpsState.update(id);
		}
	};
	/**
	 * Created during field initialisation on the main thread, so it uses the main looper and
	 * handleMessage can touch views. Each code from 0 to 20 matches one Runnable below and
	 * restores that command's flag, colour and input.
	 */
	Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//取消电子栅栏
			case 0:
				qxdzzlCanSend = true;
				qxdzzlTV.setTextColor(Color.parseColor("#ffffff"));
				break;
			//移位报警
			case 1:
				ywbjjl.setTextColor(Color.parseColor("#ffffff"));
				ywbjjlET.setEnabled(true);
				ywbjCanSend = true;
				break;
			//超速报警
			case 2:
				csbjsd.setTextColor(Color.parseColor("#ffffff"));
				csbjsdET.setEnabled(true);
				csbjCanSend = true;
				break;
			//温度报警
			case 3:
				wdbjwd.setTextColor(Color.parseColor("#ffffff"));
				wdbjd.setTextColor(Color.parseColor("#ffffff"));
				wdbjET1.setEnabled(true);
				wdbjET2.setEnabled(true);
				wdbjCanSend = true;
				break;
			//电子围栏
			case 5:
				dqyglCanSend = true;
				dqyglTV.setTextColor(Color.parseColor("#ffffff"));
				dqyglcheck.setClickable(true);
				break;
			//低电报警
			case 6:
				ddbjCanSend = true;
				ddbjTV.setTextColor(Color.parseColor("#ffffff"));
				ddbjcheck.setClickable(true);
				break;
			//GPS信号报警
			case 7:
				mqbjCanSend = true;
				mqbjTV.setTextColor(Color.parseColor("#ffffff"));
				mqbjcheck.setClickable(true);
				break;
			//震动报警
			case 8:
				zdbjCanSend = true;
				zdbjTV.setTextColor(Color.parseColor("#ffffff"));
				zdbjcheck.setClickable(true);
				break;
			//布防撤防
			case 9:
				bfcfCanSend = true;
				bfcfTV.setTextColor(Color.parseColor("#ffffff"));
				bfcfcheck.setClickable(true);
				break;
			//静音
			case 10:
				jyCanSend = true;
				jyTV.setTextColor(Color.parseColor("#ffffff"));
				break;
			//油量报警
			case 12:
				ylbjCanSend = true;
				ylbjTV.setTextColor(Color.parseColor("#ffffff"));
				break;
			//外部电源报警
			case 14:
				wdddbjCanSend = true;
				wdddbjTV.setTextColor(Color.parseColor("#ffffff"));
				wdddbjcheck.setClickable(true);
				break;
			//事故报警
			case 15:
				sgbjCanSend = true;
				sgbjTV.setTextColor(Color.parseColor("#ffffff"));
				sgbjcheck.setClickable(true);
				break;
			//删除区域
			case 16:
				scqymc.setTextColor(Color.parseColor("#ffffff"));
				scqyET.setEnabled(true);
				scqyCanSend = true;
				break;
			//取消移位报警
			case 17:
				sms_opertion_bf_qxywbjtv.setTextColor(Color.parseColor("#ffffff"));
				qxywbjCanSend = true;
				break;
			//SOS求救
			case 18:
				tzsosTV.setTextColor(Color.parseColor("#ffffff"));
				tzsosCanSend = true;
				break;
			//自动布防
			case 19:
				sms_opertion_bf_auto.setTextColor(Color.parseColor("#ffffff"));
				autoCanSend = true;
				break;
			//静音模式
			case 20:
				jymsCanSend = true;
				sms_opertion_bf_jymstv.setTextColor(Color.parseColor("#ffffff"));
				sms_opertion_bf_jymscheck.setClickable(true);
				break;
			default:
				break;
			}
		}
		
	};
	/**
	 * Each Runnable runs on a new Thread started by one send, sleeps 20,000 ms and then posts its
	 * code. If the sleep is interrupted, the stack trace is printed and the code is posted early.
	 * This one posts 20 for the silent-mode switch.
	 */
	Runnable jymsRunnable = new Runnable(){

		@Override
		public void run() {
			try {
				Thread.sleep(20000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(20);
		}
		
	};
	/**
	 * Posts 19 after the cooldown, unlocking the auto-arming label.
	 */
	Runnable autoRunnable = new Runnable(){

		@Override
		public void run() {
			try {
				Thread.sleep(20000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(19);
		}
		
	};
	/**
	 * Posts 18, which resets tzsosCanSend and the SOS label colour.
	 */
	Runnable tzsosRunnable = new Runnable(){

		@Override
		public void run() {
			try {
				Thread.sleep(20000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(18);
		}
		
	};
	/**
	 * Posts 17, which resets the "nomove" flag and label.
	 */
	Runnable qxywbjRunnable = new Runnable(){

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
	 * Posts 16, which re-enables the area-name field and the "noarea" flag.
	 */
	Runnable scqyRunnable = new Runnable(){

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
	 * Posts 15, which makes the "accident" switch clickable again.
	 */
	Runnable sgbjRunnable = new Runnable(){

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
	 * Posts 14, which makes the "extpower" switch clickable again.
	 */
	Runnable wdddbjRunnable = new Runnable(){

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
	 * Posts 12 for the "Nooil" command.
	 */
	Runnable ylbjRunnable = new Runnable(){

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
	Runnable accgztzRunnable = new Runnable(){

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
	 * Posts 10 for the one-shot "silent" command.
	 */
	Runnable jyRunnable = new Runnable(){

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
	 * Posts 9, which unlocks the arm/disarm switch.
	 */
	Runnable bfcfRunnable = new Runnable(){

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
	 * Posts 8 for the shock switch.
	 */
	Runnable zdbjRunnable = new Runnable(){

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
	 * Posts 7 for the "gpssignal" switch.
	 */
	Runnable mqbjRunnable = new Runnable(){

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
	 * Posts 6 for the "lowbattery" switch.
	 */
	Runnable ddbjRunnable = new Runnable(){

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
	 * Posts 5 for the "area" switch.
	 */
	Runnable dqyglRunnable = new Runnable(){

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
	 * Posts 3, which re-enables both temperature fields.
	 */
	Runnable wdbjRunnable = new Runnable(){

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
	 * Posts 2, which re-enables the speed field.
	 */
	Runnable csbjRunnable = new Runnable(){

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
	 * Posts 1, which re-enables the distance field for "move".
	 */
	Runnable ywbjRunnable = new Runnable(){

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
	 * Posts 0, which unlocks fence cancelling.
	 */
	Runnable qxdzzlRunnable = new Runnable(){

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
}
