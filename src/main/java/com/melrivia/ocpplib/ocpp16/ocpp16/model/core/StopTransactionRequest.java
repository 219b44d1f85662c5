/*
 * Describes the end of a charging transaction: which transaction, the final meter reading and when
 * it stopped. It can also say who stopped it, why, and carry meter samples taken during it. It is
 * built through setters. validate() checks the fields needed to close the transaction, and
 * transactionRelated() reports true.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.model.Request;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

import java.util.Calendar;
import java.util.List;

/**
 * 充电点通知中央系统充电结束。
 */
public class StopTransactionRequest implements Request {
    /**
     * Optional; at most 20 characters when set.
     */
    private String idTag;
    /**
     * Meter value at the stop; required by validate().
     */
    private Long meterStop;
    private Calendar timestamp;
    private Long transactionId;
    private Reason reason;
    /**
     * Optional samples; validate() does not look inside this list.
     */
    private List<TransactionData> transactionData;

    public String getIdTag() {
        return idTag;
    }

    public void setIdTag(String idTag) {
        this.idTag = idTag;
    }

    public void setMeterStop(Long meterStop) {
        this.meterStop = meterStop;
    }

    public Calendar getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Calendar timestamp) {
        this.timestamp = timestamp;
    }

    public Long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(Long transactionId) {
        this.transactionId = transactionId;
    }

    public void setReason(Reason reason) {
        this.reason = reason;
    }

    public void setTransactionData(List<TransactionData> transactionData) {
        this.transactionData = transactionData;
    }

    @Override
    public boolean validate() {
        // idTag may be null, and otherwise must be 20 characters or fewer. meterStop, timestamp
        // and transactionId must all be set. For example, a request with every field set but a
        // 21-character idTag fails.
        return (idTag == null || idTag.length() <= 20) && meterStop != null && timestamp != null && transactionId != null;
    }

    @Override
    public boolean transactionRelated() {
        return true;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("idTag", idTag)
                .add("meterStop", meterStop)
                .add("timestamp", timestamp)
                .add("transactionId", transactionId)
                .add("reason", reason)
                .add("transactionData", transactionData)
                .toString();
    }
}
