package com.mc.enjoysdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the board vendor's EnjoySDK McSystemUi (vendor jar; the status and navigation bar
 * switches live in the vendor ROM): without that ROM every call answers -2, not supported, and is
 * logged (tag "McSystemUi") as the call it was.
 */
public class McSystemUi {
    /**
     * The EnjoySDK code for "device not supported".
     */
    private static final int NOT_SUPPORT = -2;
    private static final String TAG = "McSystemUi";
    private static McSystemUi instance;

    public static synchronized McSystemUi getInstance(Context context) {
        if (instance == null) {
            instance = new McSystemUi();
        }
        return instance;
    }

    public int getNavigationShowStatus() {
        return notSupported("getNavigationShowStatus()");
    }

    public int getStatusBarShowStatus() {
        return notSupported("getStatusBarShowStatus()");
    }

    public int temporarilySwitchNavigation(boolean show) {
        return notSupported("temporarilySwitchNavigation(" + show + ")");
    }

    public int temporarilySwitchStatusBar(boolean show) {
        return notSupported("temporarilySwitchStatusBar(" + show + ")");
    }

    public int switchStatusBarAndNavigationOverwrite(boolean show) {
        return notSupported("switchStatusBarAndNavigationOverwrite(" + show + ")");
    }

    private static int notSupported(String call) {
        Log.i(TAG, call + ": not supported");
        return NOT_SUPPORT;
    }
}
