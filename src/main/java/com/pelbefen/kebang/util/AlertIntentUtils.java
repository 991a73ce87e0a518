/*
 * Builds the broadcast intents that carry alert text. Each getIntent overload puts the text under
 * the "alertMsg" extra and sets the same action string. The text is used as given, read from a
 * string resource id, or found by mapping an error code to a resource through alertResList. It may
 * be followed by a success or failure suffix. The constructor fills alertResList, so code lookups
 * work on any instance.
 */
package com.pelbefen.kebang.util;

import android.content.Context;
import android.content.Intent;

import com.pelbefen.GoogleEN.kebang.R;

import java.util.ArrayList;

/**
 * 错误提示处理方法类
 */
public class AlertIntentUtils {

    private Context mContext;

    public AlertIntentUtils(Context context) {
        this.mContext = context;
        pullAlertResList();
    }

    //错误码01交互问题
    public final static String ERROE_01 = "error_01";

    /**
     * Initialized before the constructor body runs, so pullAlertResList can add to it.
     */
    private ArrayList<AlertRes> alertResList = new ArrayList<AlertRes>();

    public Intent getIntent(String msg) {
        Intent intent = new Intent();
        intent.putExtra("alertMsg", msg);
        intent.setAction("com.pelbefen.kebang.alertmsg");
        return intent;
    }

    //区分响应码 和 状态请求
    public Intent getIntent(int msgId, int statusMsgId) {
        //得到提示文字
        Intent intent = new Intent();
        String msg = searchAlertMsg(msgId, statusMsgId);
        intent.putExtra("alertMsg", msg);
        intent.setAction("com.pelbefen.kebang.alertmsg");
        return intent;
    }

    public Intent getIntent(int msgId) {
        //得到提示文字
        Intent intent = new Intent();
        String msg = mContext.getResources().getString(msgId);
        intent.putExtra("alertMsg", msg);
        intent.setAction("com.pelbefen.kebang.alertmsg");
        return intent;
    }

    //区分响应码 和 状态请求
    public Intent getIntent(String msgId, int statusMsgId) {
        Intent intent = new Intent();
        String msg = searchAlertMsg(msgId, statusMsgId);
        intent.putExtra("alertMsg", msg);
        intent.setAction("com.pelbefen.kebang.alertmsg");
        return intent;
    }

    private String searchAlertMsg(String msgId, int statusMsgId) {
        String msg = "";
        String statusMsg = "";

        // 0 appends the failure text and 1 the success text. Any other value leaves the suffix
        // empty.
        if (statusMsgId == 0) {
            statusMsg = mContext.getResources().getString(R.string.comm_fail);
        } else if (statusMsgId == 1) {
            statusMsg = mContext.getResources().getString(R.string.comm_ok);
        }
        try {
            // An unknown code maps to id 0, for which getString throws. The catch leaves msg
            // empty, so only the suffix is returned.
            msg = mContext.getResources().getString(searchAlertResId(msgId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Joined without a separator, while the int overload below puts two spaces between the
        // message and the suffix.
        return msg + statusMsg;
    }

    private String searchAlertMsg(int msgId, int statusMsgId) {
        String msg = "";
        String statusMsg = "";

        if (statusMsgId == 0) {
            statusMsg = mContext.getResources().getString(R.string.comm_fail);
        } else if (statusMsgId == 1) {
            statusMsg = mContext.getResources().getString(R.string.comm_ok);
        }
        try {
            msg = mContext.getResources().getString(msgId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg + "  " + statusMsg;
    }

    // 得到提示文字id
    private int searchAlertResId(String msgCode) {
        // 0 is the not-found result. The first entry whose code equals msgCode wins.
        int res_id = 0;
        for (AlertRes alertRes : alertResList) {
            if (alertRes.getAlertType().equals(msgCode)) {
                res_id = alertRes.getAlertResId();
                break;
            }
        }
        return res_id;
    }

    private void pullAlertResList() {
        alertResList.add(new AlertRes(ERROE_01, R.string.comm_net_error_01));
    }

}
