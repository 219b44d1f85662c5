/*
 * Kinds of message an OfflineMessage can carry; OfflineMeterMessageUtils stores only the
 * MeterValue kind and rejects the rest.
 */
package com.melrivia.chargermanagerlib.offline;

import java.io.Serializable;

public enum OffLineMessageType implements Serializable {
    /**
     * 开始充电
     */
    StartTransaction,
    /**
     * 停止充电
     */
    StopTransaction,
    /**
     * 充电计量
     */
    MeterValue,

    /**
     * 状态改变
     */
    StatusNotification,

    /**
     * 数据传输
     */
    DataTransfer
}
