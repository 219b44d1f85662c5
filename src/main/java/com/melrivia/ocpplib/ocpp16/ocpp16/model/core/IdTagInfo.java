/*
 * Authorization result for an identifier: a required status, an optional expiry date and an
 * optional parent tag. StartTransactionConfirmation.validate() delegates to validate() here, so an
 * invalid IdTagInfo makes that confirmation invalid.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 标识符的授权信息。
 */
public class IdTagInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Calendar expiryDate;
    private String parentIdTag;
    private AuthorizationStatus status;

    public Calendar getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Calendar expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getParentIdTag() {
        return parentIdTag;
    }

    public void setParentIdTag(String parentIdTag) {
        this.parentIdTag = parentIdTag;
    }

    public AuthorizationStatus getStatus() {
        return status;
    }

    public void setStatus(AuthorizationStatus status) {
        this.status = status;
    }

    public boolean validate() {
        // parentIdTag may be null, but if set it must be at most 20 characters; status is required
        // and expiryDate is not checked. Example: a 21-character parent tag returns false.
        return (parentIdTag == null || parentIdTag.length() <= 20) && status != null;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("expiryDate", expiryDate)
                .add("parentIdTag", parentIdTag)
                .add("status", status)
                .toString();
    }
}
