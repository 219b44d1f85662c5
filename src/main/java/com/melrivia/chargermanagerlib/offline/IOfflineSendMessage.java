/*
 * Contract for sending one OfflineMessage and reporting the outcome to a listener.
 */
package com.melrivia.chargermanagerlib.offline;

/**
 * 离线发送消息
 */
public interface IOfflineSendMessage {

    void offlineSendMessage(OfflineMessage message, OfflineSendMessagListener offlineSendMessagListener);

}
