/*
 * Serves as a Modbus slave on a serial port. Each received frame is checked for length, slave
 * address and CRC. Function 0x03 reads are then answered from power values fetched through
 * ObtainPowerDataListen, and function 0x10 writes update a power limit or the balancer status
 * stored as MMKV keys. A watchdog thread shares lastCommTime with the receive path: after more
 * than 15 s without any frame, it sets the fault power flag, waits a growing delay and reopens the
 * port. release() stops the watchdog, resets the stored limits and closes the port.
 */
package com.melrivia.chargercorelib;

import android.os.SystemClock;

import com.melrivia.chargercorelib.hardware.serialport.LoopRxUart;
import com.melrivia.common.utilslib.ByteUtils;
import com.melrivia.common.utilslib.CRCUtils;
import com.melrivia.common.utilslib.LogUtils;
import com.tencent.mmkv.MMKV;

/**
 * 类描述：商用Modbus从站
 */
public class CommercialGradeModbusSlave {
    private static final String TAG = "CommercialGradeModbusSlave";
    private static final int REG_BALANCE_STATUS = 0x8006; // 对外提供的均衡器状态寄存器地址

    // 核心组件
    private LoopRxUart serialPort;
    /**
     * Source of the live power values for read requests; while it is null, registers 0x8000 to
     * 0x8003 read as 0.
     */
    private ObtainPowerDataListen obtainPowerDataListen;
    private final int slaveAddress;
    private final String serialPath;
    private final int baudRate;

    // 运行状态变量
    private volatile int balanceStatus = 0; // 均衡器状态: 0=正常，1=故障
    /**
     * Wall-clock time of the last received data, written by the receive path and by reconnect()
     * and read by the watchdog; 0 means nothing has arrived yet.
     */
    private volatile long lastCommTime = 0;
    private volatile boolean isRunning = true;
    private Thread watchdogThread;
    /**
     * Exponent for the reconnect backoff; it grows after each reconnect the watchdog makes.
     */
    private volatile int reconnectAttempts = 0;

    public CommercialGradeModbusSlave(String serialPath, int baudRate, int slaveAddress) {
        // 初始化串口
        serialPort = new LoopRxUart(serialPath, baudRate);
        this.serialPath = serialPath;
        this.baudRate = baudRate;
        // Masked to 0..255 so it can be compared with the unsigned first byte of each frame.
        this.slaveAddress = slaveAddress & 0xFF;

        // 注册数据监听
        serialPort.setOnDataReceiveListener(this::handleModbusRequest);

        // 启动通信监控线程
        startCommWatchdog();

        LogUtils.LOGI(TAG, "Modbus从站初始化完成，从机地址:0x" + Integer.toHexString(this.slaveAddress));
    }


    public void setObtainPowerDataListen(ObtainPowerDataListen obtainPowerDataListen) {
        this.obtainPowerDataListen = obtainPowerDataListen;
    }



    /* =============== 核心通信功能 =============== */

    /**
     * 启动通信监控线程
     */
    private void startCommWatchdog() {
        // Checks every 5 s; because SystemClock.sleep does not end early on interrupt, release()
        // takes effect only after the current sleep ends.
        watchdogThread = new Thread(() -> {
            LogUtils.LOGV(TAG, "通信监控线程启动");
            long commTimeoutThreshold = 15000;
            while (isRunning && !Thread.currentThread().isInterrupted()) {
                try {
                    SystemClock.sleep(5000);
                    if (!isRunning) {
                        break;
                    }
                    long timeSinceLastFrame = System.currentTimeMillis() - lastCommTime;

                    // The lastCommTime > 0 test means no timeout is raised before the first frame
                    // ever arrives.
                    if (lastCommTime > 0 && timeSinceLastFrame > commTimeoutThreshold) {
                        applyFaultPowerLimit(true);
                        // Delay is min(30, 2^attempts) seconds: attempts 0 gives 1 s, 3 gives 8 s,
                        // and from 5 on (32) it stays at 30 s.
                        double waitTime = Math.min(30, Math.pow(2, reconnectAttempts)) * 1000;
                        LogUtils.LOGV(TAG, "通信失联，启用故障功率限制,本机地址: " + slaveAddress + ", delay: " + (long) waitTime);
                        SystemClock.sleep((long) waitTime);
                        if (!isRunning) {
                            break;
                        }
                        reconnect();
                        reconnectAttempts++;
                    }
                } catch (Exception e) {
                    LogUtils.LOGV(TAG, "通信监控线程异常,本机地址: " + slaveAddress + ", Exception: " + e.getMessage());
                }
            }
            LogUtils.LOGV(TAG, "通信监控线程已停止,本机地址: " + slaveAddress);
        }, "Modbus-Watchdog");
        watchdogThread.start();
    }

