/*
 * Three deletion outcomes: Accepted, Failed or NotFound.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

/**
 * 删除证书的结果。
 */
public enum DeleteCertificateStatusEnumType {
    Accepted,
    Failed,
    NotFound
}
