/*
 * Carries one key and its new value, and checks both for presence and size.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.model.RequestWithId;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 中央系统请求修改配置项。
 */
public class ChangeConfigurationRequest extends RequestWithId {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean validate() {
        // Both must be non-null, with the key up to 50 characters and the value up to 500.
        // Example: a 50-character key with an empty value passes, while a 501-character value
        // fails.
        return key != null && key.length() <= 50 && value != null && value.length() <= 500;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("key", key)
                .add("value", value)
                .toString();
    }
}
