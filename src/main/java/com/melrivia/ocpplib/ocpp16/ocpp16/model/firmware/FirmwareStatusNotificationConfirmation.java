/*
 * An empty reply with no fields: validate() always returns true, transactionRelated() returns
 * false, and toString() names only the class through MoreObjects.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 中央系统的答复。
 */
public class FirmwareStatusNotificationConfirmation implements Confirmation {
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
