/*
 * Lets the user enter a server IP address and port and saves them in SystemSharedPreferences. The
 * fields are pre-filled from the saved "rem_ip" and "rem_port" values when the "ip_port" flag is
 * "1", and from built-in defaults otherwise. initDate writes into the EditText fields located in
 * initView, and initEvents attaches the submit listener. Submitting sets the flag, stores both
 * trimmed values, broadcasts a confirmation alert and closes the screen.
 */
package com.pelbefen.kebang.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.util.store.SystemSharedPreferences;

/**
 * 设置 IP
 *
 */
public class SetipActivity extends BaseActivity {

	private Button submitBtn;
	private static EditText ipET;
	private static EditText portdET;

	private boolean isRem = false;
	private SystemSharedPreferences perfer;
	private String ipStr;
	private String portStr;

	@Override
	public void initView() {
		setLoadView(R.layout.setip_activity, R.string.toptitle_setip);
		topLeftBtn.setImageResource(R.drawable.base_icon_title_03);
		topRightBtn.setImageResource(R.drawable.base_icon_title_07_zh);

		submitBtn = (Button) findViewById(R.id.setip_activity_submit);
		ipET = (EditText) findViewById(R.id.setip_activity_ip);
		portdET = (EditText) findViewById(R.id.setip_activity_port);
	}

	@Override
	public void initDate() {
		perfer = new SystemSharedPreferences(this);
		// The flag decides whether the saved values or the defaults are shown.
		isRem = isRememberPassword();
		if (isRem) {
			ipET.setText(perfer.getParams("rem_ip"));
			portdET.setText(perfer.getParams("rem_port"));
		}else {
			ipET.setText("203.0.113.10");
			portdET.setText("9002");
		}
	}

	@Override
	public void initEvents() {
		submitBtn.setOnClickListener(mOnClickListener);
	}

	@Override
	public void iSocketResponse(String responseStr) {

	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
		
			if (v.equals(submitBtn)) {
				// 为该用户选择的是回传ip 的模式
				perfer.setParams("ip_port", "1");
				// Values are trimmed before saving, so surrounding spaces typed by the user are
				// never stored.
				perfer.setParams("rem_ip", ipET.getText().toString().trim());
				perfer.setParams("rem_port", portdET.getText().toString()
						.trim());
				// The alert intent carries the localized confirmation text and is sent as a
				// broadcast rather than shown directly by this screen.
				mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext
						.getResources().getString(R.string.setip_msg_ok)));
				finish();
			}
			
		}
	};

	@Override
	public void onClickTopLeftBtn() {
		
	}

	@Override
	public void onClickTopRightBtn() {
		
	}
	private boolean isRememberPassword() {
		// True only when the stored "ip_port" value equals "1", which is what the submit handler
		// writes.
		return perfer.getParams("ip_port").equals("1");
	}
}
