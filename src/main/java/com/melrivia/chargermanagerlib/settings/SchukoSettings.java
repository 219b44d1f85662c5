/*
 * Serializable settings for one socket: name, id, communication address and its charging-rate
 * settings. The class exposes getters only.
 */
package com.melrivia.chargermanagerlib.settings;

import java.io.Serializable;

/**
 * 功能：
 * 插座设置
 */
public class SchukoSettings implements Serializable {
    /**
     * 插座名称
     */
    private String name;

    /**
     * 插座Id（从1开始，实际Id为充电枪数量加上此值）
     */
    private int schukoId;

    /**
     * 插座通讯地址
     */
    private int address;

    /**
     * 计价规则设置
     */
    private ChargingRateSettings chargingRateSettings = new ChargingRateSettings();

    public String getName() {
        return name;
    }

    /**
     * With 2 charging guns, a schukoId of 1 gives the actual id 3.
     */
    public int getSchukoId() {
        return schukoId;
    }

    public int getAddress() {
        return address;
    }

    /**
     * Starts as a new ChargingRateSettings, so a freshly constructed object returns non-null here.
     */
    public ChargingRateSettings getChargingRateSettings() {
        return chargingRateSettings;
    }

    @Override
    public String toString() {
        return "SchukoSettings{" +
                "name='" + name + '\'' +
                ", schukoId=" + schukoId +
                ", address=" + address +
                ", chargingRateSettings=" + chargingRateSettings +
                '}';
    }
}
