/*
 * Carries the UpdateFirmwareStatusEnumType answer to a signed firmware update request, built empty
 * and filled by setStatus. validate fails until a status is set, and any non-null status passes.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 充电点对签名固件更新请求的答复。
 */
public class SignedUpdateFirmwareConfirmation implements Confirmation {
    private UpdateFirmwareStatusEnumType status;

    public SignedUpdateFirmwareConfirmation() {
    }

    public UpdateFirmwareStatusEnumType getStatus() {
        return status;
    }

    public void setStatus(UpdateFirmwareStatusEnumType status) {
        this.status = status;
    }

    @Override
    public boolean validate() {
        return status != null;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("status", status)
                .toString();
    }
}
