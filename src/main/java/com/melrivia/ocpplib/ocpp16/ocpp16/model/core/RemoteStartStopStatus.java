/*
 * Status type shared by both the remote start and the remote stop confirmations.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

/**
 * 远程启动或停止请求的结果。
 */
public enum RemoteStartStopStatus {
    Accepted,
    Rejected
}