    private void reconnect() {
        try {
            LogUtils.LOGV(TAG, "尝试重新连接串口...");
            if (serialPort != null) {
                serialPort.release();
            }
            LoopRxUart uart = new LoopRxUart(serialPath, baudRate);
            uart.setOnDataReceiveListener(this::handleModbusRequest);
            serialPort = uart;
            // Restarting the clock here makes the watchdog wait another full 15 s of silence
            // before the next reconnect.
            lastCommTime = System.currentTimeMillis();
            LogUtils.LOGV(TAG, "串口重新连接成功");
        } catch (Exception e) {
            LogUtils.LOGV(TAG, "串口重连失败: " + e.getMessage());
        }
    }

    /**
     * Modbus请求处理
     */
    private void handleModbusRequest(byte[] rawData, int dataLength) {
        // Stamped before any check, so frames for other slaves or with a bad CRC still count as
        // line activity for the watchdog.
        lastCommTime = System.currentTimeMillis();

        LogUtils.LOGV(TAG, "RX原始数据: " + ByteUtils.bytesToHex(rawData, dataLength));

        // Eight bytes is the smallest request handled here: address, function, two address bytes,
        // two count bytes and two CRC bytes.
        if (dataLength < 8) {
            LogUtils.LOGV(TAG, "帧过短，长度=" + dataLength);
            return;
        }

        int addr = rawData[0] & 0xFF;
        if (addr != slaveAddress) {
            LogUtils.LOGV(TAG, "与当前桩本机地址不匹配，忽略（预期=0x"
                    + Integer.toHexString(slaveAddress) + "，实际=0x"
                    + Integer.toHexString(addr) + "）");
            return;
        }

        if (!CRCUtils.validateCrc(rawData, dataLength)) {
            LogUtils.LOGV(TAG, "CRC校验失败");
            return;
        }

        int functionCode = rawData[1] & 0xFF;
        // The start register is big-endian in bytes 2 and 3, for example 0x80 0x04 gives 0x8004.
        int registerAddr = (rawData[2] & 0xFF) << 8 | (rawData[3] & 0xFF);

        switch (functionCode) {
            case 0x03:
                handleReadRequest(registerAddr, rawData, dataLength);
                break;
            case 0x06:
                // 单寄存器写请求不做处理
                break;
            case 0x10:
                handleWriteRequest(registerAddr, rawData, dataLength);
                break;
            default:
                LogUtils.LOGV(TAG, "不支持的功能码: 0x" + Integer.toHexString(functionCode));
        }
    }

