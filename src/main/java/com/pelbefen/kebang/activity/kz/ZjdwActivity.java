/*
 * Lets the user pick a distance step from a spinner and sends a TrackerByDistance socket request
 * for the device IMEI from the "gpsvo" extra. iSocketResponse broadcasts a success or failure
 * alert, and the screen stays open.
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

/***********************************************
 * 功能描述：追加定位
 **********************************************/
public class ZjdwActivity extends BaseActivity {

	private List<SpinnerItem> list = new ArrayList<SpinnerItem>();
	private ArrayAdapter<SpinnerItem> adapter;
	private Spinner mSpinner;
	private Button submitBTN;
	private ConsoleChildVO vo;

	@Override
	public void initView() {
		vo = (ConsoleChildVO) getIntent().getSerializableExtra("gpsvo");

		setLoadView(R.layout.gps_kz_zjdw_activity, R.string.gpskz_zjdw);

		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.INVISIBLE);

		mSpinner = (Spinner) this.findViewById(R.id.gps_kz_zjdw_activity_spinner);
		submitBTN = (Button) this
				.findViewById(R.id.gps_kz_zjdw_activity_submiyBTN);
	}

	@Override
	public void initDate() {

		// Ten distance keys in metres; the first, "0050m", is the default, so there is no empty
		// choice.
		list.add(new SpinnerItem("0050m", "0050m"));
		list.add(new SpinnerItem("0100m", "0100m"));
		list.add(new SpinnerItem("0200m", "0200m"));
		list.add(new SpinnerItem("0300m", "0300m"));
		list.add(new SpinnerItem("0500m", "0500m"));
		list.add(new SpinnerItem("0800m", "0800m"));
		list.add(new SpinnerItem("1000m", "1000m"));
		list.add(new SpinnerItem("2000m", "2000m"));
		list.add(new SpinnerItem("5000m", "5000m"));
		// Values are zero-padded to four digits, except this one, which has five.
		list.add(new SpinnerItem("10000m", "10000m"));

		adapter = new ArrayAdapter<SpinnerItem>(mContext,
				R.layout.spinner_item2, list);
		mSpinner.setAdapter(adapter);
	}

	@Override
	public void initEvents() {
		submitBTN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the key of the selected item as shown, unit suffix included.
				mSocketPacket.pack(GpsKzRequest.trackerByDistance(vo.getIMEI(),
						((SpinnerItem) mSpinner.getSelectedItem()).getKey()));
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
			// Only replies matched to "TrackerByDistance" are handled; a trimmed "OK" gives flag
			// 1, anything else gives 0.
			if (CheckMethodUtil.getResultForMethod("TrackerByDistance", responseStr)) {
				JsonObject jsonparerStr = jsonparer
						.parse(responseStr)
						.getAsJsonObject();
				if (jsonparerStr.get("TrackerByDistance") != null
						&& jsonparerStr.get("TrackerByDistance").getAsString().trim().equals("OK")) {
					mContext.sendBroadcast(mAlertIntentUtils
							.getIntent(R.string.gpskz_zjdw, 1));
				} else {
					mContext.sendBroadcast(mAlertIntentUtils
							.getIntent(R.string.gpskz_zjdw, 0));
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			mContext.sendBroadcast(mAlertIntentUtils.getIntent(
					R.string.gpskz_zjdw, 0));
		}

	}


}
