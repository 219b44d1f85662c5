/*
 * Carries a signed certificate chain to a charge point as one string.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

import com.melrivia.ocpplib.ocpp16.common.model.RequestWithId;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 中央系统下发签名后的充电点证书。
 */
public class CertificateSignedRequest extends RequestWithId {
    private String certificateChain;

    public String getCertificateChain() {
        return certificateChain;
    }

    @Override
    public boolean validate() {
        // The chain must be present and 10000 characters or fewer. The null test comes first, so
        // length is never read on a null chain.
        return certificateChain != null && certificateChain.length() <= 10000;
    }

    @Override
    public boolean transactionRelated() {
        return false;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("certificateChain", certificateChain)
                .toString();
    }
}
