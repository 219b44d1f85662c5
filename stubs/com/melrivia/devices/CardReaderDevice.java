package com.melrivia.devices;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for the RFID card reader (on /dev/ttyS1, /dev/ttyS2 on A133P boards). It speaks the
 * reader's frames: STX, a 2-byte big-endian length counting command, parameter and data, the
 * command, its parameter, the data, ETX and a BCC (XOR of every byte before it). To a well-formed
 * request it answers with the command and parameter, a status byte and data: 'Y' and the UID of
 * the card a person presented, or 'N' and nothing when no card lies on the reader. A presented
 * card is taken by the first read that reports it, as a tap. Malformed frames get no answer.
 */
public class CardReaderDevice extends SerialDevice {

    private static final byte STX = 0x02;
    private static final byte ETX = 0x03;

    private final AtomicReference<byte[]> card = new AtomicReference<>();

    /** The reader at path, attached there if none is. */
    public static CardReaderDevice on(String path) {
        return on(path, CardReaderDevice.class, new CardReaderDevice());
    }

    /**
     * Lays a card on the reader. The number is its UID in hex, as the charger reports it, e.g.
     * "A1B2C3D4"; the charger reads up to 7 bytes.
     */
    public void present(String cardNumber) {
        if (cardNumber.isEmpty() || cardNumber.length() % 2 != 0) {
            throw new IllegalArgumentException("card number must be hex bytes: " + cardNumber);
        }
        byte[] uid = new byte[cardNumber.length() / 2];
        for (int i = 0; i < uid.length; i++) {
            uid[i] = (byte) Integer.parseInt(cardNumber.substring(i * 2, i * 2 + 2), 16);
        }
        card.set(uid);
    }

    @Override
    public byte[] answer(byte[] frame) {
        int n = frame.length;
        if (n < 7 || frame[0] != STX || frame[n - 2] != ETX || bcc(frame, n - 1) != frame[n - 1]
                || ((frame[1] & 0xFF) << 8 | (frame[2] & 0xFF)) != n - 5) {
            return null;
        }
        boolean read = frame[3] == 0x34 && frame[4] == 0x31;
        byte[] uid = read ? card.getAndSet(null) : null;
        byte[] data = uid == null ? new byte[0] : uid;
        byte[] reply = new byte[8 + data.length];
        reply[0] = STX;
        reply[1] = (byte) ((3 + data.length) >> 8);
        reply[2] = (byte) (3 + data.length);
        reply[3] = frame[3];
        reply[4] = frame[4];
        reply[5] = (byte) (uid == null ? 'N' : 'Y');
        System.arraycopy(data, 0, reply, 6, data.length);
        reply[6 + data.length] = ETX;
        reply[7 + data.length] = bcc(reply, 7 + data.length);
        return reply;
    }

    private static byte bcc(byte[] bytes, int len) {
        byte bcc = 0;
        for (int i = 0; i < len; i++) {
            bcc ^= bytes[i];
        }
        return bcc;
    }
}
