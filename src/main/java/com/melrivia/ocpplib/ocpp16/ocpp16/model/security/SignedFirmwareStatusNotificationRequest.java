/*
 * Reports the current FirmwareStatusEnumType stage of a signed firmware update, with an optional
 * request ID. validate requires only the status, so a null requestId still passes.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

import com.melrivia.ocpplib.ocpp16.common.model.Request;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 充电点通知签名固件更新状态。
 */
public class SignedFirmwareStatusNotificationRequest implements Request {
    private FirmwareStatusEnumType status;
    /**
     * Optional and unchecked by validate.
     */
    private Integer requestId;

    public FirmwareStatusEnumType getStatus() {
        return status;
    }

    public void setStatus(FirmwareStatusEnumType status) {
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
