package com.melrivia.devices;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Pasim payment terminal on the POS port: a billing stand-in that takes no money.
 * It speaks the Pasim frames, 0x02, "PJ017", the JSON length in six digits, "000001", the JSON
 * and an XOR of every byte between 0x02 and itself, and answers each request frame in kind with
 * the command it answers and a responseCode ("000000" is success). The terminal is there
 * (GetTerminalInfo succeeds) but no card is ever presented to it, so every payment and card check
 * is declined and nothing is open to complete or reverse. Only a test may present a card, by
 * overriding cardAccount(). The charger's lone ACK bytes get no answer.
 */
public class PasimPosDevice extends SerialDevice {

    public static final String DECLINED = "100001";

    private final Map<String, String> openTransactions = new HashMap<>();
    private int lastReference;

    /** The terminal at path, attached there if none is. */
    public static PasimPosDevice on(String path) {
        return on(path, PasimPosDevice.class, new PasimPosDevice());
    }

    /** The account of the card presented to the terminal; no card is ever presented here. */
    protected String cardAccount() {
        return null;
    }

    @Override
    public synchronized byte[] answer(byte[] frame) {
        String text = frame.length >= 19 && frame[0] == 0x02 && xor(frame, 1, frame.length - 1) == frame[frame.length - 1]
                ? new String(frame, 1, frame.length - 2, StandardCharsets.UTF_8) : "";
        if (!text.startsWith("PJ017") || !text.substring(5, 11).matches("\\d{6}")) {
            return null;
        }
        JsonObject request = JsonParser.parseString(text.substring(17)).getAsJsonObject()
                .getAsJsonArray("request").get(0).getAsJsonObject();
        String command = request.get("command").getAsString();
        JsonObject asked = request.has("properties") ? request.getAsJsonObject("properties") : new JsonObject();
        JsonObject properties = new JsonObject();
        String card = cardAccount();
        String code = DECLINED;
        if ("GetTerminalInfo".equals(command)) {
            code = "000000";
        } else if ("GetCardInfo".equals(command) && card != null) {
            code = "000000";
            properties.addProperty("account", card);
        } else if ("TransactionStart".equals(command) && card != null) {
            code = "000000";
            String reference = String.format("%012d", ++lastReference);
            String amount = asked.get("transactionAmount").getAsString();
            openTransactions.put(reference, amount);
            properties.addProperty("account", card);
            properties.addProperty("hostReferenceNumber", reference);
            properties.addProperty("hostData", asked.get("registerReferenceNumber").getAsString());
            JsonObject amounts = new JsonObject();
            amounts.addProperty("approvedAmount", amount);
            properties.add("amountInformation", amounts);
        } else if ("TransactionCompletion".equals(command) || "TransactionReversal".equals(command)) {
            String reference = asked.has("originalHostReferenceNumber")
                    ? asked.get("originalHostReferenceNumber").getAsString() : "";
            if (openTransactions.remove(reference) != null) {
                code = "000000";
            }
            properties.addProperty("hostReferenceNumber", reference);
        }
        properties.addProperty("responseCode", code);
        JsonObject response = new JsonObject();
        response.addProperty("command", command);
        response.add("properties", properties);
        JsonArray responses = new JsonArray();
        responses.add(response);
        JsonObject reply = new JsonObject();
        reply.addProperty("version", "2.00");
        reply.add("response", responses);
        return frame(reply.toString());
    }

    private static byte[] frame(String json) {
        byte[] body = ("PJ017" + String.format("%06d", json.length()) + "000001" + json).getBytes(StandardCharsets.UTF_8);
        byte[] frame = new byte[body.length + 2];
        frame[0] = 0x02;
        System.arraycopy(body, 0, frame, 1, body.length);
        frame[frame.length - 1] = xor(frame, 1, frame.length - 1);
        return frame;
    }

    private static byte xor(byte[] bytes, int from, int to) {
        byte xor = 0;
        for (int i = from; i < to; i++) {
            xor ^= bytes[i];
        }
        return xor;
    }
}
