package com.melrivia.ocpplib.ocpp16.common.model;

/**
 * Data of the DataTransfer "VehicleMac": the MAC address the vehicle gave for a transaction.
 */
public class VehicleMacData {
    private long connectorId;
    private Integer transactionId;
    private String timestamp;
    private String mac;

    public VehicleMacData(long connectorId, Integer transactionId, String timestamp, String mac) {
        this.connectorId = connectorId;
        this.transactionId = transactionId;
        this.timestamp = timestamp;
        this.mac = mac;
    }
}
