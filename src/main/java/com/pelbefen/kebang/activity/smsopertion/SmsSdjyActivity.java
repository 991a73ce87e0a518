/*
 * Sends SMS commands to a tracked device's phone number: two zero-padded numeric values, one raw
 * numeric value and an on/off toggle. The toggle's state is also stored in the local database.
 * onCreate loads the device record for the intent's id and picks its number, then binds views,
 * then attaches listeners. Each send builds a command from a keyword, the device password and the
 * user's value, sends it with SmsManager and locks that control. A background thread waits 20
 * seconds and posts a code to the Handler, which unlocks the control on the main thread.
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
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.db.GpsState2;
import com.pelbefen.kebang.util.ActivityCollector;

import org.litepal.crud.DataSupport;

public class SmsSdjyActivity extends Activity implements View.OnClickListener{
    private TextView csjzTV,szyxslcTV,xsmsTV,szxsTV;
    private ImageButton topleftBTN,csjzsend,szyxslcsend,szxssend;
    private ImageView csjzIV,szyxslcIV,szxsIV;
    private RelativeLayout csjzLayout,csjzLayout2,xsmsLayout,szxsLayout,szxsLayout2,szyxslclayout,szyxslclayout2;
    /**
     * Expanded state of the three collapsible panels; true means the panel is shown and the arrow
     * points down.
     */
    private boolean csjzStatus = false,szyxslcStatus = false,szxsStatus = false;
    /**
     * Per-command throttle flags: cleared when a command is sent, set again only by the handler
     * about 20 seconds later.
     */
    private boolean csjzCanSend = true,szyxslcCanSend = true,xsmsCanSend = true,szxsCanSend = true;
    private TextView csjzcs,szyxslclc,szxscs;
    private EditText csjzET,szyxslcET,szxsET;
    private CheckBox xsmscheck;
    private SmsManager smsManager;
    /**
     * tel is the destination number, chosen in initdata from the device's two stored numbers.
     */
    private String tel,lat,lng;
    private GpsInfo gpsInfo;
    /**
     * Record key shared by the GpsInfo lookup and the GpsState2 lookup, insert and update.
     */
    private long id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_smssdjy);
        ActivityCollector.addActivity(this);
        // The order matters. initview reads id, which initdata sets. The checkbox listener is
        // attached in initevent after initview sets the checkbox from the database, so that
        // initial setChecked sends no SMS.
        initdata();
        initview();
        initevent();
    }
    private void initview(){
        topleftBTN = (ImageButton)findViewById(R.id.smssdjy_back_button);
        csjzTV = (TextView)findViewById(R.id.sms_opertion_kz_csjztv);
        csjzIV = (ImageView)findViewById(R.id.sms_opertion_kz_csjziv);
        csjzLayout = (RelativeLayout)findViewById(R.id.csjzlayout);
        csjzLayout2 = (RelativeLayout)findViewById(R.id.csjzlayout2);
        csjzcs = (TextView)findViewById(R.id.csjzcs);
        csjzET = (EditText)findViewById(R.id.csjzedit1);
        csjzsend = (ImageButton)findViewById(R.id.Sms_opertion_kz_csjz_send);

        szyxslcTV = (TextView)findViewById(R.id.sms_opertion_sz_szyxslctv);
        szyxslcIV = (ImageView)findViewById(R.id.sms_opertion_sz_szyxslciv);
        szyxslclayout = (RelativeLayout)findViewById(R.id.szyxslclayout);
        szyxslclayout2 = (RelativeLayout)findViewById(R.id.szyxslclayout2);
        szyxslclc = (TextView)findViewById(R.id.szyxslclc);
        szyxslcET = (EditText)findViewById(R.id.szyxslcedit1);
        szyxslcsend = (ImageButton)findViewById(R.id.Sms_opertion_sz_szyxslc_send);

        xsmsLayout = (RelativeLayout)findViewById(R.id.sms_opertion_kz_xsmslayout);
        xsmsTV = (TextView)findViewById(R.id.sms_opertion_kz_xsmstv);
        xsmscheck = (CheckBox)findViewById(R.id.sms_opertion_kz_xsmscheck);

        szxsTV = (TextView)findViewById(R.id.sms_opertion_kz_szxstv);
        szxsIV = (ImageView)findViewById(R.id.sms_opertion_kz_szxsiv);
        szxsLayout = (RelativeLayout)findViewById(R.id.szxslayout);
        szxsLayout2 = (RelativeLayout)findViewById(R.id.szxslayout2);
        szxscs = (TextView)findViewById(R.id.szxscs);
        szxsET = (EditText)findViewById(R.id.szxsedit1);
        szxssend = (ImageButton)findViewById(R.id.Sms_opertion_kz_szxs_send);
        // Missing row returns null and falls into the default-creating branch below.
        GpsState2 gpsState2 = DataSupport.find(GpsState2.class, id);
        // With no stored row, defaults are saved under this id and the checkbox keeps its layout
        // state.
        if(gpsState2 == null){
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
        }else if(gpsState2.getXsms() != null && gpsState2.getXsms().equals("1")){
            xsmscheck.setChecked(true);
        }else{
            xsmscheck.setChecked(false);
        }
    }
    private void initdata(){
        // A missing extra defaults to 1. The value is cast to int and widened back, so only ids
        // within int range keep their value.
        id = (int) getIntent().getLongExtra("id",1);
        Log.i("mc5",id+"idsms");
        gpsInfo = DataSupport.find(GpsInfo.class,id);
        // The value "2" selects the second number; null or anything else selects the first.
        if(gpsInfo.getIsUseCard2() != null && gpsInfo.getIsUseCard2().equals("2")){
            tel = gpsInfo.getTel2();
        }else{
            tel = gpsInfo.getTel1();
        }
        // finish() only asks for the activity to close, so the rest of this method and of onCreate
        // still runs.
        if(tel == null||tel.equals("")){
            finish();
        }
        smsManager = SmsManager.getDefault();
    }
    private void initevent(){
        topleftBTN.setOnClickListener(this);
        csjzTV.setOnClickListener(this);
        csjzsend.setOnClickListener(this);
        szyxslcTV.setOnClickListener(this);
        szyxslcsend.setOnClickListener(this);
        xsmscheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
        szxsTV.setOnClickListener(this);
        szxssend.setOnClickListener(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the addActivity call in onCreate.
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
        }else if(v.equals(csjzTV)){
            // Header tap flips the panel between collapsed (left arrow, GONE) and expanded (down
            // arrow, VISIBLE).
            if(csjzStatus){
                csjzStatus = false;
                csjzIV.setImageResource(R.drawable.base_icon_arrow_left);
                csjzLayout.setVisibility(View.GONE);
            }else{
                csjzStatus = true;
                csjzIV.setImageResource(R.drawable.base_icon_arrow_down);
                csjzLayout.setVisibility(View.VISIBLE);
            }
        }else if(v.equals(csjzsend)){
            if(csjzCanSend) {
                String speed = csjzET.getText().toString();
                // Left-pads with zeros to at least three characters: "7" becomes "007" and empty
                // becomes "000". "1234" stays as is, since nothing is cut off.
                while(speed.length() <3){
                    speed = "0" + speed;
                }
                Log.i("mc3", speed + "speed");
                // With stored password P and input "80", the text sent is "setspeedP 080".
                String Order = "setspeed"+gpsInfo.getPassWord()+" "+speed;
                smsManager.sendTextMessage(tel, null, Order, null, null);
                Toast.makeText(SmsSdjyActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                // Greying the label and disabling the field show the lock; handler case 0 undoes
                // both.
                csjzcs.setTextColor(Color.parseColor("#808080"));
                csjzET.setEnabled(false);
                csjzCanSend = false;
                // The thread only sleeps and then posts code 0, so the unlock happens on the main
                // thread.
                new Thread(csjzRunnable).start();
            }else{
                Toast.makeText(SmsSdjyActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
            }
        }else if(v.equals(szyxslcTV)){
            // Same expand/collapse toggle as the first panel, for the second section.
            if(szyxslcStatus){
                szyxslcStatus = false;
                szyxslcIV.setImageResource(R.drawable.base_icon_arrow_left);
                szyxslclayout.setVisibility(View.GONE);
            }else{
                szyxslcStatus = true;
                szyxslcIV.setImageResource(R.drawable.base_icon_arrow_down);
                szyxslclayout.setVisibility(View.VISIBLE);
            }
        }else if(v.equals(szyxslcsend)){
            if(szyxslcCanSend) {
                String num = szyxslcET.getText().toString();
                // This value is sent exactly as typed, without padding; empty input leaves a
                // trailing space after the password.
                String Order = "odo" + gpsInfo.getPassWord() + " " + num;
                smsManager.sendTextMessage(tel, null, Order, null, null);
                Toast.makeText(SmsSdjyActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                // Handler case 1 restores the label colour and field and clears the lock.
                szyxslclc.setTextColor(Color.parseColor("#808080"));
                szyxslcET.setEnabled(false);
                szyxslcCanSend = false;
                new Thread(szyxslcRunnable).start();
            }else{
                Toast.makeText(SmsSdjyActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
            }
        }else if(v.equals(szxsTV)){
            // Same expand/collapse toggle for the third section.
            if(szxsStatus){
                szxsStatus = false;
                szxsIV.setImageResource(R.drawable.base_icon_arrow_left);
                szxsLayout.setVisibility(View.GONE);
            }else{
                szxsStatus = true;
                szxsIV.setImageResource(R.drawable.base_icon_arrow_down);
                szxsLayout.setVisibility(View.VISIBLE);
            }
        }else if(v.equals(szxssend)){
            if(szxsCanSend) {
                String speed = szxsET.getText().toString();
                // Same three-character zero padding as the first command; input "5" becomes "005".
                while(speed.length() <3){
                    speed = "0" + speed;
                }
                Log.i("mc3",speed+"speed" );
                // With stored password P and input "5", the text sent is "maxP 005".
                String Order = "max"+gpsInfo.getPassWord()+" "+speed;
                smsManager.sendTextMessage(tel, null, Order, null, null);
                Toast.makeText(SmsSdjyActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                szxscs.setTextColor(Color.parseColor("#808080"));
                szxsET.setEnabled(false);
                // Handler case 3 unlocks this command after the delay.
                szxsCanSend = false;
                new Thread(szxsRunnable).start();
            }else{
                Toast.makeText(SmsSdjyActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends the on or off command when the checkbox changes and records the chosen value for this
     * id.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton v,boolean isChecked) {
            String Order;
            // The checkbox becomes unclickable on every change and is made clickable again only by
            // handler case 2.
            v.setClickable(false);
            // A fresh object holding only the id, plus xsms when a command is sent; update(id)
            // writes it to the row with that id.
            GpsState2 gpsState2 = new GpsState2();
            gpsState2.setId(id);
            if(v.equals(xsmscheck)){
                // While locked, no SMS is sent and xsms stays unset, though the checkbox still
                // shows its new state.
                if(xsmsCanSend) {
                    if(isChecked){
                        // Checked sends "Governor" plus the password and records "1"; unchecked
                        // sends "Nogovernor" plus the password and records "0".
                        Order = "Governor"+gpsInfo.getPassWord();
                        gpsState2.setXsms("1");
                    }else{
                        Order = "Nogovernor"+gpsInfo.getPassWord();
                        gpsState2.setXsms("0");
                    }
                    smsManager.sendTextMessage(tel, null, Order, null, null);
                    Toast.makeText(SmsSdjyActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                    xsmsTV.setTextColor(Color.parseColor("#808080"));
                    xsmsCanSend = false;
                    new Thread(xsmsRunnable).start();
                }else{
                    Toast.makeText(SmsSdjyActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
                }
            }
            gpsState2.update(id);
        }
    };
    /**
     * Created during field initialisation on the main thread, so handleMessage runs on the UI
     * thread and may touch views. Codes: 0 and 3 unlock the two padded commands, 1 the unpadded
     * one, 2 the checkbox.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg){
            switch (msg.what){
                case 0:
                    csjzcs.setTextColor(Color.parseColor("#ffffff"));
                    csjzET.setEnabled(true);
                    csjzCanSend = true;
                    break;
                case 1:
                    szyxslclc.setTextColor(Color.parseColor("#ffffff"));
                    szyxslcET.setEnabled(true);
                    szyxslcCanSend = true;
                    break;
                case 2:
                    xsmsTV.setTextColor(Color.parseColor("#ffffff"));
                    xsmsCanSend = true;
                    // Undoes the setClickable(false) done in the checkbox listener.
                    xsmscheck.setClickable(true);
                    break;
                case 3:
                    szxscs.setTextColor(Color.parseColor("#ffffff"));
                    szxsET.setEnabled(true);
                    szxsCanSend = true;
                    break;
            }
        }
    };
    /**
     * Runs on its own thread started by the first send button; an interrupt ends the sleep early
     * but code 0 is still posted.
     */
    Runnable csjzRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(0);
        }
    };
    /**
     * Same 20 second delay for the second command, then code 1.
     */
    Runnable szyxslcRunnable = new Runnable() {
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
     * Same 20 second delay for the checkbox command, then code 2.
     */
    Runnable xsmsRunnable = new Runnable() {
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
    /**
     * Same 20 second delay for the third command, then code 3.
     */
    Runnable szxsRunnable = new Runnable() {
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
}
