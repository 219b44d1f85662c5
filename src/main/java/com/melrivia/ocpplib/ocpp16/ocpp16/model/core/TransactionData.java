/*
 * Groups one timestamp with the sampled values taken at that moment, for attachment to a stop
 * request. It has no validate() of its own.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

import java.util.List;

/**
 * 停止充电时附带的电表数据。timestamp is an ISO-8601 string.
 */
public class TransactionData {
    /**
     * Kept as text, unlike the Calendar timestamps in the request classes.
     */
    private String timestamp;
    private List<SampledValue> sampledValue;

    public TransactionData() {
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSampledValue(List<SampledValue> sampledValue) {
        this.sampledValue = sampledValue;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("timestamp", timestamp)
                .add("sampledValue", sampledValue)
                .toString();
    }
}
