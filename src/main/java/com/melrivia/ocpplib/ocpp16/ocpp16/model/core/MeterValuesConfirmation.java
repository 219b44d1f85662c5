/*
 * Empty answer to MeterValuesRequest; it always validates and, like the request, reports itself as
 * transaction related.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 中央系统对电表数据的答复。
 */
public class MeterValuesConfirmation implements Confirmation {
    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public boolean transactionRelated() {
        return true;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).toString();
    }
}
