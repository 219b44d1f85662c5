/*
 * Asks to reserve a connector for an id tag until an expiry time, under a reservation id,
 * optionally with a parent tag. Callers fill it through setters, and validate() then checks that
 * values are present and that tags are within length.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.reservation;

import com.melrivia.ocpplib.ocpp16.common.model.RequestWithId;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

import java.util.Calendar;

/**
 * 中央系统预约连接器。
 */
public class ReserveNowRequest extends RequestWithId {
    private Long connectorId;
    private Calendar expiryDate;
    /**
     * Required here, unlike the optional idTag of StopTransactionRequest.
     */
    private String idTag;
    /**
     * Optional, but held to the same 20-character limit as idTag.
     */
    private String parentIdTag;
    private Long reservationId;

    public Long getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(Long connectorId) {
        this.connectorId = connectorId;
    }

    public Calendar getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Calendar expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getIdTag() {
        return idTag;
    }

    public void setIdTag(String idTag) {
        this.idTag = idTag;
    }

    public String getParentIdTag() {
        return parentIdTag;
    }

    public void setParentIdTag(String parentIdTag) {
        this.parentIdTag = parentIdTag;
    }

    public Long getReservationId() {
        return reservationId;
    }

    public void setReservationId(Long reservationId) {
        this.reservationId = reservationId;
    }

    @Override
    public boolean validate() {
        // connectorId, expiryDate, idTag and reservationId must be present. idTag is tested for
        // null before its length is read, so a missing tag returns false instead of throwing. Both
        // tags are capped at 20 characters, so a 20-character idTag with a 21-character
        // parentIdTag fails. expiryDate is not compared with the current time.
        return connectorId != null && expiryDate != null && idTag != null && idTag.length() <= 20 && (parentIdTag == null || parentIdTag.length() <= 20) && reservationId != null;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("connectorId", connectorId)
                .add("expiryDate", expiryDate)
                .add("idTag", idTag)
                .add("parentIdTag", parentIdTag)
                .add("reservationId", reservationId)
                .toString();
    }
}
