package com.mc.enjoysdk.util;

import android.os.SystemProperties;

/**
 * Stand-in for the board vendor's EnjoySDK PropUtil (vendor jar, not served): reads a system
 * property such as "ro.enjoysdk.support", which only the vendor's ROM sets.
 */
public class PropUtil {
    public static boolean getBooleanFromProp(String key, boolean defaultValue) {
        return SystemProperties.getBoolean(key, defaultValue);
    }
}
