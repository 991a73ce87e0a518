/*
 * Full-screen alarm prompt. It reads an alarm JSON string from the "alarmJson" extra and starts an
 * alarm sound once data is initialised. hulveBtn stops the sound, looks up the alarm code, copies
 * the vehicle fields present in the JSON onto the ConsoleChildVO found by IMEI, and opens
 * GpsDetailActivity with both objects. chuliBtn stops the sound and records the alarm code in
 * AlarmCodeUtil.alarmIsHuLue, replacing earlier entries for the same IMEI. Both buttons set
 * ableAlarm back to true and close the screen. The back key is disabled, so one of the buttons has
 * to be used.
 */
package com.pelbefen.kebang.custom;

import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.activity.GpsDetailActivity;
import com.pelbefen.kebang.util.AlarmCodeUtil;
import com.pelbefen.kebang.util.ConsoleChildVOUtil;
import com.pelbefen.kebang.vo.AlarmCodeVO;
import com.pelbefen.kebang.vo.ConsoleChildVO;

import java.util.ArrayList;

/**
 * 
 * 报警提示的Activity
 */
public class AlarmActivity extends BaseActivity{

	private Button hulveBtn;//忽略
	private Button chuliBtn;//处理
	
	private MediaPlayer mMediaPlayer;//警报音乐
	
	/**
	 * Must contain AlarmCode and IMEI. If either is missing, the click handler throws, the outer
	 * catch swallows the exception, and the activity stays open with the sound already stopped.
	 */
	private String alarmJson;
	
	@Override
	public void onClickTopLeftBtn() {

	}
	
	@Override
	public void onClickTopRightBtn() {

	}

	@Override
	public void initView() {
		//获取Activity的传参数数据
		alarmJson=getIntent().getStringExtra("alarmJson");
		//设置页面布局背景
		setLoadView(R.layout.alarm_dialog);
		showTopBox(false);
		changeBaseBg(R.drawable.alarm_dialog_bg);
		hulveBtn = (Button)findViewById(R.id.alarm_dialog_hulue);
		chuliBtn = (Button)findViewById(R.id.alarm_dialog_chuli);
	}

	@Override
	public void initDate() {
		mMediaPlayer = MediaPlayer.create(mContext,R.raw.bj);
		mMediaPlayer.start();
	}

