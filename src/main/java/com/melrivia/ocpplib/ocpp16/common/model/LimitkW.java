package com.melrivia.ocpplib.ocpp16.common.model;

/**
 * Data of the DataTransfer "setkWLimitForSession": the kW limit at which the session on a
 * connector is cut off.
 */
public class LimitkW {
    private Long connectorId;
    private Double cutoffLimitkW;

    public Long getConnectorId() {
        return connectorId;
    }

    public Double getCutoffLimitkW() {
        return cutoffLimitkW;
    }
}
