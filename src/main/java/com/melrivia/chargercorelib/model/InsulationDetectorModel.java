/*
 * Insulation detector choices: code 0 is Disable and code 1 is the single named model.
 */
package com.melrivia.chargercorelib.model;

/**
 * Needs no Serializable clause, because every Java enum is serializable.
 */
public enum InsulationDetectorModel {

    Disable(0),
    GYDCG_UBCH2(1);

    private int val;

    InsulationDetectorModel(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
