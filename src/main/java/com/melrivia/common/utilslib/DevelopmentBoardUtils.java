package com.melrivia.common.utilslib;

public class DevelopmentBoardUtils {

    /** Reboots the board through the root shell. */
    public static void reBoot() {
        LogUtils.LOGW("DevelopmentBoardUtils", "reBoot: " + CmdUtils.runRootCmd("reboot"));
    }
}
