package com.mc.enjoysdk;

import android.content.Context;

/**
 * Stand-in for the board vendor's EnjoySDK McSystemUi (vendor jar; the status and navigation bar
 * switches live in the vendor ROM): without that ROM every call answers -2, not supported.
 */
public class McSystemUi {
    /**
     * The EnjoySDK code for "device not supported".
     */
    private static final int NOT_SUPPORT = -2;
    private static McSystemUi instance;

    public static synchronized McSystemUi getInstance(Context context) {
        if (instance == null) {
            instance = new McSystemUi();
        }
        return instance;
    }

    public int getNavigationShowStatus() {
        return NOT_SUPPORT;
    }

    public int getStatusBarShowStatus() {
        return NOT_SUPPORT;
    }

    public int temporarilySwitchNavigation(boolean show) {
        return NOT_SUPPORT;
    }

    public int temporarilySwitchStatusBar(boolean show) {
        return NOT_SUPPORT;
    }

    public int switchStatusBarAndNavigationOverwrite(boolean show) {
        return NOT_SUPPORT;
    }
}
