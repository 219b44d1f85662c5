/*
 * Builds Modbus RTU frames for reading holding registers (0x03) and writing one (0x06) or several
 * (0x10) registers, sends them and parses each reply into a ModbusData. Each public call packs a
 * frame ending in a CRC and passes it to the private send, which clears the receive buffer,
 * transmits and waits for a reply of the expected length; the reply is then unpacked. A timeout, a
 * length or CRC mismatch, or a wrong function code on the write calls yields null. The retry
 * variants repeat the public call.
 */
package com.melrivia.chargercorelib.modbus;

import android.os.SystemClock;

import com.melrivia.chargercorelib.hardware.serialport.LoopRxUart;
import com.melrivia.common.utilslib.ByteUtils;
import com.melrivia.common.utilslib.CRCUtils;
import com.melrivia.common.utilslib.LogUtils;

public class ModbusSlave extends LoopRxUart {

    static final String TAG = "ModbusSlave";

    /**
     * Byte offsets shared by the request frames: address, function, then two 16-bit fields, the
     * register address and either the register count or the single value.
     */
    class ModbusProtocol {
        public static final int SLAVE_ADDRESS_INDEX = 0;
        public static final int FUNCTION_INDEX = 1;
        public static final int DATA_ADDRESS_START_H_INDEX = 2;
        public static final int DATA_ADDRESS_START_L_INDEX = 3;
        public static final int DATA_START_H_INDEX = 4;
        public static final int DATA_START_L_INDEX = 5;
    }

    public ModbusSlave(String portName, int baudrate) {
        super(portName, baudrate);
    }

    /**
     * Locks on the instance so concurrent callers cannot interleave frames. The buffer is cleared
     * first because receive reads from index 0 and would otherwise return leftover bytes as the
     * reply. A recvLen of zero or less sends without waiting and returns null.
     */
    private byte[] send(int timeout, byte[] sendData, int recvLen) {
        synchronized (this) {
            clearReceiveBuffer();
            LogUtils.LOGVForSerialData(TAG, "uart >>>> " + ByteUtils.bytesToString(sendData));
            send(sendData);
            if (recvLen <= 0) {
                return null;
            }
            byte[] rData = receive(timeout, recvLen);
            LogUtils.LOGVForSerialData(TAG, "uart <<<< " + ByteUtils.bytesToString(rData));
            return rData;
        }
    }

    public ModbusData writeSigleRegister(int timeout, ModbusData data) {
        if (data == null) {
            return null;
        }
        byte[] sendData = packageModbusWriteSingleReg(data);
        if (sendData != null) {
            // The reply must be exactly 8 bytes, as unPackageModbusWriteSingleReg checks.
            byte[] recvData = send(timeout, sendData, 8);
            return unPackageModbusWriteSingleReg(recvData);
        }
        return null;
    }

    public ModbusData reteryWriteSigleRegister(int timeout, ModbusData data, int count, int delayTime) { // 总时间等于 count * timeout + count * delayTime 单位：毫秒
        if (data == null) {
            return null;
        }
        ModbusData mData;
        int i = 0;
        // Makes at most count + 1 attempts, e.g. count 2 gives up to 3, sleeping delayTime after
        // every failed attempt including the last.
        do {
            mData = writeSigleRegister(timeout, data);
            i++;
            if (mData == null) {
                SystemClock.sleep(delayTime);
            }
        } while (mData == null && i < count + 1);
        return mData;
    }

    public ModbusData writeMultiRegister(int timeout, ModbusData data) {
        if (data == null) {
            return null;
        }
        byte[] sendData = packageModbusWriteMultiReg(data);
        // The reply holds address, function, start address, register count and CRC, 8 bytes in
        // all.
        byte[] recvData = send(timeout, sendData, 8);
        return unPackageModbusWriteMultiReg(recvData);
    }

    public ModbusData retryWriteMultiRegister(int timeout, ModbusData data, int count, int delayTime) {
        if (data == null) {
            return null;
        }
        ModbusData mData;
        int i = 0;
        do {
            mData = writeMultiRegister(timeout, data);
            if (mData == null) {
                SystemClock.sleep(delayTime);
            }
            i++;
        } while (mData == null && i < count + 1);

        return mData;
    }

