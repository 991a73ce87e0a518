/*
 * Dialog that texts sleep-mode commands to a tracking device and records each one sent. On
 * creation it loads the device's GpsState2 and GpsInfo rows by id, picks which SIM number to text,
 * hides three rows for some models, and only then attaches listeners. The checkbox switches sleep
 * on or off and stores the flag, while three text rows each send a fixed sleep variant. Each send
 * greys its control, clears its matching CanSend flag and starts a thread that, 20 seconds later,
 * posts a code to the handler, which restores the control.
 */
package com.pelbefen.kebang.custom;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.db.GpsState2;
import com.pelbefen.kebang.db.OpertionInfotwo;
import com.pelbefen.kebang.util.AlertIntentUtils;

import org.litepal.crud.DataSupport;

public class XmmsDialog extends BaseDialog {



    private TextView xmmsTV;
    private CheckBox xmmscheck;
    private Button button;
    private TextView sjxmtv;
    private TextView zdxmtv;
    private String tel;
    private SmsManager smsManager;
    private String open,close;
    private GpsInfo gpsInfo;
    private TextView sdzdxmmstv;
    private AlertIntentUtils mAlertIntentUtils;
    private long id;

    /**
     * The int id is widened to long and used as the primary key for the GpsInfo, GpsState2 and
     * OpertionInfotwo lookups and records.
     */
    public XmmsDialog(Context context, int id) {
        super(context);
        mContext = context;
        this.id = id;
        mAlertIntentUtils = new AlertIntentUtils(mContext);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialog = this;

        // Order matters: initView must find the views before initData hides their parent rows, and
        // initEvents comes last so the initial setChecked in initView does not fire the listener
        // and send an SMS.
        initView();
        initData();
        initEvents();
    }

    @Override
    public void initView() {
        // 设置布局
        setContentView(R.layout.xmms_dialog);
        button =(Button) this.findViewById(R.id.xmms_dialog_close);
        xmmsTV=(TextView) this.findViewById(R.id.xmms_dialog_xmmstv);
        xmmscheck=(CheckBox) this.findViewById(R.id.xmms_dialog_xmmscheck);
        sjxmtv=(TextView) this.findViewById(R.id.xmms_dialog_sjxmtv);
        zdxmtv=(TextView) this.findViewById(R.id.xmms_dialog_zdxmtv);
        sdzdxmmstv=(TextView) this.findViewById(R.id.xmms_dialog_sdzdxmmstv);

        // Reads the stored sleep flag; only the exact string "1" shows as checked, so null, "0" or
        // any other value shows unchecked.
        GpsState2 gpsState2= DataSupport.find(GpsState2.class, id);
        if(gpsState2.getXmms()==null||!gpsState2.getXmms().equals("1")){
            xmmscheck.setChecked(false);}
        else
            xmmscheck.setChecked(true);


    }

    @Override
    public void initData() {
        gpsInfo= DataSupport.find(GpsInfo.class, id);
        // The number to text is tel2 only when isUseCard2 equals "2"; null or any other value
        // falls back to tel1.
        if(gpsInfo.getIsUseCard2()!=null&&gpsInfo.getIsUseCard2().equals("2")) tel=gpsInfo.getTel2();
        else tel=gpsInfo.getTel1();
        Log.i("mc8","tel:"+tel);
        open=mContext.getResources().getString(R.string.sms_open);
        close=mContext.getResources().getString(R.string.sms_close);
        smsManager=SmsManager.getDefault();
        //103//103AB+//105//107
        if (gpsInfo.getModel().equals("103")|
                gpsInfo.getModel().equals("103AB+")|
                gpsInfo.getModel().equals("105")|
                gpsInfo.getModel().equals("107")){
            ((RelativeLayout)sjxmtv.getParent()).setVisibility(View.GONE);
            ((RelativeLayout)zdxmtv.getParent()).setVisibility(View.GONE);
            ((RelativeLayout)sdzdxmmstv.getParent()).setVisibility(View.GONE);
        }
    }




