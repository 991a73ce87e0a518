/*
 * Shows one device's OBD readings from a JSON string in the "obd" extra, together with the device
 * name from "name". initDate parses the JSON into the string fields, which start as "", and then
 * writes one labelled line per field into a single TextView. Parsing stops at the first
 * JSONException, so readings read before it keep their values and later ones stay "". This
 * includes the empty string GpsInfoActivity sends when there is no data, which shows every reading
 * blank. The top-left button gets its own listener that finishes the screen, and onClickTopLeftBtn
 * is left empty.
 */
package com.pelbefen.kebang.activity;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ObdInfo extends BaseActivity {

	private TextView obd_infoTV;

	private String obdString;
	/**
	 * The reading fields default to "" so checkVo shows blank values when parsing fails part way.
	 */
	private String name = "";
	private String DateTime = "";
	private String OBDAccumulativeMileage = "";
	private String OBDInstantFuel = "";
	private String OBDAverageFuel = "";
	private String OBDDrivingTime = "";
	private String OBDCarSpeed = "";
	private String OBDPowerLoad = "";
	private String OBDWaterTemperature = "";
	private String OBDThrottlePercentage = "";
	private String OBDEngineSpeed = "";
	private String OBDBatteryVoltage = "";
	private String OBDDiagnosticTroubleCode1 = "";
	private String OBDDiagnosticTroubleCode2 = "";
	private String OBDDiagnosticTroubleCode3 = "";
	private String OBDDiagnosticTroubleCode4 = "";
	

	@Override
	public void initView() {
		this.setLoadView(R.layout.obdinfo, "OBD Infomation");
		obd_infoTV = (TextView) findViewById(R.id.obd_infoTV);
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.GONE);

	}

	@Override
	public void initDate() {
		obdString = getIntent().getStringExtra("obd");
		// A missing name extra gives null, which checkVo shows as an empty value.
		name=getIntent().getStringExtra("name");
		try {
			// An empty or malformed string throws here and leaves every reading at "".
			JSONObject obj = new JSONObject(obdString);
			// getString throws when a key is absent, so one missing key also blanks every field
			// read after it.
			DateTime = obj.getString("DateTime");
			OBDAccumulativeMileage = obj.getString("OBDAccumulativeMileage");
			OBDInstantFuel = obj.getString("OBDInstantFuel");
			OBDAverageFuel = obj.getString("OBDAverageFuel");
			OBDDrivingTime = obj.getString("OBDDrivingTime");
			OBDCarSpeed = obj.getString("OBDCarSpeed");
			OBDPowerLoad = obj.getString("OBDPowerLoad");
			OBDWaterTemperature = obj.getString("OBDWaterTemperature");
			OBDThrottlePercentage = obj.getString("OBDThrottlePercentage");
			OBDEngineSpeed = obj.getString("OBDEngineSpeed");
			OBDBatteryVoltage = obj.getString("OBDBatteryVoltage");
			OBDDiagnosticTroubleCode1 = obj.getString("OBDDiagnosticTroubleCode1");
			OBDDiagnosticTroubleCode2 = obj.getString("OBDDiagnosticTroubleCode2");
			OBDDiagnosticTroubleCode3 = obj.getString("OBDDiagnosticTroubleCode3");
			OBDDiagnosticTroubleCode4 = obj.getString("OBDDiagnosticTroubleCode4");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sixteen lines are always built, in this fixed order, whatever parsing managed to read.
		String str = "";
		str += checkVo("[Name]:\t", name);
		str += checkVo("[DateTime]:\t", DateTime);
		str += checkVo("[OBDAccumulativeMileage]:\t", OBDAccumulativeMileage);
		str += checkVo("[OBDInstantFuel]:\t", OBDInstantFuel);
		str += checkVo("[OBDAverageFuel]:\t", OBDAverageFuel);
		str += checkVo("[OBDDrivingTime]:\t", OBDDrivingTime);
		str += checkVo("[OBDCarSpeed]:\t", OBDCarSpeed);
		str += checkVo("[OBDPowerLoad]:\t", OBDPowerLoad);
		str += checkVo("[OBDWaterTemperature]:\t", OBDWaterTemperature);
		str += checkVo("[OBDThrottlePercentage]:\t", OBDThrottlePercentage);
		str += checkVo("[OBDEngineSpeed]:\t", OBDEngineSpeed);
		str += checkVo("[OBDBatteryVoltage]:\t", OBDBatteryVoltage);
		str += checkVo("[OBDDiagnosticTroubleCode1]:\t", OBDDiagnosticTroubleCode1);
		str += checkVo("[OBDDiagnosticTroubleCode2]:\t", OBDDiagnosticTroubleCode2);
		str += checkVo("[OBDDiagnosticTroubleCode3]:\t", OBDDiagnosticTroubleCode3);
		str += checkVo("[OBDDiagnosticTroubleCode4]:\t", OBDDiagnosticTroubleCode4);
		Log.i("mc8",str);
		Log.i("mc8", "aaa");
		obd_infoTV.setText(str);
		
	}

	@Override
	public void initEvents() {
		// This listener finishes the screen directly, which is why onClickTopLeftBtn does nothing.
		topLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ObdInfo.this.finish();
			}
		});
	}

	@Override
	public void onClickTopLeftBtn() {

	}

	@Override
	public void onClickTopRightBtn() {

	}

	@Override
	public void iSocketResponse(String responseStr) {

	}

	/**
	 * Returns a labelled line for the field; the value part stays empty when the field is missing.
	 * 
	 * @param nameString
	 * @param str
	 * @return
	 */
	private String checkVo(String nameString, String str) {
		// Unlike GpsInfoActivity's version, the label is kept for empty values:
		// ("[OBDCarSpeed]:\t","") gives "[OBDCarSpeed]:\t\n".
		String string = nameString;
		if (str == null || str.equals("")) {
			string += "\n";

		} else {
			string += str + "\n";
		}
		return string;
	}

}
