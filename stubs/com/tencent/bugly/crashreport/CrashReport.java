package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Tencent Bugly's CrashReport. The served AAR (com.tencent.bugly:crashreport) carries
 * Android-only native libraries and reports to Tencent's servers, which is no place for a JVM
 * host; here crashes stay with the app's own handler (MyUncaughtExceptionHandler) and its logs.
 */
public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "crash reporting stays local, app id " + appId);
    }
}
