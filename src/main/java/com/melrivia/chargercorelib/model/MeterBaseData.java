/*
 * Carries one set of electrical readings as six independent doubles, each 0.0 until set. Getters
 * and setters store values as given, with no range checks and no link between fields.
 */
package com.melrivia.chargercorelib.model;

import java.io.Serializable;

public class MeterBaseData implements Serializable {

    private double voltage_V;
    private double current_A;
    private double power_W;
    private double energy_Wh;
    private double frequency_Hz;
    private double powerFactor;

    public double getVoltage_V() {
        return voltage_V;
    }

    public void setVoltage_V(double voltage_V) {
        this.voltage_V = voltage_V;
    }

    public double getCurrent_A() {
        return current_A;
    }

    public void setCurrent_A(double current_A) {
        this.current_A = current_A;
    }

    public double getPower_W() {
        return power_W;
    }

    /**
     * Power is never derived here: setting 230 V and 10 A with power factor 1.0 still leaves
     * power_W at its last stored value, which is 0.0 for a new object.
     */
    public void setPower_W(double power_W) {
        this.power_W = power_W;
    }

    public double getEnergy_Wh() {
        return energy_Wh;
    }

    public void setEnergy_Wh(double energy_Wh) {
        this.energy_Wh = energy_Wh;
    }

    public double getFrequency_Hz() {
        return frequency_Hz;
    }

    public void setFrequency_Hz(double frequency_Hz) {
        this.frequency_Hz = frequency_Hz;
    }

    public double getPowerFactor() {
        return powerFactor;
    }

    public void setPowerFactor(double powerFactor) {
        this.powerFactor = powerFactor;
    }

    @Override
    public String toString() {
        // Concatenation prints each double with Java's default formatting, so a reading of 230
        // shows as 230.0.
        return "MeterBaseData{" +
                "voltage_V=" + voltage_V +
                ", current_A=" + current_A +
                ", power_W=" + power_W +
                ", energy_Wh=" + energy_Wh +
                ", frequency_Hz=" + frequency_Hz +
                ", powerFactor=" + powerFactor +
                '}';
    }
}
