package com.mc.enjoysdk;

import android.content.Context;

import com.mc.enjoysdk.result.McResultBool;

/**
 * Stand-in for the board vendor's EnjoySDK McSecure (vendor jar; its secure-program service lives
 * in the vendor ROM): without that ROM every call answers DEVICE_NOT_SUPPORT.
 */
public class McSecure {
    private static McSecure instance;

    public static synchronized McSecure getInstance(Context context) {
        if (instance == null) {
            instance = new McSecure();
        }
        return instance;
    }

    public McResultBool setSecurePasswd(String oldPasswd, String newPasswd) {
        return McResultBool.DEVICE_NOT_SUPPORT;
    }

    public McResultBool registSafeProgram(String passwd) {
        return McResultBool.DEVICE_NOT_SUPPORT;
    }
}
