/*
 * Lists serial parity modes, each with a fixed integer code from 0 to 4 given by getVal.
 */
package com.melrivia.chargercorelib.model;

import java.io.Serializable;

public enum SerialportParityType implements Serializable {

    None(0),
    Odd(1),
    Even(2),
    Mark(3),
    Space(4);
    private int val;

    SerialportParityType(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