    /**
     * 处理读寄存器请求
     */
    private void handleReadRequest(int startAddress, byte[] rawData, int length) {
        int registerCount = (rawData[4] & 0xFF) << 8 | (rawData[5] & 0xFF);
        LogUtils.LOGV(TAG, "读请求: 起始寄存器=0x" + Integer.toHexString(startAddress) + "，读寄存器数量=" + registerCount);

        // Modbus 协议规定单次读寄存器数量范围为 1~125
        if (registerCount < 1 || registerCount > 0x7D) {
            LogUtils.LOGV(TAG, "读寄存器数量异常: " + registerCount);
            return;
        }

        // Registers with no known address keep 0 in their two bytes but still take their place in
        // the reply.
        byte[] responseData = new byte[registerCount * 2];
        boolean validRequest = false;

        for (int i = 0; i < registerCount; i++) {
            int currentAddress = startAddress + i;
            int value = 0;

            switch (currentAddress) {
                case 0x8000: // 设置给盒子的当前运行总功率的低16位
                    if (obtainPowerDataListen != null) {
                        int outputPower = (int) obtainPowerDataListen.getMeterOutputPower();
                        value = outputPower & 0xFFFF;
                        LogUtils.LOGV(TAG, "设置给盒子的当前运行总功率: " + outputPower);
                    }
                    break;

                case 0x8001: // 设置给盒子的当前运行总功率的高16位
                    if (obtainPowerDataListen != null) {
                        double outputPower = obtainPowerDataListen.getMeterOutputPower();
                        // The cast binds before the shift, so the power is truncated to int first;
                        // 70000 gives high word 1 here and low word 4464 at 0x8000.
                        value = (int) outputPower >> 16 & 0xFFFF;
                    }
                    break;


                case 0x8002: // 设置给盒子的当前需求总功率的低16位
                    if (obtainPowerDataListen != null) {
                        int requestPower = (int) obtainPowerDataListen.getVehicleRequiredPower();
                        value = requestPower & 0xFFFF;
                        LogUtils.LOGV(TAG, "设置给盒子的当前需求总功率: " + requestPower);
                    }
                    break;

                case 0x8003: // 设置给盒子的当前需求总功率的高16位
                    if (obtainPowerDataListen != null) {
                        double requestPower = obtainPowerDataListen.getVehicleRequiredPower();
                        value = (int) requestPower >> 16 & 0xFFFF;
                    }
                    break;
                case 0x8004: //写入时的只读寄存器
                case 0x8005: //写入时的只读寄存器
                case REG_BALANCE_STATUS:
                    // These registers are written by the master and always read back as 0.
                    value = 0;
                    break;

                default:
                    LogUtils.LOGV(TAG, "忽略寄存器0x" + Integer.toHexString(currentAddress));
                    continue;
            }
            validRequest = true;

            responseData[i * 2] = (byte) (value >> 8);
            responseData[i * 2 + 1] = (byte) (value & 0xFF);
        }

        // A reply is sent only if at least one register in the range is known; otherwise the
        // master gets no answer.
        if (validRequest) {
            sendReadResponse(responseData);
        } else {
            LogUtils.LOGV(TAG, "handleReadRequest无效的读寄存器请求: 0x" + Integer.toHexString(startAddress));
        }
    }


    /**
     * 处理单个寄存器写请求
     */
    private void handleWriteSingleRequest(int address, byte[] rawData, int length) {
        if (rawData.length < 4) {
            LogUtils.LOGV(TAG, "数据长度不足，预期4字节，实际：" + rawData.length);
            return;
        }

        // Assembles the value with byte 5 as the high byte and byte 4 as the low byte, then
        // answers with a 0x06 echo for one register.
        if (address == REG_BALANCE_STATUS) {
            // 处理均衡器状态更新
            int newBalanceStatus = ((rawData[5] & 0xFF) << 8) | (rawData[4] & 0xFF);
            balanceStatus = newBalanceStatus;
            updateBalanceStatus(balanceStatus);
            sendWriteResponse(true, address, 1);
        } else {
            LogUtils.LOGV(TAG, "handleWriteSingleRequest 拒绝写入单个只读寄存器: 0x" + Integer.toHexString(address));
        }
    }

