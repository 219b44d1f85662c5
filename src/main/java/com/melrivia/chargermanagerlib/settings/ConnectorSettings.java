/*
 * Per-connector configuration, kept in ChargerInfoSettings' connector list and serialized with it
 * by Gson, so field names are the JSON keys. Each entry holds identity (name, type, address, id),
 * output limits, module data, meter and insulation parameters, an LED id, pricing and a QR code.
 * Defaults are temperature protection on and a fresh ChargingRateSettings; other fields start at
 * zero, false or null. Gson runs the implicit no-argument constructor, so keys absent from the
 * file keep these defaults. setQRCode is the only accessor with a side effect: it logs each value
 * passed.
 */
package com.melrivia.chargermanagerlib.settings;

import com.melrivia.chargercorelib.model.ConnectorOutputVoltageType;
import com.melrivia.chargercorelib.model.ConnectorType;
import com.melrivia.chargercorelib.model.DCModuleType;
import com.melrivia.chargercorelib.model.InsulationDetectorParameter;
import com.melrivia.chargercorelib.model.MeterParameter;
import com.melrivia.common.utilslib.LogUtils;

import java.io.Serializable;

/**
 * 功能：
 * 充电枪设置
 */

public class ConnectorSettings implements Serializable {
    /**
     * 充电枪名称
     */
    private String name;
    /**
     * 充电枪类型
     */
    private ConnectorType connectorType;

    /**
     * 启用温度保护
     */
    private boolean enableTemperatureProtection=true;
    /**
     * 充电枪通讯地址
     */
    private int address;
    /**
     * 输出类型
     */
    private ConnectorOutputVoltageType outputVoltageType;

    /**
     * 充电枪Id
     */
    private long connectorId;

    /**
     * 最大输出电压(V)
     */
    private double maxOutputVoltage_V;

    /**
     * 最小输出电压(V)
     */
    private double minOutputVoltage_V;

    /**
     * 最大输出电流(A)
     */
    private double maxOutputCurrent_A;

    /**
     * 最大输出功率(W)
     */
    private double maxOutputPower_W;

    /**
     * 模块数量
     */
    private int numberOfModules;

    /**
     * 模块类型
     */
    private DCModuleType dcModuleType;

    /**
     * Has only plain accessors here, defaults to false and is not printed by toString.
     */
    private boolean haveSchuko;

    /**
     * 输入电表参数
     */
    private MeterParameter inputMeterParameter;

    /**
     * 输出电表参数
     */
    private MeterParameter outputMeterParameter;

    /**
     * 绝缘检测参数
     */
    private InsulationDetectorParameter insulationDetectorParameter;

    /**
     * LED ID
     */
    private int ledId;
    /**
     * 计价规则设置
     */
    private ChargingRateSettings chargingRateSettings=new ChargingRateSettings();

    /**
     * 单独启动二维码
     */
    private String QRCode;


    public boolean isHaveSchuko() {
        return haveSchuko;
    }

