/*
 * Asks for the reservation with the given id to be cancelled.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.reservation;

import com.melrivia.ocpplib.ocpp16.common.model.RequestWithId;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 中央系统取消预约。
 */
public class CancelReservationRequest extends RequestWithId {
    /**
     * An Integer here, while ReserveNowRequest holds reservationId as a Long. So an id above
     * 2147483647 fits there but not here.
     */
    private Integer reservationId;

    public Integer getReservationId() {
        return reservationId;
    }

    public void setReservationId(Integer reservationId) {
        this.reservationId = reservationId;
    }

    @Override
    public boolean validate() {
        // Any non-null id passes, including zero or negative values.
        return reservationId != null;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("reservationId", reservationId)
                .toString();
    }
}
