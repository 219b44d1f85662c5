/*
 * Holds the single IdTagInfo returned for an authorization and decides whether the reply is
 * complete by handing validation to that IdTagInfo.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 中央系统对授权请求的答复。
 */
public class AuthorizeConfirmation implements Confirmation {
    /**
     * Starts out null, so a newly built instance fails validate until setIdTagInfo supplies a
     * value.
     */
    private IdTagInfo idTagInfo;

    public IdTagInfo getIdTagInfo() {
        return idTagInfo;
    }

    public void setIdTagInfo(IdTagInfo idTagInfo) {
        this.idTagInfo = idTagInfo;
    }

    @Override
    public boolean validate() {
        // The null check comes first so the nested validate call never runs on a null reference; a
        // present IdTagInfo must still pass its own checks.
        boolean valid = idTagInfo != null;
        if (valid) {
            valid = idTagInfo.validate();
        }
        return valid;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("idTagInfo", idTagInfo)
                .toString();
    }
}
