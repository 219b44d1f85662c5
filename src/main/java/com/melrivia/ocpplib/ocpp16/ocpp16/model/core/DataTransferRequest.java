/*
 * Vendor-specific message that either side may send, identified by vendorId and an optional
 * messageId and carrying a free-form data payload. The constructor takes the vendorId, so every
 * instance starts with one, though setVendorId can still replace it with null.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.model.Request;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 厂商自定义的数据传输，双向。
 */
public class DataTransferRequest implements Request {
    private String vendorId;
    private String messageId;
    private String data;

    public DataTransferRequest(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public boolean validate() {
        // vendorId must be non-null and at most 255 characters; messageId may be null, but if set
        // it must be at most 50 characters. Example: a 51-character messageId fails. data is not
        // checked.
        return vendorId != null && vendorId.length() <= 255 && (messageId == null || messageId.length() <= 50);
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("vendorId", vendorId)
                .add("messageId", messageId)
                .add("data", data)
                .toString();
    }
}
