/*
 * One entry of a ChargingSchedule's period array, with a start, a limit and an optional phase
 * count; ChargingSchedule.validate() calls validate() here for each entry.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

import java.io.Serializable;

/**
 * 充电计划中的一个时段。
 */
public class ChargingSchedulePeriod implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer startPeriod;
    private Double limit;
    private Integer numberPhases;

    public ChargingSchedulePeriod() {
    }

    public Integer getStartPeriod() {
        return startPeriod;
    }

    public void setStartPeriod(Integer startPeriod) {
        this.startPeriod = startPeriod;
    }

    public Double getLimit() {
        return limit;
    }

    public void setLimit(Double limit) {
        this.limit = limit;
    }

    public Integer getNumberPhases() {
        return numberPhases;
    }

    public void setNumberPhases(Integer numberPhases) {
        this.numberPhases = numberPhases;
    }

    public boolean validate() {
        // startPeriod and limit are required and numberPhases may be null. No range is checked, so
        // a negative start or limit still passes.
        return startPeriod != null && limit != null;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("startPeriod", startPeriod)
                .add("limit", limit)
                .add("numberPhases", numberPhases)
                .toString();
    }
}
