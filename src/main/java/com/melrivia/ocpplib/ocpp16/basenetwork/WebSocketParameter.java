package com.melrivia.ocpplib.ocpp16.basenetwork;

/**
 * WebSocket参数, read at each connect().
 */
public class WebSocketParameter {
    /**
     * Ping间隔（秒）, from the WebSocketPingInterval configuration key (default 30).
     */
    public static long WebSocketPingInterval = 30;
}
