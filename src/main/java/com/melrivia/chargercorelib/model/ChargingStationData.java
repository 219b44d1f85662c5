/*
 * Stores a connector's station limits: a float maximum current and an int maximum power. Both are
 * zero until set, and neither is converted or checked.
 */
package com.melrivia.chargercorelib.model;

import java.io.Serializable;

public class ChargingStationData implements Serializable {

    private float maxCurrent;

    private int maxPower;

    public float getMaxCurrent() {
        return maxCurrent;
    }

    public void setMaxCurrent(float maxCurrent) {
        this.maxCurrent = maxCurrent;
    }

    public int getMaxPower() {
        return maxPower;
    }

    public void setMaxPower(int maxPower) {
        this.maxPower = maxPower;
    }

}
