/*
 * Lets the user choose an over-speed alarm threshold for one device and send it. The device comes
 * from the serialized "gpsvo" extra, and initDate fills the spinner with fixed three-digit values.
 * The submit button packs GpsKzRequest.speed with the device IMEI and the selected key.
 * iSocketResponse then reports success or failure for a matching reply.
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
 * 超速报警
 * 
 */

public class CsbjActivity extends BaseActivity {

	private ArrayAdapter<SpinnerItem> adapter;
	private Spinner mSpinner;
	private List<SpinnerItem> list = new ArrayList<SpinnerItem>();
	private Button submitBTN;

	private ConsoleChildVO vo;

	@Override
	public void initView() {

		vo = (ConsoleChildVO) getIntent().getSerializableExtra("gpsvo");

		setLoadView(R.layout.gps_kz_csbj_activity, R.string.gpskz_csbj);
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.INVISIBLE);

		mSpinner = (Spinner) findViewById(R.id.gps_kz_csbj_activity_spinner);
		submitBTN = (Button) findViewById(R.id.gps_kz_csbj_activity_submiyBTN);

	}

	@Override
	public void initDate() {

		// Key and label are the same zero-padded three-character string, e.g. "080" and not "80";
		// the key is the value sent.
		list.add(new SpinnerItem("010", "010"));
		list.add(new SpinnerItem("020", "020"));
		list.add(new SpinnerItem("030", "030"));
		list.add(new SpinnerItem("040", "040"));
		list.add(new SpinnerItem("050", "050"));
		list.add(new SpinnerItem("080", "080"));
		list.add(new SpinnerItem("100", "100"));
		list.add(new SpinnerItem("120", "120"));
		list.add(new SpinnerItem("150", "150"));
		list.add(new SpinnerItem("180", "180"));
		list.add(new SpinnerItem("200", "200"));
		list.add(new SpinnerItem("220", "220"));
		list.add(new SpinnerItem("250", "250"));
		list.add(new SpinnerItem("300", "300"));
		adapter = new ArrayAdapter<SpinnerItem>(mContext, R.layout.spinner_item2, list);
		mSpinner.setAdapter(adapter);
	}

	@Override
	public void initEvents() {

		submitBTN.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// vo must not be null; if the "gpsvo" extra is missing, clicking throws here.
				mSocketPacket.pack(GpsKzRequest.speed(vo.getIMEI(), ((SpinnerItem) mSpinner.getSelectedItem()).getKey()));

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

			// Replies that fail this check are ignored and show no alert.
			if (CheckMethodUtil.getResult("Spee", responseStr)) {

				JsonObject jsonparerStr = jsonparer.parse(responseStr).getAsJsonObject();

				// A reply with no Speed field, or with any value other than "OK", counts as
				// failure.
				if (jsonparerStr.get("Speed") != null && jsonparerStr.get("Speed").getAsString().trim().equals("OK")) {

					mContext.sendBroadcast(mAlertIntentUtils.getIntent("over speed alarm setting success"));

				} else {

					mContext.sendBroadcast(mAlertIntentUtils.getIntent("over speed alarm setting fail"));
				}

			}
		} catch (JsonSyntaxException e) {
			// Malformed JSON shows no alert to the user; the error is only printed.
			e.printStackTrace();
		}

	}

}
