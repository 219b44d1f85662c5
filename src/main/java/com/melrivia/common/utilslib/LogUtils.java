/*
 * Sends every level-specific call through one filter, log(). It drops the message when
 * LOGGING_ENABLED is false or the level is below loglevel, and otherwise writes it with
 * Log.println. One-argument variants use the fixed tag "Charger".
 */
package com.melrivia.common.utilslib;

import android.util.Log;

/**
 * The project's logging front: each call goes to logcat when its level reaches {@link #loglevel}
 * (android.util.Log's levels, VERBOSE = 2 to ERROR = 6).
 */
public class LogUtils {
    private static final String DEFAULT_TAG = "Charger";

    /**
     * Raising this filters output. With Log.WARN (5), LOGV (2) and LOGD (3) calls are dropped,
     * while LOGW (5) and LOGE (6) pass.
     */
    public static int loglevel = Log.VERBOSE;
    public static String versionName = "";
    public static boolean LOGGING_ENABLED = true;

    private static void log(int level, String tag, String msg) {
        if (LOGGING_ENABLED && level >= loglevel) {
            // String.valueOf turns a null message into the text "null".
            Log.println(level, tag, String.valueOf(msg));
        }
    }

    public static void LOGV(String msg) {
        log(Log.VERBOSE, DEFAULT_TAG, msg);
    }

    public static void LOGV(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    public static void LOGD(String msg) {
        log(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void LOGD(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void LOGI(String msg) {
        log(Log.INFO, DEFAULT_TAG, msg);
    }

    public static void LOGI(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void LOGW(String msg) {
        log(Log.WARN, DEFAULT_TAG, msg);
    }

    public static void LOGW(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void LOGE(String msg) {
        log(Log.ERROR, DEFAULT_TAG, msg);
    }

    public static void LOGE(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    /** An exception with its stack trace. */
    public static void LOGE(Throwable tr) {
        // The stack trace becomes the message under the default tag; the two-argument form puts
        // msg on the first line and the trace below it.
        log(Log.ERROR, DEFAULT_TAG, Log.getStackTraceString(tr));
    }

    public static void LOGE(String msg, Throwable tr) {
        log(Log.ERROR, DEFAULT_TAG, msg + '\n' + Log.getStackTraceString(tr));
    }

    /** Raw serial traffic: verbose, and only while verbose logging is on. */
    public static void LOGVForSerialData(String tag, String msg) {
        // Uses the same filter as LOGV, so setting loglevel above VERBOSE hides serial traffic.
        log(Log.VERBOSE, tag, msg);
    }
}
