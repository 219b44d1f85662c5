/*
 * Wraps the charge point's TriggerMessageStatusEnumType answer to an extended trigger request,
 * given through the constructor or the setter. validate accepts it whenever a status is set.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 充电点的答复。
 */
public class ExtendedTriggerMessageConfirmation implements Confirmation {
    private TriggerMessageStatusEnumType status;

    public ExtendedTriggerMessageConfirmation(TriggerMessageStatusEnumType status) {
        this.status = status;
    }

    public TriggerMessageStatusEnumType getStatus() {
        return status;
    }

    public void setStatus(TriggerMessageStatusEnumType status) {
        this.status = status;
    }

    @Override
    public boolean validate() {
        // Only presence is checked, so every value the enum allows is valid.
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
