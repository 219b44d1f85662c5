/*
 * Five authorization outcomes, and reordering the constants would change each one's ordinal value.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

/**
 * 授权状态，见 {@link IdTagInfo}。
 */
public enum AuthorizationStatus {
    Accepted,
    Blocked,
    Expired,
    Invalid,
    ConcurrentTx
}
