/*
 * Pairs a Schuko snapshot with a started flag, one per socket, so the real-time storage manager
 * can persist it with Java serialization.
 */
package com.melrivia.chargermanagerlib;

import com.melrivia.chargermanagerlib.model.Schuko;

import java.io.Serializable;

public class SchukoChargeRealTimeData implements Serializable {
    private boolean isStart=false;
    private Schuko schukoInfo;

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public Schuko getSchukoInfo() {
        return schukoInfo;
    }

    public void setSchukoInfo(Schuko schukoInfo) {
        this.schukoInfo = schukoInfo;
    }

    @Override
    public String toString() {
        return "ChargeRealTimeData{" +
                "isStart=" + isStart +
                ", schukoInfo=" + schukoInfo +
                '}';
    }
}
