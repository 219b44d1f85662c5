/*
 * Holds the reply to a boot notification: a timestamp, an interval and a registration status.
 * validate passes only when all three are set.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

import java.util.Calendar;

/**
 * 中央系统对启动通知的答复。
 */
public class BootNotificationConfirmation implements Confirmation {
    private Calendar currentTime;
    /**
     * Boxed so that an absent interval is null and fails validate; no unit or range is fixed in
     * this class.
     */
    private Integer interval;
    private RegistrationStatus status;

    public Calendar getCurrentTime() {
        return currentTime;
    }

    public Integer getInterval() {
        return interval;
    }

    public RegistrationStatus getStatus() {
        return status;
    }

    public void setStatus(RegistrationStatus status) {
        this.status = status;
    }

    @Override
    public boolean validate() {
        // Only presence is tested here, so a negative interval or any timestamp passes as long as
        // it is non-null.
        return currentTime != null && interval != null && status != null;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("currentTime", currentTime)
                .add("interval", interval)
                .add("status", status)
                .toString();
    }
}
