/*
 * Wraps the charge point's AvailabilityStatus reply. The status is given at construction and can
 * be replaced later.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 充电点对可用性变更请求的答复。
 */
public class ChangeAvailabilityConfirmation implements Confirmation {
    private AvailabilityStatus status;

    /**
     * There is no null check, so a null status is stored here and is caught only when validate
     * returns false.
     */
    public ChangeAvailabilityConfirmation(AvailabilityStatus status) {
        this.status = status;
    }

    public AvailabilityStatus getStatus() {
        return status;
    }

    public void setStatus(AvailabilityStatus status) {
        this.status = status;
    }

    @Override
    public boolean validate() {
        // Any of the three status values passes; only null fails.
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
