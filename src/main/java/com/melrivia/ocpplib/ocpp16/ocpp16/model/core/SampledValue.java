/*
 * One reading inside a MeterValue: the value as text plus an optional context, measurand, phase,
 * location and unit. MeterValue.validate() calls validate() here for each entry. Only location
 * uses an enum; the other descriptors are strings that are not checked.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 一个采样值。context, measurand, phase and unit are kept as their OCPP strings.
 */
public class SampledValue {
    /**
     * Stored as a string, so validate() checks only that it is present, not that it parses as a
     * number.
     */
    private String value;
    private String context;
    private String measurand;
    private String phase;
    private Location location;
    private String unit;

    public SampledValue() {
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setMeasurand(String measurand) {
        this.measurand = measurand;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean validate() {
        // Only value is required; every descriptor may be null.
        return value != null;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("value", value)
                .add("context", context)
                .add("measurand", measurand)
                .add("phase", phase)
                .add("location", location)
                .add("unit", unit)
                .toString();
    }
}
