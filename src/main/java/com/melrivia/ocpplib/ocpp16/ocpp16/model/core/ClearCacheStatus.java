/*
 * Two outcomes a ClearCacheConfirmation can report in its status field.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

/**
 * 清除授权缓存的结果。
 */
public enum ClearCacheStatus {
    Accepted,
    Rejected
}
