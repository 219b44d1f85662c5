/*
 * Mutable state for a repeated check on one connector: the isCheckStart flag, the connector id,
 * the number of check rounds run so far, and whether the control board has replied. Callers update
 * each field through its setter.
 */
package com.melrivia.chargermanagerlib.model;

public class CheckStartStopObj {
    private boolean isCheckStart;
    private long connectorId;
    private int timerOutCount;//循环检测的次数
    private boolean hasReceiveCtrlBoardResponse;//是否收到control board响应

    /**
     * Connector id starts at 1, not 0; both flags start false and the round count starts at zero.
     */
    public CheckStartStopObj() {
        isCheckStart = false;
        connectorId = 1;
        timerOutCount = 0;
        hasReceiveCtrlBoardResponse = false;
    }

    public boolean isCheckStart() {
        return isCheckStart;
    }

    public void setCheckStart(boolean checkStart) {
        isCheckStart = checkStart;
    }

    public long getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(long connectorId) {
        this.connectorId = connectorId;
    }

    public int getTimerOutCount() {
        return timerOutCount;
    }

    /**
     * There is no bound or increment logic here; the caller owns the counting and any timeout
     * limit.
     */
    public void setTimerOutCount(int timerOutCount) {
        this.timerOutCount = timerOutCount;
    }

    public boolean isHasReceiveCtrlBoardResponse() {
        return hasReceiveCtrlBoardResponse;
    }

    public void setHasReceiveCtrlBoardResponse(boolean hasReceiveCtrlBoardResponse) {
        this.hasReceiveCtrlBoardResponse = hasReceiveCtrlBoardResponse;
    }

    @Override
    public String toString() {
        return "CheckStartStopObj{" +
                "isCheckStart=" + isCheckStart +
                ", connectorId=" + connectorId +
                ", timerOutCount=" + timerOutCount +
                ", hasReceiveCtrlBoardResponse=" + hasReceiveCtrlBoardResponse +
                '}';
    }
}
