/*
 * Identifies a certificate by hash algorithm, issuer name hash, issuer key hash and serial number;
 * validate() requires all four. The setters do no checking, so assigning a public field directly
 * has the same effect. Limits are enforced only when validate() is called.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

/**
 * 证书的哈希标识。Its fields are public.
 */
public class CertificateHashDataType {
    public HashAlgorithmEnumType hashAlgorithm;
    public String issuerNameHash;
    public String issuerKeyHash;
    public String serialNumber;

    public CertificateHashDataType() {
    }

    public HashAlgorithmEnumType getHashAlgorithm() {
        return hashAlgorithm;
    }

    public void setHashAlgorithm(HashAlgorithmEnumType hashAlgorithm) {
        this.hashAlgorithm = hashAlgorithm;
    }

    public String getIssuerNameHash() {
        return issuerNameHash;
    }

    public void setIssuerNameHash(String issuerNameHash) {
        this.issuerNameHash = issuerNameHash;
    }

    public String getIssuerKeyHash() {
        return issuerKeyHash;
    }

    public void setIssuerKeyHash(String issuerKeyHash) {
        this.issuerKeyHash = issuerKeyHash;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public boolean validate() {
        // Every field must be non-null. Both hashes are capped at 128 characters and the serial
        // number at 40. Each null test comes before its length call, so a missing field yields
        // false rather than an exception. For example, a 41-character serialNumber fails even when
        // both hashes are within limits.
        return hashAlgorithm != null && issuerNameHash != null && issuerNameHash.length() <= 128 && issuerKeyHash != null && issuerKeyHash.length() <= 128 && serialNumber != null && serialNumber.length() <= 40;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("hashAlgorithm", hashAlgorithm)
                .add("issuerNameHash", issuerNameHash)
                .add("issuerKeyHash", issuerKeyHash)
                .add("serialNumber", serialNumber)
                .toString();
    }
}