    /**
     * Returns null if the reply is short, comes from another address or fails the CRC; the
     * register bytes land unparsed in data.
     */
    public ModbusData readHoldTypeRegister(int timeout, ModbusData data) {
        if (data == null) {
            return null;
        }
        byte[] sendData = packageModbusReadReg(data);
        // Expected reply length is address, function, byte count, two bytes per register and two
        // CRC bytes, e.g. 3 registers give 5 + 6 = 11 bytes.
        byte[] receiveData = send(timeout, sendData, 5 + (data.operaRegs * 2));
        return unPackageModbusReadReg(receiveData, (byte) data.slaveAddress);
    }

    private byte[] packageModbusWriteMultiReg(ModbusData data) {

        if (data == null || data.data == null || data.data.length == 0) {
            return null;
        }

        // Frame size is 7 header bytes, the payload and 2 CRC bytes; the byte count at index 6
        // keeps only the low 8 bits of the payload length.
        byte[] sendData = new byte[9 + data.data.length];

        sendData[ModbusProtocol.SLAVE_ADDRESS_INDEX] = (byte) (data.slaveAddress & 0xff);
        sendData[ModbusProtocol.FUNCTION_INDEX] = (byte) (0x10);

        byte[] temp;

        temp = ByteUtils.intToByteArray(data.dataStartAddress);
        // Elements 2 and 3 of the four-byte array from intToByteArray are taken as the high and
        // low bytes of the 16-bit field.
        sendData[ModbusProtocol.DATA_ADDRESS_START_H_INDEX] = temp[2];
        sendData[ModbusProtocol.DATA_ADDRESS_START_L_INDEX] = temp[3];

        temp = ByteUtils.intToByteArray(data.operaRegs);
        sendData[ModbusProtocol.DATA_START_H_INDEX] = temp[2];
        sendData[ModbusProtocol.DATA_START_L_INDEX] = temp[3];

        sendData[6] = (byte) (data.data.length & 0xff);

        System.arraycopy(data.data, 0, sendData, 7, data.data.length);

        byte[] tempData = new byte[sendData.length - 2];
        System.arraycopy(sendData, 0, tempData, 0, tempData.length);

        // The CRC covers every byte before the last two; element 1 of the result is written first,
        // and the unpack methods compare in the same order.
        temp = CRCUtils.CRC16_ModBus(tempData);
        sendData[sendData.length - 2] = temp[1];
        sendData[sendData.length - 1] = temp[0];

        return sendData;
    }

    private byte[] packageModbusReadReg(ModbusData data) {

        if (data == null) {
            return null;
        }

        byte[] sendData = new byte[8];
        sendData[ModbusProtocol.SLAVE_ADDRESS_INDEX] = (byte) (data.slaveAddress & 0xff);
        sendData[ModbusProtocol.FUNCTION_INDEX] = (byte) (0x03);

        byte[] temp = ByteUtils.intToByteArray(data.dataStartAddress);
        sendData[ModbusProtocol.DATA_ADDRESS_START_H_INDEX] = temp[2];
        sendData[ModbusProtocol.DATA_ADDRESS_START_L_INDEX] = temp[3];

        temp = ByteUtils.intToByteArray(data.operaRegs);
        sendData[ModbusProtocol.DATA_START_H_INDEX] = temp[2];
        sendData[ModbusProtocol.DATA_START_L_INDEX] = temp[3];

        byte[] dataPart = new byte[6];
        System.arraycopy(sendData, 0, dataPart, 0, 6);

        temp = CRCUtils.CRC16_ModBus(dataPart);
        sendData[6] = temp[1];
        sendData[7] = temp[0];

        return sendData;
    }

