/*
 * Settings for home load balancing: off by default, a home maximum of 7 kW and a charger share of
 * 80. Values are stored as given, with no range checks, and serialized inside
 * ChargerSettingManager's JSON.
 */
package com.melrivia.chargermanagerlib.settings;

import java.io.Serializable;

public class HomeLoadBalancingSettings implements Serializable {
    private boolean enable=false;
    /**
     * The unit is kilowatts, unlike the watt-based power fields in ChargerInfoSettings. Defaults
     * to 7.0 when missing from the file.
     */
    private double homeMaxPower_kW=7;
    /**
     * Stored as a plain double with default 80; the setter accepts any value, including negatives
     * or values above 100.
     */
    private double percentageOfAvailablePowerForCharger=80;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public double getHomeMaxPower_kW() {
        return homeMaxPower_kW;
    }

    public void setHomeMaxPower_kW(double homeMaxPower_kW) {
        this.homeMaxPower_kW = homeMaxPower_kW;
    }

    public double getPercentageOfAvailablePowerForCharger() {
        return percentageOfAvailablePowerForCharger;
    }

    public void setPercentageOfAvailablePowerForCharger(double percentageOfAvailablePowerForCharger) {
        this.percentageOfAvailablePowerForCharger = percentageOfAvailablePowerForCharger;
    }

    @Override
    public String toString() {
        return "HomeLoadBalancingSettings{" +
                "enable=" + enable +
                ", homeMaxPower_kW=" + homeMaxPower_kW +
                ", percentageOfAvailablePowerForCharger=" + percentageOfAvailablePowerForCharger +
                '}';
    }
}
