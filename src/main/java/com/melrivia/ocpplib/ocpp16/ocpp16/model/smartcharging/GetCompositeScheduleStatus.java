package com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging;

/**
 * 表示充电配置文件的状态。
 * Charging Station不接受配置文件时，它应该是充电点不能执行请求的配置文件。
 */
public enum GetCompositeScheduleStatus {
    /**
     * 接受
     */
    Accepted,
    /**
     * 拒绝
     */
    Rejected
}
