/*
 * Reports one security event as a type name, a Calendar timestamp and optional technical details,
 * all filled through setters.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

import com.melrivia.ocpplib.ocpp16.common.model.Request;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

import java.util.Calendar;

/**
 * 充电点通知安全事件。
 */
public class SecurityEventNotificationRequest implements Request {
    private String type;
    private Calendar timestamp;
    private String techInfo;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Calendar getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Calendar timestamp) {
        this.timestamp = timestamp;
    }

    public String getTechInfo() {
        return techInfo;
    }

    public void setTechInfo(String techInfo) {
        this.techInfo = techInfo;
    }

    @Override
    public boolean validate() {
        // type is required and at most 50 characters, timestamp is required, and techInfo is
        // optional but at most 255 characters; a 51-character type or a 256-character techInfo
        // fails. Each null check comes before its length check, so no length() call ever reaches a
        // null.
        return type != null && type.length() <= 50 && timestamp != null && (techInfo == null || techInfo.length() <= 255);
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("type", type)
                .add("timestamp", timestamp)
                .add("techInfo", techInfo)
                .toString();
    }
}
