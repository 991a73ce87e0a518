/*
 * Menu screen offering six statistics and report views for one device. Each of the six text views
 * opens its own activity from the tj package and passes the device in "gpsvo". The device and
 * alarm come from the same extras GpsInfoActivity uses, and the top-left button returns both to
 * that screen. initDate and iSocketResponse are empty, so the screen sends and receives no socket
 * data.
 */
package com.pelbefen.kebang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.activity.tj.GjhfActivity;
import com.pelbefen.kebang.activity.tj.GzsjtjActivity;
import com.pelbefen.kebang.activity.tj.LctjActivity;
import com.pelbefen.kebang.activity.tj.LsjlActivity;
import com.pelbefen.kebang.activity.tj.SddwActivity;
import com.pelbefen.kebang.activity.tj.YltjActivity;
import com.pelbefen.kebang.vo.AlarmCodeVO;
import com.pelbefen.kebang.vo.ConsoleChildVO;

public class GpsTjActivity extends BaseActivity{

	private ConsoleChildVO vo;
	
	/**
	 * Kept only to pass back to GpsInfoActivity so its Type line survives the round trip.
	 */
	private AlarmCodeVO alarmCodeVO;
	
	private TextView gjhfTV,lsjlTV,yltjTV,lctjTV,gzsjtjTV,sgdwTV;
	
	@Override
	public void initView() {
		try {
			// A failure reading the alarm is caught, leaving it null.
			alarmCodeVO = (AlarmCodeVO) getIntent().getSerializableExtra("alarmCodeVO");
		} catch (Exception e) {
			e.printStackTrace();
		}
		vo = (ConsoleChildVO)getIntent().getSerializableExtra("gpsvo");
		this.setLoadView(R.layout.gps_tj_activity,R.string.toptitle_gpstj);
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.INVISIBLE);
		
		gjhfTV = (TextView) findViewById(R.id.gps_tj_activity_gjhfTV);
		lsjlTV = (TextView) findViewById(R.id.gps_tj_activity_lsjlTV);
		yltjTV = (TextView) findViewById(R.id.gps_tj_activity_yltjTV);
		lctjTV = (TextView) findViewById(R.id.gps_tj_activity_lctjTV);
		gzsjtjTV = (TextView) findViewById(R.id.gps_tj_activity_gzsjtjTV);
		sgdwTV = (TextView) findViewById(R.id.gps_tj_activity_sgdwTV);

	}

	@Override
	public void initDate() {
		
	}

	@Override
	public void initEvents() {
		gjhfTV.setOnClickListener(mOnClickListener);
		lsjlTV.setOnClickListener(mOnClickListener);
		yltjTV.setOnClickListener(mOnClickListener);
		lctjTV.setOnClickListener(mOnClickListener);
		gzsjtjTV.setOnClickListener(mOnClickListener);
		sgdwTV.setOnClickListener(mOnClickListener);
	}
	
	@Override
	public void onClickTopLeftBtn() {
		// This screen does not call finish, so it stays on the back stack under the new info
		// screen.
		Intent intent = new Intent(mContext,GpsInfoActivity.class);
		intent.putExtra("gpsvo", vo);
		intent.putExtra("alarmCodeVO", alarmCodeVO);
		mContext.startActivity(intent);
	}
	
	@Override
	public void onClickTopRightBtn() {

	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// All six targets get the same device extra; only the class differs.
			Intent intent = new Intent();
			intent.putExtra("gpsvo", vo);
			if(v.equals(gjhfTV)){
				intent.setClass(mContext, GjhfActivity.class);
			}else if(v.equals(lsjlTV)){
				intent.setClass(mContext, LsjlActivity.class);
			}else if(v.equals(yltjTV)){
				intent.setClass(mContext, YltjActivity.class);
			}else if(v.equals(lctjTV)){
				intent.setClass(mContext, LctjActivity.class);
			}else if(v.equals(gzsjtjTV)){
				intent.setClass(mContext, GzsjtjActivity.class);
			}else if(v.equals(sgdwTV)){
				intent.setClass(mContext, SddwActivity.class);
			}
			// The listener is registered only on the six views in initEvents, so one branch always
			// sets the class before this call.
			mContext.startActivity(intent);
		}
	}; 

	@Override
	public void iSocketResponse(String responseStr) {
		
	}

}
