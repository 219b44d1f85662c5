/*
 * Serializable record of one meter reading taken offline: the sampled values, their timestamp, the
 * connector id and the transaction id. OffLineMeterValueManager queues these records, can rewrite
 * their transaction id, and later passes each field to OCPPManager.meterValue.
 */
package com.melrivia.chargermanagerlib;

import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.SampledValue;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;

public class OffLineMeterReq implements Serializable {

    /**
     * Passed unchanged as the values of the meter-value request; toString prints it through
     * Arrays.toString.
     */
    private SampledValue[] allSampledValue;
    private Calendar timestamp;
    private long connectorId;
    /**
     * Overwritten for the queued records of this connector by
     * OffLineMeterValueManager.replaceConnectorTransactionId.
     */
    private long transactionId;
    public SampledValue[] getAllSampledValue() {
        return allSampledValue;
    }
    public void setAllSampledValue(SampledValue[] allSampledValue) {
        this.allSampledValue = allSampledValue;
    }
    public Calendar getTimestamp() {
        return timestamp;
    }
    public void setTimestamp(Calendar timestamp) {
        this.timestamp = timestamp;
    }
    public long getConnectorId() {
        return connectorId;
    }
    public void setConnectorId(long connectorId) {
        this.connectorId = connectorId;
    }
    public long getTransactionId() {
        return transactionId;
    }
    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }
    @Override
    public String toString() {
        return "OffLineMeterReq{" +
            "allSampledValue=" + Arrays.toString(allSampledValue) +
            ", timestamp=" + timestamp +
            ", connectorId=" + connectorId +
            ", transactionId=" + transactionId +
            '}';
    }


}
