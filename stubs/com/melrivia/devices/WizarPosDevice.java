package com.melrivia.devices;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for a WizarPOS payment terminal on the POS port: a billing stand-in that takes no
 * money. It speaks the WizarPOS frames, 02 02 T 00 00 00, a 2-byte data length, JSON data, 03 and
 * an LRC (XOR of the bytes from the second through ETX): a handshake (T 0xF1) is answered 0xF2, a
 * cancel (0xC1) 0xC2, and a transaction request (0x02) with a response of the same TransType,
 * TransIndexCode and CallerName. No card is ever presented to it, so RespCode is -1 (declined)
 * for every payment and card check, and nothing is open to complete or reverse. Only a test may
 * present a card, by overriding cardAccount().
 */
public class WizarPosDevice extends SerialDevice {

    private final Set<String> openTransactions = new HashSet<>();
    private int lastTransaction;

    /** The terminal at path, attached there if none is. */
    public static WizarPosDevice on(String path) {
        return on(path, WizarPosDevice.class, new WizarPosDevice());
    }

    /** The card number presented to the terminal; no card is ever presented here. */
    protected String cardAccount() {
        return null;
    }

    @Override
    public synchronized byte[] answer(byte[] frame) {
        int n = frame.length;
        if (n < 10 || frame[0] != 0x02 || frame[1] != 0x02 || ((frame[6] & 0xFF) << 8 | (frame[7] & 0xFF)) != n - 10
                || frame[n - 2] != 0x03 || lrc(frame, n - 1) != frame[n - 1]) {
            return null;
        }
        if (frame[2] == (byte) 0xF1 || frame[2] == (byte) 0xC1) {
            return frame((byte) (frame[2] + 1), new byte[0]);
        }
        if (frame[2] != 0x02) {
            return null;
        }
        JsonObject request = JsonParser.parseString(new String(frame, 8, n - 10, StandardCharsets.UTF_8)).getAsJsonObject();
        String type = request.get("TransType").getAsString();
        String original = request.has("OriTransId") ? request.get("OriTransId").getAsString() : "";
        String card = cardAccount();
        JsonObject response = new JsonObject();
        boolean approved;
        if (type.isEmpty() || "Purchase".equals(type)) {
            approved = card != null;
            if (approved) {
                String transaction = String.valueOf(++lastTransaction);
                openTransactions.add(transaction);
                response.addProperty("TransID", transaction);
                response.addProperty("CardNum", card);
            }
        } else if ("AuthCompletion".equals(type) || "Reversal".equals(type)) {
            approved = openTransactions.remove(original);
        } else {
            approved = "VerifyCardPan".equals(type) && card != null;
        }
        response.addProperty("TransType", type.isEmpty() ? "PreAuth" : type);
        response.addProperty("TransIndexCode", request.get("TransIndexCode").getAsString());
        response.addProperty("CallerName", request.get("CallerName").getAsString());
        response.addProperty("TransAmount", request.has("TransAmount") ? request.get("TransAmount").getAsString() : "");
        response.addProperty("OriTransId", original);
        response.addProperty("TransResult", approved);
        response.addProperty("RespCode", approved ? "0" : "-1");
        return frame((byte) 0x02, response.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] frame(byte type, byte[] data) {
        byte[] frame = new byte[10 + data.length];
        frame[0] = 0x02;
        frame[1] = 0x02;
        frame[2] = type;
        frame[6] = (byte) (data.length >> 8);
        frame[7] = (byte) data.length;
        System.arraycopy(data, 0, frame, 8, data.length);
        frame[8 + data.length] = 0x03;
        frame[9 + data.length] = lrc(frame, 9 + data.length);
        return frame;
    }

    /** XOR of the bytes from index 1 up to len. */
    private static byte lrc(byte[] bytes, int len) {
        byte lrc = 0;
        for (int i = 1; i < len; i++) {
            lrc ^= bytes[i];
        }
        return lrc;
    }
}
