/*
 * Holds one connector's status report from a charge point: the connector, an error code, a status,
 * an optional time, and optional free text and vendor codes. Callers fill it through the
 * no-argument constructor and setters. validate() then decides whether the report is complete and
 * within length limits. transactionRelated() reports false, and toString() lists all seven fields
 * by name through MoreObjects.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.model.Request;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

import java.util.Calendar;

/**
 * 充电点通知中央系统连接器状态。
 */
public class StatusNotificationRequest implements Request {
    /**
     * Required by validate(). It is a Long, so null means it was never set.
     */
    private Long connectorId;
    private ChargePointErrorCode errorCode;
    /**
     * Optional free text; validate() caps it at 50 characters.
     */
    private String info;
    private ChargePointStatus status;
    private Calendar timestamp;
    /**
     * Optional; validate() allows at most 255 characters.
     */
    private String vendorId;
    private String vendorErrorCode;

    public StatusNotificationRequest() {
    }

    public Long getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(Long connectorId) {
        this.connectorId = connectorId;
    }

    public ChargePointErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(ChargePointErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public ChargePointStatus getStatus() {
        return status;
    }

    public void setStatus(ChargePointStatus status) {
        this.status = status;
    }

    public Calendar getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Calendar timestamp) {
        this.timestamp = timestamp;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public void setVendorErrorCode(String vendorErrorCode) {
        this.vendorErrorCode = vendorErrorCode;
    }

    @Override
    public boolean validate() {
        // connectorId, errorCode and status must be non-null, while timestamp may stay null. The
        // three strings may be null but are bounded: info and vendorErrorCode at 50 characters,
        // vendorId at 255. Each null test comes before its length call, so a missing string never
        // throws. For example, an info of 51 characters makes the whole check false.
        return connectorId != null && errorCode != null && (info == null || info.length() <= 50) && status != null && (vendorId == null || vendorId.length() <= 255) && (vendorErrorCode == null || vendorErrorCode.length() <= 50);
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("connectorId", connectorId)
                .add("errorCode", errorCode)
                .add("info", info)
                .add("status", status)
                .add("timestamp", timestamp)
                .add("vendorId", vendorId)
                .add("vendorErrorCode", vendorErrorCode)
                .toString();
    }
}
