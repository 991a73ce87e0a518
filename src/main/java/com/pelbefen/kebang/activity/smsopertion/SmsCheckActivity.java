/*
 * Sends three query commands to the tracker loaded by id. One uses two values typed into a
 * collapsible panel; the other two are fired by tapping a label and carry only the stored
 * password. Each command has its own CanSend flag. Sending clears the flag and starts a thread
 * that sleeps 20 seconds, then posts message 0, 1 or 2 to the handler, which re-enables that
 * command on the main thread. initdata chooses the destination before initview fills the views and
 * initevent registers the listeners.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.util.ActivityCollector;

import org.litepal.crud.DataSupport;

/**
 * One onClick serves the back button, the panel header, the panel send button and both query
 * labels.
 */
public class SmsCheckActivity extends Activity implements View.OnClickListener
{

    private ImageButton topleftBTN;

    private TextView hfcxTV;
    private RelativeLayout hfcx_layout;
    private EditText hfcxedit1, hfcxedit2;
    private ImageButton Sms_opertion_sz_hfcx_send;
    /**
     * True while the panel is shown; unlike the other screens, this panel has no arrow icon to
     * update.
     */
    private boolean hfcxStatus = false;
    /**
     * Cleared by the panel send and set back only by handler message 0.
     */
    private boolean hfcxCanSend = true;

    private TextView ztcxTV;
    /**
     * Guards the first label command; restored by message 1.
     */
    private boolean ztcxCanSend = true;

    private TextView imeicxTV;
    /**
     * Guards the second label command; restored by message 2.
     */
    private boolean imeicxCanSend = true;

    private SmsManager smsManager;

    private GpsInfo gpsInfo;

    private long id;

    private String tel;

    private String lng;
    private String lat;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        setContentView(R.layout.activity_smscheck);
        ActivityCollector.addActivity(this);
        initdata();
        initview();
        // initevent must follow initview, because it calls setOnClickListener on the views that
        // initview looks up.
        initevent();
    }

    private void initview()
    {
        topleftBTN = (ImageButton) findViewById(R.id.smscheck_back_button);
        hfcxTV = (TextView) findViewById(R.id.sms_opertion_cx_hfcxtv);
        hfcx_layout = (RelativeLayout) findViewById(R.id.hfcx_layout);
        hfcxedit1 = (EditText) findViewById(R.id.hfcxedit1);
        hfcxedit2 = (EditText) findViewById(R.id.hfcxedit2);
        Sms_opertion_sz_hfcx_send = (ImageButton) findViewById(R.id.Sms_opertion_sz_hfcx_send);
        ztcxTV = (TextView) findViewById(R.id.sms_opertion_cx_ztcxtv);
        imeicxTV = (TextView) findViewById(R.id.sms_opertion_cx_imeicxtv);
    }

    private void initdata()
    {
        // When the intent has no "id" extra, record 1 is loaded.
        id = (int) getIntent().getLongExtra("id", 1);
        Log.i("mc5", id + "idsms");
        gpsInfo = DataSupport.find(GpsInfo.class, id);
        // Destination is Tel2 only for IsUseCard2 "2", else Tel1; the screen closes if that is empty
        // or null.
        if (gpsInfo.getIsUseCard2() != null && gpsInfo.getIsUseCard2().equals("2")) {tel = gpsInfo.getTel2();} else {tel = gpsInfo.getTel1();}
        if (tel == null || tel.equals("")) {finish();}

        // All three commands go through this one SmsManager.
        smsManager = SmsManager.getDefault();

    }

    private void initevent()
    {
        topleftBTN.setOnClickListener(this);
        hfcxTV.setOnClickListener(this);
        Sms_opertion_sz_hfcx_send.setOnClickListener(this);
        ztcxTV.setOnClickListener(this);
        imeicxTV.setOnClickListener(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onClick(View v)
    {
        // Views are matched by identity; the back button closes the screen.
        if (v.equals(topleftBTN)) {finish();}
        else if (v.equals(hfcxTV))
        {
            // Only visibility flips here, with hfcxStatus tracking the current state.
            if (hfcxStatus) {hfcxStatus = false;hfcx_layout.setVisibility(View.GONE);}
            else {hfcxStatus = true;hfcx_layout.setVisibility(View.VISIBLE);}
        }
        else if (v.equals(Sms_opertion_sz_hfcx_send))
        {
            if (hfcxCanSend)
            {
                // Joins "balance" and the password, then each field after a space, e.g.
                // "balance123456 A B". Empty fields keep both spaces, giving "balance123456"
                // followed by two spaces.
                String Order = "balance" + gpsInfo.getPassWord() + " " + hfcxedit1.getText().toString() + " " + hfcxedit2.getText().toString();
                // The sent and delivery intents are null, so the toast below does not depend on
                // whether the SMS went out.
                smsManager.sendTextMessage(tel, null, Order, null, null);
                Toast.makeText(SmsCheckActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                // Unlike the label commands, this branch dims nothing; it only disables both
                // fields until message 0 arrives.
                hfcxedit1.setEnabled(false);
                hfcxedit2.setEnabled(false);
                hfcxCanSend = false;
                new Thread(hfcxRunnable).start();
            }
            else {Toast.makeText(SmsCheckActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();}

        }
        else if (v.equals(ztcxTV))
        {
            if (ztcxCanSend)
            {
                // No argument: for password 123456 the text is "check123456".
                String Order = "check" + gpsInfo.getPassWord();
                smsManager.sendTextMessage(tel, null, Order, null, null);
                Toast.makeText(SmsCheckActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                ztcxTV.setTextColor(Color.parseColor("#808080"));
                ztcxCanSend = false;
                new Thread(ztcxRunnable).start();
            }
            else {Toast.makeText(SmsCheckActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();}
        }
        else if (v.equals(imeicxTV))
        {
            if (imeicxCanSend)
            {
                // Built the same way with the "imei" prefix, e.g. "imei123456".
                String Order = "imei" + gpsInfo.getPassWord();
                smsManager.sendTextMessage(tel, null, Order, null, null);
                Toast.makeText(SmsCheckActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                imeicxTV.setTextColor(Color.parseColor("#808080"));
                imeicxCanSend = false;
                new Thread(imeicxRunnable).start();
            }
            else {Toast.makeText(SmsCheckActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();}
        }
    }

    /**
     * Bound to the main thread at construction. Each message value restores one command, and case
     * 0 touches no colour, matching the panel send.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    hfcxedit1.setEnabled(true);
                    hfcxedit2.setEnabled(true);
                    hfcxCanSend = true;
                    break;
                case 1:
                    ztcxTV.setTextColor(Color.parseColor("#ffffff"));
                    ztcxCanSend = true;
                    break;
                case 2:
                    imeicxTV.setTextColor(Color.parseColor("#ffffff"));
                    imeicxCanSend = true;
                    break;

            }
        }
    };

    Runnable hfcxRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Sleeps 20000 ms, i.e. 20 seconds; an interruption prints the trace and posts early.
            try {Thread.sleep(20000);}
            catch (InterruptedException e) {e.printStackTrace();}
            handler.sendEmptyMessage(0);
        }
    };

    Runnable ztcxRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            try {Thread.sleep(20000);}
            catch (InterruptedException e) {e.printStackTrace();}
            handler.sendEmptyMessage(1);
        }
    };

    Runnable imeicxRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            try {Thread.sleep(20000);}
            catch (InterruptedException e) {e.printStackTrace();}
            // Message 2 re-enables the second label command.
            handler.sendEmptyMessage(2);
        }
    };

}
