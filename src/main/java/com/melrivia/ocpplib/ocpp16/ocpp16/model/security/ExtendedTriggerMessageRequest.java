/*
 * Names one MessageTriggerEnumType message the charge point should send, optionally with a
 * connector ID. Only the requested message is required: validate ignores connectorId, so null or
 * any number, zero and negatives included, passes.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

import com.melrivia.ocpplib.ocpp16.common.model.RequestWithId;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 中央系统请求充电点发送某条消息（安全扩展）。
 */
public class ExtendedTriggerMessageRequest extends RequestWithId {
    private MessageTriggerEnumType requestedMessage;
    /**
     * Optional and never range-checked.
     */
    private Integer connectorId;

    public MessageTriggerEnumType getRequestedMessage() {
        return requestedMessage;
    }

    public Integer getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(Integer connectorId) {
        this.connectorId = connectorId;
    }

    @Override
    public boolean validate() {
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
