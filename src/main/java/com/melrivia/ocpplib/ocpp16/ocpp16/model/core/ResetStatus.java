/*
 * Two outcomes a ResetConfirmation carries; its validate() requires one to be set.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

/**
 * 复位请求的结果。
 */
public enum ResetStatus {
    Accepted,
    Rejected
}
