/*
 * Gives the unit for ChargingSchedule limits; ChargingSchedule.validate() requires one to be set.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

/**
 * 充电计划中限值的单位：瓦特或安培。
 */
public enum ChargingRateUnitType {
    W,
    A
}
