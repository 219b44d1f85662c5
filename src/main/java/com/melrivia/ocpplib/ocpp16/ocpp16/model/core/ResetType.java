/*
 * Hard or soft reset; ResetRequest.validate() requires one to be set.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

/**
 * 复位类型。
 */
public enum ResetType {
    Hard,
    Soft
}
