/*
 * The three reply values that ChangeAvailabilityConfirmation carries.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

/**
 * 充电点对可用性变更请求的答复。
 */
public enum AvailabilityStatus {
    Accepted,
    Rejected,
    Scheduled
}
