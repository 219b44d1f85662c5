/*
 * Holds one connector's reservation as a Serializable bean: a reserved flag, a not-plugged
 * reservation flag, and the connector ID, expiry, id tag, parent id tag and reservation ID.
 * ChargerInfoUtil.cancelReservationStatusByReservationId matches on getReservationId and clears
 * only the flag through setReserve.
 */
package com.melrivia.chargermanagerlib;

import android.util.Log;

import java.io.Serializable;
import java.util.Calendar;

public class ConnectorReserveNowInfo implements Serializable {

    /**
     * The field is public as well as wrapped by accessors, so it can be changed without going
     * through setNotPlugReserve.
     */
    public boolean isNotPlugReserve = false;
    private boolean isReserve = false;

    public boolean isNotPlugReserve() {
        return isNotPlugReserve;
    }

    public void setNotPlugReserve(boolean notPlugReserve) {
        isNotPlugReserve = notPlugReserve;
    }

    public boolean isReserve() {
        return isReserve;
    }

    public void setReserve(boolean reserve) {
        // Every call is logged under tag Base, including one that sets the flag to the value it
        // already has.
        Log.i("Base","set reserve -> " + reserve);
        this.isReserve = reserve;
    }

    private long connectorId;
    private Calendar expiryDate;
    private String idTag;
    private String parentIdTag;
    private long reservationId;

    public long getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(long connectorId) {
        this.connectorId = connectorId;
    }

    public Calendar getExpiryDate() {
        return expiryDate;
    }

    /**
     * Stores the caller's Calendar reference, so later changes to that object show up here.
     */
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

    public long getReservationId() {
        return reservationId;
    }

    public void setReservationId(long reservationId) {
        this.reservationId = reservationId;
    }

    @Override
    public String toString() {
        return "ConnectorReserveNowInfo{" +
                "isReserve=" + isReserve +
                ", connectorId=" + connectorId +
                ", expiryDate=" + expiryDate +
                ", idTag='" + idTag + '\'' +
                ", parentIdTag='" + parentIdTag + '\'' +
                ", reservationId=" + reservationId +
                ", isNotPlugReserve=" + isNotPlugReserve +
                '}';
    }
}
