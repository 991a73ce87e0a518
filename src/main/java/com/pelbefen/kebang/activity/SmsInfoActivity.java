/*
 * Shows the details of one device alarm. The device is found by the "id" extra, the alarm fields
 * come from the launching intent, and the phone number is picked according to the device's SIM
 * choice. initView loads the record and the extras, initDate picks the phone and renders the text
 * through fullData and checkVo, and the Operation button passes the device id and coordinates to
 * SmsOpertionActivity.
 */
package com.pelbefen.kebang.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.activity.smsopertion.SmsOpertionActivity;
import com.pelbefen.kebang.db.GpsInfo;

import org.litepal.crud.DataSupport;

/**
 * Info 信息
 *
 */
public class SmsInfoActivity extends BaseActivity implements View.OnClickListener {

    private long id;
    private GpsInfo gpsInfo;
    private String address;
    private TextView infoTV;
    private Button kzBtn;
    private Button tjBtn;

    private String tel;
    private String latString;
    private String lngString;
    private String speed;
    private String message;
    private String code;

    @Override
    public void initView() {
        // Falls back to device id 1 when the extra is missing.
        id = getIntent().getLongExtra("id", 1);
        Log.i("mc5", id + "idinfo");
        gpsInfo = DataSupport.find(GpsInfo.class, id);
        address = getIntent().getStringExtra("address");
        lngString = getIntent().getStringExtra("lng");
        latString = getIntent().getStringExtra("lat");
        speed = getIntent().getStringExtra("speed");
        message = getIntent().getStringExtra("message");
        code = getIntent().getStringExtra("code");
        // The title comes from the device name, so the record must be loaded before setLoadView.
        setLoadView(R.layout.gpsinfo_activity, gpsInfo.getGpsName());
        topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
        topRightBtn.setVisibility(View.GONE);

        infoTV = (TextView) findViewById(R.id.gpsinfo_activity_infoTV);
        kzBtn = (Button) findViewById(R.id.gpsinfo_activity_kzBtn);
        kzBtn.setVisibility(View.GONE);
        tjBtn = (Button) findViewById(R.id.gpsinfo_activity_tjBtn);
        tjBtn.setText("Operation");
    }

    @Override
    public void initDate() {
        if (gpsInfo.getIsUseCard2() != null && gpsInfo.getIsUseCard2().equals("2")) {//如果是在使用 SIM2的情况下
            // SIM2's number is used only when the flag is exactly "2"; null or any other value
            // falls back to Tel1.
            tel = gpsInfo.getTel2();
        } else {//默认使用 Tel1
            tel = gpsInfo.getTel1();
        }
        Log.i("mc8", "tel:" + tel);
        infoTV.setText(fullData());
    }

    @Override
    public void initEvents() {
            tjBtn.setOnClickListener(this);
    }

    @Override
    public void iSocketResponse(String responseStr) {

    }


    @Override
    public void onClickTopLeftBtn() {
        finish();
    }

    @Override
    public void onClickTopRightBtn() {
    }

    /**
     * 填充数据
     */
    private String fullData() {
        String str = "";
        // Lines are added in a fixed order, and each empty field drops its whole line. Any
        // exception stops the build and keeps whatever text was built so far.
        try {
            str += checkVo("[Alarm]:\t\t\t", code );
            str += checkVo("[Name]:\t\t\t", gpsInfo.getGpsName());
            str += checkVo("[Phone]:\t\t\t", tel);
            str += checkVo("[Address]:\t", address);
            str += checkVo("[message]:\t", message);
        } catch (Exception e) {

        }
        return str;
    }
    /**
     * Example: ("[Name]:\t\t\t", "Car1") gives "[Name]:\t\t\t\tCar1\n"; a null or empty field
     * gives "".
     */
    private String checkVo(String nameString, String voField) {
        String str = "";
        str += nameString + "\t";
        if (voField != null && !voField.equals("")) {
            str += voField;
            str += "\n";
        }else {
            // 字段为空时整行不显示
            str = "";
        }
        return str;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(SmsInfoActivity.this,SmsOpertionActivity.class);
        // Only the id and the coordinates are forwarded; speed, message and code stay on this
        // screen.
        intent.putExtra("id", gpsInfo.getId());
        intent.putExtra("lat", latString);
        intent.putExtra("lng", lngString);
        startActivity(intent);

    }
}
