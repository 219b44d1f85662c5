package com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging;

/**
 * 充电点正确的删除所有(匹配)配置文件 {@link ClearChargingProfileStatus#Accepted}
 * <br>如果找不到匹配的字段，则 {@link ClearChargingProfileStatus#Unknown}
 */
public enum ClearChargingProfileStatus {
    /**
     * 适用
     */
    Accepted,
    /**
     * 未知的
     */
    Unknown
}
