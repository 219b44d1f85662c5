/*
 * Drives a charger control board over Modbus through one ModbusSlave link. Each public call fills
 * a ModbusData with a slave address, a start register, a register count and a high-byte-first
 * payload, sends it, and counts any non-null reply as success. Connector, socket and test
 * registers sit in fixed blocks, found as base plus (id - 1) times the block stride unless the
 * stacked mode pins the first block. Most calls block the calling thread for up to 5 or 10
 * attempts with 30-100 ms pauses. Firmware upgrades run on a new thread that sends a header, a
 * start flag, 126-byte packets and a finish flag, then restarts the app. release() clears the
 * shared link.
 */
package com.melrivia.chargercorelib.Devices;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.melrivia.chargercorelib.modbus.ModbusData;
import com.melrivia.chargercorelib.modbus.ModbusSlave;
import com.melrivia.chargercorelib.model.ChargerBaseInfo;
import com.melrivia.chargercorelib.model.ConnectorBaseInfo;
import com.melrivia.chargercorelib.model.ConnectorCtrlParameter;
import com.melrivia.chargercorelib.model.ControlBoardStackedMode;
import com.melrivia.chargercorelib.model.MeterInfo;
import com.melrivia.chargercorelib.model.SchukoBaseInfo;
import com.melrivia.common.app.BaseApplication;
import com.melrivia.common.utilslib.ApkUtils;
import com.melrivia.common.utilslib.ByteUtils;
import com.melrivia.common.utilslib.CRCUtils;
import com.melrivia.common.utilslib.FirmwareType;
import com.melrivia.common.utilslib.LogToFile;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.OnDownloadFirmwareListener;

/**
 * 充电桩主控板通讯类
 */
public class ChargerCtrlBoard {

    private static final String TAG = "ChargerCtrlBoard";

    //=========================================================充电终端功能区
    private static final int CHARGER_STATUS_REG_START_ADDR = 0x800;//充电桩状态数据起始地址
    //=========================================================枪口配置区
    private static final int CONNECTOR_CONFIG_REG_START_ADDR = 0x2000;//对应枪口的缓冲区
    /**
     * Configuration blocks are 256 (0x100) registers apart.
     */
    private static final int CONNECTOR_CONFIG_REG_MAX_NUMBER = 256;//该缓冲区最大容量
    //=========================================================枪口管理功能区
    private static final int CONNECTOR_CTRL_REG_START_ADDR = 0x4000;//对应枪口的缓冲区
    /**
     * Stride between the per-connector control blocks that start at 0x4000: connector n starts at
     * 0x4000 + (n - 1) * 256, so connector 3 is at 0x4200. The offsets used inside a block are 0
     * for run/stop, 1 for current, 2-3 for power, 4 for stop SOC, 7 for lock type and 9 for VIN
     * authorisation.
     */
    private static final int CONNECTOR_CTRL_REG_MAX_NUMBER = 256;//该缓冲区最大容量
    //=========================================================枪口数据功能区
    private static final int CONNECTOR_DATA_REG_START_ADDR = 0x8000;//对应枪口的缓冲区
    /**
     * Stride of the per-connector data blocks from 0x8000. Connector 2 starts at 0x8000 + 512 =
     * 0x8200, and getConnectorChargingInfo reads 77 registers from the chosen start.
     */
    private static final int CONNECTOR_DATA_REG_MAX_NUMBER = 512;//该缓冲区最大容量
    /**
     * 接触器测试模组输出缓存区
     */
    private static final int CONNECTOR_TEST_REG_START_ADDR = 0xB000;//对应枪口的缓冲区
    /**
     * Stride of the direct-output test blocks from 0xB000. Door 1 writes at 0xB000 and door 2 at
     * 0xB040, and each write covers at most 6 of the block's 64 registers.
     */
    private static final int CONNECTOR_TEST_REG_MAX_NUMBER = 64;//该缓冲区最大容量
    //========================================================负载均衡器
    /**
     * 负载均衡器（主电表）数据区
     */
    private static final int HOME_LOADING_BALANCING_REG = 0xB600;

    //========================================================调试功能区
    private static final int CHARGER_DEGBU_CTRL_REG_START_ADDR = 0x1000;//充电桩调试控制缓冲区
    //========================================================开关请求区
    private static final int SCHUKO_CTRL_REG_START_ADDR = 0xC000;//对应开关的缓冲区
    /**
     * Stride of the socket command blocks from 0xC000. Socket index k, counted from 1 after the
     * module offset is taken off, uses register 0xC000 + (k - 1) * 16.
     */
    private static final int SCHUKO_CTRL_REG_MAX_NUMBER = 16;//该缓冲区最大容量
    /**
     * Socket status blocks start 0x100 registers above the command blocks. getSchukoChargingInfo
     * reads 10 registers from the chosen block.
     */
    private static final int SCHUKO_DATA_REG_START_ADDR = 0xC100;//对应开关数据状态的缓冲区
    /**
     * Stride of the socket status blocks, so the 0-based socket index 2 reads from 0xC100 + 2 * 16
     * = 0xC120.
     */
    private static final int SCHUKO_DATA_REG_MAX_NUMBER = 16;//该缓冲区最大容量
    //========================================================直流模块控制区
    private static final int DC_MODULE_CONTROL_REG = 0x1B0F;
    /**
     * Every request goes through this link. It is set by the constructor and cleared by release().
     * Once it is null, the guards at the top of most methods turn each call into its failure
     * result without building a frame.
     */
    private ModbusSlave modbusSlave;
    /**
     * Holding register on the addressed board that enableOrDisablePlugAndCharge sets to 1 or 0.
     */
    private static final int CHARGER_PLUG_AND_CHARGE_ADDR = 0x0020;
    /**
     * Passed to reads and to writes alike. Only the firmware transfer passes its own values, 200
     * and 500.
     */
    private static final int MODBUS_READ_TIMEOUT_MS = 50;// modbus read timeout in milliseconds

    /**
     * The link may be null. The guarded methods then return false, null, 0 or an empty object
     * instead of sending.
     */
    public ChargerCtrlBoard(ModbusSlave modbusSlave) {
        this.modbusSlave = modbusSlave;
    }

    /**
     * 重新设置波特率
     *
     * @param baudRate
     */
    public void reSetBaud(int baudRate) {
        // The new rate is passed straight to the slave link. With no link the call does nothing
        // and reports nothing back.
        if (null != modbusSlave) {
            modbusSlave.reSetBaud(baudRate);
        }
    }

    /**
     * 设置充电桩Box灯带
     *
     * @param flag true 写入 0xFFFF，false 写入 0
     * @return
     */
    public boolean setChargerBoxLed(boolean flag) {
        if (null == modbusSlave) {
            return false;
        }
        ModbusData txData = new ModbusData();
        byte[] data = new byte[2];

        // Register 0x21 on slave 1 gets all 16 bits set when flag is true and all cleared
        // otherwise.
        if (!flag) {
            data[0] = 0x00;
            data[1] = 0x00;
        } else {
            data[0] = (byte) 0xff;
            data[1] = (byte) 0xff;
        }
        txData.slaveAddress = (byte) 0x01;
        txData.dataStartAddress = 0x0021;
        txData.data = data;
        txData.operaRegs = 1;
        // There is a single attempt with no retry, so one missed reply makes this return false.
        ModbusData rxModbus = modbusSlave.writeSigleRegister(MODBUS_READ_TIMEOUT_MS, txData);
        return null != rxModbus;
    }

    /**
     * 指示灯，每组占 3 个寄存器（红、绿、蓝）
     *
     * @return
     */
    public boolean setStatusLed(int modbusSlaveAddress, int startAddress, int red, int green, int blue) {
        if (null == modbusSlave) {
            return false;
        }
        ModbusData txData = new ModbusData();
        // Each colour fills the low byte of its own register and the high bytes stay zero. Values
        // above 255 keep only their low 8 bits, so 300 is sent as 44.
        byte[] data = new byte[6];
        data[1] = (byte) red;
        data[3] = (byte) green;
        data[5] = (byte) blue;
        txData.slaveAddress = modbusSlaveAddress;
        // Groups sit three registers apart from 0x3000. startAddress 0 covers 0x3000-0x3002 and
        // startAddress 2 covers 0x3006-0x3008. The slave address comes from the caller.
        txData.dataStartAddress = 0x3000 + startAddress * 3;
        txData.data = data;
        txData.operaRegs = 3;
        // There is one attempt only, unlike the other light calls, which retry up to ten times.
        ModbusData rxModbus = modbusSlave.writeMultiRegister(MODBUS_READ_TIMEOUT_MS, txData);
        return null != rxModbus;
    }

    /**
     * 屏幕风扇控制
     *
     * @param isOpen true 开风扇  false 关闭风扇
     */
    public boolean setAdScreenFan(boolean isOpen) {
        if (null == modbusSlave) {
            return false;
        }
        ModbusData txData = new ModbusData();
        byte[] data = new byte[2];
        // Register 0x24 on slave 1 holds 1 for on and 0 for off. It is written once with no retry.
        if (isOpen) {
            data[0] = 0x00;
            data[1] = 0x01;
        } else {
            data[0] = 0x00;
            data[1] = 0x00;
        }
        txData.slaveAddress = (byte) 0x01;
        txData.dataStartAddress = 0x0024;
        txData.data = data;
        txData.operaRegs = 1;
        ModbusData rxModbus = modbusSlave.writeSigleRegister(MODBUS_READ_TIMEOUT_MS, txData);
        return null != rxModbus;
    }

    /**
     * @param meterType 类型，写入寄存器高字节（0 或 1）
     * @param mode      写入寄存器低字节；类型为 0 时取 0~2，类型为 1 时取 0~7
     * @param address   从站地址
     * @return
     */
    public boolean setChargingSilentModuleConfig(int meterType, int mode, int address) {
        // The accepted pairs are type 0 with mode 0-2 and type 1 with mode 0-7. Because && binds
        // tighter than ||, each type is tested against its own mode range, and any other pair
        // returns false without touching the bus.
        if (meterType == 0 && mode >= 0 && mode <= 2 || meterType == 1 && mode >= 0 && mode <= 7) {
            // The type goes in the high byte and the mode in the low byte. Type 1 with mode 5
            // gives 0x0105, which is sent as the bytes 0x01, 0x05.
            int data = meterType << 8 | mode & 0xff;
            ModbusData txData = new ModbusData();
            // The slave address comes from the caller here. readSupplierAndMode reads the same
            // register 0x25 back from slave 1.
            txData.slaveAddress = address;
            txData.dataStartAddress = 0x25;
            txData.operaRegs = 1;
            txData.data = new byte[] { (byte) (data >> 8 & 0xff), (byte) (data & 0xff) };//两个 byte 表示一个操作地址的数值
            // This is a single write with no retry.
            ModbusData rxModbus = this.modbusSlave.writeSigleRegister(MODBUS_READ_TIMEOUT_MS, txData);
            return null != rxModbus;
        } else {
            return false;
        }
    }

