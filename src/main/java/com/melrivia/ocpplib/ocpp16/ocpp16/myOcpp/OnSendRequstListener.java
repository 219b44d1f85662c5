/*
 * Callback interface that receives a sent request's result and confirmation.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;

public interface OnSendRequstListener {
    void onSendRequst(SendRequstResult error,Confirmation response);
}
