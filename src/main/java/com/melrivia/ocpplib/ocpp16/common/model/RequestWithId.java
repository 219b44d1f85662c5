package com.melrivia.ocpplib.ocpp16.common.model;

/**
 * 中央系统发送到充电点的请求的基类。
 */
public abstract class RequestWithId implements Request {
}
