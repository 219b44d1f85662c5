package com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp;

public enum SendRequstResult {
    /**
     * SUCCESS is the only value here that does not describe a failure.
     */
    SUCCESS,//成功
    TIME_OUT,//超时
    OTHER_OTRER,//其他
    OCPP_NOT_CONNECT//ocpp未连接
}
