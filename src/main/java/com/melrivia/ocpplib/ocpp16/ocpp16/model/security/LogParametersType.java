/*
 * Plain holder of upload parameters: a remote location and a time window bounded by two Calendar
 * values, assigned directly and printed by toString. Nothing here checks that the oldest timestamp
 * comes before the latest.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

import java.util.Calendar;

/**
 * 日志上传参数。Its fields are public.
 */
public class LogParametersType {
    public String remoteLocation;
    public Calendar oldestTimestamp;
    public Calendar latestTimestamp;

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("remoteLocation", remoteLocation)
                .add("oldestTimestamp", oldestTimestamp)
                .add("latestTimestamp", latestTimestamp)
                .toString();
    }
}
