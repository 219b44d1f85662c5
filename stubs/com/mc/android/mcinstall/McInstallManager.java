package com.mc.android.mcinstall;

import java.util.ArrayList;

/**
 * Stand-in for the board vendor's hidden ROM service API (com.mc.android, only on the vendor's
 * devices): the install white list. Without the ROM every call answers not supported (-2, false or
 * null).
 */
public class McInstallManager {
    public int whiteListSwitch(boolean isEnBale) {
        return -2;
    }

    public int addWhiteList(ArrayList<McWhiteApp> appInfo) {
        return -2;
    }

    public int removeWhiteList(ArrayList<McWhiteApp> appInfo) {
        return -2;
    }

    public ArrayList<McWhiteApp> getWhiteList() {
        return null;
    }

    public boolean isEnable() {
        return false;
    }

    public boolean isInstallAllow(String packageName) {
        return false;
    }

    public boolean isUninstallAllow(String packageName) {
        return false;
    }

    public boolean isOpenAfterInstall(String packageName) {
        return false;
    }

    public int getInstallMode(String packageName) {
        return -2;
    }
}
