/*
 * Shows a plain-text summary of one ReportHistory taken from the "ReportHistory" extra, with the
 * record's name as the page title. initView reads the extra and binds the views; initDate fills
 * the text view through fullData and hides both buttons. fullData builds one labelled line per
 * field through checkVo, which drops fields that are empty.
 */
package com.pelbefen.kebang.activity.tj;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.vo.AlarmCodeVO;
import com.pelbefen.kebang.vo.ReportHistory;

public class LsjlGpsInfoActivity extends BaseActivity {

	private ReportHistory mReportHistory;
	private AlarmCodeVO alarmCodeVO;

	private TextView infoTV;
	private Button kzBtn;
	private Button tjBtn;

	@Override
	public void initView() {
		try {
			mReportHistory = (ReportHistory) this.getIntent().getSerializableExtra("ReportHistory");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The extra must have been read here, because its name becomes the title.
		setLoadView(R.layout.gpsinfo_activity, mReportHistory.getName());
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.INVISIBLE);

		infoTV = (TextView) findViewById(R.id.gpsinfo_activity_infoTV);
		kzBtn = (Button) findViewById(R.id.gpsinfo_activity_kzBtn);
		tjBtn = (Button) findViewById(R.id.gpsinfo_activity_tjBtn);
	}

	@Override
	public void initDate() {
		infoTV.setText(fullData(mReportHistory));
		kzBtn.setVisibility(View.GONE);
		tjBtn.setVisibility(View.GONE);

	}

	@Override
	public void initEvents() {

	}

	@Override
	public void onClickTopLeftBtn() {
		this.finish();
	}

	@Override
	public void onClickTopRightBtn() {

	}

	@Override
	public void iSocketResponse(String responseStr) {

	}

	/**
	 * 完善要显示的信息
	 */
	private String fullData(ReportHistory vo) {
		String contentString = "";
		if (alarmCodeVO != null && !alarmCodeVO.getDescription().equals("")) {
			contentString += "[Type]:\t" + alarmCodeVO.getDescription() + "\n";
		}
		contentString += checkVo("[Name]:\t", vo.getName());
		contentString += checkVo("[IMEI]:\t", vo.getImei());
		contentString += checkVo("[Location]:\t", vo.getLat() + "," + vo.getLng());
		contentString += checkVo("[Speed]:\t", vo.getSpeed());
		contentString += checkVo("[Direction]:\t", vo.getDirection());
		contentString += checkVo("[Altitude]:\t", vo.getAltitude());
		contentString += checkVo("[Oil]:\t", vo.getOil() + "%");
		contentString += checkVo("[Temperature]:\t", vo.getTempereture());
		contentString += checkVo("[ACC Status]:\t", vo.getAccStatus().equals("1") ? "ON" : "OFF");
		contentString += checkVo("[Door Status]:\t", vo.getDoorStatus().equals("1") ? "ON" : "OFF");
		contentString += checkVo("[Updated Time]:\t", vo.getAlarmTime());
		contentString += checkVo("[ExpiryDate]:\t", "");
		contentString += checkVo("[Address]:\t", vo.getGpsAddress());
		return contentString;
	}

	/**
	 * A second tab is added after the label, and "" is returned for a null or empty value, so
	 * missing fields add no line. For example, ("[Speed]:\t", "60") gives "[Speed]:\t\t60\n".
	 */
	private String checkVo(String nameString, String voField) {
		String contentString = "";
		nameString += "\t";
		if (voField != null && !voField.equals("")) {
			nameString += voField;
			contentString += nameString + "\n";
		}
		return contentString;
	}
}
