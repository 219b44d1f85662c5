/*
 * Carries one error record for a connector: a charger-side int code, a vehicle-side int code, a
 * start or stop failure reason and a free-text message, all read and written through plain
 * accessors. It implements Serializable, which Connector.deepClone relies on because it serializes
 * this object as one of its fields.
 */
package com.melrivia.chargermanagerlib.model;

import com.melrivia.chargermanagerlib.StartStopChargingFailedReason;

import java.io.Serializable;

public class ErrorInformation implements Serializable {
    /**
     * Both int codes default to 0 and message to null until set.
     */
    private int chargerErrorCode;
    private int vehicleErrorCode;
    /**
     * Defaults to NoError, so a fresh record reports no start or stop failure.
     */
    private StartStopChargingFailedReason startStopChargingFailedReason = StartStopChargingFailedReason.NoError;
    private String message;

    public int getChargerErrorCode() {
        return chargerErrorCode;
    }

    public void setChargerErrorCode(int chargerErrorCode) {
        this.chargerErrorCode = chargerErrorCode;
    }

    public int getVehicleErrorCode() {
        return vehicleErrorCode;
    }

    public void setVehicleErrorCode(int vehicleErrorCode) {
        this.vehicleErrorCode = vehicleErrorCode;
    }

    public StartStopChargingFailedReason getStartStopChargingFailedReason() {
        return startStopChargingFailedReason;
    }

    public void setStartStopChargingFailedReason(StartStopChargingFailedReason startStopChargingFailedReason) {
        this.startStopChargingFailedReason = startStopChargingFailedReason;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ErrorInformation{" +
                "chargerErrorCode=" + chargerErrorCode +
                ", vehicleErrorCode=" + vehicleErrorCode +
                ", startStopChargingFailedReason=" + startStopChargingFailedReason +
                ", message='" + message + '\'' +
                '}';
    }
}
