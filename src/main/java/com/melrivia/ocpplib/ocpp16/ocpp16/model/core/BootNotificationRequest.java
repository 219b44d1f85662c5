/*
 * Describes a charge point at boot. Vendor and model are passed to the constructor, and the other
 * six fields are optional and set one by one. validate puts a maximum length on all eight fields
 * but rejects null only for vendor and model, and toString lists all eight.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.model.Request;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 充电点启动后向中央系统发送的启动通知。
 */
public class BootNotificationRequest implements Request {
    /**
     * Required: validate fails if this is null or longer than 20 characters.
     */
    private String chargePointVendor;
    private String chargePointModel;
    private String chargePointSerialNumber;
    private String chargeBoxSerialNumber;
    private String firmwareVersion;
    /**
     * Optional, like the other fields after model; null means absent and passes validate.
     */
    private String iccid;
    private String imsi;
    private String meterType;

    /**
     * Sets only the two required fields. A null argument is stored without complaint and shows up
     * later as a false result from validate.
     */
    public BootNotificationRequest(String chargePointVendor, String chargePointModel) {
        this.chargePointVendor = chargePointVendor;
        this.chargePointModel = chargePointModel;
    }

    public String getChargePointVendor() {
        return chargePointVendor;
    }

    public void setChargePointVendor(String chargePointVendor) {
        this.chargePointVendor = chargePointVendor;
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

    public void setChargeBoxSerialNumber(String chargeBoxSerialNumber) {
        this.chargeBoxSerialNumber = chargeBoxSerialNumber;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getMeterType() {
        return meterType;
    }

    public void setMeterType(String meterType) {
        this.meterType = meterType;
    }

    @Override
    public boolean validate() {
        // Limits: vendor and model must be non-null and at most 20 characters, the two serial
        // numbers and meterType at most 25, firmwareVersion at most 50, and iccid and imsi at most
        // 20. Each optional field passes when null. Example: a 20-character vendor, a 12-character
        // model and a 51-character firmwareVersion give false at the firmware clause, and the &&
        // chain skips the clauses after it.
        return chargePointVendor != null && chargePointVendor.length() <= 20 && chargePointModel != null && chargePointModel.length() <= 20 && (chargePointSerialNumber == null || chargePointSerialNumber.length() <= 25) && (chargeBoxSerialNumber == null || chargeBoxSerialNumber.length() <= 25) && (firmwareVersion == null || firmwareVersion.length() <= 50) && (iccid == null || iccid.length() <= 20) && (imsi == null || imsi.length() <= 20) && (meterType == null || meterType.length() <= 25);
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("chargePointVendor", chargePointVendor)
                .add("chargePointModel", chargePointModel)
                .add("chargePointSerialNumber", chargePointSerialNumber)
                .add("chargeBoxSerialNumber", chargeBoxSerialNumber)
                .add("firmwareVersion", firmwareVersion)
                .add("iccid", iccid)
                .add("imsi", imsi)
                .add("meterType", meterType)
                .toString();
    }
}