    /*
    int[0] 为寄存器高字节（类型）
    int[1] 为寄存器低字节（模式）
     */
    public int[] readSupplierAndMode() {
        // Reads register 0x25 of slave 1 once. A missing reply, fewer than 2 data bytes, or any
        // exception thrown on the way (a null link included) gives null instead of a pair.
        ModbusData txData = new ModbusData();
        txData.slaveAddress = (byte) 0x01;
        txData.dataStartAddress = 0x25;
        txData.operaRegs = 1;
        txData.data = null;
        try {
            ModbusData rxModbus = this.modbusSlave.readHoldTypeRegister(MODBUS_READ_TIMEOUT_MS, txData);
            if (null == rxModbus) {
                return null;
            }

            byte[] data = rxModbus.data;
            if (null == data || data.length < 2) {
                return null;
            }
            int[] supAndMode = new int[2];

            // The register value is split back into the two bytes that
            // setChargingSilentModuleConfig packed, so 0x0105 gives {1, 5}.
            int val = ByteUtils.byteArrayToInt(data, 0, 2);
            supAndMode[0] = val >> 8 & 0xff;
            supAndMode[1] = val & 0xff;
            return supAndMode;
        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * 状态灯
     *
     * @return
     */
    public boolean setStatusCloseLed(int modbusSlaveAddress, int red, int green, int blue) {
        if (null == modbusSlave) {
            return false;
        }
        ModbusData txData = new ModbusData();
        // Nine registers from 0x3006 cover light groups 2, 3 and 4 in the 0x3000 + group * 3
        // layout of setStatusLed, and every group gets the same colour. Byte 1 + i * 6 is the low
        // byte of the red register of the i-th group written.
        byte[] data = new byte[18];
        for (int i = 0; i < 3; i++) {
            data[1 + i * 6] = (byte) red;
            data[3 + i * 6] = (byte) green;
            data[5 + i * 6] = (byte) blue;
        }
        txData.slaveAddress = modbusSlaveAddress;
        txData.dataStartAddress = 0x3006;
        txData.data = data;
        txData.operaRegs = 9;
        ModbusData rxModbus = null;
        // There are up to 10 attempts. The 30 ms pause also follows the tenth failure, so with no
        // board answering the call blocks for ten request timeouts plus 300 ms.
        for (int i = 0; i < 10; i++) {
            rxModbus = this.modbusSlave.writeMultiRegister(MODBUS_READ_TIMEOUT_MS, txData);
            if (null != rxModbus) {

                break;
            } else {
                SystemClock.sleep(30);
            }
        }
        return null != rxModbus;
    }

    /**
     * 状态灯
     *
     * @return
     */
    public boolean setStatusErrorLed(int modbusSlaveAddress, int red, int green, int blue) {
        if (null == modbusSlave) {
            return false;
        }
        ModbusData txData = new ModbusData();
        // Twelve registers from 0x3006 cover groups 2 to 5, and the loop fills the first three of
        // them with the given colour.
        byte[] data = new byte[24];
        for (int i = 0; i < 3; i++) {
            data[1 + i * 6] = (byte) red;
            data[3 + i * 6] = (byte) green;
            data[5 + i * 6] = (byte) blue;
        }
        // The fourth group, registers 0x300F-0x3011, gets red 1, green 1 and the given blue in its
        // low bytes.
        data[19] = 1;
        data[21] = 1;
        data[23] = (byte) blue;
        txData.slaveAddress = modbusSlaveAddress;
        txData.dataStartAddress = 0x3006;
        txData.data = data;
        txData.operaRegs = 12;
        ModbusData rxModbus = null;
        // Same retry pattern as setStatusCloseLed: ten attempts, 30 ms apart.
        for (int i = 0; i < 10; i++) {
            rxModbus = this.modbusSlave.writeMultiRegister(MODBUS_READ_TIMEOUT_MS, txData);
            if (null != rxModbus) {

                break;
            } else {
                SystemClock.sleep(30);
            }
        }
        return null != rxModbus;
    }

    /**
     * 状态灯
     *
     * @return
     */
    public boolean setStatusLed2(int modbusSlaveAddress, int OXO3, int red, int green, int blue) {
        if (null == modbusSlave) {
            return false;
        }
        ModbusData txData = new ModbusData();
        // Twelve registers from 0x3003 cover groups 1 to 4, each in the same colour. This overlaps
        // groups 2 to 4, which setStatusCloseLed writes.
        byte[] data = new byte[24];
        for (int i = 0; i < 4; i++) {
            data[1 + i * 6] = (byte) red;
            data[3 + i * 6] = (byte) green;
            data[5 + i * 6] = (byte) blue;
        }
        txData.slaveAddress = modbusSlaveAddress;
        txData.dataStartAddress = 0x3003;
        txData.data = data;
        txData.operaRegs = 12;
        ModbusData rxModbus = null;
        for (int i = 0; i < 10; i++) {
            rxModbus = this.modbusSlave.writeMultiRegister(MODBUS_READ_TIMEOUT_MS, txData);
            if (null != rxModbus) {

                break;
            } else {
                SystemClock.sleep(30);
            }
        }
        return null != rxModbus;
    }

    /**
     * 状态灯
     *
     * @return
     */
    public boolean setStatusLed3(int modbusSlaveAddress, byte[][] bb) {
        if (null == modbusSlave) {
            return false;
        }
        ModbusData txData = new ModbusData();
        // bb must be non-null and each row must hold at least 3 bytes, read as red, green and blue
        // for consecutive groups from group 1 at 0x3003. Two rows write 6 registers,
        // 0x3003-0x3008.
        int length = bb.length;
        LogUtils.LOGD(TAG, "setStatusLed3 lightSize=" + length);
        byte[] data = new byte[length * 6];
        for (int j = 0; j < length; j++) {
            byte[] lightData = bb[j];
            int pos = j * 6;
            data[1 + pos] = lightData[0];
            data[3 + pos] = lightData[1];
            data[5 + pos] = lightData[2];
        }
        txData.slaveAddress = modbusSlaveAddress;
        txData.dataStartAddress = 0x3003;
        txData.data = data;
        // The register count follows the row count: each row adds 6 bytes, which is 3 registers.
        txData.operaRegs = data.length / 2;
        ModbusData rxModbus = null;
        for (int i = 0; i < 10; i++) {
            rxModbus = this.modbusSlave.writeMultiRegister(MODBUS_READ_TIMEOUT_MS, txData);
            if (null != rxModbus) {

                break;
            } else {
                SystemClock.sleep(30);
            }
        }
        return null != rxModbus;
    }

    public boolean setACStatusLed(int modbusSlaveAddress, int red, int green, int blue, int red1, int green1, int blue1) {
        if (null == modbusSlave) {
            return false;
        }
        ModbusData txData = new ModbusData();
        // Six registers from 0x3006. The first group (0x3006-0x3008) takes red1, green1 and blue1,
        // and the next (0x3009-0x300B) takes red, green and blue, so the colours ending in 1 go
        // first on the wire.
        byte[] data = new byte[12];
        data[1] = (byte) red1;
        data[3] = (byte) green1;
        data[5] = (byte) blue1;
        data[7] = (byte) red;
        data[9] = (byte) green;
        data[11] = (byte) blue;
        txData.slaveAddress = modbusSlaveAddress;
        txData.dataStartAddress = 0x3006;
        txData.data = data;
        txData.operaRegs = 6;
        ModbusData rxModbus = null;
        for (int i = 0; i < 10; i++) {
            rxModbus = this.modbusSlave.writeMultiRegister(MODBUS_READ_TIMEOUT_MS, txData);
            if (null != rxModbus) {

                break;
            } else {
                SystemClock.sleep(30);
            }
        }
        return null != rxModbus;
    }

    public void directOutputEnable(int doorId, float valueI, float valueV) {
        if (null == modbusSlave) {
            return;
        }
        // Door ids start at 1. For 0 or a negative id the block formula would point below 0xB000
        // (door 0 gives 0xAFC0), so such ids return before any frame is built.
        if (doorId <= 0) {
            return;
        }
        ModbusData txData = new ModbusData();
        byte[] data = new byte[12];

        // Register 0 of the test block is set to 1 to enable the output.
        data[0] = 0x00;
        data[1] = 0x01;
        // Current and voltage are sent in tenths, truncated, using the last two of the four bytes
        // that intToByteArray returns. 12.5 A becomes 125 in register 1 and 400.0 V becomes 4000
        // in register 4; registers 2, 3 and 5 stay zero.
        byte[] value1 = ByteUtils.intToByteArray((int) (valueI * 10));
        data[2] = value1[2];
        data[3] = value1[3];

        byte[] value2 = ByteUtils.intToByteArray((int) (valueV * 10));
        data[8] = value2[2];
        data[9] = value2[3];

        txData.slaveAddress = (byte) 1;
        // Door 2 gives 0xB000 + 64 = 0xB040.
        txData.dataStartAddress = (doorId - 1) * CONNECTOR_TEST_REG_MAX_NUMBER + CONNECTOR_TEST_REG_START_ADDR;
        txData.data = data;
        txData.operaRegs = 6;
        // There is a single attempt and the reply is discarded, so the caller cannot learn whether
        // the board took the command.
        modbusSlave.writeMultiRegister(MODBUS_READ_TIMEOUT_MS, txData);
    }

    public void directOutputDisable(int doorId) {
        if (null == modbusSlave) {
            return;
        }
        if (doorId <= 0) {
            return;
        }
        ModbusData txData = new ModbusData();
        byte[] data = new byte[2];

        // Clears register 0 of the same test block that directOutputEnable set to 1. The current
        // and voltage registers are not written here, and the write is made once with its reply
        // ignored.
        data[0] = 0x00;
        data[1] = 0x00;
        txData.slaveAddress = (byte) 1;
        txData.dataStartAddress = (doorId - 1) * CONNECTOR_TEST_REG_MAX_NUMBER + CONNECTOR_TEST_REG_START_ADDR;
        txData.data = data;
        txData.operaRegs = 1;
        modbusSlave.writeSigleRegister(MODBUS_READ_TIMEOUT_MS, txData);
    }

    public boolean openAllDCModules(float voltage, float current) {
        if (null == modbusSlave) {
            return false;
        }
        // Writes 1 to the shared module control register 0x1B0F on slave 1, and closeAllDCModules
        // writes 0 to the same register. Each makes one attempt, and its boolean reflects only
        // whether a reply came back.
        ModbusData txData = new ModbusData();
        byte[] data = new byte[2];
        data[0] = 0x00;
        data[1] = 0x01;
        txData.slaveAddress = 1;
        txData.dataStartAddress = DC_MODULE_CONTROL_REG;
        txData.data = data;
        txData.operaRegs = 1;
        return null != modbusSlave.writeSigleRegister(MODBUS_READ_TIMEOUT_MS, txData);
    }

    public boolean closeAllDCModules() {
        if (null == modbusSlave) {
            return false;
        }
        // Writes the 0 that clears the register openAllDCModules sets, once, with no retry.
        ModbusData txData = new ModbusData();
        byte[] data = new byte[2];
        data[0] = 0x00;
        data[1] = 0x00;
        txData.slaveAddress = (byte) 0x01;
        txData.dataStartAddress = DC_MODULE_CONTROL_REG;
        txData.data = data;
        txData.operaRegs = 1;
        return null != modbusSlave.writeSigleRegister(MODBUS_READ_TIMEOUT_MS, txData);
    }

    public String getCtrlBoardSoftWareVersion(int addr) {
        if (null == modbusSlave) {
            return null;
        }
        ModbusData txData = new ModbusData();
        txData.slaveAddress = (byte) addr;
        txData.dataStartAddress = 0x0000;
        txData.data = null;
        // Three registers from 0x0000 are requested, but only the third one, bytes 4-5, is used.
        txData.operaRegs = 3;
        ModbusData rxModbus = modbusSlave.readHoldTypeRegister(MODBUS_READ_TIMEOUT_MS, txData);
        if (null == rxModbus) {
            return null;
        }
        // Returns null when there is no reply or the payload is short. A parsed value always gives
        // a non-null string.
        if (null == rxModbus.data || rxModbus.data.length < rxModbus.operaRegs * 2) {
            return null;
        }

        int version = ByteUtils.byteArrayToInt(rxModbus.data, 4, 2);

        // The decimal digits of the register value become a dotted string. 123 gives "1.2.3", and
        // 1234 also gives "1.2.3" because only the first three digits are used.
        String ver = "";
        ver = ver + version;
        try {
            if (!TextUtils.isEmpty(ver)) {
                String ver1 = ver.substring(0, 1) + ".";
                String ver2 = ver1 + ver.substring(1, 2) + ".";
                ver = ver2 + ver.substring(2, 3);
            }
        } catch (Exception e) {
            LogUtils.LOGE(e.toString());
        }
        return ver == null ? "" : ver;
    }

    /**
     * 打开插座
     *
     * @param modbusAddress       从站地址
     * @param ctrlConnectorID     插座编号
     * @param moduleAddressOffset 编号偏移
     */
    public boolean openSchuko(byte modbusAddress, int ctrlConnectorID, int moduleAddressOffset) {
        LogUtils.LOGD("================ BaseNet openSchuko schukoId = " + ctrlConnectorID);
        if (null == modbusSlave) {
            return false;
        }
        if (ctrlConnectorID <= 0) {
            return false;
        }
        ModbusData txData = new ModbusData();
        byte[] data = new byte[2];

        data[0] = 0x00;
        // The command value 2 opens the socket; closeSchuko writes 1 to the same register.
        data[1] = 0x02;
        txData.slaveAddress = modbusAddress;
        // The offset maps a global socket number to the index on this module. Socket 5 with offset
        // 2 gives index 3 and register 0xC000 + 2 * 16 = 0xC020.
        int zigBeeAddress = ctrlConnectorID - moduleAddressOffset;
        txData.dataStartAddress = SCHUKO_CTRL_REG_START_ADDR + (zigBeeAddress - 1) * SCHUKO_CTRL_REG_MAX_NUMBER;
        txData.data = data;
        txData.operaRegs = 1;
        // This is a single write with no retry.
        ModbusData rxModbus = modbusSlave.writeSigleRegister(MODBUS_READ_TIMEOUT_MS, txData);
        return null != rxModbus;
    }

    /**
     * 关闭插座
     *
     * @param modbusAddress       从站地址
     * @param ctrlConnectorID     插座编号
     * @param moduleAddressOffset 编号偏移
     */
    public boolean closeSchuko(byte modbusAddress, int ctrlConnectorID, int moduleAddressOffset) {
        LogUtils.LOGD("================ BaseNet closeSchuko schukoId = " + ctrlConnectorID);
        if (null == modbusSlave) {
            return false;
        }
        if (ctrlConnectorID <= 0) {
            return false;
        }
        ModbusData txData = new ModbusData();
        byte[] data = new byte[2];

        data[0] = 0x00;
        // The value 1 closes the socket. The address is worked out exactly as in openSchuko, so
        // socket 5 with offset 2 again hits 0xC020.
        data[1] = 0x01;
        txData.slaveAddress = modbusAddress;
        int zigBeeAddress = ctrlConnectorID - moduleAddressOffset;
        txData.dataStartAddress = SCHUKO_CTRL_REG_START_ADDR + (zigBeeAddress - 1) * SCHUKO_CTRL_REG_MAX_NUMBER;
        txData.data = data;
        txData.operaRegs = 1;
        ModbusData rxModbus = modbusSlave.writeSigleRegister(MODBUS_READ_TIMEOUT_MS, txData);
        return null != rxModbus;
    }

    /**
     * 按类型锁定
     *
     * @param modbusAddress   从站地址
     * @param ctrlConnectorID 充电枪编号
     * @param type            锁类型
     * @param moduleMode      叠板模式
     * @return
     */
    public boolean lockConnectorByType(byte modbusAddress, int ctrlConnectorID, byte type, ControlBoardStackedMode moduleMode) {
        if (null == modbusSlave) {
            return false;
        }
        if (ctrlConnectorID <= 0) {
            return false;
        }

        ModbusData txData = new ModbusData();
        byte[] data = new byte[2];
        // The lock type goes into the low byte of offset 7 in the connector's control block, the
        // same register that getSchukoType reads back.
        data[0] = 0x00;
        data[1] = type;
        txData.slaveAddress = modbusAddress;
        // Connector 2 gives 0x4000 + 7 + 256 = 0x4107.
        txData.dataStartAddress = CONNECTOR_CTRL_REG_START_ADDR + 7 + (ctrlConnectorID - 1) * CONNECTOR_CTRL_REG_MAX_NUMBER;
        txData.data = data;
        txData.operaRegs = 1;

        ModbusData rxData = null;
        for (int i = 0; i < 10; i++) {
            rxData = modbusSlave.writeSigleRegister(MODBUS_READ_TIMEOUT_MS, txData);
            if (null != rxData) {
                break;
            }
            SystemClock.sleep(30);//发送间隔
        }
        LogUtils.LOGI(TAG, "lockConnectorByType ret: " + (null != rxData) + ", connectorId: " + ctrlConnectorID);
        return null != rxData;
    }

    /**
     * 获取充电枪类型
     *
     * @param modbusAddress   从站地址
     * @param ctrlConnectorID 充电枪编号
     * @param moduleMode      叠板模式
     */
    public int getSchukoType(int modbusAddress, int ctrlConnectorID, ControlBoardStackedMode moduleMode) {
        if (null == modbusSlave) {
            return 0;
        }
        ModbusData txData = new ModbusData();
        // Reads offsets 0-7 of the connector's control block. A reply is accepted only when it
        // holds all 16 bytes; otherwise another attempt follows after 30 ms, up to ten in all.
        txData.dataStartAddress = CONNECTOR_CTRL_REG_START_ADDR + (ctrlConnectorID - 1) * CONNECTOR_CTRL_REG_MAX_NUMBER;
        txData.slaveAddress = modbusAddress;
        txData.data = null;
        txData.operaRegs = 8;
        ModbusData rxData = null;
        for (int i = 0; i < 10; i++) {
            rxData = modbusSlave.readHoldTypeRegister(MODBUS_READ_TIMEOUT_MS, txData);
            if (null != rxData) {
                if (null != rxData.data && rxData.data.length >= rxData.operaRegs * 2) {
                    break;
                }
            }
            SystemClock.sleep(30);//等待数据更新
        }
        if (null == rxData || null == rxData.data || rxData.data.length < rxData.operaRegs * 2) {
            return 0;
        }
        // Bytes 14-15 are offset 7, the lock type register that lockConnectorByType writes. A
        // failed read returns 0, which the caller cannot tell apart from a stored 0.
        int type = ByteUtils.byteArrayToInt(rxData.data, 14, 2);
        return type;
    }

    /**
     * 设置关门告警
     *
     * @param isClose
     * @return
     */
    public boolean setCloseDoorAlarm(boolean isClose) {
        if (null == modbusSlave) {
            return false;
        }

        ModbusData txData = new ModbusData();
        byte[] data = new byte[2];
        data[0] = 0x00;
        // Register 0x22 of slave 1 gets 1 when isClose is true and 0 otherwise, and getDoorAlarm
        // reads it back. There are five attempts, 30 ms apart.
        data[1] = (byte) (isClose ? 1 : 0);
        txData.slaveAddress = (byte) 0x01;
        txData.dataStartAddress = 0x22;
        txData.data = data;
        txData.operaRegs = 1;

        ModbusData rxData = null;
        for (int i = 0; i < 5; i++) {
            rxData = modbusSlave.writeSigleRegister(MODBUS_READ_TIMEOUT_MS, txData);
            if (null != rxData) {
                break;
            }
            SystemClock.sleep(30);//发送间隔
        }
        return (null != rxData);
    }

    /**
     * 读取门告警寄存器的值
     *
     * @return
     */
    public int getDoorAlarm() {
        if (null == modbusSlave) {
            return 0;
        }
        ModbusData txData = new ModbusData();
        txData.dataStartAddress = 0x22;
        txData.slaveAddress = (byte) 0x01;
        txData.data = null;
        txData.operaRegs = 1;
        ModbusData rxData = null;
        for (int i = 0; i < 5; i++) {
            // Up to five reads, 30 ms apart. A reply counts only when it carries the full 2 bytes.
            rxData = modbusSlave.readHoldTypeRegister(MODBUS_READ_TIMEOUT_MS, txData);
            if (null != rxData) {
                if (null != rxData.data && rxData.data.length >= rxData.operaRegs * 2) {
                    break;
                }
            }
            SystemClock.sleep(30);//等待数据更新
        }
        if (null == rxData || null == rxData.data || rxData.data.length < rxData.operaRegs * 2) {
            return 0;
        }
        // Returns the whole 16-bit register that setCloseDoorAlarm writes. A failed read also
        // returns 0, the same as the stored off value.
        int type = ByteUtils.byteArrayToInt(rxData.data, 0, 2);
        return type;
    }

    /**
     * 设置车端SOC停充的值
     *
     * @param modbusSlaveAddress ctrlmodbusAddress
     * @param doorId             充电枪编号
     * @param soc                停止充电的soc
     * @param moduleMode         叠板模式
     * @return
     */
    public boolean setSocStopChargingOnVehicle(byte modbusSlaveAddress, long doorId, int soc, ControlBoardStackedMode moduleMode) {
        if (null == modbusSlave) {
            return false;
        }
        if (doorId <= 0) {
            return false;
        }

        ModbusData txData = new ModbusData();
        byte[] data = new byte[2];

        data[0] = 0x00;
        // Only the low byte of soc is sent, so 80 stays 80 but 300 becomes 44.
        data[1] = (byte) (soc & 0x00ff);
        txData.slaveAddress = modbusSlaveAddress;
        // In incremental-address mode every connector uses the same register 0x4004, so calls for
        // different connectors differ only in the slave address passed in. Otherwise connector 2
        // goes to 0x4004 + 256 = 0x4104.
        if (ControlBoardStackedMode.ControlBoardsUseIncrementalAddress == moduleMode) {
            txData.dataStartAddress = CONNECTOR_CTRL_REG_START_ADDR + 4;
        } else {
            txData.dataStartAddress = (int) (CONNECTOR_CTRL_REG_START_ADDR + 4 + (doorId - 1) * CONNECTOR_CTRL_REG_MAX_NUMBER);
        }
        txData.data = data;
        txData.operaRegs = 1;
        ModbusData rxModbus = null;

        for (int i = 0; i < 10; i++) {
            rxModbus = this.modbusSlave.writeSigleRegister(MODBUS_READ_TIMEOUT_MS, txData);
            if (null != rxModbus) {
                break;
            } else {
                SystemClock.sleep(30);
            }
        }

        LogUtils.LOGI(TAG, "setSocStopChargingOnVehicle slaveAddress: " + modbusSlaveAddress + ", connectorId: " + doorId + ", chargeStopSoc: " + soc + " ret: " + (null != rxModbus));

        return (null != rxModbus);
    }

    /**
     * 设置车端停止使能
     *
     * @param modbusSlaveAddress
     * @param enable
     * @return
     */
    public boolean setCarEndStop(byte modbusSlaveAddress, boolean enable) {
        if (null == modbusSlave) {
            return false;
        }
        ModbusData txData = new ModbusData();
        byte[] data = new byte[2];

        data[0] = 0x00;
        // Register 0x23 on the given slave gets 1 to enable and 0 to disable.
        data[1] = (byte) (enable ? 0x01 : 0x00);
        txData.slaveAddress = modbusSlaveAddress;
        txData.dataStartAddress = 0x23;
        txData.data = data;
        txData.operaRegs = 1;
        ModbusData rxData = null;
        // Up to five attempts with 100 ms pauses, and each attempt is logged before it is sent.
        for (int i = 0; i < 5; i++) {
            LogUtils.LOGI(TAG, "setCarEndStop Start writing enable: " + enable + ", modbusAddress: " + modbusSlaveAddress);
            rxData = modbusSlave.writeSigleRegister(MODBUS_READ_TIMEOUT_MS, txData);
            if (null != rxData) {
                LogUtils.LOGI(TAG, "setCarEndStop Write successful enable:" + enable + ", modbusAddress: " + modbusSlaveAddress);
                break;
            }
            SystemClock.sleep(100);//发送间隔
        }
        return null != rxData;
    }

    /**
     * P&C
     */
    public void enableOrDisablePlugAndCharge(byte modbusSlaveAddress, boolean enable) {
        if (null == modbusSlave) {
            return;
        }
        LogToFile.d("P&C", "send to ctrl board enableOrDisablePlugAndCharge = " + enable);
        ModbusData txData = new ModbusData();
        byte[] data = new byte[2];
        data[0] = 0x00;
        if (enable) {
            data[1] = 1;
        } else {
            data[1] = 0;
        }
        txData.slaveAddress = modbusSlaveAddress;
        txData.dataStartAddress = CHARGER_PLUG_AND_CHARGE_ADDR;
        txData.data = data;
        txData.operaRegs = 1;

        // Ten attempts, 50 ms apart. Since the method returns nothing, the outcome is recorded
        // only in the P&C log file.
        ModbusData rxData = null;
        for (int i = 0; i < 10; i++) {
            rxData = modbusSlave.writeSigleRegister(MODBUS_READ_TIMEOUT_MS, txData);
            if (null != rxData) {
                break;
            }
            SystemClock.sleep(50);
        }
        LogToFile.d("P&C", "send to ctrl board enableOrDisablePlugAndCharge = " + enable + " ret: " + (null == rxData ? "Setting failed" : "Setting Success"));
    }

    /**
     * 给充电终端发送充电桩配置参数信息
     *
     * @param modbusSlaveAddress
     * @param configCharger
     * @return
     */
    public boolean sendChargerConfig(byte modbusSlaveAddress, ChargerBaseInfo.CtrConfigure.ConfigCharger configCharger) {
        if (null == modbusSlave) {
            return false;
        }
        ModbusData txData = new ModbusData();
        // Seven registers from 0x30. Power in tenths takes two registers (bytes 0-3), then
        // current, maximum voltage and minimum voltage in tenths, module count and module power
        // take one register each. getChargerConfig reads the same layout back.
        byte[] data = new byte[14];
        txData.slaveAddress = modbusSlaveAddress;
        txData.dataStartAddress = 0x0030;
        // The scaling truncates: maxPower 7.4 gives 74 and maxAmpere 32.0 gives 320.
        System.arraycopy(ByteUtils.intToByteArray((int) (configCharger.maxPower * 10)), 0, data, 0, 4);
        System.arraycopy(ByteUtils.intToByteArray2((int) (configCharger.maxAmpere * 10)), 0, data, 4, 2);
        System.arraycopy(ByteUtils.intToByteArray2((int) (configCharger.maxVoltage * 10)), 0, data, 6, 2);
        System.arraycopy(ByteUtils.intToByteArray2((int) (configCharger.minVoltage * 10)), 0, data, 8, 2);
        System.arraycopy(ByteUtils.intToByteArray2(configCharger.totalModuleNum), 0, data, 10, 2);
        System.arraycopy(ByteUtils.intToByteArray2(configCharger.modulePower), 0, data, 12, 2);
        txData.data = data;
        txData.operaRegs = 7;
        ModbusData rxData = null;
        for (int i = 0; i < 5; i++) {
            rxData = modbusSlave.writeMultiRegister(MODBUS_READ_TIMEOUT_MS, txData);
            if (null != rxData) {
                break;
            } else {
                SystemClock.sleep(30);
            }
        }
        LogUtils.LOGI(TAG, "sendChargerConfig maxPower: " + configCharger.maxPower + ", maxAmpere: " + configCharger.maxAmpere + ", " +
                "maxVoltage: " + configCharger.maxVoltage + ", minVoltage: " + configCharger.minVoltage + ", totalModuleNum: " + configCharger.totalModuleNum +
                ", modulePower: " + configCharger.modulePower + ", ret: " + (null != rxData));
        return null != rxData;
    }

    /**
     * 获取充电桩配置信息：最大功率、最大电流、电压范围、模块数量、模块功率
     *
     * @param modbusSlaveAddress 从站地址
     * @return
     */
    public ChargerBaseInfo.CtrConfigure.ConfigCharger getChargerConfig(int modbusSlaveAddress) {
        // A fresh object is returned on every failure path, so a failed read yields whatever
        // defaults ConfigCharger has instead of null.
        ChargerBaseInfo.CtrConfigure.ConfigCharger configCharger = new ChargerBaseInfo.CtrConfigure.ConfigCharger();
        if (null == modbusSlave) {
            return configCharger;
        }
        ModbusData txData = new ModbusData();
        txData.dataStartAddress = 0x0030;
        txData.slaveAddress = modbusSlaveAddress;
        txData.data = null;
        txData.operaRegs = 7;
        ModbusData rxModbus = null;

        for (int i = 0; i < 5; i++) {
            rxModbus = modbusSlave.readHoldTypeRegister(MODBUS_READ_TIMEOUT_MS, txData);
            if (null != rxModbus) {
                if (null != rxModbus.data && rxModbus.data.length >= rxModbus.operaRegs * 2) {
                    break;
                }
            }
            SystemClock.sleep(30);//等待数据更新
        }

        if (null == rxModbus) {
            return configCharger;
        }

        if (null == rxModbus.data || rxModbus.data.length < rxModbus.operaRegs * 2) {
            return configCharger;
        }
        // Dividing by 10.0 undoes the tenths scaling of sendChargerConfig, so a stored 320 reads
        // back as 32.0 A. Module count and module power are taken as read, unscaled.
        configCharger.maxPower = ByteUtils.byteArrayToInt(rxModbus.data, 0, 4) / 10.0;
        configCharger.maxAmpere = ByteUtils.byteArrayToInt(rxModbus.data, 4, 2) / 10.0;
        configCharger.maxVoltage = ByteUtils.byteArrayToInt(rxModbus.data, 6, 2) / 10.0;
        configCharger.minVoltage = ByteUtils.byteArrayToInt(rxModbus.data, 8, 2) / 10.0;
        configCharger.totalModuleNum = ByteUtils.byteArrayToInt(rxModbus.data, 10, 2);
        configCharger.modulePower = ByteUtils.byteArrayToInt(rxModbus.data, 12, 2);
        LogUtils.LOGI(TAG, "getChargerConfig maxPower: " + configCharger.maxPower + ", maxAmpere: " + configCharger.maxAmpere + ", " +
                "maxVoltage: " + configCharger.maxVoltage + ", minVoltage: " + configCharger.minVoltage + ", totalModuleNum: " + configCharger.totalModuleNum +
                ", modulePower: " + configCharger.modulePower);

        return configCharger;
    }

    /**
     * 读取枪口配置参数：枪类型、最大电流、电表、绝缘检测等
     *
     * @param modbusSlaveAddress
     * @param doorId 枪位置
     * @return
     */
    public ChargerBaseInfo.CtrConfigure readConnectorParameter(int modbusSlaveAddress, int doorId) {
        ChargerBaseInfo.CtrConfigure ctrConfigure = new ChargerBaseInfo.CtrConfigure();

        if (null == modbusSlave) {
            return ctrConfigure;
        }

        try {
            ModbusData txData = new ModbusData();
            // Each connector owns a 256-register configuration block from 0x2000, so door 1 reads
            // from 0x2000 and door 2 from 0x2100.
            txData.dataStartAddress = (byte) (doorId - 1) * CONNECTOR_CONFIG_REG_MAX_NUMBER + CONNECTOR_CONFIG_REG_START_ADDR;
            txData.slaveAddress = modbusSlaveAddress;
            txData.data = null;
            // 24 registers give 48 bytes. setConnectorParameter writes 25 registers to the same
            // start, so its last register is not read back here.
            txData.operaRegs = 24;
            ModbusData rxModbus = null;
            for (int i = 0; i < 10; i++) {
                rxModbus = modbusSlave.readHoldTypeRegister(MODBUS_READ_TIMEOUT_MS, txData);
                if (null != rxModbus) {
                    if (null != rxModbus.data && rxModbus.data.length >= rxModbus.operaRegs * 2) {
                        break;
                    }
                }
                SystemClock.sleep(30);
            }
            // On a failed read the empty CtrConfigure is returned. The slave address is recorded
            // only after a full reply, so it stays unset in that case.
            if (null == rxModbus) {
                return ctrConfigure;
            }

            if (null == rxModbus.data || rxModbus.data.length < rxModbus.operaRegs * 2) {
                return ctrConfigure;
            }
            // The fields are 16-bit except maximum power (bytes 4-7), meter baud (20-23) and
            // insulation baud (32-35), which take two registers each. Current and voltages are
            // stored in tenths.
            ctrConfigure.setAddress((byte) (modbusSlaveAddress));

            LogUtils.LOGI(TAG, "=== readConnectorParameter COMPLETE - SUCCESS ===");
            LogUtils.LOGI(TAG, "Connector ID: " + doorId);
            LogUtils.LOGI(TAG, "Slave Address (offline): " + modbusSlaveAddress);
            LogUtils.LOGI(TAG, "Start Address: 0x" + Integer.toHexString(txData.dataStartAddress));

            // Parse connector type
            int connectorType = ByteUtils.byteArrayToInt(rxModbus.data, 0, 2);
            ctrConfigure.setConnectorTypeConfigure(connectorType);
            LogUtils.LOGI(TAG, "ConnectorTypeConfigure: " + connectorType);

            // Parse max current
            double maxCurrent_A = ByteUtils.byteArrayToInt(rxModbus.data, 2, 2) * 0.1;
            // The 0.1 scaling turns a raw 320 into 32.0 A, matching the times-ten encoding in
            // setConnectorParameter.
            ctrConfigure.setMaxCurrent_A(maxCurrent_A);
            LogUtils.LOGI(TAG, "MaxCurrent_A: " + String.format("%.1f", maxCurrent_A) + " A");

            // Parse max power
            int maxPower_W = ByteUtils.byteArrayToInt(rxModbus.data, 4, 4);
            // Power is a 4-byte value in whole watts with no scaling.
            ctrConfigure.setMaxPower_W(maxPower_W);
            LogUtils.LOGI(TAG, "MaxPower_W: " + ctrConfigure.getMaxPower_W() + " W");

            // Parse max voltage
            double maxVoltage_V = ByteUtils.byteArrayToInt(rxModbus.data, 8, 2) * 0.1;
            ctrConfigure.setMaxVoltage_V(maxVoltage_V);
            LogUtils.LOGI(TAG, "MaxVoltage_V: " + String.format("%.1f", maxVoltage_V) + " V");

            // Parse min voltage
            double minVoltage_V = ByteUtils.byteArrayToInt(rxModbus.data, 10, 2) * 0.1;
            ctrConfigure.setMinVoltage_V(minVoltage_V);
            LogUtils.LOGI(TAG, "MinVoltage_V: " + String.format("%.1f", minVoltage_V) + " V");

            // Parse module number
            int moduleNumber = ByteUtils.byteArrayToInt(rxModbus.data, 12, 2);
            ctrConfigure.setModuleNumber(moduleNumber);
            LogUtils.LOGI(TAG, "ModuleNumber: " + moduleNumber);

            // Parse meter type
            int meterType = ByteUtils.byteArrayToInt(rxModbus.data, 14, 2);
            ctrConfigure.setMeterType(meterType);
            LogUtils.LOGI(TAG, "MeterType: " + meterType);

            // Parse meter mode
            int meterMode = ByteUtils.byteArrayToInt(rxModbus.data, 16, 2);
            ctrConfigure.setMeterMode(meterMode);
            LogUtils.LOGI(TAG, "MeterMode: " + meterMode);

            // Parse meter modbus address
            int meterModbusAddress = ByteUtils.byteArrayToInt(rxModbus.data, 18, 2);
            ctrConfigure.setMeterModbusAddress(meterModbusAddress);
            LogUtils.LOGI(TAG, "MeterModbusAddress: " + meterModbusAddress);

            // Parse meter baud
            int meterBaud = ByteUtils.byteArrayToInt(rxModbus.data, 20, 4);
            ctrConfigure.setMeterBaud(meterBaud);
            LogUtils.LOGI(TAG, "MeterBaud: " + meterBaud);

            // Parse meter port
            int meterPort = ByteUtils.byteArrayToInt(rxModbus.data, 24, 2);
            ctrConfigure.setMeterPort(meterPort);
            LogUtils.LOGI(TAG, "MeterPort: " + meterPort);

            // Parse insulation device type
            int insulationDeviceType = ByteUtils.byteArrayToInt(rxModbus.data, 26, 2);
            ctrConfigure.setInsulationDeviceType(insulationDeviceType);
            LogUtils.LOGI(TAG, "InsulationDeviceType: " + insulationDeviceType);

            // Parse insulation device mode
            int insulationDeviceMode = ByteUtils.byteArrayToInt(rxModbus.data, 28, 2);
            ctrConfigure.setInsulationDeviceMode(insulationDeviceMode);
            LogUtils.LOGI(TAG, "InsulationDeviceMode: " + insulationDeviceMode);

            // Parse insulation device modbus address
            int insulationDeviceModbusAddress = ByteUtils.byteArrayToInt(rxModbus.data, 30, 2);
            ctrConfigure.setInsulationDeviceModbusAddress(insulationDeviceModbusAddress);
            LogUtils.LOGI(TAG, "InsulationDeviceModbusAddress: " + insulationDeviceModbusAddress);

            // Parse insulation device baud
            int insulationDeviceBaud = ByteUtils.byteArrayToInt(rxModbus.data, 32, 4);
            ctrConfigure.setInsulationDeviceBaud(insulationDeviceBaud);
            LogUtils.LOGI(TAG, "InsulationDeviceBaud: " + insulationDeviceBaud);

            // Parse insulation port
            int insulationPort = ByteUtils.byteArrayToInt(rxModbus.data, 36, 2);
            ctrConfigure.setInsulationPort(insulationPort);
            LogUtils.LOGI(TAG, "InsulationPort: " + insulationPort);

            // Parse connector communication port
            int connectorCommunicationPort = ByteUtils.byteArrayToInt(rxModbus.data, 38, 2);
            ctrConfigure.setConnectorCommunicationPort(connectorCommunicationPort);
            LogUtils.LOGI(TAG, "ConnectorCommunicationPort: " + connectorCommunicationPort);

            // Parse local load balancer controller
            int localLoadBalancerController = ByteUtils.byteArrayToInt(rxModbus.data, 40, 2);
            ctrConfigure.setLocalLoadBalancerController(localLoadBalancerController);
            LogUtils.LOGI(TAG, "LocalLoadBalancerController: " + localLoadBalancerController);

            // Parse gun lock
            int gunLock = ByteUtils.byteArrayToInt(rxModbus.data, 42, 2);
            ctrConfigure.setGunLock(gunLock);
            LogUtils.LOGI(TAG, "GunLock: " + gunLock);

            // Parse grounding detection type
            int groundingDetectionType = ByteUtils.byteArrayToInt(rxModbus.data, 44, 2);
            ctrConfigure.setGroundingDetectionType(groundingDetectionType);
            LogUtils.LOGI(TAG, "GroundingDetectionType: " + groundingDetectionType);

            // Parse load balancer offline strategy
            int loadBalancerOfflineStrategy = ByteUtils.byteArrayToInt(rxModbus.data, 46, 2);
            ctrConfigure.setLoadBalancerOfflineStrategy(loadBalancerOfflineStrategy);
            LogUtils.LOGI(TAG, "LoadBalancerOfflineStrategy: " + loadBalancerOfflineStrategy);

            LogUtils.LOGI(TAG, "==============================================");
        } catch (Exception e) {
            LogUtils.LOGI(TAG, "readConnectorParameter_Exception: " + e.getMessage());
        }
        return ctrConfigure;
    }


    /**
     * 设置枪口配置参数：枪类型、最大电流/功率、电压范围、电表、绝缘检测等
     *
     * @param ctrConfigure
     * @return
     */
    public boolean setConnectorParameter(ChargerBaseInfo.CtrConfigure ctrConfigure) {
        if (null == modbusSlave) {
            return false;
        }
        ModbusData txData = new ModbusData();
        // 50 bytes make 25 registers in the layout that readConnectorParameter parses. Bytes 48-49
        // are never filled and go out as zero.
        byte[] data = new byte[50];
        System.arraycopy(ByteUtils.intToByteArrayNew(ctrConfigure.getConnectorTypeConfigure()), 0, data, 0, 2);
        // Tenths again: 32.0 A becomes 320 and 400.0 V becomes 4000, and any fraction beyond one
        // decimal is cut off.
        System.arraycopy(ByteUtils.intToByteArrayNew((int) (ctrConfigure.getMaxCurrent_A() * 10)), 0, data, 2, 2);
        // Power and the two baud rates use the 4-byte intToByteArray and fill two registers each;
        // every other field uses intToByteArrayNew with a 2-byte slot.
        System.arraycopy(ByteUtils.intToByteArray((int) (ctrConfigure.getMaxPower_W())), 0, data, 4, 4);

        System.arraycopy(ByteUtils.intToByteArrayNew((int) (ctrConfigure.getMaxVoltage_V() * 10)), 0, data, 8, 2);
        System.arraycopy(ByteUtils.intToByteArrayNew((int) (ctrConfigure.getMinVoltage_V() * 10)), 0, data, 10, 2);

        System.arraycopy(ByteUtils.intToByteArrayNew(ctrConfigure.getModuleNumber()), 0, data, 12, 2);
        System.arraycopy(ByteUtils.intToByteArrayNew(ctrConfigure.getMeterType()), 0, data, 14, 2);
        System.arraycopy(ByteUtils.intToByteArrayNew(ctrConfigure.getMeterMode()), 0, data, 16, 2);
        System.arraycopy(ByteUtils.intToByteArrayNew(ctrConfigure.getMeterModbusAddress()), 0, data, 18, 2);
        System.arraycopy(ByteUtils.intToByteArray(ctrConfigure.getMeterBaud()), 0, data, 20, 4);
        System.arraycopy(ByteUtils.intToByteArrayNew(ctrConfigure.getMeterPort()), 0, data, 24, 2);
        System.arraycopy(ByteUtils.intToByteArrayNew(ctrConfigure.getInsulationDeviceType()), 0, data, 26, 2);
        System.arraycopy(ByteUtils.intToByteArrayNew(ctrConfigure.getInsulationDeviceMode()), 0, data, 28, 2);
        System.arraycopy(ByteUtils.intToByteArrayNew(ctrConfigure.getInsulationDeviceModbusAddress()), 0, data, 30, 2);
        System.arraycopy(ByteUtils.intToByteArray(ctrConfigure.getInsulationDeviceBaud()), 0, data, 32, 4);
        System.arraycopy(ByteUtils.intToByteArrayNew(ctrConfigure.getInsulationPort()), 0, data, 36, 2);
        System.arraycopy(ByteUtils.intToByteArrayNew(ctrConfigure.getConnectorCommunicationPort()), 0, data, 38, 2);
        System.arraycopy(ByteUtils.intToByteArrayNew(ctrConfigure.getLocalLoadBalancerController()), 0, data, 40, 2);
        System.arraycopy(ByteUtils.intToByteArrayNew(ctrConfigure.getGunLock()), 0, data, 42, 2);
        System.arraycopy(ByteUtils.intToByteArrayNew(ctrConfigure.getGroundingDetectionType()), 0, data, 44, 2);
        System.arraycopy(ByteUtils.intToByteArrayNew(ctrConfigure.getLoadBalancerOfflineStrategy()), 0, data, 46, 2);


        // Both the slave address and the block come from the object itself: getAddress picks the
        // board and getOffline the connector, so getOffline 2 writes from 0x2100.
        txData.slaveAddress = ctrConfigure.getAddress();
        txData.dataStartAddress = (byte) (ctrConfigure.getOffline() - 1) * CONNECTOR_CONFIG_REG_MAX_NUMBER + CONNECTOR_CONFIG_REG_START_ADDR;
        txData.data = data;
        txData.operaRegs = 25;
        ModbusData rxModbus = null;

        // Ten attempts, 30 ms apart. The success log lists every field as sent, which helps
        // compare against a later readConnectorParameter.
        for (int i = 0; i < 10; i++) {
            rxModbus = this.modbusSlave.writeMultiRegister(MODBUS_READ_TIMEOUT_MS, txData);
            if (null != rxModbus) {
                break;
            } else {
                SystemClock.sleep(30);
            }
        }

        if (null != rxModbus) {
            LogUtils.LOGI(TAG, "=== setConnectorParameter SUCCESS ===");
            LogUtils.LOGI(TAG, "Connector ID (offline): " + ctrConfigure.getOffline());
            LogUtils.LOGI(TAG, "Modbus Slave Address: " + ctrConfigure.getAddress());
            LogUtils.LOGI(TAG, "Start Register: 0x" + Integer.toHexString(txData.dataStartAddress));
            LogUtils.LOGI(TAG, "ConnectorTypeConfigure: " + ctrConfigure.getConnectorTypeConfigure());
            LogUtils.LOGI(TAG, "MaxCurrent_A: " + String.format("%.1f", ctrConfigure.getMaxCurrent_A()) + " A (" + (int)(ctrConfigure.getMaxCurrent_A() * 10) + " x0.1A)");
            LogUtils.LOGI(TAG, "MaxPower_W: " + ctrConfigure.getMaxPower_W() + " W");
            LogUtils.LOGI(TAG, "MaxVoltage_V: " + String.format("%.1f", ctrConfigure.getMaxVoltage_V()) + " V (" + (int)(ctrConfigure.getMaxVoltage_V() * 10) + " x0.1V)");
            LogUtils.LOGI(TAG, "MinVoltage_V: " + String.format("%.1f", ctrConfigure.getMinVoltage_V()) + " V (" + (int)(ctrConfigure.getMinVoltage_V() * 10) + " x0.1V)");
            LogUtils.LOGI(TAG, "ModuleNumber: " + ctrConfigure.getModuleNumber());
            LogUtils.LOGI(TAG, "MeterType: " + ctrConfigure.getMeterType());
            LogUtils.LOGI(TAG, "MeterMode: " + ctrConfigure.getMeterMode());
            LogUtils.LOGI(TAG, "MeterModbusAddress: " + ctrConfigure.getMeterModbusAddress());
            LogUtils.LOGI(TAG, "MeterBaud: " + ctrConfigure.getMeterBaud());
            LogUtils.LOGI(TAG, "MeterPort: " + ctrConfigure.getMeterPort());
            LogUtils.LOGI(TAG, "InsulationDeviceType: " + ctrConfigure.getInsulationDeviceType());
            LogUtils.LOGI(TAG, "InsulationDeviceMode: " + ctrConfigure.getInsulationDeviceMode());
            LogUtils.LOGI(TAG, "InsulationDeviceModbusAddress: " + ctrConfigure.getInsulationDeviceModbusAddress());
            LogUtils.LOGI(TAG, "InsulationDeviceBaud: " + ctrConfigure.getInsulationDeviceBaud());
            LogUtils.LOGI(TAG, "InsulationPort: " + ctrConfigure.getInsulationPort());
            LogUtils.LOGI(TAG, "ConnectorCommunicationPort: " + ctrConfigure.getConnectorCommunicationPort());
            LogUtils.LOGI(TAG, "LocalLoadBalancerController: " + ctrConfigure.getLocalLoadBalancerController());
            LogUtils.LOGI(TAG, "GunLock: " + ctrConfigure.getGunLock());
            LogUtils.LOGI(TAG, "GroundingDetectionType: " + ctrConfigure.getGroundingDetectionType());
            LogUtils.LOGI(TAG, "LoadBalancerOfflineStrategy: " + ctrConfigure.getLoadBalancerOfflineStrategy());
            LogUtils.LOGI(TAG, "===================================");
        } else {
            LogUtils.LOGE(TAG, "setConnectorParameter FAILED: Modbus write failed after 10 retries");
            LogUtils.LOGI(TAG, "Failed to set parameters for offline=" + ctrConfigure.getOffline() + ", address=" + ctrConfigure.getAddress());
        }

        return null != rxModbus;
    }

    /**
     * Makes up to 11 attempts. The counter rises after each write and the loop stops on the first
     * reply or when the counter reaches 11. A 100 ms pause follows each failure, the last one
     * included.
     */
    private ModbusData reterySend(ModbusData txData) {
        ModbusData rxData;
        int retryCount = 0;
        do {
            rxData = modbusSlave.writeMultiRegister(MODBUS_READ_TIMEOUT_MS, txData);
            retryCount++;
            if (null == rxData) {
                SystemClock.sleep(100);//发送间隔
            }
        } while (null == rxData && retryCount < 11);
        return rxData;
    }

    /**
     * @param firmwareType     固件类型
     * @param moduleAddress    进度回调中回传的地址
     * @param name             固件文件名称
     * @param firmWare         固件数据
     * @param downloadListener 固件升级回调接口
     */
    public void updateFirmWare(FirmwareType firmwareType, int moduleAddress, String name, byte[] firmWare, OnDownloadFirmwareListener downloadListener) {
        LogUtils.LOGD(TAG, "================ updateFirmWare, modbusAddress  name:" + name);
        // Fails at once with code -1 when there is no link or the image is empty. The listener may
        // be null, in which case every failure is silent.
        if (null == modbusSlave || null == firmWare || 0 == firmWare.length) {
            if (null != downloadListener) {
                downloadListener.onDownloadFirmwareFailed(firmwareType, name, -1, "null == modbusSlave || null == firmWare || 0 == firmWare.length");
            }
            return;
        }
        // Images shorter than 1000 bytes are refused before any frame is sent.
        if (firmWare.length < 1000) {
            if (null != downloadListener) {
                downloadListener.onDownloadFirmwareFailed(firmwareType, name, -1, "firmWare.length < 1000");
            }
            return;
        }
        //判断文件里是否为有效的数据
        int temp_value = 0;
        // Counts the zero bytes. For a 1000-byte image, 990 or more zeros get it refused and 989
        // let it pass.
        for (int i = 0; i < firmWare.length; i++) {
            if (firmWare[i] == (byte) 0x00) {
                temp_value++;
            }
        }
        if (temp_value >= firmWare.length - 10) {
            if (null != downloadListener) {
                downloadListener.onDownloadFirmwareFailed(firmwareType, name, -1, "temp_value >= firmWare.length-1");
            }
            return;
        }
        //判断文件里是否为有效的数据
        temp_value = 0;
        // The same 10-byte margin is applied to 0xFF bytes, so an image made almost wholly of 0xFF
        // is refused as well.
        for (int i = 0; i < firmWare.length; i++) {
            if ((byte) 0xff == firmWare[i]) {
                temp_value++;
            }
        }
        if (temp_value >= firmWare.length - 10) {
            if (null != downloadListener) {
                downloadListener.onDownloadFirmwareFailed(firmwareType, name, -1, "temp_value >= firmWare.length-1");
            }
            return;
        }

        // The transfer runs on a new thread, so the method returns before any frame is sent. Every
        // listener callback from here on arrives on that thread, and the thread reads firmWare in
        // place while it runs.
        new Thread(() -> {

            // 文件名含 ozf/gzf 时从站地址为 0，否则为 1
            int moduleAdr = 0x01;
            // The name test here ignores case: "ozf" or "gzf" anywhere in the name, in any case,
            // selects slave 0, and any other name selects slave 1.
            if (name.toLowerCase().contains("ozf")) {
                moduleAdr = 0x00;
            } else if (name.toLowerCase().contains("gzf")) {
                moduleAdr = 0x00;
            }

            int fileSize = firmWare.length;   // 升级文件的大小

            ModbusData txData = new ModbusData();
            byte[] data = new byte[24];
            data[0] = 0x00;
            // Header register 0 holds the upgrade type: 1 for ControlBoradApp, 4 for
            // ChargingStackApp and 0 for any other type.
            int updateType = 0;
            if (firmwareType == FirmwareType.ControlBoradApp) {
                updateType = 0x01;
            } else if (firmwareType == FirmwareType.ChargingStackApp) {
                updateType = 0x04;
            }
            data[1] = (byte) updateType;//升级类型
            data[2] = 0x00;

            //数据类型，由文件名决定
            if (name.contains("tl_g2")) {

                // These name matches are case-sensitive and the first match wins, so a name
                // containing both "tl_g2" and "tl_led1" is sent as 0x02. Names that match none get
                // 0x01.
                data[3] = (byte) 0x02;

            } else if (name.contains("tl_power")) {
                data[3] = (byte) 0x30;

            } else if (name.contains("tl_led1")) {
                data[3] = (byte) 0xe0;

            } else if (name.contains("tl_led2")) {
                data[3] = (byte) 0xe1;

            } else {
                data[3] = (byte) 0x01;
            }

            // Bytes 4-7 carry the image size, registers 4 and 5 hold 1 and 2, bytes 12-19 stay
            // zero and bytes 20-23 take the CRC32 of the whole image, together filling the
            // 12-register header at 0xF001.
            System.arraycopy(ByteUtils.intToByteArray(fileSize), 0, data, 4, 4);
            data[8] = 0x00;
            data[9] = 0x01;
            data[10] = 0x00;
            data[11] = 0x02;

            //固件的CRC
            System.arraycopy(CRCUtils.CRC32(firmWare), 0, data, 20, 4);//CRC32

            txData.slaveAddress = moduleAdr;
            txData.dataStartAddress = 0xf001;
            txData.data = data;
            txData.operaRegs = 12;

            // The header goes through the slave's retrying write. A null result fails the upgrade
            // with code -2 before the state register is touched.
            ModbusData rxData = modbusSlave.retryWriteMultiRegister(200, txData, 20, 100);

            if (null == rxData) {
                LogUtils.LOGE("************ test_update null == rxData ****************");
                if (null != downloadListener) {
                    downloadListener.onDownloadFirmwareFailed(firmwareType, "", -2, "null == rxData");
                }
                return;
            }

            byte lastByte = data[11];
            // 固件升级状态寄存器
            ModbusData txData2 = new ModbusData();
            byte[] data2 = new byte[2];
            data2[0] = 0x00;
            data2[1] = 0x01;//升级状态：开始
            txData2.slaveAddress = moduleAdr;
            // Writing 1 to 0xF00D marks the start. A null reply gives code -3 and no data is sent.
            txData2.dataStartAddress = 0xf00D;
            txData2.data = data2;
            txData2.operaRegs = 1;
            ModbusData rxData2 = modbusSlave.reteryWriteSigleRegister(200, txData2, 20, 100);

            if (null == rxData2) {
                LogUtils.LOGE("************ test_update null == rxData ****************");
                if (null != downloadListener) {
                    downloadListener.onDownloadFirmwareFailed(firmwareType, "", -3, "null == rxData");
                }
                return;
            }

            // A 300 ms pause after the start flag comes before the first data packet.
            SystemClock.sleep(300);
            byte[] data3 = new byte[128];
            int packageSize = 126;

            // 按 126 字节分包发送固件，每包前两字节为包序号
            int packageNumber = fileSize / packageSize; //包的数量
            // The packet count rounds up: 1000 bytes give 7 full packets of 126 bytes plus one of
            // 118, eight in all.
            int lastPackSize = fileSize % packageSize; //发送完整数据包后的剩余数据
            if (lastPackSize > 0) {
                packageNumber += 1;
            }

            LogUtils.LOGD(TAG, "test_update packageNum = " + packageNumber);
            LogUtils.LOGD(TAG, "test_update lastPackageSize = " + lastPackSize);
            int sendFileSize = 0;

            ModbusData txData3 = new ModbusData();
            txData3.slaveAddress = moduleAdr;
            txData3.dataStartAddress = 0xf00E;
            txData3.data = data3;
            // Every packet goes to 0xF00E as 64 registers, which is 128 bytes: a 2-byte index,
            // high byte first, followed by up to 126 bytes of image.
            txData3.operaRegs = 64;

            for (int i = 0; i < packageNumber; i++) {
                // The index is 16 bits, so it would start again at 0 after 65536 packets, about
                // 8.26 million bytes of image.
                data3[0] = (byte) ((i >> 8) & 0xff);
                data3[1] = (byte) (i & 0xff);
                if (lastPackSize > 0 && i == packageNumber - 1) {
                    System.arraycopy(firmWare, i * packageSize, data3, 2, lastPackSize);
                } else {
                    System.arraycopy(firmWare, i * packageSize, data3, 2, packageSize);
                }
                txData3.data = data3;
                ModbusData rxData3 = modbusSlave.retryWriteMultiRegister(500, txData3, 20, 100);
                if (null == rxData3) {
                    LogUtils.LOGE("************ test_update null == rxData ****************");
                } else {
                    // Progress is counted in the bytes actually copied.
                    sendFileSize = sendFileSize + ((lastPackSize > 0 && i == packageNumber - 1) ? lastPackSize : packageSize);
                }

                LogUtils.LOGD("test_update i = " + i + ", packNumber = " + ByteUtils.bytesToString(new byte[]{data3[0], data3[1]}));
                if (null != downloadListener) {
                    // Progress is the share of bytes acknowledged. For 1000 bytes the first packet
                    // gives 126/1000, reported as 12, and the last gives 100. Progress is reported
                    // even for a failing packet, just before the -4 failure.
                    downloadListener.onDownloadingFirmware(firmwareType, "", fileSize, (int) ((sendFileSize / (fileSize * 1f)) * 100), moduleAddress);
                }
                if (null == rxData3) {
                    LogUtils.LOGE("************ test_update null == rxData ****************");
                    if (null != downloadListener) {
                        downloadListener.onDownloadFirmwareFailed(firmwareType, "", -4, "null == rxData");
                    }
                    return;
                }
            }
            SystemClock.sleep(300);
            ModbusData txData4 = new ModbusData();
            byte[] data4 = new byte[2];
            data4[0] = 0x00;
            // Writing 3 to 0xF00D marks completion, and a missing reply gives code -5.
            data4[1] = 0x03;//升级状态：完成

            txData4.slaveAddress = moduleAdr;
            txData4.dataStartAddress = 0xf00D;
            txData4.data = data4;
            txData4.operaRegs = 1;

            ModbusData rxData4 = modbusSlave.reteryWriteSigleRegister(200, txData4, 20, 100);

            if (null == rxData4) {
                LogUtils.LOGE("************ test_update null == rxData ****************");
                if (null != downloadListener) {
                    downloadListener.onDownloadFirmwareFailed(firmwareType, "", -5, "null == rxData");
                }
                return;
            }
            if (null != downloadListener) {
                // The completion callback and the restart 3 s later on the main looper both depend
                // on the listener: with a null listener the upgrade finishes but the app is not
                // restarted.
                downloadListener.onDownloadFirmwareCompleted(firmwareType, "");
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    //升级完成后，APP重启
                    ApkUtils.restartApp(BaseApplication.getInstance());
                }, 3000);
            }
        }).start();

    }

