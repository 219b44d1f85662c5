package com.melrivia.ocpplib.ocpp16.common;

/**
 * 连接状态回调。connectionClosed may come more than once for one lost connection.
 */
public interface ClientEvents {
    void connectionOpened();

    void connectionClosed();
}
