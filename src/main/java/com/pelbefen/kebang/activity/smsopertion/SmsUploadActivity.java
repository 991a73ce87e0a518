/*
 * Sends two SMS commands to the number stored on a GpsInfo record: one carries a typed value after
 * the password, and the other is "noload" with the password. onCreate loads the record and picks
 * the target number, looks up the views, then sends every click to onClick. After a send, the
 * related views are greyed and a worker thread sleeps 20 seconds before posting a code to the
 * main-thread handler, which restores the views and the send flag.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.util.ActivityCollector;

import org.litepal.crud.DataSupport;

public class SmsUploadActivity extends Activity implements View.OnClickListener{

    private ImageButton topleftBTN;
    private SmsManager smsManager;
    private String lat,lng,tel;
    /**
     * Declared long, but initdata narrows the extra to int before storing it here.
     */
    private long id;
    private GpsInfo gpsInfo;

    private TextView zdrqscsjTV,zdrqrq,qxscTV;
    private ImageView zdrqscsjIV;
    private EditText zdrqET;
    /**
     * True while the date section's layout is shown; each header tap flips it.
     */
    private boolean zdrqscsjStatus=false;   //收缩标志
    private RelativeLayout zdrqscsjLayout;
    private ImageButton zdrqsend;
    /**
     * Each flag is false during its 20-second wait after a send, and only the handler sets it back
     * to true.
     */
    private boolean zdrqCanSend=true,qxscCanSend=true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_smsupload);
        ActivityCollector.addActivity(this);
        // initdata loads the record before the views exist, and initview must find the views
        // before initevent sets listeners on them.
        initdata();
        initview();
        initevent();
    }

    private void initview() {
        topleftBTN= (ImageButton) findViewById(R.id.smsupload_back_button);

        zdrqscsjTV= (TextView) findViewById(R.id.sms_opertion_dw_zdrqscsjtv);
        zdrqscsjLayout= (RelativeLayout) findViewById(R.id.zdrqscsjlayout);
        zdrqscsjIV= (ImageView) findViewById(R.id.sms_opertion_dw_zdrqscsjiv);
        zdrqsend= (ImageButton) findViewById(R.id.Sms_opertion_dw_zdrqscsj_send);
        zdrqET= (EditText) findViewById(R.id.zdrqscsjedit1);
        zdrqrq= (TextView) findViewById(R.id.zdrqscsjsj);

        qxscTV= (TextView) findViewById(R.id.sms_opertion_dw_qxsctv);
    }
    private void initdata() {
        // getLongExtra returns 1 when the intent carries no id.
        id= (int) getIntent().getLongExtra("id",1);
        Log.i("mc5",id+"idsms");
        gpsInfo= DataSupport.find(GpsInfo.class,id);

        // The second number is used only when IsUseCard2 is exactly "2"; null or any other value
        // selects Tel1.
        if (gpsInfo.getIsUseCard2()!=null&&gpsInfo.getIsUseCard2().equals("2")){
            tel=gpsInfo.getTel2();
        }else
            tel=gpsInfo.getTel1();

        // An empty or missing number closes the screen.
        if (tel==null||tel.equals("")){
            finish();
        }
        smsManager=SmsManager.getDefault();
    }
    private void initevent() {
        topleftBTN.setOnClickListener(this);

        zdrqscsjTV.setOnClickListener(this);
        zdrqsend.setOnClickListener(this);

        qxscTV.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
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

    /**
     * Bound to the main thread's looper because it is created while the activity is constructed.
     * Code 0 re-enables the date input and code 1 the cancel command.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    zdrqrq.setTextColor(Color.parseColor("#ffffff"));
                    zdrqET.setEnabled(true);
                    zdrqCanSend=true;
                    break;
                case 1:
                    qxscTV.setTextColor(Color.parseColor("#ffffff"));
                    qxscCanSend=true;
                    break;

            }
        }
    };

    /**
     * Sleeps 20000 ms on a worker thread, then posts code 0; an interrupt is printed and the code
     * is still posted early.
     */
    Runnable zdrqRunnable=new Runnable() {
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
     * Same 20-second wait, then code 1 re-enables the cancel command.
     */
    Runnable qxscRunnable=new Runnable() {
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

    @Override
    public void onClick(View v) {
        if (v.equals(topleftBTN)){
            finish();
        }else if (v.equals( zdrqscsjTV)){
            // Toggles the date section between visible with a down arrow and hidden with a left
            // arrow.
            if (zdrqscsjStatus){
                zdrqscsjStatus=false;
                zdrqscsjLayout.setVisibility(View.GONE);
                zdrqscsjIV.setImageResource(R.drawable.base_icon_arrow_left);
            }else {
                zdrqscsjStatus=true;
                zdrqscsjLayout.setVisibility(View.VISIBLE);
                zdrqscsjIV.setImageResource(R.drawable.base_icon_arrow_down);
            }
        }else if (v.equals(zdrqsend)){
            if (zdrqCanSend){
                // The typed value is neither padded nor checked; empty input still sends "load",
                // the password and a trailing space.
                String time=zdrqET.getText().toString();
                Log.i("mc3",time+"time");
                String zdrqOrder="load"+gpsInfo.getPassWord()+" "+time;
                // No sent or delivery intents are passed, so the toast below only means the send
                // was requested.
                smsManager.sendTextMessage(tel,null,zdrqOrder,null,null);
                Toast.makeText(this,getResources().getString(R.string.sms_position_issend),Toast.LENGTH_LONG).show();
                zdrqrq.setTextColor(Color.parseColor("#808080"));
                zdrqET.setEnabled(false);
                zdrqCanSend=false;
                new Thread(zdrqRunnable).start();
            }else {
                Toast.makeText(this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
            }
        }else if (v.equals(qxscTV)){
            if (qxscCanSend){
                // "noload" followed directly by the password, with no typed fields.
                String qcccsjOrder="noload"+gpsInfo.getPassWord();
                smsManager.sendTextMessage(tel,null,qcccsjOrder,null,null);
                Toast.makeText(this,getResources().getString(R.string.sms_position_issend),Toast.LENGTH_LONG).show();
                qxscTV.setTextColor(Color.parseColor("#808080"));
                qxscCanSend=false;
                new Thread(qxscRunnable).start();
            }else {
                Toast.makeText(this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
            }
        }
    }
}
