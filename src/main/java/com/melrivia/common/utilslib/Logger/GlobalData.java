/*
 * Static entry points for two singleton loggers: the log overloads hand lines to LoggerUi and the
 * sucurityLog overloads hand them to LoggerSecurity, and each logger writes asynchronously to its
 * own per-day file.
 */
package com.melrivia.common.utilslib.Logger;

public class GlobalData {

    /**
     * Level codes read by both loggers; any other value is labelled Error in the file and is not
     * echoed to logcat.
     */
    public static final int LevelDebug = 1;//调试
    public static final int LevelInfo = 0;//信息
    public static final int LevelError = 2;//错误

    /**
     * Building both instances and writing one line to each makes their directories, today's files
     * and handler threads exist before other callers log.
     */
    public static void initLogger() {
        LoggerUi.getInstance();
        GlobalData.log("Welcome to Melrivia Charging Pointer Logger");

        LoggerSecurity.getInstance();
        GlobalData.sucurityLogI("");
    }

    public static void log(String tag, String msg, boolean isConsole, int level) {
        LoggerUi ui = LoggerUi.getInstance();
        ui.log(tag, msg, isConsole, level);
    }

    /**
     * Uses an empty tag and Info level, with no logcat echo.
     */
    public static void log(String msg) {
        LoggerUi ui = LoggerUi.getInstance();
        ui.log("", msg, false, LevelInfo);
    }

    public static void log(String tag, String msg) {
        LoggerUi ui = LoggerUi.getInstance();
        ui.log(tag, msg, false, LevelInfo);
    }

    public static void sucurityLogD(String msg) {
        LoggerSecurity security = LoggerSecurity.getInstance();
        security.logd(msg);
    }

    public static void sucurityLogI(String msg) {
        LoggerSecurity security = LoggerSecurity.getInstance();
        security.logi(msg);
    }

    public static void sucurityLogE(String msg) {
        LoggerSecurity security = LoggerSecurity.getInstance();
        security.loge(msg);
    }


    /**
     * Only msg is passed on, so logcat shows LoggerSecurity.TAG for these three overloads, as it
     * does for the single-argument ones.
     */
    public static void sucurityLogD(String tag, String msg) {
        LoggerSecurity security = LoggerSecurity.getInstance();
        security.logd(msg);
    }

    public static void sucurityLogI(String tag, String msg) {
        LoggerSecurity security = LoggerSecurity.getInstance();
        security.logi(msg);
    }

    public static void sucurityLogE(String tag, String msg) {
        LoggerSecurity security = LoggerSecurity.getInstance();
        security.loge(msg);
    }

}
