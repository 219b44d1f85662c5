/*
 * Callback through which BaseNetWork delivers received text and timed-send results.
 */
package com.melrivia.ocpplib.ocpp16.basenetwork;

public interface OnReceiveData {
    void onReceiveData(NetWorkData netWorkData);
}
