/*
 * Reports the progress of a firmware update as one FirmwareStatus value, set at construction and
 * changeable by setter.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware;

import com.melrivia.ocpplib.ocpp16.common.model.Request;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 充电点通知固件更新状态。
 */
public class FirmwareStatusNotificationRequest implements Request {
    private FirmwareStatus status;

    /**
     * The only constructor, so callers must supply a status. A null argument is stored as-is and
     * then fails validate().
     */
    public FirmwareStatusNotificationRequest(FirmwareStatus status) {
        this.status = status;
    }

    public FirmwareStatus getStatus() {
        return status;
    }

    public void setStatus(FirmwareStatus status) {
        this.status = status;
    }

    @Override
    public boolean validate() {
        // Every enum value passes; only null fails.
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
