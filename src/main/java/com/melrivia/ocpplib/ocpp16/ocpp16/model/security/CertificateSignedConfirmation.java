/*
 * Carries a charge point's answer to a signed certificate as one status value.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 充电点的答复。
 */
public class CertificateSignedConfirmation implements Confirmation {
    private CertificateSignedStatusEnumType status;

    /**
     * The only constructor, so a status must be passed in. A null argument is stored and then
     * fails validate().
     */
    public CertificateSignedConfirmation(CertificateSignedStatusEnumType status) {
        this.status = status;
    }

    public CertificateSignedStatusEnumType getStatus() {
        return status;
    }

    public void setStatus(CertificateSignedStatusEnumType status) {
        this.status = status;
    }

    @Override
    public boolean validate() {
        // Only null fails; any enum value passes.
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
