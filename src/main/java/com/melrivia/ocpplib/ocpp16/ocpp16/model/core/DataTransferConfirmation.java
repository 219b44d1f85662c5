/*
 * Answer to a DataTransferRequest: a DataTransferStatus plus an optional free-form data string.
 * validate() requires only the status; data passes through unchecked and may be null or of any
 * length.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 数据传输的答复。
 */
public class DataTransferConfirmation implements Confirmation {
    private DataTransferStatus status;
    private String data;

    public DataTransferConfirmation() {
    }

    public DataTransferStatus getStatus() {
        return status;
    }

    public void setStatus(DataTransferStatus status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public boolean validate() {
        return status != null;
    }

    @Override
    public boolean transactionRelated() {
        // Not transaction related, the same as the request it answers.
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("status", status)
                .add("data", data)
                .toString();
    }
}
