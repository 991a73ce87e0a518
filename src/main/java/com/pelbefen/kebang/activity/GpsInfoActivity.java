/*
 * Shows a text summary of one tracked device, received in the "gpsvo" extra, with an optional
 * alarm description, and opens the control, statistics and OBD screens from its buttons. initView
 * reads the extras and shows the OBD button for some models. initDate fills the text through
 * fullData and, for sub-accounts, sends a permission request over the socket. iSocketResponse sets
 * isControl from the reply, and the control button checks that flag. Back and the top-left button
 * both go to GpsDetailActivity and finish this screen.
 */
package com.pelbefen.kebang.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.requset.SubAccountRequest;
import com.pelbefen.kebang.util.Cache;
import com.pelbefen.kebang.vo.AlarmCodeVO;
import com.pelbefen.kebang.vo.ConsoleChildVO;

import java.util.List;

public class GpsInfoActivity extends BaseActivity{
	
	/**
	 * Device being shown; every click handler puts it in the next screen's "gpsvo" extra.
	 */
	private ConsoleChildVO vo;
	
	/**
	 * Alarm that led to this screen, or null; when set with a non-empty description, fullData adds
	 * a Type line.
	 */
	private AlarmCodeVO alarmCodeVO;
	
	private TextView infoTV;
	
	private Button kzBtn,tjBtn;
	//button opening the OBD details
	private Button gpsinfo_activity_obd_button;
	/**
	 * Control permission for sub-accounts; only iSocketResponse changes it.
	 */
	private boolean isControl = false;
	//OBD data string passed in with the intent
	private String obdString;
	
	@Override
	public void initView() {
		// A failure reading the alarm extra is caught, leaving alarmCodeVO null, so the screen
		// still opens without a Type line.
		try {
			alarmCodeVO = (AlarmCodeVO) getIntent().getSerializableExtra("alarmCodeVO");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The device extra is not checked for null and is used right away for the title, so
		// callers must always supply "gpsvo".
		vo = (ConsoleChildVO)getIntent().getSerializableExtra("gpsvo");
		this.setLoadView(R.layout.gpsinfo_activity,vo.getName());
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.INVISIBLE);
		
		infoTV = (TextView) findViewById(R.id.gpsinfo_activity_infoTV);
		kzBtn = (Button) findViewById(R.id.gpsinfo_activity_kzBtn);
		tjBtn = (Button) findViewById(R.id.gpsinfo_activity_tjBtn);
		
		gpsinfo_activity_obd_button=(Button)findViewById(R.id.gpsinfo_activity_obd_button);
		
		// && binds looser than |, so the null check guards all three comparisons: the OBD button
		// shows for model "OBDII", "107" or the localized unknown-model string.
		if (vo.getModel()!=null && vo.getModel().equals("OBDII") | vo.getModel().equals("107") | vo.getModel().equals(getResources().getString(R.string.model_unknown))) {
			
			
			gpsinfo_activity_obd_button.setVisibility(View.VISIBLE);
			obdString=getIntent().getStringExtra("obd");
			// Missing OBD data becomes an empty string, so ObdInfo gets "" rather than null.
			if (obdString==null) {
				obdString="";
				Log.i("mc8", obdString);
			}
		}
		

	}

	
	@Override
	public void initDate() {
		if(vo != null){
			// fullData may also fill in vo's missing date from the console list, and that change
			// travels with vo to later screens.
			infoTV.setText(fullData(vo));
		}
		if(Cache.User.IS_SUB_ACCOUNT){
			// The request carries the user id and the device IMEI; the reply arrives later in
			// iSocketResponse, so isControl stays false until then.
			mSocketPacket.pack(SubAccountRequest.subAccountPermission(Cache.User.USER_ID,vo.getIMEI()));
			sendSocketDataForISocketResponse(mSocketPacket);
		}
	}

	@Override
	public void initEvents() {
		kzBtn.setOnClickListener(mOnClickListener);
		tjBtn.setOnClickListener(mOnClickListener);
		gpsinfo_activity_obd_button.setOnClickListener(mOnClickListener);
	}
	
	@Override
	public void onClickTopLeftBtn() {
		// No extras are passed here, unlike onBackPressed, which sends both the device and the
		// alarm back.
		Intent intent = new Intent(mContext,GpsDetailActivity.class);
		mContext.startActivity(intent);
		finish();
	}
	
