package com.melrivia.chargermanagerlib.offline;

/**
 * 离线消息发送结果回调
 */
public interface OfflineSendMessagListener {
    //回调
    //返回true   成功   false失败
    void onOfflineSendMessagListener(boolean result, int state, String message);

}
