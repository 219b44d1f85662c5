/*
 * Three hash algorithms a certificate hash can be computed with.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

/**
 * 证书哈希算法。
 */
public enum HashAlgorithmEnumType {
    SHA256,
    SHA384,
    SHA512
}
