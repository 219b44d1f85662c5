/*
 * Sends a certificate signing request text that is fixed once through the constructor. validate
 * requires it to be present and at most 5500 characters, the same limit InstallCertificateRequest
 * puts on certificates.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

import com.melrivia.ocpplib.ocpp16.common.model.Request;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 充电点请求中央系统签发证书。
 */
public class SignCertificateRequest implements Request {
    private String csr;

    public SignCertificateRequest(String csr) {
        this.csr = csr;
    }

    public String getCsr() {
        return csr;
    }

    @Override
    public boolean validate() {
        return csr != null && csr.length() <= 5500;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("csr", csr)
                .toString();
    }
}
