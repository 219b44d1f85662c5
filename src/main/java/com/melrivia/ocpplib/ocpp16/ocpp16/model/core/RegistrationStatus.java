/*
 * Three registration outcomes, with Pending between acceptance and rejection.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

/**
 * 中央系统对启动通知的答复。
 */
public enum RegistrationStatus {
    Accepted,
    Pending,
    Rejected
}
