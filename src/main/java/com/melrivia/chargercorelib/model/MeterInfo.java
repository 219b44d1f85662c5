/*
 * Extends Meter with three per-phase reading blocks alongside the inherited total. Construction
 * runs Meter's constructor first, so a new MeterInfo already has a parameter block, a total block
 * and all three phase blocks.
 */
package com.melrivia.chargercorelib.model;

import java.io.Serializable;

public class MeterInfo extends Meter implements Serializable {

    private MeterBaseData meterDataPh1;
    private MeterBaseData meterDataPh2;
    private MeterBaseData meterDataPh3;

    public MeterInfo() {
        meterDataPh1 = new MeterBaseData();
        meterDataPh2 = new MeterBaseData();
        meterDataPh3 = new MeterBaseData();
    }

    public MeterBaseData getMeterDataPh1() {
        return meterDataPh1;
    }

    public void setMeterDataPh1(MeterBaseData meterDataPh1) {
        this.meterDataPh1 = meterDataPh1;
    }

    public MeterBaseData getMeterDataPh2() {
        return meterDataPh2;
    }

    public void setMeterDataPh2(MeterBaseData meterDataPh2) {
        this.meterDataPh2 = meterDataPh2;
    }

    public MeterBaseData getMeterDataPh3() {
        return meterDataPh3;
    }

    public void setMeterDataPh3(MeterBaseData meterDataPh3) {
        this.meterDataPh3 = meterDataPh3;
    }

    @Override
    public String toString() {
        // The null checks let a phase cleared through a setter print as null. The output holds
        // only the three phase blocks, so the inherited parameter, total and start/stop values do
        // not appear.
        return "MeterInfo{" +
                "meterDataPh1=" + (meterDataPh1 == null ? "null" : meterDataPh1.toString()) +
                ", meterDataPh2=" + (meterDataPh2 == null ? "null" : meterDataPh2.toString()) +
                ", meterDataPh3=" + (meterDataPh3 == null ? "null" : meterDataPh3.toString()) +
                '}';
    }
}
