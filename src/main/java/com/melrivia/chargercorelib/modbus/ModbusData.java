/*
 * Plain holder for one Modbus request or one parsed reply.
 */
package com.melrivia.chargercorelib.modbus;

public class ModbusData {

    public int slaveAddress;

    public int functionCode;

    public byte[] data;

    public int operaRegs;

    public int dataStartAddress;
}
