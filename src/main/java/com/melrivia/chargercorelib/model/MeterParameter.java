/*
 * Adds meter type, protocol and model to the inherited serial link settings.
 */
package com.melrivia.chargercorelib.model;

import java.io.Serializable;

public class MeterParameter extends SerialDeviceBaseInfo implements Serializable {

    /**
     * All three enum fields stay null until set, so check for null before calling getVal on them.
     * The inherited toString prints only the serial fields, not these.
     */
    private MeterType meterType;
    private MeterProtocolType protocolType;
    private MeterModel meterModel;

    public MeterType getMeterType() {
        return meterType;
    }

    public void setMeterType(MeterType meterType) {
        this.meterType = meterType;
    }

    public MeterProtocolType getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(MeterProtocolType protocolType) {
        this.protocolType = protocolType;
    }

    public MeterModel getMeterModel() {
        return meterModel;
    }

    public void setMeterModel(MeterModel meterModel) {
        this.meterModel = meterModel;
    }
}
