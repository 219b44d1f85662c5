/*
 * Lists the four results a charge point can give after applying a local list.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist;

/**
 * 本地授权列表更新结果。
 */
public enum UpdateStatus {
    Accepted,
    Failed,
    NotSupported,
    VersionMismatch
}