	@Override
	public void onClickTopRightBtn() {

	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("gpsvo", vo);
			if(v.equals(kzBtn)){
				// isControl starts false, so sub-accounts are refused until a permission reply with
				// Control equal to "1" arrives.
				if (Cache.User.IS_SUB_ACCOUNT && !isControl) {
					mContext.sendBroadcast(mAlertIntentUtils.getIntent(getResources().getString(R.string.gpskz_zhz_no_permission)));
				}else{
					intent.setClass(mContext, GpsKzActivity.class);
					mContext.startActivity(intent);
				}
			}else if(v.equals(tjBtn)){
				intent.setClass(mContext, GpsTjActivity.class);
				mContext.startActivity(intent);
			}else if (v.equals(gpsinfo_activity_obd_button)) {
				
				// The OBD screen gets the raw OBD string and the device name, not the device
				// object.
				Intent intentobd=new Intent(GpsInfoActivity.this, ObdInfo.class);
				intentobd.putExtra("obd", obdString);
				intentobd.putExtra("name", vo.getName());
				startActivity(intentobd);
				
			}
		}
	};

	@Override
	public void iSocketResponse(String responseStr) {
		try {
			// Only replies mentioning SubAccountPermission are handled. A missing Control field or
			// bad JSON throws, is caught and leaves isControl unchanged.
			if (responseStr.indexOf("SubAccountPermission")>0) {
				JsonParser jsonparer = new JsonParser();
				if (jsonparer.parse(responseStr).getAsJsonObject().get("Control").getAsString().equals("1")) {
					isControl =true;
				}else {
					isControl = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the info text shown for the given device.
	 * @param vo
	 * @return
	 */
	private String fullData(ConsoleChildVO vo){
		// When vo has no date, it takes the date of the console-list entry with the same IMEI. The
		// loop does not stop early, so with duplicate IMEIs the first match fills the date and
		// later ones are skipped because the date is no longer blank.
		List<ConsoleChildVO> thisGpsList = ConsoleActivity.mGpsList;
		if(thisGpsList != null && thisGpsList.size() > 0){
			for(ConsoleChildVO mVo : thisGpsList){
				if((vo.getDateTime() == null || vo.getDateTime().equals("")) && mVo.getIMEI().equals(vo.getIMEI())){
					vo.setDateTime(mVo.getDateTime());
				}
			}
		}
		String str="";
		if (alarmCodeVO!=null && !alarmCodeVO.getDescription().equals("")) {
			str +="[Type]:\t"+alarmCodeVO.getDescription() + "\n";
		}
		str+=checkVo("[Name]:\t",vo.getName());
		str+=checkVo("[IMEI]:\t",vo.getIMEI());
		// Joining the two values never gives an empty string, so the Location line always appears,
		// even as "null,null".
		str+=checkVo("[Location]:\t",vo.getLat()+","+vo.getLng());
		// Speed, altitude, oil and temperature fall back to "-", so their lines always appear.
		// Direction, name, IMEI and expiry date are dropped when empty.
		if(vo.getSpeed()!= null && !vo.getSpeed().equals("")){
			str+=checkVo("[Speed]:\t",vo.getSpeed());
		}else{
			str+=checkVo("[Speed]:\t","-");
		}
		
		str+=checkVo("[Direction]:\t",vo.getDirection());
		
		if(vo.getAltitude() != null && !vo.getAltitude().equals("")){
			str+=checkVo("[Altitude]:\t",vo.getAltitude());
		}else{
			str+=checkVo("[Altitude]:\t","-");
		}
		
		if(vo.getOil() != null && !vo.getOil().equals("")){
			// The percent sign is added only when there is a value, e.g. "45" shows as "45%".
			str+=checkVo("[Oil]:\t",vo.getOil()+"%");
		}else{
			str+=checkVo("[Oil]:\t","-");
		}
		
		if(vo.getTempereture() != null && !vo.getTempereture().equals("")){
			str+=checkVo("[Temperature]:\t",vo.getTempereture());
		}else{
			str+=checkVo("[Temperature]:\t","-");
		}
		
		// "1" shows YES and any other value shows NO.
		str+=checkVo("[LBS]:\t",vo.getLBS().equals("1")?"YES":"NO");

		if(vo.getAccStatus() != null){
			// "1" shows ON, any other non-null value shows OFF, and null shows "-".
			str+=checkVo("[ACC Status]:\t",vo.getAccStatus().equals("1")?"ON":"OFF");
		}else{
			str+=checkVo("[ACC Status]:\t","-");
		}
		
		if(vo.getDoorStatus() != null){
			str+=checkVo("[Door Status]:\t",vo.getDoorStatus().equals("1")?"ON":"OFF");
		}else{
			str+=checkVo("[Door Status]:\t","-");
		}
		
		String s = "";
		// Prefers the position time, so a blank DateTime, even after the console-list fill, falls
		// back to the last online time.
		if(vo.getDateTime() != null && !vo.getDateTime().equals("")){
			s = vo.getDateTime();
		}else{
			s = vo.getLastOnlineTime();
		}
		str+=checkVo("[Updated Time]:\t",s);
		str+=checkVo("[ExpiryDate]:\t",vo.getExpiryDate());
		// The address comes from the shared cache, not from this device's object.
		str+=checkVo("[Address]:\t",Cache.User.gprsAddress);
		
		return str;
	}
	
	/**
	 * Returns a labelled line for the field, or an empty string when the field is empty.
	 * @param nameString
	 * @param str
	 * @return
	 */
	private String checkVo(String nameString,String str){
		// Example: ("[Speed]:\t","60") gives "[Speed]:\t60\n", and ("[Direction]:\t","") gives "",
		// so empty fields leave no line at all.
		String string = "";
		string += nameString;
		if(str != null && !str.equals("")){
			string += str;
			string +="\n";
		}else{
			string = "";
		}
		return string;
	}
	
	@Override
	public void onBackPressed() {
		// Sends the device and alarm back so the detail screen can rebuild its state.
		Intent intent = new Intent(mContext,GpsDetailActivity.class);
		intent.putExtra("alarmCodeVO", alarmCodeVO);
		intent.putExtra("gpsvo", vo);
		mContext.startActivity(intent);
		finish();
	}
}
