/*
 * Carries the charge point's answer to an unlock request as a single status, set by constructor or
 * setter.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 充电点对解锁请求的答复。
 */
public class UnlockConnectorConfirmation implements Confirmation {
    private UnlockStatus status;

    /**
     * Leaves status null, so validate() fails until setStatus is called.
     */
    public UnlockConnectorConfirmation() {
    }

    public UnlockConnectorConfirmation(UnlockStatus status) {
        this.status = status;
    }

    public UnlockStatus getStatus() {
        return status;
    }

    public void setStatus(UnlockStatus status) {
        this.status = status;
    }

    @Override
    public boolean validate() {
        // Only a missing status fails; any of the three UnlockStatus values passes.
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