	@Override
	public void initEvents() {
		hulveBtn.setOnClickListener(mClickListener);
		chuliBtn.setOnClickListener(mClickListener);
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{
				if(v.equals(hulveBtn)){
					// The inherited flag is reset first, so it is restored even if parsing below
					// fails.
					ableAlarm=true;						//忽略事件完成后恢复状态
					mMediaPlayer.stop();
					Log.i("mc8", "bbb");
					JsonParser jsonparer=new JsonParser();
					JsonObject jsonparerStr=jsonparer.parse(alarmJson).getAsJsonObject();
					String alarmCode=jsonparerStr.get("AlarmCode").getAsString();
					String imei=jsonparerStr.get("IMEI").getAsString();
					AlarmCodeVO mAlarmCodeVO=AlarmCodeUtil.searchAlarmCode(alarmCode);
					Log.i("mc8", alarmCode+"   alarmactivity"+"alarmCode");
					if (mAlarmCodeVO!=null) {						//根据返回的警报码签到数据库返回报警码对象
						Log.i("mc8", "mAlarmCodeVO not null");
						Log.i("mc8", mAlarmCodeVO.getDescription());
						ConsoleChildVO mConsoleChildVO=ConsoleChildVOUtil.searchConsoleChildByImei(imei);
						// Each optional field is read in its own try block. A missing key makes
						// get() return null, so getAsString throws, the setter is skipped and the
						// stored value is kept.
						String AccStatus=null;
						try {
							AccStatus=jsonparerStr.get("AccStatus").getAsString();
						} catch (Exception e) {
							
						}
						if(AccStatus!=null)
						{
							mConsoleChildVO.setAccStatus(AccStatus);
						}
						
						String Altitude=null;
						try {
							Altitude=jsonparerStr.get("Altitude").getAsString();
							
						} catch (Exception e) {
							
						}
						if(Altitude!=null)
						{
							mConsoleChildVO.setAltitude(Altitude);
						}
						
						String DoorStatus=null;
						try {
							 DoorStatus=jsonparerStr.get("DoorStatus").getAsString();
							
						} catch (Exception e) {
							
						}
						if(DoorStatus!=null)
						{
							mConsoleChildVO.setDoorStatus(DoorStatus);
						}
						
						// Lat, Lng and LBS share one try block. If Lat is missing, none of the
						// three is set; if only Lng is missing, Lat is updated but Lng and LBS are
						// not.
						try {
							mConsoleChildVO.setLat(jsonparerStr.get("Lat").getAsString());
							mConsoleChildVO.setLng(jsonparerStr.get("Lng").getAsString());
							mConsoleChildVO.setLBS(jsonparerStr.get("LBS").getAsString());
						} catch (Exception e) {
							
						}
						
						String Speed=null;
						try {
							Speed=jsonparerStr.get("Speed").getAsString();
							
						} catch (Exception e) {
							
						}
						if(Speed!=null)
						{
							mConsoleChildVO.setSpeed(Speed);;
						}
						
						// A missing Oil or Temperature key leaves the previous value in place, the
						// same as for the guarded fields.
						try {
							mConsoleChildVO.setOil(jsonparerStr.get("Oil").getAsString());
						} catch (Exception e) {
							
						}
						String Oil2=null;
						try {
							Oil2=jsonparerStr.get("Oil2").getAsString();	
						} catch (Exception e) {
							
						}
						if(Oil2!=null)
						{
							mConsoleChildVO.setOil2(Oil2);
						}
						try {
							mConsoleChildVO.setTempereture(jsonparerStr.get("Temperature").getAsString());
						} catch (Exception e) {
							
						}
						Intent intnet=new Intent(mContext,GpsDetailActivity.class);
						// Both objects travel as intent extras, so their types must be accepted by
						// one of the putExtra overloads.
						intnet.putExtra("gpsvo", mConsoleChildVO);
						intnet.putExtra("alarmCodeVO", mAlarmCodeVO);
						mContext.startActivity(intnet);
					}
					else {
						// An unknown alarm code still closes the activity without opening the
						// detail screen.
						Log.i("mc8", "mAlarmCodeVO is null");						//报警码数据库未找到相关
					}
					AlarmActivity.this.finish();
				}else if(v.equals(chuliBtn)){
					Log.i("mc8", "aaa");
					ableAlarm=true;
					mMediaPlayer.stop();									//处理完成时恢复报警状态
					JsonParser jsonparer=new JsonParser();
					JsonObject jsonparerStr=jsonparer.parse(alarmJson).getAsJsonObject();
					final String alarmCode=jsonparerStr.get("AlarmCode").getAsString();
					String imei=jsonparerStr.get("IMEI").getAsString();
					AlarmCodeVO mAlarmCodeVO=AlarmCodeUtil.searchAlarmCode(alarmCode);
					if (mAlarmCodeVO!=null) {
						// The alarm is tagged with its IMEI before it is stored, so later handling
						// can match entries by device.
						mAlarmCodeVO.setImei(imei);											//处理完成后将状态记录到列表中
						ArrayList<AlarmCodeVO> tempAlarmIsHuLue=AlarmCodeUtil.alarmIsHuLue;
						// Matches are collected first and removed afterwards, because removing
						// during the for-each would throw a ConcurrentModificationException.
						// Example: with A (IMEI 1) and B (IMEI 2) in the list, handling C for IMEI
						// 1 removes A and appends C, giving B, C.
						ArrayList<AlarmCodeVO> delList=new ArrayList<AlarmCodeVO>();
						if(tempAlarmIsHuLue.size()>0){
							for(AlarmCodeVO mVo:tempAlarmIsHuLue){
								if(mVo.getImei().equals(imei)){
									delList.add(mVo);
								}
							}
						}
						AlarmCodeUtil.alarmIsHuLue.removeAll(delList);
						AlarmCodeUtil.alarmIsHuLue.add(mAlarmCodeVO);
					}
					AlarmActivity.this.finish();
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public void iSocketResponse(String responseStr) {
		
	}

	@Override
	public void onBackPressed() {						//点击返回事件失效
	}
	
}
