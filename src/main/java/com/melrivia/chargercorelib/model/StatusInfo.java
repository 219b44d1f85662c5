package com.melrivia.chargercorelib.model;

import java.io.Serializable;

/**
 * One status word of a connector as the control board reports it, kept raw.
 */
public class StatusInfo implements Serializable {

    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "StatusInfo{" +
                "statusCode=" + statusCode +
                '}';
    }
}
