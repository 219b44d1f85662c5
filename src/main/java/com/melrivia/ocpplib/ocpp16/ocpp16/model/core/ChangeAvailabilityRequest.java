/*
 * Carries a connector number and a target AvailabilityType. The class extends RequestWithId, and
 * validate requires both fields to be set.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.model.RequestWithId;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 中央系统请求改变连接器的可用性。
 */
public class ChangeAvailabilityRequest extends RequestWithId {
    /**
     * Boxed so that an unset connector is null. No range is enforced, so zero or negative numbers
     * still pass validate.
     */
    private Integer connectorId;
    private AvailabilityType type;

    public Integer getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(Integer connectorId) {
        this.connectorId = connectorId;
    }

    public AvailabilityType getType() {
        return type;
    }

    public void setType(AvailabilityType type) {
        this.type = type;
    }

    @Override
    public boolean validate() {
        // Only presence is checked for both fields; the value of the connector number is never
        // tested.
        return connectorId != null && type != null;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("connectorId", connectorId)
                .add("type", type)
                .toString();
    }
}
