/*
 * Distinguishes DC, single-phase AC and three-phase AC meters, each carrying an integer code.
 */
package com.melrivia.chargercorelib.model;

import java.io.Serializable;

public enum  MeterType implements Serializable {

    DC(0),
    AC_1Ph(1),
    AC_3Ph(2);

    private int val;

    MeterType(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
