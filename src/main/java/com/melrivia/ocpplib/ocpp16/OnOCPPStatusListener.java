/*
 * Callback receiving online state plus a numeric status id and message.
 */
package com.melrivia.ocpplib.ocpp16;

/**
 * 协议状态监听器
 */
public interface OnOCPPStatusListener {
    void OnOCPPStatus(boolean isOnline, int statusId, String statusMss);
}
