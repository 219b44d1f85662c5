/*
 * Asks a charge point to send one of the messages listed in TriggerMessageRequestType, optionally
 * for one connector.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.remotetrigger;

import com.melrivia.ocpplib.ocpp16.common.model.RequestWithId;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 中央系统请求充电点发送某条消息。
 */
public class TriggerMessageRequest extends RequestWithId {
    private TriggerMessageRequestType requestedMessage;
    /**
     * Optional: validate() allows null, and no range is checked when the value is set.
     */
    private Long connectorId;

    public TriggerMessageRequestType getRequestedMessage() {
        return requestedMessage;
    }

    public void setRequestedMessage(TriggerMessageRequestType requestedMessage) {
        this.requestedMessage = requestedMessage;
    }

    public Long getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(Long connectorId) {
        this.connectorId = connectorId;
    }

    @Override
    public boolean validate() {
        // Only requestedMessage is required, and any enum value passes whether or not connectorId
        // is set. So a StatusNotification trigger with no connector is valid here.
        return requestedMessage != null;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("requestedMessage", requestedMessage)
                .add("connectorId", connectorId)
                .toString();
    }
}
