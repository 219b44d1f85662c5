/*
 * Lists the three answers a charge point can give to a trigger request.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.remotetrigger;

/**
 * 触发消息请求的结果。
 */
public enum TriggerMessageStatus {
    Accepted,
    Rejected,
    NotImplemented
}
