/*
 * Reports support by reading a boolean property, defaulting to false.
 */
package com.mc.enjoysdk.util;

public class EnjoyUtil {

    private static final String TAG = "EnjoyUtil";

    public static boolean isEnjoySupport() {
        return PropUtil.getBooleanFromProp("ro.enjoysdk.support", false);
    }
}
