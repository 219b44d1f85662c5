package com.mc.android.enjoy;

/**
 * Stand-in for the board vendor's hidden ROM service API (com.mc.android, only on the vendor's
 * devices): the ROM's EnjoySDK platform and version; a device without that ROM has neither.
 */
public class EnjoySdkInfo {
    public static String COMPATIBLE_ANDROID_SDK = "";
    public static int SDK_VERSION = 0;
}
