/*
 * Relays any broadcast it receives to AlertActivity, reusing the received intent so its action and
 * extras reach the activity.
 */
package com.pelbefen.kebang.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelbefen.kebang.custom.AlertActivity;

/**
 * Alertactivity 广播接收器
 */
public class AlertBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.setClass(context, AlertActivity.class);
        // Required when starting an activity from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
