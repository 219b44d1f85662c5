/*
 * Keeps the control settings for one connector: its address, its voltage, current and power
 * limits, its charge-time and charge-state targets, its output and plug types, and its control
 * state. All values are plain fields with no validation between them, so a minimum voltage above
 * the maximum is stored as given. The three enum fields start null and the numbers start at zero.
 */
package com.melrivia.chargercorelib.model;

import java.io.Serializable;

public class ConnectorCtrlParameter implements Serializable {

    //充电状态
    private ChargingStatus ctrChargingStataus;
    //是否尝试启动过了
    private boolean tryStarted = false;
    //连接器地址
    private byte address;
    //最大输出电流/A
    private double maxCurrent_A;
    //最大输出功率/W
    private double maxPower_W;
    //最大输出电压/V
    private double maxVoltage_V;
    //最小输出电压/V
    private double minVoltage_V;
    //目标充电时间
    private double targetChargingTimeMinutes;
    //目标电池荷电状态
    private double targetSOC;
    //输出类型
    private ConnectorOutputVoltageType outputVoltageType;
    //接口类型
    private ConnectorType connectorType;

    public byte getAddress() {
        return address;
    }

    public void setAddress(byte address) {
        this.address = address;
    }

    public double getMaxCurrent_A() {
        return maxCurrent_A;
    }

    public void setMaxCurrent_A(double maxCurrent_A) {
        this.maxCurrent_A = maxCurrent_A;
    }

    public double getMaxPower_W() {
        return maxPower_W;
    }

    public void setMaxPower_W(double maxPower_W) {
        this.maxPower_W = maxPower_W;
    }

    public double getMaxVoltage_V() {
        return maxVoltage_V;
    }

    public void setMaxVoltage_V(double maxVoltage_V) {
        this.maxVoltage_V = maxVoltage_V;
    }

    public double getMinVoltage_V() {
        return minVoltage_V;
    }

    public void setMinVoltage_V(double minVoltage_V) {
        this.minVoltage_V = minVoltage_V;
    }

    public ConnectorType getConnectorType() {
        return connectorType;
    }

    public void setConnectorType(ConnectorType connectorType) {
        this.connectorType = connectorType;
    }

    public double getTargetChargingTimeMinutes() {
        return targetChargingTimeMinutes;
    }

    public void setTargetChargingTimeMinutes(double targetChargingTimeMinutes) {
        this.targetChargingTimeMinutes = targetChargingTimeMinutes;
    }

    public double getTargetSOC() {
        return targetSOC;
    }

    public void setTargetSOC(double targetSOC) {
        this.targetSOC = targetSOC;
    }

    public ChargingStatus getCtrChargingStataus() {
        return ctrChargingStataus;
    }

    public void setCtrChargingStataus(ChargingStatus ctrChargingStataus) {
        this.ctrChargingStataus = ctrChargingStataus;
    }

    public ConnectorOutputVoltageType getOutputVoltageType() {
        return outputVoltageType;
    }

    public void setOutputVoltageType(ConnectorOutputVoltageType outputVoltageType) {
        this.outputVoltageType = outputVoltageType;
    }

    public boolean isTryStarted() {
        return tryStarted;
    }

    public void setTryStarted(boolean tryStarted) {
        this.tryStarted = tryStarted;
    }

    @Override
    public String toString() {
        // Enums print by name here, e.g. Charging prints as Charging, whereas
        // ConnectorBaseInfo.toString prints the same status as its code 2. A null enum prints as
        // null.
        return "ConnectorCtrlParameter{" +
                "ctrChargingStataus=" + ctrChargingStataus +
                ", tryStarted=" + tryStarted +
                ", address=" + address +
                ", maxCurrent_A=" + maxCurrent_A +
                ", maxPower_W=" + maxPower_W +
                ", maxVoltage_V=" + maxVoltage_V +
                ", minVoltage_V=" + minVoltage_V +
                ", targetChargingTimeMinutes=" + targetChargingTimeMinutes +
                ", targetSOC=" + targetSOC +
                ", outputVoltageType=" + outputVoltageType +
                ", connectorType=" + connectorType +
                '}';
    }
}
