package com.melrivia.chargercorelib.model;

import java.io.Serializable;

/**
 * One fault word of a connector as the control board reports it, kept raw. 0 means no fault.
 */
public class ErrorInfo implements Serializable {

    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ErrorInfo{" +
                "errorCode=" + errorCode +
                '}';
    }
}
