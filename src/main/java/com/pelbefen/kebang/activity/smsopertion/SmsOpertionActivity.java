/*
 * Turns taps and checkbox toggles into plain-text SMS commands and sends them through SmsManager
 * to the phone number stored for one device record, which the "id" extra selects. initdata loads
 * that GpsInfo row and picks the target number. initview binds the views, restores checkbox states
 * from the GpsState, GpsState2 and GpsState3 tables, and hides or shows rows by the device model
 * string. initevent attaches the listeners last. Most commands are a keyword plus the stored
 * password, sometimes followed by a space and a value; after each send the feature's CanSend flag
 * is cleared, and a background thread posts a numbered message to handler 20 seconds later, which
 * unlocks the feature on the main thread.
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
import com.pelbefen.kebang.activity.kz.SzsqActivity;
import com.pelbefen.kebang.custom.OBDDialog;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.db.GpsState;
import com.pelbefen.kebang.db.GpsState2;
import com.pelbefen.kebang.db.GpsState3;
import com.pelbefen.kebang.db.GpsState4;
import com.pelbefen.kebang.db.OpertionInfotwo;
import com.pelbefen.kebang.util.ActivityCollector;
import com.pelbefen.kebang.vo.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Implements OnClickListener so one onClick method serves every clickable label, title and send
 * button; the checkboxes use the separate mOnCheckedChangeListener field instead, and both are
 * attached in initevent.
 */
