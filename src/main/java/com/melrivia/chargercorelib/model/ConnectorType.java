/*
 * Plug standards with codes 0 to 10, each equal to the constant's declaration position.
 */
package com.melrivia.chargercorelib.model;

import java.io.Serializable;

public enum ConnectorType implements Serializable {
    //DC
    DC_CCS_Type1(0),
    DC_CCS_Type2(1),
    DC_GBT(2),
    DC_CHAdeMO(3),

    //AC
    AC_CCS_Type1(4),
    AC_CCS_Type2(5),
    AC_GBT(6),
    AC_CHAdeMO(7),
    AC_NACS(8),
    //DC
    DC_NACS(9),

    //老化测试
    Relay(10);

    private int val;

    ConnectorType(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
