package com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging;

/**
 * 这代表了限制的单位。根据 {@link ChargingSchedule#rate} 或 {@link ChargingSchedule.Period.Limit}
 */
public enum ChangingRateUnitType {

    /**
     * 瓦特（W）单位
     */
    W,
    /**
     * 安培（A）单位
     */
    A

}
