/*
 * Global feature switches; the two non-final flags can be changed at runtime.
 */
package com.example.chargepointerui.Util;

public class Constants {
    public static boolean isSupportLanguageSwitching = true;//是否支持语言切换
    public static boolean isSupportMultipleDCLoadBalance = false;//是否支持多直流负载均衡
    public static final boolean SHOW_RFID = true;//是否显示 RFID 设置
}
