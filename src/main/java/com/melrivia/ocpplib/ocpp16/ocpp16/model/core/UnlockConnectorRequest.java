/*
 * Asks for one connector to be unlocked, identified by an Integer number. It extends RequestWithId
 * rather than implementing Request directly.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.model.RequestWithId;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 中央系统请求解锁连接器。
 */
public class UnlockConnectorRequest extends RequestWithId {
    private Integer connectorId;

    public Integer getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(Integer connectorId) {
        this.connectorId = connectorId;
    }

    @Override
    public boolean validate() {
        // Any non-null value passes, including zero or negative numbers, since no range is
        // checked.
        return connectorId != null;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("connectorId", connectorId)
                .toString();
    }
}
