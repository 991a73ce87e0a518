/*
 * Sends two SMS commands to a tracker whose record is loaded by id. Each command is built from the
 * stored password and a phone number typed into its own collapsible panel. onCreate first loads
 * the record and picks the destination number, then binds the views and registers this activity as
 * the click listener. Sending disables that panel and clears its flag. A background thread then
 * sleeps 20 seconds and posts a message to the handler, which re-enables the panel on the main
 * thread. The two panels share only the handler, the SmsManager and the destination number.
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

/**
 * Implements OnClickListener so that one onClick serves every control; initevent registers this
 * activity on each of them.
 */
public class SmsAuthActivity extends Activity implements View.OnClickListener
{

    private ImageButton topleftBTN;

    private TextView szsqTV;
    private ImageView szsqIV;
    private RelativeLayout szsqlayout;
    private TextView szsqhm;
    private EditText szsqET;
    private ImageButton szsqsend;
    /**
     * True while the first panel is expanded; each header tap reads it to decide whether to
     * collapse or expand.
     */
    private boolean szsqStatus = false;
    /**
     * Cleared when the first command is sent and set back only by handler message 0. Until then,
     * taps on the send button only show the "too fast" toast.
     */
    private boolean szsqCanSend = true;

    private TextView scsqTV;
    private ImageView scsqIV;
    private RelativeLayout scsqlayout;
    private TextView scsqhm;
    private EditText scsqET;
    private ImageButton scsqsend;
    /**
     * Same role as szsqStatus, for the second panel.
     */
    private boolean scsqStatus = false;
    /**
     * Same as szsqCanSend for the second panel, restored by handler message 1.
     */
    private boolean scsqCanSend = true;

    private SmsManager smsManager;

    private GpsInfo gpsInfo;

    private long id;

    /**
     * Destination of every command on this screen, chosen once in initdata from the record's Tel1
     * or Tel2.
     */
    private String tel;

