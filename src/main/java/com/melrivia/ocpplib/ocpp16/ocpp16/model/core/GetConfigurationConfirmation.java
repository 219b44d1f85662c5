/*
 * Charge point's answer to a GetConfigurationRequest: the known keys with their values as
 * KeyValueType entries, and the requested keys it does not know as plain strings. Both arrays are
 * optional.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 充电点对读取配置请求的答复。
 */
public class GetConfigurationConfirmation implements Confirmation {
    private KeyValueType[] configurationKey;
    private String[] unknownKey;

    public GetConfigurationConfirmation() {
    }

    public void setConfigurationKey(KeyValueType[] configurationKey) {
        this.configurationKey = configurationKey;
    }

    public void setUnknownKey(String[] unknownKey) {
        this.unknownKey = unknownKey;
    }

    @Override
    public boolean validate() {
        // Always true: null arrays, empty arrays and null entries all pass, and the KeyValueType
        // entries are not inspected.
        return true;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("configurationKey", configurationKey)
                .add("unknownKey", unknownKey)
                .toString();
    }
}
