package com.melrivia.chargermanagerlib;

import java.io.Serializable;

/**
 * Reasons a start or stop charging attempt failed; NoError means it did not. Enum values serialize
 * by constant name, so renaming one breaks reading earlier stored values.
 */
public enum StartStopChargingFailedReason implements Serializable {
    NoError, // 无错误
    ChargerBusy, // 开始充电失败，充电桩忙
    ConnectorBusy, // 开始充电失败，充电桩的 Connector 忙
    InsufficientBalance, // 余额不足
    ChargerOverTemperature, // 温度过高
    ConnectorOverTemperature, // 充电桩的 Connector 温度过高
    EmergencyStop, // 急停
    BoxDoorIsOpen, // 门禁没关
    LightningProtectionSwitchFault, // 防雷开关故障
    InsulationError, // 绝缘异常
    ServerRejected, // 服务器拒绝充电请求
    TimeOut, // 服务器响应超时
    UnknownIdTag, // 启动充电的卡在服务器未知
    InvalidIdTag, // 启动充电的卡在服务器无效
    BlockedIdTag, // 启动充电的卡在服务器禁用
    ExpiredIdTag, // 启动充电的卡在服务器已过期
    ConcurrentTxIdTag, // 启动充电的卡在服务器并发交易冲突
    TransActionNotFound, // 停止充电失败，没找到这个交易号
    WrongIdTag, // 停止充电失败，停止充电卡号与充电启动时的卡号不相同
    ConnectorHasBeenReserved, // 充电桩的 Connector 已被预约
    ConnectorInoperative // 充电桩的 Connector 不可用
}
