/*
 * Looks up a local IPv4 address by walking each network interface, and each address on it, in the
 * order the platform lists them. Any exception is logged and yields the empty string.
 */
package com.melrivia.common.utilslib;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class SystemUtils {

    /** The first IPv4 address that is not loopback, or "" when there is none. */
    public static String getIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are passed over, so a host that has only IPv6 addresses gets
                    // "".
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.LOGW("SystemUtils", "getIp: " + e.getMessage());
        }
        return "";
    }
}
