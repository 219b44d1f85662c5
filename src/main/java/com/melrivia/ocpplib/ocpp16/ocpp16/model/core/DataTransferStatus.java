/*
 * Four outcomes a DataTransferConfirmation reports; its validate() requires one to be set.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

/**
 * 数据传输的结果。
 */
public enum DataTransferStatus {
    Accepted,
    Rejected,
    UnknownMessageId,
    UnknownVendorId
}