    /**
     * Result of the latest updateMultiFirmWare call, read by the updateFirmWareAll thread after
     * each board. Being volatile, a value written by one thread is seen by another.
     */
    private volatile boolean multiUpdateFailed;

    public void updateFirmWareAll(FirmwareType firmwareType, int number, String name, byte[] firmWare, OnDownloadFirmwareListener downloadListener) {
        LogUtils.LOGD("================ updateFirmWare, modbusAddress  name:" + name);
        // Fails with code -1 for a missing link, an empty or short image, or one that is nearly
        // all zero bytes, before the worker thread is started.
        if (null == modbusSlave || null == firmWare || 0 == firmWare.length) {
            if (null != downloadListener) {
                downloadListener.onDownloadFirmwareFailed(firmwareType, name, -1, "null == modbusSlave || null == firmWare || 0 == firmWare.length");
            }
            return;
        }
        if (firmWare.length < 1000) {
            if (null != downloadListener) {
                downloadListener.onDownloadFirmwareFailed(firmwareType, name, -1, "firmWare.length < 1000");
            }
            return;
        }
        //判断文件里是否为有效的数据
        int temp_value = 0;
        for (int i = 0; i < firmWare.length; i++) {
            if (firmWare[i] == (byte) 0x00) {
                temp_value++;
            }
        }
        if (temp_value >= firmWare.length - 10) {
            if (null != downloadListener) {
                downloadListener.onDownloadFirmwareFailed(firmwareType, name, -1, "temp_value >= firmWare.length-1");
            }
            return;
        }

        new Thread(() -> {
            // Boards are upgraded one after another on a single thread, using index 0 to number-1.
            // A failure reported for one index stops the loop, and completion and the restart are
            // then not signalled. Otherwise completion and the restart 3 s later are signalled once
            // the loop ends; with number of 0 or less they fire at once.
            for (int i = 0; i < number; i++) {
                updateMultiFirmWare(i, firmwareType, name, firmWare, downloadListener);
                if (multiUpdateFailed) {
                    return;
                }
            }
            if (null != downloadListener) {
                downloadListener.onDownloadFirmwareCompleted(firmwareType, "");
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    //升级完成后，APP重启
                    ApkUtils.restartApp(BaseApplication.getInstance());
                }, 3000);
            }
        }).start();
    }

    /**
     * Upgrades one board for updateFirmWareAll and reports through the listener tagged
     * "updateFirmWare", with number as the progress address. firmWare must be non-null and the
     * link present, because only updateFirmWareAll checks them.
     */
    public void updateMultiFirmWare(int number, FirmwareType firmwareType, String name, byte[] firmWare, OnDownloadFirmwareListener downloadListener) {

        // Failure is assumed up front and only a successful final write clears the flag, so each
        // early return leaves it true and stops the updateFirmWareAll loop.
        multiUpdateFailed = true;
        // Every board index is sent to slave 1; number only changes the data type byte and the
        // progress tag.
        int moduleAdr = 0x01;

        int fileSize = firmWare.length;   // 升级文件的大小

        ModbusData txData = new ModbusData();
        byte[] data = new byte[24];
        data[0] = 0x00;
        int updateType = 0;
        if (firmwareType == FirmwareType.ControlBoradApp) {
            updateType = 0x01;
        } else if (firmwareType == FirmwareType.ChargingStackApp) {
            updateType = 0x04;
        }
        data[1] = (byte) updateType;//升级类型
        data[2] = 0x00;

        //数据类型，由文件名和序号决定
        if (name.contains("tl_led_all")) {
            // For names containing "tl_led_all", index 1 is typed 0xE1 and every other index 0xE0.
            // For any other name, index 1 is typed 0x02 and the rest 0x01, so with number 3 the
            // indices 0 and 2 share a type.
            if (number == 1) {
                data[3] = (byte) 0xe1;
            } else {
                data[3] = (byte) 0xe0;
            }
        } else {
            if (number == 1) {
                data[3] = (byte) 0x02;
            } else {
                data[3] = (byte) 0x01;
            }
        }

        System.arraycopy(ByteUtils.intToByteArray(fileSize), 0, data, 4, 4);
        data[8] = 0x00;
        data[9] = 0x01;
        data[10] = 0x00;
        data[11] = 0x02;

        //固件的CRC
        System.arraycopy(CRCUtils.CRC32(firmWare), 0, data, 20, 4);//CRC32

        txData.slaveAddress = moduleAdr;
        txData.dataStartAddress = 0xf001;
        txData.data = data;
        txData.operaRegs = 12;

        // Same header as updateFirmWare, at 0xF001, and a null reply gives code -2.
        ModbusData rxData = modbusSlave.retryWriteMultiRegister(200, txData, 20, 100);

        if (null == rxData) {
            LogUtils.LOGE("************ test_update null == rxData ****************");
            if (null != downloadListener) {
                downloadListener.onDownloadFirmwareFailed(firmwareType, "updateFirmWare", -2, "null == rxData");
            }
            return;
        }


        byte lastByte = data[11];
        // 固件升级状态寄存器
        ModbusData txData2 = new ModbusData();
        byte[] data2 = new byte[2];
        data2[0] = 0x00;
        data2[1] = 0x01;//升级状态：开始
        txData2.slaveAddress = moduleAdr;
        txData2.dataStartAddress = 0xf00D;
        txData2.data = data2;
        txData2.operaRegs = 1;
        // The start flag 1 at 0xF00D, and a null reply gives code -3.
        ModbusData rxData2 = modbusSlave.reteryWriteSigleRegister(200, txData2, 20, 100);

        if (null == rxData2) {
            LogUtils.LOGE("************ test_update null == rxData ****************");
            if (null != downloadListener) {
                downloadListener.onDownloadFirmwareFailed(firmwareType, "updateFirmWare", -3, "null == rxData");
            }
            return;
        }

        SystemClock.sleep(300);
        byte[] data3 = new byte[128];
        int packageSize = 126;

        // 按 126 字节分包发送固件，每包前两字节为包序号
        int packageNumber = fileSize / packageSize; //包的数量
        // The same rounding as in updateFirmWare: a remainder adds one short final packet.
        int lastPackSize = fileSize % packageSize; //发送完整数据包后的剩余数据
        if (lastPackSize > 0) {
            packageNumber += 1;
        }

        LogUtils.LOGD("test_update packageNum = " + packageNumber);
        LogUtils.LOGD("test_update lastPackageSize = " + lastPackSize);
        int sendFileSize = 0;

        ModbusData txData3 = new ModbusData();
        txData3.slaveAddress = moduleAdr;
        txData3.dataStartAddress = 0xf00E;
        txData3.data = data3;
        txData3.operaRegs = 64;

        for (int i = 0; i < packageNumber; i++) {
            data3[0] = (byte) ((i >> 8) & 0xff);
            data3[1] = (byte) (i & 0xff);
            if (lastPackSize > 0 && i == packageNumber - 1) {
                System.arraycopy(firmWare, i * packageSize, data3, 2, lastPackSize);
            } else {
                System.arraycopy(firmWare, i * packageSize, data3, 2, packageSize);
            }
            txData3.data = data3;
            // Each 128-byte packet is retried by the slave with a 500 value. A null result still
            // reports progress, then fails with -4.
            ModbusData rxData3 = modbusSlave.retryWriteMultiRegister(500, txData3, 20, 100);
            if (null == rxData3) {
                LogUtils.LOGE("************ test_update null == rxData ****************");
            } else {
                sendFileSize = sendFileSize + ((lastPackSize > 0 && i == packageNumber - 1) ? lastPackSize : packageSize);
            }

            LogUtils.LOGD("test_update i = " + i + ", packNumber = " + ByteUtils.bytesToString(new byte[]{data3[0], data3[1]}));
            if (null != downloadListener) {
                // Progress carries number as its address, so the listener can tell which board
                // index a percentage belongs to.
                downloadListener.onDownloadingFirmware(firmwareType, "updateFirmWare", fileSize, (int) ((sendFileSize / (fileSize * 1f)) * 100), number);
            }
            if (null == rxData3) {
                LogUtils.LOGE("************ test_update null == rxData ****************");
                if (null != downloadListener) {
                    downloadListener.onDownloadFirmwareFailed(firmwareType, "updateFirmWare", -4, "null == rxData");
                }
                return;
            }
        }
        SystemClock.sleep(300);
        ModbusData txData4 = new ModbusData();
        byte[] data4 = new byte[2];
        data4[0] = 0x00;
        data4[1] = 0x03;//升级状态：完成

        txData4.slaveAddress = moduleAdr;
        txData4.dataStartAddress = 0xf00D;
        txData4.data = data4;
        txData4.operaRegs = 1;

        ModbusData rxData4 = modbusSlave.reteryWriteSigleRegister(200, txData4, 20, 100);

        if (null == rxData4) {
            LogUtils.LOGE("************ test_update null == rxData ****************");
            if (null != downloadListener) {
                downloadListener.onDownloadFirmwareFailed(firmwareType, "updateFirmWare", -5, "null == rxData");
            }
        }
        // Ends true only when the finish write got no reply. The earlier failures returned with
        // the flag still true from the start.
        multiUpdateFailed = null == rxData4;
    }

    /***
     * 开始充电
     */
    public boolean startCharging(byte modbusAddress, long connectorId, ControlBoardStackedMode moduleMode) {
        LogUtils.LOGD("================ startCharging, modbusAddress = " + modbusAddress + ", connectorId = " + connectorId);
        if (null == modbusSlave) {
            return false;
        }
        if (connectorId <= 0) {
            return false;
        }
        ModbusData txData = new ModbusData();
        byte[] data = new byte[2];

        data[0] = 0x00;
        // Writing 1 to offset 0 of the control block starts charging; stopCharging writes 0 to the
        // same register.
        data[1] = 0x01;
        txData.slaveAddress = modbusAddress;
        // Incremental-address mode uses 0x4000 for every connector, so only the slave address
        // differs between connectors. Otherwise connector 3 uses 0x4000 + 2 * 256 = 0x4200.
        if (ControlBoardStackedMode.ControlBoardsUseIncrementalAddress == moduleMode) {
            txData.dataStartAddress = CONNECTOR_CTRL_REG_START_ADDR;
        } else {
            txData.dataStartAddress = (int) (CONNECTOR_CTRL_REG_START_ADDR + (connectorId - 1) * CONNECTOR_CTRL_REG_MAX_NUMBER);
        }
        txData.data = data;
        txData.operaRegs = 1;
        ModbusData rxModbus = null;
        for (int i = 0; i < 10; i++) {
            rxModbus = this.modbusSlave.writeSigleRegister(MODBUS_READ_TIMEOUT_MS, txData);
            if (null != rxModbus) {
                break;
            } else {
                SystemClock.sleep(30);
            }
        }
        return null != rxModbus;
    }

    /***
     * VIN码启动
     */
    public boolean startChargingForVIN(int authType, byte modbusAddress, long connectorId, ControlBoardStackedMode moduleMode) {
        LogUtils.LOGD("================ startCharging, modbusAddress = " + modbusAddress + ", connectorId = " + connectorId);
        if (null == modbusSlave) {
            return false;
        }
        if (connectorId <= 0) {
            return false;
        }
        ModbusData txData = new ModbusData();
        byte[] data = new byte[2];

        data[0] = 0x00;
        // The low byte of the auth type goes to offset 9. stopChargingForVIN writes to the same
        // register, so both methods send identical frames for the same arguments and differ only
        // in their log line.
        data[1] = (byte) authType;
        txData.slaveAddress = modbusAddress;
        // In incremental mode the register is 0x4009 for every connector. Otherwise connector 2
        // uses 0x4009 + 256 = 0x4109.
        if (ControlBoardStackedMode.ControlBoardsUseIncrementalAddress == moduleMode) {
            txData.dataStartAddress = CONNECTOR_CTRL_REG_START_ADDR + 9;//VIN码启动寄存器的位置
        } else {
            txData.dataStartAddress = (int) (CONNECTOR_CTRL_REG_START_ADDR + 9 + (connectorId - 1) * CONNECTOR_CTRL_REG_MAX_NUMBER);
        }
        txData.data = data;
        txData.operaRegs = 1;
        ModbusData rxModbus = null;
        for (int i = 0; i < 10; i++) {
            rxModbus = this.modbusSlave.writeSigleRegister(MODBUS_READ_TIMEOUT_MS, txData);
            if (null != rxModbus) {
                break;
            } else {
                SystemClock.sleep(30);
            }
        }
        LogUtils.LOGI(TAG, "startChargingForVIN authEvent: " + authType + ", connectorId: " + connectorId + ", ret: " + (null != rxModbus));

        return (null != rxModbus);

    }

    /***
     * VIN 码停止
     */
    public boolean stopChargingForVIN(int authType, byte modbusAddress, long connectorId, ControlBoardStackedMode moduleMode) {
        LogUtils.LOGD("================ startCharging, modbusAddress = " + modbusAddress + ", connectorId = " + connectorId);
        if (null == modbusSlave) {
            return false;
        }
        if (connectorId <= 0) {
            return false;
        }
        ModbusData txData = new ModbusData();
        byte[] data = new byte[2];

        data[0] = 0x00;
        data[1] = (byte) authType;
        txData.slaveAddress = modbusAddress;
        if (ControlBoardStackedMode.ControlBoardsUseIncrementalAddress == moduleMode) {
            txData.dataStartAddress = CONNECTOR_CTRL_REG_START_ADDR + 9;//VIN码启动寄存器的位置
        } else {
            txData.dataStartAddress = (int) (CONNECTOR_CTRL_REG_START_ADDR + 9 + (connectorId - 1) * CONNECTOR_CTRL_REG_MAX_NUMBER);
        }
        txData.data = data;
        txData.operaRegs = 1;
        ModbusData rxModbus = null;
        for (int i = 0; i < 10; i++) {
            rxModbus = this.modbusSlave.writeSigleRegister(MODBUS_READ_TIMEOUT_MS, txData);
            if (null != rxModbus) {
                break;
            } else {
                SystemClock.sleep(30);
            }
        }
        LogUtils.LOGI(TAG, "stopChargingForVIN authEvent: " + authType + ", connectorId: " + connectorId + ", ret: " + (null != rxModbus));

        return (null != rxModbus);

    }

    /***
     * Stop Charging
     */
    public boolean stopCharging(byte modbusAddress, long connectorId, ControlBoardStackedMode moduleMode) {
        LogUtils.LOGD("================ stopCharging, modbusAddress = " + modbusAddress + ", connectorId = " + connectorId);
        if (null == modbusSlave) {
            return false;
        }
        if (connectorId <= 0) {
            return false;
        }
        ModbusData txData = new ModbusData();
        byte[] data = new byte[2];

        data[0] = 0x00;
        // Writing 0 clears the run register that startCharging sets to 1.
        data[1] = 0x00;
        txData.slaveAddress = modbusAddress;
        if (ControlBoardStackedMode.ControlBoardsUseIncrementalAddress == moduleMode) {
            txData.dataStartAddress = CONNECTOR_CTRL_REG_START_ADDR;
        } else {
            //地址都是从 0x4000  偏移，每次+ 256
            txData.dataStartAddress = (int) (CONNECTOR_CTRL_REG_START_ADDR + (connectorId - 1) * CONNECTOR_CTRL_REG_MAX_NUMBER);
        }
        txData.data = data;
        txData.operaRegs = 1;
        ModbusData rxModbus = null;
        for (int i = 0; i < 10; i++) {
            rxModbus = this.modbusSlave.writeSigleRegister(MODBUS_READ_TIMEOUT_MS, txData);
            if (null != rxModbus) {
                break;
            } else {
                SystemClock.sleep(30);
            }
        }
        LogUtils.LOGI(TAG, "stopCharging connectorId: " + connectorId + ", ret: " + (null != rxModbus));

        return (null != rxModbus);
    }

    /**
     * Last current requested for each of 16 connectors, indexed by id - 1. An id above 16 throws
     * ArrayIndexOutOfBoundsException before anything is sent.
     */
    private double[] setCurrentSave = new double[]{0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d};

    /**
     * 设置最大充电电流
     */
    public boolean setMaxChargingCurrent(byte modbusAddress, double currentRef, long connectorId, ControlBoardStackedMode moduleMode) {
        if (null == modbusSlave) {
            return false;
        }
        if (connectorId <= 0) {
            return false;
        }
        // connectorId is cast to int before indexing, so the 16-slot bound applies to the low 32
        // bits of the long.
        int num = (int) connectorId - 1;
        if (currentRef != setCurrentSave[num]) {
            setCurrentSave[num] = currentRef;
        }

        // The current is sent in tenths using the last two bytes. 16.0 A gives 160, while 6553.6 A
        // would give 65536, whose last two bytes are zero.
        int currentPoint = (int) (currentRef * 10);
        ModbusData txData = new ModbusData();
        byte[] datas = ByteUtils.intToByteArray(currentPoint);
        byte[] data = new byte[]{datas[2], datas[3]};
        txData.slaveAddress = modbusAddress;
        // Offset 1 of the control block: 0x4001 in incremental mode for every connector, otherwise
        // 0x4101 for connector 2.
        if (ControlBoardStackedMode.ControlBoardsUseIncrementalAddress == moduleMode) {
            txData.dataStartAddress = CONNECTOR_CTRL_REG_START_ADDR + 1;
        } else {
            //地址都是从 0x4000  偏移，每次+ 256
            txData.dataStartAddress = (int) (CONNECTOR_CTRL_REG_START_ADDR + 1 + (connectorId - 1) * CONNECTOR_CTRL_REG_MAX_NUMBER);
        }
        txData.data = data;
        txData.operaRegs = 1;
        ModbusData rxModbus = null;
        for (int i = 0; i < 10; i++) {
            rxModbus = this.modbusSlave.writeSigleRegister(MODBUS_READ_TIMEOUT_MS, txData);
            if (null != rxModbus) {
                break;
            } else {
                SystemClock.sleep(30);
            }
        }
        LogToFile.d("BaseNet ADJ setMaxChargingCurrent", "setMaxChargingCurrent = " + currentRef + "A, connectorId = " + connectorId + ", writeSigleRegister Ret: " + (null != rxModbus));

        return (null != rxModbus);
    }

    /**
     * The same 16-slot store for power, kept as double. Ids above 16 throw before anything is
     * sent.
     */
    private double[] setPowertSave = new double[]{0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d};

    /**
     * 设置最大充电功率
     */
    public boolean setMaxChargingPower(byte modbusAddress, int powerRef, long connectorId, ControlBoardStackedMode moduleMode) {
        if (null == modbusSlave) {
            return false;
        }
        if (connectorId <= 0) {
            return false;
        }
        int num = (int) connectorId - 1;
        if ((double) powerRef != setPowertSave[num]) {
            setPowertSave[num] = (double) powerRef;
        }

        ModbusData txData = new ModbusData();
        // Power is sent unscaled, in watts, as four bytes over offsets 2 and 3. data.length / 2
        // gives the 2 registers, so 7400 W spans both of them.
        byte[] data = ByteUtils.intToByteArray(powerRef);
        txData.slaveAddress = modbusAddress;
        if (ControlBoardStackedMode.ControlBoardsUseIncrementalAddress == moduleMode) {
            txData.dataStartAddress = CONNECTOR_CTRL_REG_START_ADDR + 2;
        } else {
            //地址都是从 0x4000  偏移，每次+ 256
            txData.dataStartAddress = (int) (CONNECTOR_CTRL_REG_START_ADDR + 2 + (connectorId - 1) * CONNECTOR_CTRL_REG_MAX_NUMBER);
        }

        txData.data = data;
        txData.operaRegs = data.length / 2;
        ModbusData rxModbus = null;
        for (int i = 0; i < 10; i++) {
            rxModbus = this.modbusSlave.writeMultiRegister(MODBUS_READ_TIMEOUT_MS, txData);
            if (null != rxModbus) {
                break;
            } else {
                SystemClock.sleep(30);
            }
        }
        LogToFile.d("BaseNet ADJ setMaxChargingPower", "setMaxChargingPower = " + powerRef + "W, connectorId = " + connectorId + " writeMultiRegisterRet: " + (null != rxModbus));

        return (null != rxModbus);
    }

    /**
     * 获取充电终端基础信息，可选读取主电表数据
     */
    public ChargerBaseInfo getChargerInfo(ConnectorCtrlParameter connectorCtrlParameter, boolean isReadHomeMeter) {
        if (null == modbusSlave) {
            return null;
        }
        ModbusData txData = new ModbusData();
        // connectorCtrlParameter must be non-null, and its address selects the board for both
        // reads.
        txData.slaveAddress = connectorCtrlParameter.getAddress();
        txData.dataStartAddress = CHARGER_STATUS_REG_START_ADDR;
        txData.data = null;
        txData.operaRegs = 8;
        ModbusData rxModbus = null;

        for (int i = 0; i < 10; i++) {
            rxModbus = modbusSlave.readHoldTypeRegister(MODBUS_READ_TIMEOUT_MS, txData);
            if (null != rxModbus) {
                if (null != rxModbus.data && rxModbus.data.length >= rxModbus.operaRegs * 2) {
                    break;
                }
            }
            SystemClock.sleep(30);//等待数据更新
        }

        if (null == rxModbus) {
            return null;
        }
        if (null == rxModbus.data || rxModbus.data.length < rxModbus.operaRegs * 2) {
            return null;
        }

        // Parsing of the eight status registers is left to GetChargerDataUtils, and a null result
        // drops the whole answer.
        ChargerBaseInfo rt = GetChargerDataUtils.getChargerBaseInfo(rxModbus.data);
        if (null == rt) {
            LogUtils.LOGE("null == chargerBaseInfo");
            return null;
        }
        if (isReadHomeMeter) {
            SystemClock.sleep(50);
            // An empty MeterInfo is attached after a 50 ms pause and before the meter read. A
            // failed meter read therefore still returns the status, with an empty home meter
            // instead of null.
            rt.setHomeMeter(new MeterInfo());
            //读取主电表信息
            txData.dataStartAddress = HOME_LOADING_BALANCING_REG;
            txData.data = null;
            // 14 registers are read from 0xB600, but the first 12 bytes are skipped.
            txData.operaRegs = 14;

            for (int i = 0; i < 10; i++) {
                rxModbus = modbusSlave.readHoldTypeRegister(MODBUS_READ_TIMEOUT_MS, txData);
                if (null != rxModbus) {
                    if (null != rxModbus.data && rxModbus.data.length >= rxModbus.operaRegs * 2) {
                        break;
                    }
                }

                SystemClock.sleep(30);//等待数据更新
            }
            if (null == rxModbus) {
                return rt;
            }
            if (null == rxModbus.data || rxModbus.data.length < rxModbus.operaRegs * 2) {
                return rt;
            }
            // Energy (bytes 12-15) and power (16-19) are used as read. Current, voltage, frequency
            // and power factor are tenths, so a raw 2300 gives 230.0 V.
            rt.getHomeMeter().getMeterDataTotal().setEnergy_Wh(ByteUtils.byteArrayToInt(rxModbus.data, 12, 4));
            rt.getHomeMeter().getMeterDataTotal().setPower_W(ByteUtils.byteArrayToInt(rxModbus.data, 16, 4));
            rt.getHomeMeter().getMeterDataTotal().setCurrent_A(ByteUtils.byteArrayToInt(rxModbus.data, 20, 2) / 10.0f);
            rt.getHomeMeter().getMeterDataTotal().setVoltage_V(ByteUtils.byteArrayToInt(rxModbus.data, 22, 2) / 10.0f);
            rt.getHomeMeter().getMeterDataTotal().setFrequency_Hz(ByteUtils.byteArrayToInt(rxModbus.data, 24, 2) / 10.0f);
            rt.getHomeMeter().getMeterDataTotal().setPowerFactor(ByteUtils.byteArrayToInt(rxModbus.data, 26, 2) / 10.0f);
            LogUtils.LOGV("getCost", "通过获取桩信息拿到总电量=" + rt.getHomeMeter().getMeterDataTotal().getEnergy_Wh());
        }
        return rt;
    }

    /**
     * 获取枪口充电相关状态
     */
    public ConnectorBaseInfo getConnectorChargingInfo(String version, ConnectorCtrlParameter connectorCtrlParameter, long connectorID, ControlBoardStackedMode moduleMode) {
        if (null == modbusSlave) {
            return null;
        }
        // Connector ids start at 1; 0 or less returns null.
        if (connectorID <= 0) {
            return null;
        }
        if (connectorID < 0) {
            connectorID = 0;
        }

        ModbusData txData = new ModbusData();
        txData.slaveAddress = connectorCtrlParameter.getAddress();
        // Incremental mode reads the first data block for every connector. Otherwise connector 2
        // reads 77 registers from 0x8200.
        if (ControlBoardStackedMode.ControlBoardsUseIncrementalAddress == moduleMode) {
            txData.dataStartAddress = CONNECTOR_DATA_REG_START_ADDR;
        } else {
            txData.dataStartAddress = (int) (CONNECTOR_DATA_REG_START_ADDR + (connectorID - 1) * CONNECTOR_DATA_REG_MAX_NUMBER);
        }

        txData.data = null;
        txData.operaRegs = 77;
        ModbusData rxModbus = null;

        for (int i = 0; i < 10; i++) {
            rxModbus = modbusSlave.readHoldTypeRegister(MODBUS_READ_TIMEOUT_MS, txData);
            if (null != rxModbus) {
                if (null != rxModbus.data && rxModbus.data.length >= rxModbus.operaRegs * 2) {
                    break;
                }
            }
            SystemClock.sleep(30);//等待数据更新
        }

        if (null == rxModbus) {
            return null;
        }
        if (null == rxModbus.data || rxModbus.data.length < rxModbus.operaRegs * 2) {
            return null;
        }

        // Parsing gets the connector id and the version string. A null parse is logged and passed
        // back as null.
        ConnectorBaseInfo rt = GetChargerDataUtils.getConnectorBaseInfo(rxModbus.data, connectorID, version);
        if (null == rt) {
            LogUtils.LOGE(TAG, "getConnectorChargingInfo connectorBaseInfo = null");
        }
        return rt;
    }

    /**
     * 获取开关信息
     */
    public SchukoBaseInfo getSchukoChargingInfo(ConnectorCtrlParameter connectorCtrlParameter, int schukoId, int moduleAddressOffset, ControlBoardStackedMode moduleMode) {
        if (null == modbusSlave) {
            return null;
        }
        // Socket 3 with offset 0 gives index 2. The clamp sends any socket at or below the offset
        // to index 0.
        int zigBeeAddress = schukoId - moduleAddressOffset - 1;//偏移后的序号，最小为 0
        if (zigBeeAddress < 0) {
            zigBeeAddress = 0;
        }
        ModbusData txData = new ModbusData();
        txData.slaveAddress = connectorCtrlParameter.getAddress();
        if (ControlBoardStackedMode.ControlBoardsUseIncrementalAddress == moduleMode) {
            txData.dataStartAddress = SCHUKO_DATA_REG_START_ADDR;
        } else {
            // Index 2 reads from 0xC100 + 32 = 0xC120; incremental mode always reads 0xC100.
            txData.dataStartAddress = SCHUKO_DATA_REG_START_ADDR + zigBeeAddress * SCHUKO_DATA_REG_MAX_NUMBER;
        }
        txData.data = null;
        txData.operaRegs = 10;
        ModbusData rxModbus = null;

        for (int i = 0; i < 10; i++) {
            rxModbus = modbusSlave.readHoldTypeRegister(MODBUS_READ_TIMEOUT_MS, txData);
            if (null != rxModbus) {
                if (null != rxModbus.data && rxModbus.data.length >= rxModbus.operaRegs * 2) {
                    break;
                }
            }
            SystemClock.sleep(30);//等待数据更新
        }

        if (null == rxModbus) {
            return null;
        }
        if (null == rxModbus.data || rxModbus.data.length < rxModbus.operaRegs * 2) {
            return null;
        }

        // The 20 bytes and the unshifted schukoId go to GetChargerDataUtils, and a null result is
        // logged and returned.
        SchukoBaseInfo rt = GetChargerDataUtils.getSchukoBaseInfo(rxModbus.data, schukoId);
        if (null == rt) {
            LogUtils.LOGE(TAG, "getSchukoChargingInfo schukoBaseInfo = null");
        }
        return rt;
    }

    /**
     * 释放 Modbus 连接
     */
    public void release() {
        LogUtils.LOGD(TAG, "release()");
        if (null != modbusSlave) {
            modbusSlave.release();
        }
        // Nulling the link after release makes later guarded calls return their failure values,
        // and a second release only logs.
        modbusSlave = null;
    }

    public boolean unlockConnector(byte modbusAddress, int connectorId, ControlBoardStackedMode moduleMode) {
        return false;
    }
}
