/*
 * Describes a log upload request: which log to send, a request ID, an optional retry count and
 * interval, and LogParametersType upload parameters. validate requires logType, requestId and log
 * to be present, while retries and retryInterval stay optional. The nested parameters are not
 * inspected, so a LogParametersType with every field null still passes.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

import com.melrivia.ocpplib.ocpp16.common.model.RequestWithId;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 中央系统请求上传日志。
 */
public class GetLogRequest extends RequestWithId {
    private LogEnumType logType;
    private Integer requestId;
    /**
     * validate never reads retries or retryInterval, so null or any value passes.
     */
    private Integer retries;
    private Integer retryInterval;
    private LogParametersType log;

    public LogEnumType getLogType() {
        return logType;
    }

    public Integer getRequestId() {
        return requestId;
    }

    public void setRequestId(Integer requestId) {
        this.requestId = requestId;
    }

    public LogParametersType getLog() {
        return log;
    }

    @Override
    public boolean validate() {
        return logType != null && requestId != null && log != null;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("logType", logType)
                .add("requestId", requestId)
                .add("retries", retries)
                .add("retryInterval", retryInterval)
                .add("log", log)
                .toString();
    }
}