public class SmsOpertionActivity extends Activity implements View.OnClickListener{
	/**
	 * The widget fields below are all filled by findViewById in initview and must not be touched
	 * before it runs. The *layout fields that onClick toggles are collapsible input panels, while
	 * the *layout2 fields and several label parents are whole rows that initview hides or shows
	 * per model.
	 */
	private ImageButton topleftBTN;		
	private TextView cshTV;				
	private ImageView clzwbbIV;			
	private	View clzwbbLayout;			
	private	EditText clzwbbET;			
	private ImageButton clzwbbsend;		
	private TextView clzwbbTV;			
	private TextView clzwbbjd;			
	private RelativeLayout pyyzLayout;	
	private TextView pyyzTV;
	private CheckBox pyyzcheck;
	private TextView stopEngTV;			
	private CheckBox kyxcheck;			
	private TextView kyxTV;				
	private RelativeLayout kyxlayout;	
	private TextView fscTV;				
	private CheckBox dsqscheck;			
	private TextView dsqsTV;			
	private CheckBox ycqdcheck;			
	private TextView ycqdTV;
	private RelativeLayout ycqdLayout;	
	private RelativeLayout cldwLayout;	
	private CheckBox cldwcheck;			
	private TextView cldwTV;
	private RelativeLayout sgprsLayout;	
	private CheckBox sgprscheck;		
	private TextView sgprsTV;			
	private TextView trackTV;			 
	private TextView centerTV;			
	private TextView accgztzTV; 		
	private CheckBox accgztzcheck; 		
	private RelativeLayout szacctzlayout;
	private TextView qqobdTV;			
	private RelativeLayout qqobdlayout;	
	private TextView setobdTV;			
	private TextView szmmTV;
	private ImageView szmmIV;
	private RelativeLayout szmmlayout; 	
	private EditText szmmET;			
	private EditText szmmedit2; 		
	private ImageButton szmmsend; 		
	private TextView uploadTV;			
	private TextView fsmsTV;
	private TextView sdjyTV; 			
	private TextView clbytzTV; 			
	private ImageView clbytzIV; 		
	private RelativeLayout clbytzlayout;
	private RelativeLayout clbytzlayout2; 
	private EditText clbytzET1; 		
	private EditText clbytzET2; 		
	private ImageButton clbytzsend;		
	private TextView wzdlwzcxTV;		
	private RelativeLayout kqylzlayout;
	private TextView kqylzcontent;
	private Spinner kqylzspinner;
	private ArrayAdapter<SpinnerItem> kqylzAdapter;
	private ImageButton kqylzsend;
	private TextView kqylztv;
	private ImageView kqylziv;
	private TextView kqgyystv;
	private CheckBox kqgyyscheck;
	private TextView saveTV;			
	private TextView smodeTV;			
	private TextView checkTV;			
	private TextView authTV;			
	private TextView monitorTV;			
	private TextView sqszTV;			
	private TextView jqcqTV;			
	private CheckBox bfcfcheck;			
	private TextView bfcfTV;			
	private TextView jyTV;				
	private CheckBox sms_opertion_bf_jymscheck; 
	private TextView sms_opertion_bf_jymstv;
	private TextView sms_opertion_kz_gprssettv; 
	private RelativeLayout gkqlayout;	
	private TextView gkqTV;				
	private ImageView gkqIV;			
	private EditText gkqET;				
	private ImageButton gkqsend;		
	private RelativeLayout szyxslclayout; 
	private TextView szyxslcTV;			
	private ImageView szyxslcIV;		
	private EditText szyxslcET;			
	private ImageButton szyxslcsend;	
	private RelativeLayout szyxrjlayout; 
	private TextView szyxrjTV;			
	private ImageView szyxrjIV;			
	private EditText szyxrjET;			
	private ImageButton szyxrjsend;
	/**
	 * Record key shared by every table lookup and update on this screen and passed on to the child
	 * screens. It is read from the "id" long extra with a default of 1 and narrowed to int, so a
	 * long above Integer.MAX_VALUE would lose its high bits in the cast.
	 */
	private	int id;						
	private TextView sms_opertion_bf_auto; 
	private TextView cksjtxTV;			
	private RelativeLayout cksjtxlayout;
	private TextView gkqbh;				
	private TextView szyxslclc;			
	private TextView szyxrjrj;			
	private TextView alarmTV;			
	private TextView szlxr1TV; 
	private ImageView szlxr1IV; 
	private RelativeLayout szlxr1layout;
	private EditText szlxr1ET;			
	private ImageButton szlxr1send;		
	private TextView szlxr2TV; 
	private ImageView szlxr2IV; 
	private RelativeLayout szlxr2layout;
	private EditText szlxr2ET;			
	private ImageButton szlxr2send;		
	private TextView szlxr3TV; 			
	private ImageView szlxr3IV; 		
	private RelativeLayout szlxr3layout; 
	private EditText szlxr3ET;			
	private ImageButton szlxr3send;		
	private TextView szmmmm;			
	private TextView szmmmm2;			
	private RelativeLayout szlxr1layout2; 
	private TextView szlxr1dh;			
	private RelativeLayout szlxr2layout2;
	private TextView szlxr2dh;			
	private RelativeLayout szlxr3layout2; 
	private TextView szlxr3dh;			
	private RelativeLayout gkqlayout2;	
	private RelativeLayout szyxslclayout2;
	private RelativeLayout szyxrjlayout2; 
	private TextView clbytzsj;			
	private TextView clbytzlc;			
	/**
	 * GpsState4 row for this id, loaded in initdata. It is null when no row exists, and the disarm
	 * branch of the checkbox handler then creates, saves and keeps one here, so a later disarm
	 * takes the update path instead.
	 */
	private GpsState4 gpsState4;
	/**
	 * Device record loaded in initdata. It supplies the password appended to commands, the model
	 * string that drives the visibility rules in initview, and the two phone numbers. The checkbox
	 * handler writes it back after every toggle.
	 */
	private GpsInfo gpsInfo;			
	/**
	 * Destination of every SMS. It holds tel2 when isUseCard2 is exactly "2" and tel1 otherwise,
	 * including when isUseCard2 is null. It is recomputed at the end of each checkbox toggle, so a
	 * SIM switch affects only the commands sent after it.
	 */
	private String tel;					
	/**
	 * Copied from gpsInfo in initdata and compared with equals throughout initview, so a null
	 * model would throw at the first of those comparisons.
	 */
	private String model;				
	/**
	 * Obtained once from SmsManager.getDefault(). Every sendTextMessage call passes null sent and
	 * delivery intents, so this screen gets no report of success or failure; the "sent" toast only
	 * means the message was handed to the platform.
	 */
	private SmsManager smsManager;		
	/**
	 * Each CanSend flag gates one command. It starts true, is set false when the command is sent,
	 * and becomes true again only in the matching handler case about 20 seconds later. This also
	 * keeps a second thread from being started with the same shared Runnable while one is still
	 * sleeping.
	 */
	private boolean cshCanSend=true;
	/**
	 * Each Status flag records whether its collapsible panel was last opened by a title tap, so
	 * the next tap closes it. All of them start false, and the first tap therefore always opens
	 * the panel.
	 */
	private boolean szmmStatus=false;
	private boolean szmmCanSend=true;
	private boolean gkqStatus=false;
	private boolean gkqCanSend=true;
	private boolean szyxslcStatus=false;
	private boolean szyxslcCanSend=true;
	private boolean szyxrjStatus=false;
	private boolean szyxrjCanSend=true;
	private boolean clzwbbStatus=false;
	private boolean clzwbbCanSend=true;
	private boolean pyyzCanSend=true;
	private boolean wzdlwzcxCanSend=true;
	private boolean clbytzStatus=false;
	private boolean clbytzCanSend=true;
	private boolean cksjtxCanSend=true;
	private boolean accCanSend=true;
	private boolean dsqsCanSend=true;
	private boolean autoCanSend=true;
	private boolean bfcfCanSend=true;
	private boolean jyCanSend=true;
	private boolean jymsCanSend=true;
	private boolean cldwCanSend=true;
	private boolean ycqdCanSend=true;
	private boolean qqobdCanSend=true;
	private boolean jqcqCanSend=true;
	private boolean kyxCanSend=true;
	private boolean sgprsCanSend=true;
	private boolean szlxr1Status=false;
	private boolean szlxr2Status=false;
	private boolean szlxr3Status=false;
	private boolean szlxr1CanSend=true;
	private boolean szlxr2CanSend=true;
	private boolean szlxr3CanSend=true;
	/**
	 * Filled from the optional "lat" and "lng" string extras in initdata; they stay null when the
	 * caller does not supply them.
	 */
	private String lat;
	private String lng;
	private boolean kqylzStatus=false;
	private boolean kqylzCansend=true;
	/**
	 * Backs the protocol spinner through kqylzAdapter. initdata adds its two items before initview
	 * builds the adapter, so the spinner already has entries when it is first shown.
	 */
	private List<SpinnerItem> kqylzList=new ArrayList<SpinnerItem>(); 
	private boolean kqgyysCanSend=true;
	private CheckBox start_sos_check;
	private TextView start_sos_tv;
	private boolean startsosCanSend=true;
	private OpertionInfotwo opertionInfo;			
	/**
	 * 监听所有的选择框
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		// One handler for all eleven command checkboxes. It finds the box by comparing references,
		// builds an on or off command, sends it, greys the label and starts that box's 20 second
		// cooldown thread, and finally writes the state tables. It also fires for programmatic
		// setChecked calls, which is why onCreate restores saved states before initevent attaches
		// it.
		@Override
		public void onCheckedChanged(CompoundButton checkbox, final boolean isChecked) {
			// 短信操作，禁止多次点击，20秒执行一次
			checkbox.setClickable(false);
			// Fresh GpsState2, GpsState3 and GpsState objects that carry only the id. Whichever
			// branch runs sets just the field it changed, and all of them are written back with
			// update(id) after the branch.
			GpsState2 gpsState2=new GpsState2();
			gpsState2.setId(id);
			GpsState3 gpsState3=new GpsState3();
			gpsState3.setId(id);
			final  GpsState gpsState=new GpsState();
			gpsState.setId(id);
			// 判断点击的选择框
			if(checkbox.equals(pyyzcheck)){
				// The same shape repeats in every branch. If the flag is true, the command is
				// sent, the label is greyed, the flag is cleared and a cooldown thread is started;
				// otherwise a "too fast" toast is shown instead.
				if(pyyzCanSend){
					// 如果是怕移动振动的选择框，则确定是否发送
					String pyyzstr=getResources().getString(R.string.sms_pyyz);
					String Order;
					if (isChecked) {
						// With a stored password of "abc", checking the box sends "suppressabc"
						// and records pyyz as "1", and unchecking it sends "nosuppressabc" and
						// records "0".
						Order="suppress"+gpsInfo.getPassWord();
						gpsState2.setPyyz("1");
					} else {
						Order="nosuppress"+gpsInfo.getPassWord();
						gpsState2.setPyyz("0");
					}
					Log.i("mc3", Order);
					smsManager.sendTextMessage(tel, null, Order, null,null);
					Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
					// Grey text (#808080) marks the row as cooling down. Handler case 6 turns it
					// white again and makes the box clickable again.
					pyyzTV.setTextColor(Color.parseColor("#808080"));
					pyyzCanSend = false;
					// pyyzRunnable sleeps on its own thread so the main thread is not blocked, and
					// then posts message 6.
					new Thread(pyyzRunnable).start();
				}else{
					Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
				}
			}else if(checkbox.equals(accgztzcheck)){
				if(accCanSend){
					String Order;
					// 如果是ACC工作通知的选择框，则确定是否发送
					if(isChecked){
						// With password "abc", checking sends "accabc" and unchecking sends
						// "noaccabc". This flag is stored in GpsState3, not in GpsState2 like its
						// neighbours.
						Order="acc"+gpsInfo.getPassWord();
						gpsState3.setAccString("1");
					}else{
						Order="noacc"+gpsInfo.getPassWord();
						gpsState3.setAccString("0");
					}
					Log.i("mc3", Order);
					smsManager.sendTextMessage(tel, null, Order, null,null);
					Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
					accgztzTV.setTextColor(Color.parseColor("#808080"));
					accCanSend = false;
					// Released by handler case 10, which also makes accgztzcheck clickable again.
					new Thread(accRunnable).start();
				}else{
					Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
				}
			}else if(checkbox.equals(dsqscheck)){
				if(dsqsCanSend){
					String dsqsstr=getResources().getString(R.string.sms_dsqs);
					String Order;
					if(isChecked){
						// The argument is inverted relative to the box. With password "abc",
						// checking sends "Locktypeabc 0" and stores dsqs "1", while unchecking
						// sends "Locktypeabc 1" and stores "0".
						gpsState2.setDsqs("1");
						Order="Locktype"+gpsInfo.getPassWord()+" 0";
					}else{
						Order="Locktype"+gpsInfo.getPassWord()+" 1";
						gpsState2.setDsqs("0");
					}
					Log.i("mc3", Order);
					smsManager.sendTextMessage(tel, null, Order, null,null);
					Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
					dsqsTV.setTextColor(Color.parseColor("#808080"));
					dsqsCanSend = false;
					new Thread(dsqsRunnable).start();
				}else{
					Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
				}
			}else if(checkbox.equals(bfcfcheck)){
				if(bfcfCanSend){
					String bfcfstr=getResources().getString(R.string.sms_bfcf);
					String Order;
					if(isChecked){
						// Arming only records bfcf "1" in GpsState. The disarm branch below also
						// clears the GpsState4 stockade point and move-alarm circle before
						// sending.
						Order="arm"+gpsInfo.getPassWord();
						gpsState.setIscheckbfcf("1");
					}else{
						Order="disarm"+gpsInfo.getPassWord();
						gpsState.setIscheckbfcf("0");
						// When initdata found no GpsState4 row, one is created with both fields
						// empty, saved and kept in the field. A second disarm on the same screen
						// therefore takes the update path.
						if(gpsState4==null){
							gpsState4=new GpsState4();
							gpsState4.setId(id);
							gpsState4.setStockadePoint(""); 
							gpsState4.setMoveAlarmCircle(""); 
							gpsState4.save();
						}else{
							gpsState4.setStockadePoint(""); 
							gpsState4.setMoveAlarmCircle(""); 
							gpsState4.update(id);
						}
						// Broadcast with the exact action string "cancle". A receiver must
						// register that same spelling to be told about the disarm.
						Intent intent=new Intent("cancle");
						sendBroadcast(intent);
					}
					Log.i("mc3", Order);
					smsManager.sendTextMessage(tel, null, Order, null,null);
					Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
					bfcfTV.setTextColor(Color.parseColor("#808080"));
					bfcfCanSend = false;
					new Thread(bfcfRunnable).start();
				}else{
					Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
				}
			}else if(checkbox.equals(sms_opertion_bf_jymscheck)){
				if(jymsCanSend){
					String Order;
					if(isChecked){
						// Checking sends "silent"+password and unchecking sends "loud"+password.
						// The state lives in GpsState.ischeckjy, the same table as the arm flag.
						Order="silent"+gpsInfo.getPassWord();
						gpsState.setIscheckjy("1");
					}else{
						Order="loud"+gpsInfo.getPassWord();
						gpsState.setIscheckjy("0");
					}
					Log.i("mc3", Order);
					smsManager.sendTextMessage(tel, null, Order, null,null);
					Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
					sms_opertion_bf_jymstv.setTextColor(Color.parseColor("#808080"));
					jymsCanSend = false;
					new Thread(jymsRunnable).start();
				}else{
					Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
				}
			}else if(checkbox.equals(cldwcheck)){
				if(cldwCanSend){
					String Order;
					if(isChecked){
						// With password "abc", checking sends "Cartypeabc auto" and unchecking
						// sends "Cartypeabc hand".
						gpsState2.setCldw("1");
						Order="Cartype"+gpsInfo.getPassWord()+" auto";
					}else{
						gpsState2.setCldw("0");
						Order="Cartype"+gpsInfo.getPassWord()+" hand";
					}
					Log.i("mc3", Order);
					smsManager.sendTextMessage(tel, null, Order, null,null);
					Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
					cldwTV.setTextColor(Color.parseColor("#808080"));
					cldwCanSend = false;
					new Thread(cldwRunnable).start();
				}else{
					Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
				}
			}else if(checkbox.equals(ycqdcheck)){
				if(ycqdCanSend){
					String Order;
					// Unlike the other boxes, the command is the same in both directions; only the
					// stored ycqd flag follows the box.
					Order="Carstart"+gpsInfo.getPassWord();
					if(isChecked){
						gpsState2.setYcqd("1");
					}else{
						gpsState2.setYcqd("0");
					}
					Log.i("mc3", Order);
					smsManager.sendTextMessage(tel, null, Order, null,null);
					Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
					ycqdTV.setTextColor(Color.parseColor("#808080"));
					ycqdCanSend = false;
					new Thread(ycqdRunnable).start();
				}else{
					Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
				}
			}else if(checkbox.equals(kyxcheck)){
				if(kyxCanSend){
					String kyxstr=getResources().getString(R.string.sms_kyx);
					String Order;
					if(isChecked){
						// The password follows the two-word keyword directly: with "abc", checking
						// sends "sim oneabc" and marks card 1, and unchecking sends "sim twoabc"
						// and marks card 2.
						Order="sim one"+gpsInfo.getPassWord();
						gpsState3.setKyxString("1");
						// isUseCard2 is what the end of this method uses to pick tel. This SMS
						// therefore still goes to the number chosen before the toggle, and later
						// commands go to the newly selected card's number.
						gpsInfo.setIsUseCard2("1");
					}else{
						Order="sim two"+gpsInfo.getPassWord();
						gpsState3.setKyxString("0");
						gpsInfo.setIsUseCard2("2");
					}
					Log.i("mc3", Order);
					smsManager.sendTextMessage(tel, null, Order, null,null);
					Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
					// Broadcasts the same "change" action that the password send in onClick uses.
					Intent intent=new Intent("change");
					sendBroadcast(intent);
					kyxTV.setTextColor(Color.parseColor("#808080"));
					kyxCanSend = false;
					new Thread(kyxRunnable).start();
				}else{
					Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
				}
			}else if(checkbox.equals(sgprscheck)){
				if(sgprsCanSend){
					String sgprsstr=getResources().getString(R.string.sms_sgprs);
					String Order;
					if(isChecked){
						// The keyword itself contains a space before the password: with "abc" the
						// commands are "Less gprsabc on" and "Less gprsabc off".
						Order="Less gprs"+gpsInfo.getPassWord()+" on";
						gpsState2.setSavegprs("1");
					}else{
						Order="Less gprs"+gpsInfo.getPassWord()+" off";
						gpsState2.setSavegprs("0");
					}
					Log.i("mc3", Order);
					smsManager.sendTextMessage(tel, null, Order, null,null);
					Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
					sgprsTV.setTextColor(Color.parseColor("#808080"));
					sgprsCanSend = false;
					new Thread(sgprsRunnable).start();
				}else{
					Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
				}
			}else if(checkbox.equals(kqgyyscheck)){
				if(kqgyysCanSend){
					String Order;
					if(isChecked){
						// With password "abc", the commands are "keyarmabc on" and "keyarmabc
						// off". initview makes this row visible for models 304 and 304AB.
						Order="keyarm"+gpsInfo.getPassWord()+" on";
						gpsState2.setKqgyys("1");
					}else{
						Order="keyarm"+gpsInfo.getPassWord()+" off";
						gpsState2.setKqgyys("0");
					}
					Log.i("mc3", Order);
					smsManager.sendTextMessage(tel, null, Order, null,null);
					Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
					kqgyystv.setTextColor(Color.parseColor("#808080"));
					kqgyysCanSend = false;
					new Thread(kqgyysRunnable).start();
				}else{
					Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
				}
			}else if(checkbox.equals(start_sos_check)){
				if(startsosCanSend){
					String Order;
					if(isChecked){
						// With password "abc", checking sends "startkeyabc sos" and unchecking
						// sends "startkeyabc start". initview makes this row visible for model
						// 107.
						Order="startkey"+gpsInfo.getPassWord()+" sos";
						gpsState2.setStartSos("1");
					}else{
						Order="startkey"+gpsInfo.getPassWord()+" start";
						gpsState2.setStartSos("0");
					}
					Log.i("mc3", Order);
					smsManager.sendTextMessage(tel, null, Order, null,null);
					Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
					start_sos_tv.setTextColor(Color.parseColor("#808080"));
					startsosCanSend = false;
					new Thread(startsosRunnable).start();
				}else{
					Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
				}
			}
			// 更新gpsState2表
			gpsState2.update(id);
			// Runs after whichever branch matched. The rows keyed by id exist because initview
			// saves default rows on first use, so these updates have a row to write to.
			gpsState3.update(id);
			// 更新gpsState表
			gpsState.update(id);
			// 更新gpsInfo表
			gpsInfo.update(gpsInfo.getId());
			// Re-derives tel with the same rule as initdata, so a change made by the kyx box takes
			// effect from the next command on.
			if((gpsInfo.getIsUseCard2()!=null)&&(gpsInfo.getIsUseCard2().equals("2"))){
				tel=gpsInfo.getTel2();
			}else{
				tel=gpsInfo.getTel1();
			}
			Log.i("mc8", "tel:"+tel);
			// An empty or missing number closes the screen.
			if(tel==null||tel.equals("")){
				finish();
			}
		}
	};
	/**
	 * 延时发送短信，20秒执行一次
	 */
	Handler handler=new Handler(){
		// The Handler is created along with the Activity on the main thread, so this method runs
		// there and may touch views. Each what code ends one feature's cooldown by restoring white
		// text, re-enabling its inputs or checkbox, and setting its CanSend flag.
		@Override
		public void handleMessage(Message msg) {
			// Codes 0 to 27 map one to one to features. A Runnable must post the code whose case
			// resets the flag its sender cleared; otherwise that feature stays locked until the
			// screen is recreated.
			switch (msg.what) {
			case 0:
				// 允许发送初始化的状态恢复
				cshTV.setTextColor(Color.parseColor("#ffffff"));
				cshCanSend=true;
				break;
			// The password send disabled both fields, and this case enables both again, together
			// with both of their labels.
			case 1:		
				szmmmm.setTextColor(Color.parseColor("#ffffff"));// 恢复设置密码提示文字颜色
				szmmET.setEnabled(true);// 将新密码设置为可用
				szmmmm2.setTextColor(Color.parseColor("#ffffff"));// 恢复原密码提示文字颜色
				szmmedit2.setEnabled(true);// 将原密码设为可用
				szmmCanSend=true;
				break;
			case 2:
				gkqbh.setTextColor(Color.parseColor("#ffffff"));// 恢复工卡ID提示文字颜色
				gkqET.setEnabled(true);// 将工卡ID输入框设置为可用
				gkqCanSend=true;
				break;
			case 3:
				szyxslclc.setTextColor(Color.parseColor("#ffffff"));// 恢复设置里程提示文字颜色
				szyxslcET.setEnabled(true);// 将行程设置为可用
				szyxslcCanSend=true;
				break;
			case 4:
				szyxrjrj.setTextColor(Color.parseColor("#ffffff"));// 恢复设置燃油油箱容积提示文字颜色
				szyxrjET.setEnabled(true);// 将燃油油箱容积设置为可用
				szyxrjCanSend=true;
				break;
			case 5:
				clzwbbjd.setTextColor(Color.parseColor("#ffffff"));// 恢复设置校准转弯提示文字颜色
				clzwbbET.setEnabled(true);// 将校准转弯设置为可用
				clzwbbCanSend=true;
				break;
			// The checkbox cases also call setClickable(true), which undoes the
			// setClickable(false) done at the top of onCheckedChanged for the same box.
			case 6:
				pyyzTV.setTextColor(Color.parseColor("#ffffff"));// 恢复怕移动振动提示文字颜色
				pyyzCanSend=true;
				pyyzcheck.setClickable(true);
				break;
			// Text-only commands have no input to re-enable, so these cases only reset the colour
			// and the flag.
			case 7:
				wzdlwzcxTV.setTextColor(Color.parseColor("#ffffff"));// 恢复位置电量位置查询提示文字颜色
				wzdlwzcxCanSend=true;
				break;
			// Maintenance time and distance were disabled together on send and are restored
			// together here.
			case 8:
				clbytzsj.setTextColor(Color.parseColor("#ffffff"));// 恢复车辆保养时间提示文字颜色
				clbytzlc.setTextColor(Color.parseColor("#ffffff"));// 恢复车辆保养里程提示文字颜色
				clbytzET1.setEnabled(true);// 将车辆保养时间设置为可用
				clbytzET2.setEnabled(true);// 将车辆保养里程设置为可用
				clbytzCanSend=true;
				break;
			case 9:
				cksjtxTV.setTextColor(Color.parseColor("#ffffff"));// 恢复提示文字颜色
				cksjtxCanSend=true;
				break;
			case 10:
				accgztzTV.setTextColor(Color.parseColor("#ffffff"));// 恢复ACC工作提醒提示文字颜色
				accCanSend=true;				// 允许发送ACC工作提醒
				accgztzcheck.setClickable(true);		// 将ACC工作提醒设置为可点击
				break;
			case 11:
				dsqsTV.setTextColor(Color.parseColor("#ffffff"));// 恢复提示文字颜色
				dsqsCanSend=true;
				dsqscheck.setClickable(true);		
				break;
			case 12:
				sms_opertion_bf_auto.setTextColor(Color.parseColor("#ffffff"));// 恢复自动设防提示文字颜色
				autoCanSend=true;
				break;
			case 13:
				bfcfCanSend=true;				// 允许发送布防/撤防
				bfcfTV.setTextColor(Color.parseColor("#ffffff"));// 恢复布防/撤防提示文字颜色
				bfcfcheck.setClickable(true);			// 将布防/撤防设置为可点击
				break;
			// The plain mute command has no checkbox, unlike case 15 for the mute-mode box.
			case 14:
				jyCanSend=true;				// 允许发送静音
				jyTV.setTextColor(Color.parseColor("#ffffff"));// 恢复静音提示文字颜色
				break;
			case 15:
				jymsCanSend=true;			// 允许发送静音模式
				sms_opertion_bf_jymstv.setTextColor(Color.parseColor("#ffffff"));// 恢复静音模式提示文字颜色
				sms_opertion_bf_jymscheck.setClickable(true);
				break;
			case 16:
				cldwTV.setTextColor(Color.parseColor("#ffffff"));// 恢复提示文字颜色
				cldwCanSend=true;
				cldwcheck.setClickable(true);
				break;
			case 17:
				ycqdTV.setTextColor(Color.parseColor("#ffffff"));// 恢复远程启动提示文字颜色
				ycqdCanSend=true;
				ycqdcheck.setClickable(true);
				break;
			case 18:
				qqobdTV.setTextColor(Color.parseColor("#ffffff"));// 恢复汽车OBD提示文字颜色
				qqobdCanSend=true;
				break;
			case 19:
				jqcqTV.setTextColor(Color.parseColor("#ffffff"));// 恢复提示文字颜色
				jqcqCanSend=true;
				break;
			case 20:
				kyxTV.setTextColor(Color.parseColor("#ffffff"));// 恢复提示文字颜色
				kyxCanSend=true;
				kyxcheck.setClickable(true);
				break;
			case 21:
				sgprsTV.setTextColor(Color.parseColor("#ffffff"));// 恢复提示文字颜色
				sgprsCanSend=true;
				sgprscheck.setClickable(true);
				break;
			// Cases 22 to 24 each re-enable only their own contact's number field and label.
			case 22:
				szlxr1dh.setTextColor(Color.parseColor("#ffffff"));
				szlxr1ET.setEnabled(true);
				szlxr1CanSend=true;
				break;
			case 23:
				szlxr2dh.setTextColor(Color.parseColor("#ffffff"));
				szlxr2ET.setEnabled(true);
				szlxr2CanSend=true;
				break;
			case 24:
				szlxr3dh.setTextColor(Color.parseColor("#ffffff"));
				szlxr3ET.setEnabled(true);
				szlxr3CanSend=true;
				break;
			// On the protocol row only the label was greyed and the flag cleared; the spinner
			// itself stays usable during the cooldown.
			case 25:
				kqylzcontent.setTextColor(Color.parseColor("#ffffff"));
				kqylzCansend=true;
				break;
			case 26:
				kqgyystv.setTextColor(Color.parseColor("#ffffff"));// 恢复提示文字颜色
				kqgyysCanSend=true;
				kqgyyscheck.setClickable(true);
				break;
			case 27:
				start_sos_tv.setTextColor(Color.parseColor("#ffffff"));// 恢复提示文字颜色
				startsosCanSend=true;
				start_sos_check.setClickable(true);
				break;
			// Unknown codes are ignored.
			default:
				break;
			}
		}
	};
	/**
	 * Cooldown timer for the SOS-start box. It runs on a new Thread started by the checkbox
	 * handler and posts 27 to handler when done.
	 */
	Runnable startsosRunnable=new Runnable() {
		@Override
		public void run() {
			try {
				// 20*1000 = 20000 ms. Sleeping here is why every timer runs on its own thread; on
				// the main thread it would freeze the UI for 20 seconds.
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Posted even if the sleep was interrupted, in which case the cooldown ends early
			// instead of never.
			handler.sendEmptyMessage(27);
		}
	};
	/**
	 * Timer for the key-arm box; it posts 26 after 20 s.
	 */
	Runnable kqgyysRunnable=new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(26);
		}
	};
	/**
	 * Timer for the protocol send; it posts 25 after 20 s.
	 */
	Runnable kqylzRunnable=new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(25);
		}
	};
	/**
	 * Timer for the "begin" command; it posts 0 after 20 s.
	 */
	Runnable cshRunnable=new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(0);// 20秒后允许再次发送
		}
	};
	/**
	 * Timer for the password change; it posts 1, which re-enables both password fields.
	 */
	Runnable szmmRunnable=new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(1);// 20秒后允许再次发送
		}
	};
	/**
	 * Timer for the card-ID send; it posts 2.
	 */
	Runnable gkqRunnable=new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(2);// 20秒后允许再次发送
		}
	};
	/**
	 * Timer for the "odo" send; it posts 3.
	 */
	Runnable szyxslcRunnable=new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(3);// 20秒后允许再次发送
		}
	};
	/**
	 * Timer for the "tank" send; it posts 4.
	 */
	Runnable szyxrjRunnable=new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(4);// 20秒后允许再次发送
		}
	};
	/**
	 * Timer for the "angle" send; it posts 5.
	 */
	Runnable clzwbbRunnable=new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(5);// 20秒后允许再次发送
		}
	};
	/**
	 * Timer for the pyyz box; it posts 6.
	 */
	Runnable pyyzRunnable=new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(6);// 20秒后允许再次发送
		}
	};
	/**
	 * Timer for the "address" query; it posts 7.
	 */
	Runnable wzdlwzcxRunnable=new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(7);// 20秒后允许再次发送
		}
	};
	/**
	 * Timer for the "service" send; it posts 8, which re-enables both of its fields.
	 */
	Runnable clbytzRunnable=new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(8);// 20秒后允许再次发送
		}
	};
	/**
	 * Timer for the "photo" command; it posts 9.
	 */
	Runnable cksjtxRunnable=new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(9);// 20秒后允许再次发送
		}
	};
	/**
	 * Timer for the ACC box; it posts 10.
	 */
	Runnable accRunnable=new Runnable() {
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
	 * Timer for the dsqs box; it posts 11.
	 */
	Runnable dsqsRunnable=new Runnable() {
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
	 * Timer for the "auto arming" command; it posts 12.
	 */
	Runnable autoRunnable=new Runnable() {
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
	 * Timer for the arm and disarm box; it posts 13.
	 */
	Runnable bfcfRunnable=new Runnable() {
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
	 * Timer for the plain mute command; it posts 14.
	 */
	Runnable jyRunnable=new Runnable() {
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
	 * Timer for the mute-mode box; it posts 15.
	 */
	Runnable jymsRunnable=new Runnable() {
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
	 * Timer for the cldw box; it posts 16.
	 */
	Runnable cldwRunnable=new Runnable() {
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
	 * Timer for the ycqd box; it posts 17.
	 */
	Runnable ycqdRunnable=new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(17);
		}
	};
	/**
	 * Timer for the "obdmsg" request; it posts 18.
	 */
	Runnable qqobdRunnable=new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(18);
		}
	};
	/**
	 * Timer for the "reset" command; it posts 19.
	 */
	Runnable jqcqRunnable=new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(19);
		}
	};
	/**
	 * Timer for the SIM selection box; it posts 20.
	 */
	Runnable kyxRunnable=new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(20);
		}
	};
	/**
	 * Timer for the sgprs box; it posts 21.
	 */
	Runnable sgprsRunnable=new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(21);
		}
	};
	/**
	 * Timer for the first contact send; it posts 22.
	 */
	Runnable szlxr1Runnable=new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(22);
		}
	};
	/**
	 * Declared before the second contact's timer, but it posts 24, the third contact's code, to
	 * match szlxr3send.
	 */
	Runnable szlxr3Runnable=new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(24);
		}
	};
	/**
	 * Timer for the second contact send; it posts 23.
	 */
	Runnable szlxr2Runnable=new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(23);
		}
	};
	/**
	 * 判断指令是否可发送以及点击事件
	 */
	@Override
	public void onClick(View view) {
		// Compares the tapped view with the bound fields. Branches fall into three kinds: send a
		// command under a cooldown, toggle a collapsible panel, or open another screen with the
		// id.
		if(view.equals(topleftBTN)){// 当点击返回键
			finish();
		}else if(view.equals(cshTV)){// 当点击初始化的文本框
			// With password "abc" this sends "beginabc"; the row stays grey until handler case 0
			// runs.
			if(cshCanSend){// 如果可以发送
				String Order="begin"+gpsInfo.getPassWord();
				Log.i("mc3", Order);
				smsManager.sendTextMessage(tel, null, Order,null, null);
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				cshTV.setTextColor(Color.parseColor("#808080"));
				cshCanSend = false;
				new Thread(cshRunnable).start();
			}else{// 如果不可发送
				// 提示时间过短
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}else if(view.equals(trackTV)){// 当点击通过短信追踪的文本框
			// 跳转到短信追踪BACTIVITY
			Intent intent=new Intent(SmsOpertionActivity.this, SmsTrackActivity.class);
			// The id is sent as a long, matching the way initdata reads it with getLongExtra. A
			// receiver reading it the same way would get its default value if an int were put
			// here.
			intent.putExtra("id",(long)id);
			startActivity(intent);
		}else if(view.equals(szmmTV)){
			// A title tap flips the Status flag, swaps the arrow icon between left and down, and
			// shows or hides the input panel. The same pattern repeats for every collapsible row
			// below.
			if(szmmStatus){
				szmmStatus=false;
				szmmIV.setImageResource(R.drawable.base_icon_arrow_left);
				szmmlayout.setVisibility(View.GONE);
			}else{
				szmmStatus=true;
				szmmIV.setImageResource(R.drawable.base_icon_arrow_down);
				szmmlayout.setVisibility(View.VISIBLE);
			}
		}else if(view.equals(szmmsend)){
			if(szmmCanSend){
				String password=szmmET.getText().toString();
				String oldpassword=szmmedit2.getText().toString();
				// Built as "password"+old+" "+new, so old "abc" and new "xyz" give "passwordabc
				// xyz". The fields are used exactly as typed, and an empty field yields an empty
				// segment.
				String Order="password"+oldpassword+" "+password;
				smsManager.sendTextMessage(tel, null, Order, null,null);
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				szmmmm.setTextColor(Color.parseColor("#808080"));
				szmmmm2.setTextColor(Color.parseColor("#808080"));
				szmmET.setEnabled(false);
				szmmedit2.setEnabled(false);
				szmmCanSend=false;
				new Thread(szmmRunnable).start();
				// The new password is stored as soon as the command is sent, so every later
				// command from this screen appends it even before the device has answered.
				gpsInfo.setPassWord(password);
				gpsInfo.update(id);
				Intent intent=new Intent("change");
				sendBroadcast(intent);
			}else{
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}else if(view.equals(authTV)){// 当点击授权管理的文本框
			// 跳转到授权管理BACTIVITY
			Intent intent=new Intent(SmsOpertionActivity.this, SmsAuthActivity.class);
			intent.putExtra("id", (long)id);
			startActivity(intent);
		}else if(view.equals(monitorTV)){// 当点击监听的TEXTVIEW
			// 跳转到监听的BACTIVITY
			Intent intent=new Intent(SmsOpertionActivity.this, SmsMonitorActivity.class);
			intent.putExtra("id", (long)id);
			startActivity(intent);
		}else if(view.equals(gkqTV)){
			if(gkqStatus){
				gkqStatus=false;
				gkqIV.setImageResource(R.drawable.base_icon_arrow_left);
				gkqlayout.setVisibility(View.GONE);
			}else{
				gkqStatus=true;
				gkqIV.setImageResource(R.drawable.base_icon_arrow_down);
				gkqlayout.setVisibility(View.VISIBLE);
			}
		}else if(view.equals(gkqsend)){
			if(gkqCanSend){
				String num=gkqET.getText().toString();
				Log.i("mc3",gpsInfo.getModel()+"model");
				String Order;
				// For model "302" this sends "Peopleid"+password+" "+num and for any other model
				// "carid"+password+" "+num; for example, password "abc" and number "1234" give
				// "caridabc 1234". The model is read from gpsInfo again rather than from the model
				// field.
				if(gpsInfo.getModel().equals("302")){
					Order="Peopleid"+gpsInfo.getPassWord()+" "+num;
				}else{
					Order="carid"+gpsInfo.getPassWord()+" "+num;
				}
				Log.i("mc3", Order);
				smsManager.sendTextMessage(tel, null, Order, null,null);
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				gkqbh.setTextColor(Color.parseColor("#808080"));
				// Disabling the field prevents edits while the command cools down; handler case 2
				// re-enables it.
				gkqET.setEnabled(false);
				gkqCanSend=false;
				new Thread(gkqRunnable).start();
			}else{
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}else if(view.equals(szyxslcTV)){
			if(szyxslcStatus){
				szyxslcStatus=false;
				szyxslcIV.setImageResource(R.drawable.base_icon_arrow_left);
				szyxslclayout.setVisibility(View.GONE);
			}else{
				szyxslcStatus=true;
				szyxslcIV.setImageResource(R.drawable.base_icon_arrow_down);
				szyxslclayout.setVisibility(View.VISIBLE);
			}
	
		}if(view.equals(szyxslcsend)){
			if(szyxslcCanSend){
				String num=szyxslcET.getText().toString();
				// With password "abc" and input "12000", this sends "odoabc 12000".
				String Order="odo"+gpsInfo.getPassWord()+" "+num;
				Log.i("mc3", Order);
				smsManager.sendTextMessage(tel, null, Order, null,null);
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				szyxslclc.setTextColor(Color.parseColor("#808080"));
				szyxslcET.setEnabled(false);
				szyxslcCanSend=false;
				new Thread(szyxslcRunnable).start();
			}else{
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}else if(view.equals(szyxrjTV)){
			if(szyxrjStatus){
				szyxrjStatus=false;
				szyxrjIV.setImageResource(R.drawable.base_icon_arrow_left);
				szyxrjlayout.setVisibility(View.GONE);
			}else{
				szyxrjStatus=true;
				szyxrjIV.setImageResource(R.drawable.base_icon_arrow_down);
				szyxrjlayout.setVisibility(View.VISIBLE);
			}
		}else if(view.equals(szyxrjsend)){
			if(szyxrjCanSend){
				String num=szyxrjET.getText().toString();
				// With password "abc" and input "60", this sends "tankabc 60".
				String Order="tank"+gpsInfo.getPassWord()+" "+num;
				Log.i("mc3", Order);
				smsManager.sendTextMessage(tel, null, Order, null,null);
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				szyxrjrj.setTextColor(Color.parseColor("#808080"));
				szyxrjET.setEnabled(false);
				szyxrjCanSend=false;
				new Thread(szyxrjRunnable).start();
			}else{
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}else if(view.equals(clzwbbTV)){
			if(clzwbbStatus){
				clzwbbStatus=false;
				clzwbbIV.setImageResource(R.drawable.base_icon_arrow_left);
				clzwbbLayout.setVisibility(View.GONE);
			}else{
				clzwbbStatus=true;
				clzwbbIV.setImageResource(R.drawable.base_icon_arrow_down);
				clzwbbLayout.setVisibility(View.VISIBLE);
			}
		}else if(view.equals(clzwbbsend)){
			if(clzwbbCanSend){
				String angel=clzwbbET.getText().toString();
				Log.i("mc3", angel+"angel");
				// With password "abc" and input "30", this sends "angleabc 30".
				String ywbjOrder="angle"+gpsInfo.getPassWord()+" "+angel;
				Log.i("mc3", ywbjOrder);
				smsManager.sendTextMessage(tel, null, ywbjOrder, null,null);
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				clzwbbjd.setTextColor(Color.parseColor("#808080"));
				clzwbbET.setEnabled(false);
				clzwbbCanSend=false;
				new Thread(clzwbbRunnable).start();
			}else{
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}else if(view.equals(wzdlwzcxTV)){
			if(wzdlwzcxCanSend){
				// A query with no argument; with password "abc" it sends "addressabc".
				String Order="address"+gpsInfo.getPassWord();
				Log.i("mc3", Order);
				smsManager.sendTextMessage(tel, null, Order, null,null);
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				wzdlwzcxTV.setTextColor(Color.parseColor("#808080"));
				wzdlwzcxCanSend=false;
				new Thread(wzdlwzcxRunnable).start();
			}else{
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}else if(view.equals(sdjyTV)){
			// The navigation branches like this one only start another activity with the id and
			// have no cooldown.
			Intent intent=new Intent(SmsOpertionActivity.this, SmsSdjyActivity.class);
			intent.putExtra("id", (long)id);
			startActivity(intent);
		}else if(view.equals(clbytzTV)){
			if(clbytzStatus){
				clbytzStatus=false;
				clbytzIV.setImageResource(R.drawable.base_icon_arrow_left);
				clbytzlayout.setVisibility(View.GONE);
			}else{
				clbytzStatus=true;
				clbytzIV.setImageResource(R.drawable.base_icon_arrow_down);
				clbytzlayout.setVisibility(View.VISIBLE);
			}
		}else if(view.equals(clbytzsend)){
			if(clbytzCanSend){
				String tmp=clbytzET1.getText().toString();
				String tmp2=clbytzET2.getText().toString();
				// The first field gets a literal "d" suffix: with password "abc", "30" and "5000"
				// give "serviceabc 30d 5000".
				String Order="service"+gpsInfo.getPassWord()+" "+tmp+"d "+tmp2;
				Log.i("mc3", Order);
				smsManager.sendTextMessage(tel, null, Order, null,null);
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				clbytzsj.setTextColor(Color.parseColor("#808080"));
				clbytzlc.setTextColor(Color.parseColor("#808080"));
				clbytzET1.setEnabled(false);
				clbytzET2.setEnabled(false);
				clbytzCanSend=false;
				new Thread(clbytzRunnable).start();
			}else{
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}else if(view.equals(cksjtxTV)){
			if(cksjtxCanSend){
				// With password "abc" this sends "photoabc".
				String Order="photo"+gpsInfo.getPassWord();
				Log.i("mc3", Order);
				smsManager.sendTextMessage(tel, null, Order, null,null);
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				cksjtxTV.setTextColor(Color.parseColor("#808080"));
				cksjtxCanSend=false;
				new Thread(cksjtxRunnable).start();
			}else{
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}else if(view.equals(saveTV)){
			Intent intent=new Intent(SmsOpertionActivity.this, SmsSaveActivity.class);
			intent.putExtra("id", (long)id);
			startActivity(intent);
		}else if(view.equals(uploadTV)){
			Intent intent=new Intent(SmsOpertionActivity.this, SmsUploadActivity.class);
			intent.putExtra("id", (long)id);
			startActivity(intent);
		}else if(view.equals(fsmsTV)){
			Intent intent=new Intent(SmsOpertionActivity.this, SmsFsmsActivity.class);
			intent.putExtra("id", (long)id);
			startActivity(intent);
		}else if(view.equals(stopEngTV)){
			Intent intent=new Intent(SmsOpertionActivity.this, SmsStopEngActivity.class);
			intent.putExtra("id", (long)id);
			startActivity(intent);
		}else if(view.equals(fscTV)){
			Intent intent=new Intent(SmsOpertionActivity.this, SmsFscActivity.class);
			intent.putExtra("id", (long)id);
			startActivity(intent);
		}else if(view.equals(sms_opertion_bf_auto)){
			if(autoCanSend){
				// The keyword includes a space: with password "abc" this sends "auto armingabc".
				String Order="auto arming"+gpsInfo.getPassWord();
				Log.i("mc3", Order);
				smsManager.sendTextMessage(tel, null, Order, null,null);
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				sms_opertion_bf_auto.setTextColor(Color.parseColor("#808080"));
				autoCanSend=false;
				new Thread(autoRunnable).start();
			}else{
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}else if(view.equals(alarmTV)){
			Intent intent=new Intent(SmsOpertionActivity.this, SmsAlarmActivity.class);
			intent.putExtra("id", (long)id);
			startActivity(intent);
		}else if(view.equals(jyTV)){
			if(jyCanSend){
				// Sends the same "silent" keyword as checking the mute-mode box, but stores
				// nothing and uses its own flag and handler case 14.
				String Order="silent"+gpsInfo.getPassWord();
				smsManager.sendTextMessage(tel, null, Order, null,null);
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				jyTV.setTextColor(Color.parseColor("#808080"));
				jyCanSend=false;
				new Thread(jyRunnable).start();
			}else{
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}else if(view.equals(setobdTV)){
			// Opens OBDDialog with the int id instead of starting an activity; no cooldown applies
			// here.
			new OBDDialog(SmsOpertionActivity.this, id).show();
		}else if(view.equals(qqobdTV)){
			if(qqobdCanSend){
				// With password "abc" this sends "obdmsgabc".
				String Order="obdmsg"+gpsInfo.getPassWord();
				Log.i("mc3", Order);
				smsManager.sendTextMessage(tel, null, Order, null,null);
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				qqobdTV.setTextColor(Color.parseColor("#808080"));
				qqobdCanSend=false;
				new Thread(qqobdRunnable).start();
			}else{
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}else if(view.equals(smodeTV)){
			Intent intent=new Intent(SmsOpertionActivity.this, SmsSmodeActivity.class);
			intent.putExtra("id", (long)id);
			startActivity(intent);
		}else if(view.equals(checkTV)){
			Intent intent=new Intent(SmsOpertionActivity.this, SmsCheckActivity.class);
			intent.putExtra("id", (long)id);
			startActivity(intent);
		}else if(view.equals(sqszTV)){
			// SzsqActivity comes from the kz package, but it receives the id the same way as the
			// other screens.
			Intent intent=new Intent(SmsOpertionActivity.this, SzsqActivity.class);
			intent.putExtra("id", (long)id);
			startActivity(intent);
		}else if(view.equals(jqcqTV)){
			if(jqcqCanSend){
				// With password "abc" this sends "resetabc".
				String Order="reset"+gpsInfo.getPassWord();
				Log.i("mc3", Order);
				smsManager.sendTextMessage(tel, null, Order, null,null);
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				jqcqTV.setTextColor(Color.parseColor("#808080"));
				jqcqCanSend=false;
				new Thread(jqcqRunnable).start();
			}else{
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}else if(view.equals(sms_opertion_kz_gprssettv)){
			Intent intent=new Intent(SmsOpertionActivity.this, SmsGprssetActivity.class);
			intent.putExtra("id", (long)id);
			startActivity(intent);
		}else if(view.equals(centerTV)){
			Intent intent=new Intent(SmsOpertionActivity.this, SmsCenterActivity.class);
			intent.putExtra("id", (long)id);
			startActivity(intent);
		}else if(view.equals(szlxr1TV)){
			if(szlxr1Status){
				szlxr1Status=false;
				szlxr1IV.setImageResource(R.drawable.base_icon_arrow_left);
				szlxr1layout.setVisibility(View.GONE);
			}else{
				szlxr1Status=true;
				szlxr1IV.setImageResource(R.drawable.base_icon_arrow_down);
				szlxr1layout.setVisibility(View.VISIBLE);
			}
		}else if(view.equals(szlxr2TV)){
			if(szlxr2Status){
				szlxr2Status=false;
				szlxr2IV.setImageResource(R.drawable.base_icon_arrow_left);
				szlxr2layout.setVisibility(View.GONE);
			}else{
				szlxr2Status=true;
				szlxr2IV.setImageResource(R.drawable.base_icon_arrow_down);
				szlxr2layout.setVisibility(View.VISIBLE);
			}
		}else if(view.equals(szlxr3TV)){
			if(szlxr3Status){
				szlxr3Status=false;
				szlxr3IV.setImageResource(R.drawable.base_icon_arrow_left);
				szlxr3layout.setVisibility(View.GONE);
			}else{
				szlxr3Status=true;
				szlxr3IV.setImageResource(R.drawable.base_icon_arrow_down);
				szlxr3layout.setVisibility(View.VISIBLE);
			}
		}else if(view.equals(szlxr1send)){
			if(szlxr1CanSend){
				String num=szlxr1ET.getText().toString();
				// With password "abc" and number "123", this sends "contact oneabc 123"; the two,
				// three and later branches differ only in the keyword word and their own field and
				// flag.
				String Order="contact one"+gpsInfo.getPassWord()+" "+num;
				Log.i("mc3", Order);
				smsManager.sendTextMessage(tel, null, Order, null,null);
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				szlxr1dh.setTextColor(Color.parseColor("#808080"));
				szlxr1ET.setEnabled(false);
				szlxr1CanSend=false;
				new Thread(szlxr1Runnable).start();
			}else{
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}else if(view.equals(szlxr2send)){
			if(szlxr2CanSend){
				String num=szlxr2ET.getText().toString();
				String Order="contact two"+gpsInfo.getPassWord()+" "+num;
				Log.i("mc3", Order);
				smsManager.sendTextMessage(tel, null, Order, null,null);
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				szlxr2dh.setTextColor(Color.parseColor("#808080"));
				szlxr2ET.setEnabled(false);
				szlxr2CanSend=false;
				new Thread(szlxr2Runnable).start();
			}else{
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}else if(view.equals(szlxr3send)){
			if(szlxr3CanSend){
				String num=szlxr3ET.getText().toString();
				String Order="contact three"+gpsInfo.getPassWord()+" "+num;
				Log.i("mc3", Order);
				smsManager.sendTextMessage(tel, null, Order, null,null);
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				szlxr3dh.setTextColor(Color.parseColor("#808080"));
				szlxr3ET.setEnabled(false);
				szlxr3CanSend=false;
				new Thread(szlxr3Runnable).start();
			}else{
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}else if(view.equals(kqylztv)){
			// Same panel toggle as the others; here the visibility is set before the icon, which
			// has the same effect.
			if(kqylzStatus){
				kqylzStatus=false;
				kqylzlayout.setVisibility(View.GONE);
				kqylziv.setImageResource(R.drawable.base_icon_arrow_left);
			}else{
				kqylzStatus=true;
				kqylzlayout.setVisibility(View.VISIBLE);
				kqylziv.setImageResource(R.drawable.base_icon_arrow_down);
			}
		}else if(view.equals(kqylzsend)){
			if(kqylzCansend){
				// The value of the selected SpinnerItem follows the password after a space.
				// getSelectedItem is not null here because kqylzList always holds two items and a
				// spinner selects the first by default.
				String xsxcOrder="protocol"+gpsInfo.getPassWord()+" "+((SpinnerItem) kqylzspinner.getSelectedItem()).getValue() ;
				Log.i("mc8", xsxcOrder);
				smsManager.sendTextMessage(tel, null, xsxcOrder, null,null);
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				kqylzcontent.setTextColor(Color.parseColor("#808080"));
				kqylzCansend=false;
				new Thread(kqylzRunnable).start();
			}else{
				Toast.makeText(SmsOpertionActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or the platform rejects it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题栏
		setContentView(R.layout.activity_smsopertion);
		// Registers with ActivityCollector, which onDestroy undoes. The three init calls below
		// must run in order: initview reads id, model and kqylzList set by initdata, and initevent
		// attaches listeners only after initview's setChecked calls, so restoring saved states
		// sends no SMS.
		ActivityCollector.addActivity(this);
		// 初始化数据
		initdata();
		// 初始化控件
		initview();
		// 初始化事件
		initevent();
	}
	/**
	 * 初始化数据
	 */
	private void initdata() {
		/**
		 * 判断是否使用2卡,设置电话号码
		 */
		// 跳转到短信操作BACTIVIT的标识，任务id
		id=(int) getIntent().getLongExtra("id", 1);		
		// The id was read just above from the "id" extra with a default of 1. This GpsState4 row
		// may be null, which the disarm path handles.
		gpsState4=DataSupport.find(GpsState4.class, id);
		Log.i("mc5", id+"idsms");
		// A GpsInfo row must exist for this id, because the next line calls getModel on it without
		// a check.
		gpsInfo=DataSupport.find(GpsInfo.class, id);	
		model=gpsInfo.getModel();			
		// isUseCard2 equal to "2" selects tel2; null, "1" or any other value selects tel1.
		if((gpsInfo.getIsUseCard2()!=null)&&(gpsInfo.getIsUseCard2().equals("2"))){
			tel=gpsInfo.getTel2();
		}else{
			tel=gpsInfo.getTel1();
		}
		// An empty or missing number closes the screen.
		if(tel==null||tel.equals("")){
			finish();
		}
		// finish only schedules the close; the rest of initdata, initview and initevent still run
		// with an empty or null tel.
		Log.i("mc8", "model:"+model);
		// The same SmsManager instance is used for every command sent from this screen.
		smsManager=SmsManager.getDefault();		
		// Optional extras that stay null when absent.
		lat=getIntent().getStringExtra("lat");
		lng=getIntent().getStringExtra("lng");
		// The second argument of each SpinnerItem is both shown and read by getValue() when the
		// protocol command is built; the first is an unused key.
		kqylzList.add(new SpinnerItem("1", "12"));
		// Two fixed protocol choices; their order sets the spinner's order, and the first entry is
		// selected initially.
		kqylzList.add(new SpinnerItem("2", "18"));
	}
	/**
	 * 初始化控件
	 */
	private void initview() {
		// All bindings must finish before the state restore further down, which calls setChecked
		// on these boxes.
		topleftBTN=(ImageButton) findViewById(R.id.smsopertion_back_button);
		start_sos_tv=(TextView) findViewById(R.id.start_sos_tv);
		start_sos_check=(CheckBox) findViewById(R.id.start_sos_check);
		kqylztv=(TextView) findViewById(R.id.sms_opertion_dw_kqylztv);
		kqylziv=(ImageView) findViewById(R.id.sms_opertion_dw_kqylziv);
		kqylzlayout=(RelativeLayout) findViewById(R.id.kqylzlayout);
		kqylzcontent=(TextView) findViewById(R.id.kqylzcontent);
		kqylzspinner=(Spinner) findViewById(R.id.kqylzspinner);
		kqylzsend=(ImageButton) findViewById(R.id.Sms_opertion_dw_kqylz_send);
		// ArrayAdapter shows each item's toString() text, using the spinner_item2 row layout.
		kqylzAdapter=new ArrayAdapter<SpinnerItem>(this, R.layout.spinner_item2, kqylzList);// 设置下拉框样式
		kqylzspinner.setAdapter(kqylzAdapter);
		kqgyystv=(TextView) findViewById(R.id.kqgyystv);
		kqgyyscheck=(CheckBox) findViewById(R.id.kqgyyscheck);
		cshTV=(TextView) findViewById(R.id.sms_opertion_one_cshtv);
		trackTV=(TextView) findViewById(R.id.sms_opertion_one_track);
		szmmIV=(ImageView) findViewById(R.id.sms_opertion_sz_szmmiv);
		szmmTV=(TextView) findViewById(R.id.sms_opertion_sz_szmmtv);
		szmmlayout=(RelativeLayout) findViewById(R.id.szmmlayout);
		szmmmm=(TextView) findViewById(R.id.szmmmm);
		szmmmm2=(TextView) findViewById(R.id.szmmmm2);
		szmmedit2=(EditText) findViewById(R.id.szmmedit2);
		szmmET=(EditText) findViewById(R.id.szmmedit1);
		szmmsend=(ImageButton) findViewById(R.id.Sms_opertion_sz_szmm_send);
		authTV=(TextView) findViewById(R.id.sms_opertion_one_auth);
		monitorTV=(TextView) findViewById(R.id.sms_opertion_one_monitor);
		gkqIV=(ImageView) findViewById(R.id.sms_opertion_sz_24gkqiv);
		gkqTV=(TextView) findViewById(R.id.sms_opertion_sz_24gkqtv);
		gkqlayout=(RelativeLayout) findViewById(R.id.gkqlayout);
		gkqlayout2=(RelativeLayout) findViewById(R.id.gkqlayout2);
		gkqbh=(TextView) findViewById(R.id.gkqbh);
		gkqET=(EditText) findViewById(R.id.gkqedit1);
		gkqsend=(ImageButton) findViewById(R.id.Sms_opertion_sz_gkq_send);
		szyxslcTV=(TextView) findViewById(R.id.sms_opertion_sz_szyxslctv);
		szyxslcIV=(ImageView) findViewById(R.id.sms_opertion_sz_szyxslciv);
		szyxslclayout=(RelativeLayout) findViewById(R.id.szyxslclayout);
		szyxslclayout2=(RelativeLayout) findViewById(R.id.szyxslclayout2);
		szyxslclc=(TextView) findViewById(R.id.szyxslclc);
		szyxslcET=(EditText) findViewById(R.id.szyxslcedit1);
		szyxslcsend=(ImageButton) findViewById(R.id.Sms_opertion_sz_szyxslc_send);
		szyxrjTV=(TextView) findViewById(R.id.sms_opertion_sz_szyxrjtv);
		szyxrjIV=(ImageView) findViewById(R.id.sms_opertion_sz_szyxrjiv);
		szyxrjlayout=(RelativeLayout) findViewById(R.id.szyxrjlayout);
		szyxrjlayout2=(RelativeLayout) findViewById(R.id.szyxrjlayout2);
		szyxrjrj=(TextView) findViewById(R.id.szyxrjrj);
		szyxrjET=(EditText) findViewById(R.id.szyxrjedit1);
		szyxrjsend=(ImageButton) findViewById(R.id.Sms_opertion_sz_szyxrj_send);
		clzwbbTV=(TextView) findViewById(R.id.sms_opertion_kz_clzwbbtv);
		clzwbbIV=(ImageView) findViewById(R.id.sms_opertion_kz_clzwbbiv);
		clzwbbLayout=(RelativeLayout) findViewById(R.id.clzwbblayout);
		clzwbbET=(EditText) findViewById(R.id.clzwbbedit1);
		clzwbbsend=(ImageButton) findViewById(R.id.Sms_opertion_kz_clzwbb_send);
		clzwbbjd=(TextView) findViewById(R.id.clzwbbjd);
		pyyzLayout=(RelativeLayout) findViewById(R.id.sms_opertion_kz_pyyzlayout);
		pyyzTV=(TextView) findViewById(R.id.sms_opertion_kz_pyyztv);
		pyyzcheck=(CheckBox) findViewById(R.id.sms_opertion_kz_pyyzcheck);
		wzdlwzcxTV=(TextView) findViewById(R.id.sms_opertion_cx_wzdlwzcxtv);
		sdjyTV=(TextView) findViewById(R.id.sms_opertion_sz_csjytv);
		clbytzIV=(ImageView) findViewById(R.id.sms_opertion_cx_clbytziv);
		clbytzTV=(TextView) findViewById(R.id.sms_opertion_cx_clbytztv);
		clbytzlayout=(RelativeLayout) findViewById(R.id.clbytzlayout);
		clbytzlayout2=(RelativeLayout) findViewById(R.id.clbytzlayout2);
		clbytzsj=(TextView) findViewById(R.id.clbytzsj);
		clbytzlc=(TextView) findViewById(R.id.clbytzlc);
		clbytzET1=(EditText) findViewById(R.id.clbytzedit1);
		clbytzET2=(EditText) findViewById(R.id.clbytzedit2);
		clbytzsend=(ImageButton) findViewById(R.id.Sms_opertion_cx_clbytz_send);
		cksjtxTV=(TextView) findViewById(R.id.sms_opertion_cx_cksjtxtv);
		cksjtxlayout=(RelativeLayout) findViewById(R.id.cksjtxlayout);
		saveTV=(TextView) findViewById(R.id.sms_opertion_kz_savetv);
		uploadTV=(TextView) findViewById(R.id.sms_opertion_kz_uploadtv);
		fsmsTV=(TextView) findViewById(R.id.sms_opertion_kz_fsmstv);
		accgztzTV=(TextView) findViewById(R.id.sms_opertion_sz_accgztztv);
		accgztzcheck=(CheckBox) findViewById(R.id.sms_opertion_sz_accgztzcheck);
		szacctzlayout=(RelativeLayout) findViewById(R.id.szacctzlayout);
		stopEngTV=(TextView) findViewById(R.id.sms_opertion_kz_stopengtv);
		fscTV=(TextView) findViewById(R.id.sms_opertion_kz_fsctv);
		dsqsTV=(TextView) findViewById(R.id.sms_opertion_kz_dsqstv);
		dsqscheck=(CheckBox) findViewById(R.id.sms_opertion_kz_dsqscheck);
		sms_opertion_bf_auto=(TextView) findViewById(R.id.sms_opertion_bf_auto);
		bfcfTV=(TextView) findViewById(R.id.sms_opertion_bf_bfcftv);
		bfcfcheck=(CheckBox) findViewById(R.id.sms_opertion_bf_bfcfcheck);
		jyTV=(TextView) findViewById(R.id.sms_opertion_bf_jytv);
		alarmTV=(TextView) findViewById(R.id.sms_opertion_kz_alarmtv);
		sms_opertion_bf_jymscheck=(CheckBox) findViewById(R.id.sms_opertion_bf_jymscheck);
		sms_opertion_bf_jymstv=(TextView) findViewById(R.id.sms_opertion_bf_jymstv);
		cldwLayout=(RelativeLayout) findViewById(R.id.sms_opertion_kz_cldwlayout);
		cldwTV=(TextView) findViewById(R.id.sms_opertion_kz_cldwtv);
		cldwcheck=(CheckBox) findViewById(R.id.sms_opertion_kz_cldwcheck);
		ycqdLayout=(RelativeLayout) findViewById(R.id.sms_opertion_kz_ycqdlayout);
		ycqdTV=(TextView) findViewById(R.id.sms_opertion_kz_ycqdtv);
		ycqdcheck=(CheckBox) findViewById(R.id.sms_opertion_kz_ycqdcheck);
		setobdTV=(TextView) findViewById(R.id.sms_opertion_kz_setobdtv);
		qqobdTV=(TextView) findViewById(R.id.sms_opertion_cx_qqobdtv);
		qqobdlayout=(RelativeLayout) findViewById(R.id.qqobdlayout);
		smodeTV=(TextView) findViewById(R.id.sms_opertion_kz_smodetv);
		checkTV=(TextView) findViewById(R.id.sms_opertion_kz_checktv);
		sqszTV=(TextView) findViewById(R.id.sms_opertion_sz_sqsztv);
		jqcqTV=(TextView) findViewById(R.id.sms_opertion_sz_jqcqtv);
		kyxTV=(TextView) findViewById(R.id.sms_opertion_sz_kyxtv);
		kyxcheck=(CheckBox) findViewById(R.id.sms_opertion_sz_kyxcheck);
		kyxlayout=(RelativeLayout) findViewById(R.id.kyxlayout);
		sms_opertion_kz_gprssettv=(TextView) findViewById(R.id.sms_opertion_kz_gprssettv);
		sgprsLayout=(RelativeLayout) findViewById(R.id.sms_opertion_kz_sgprslayout);
		sgprsTV=(TextView) findViewById(R.id.sms_opertion_kz_sgprstv);
		sgprscheck=(CheckBox) findViewById(R.id.sms_opertion_kz_sgprscheck);
		centerTV=(TextView) findViewById(R.id.sms_opertion_kz_centertv);
		szlxr1IV=(ImageView) findViewById(R.id.sms_opertion_sz_szlxr1iv);
		szlxr1TV=(TextView) findViewById(R.id.sms_opertion_sz_szlxr1tv);
		szlxr1layout=(RelativeLayout) findViewById(R.id.szlxr1layout);
		szlxr1layout2=(RelativeLayout) findViewById(R.id.szlxr1layout2);
		szlxr1dh=(TextView) findViewById(R.id.szlxr1dh);
		szlxr1ET=(EditText) findViewById(R.id.szlxr1edit1);
		szlxr1send=(ImageButton) findViewById(R.id.Sms_opertion_sz_szlxr1_send);
		szlxr2IV=(ImageView) findViewById(R.id.sms_opertion_sz_szlxr2iv);
		szlxr2TV=(TextView) findViewById(R.id.sms_opertion_sz_szlxr2tv);
		szlxr2layout=(RelativeLayout) findViewById(R.id.szlxr2layout);
		szlxr2layout2=(RelativeLayout) findViewById(R.id.szlxr2layout2);
		szlxr2dh=(TextView) findViewById(R.id.szlxr2dh);
		szlxr2ET=(EditText) findViewById(R.id.szlxr2edit1);
		szlxr2send=(ImageButton) findViewById(R.id.Sms_opertion_sz_szlxr2_send);
		szlxr3IV=(ImageView) findViewById(R.id.sms_opertion_sz_szlxr3iv);
		szlxr3TV=(TextView) findViewById(R.id.sms_opertion_sz_szlxr3tv);
		szlxr3layout=(RelativeLayout) findViewById(R.id.szlxr3layout);
		szlxr3layout2=(RelativeLayout) findViewById(R.id.szlxr3layout2);
		szlxr3dh=(TextView) findViewById(R.id.szlxr3dh);
		szlxr3ET=(EditText) findViewById(R.id.szlxr3edit1);
		szlxr3send=(ImageButton) findViewById(R.id.Sms_opertion_sz_szlxr3_send);
		/**
		 * 从数据库读取选择框的状态
		 */
		GpsState2 gpsState2=DataSupport.find(GpsState2.class, id);	
		// First visit for this id: a default row is saved so that the update(id) calls in
		// onCheckedChanged have a row to write. The boxes are left as the layout defines them
		// rather than set from these defaults.
		if(gpsState2==null){
			gpsState2=new GpsState2();			
			gpsState2.setCldw("0");				
			gpsState2.setDddy("0");				
			gpsState2.setDsqs("1");				
			gpsState2.setId(id);			
			gpsState2.setMsqh("1");				
			gpsState2.setPyyz("0");			
			gpsState2.setSavegprs("0");				
			gpsState2.setXsms("0");				
			gpsState2.setYcqd("0");	
			gpsState2.setKqgyys("0");
			gpsState2.save();
		}else{
			// Only the exact string "1" checks a box; null, "0" or any other value unchecks it.
			// The same rule is used for every restored flag.
			if((gpsState2.getPyyz()!=null)&&(gpsState2.getPyyz().equals("1"))){
				pyyzcheck.setChecked(true);	
			}else{
				pyyzcheck.setChecked(false);
			}
			if((gpsState2.getDsqs()!=null)&&(gpsState2.getDsqs().equals("1"))){
				dsqscheck.setChecked(true);
			}else{
				dsqscheck.setChecked(false);
			}
			if((gpsState2.getCldw()!=null)&&(gpsState2.getCldw().equals("1"))){
				cldwcheck.setChecked(true);
			}else{
				cldwcheck.setChecked(false);
			}
			if((gpsState2.getYcqd()!=null)&&(gpsState2.getYcqd().equals("1"))){
				ycqdcheck.setChecked(true);
			}else{
				ycqdcheck.setChecked(false);
			}
			if((gpsState2.getSavegprs()!=null)&&(gpsState2.getSavegprs().equals("1"))){
				sgprscheck.setChecked(true);
			}else{
				sgprscheck.setChecked(false);
			}
			if((gpsState2.getKqgyys()!=null)&&(gpsState2.getKqgyys().equals("1"))){
				kqgyyscheck.setChecked(true);
			}else{
				kqgyyscheck.setChecked(false);
			}
			if((gpsState2.getStartSos()!=null)&&(gpsState2.getStartSos().equals("1"))){
				start_sos_check.setChecked(true);
			}else{
				start_sos_check.setChecked(false);
			}
		}
		// Same pattern for the ACC and SIM flags. The kyx default of "1" corresponds to card one,
		// which is consistent with tel1 being chosen while isUseCard2 is unset.
		GpsState3 gpsState3=DataSupport.find(GpsState3.class, id);	
		if(gpsState3==null){
			gpsState3=new GpsState3();			
			gpsState3.setId(id);			
			gpsState3.setAccString("0");			
			gpsState3.setKyxString("1");			
			gpsState3.save();
		}else{
			Log.i("mc8", "gpsState3.getAccString():"+gpsState3.getAccString());
			if((gpsState3.getAccString()!=null)&&(gpsState3.getAccString().equals("1"))){
				accgztzcheck.setChecked(true);	
			}else{
				accgztzcheck.setChecked(false);
			}
			if((gpsState3.getKyxString()!=null)&&(gpsState3.getKyxString().equals("1"))){
				kyxcheck.setChecked(true);	
			}else{
				kyxcheck.setChecked(false);
			}
		}
		// A missing row is saved through a separate gpsState1 object. gpsState stays null in that
		// branch and is not read afterwards.
		final  GpsState gpsState=DataSupport.find(GpsState.class, id);//搜索出来的保存到该对象中
		if(gpsState==null){//第一次使用的时候
			GpsState gpsState1=new GpsState();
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
			Log.i("mc8", "aaaa");
			gpsState1.save();
		}else{
			// Restores the arm box and the mute-mode box from the same GpsState row.
			if((gpsState.getIscheckbfcf()!=null)&&gpsState.getIscheckbfcf().equals("1")){
				bfcfcheck.setChecked(true);
			}else{
				bfcfcheck.setChecked(false);
			}
			if((gpsState.getIscheckjy()!=null)&&(gpsState.getIscheckjy().equals("1"))){
				sms_opertion_bf_jymscheck.setChecked(true);
			}else{
				sms_opertion_bf_jymscheck.setChecked(false);
			}
		}
		// 按型号隐藏或显示设置项
		if(model.equals("306")){
			// Visibility is applied as a sequence of model checks, and a later block can undo an
			// earlier one, so reordering them changes what a model shows. Rows are hidden either
			// through a layout field or through the parent of a label, and that parent must be a
			// RelativeLayout for the cast to succeed.
			szlxr1layout2.setVisibility(View.GONE);
			szlxr2layout2.setVisibility(View.GONE);
			szlxr3layout2.setVisibility(View.GONE);
			((RelativeLayout)sdjyTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)stopEngTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)fscTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)dsqsTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_auto.getParent()).setVisibility(View.GONE);
			((RelativeLayout)jyTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_jymstv.getParent()).setVisibility(View.GONE);
			szacctzlayout.setVisibility(View.GONE);
			cksjtxlayout.setVisibility(View.GONE);
			cldwLayout.setVisibility(View.GONE);
			ycqdLayout.setVisibility(View.GONE);
			((RelativeLayout)setobdTV.getParent()).setVisibility(View.GONE);
			kyxlayout.setVisibility(View.GONE);
		}
		// Model 305 hides the widest set, including the monitor row and the card-ID, mileage and
		// tank panels.
		if(model.equals("305")){
			szlxr1layout2.setVisibility(View.GONE);
			szlxr2layout2.setVisibility(View.GONE);
			szlxr3layout2.setVisibility(View.GONE);
			((RelativeLayout)monitorTV.getParent()).setVisibility(View.GONE);
			gkqlayout2.setVisibility(View.GONE);
			szyxslclayout2.setVisibility(View.GONE);
			szyxrjlayout2.setVisibility(View.GONE);
			((RelativeLayout)sdjyTV.getParent()).setVisibility(View.GONE);
			clbytzlayout2.setVisibility(View.GONE);
			cksjtxlayout.setVisibility(View.GONE);
			szacctzlayout.setVisibility(View.GONE);
			cldwLayout.setVisibility(View.GONE);
			ycqdLayout.setVisibility(View.GONE);
			((RelativeLayout)stopEngTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)fscTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)dsqsTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_auto.getParent()).setVisibility(View.GONE);
			sgprsLayout.setVisibility(View.GONE);
			qqobdlayout.setVisibility(View.GONE);
			((RelativeLayout)setobdTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)jyTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_jymstv.getParent()).setVisibility(View.GONE);
			kyxlayout.setVisibility(View.GONE);
		}
		// 303FG keeps the stop-engine, fsc, ACC and SIM-save rows that the 303B group hides.
		if(model.equals("303FG")){
			szlxr1layout2.setVisibility(View.GONE);
			szlxr2layout2.setVisibility(View.GONE);
			szlxr3layout2.setVisibility(View.GONE);
			gkqlayout2.setVisibility(View.GONE);
			szyxslclayout2.setVisibility(View.GONE);
			szyxrjlayout2.setVisibility(View.GONE);
			((RelativeLayout)sdjyTV.getParent()).setVisibility(View.GONE);
			clbytzlayout2.setVisibility(View.GONE);
			cksjtxlayout.setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_auto.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_jymstv.getParent()).setVisibility(View.GONE);
			((RelativeLayout)dsqsTV.getParent()).setVisibility(View.GONE);
			cldwLayout.setVisibility(View.GONE);
			ycqdLayout.setVisibility(View.GONE);
			((RelativeLayout)setobdTV.getParent()).setVisibility(View.GONE);
			qqobdlayout.setVisibility(View.GONE);
			kyxlayout.setVisibility(View.GONE);
		}
		// Uses non-short-circuit | between the equals calls, so every comparison runs; the result
		// is the same as with ||.
		if(model.equals("303B")|model.equals("303CD")|model.equals("304")|model.equals("304AB")){
			szlxr1layout2.setVisibility(View.GONE);
			szlxr2layout2.setVisibility(View.GONE);
			szlxr3layout2.setVisibility(View.GONE);
			gkqlayout2.setVisibility(View.GONE);
			szyxslclayout2.setVisibility(View.GONE);
			szyxrjlayout2.setVisibility(View.GONE);
			((RelativeLayout)sdjyTV.getParent()).setVisibility(View.GONE);
			clbytzlayout2.setVisibility(View.GONE);
			cksjtxlayout.setVisibility(View.GONE);
			((RelativeLayout)stopEngTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)fscTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)dsqsTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_auto.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_jymstv.getParent()).setVisibility(View.GONE);
			cldwLayout.setVisibility(View.GONE);
			ycqdLayout.setVisibility(View.GONE);
			((RelativeLayout)setobdTV.getParent()).setVisibility(View.GONE);
			qqobdlayout.setVisibility(View.GONE);
			kyxlayout.setVisibility(View.GONE);
		}
		/**
		 * 303B比303CD/304AB少静音
		 */
		if(model.equals("303B")){
			((RelativeLayout)jyTV.getParent()).setVisibility(View.GONE);
		}
		// The later 302 and 303A checks show again gkqlayout2 and the arm row respectively, which
		// this block hides.
		if(model.equals("301")|model.equals("302")|model.equals("303A")){
			gkqlayout2.setVisibility(View.GONE);
			szyxslclayout2.setVisibility(View.GONE);
			szyxrjlayout2.setVisibility(View.GONE);
			((RelativeLayout)sdjyTV.getParent()).setVisibility(View.GONE);
			clbytzlayout2.setVisibility(View.GONE);
			cksjtxlayout.setVisibility(View.GONE);
			szacctzlayout.setVisibility(View.GONE);
			((RelativeLayout)stopEngTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)fscTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)dsqsTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_auto.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_jymstv.getParent()).setVisibility(View.GONE);
			((RelativeLayout)jyTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)bfcfcheck.getParent()).setVisibility(View.GONE);
			cldwLayout.setVisibility(View.GONE);
			ycqdLayout.setVisibility(View.GONE);
			((RelativeLayout)setobdTV.getParent()).setVisibility(View.GONE);
			qqobdlayout.setVisibility(View.GONE);
			kyxlayout.setVisibility(View.GONE);
		}
		// Model 301 additionally loses the contact rows, the pyyz row and the angle row.
		if(model.equals("301")){
			szlxr1layout2.setVisibility(View.GONE);
			szlxr2layout2.setVisibility(View.GONE);
			szlxr3layout2.setVisibility(View.GONE);
			pyyzLayout.setVisibility(View.GONE);
			((RelativeLayout)clzwbbTV.getParent()).setVisibility(View.GONE);
		}
		if(model.equals("302")){
			// Overrides the hide from the 301/302/303A block, so model 302 keeps the card-ID row
			// whose send builds the "Peopleid" command.
			gkqlayout2.setVisibility(View.VISIBLE);
		}
		/**
		 * 303A显示布防撤防
		 */
		if(model.equals("303A")){
			// Shows the arm row again for 303A after the shared block above hid it.
			szlxr1layout2.setVisibility(View.GONE);
			szlxr2layout2.setVisibility(View.GONE);
			szlxr3layout2.setVisibility(View.GONE);
			((RelativeLayout)bfcfcheck.getParent()).setVisibility(View.VISIBLE);
		}
		/**
		 * 303CD/304AB显示停机设置，304/304AB显示钥匙布防
		 */
		if(model.equals("303CD")|model.equals("304AB")){
			((RelativeLayout)stopEngTV.getParent()).setVisibility(View.VISIBLE);
		}
		// This only makes the key-arm row visible; no block here hides it, so for other models it
		// keeps the visibility the layout gives it.
		if(model.equals("304AB")|model.equals("304")){
			((RelativeLayout)kqgyystv.getParent()).setVisibility(View.VISIBLE);
		}
		// Model 107 is the only one that shows the SOS-start row.
		if(model.equals("107")){
			szlxr1layout2.setVisibility(View.GONE);
			szlxr2layout2.setVisibility(View.GONE);
			szlxr3layout2.setVisibility(View.GONE);
			gkqlayout2.setVisibility(View.GONE);
			szyxslclayout2.setVisibility(View.GONE);
			szyxrjlayout2.setVisibility(View.GONE);
			((RelativeLayout)sdjyTV.getParent()).setVisibility(View.GONE);
			clbytzlayout2.setVisibility(View.GONE);
			((RelativeLayout)fscTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)jyTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)start_sos_tv.getParent()).setVisibility(View.VISIBLE);
		}
		// 105 and 106 keep the arm, ACC and SIM rows that most other groups hide.
		if(model.equals("105")|model.equals("106")){
			szlxr1layout2.setVisibility(View.GONE);
			szlxr2layout2.setVisibility(View.GONE);
			szlxr3layout2.setVisibility(View.GONE);
			gkqlayout2.setVisibility(View.GONE);
			szyxslclayout2.setVisibility(View.GONE);
			szyxrjlayout2.setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_auto.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_jymstv.getParent()).setVisibility(View.GONE);
			cldwLayout.setVisibility(View.GONE);
			ycqdLayout.setVisibility(View.GONE);
			((RelativeLayout)setobdTV.getParent()).setVisibility(View.GONE);
			qqobdlayout.setVisibility(View.GONE);
		}
		// The hides shared by 103AB and 103AB+; the 103AB+ block below partly reverses them.
		if(model.equals("103AB")|model.equals("103AB+")){
			szlxr1layout2.setVisibility(View.GONE);
			szlxr2layout2.setVisibility(View.GONE);
			szlxr3layout2.setVisibility(View.GONE);
			gkqlayout2.setVisibility(View.GONE);
			szyxslclayout2.setVisibility(View.GONE);
			szyxrjlayout2.setVisibility(View.GONE);
			((RelativeLayout)sdjyTV.getParent()).setVisibility(View.GONE);
			clbytzlayout2.setVisibility(View.GONE);
			cksjtxlayout.setVisibility(View.GONE);
			((RelativeLayout)dsqsTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_auto.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_jymstv.getParent()).setVisibility(View.GONE);
			cldwLayout.setVisibility(View.GONE);
			ycqdLayout.setVisibility(View.GONE);
			((RelativeLayout)setobdTV.getParent()).setVisibility(View.GONE);
			qqobdlayout.setVisibility(View.GONE);
			kyxlayout.setVisibility(View.GONE);
		}
		// Runs after the shared 103AB block and brings back the fsc, dsqs and SIM rows for 103AB+
		// only.
		if(model.equals("103AB+")){
			((RelativeLayout)fscTV.getParent()).setVisibility(View.VISIBLE);
			((RelativeLayout)dsqsTV.getParent()).setVisibility(View.VISIBLE);
			kyxlayout.setVisibility(View.VISIBLE);
		}
		// 102 hides every optional row that the 104 block hides and also the stop-engine row.
		if(model.equals("102")){
			szlxr1layout2.setVisibility(View.GONE);
			szlxr2layout2.setVisibility(View.GONE);
			szlxr3layout2.setVisibility(View.GONE);
			gkqlayout2.setVisibility(View.GONE);
			szyxslclayout2.setVisibility(View.GONE);
			szyxrjlayout2.setVisibility(View.GONE);
			((RelativeLayout)sdjyTV.getParent()).setVisibility(View.GONE);
			clbytzlayout2.setVisibility(View.GONE);
			cksjtxlayout.setVisibility(View.GONE);
			szacctzlayout.setVisibility(View.GONE);
			((RelativeLayout)stopEngTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)fscTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)dsqsTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_auto.getParent()).setVisibility(View.GONE);
			((RelativeLayout)bfcfcheck.getParent()).setVisibility(View.GONE);
			((RelativeLayout)jyTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_jymstv.getParent()).setVisibility(View.GONE);
			cldwLayout.setVisibility(View.GONE);
			ycqdLayout.setVisibility(View.GONE);
			((RelativeLayout)setobdTV.getParent()).setVisibility(View.GONE);
			qqobdlayout.setVisibility(View.GONE);
			kyxlayout.setVisibility(View.GONE);
		}
		// 104 matches 102 except that the stop-engine row stays in its layout state.
		if(model.equals("104")){
			szlxr1layout2.setVisibility(View.GONE);
			szlxr2layout2.setVisibility(View.GONE);
			szlxr3layout2.setVisibility(View.GONE);
			gkqlayout2.setVisibility(View.GONE);
			szyxslclayout2.setVisibility(View.GONE);
			szyxrjlayout2.setVisibility(View.GONE);
			((RelativeLayout)sdjyTV.getParent()).setVisibility(View.GONE);
			clbytzlayout2.setVisibility(View.GONE);
			cksjtxlayout.setVisibility(View.GONE);
			szacctzlayout.setVisibility(View.GONE);
			((RelativeLayout)fscTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)dsqsTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_auto.getParent()).setVisibility(View.GONE);
			((RelativeLayout)bfcfcheck.getParent()).setVisibility(View.GONE);
			((RelativeLayout)jyTV.getParent()).setVisibility(View.GONE);
			((RelativeLayout)sms_opertion_bf_jymstv.getParent()).setVisibility(View.GONE);
			cldwLayout.setVisibility(View.GONE);
			ycqdLayout.setVisibility(View.GONE);
			((RelativeLayout)setobdTV.getParent()).setVisibility(View.GONE);
			qqobdlayout.setVisibility(View.GONE);
			kyxlayout.setVisibility(View.GONE);
		}
		/**
		 * 协议设置只在103AB和303FG显示
		 */
		if(model.equals("103AB")|model.equals("303FG")){
			((RelativeLayout)kqylztv.getParent()).setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 初始化事件
	 */
	private void initevent() {
		// 设置协议设置的事件监听
		kqylztv.setOnClickListener(this);
		kqylzsend.setOnClickListener(this);
		// 当点击返回的图像按钮时，事件监听
		topleftBTN.setOnClickListener(this);
		// 当点击初始化的文本框时，事件监听
		cshTV.setOnClickListener(this);
		// 当点击通过短信追踪的文本框时，事件监听
		trackTV.setOnClickListener(this);
		szmmTV.setOnClickListener(this);
		// 当点击设置密码发送的按钮时，事件监听
		szmmsend.setOnClickListener(this);
		// 当点击授权管理的文本框时，事件监听
		authTV.setOnClickListener(this);
		// 当点击监听的文本框时，事件监听
		monitorTV.setOnClickListener(this);
		// 当点击工卡的文本框时，事件监听
		gkqTV.setOnClickListener(this);
		// 当点击设置工卡发送的按钮时，事件监听
		gkqsend.setOnClickListener(this);
		// 当点击行程设置的文本框时，事件监听
		szyxslcTV.setOnClickListener(this);
		// 当点击设置行程发送的按钮时，事件监听
		szyxslcsend.setOnClickListener(this);
		// 当点击设置燃油油箱容积的TV时
		szyxrjTV.setOnClickListener(this);
		// 当点击设置燃油油箱容积发送的BTN时
		szyxrjsend.setOnClickListener(this);
		// 当点击校准转弯的TV时
		clzwbbTV.setOnClickListener(this);
		// 当点击校准驾车拐弯发送的BTN时
		clzwbbsend.setOnClickListener(this);
		// 当点击怕移动振动CHECK时
		pyyzcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		//点击位置电量位置查询时
		wzdlwzcxTV.setOnClickListener(this);
		// This row and the saveTV, uploadTV, fsmsTV and cksjtxTV rows below have no comment of
		// their own but follow the same onClick dispatch.
		sdjyTV.setOnClickListener(this);
		// 当点击车辆保养通知的TV时
		clbytzTV.setOnClickListener(this);
		// 当点击车辆保养通知的BTN时
		clbytzsend.setOnClickListener(this);
		cksjtxTV.setOnClickListener(this);
		saveTV.setOnClickListener(this);
		uploadTV.setOnClickListener(this);
		fsmsTV.setOnClickListener(this);
		// These checkboxes have no listener until this point, which is what keeps the restore in
		// initview from sending commands.
		kqgyyscheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		// 当点击ACC工作通知的CHECK时
		accgztzcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		start_sos_check.setOnCheckedChangeListener(mOnCheckedChangeListener);
		// 当点击停机的TV时
		stopEngTV.setOnClickListener(this);
		fscTV.setOnClickListener(this);
		dsqscheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		sms_opertion_bf_auto.setOnClickListener(this);
		// 当点击布防撤防CHECK时
		bfcfcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		alarmTV.setOnClickListener(this);
		jyTV.setOnClickListener(this);
		// 当点击静音模式时
		sms_opertion_bf_jymscheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		cldwcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		ycqdcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		setobdTV.setOnClickListener(this);
		qqobdTV.setOnClickListener(this);
		smodeTV.setOnClickListener(this);
		checkTV.setOnClickListener(this);
		sqszTV.setOnClickListener(this);
		jqcqTV.setOnClickListener(this);
		kyxcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		sms_opertion_kz_gprssettv.setOnClickListener(this);
		sgprscheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		centerTV.setOnClickListener(this);
		// 当点击设置联系人的图像按钮时，事件监听
		szlxr1send.setOnClickListener(this);
		szlxr2send.setOnClickListener(this);
		szlxr3send.setOnClickListener(this);
		// Titles for the three contact panels; their taps are handled in onClick by flipping the
		// Status flags.
		szlxr1TV.setOnClickListener(this);										 
		szlxr2TV.setOnClickListener(this);										 
		szlxr3TV.setOnClickListener(this);						
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate, so ActivityCollector drops this screen when it is
		// destroyed.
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
}
