/*
 * Asks for the local list version. It carries no fields of its own, so validate() always returns
 * true and toString() shows no fields.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist;

import com.melrivia.ocpplib.ocpp16.common.model.RequestWithId;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 中央系统读取本地授权列表版本。
 */
public class GetLocalListVersionRequest extends RequestWithId {
    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).toString();
    }
}
