/*
 * Nine connector states; nothing here limits which state may follow another.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

/**
 * 状态通知中报告的连接器状态。
 */
public enum ChargePointStatus {
    Available,
    Preparing,
    Charging,
    SuspendedEVSE,
    SuspendedEV,
    Finishing,
    Reserved,
    Unavailable,
    Faulted
}
