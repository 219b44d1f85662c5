/*
 * Stores a maximum and a minimum temperature as floats, both 0.0 until set.
 */
package com.melrivia.chargercorelib.model;

import java.io.Serializable;

public class SenerData implements Serializable {

    private float maxTemperature_DegreeCentigrade;
    private float minTemperature_DegreeCentigrade;

    public float getMaxTemperature_DegreeCentigrade() {
        return maxTemperature_DegreeCentigrade;
    }

    /**
     * Neither setter compares the two values, so a maximum below the minimum is stored as given.
     */
    public void setMaxTemperature_DegreeCentigrade(float maxTemperature_DegreeCentigrade) {
        this.maxTemperature_DegreeCentigrade = maxTemperature_DegreeCentigrade;
    }

    public float getMinTemperature_DegreeCentigrade() {
        return minTemperature_DegreeCentigrade;
    }

    public void setMinTemperature_DegreeCentigrade(float minTemperature_DegreeCentigrade) {
        this.minTemperature_DegreeCentigrade = minTemperature_DegreeCentigrade;
    }

    @Override
    public String toString() {
        // Floats print with default formatting, so a value of 25 appears as 25.0.
        return "SenerData{" +
                "maxTemperature_DegreeCentigrade=" + maxTemperature_DegreeCentigrade +
                ", minTemperature_DegreeCentigrade=" + minTemperature_DegreeCentigrade +
                '}';
    }
}
