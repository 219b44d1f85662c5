package com.melrivia.chargercorelib.Devices;

/**
 * One card reader frame without its STX, length, ETX and BCC: command, parameter, the status byte
 * of a reply ('Y' or 'N') and the data bytes.
 */
public class CardReaderProtoData {

    private byte cmd;
    private byte cmdPar;
    private byte status;
    private byte[] data;

    public byte getCmd() {
        return cmd;
    }

    public void setCmd(byte cmd) {
        this.cmd = cmd;
    }

    public byte getCmdPar() {
        return cmdPar;
    }

    public void setCmdPar(byte cmdPar) {
        this.cmdPar = cmdPar;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
