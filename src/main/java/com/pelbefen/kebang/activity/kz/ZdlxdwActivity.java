/*
 * Lets the user pick a reporting interval from a spinner and sends a TrackerByTime socket request
 * for the device IMEI from the "gpsvo" extra. The reply arrives in iSocketResponse, which
 * broadcasts a success or failure alert. The screen stays open after the reply.
 */
package com.pelbefen.kebang.activity.kz;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.requset.GpsKzRequest;
import com.pelbefen.kebang.util.CheckMethodUtil;
import com.pelbefen.kebang.vo.ConsoleChildVO;
import com.pelbefen.kebang.vo.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

/**
 *********************************************
 * 功能描述：最短时间定位
 ********************************************
 */
public class ZdlxdwActivity extends BaseActivity {

    /**
     * Backs the spinner; it is filled once in initDate, and the selected item's key is the value
     * sent.
     */
    private List<SpinnerItem> list = new ArrayList<SpinnerItem>();
    private ArrayAdapter<SpinnerItem> adapter;
    private Spinner mSpinner;
    private Button submitBTN;
    private ConsoleChildVO vo;

    @Override
    public void initView() {
        vo = (ConsoleChildVO) getIntent().getSerializableExtra("gpsvo");

        setLoadView(R.layout.gps_kz_zdlxdw_activity, R.string.gpskz_zdlxdw);
        topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
        topRightBtn.setVisibility(View.INVISIBLE);

        mSpinner = (Spinner) this.findViewById(R.id.gps_kz_zdlxdw_activity_spinner);
        submitBTN = (Button) this
                .findViewById(R.id.gps_kz_zdlxdw_activity_submiyBTN);
    }

    @Override
    public void initDate() {

        // The first entry has an empty key and is the default selection, so submitting without
        // choosing sends an empty interval.
        list.add(new SpinnerItem("", ""));
        // Each key is a two-digit number followed by a unit, s, m or h, such as "05m".
        list.add(new SpinnerItem("10s", "10s"));
        list.add(new SpinnerItem("15s", "15s"));
        list.add(new SpinnerItem("20s", "20s"));
        list.add(new SpinnerItem("30s", "30s"));
        list.add(new SpinnerItem("01m", "01m"));
        list.add(new SpinnerItem("05m", "05m"));
        list.add(new SpinnerItem("10m", "10m"));
        list.add(new SpinnerItem("30m", "30m"));
        list.add(new SpinnerItem("01h", "01h"));
        list.add(new SpinnerItem("05h", "05h"));
        list.add(new SpinnerItem("10h", "10h"));
        list.add(new SpinnerItem("24h", "24h"));

        // ArrayAdapter shows each item's toString() using the spinner_item2 layout.
        adapter = new ArrayAdapter<SpinnerItem>(mContext,
                R.layout.spinner_item2, list);
        mSpinner.setAdapter(adapter);
    }

    @Override
    public void initEvents() {
        submitBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is never empty, so getSelectedItem returns an item here.
                mSocketPacket.pack(GpsKzRequest.trackerByTime(vo.getIMEI(), ((SpinnerItem) mSpinner
                        .getSelectedItem()).getKey()));
                sendSocketDataForISocketResponse(mSocketPacket);
            }
        });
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
        try {
            // Replies not matched to "TrackerByTime" are ignored; an answer of "OK", with
            // surrounding spaces trimmed, gives alert flag 1.
            if (CheckMethodUtil.getResultForMethod("TrackerByTime", responseStr)) {
                JsonObject jsonparerStr = jsonparer.parse(responseStr).getAsJsonObject();
                if (jsonparerStr.get("TrackerByTime") != null
                        && jsonparerStr.get("TrackerByTime").getAsString().trim().equals("OK")) {
                    mContext.sendBroadcast(mAlertIntentUtils
                            .getIntent(R.string.gpskz_zdlxdw, 1));
                } else {
                    mContext.sendBroadcast(mAlertIntentUtils
                            .getIntent(R.string.gpskz_zdlxdw, 0));
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            mContext.sendBroadcast(mAlertIntentUtils.getIntent(
                    R.string.gpskz_zdlxdw, 0));
        }

    }


}
