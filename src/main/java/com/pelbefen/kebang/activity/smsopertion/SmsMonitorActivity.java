/*
 * Texts listening, call, speak, tracking and sleep commands to the SIM number of one GpsInfo
 * record, and can also place a direct phone call to that number. onCreate must run initdata before
 * initview, because initview reads the record's model to hide the rows that model does not offer.
 * It runs initview before initevent so the listeners attach to found views. Each of the five SMS
 * commands has its own cooldown flag, timer thread and handler case. The two call rows have no
 * cooldown. Each timer sleeps 20 seconds and posts a distinct what code, and the handler restores
 * the white text and re-enables that command.
 */
package com.pelbefen.kebang.activity.smsopertion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.util.ActivityCollector;

import org.litepal.crud.DataSupport;

/**
 * 短信操作指令的监听界面
 */
public class SmsMonitorActivity extends Activity implements OnClickListener {
    private ImageButton topleftBTN;
    private long id;
    private GpsInfo gpsInfo;
    private String tel;
    private TextView jtmsTV;
    private TextView thmsTV;
    private TextView hhmsTV;
    private TextView jtTV;
    private TextView bddhTV;
    private TextView dwmsTV;
    private SmsManager smsManager;
    private TextView sms_opertion_kz_ptms;
    private String lng;
    private String lat;
    /**
     * Device model string copied from the record in initdata. It decides which rows initview
     * hides.
     */
    private String model;
    /**
     * One cooldown flag per SMS command: jtms for monitor, thms for call, hhms for speak, dwms for
     * tracker, ptms for sleep. Each is false for 20 seconds after its send.
     */
    private boolean jtmsCanSend = true;
    private boolean thmsCanSend = true;
    private boolean hhmsCanSend = true;
    private boolean dwmsCanSend = true;
    private boolean ptmsCanSend = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_smsmonitor);
        ActivityCollector.addActivity(this);
        initdata();
        initview();
        initevent();
    }

    private void initview() {
        topleftBTN = (ImageButton) findViewById(R.id.smsmonitor_back_button);
        jtmsTV = (TextView) findViewById(R.id.sms_opertion_sz_jtmstv);
        thmsTV = (TextView) findViewById(R.id.sms_opertion_sz_thmstv);
        hhmsTV = (TextView) findViewById(R.id.sms_opertion_sz_hhmstv);
        jtTV = (TextView) findViewById(R.id.sms_opertion_sz_jttv);
        bddhTV = (TextView) findViewById(R.id.sms_opertion_sz_bddhtv);
        dwmsTV = (TextView) findViewById(R.id.sms_opertion_sz_dwmstv);
        // Each row below is hidden by setting the TextView's parent to GONE. The cast requires
        // that parent to be a RelativeLayout, or it throws ClassCastException.
        sms_opertion_kz_ptms = (TextView) findViewById(R.id.sms_opertion_kz_ptms);
        // 按设备型号隐藏不支持的指令
        if (model.equals("102") | model.equals("104") | model.equals("103AB")
                | model.equals("103AB+") | model.equals("105")
                | model.equals("106") | model.equals("303B")
                | model.equals("303CD") | model.equals("304")
                | model.equals("304AB") | model.equals("303FG")
                | model.equals("306")) {
            ((RelativeLayout) thmsTV.getParent())
                    .setVisibility(View.GONE);
            ((RelativeLayout) hhmsTV.getParent())
                    .setVisibility(View.GONE);
            ((RelativeLayout) bddhTV.getParent())
                    .setVisibility(View.GONE);
            ((RelativeLayout) sms_opertion_kz_ptms.getParent())
                    .setVisibility(View.GONE);
        }
        // These are separate ifs, not else-if, so one model can match several blocks. For 107,
        // this block hides the sleep and jtTV rows and the next block also hides speak. That
        // leaves monitor, call, bddh and tracker visible. The | operator calls every equals, so
        // model must not be null.
        if (model.equals("107") | model.equals("301") | model.equals("302")
                | model.equals("303A")) {
            ((RelativeLayout) sms_opertion_kz_ptms.getParent())
                    .setVisibility(View.GONE);
            ((RelativeLayout) jtTV.getParent()).setVisibility(View.GONE);
        }
        if (model.equals("107")) {
            ((RelativeLayout) hhmsTV.getParent())
                    .setVisibility(View.GONE);
        }
        // Runs after the block above. For 303A, the jtTV row hidden there is shown again, while
        // call, speak and bddh are hidden here. The net result is that only the monitor, jtTV and
        // tracker rows stay visible.
        if (model.equals("303A")) {
            ((RelativeLayout) thmsTV.getParent())
                    .setVisibility(View.GONE);
            ((RelativeLayout) hhmsTV.getParent())
                    .setVisibility(View.GONE);
            ((RelativeLayout) bddhTV.getParent())
                    .setVisibility(View.GONE);
            ((RelativeLayout) jtTV.getParent()).setVisibility(View.VISIBLE);
        }
    }

    private void initdata() {
        id = getIntent().getLongExtra("id", 1);
        id = (int) id;
        Log.i("mc5", id + "idsms");
        gpsInfo = DataSupport.find(GpsInfo.class, id);
        // Read before initview runs, since the model checks there call equals on this value and a
        // null would throw.
        model = gpsInfo.getModel();
        // The second number is used only when isUseCard2 is exactly "2". Null or any other value
        // selects tel1.
        if (gpsInfo.getIsUseCard2() != null
                && gpsInfo.getIsUseCard2().equals("2")) {
            tel = gpsInfo.getTel2();
        } else {
            tel = gpsInfo.getTel1();
        }
        // An empty or missing number closes the screen, as there is no device to send to or dial.
        if (tel == null || tel.equals("")) {
            finish();
        }
        smsManager = SmsManager.getDefault();
    }

    private void initevent() {
        topleftBTN.setOnClickListener(this);
        jtmsTV.setOnClickListener(this);
        thmsTV.setOnClickListener(this);
        hhmsTV.setOnClickListener(this);
        jtTV.setOnClickListener(this);
        bddhTV.setOnClickListener(this);
        dwmsTV.setOnClickListener(this);
        sms_opertion_kz_ptms.setOnClickListener(this);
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
     * Dispatches on the clicked view. Each SMS branch follows one sequence: build the text, send
     * it, toast, grey the label, clear the flag, start that command's timer.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(topleftBTN)) {
            finish();
        } else if (v.equals(jtmsTV)) {
            if (jtmsCanSend) {
                // The keyword is joined straight to the password. For example, password 123456
                // gives "monitor123456".
                String Order = "monitor" + gpsInfo.getPassWord();
                // No sent or delivery intents are passed, so the toast reports only that the send
                // was requested.
                smsManager.sendTextMessage(tel, null, Order, null, null);
                Toast.makeText(this, getResources()
                        .getString(R.string.sms_position_issend),
                        Toast.LENGTH_LONG).show();
                jtmsTV.setTextColor(Color.parseColor("#808080"));
                jtmsCanSend = false;
                new Thread(jtmsRunnable).start();
            } else {
                Toast.makeText(this, getResources()
                        .getString(R.string.sms_position_tofast),
                        Toast.LENGTH_LONG).show();
            }
        } else if (v.equals(thmsTV)) {
            if (thmsCanSend) {
                String Order = "call" + gpsInfo.getPassWord();
                smsManager.sendTextMessage(tel, null, Order, null, null);
                Toast.makeText(this, getResources()
                        .getString(R.string.sms_position_issend),
                        Toast.LENGTH_LONG).show();
                thmsTV.setTextColor(Color.parseColor("#808080"));
                thmsCanSend = false;
                new Thread(thmsRunnable).start();
            } else {
                Toast.makeText(this, getResources()
                        .getString(R.string.sms_position_tofast),
                        Toast.LENGTH_LONG).show();
            }
        } else if (v.equals(hhmsTV)) {
            if (hhmsCanSend) {
                String Order = "speak" + gpsInfo.getPassWord();
                smsManager.sendTextMessage(tel, null, Order, null, null);
                Toast.makeText(this, getResources()
                        .getString(R.string.sms_position_issend),
                        Toast.LENGTH_LONG).show();
                hhmsTV.setTextColor(Color.parseColor("#808080"));
                hhmsCanSend = false;
                new Thread(hhmsRunnable).start();
            } else {
                Toast.makeText(this, getResources()
                        .getString(R.string.sms_position_tofast),
                        Toast.LENGTH_LONG).show();
            }
        } else if (v.equals(jtTV)) {
            // ACTION_CALL starts the call at once instead of opening the dialer. It needs the
            // CALL_PHONE permission, and without it startActivity throws SecurityException.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                    + tel));
            startActivity(intent);
        } else if (v.equals(bddhTV)) {
            // Same direct call as the jtTV row, to the same number. Neither call row has a
            // cooldown, so repeated taps call again.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                    + tel));
            startActivity(intent);
        } else if (v.equals(dwmsTV)) {
            if (dwmsCanSend) {
                String Order = "tracker" + gpsInfo.getPassWord();
                smsManager.sendTextMessage(tel, null, Order, null, null);
                Toast.makeText(this, getResources()
                        .getString(R.string.sms_position_issend),
                        Toast.LENGTH_LONG).show();
                dwmsTV.setTextColor(Color.parseColor("#808080"));
                dwmsCanSend = false;
                new Thread(dwmsRunnable).start();
            } else {
                Toast.makeText(this, getResources()
                        .getString(R.string.sms_position_tofast),
                        Toast.LENGTH_LONG).show();
            }
        } else if (v.equals(sms_opertion_kz_ptms)) {
            if (ptmsCanSend) {
                // The only command with text after the password. For example, password 123456
                // gives "sleep123456 shock".
                String Order = "sleep" + gpsInfo.getPassWord()
                        + " shock";
                smsManager.sendTextMessage(tel, null, Order, null, null);
                Toast.makeText(this, getResources()
                        .getString(R.string.sms_position_issend),
                        Toast.LENGTH_LONG).show();
                sms_opertion_kz_ptms
                        .setTextColor(Color.parseColor("#808080"));
                ptmsCanSend = false;
                new Thread(ptmsRunnable).start();
            } else {
                Toast.makeText(this, getResources()
                        .getString(R.string.sms_position_tofast),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Runs on the main thread and maps each what code to one command. 0 is monitor, 1 call, 2
     * speak, 3 tracker, 4 sleep. Each case restores the white text and sets the flag true.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    jtmsTV.setTextColor(Color.parseColor("#ffffff"));
                    jtmsCanSend = true;
                    break;
                case 1:
                    thmsTV.setTextColor(Color.parseColor("#ffffff"));
                    thmsCanSend = true;
                    break;
                case 2:
                    hhmsTV.setTextColor(Color.parseColor("#ffffff"));
                    hhmsCanSend = true;
                    break;
                case 3:
                    dwmsTV.setTextColor(Color.parseColor("#ffffff"));
                    dwmsCanSend = true;
                    break;
                case 4:
                    // This case sets the flag before the colour, unlike the others. Both steps run
                    // together on the main thread, so a click cannot fall between them.
                    ptmsCanSend = true;
                    sms_opertion_kz_ptms
                            .setTextColor(Color.parseColor("#ffffff"));
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Sleeps 20 seconds off the main thread, then posts what 0 for monitor. An interrupted sleep
     * still posts it, ending the cooldown early.
     */
    Runnable jtmsRunnable = new Runnable() {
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
     * Same timer for the call command, posting what 1.
     */
    Runnable thmsRunnable = new Runnable() {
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
     * Same timer for the speak command, posting what 2.
     */
    Runnable hhmsRunnable = new Runnable() {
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
     * Same timer for the tracker command, posting what 3.
     */
    Runnable dwmsRunnable = new Runnable() {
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
     * Same timer for the sleep command, posting what 4, which the handler maps to the ptms row.
     */
    Runnable ptmsRunnable = new Runnable() {
        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(4);
        }
    };
}
