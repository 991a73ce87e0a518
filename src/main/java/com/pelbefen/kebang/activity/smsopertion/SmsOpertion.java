/*
 * Acts as the SMS command menu for one device. On creation it registers with ActivityCollector,
 * reads the device id and a coordinate pair from the launching Intent, and loads the matching
 * GpsInfo row through LitePal. Five menu rows each start their own command screen and forward the
 * id as an int extra. The back button finishes the screen, and onDestroy removes it from the
 * collector.
 */
package com.pelbefen.kebang.activity.smsopertion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.activity.tj.GjhfActivity;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.db.OpertionInfotwo;
import com.pelbefen.kebang.util.ActivityCollector;

import org.litepal.crud.DataSupport;

/**
 * 短信指令的界面
 */

public class SmsOpertion extends Activity implements OnClickListener {
	/**
	 * Device row id. It is read as a long extra but kept and forwarded as an int, which is the
	 * type SmsOpertionCx reads back.
	 */
	private int id;
	private ImageButton topleftBTN;
	private GpsInfo gpsInfo;
	private RelativeLayout dwrelativeLayout;
	private RelativeLayout bfrelativeLayout;
	private RelativeLayout kzrelativeLayout;
	private RelativeLayout cxrelativeLayout;
	private RelativeLayout szrelativeLayout;
	/**
	 * Raw coordinate strings from the launching Intent. They are only relayed to SmsOpertionBf,
	 * and they are null when the extra is absent.
	 */
	private String lat;
	private String lng;
	private OpertionInfotwo opertionInfo;
	private RelativeLayout record1layout;
	private RelativeLayout record2layout;
	private RelativeLayout record3layout;
	RelativeLayout gjhf;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sms_opertion);
		// Paired with removeActivity in onDestroy, so the collector holds this screen only while
		// it exists.
		ActivityCollector.addActivity(SmsOpertion.this);
		initdata();
		initview();
		initevent();
	}

	private void initview() {
		dwrelativeLayout = (RelativeLayout) findViewById(R.id.opertion_layout1);
		bfrelativeLayout = (RelativeLayout) findViewById(R.id.opertion_layout2);
		kzrelativeLayout = (RelativeLayout) findViewById(R.id.opertion_layout3);
		cxrelativeLayout = (RelativeLayout) findViewById(R.id.opertion_layout4);
		szrelativeLayout = (RelativeLayout) findViewById(R.id.opertion_layout5);
		topleftBTN = (ImageButton) findViewById(R.id.Sms_opertion_activity_topleftBTN);
		gjhf = (RelativeLayout) findViewById(R.id.opertion_gjhf);
		// The row that opens GjhfActivity starts as GONE, so it takes no clicks until it is made
		// visible.
		gjhf.setVisibility(View.GONE);
	}

	private void initdata() {
		// The caller must supply the id as a long extra. If it is missing or stored under another
		// type, the default 1 is used and device row 1 is loaded.
		id=(int) getIntent().getLongExtra("id", 1);
		Log.i("mc5", id+"idsms");
		gpsInfo = DataSupport.find(GpsInfo.class,id);
		lat = getIntent().getStringExtra("lat");
		lng = getIntent().getStringExtra("lng");
	}

	private void initevent() {
		dwrelativeLayout.setOnClickListener(this);
		bfrelativeLayout.setOnClickListener(this);
		kzrelativeLayout.setOnClickListener(this);
		cxrelativeLayout.setOnClickListener(this);
		szrelativeLayout.setOnClickListener(this);
		topleftBTN.setOnClickListener(this);
		gjhf.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(SmsOpertion.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Views are compared with the fields set in initview, so each click matches at most one
		// branch.
		if (v.equals(topleftBTN)) {
			// 返回
			finish();
		} else if (v.equals(dwrelativeLayout)) {
			// 定位
			Intent intent = new Intent(SmsOpertion.this, SmsOpertionDw.class);
			Log.i("mc3", id + "caozuo");
			intent.putExtra("id", id);
			startActivity(intent);
		} else if (v.equals(bfrelativeLayout)) {
			// 布防
			Intent intent = new Intent(SmsOpertion.this, SmsOpertionBf.class);
			intent.putExtra("id", id);
			// Only the defence screen also receives the coordinates.
			intent.putExtra("lat", lat);
			intent.putExtra("lng", lng);
			startActivity(intent);
		} else if (v.equals(kzrelativeLayout)) {
			// 控制
			Intent intent = new Intent(SmsOpertion.this, SmsOpertionKz.class);
			intent.putExtra("id", id);
			startActivity(intent);
		} else if (v.equals(cxrelativeLayout)) {
			// 查询
			Intent intent = new Intent(SmsOpertion.this, SmsOpertionCx.class);
			intent.putExtra("id", id);
			startActivity(intent);
		} else if (v.equals(szrelativeLayout)) {
			// 设置
			Intent intent = new Intent(SmsOpertion.this, SmsOpertionSz.class);
			intent.putExtra("id", id);
			startActivity(intent);
		}else if(v.equals(gjhf)){
			System.out.println("111111111111111");
			Intent intent = new Intent(SmsOpertion.this, GjhfActivity.class);
			startActivity(intent);
		}
	}
}
