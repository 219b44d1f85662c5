package com.melrivia.ocpplib.ocpp16.basenetwork;

/**
 * 收到的一帧数据: resultCode 0 with the frame's text, -1 when the blocking send got no reply.
 */
public class NetWorkData {
    private int resultCode;
    private String strData;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getStrData() {
        return strData;
    }

    public void setStrData(String strData) {
        this.strData = strData;
    }
}
