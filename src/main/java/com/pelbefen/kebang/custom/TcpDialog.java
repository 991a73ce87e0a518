/*
 * Sends one of four transport-mode commands to a GPS device by SMS and logs each send as an
 * operation record. The constructor keeps the device row id, then onCreate runs initView, initData
 * and initEvents in that order, because the click listener needs both the views and the phone
 * number and password loaded from the database. Each option has its own flag, worker Runnable and
 * handler message code, so a send locks only that option for 20 seconds. Socket responses are
 * ignored.
 */
package com.pelbefen.kebang.custom;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.db.OpertionInfotwo;
import com.pelbefen.kebang.util.AlertIntentUtils;

import org.litepal.crud.DataSupport;

/**
 * Sends the TCP/UDP (ACK / NO ACK) mode command to the device by SMS.
 */
public class TcpDialog extends BaseDialog {
    private Button button;
    private TextView tcpack, tcpnoack, udpack, udpnoack;
    private long id;
    /**
     * One flag per option, where true means it may send now. A click clears it and greys the text,
     * and only the handler's matching message sets it back.
     */
    private boolean tcpackCanSend = true, tcpnoackCanSend = true, udpackCanSend = true, udpnoackCanSend = true;
    private GpsInfo gpsInfo;
    private String tel;
    private SmsManager smsManager;
    private String opertionName;
    private AlertIntentUtils mAlertIntentUtils;

