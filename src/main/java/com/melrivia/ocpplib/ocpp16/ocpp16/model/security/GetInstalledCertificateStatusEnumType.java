/*
 * Two results for an installed-certificate query: Accepted or NotFound.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

/**
 * 读取已安装证书的结果。
 */
public enum GetInstalledCertificateStatusEnumType {
    Accepted,
    NotFound
}
