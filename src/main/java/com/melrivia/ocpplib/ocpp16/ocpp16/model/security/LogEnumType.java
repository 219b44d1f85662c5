/*
 * Two kinds of log that can be requested: diagnostics or security.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

/**
 * 日志类型。
 */
public enum LogEnumType {
    DiagnosticsLog,
    SecurityLog
}
