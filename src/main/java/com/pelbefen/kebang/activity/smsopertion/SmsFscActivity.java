/*
 * Looks up one GpsInfo record by the "id" extra of the launching Intent, picks one of its SIM
 * numbers, and texts that number one of two commands: oilzero or oilfull, each followed by the
 * record's password. onCreate calls initdata first, because the click handling reads gpsInfo, tel
 * and smsManager from there. It calls initview before initevent so the listeners attach to views
 * that have been found. Each command has its own flag that blocks a repeat send. A worker thread
 * sleeps 20 seconds and then messages the main-thread handler, which clears the block and restores
 * the white text.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.util.ActivityCollector;

import org.litepal.crud.DataSupport;

/**
 * 短信操作指令的断油/供油界面
 */
public class SmsFscActivity extends Activity implements OnClickListener {
    private ImageButton topleftBTN;
    private long id;
    private GpsInfo gpsInfo;
    private String tel;
    private TextView zeroTV;
    private TextView fullTV;
    private SmsManager smsManager;
    private String lng;
    private String lat;
    /**
     * Per-command cooldown flags: true means the command may be sent. A send sets the flag to
     * false, and the handler sets it back after the 20-second wait.
     */
    private boolean zeroCanSend = true;
    private boolean fullCanSend = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_smsfsc);
        // Registered here and removed again in onDestroy, so the collector holds this screen only
        // while it exists.
        ActivityCollector.addActivity(this);
        initdata();
        initview();
        initevent();
    }

    private void initview() {
        topleftBTN = (ImageButton) findViewById(R.id.smsfsc_back_button);
        zeroTV = (TextView) findViewById(R.id.sms_opertion_kz_zerotv);
        fullTV = (TextView) findViewById(R.id.sms_opertion_kz_fulltv);
    }

    private void initdata() {
        // A missing extra falls back to record id 1.
        id = getIntent().getLongExtra("id", 1);
        id = (int) id;
        Log.i("mc5", id + "idsms");
        gpsInfo = DataSupport.find(GpsInfo.class, id);
        // The second number is used only when isUseCard2 is exactly "2". Null or any other value
        // selects tel1.
        if (gpsInfo.getIsUseCard2() != null
                && gpsInfo.getIsUseCard2().equals("2")) {
            tel = gpsInfo.getTel2();
        } else {
            tel = gpsInfo.getTel1();
        }
        // An empty or missing number closes the screen, so no command is sent.
        if (tel == null || tel.equals("")) {
            finish();
        }
        smsManager = SmsManager.getDefault();
    }

    private void initevent() {
        topleftBTN.setOnClickListener(this);
        zeroTV.setOnClickListener(this);
        fullTV.setOnClickListener(this);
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
     * Dispatches on the clicked view. Both send branches follow one sequence: build the text, send
     * it, toast, grey the label, clear the flag, start the timer thread.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(topleftBTN)) {
            finish();
        } else if (v.equals(zeroTV)) {
            if (zeroCanSend) {
                // The keyword is joined to the password with no separator. For example, password
                // 123456 gives "oilzero123456".
                String Order = "oilzero" + gpsInfo.getPassWord();
                // No sent or delivery intents are passed, so the toast below reports only that the
                // send was requested, not that it arrived.
                smsManager.sendTextMessage(tel, null, Order, null, null);
                Toast.makeText(this, getResources()
                        .getString(R.string.sms_position_issend),
                        Toast.LENGTH_LONG).show();
                zeroTV.setTextColor(Color.parseColor("#808080"));
                zeroCanSend = false;
                // The flag is already false when the thread starts, so a second tap within 20
                // seconds falls to the else branch and only shows the too-fast toast.
                new Thread(zeroRunnable).start();
            } else {
                Toast.makeText(this, getResources()
                        .getString(R.string.sms_position_tofast),
                        Toast.LENGTH_LONG).show();
            }
        } else if (v.equals(fullTV)) {
            if (fullCanSend) {
                String Order = "oilfull" + gpsInfo.getPassWord();
                smsManager.sendTextMessage(tel, null, Order, null, null);
                Toast.makeText(this, getResources()
                        .getString(R.string.sms_position_issend),
                        Toast.LENGTH_LONG).show();
                fullTV.setTextColor(Color.parseColor("#808080"));
                fullCanSend = false;
                new Thread(fullRunnable).start();
            } else {
                Toast.makeText(this, getResources()
                        .getString(R.string.sms_position_tofast),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Built on the main thread, so handleMessage runs there and may change the views. What 0
     * releases oilzero and what 1 releases oilfull.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    zeroTV.setTextColor(Color.parseColor("#ffffff"));
                    zeroCanSend = true;
                    break;
                case 1:
                    fullTV.setTextColor(Color.parseColor("#ffffff"));
                    fullCanSend = true;
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Sleeps 20 seconds off the main thread, then posts what 0. An interrupted sleep still posts
     * it, which ends the cooldown early.
     */
    Runnable zeroRunnable = new Runnable() {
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
     * Same timer for the oilfull command, posting what 1.
     */
    Runnable fullRunnable = new Runnable() {
        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(1);
        }
    };
}
