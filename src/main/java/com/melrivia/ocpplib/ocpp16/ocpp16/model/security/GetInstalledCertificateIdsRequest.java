/*
 * Asks which certificates of one CertificateUseEnumType purpose are installed. The purpose is the
 * only field, and validate passes exactly when it is non-null.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

import com.melrivia.ocpplib.ocpp16.common.model.RequestWithId;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 中央系统读取已安装的证书。
 */
public class GetInstalledCertificateIdsRequest extends RequestWithId {
    /**
     * Chooses which root certificate purpose the answer should cover.
     */
    private CertificateUseEnumType certificateType;

    public CertificateUseEnumType getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(CertificateUseEnumType certificateType) {
        this.certificateType = certificateType;
    }

    @Override
    public boolean validate() {
        return certificateType != null;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("certificateType", certificateType)
                .toString();
    }
}
