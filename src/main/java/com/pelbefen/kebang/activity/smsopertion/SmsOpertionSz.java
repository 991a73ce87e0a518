/*
 * Builds a settings screen that turns each user action into a text-message command for one
 * tracking-device record, sends it with SmsManager and, for most commands, saves an
 * OpertionInfotwo log row. onCreate loads the GpsInfo row named by the intent's id, picks the
 * destination number, binds the views, shows or hides sections by the stored model, and only then
 * attaches listeners. Each send path builds an order from a keyword, the stored password and any
 * field text, then greys its controls and clears its CanSend flag. It then starts a thread that
 * sleeps 20 seconds and messages the Handler, which restores those controls on the UI thread.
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
import com.pelbefen.kebang.activity.kz.SzsqActivity;
import com.pelbefen.kebang.custom.ZdcgqDialog;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.db.GpsState3;
import com.pelbefen.kebang.db.OpertionInfotwo;

import org.litepal.crud.DataSupport;

/**
 * One Activity acts as click listener for every tappable view, so onClick tells them apart by
 * identity; the two checkboxes use the separate mOnCheckedChangeListener.
 */
public class SmsOpertionSz extends Activity implements View.OnClickListener{
	/**
	 * Expanded or collapsed state of each foldable section; false means collapsed. onClick flips a
	 * flag and sets the matching layout and arrow icon.
	 */
	private boolean szmmStatus=false,szsqStatus=false,scsqStatus=false,szlxr1Status=false,szlxr2Status=false,szlxr3Status=false,gkqStatus=false,szjkzxhmStatus=false;
	private boolean szyxrjStatus=false,szyxslcStatus=false,setapnnameStatus=false,setka1apnnameStatus=false,setka2apnnameStatus=false,setipStatus=false;
	/**
	 * Per-command cool-down gates, all true at start. A send path sets its flag false, and only
	 * the matching Handler case sets it true again, about 20 seconds later.
	 */
	private boolean cshCanSend=true,szmmCanSend=true,szsqCanSend=true,scsqCanSend=true,jqcqCanSend=true,setapnCanSend=true,setapnnameCanSend=true;
	private boolean setka1apnCanSend=true,setka2apnCanSend=true,setka1apnnameCanSend=true,setka2apnnameCanSend=true,setipCanSend=true,szlxr1CanSend=true;
	private boolean szlxr2CanSend=true,szlxr3CanSend=true,gkqCanSend=true,szjkzxhmCanSend=true,qxjkzxhmCanSend=true,szyxrjCanSend=true,szyxslcCanSend=true;
	private boolean dwmsCanSend=true,jtmsCanSend=true,thmsCanSend=true,hhmsCanSend=true,accCanSend=true,kyxCanSend=true,setka1apnStatus=false,setka2apnStatus=false,setkaapnStatus=false,setkaapnCanSend=true,clbytzStatus=false,clbytzCanSend=true;
	/**
	 * Primary key of the device record, shared by the GpsInfo lookup, the GpsState3 row, the
	 * dialogs and activities opened from here, and every log row written by setOpertion.
	 */
	private int id;
	private TextView szmmmm,szmmmm2,szsqhm,scsqhm,zdcgqlmdTV,sqszTV,tcpudpTV,jqcqTV,szlxr1dh,szlxr2dh,szlxr3dh,gkqbh,szjkzxhmbh,qxjkzxhmTV,szyxrjrj,szyxslclc,dwmsTV,jtmsTV;
	private TextView kaapnname_tv,thmsTV,hhmsTV,accgztzTV,cshTV,kyxTV,setapnnamemc,setapnnamemm,setka1apnnamemc,setka1apnnamemm,setka2apnnamemc,setka2apnnamemm;
	private TextView setapnTV,szlxr1TV,szlxr2TV,szlxr3TV,gkqTV,szyxrjTV,szyxslcTV,szjkzxhmTV,setapnnameTV,setipip,setipdk,setipTV,setka1apnTV,setka1apnnameTV,setka2apnnameTV,ka1apnname_tv,ka2apnname_tv,setka2apnTV;
	private ImageView szmmIV,szsqIV,scsqIV,szlxr1IV,szlxr2IV,szlxr3IV,setapnnameIV,clbytzIV,gkqIV,szjkzxhmIV,szyxrjIV,szyxslcIV,setka1apnnameIV,setka2apnnameIV,setipIV;
	private ImageButton topleftButton,szmmsend,szsqsend,scsqsend,clbytzsend,szlxr1send,szlxr2send,szlxr3send,gkqsend,szjkzxhmsend,szyxrjsend,szyxslcsend,setapnnamesend,setipsend,setka1apnnamesend,setka2apnnamesend;
	private RelativeLayout szmmlayout,szsqlayout,scsqlayout,szlxr1layout,szlxr2layout,szlxr3layout,gkqlayout,szjkzxhmlayout,szyxrjlayout,szyxslclayout,setapnnamelayout;
	private RelativeLayout clbytzlayout,gkqlayout2,szyxrjlayout2,szyxslclayout2,clbytzlayout2,setapnlayout,szlxr1layout2,szlxr2layout2,szlxr3layout2,setapnnamelayout2,szacctzlayout,kyxlayout,setka1apn_layout,setka1apnnamelayout,setka1apnlayout;
	private RelativeLayout thmslayout,hhmslayout,setka2apnlayout,setka1apnnamelayout2,setka2apnnamelayout2,setka2apnnamelayout,setiplayout,setkaapn_layout,setka2apn_layout;
	/**
	 * tel is the number every SMS goes to: getTel2 when getIsUseCard2 is "2", otherwise getTel1.
	 * open, close and result hold localized strings; unknowntype is the model label that enables
	 * most sections.
	 */
	private String tel,model,open,close,unknowntype,result;
	private GpsInfo gpsInfo;
	private EditText szmmET,szsqET,scsqET,szlxr1ET,szlxr2ET,szlxr3ET,gkqET,szjkzxhmET,szyxrjET,szyxslcET,setapnnameET1,setapnnameET2,setipET1,setipET2,setka1apnnameET1,setka1apnnameET2,setka2apnnameET1,setka2apnnameET2;
	private EditText kaapnname_edit1,ka1apnname_edit1,ka2apnname_edit1;
	private ImageButton Sms_opertion_sz_setka1apn_send,Sms_opertion_sz_setka2apn_send,Sms_opertion_sz_setkaapn_send;
	private TextView szmmTV,szsqTV,scsqTV,clbytzTV,clbytzsj,clbytzlc,szmmedit2;
	private EditText clbytzET1,clbytzET2;
	private CheckBox accgztzcheck,kyxcheck;
	private SmsManager smsManager;
	private Context mContext;
	/**
	 * Handles both checkboxes. Each toggle sends a command right away, saves the chosen state into
	 * GpsState3 (and for the SIM box also into GpsInfo), then recomputes tel so later commands go
	 * to the number that matches the stored card choice.
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener=new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton v, boolean isChecked) {
			// The box is locked at once; only Handler cases 25 and 26 make a box clickable again.
			// When the cool-down flag is already false, the earlier cool-down thread is the one
			// that unlocks it.
			v.setClickable(false);
			// A fresh object carrying only the id and the string set below is written with
			// update(id), so the row saved by initview is updated rather than a new one inserted.
			GpsState3 gpsState3=new GpsState3();
			gpsState3.setId(id);
			// Both checks run on every call; since v is a single view, at most one of them
			// matches.
			if (v.equals(accgztzcheck)) {
				// While a 20-second cool-down runs, the tap only shows a too-fast toast and
				// nothing is sent or saved, although GpsState3 and GpsInfo are still written below
				// with unchanged values.
				if (accCanSend) {
					String name=getResources().getString(R.string.sms_acc);
					String Order=null;
					// Checked sends "acc" plus the password and stores "1"; unchecked sends
					// "noacc" plus the password and stores "0". initview reads this "1" back to
					// restore the box.
					if (isChecked) {
						Order="acc"+gpsInfo.getPassWord();
						String state=open;
						gpsState3.setAccString("1");
					}else{
						Order="noacc"+gpsInfo.getPassWord();
						String state=close;
						gpsState3.setAccString("0");
					}
					// Sent to the tel value in effect before this toggle. For the SIM box, that
					// means the order that switches cards still goes to the old card's number.
					smsManager.sendTextMessage(tel, null, Order, null, null);
					Toast.makeText(mContext, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
					// Greying the label and clearing accCanSend start the cool-down; accRunnable
					// later posts message 25, which turns the label white, sets the flag and makes
					// the box clickable.
					accgztzTV.setTextColor(Color.parseColor("#808080"));
					accCanSend=false;
					// Logs with the status string from result, which onCreate sets to sms_sus
					// after initevent; the listener cannot fire earlier because initview calls
					// setChecked before the listener is attached.
					setOpertion(name, result);
					new Thread(accRunnable).start();
				}else{
					Toast.makeText(mContext, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
				}
			}
			// Checked selects card one and unchecked card two. The choice is stored twice: as
			// kyxString in GpsState3, for the checkbox, and as isUseCard2 in GpsInfo, which drives
			// the choice of tel.
			if (v.equals(kyxcheck)) {
				if (kyxCanSend) {
					String name=getResources().getString(R.string.sms_kyx);
					String Order=null;
					if (isChecked) {
						Order="sim one"+gpsInfo.getPassWord();
						mContext.getResources().getString(R.string.sms_nei);
						gpsState3.setKyxString("1");
						// Checked stores "1" here, which does not equal "2", so the code after the
						// update picks getTel1.
						gpsInfo.setIsUseCard2("1");
					}else{
						Order="sim two"+gpsInfo.getPassWord();
						mContext.getResources().getString(R.string.sms_wai);
						gpsState3.setKyxString("0");
						// Worked case: unchecking sends "sim two" plus the password to the current
						// number, stores "2", and after the update below tel becomes getTel2 for
						// every later command.
						gpsInfo.setIsUseCard2("2");
					}
					smsManager.sendTextMessage(tel, null, Order, null, null);
					Toast.makeText(mContext, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
					kyxTV.setTextColor(Color.parseColor("#808080"));
					kyxCanSend=false;
					setOpertion(name, result);
					// kyxRunnable posts message 26 after 20 seconds, which restores the label
					// colour, kyxCanSend and the box's clickability.
					new Thread(kyxRunnable).start();
				}else{
					Toast.makeText(mContext, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
				}
			}
			// Runs even when neither branch sent anything, so a too-fast tap rewrites the same
			// values.
			gpsState3.update(id);
			// Saves the isUseCard2 change made above, so initdata picks the same number the next
			// time this screen opens.
			gpsInfo.update(gpsInfo.getId());
			// Same selection rule as in initdata; repeating it here makes the new card choice take
			// effect without reopening the screen.
			if (gpsInfo.getIsUseCard2()!=null&&gpsInfo.getIsUseCard2().equals("2")) {
				tel=gpsInfo.getTel2();
			}else{
				tel=gpsInfo.getTel1();
			}
		}
	};
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the window feature is fixed once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sms_opertion_sz);
		mContext=this;
		// Order matters: initview reads model, which initdata sets, and initview calls setChecked
		// on the checkboxes before initevent attaches their listener, so restoring saved state
		// sends no SMS.
		initdata();
		initview();
		initevent();
		// Set last, but it is read only by the checkbox listener, which cannot fire before
		// onCreate returns.
		result=getResources().getString(R.string.sms_sus);
	}
	/**
	 * Loads the device record and the values every command path relies on: tel, the SmsManager,
	 * the model and the localized open, close and unknown-model labels.
	 */
	private void initdata() {
		Intent intent=getIntent();
		// Falls back to record 1 when the intent has no int extra named "id".
		id=intent.getIntExtra("id", 1);
		Log.i("mc3", id+"id");
		// The result is used without a null check, so a missing row fails at the first getter
		// below.
		gpsInfo = DataSupport.find(GpsInfo.class, id);
		// The null check guards records saved without a card choice; for them, and for any value
		// other than "2", the first number is used.
		if (gpsInfo.getIsUseCard2()!=null&&gpsInfo.getIsUseCard2().equals("2")) {
			tel=gpsInfo.getTel2();
		}else{
			tel=gpsInfo.getTel1();
		}
		Log.i("mc8", "gpsInfo:"+gpsInfo.getIsUseCard2());
		Log.i("mc8", "tel:"+tel);
		Log.i("mc8", "tel2:"+gpsInfo.getTel2());
		Log.i("mc8", "tel1:"+gpsInfo.getTel1());
		// One SmsManager serves every send; each sendTextMessage call passes no sent or delivery
		// intents, so this screen gets no report of whether a message went out.
		smsManager=SmsManager.getDefault();
		open=getResources().getString(R.string.sms_open);
		close=getResources().getString(R.string.sms_close);
		// Read once here; initview uses it for visibility, while the gkq send path reads getModel
		// again from gpsInfo.
		model=gpsInfo.getModel();
		unknowntype=getResources().getString(R.string.model_unknown);
	}
	/**
	 * Runs after initview, since every view here must already be bound; the checkbox listener is
	 * attached last, after their saved states have been restored.
	 */
	private void initevent() {
		topleftButton.setOnClickListener(this);
		cshTV.setOnClickListener(this);
		szmmTV.setOnClickListener(this);
		szsqTV.setOnClickListener(this);
		scsqTV.setOnClickListener(this);
		clbytzTV.setOnClickListener(this);
		clbytzsend.setOnClickListener(this);
		zdcgqlmdTV.setOnClickListener(this);
		sqszTV.setOnClickListener(this);
		tcpudpTV.setOnClickListener(this);
		jqcqTV.setOnClickListener(this);
		setapnTV.setOnClickListener(this);
		setka1apnTV.setOnClickListener(this);
		setka1apnnameTV.setOnClickListener(this);
		setka2apnTV.setOnClickListener(this);
		setka2apnnameTV.setOnClickListener(this);
		setipTV.setOnClickListener(this);
		szlxr1TV.setOnClickListener(this);
		szlxr2TV.setOnClickListener(this);
		szlxr3TV.setOnClickListener(this);
		gkqTV.setOnClickListener(this);
		szjkzxhmTV.setOnClickListener(this);
		qxjkzxhmTV.setOnClickListener(this);
		szyxrjTV.setOnClickListener(this);
		szyxslcTV.setOnClickListener(this);
		szmmsend.setOnClickListener(this);
		szsqsend.setOnClickListener(this);
		setka1apnnamesend.setOnClickListener(this);
		setka2apnnamesend.setOnClickListener(this);
		scsqsend.setOnClickListener(this);
		setapnnameTV.setOnClickListener(this);
		setapnnamesend.setOnClickListener(this);
		setipsend.setOnClickListener(this);
		szlxr1send.setOnClickListener(this);
		szlxr2send.setOnClickListener(this);
		szlxr3send.setOnClickListener(this);
		gkqsend.setOnClickListener(this);
		szjkzxhmsend.setOnClickListener(this);
		szyxrjsend.setOnClickListener(this);
		szyxslcsend.setOnClickListener(this);
		dwmsTV.setOnClickListener(this);		
		jtmsTV.setOnClickListener(this);
		thmsTV.setOnClickListener(this);
		hhmsTV.setOnClickListener(this);
		Sms_opertion_sz_setka1apn_send.setOnClickListener(this);
		Sms_opertion_sz_setka2apn_send.setOnClickListener(this);
		Sms_opertion_sz_setkaapn_send.setOnClickListener(this);
		// Both boxes share one listener, which tells them apart with equals on the passed view.
		accgztzcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		kyxcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
	}
	/**
	 * Binds every view, then uses the device model to set which sections are visible, and finally
	 * restores the two checkbox states from GpsState3 or creates that row.
	 */
	private void initview() {
		topleftButton=(ImageButton) findViewById(R.id.Sms_opertion_sz_topleftBTN);
		cshTV=(TextView) findViewById(R.id.sms_opertion_sz_cshtv);
		szmmTV=(TextView) findViewById(R.id.sms_opertion_sz_szmmtv);
		szmmIV=(ImageView) findViewById(R.id.sms_opertion_sz_szmmiv);
		szmmlayout=(RelativeLayout) findViewById(R.id.szmmlayout);
		szmmmm=(TextView) findViewById(R.id.szmmmm);
		szmmmm2=(TextView) findViewById(R.id.szmmmm2);
		szmmedit2=(EditText) findViewById(R.id.szmmedit2);
		szmmET=(EditText) findViewById(R.id.szmmedit1);
		szmmsend=(ImageButton) findViewById(R.id.Sms_opertion_sz_szmm_send);
		szsqTV=(TextView) findViewById(R.id.sms_opertion_sz_szsqtv);
		szsqIV=(ImageView) findViewById(R.id.sms_opertion_sz_szsqiv);
		szsqlayout=(RelativeLayout) findViewById(R.id.szsqlayout);
		szsqhm=(TextView) findViewById(R.id.szsqhm);
		szsqET=(EditText) findViewById(R.id.szsqedit1);
		szsqsend=(ImageButton) findViewById(R.id.Sms_opertion_sz_szsq_send);
		scsqTV=(TextView) findViewById(R.id.sms_opertion_sz_scsqtv);
		scsqIV=(ImageView) findViewById(R.id.sms_opertion_sz_scsqiv);
		scsqlayout=(RelativeLayout) findViewById(R.id.scsqlayout);
		scsqhm=(TextView) findViewById(R.id.scsqhm);
		scsqET=(EditText) findViewById(R.id.scsqedit1);
		scsqsend=(ImageButton) findViewById(R.id.Sms_opertion_sz_scsq_send);
		zdcgqlmdTV=(TextView) findViewById(R.id.sms_opertion_sz_zdcgqlmdtv);
		sqszTV=(TextView) findViewById(R.id.sms_opertion_sz_sqsztv);
		tcpudpTV=(TextView) findViewById(R.id.sms_opertion_sz_tcpudptv);
		jqcqTV=(TextView) findViewById(R.id.sms_opertion_sz_jqcqtv);
		setapnTV=(TextView) findViewById(R.id.sms_opertion_sz_setapntv);
		setapnlayout=(RelativeLayout) findViewById(R.id.setapnlayout);
		setkaapn_layout=(RelativeLayout) findViewById(R.id.setkaapn_layout);
		kaapnname_edit1=(EditText) findViewById(R.id.kaapnname_edit1);
		Sms_opertion_sz_setkaapn_send=(ImageButton) findViewById(R.id.Sms_opertion_sz_setkaapn_send);
		kaapnname_tv=(TextView) findViewById(R.id.kaapnname_tv);
		setapnnameTV=(TextView) findViewById(R.id.sms_opertion_sz_setapnnametv);
		setapnnameIV=(ImageView) findViewById(R.id.sms_opertion_sz_setapnnameiv);
		setapnnamelayout=(RelativeLayout) findViewById(R.id.setapnnamelayout);
		setapnnamelayout2=(RelativeLayout) findViewById(R.id.setapnnamelayout2);
		setapnnamemc=(TextView) findViewById(R.id.setapnnamemc);
		setapnnameET1=(EditText) findViewById(R.id.setapnnameedit1);
		setapnnamemm=(TextView) findViewById(R.id.setapnnamemm);
		setapnnameET2=(EditText) findViewById(R.id.setapnnameedit2);
		setapnnamesend=(ImageButton) findViewById(R.id.Sms_opertion_sz_setapnname_send);
		setka1apnTV = (TextView) findViewById(R.id.sms_opertion_sz_setka1apntv);
		setka1apn_layout = (RelativeLayout) findViewById(R.id.setka1apn_layout);
		ka1apnname_edit1 = (EditText) findViewById(R.id.ka1apnname_edit1);
		Sms_opertion_sz_setka1apn_send = (ImageButton) findViewById(R.id.Sms_opertion_sz_setka1apn_send);
		ka1apnname_tv=(TextView) findViewById(R.id.ka1apnname_tv);
		setka1apnnameTV = (TextView) findViewById(R.id.sms_opertion_sz_setka1apnnametv);
		setka1apnnameIV = (ImageView) findViewById(R.id.sms_opertion_sz_setka1apnnameiv);
		setka1apnnamelayout = (RelativeLayout) findViewById(R.id.setka1apnnamelayout);
		setka1apnnamelayout2 = (RelativeLayout) findViewById(R.id.setka1apnnamelayout2);
		setka1apnlayout = (RelativeLayout) findViewById(R.id.setka1apnlayout);
		setka1apnnamemc=(TextView)findViewById(R.id.setka1apnnamemc);
		setka1apnnameET1 = (EditText) findViewById(R.id.setka1apnnameedit1);
		setka1apnnamemm=(TextView)findViewById(R.id.setka1apnnamemm);
		setka1apnnameET2 = (EditText) findViewById(R.id.setka1apnnameedit2);
		setka1apnnamesend = (ImageButton) findViewById(R.id.Sms_opertion_sz_setka1apnname_send);
		setka2apnTV = (TextView) findViewById(R.id.sms_opertion_sz_setka2apntv);
		setka2apn_layout = (RelativeLayout) findViewById(R.id.setka2apn_layout);
		ka2apnname_edit1 = (EditText) findViewById(R.id.ka2apnname_edit1);
		Sms_opertion_sz_setka2apn_send = (ImageButton) findViewById(R.id.Sms_opertion_sz_setka2apn_send);
		ka2apnname_tv=(TextView) findViewById(R.id.ka2apnname_tv);
		setka2apnnameTV = (TextView) findViewById(R.id.sms_opertion_sz_setka2apnnametv);
		setka2apnnameIV = (ImageView) findViewById(R.id.sms_opertion_sz_setka2apnnameiv);
		setka2apnnamelayout = (RelativeLayout) findViewById(R.id.setka2apnnamelayout);
		setka2apnnamelayout2 = (RelativeLayout) findViewById(R.id.setka2apnnamelayout2);
		setka2apnlayout = (RelativeLayout) findViewById(R.id.setka2apnlayout);
		setka2apnnamemc=(TextView)findViewById(R.id.setka2apnnamemc);
		setka2apnnameET1 = (EditText) findViewById(R.id.setka2apnnameedit1);
		setka2apnnamemm=(TextView)findViewById(R.id.setka2apnnamemm);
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
		szlxr1TV=(TextView) findViewById(R.id.sms_opertion_sz_szlxr1tv);
		szlxr1IV=(ImageView) findViewById(R.id.sms_opertion_sz_szlxr1iv);
		szlxr1layout=(RelativeLayout) findViewById(R.id.szlxr1layout);
		szlxr1layout2=(RelativeLayout) findViewById(R.id.szlxr1layout2);
		szlxr1dh=(TextView) findViewById(R.id.szlxr1dh);
		szlxr1ET=(EditText) findViewById(R.id.szlxr1edit1);
		szlxr1send=(ImageButton) findViewById(R.id.Sms_opertion_sz_szlxr1_send);
		szlxr2TV=(TextView) findViewById(R.id.sms_opertion_sz_szlxr2tv);
		szlxr2IV=(ImageView) findViewById(R.id.sms_opertion_sz_szlxr2iv);
		szlxr2layout=(RelativeLayout) findViewById(R.id.szlxr2layout);
		szlxr2layout2=(RelativeLayout) findViewById(R.id.szlxr2layout2);
		szlxr2dh=(TextView) findViewById(R.id.szlxr2dh);
		szlxr2ET=(EditText) findViewById(R.id.szlxr2edit1);
		szlxr2send=(ImageButton) findViewById(R.id.Sms_opertion_sz_szlxr2_send);
		szlxr3TV=(TextView) findViewById(R.id.sms_opertion_sz_szlxr3tv);
		szlxr3IV=(ImageView) findViewById(R.id.sms_opertion_sz_szlxr3iv);
		szlxr3layout=(RelativeLayout) findViewById(R.id.szlxr3layout);
		szlxr3layout2=(RelativeLayout) findViewById(R.id.szlxr3layout2);
		szlxr3dh=(TextView) findViewById(R.id.szlxr3dh);
		szlxr3ET=(EditText) findViewById(R.id.szlxr3edit1);
		szlxr3send=(ImageButton) findViewById(R.id.Sms_opertion_sz_szlxr3_send);
		gkqTV=(TextView) findViewById(R.id.sms_opertion_sz_24gkqtv);
		gkqIV=(ImageView) findViewById(R.id.sms_opertion_sz_24gkqiv);
		gkqlayout=(RelativeLayout) findViewById(R.id.gkqlayout);
		gkqlayout2=(RelativeLayout) findViewById(R.id.gkqlayout2);
		gkqbh=(TextView) findViewById(R.id.gkqbh);
		gkqET=(EditText) findViewById(R.id.gkqedit1);
		gkqsend=(ImageButton) findViewById(R.id.Sms_opertion_sz_gkq_send);
		szjkzxhmTV=(TextView) findViewById(R.id.sms_opertion_sz_szjkzxhmtv);
		szjkzxhmIV=(ImageView) findViewById(R.id.sms_opertion_sz_szjkzxhmiv);
		szjkzxhmlayout=(RelativeLayout) findViewById(R.id.szjkzxhmlayout);
		szjkzxhmbh=(TextView) findViewById(R.id.szjkzxhmhm);
		szjkzxhmET=(EditText) findViewById(R.id.szjkzxhmedit1);
		szjkzxhmsend=(ImageButton) findViewById(R.id.Sms_opertion_sz_szjkzxhm_send);
		qxjkzxhmTV=(TextView) findViewById(R.id.sms_opertion_sz_qxjkzxhmtv);
		szyxrjTV=(TextView) findViewById(R.id.sms_opertion_sz_szyxrjtv);
		szyxrjIV=(ImageView) findViewById(R.id.sms_opertion_sz_szyxrjiv);
		szyxrjlayout=(RelativeLayout) findViewById(R.id.szyxrjlayout);
		szyxrjlayout2=(RelativeLayout) findViewById(R.id.szyxrjlayout2);
		szyxrjrj=(TextView) findViewById(R.id.szyxrjrj);
		szyxrjET=(EditText) findViewById(R.id.szyxrjedit1);
		szyxrjsend=(ImageButton) findViewById(R.id.Sms_opertion_sz_szyxrj_send);
		szyxslcTV=(TextView) findViewById(R.id.sms_opertion_sz_szyxslctv);
		szyxslcIV=(ImageView) findViewById(R.id.sms_opertion_sz_szyxslciv);
		szyxslclayout=(RelativeLayout) findViewById(R.id.szyxslclayout);
		szyxslclayout2=(RelativeLayout) findViewById(R.id.szyxslclayout2);
		szyxslclc=(TextView) findViewById(R.id.szyxslclc);
		szyxslcET=(EditText) findViewById(R.id.szyxslcedit1);
		szyxslcsend=(ImageButton) findViewById(R.id.Sms_opertion_sz_szyxslc_send);
		clbytzTV=(TextView) findViewById(R.id.sms_opertion_cx_clbytztv);
		clbytzIV=(ImageView) findViewById(R.id.sms_opertion_cx_clbytziv);
		clbytzlayout=(RelativeLayout) findViewById(R.id.clbytzlayout);
		clbytzlayout2=(RelativeLayout) findViewById(R.id.clbytzlayout2);
		clbytzsj=(TextView) findViewById(R.id.clbytzsj);
		clbytzlc=(TextView) findViewById(R.id.clbytzlc);
		clbytzET1=(EditText) findViewById(R.id.clbytzedit1);
		clbytzET2=(EditText) findViewById(R.id.clbytzedit2);
		clbytzsend=(ImageButton) findViewById(R.id.Sms_opertion_cx_clbytz_send);
		dwmsTV=(TextView) findViewById(R.id.sms_opertion_sz_dwmstv);
		jtmsTV=(TextView) findViewById(R.id.sms_opertion_sz_jtmstv);
		thmsTV=(TextView) findViewById(R.id.sms_opertion_sz_thmstv);
		thmslayout=(RelativeLayout) findViewById(R.id.sms_opertion_sz_thms_layout);
		hhmsTV=(TextView) findViewById(R.id.sms_opertion_sz_hhmstv);
		hhmslayout=(RelativeLayout) findViewById(R.id.sms_opertion_sz_hhms_layout);
		accgztzTV=(TextView) findViewById(R.id.sms_opertion_sz_accgztztv);
		accgztzcheck=(CheckBox) findViewById(R.id.sms_opertion_sz_accgztzcheck);
		szacctzlayout=(RelativeLayout) findViewById(R.id.szacctzlayout);
		kyxTV=(TextView) findViewById(R.id.sms_opertion_sz_kyxtv);
		kyxcheck=(CheckBox) findViewById(R.id.sms_opertion_sz_kyxcheck);
		kyxlayout=(RelativeLayout) findViewById(R.id.kyxlayout);
		// which sections are shown depends on the device model
		if (model.equals("103AB+")|model.equals("105")|model.equals("106")|model.equals("107")|model.equals(unknowntype)) {
			setka1apnlayout.setVisibility(View.VISIBLE);
			setka1apnnamelayout2.setVisibility(View.VISIBLE);
			setka2apnlayout.setVisibility(View.VISIBLE);
			setka2apnnamelayout2.setVisibility(View.VISIBLE);
			kyxlayout.setVisibility(View.VISIBLE);
		}
		// Models in this list get the single-card APN and APN-name sections. The unknown label is
		// not included here, so it does not get these sections, even though it gets most others.
		if (model.equals("102")|model.equals("103")|model.equals("104")|
				model.equals("301")|model.equals("302")|
				model.equals("303")|model.equals("303A")|model.equals("303B")|model.equals("303CD")|model.equals("303FG")
				|model.equals("304")|model.equals("304ab")|
				model.equals("305")|model.equals("306")) {
			setapnlayout.setVisibility(View.VISIBLE);
			setapnnamelayout2.setVisibility(View.VISIBLE);
		}
		// Three contact-number rows show only for model 302 or an unknown model.
		if (model.equals("302")|model.equals(unknowntype)) {
			szlxr1layout2.setVisibility(View.VISIBLE);
			szlxr2layout2.setVisibility(View.VISIBLE);
			szlxr3layout2.setVisibility(View.VISIBLE);
		}
		// The gkq number and szyxrj sections show for model 306 or an unknown model.
		if (model.equals("306")|model.equals(unknowntype)) {
			gkqlayout2.setVisibility(View.VISIBLE);
			szyxrjlayout2.setVisibility(View.VISIBLE);
		}
		// The szyxslc section is added for 306, 105 and the unknown label.
		if (model.equals("306")|model.equals("105")|model.equals(unknowntype)) {
			szyxslclayout2.setVisibility(View.VISIBLE);
		}
		// Hides the ACC row for every model outside this list. The inner check keeps it for the
		// unknown label. Worked case: model 302 is not listed, so the ACC row goes.
		if (!model.equals("103")&!model.equals("103AB+")&!model.equals("105")&!model.equals("106")&!model.equals("107")
				&!model.equals("303B")&!model.equals("303CD")&!model.equals("303E")&!model.equals("303FG")
				&!model.equals("304")&!model.equals("304ab")&!model.equals("306")) {
			if (!model.equals(unknowntype)) {
				szacctzlayout.setVisibility(View.GONE);
			}
		}
		// Listed models lose the thms and hhms rows. Worked case: 302 is not listed, so both stay,
		// while 305 loses them here and also loses the jtms row below.
		if (model.equals("102")|model.equals("103")|model.equals("103AB+")|model.equals("104")|
				model.equals("105")|model.equals("106")|
				model.equals("303A")|model.equals("303B")|model.equals("303AB")|model.equals("303CD")|model.equals("303E")|model.equals("303FG")|
				model.equals("304ab")|model.equals("306")|
				model.equals("305")) {
			thmslayout.setVisibility(View.GONE);
			hhmslayout.setVisibility(View.GONE);
		}
		// The clbytz section stays only for 105, 306 or the unknown label; all other models hide
		// it.
		if (!model.equals("105")&!model.equals("306")) {
			if (!model.equals(unknowntype)) {
				clbytzlayout2.setVisibility(View.GONE);
			}
		}
		// Hides the parent of the zdcgqlmd label, which assumes that parent is a RelativeLayout;
		// if the layout changes, the cast fails at runtime.
		if (model.equals("107")) {
			((RelativeLayout) zdcgqlmdTV.getParent()).setVisibility(View.GONE);
			hhmslayout.setVisibility(View.GONE);
		}
		// Model 305 hides the whole row that holds the jtms command label.
		if (model.equals("305")) {
			((RelativeLayout) jtmsTV.getParent()).setVisibility(View.GONE);
		}
		// GpsState3 shares the device id as its key and keeps the last ACC and SIM checkbox states
		// chosen on this screen.
		GpsState3 gpsState3=DataSupport.find(GpsState3.class, id);
		// First visit for this device: a row is saved with ACC "0" and SIM "1", so the listener's
		// later update(id) has a row to change; the checkboxes keep their layout defaults.
		if (gpsState3==null) {
			gpsState3=new GpsState3();
			gpsState3.setId(id);
			gpsState3.setAccString("0");
			gpsState3.setKyxString("1");
			gpsState3.save();
		}else{
			Log.i("mc8", "gpsState3.getAccString():"+gpsState3.getAccString());
			// Only the exact string "1" checks a box; null or any other value leaves it unchecked.
			if (gpsState3.getAccString()!=null&&gpsState3.getAccString().equals("1")) {
				accgztzcheck.setChecked(true);
			}else{
				accgztzcheck.setChecked(false);
			}
			if (gpsState3.getKyxString()!=null&&gpsState3.getKyxString().equals("1")) {
				kyxcheck.setChecked(true);
			}else{
				kyxcheck.setChecked(false);
			}
		}
	}
	/**
	 * A chain of independent ifs rather than else-if. Each compares v by equals against one field,
	 * so a click matches one branch, and after finish the remaining checks simply fail.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(topleftButton)) {
			finish();
		}
		// Fold toggle: a true flag means the section is open, so a tap closes it and shows the
		// left arrow; otherwise it opens the section and shows the down arrow. The same pattern
		// repeats for each foldable section below.
		if (v.equals(szmmTV)) {
			if (szmmStatus) {
				szmmStatus=false;
				szmmIV.setImageResource(R.drawable.base_icon_arrow_left);
				szmmlayout.setVisibility(View.GONE);
			}else{
				szmmStatus=true;
				szmmIV.setImageResource(R.drawable.base_icon_arrow_down);
				szmmlayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(szsqTV)) {
			if (szsqStatus) {
				szsqStatus=false;
				szsqIV.setImageResource(R.drawable.base_icon_arrow_left);
				szsqlayout.setVisibility(View.GONE);
			}else{
				szsqStatus=true;
				szsqIV.setImageResource(R.drawable.base_icon_arrow_down);
				szsqlayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(scsqTV)) {
			if (scsqStatus) {
				scsqStatus=false;
				scsqIV.setImageResource(R.drawable.base_icon_arrow_left);
				scsqlayout.setVisibility(View.GONE);
			}else{
				scsqStatus=true;
				scsqIV.setImageResource(R.drawable.base_icon_arrow_down);
				scsqlayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(szlxr1TV)) {
			if (szlxr1Status) {
				szlxr1Status=false;
				szlxr1IV.setImageResource(R.drawable.base_icon_arrow_left);
				szlxr1layout.setVisibility(View.GONE);
			}else{
				szlxr1Status=true;
				szlxr1IV.setImageResource(R.drawable.base_icon_arrow_down);
				szlxr1layout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(szlxr2TV)) {
			if (szlxr2Status) {
				szlxr2Status=false;
				szlxr2IV.setImageResource(R.drawable.base_icon_arrow_left);
				szlxr2layout.setVisibility(View.GONE);
			}else{
				szlxr2Status=true;
				szlxr2IV.setImageResource(R.drawable.base_icon_arrow_down);
				szlxr2layout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(szlxr3TV)) {
			if (szlxr3Status) {
				szlxr3Status=false;
				szlxr3IV.setImageResource(R.drawable.base_icon_arrow_left);
				szlxr3layout.setVisibility(View.GONE);
			}else{
				szlxr3Status=true;
				szlxr3IV.setImageResource(R.drawable.base_icon_arrow_down);
				szlxr3layout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(gkqTV)) {
			if (gkqStatus) {
				gkqStatus=false;
				gkqIV.setImageResource(R.drawable.base_icon_arrow_left);
				gkqlayout.setVisibility(View.GONE);
			}else{
				gkqStatus=true;
				gkqIV.setImageResource(R.drawable.base_icon_arrow_down);
				gkqlayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(szjkzxhmTV)) {
			if (szjkzxhmStatus) {
				szjkzxhmStatus=false;
				szjkzxhmIV.setImageResource(R.drawable.base_icon_arrow_left);
				szjkzxhmlayout.setVisibility(View.GONE);
			}else{
				szjkzxhmStatus=true;
				szjkzxhmIV.setImageResource(R.drawable.base_icon_arrow_down);
				szjkzxhmlayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(szyxrjTV)) {
			if (szyxrjStatus) {
				szyxrjStatus=false;
				szyxrjIV.setImageResource(R.drawable.base_icon_arrow_left);
				szyxrjlayout.setVisibility(View.GONE);
			}else{
				szyxrjStatus=true;
				szyxrjIV.setImageResource(R.drawable.base_icon_arrow_down);
				szyxrjlayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(szyxslcTV)) {
			if (szyxslcStatus) {
				szyxslcStatus=false;
				szyxslcIV.setImageResource(R.drawable.base_icon_arrow_left);
				szyxslclayout.setVisibility(View.GONE);
			}else{
				szyxslcStatus=true;
				szyxslcIV.setImageResource(R.drawable.base_icon_arrow_down);
				szyxslclayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(setapnnameTV)) {
			if (setapnnameStatus) {
				setapnnameStatus=false;
				setapnnameIV.setImageResource(R.drawable.base_icon_arrow_left);
				setapnnamelayout.setVisibility(View.GONE);
			}else{
				setapnnameStatus=true;
				setapnnameIV.setImageResource(R.drawable.base_icon_arrow_down);
				setapnnamelayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(setka1apnnameTV)) {
			if (setka1apnnameStatus) {
				setka1apnnameStatus=false;
				setka1apnnameIV.setImageResource(R.drawable.base_icon_arrow_left);
				setka1apnnamelayout.setVisibility(View.GONE);
			}else{
				setka1apnnameStatus=true;
				setka1apnnameIV.setImageResource(R.drawable.base_icon_arrow_down);
				setka1apnnamelayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(setka2apnnameTV)) {
			if (setka2apnnameStatus) {
				setka2apnnameStatus=false;
				setka2apnnameIV.setImageResource(R.drawable.base_icon_arrow_left);
				setka2apnnamelayout.setVisibility(View.GONE);
			}else{
				setka2apnnameStatus=true;
				setka2apnnameIV.setImageResource(R.drawable.base_icon_arrow_down);
				setka2apnnamelayout.setVisibility(View.VISIBLE);
			}
		}
		
		
		if (v.equals(setipTV)) {
			if (setipStatus) {
				setipStatus=false;
				setipIV.setImageResource(R.drawable.base_icon_arrow_left);
				setiplayout.setVisibility(View.GONE);
			}else{
				setipStatus=true;
				setipIV.setImageResource(R.drawable.base_icon_arrow_down);
				setiplayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(clbytzTV)) {
			if (clbytzStatus) {
				clbytzStatus=false;
				clbytzIV.setImageResource(R.drawable.base_icon_arrow_left);
				clbytzlayout.setVisibility(View.GONE);
			}else{
				clbytzStatus=true;
				clbytzIV.setImageResource(R.drawable.base_icon_arrow_down);
				clbytzlayout.setVisibility(View.VISIBLE);
			}
		}
		// Sends the service reminder. Worked case: password P, 30 in the first box and 5000 in the
		// second give "serviceP 30d 5000"; the fields stay disabled until message 27 arrives.
		if (v.equals(clbytzsend)) {
			if (clbytzCanSend) {
				String tmp=clbytzET1.getText().toString();
				String tmp2=clbytzET2.getText().toString();
				String Order="service"+gpsInfo.getPassWord()+" "+tmp+"d "+tmp2;
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				clbytzsj.setTextColor(Color.parseColor("#808080"));
				clbytzlc.setTextColor(Color.parseColor("#808080"));
				// Disabling keeps the text, so the log name built below still reads the values
				// that were sent.
				clbytzET1.setEnabled(false);
				clbytzET2.setEnabled(false);
				clbytzCanSend=false;
				new Thread(clbytzRunnable).start();
				// The log entry joins the localized label with the two entered values and the
				// fixed "km" suffix, for example label:30 plus the day word plus 5000km.
				String name=getResources().getString(R.string.sms_clbytz)+":"+clbytzET1.getText().toString()+getResources().getString(R.string.sms_tian)+clbytzET2.getText().toString()+"km";
				setOpertion(name);
			}else{
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		// Sends "up", the password, the entered name and the entered password, separated by
		// spaces. Empty fields still send, leaving empty tokens between the spaces.
		if (v.equals(setapnnamesend)) {
			if (setapnnameCanSend) {
				String name=setapnnameET1.getText().toString();
				String password=setapnnameET2.getText().toString();
				String Order="up"+gpsInfo.getPassWord()+" "+name+" "+password;
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				setapnnamemc.setTextColor(Color.parseColor("#808080"));
				setapnnamemm.setTextColor(Color.parseColor("#808080"));
				setapnnameET1.setEnabled(false);
				setapnnameET2.setEnabled(false);
				setapnnameCanSend=false;
				// Message 7 from setapnnameRunnable restores both labels and both fields after 20
				// seconds.
				new Thread(setapnnameRunnable).start();
				String name2=getResources().getString(R.string.sms_setapnname);
				setOpertion(name2);
			}else{
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		if (v.equals(cshTV)) {
			if (cshCanSend) {
				// A parameterless command, the keyword followed directly by the password; the
				// label itself is the button, so only its colour signals the cool-down.
				String Order="begin"+gpsInfo.getPassWord();
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				cshTV.setTextColor(Color.parseColor("#808080"));
				cshCanSend=false;
				String name=getResources().getString(R.string.sms_csh);
				setOpertion(name);
				new Thread(cshRunnable).start();
			}else{
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		// Changes the device password. The order uses the old password typed by the user, not the
		// stored one, followed by a space and the new one.
		if (v.equals(szmmsend)) {
			if (szmmCanSend) {
				String password=szmmET.getText().toString();
				String oldpassword=szmmedit2.getText().toString();
				String Order="password"+oldpassword+" "+password;
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				szmmmm.setTextColor(Color.parseColor("#808080"));
				szmmmm2.setTextColor(Color.parseColor("#808080"));
				szmmET.setEnabled(false);
				szmmedit2.setEnabled(false);
				szmmCanSend=false;
				new Thread(szmmRunnable).start();
				// The new password is stored at once, without waiting for any reply, so every
				// later command is built with it. This path writes no OpertionInfotwo log row.
				gpsInfo.setPassWord(password);
				gpsInfo.update(id);
			}else{
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		if (v.equals(szsqsend)) {
			if (szsqCanSend) {
				String phone=szsqET.getText().toString();
				Log.i("mc3", phone+"phone");
				// Adds a number with "admin", the password and the typed phone. scsq below uses
				// the same shape with "noadmin".
				String Order="admin"+gpsInfo.getPassWord()+" "+phone;
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				szsqhm.setTextColor(Color.parseColor("#808080"));
				szsqET.setEnabled(false);
				szsqCanSend=false;
				new Thread(szsqRunnable).start();
				String name=getResources().getString(R.string.sms_szsq)+":"+szsqET.getText().toString();
				setOpertion(name);
			}else{
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		if (v.equals(scsqsend)) {
			if (scsqCanSend) {
				String phone=scsqET.getText().toString();
				Log.i("mc3", phone+"phone");
				String Order="noadmin"+gpsInfo.getPassWord()+" "+phone;
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				scsqhm.setTextColor(Color.parseColor("#808080"));
				scsqET.setEnabled(false);
				scsqCanSend=false;
				new Thread(scsqRunnable).start();
				String name=getResources().getString(R.string.sms_scsq)+":"+scsqET.getText().toString();
				setOpertion(name);
			}else{
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		// Opens ZdcgqDialog for this device; unlike the SMS commands, this tap has no cool-down.
		if (v.equals(zdcgqlmdTV)) {
			ZdcgqDialog zdcgqDialog=new ZdcgqDialog(SmsOpertionSz.this, id);
			zdcgqDialog.show();
		}
		if (v.equals(sqszTV)) {
			Intent intent=new Intent(SmsOpertionSz.this, SzsqActivity.class);
			// The id is passed as a long extra, while this screen reads its own id with
			// getIntExtra.
			intent.putExtra("id", (long)id);
			startActivity(intent);
		}
		// Sends "reset" plus the password; jqcqRunnable restores the label through message 5.
		if (v.equals(jqcqTV)) {
			if (jqcqCanSend) {
				String Order="reset"+gpsInfo.getPassWord();
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				jqcqTV.setTextColor(Color.parseColor("#808080"));
				jqcqCanSend=false;
				String name=getResources().getString(R.string.sms_jqcq);
				setOpertion(name);
				new Thread(jqcqRunnable).start();
			}else{
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		// This label folds setkaapn_layout, the single-card APN input row, not setapnlayout, which
		// initview uses to show the whole section.
		if (v.equals(setapnTV)) {
			if (setkaapnStatus) {
				setkaapn_layout.setVisibility(View.GONE);
				setkaapnStatus = false;
			}else {
				setkaapn_layout.setVisibility(View.VISIBLE);
				setkaapnStatus = true;
			}
		}
		if (v.equals(setka1apnTV)) {
			if (setka1apnStatus) {
				setka1apn_layout.setVisibility(View.GONE);
				setka1apnStatus = false;
			}else {
				setka1apn_layout.setVisibility(View.VISIBLE);
				setka1apnStatus = true;
			}
		}
		if (v.equals(setka2apnTV)) {
			if (setka2apnStatus) {
				setka2apn_layout.setVisibility(View.GONE);
				setka2apnStatus = false;
			}else {
				setka2apn_layout.setVisibility(View.VISIBLE);
				setka2apnStatus = true;
			}
		}
		
		
		// Sends "apn", the password and the typed APN. Its cool-down uses setapnRunnable, whose
		// message 6 re-enables kaapnname_edit1.
		if (v.equals(Sms_opertion_sz_setkaapn_send)) {
			if (setkaapnCanSend) {
				String Order="apn"+gpsInfo.getPassWord()+" "+kaapnname_edit1.getText().toString();
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				kaapnname_tv.setTextColor(Color.parseColor("#808080"));
				kaapnname_edit1.setEnabled(false);
				setkaapnCanSend=false;
				String name=getResources().getString(R.string.sms_setka1apn);
				setOpertion(name);
				new Thread(setapnRunnable).start();
			}else{
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		// Same as the single-card APN command, but with the "apnone" keyword, field
		// ka1apnname_edit1 and message 8.
		if (v.equals(Sms_opertion_sz_setka1apn_send)) {
			if (setka1apnCanSend) {
				String Order="apnone"+gpsInfo.getPassWord()+" "+ka1apnname_edit1.getText().toString();
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				ka1apnname_tv.setTextColor(Color.parseColor("#808080"));
				ka1apnname_edit1.setEnabled(false);
				setka1apnCanSend=false;
				String name=getResources().getString(R.string.sms_setka1apn);
				setOpertion(name);
				new Thread(setka1apnRunnable).start();
			}else{
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		// Card-two variant with "apntwo", field ka2apnname_edit1 and message 10.
		if (v.equals(Sms_opertion_sz_setka2apn_send)) {
			if (setka2apnCanSend) {
				String Order="apntwo"+gpsInfo.getPassWord()+" "+ka2apnname_edit1.getText().toString();
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				ka2apnname_tv.setTextColor(Color.parseColor("#808080"));
				ka2apnname_edit1.setEnabled(false);
				setka2apnCanSend=false;
				String name=getResources().getString(R.string.sms_setka1apn);
				setOpertion(name);
				new Thread(setka2apnRunnable).start();
			}else{
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
				
				
		// Card-one APN user name and password: "upone", the password, the name and the password,
		// separated by spaces; message 9 re-enables both fields.
		if (v.equals(setka1apnnamesend)) {
			if (setka1apnnameCanSend) {
				String name=setka1apnnameET1.getText().toString();
				String password=setka1apnnameET2.getText().toString();
				String Order="upone"+gpsInfo.getPassWord()+" "+name+" "+password;
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				setka1apnnamemc.setTextColor(Color.parseColor("#808080"));
				setka1apnnamemm.setTextColor(Color.parseColor("#808080"));
				setka1apnnameET1.setEnabled(false);
				setka1apnnameET2.setEnabled(false);
				setka1apnnameCanSend=false;
				new Thread(setka1apnnameRunnable).start();
				String name2=getResources().getString(R.string.sms_setka1apnname);
				setOpertion(name2);
			}else{
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		// Card-two variant with "uptwo" and message 11.
		if (v.equals(setka2apnnamesend)) {
			if (setka2apnnameCanSend) {
				String name=setka2apnnameET1.getText().toString();
				String password=setka2apnnameET2.getText().toString();
				String Order="uptwo"+gpsInfo.getPassWord()+" "+name+" "+password;
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				setka2apnnamemc.setTextColor(Color.parseColor("#808080"));
				setka2apnnamemm.setTextColor(Color.parseColor("#808080"));
				setka2apnnameET1.setEnabled(false);
				setka2apnnameET2.setEnabled(false);
				setka2apnnameCanSend=false;
				new Thread(setka2apnnameRunnable).start();
				String name2=getResources().getString(R.string.sms_setka2apnname);
				setOpertion(name2);
			}else{
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		// Sends "adminip", the password, the typed address and the typed port. Nothing is
		// validated here, so whatever text is present is sent as is.
		if (v.equals(setipsend)) {
			if (setipCanSend) {
				String ip=setipET1.getText().toString();
				String dk=setipET2.getText().toString();
				String Order="adminip"+gpsInfo.getPassWord()+" "+ip+" "+dk;
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				setipip.setTextColor(Color.parseColor("#808080"));
				setipdk.setTextColor(Color.parseColor("#808080"));
				setipET1.setEnabled(false);
				setipET2.setEnabled(false);
				setipCanSend=false;
				new Thread(setipRunnable).start();
				String name=getResources().getString(R.string.sms_setip);
				setOpertion(name);
			}else{
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		// Contact slots one to three differ only in the keyword suffix "one", "two" or "three",
		// their own field and handler messages 13, 14 and 15.
		if (v.equals(szlxr1send)) {
			if (szlxr1CanSend) {
				String num=szlxr1ET.getText().toString();
				String Order="contact one"+gpsInfo.getPassWord()+" "+num;
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				szlxr1dh.setTextColor(Color.parseColor("#808080"));
				szlxr1ET.setEnabled(false);
				szlxr1CanSend=false;
				new Thread(szlxr1Runnable).start();
				String name=getResources().getString(R.string.sms_szlxr1)+":"+num;
				setOpertion(name);
			}else{
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		if (v.equals(szlxr2send)) {
			if (szlxr2CanSend) {
				String num=szlxr2ET.getText().toString();
				String Order="contact two"+gpsInfo.getPassWord()+" "+num;
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				szlxr2dh.setTextColor(Color.parseColor("#808080"));
				szlxr2ET.setEnabled(false);
				szlxr2CanSend=false;
				new Thread(szlxr2Runnable).start();
				String name=getResources().getString(R.string.sms_szlxr2)+":"+num;
				setOpertion(name);
			}else{
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		if (v.equals(szlxr3send)) {
			if (szlxr3CanSend) {
				String num=szlxr3ET.getText().toString();
				String Order="contact three"+gpsInfo.getPassWord()+" "+num;
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				szlxr3dh.setTextColor(Color.parseColor("#808080"));
				szlxr3ET.setEnabled(false);
				szlxr3CanSend=false;
				new Thread(szlxr3Runnable).start();
				String name=getResources().getString(R.string.sms_szlxr3)+":"+num;
				setOpertion(name);
			}else{
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		// The keyword depends on the stored model: exactly "302" sends "Peopleid", every other
		// model sends "carid", each followed by the password and the typed number.
		if (v.equals(gkqsend)) {
			if (gkqCanSend) {
				String num=gkqET.getText().toString();
				Log.i("mc3", gpsInfo.getModel()+"model");
				String Order;
				if (gpsInfo.getModel().equals("302")) {
					Order  ="Peopleid"+gpsInfo.getPassWord()+" "+num;
				}else{
					Order  ="carid"+gpsInfo.getPassWord()+" "+num;
				}
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				gkqbh.setTextColor(Color.parseColor("#808080"));
				gkqET.setEnabled(false);
				gkqCanSend=false;
				new Thread(gkqRunnable).start();
				String name=getResources().getString(R.string.sms_gkq)+":"+num;
				setOpertion(name);
			}else{
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		// Sets a number with "centernum"; qxjkzxhm below sends "Nocenternum" with no argument.
		if (v.equals(szjkzxhmsend)) {
			if (szjkzxhmCanSend) {
				String num=szjkzxhmET.getText().toString();
				String Order="centernum"+gpsInfo.getPassWord()+" "+num;
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				szjkzxhmbh.setTextColor(Color.parseColor("#808080"));
				szjkzxhmET.setEnabled(false);
				szjkzxhmCanSend=false;
				new Thread(szjkzxhmRunnable).start();
				String name=getResources().getString(R.string.sms_szjkzxhm)+":"+num;
				setOpertion(name);
			}else{
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		// This label is itself the send button, so the cool-down greys the label; message 18 turns
		// it white again.
		if (v.equals(qxjkzxhmTV)) {
			if (qxjkzxhmCanSend) {
				String Order="Nocenternum"+gpsInfo.getPassWord();
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				qxjkzxhmTV.setTextColor(Color.parseColor("#808080"));
				qxjkzxhmCanSend=false;
				new Thread(qxjkzxhmRunnable).start();
				String name=getResources().getString(R.string.sms_qxjkzxhm);
				setOpertion(name);
			}else{
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		// Sends "tank", the password and the typed value; message 19 re-enables the field.
		if (v.equals(szyxrjsend)) {
			if (szyxrjCanSend) {
				String num=szyxrjET.getText().toString();
				String Order="tank"+gpsInfo.getPassWord()+" "+num;
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				szyxrjrj.setTextColor(Color.parseColor("#808080"));
				szyxrjET.setEnabled(false);
				szyxrjCanSend=false;
				new Thread(szyxrjRunnable).start();
				String name=getResources().getString(R.string.sms_szyxrj)+":"+num;
				setOpertion(name);
			}else{
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		// Sends "odo", the password and the typed value; message 20 re-enables the field.
		if (v.equals(szyxslcsend)) {
			if (szyxslcCanSend) {
				String num=szyxslcET.getText().toString();
				String Order="odo"+gpsInfo.getPassWord()+" "+num;
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				szyxslclc.setTextColor(Color.parseColor("#808080"));
				szyxslcET.setEnabled(false);
				szyxslcCanSend=false;
				new Thread(szyxslcRunnable).start();
				String name=getResources().getString(R.string.sms_szyxslc)+":"+num;
				setOpertion(name);
			}else{
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		// Four parameterless label commands follow: dwms sends "tracker", jtms "monitor", thms
		// "call" and hhms "speak", each with messages 21 to 24.
		if (v.equals(dwmsTV)) {
			if (dwmsCanSend) {
				String Order="tracker"+gpsInfo.getPassWord();
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				dwmsTV.setTextColor(Color.parseColor("#808080"));
				dwmsCanSend=false;
				String name=getResources().getString(R.string.sms_dwms);
				setOpertion(name);
				new Thread(dwmsRunnable).start();
			}else{
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		// Keyword "monitor"; initview may hide this label's row for model 305.
		if (v.equals(jtmsTV)) {
			if (jtmsCanSend) {
				String Order="monitor"+gpsInfo.getPassWord();
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				jtmsTV.setTextColor(Color.parseColor("#808080"));
				jtmsCanSend=false;
				String name=getResources().getString(R.string.sms_jtms);
				setOpertion(name);
				new Thread(jtmsRunnable).start();
			}else{
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		// Keyword "call"; the thms row is hidden for the models listed in initview.
		if (v.equals(thmsTV)) {
			if (thmsCanSend) {
				String Order="call"+gpsInfo.getPassWord();
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				thmsTV.setTextColor(Color.parseColor("#808080"));
				thmsCanSend=false;
				String name=getResources().getString(R.string.sms_thms);
				setOpertion(name);
				new Thread(thmsRunnable).start();
			}else{
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		// Keyword "speak"; the hhms row is hidden for model 107 and for the models in the thms
		// list.
		if (v.equals(hhmsTV)) {
			if (hhmsCanSend) {
				String Order="speak"+gpsInfo.getPassWord();
				smsManager.sendTextMessage(tel, null, Order, null, null);
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				hhmsTV.setTextColor(Color.parseColor("#808080"));
				hhmsCanSend=false;
				String name=getResources().getString(R.string.sms_hhms);
				setOpertion(name);
				new Thread(hhmsRunnable).start();
			}else{
				Toast.makeText(SmsOpertionSz.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Saves one history row for this device, always with the localized success status, because no
	 * send result is ever observed.
	 */
	public void setOpertion(String name) {
		OpertionInfotwo opertionInfo=new OpertionInfotwo();
		opertionInfo.setOpertionName(name);
		opertionInfo.setOpertionStatus(getResources().getString(R.string.sms_sus));
		opertionInfo.setGpsid(id);
		opertionInfo.save();
	}
	/**
	 * Same as the single-argument form, but the caller supplies the status; the checkbox listener
	 * passes result, which holds the same success string.
	 */
	public void setOpertion(String name,String status) {
		OpertionInfotwo opertionInfo=new OpertionInfotwo();
		opertionInfo.setOpertionName(name);
		opertionInfo.setOpertionStatus(status);
		opertionInfo.setGpsid(id);
		opertionInfo.save();
	}
	// re-enables a command's controls once its cool-down has passed
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread that created the activity, because the Handler is made with the
			// no-argument constructor in a field initializer; this lets worker threads update
			// views only through messages. Each case undoes what one send path did: it turns
			// labels white, re-enables fields and sets the CanSend flag true.
			switch (msg.what) {
			// The number each runnable posts must match the case that restores its own controls;
			// reusing a number would unlock the wrong command.
			case 0:
				cshTV.setTextColor(Color.parseColor("#ffffff"));
				cshCanSend=true;
				break;
			case 1:
				szmmmm.setTextColor(Color.parseColor("#ffffff"));
				szmmET.setEnabled(true);
				szmmmm2.setTextColor(Color.parseColor("#ffffff"));
				szmmedit2.setEnabled(true);
				szmmCanSend=true;
				break;
			case 2:
				szsqhm.setTextColor(Color.parseColor("#ffffff"));
				szsqET.setEnabled(true);
				szsqCanSend=true;
				break;
			case 3:
				scsqhm.setTextColor(Color.parseColor("#ffffff"));
				scsqET.setEnabled(true);
				scsqCanSend=true;
				break;
			// Case 4 changes nothing; tzsosRunnable is the runnable that posts it.
			case 4:
				break;
			case 5:
				jqcqTV.setTextColor(Color.parseColor("#ffffff"));
				jqcqCanSend=true;
				break;
			case 6:
				kaapnname_tv.setTextColor(Color.parseColor("#ffffff"));
				kaapnname_edit1.setEnabled(true);
				setkaapnCanSend=true;
				break;
			case 7:
				setapnnamemc.setTextColor(Color.parseColor("#ffffff"));
				setapnnamemm.setTextColor(Color.parseColor("#ffffff"));
				setapnnameET1.setEnabled(true);
				setapnnameET2.setEnabled(true);
				setapnnameCanSend=true;
				break;
			case 8:
				ka1apnname_tv.setTextColor(Color.parseColor("#ffffff"));
				ka1apnname_edit1.setEnabled(true);
				setka1apnCanSend=true;
				break;
			case 9:
				setka1apnnamemc.setTextColor(Color.parseColor("#ffffff"));
				setka1apnnamemm.setTextColor(Color.parseColor("#ffffff"));
				setka1apnnameET1.setEnabled(true);
				setka1apnnameET2.setEnabled(true);
				setka1apnnameCanSend=true;
				break;
			case 10:
				ka2apnname_tv.setTextColor(Color.parseColor("#ffffff"));
				ka2apnname_edit1.setEnabled(true);
				setka2apnCanSend=true;
				break;
			case 11:
				setka2apnnamemc.setTextColor(Color.parseColor("#ffffff"));
				setka2apnnamemm.setTextColor(Color.parseColor("#ffffff"));
				setka2apnnameET1.setEnabled(true);
				setka2apnnameET2.setEnabled(true);
				setka2apnnameCanSend=true;
				break;
			case 12:
				setipip.setTextColor(Color.parseColor("#ffffff"));
				setipdk.setTextColor(Color.parseColor("#ffffff"));
				setipET1.setEnabled(true);
				setipET2.setEnabled(true);
				setipCanSend=true;
				break;
			case 13:
				szlxr1dh.setTextColor(Color.parseColor("#ffffff"));
				szlxr1ET.setEnabled(true);
				szlxr1CanSend=true;
				break;
			case 14:
				szlxr2dh.setTextColor(Color.parseColor("#ffffff"));
				szlxr2ET.setEnabled(true);
				szlxr2CanSend=true;
				break;
			case 15:
				szlxr3dh.setTextColor(Color.parseColor("#ffffff"));
				szlxr3ET.setEnabled(true);
				szlxr3CanSend=true;
				break;
			case 16:
				gkqbh.setTextColor(Color.parseColor("#ffffff"));
				gkqET.setEnabled(true);
				gkqCanSend=true;
				break;
			case 17:
				szjkzxhmbh.setTextColor(Color.parseColor("#ffffff"));
				szjkzxhmET.setEnabled(true);
				szjkzxhmCanSend=true;
				break;
			case 18:
				qxjkzxhmTV.setTextColor(Color.parseColor("#ffffff"));
				qxjkzxhmCanSend=true;
				break;
			case 19:
				szyxrjrj.setTextColor(Color.parseColor("#ffffff"));
				szyxrjET.setEnabled(true);
				szyxrjCanSend=true;
				break;
			case 20:
				szyxslclc.setTextColor(Color.parseColor("#ffffff"));
				szyxslcET.setEnabled(true);
				szyxslcCanSend=true;
				break;
			case 21:
				dwmsTV.setTextColor(Color.parseColor("#ffffff"));
				dwmsCanSend=true;
				break;
			case 22:
				jtmsTV.setTextColor(Color.parseColor("#ffffff"));
				jtmsCanSend=true;
				break;
			case 23:
				thmsTV.setTextColor(Color.parseColor("#ffffff"));
				thmsCanSend=true;
				break;
			case 24:
				hhmsTV.setTextColor(Color.parseColor("#ffffff"));
				hhmsCanSend=true;
				break;
			// Restores the ACC checkbox, which the listener locked before checking accCanSend.
			case 25:
				accgztzTV.setTextColor(Color.parseColor("#ffffff"));
				accCanSend=true;
				accgztzcheck.setClickable(true);
				break;
			case 26:
				kyxTV.setTextColor(Color.parseColor("#ffffff"));
				kyxCanSend=true;
				kyxcheck.setClickable(true);
				break;
			// Case 27 ends the clbytz cool-down; no other case touches those two fields.
			case 27:
				clbytzsj.setTextColor(Color.parseColor("#ffffff"));
				clbytzlc.setTextColor(Color.parseColor("#ffffff"));
				clbytzET1.setEnabled(true);
				clbytzET2.setEnabled(true);
				clbytzCanSend=true;
				break;
			}
		}	
	};
	/**
	 * Each command gets its own runnable, and every send starts a new Thread with it. The
	 * cool-down flag stops a second thread for the same command while one is sleeping.
	 */
	Runnable cshRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				// 20000 ms is the 20-second cool-down shared by every command on this screen.
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Posted even after an interrupt, since the catch only prints, so an interrupted sleep
			// ends the cool-down early instead of leaving the controls locked.
			handler.sendEmptyMessage(0);
		}
	};
	Runnable szmmRunnable=new Runnable() {
		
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
	Runnable szsqRunnable=new Runnable() {
		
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
	Runnable scsqRunnable=new Runnable() {
		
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
	/**
	 * Posts message 4, whose case restores nothing.
	 */
	Runnable tzsosRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(4);
		}
	};
	Runnable jqcqRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(5);
		}
	};
	/**
	 * Used by the single-card APN send; message 6 restores kaapnname_tv and kaapnname_edit1.
	 */
	Runnable setapnRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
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
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(7);
		}
	};
	Runnable setka1apnRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(8);
		}
	};
	Runnable setka1apnnameRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(9);
		}
	};
	Runnable setka2apnRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(10);
		}
	};
	Runnable setka2apnnameRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(11);
		}
	};
	Runnable setipRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(12);
		}
	};
	Runnable szlxr1Runnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(13);
		}
	};
	Runnable szlxr2Runnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(14);
		}
	};
	Runnable szlxr3Runnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(15);
		}
	};
	Runnable gkqRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(16);
		}
	};
	Runnable szjkzxhmRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(17);
		}
	};
	Runnable qxjkzxhmRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(18);
		}
	};
	Runnable szyxrjRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(19);
		}
	};
	Runnable szyxslcRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(20);
		}
	};
	Runnable dwmsRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(21);
		}
	};
	Runnable jtmsRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(22);
		}
	};
	Runnable thmsRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(23);
		}
	};
	Runnable hhmsRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(24);
		}
	};
	/**
	 * Posts message 25, which also makes the ACC checkbox clickable again.
	 */
	Runnable accRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(25);
		}
	};
	/**
	 * Posts message 26, which also makes the SIM checkbox clickable again.
	 */
	Runnable kyxRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(26);
		}
	};
	/**
	 * Posts message 27, which re-enables both clbytz fields and sets clbytzCanSend.
	 */
	Runnable clbytzRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(27);
		}
	};
}
