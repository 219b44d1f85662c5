/*
 * Holds a connection flag and four StatusInfo status blocks.
 */
package com.melrivia.chargercorelib.model;

import java.io.Serializable;

public class StatusRegister implements Serializable {

    private boolean connected;
    private StatusInfo register2;
    private StatusInfo register3;
    private StatusInfo register4;
    private StatusInfo ctrlBoardStatus;

    /**
     * Only register2, register3 and register4 are created here. ctrlBoardStatus stays null until
     * setCtrlBoardStatus is called, so callers of getCtrlBoardStatus must expect null.
     */
    public StatusRegister(){
        // An explicit false matches the default, so a new register reports not connected.
        this.connected = false;
        this.register2 = new StatusInfo();
        this.register3 = new StatusInfo();
        this.register4 = new StatusInfo();
    }

    public StatusInfo getRegister2() {
        return register2;
    }

    public void setRegister2(StatusInfo register2) {
        this.register2 = register2;
    }

    public StatusInfo getRegister3() {
        return register3;
    }

    public void setRegister3(StatusInfo register3) {
        this.register3 = register3;
    }

    public StatusInfo getCtrlBoardStatus() {
        return ctrlBoardStatus;
    }

    public void setCtrlBoardStatus(StatusInfo ctrlBoardStatus) {
        this.ctrlBoardStatus = ctrlBoardStatus;
    }

    public StatusInfo getRegister4() {
        return register4;
    }

    public void setRegister4(StatusInfo register4) {
        this.register4 = register4;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public String toString() {
        // Each block is appended through String.valueOf, so the null ctrlBoardStatus of a new
        // object prints as null rather than throwing.
        return "StatusRegister{" +
                "connected=" + connected +
                ", register2=" + register2 +
                ", register3=" + register3 +
                ", register4=" + register4 +
                ", ctrlBoardStatus=" + ctrlBoardStatus +
                '}';
    }
}
