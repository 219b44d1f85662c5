/*
 * Snapshot of one connector for power-loss recovery. isStart marks a session that still has to be
 * closed or restored, and connectorInfo holds the deep copy taken when the connector's status
 * changed.
 */
package com.melrivia.chargermanagerlib;

import com.melrivia.chargermanagerlib.model.Connector;

import java.io.Serializable;

public class ChargeRealTimeData implements Serializable {

    private boolean isStart = false;

    private Connector connectorInfo;

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public Connector getConnectorInfo() {
        return connectorInfo;
    }

    public void setConnectorInfo(Connector connectorInfo) {
        this.connectorInfo = connectorInfo;
    }

    @Override
    public String toString() {
        return "ChargeRealTimeData{" +
                "isStart=" + isStart +
                ", connectorInfo=" + connectorInfo +
                '}';
    }
}
