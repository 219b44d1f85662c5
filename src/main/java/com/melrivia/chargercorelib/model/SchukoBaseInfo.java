/*
 * Groups an output reading block with two integer status codes.
 */
package com.melrivia.chargercorelib.model;

import java.io.Serializable;

public class SchukoBaseInfo implements Serializable {

    /**
     * These fields have package access, so other classes in this package can read or replace them
     * without the accessors. The two ints default to 0, and the constructor creates only the meter
     * block.
     */
    MeterBaseData outPutMeter;
    int schukoLockStatus;
    int faultCode;

    public SchukoBaseInfo() {
        this.outPutMeter = new MeterBaseData();
    }

    public int getSchukoLockStatus() {
        return schukoLockStatus;
    }

    public void setSchukoLockStatus(int schukoLockStatus) {
        this.schukoLockStatus = schukoLockStatus;
    }

    public int getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(int faultCode) {
        this.faultCode = faultCode;
    }

    public MeterBaseData getOutPutMeter() {
        return outPutMeter;
    }

    public void setOutPutMeter(MeterBaseData outPutMeter) {
        this.outPutMeter = outPutMeter;
    }
}