    /**
     * 处理多个寄存器写请求
     */
    private void handleWriteRequest(int startAddress, byte[] rawData, int length) {
        int registerCount = ((rawData[4] & 0xFF) << 8) | (rawData[5] & 0xFF);
        int byteCount = rawData[6] & 0xFF;

        LogUtils.LOGV(TAG, "handleWriteRequest 写请求: 寄存器=0x" + Integer.toHexString(startAddress) +
                "，写入寄存器数量=" + registerCount + "，字节数=" + byteCount);

        // 数值校验：第0个字节为设备地址，第1个字节为功能码，第2、3个字节为起始地址，第4、5个字节为寄存器数量，第6个字节为字节数
        // 帧头长度固定为7
        if (length < 7 + byteCount || byteCount != registerCount * 2) {
            LogUtils.LOGV(TAG, "数据长度异常: length=" + length + ", 预期=" + (7 + registerCount * 2));
            return;
        }

        // dataOffset must advance in step with i for every register so later registers read their
        // own two bytes.
        int dataOffset = 7;
        boolean validRequest = false;

        for (int i = 0; i < registerCount; i++) {
            int currentAddress = startAddress + i;
            switch (currentAddress) {
                case 0x8000:
                case 0x8002:
                    LogUtils.LOGV(TAG, "写入寄存器0x" + Integer.toHexString(currentAddress));
                    dataOffset += 2;
                    break;

                case 0x8004: // 写到控制版最大限制功率低16位地址
                    // 0x8004 is only used when 0x8005 is in the same request; if it is the last
                    // register, it is ignored and does not count as valid.
                    if (i + 1 < registerCount) {
                        int powerValue = (ByteUtils.byteArrayToInt(rawData, dataOffset, 2));
                        // The register is in 0.1 kW units: 1200 gives 120 kW, and with the default
                        // BoxPowerLimit of 2 the stored limit becomes 118.
                        int currentPower = (int) (powerValue * 0.1);
                        LogUtils.LOGV(TAG, "盒子写入的最大限制功率: " + currentPower + "KW");
                        int boxPowerLimit = MMKV.defaultMMKV().getInt("BoxPowerLimit", 2);
                        if (currentPower > boxPowerLimit) {
                            currentPower -= boxPowerLimit;
                        }
                        MMKV.defaultMMKV().putInt("NormalMaximumPowerLimit", currentPower);
                        LogUtils.LOGV(TAG, "写给控制版最大限制功率: " + currentPower + "KW, boxPowerLimit: " + boxPowerLimit);
                        // Consumes both data words (4 bytes), and the i++ below skips 0x8005 so it
                        // is not handled as an unknown register.
                        dataOffset += 4;
                        i++; // 跳过高16位
                        validRequest = true;
                    }
                    break;

                case REG_BALANCE_STATUS: // 均衡器状态地址
                    // Values other than 0 and 1 are dropped by updateBalanceStatus, but the write
                    // is still acknowledged.
                    int newBalanceStatus = ByteUtils.byteArrayToInt(rawData, dataOffset, 2);
                    updateBalanceStatus(newBalanceStatus);
                    dataOffset += 2;
                    validRequest = true;
                    break;

                default:
                    LogUtils.LOGV(TAG, "忽略寄存器0x" + Integer.toHexString(currentAddress));
                    dataOffset += 2;
                    break;
            }
        }

        if (validRequest) {
            // The 0x10 reply echoes the start address and register count, even if some registers
            // in the range were ignored.
            sendWriteResponse(false, startAddress, registerCount);
        } else {
            LogUtils.LOGV(TAG, "handleWriteRequest 拒绝写入多个只读寄存器: 0x" + Integer.toHexString(startAddress));
        }
    }

    /* =============== 响应发送 =============== */

    private void sendReadResponse(byte[] registerData) {
        // Five extra bytes: address, function, byte count and two CRC bytes; at most 125 registers
        // means byteCount fits in one byte.
        byte[] response = new byte[registerData.length + 5];
        response[0] = (byte) slaveAddress;
        response[1] = 0x03;
        response[2] = (byte) registerData.length;
        System.arraycopy(registerData, 0, response, 3, registerData.length);
        addCrc(response);

        LogUtils.LOGV(TAG, "发送读寄存器响应原始数据: " + ByteUtils.bytesToHexString(response));
        serialPort.send(response);
    }