    private ModbusData unPackageModbusWriteMultiReg(byte[] rData) {
        ModbusData modbusData = null;

        if (rData == null || 8 != rData.length) {
            return null;
        }

        byte[] dataPart = new byte[rData.length - 2];
        System.arraycopy(rData, 0, dataPart, 0, dataPart.length);
        byte[] temp = CRCUtils.CRC16_ModBus(dataPart);
        if (temp[1] == rData[rData.length - 2]
                && temp[0] == rData[rData.length - 1]) {
            // Besides length and CRC, only the function code 0x10 is checked; the address and
            // count are read back as 16-bit values from offsets 2 and 4.
            if (rData[1] != (byte) 0x10) {
                return null;
            }

            modbusData = new ModbusData();
            modbusData.slaveAddress = rData[0];
            modbusData.functionCode = rData[1];
            modbusData.dataStartAddress = ByteUtils.byteArrayToInt(rData, 2, 2);
            modbusData.operaRegs = ByteUtils.byteArrayToInt(rData, 4, 2);
        }
        return modbusData;
    }

    private ModbusData unPackageModbusReadReg(byte[] rData, byte recvSlaveAddress) {
        ModbusData modbusData = null;

        if (rData == null || rData.length == 0) {
            return null;
        }

        if (rData.length < 5) {
            return null;
        }

        if (rData[0] != recvSlaveAddress) {
            return null;
        }

        // Declared payload length from the byte-count field, masked to 0 to 255.
        int unPackageLen = rData[2] & 0xff;

        byte[] temp = new byte[rData.length - 2];
        System.arraycopy(rData, 0, temp, 0, temp.length);
        temp = CRCUtils.CRC16_ModBus(temp);
        if (temp[1] == rData[rData.length - 2]
                && temp[0] == rData[rData.length - 1]) {

            byte[] data = new byte[unPackageLen];
            if (rData.length < unPackageLen) {
                return null;
            }

            // A wrong function code is only logged here; the frame is still returned if the CRC
            // matched.
            if (rData[1] != (byte) 0x03) {
                LogUtils.LOGE("receive function code != 0x03");
            }

            // The payload starts after the address, function and byte-count bytes, at offset 3.
            System.arraycopy(rData, 3, data, 0, data.length);

            modbusData = new ModbusData();
            modbusData.slaveAddress = rData[0];
            modbusData.functionCode = rData[1];
            modbusData.data = data;
        }
        return modbusData;
    }

    private ModbusData unPackageModbusWriteSingleReg(byte[] rData) {
        ModbusData modbusData = null;

        if (rData == null || 8 != rData.length) {
            return null;
        }

        byte[] temp = new byte[rData.length - 2];
        System.arraycopy(rData, 0, temp, 0, temp.length);

        temp = CRCUtils.CRC16_ModBus(temp);
        if (temp[1] == rData[rData.length - 2]
                && temp[0] == rData[rData.length - 1]) {
            if (rData[1] != (byte) 0x06) {
                return null;
            }

            modbusData = new ModbusData();
            modbusData.slaveAddress = rData[0];
            modbusData.functionCode = rData[1];
            modbusData.dataStartAddress = ByteUtils.byteArrayToInt(rData, 2, 2);
            // A single-register write always reports one register, with the written value taken
            // from reply bytes 4 and 5.
            modbusData.operaRegs = 1;
            modbusData.data = new byte[2];
            modbusData.data[0] = rData[4];
            modbusData.data[1] = rData[5];
        }
        return modbusData;
    }

    private byte[] packageModbusWriteSingleReg(ModbusData data) {

        if (data == null) {
            return null;
        }

        byte[] sendData = new byte[8];
        sendData[ModbusProtocol.SLAVE_ADDRESS_INDEX] = (byte) (data.slaveAddress & 0xff);
        sendData[ModbusProtocol.FUNCTION_INDEX] = (byte) (0x06);

        byte[] temp = ByteUtils.intToByteArray(data.dataStartAddress);
        sendData[ModbusProtocol.DATA_ADDRESS_START_H_INDEX] = temp[2];
        sendData[ModbusProtocol.DATA_ADDRESS_START_L_INDEX] = temp[3];

        // data.data must hold at least two bytes: they are sent as the register value, high byte
        // then low byte per the index names.
        sendData[ModbusProtocol.DATA_START_H_INDEX] = data.data[0];
        sendData[ModbusProtocol.DATA_START_L_INDEX] = data.data[1];

        byte[] dataPart = new byte[6];
        System.arraycopy(sendData, 0, dataPart, 0, 6);

        temp = CRCUtils.CRC16_ModBus(dataPart);
        sendData[6] = temp[1];
        sendData[7] = temp[0];

        return sendData;
    }
}
