/*
 * Names the supported DC power module models, each with a code from 0 to 2 that matches its
 * declaration order.
 */
package com.melrivia.chargercorelib.model;

import java.io.Serializable;

public enum DCModuleType implements Serializable {

    UUGreen_UR100030_SW(0),
    UUGreen_UR100040_SW(1),
    UUGreen_UR100020_SW(2);

    private int val;

    DCModuleType(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }

}
