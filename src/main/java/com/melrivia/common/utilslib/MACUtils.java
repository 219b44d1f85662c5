package com.melrivia.common.utilslib;

import java.io.File;
import java.nio.file.Files;

public class MACUtils {

    /** The MAC of eth0 as the kernel gives it, upper-case; "" when there is none. */
    public static String getEthernetMac() {
        try {
            return new String(Files.readAllBytes(new File("/sys/class/net/eth0/address").toPath())).trim().toUpperCase();
        } catch (Exception e) {
            LogUtils.LOGW("MACUtils", "getEthernetMac: " + e.getMessage());
            return "";
        }
    }
}
