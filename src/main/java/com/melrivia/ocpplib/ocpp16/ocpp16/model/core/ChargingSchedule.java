/*
 * Describes a schedule of limits in one unit, split into ChargingSchedulePeriod entries, with an
 * optional duration, start time and minimum rate. ChargingProfile.validate() calls validate()
 * here, which checks the unit and the period array and then each period in turn. Only the unit and
 * the periods take part in validation; duration, startSchedule and minChargingRate may be null.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 充电计划。
 */
public class ChargingSchedule implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer duration;
    private Calendar startSchedule;
    private ChargingRateUnitType chargingRateUnit;
    /**
     * The array is stored and returned as the same reference, so a caller that changes it after
     * setting or getting it also changes this schedule.
     */
    private ChargingSchedulePeriod[] chargingSchedulePeriod;
    private Double minChargingRate;

    public ChargingSchedule() {
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Calendar getStartSchedule() {
        return startSchedule;
    }

    public void setStartSchedule(Calendar startSchedule) {
        this.startSchedule = startSchedule;
    }

    public ChargingRateUnitType getChargingRateUnit() {
        return chargingRateUnit;
    }

    public void setChargingRateUnit(ChargingRateUnitType chargingRateUnit) {
        this.chargingRateUnit = chargingRateUnit;
    }

    public ChargingSchedulePeriod[] getChargingSchedulePeriod() {
        return chargingSchedulePeriod;
    }

    public void setChargingSchedulePeriod(ChargingSchedulePeriod[] chargingSchedulePeriod) {
        this.chargingSchedulePeriod = chargingSchedulePeriod;
    }

    public Double getMinChargingRate() {
        return minChargingRate;
    }

    public boolean validate() {
        boolean valid = chargingRateUnit != null && chargingSchedulePeriod != null;
        if (valid) {
            for (ChargingSchedulePeriod item : chargingSchedulePeriod) {
                // The &= operator does not short-circuit, so the loop visits every period even
                // after one fails, while a null entry fails without calling validate(). Example:
                // periods [ok, null, ok] give true, then false, then false. An empty array leaves
                // valid true.
                valid &= item != null && item.validate();
            }
        }
        return valid;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("duration", duration)
                .add("startSchedule", startSchedule)
                .add("chargingRateUnit", chargingRateUnit)
                .add("chargingSchedulePeriod", chargingSchedulePeriod)
                .add("minChargingRate", minChargingRate)
                .toString();
    }
}
