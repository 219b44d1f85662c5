/*
 * Groups SampledValue entries taken at one timestamp; MeterValuesRequest.validate() calls
 * validate() here for each entry. The constructor sets both fields, though either may be passed as
 * null.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

import java.util.Calendar;

/**
 * 某一时刻的一组采样值。
 */
public class MeterValue {
    private Calendar timestamp;
    private SampledValue[] sampledValue;

    public MeterValue(Calendar timestamp, SampledValue[] sampledValue) {
        this.timestamp = timestamp;
        this.sampledValue = sampledValue;
    }

    public Calendar getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Calendar timestamp) {
        this.timestamp = timestamp;
    }

    public void setSampledValue(SampledValue[] sampledValue) {
        this.sampledValue = sampledValue;
    }

    public boolean validate() {
        boolean valid = timestamp != null && sampledValue != null;
        if (valid) {
            for (SampledValue item : sampledValue) {
                // Visits every sample even after a failure, because &= does not short-circuit. A
                // null entry or one without a value fails, and an empty array passes.
                valid &= item != null && item.validate();
            }
        }
        return valid;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("timestamp", timestamp)
                .add("sampledValue", sampledValue)
                .toString();
    }
}
