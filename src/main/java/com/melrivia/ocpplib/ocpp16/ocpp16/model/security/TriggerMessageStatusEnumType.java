package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

/**
 * 定义在 {@link TriggerMessageConfirmation} 响应表示是否 CS 消息触发器请求已被充电点接受。
 * <p>Properties</p>
 * <ul>
 * <li><em><strong>Accepted:</strong></em>Message trigger已被充电点接受，消息将被发送。</li>
 * <li><em><strong>Rejected:</strong></em>Message trigger已被拒绝或充电点忙于响应先前的消息触发器请求。</li>
 * <li><em><strong>NotImplemented:</strong></em>所请求的消息不受支持的消息触发器。（不是实现）.</li>
 * </ul>
 */
public enum TriggerMessageStatusEnumType {
    /**
     * There is no explicit value mapping, so these constant names are what gets serialized.
     * Renaming one changes the message content.
     */
    Accepted,
    Rejected,
    NotImplemented
}
