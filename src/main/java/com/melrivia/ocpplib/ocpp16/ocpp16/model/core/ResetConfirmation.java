/*
 * Charge point's answer to a ResetRequest, holding a ResetStatus set through either constructor or
 * setStatus.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 充电点对复位请求的答复。
 */
public class ResetConfirmation implements Confirmation {
    private ResetStatus status;

    public ResetConfirmation() {
    }

    public ResetConfirmation(ResetStatus status) {
        this.status = status;
    }

    public ResetStatus getStatus() {
        return status;
    }

    public void setStatus(ResetStatus status) {
        this.status = status;
    }

    @Override
    public boolean validate() {
        // Fails while status is null, as it is after the no-arg constructor; either enum value
        // passes.
        return status != null;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("status", status)
                .toString();
    }
}
