/*
 * Charge point's report that charging started on a connector for an idTag, with the starting meter
 * reading, a timestamp and an optional reservation. validate() checks the required fields in one
 * short-circuit expression, and transactionRelated() returns true.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.model.Request;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

import java.util.Calendar;

/**
 * 充电点通知中央系统充电开始。
 */
public class StartTransactionRequest implements Request {
    private Long connectorId;
    private String idTag;
    private Long meterStart;
    /**
     * Optional: validate() ignores reservationId.
     */
    private Long reservationId;
    private Calendar timestamp;

    public Long getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(Long connectorId) {
        this.connectorId = connectorId;
    }

    public String getIdTag() {
        return idTag;
    }

    public void setIdTag(String idTag) {
        this.idTag = idTag;
    }

    public void setMeterStart(Long meterStart) {
        this.meterStart = meterStart;
    }

    public Long getReservationId() {
        return reservationId;
    }

    public void setReservationId(Long reservationId) {
        this.reservationId = reservationId;
    }

    public Calendar getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Calendar timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean validate() {
        // Required are connectorId, an idTag of at most 20 characters, meterStart and timestamp,
        // and idTag is null-checked before length() is called. Example: connector 1, a
        // 20-character tag, meterStart 0 and a timestamp pass, while a 21-character tag fails. No
        // range is checked on meterStart or connectorId.
        return connectorId != null && idTag != null && idTag.length() <= 20 && meterStart != null && timestamp != null;
    }

    @Override
    public boolean transactionRelated() {
        return true;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("connectorId", connectorId)
                .add("idTag", idTag)
                .add("meterStart", meterStart)
                .add("reservationId", reservationId)
                .add("timestamp", timestamp)
                .toString();
    }
}
