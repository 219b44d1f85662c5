/*
 * Describes a device on a serial line: identity strings, bus address and port settings. The
 * constructor sets defaults so that a new object reads as 115200 baud, 8 data bits, 1 stop bit, no
 * parity and channel 1. Name, serial number and brand start null, and address and port index start
 * at 0.
 */
package com.melrivia.chargercorelib.model;

import java.io.Serializable;

public class SerialDeviceBaseInfo implements Serializable {

    private String name;
    private String sn;
    private String brand;
    /**
     * Stored as a signed byte, so the range is -128 to 127. A caller passing (byte) 200 stores
     * -56, which getAddress returns as is.
     */
    private byte address;
    private long baud;
    private int dataBit;
    private int stopBit;
    private int seroalPortIndex; //串口端口

    private int channelIndex;
    private SerialportParityType parity;

    public SerialDeviceBaseInfo() {
        this.baud = 115200;
        this.dataBit = 8;
        this.stopBit = 1;
        this.parity = SerialportParityType.None;
        // The channel starts at 1 while the port index starts at 0, so the two fields use
        // different defaults.
        this.channelIndex = 1;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public byte getAddress() {
        return address;
    }

    public void setAddress(byte address) {
        this.address = address;
    }

    public long getBaud() {
        return baud;
    }

    /**
     * Baud is a long with no check, so any value, including 0 or a negative one, is kept.
     */
    public void setBaud(long baud) {
        this.baud = baud;
    }

    public int getDataBit() {
        return dataBit;
    }

    public void setDataBit(int dataBit) {
        this.dataBit = dataBit;
    }

    public int getStopBit() {
        return stopBit;
    }

    public void setStopBit(int stopBit) {
        this.stopBit = stopBit;
    }

    public int getSeroalPortIndex() {
        return seroalPortIndex;
    }

    public void setSeroalPortIndex(int seroalPortIndex) {
        this.seroalPortIndex = seroalPortIndex;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public SerialportParityType getParity() {
        return parity;
    }

    public void setParity(SerialportParityType parity) {
        this.parity = parity;
    }

    @Override
    public String toString() {
        // Strings print between single quotes, so a null name shows as name='null'.
        return "SerialDeviceBaseInfo{" +
                "name='" + name + '\'' +
                ", sn='" + sn + '\'' +
                ", brand='" + brand + '\'' +
                ", address=" + address +
                ", baud=" + baud +
                ", dataBit=" + dataBit +
                ", stopBit=" + stopBit +
                ", parity=" + parity +
                ", seroalPortIndex=" + seroalPortIndex +
                ", channelIndex=" + channelIndex +
                '}';
    }
}
