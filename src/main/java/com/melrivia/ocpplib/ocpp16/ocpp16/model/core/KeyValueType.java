/*
 * One configuration entry as used in GetConfigurationConfirmation: a key, an optional read-only
 * flag and a value. The class has no validate(), so nothing here checks that key is set.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 一个配置项。
 */
public class KeyValueType {
    private String key;
    /**
     * A boxed Boolean, so null is possible alongside true and false.
     */
    private Boolean readonly;
    private String value;

    public KeyValueType() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setReadonly(Boolean readonly) {
        this.readonly = readonly;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("key", key)
                .add("readonly", readonly)
                .add("value", value)
                .toString();
    }
}
