/*
 * Lets the user change the login password, and in local mode the username as well.
 * Cache.User.IS_GPRS_SUBMIT picks the path. When it is set, the OK button sends a change request
 * over the socket, and the reply comes back through iSocketResponse to mHandler. When it is clear,
 * the current password is checked against the first stored UserInfo row, and that row is updated
 * in place. initView must run before any click, because it loads that row for the local path.
 */
package com.pelbefen.kebang.custom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonSyntaxException;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.db.UserInfo;
import com.pelbefen.kebang.requset.LoginRequest;
import com.pelbefen.kebang.util.AlertIntentUtils;
import com.pelbefen.kebang.util.Cache;
import com.pelbefen.kebang.util.CheckMethodUtil;
import com.pelbefen.kebang.util.store.SystemSharedPreferences;
import com.pelbefen.kebang.vo.ChangePassword;

import org.litepal.crud.DataSupport;

/**
 * 类说明   修改用户信息
 */
public class UserinfoAlterPwdDialog extends BaseDialog {

    private int id;
    private Button cancelBtn;
    private Button okBtn;
    private EditText dqmmET;
    private EditText xmmET;
    private EditText cfmmET;
    private EditText dqusername;
    private EditText newusername;
    private UserInfo userInfo;
    private AlertIntentUtils mAlertIntentUtils;

    public UserinfoAlterPwdDialog(Context context) {
        super(context);
        mContext = context;
        mAlertIntentUtils = new AlertIntentUtils(mContext);
    }

    public UserinfoAlterPwdDialog(Context context, int id) {
        super(context);
        mContext = context;
        mAlertIntentUtils = new AlertIntentUtils(mContext);
        this.id = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialog = this;
        initView();
        initData();
        initEvents();
    }

    @Override
    public void initView() {
        setContentView(R.layout.userinfo_alterpwd_dialog);
        dqmmET = (EditText) findViewById(R.id.userinfo_alterpwd_dialog_dqmm);
        xmmET = (EditText) findViewById(R.id.userinfo_alterpwd_dialog_xmm);
        cfmmET = (EditText) findViewById(R.id.userinfo_alterpwd_dialog_cfmm);
        cancelBtn = (Button) findViewById(R.id.userinfo_alterpwd_dialog_cancelbtn);
        okBtn = (Button) findViewById(R.id.userinfo_alterpwd_dialog_okbtn);
        dqusername = (EditText) findViewById(R.id.userinfo_alterpwd_dialog_dqusername);
        newusername = (EditText) findViewById(R.id.userinfo_alterpwd_dialog_newusername);
        // Only local mode shows the username fields and loads userInfo; in socket mode userInfo
        // stays null, and only the socket branch runs.
        if (!Cache.User.IS_GPRS_SUBMIT) {
            dqusername.setVisibility(View.VISIBLE);
            newusername.setVisibility(View.VISIBLE);
            userInfo = DataSupport.findFirst(UserInfo.class);
            dqusername.setText(userInfo.getUsername());
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvents() {
        cancelBtn.setOnClickListener(mOnClickListener);
        okBtn.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.equals(cancelBtn)) {
                mDialog.dismiss();
            } else if (v.equals(okBtn)) {
                // Any of the three fields blank after trimming gives the empty-field alert.
                // Otherwise the new and confirm fields must match after trimming, so "abc " and
                // "abc" count as equal; a mismatch gives the msg_01 alert.
                if (xmmET.getText().toString().trim().equals("") || cfmmET.getText().toString().trim().equals("") || dqmmET.getText().toString().trim().equals("")) {
                    mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.userinfo_dialog_null)));
                } else if (xmmET.getText().toString().trim().equals(cfmmET.getText().toString().trim())) {
                    if (Cache.User.IS_GPRS_SUBMIT) {
                        // Sends the current and new password through the inherited socket packet
                        // and shows the loading dialog, which stays up until mHandler gets a
                        // matching reply.
                        mSocketPacket.pack(LoginRequest.changePassword(dqmmET.getText().toString().trim(), xmmET.getText().toString().trim()));
                        sendSocketData(mSocketPacket);
                        mLoadingDialog.show();
                    } else {
                        // A wrong current password broadcasts the failure alert and returns,
                        // leaving the dialog open for another try.
                        if (!dqmmET.getText().toString().trim().equals(userInfo.getPassword())) {
                            mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.toptitle_userinfo, 0));
                            return;
                        }
                        // A fresh object carries only the new values, and update writes them onto
                        // the row whose id comes from userInfo.
                        UserInfo newUserInfo = new UserInfo();
                        newUserInfo.setPassword(xmmET.getText().toString().trim());
                        String newusernamestring = newusername.getText().toString().trim();
                        // The username is set only when the field is non-empty and differs from
                        // the placeholder resource text.
                        if (!newusernamestring.equals("") && !newusernamestring.equals(null) && !newusernamestring.equals(mContext.getResources().getString(R.string.userinfo_dialog_newusername)))
                            newUserInfo.setUsername(newusernamestring);
                        newUserInfo.update(userInfo.getId());
                        mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.userinfo_dialog_sus)));
                        mDialog.dismiss();
                    }
                } else {
                    mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.userinfo_dialog_msg_01)));
                }


            }
        }

    };

    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                String data = msg.getData().getString("data");
                if (CheckMethodUtil.getResultForMethod("ChangePassword", data)) {
                    mLoadingDialog.dismiss();
                    ChangePassword changePassword = mGson.fromJson(data, ChangePassword.class);
                    if (changePassword != null && changePassword.getChangePassword() != null && changePassword.getChangePassword().trim().equals("OK")) {
                        mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.toptitle_userinfo, 1));
                        SystemSharedPreferences perfer = new SystemSharedPreferences(mContext);
                        // The new password is read again from the text field when the reply
                        // arrives, then saved to preferences under "login_pwd" and to
                        // Cache.User.USER_PWD.
                        perfer.setParams("login_pwd", xmmET.getText().toString().trim());
                        Cache.User.USER_PWD = xmmET.getText().toString().trim();
                        mDialog.dismiss();
                    } else {
                        mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.toptitle_userinfo, 0));
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void iSocketResponse(String responseStr) {
        // Wraps the reply in a Bundle under "data", the key mHandler reads, and posts it so the
        // parsing and view work run on the handler's looper.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("data", responseStr);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

}
