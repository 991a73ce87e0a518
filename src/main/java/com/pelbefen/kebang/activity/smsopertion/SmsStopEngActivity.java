/*
 * Sends text-message commands to a GPS device's phone number and mirrors two device settings in
 * local LitePal rows. onCreate reads the device record and picks its number (initdata), restores
 * both check boxes from stored state rows keyed by the same id (initview), and only then attaches
 * the change listener (initevent). Each toggle sends one command, stores the new state, and locks
 * that option until a background runnable posts back to the handler, which unlocks it.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.db.GpsState;
import com.pelbefen.kebang.db.GpsState2;
import com.pelbefen.kebang.util.ActivityCollector;

import org.litepal.crud.DataSupport;

/**
 * 短信止熄类的操作
 */
public class SmsStopEngActivity extends Activity implements View.OnClickListener {

    private SmsManager smsManager;
    private ImageButton topleftBTN;
    private CheckBox dddycheck, zxmscheck;
    private TextView dddyTV;
    private String tel, lng, lat;
    private RelativeLayout zxmslayout;
    private TextView zxmsTV;
    private long id;
    private boolean dddyCanSend = true, zxmsCanSend = true;
    private GpsInfo gpsInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_smsstopeng);
        ActivityCollector.addActivity(this);
        initdata();
        initview();
        initevent();
    }

    private void initview() {
        topleftBTN = (ImageButton) findViewById(R.id.smsstopeng_back_button);
        dddyTV = (TextView) findViewById(R.id.sms_opertion_kz_dddytv);
        dddycheck = (CheckBox) findViewById(R.id.sms_opertion_kz_dddycheck);
        zxmsTV = (TextView) findViewById(R.id.sms_opertion_bf_zxmstv);
        zxmslayout = (RelativeLayout) findViewById(R.id.sms_opertion_bf_zxmslayout);
        zxmscheck = (CheckBox) findViewById(R.id.sms_opertion_bf_zxmscheck);
        // Both state rows share the GpsInfo id. A missing GpsState2 row is created with default
        // values and saved, and the check box keeps its layout state.
        GpsState2 gpsState2 = DataSupport.find(GpsState2.class, id);
        if (gpsState2 == null) {
            gpsState2 = new GpsState2();
            gpsState2.setCldw("0");
            gpsState2.setDddy("0");
            gpsState2.setDsqs("1");
            gpsState2.setId(id);
            gpsState2.setMsqh("1");
            gpsState2.setPyyz("0");
            gpsState2.setSavegprs("0");
            gpsState2.setXsms("0");
            gpsState2.setYcqd("0");
            gpsState2.save();
        } else {
            if (gpsState2.getDddy() == null || !gpsState2.getDddy().equals("1")) {
                dddycheck.setChecked(false);
            } else {
                dddycheck.setChecked(true);
            }
        }
        // A missing GpsState row is saved with ischeckzxms "1", but the zxms box is left as the
        // layout sets it.
        GpsState gpsState = DataSupport.find(GpsState.class, id);
        if (gpsState == null) {
            GpsState gpsState1 = new GpsState();
            gpsState1.setId(id);
            gpsState1.setIscheckzxms("1");
            Log.i("mc8", "aaaa");
            gpsState1.save();
        } else {
            if (gpsState.getIscheckzxms() == null || !gpsState.getIscheckzxms().equals("1"))
                zxmscheck.setChecked(false);
            else
                zxmscheck.setChecked(true);
        }
    }

    private void initdata() {
        // The id falls back to 1 when the intent carries no "id" extra, and the long is narrowed
        // through int before being stored back as long.
        id = (int) getIntent().getLongExtra("id", 1);
        Log.i("mc5", id + "idsms");
        gpsInfo = DataSupport.find(GpsInfo.class, id);

        // Only the exact value "2" selects tel2; null or any other value uses tel1.
        if (gpsInfo.getIsUseCard2() == null || !gpsInfo.getIsUseCard2().equals("2"))
            tel = gpsInfo.getTel1();
        else
            tel = gpsInfo.getTel2();

        // An empty or missing number closes the screen so no command is sent without the device
        // as its destination.
        if (tel == null || tel.equals("")) {
            finish();
            return;
        }
        smsManager = SmsManager.getDefault();
    }

    /**
     * Listeners are attached after initview has set the boxes, so restoring stored state does not
     * fire a command.
     */
    private void initevent() {
        topleftBTN.setOnClickListener(this);
        dddycheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zxmscheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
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
     * Button点击事件
     */
    @Override
    public void onClick(View v) {
        // The back button is the only view registered with this listener.
        if (v.equals(topleftBTN)) {
            finish();
        }
    }

    /**
     * Shared by both check boxes, it tells them apart by comparing buttonView. The sending option
     * is made unclickable at once, and only the handler makes it clickable again, after the
     * cooldown thread finishes.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            buttonView.setClickable(false);
            String str = "";
            // A new object carrying only the id and any changed field is written to the existing
            // row with update(id) at the end.
            GpsState2 gpsState2 = new GpsState2();
            gpsState2.setId(id);
            if (buttonView.equals(dddycheck)) {
                // While a dddy command is cooling down, a toggle only shows the "too fast" toast
                // and sends nothing.
                if (dddyCanSend) {
                    str = getResources().getString(R.string.sms_dddy);
                    if (isChecked) {
                        gpsState2.setDddy("1");
                        // The command is the keyword joined to the stored password with no
                        // separator; for a password "1234" the text is "stop1234", and unchecking
                        // sends "resume1234".
                        str = "stop" + gpsInfo.getPassWord();
                    } else {
                        str = "resume" + gpsInfo.getPassWord();
                        gpsState2.setDddy("0");
                    }
                    Log.i("mc3", str);
                    // No sent or delivery intents are passed, so the toast that follows only
                    // reports that the message was handed to SmsManager, not that it arrived.
                    smsManager.sendTextMessage(tel, null, str, null, null);
                    Toast.makeText(SmsStopEngActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                    // Grey marks the label as locked, and handler case 0 turns it back to white.
                    dddyTV.setTextColor(Color.parseColor("#808080"));
                    dddyCanSend = false;
                    new Thread(dddyRunnable).start();
                } else {
                    Toast.makeText(SmsStopEngActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
                }
            } else if (buttonView.equals(zxmscheck)) {
                if (zxmsCanSend) {
                    GpsState gpsState = new GpsState();
                    gpsState.setId(id);
                    str = getResources().getString(R.string.sms_zxms);
                    if (isChecked) {
                        // With password "1234", checking sends "quickstop1234" and unchecking
                        // sends "noquickstop1234".
                        str = "quickstop" + gpsInfo.getPassWord();
                        gpsState.setIscheckzxms("1");
                    } else {
                        str = "noquickstop" + gpsInfo.getPassWord();
                        gpsState.setIscheckzxms("0");
                    }
                    Log.i("mc3", str);
                    smsManager.sendTextMessage(tel, null, str, null, null);
                    Toast.makeText(SmsStopEngActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                    zxmsTV.setTextColor(Color.parseColor("#808080"));
                    zxmsCanSend = false;
                    new Thread(zxmsRunnable).start();
                    // The quick-stop choice is stored only when a command was actually sent in
                    // this branch.
                    gpsState.update(id);
                } else {
                    Toast.makeText(SmsStopEngActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
                }
            }
            // Runs for both boxes, including the zxms branch and a blocked toggle, where gpsState2
            // holds only the id.
            gpsState2.update(id);
        }
    };
    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there and may touch views that the background runnables cannot. what 0 unlocks the dddy
     * option and what 1 unlocks the zxms option.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dddyTV.setTextColor(Color.parseColor("#ffffff"));
                    dddyCanSend = true;
                    dddycheck.setClickable(true);
                    break;
                case 1:
                    zxmsCanSend = true;
                    zxmsTV.setTextColor(Color.parseColor("#ffffff"));
                    zxmscheck.setClickable(true);
                    break;
            }
        }
    };
    // Re-enables the stop/resume option after a 20 second cooldown
    Runnable dddyRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The sleep happens on the worker thread so the screen stays responsive during the
                // wait.
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                // An interruption ends the wait early, but the unlock message is still sent.
                e.printStackTrace();
            }
            handler.sendEmptyMessage(0);
        }
    };
    // Re-enables the quick-stop option after a 20 second cooldown
    Runnable zxmsRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // This mirrors dddyRunnable but posts what 1, so each option has its own cooldown.
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(1);
        }
    };
}
