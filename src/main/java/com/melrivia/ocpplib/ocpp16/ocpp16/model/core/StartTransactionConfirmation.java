/*
 * Central system's answer to a StartTransactionRequest: the assigned transactionId plus an
 * IdTagInfo for the tag that started it. validate() requires both and then applies IdTagInfo's own
 * check.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 中央系统对充电开始的答复，带事务id。
 */
public class StartTransactionConfirmation implements Confirmation {
    private IdTagInfo idTagInfo;
    private Integer transactionId;

    public IdTagInfo getIdTagInfo() {
        return idTagInfo;
    }

    public void setIdTagInfo(IdTagInfo idTagInfo) {
        this.idTagInfo = idTagInfo;
    }

    public Integer getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(Integer transactionId) {
        this.transactionId = transactionId;
    }

    @Override
    public boolean validate() {
        boolean valid = idTagInfo != null && transactionId != null;
        if (valid) {
            // Reached only when idTagInfo is non-null. An IdTagInfo without a status, or with a
            // parent tag longer than 20 characters, makes the whole confirmation invalid.
            valid = idTagInfo.validate();
        }
        return valid;
    }

    @Override
    public boolean transactionRelated() {
        return true;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("idTagInfo", idTagInfo)
                .add("transactionId", transactionId)
                .toString();
    }
}
