/*
 * Root certificate purposes, carried by the install request and the installed-certificate query
 * request.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

/**
 * 根证书的用途。
 */
public enum CertificateUseEnumType {
    CentralSystemRootCertificate,
    ManufacturerRootCertificate
}
