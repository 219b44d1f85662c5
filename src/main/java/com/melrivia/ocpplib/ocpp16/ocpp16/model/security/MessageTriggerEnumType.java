/*
 * Seven messages an extended trigger request can ask the charge point to send.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

/**
 * 扩展触发消息可触发的消息。
 */
public enum MessageTriggerEnumType {
    BootNotification,
    LogStatusNotification,
    FirmwareStatusNotification,
    Heartbeat,
    MeterValues,
    SignChargePointCertificate,
    StatusNotification
}