    public void setHaveSchuko(boolean haveSchuko) {
        this.haveSchuko = haveSchuko;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Null until set, as are outputVoltageType, dcModuleType and both meter parameters.
     */
    public ConnectorType getConnectorType() {
        return connectorType;
    }

    public void setConnectorType(ConnectorType connectorType) {
        this.connectorType = connectorType;
    }


    public ConnectorOutputVoltageType getOutputVoltageType() {
        return outputVoltageType;
    }

    public void setOutputVoltageType(ConnectorOutputVoltageType outputVoltageType) {
        this.outputVoltageType = outputVoltageType;
    }

    /**
     * Output limit setters store values unchecked; nothing here keeps the minimum voltage below
     * the maximum.
     */
    public double getMaxOutputVoltage_V() {
        return maxOutputVoltage_V;
    }

    public void setMaxOutputVoltage_V(double maxOutputVoltage_V) {
        this.maxOutputVoltage_V = maxOutputVoltage_V;
    }

    public double getMinOutputVoltage_V() {
        return minOutputVoltage_V;
    }

    public void setMinOutputVoltage_V(double minOutputVoltage_V) {
        this.minOutputVoltage_V = minOutputVoltage_V;
    }

    public double getMaxOutputCurrent_A() {
        return maxOutputCurrent_A;
    }

    public void setMaxOutputCurrent_A(double maxOutputCurrent_A) {
        this.maxOutputCurrent_A = maxOutputCurrent_A;
    }

    public double getMaxOutputPower_W() {
        return maxOutputPower_W;
    }

    public void setMaxOutputPower_W(double maxOutputPower_W) {
        this.maxOutputPower_W = maxOutputPower_W;
    }

    public int getNumberOfModules() {
        return numberOfModules;
    }

    public void setNumberOfModules(int numberOfModules) {
        this.numberOfModules = numberOfModules;
    }

    public DCModuleType getDcModuleType() {
        return dcModuleType;
    }

    public void setDcModuleType(DCModuleType dcModuleType) {
        this.dcModuleType = dcModuleType;
    }

    /**
     * A long, while address is an int; the two are stored separately, and nothing here ties one to
     * the other.
     */
    public long getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(long connectorId) {
        this.connectorId = connectorId;
    }

    /**
     * Defaults to 0 when never set or missing from the saved file.
     */
    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    /**
     * ledId defaults to 0 and, like haveSchuko, is not printed by toString.
     */
    public int getLedId() {
        return ledId;
    }

    public void setLedId(int ledId) {
        this.ledId = ledId;
    }

    public MeterParameter getInputMeterParameter() {
        return inputMeterParameter;
    }

    public void setInputMeterParameter(MeterParameter inputMeterParameter) {
        this.inputMeterParameter = inputMeterParameter;
    }

    public MeterParameter getOutputMeterParameter() {
        return outputMeterParameter;
    }

    public void setOutputMeterParameter(MeterParameter outputMeterParameter) {
        this.outputMeterParameter = outputMeterParameter;
    }

    public InsulationDetectorParameter getInsulationDetectorParameter() {
        return insulationDetectorParameter;
    }

    public void setInsulationDetectorParameter(InsulationDetectorParameter insulationDetectorParameter) {
        this.insulationDetectorParameter = insulationDetectorParameter;
    }

    /**
     * Defaults to true, so a file without this key loads with protection on.
     */
    public boolean isEnableTemperatureProtection() {
        return enableTemperatureProtection;
    }

    public void setEnableTemperatureProtection(boolean enableTemperatureProtection) {
        this.enableTemperatureProtection = enableTemperatureProtection;
    }

    /**
     * Non-null by default through the initializer. A null set later is skipped by Gson on write,
     * so the next load restores a default instance.
     */
    public ChargingRateSettings getChargingRateSettings() {
        return chargingRateSettings;
    }

    public void setChargingRateSettings(ChargingRateSettings chargingRateSettings) {
        this.chargingRateSettings = chargingRateSettings;
    }

    public String getQRCode() {
        return QRCode;
    }

    public void setQRCode(String QRCode) {
        // Logs every value before storing it, so each QR code shows up in the debug log; null logs
        // as "null".
        LogUtils.LOGD("BaseNet *************** test_qrcode = "+QRCode);
        this.QRCode = QRCode;
    }

    @Override
    public String toString() {
        return "ConnectorSettings{" +
                "name='" + name + '\'' +
                ", connectorType=" + connectorType +
                ", enableTemperatureProtection=" + enableTemperatureProtection +
                ", address=" + address +
                ", outputVoltageType=" + outputVoltageType +
                ", connectorId=" + connectorId +
                ", maxOutputVoltage_V=" + maxOutputVoltage_V +
                ", minOutputVoltage_V=" + minOutputVoltage_V +
                ", maxOutputCurrent_A=" + maxOutputCurrent_A +
                ", maxOutputPower_W=" + maxOutputPower_W +
                ", numberOfModules=" + numberOfModules +
                ", dcModuleType=" + dcModuleType +
                ", inputMeterParameter=" + inputMeterParameter +
                ", outputMeterParameter=" + outputMeterParameter +
                ", insulationDetectorParameter=" + insulationDetectorParameter +
                ", chargingRateSettings=" + chargingRateSettings +
                ", QRCode='" + QRCode + '\'' +
                '}';
    }
}
