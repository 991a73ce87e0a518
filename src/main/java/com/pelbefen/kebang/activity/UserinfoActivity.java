/*
 * Shows the account name and offers logout and password change, in two modes chosen by
 * Cache.User.IS_GPRS_SUBMIT. In GPRS mode, the account id comes from Cache and the top-right
 * button opens UserinfoAlterPwdDialog without a device. Otherwise, a device id is read from the
 * "gps" extra, an edit button is shown, and the username comes from the first UserInfo row. One
 * shared click listener handles logout, the second top-right button and the edit button. Logout
 * clears the cache, stops both services, broadcasts an exit action, opens BeforeLoginActivity and
 * finishes all collected activities.
 */
package com.pelbefen.kebang.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.BeforeLoginActivity;
import com.pelbefen.kebang.custom.SmsDeviceAlterPwdDialog;
import com.pelbefen.kebang.custom.UserinfoAlterPwdDialog;
import com.pelbefen.kebang.db.GpsInfo;
import com.pelbefen.kebang.db.UserInfo;
import com.pelbefen.kebang.net.SmsService;
import com.pelbefen.kebang.net.TCPSocketService;
import com.pelbefen.kebang.util.ActivityCollector;
import com.pelbefen.kebang.util.Cache;

import org.litepal.crud.DataSupport;

/**
 * 用户信息
 *
 */
public class UserinfoActivity extends BaseActivity {

    private Button exitBtn;
    private TextView accountTV;
    private LinearLayout editlayout;
    private Button editBtn;

    /**
     * Device id from the "gps" extra, defaulting to 1. It is set only outside GPRS mode and stays
     * 0 in GPRS mode, where it is not passed to any dialog.
     */
    private int id;

    @Override
    public void initView() {
        setLoadView(R.layout.userinfo_activity, R.string.toptitle_userinfo);
        topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
        if(Cache.User.IS_GPRS_SUBMIT){
            topRightBtn.setImageResource(R.drawable.base_icon_title_09_zh);
        }else {
            id=getIntent().getIntExtra("gps",1);
            Log.i("mc8", id + "   changeget");
            gpsInfo = DataSupport.find(GpsInfo.class, id);
            topRightBtn.setVisibility(View.GONE);
            // The edit button exists only in this mode; in GPRS mode editBtn stays null.
            editlayout = (LinearLayout) findViewById(R.id.userinfo_activity_editBTN_layout);
            editlayout.setVisibility(View.VISIBLE);
            editBtn = (Button) findViewById(R.id.userinfo_activity_editBTN);
            editBtn.setOnClickListener(mOnClickListener);
        }
        // This runs in both modes, although outside GPRS mode the button is already hidden.
        topRightBtn.setImageResource(R.drawable.base_icon_title_09_zh);
        accountTV = (TextView) findViewById(R.id.userinfo_activity_account);
        exitBtn = (Button) findViewById(R.id.userinfo_activity_exitBTN);
    }

    @Override
    public void initDate() {
        if(Cache.User.IS_GPRS_SUBMIT){
            // In GPRS mode the account shown is the cached user id, not a database row.
            accountTV.setText(Cache.getUserID());
        }else{
            userInfo = DataSupport.findFirst(UserInfo.class);
            accountTV.setText(userInfo.getUsername());
        }
    }

    @Override
    public void initEvents() {
        // topRightBtn_2 opens the device password dialog, while topRightBtn is handled by
        // onClickTopRightBtn.
        topRightBtn_2.setOnClickListener(mOnClickListener);
        exitBtn.setOnClickListener(mOnClickListener);
    }

    @Override
    public void iSocketResponse(String responseStr) {
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 退出
            if (v.equals(exitBtn)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        mContext);
                builder.setMessage(getResources().getString(
                        R.string.comm_qrtc));
                builder.setTitle(getResources().getString(
                        R.string.comm_ts));
                builder.setPositiveButton(getResources().getString(R.string.comm_qr),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                                // Cached user data is cleared and both background services are
                                // stopped before other screens are told to exit.
                                Cache.clearUser();
                                ableAlarm = false;
                                Intent stopServiceIntent = new Intent(mContext, TCPSocketService.class);
                                stopService(stopServiceIntent);
                                Intent stopServiceIntent2 = new Intent(mContext, SmsService.class);
                                stopService(stopServiceIntent2);
                                Intent intent = new Intent();
                                // Custom action broadcast so receivers elsewhere in the app can
                                // react to the logout.
                                intent.setAction("com.pelbefen.kebang.exitapp");
                                mContext.sendBroadcast(intent);
                                // BeforeLoginActivity is started before
                                // ActivityCollector.finishAll closes the collected activities.
                                startActivity(new Intent(mContext,BeforeLoginActivity.class));
                                ActivityCollector.finishAll();
                                }
                        });
                builder.setNegativeButton(getResources().getString(R.string.comm_qx),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        });
                builder.show();

            }                       // 修改密码
            else if (v.equals(topRightBtn_2)) {
                SmsDeviceAlterPwdDialog dialog = new SmsDeviceAlterPwdDialog(mContext);
                dialog.show();
            } else if (v.equals(editBtn)){
                UserinfoAlterPwdDialog dialog = new UserinfoAlterPwdDialog(mContext, id);
                dialog.show();
            }
        }
    };

    @Override
    public void onClickTopLeftBtn() { mActivity.finish(); }

    @Override
    public void onClickTopRightBtn() {
        UserinfoAlterPwdDialog dialog;
        // GPRS mode uses the dialog without a device id; otherwise the id read from the "gps"
        // extra is passed.
        if(Cache.User.IS_GPRS_SUBMIT){
            dialog = new UserinfoAlterPwdDialog(mContext);
        }else {
            dialog = new UserinfoAlterPwdDialog(mContext, id);
        }
        dialog.show();
    }
}
