/*
 * Shows the "alertMsg" string extra in the alert layout on the alarm background and closes when OK
 * is tapped. initView reads the extra and finds the views, and initDate then fills the text; this
 * relies on the base class calling them in that order.
 */
package com.pelbefen.kebang.custom;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;

/**
 * 
 * 显示提示信息的Activity
 */
public class AlertActivity extends BaseActivity{

	private Button okBtn;
	private TextView contentTV;
	private String alertMsg;
	
	@Override
	public void onClickTopLeftBtn() {

	}
	
	@Override
	public void onClickTopRightBtn() {

	}

	@Override
	public void initView() {
		//获取Activity的传参数数据
		alertMsg=getIntent().getStringExtra("alertMsg");
		//设置页面布局背景
		setLoadView(R.layout.alert_dialog);
		showTopBox(false);
		// The top bar is hidden so only the message and the OK button are shown.
		changeBaseBg(R.drawable.alarm_dialog_bg);
		okBtn = (Button)findViewById(R.id.alert_dialog_ok);
		contentTV = (TextView)findViewById(R.id.alert_dialog_content);
	}

	@Override
	public void initDate() {
		contentTV.setText(alertMsg);
	}

	@Override
	public void initEvents() {
		okBtn.setOnClickListener(mClickListener);
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.equals(okBtn)){
				AlertActivity.this.finish();
			}
		}
	};
	
	@Override
	public void iSocketResponse(String responseStr) {
		
	}

}
