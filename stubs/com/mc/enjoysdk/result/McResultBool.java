package com.mc.enjoysdk.result;

/**
 * Stand-in for the board vendor's EnjoySDK result type (vendor jar, not served): a yes/no answer,
 * or why the device could not give one.
 */
public enum McResultBool {
    TRUE,
    FALSE,
    DEVICE_NOT_SUPPORT,
    SERVICE_NOT_START
}
