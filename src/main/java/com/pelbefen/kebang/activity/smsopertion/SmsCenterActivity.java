/*
 * Sends two SMS commands to the tracker loaded by id. One carries a number typed into a
 * collapsible panel; the other, fired by tapping its label, carries only the stored password.
 * initdata picks the destination, then initview and initevent wire the views in that order. Each
 * send locks its control until a background thread sleeps 20 seconds and posts to the handler.
 * Message 0 unlocks the panel and message 1 the label.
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

public class SmsCenterActivity extends Activity implements View.OnClickListener
{

    private ImageButton topleftBTN;

    private TextView szjkzxhmTV;
    private ImageView szjkzxhmIV;
    private RelativeLayout szjkzxhmlayout;
    private TextView szjkzxhmbh;
    private EditText szjkzxhmET;
    private ImageButton szjkzxhmsend;
    private boolean szjkzxhmStatus = false;
    /**
     * Cleared on sending the panel command and restored only by handler message 0; taps in between
     * only show a toast.
     */
    private boolean szjkzxhmCanSend = true;

    private TextView qxjkzxhmTV;
    /**
     * The second command has no panel: its label is both the trigger and the view dimmed while
     * this flag is false.
     */
    private boolean qxjkzxhmCanSend = true;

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
        setContentView(R.layout.activity_smscenter);
        ActivityCollector.addActivity(this);
        initdata();
        // initview must run before initevent, which registers listeners on the fields that
        // initview assigns.
        initview();
        initevent();
    }

    private void initview()
    {
        topleftBTN = (ImageButton) findViewById(R.id.smscenter_back_button);

        szjkzxhmTV = (TextView) findViewById(R.id.sms_opertion_sz_szjkzxhmtv);
        szjkzxhmIV = (ImageView) findViewById(R.id.sms_opertion_sz_szjkzxhmiv);
        szjkzxhmlayout = (RelativeLayout) findViewById(R.id.szjkzxhmlayout);
        szjkzxhmbh = (TextView) findViewById(R.id.szjkzxhmhm);
        szjkzxhmET = (EditText) findViewById(R.id.szjkzxhmedit1);
        szjkzxhmsend = (ImageButton) findViewById(R.id.Sms_opertion_sz_szjkzxhm_send);

        qxjkzxhmTV = (TextView) findViewById(R.id.sms_opertion_sz_qxjkzxhmtv);

    }

    private void initdata()
    {
        // Without an "id" extra, record 1 is loaded.
        id = (int) getIntent().getLongExtra("id", 1);
        Log.i("mc5", id + "idsms");
        gpsInfo = DataSupport.find(GpsInfo.class, id);
        // Uses Tel2 only when IsUseCard2 equals "2"; otherwise Tel1. An empty or null number closes
        // the screen.
        if (gpsInfo.getIsUseCard2() != null && gpsInfo.getIsUseCard2().equals("2")) {tel = gpsInfo.getTel2();} else {tel = gpsInfo.getTel1();}
        if (tel == null || tel.equals("")) {finish();}

        // A single SmsManager serves both commands.
        smsManager = SmsManager.getDefault();
    }

    private void initevent()
    {
        topleftBTN.setOnClickListener(this);
        szjkzxhmTV.setOnClickListener(this);
        szjkzxhmsend.setOnClickListener(this);
        qxjkzxhmTV.setOnClickListener(this);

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
        // Matches the clicked view by identity; the back button finishes the activity.
        if (v.equals(topleftBTN)) {finish();}
        else if (v.equals(szjkzxhmTV))
        {
            // Toggles the panel, swapping the arrow between left/GONE and down/VISIBLE and
            // recording the state in szjkzxhmStatus.
            if (szjkzxhmStatus) {szjkzxhmStatus = false;szjkzxhmIV.setImageResource(R.drawable.base_icon_arrow_left);szjkzxhmlayout.setVisibility(View.GONE);}
            else {szjkzxhmStatus = true;szjkzxhmIV.setImageResource(R.drawable.base_icon_arrow_down);szjkzxhmlayout.setVisibility(View.VISIBLE);}
        }
        else if (v.equals(szjkzxhmsend))
        {
            if (szjkzxhmCanSend)
            {
                String num = szjkzxhmET.getText().toString();
                // Text is "centernum", the password, a space and the typed number, e.g.
                // "centernum123456 5551234". An empty field leaves a trailing space.
                String Order = "centernum" + gpsInfo.getPassWord() + " " + num;
                // With null sent and delivery intents nothing reports success, so the toast
                // follows every call.
                smsManager.sendTextMessage(tel, null, Order, null, null);
                Toast.makeText(SmsCenterActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                szjkzxhmbh.setTextColor(Color.parseColor("#808080"));
                szjkzxhmET.setEnabled(false);
                szjkzxhmCanSend = false;
                // Starts the 20-second timer only after the flag is cleared, so repeat taps are
                // refused from this point on.
                new Thread(szjkzxhmRunnable).start();
            }
            else {Toast.makeText(SmsCenterActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();}
        }
        else if (v.equals(qxjkzxhmTV))
        {
            if (qxjkzxhmCanSend)
            {
                // There is no argument and no space: for password 123456 the text is
                // "Nocenternum123456".
                String Order = "Nocenternum" + gpsInfo.getPassWord();
                smsManager.sendTextMessage(tel, null, Order, null, null);
                Toast.makeText(SmsCenterActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                qxjkzxhmTV.setTextColor(Color.parseColor("#808080"));
                qxjkzxhmCanSend = false;
                new Thread(qxjkzxhmRunnable).start();
            }
            else {Toast.makeText(SmsCenterActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();}
        }
    }

    /**
     * Runs on the main thread it was created on. Message 0 restores the panel's label colour,
     * field and flag; message 1 restores the label command.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    szjkzxhmbh.setTextColor(Color.parseColor("#ffffff"));
                    szjkzxhmET.setEnabled(true);
                    szjkzxhmCanSend = true;
                    break;
                case 1:
                    qxjkzxhmTV.setTextColor(Color.parseColor("#ffffff"));
                    qxjkzxhmCanSend = true;
                    break;
            }
        }
    };

    Runnable szjkzxhmRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Sleeps 20000 ms, or 20 seconds; if interrupted, it prints the trace and posts early.
            try {Thread.sleep(20000);}
            catch (InterruptedException e) {e.printStackTrace();}
            handler.sendEmptyMessage(0);
        }
    };

    Runnable qxjkzxhmRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            try {Thread.sleep(20000);}
            catch (InterruptedException e) {e.printStackTrace();}
            // Message 1 unlocks the label command.
            handler.sendEmptyMessage(1);
        }
    };
}
