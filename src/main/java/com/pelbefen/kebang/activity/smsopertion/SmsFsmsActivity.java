/*
 * Texts forwarding commands to the SIM number of one GpsInfo record, chosen by the Intent's "id"
 * extra. One row expands or collapses a panel where a phone number is typed. The panel's send
 * button sends Forward, the password, a space and that number. A separate row sends noforward plus
 * the password. onCreate runs initdata first because the click handlers use gpsInfo, tel and
 * smsManager, and runs initview before initevent so listeners attach to found views. The two
 * commands have independent cooldowns, each cleared on send and restored 20 seconds later by a
 * worker thread posting to the main-thread handler.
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
 * 短信操作指令的转发短信界面
 */
public class SmsFsmsActivity extends Activity implements OnClickListener {
    private ImageButton topleftBTN;
    private long id;
    private GpsInfo gpsInfo;
    private String tel;
    private SmsManager smsManager;
    private String lng;
    private String lat;
    private TextView dsfdxzfTV;
    private ImageView dsfdxzfIV;
    /**
     * Whether the forward panel is expanded. Starting from false, the first tap on the toggle row
     * sets it to true and shows the panel.
     */
    private boolean dsfdxzfStatus = false;
    private RelativeLayout dsfdxzflayout;
    private EditText dsfdxzfET;
    private TextView dsfdxzfdh;
    private ImageButton dsfdxzfsend;
    private TextView qxdsfdxzfTV;
    /**
     * Independent cooldown flags for the Forward and noforward commands. Sending one does not
     * block the other.
     */
    private boolean dsfdxzfCanSend = true;
    private boolean qxdsfdxzfCanSend = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_smsfsms);
        ActivityCollector.addActivity(this);
        initdata();
        initview();
        initevent();
    }

    private void initview() {
        topleftBTN = (ImageButton) findViewById(R.id.smsfsms_back_button);
        dsfdxzfTV = (TextView) findViewById(R.id.sms_opertion_cx_dsfdxzftv);
        dsfdxzfIV = (ImageView) findViewById(R.id.sms_opertion_cx_dsfdxzfiv);
        dsfdxzflayout = (RelativeLayout) findViewById(R.id.dsfdxzflayout);
        dsfdxzfdh = (TextView) findViewById(R.id.dsfdxzfdh);
        dsfdxzfET = (EditText) findViewById(R.id.dsfdxzfedit1);
        dsfdxzfsend = (ImageButton) findViewById(R.id.Sms_opertion_cx_dsfdxzf_send);
        qxdsfdxzfTV = (TextView) findViewById(R.id.sms_opertion_cx_qxdsfdxzftv);
    }

    private void initdata() {
        // A missing extra falls back to record id 1.
        id = getIntent().getLongExtra("id", 1);
        id = (int) id;
        Log.i("mc5", id + "idsms");
        gpsInfo = DataSupport.find(GpsInfo.class, id);
        // The second number is chosen only when isUseCard2 is exactly "2". Null or any other value
        // selects tel1.
        if (gpsInfo.getIsUseCard2() != null
                && gpsInfo.getIsUseCard2().equals("2")) {
            tel = gpsInfo.getTel2();
        } else {
            tel = gpsInfo.getTel1();
        }
        // An empty or missing number closes the screen, so nothing is sent.
        if (tel == null || tel.equals("")) {
            finish();
        }
        smsManager = SmsManager.getDefault();
    }

    private void initevent() {
        topleftBTN.setOnClickListener(this);
        dsfdxzfTV.setOnClickListener(this);
        dsfdxzfsend.setOnClickListener(this);
        qxdsfdxzfTV.setOnClickListener(this);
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

    @Override
    public void onClick(View v) {
        if (v.equals(topleftBTN)) {
            finish();
        } else if (v.equals(dsfdxzfTV)) {
            // Flips the panel between GONE and VISIBLE and swaps the arrow: left when collapsed,
            // down when expanded. This toggle sends nothing and has no cooldown.
            if (dsfdxzfStatus) {
                dsfdxzfStatus = false;
                dsfdxzfIV.setImageResource(R.drawable.base_icon_arrow_left);
                dsfdxzflayout.setVisibility(View.GONE);
            } else {
                dsfdxzfStatus = true;
                dsfdxzfIV.setImageResource(R.drawable.base_icon_arrow_down);
                dsfdxzflayout.setVisibility(View.VISIBLE);
            }
        } else if (v.equals(dsfdxzfsend)) {
            if (dsfdxzfCanSend) {
                // The number is taken as typed. For example, password 123456 and number 5550100
                // give the text "Forward123456 5550100".
                String phone = dsfdxzfET.getText().toString();
                Log.i("mc3", phone + "speed");
                String Order = "Forward" + gpsInfo.getPassWord() + " " + phone;
                smsManager.sendTextMessage(tel, null, Order, null, null);
                Toast.makeText(this, getResources()
                        .getString(R.string.sms_position_issend),
                        Toast.LENGTH_LONG).show();
                // Greys the panel label and disables the input for the cooldown, so the number
                // cannot be edited until the handler's what 0 re-enables it.
                dsfdxzfdh.setTextColor(Color.parseColor("#808080"));
                dsfdxzfET.setEnabled(false);
                dsfdxzfCanSend = false;
                new Thread(dsfdxzfRunnable).start();
            } else {
                Toast.makeText(this, getResources()
                        .getString(R.string.sms_position_tofast),
                        Toast.LENGTH_LONG).show();
            }
        } else if (v.equals(qxdsfdxzfTV)) {
            if (qxdsfdxzfCanSend) {
                // Unlike Forward, this text has nothing after the password. For example, password
                // 123456 gives "noforward123456".
                String Order = "noforward" + gpsInfo.getPassWord();
                smsManager.sendTextMessage(tel, null, Order, null, null);
                Toast.makeText(this, getResources()
                        .getString(R.string.sms_position_issend),
                        Toast.LENGTH_LONG).show();
                qxdsfdxzfTV.setTextColor(Color.parseColor("#808080"));
                qxdsfdxzfCanSend = false;
                new Thread(qxdsfdxzfRunnable).start();
            } else {
                Toast.makeText(this, getResources()
                        .getString(R.string.sms_position_tofast),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Runs on the main thread. What 0 re-enables the forward label, input and flag, and what 1
     * re-enables the noforward row.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dsfdxzfdh.setTextColor(Color.parseColor("#ffffff"));
                    dsfdxzfET.setEnabled(true);
                    dsfdxzfCanSend = true;
                    break;
                case 1:
                    qxdsfdxzfTV.setTextColor(Color.parseColor("#ffffff"));
                    qxdsfdxzfCanSend = true;
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Sleeps 20 seconds, then posts what 0 to end the Forward cooldown. An interrupted sleep still
     * posts it, just sooner.
     */
    Runnable dsfdxzfRunnable = new Runnable() {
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
     * Same 20-second timer for noforward, posting what 1.
     */
    Runnable qxdsfdxzfRunnable = new Runnable() {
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
