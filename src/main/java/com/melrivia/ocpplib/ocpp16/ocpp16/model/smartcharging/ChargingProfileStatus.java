package com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging;

/**
 * 这定义了在充电点是否接受充电配置文件中。
 * <p>Properties</p>
 * <ul>
 * <li><strong>Accepted:充电点已接受</strong></li>
 * <li><strong>Rejected：拒绝</strong></li>
 * <li><strong>NotSupported:充电点不支持智能充电</strong></li>
 * <li><strong>Unknown:相关的连接器id在充电点上未知。</strong></li>
 * </ul>
 */
public enum ChargingProfileStatus {
    /**
     * ClearChargingProfileConfirmation also uses this type, rather than
     * ClearChargingProfileStatus.
     */
    Accepted,
    Rejected,
    NotSupported,
    Unknown
}
