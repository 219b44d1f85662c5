/*
 * Lists the three kinds held in ChargingProfile's chargingProfileKind field.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

/**
 * 充电配置文件的类型。
 */
public enum ChargingProfileKindType {
    Absolute,
    Recurring,
    Relative
}
