/*
 * Carries a charge point's answer to a reservation as a single ReservationStatus, set by
 * constructor or setter.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.reservation;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 充电点的答复。
 */
public class ReserveNowConfirmation implements Confirmation {
    private ReservationStatus status;

    /**
     * Leaves status null, so validate() fails until setStatus is called.
     */
    public ReserveNowConfirmation() {
    }

    public ReserveNowConfirmation(ReservationStatus status) {
        this.status = status;
    }

    public ReservationStatus getStatus() {
        return status;
    }

    public void setStatus(ReservationStatus status) {
        this.status = status;
    }

    @Override
    public boolean validate() {
        // Only a missing status fails; any of the five ReservationStatus values passes.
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
