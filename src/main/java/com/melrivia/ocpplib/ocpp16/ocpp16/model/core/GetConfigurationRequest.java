/*
 * Lists the configuration keys the central system wants to read; a null or empty key array is
 * accepted.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.model.RequestWithId;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 中央系统读取配置项。
 */
public class GetConfigurationRequest extends RequestWithId {
    private String[] key;

    public String[] getKey() {
        return key;
    }

    public void setKey(String[] key) {
        this.key = key;
    }

    @Override
    public boolean validate() {
        // The key array is not checked, so neither a null array nor over-long keys cause a
        // failure.
        return true;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("key", key)
                .toString();
    }
}
