/*
 * Holds one process-wide LoggerUi: initLogger creates it and writes three startup lines, and the
 * static log overloads forward to it. Until initLogger has run, every log call is silently
 * ignored.
 */
package com.example.chargepointerui.Util.Logger;

public class GlobalData {
    public static LoggerUi loggerUi = null;

    public static LoggerUi initLogger(String dirName, String logDir) {
        loggerUi = new LoggerUi(logDir);
        log("\n");
        log("Welcome to Acme Charging Pointer Logger");
        log("Events" + "\t" + dirName + "thread"  + "\t" + "Create Success");

        return loggerUi;
    }

    public static void log(String tag, String msg) {
        if (loggerUi != null) {
            loggerUi.log(tag, msg, false, 0);
        }
    }

    /**
     * Logs with an empty tag at level 0, labelled Info, and without echoing to logcat.
     */
    public static void log(String msg) {
        if (loggerUi != null) {
            loggerUi.log("", msg, false, 0);
        }
    }

    public static void log(String tag, String msg, boolean log, int level) {
        if (loggerUi != null) {
            loggerUi.log(tag, msg, log, level);
        }
    }
}
