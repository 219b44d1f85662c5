/*
 * Asks for new firmware to be fetched from a location at a given date, with an optional retry
 * count and interval.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware;

import com.melrivia.ocpplib.ocpp16.common.model.RequestWithId;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

import java.util.Calendar;

/**
 * 中央系统请求更新固件。
 */
public class UpdateFirmwareRequest extends RequestWithId {
    private String location;
    private Integer retries;
    /**
     * Required by validate() alongside location.
     */
    private Calendar retrieveDate;
    private Integer retryInterval;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public boolean validate() {
        // Both location and retrieveDate must be non-null. retries and retryInterval may be null,
        // and the date is not compared with the current time.
        return location != null && retrieveDate != null;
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
                .add("retrieveDate", retrieveDate)
                .add("retryInterval", retryInterval)
                .toString();
    }
}
