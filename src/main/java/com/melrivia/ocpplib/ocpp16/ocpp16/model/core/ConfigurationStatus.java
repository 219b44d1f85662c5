/*
 * Lists the four outcomes of a request to change a configuration item.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.core;

/**
 * 修改配置项的结果。
 */
public enum ConfigurationStatus {
    Accepted,
    Rejected,
    RebootRequired,
    NotSupported
}
