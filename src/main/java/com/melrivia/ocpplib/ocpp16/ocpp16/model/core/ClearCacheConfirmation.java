/*
 * Carries the charge point's answer to a ClearCacheRequest as a single ClearCacheStatus, set
 * through setStatus after the no-arg constructor.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 充电点对清除缓存请求的答复。
 */
public class ClearCacheConfirmation implements Confirmation {
    private ClearCacheStatus status;

    public ClearCacheConfirmation() {
    }

    public ClearCacheStatus getStatus() {
        return status;
    }

    public void setStatus(ClearCacheStatus status) {
        this.status = status;
    }

    @Override
    public boolean validate() {
        // A reply without a status fails; either enum value passes.
        return status != null;
    }

    @Override
    public boolean transactionRelated() {
        // Returns false, the same as the request it answers.
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("status", status)
                .toString();
    }
}
