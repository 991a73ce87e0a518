/*
 * Offers three text buttons, and each sends one OBD command over the socket for the device IMEI
 * taken from the "gpsvo" extra. A success alert is broadcast as soon as the command is sent, and
 * replies are ignored.
 */
package com.pelbefen.kebang.activity.kz;

import android.view.View;
import android.widget.TextView;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.requset.GpsKzRequest;
import com.pelbefen.kebang.vo.ConsoleChildVO;

/**
 * <p>
 * obd
 * </p>
 */
public class ObdActivity extends BaseActivity implements View.OnClickListener {

    // View
    private TextView closeobd;
    private TextView followmul;
    private TextView followonce;

    // Vo
    private ConsoleChildVO vo;

    @Override
    public void initView() {
        // onClick dereferences vo, so this screen expects the "gpsvo" extra.
        vo = (ConsoleChildVO) getIntent().getSerializableExtra(
                "gpsvo");
        setLoadView(R.layout.gps_kz_obd_activity, R.string.gpskz_obd);
        topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
        topRightBtn.setVisibility(View.INVISIBLE);

        closeobd = (TextView) findViewById(R.id.gps_kz_obdactivity_closeobd);
        followmul = (TextView) findViewById(R.id.gps_kz_obdactivity_followmul);
        followonce = (TextView) findViewById(R.id.gps_kz_obdactivity_followonce);

    }

    @Override
    public void initDate() {

    }

    @Override
    public void initEvents() {
        // All three views share one listener, and onClick tells them apart by identity.
        closeobd.setOnClickListener(this);
        followmul.setOnClickListener(this);
        followonce.setOnClickListener(this);
    }

    @Override
    public void onClickTopLeftBtn() {
        finish();
    }

    @Override
    public void onClickTopRightBtn() {

    }

    @Override
    public void iSocketResponse(String responseStr) {

    }

    @Override
    public void onClick(View v) {
        if (v.equals(closeobd)) {
            mSocketPacket.pack(GpsKzRequest.closeOBD(vo.getIMEI()));
            sendSocketDataForISocketResponse(mSocketPacket);
            // The success alert is raised right after sending, not on a device reply;
            // iSocketResponse does nothing.
            mContext.sendBroadcast(mAlertIntentUtils
                    .getIntent(getResources().getString(
                            R.string.obd_closesuccess)));
        }
        if (v.equals(followmul)) {
            mSocketPacket.pack(GpsKzRequest.mulOBD(vo.getIMEI()));
            sendSocketDataForISocketResponse(mSocketPacket);
            mContext.sendBroadcast(mAlertIntentUtils
                    .getIntent(getResources().getString(
                            R.string.obd_mulsuccess)));
        }
        if (v.equals(followonce)) {
            mSocketPacket.pack(GpsKzRequest.onceOBD(vo.getIMEI()));
            sendSocketDataForISocketResponse(mSocketPacket);
            mContext.sendBroadcast(mAlertIntentUtils
                    .getIntent(getResources().getString(
                            R.string.obd_oncesuccess)));
        }
    }
}
