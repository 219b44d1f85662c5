/*
 * Holds serializable payment-terminal settings: an on/off switch, a pre-authorization amount, a
 * numeric pay type, the selected POSModel and the id tag for POS-paid sessions. Their defaults are
 * off, 100, 0, no model and "paidByPos".
 */
package com.melrivia.chargermanagerlib.settings;

import java.io.Serializable;

public class POSSettings implements Serializable {

    /**
     * open pos pay, that is the pos function.
     */
    private boolean enable = false;
    /**
     * pre-authorization Amount, if pos has preauthorization function,
     * use this amount to pre pay
     */
    private float preAuthorizationAmount = 100;

    /**
     * Stored as a plain int with default 0; no setter range-checks it.
     */
    private int payType = 0;

    /*pos model*/
    private POSModel model;

    /*POS paid, idtag*/
    private String POSIdTag = "paidByPos";

    public String getPOSIdTag() {
        return POSIdTag;
    }

    public void setPOSIdTag(String POSIdTag) {
        this.POSIdTag = POSIdTag;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * No range check is made, so zero or negative amounts are stored and returned as given.
     */
    public float getPreAuthorizationAmount() {
        return preAuthorizationAmount;
    }

    public void setPreAuthorizationAmount(float preAuthorizationAmount) {
        this.preAuthorizationAmount = preAuthorizationAmount;
    }

    /**
     * Returns null until setModel is called, since model has no default.
     */
    public POSModel getModel() {
        return model;
    }

    public void setModel(POSModel model) {
        this.model = model;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    @Override
    public String toString() {
        // Includes every field, with the model printed by its enum name or as null.
        return "POSSettings{" +
                "enable=" + enable +
                ", preAuthorizationAmount=" + preAuthorizationAmount +
                ", payType=" + payType +
                ", model=" + model +
                ", POSIdTag='" + POSIdTag + '\'' +
                '}';
    }
}
