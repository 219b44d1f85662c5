/*
 * Three outcomes for installing a certificate: Accepted, Rejected or Failed.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

/**
 * 安装证书的结果。
 */
public enum CertificateStatusEnumType {
    Accepted,
    Rejected,
    Failed
}
