/*
 * Carries the reply to a transaction stop, with optional id tag details that validate() checks
 * only when present.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 中央系统对充电结束的答复。
 */
public class StopTransactionConfirmation implements Confirmation {
    private IdTagInfo idTagInfo;

    public IdTagInfo getIdTagInfo() {
        return idTagInfo;
    }

    public void setIdTagInfo(IdTagInfo idTagInfo) {
        this.idTagInfo = idTagInfo;
    }

    @Override
    public boolean validate() {
        // A missing idTagInfo passes; a present one must pass its own validate().
        return idTagInfo == null || idTagInfo.validate();
    }

    @Override
    public boolean transactionRelated() {
        // Returns true, matching StopTransactionRequest.
        return true;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("idTagInfo", idTagInfo)
                .toString();
    }
}
