/*
 * Runs login by one of two paths chosen by Cache.User.IS_GPRS_SUBMIT: a request over a TCP socket,
 * or an offline check against the first locally stored UserInfo record for SMS control. initView
 * binds the widgets, initDate fills them from SystemSharedPreferences, and initEvents attaches the
 * click listener to widgets that initView bound. On the network path the request is sent through
 * the socket and the reply arrives in iSocketResponse. On success, the credentials go into
 * preferences and Cache.User, and the console opens.
 */
package com.pelbefen.kebang;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.activity.ConsoleActivity;
import com.pelbefen.kebang.activity.SelectServerActivity;
import com.pelbefen.kebang.activity.SetipActivity;
import com.pelbefen.kebang.activity.SmsConsoleActivity;
import com.pelbefen.kebang.db.UserInfo;
import com.pelbefen.kebang.net.SmsService;
import com.pelbefen.kebang.net.TCPSocketService;
import com.pelbefen.kebang.parser.LoginParser;
import com.pelbefen.kebang.requset.LoginRequest;
import com.pelbefen.kebang.util.Cache;
import com.pelbefen.kebang.util.CheckMethodUtil;
import com.pelbefen.kebang.util.store.SystemSharedPreferences;
import com.pelbefen.kebang.vo.Login;

import org.litepal.crud.DataSupport;

@SuppressLint("NewApi")
public class LoginActivity extends BaseActivity {

	private Button smssubmitBtn;
	/**
	 * Static, so these hold the views of the most recently initialised instance; iSocketResponse
	 * reads them to get the credentials that were sent.
	 */
	private static EditText usernameET, passwordET;
	public static TextView selectServerTV;
	private CheckBox jzmmCheckBox;

	private SystemSharedPreferences perfer;

	/** 记住密码状态 */
	private boolean isRem = false;
	/** 记住服务器帐号 */
	private boolean isServerRem = false;

	/**
	 * Raw value of the "firstlogin" preference; the SMS submit path sets it to "1".
	 */
	private String IsFirstLogin;

	private LinearLayout serverLayout;