    public TcpDialog(Context context, long id) {
        super(context);
        mContext = context;
        this.id = id;
        mAlertIntentUtils = new AlertIntentUtils(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialog = this;
        initView();
        initData();
        initEvents();
    }

    @Override
    public void initView() {
        setContentView(R.layout.tcp_dialog);
        button = (Button) findViewById(R.id.tcp_dialog_close);
        tcpack = (TextView) findViewById(R.id.tcp_dialog_tcpack);
        tcpnoack = (TextView) findViewById(R.id.tcp_dialog_tcpnoack);
        udpack = (TextView) findViewById(R.id.tcp_dialog_udpack);
        udpnoack = (TextView) findViewById(R.id.tcp_dialog_udpnoack);
    }

    @Override
    public void initData() {
        // Looks up the device row by the id given to the constructor; the dialog relies on that
        // row existing, since every later step reads from it.
        gpsInfo = DataSupport.find(GpsInfo.class, id);
        // Only the exact string "2" picks the second number; null or any other value falls back to
        // the first.
        if (gpsInfo.getIsUseCard2() != null && gpsInfo.getIsUseCard2().equals("2")) {
            tel = gpsInfo.getTel2();
        } else {
            tel = gpsInfo.getTel1();
        }
        smsManager = SmsManager.getDefault();
        // Base label to which each click appends the mode name, such as "TCP ACK", to form the
        // saved operation name.
        opertionName = mContext.getResources().getString(R.string.sms_tcp);
    }

    // Re-enables a button once its 20 second cooldown has passed
    Handler handler = new Handler() {
        // Codes 0 to 3 match tcpack, tcpnoack, udpack and udpnoack; any other code has no effect.
        // The Handler was built without an explicit Looper, so these view updates run on the
        // looper of the thread that created the dialog, not on the sleeping worker threads.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    tcpack.setTextColor(Color.parseColor("#000000"));
                    tcpackCanSend = true;
                    break;
                case 1:
                    tcpnoack.setTextColor(Color.parseColor("#000000"));
                    tcpnoackCanSend = true;
                    break;
                case 2:
                    udpack.setTextColor(Color.parseColor("#000000"));
                    udpackCanSend = true;
                    break;
                case 3:
                    udpnoack.setTextColor(Color.parseColor("#000000"));
                    udpnoackCanSend = true;
                    break;
            }
        }
    };

    /**
     * Each of the four runnables runs on its own new thread, sleeps 20 000 ms and then posts its
     * option's code. If interrupted, it logs the exception and posts at once, ending the cooldown
     * early. They differ only in the code sent, which is 3 here.
     */
    Runnable udpnoackRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(3);
        }
    };
    Runnable udpackRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(2);
        }
    };
    Runnable tcpnoackRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(1);
        }
    };
    Runnable tcpackRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(0);
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.equals(button)) {
                mDialog.dismiss();
            }
            if (v.equals(tcpack)) {
                if (tcpackCanSend) {
                    // The command is "gprs", then the stored password, then two flags: the first
                    // is 0 for ACK and 1 for NO ACK, the second is 0 for TCP and 1 for UDP. With
                    // password 123456 this gives "gprs123456,0,0".
                    String Order = "gprs" + gpsInfo.getPassWord() + ",0,0";
                    // Goes to the number chosen in initData with no sent or delivery intents, so
                    // the outcome is never reported back here.
                    smsManager.sendTextMessage(tel, null, Order, null, null);
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                    tcpack.setTextColor(Color.parseColor("#808080"));
                    // Cleared before the thread starts, so a second click within 20 seconds takes
                    // the else branch and only shows the too-fast toast.
                    tcpackCanSend = false;
                    setOpertion(opertionName + "TCP ACK");
                    new Thread(tcpackRunnable).start();
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
                }
            }
            if (v.equals(tcpnoack)) {
                if (tcpnoackCanSend) {
                    // ",1,0" selects NO ACK over TCP.
                    String Order = "gprs" + gpsInfo.getPassWord() + ",1,0";
                    smsManager.sendTextMessage(tel, null, Order, null, null);
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                    tcpnoack.setTextColor(Color.parseColor("#808080"));
                    tcpnoackCanSend = false;
                    setOpertion(opertionName + "TCP NO ACK");
                    new Thread(tcpnoackRunnable).start();
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
                }
            }
            if (v.equals(udpack)) {
                if (udpackCanSend) {
                    // ",0,1" selects ACK over UDP; with password 123456 this gives
                    // "gprs123456,0,1".
                    String Order = "gprs" + gpsInfo.getPassWord() + ",0,1";
                    smsManager.sendTextMessage(tel, null, Order, null, null);
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                    udpack.setTextColor(Color.parseColor("#808080"));
                    udpackCanSend = false;
                    setOpertion(opertionName + "UDP ACK");
                    new Thread(udpackRunnable).start();
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
                }
            }
            if (v.equals(udpnoack)) {
                if (udpnoackCanSend) {
                    // ",1,1" selects NO ACK over UDP.
                    String Order = "gprs" + gpsInfo.getPassWord() + ",1,1";
                    smsManager.sendTextMessage(tel, null, Order, null, null);
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                    udpnoack.setTextColor(Color.parseColor("#808080"));
                    udpnoackCanSend = false;
                    setOpertion(opertionName + "UDP NO ACK");
                    new Thread(udpnoackRunnable).start();
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Saves one OpertionInfotwo row per send, tied to the device by id. Its status is set to the
     * success string as soon as the SMS is handed over, not when the device answers.
     */
    public void setOpertion(String name) {
        OpertionInfotwo opertionInfo = new OpertionInfotwo();
        opertionInfo.setOpertionName(name);
        opertionInfo.setOpertionStatus(mContext.getResources().getString(R.string.sms_sus));
        opertionInfo.setGpsid(id);
        opertionInfo.save();
    }


    @Override
    public void initEvents() {
        button.setOnClickListener(mOnClickListener);
        tcpack.setOnClickListener(mOnClickListener);
        tcpnoack.setOnClickListener(mOnClickListener);
        udpack.setOnClickListener(mOnClickListener);
        udpnoack.setOnClickListener(mOnClickListener);
    }


    /**
     * Left empty because this dialog sends only by SMS and takes no action on socket data.
     */
    @Override
    public void iSocketResponse(String responseStr) {

    }
}
