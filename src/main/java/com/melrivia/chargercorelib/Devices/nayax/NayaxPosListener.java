/*
 * Callbacks a point-of-sale driver raises for readiness, authorisation and vend results tied to a
 * transaction id, and link errors.
 */
package com.melrivia.chargercorelib.Devices.nayax;

public interface NayaxPosListener {
    void onReady();

    /*Autho/preauth 请求的返回事件，带请求包中trans_Id，根据 result_code 确定是否成功*/
    void preAuth(boolean result_code, String product_code, long trans_id, int trans_amount);

    /*vend_request请求或cancel_vend请求的返回事件，带请求包中trans_id，根据result_code确认是否成功*/
    void isVendFinished(boolean result_code, int trans_id);

    /*通信错误事件*/
    void onCommError();
}
