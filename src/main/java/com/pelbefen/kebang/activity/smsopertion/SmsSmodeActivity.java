/*
 * Lets the user send SMS control commands to the device of one stored tracker record, and holds
 * each command back for 20 seconds after it is sent. onCreate loads the record and picks the phone
 * number (initdata), binds views and hides rows by model code (initview), then attaches listeners
 * (initevent). Each command builds a text from the stored password and a keyword and sends it with
 * SmsManager. It then greys its label, clears its can-send flag and starts a thread that sleeps 20
 * seconds and posts a code to handler, which restores the label color and flag on the UI thread.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.db.GpsState2;
import com.pelbefen.kebang.util.ActivityCollector;
import com.pelbefen.kebang.vo.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * The activity is the click listener for every command view; onClick tells them apart by comparing
 * view references.
 */
public class SmsSmodeActivity extends Activity implements View.OnClickListener{
    /**
     * Database id of the tracker record, used for both the GpsInfo and the GpsState2 lookups.
     */
    private long id;
    private ImageButton topleftBTN;
    /**
     * Destination number, chosen in initdata from the record's card setting.
     */
    private String tel;
    private SmsManager smsManager;
    private GpsInfo gpsInfo;
    private TextView xmmsTV,sjxmtv,zdxmtv,sdzdxmmstv,dshxTV,dshxsj,qxdshxTV,sms_opertion_kz_zxcms1,sms_opertion_kz_zxcms2;
    private RelativeLayout dshxLayout;
    private EditText dshxET;
    private ImageButton dshxsend;
    /**
     * Each *CanSend flag is true while its command may be sent; it is cleared on send and set
     * again by handler after the cooldown. dshxStatus instead tracks whether the schedule panel is
     * expanded.
     */
    private boolean xmmsCanSend=true,sjxmCanSend=true,zdxmCanSend=true,sdzdxmmsCanSend=true,dshxStatus=false,dshxCanSend=true,qxdshxCanSend=true,zxcms1CanSend=true,zxcms2CanSend=true;
    private CheckBox xmmscheck;
    private ImageView dshxIV;
    private Spinner dshxspinner;
    private ArrayAdapter<SpinnerItem> dshxAdapter;
    /**
     * Filled in initdata before initview builds the adapter over it, so the spinner shows three
     * units from the start.
     */
    private List<SpinnerItem> dshxList=new ArrayList<SpinnerItem>();
    /**
     * model decides in initview which rows stay visible.
     */
    private String model,lat,lng;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//将标题隐藏掉
        setContentView(R.layout.activity_smssmode);
        // Registered here and removed again in onDestroy.
        ActivityCollector.addActivity(this);
        // initdata must run first, because initview reads model and id and the spinner list must
        // already be filled.
        initdata();
        initview();
        // Listeners attach last, so the setChecked call in initview does not fire the checkbox
        // listener and send an SMS.
        initevent();
    }
    //第一个CheckBox监听
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Sends the sleep on/off command and first stores the new xmms state, so the checkbox
            // shows it the next time the screen opens.
            if (xmmsCanSend){
                String Order;
                // A fresh GpsState2 with only xmms set; update(id) writes that value into the
                // existing row with this id.
                GpsState2 gpsState2=new GpsState2();
                if (isChecked){
                    gpsState2.setXmms("1");
                    // The password follows the keyword directly with no space, then " on" or "
                    // off" ends the text.
                    Order="sleep"+gpsInfo.getPassWord()+" on";
                }else {
                    gpsState2.setXmms("0");
                    Order="sleep"+gpsInfo.getPassWord()+" off";
                }
                gpsState2.update(id);
                smsManager.sendTextMessage(tel,null,Order,null,null);
                Log.i("mc8","tel:"+tel);
                Toast.makeText(SmsSmodeActivity.this,getResources().getString(R.string.sms_position_issend),Toast.LENGTH_LONG).show();
                xmmsTV.setTextColor(Color.parseColor("#808080"));
                // The checkbox is locked as well, so it cannot be toggled again while the command
                // is held back.
                xmmscheck.setClickable(false);
                xmmsCanSend=false;
                // After 20 seconds this thread posts code 0, which handler uses to undo the three
                // changes above.
                new Thread(xmmsRunnable).start();
            }else {
                Toast.makeText(SmsSmodeActivity.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * Built with no Looper argument while the activity is being constructed on the main thread, so
     * handleMessage runs there and may touch views. Codes 0 to 7 each match one runnable below and
     * end that command's cooldown.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Code 0 also makes the checkbox clickable again, matching the lock set in the
                // checkbox listener.
                case 0:xmmsTV.setTextColor(Color.parseColor("#ffffff"));
                    xmmscheck.setClickable(true);
                    xmmsCanSend=true;
                    break;
                case 1:sjxmtv.setTextColor(Color.parseColor("#ffffff"));
                    sjxmCanSend=true;
                    break;
                case 2:zdxmtv.setTextColor(Color.parseColor("#ffffff"));
                    zdxmCanSend=true;
                    break;
                case 3:sdzdxmmstv.setTextColor(Color.parseColor("#ffffff"));
                    sdzdxmmsCanSend=true;
                    break;
                // Code 4 re-enables the interval field that was disabled when the schedule command
                // was sent.
                case 4:dshxsj.setTextColor(Color.parseColor("#ffffff"));
                    dshxET.setEnabled(true);
                    dshxCanSend=true;
                    break;
                case 5:qxdshxTV.setTextColor(Color.parseColor("#ffffff"));
                    qxdshxCanSend=true;
                    break;
                case 6:zxcms1CanSend=true;
                    sms_opertion_kz_zxcms1.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case 7:zxcms2CanSend=true;
                       sms_opertion_kz_zxcms2.setTextColor(Color.parseColor("#ffffff"));
                        break;
            }
        }
    };

    /**
     * Each runnable below runs on its own thread, sleeps 1000*20 = 20000 ms, then posts its code.
     * An interrupt only prints the stack trace, and the code is still posted.
     */
    Runnable xmmsRunnable=new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(1000*20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(0);
        }
    };
    /**
     * Posts 1, ending the cooldown of the sjxmtv command.
     */
    Runnable sjxmRunnable=new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(1000*20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(1);
        }
    };
    /**
     * Posts 2, ending the cooldown of the zdxmtv command.
     */
    Runnable zdxmRunnable=new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(1000*20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(2);
        }
    };
    /**
     * Posts 3, ending the cooldown of the sdzdxmmstv command.
     */
    Runnable sdzdxmmsRunnable=new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(1000*20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(3);
        }
    };
    /**
     * Posts 4, ending the cooldown of the schedule send button.
     */
    Runnable dshxRunnable=new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(1000*20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(4);
        }
    };
    /**
     * Posts 5, ending the cooldown of the schedule cancel command.
     */
    Runnable qxdshxRunnable=new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(1000*20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(5);
        }
    };
    /**
     * Posts 6, ending the cooldown of the zxcms1 command.
     */
    Runnable zxcms1Runnable=new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(1000*20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(6);
        }
    };
    /**
     * Posts 7, ending the cooldown of the zxcms2 command.
     */
    Runnable zxcms2Runnable=new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(1000*20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(7);
        }
    };
    /**
     * Binds the views, then hides whole rows by model code: each hidden label's parent is cast to
     * RelativeLayout and set GONE, so every such label must sit directly inside a RelativeLayout.
     */
    private void initview() {
        topleftBTN= (ImageButton) findViewById(R.id.smssmode_back_button);
        xmmsTV= (TextView) findViewById(R.id.xmms_dialog_xmmstv);
        xmmscheck= (CheckBox) findViewById(R.id.xmms_dialog_xmmscheck);
        sjxmtv= (TextView) findViewById(R.id.xmms_dialog_sjxmtv);
        zdxmtv= (TextView) findViewById(R.id.xmms_dialog_zdxmtv);
        sdzdxmmstv= (TextView) findViewById(R.id.xmms_dialog_sdzdxmmstv);
        dshxTV= (TextView) findViewById(R.id.sms_opertion_kz_dshxtv);
        dshxIV= (ImageView) findViewById(R.id.sms_opertion_kz_dshxiv);
        dshxLayout= (RelativeLayout) findViewById(R.id.dshxlayout);
        dshxsj= (TextView) findViewById(R.id.dshxsj);
        dshxET= (EditText) findViewById(R.id.dshxedit1);
        dshxsend= (ImageButton) findViewById(R.id.Sms_opertion_kz_dshx_send);
        dshxspinner= (Spinner) findViewById(R.id.dshxspinner);
        // The adapter uses dshxList, which initdata has already filled.
        dshxAdapter=new ArrayAdapter<SpinnerItem>(this,R.layout.spinner_item2,dshxList);
        dshxspinner.setAdapter(dshxAdapter);
        qxdshxTV= (TextView) findViewById(R.id.sms_opertion_kz_qxdshxtv);
        sms_opertion_kz_zxcms1= (TextView) findViewById(R.id.sms_opertion_kz_zxcms1);
        sms_opertion_kz_zxcms2= (TextView) findViewById(R.id.sms_opertion_kz_zxcms2);

        // The single | evaluates every equals call; the outcome is the same as with ||. These
        // models lose both zxcms rows.
        if (model.equals("102")|model.equals("104")|model.equals("302")|model.equals("303A")
                |model.equals("303B")|model.equals("303CD")|model.equals("304")|model.equals("304AB")
                |model.equals("303FG")|model.equals("306")){
            ((RelativeLayout)sms_opertion_kz_zxcms1.getParent()).setVisibility(View.GONE);
            ((RelativeLayout)sms_opertion_kz_zxcms2.getParent()).setVisibility(View.GONE);
        }
        // For model 305 three rows are hidden and the zdxmtv label is renamed, while its command
        // still ends in " shock".
        if (model.equals("305")){
            ((RelativeLayout)xmmsTV.getParent()).setVisibility(View.GONE);
            ((RelativeLayout)sjxmtv.getParent()).setVisibility(View.GONE);
            zdxmtv.setText("Ordinary mode");
            ((RelativeLayout)sdzdxmmstv.getParent()).setVisibility(View.GONE);
        }
        // These models keep the xmms row but lose the other three sleep rows, the schedule and
        // cancel rows and both zxcms rows.
        if (model.equals("103AB")|model.equals("103AB+")|model.equals("301")|model.equals("105")
                |model.equals("106")|model.equals("107")){
            ((RelativeLayout)sjxmtv.getParent()).setVisibility(View.GONE);
            ((RelativeLayout)zdxmtv.getParent()).setVisibility(View.GONE);
            ((RelativeLayout)sdzdxmmstv.getParent()).setVisibility(View.GONE);
            ((RelativeLayout)dshxTV.getParent()).setVisibility(View.GONE);
            ((RelativeLayout)qxdshxTV.getParent()).setVisibility(View.GONE);
            ((RelativeLayout)sms_opertion_kz_zxcms1.getParent()).setVisibility(View.GONE);
            ((RelativeLayout)sms_opertion_kz_zxcms2.getParent()).setVisibility(View.GONE);
        }
        // Restores the checkbox from the stored xmms value: only "1" checks it, and null or any
        // other value leaves it unchecked.
        GpsState2 gpsState2=DataSupport.find(GpsState2.class,id);
        if (gpsState2.getXmms()!=null && gpsState2.getXmms().equals("1")){
            xmmscheck.setChecked(true);
        }else {
            xmmscheck.setChecked(false);
        }
    }
    private void initdata() {
        // Falls back to 1 when the intent carries no "id" extra.
        id= getIntent().getLongExtra("id",1);
        // The cast keeps only the low 32 bits before the value widens back to long; ids within int
        // range, such as 5, stay unchanged.
        id=(int)id;
        Log.i("mc5",id+"idsms");
        gpsInfo= DataSupport.find(GpsInfo.class, id);
        model=gpsInfo.getModel();
        // Only "2" selects tel2; null or any other value falls back to tel1.
        if (gpsInfo.getIsUseCard2()!=null && gpsInfo.getIsUseCard2().equals("2")){
            tel=gpsInfo.getTel2();
        }else {
            tel=gpsInfo.getTel1();
            }
        // With no number configured for the chosen card, the screen closes and no command is sent.
        if (tel==null|| tel.equals("")){
            finish();
            }
        smsManager=SmsManager.getDefault();
        // Unit choices for the schedule spinner; the selected item's value is appended to the
        // interval in the schedule command.
        dshxList.add(new SpinnerItem("1","m"));
        dshxList.add(new SpinnerItem("2","h"));
        dshxList.add(new SpinnerItem("3","d"));
        }

    /**
     * Every command view routes to onClick except the checkbox, which uses
     * mOnCheckedChangeListener so it receives the new checked state.
     */
    private void initevent() {
        topleftBTN.setOnClickListener(this);
        xmmscheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
        sjxmtv.setOnClickListener(this);
        zdxmtv.setOnClickListener(this);
        sdzdxmmstv.setOnClickListener(this);
        dshxTV.setOnClickListener(this);
        dshxsend.setOnClickListener(this);
        qxdshxTV.setOnClickListener(this);
        sms_opertion_kz_zxcms1.setOnClickListener(this);
        sms_opertion_kz_zxcms2.setOnClickListener(this);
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
        // Views are compared with equals, so exactly one branch runs for a known view and nothing
        // happens for any other view.
        if (v.equals(topleftBTN)){//返回键
            finish();
        }
        else if (v.equals(sjxmtv)){//实时静默
            if (sjxmCanSend){
                // The text is "sleep", the password and " time"; the other sleep commands differ
                // only in the final keyword.
                String Order="sleep"+gpsInfo.getPassWord()+" time";
                smsManager.sendTextMessage(tel,null,Order,null,null);
                Toast.makeText(this,getResources().getString(R.string.sms_position_issend),Toast.LENGTH_LONG).show();
                sjxmtv.setTextColor(Color.parseColor("#808080"));
                sjxmCanSend=false;
                new Thread(sjxmRunnable).start();
            }else {
                Toast.makeText(this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
            }
        }
        else if (v.equals(zdxmtv)){//震动静默
            if (zdxmCanSend){
                String Order="sleep"+gpsInfo.getPassWord()+" shock";
                smsManager.sendTextMessage(tel,null,Order,null,null);
                Toast.makeText(this,getResources().getString(R.string.sms_position_issend),Toast.LENGTH_LONG).show();
                zdxmtv.setTextColor(Color.parseColor("#808080"));
                zdxmCanSend=false;
                new Thread(zdxmRunnable).start();
            }else {
                Toast.makeText(this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
            }
        }
        else if (v.equals(sdzdxmmstv)){//深度震动静默
            if (sdzdxmmsCanSend){
                String Order="sleep"+gpsInfo.getPassWord()+" deepshock";
                smsManager.sendTextMessage(tel,null,Order,null,null);
                Toast.makeText(this,getResources().getString(R.string.sms_position_issend),Toast.LENGTH_LONG).show();
                sdzdxmmstv.setTextColor(Color.parseColor("#808080"));
                sdzdxmmsCanSend=false;
                new Thread(sdzdxmmsRunnable).start();
            }else {
                Toast.makeText(this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
            }
        }
        else if (v.equals(dshxTV)){//定时回传
            // Only toggles the schedule panel and its arrow icon; nothing is sent and no cooldown
            // starts.
            if (dshxStatus){//打开状态改为关闭
                dshxStatus=false;
                dshxIV.setImageResource(R.drawable.base_icon_arrow_left);
                dshxLayout.setVisibility(View.GONE);
            }else {//关闭状态改为打开
                dshxStatus=true;
                dshxIV.setImageResource(R.drawable.base_icon_arrow_down);
                dshxLayout.setVisibility(View.VISIBLE);
            }
        }
        else if (v.equals(dshxsend)){//定时回传发送按钮
            if (dshxCanSend){
                // The interval is taken exactly as typed.
                String time=dshxET.getText().toString();
                Log.i("mc8",time+"speed");
                // With the field holding 10, the text is "schedule", the password, " 10", then the
                // selected item's value directly after it with no space.
                String Order="schedule"+gpsInfo.getPassWord()+" "+time+((SpinnerItem)dshxspinner.getSelectedItem()).getValue();
                smsManager.sendTextMessage(tel,null,Order,null,null);
                Toast.makeText(this,getResources().getString(R.string.sms_position_issend),Toast.LENGTH_LONG).show();
                dshxsj.setTextColor(Color.parseColor("#808080"));
                // The field stays disabled until handler receives code 4.
                dshxET.setEnabled(false);
                dshxCanSend=false;
                new Thread(dshxRunnable).start();
            }else {
                Toast.makeText(this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
            }
        }
        else if (v.equals(qxdshxTV)){//取消定时回传
            if (qxdshxCanSend){
                // The cancel command is "noschedule" followed directly by the password, with no
                // argument.
                String Order="noschedule"+gpsInfo.getPassWord();
                smsManager.sendTextMessage(tel,null,Order,null,null);
                Toast.makeText(this,getResources().getString(R.string.sms_position_issend),Toast.LENGTH_LONG).show();
                qxdshxTV.setTextColor(Color.parseColor("#808080"));
                qxdshxCanSend=false;
                new Thread(qxdshxRunnable).start();
            }else {
                Toast.makeText(this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
            }
        }
        else if (v.equals(sms_opertion_kz_zxcms1)){//自行车模式1
            if (zxcms1CanSend){
                // Same pattern as the other sleep commands with the " bicycle1" keyword; its
                // cooldown ends with code 6.
                String Order="sleep"+gpsInfo.getPassWord()+" bicycle1";
                smsManager.sendTextMessage(tel,null,Order,null,null);
                Toast.makeText(this,getResources().getString(R.string.sms_position_issend),Toast.LENGTH_LONG).show();
                sms_opertion_kz_zxcms1.setTextColor(Color.parseColor("#808080"));
                zxcms1CanSend=false;
                new Thread(zxcms1Runnable).start();
            }else {
                Toast.makeText(this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
            }
        }
        else if (v.equals(sms_opertion_kz_zxcms2)){//自行车模式2
            if (zxcms2CanSend){
                // Same pattern with the " bicycle2" keyword; its cooldown ends with code 7.
                String Order="sleep"+gpsInfo.getPassWord()+" bicycle2";
                smsManager.sendTextMessage(tel,null,Order,null,null);
                Toast.makeText(this,getResources().getString(R.string.sms_position_issend),Toast.LENGTH_LONG).show();
                sms_opertion_kz_zxcms2.setTextColor(Color.parseColor("#808080"));
                zxcms2CanSend=false;
                new Thread(zxcms2Runnable).start();
            }else {
                Toast.makeText(this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
            }
        }
    }
}
