/*
 * Sends text-message commands to the phone number stored on a GpsInfo record, and stops each
 * command from being sent again for 20 seconds. onCreate loads the record and picks the target
 * number, looks up the views, then makes this activity the click listener for every button and
 * section header. onClick builds each command from fixed text, the record's password and any typed
 * fields, and sends it through SmsManager. It then greys the related views and starts a thread
 * that sleeps 20 seconds and posts a code to the handler, which restores the white text,
 * re-enables the inputs and sets the matching send flag back to true.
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

public class SmsTrackActivity extends Activity implements View.OnClickListener{

    private ImageButton topleftBTN;
    private SmsManager smsManager;
    /**
     * lat and lng are read from the launching intent's extras; tel is the number every command
     * goes to, chosen in initdata.
     */
    private String lat,lng,tel;
    /**
     * Row id of the GpsInfo record, read from a long intent extra and narrowed to int.
     */
    private int id;
    private GpsInfo gpsInfo;

    //点此定位
    private TextView singal_track;
    /**
     * Each CanSend flag is false during the 20-second wait after its command is sent, and only the
     * handler sets it back to true.
     */
    private boolean dcdwCanSend=true;

    //循环追踪
    private TextView xsxcTV;
    private ImageView xsxcIV;
    /**
     * True while the loop section's layout is shown; each tap on its header flips it.
     */
    private boolean xsxcStatus=false;   //收缩标志
    private RelativeLayout xsxcLayout;
    private ImageButton xsxcsend;
    private EditText xsxcsjET,xsxccsET;
    /**
     * This one adapter over xsxcdwList backs both the loop and interval spinners, so both offer
     * the same three unit items.
     */
    private ArrayAdapter<SpinnerItem> xsxcdwAdapter;
    private Spinner xsxcdwspinner;
    private boolean xsxcCanSend=true;
    private TextView xsxcdwsj,xsxcdwcs;

    //间隔追踪
    private TextView xsbxcTV;
    private ImageView xsbxcIV;
    private boolean xsbxcStatus=false;   //收缩标志
    private RelativeLayout xsbxcLayout;
    private ImageButton xsbxcsend;
    private EditText xsbxcsjET;
    private Spinner xsbxcdwspinner;
    private boolean xsbxcCanSend=true;
    private TextView xsbxcdwsj;

    //距离定位
    private TextView xjTV;
    private ImageView xjIV;
    private boolean xjStatus=false;   //收缩标志
    private RelativeLayout xjdwLayout;
    private ImageButton xjsend;
    private EditText xjET;
    private boolean xjdwCanSend=true;
    private TextView xjdwjl;

    //取消追踪
    private TextView qxdcTV;
    private boolean qxdcdwCanSend=true;



    /**
     * Filled with three unit items in initdata; the selected item's value goes into the command as
     * its time unit.
     */
    private List<SpinnerItem> xsxcdwList = new ArrayList<SpinnerItem>();



    //获取策略状态
    private boolean dsdcccStatus=false,bxcsccStatus=false,zdrqscsjStatus=false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_smstrack);
        ActivityCollector.addActivity(this);
        // Order matters: initdata fills xsxcdwList and loads the record before initview builds the
        // spinner adapter, and initview must look up the views before initevent sets listeners on
        // them.
        initdata();
        initview();
        initevent();
    }



    private void initview() {

        topleftBTN= (ImageButton) findViewById(R.id.smstrack_back_button);

        singal_track= (TextView) findViewById(R.id.singal_track);

        xsxcTV= (TextView) findViewById(R.id.sms_opertion_dw_xsxcdwtv);
        xsxcLayout= (RelativeLayout) findViewById(R.id.xsxcdwlayout);
        xsxcIV= (ImageView) findViewById(R.id.sms_opertion_dw_xsxcdwiv);
        xsxcsend= (ImageButton) findViewById(R.id.Sms_opertion_dw_xsxcdw_send);
        xsxcsjET= (EditText) findViewById(R.id.xsxcdwedit1);
        xsxccsET= (EditText) findViewById(R.id.xsxcdwedit2);
        xsxcdwsj= (TextView) findViewById(R.id.xsxcdwsj);
        xsxcdwcs= (TextView) findViewById(R.id.xsxcdwcs);

        xsxcdwspinner= (Spinner) findViewById(R.id.xsxcdwspinner);
        // ArrayAdapter renders each SpinnerItem with R.layout.spinner_item2, using the item's
        // toString for the text.
        xsxcdwAdapter=new ArrayAdapter<SpinnerItem>(this,R.layout.spinner_item2,xsxcdwList);
        xsxcdwspinner.setAdapter(xsxcdwAdapter);

        xsbxcTV= (TextView) findViewById(R.id.sms_opertion_dw_xsbxcdwtv);
        xsbxcLayout= (RelativeLayout) findViewById(R.id.xsbxcdwlayout);
        xsbxcIV= (ImageView) findViewById(R.id.sms_opertion_dw_xsbxcdwiv);
        xsbxcsend= (ImageButton) findViewById(R.id.Sms_opertion_dw_xsbxcdw_send);
        xsbxcsjET= (EditText) findViewById(R.id.xsbxcdwedit1);
        xsbxcdwsj= (TextView) findViewById(R.id.xsbxcdwsj);
        xsbxcdwspinner= (Spinner) findViewById(R.id.xsbxcdwspinner);
        xsbxcdwspinner.setAdapter(xsxcdwAdapter);

        xjTV= (TextView) findViewById(R.id.sms_opertion_dw_xjdwtv);
        xjdwjl= (TextView) findViewById(R.id.xjdwjl);
        xjdwLayout= (RelativeLayout) findViewById(R.id.xjdwlayout);
        xjIV= (ImageView) findViewById(R.id.sms_opertion_dw_xjdwiv);
        xjsend= (ImageButton) findViewById(R.id.Sms_opertion_dw_xjdw_send);
        xjET= (EditText) findViewById(R.id.xjdwedit1);

        qxdcTV= (TextView) findViewById(R.id.sms_opertion_dw_qxdcdwtv);
    }

    private void initdata() {
        // getLongExtra returns 1 when the launching intent carries no id.
        id= (int) getIntent().getLongExtra("id",1);
        Log.i("mc5",id+"idsms");
        // LitePal loads the GpsInfo row with this id; its numbers and password feed every command
        // sent from this screen.
        gpsInfo= DataSupport.find(GpsInfo.class,id);

        // The second number is used only when IsUseCard2 is exactly "2"; null or any other value
        // selects Tel1.
        if (gpsInfo.getIsUseCard2()!=null&&gpsInfo.getIsUseCard2().equals("2")){
            tel=gpsInfo.getTel2();
        }else
            tel=gpsInfo.getTel1();

        // An empty or missing number closes the screen, so no message is sent.
        if (tel==null||tel.equals("")){
            finish();
        }
        smsManager=SmsManager.getDefault();

        lat= getIntent().getStringExtra("lat");
        lng= getIntent().getStringExtra("lng");
        // Three unit items, added in this order, so the first one is selected by default in both
        // spinners.
        xsxcdwList.add(new SpinnerItem("1","s"));
        xsxcdwList.add(new SpinnerItem("2","m"));
        xsxcdwList.add(new SpinnerItem("3","h"));
    }
    private void initevent() {
        // Every click goes to onClick, which tells the views apart by comparing against these
        // fields.
        topleftBTN.setOnClickListener(this);
        singal_track.setOnClickListener(this);

        xsxcTV.setOnClickListener(this);
        xsxcsend.setOnClickListener(this);

        xsbxcTV.setOnClickListener(this);
        xsbxcsend.setOnClickListener(this);

        xjTV.setOnClickListener(this);
        xjsend.setOnClickListener(this);

        qxdcTV.setOnClickListener(this);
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
     * Built as a field while the activity is constructed, so it uses the main thread's looper and
     * may touch views; the worker threads only post codes to it. Codes 0 to 4 match tap-to-locate,
     * loop tracking, interval tracking, distance and cancel tracking.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    singal_track.setTextColor(Color.parseColor("#ffffff"));
                    dcdwCanSend=true;
                    break;
                case 1:
                    xsxcdwsj.setTextColor(Color.parseColor("#ffffff"));
                    xsxcdwcs.setTextColor(Color.parseColor("#ffffff"));
                    xsxcsjET.setEnabled(true);
                    xsxccsET.setEnabled(true);
                    xsxcCanSend=true;
                    break;
                case 2:
                    xsbxcdwsj.setTextColor(Color.parseColor("#ffffff"));
                    xsbxcsjET.setEnabled(true);
                    xsbxcCanSend=true;
                    break;
                case 3:
                    xjdwjl.setTextColor(Color.parseColor("#ffffff"));
                    xjET.setEnabled(true);
                    xjdwCanSend=true;
                    break;
                case 4:
                    qxdcTV.setTextColor(Color.parseColor("#ffffff"));
                    qxdcdwCanSend=true;
                    break;
            }
        }
    };

    /**
     * Blocks its own worker thread for 20000 ms, then posts code 0; if interrupted it prints the
     * trace and still posts, so the wait ends early.
     */
    Runnable dcdwRunnable=new Runnable() {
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
     * Same 20-second wait; code 1 re-enables both loop inputs and their labels.
     */
    Runnable xsxcRunnable=new Runnable() {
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
     * Same 20-second wait; code 2 re-enables the interval input.
     */
    Runnable xsbxcRunnable=new Runnable() {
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
     * Same 20-second wait; code 3 re-enables the distance input.
     */
    Runnable xjdwRunnable=new Runnable() {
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
     * Same 20-second wait; code 4 re-enables the cancel command.
     */
    Runnable qxdcdwRunnable=new Runnable() {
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





    @Override
    public void onClick(View v) {
        // View uses Object.equals, so each branch matches the clicked view by identity.
        if (v.equals(topleftBTN)){
            finish();
        }else if (v.equals(singal_track)){
            // A tap during the wait only shows the too-fast toast and sends nothing.
            if (dcdwCanSend){
                // Fixed command text, "fix030s001n" followed directly by the stored password.
                String Order="fix030s001n"+gpsInfo.getPassWord();
                // No sent or delivery intents are passed, so the result of the send is never
                // reported; the toast only means the send was requested.
                smsManager.sendTextMessage(tel,null,Order,null,null);
                Toast.makeText(this, getResources().getString(R.string.sms_position_issend),Toast.LENGTH_LONG).show();
                singal_track.setTextColor(Color.parseColor("#808080"));
                dcdwCanSend=false;
                // The grey text and false flag must be set before the thread starts, since handler
                // code 0 is what undoes them.
                new Thread(dcdwRunnable).start();
            }else {
                Toast.makeText(this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
            }
        }else if (v.equals(xsxcTV)){
            // Header tap toggles the section: visible with a down arrow, or hidden (GONE) with a
            // left arrow.
            if (xsxcStatus){
                xsxcStatus=false;
                xsxcLayout.setVisibility(View.GONE);
                xsxcIV.setImageResource(R.drawable.base_icon_arrow_left);
            }else {
                xsxcStatus=true;
                xsxcLayout.setVisibility(View.VISIBLE);
                xsxcIV.setImageResource(R.drawable.base_icon_arrow_down);
            }
        }else if (v.equals(xsxcsend)){
            if (xsxcCanSend){
                String time=xsxcsjET.getText().toString();
                String cs=xsxccsET.getText().toString();
                // Left-pads with zeros to at least three characters; longer input is kept whole,
                // and empty input becomes "000". Example: time "30" and count "5" become "030" and
                // "005".
                while (time.length()<3){
                    time="0"+time;
                }while (cs.length()<3){
                    cs="0"+cs;
                }
                // Example: time 30, unit s, count 10 and password 123456 give "fin035i255h987983".
                String xsxcOrder="fix"+time+((SpinnerItem)xsxcdwspinner.getSelectedItem()).getValue()+cs+"n"+gpsInfo.getPassWord();
                // The command joins "fix", the padded time, the selected unit item's value, the
                // padded count, "n" and the password; with the example above it reads fix030, the
                // unit value, 005n, then the password.
                smsManager.sendTextMessage(tel,null,xsxcOrder,null,null);
                Toast.makeText(this,getResources().getString(R.string.sms_position_issend),Toast.LENGTH_LONG).show();
                xsxcdwsj.setTextColor(Color.parseColor("#808080"));
                xsxcdwcs.setTextColor(Color.parseColor("#808080"));
                // Inputs stay disabled until code 1 arrives, so the sent values can't be edited
                // during the wait.
                xsxcsjET.setEnabled(false);
                xsxccsET.setEnabled(false);
                xsxcCanSend=false;
                new Thread(xsxcRunnable).start();
            }else {
                Toast.makeText(this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
            }
        }else if (v.equals(xsbxcTV)){
            if (xsbxcStatus){
                xsbxcStatus=false;
                xsbxcLayout.setVisibility(View.GONE);
                xsbxcIV.setImageResource(R.drawable.base_icon_arrow_left);
            }else {
                xsbxcStatus=true;
                xsbxcLayout.setVisibility(View.VISIBLE);
                xsbxcIV.setImageResource(R.drawable.base_icon_arrow_down);
            }
        }else if (v.equals(xsbxcsend)){
            if (xsbxcCanSend){
                String time=xsbxcsjET.getText().toString();
                // Padded to three characters as in the loop command, and "***" then stands where
                // the count would be; "5" gives fix005, the unit value, ***n and the password.
                while (time.length()<3){
                    time="0"+time;
                }
                Log.i("mc3",time+"time");
                String xsbxcOrder="fix"+time+((SpinnerItem) xsbxcdwspinner.getSelectedItem()).getValue()+"***n"+gpsInfo.getPassWord();
                smsManager.sendTextMessage(tel,null,xsbxcOrder,null,null);
                Toast.makeText(this,getResources().getString(R.string.sms_position_issend),Toast.LENGTH_LONG).show();
                xsbxcdwsj.setTextColor(Color.parseColor("#808080"));
                xsbxcsjET.setEnabled(false);
                xsbxcCanSend=false;
                new Thread(xsbxcRunnable).start();
            }else {
                Toast.makeText(this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
            }
        }else if (v.equals(xjTV)){
            if (xjStatus){
                xjStatus=false;
                xjdwLayout.setVisibility(View.GONE);
                xjIV.setImageResource(R.drawable.base_icon_arrow_left);
            }else {
                xjStatus=true;
                xjdwLayout.setVisibility(View.VISIBLE);
                xjIV.setImageResource(R.drawable.base_icon_arrow_down);
            }
        }else if (v.equals(xjsend)){
            if (xjdwCanSend){
                String distance=xjET.getText().toString();
                // Padded with zeros to at least four characters: "50" becomes "0050", so the
                // message is "distance", the password, a space, then 0050.
                while (distance.length()<4){
                    distance="0"+distance;
                }
                Log.i("mc3",distance+"distance");
                String xjdwOrder="distance"+gpsInfo.getPassWord()+" "+distance;
                smsManager.sendTextMessage(tel,null,xjdwOrder,null,null);
                Toast.makeText(this,getResources().getString(R.string.sms_position_issend),Toast.LENGTH_LONG).show();
                xjdwjl.setTextColor(Color.parseColor("#808080"));
                // The distance input stays disabled until handler code 3 arrives.
                xjET.setEnabled(false);
                xjdwCanSend=false;
                new Thread(xjdwRunnable).start();
            }else {
                Toast.makeText(this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
            }
        }else if (v.equals(qxdcTV)){
            if (qxdcdwCanSend){
                // The cancel command takes no typed fields: "nofix" followed directly by the
                // password.
                String qxdcdwOrder="nofix"+gpsInfo.getPassWord();
                smsManager.sendTextMessage(tel,null,qxdcdwOrder,null,null);
                Toast.makeText(this,getResources().getString(R.string.sms_position_issend),Toast.LENGTH_LONG).show();
                qxdcTV.setTextColor(Color.parseColor("#808080"));
                qxdcdwCanSend=false;
                new Thread(qxdcdwRunnable).start();
            }else {
                Toast.makeText(this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
            }
        }
    }
}
