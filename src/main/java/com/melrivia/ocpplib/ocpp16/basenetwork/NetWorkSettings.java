/*
 * Process-wide Basic authentication settings that connect() reads when it builds the request.
 */
package com.melrivia.ocpplib.ocpp16.basenetwork;

public class NetWorkSettings {
    public static String authUserName;
    public static String authPassword;
    public static boolean enableBaseAuth = false;
}
