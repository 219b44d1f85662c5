/*
 * Plain data holder for charger-wide configuration: identity strings, output limits, module and
 * control-board setup, feature flags, and the lists of connector and Schuko settings. It lives
 * inside ChargerSettingManager and is written to JSON by Gson from its fields, so each field name
 * is a key in the saved file, and renaming a field drops that value from existing files. Gson runs
 * the no-argument constructor, so keys absent from the file keep the initializer defaults: empty
 * strings, zero numbers, false flags, null lists and null dcModuleType.
 */
package com.melrivia.chargermanagerlib.settings;

import com.melrivia.chargercorelib.model.ControlBoardStackedMode;
import com.melrivia.chargercorelib.model.DCModuleType;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * 功能：
 * 充电桩信息配置
 */

public class ChargerInfoSettings implements Serializable{
    /**
     * 充电桩编码
     */
    private String chargeBoxSerialNumber="";

    /**
     * 充电桩型号
     */
    private String chargePointModel="";

    /**
     * 充电桩唯一编码
     */
    private String chargePointSerialNumber="";

    /**
     * 充电桩供应商
     */
    private String chargePointVendor="";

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
     * 强制限功率
     */
    private boolean enableChargerMaxPower;

    /**
     * 模块类型
     */
    private DCModuleType dcModuleType;

    /**
     * Has only plain accessors here, defaults to false and is not printed by toString.
     */
    private boolean reverseNumber;

    /**
     * 包含的充电枪列表
     */
    private LinkedList<ConnectorSettings> connectorSettings;

    /**
     * Null until set or loaded; each element's settings are serialized with this object.
     */
    private LinkedList<SchukoSettings> schukoSettings;

    /**
     * 充电桩识别码
     */
    private String chargerPointId="";

    /**
     * 供应商识别码
     */
    private String vendorId="";

    /**
     * 温度阈值,温度报警阈值
     */
    private int temperatureThreshold;

    /**
     * 控制板分组模式
     */
    private ControlBoardStackedMode controlBoardStackedMode=ControlBoardStackedMode.ControlBoardsUseTheSameAddress;

    /**
     * 启动PNC插卡授权
     */
    private boolean enablePlugAndCharge=false;

    /**
     * 是否强制设置功率不均分
     */
    private boolean forcedInequalityMax;

    /**
     * 充电桩指示灯自动控制
     */
    private boolean enableChargerBoxLedAutoControl;

    /**
     * 输出分机指示灯常光
     */
    private boolean ChargerBoxLedOpen=false;

    /**
     * Every string getter here can return an empty string (the default) but not null, unless null
     * was set explicitly.
     */
    public String getChargeBoxSerialNumber() {
        return chargeBoxSerialNumber;
    }

    /**
     * The field starts with a capital letter, so its JSON key is ChargerBoxLedOpen, not
     * chargerBoxLedOpen; renaming it would lose saved values.
     */
    public void setChargerBoxLedOpen(boolean chargerBoxLedOpen) {ChargerBoxLedOpen = chargerBoxLedOpen;}

    public boolean getChargerBoxLedOpen() {return ChargerBoxLedOpen;}

    /**
     * Setting null is allowed. Gson skips null fields when writing, so after save and reload the
     * value is back to the empty default.
     */
    public void setChargeBoxSerialNumber(String chargeBoxSerialNumber) {
        this.chargeBoxSerialNumber = chargeBoxSerialNumber;
    }

    public String getChargePointModel() {
        return chargePointModel;
    }

    public void setChargePointModel(String chargePointModel) {
        this.chargePointModel = chargePointModel;
    }

    public String getChargePointSerialNumber() {
        return chargePointSerialNumber;
    }

    public void setChargePointSerialNumber(String chargePointSerialNumber) {
        this.chargePointSerialNumber = chargePointSerialNumber;
    }

    public String getChargePointVendor() {
        return chargePointVendor;
    }

    public void setChargePointVendor(String chargePointVendor) {
        this.chargePointVendor = chargePointVendor;
    }

    public double getMaxOutputVoltage_V() {
        return maxOutputVoltage_V;
    }

    /**
     * Voltage, current and power setters store values unchecked; nothing here keeps minimum below
     * maximum or values positive.
     */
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

    public boolean isEnableChargerMaxPower() {
        return enableChargerMaxPower;
    }

    public void setEnableChargerMaxPower(boolean enableChargerMaxPower) {
        this.enableChargerMaxPower = enableChargerMaxPower;
    }

    public boolean isReverseNumber() {
        return reverseNumber;
    }

    public void setReverseNumber(boolean reverseNumber) {
        this.reverseNumber = reverseNumber;
    }

    public int getTemperatureThreshold() {
        return temperatureThreshold;
    }

