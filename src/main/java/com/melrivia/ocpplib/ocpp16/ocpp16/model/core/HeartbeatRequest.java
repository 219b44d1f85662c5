/*
 * Request with no fields; it always validates and is never marked transaction related.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.model.Request;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 心跳。
 */
public class HeartbeatRequest implements Request {
    public HeartbeatRequest() {
    }

    @Override
    public boolean validate() {
        // There is nothing to check, as the request carries no fields.
        return true;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).toString();
    }
}