    @Override
    public void initEvents() {
        button.setOnClickListener(mOnClickListener);
        sjxmtv.setOnClickListener(mOnClickListener);
        zdxmtv.setOnClickListener(mOnClickListener);
        sdzdxmmstv.setOnClickListener(mOnClickListener);
        xmmscheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    @Override
    public void iSocketResponse(String responseStr) {

    }

    /**
     * A single listener serves the close button and the three sleep rows, telling them apart by
     * identity with each if. Every send follows the same steps: build "sleep" + password + a
     * suffix, text it, grey the row, clear its flag, log the operation and start the 20-second
     * re-enable thread.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            if (v.equals(button)) {
                mDialog.dismiss();
            }
            if (v.equals(sjxmtv)) {
                if(sjxmCanSend){
                    String opertionName = mContext.getResources().getString(R.string.sms_sjxm);
                    // With password "123456" the text is "sleep123456 time"; the other rows use
                    // the suffixes " shock" and " deepshock".
                    String Order ="sleep"+gpsInfo.getPassWord()+" time";
                    smsManager.sendTextMessage(tel, null, Order, null, null);
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                    sjxmtv.setTextColor(Color.parseColor("#808080"));
                    sjxmCanSend=false;
                    setOpertion(opertionName);
                    new Thread(sjxmRunnable).start();}
                else Toast.makeText(mContext, mContext.getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();

            }
            if (v.equals(zdxmtv)) {
                if(zdxmCanSend){
                    String opertionName = mContext.getResources().getString(R.string.sms_zdxm);
                    String Order ="sleep"+gpsInfo.getPassWord()+" shock";
                    smsManager.sendTextMessage(tel, null, Order, null, null);
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                    zdxmtv.setTextColor(Color.parseColor("#808080"));
                    zdxmCanSend=false;
                    setOpertion(opertionName);
                    new Thread (zdxmRunnable).start();}
                else Toast.makeText(mContext, mContext.getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
            }
            if (v.equals(sdzdxmmstv)) {
                if(sdzdxmmsCanSend){
                    String opertionName = mContext.getResources().getString(R.string.sms_zdxm1);
                    String Order ="sleep"+gpsInfo.getPassWord()+" deepshock";
                    smsManager.sendTextMessage(tel, null, Order, null, null);
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                    sdzdxmmstv.setTextColor(Color.parseColor("#808080"));
                    sdzdxmmsCanSend=false;
                    setOpertion(opertionName);
                    new Thread(sdzdxmmsRunnable).start();}
                else Toast.makeText(mContext, mContext.getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
            }
        }
    };


    /**
     * One throttle flag per action; false from a send until the handler message for that action
     * arrives. They are read and written from listener and handler callbacks.
     */
    private boolean xmmsCanSend=true;
    private boolean sjxmCanSend=true;
    private boolean zdxmCanSend=true;
    private boolean sdzdxmmsCanSend=true;

    private CheckBox.OnCheckedChangeListener mOnCheckedChangeListener=new  CheckBox.OnCheckedChangeListener(){

        // Runs on any checked change, including one made by the user. If a send happened in the
        // last 20 seconds nothing is sent, yet the checkbox state has already flipped by then;
        // normally it cannot flip because it is made unclickable after a send.
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(xmmsCanSend){
                GpsState2 gpsState2=new GpsState2();
                String status,Order;
                String opertionName = mContext.getResources().getString(R.string.sms_dqygl);

                if(isChecked){
                    gpsState2.setXmms("1");
                    Order ="sleep"+gpsInfo.getPassWord()+" on";
                    status=open;
                }
                else{
                    gpsState2.setXmms("0");
                    Order ="sleep"+gpsInfo.getPassWord()+" off";
                    status=close;
                }
                // Writes the new Xmms value ("1" or "0") to the GpsState2 row with this id, so the
                // checkbox reopens in the same state.
                gpsState2.update(id);


                smsManager.sendTextMessage(tel, null, Order, null, null);
                Log.i("mc8","tel:"+tel);
                Toast.makeText(mContext, mContext.getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                xmmsTV.setTextColor(Color.parseColor("#808080"));
                // Besides the flag, the checkbox is made unclickable until message 0 arrives, so
                // the user cannot flip it again mid-throttle.
                xmmscheck.setClickable(false);
                xmmsCanSend=false;
                // The log uses the on or off string as its status, unlike the timed rows, which
                // log a fixed success status.
                setOpertion(opertionName, status);
                new Thread(xmmsRunnable).start();

            }
            else Toast.makeText(mContext, mContext.getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
        }
    };




    /**
     * Receives the codes posted by the four runnables: 0 is the checkbox, 1 sjxm, 2 zdxm, 3
     * sdzdxmms. Each case resets the text to black and sets the matching CanSend flag to true
     * again.
     */
    Handler handler=new Handler()
    {
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 0:
                    xmmsTV.setTextColor(Color.parseColor("#000000"));
                    xmmscheck.setClickable(true);
                    xmmsCanSend=true;
                    break;
                case 1:
                    sjxmtv.setTextColor(Color.parseColor("#000000"));
                    sjxmCanSend=true;
                    break;
                case 2:
                    zdxmtv.setTextColor(Color.parseColor("#000000"));
                    zdxmCanSend=true;
                    break;
                case 3:
                    sdzdxmmstv.setTextColor(Color.parseColor("#000000"));
                    sdzdxmmsCanSend=true;
                    break;
            }
        }
    };

    /**
     * Each runnable runs on its own background thread, sleeps 20000 ms (20 seconds) and only then
     * posts its code. The UI is not touched here; the handler applies the changes.
     */
    Runnable sdzdxmmsRunnable=new Runnable(){

        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                // If interrupted, the sleep ends early and the message is still sent, so the
                // control is re-enabled sooner.
                e.printStackTrace();
            }
            handler.sendEmptyMessage(3);

        }
    };

    Runnable zdxmRunnable=new Runnable(){

        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(2);

        }
    };
    Runnable sjxmRunnable=new Runnable(){

        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(1);

        }
    };

    Runnable xmmsRunnable=new Runnable(){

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
     * Saves one OpertionInfotwo log row for this device, with the success resource string as its
     * status.
     */
    public void setOpertion(String name){
        OpertionInfotwo opertionInfo = new OpertionInfotwo();
        opertionInfo.setOpertionName(name);
        opertionInfo.setOpertionStatus(mContext.getResources().getString(R.string.sms_sus));
        opertionInfo.setGpsid(id);
        opertionInfo.save();
    }

    /**
     * Same as the one-argument form, but the caller supplies the status text.
     */
    public void setOpertion(String name,String status){
        OpertionInfotwo opertionInfo = new OpertionInfotwo();
        opertionInfo.setOpertionName(name);
        opertionInfo.setOpertionStatus(status);
        opertionInfo.setGpsid(id);
        opertionInfo.save();
    }
}
