/*
 * Plain Accepted or Rejected answer, used by SignCertificateConfirmation.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

/**
 * 通用的接受或拒绝。
 */
public enum GenericStatusEnumType {
    Accepted,
    Rejected
}
