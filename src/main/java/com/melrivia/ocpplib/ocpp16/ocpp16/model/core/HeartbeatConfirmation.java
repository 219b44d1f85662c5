/*
 * Pairs with HeartbeatRequest; its only payload is currentTime, which validate() requires.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

import java.util.Calendar;

/**
 * 中央系统对心跳的答复，带当前时间。
 */
public class HeartbeatConfirmation implements Confirmation {
    private Calendar currentTime;

    public Calendar getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(Calendar currentTime) {
        this.currentTime = currentTime;
    }

    @Override
    public boolean validate() {
        // A reply without a timestamp fails; any non-null Calendar passes, with no check on its
        // value.
        return currentTime != null;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("currentTime", currentTime)
                .toString();
    }
}
