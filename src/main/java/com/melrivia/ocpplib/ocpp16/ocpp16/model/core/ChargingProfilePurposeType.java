/*
 * Lists the three purposes a ChargingProfile carries; ChargingProfile.validate() requires one to
 * be set.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

/**
 * 充电配置文件的用途。
 */
public enum ChargingProfilePurposeType {
    ChargePointMaxProfile,
    TxDefaultProfile,
    TxProfile
}
