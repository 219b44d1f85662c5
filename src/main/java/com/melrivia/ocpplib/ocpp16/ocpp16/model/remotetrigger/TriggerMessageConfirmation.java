/*
 * Carries a charge point's answer to a trigger request as a single TriggerMessageStatus, set by
 * constructor or setter.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.remotetrigger;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 充电点的答复。
 */
public class TriggerMessageConfirmation implements Confirmation {
    private TriggerMessageStatus status;

    /**
     * Leaves status null, so validate() fails until setStatus is called.
     */
    public TriggerMessageConfirmation() {
    }

    public TriggerMessageConfirmation(TriggerMessageStatus status) {
        this.status = status;
    }

    public TriggerMessageStatus getStatus() {
        return status;
    }

    public void setStatus(TriggerMessageStatus status) {
        this.status = status;
    }

    @Override
    public boolean validate() {
        // Only a missing status fails; any of the three TriggerMessageStatus values passes.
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
