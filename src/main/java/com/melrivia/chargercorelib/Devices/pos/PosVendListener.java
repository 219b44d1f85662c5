package com.melrivia.chargercorelib.Devices.pos;

/**
 * 支付回调监听
 */

public interface PosVendListener {


    void onReady();

    /**
     * resp=true 成功
     * resp=false失败
     *
     * @param resp
     * @param pcId
     * @param connterId
     */
    void onVerifyCardPan(boolean resp, String pcId, int connterId);

    /**
     * resp=true 成功
     * resp=false失败
     *
     * @param resp
     * @param pcId
     * @param cardNum
     * @param connterId
     * @param msg
     */
    void onPurchaseApproved(boolean resp, String pcId, String cardNum, int connterId, String msg);

    /**
     * resp=true 成功
     * resp=false失败
     *
     * @param resp
     * @param pcId
     * @param cardNum
     * @param connterId
     */
    void onVendApproved(boolean resp, String pcId, String cardNum, int connterId);

    /**
     * As with the callbacks above, resp=true means success and false failure.
     */
    void onVendFinished(boolean resp, String pcId, int connterId);

    /**
     * This and onVendDenied carry no connterId, so the call alone does not say which connector it
     * concerns.
     */
    void onVendCancel();

    void onVendDenied();

    void onTransactionInfo(String msg);

}
