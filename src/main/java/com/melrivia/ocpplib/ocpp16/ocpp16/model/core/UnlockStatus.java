/*
 * Lists the three outcomes an unlock reply can report.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

/**
 * 解锁连接器的结果。
 */
public enum UnlockStatus {
    Unlocked,
    UnlockFailed,
    NotSupported
}
