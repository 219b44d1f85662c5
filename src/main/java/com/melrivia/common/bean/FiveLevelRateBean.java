/*
 * Holds a time window given by start and end hour and minute, with the electricity, service and
 * parking fees for that window.
 */
package com.melrivia.common.bean;

public class FiveLevelRateBean {

    /**
     * Neither constructor sets id, so it stays 0 until assigned.
     */
    public int id;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
    public double electricityFee;
    public double serviceFee;
    public double parkingFee = 0;


    /**
     * parkingFee keeps its initializer value of 0 here.
     */
    public FiveLevelRateBean(int startHour, int startMinute, int endHour, int endMinute, double electricityFee, double serviceFee) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.electricityFee = electricityFee;
        this.serviceFee = serviceFee;
    }

    /**
     * Long fees widen to double, e.g. 120 becomes 120.0; passing seven arguments selects this
     * overload.
     */
    public FiveLevelRateBean(int startHour, int startMinute, int endHour, int endMinute, long electricityFee, long serviceFee, long parkingFee) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.electricityFee = electricityFee;
        this.serviceFee = serviceFee;
        this.parkingFee = parkingFee;
    }
}