    private void sendWriteResponse(boolean isSingle, int startAddress, int registerCount) {
        byte[] response = new byte[8];
        response[0] = (byte) slaveAddress;
        response[1] = (byte) (isSingle ? 0x06 : 0x10);
        response[2] = (byte) (startAddress >>> 8);
        response[3] = (byte) startAddress;
        response[4] = (byte) (registerCount >>> 8);
        response[5] = (byte) registerCount;
        addCrc(response);

        LogUtils.LOGV(TAG, "发送写寄存器响应原始数据: " + ByteUtils.bytesToHexString(response));
        serialPort.send(response);
    }

    /* =============== 辅助方法 =============== */

    private void addCrc(byte[] frame) {
        // The CRC covers every byte except the last two, which the caller leaves free for it.
        byte[] dataWithoutCRC = new byte[frame.length - 2];
        System.arraycopy(frame, 0, dataWithoutCRC, 0, dataWithoutCRC.length);
        byte[] crc = CRCUtils.CRC16_ModBus(dataWithoutCRC);
        // The two CRC bytes go in as crc[1] then crc[0], the reverse of the array order CRCUtils
        // returns.
        frame[frame.length - 2] = crc[1];
        frame[frame.length - 1] = crc[0];
    }

    private void applyFaultPowerLimit(boolean enable) {
        MMKV.defaultMMKV().putBoolean("FaultPowerMaxLimit", enable);
    }

    public void updateBalanceStatus(int status) {
        // Only 0 (normal) and 1 (fault) are accepted; any other value leaves the state unchanged.
        if (status != 0x0000 && status != 0x0001) return;

        balanceStatus = status;
        LogUtils.LOGV(TAG, "负载状态更新: " + (status == 0x0000 ? "正常" : "故障"));

        // 根据负载状态调整功率限制
        if (status == 0x0001) {
            LogUtils.LOGV(TAG, "负载均衡器故障，限制功率15KW");
            MMKV.defaultMMKV().putInt("NormalMaximumPowerLimit", 15); // 限制功率
            applyFaultPowerLimit(true);
        } else {
            // Returning to normal clears only the fault flag; the 15 kW limit written on fault
            // stays until a new 0x8004 write replaces it.
            applyFaultPowerLimit(false);
        }
    }

    /* =============== 资源管理 =============== */

    public void release() {
        LogUtils.LOGI(TAG, "开始释放Modbus资源");
        isRunning = false;
        if (watchdogThread != null && watchdogThread.isAlive()) {
            watchdogThread.interrupt();
        }
        // Leaves a stopped slave with a limit of 0 and no fault flag set.
        MMKV.defaultMMKV().putInt("NormalMaximumPowerLimit", 0);
        MMKV.defaultMMKV().putBoolean("FaultPowerMaxLimit", false);
        serialPort.release();
        LogUtils.LOGI(TAG, "Modbus资源释放完成: 0kw, slaveAddress: " + slaveAddress);
    }

    public interface ObtainPowerDataListen {
        double getMeterOutputPower();

        double getVehicleRequiredPower();
    }

    public void test() {
        byte[] rawFrame = new byte[]{(byte) 0xB5, (byte) 0x10, (byte) 0x80, (byte) 0x04,
                (byte) 0x00, (byte) 0x03, (byte) 0x06,
                (byte) 0x00, (byte) 0x6A, // data=0x6A=106
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                (byte) 0xA6, (byte) 0x2B};
        // Feeds a fixed 15-byte frame straight into the 0x10 handler, skipping the address and CRC
        // checks.
        handleWriteRequest(0x8004, rawFrame, 15);
    }
}
