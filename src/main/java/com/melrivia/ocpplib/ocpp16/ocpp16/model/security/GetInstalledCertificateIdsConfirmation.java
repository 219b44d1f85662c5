/*
 * Holds the answer to an installed-certificate query: a status plus a list of certificate hash
 * entries. It can be built empty or with a status and then filled through setters. validate
 * requires only the status; the list may be null, empty or hold entries that are never validated
 * here.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

import java.util.List;

/**
 * 充电点的答复。
 */
public class GetInstalledCertificateIdsConfirmation implements Confirmation {
    private GetInstalledCertificateStatusEnumType status;
    /**
     * The list reference is stored and returned exactly as given, so later changes made by the
     * caller show through.
     */
    private List<CertificateHashDataType> certificateHashData;

    public GetInstalledCertificateIdsConfirmation() {
    }

    public GetInstalledCertificateIdsConfirmation(GetInstalledCertificateStatusEnumType status) {
        this.status = status;
    }

    public GetInstalledCertificateStatusEnumType getStatus() {
        return status;
    }

    public void setStatus(GetInstalledCertificateStatusEnumType status) {
        this.status = status;
    }

    public List<CertificateHashDataType> getCertificateHashData() {
        return certificateHashData;
    }

    public void setCertificateHashData(List<CertificateHashDataType> certificateHashData) {
        this.certificateHashData = certificateHashData;
    }

    @Override
    public boolean validate() {
        // Unlike DeleteCertificateRequest, the hash entries are not passed to their own validate.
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
                .add("certificateHashData", certificateHashData)
                .toString();
    }
}
