/*
 * The two target states carried as the type field of ChangeAvailabilityRequest.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

/**
 * 连接器的可用性类型。
 */
public enum AvailabilityType {
    Inoperative,
    Operative
}
