/*
 * Carries one certificate text and the root purpose it is installed for.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

import com.melrivia.ocpplib.ocpp16.common.model.RequestWithId;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 中央系统安装根证书。
 */
public class InstallCertificateRequest extends RequestWithId {
    private CertificateUseEnumType certificateType;
    private String certificate;

    public CertificateUseEnumType getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(CertificateUseEnumType certificateType) {
        this.certificateType = certificateType;
    }

    public String getCertificate() {
        return certificate;
    }

    @Override
    public boolean validate() {
        // Both fields must be present and the certificate at most 5500 characters: 5500 passes,
        // 5501 fails, and an empty string passes because only the length is checked. The null
        // check precedes length() so a missing certificate returns false.
        return certificateType != null && certificate != null && certificate.length() <= 5500;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("certificateType", certificateType)
                .add("certificate", certificate)
                .toString();
    }
}
