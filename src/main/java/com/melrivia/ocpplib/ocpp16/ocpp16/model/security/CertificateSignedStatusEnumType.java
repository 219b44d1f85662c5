/*
 * Two outcomes, Accepted or Rejected, for installing a signed certificate.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

/**
 * 安装签名证书的结果。
 */
public enum CertificateSignedStatusEnumType {
    Accepted,
    Rejected
}
