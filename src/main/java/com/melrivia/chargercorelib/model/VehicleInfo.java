/*
 * Holds vehicle-side values, all settable on their own: a mac string, soc, remaining charging time
 * in minutes, and requested voltage, current and power.
 */
package com.melrivia.chargercorelib.model;

import java.io.Serializable;

public class VehicleInfo implements Serializable {

    /**
     * mac starts null and every float starts at 0.0f. Floats keep about seven significant digits.
     */
    private String mac;
    private float soc;
    private float remainingChargingTimeMinute;
    private float requestVoltage_V;
    private float requestCurrent_A;
    private float requestPower_W;


    public float getSoc() {
        return soc;
    }

    public void setSoc(float soc) {
        this.soc = soc;
    }

    public float getRequestVoltage_V() {
        return requestVoltage_V;
    }

    public void setRequestVoltage_V(float requestVoltage_V) {
        this.requestVoltage_V = requestVoltage_V;
    }

    public float getRequestCurrent_A() {
        return requestCurrent_A;
    }

    public void setRequestCurrent_A(float requestCurrent_A) {
        this.requestCurrent_A = requestCurrent_A;
    }

    public float getRequestPower_W() {
        return requestPower_W;
    }

    public void setRequestPower_W(float requestPower_W) {
        // Power is stored, not computed: setting 400 V and 32 A leaves requestPower_W unchanged,
        // not 12800, until setRequestPower_W is called.
        this.requestPower_W = requestPower_W;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public float getRemainingChargingTimeMinute() {
        return remainingChargingTimeMinute;
    }

    public void setRemainingChargingTimeMinute(float remainingChargingTimeMinute) {
        this.remainingChargingTimeMinute = remainingChargingTimeMinute;
    }

    @Override
    public String toString() {
        // Fields print in a different order from their declaration, and mac is quoted, so a null
        // mac appears as mac='null'.
        return "VehicleInfo{" +
                "soc=" + soc +
                ", requestVoltage_V=" + requestVoltage_V +
                ", requestCurrent_A=" + requestCurrent_A +
                ", requestPower_W=" + requestPower_W +
                ", mac='" + mac + '\'' +
                ", remainingChargingTimeMinute=" + remainingChargingTimeMinute +
                '}';
    }
}
