/*
 * Lists the six message kinds a TriggerMessageRequest may ask for.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.remotetrigger;

/**
 * 可被触发的消息。
 */
public enum TriggerMessageRequestType {
    BootNotification,
    DiagnosticsStatusNotification,
    FirmwareStatusNotification,
    Heartbeat,
    MeterValues,
    StatusNotification
}
