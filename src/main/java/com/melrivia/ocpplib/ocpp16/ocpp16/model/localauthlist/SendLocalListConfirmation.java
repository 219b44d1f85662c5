/*
 * Carries the charge point's result after receiving a local list, as a single UpdateStatus set by
 * constructor or setter.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 充电点的答复。
 */
public class SendLocalListConfirmation implements Confirmation {
    private UpdateStatus status;

    /**
     * Leaves status null, so validate() fails until setStatus is called.
     */
    public SendLocalListConfirmation() {
    }

    public SendLocalListConfirmation(UpdateStatus status) {
        this.status = status;
    }

    public UpdateStatus getStatus() {
        return status;
    }

    public void setStatus(UpdateStatus status) {
        this.status = status;
    }

    @Override
    public boolean validate() {
        // Only a missing status fails; any of the four UpdateStatus values passes.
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
