/*
 * Callbacks that BaseNetWork uses to report its WebSocket opening or going down.
 */
package com.melrivia.ocpplib.ocpp16.basenetwork;

public interface OnConnectStatusChangeListener {
    void onConnect();
    void onDisconnect();
}
