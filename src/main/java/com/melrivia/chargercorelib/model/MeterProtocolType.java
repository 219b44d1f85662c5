/*
 * Names the meter bus protocol choices, each mapped to a fixed integer code exposed by getVal.
 */
package com.melrivia.chargercorelib.model;

import java.io.Serializable;

public enum  MeterProtocolType implements Serializable {

    RS485_Modbus(0),
    RS485_DLT645(1);

    private int val;

    MeterProtocolType(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }

}
