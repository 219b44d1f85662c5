/*
 * Sixteen error codes. NoError is one of them, so a status report can carry a code even when
 * nothing has failed.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

/**
 * 状态通知中报告的错误代码。
 */
public enum ChargePointErrorCode {
    ConnectorLockFailure,
    EVCommunicationError,
    GroundFailure,
    HighTemperature,
    InternalError,
    LocalListConflict,
    NoError,
    OtherError,
    OverCurrentFailure,
    PowerMeterFailure,
    PowerSwitchFailure,
    ReaderFailure,
    ResetFailure,
    UnderVoltage,
    OverVoltage,
    WeakSignal
}
