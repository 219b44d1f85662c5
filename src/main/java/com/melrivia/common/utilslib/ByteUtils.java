package com.melrivia.common.utilslib;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Byte and hex conversions; multi-byte values are big-endian, as the board sends them. */
public class ByteUtils {

    /** 4 bytes, high byte first. */
    public static byte[] intToByteArray(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** The low 16 bits as 2 bytes, high byte first. */
    public static byte[] intToByteArray2(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /** The low 16 bits as 2 bytes, high byte first. */
    public static byte[] intToByteArrayNew(int value) {
        return intToByteArray2(value);
    }

    /** Unsigned big-endian value of len bytes (1 to 4) from offset. */
    public static int byteArrayToInt(byte[] b, int offset, int len) {
        int value = 0;
        for (int i = 0; i < len; i++) {
            value = (value << 8) | (b[offset + i] & 0xff);
        }
        return value;
    }

    /** Signed big-endian 16-bit value at offset. */
    public static short byte2short(byte[] b, int offset) {
        return (short) (((b[offset] & 0xff) << 8) | (b[offset + 1] & 0xff));
    }

    /** Upper-case hex with no separators, e.g. a card number or MAC. */
    public static String bytesToString(byte[] b) {
        return b == null ? "" : bytesToHex(b, b.length);
    }

    public static String bytesToHex(byte[] b, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len && i < b.length; i++) {
            sb.append(String.format("%02X", b[i] & 0xff));
        }
        return sb.toString();
    }

    public static String bytesToHexString(byte[] b) {
        return bytesToString(b);
    }

    /** Reverses the byte order of a hex string ("A1B2C3" becomes "C3B2A1"). */
    public static String reorderHex(String hex) {
        if (hex == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = hex.length() - 2; i >= 0; i -= 2) {
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }

    public static byte[] readFileToByteArray(String path) {
        return readFileToByteArray(new File(path));
    }

    public static byte[] readFileToByteArray(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            LogUtils.LOGE("ByteUtils", "readFileToByteArray " + file + ": " + e.getMessage());
            return null;
        }
    }
}
