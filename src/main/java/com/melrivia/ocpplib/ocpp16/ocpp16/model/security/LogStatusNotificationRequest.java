/*
 * Reports a log upload's UploadLogStatus with an optional request ID; it implements Request
 * directly rather than extending RequestWithId. validate requires only the status, so a missing
 * requestId still passes.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

import com.melrivia.ocpplib.ocpp16.common.model.Request;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 充电点通知日志上传状态。
 */
public class LogStatusNotificationRequest implements Request {
    private UploadLogStatus status;
    /**
     * Optional and unchecked by validate.
     */
    private Integer requestId;

    public UploadLogStatus getStatus() {
        return status;
    }

    public void setStatus(UploadLogStatus status) {
        this.status = status;
    }

    public Integer getRequestId() {
        return requestId;
    }

    public void setRequestId(Integer requestId) {
        this.requestId = requestId;
    }

    @Override
    public boolean validate() {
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
                .add("requestId", requestId)
                .toString();
    }
}