	@Override
	public void initView() {
		setLoadView(R.layout.login_activity, R.string.toptitle_login);

		topLeftBtn.setVisibility(View.INVISIBLE);
		topRightBtn.setVisibility(View.INVISIBLE);

		smssubmitBtn = (Button) findViewById(R.id.login_activity_sms_submit);

		usernameET = (EditText) findViewById(R.id.login_activity_username);
		passwordET = (EditText) findViewById(R.id.login_activity_password);
		jzmmCheckBox = (CheckBox) findViewById(R.id.login_activity_jzmm);
		selectServerTV = (TextView) findViewById(R.id.login_activity_select_server);
		serverLayout = (LinearLayout) findViewById(R.id.server_layout);

		/** 把光标移到文本末尾 */
		int editTextLength = usernameET.getText().toString().trim().length();
		usernameET.setSelection(editTextLength);
		int editTextLength_1 = passwordET.getText().toString().trim().length();
		passwordET.setSelection(editTextLength_1);

		// Server selection only applies to the network path, so it is hidden in SMS mode.
		if (!Cache.User.IS_GPRS_SUBMIT) {
			serverLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void initDate() {

		System.out.println("203.0.113.10ip9002port");
		
		perfer = new SystemSharedPreferences(this);
		
		isRem = isRememberPassword();
		isServerRem = isRememberServerName();
		IsFirstLogin = perfer.getParams("firstlogin");

		Log.i("mc8", Cache.User.IS_GPRS_SUBMIT + "aa");

		// With remember-password on, each mode restores its own saved pair: network from
		// login_name/login_pwd, SMS from sms_login_name/sms_login_pwd.
		if (isRem) {
			if (Cache.User.IS_GPRS_SUBMIT) {
				usernameET.setText(getNameFromPreferences());
				passwordET.setText(getPasswordFromPreferences());
			} else {
				usernameET.setText(getSmsNameFromPreferences());
				passwordET.setText(getSmsPasswordFromPreferences());
			}
		}

		// In SMS mode, until an SMS submit has stored "1" under firstlogin, fixed default
		// credentials overwrite anything restored above.
		if(!Cache.User.IS_GPRS_SUBMIT && !IsFirstLogin.equals("1")){
			usernameET.setText("mc");
			passwordET.setText("8888");
			Log.i("mc8", "firstlogin");
		}
		
		if (isServerRem) {
			selectServerTV.setText(perfer.getParams("rem_server_name"));
		} else {
			selectServerTV.setText(getResources().getString(R.string.login_select_server_no_1));
		}

	}

	@Override
	public void initEvents() {
		smssubmitBtn.setOnClickListener(mOnClickListener);
		selectServerTV.setOnClickListener(mOnClickListener);
	}

	@Override
	public void onClickTopLeftBtn() {

	}

	@Override
	public void onClickTopRightBtn() {
		Intent intent = new Intent(mContext, SetipActivity.class);
		startActivity(intent);
	}

	@Override
	public void iSocketResponse(String responseStr) {
		// Only replies that CheckMethodUtil accepts for the "Login" method are handled; any other
		// reply is ignored here.
		Boolean isValid = CheckMethodUtil.getResultForMethod("Login", responseStr);
		if (isValid) {
			Log.i("mc5", responseStr);
			Login mLogin = LoginParser.getLogin(responseStr);
			// Success needs a parsed reply whose login field trims to "OK"; another parsed reply
			// has its message sent as an alert broadcast, and a null parse shows nothing.
			if (mLogin != null && mLogin.getLogin() != null && mLogin.getLogin().trim().equals("OK")) {

				String name = usernameET.getText().toString().trim();
				String pwd = passwordET.getText().toString().trim();

				// Credentials are saved even when the box is unchecked; only the remname_pwd flag
				// decides whether initDate restores them next time.
				setNameAndPasswordToPreferences(name, pwd);
				setSateToPreferences(jzmmCheckBox.isChecked() ? 1 : 0);

				Cache.User.USER_ID = name;
				Cache.User.USER_PWD = pwd;

				// A missing or empty main-user field marks a main account; any other value marks a
				// sub account.
				if (mLogin.getMainUser() == null || mLogin.getMainUser().equals("")) {
					Cache.User.IS_SUB_ACCOUNT = false;
				} else {
					Cache.User.IS_SUB_ACCOUNT = true;
				}

				Intent intent = new Intent(mContext, ConsoleActivity.class);
				startActivity(intent);
				// finish removes the login screen, so Back from the console does not return to it.
				finish();
			} else if (mLogin != null) {
				mContext.sendBroadcast(mAlertIntentUtils.getIntent(mLogin.getMSG()));
			}
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			if (v.equals(selectServerTV)) {
				/** 服务器列表 **/
				Intent intent = new Intent(mContext, SelectServerActivity.class);
				startActivity(intent);
			} else if (v.equals(smssubmitBtn)) {

				if (Cache.User.IS_GPRS_SUBMIT) {
					
					// The socket service is stopped and started again before each login request is
					// packed and sent.
					Intent intent = new Intent(mContext,TCPSocketService.class);
					stopService(intent);
					startService(intent);
					
					mSocketPacket.pack(LoginRequest.login(usernameET.getText().toString().trim(),passwordET.getText().toString().trim()));
					sendSocketDataForISocketResponseByLogin(mSocketPacket);
				} else {
					// Set before the check, so the default credentials are skipped on later SMS
					// logins even if this attempt fails.
					perfer.setParams("firstlogin", "1");
					new UserInfo();
					UserInfo userInfo = DataSupport.findFirst(UserInfo.class);
					Cache.User.IS_CANUSE_SIM = true;
					String name = usernameET.getText().toString().trim();
					String pwd = passwordET.getText().toString().trim();

					setSmsNameAndPasswordToPreferences(name, pwd);
					// As on the network path, the pair is stored before it is checked, so a wrong
					// pair is remembered too.
					setSateToPreferences(jzmmCheckBox.isChecked() ? 1 : 0);

					// Both values must match exactly after trimming. Unlike the network path, this
					// screen is not finished on success, so Back returns to it.
					if (name.equals(userInfo.getUsername()) && pwd.equals(userInfo.getPassword())) {
						/** 启动监听短信服务 */
						Intent intent = new Intent(LoginActivity.this,SmsService.class);
						startService(intent);

					    intent = new Intent(mContext, SmsConsoleActivity.class);
						startActivity(intent);
					} else {
						mContext.sendBroadcast(mAlertIntentUtils.getIntent(getResources().getString(R.string.login_sms_fail)));
					}
				}
			}
		}
	};

	/**
	 * 保存账、密码号至Preferences
	 */
	private void setNameAndPasswordToPreferences(String name, String pwd) {
		perfer.setParams("login_name", name);
		perfer.setParams("login_pwd", pwd);
	}

	/**
	 * 保存账、密码号至Preferences
	 */
	private void setSmsNameAndPasswordToPreferences(String name, String pwd) {
		perfer.setParams("sms_login_name", name);
		perfer.setParams("sms_login_pwd", pwd);
	}

	/**
	 * 保存记住密码状态至Preferences
	 * 
	 * @param isRememberPassword
	 */
	private void setSateToPreferences(int isRememberPassword) {
		// Stored as "1" or "0"; isRememberPassword treats only "1" as on.
		perfer.setParams("remname_pwd", String.valueOf(isRememberPassword));
	}

	/**
	 * @description: 手机SIM卡是否可用
	 * @return
	 */
	public boolean isCanUseSim() {
		// True only when the SIM reports SIM_STATE_READY; an absent, locked or unknown SIM gives
		// false.
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	private String getNameFromPreferences() {
		return perfer.getParams("login_name");
	}

	private String getSmsNameFromPreferences() {
		return perfer.getParams("sms_login_name");
	}

	private String getPasswordFromPreferences() {
		return perfer.getParams("login_pwd");
	}

	private String getSmsPasswordFromPreferences() {
		return perfer.getParams("sms_login_pwd");
	}

	private boolean isRememberPassword() {
		return perfer.getParams("remname_pwd").equals("1");
	}

	private boolean isRememberServerName() {
		// Server-name remembering is keyed on the ip_port preference, not on a server-name key;
		// any value other than "1" shows the default label.
		return perfer.getParams("ip_port").equals("1");
	}

}
