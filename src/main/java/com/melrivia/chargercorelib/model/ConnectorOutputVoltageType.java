/*
 * Two output kinds, AC with code 0 and DC with code 1, read through getVal.
 */
package com.melrivia.chargercorelib.model;

import java.io.Serializable;

public enum ConnectorOutputVoltageType implements Serializable {

    AC(0),
    DC(1);

    private int val;

    ConnectorOutputVoltageType(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
