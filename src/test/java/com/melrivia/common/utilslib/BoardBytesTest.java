/*
 * Checks the Modbus CRC check and the big-endian byte helpers.
 */
package com.melrivia.common.utilslib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules the control-board and card-reader traffic rests on. */
public class BoardBytesTest {

    @Test
    public void modbusCrcOfAKnownFrameGoesLowByteFirstOnTheWire() {
        byte[] frame = {0x01, 0x03, 0x00, 0x00, 0x00, 0x01, 0, 0};
        byte[] crc = CRCUtils.CRC16_ModBus(new byte[]{0x01, 0x03, 0x00, 0x00, 0x00, 0x01});
        assertArrayEquals(new byte[]{0x0A, (byte) 0x84}, crc);
        // The CRC comes back high byte first (0x0A, 0x84), so the frame stores 0x84 at index 6 and
        // 0x0A at index 7.
        frame[6] = crc[1];
        frame[7] = crc[0];
        assertTrue(CRCUtils.validateCrc(frame, 8));
        // Changing any single byte makes the stored CRC stop matching.
        frame[3] = 0x01;
        assertFalse(CRCUtils.validateCrc(frame, 8));
    }

    @Test
    public void bigEndianConversions() {
        assertArrayEquals(new byte[]{0x12, 0x34, 0x56, 0x78}, ByteUtils.intToByteArray(0x12345678));
        assertArrayEquals(new byte[]{(byte) 0x80, 0x01}, ByteUtils.intToByteArrayNew(0x8001));
        byte[] data = {(byte) 0xFF, (byte) 0x38, (byte) 0x80, 0x00, 0x00, 0x01};
        assertEquals(0xFF38, ByteUtils.byteArrayToInt(data, 0, 2));
        // All four bytes give 0x80000001, which as a Java int is negative.
        assertEquals(0x80000001, ByteUtils.byteArrayToInt(data, 2, 4));
        // Read as a signed 16-bit value, 0xFF38 is 65336 − 65536 = −200, unlike the unsigned
        // 0xFF38 above.
        assertEquals(-200, ByteUtils.byte2short(data, 0));
        assertEquals("FF388000", ByteUtils.bytesToString(new byte[]{(byte) 0xFF, 0x38, (byte) 0x80, 0x00}));
        // The hex pairs are reversed: FF 38 80 becomes 80 38 FF.
        assertEquals("8038FF", ByteUtils.reorderHex("FF3880"));
    }
}
