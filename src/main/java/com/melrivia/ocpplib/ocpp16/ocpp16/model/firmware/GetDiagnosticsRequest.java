/*
 * Asks for diagnostics to be uploaded to a location, optionally with retry settings and a time
 * window.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware;

import com.melrivia.ocpplib.ocpp16.common.model.RequestWithId;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

import java.util.Calendar;

/**
 * 中央系统请求上传诊断文件。
 */
public class GetDiagnosticsRequest extends RequestWithId {
    /**
     * The only field validate() requires.
     */
    private String location;
    private Integer retries;
    private Integer retryInterval;
    private Calendar startTime;
    private Calendar stopTime;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public Calendar getStopTime() {
        return stopTime;
    }

    @Override
    public boolean validate() {
        // Only location is checked. retries, retryInterval, startTime and stopTime may all be
        // null, and the two times are not compared with each other. Any non-null location passes,
        // including an empty string.
        return location != null;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("location", location)
                .add("retries", retries)
                .add("retryInterval", retryInterval)
                .add("startTime", startTime)
                .add("stopTime", stopTime)
                .toString();
    }
}
