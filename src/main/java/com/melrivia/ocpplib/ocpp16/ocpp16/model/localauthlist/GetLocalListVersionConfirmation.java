/*
 * Returns the version number of the local authorization list a charge point holds.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 充电点的答复，带列表版本。
 */
public class GetLocalListVersionConfirmation implements Confirmation {
    /**
     * It is a Long, so null means the version was never set, and validate() rejects that. Any
     * number passes, including zero or negative values.
     */
    private Long listVersion;

    public GetLocalListVersionConfirmation() {
    }

    public Long getListVersion() {
        return listVersion;
    }

    public void setListVersion(Long listVersion) {
        this.listVersion = listVersion;
    }

    @Override
    public boolean validate() {
        return listVersion != null;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("listVersion", listVersion)
                .toString();
    }
}
