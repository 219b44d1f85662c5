/*
 * Asks the charge point to reset, with a ResetType choosing a hard or soft reset.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.model.RequestWithId;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 中央系统请求复位充电点。
 */
public class ResetRequest extends RequestWithId {
    private ResetType type;

    public ResetType getType() {
        return type;
    }

    public void setType(ResetType type) {
        this.type = type;
    }

    @Override
    public boolean validate() {
        // The type is the only field and it is required.
        return type != null;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("type", type)
                .toString();
    }
}
