/*
 * Serializable holder of one double rate, with a plain getter and setter.
 */
package com.melrivia.chargermanagerlib.settings;

import java.io.Serializable;

/**
 * 计价规则单元：一个费率（每kWh电费）
 */
public class ChargingRateCell implements Serializable {

    /**
     * 费率
     */
    private double rate;

    public double getRate() {
        return rate;
    }

    /**
     * No range check: any double, negative or NaN, is stored as given.
     */
    public void setRate(double rate) {
        this.rate = rate;
    }

    @Override
    public String toString() {
        return "ChargingRateCell{" +
                "rate=" + rate +
                '}';
    }
}
