/*
 * Lists the two outcomes of a cancellation.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.reservation;

/**
 * 取消预约的结果。
 */
public enum CancelReservationStatus {
    Accepted,
    Rejected
}
