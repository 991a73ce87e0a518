/*
 * Alarm screen that plays a sound as soon as it opens and offers two buttons. The device id, alarm
 * code and alarm time come from the launching Intent. hulveBtn stops the sound and opens
 * SmsDetailActivity with the same three extras. chuliBtn stops the sound and records the id and
 * code in the shared AlarmCodeUtil.smsAlarmIsHuLue list. Either button sets the inherited
 * ableAlarm flag back to true, which initDate clears while this screen is showing. Back and the
 * top-bar buttons do nothing, so the screen closes only through one of the two buttons.
 */
package com.pelbefen.kebang.custom;

import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.activity.SmsDetailActivity;
import com.pelbefen.kebang.util.AlarmCodeUtil;
import com.pelbefen.kebang.util.SmsAlarmVO;

/**
 * 报警
 * @ClassName: SmsAlarmActivity
 */
public class SmsAlarmActivity extends BaseActivity
{
	private Button hulveBtn, chuliBtn;//忽略，处理
	private MediaPlayer mMediaPlayer;
	private long id;//设备的id
	private String alarmJson;//报警的json
	private String alarm_code,alarm_time;// 报警编码,报警的时间

	@Override
	public void initView()
	{
		alarmJson = getIntent().getStringExtra("alarmJson");
		setLoadView(R.layout.alarm_dialog);
		showTopBox(false);
		changeBaseBg(R.drawable.alarm_dialog_bg);
		hulveBtn = (Button) findViewById(R.id.alarm_dialog_hulue);
		chuliBtn = (Button) findViewById(R.id.alarm_dialog_chuli);
	}

	@Override
	public void initDate()
	{
		// The "gpsInfo" extra carries a long device id, not an object; -1 is used when it is
		// absent.
		id = getIntent().getLongExtra("gpsInfo", -1);
		alarm_code = getIntent().getStringExtra("alarm_code");
		alarm_time = getIntent().getStringExtra("alarm_time");
		Log.i("mc9", "alarm_time:"+alarm_time);
		Log.i("mc12", "aaaaaaaalarm_code:"+alarm_code);
		// Inherited flag; it stays false from here until one of the two buttons is pressed.
		ableAlarm = false;
		// MediaPlayer.create returns an already prepared player, so start can follow directly.
		mMediaPlayer = MediaPlayer.create(mContext, R.raw.bj);//报警的音效
		mMediaPlayer.start();//报警时播放音效
	}
	
	/**
	 * Left empty so Back cannot dismiss the alarm without a choice.
	 */
	@Override
	public void onBackPressed() {}
	
	@Override
	public void onClickTopLeftBtn(){}
	
	@Override
	public void onClickTopRightBtn(){}

	private View.OnClickListener mClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v)
		{
			try
			{

				if (v.equals(hulveBtn))// 当点击"忽略"按钮时
				{
					ableAlarm = true;
					mMediaPlayer.stop();
					Intent intnet = new Intent(mContext, SmsDetailActivity.class);
					intnet.putExtra("gpsInfo", id);
					intnet.putExtra("alarm_code", alarm_code);
					intnet.putExtra("alarm_time", alarm_time);
					Log.i("mc12", "bbbbbbbalarm_code:" +alarm_code);
					mContext.startActivity(intnet);
					finish();
				} else if (v.equals(chuliBtn))// 当点击"处理"按钮时
				{
					ableAlarm = true;
					Log.i("mc8", "skhfsiqoqpqooo");
					mMediaPlayer.stop();
					// Removes at most one existing entry with the same id before appending, so
					// this path leaves one entry per device id with the latest alarm code.
					for (int i=0;i< AlarmCodeUtil.smsAlarmIsHuLue.size();i++)
					{
						if (AlarmCodeUtil.smsAlarmIsHuLue.get(i).getId() == id)
						{
							AlarmCodeUtil.smsAlarmIsHuLue.remove(i);
							break;
						}
					}
					SmsAlarmVO smsAlarmVO = new SmsAlarmVO();
                    smsAlarmVO.setId(id);
                    smsAlarmVO.setAlarmCode(alarm_code);
					AlarmCodeUtil.smsAlarmIsHuLue.add(smsAlarmVO);
					finish();
				}
			} catch (Exception e)
			{
				// Any exception is only printed, and the screen stays open.
				e.printStackTrace();
			}
		}
	};

	@Override
	public void initEvents()
	{
		hulveBtn.setOnClickListener(mClickListener);
		chuliBtn.setOnClickListener(mClickListener);
	}

	@Override
	public void iSocketResponse(String responseStr)
	{
	}
}
