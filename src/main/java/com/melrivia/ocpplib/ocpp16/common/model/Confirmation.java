package com.melrivia.ocpplib.ocpp16.common.model;

/**
 * 响应消息（CALLRESULT的内容）。
 */
public interface Confirmation {
    /**
     * @return 消息内容是否完整有效
     */
    boolean validate();

    /**
     * @return 消息是否属于一个充电事务
     */
    boolean transactionRelated();
}
