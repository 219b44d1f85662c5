/*
 * Lists the five outcomes a reservation request can receive.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.reservation;

/**
 * 预约请求的结果。
 */
public enum ReservationStatus {
    Accepted,
    Faulted,
    Occupied,
    Rejected,
    Unavailable
}
