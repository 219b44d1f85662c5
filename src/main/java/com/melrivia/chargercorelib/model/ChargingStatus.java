/*
 * Lists the connector charging states, each tagged with a numeric code returned by getVal.
 */
package com.melrivia.chargercorelib.model;

import java.io.Serializable;

public enum ChargingStatus implements Serializable {

    //空闲
    Idle(0),
    //尝试准备充电
    tryStart(1),
    //正在充电
    Charging(2),
    //暂停充电
    Suspend(3),
    //预约
    Reserved(4),
    //故障
    Fault(5),
    //禁止服务
    Inoperative(6),
    //停止充电
    tryStop(7);

    /**
     * Codes run from 0 to 7 in declaration order, so getVal equals ordinal() for every constant.
     */
    private int val;

    ChargingStatus(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
