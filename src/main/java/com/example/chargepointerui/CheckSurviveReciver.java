package com.example.chargepointerui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrivia.common.utilslib.LogUtils;

/**
 * The eudemon watchdog's side of the check-survive handshake. Either of its broadcasts shows that
 * eudemon is alive, so MyApplication.checkSurvive need not relaunch it; its request is answered so
 * that eudemon sees this app alive too.
 */
public class CheckSurviveReciver extends BroadcastReceiver {
    private static final String TAG = "CheckSurviveReciver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        MyApplication.checkSurviveTime = System.currentTimeMillis();
        LogUtils.LOGV(TAG, "onReceive " + action);
        if ("eudemon.checksurvive.request".equals(action)) {
            Intent response = new Intent();
            response.setAction("chargePoint.checksurvive.response");
            context.sendBroadcast(response);
        }
    }
}
