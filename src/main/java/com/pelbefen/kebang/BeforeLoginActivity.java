/*
 * Lets the user choose between the network (GPRS) path and the SMS path before the login screen
 * opens. The choice is stored in the shared flag Cache.User.IS_GPRS_SUBMIT, which LoginActivity
 * reads to decide which fields, credentials and submit path to use.
 */
package com.pelbefen.kebang;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.util.Cache;

public class BeforeLoginActivity extends BaseActivity implements View.OnClickListener {

	private Button gprssubmitBtn,smssubmitBtn;
	@Override
	public void initView() {
		setLoadView(R.layout.beforelogin_activity, R.string.toptitle_login);
		topLeftBtn.setVisibility(View.INVISIBLE);
		topRightBtn.setVisibility(View.INVISIBLE);

		gprssubmitBtn = (Button) findViewById(R.id.beforelogin_activity_gprs_submit);
		smssubmitBtn = (Button) findViewById(R.id.beforelogin_activity_sms_submit);
	}

	@Override
	public void initDate() {
	}

	@Override
	public void initEvents() {
		gprssubmitBtn.setOnClickListener(this);
		smssubmitBtn.setOnClickListener(this);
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

	@Override
	public void onClick(View v) {
		// Any click that is not the GPRS button clears the flag, so the flag always holds the last
		// button pressed before LoginActivity starts.
		if(v.equals(gprssubmitBtn)){
			Cache.User.IS_GPRS_SUBMIT = true;
		}else{
			Cache.User.IS_GPRS_SUBMIT = false;
		}
		
		Intent intent = new Intent(this,LoginActivity.class);
		startActivity(intent);
	}	
}
