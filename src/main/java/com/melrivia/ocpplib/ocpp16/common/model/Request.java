package com.melrivia.ocpplib.ocpp16.common.model;

/**
 * 请求消息（CALL）。toString() shows the content: the retry helper keys pending requests on it.
 */
public interface Request {
    /**
     * @return 消息内容是否完整有效
     */
    boolean validate();

    /**
     * @return 消息是否属于一个充电事务
     */
    boolean transactionRelated();
}
