/*
 * Answers a log request with a status from the nested LogStatusEnumType and an optional file name.
 * validate needs the status and, when a file name is given, limits it to 255 characters.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 充电点的答复。
 */
public class GetLogConfirmation implements Confirmation {
    private LogStatusEnumType status;
    private String filename;

    public GetLogConfirmation() {
    }

    public LogStatusEnumType getStatus() {
        return status;
    }

    public void setStatus(LogStatusEnumType status) {
        this.status = status;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * 日志请求的处理结果。
     */
    public enum LogStatusEnumType {
        Accepted,
        Rejected,
        AcceptedCanceled
    }

    @Override
    public boolean validate() {
        // Short-circuiting keeps length() away from a null name; for example a null name passes, a
        // 255-character name passes and a 256-character name fails.
        return status != null && (filename == null || filename.length() <= 255);
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("status", status)
                .add("filename", filename)
                .toString();
    }
}
