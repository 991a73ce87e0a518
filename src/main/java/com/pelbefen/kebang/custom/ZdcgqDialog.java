/*
 * Dialog for setting a tracking device's vibration-sensor sensitivity by SMS. initData loads the
 * device's GpsInfo by id, picks tel2 when isUseCard2 is "2" and tel1 otherwise, and fills the
 * spinner with levels 1 to 3. OK texts "Sensitivity" + password + " " + level, logs the operation
 * as successful and closes; Cancel just closes. No throttle applies, so each OK press sends one
 * message.
 */
package com.pelbefen.kebang.custom;

import android.content.Context;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.db.OpertionInfotwo;
import com.pelbefen.kebang.util.AlertIntentUtils;
import com.pelbefen.kebang.vo.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

//震动传感器编辑
public class ZdcgqDialog extends BaseDialog implements View.OnClickListener {

    private Button cancelBtn,okBtn;
    private Spinner spinner;
    private SmsManager smsManager;
    private GpsInfo gpsInfo;
    private String tel;
    private ArrayAdapter<SpinnerItem> lmdAdapter;
    private AlertIntentUtils mAlertIntentUtils;
    private long id;

    public ZdcgqDialog(Context context, long id) {
        super(context);
        mContext = context;
        this.id = id;
        mAlertIntentUtils = new AlertIntentUtils(mContext);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialog = this;
        // initView must run first so the spinner exists before initData sets its adapter.
        initView();
        initData();
        initEvents();
    }

    @Override
    public void initView() {
        // 设置布局
        setContentView(R.layout.zdcgqlmd_dialog);
        cancelBtn=(Button) this.findViewById(R.id.zdcgq_dialog_cancelbtn);
        okBtn=(Button) this.findViewById(R.id.zdcgq_dialog_okbtn);
        spinner=(Spinner) this.findViewById(R.id.zdcgqlmd_spinner);

    }

    @Override
    public void initData() {
        gpsInfo=DataSupport.find(GpsInfo.class, id);
        if(gpsInfo.getIsUseCard2()!=null&&gpsInfo.getIsUseCard2().equals("2")) tel=gpsInfo.getTel2();
        else tel=gpsInfo.getTel1();
        smsManager=SmsManager.getDefault();
        // The three levels use the same string for both fields, so the spinner offers 1, 2 and 3.
        List<SpinnerItem> lmdList=new ArrayList<SpinnerItem>();
        lmdList.add(new SpinnerItem("1","1"));
        lmdList.add(new SpinnerItem("2","2"));
        lmdList.add(new SpinnerItem("3","3"));
        lmdAdapter=new ArrayAdapter<SpinnerItem>(mContext, R.layout.spinner_item2, lmdList);
        spinner.setAdapter(lmdAdapter);
    }


    @Override
    public void initEvents() {
        cancelBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }


    @Override
    public void iSocketResponse(String responseStr) {


    }

    public void onClick(View v) {


        if (v.equals(cancelBtn)) {
            mDialog.dismiss();
        } else if (v.equals(okBtn)) {
            // The level is the selected item's toString() text; with password "123456" and level 2
            // the text is "Sensitivity123456 2".
            String lmd=((SpinnerItem) spinner.getSelectedItem()).toString();
            String Order ="Sensitivity"+gpsInfo.getPassWord()+" "+lmd;
            smsManager.sendTextMessage(tel, null, Order, null, null);
            Toast.makeText(mContext, mContext.getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
            String name = mContext.getResources().getString(R.string.sms_lmd);
            setOpertion(name);
            // The dialog closes right after sending, so a further send requires reopening it.
            mDialog.dismiss();
        }
    }


    /**
     * Saves one OpertionInfotwo log row for this device id, marked with the success resource
     * string.
     */
    public void setOpertion(String name){
        OpertionInfotwo opertionInfo = new OpertionInfotwo();
        opertionInfo.setOpertionName(name);
        opertionInfo.setOpertionStatus(mContext.getResources().getString(R.string.sms_sus));
        opertionInfo.setGpsid(id);
        opertionInfo.save();
    }
}
