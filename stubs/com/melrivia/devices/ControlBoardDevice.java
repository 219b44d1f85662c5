package com.melrivia.devices;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the charger's control boards on the RS-485 bus of /dev/ttyS3 (main board, connector
 * boards, LED boards, the firmware loader at address 0): a Modbus RTU slave at every address. It
 * answers function 03 (read), 06 (write one) and 0x10 (write many) with real CRCs, low byte first,
 * from a register file per address that holds what the program wrote and what a person or a test
 * set, e.g. a connector's state byte (low byte of 0x8000 + (n - 1) * 0x200: 0 idle, 2 charging,
 * 5 fault), its plug bit (bit 0 of the register 7 after it) or a fault word (the register 3 after
 * it). Unset registers read 0. A frame with a wrong CRC gets no answer; an unknown function or a
 * bad count gets a Modbus exception.
 */
public class ControlBoardDevice extends SerialDevice {

    public static final String PORT = "/dev/ttyS3";

    private final Map<Integer, Integer> registers = new HashMap<>();

    /** The board at path, attached there if none is. */
    public static ControlBoardDevice on(String path) {
        return on(path, ControlBoardDevice.class, new ControlBoardDevice());
    }

    public synchronized void setRegister(int slave, int address, int value) {
        registers.put(key(slave, address), value & 0xFFFF);
    }

    public synchronized int getRegister(int slave, int address) {
        return registers.getOrDefault(key(slave, address), 0);
    }

    @Override
    public synchronized byte[] answer(byte[] frame) {
        if (frame.length < 8 || crc(frame, frame.length - 2) != word(frame, frame.length - 2, true)) {
            return null;
        }
        int slave = frame[0] & 0xFF;
        int function = frame[1] & 0xFF;
        int start = word(frame, 2, false);
        int count = word(frame, 4, false);
        byte[] reply;
        if (function == 0x03) {
            if (frame.length != 8 || count < 1 || count > 125) {
                return exception(slave, function, 3);
            }
            reply = new byte[5 + count * 2];
            reply[2] = (byte) (count * 2);
            for (int i = 0; i < count; i++) {
                int value = getRegister(slave, start + i);
                reply[3 + i * 2] = (byte) (value >> 8);
                reply[4 + i * 2] = (byte) value;
            }
        } else if (function == 0x06) {
            if (frame.length != 8) {
                return exception(slave, function, 3);
            }
            setRegister(slave, start, count);
            reply = Arrays.copyOf(frame, 8);
        } else if (function == 0x10) {
            int bytes = frame.length > 6 ? frame[6] & 0xFF : -1;
            if (count < 1 || count > 123 || bytes != count * 2 || frame.length != 9 + bytes) {
                return exception(slave, function, 3);
            }
            for (int i = 0; i < count; i++) {
                setRegister(slave, start + i, word(frame, 7 + i * 2, false));
            }
            reply = Arrays.copyOf(frame, 8);
        } else {
            return exception(slave, function, 1);
        }
        reply[0] = (byte) slave;
        reply[1] = (byte) function;
        return sealed(reply);
    }

    private static byte[] exception(int slave, int function, int code) {
        return sealed(new byte[]{(byte) slave, (byte) (function | 0x80), (byte) code, 0, 0});
    }

    /** Writes the CRC into the last two bytes, low byte first. */
    private static byte[] sealed(byte[] frame) {
        int crc = crc(frame, frame.length - 2);
        frame[frame.length - 2] = (byte) crc;
        frame[frame.length - 1] = (byte) (crc >> 8);
        return frame;
    }

    /** CRC-16/Modbus of the first len bytes. */
    static int crc(byte[] data, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }

    private static int word(byte[] data, int offset, boolean lowFirst) {
        int first = data[offset] & 0xFF;
        int second = data[offset + 1] & 0xFF;
        return lowFirst ? first | second << 8 : first << 8 | second;
    }

    private static int key(int slave, int address) {
        return (slave & 0xFF) << 16 | (address & 0xFFFF);
    }
}
