package com.melrivia.chargermanagerlib;

/**
 * Charger and connector state change events. The values from ConnectorConnected on concern a
 * single connector.
 */
public enum ChargerStatusChangeType {
    ChargerEmergencyButtonStatusChange, // 急停状态改变
    ChargerDoorStatusChange, // 门状态改变
    SwipingCardStartCharging, // 刷卡开启充电
    DiscoverVINStartCharging, // 检测到VIN开启充电
    RemoteStartCharging,//远程开启充电
    EmergencyStopSwitchChanged,// 急停开关状态改变

    ConnectorConnected, // 接口插枪了
    ConnectorDisconnected, // 接口拔枪了
    ConnectorChargingStatusChange, // 充电状态改变
    ConnectorTryStartCharging, // 准备启动充电
    ConnectorStartCharging,//充电过程
    ConnectorStartChargingFail,//充电开启充电失败，表示可能是付款失败等情况
    ConnectorTryStopCharging,//充电完成，但是还没有发送结束充电消息到运营平台
    ConnectorChargingCompleted, // 充电已结束
    ConnectorStopChargingFail,// 结束充电失败（不允许结束充电）

}
