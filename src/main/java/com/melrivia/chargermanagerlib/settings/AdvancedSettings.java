/*
 * Holds three on/off switches, saved as part of ChargerSettingManager's JSON. Defaults are boot
 * heartbeat on, temperature printing off and status LED off. Only the boot flag appears in
 * toString.
 */
package com.melrivia.chargermanagerlib.settings;

import java.io.Serializable;

/**
 * 功能：
 * 高级设置
 */

public class AdvancedSettings implements Serializable {
    /*
     * 是否发送开机心跳
     */
    private boolean isSendBoot = true;

    /*
     * 打印温度
     */
    private boolean isPrintTemperature = false;

    /**
     * 是否启用“充电状态”指示灯
     */
    private boolean enableStatusLED = false;
    public void setEnableStatusLED(boolean enableStatusLED) {
        this.enableStatusLED = enableStatusLED;
    }

    public boolean getEnableStatusLED(){
        return this.enableStatusLED;
    }
    /**
     * Package-private, so outside this package instances come only from ChargerSettingManager or
     * from Gson when it reads the saved file.
     */
    AdvancedSettings(){

    }

    public boolean getIsSendBoot() {
        return isSendBoot;
    }

    public void setIsSendBoot(boolean sendBoot) {
        isSendBoot = sendBoot;
    }

    public boolean isPrintTemperature() {
        return isPrintTemperature;
    }

    public void setPrintTemperature(boolean printTemperature) {
        isPrintTemperature = printTemperature;
    }

    @Override
    public String toString() {
        return "AdvancedSettings{" +
                "isSendBoot=" + isSendBoot +
                '\'' +
                '}';
    }
}