    /**
     * Stored as an int, so a fractional threshold such as 85.5 cannot be kept.
     */
    public void setTemperatureThreshold(int temperatureThreshold) {
        this.temperatureThreshold = temperatureThreshold;
    }

    public int getNumberOfModules() {
        return numberOfModules;
    }

    /**
     * Defaults to 0 when never set or missing from the saved file.
     */
    public void setNumberOfModules(int numberOfModules) {
        this.numberOfModules = numberOfModules;
    }

    /**
     * Null until set, since the field has no initializer.
     */
    public DCModuleType getDcModuleType() {
        return dcModuleType;
    }

    public void setDcModuleType(DCModuleType dcModuleType) {
        this.dcModuleType = dcModuleType;
    }

    /**
     * Returns the stored list itself, so edits made through it are part of the next save. It is
     * null until set or loaded.
     */
    public LinkedList<ConnectorSettings> getConnectorSettings() {
        return connectorSettings;
    }

    /**
     * Replaces the whole list; a null list is kept and then left out of the written JSON.
     */
    public void setConnectorSettings(LinkedList<ConnectorSettings> connectorSettings) {
        this.connectorSettings = connectorSettings;
    }

    public LinkedList<SchukoSettings> getSchukoSettings() {
        return schukoSettings;
    }

    public void setSchukoSettings(LinkedList<SchukoSettings> schukoSettings) {
        this.schukoSettings = schukoSettings;
    }

    public String getChargerPointId() {
        return chargerPointId;
    }

    public void setChargerPointId(String chargerPointId) {
        this.chargerPointId = chargerPointId;
    }

    public boolean isEnablePlugAndCharge() {
        return enablePlugAndCharge;
    }

    /**
     * ChargerSettingManager.save reads this flag after writing the file and sends it to every
     * connector's address.
     */
    public void setEnablePlugAndCharge(boolean enablePlugAndCharge) {
        this.enablePlugAndCharge = enablePlugAndCharge;
    }

    public  String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public boolean isEnableChargerBoxLedAutoControl() {
        return enableChargerBoxLedAutoControl;
    }

    public void setEnableChargerBoxLedAutoControl(boolean enableChargerBoxLedAutoControl) {
        this.enableChargerBoxLedAutoControl = enableChargerBoxLedAutoControl;
    }

    public ControlBoardStackedMode getControlBoardStackedMode() {
        return controlBoardStackedMode;
    }

    /**
     * A null set here is skipped when Gson writes, so on the next load the field is back to
     * ControlBoardsUseTheSameAddress.
     */
    public void setControlBoardStackedMode(ControlBoardStackedMode controlBoardStackedMode) {
        this.controlBoardStackedMode = controlBoardStackedMode;
    }

    /**
     * Declared among the accessors but serialized like any other field; defaults to empty and is
     * printed last in toString.
     */
    private String machead="";
    public String getMachead() {
        return machead;
    }

    public void setMachead(String machead) {
        this.machead = machead;
    }

    public boolean isForcedInequalityMax() {
        return forcedInequalityMax;
    }

    public void setForcedInequalityMax(boolean forcedInequalityMax) {
        this.forcedInequalityMax = forcedInequalityMax;
    }

    /**
     * Prints only part of the state: enableChargerMaxPower, reverseNumber, temperatureThreshold,
     * forcedInequalityMax and ChargerBoxLedOpen are not included.
     */
    @Override
    public String toString() {
        return "ChargerInfoSettings{" +
                "chargeBoxSerialNumber='" + chargeBoxSerialNumber + '\'' +
                ", chargePointModel='" + chargePointModel + '\'' +
                ", chargePointSerialNumber='" + chargePointSerialNumber + '\'' +
                ", chargePointVendor='" + chargePointVendor + '\'' +
                ", maxOutputVoltage_V=" + maxOutputVoltage_V +
                ", minOutputVoltage_V=" + minOutputVoltage_V +
                ", maxOutputCurrent_A=" + maxOutputCurrent_A +
                ", maxOutputPower_W=" + maxOutputPower_W +
                ", numberOfModules=" + numberOfModules +
                ", dcModuleType=" + dcModuleType +
                ", chargerPointId='" + chargerPointId + '\'' +
                ", vendorId='" + vendorId + '\'' +
                ", controlBoardStackedMode=" + controlBoardStackedMode +
                ", enablePlugAndCharge=" + enablePlugAndCharge +
                ", enableChargerBoxLedAutoControl=" + enableChargerBoxLedAutoControl +

                ", connectorSettings=" + connectorSettings +
                ", schukoSettings=" + schukoSettings +","+
                " machead=" +machead +
                '}';
    }
}
