/*
 * Handles any uncaught exception by logging it and restarting the app through ProcessPhoenix,
 * which relaunches the launcher activity in a new process.
 */
package com.example.chargepointerui;

import android.app.Application;

import com.jakewharton.processphoenix.ProcessPhoenix;
import com.melrivia.common.utilslib.LogUtils;

public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Application application;

    public MyUncaughtExceptionHandler(Application application) {
        this.application = application;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        LogUtils.LOGE("############## " + e.toString());
        LogUtils.LOGE(e.toString());
        e.printStackTrace();
        // Logging must come first, because this call ends the current process.
        ProcessPhoenix.triggerRebirth(application);
    }
}
