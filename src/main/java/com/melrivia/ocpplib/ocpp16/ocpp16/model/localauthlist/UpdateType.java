/*
 * Names the two update modes that a SendLocalListRequest must carry in updateType.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist;

/**
 * 本地授权列表的更新方式。
 */
public enum UpdateType {
    Differential,
    Full
}
