/*
 * Reports the state of a diagnostics upload as one DiagnosticsStatus value, set at construction
 * and changeable by setter.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware;

import com.melrivia.ocpplib.ocpp16.common.model.Request;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 充电点通知诊断文件上传状态。
 */
public class DiagnosticsStatusNotificationRequest implements Request {
    private DiagnosticsStatus status;

    /**
     * The only constructor, so callers must supply a status. A null argument is stored as-is and
     * then fails validate().
     */
    public DiagnosticsStatusNotificationRequest(DiagnosticsStatus status) {
        this.status = status;
    }

    public DiagnosticsStatus getStatus() {
        return status;
    }

    public void setStatus(DiagnosticsStatus status) {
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
