/*
 * Meter readings from the charge point for one connector, optionally tied to a transaction, held
 * as an array of MeterValue. validate() walks the array, and each MeterValue walks its own
 * SampledValue array, so one sample without a value invalidates the whole request.
 * transactionRelated() returns true.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.model.Request;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 充电点发送的电表数据。
 */
public class MeterValuesRequest implements Request {
    private Long connectorId;
    /**
     * Optional: validate() accepts a null transactionId.
     */
    private Long transactionId;
    private MeterValue[] meterValue;

    public Long getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(Long connectorId) {
        this.connectorId = connectorId;
    }

    public Long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(Long transactionId) {
        this.transactionId = transactionId;
    }

    public void setMeterValue(MeterValue[] meterValue) {
        this.meterValue = meterValue;
    }

    @Override
    public boolean validate() {
        boolean valid = connectorId != null && meterValue != null;
        if (valid) {
            for (MeterValue item : meterValue) {
                // Example: two MeterValue entries where the second has a null timestamp give true,
                // then false, so the request fails. An empty array passes.
                valid &= item != null && item.validate();
            }
        }
        return valid;
    }

    @Override
    public boolean transactionRelated() {
        return true;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("connectorId", connectorId)
                .add("transactionId", transactionId)
                .add("meterValue", meterValue)
                .toString();
    }
}
