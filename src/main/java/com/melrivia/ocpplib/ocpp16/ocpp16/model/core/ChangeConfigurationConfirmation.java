/*
 * Holds the ConfigurationStatus reply to a configuration change. The object is built empty and
 * then filled through setStatus.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 充电点对修改配置项请求的答复。
 */
public class ChangeConfigurationConfirmation implements Confirmation {
    private ConfigurationStatus status;

    /**
     * Leaves status null, so validate returns false until setStatus is called with a non-null
     * value.
     */
    public ChangeConfigurationConfirmation() {
    }

    public ConfigurationStatus getStatus() {
        return status;
    }

    public void setStatus(ConfigurationStatus status) {
        this.status = status;
    }

    @Override
    public boolean validate() {
        return status != null;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("status", status)
                .toString();
    }
}
