/*
 * Lists the twelve reasons a charging transaction may be stopped.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

/**
 * 停止充电事务的原因。
 */
public enum Reason {
    EmergencyStop,
    EVDisconnected,
    HardReset,
    Local,
    Other,
    PowerLoss,
    Reboot,
    Remote,
    SoftReset,
    UnlockCommand,
    DeAuthorized,
    OCPPTimeOut
}
