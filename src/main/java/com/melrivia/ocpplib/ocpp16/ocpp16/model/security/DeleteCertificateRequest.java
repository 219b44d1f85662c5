/*
 * Asks for deletion of the certificate identified by one CertificateHashDataType, with the request
 * plumbing inherited from RequestWithId. validate checks that the hash data is present and then
 * defers to its own validate, so the request is valid only when both hold.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

import com.melrivia.ocpplib.ocpp16.common.model.RequestWithId;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 中央系统删除证书。
 */
public class DeleteCertificateRequest extends RequestWithId {
    private CertificateHashDataType certificateHashData;

    public CertificateHashDataType getCertificateHashData() {
        return certificateHashData;
    }

    public void setCertificateHashData(CertificateHashDataType certificateHashData) {
        this.certificateHashData = certificateHashData;
    }

    @Override
    public boolean validate() {
        // The null check comes first so certificateHashData.validate() is never called on null; a
        // missing hash data returns false without delegating.
        boolean valid = certificateHashData != null;
        if (valid) {
            valid = certificateHashData.validate();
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
                .add("certificateHashData", certificateHashData)
                .toString();
    }
}
