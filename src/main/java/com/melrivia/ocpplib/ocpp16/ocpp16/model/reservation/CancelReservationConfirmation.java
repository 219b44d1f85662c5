/*
 * Carries a charge point's answer to a cancellation as a single CancelReservationStatus, set by
 * constructor or setter.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.reservation;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 充电点的答复。
 */
public class CancelReservationConfirmation implements Confirmation {
    private CancelReservationStatus status;

    /**
     * Leaves status null, so validate() fails until setStatus is called.
     */
    public CancelReservationConfirmation() {
    }

    public CancelReservationConfirmation(CancelReservationStatus status) {
        this.status = status;
    }

    public CancelReservationStatus getStatus() {
        return status;
    }

    public void setStatus(CancelReservationStatus status) {
        this.status = status;
    }

    @Override
    public boolean validate() {
        // Only a missing status fails; both enum values pass.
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
