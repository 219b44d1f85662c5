/*
 * Period of a recurring ChargingProfile, held in its recurrencyKind field: daily or weekly.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

/**
 * 循环配置文件的周期。
 */
public enum RecurrencyKindType {
    Daily,
    Weekly
}
