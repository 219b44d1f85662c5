/*
 * Charge point's answer to a RemoteStopTransactionRequest, sharing RemoteStartStopStatus with the
 * start confirmation. The status comes from either the constructor or setStatus.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 充电点对远程停止请求的答复。
 */
public class RemoteStopTransactionConfirmation implements Confirmation {
    private RemoteStartStopStatus status;

    public RemoteStopTransactionConfirmation() {
    }

    public RemoteStopTransactionConfirmation(RemoteStartStopStatus status) {
        this.status = status;
    }

    public RemoteStartStopStatus getStatus() {
        return status;
    }

    public void setStatus(RemoteStartStopStatus status) {
        this.status = status;
    }

    @Override
    public boolean validate() {
        // A reply with no status fails; Accepted and Rejected both pass.
        return status != null;
    }

    @Override
    public boolean transactionRelated() {
        // Returns false, like the start confirmation.
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("status", status)
                .toString();
    }
}
