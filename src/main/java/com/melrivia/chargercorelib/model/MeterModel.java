/*
 * Lists selectable meter models, each with a fixed integer code returned by getVal.
 */
package com.melrivia.chargercorelib.model;

import java.io.Serializable;

public enum  MeterModel implements Serializable {

    Disable(0),
    EASTRON_SDM230(1),
    SDM630(2);


    private int val;

    MeterModel(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }

}