    private String lng;
    private String lat;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        setContentView(R.layout.activity_smsauth);
        ActivityCollector.addActivity(this);
        // initdata runs first so that the record and the destination exist before any click.
        // initview must precede initevent, because initevent calls setOnClickListener on the
        // fields that initview fills.
        initdata();
        initview();
        initevent();
    }

    private void initview()
    {
        topleftBTN = (ImageButton) findViewById(R.id.smsauth_back_button);

        szsqTV = (TextView) findViewById(R.id.sms_opertion_sz_szsqtv);
        szsqIV = (ImageView) findViewById(R.id.sms_opertion_sz_szsqiv);
        szsqlayout = (RelativeLayout) findViewById(R.id.szsqlayout);
        szsqhm = (TextView) findViewById(R.id.szsqhm);
        szsqET = (EditText) findViewById(R.id.szsqedit1);
        szsqsend = (ImageButton) findViewById(R.id.Sms_opertion_sz_szsq_send);

        scsqTV = (TextView) findViewById(R.id.sms_opertion_sz_scsqtv);
        scsqIV = (ImageView) findViewById(R.id.sms_opertion_sz_scsqiv);
        scsqlayout = (RelativeLayout) findViewById(R.id.scsqlayout);
        scsqhm = (TextView) findViewById(R.id.scsqhm);
        scsqET = (EditText) findViewById(R.id.scsqedit1);
        scsqsend = (ImageButton) findViewById(R.id.Sms_opertion_sz_scsq_send);
    }

    private void initdata()
    {
        // With no "id" extra in the intent, record 1 is loaded.
        id = (int) getIntent().getLongExtra("id", 1);
        Log.i("mc5", id + "idsms");
        gpsInfo = DataSupport.find(GpsInfo.class, id);
        // Tel2 is used only when IsUseCard2 equals exactly "2"; null or any other value, such as
        // "1", selects Tel1.
        if (gpsInfo.getIsUseCard2() != null && gpsInfo.getIsUseCard2().equals("2")) {tel = gpsInfo.getTel2();} else {tel = gpsInfo.getTel1();}
        // An empty or absent device number closes the screen, so nothing is sent.
        if (tel == null || tel.equals("")) {finish();}

        // One SmsManager instance serves every send from this screen.
        smsManager = SmsManager.getDefault();

    }

    private void initevent()
    {
        topleftBTN.setOnClickListener(this);
        szsqTV.setOnClickListener(this);
        szsqsend.setOnClickListener(this);
        scsqTV.setOnClickListener(this);
        scsqsend.setOnClickListener(this);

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
        // Clicks are matched by view identity; the back button just finishes the activity.
        if (v.equals(topleftBTN)) {finish();}
        else if (v.equals(szsqTV))
        {
            // Collapsing sets the left arrow and GONE, expanding sets the down arrow and VISIBLE,
            // and szsqStatus records which state is current.
            if (szsqStatus) {szsqStatus = false;szsqIV.setImageResource(R.drawable.base_icon_arrow_left);szsqlayout.setVisibility(View.GONE);}
            else {szsqStatus = true;szsqIV.setImageResource(R.drawable.base_icon_arrow_down);szsqlayout.setVisibility(View.VISIBLE);}
        }
        else if (v.equals(szsqsend))
        {
            if (szsqCanSend)
            {
                // The number is taken as typed, with no trimming or check; an empty field still
                // sends "admin" plus the password and a trailing space.
                String phone = szsqET.getText().toString();
                Log.i("mc3", phone + "phone");
                // Text is "admin", the stored password, a space and the number; for password
                // 123456 and number 5551234 it reads "admin123456 5551234".
                String Order = "admin" + gpsInfo.getPassWord() + " " + phone;
                // The sent and delivery intents are null, so nothing reports the result and the
                // toast below appears regardless.
                smsManager.sendTextMessage(tel, null, Order, null, null);
                Toast.makeText(SmsAuthActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                // Dims the label, locks the field and clears the flag before the timer thread
                // starts, so a second tap within 20 seconds reaches the else branch.
                szsqhm.setTextColor(Color.parseColor("#808080"));
                szsqET.setEnabled(false);
                szsqCanSend = false;
                // A new thread is started per send. It only sleeps and posts, so all UI changes
                // stay on the main thread through the handler.
                new Thread(szsqRunnable).start();
            }
            else {Toast.makeText(SmsAuthActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();}

        }
        else if (v.equals(scsqTV))
        {
            if (scsqStatus) {scsqStatus = false;scsqIV.setImageResource(R.drawable.base_icon_arrow_left);scsqlayout.setVisibility(View.GONE);}
            else {scsqStatus = true;scsqIV.setImageResource(R.drawable.base_icon_arrow_down);scsqlayout.setVisibility(View.VISIBLE);}
        }
        else if (v.equals(scsqsend))
        {
            if (scsqCanSend)
            {
                String phone = scsqET.getText().toString();
                Log.i("mc3", phone + "phone");
                // Same layout as the first command but with the "noadmin" prefix, e.g.
                // "noadmin123456 5551234".
                String Order = "noadmin" + gpsInfo.getPassWord() + " " + phone;
                smsManager.sendTextMessage(tel, null, Order, null, null);
                Toast.makeText(SmsAuthActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                scsqhm.setTextColor(Color.parseColor("#808080"));
                scsqET.setEnabled(false);
                scsqCanSend = false;
                new Thread(scsqRunnable).start();
            }
            else {Toast.makeText(SmsAuthActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();}
        }
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs there.
     * Message 0 restores the first panel and message 1 the second.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    szsqhm.setTextColor(Color.parseColor("#ffffff"));
                    szsqET.setEnabled(true);
                    szsqCanSend = true;
                    break;
                case 1:
                    scsqhm.setTextColor(Color.parseColor("#ffffff"));
                    scsqET.setEnabled(true);
                    scsqCanSend = true;
                    break;
            }
        }
    };

    Runnable szsqRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Sleeps 20000 ms, i.e. 20 seconds. An interruption only prints the stack trace, and
            // the message is then sent early.
            try {Thread.sleep(20000);}
            catch (InterruptedException e) {e.printStackTrace();}
            handler.sendEmptyMessage(0);
        }
    };

    Runnable scsqRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            try {Thread.sleep(20000);}
            catch (InterruptedException e) {e.printStackTrace();}
            // Message 1 selects the second panel's branch in the handler.
            handler.sendEmptyMessage(1);
        }
    };

}
