package com.melrivia.common.utilslib;

import java.util.zip.CRC32;

public class CRCUtils {

    /** CRC-16/Modbus of data, returned {high, low}; on the wire the low byte goes first. */
    public static byte[] CRC16_ModBus(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= b & 0xff;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return new byte[]{(byte) (crc >> 8), (byte) crc};
    }

    /** True when the last two of the first len bytes are the CRC of those before, low byte first. */
    public static boolean validateCrc(byte[] frame, int len) {
        if (frame == null || len < 3 || len > frame.length) {
            return false;
        }
        byte[] body = new byte[len - 2];
        System.arraycopy(frame, 0, body, 0, body.length);
        byte[] crc = CRC16_ModBus(body);
        return frame[len - 2] == crc[1] && frame[len - 1] == crc[0];
    }

    /** CRC-32 of data, 4 bytes, high byte first. */
    public static byte[] CRC32(byte[] data) {
        CRC32 crc32 = new CRC32();
        crc32.update(data);
        return ByteUtils.intToByteArray((int) crc32.getValue());
    }
}
