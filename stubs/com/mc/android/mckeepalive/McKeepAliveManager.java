package com.mc.android.mckeepalive;

import java.util.ArrayList;

/**
 * Stand-in for the board vendor's hidden ROM service API (com.mc.android, only on the vendor's
 * devices): keep-alive. Without the ROM every call answers not supported (-2, false or null).
 */
public class McKeepAliveManager {
    public int EnableKeepAlive(boolean isEnBale) {
        return -2;
    }

    public boolean isKeepAliveOpen() {
        return false;
    }

    public int addKeepAliveAPP(ArrayList<McKeepAliveApp> appInfo) {
        return -2;
    }

    public int removeKeepAliveAPP(ArrayList<McKeepAliveApp> appInfo) {
        return -2;
    }

    public ArrayList<McKeepAliveApp> getKeepAliveAPP() {
        return null;
    }

    public int setKeepAliveAppPreference(McKeepAliveApp appInfo) {
        return -2;
    }

    public int isKeepAliveApp(String packageName) {
        return -2;
    }

    public McKeepAliveApp getCurrentKeepAliveAppInfo() {
        return null;
    }

    public McKeepAliveApp getKeepAliveAppInfo(String packageName) {
        return null;
    }

    public int setKeepAliveAfterAppStart(boolean isEnBale) {
        return -2;
    }

    public boolean isKeepAliveAfterAppStart() {
        return false;
    }
}
