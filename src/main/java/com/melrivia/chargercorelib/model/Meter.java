/*
 * Holds one meter's configuration together with a total reading and start and stop energy values,
 * as a mutable bean. The constructor fills both object fields, so a new Meter returns no null from
 * its getters unless a setter is later given null.
 */
package com.melrivia.chargercorelib.model;

import java.io.Serializable;

public class Meter implements Serializable {

    private MeterParameter meterParameter;
    private MeterBaseData meterDataTotal;
    /**
     * Both energy marks start at 0.0 and are plain stored values; nothing here subtracts them or
     * checks that stop is not below start.
     */
    private double meterStart_Wh;
    private double meterStop_Wh;

    public Meter() {
        meterParameter = new MeterParameter();
        meterDataTotal = new MeterBaseData();
    }

    public MeterParameter getMeterParameter() {
        return meterParameter;
    }

    public void setMeterParameter(MeterParameter meterParameter) {
        this.meterParameter = meterParameter;
    }

    public MeterBaseData getMeterDataTotal() {
        return meterDataTotal;
    }

    public void setMeterDataTotal(MeterBaseData meterData_total) {
        this.meterDataTotal = meterData_total;
    }

    public double getMeterStart_Wh() {
        return meterStart_Wh;
    }

    public void setMeterStart_Wh(double meterStart_Wh) {
        this.meterStart_Wh = meterStart_Wh;
    }

    public double getMeterStop_Wh() {
        return meterStop_Wh;
    }

    public void setMeterStop_Wh(double meterStop_Wh) {
        this.meterStop_Wh = meterStop_Wh;
    }

    @Override
    public String toString() {
        return "Meter{" +
                "meterParameter=" + meterParameter +
                ", meterDataTotal=" + meterDataTotal +
                ", meterStart_Wh=" + meterStart_Wh +
                ", meterStop_Wh=" + meterStop_Wh +
                '}';
    }
}
