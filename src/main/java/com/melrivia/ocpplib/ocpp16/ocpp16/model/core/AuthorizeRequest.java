/*
 * Carries one identifier tag to be authorized and checks that the tag is present and within the
 * length limit.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.model.Request;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 充电点请求中央系统对标识符授权。
 */
public class AuthorizeRequest implements Request {
    private String idTag;

    public AuthorizeRequest(String idTag) {
        this.idTag = idTag;
    }

    public String getIdTag() {
        return idTag;
    }

    public void setIdTag(String idTag) {
        this.idTag = idTag;
    }

    @Override
    public boolean validate() {
        // Length counts UTF-16 chars, so a 20-character tag passes and a 21-character tag fails;
        // an empty string passes because only null is rejected.
        return idTag != null && idTag.length() <= 20;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("idTag", idTag)
                .toString();
    }
}
