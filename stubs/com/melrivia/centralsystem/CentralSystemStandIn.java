package com.melrivia.centralsystem;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.protocols.IProtocol;
import org.java_websocket.protocols.Protocol;
import org.java_websocket.server.WebSocketServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the OCPP central system (CSMS) the charge point talks to: a plain OCPP 1.6-J
 * WebSocket server on localhost, subprotocol ocpp1.6, one charge point per path
 * ws://localhost:PORT/chargePointId.
 * <ul>
 * <li>It answers each CALL from the charge point with a plain accepted confirmation whose values it
 * computes: BootNotification (Accepted, its current time, the heartbeat interval; the next one may
 * be set to Pending or Rejected by {@link #answerNextBoot}), Heartbeat
 * (current time), Authorize (Accepted; the next one may be refused by {@link #answerNextAuthorize}), StartTransaction (a new transaction id each time),
 * StopTransaction, StatusNotification, MeterValues, DataTransfer and the firmware, diagnostics, log
 * and security notifications. Any other action gets a CALLERROR NotImplemented.</li>
 * <li>It logs every frame in and out (standard output and {@link #frames()}).</li>
 * <li>It sends the CALLs it is given: from a program by {@link #sendCall}, from a person as lines
 * "Action {json payload}" on standard input, printing each answer.</li>
 * </ul>
 * Start: {@code main(port)} for a person, {@link #start(int)} / {@link #stop()} from a test.
 */
public class CentralSystemStandIn extends WebSocketServer {
    /**
     * Interval in seconds handed out in BootNotification confirmations.
     */
    public static final int HEARTBEAT_INTERVAL = 60;

    private final CountDownLatch started = new CountDownLatch(1);
    private final AtomicInteger lastTransactionId = new AtomicInteger();
    private final List<String> frames = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, CompletableFuture<String>> pendingCalls = new ConcurrentHashMap<>();
    private volatile WebSocket chargePoint;
    private volatile String nextBootStatus = "Accepted";
    private volatile int nextBootInterval = HEARTBEAT_INTERVAL;
    private volatile String nextAuthorizeStatus = "Accepted";

    private CentralSystemStandIn(int port) {
        super(new InetSocketAddress("localhost", port),
                Collections.singletonList(new Draft_6455(Collections.emptyList(),
                        Collections.<IProtocol>singletonList(new Protocol("ocpp1.6")))));
        setReuseAddr(true);
    }

    /**
     * Starts a stand-in on localhost:port and returns once it listens.
     */
    public static CentralSystemStandIn start(int port) throws InterruptedException {
        CentralSystemStandIn standIn = new CentralSystemStandIn(port);
        standIn.start();
        if (!standIn.started.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("central-system stand-in did not start on port " + port);
        }
        return standIn;
    }

    @Override
    public void stop() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Every frame so far, in order, each as "<< id frame" (received) or ">> id frame" (sent).
     */
    public List<String> frames() {
        synchronized (frames) {
            return new ArrayList<>(frames);
        }
    }

    /**
     * Sends a CALL to the charge point connected last.
     *
     * @return the answer frame (CALLRESULT or CALLERROR) when it comes
     */
    public CompletableFuture<String> sendCall(String action, String payloadJson) {
        WebSocket connection = chargePoint;
        if (connection == null || !connection.isOpen()) {
            throw new IllegalStateException("no charge point connected");
        }
        String id = UUID.randomUUID().toString();
        JsonArray call = new JsonArray();
        call.add(2);
        call.add(id);
        call.add(action);
        call.add(payloadJson == null || payloadJson.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(payloadJson));
        CompletableFuture<String> answer = new CompletableFuture<>();
        pendingCalls.put(id, answer);
        send(connection, call.toString());
        return answer;
    }

    /**
     * Answers the next BootNotification with this status (Accepted, Pending or Rejected) and
     * interval in seconds; the ones after it are Accepted with {@link #HEARTBEAT_INTERVAL} again.
     */
    public void answerNextBoot(String status, int interval) {
        nextBootStatus = status;
        nextBootInterval = interval;
    }

    /**
     * Answers the next Authorize with this idTagInfo status (Blocked, Expired, Invalid); the ones
     * after it are Accepted again.
     */
    public void answerNextAuthorize(String status) {
        nextAuthorizeStatus = status;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        chargePoint = conn;
        log("connected: " + conn.getResourceDescriptor());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        log("disconnected: " + conn.getResourceDescriptor() + " " + code + " " + reason);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        record("<< " + conn.getResourceDescriptor() + " " + message);
        JsonArray frame;
        try {
            frame = JsonParser.parseString(message).getAsJsonArray();
        } catch (RuntimeException e) {
            log("not an OCPP-J frame: " + message);
            return;
        }
        int type = frame.get(0).getAsInt();
        String id = frame.get(1).getAsString();
        if (type == 2) {
            answer(conn, id, frame.get(2).getAsString(), frame.size() > 3 ? frame.get(3) : new JsonObject());
        } else {
            CompletableFuture<String> pending = pendingCalls.remove(id);
            if (pending != null) {
                pending.complete(message);
            }
        }
    }

    private void answer(WebSocket conn, String id, String action, JsonElement payload) {
        JsonObject confirmation = new JsonObject();
        switch (action) {
            case "BootNotification":
                confirmation.addProperty("status", nextBootStatus);
                confirmation.addProperty("currentTime", now());
                confirmation.addProperty("interval", nextBootInterval);
                answerNextBoot("Accepted", HEARTBEAT_INTERVAL);
                break;
            case "Heartbeat":
                confirmation.addProperty("currentTime", now());
                break;
            case "Authorize":
                confirmation.add("idTagInfo", accepted());
                confirmation.getAsJsonObject("idTagInfo").addProperty("status", nextAuthorizeStatus);
                answerNextAuthorize("Accepted");
                break;
            case "StartTransaction":
                confirmation.addProperty("transactionId", lastTransactionId.incrementAndGet());
                confirmation.add("idTagInfo", accepted());
                break;
            case "StopTransaction":
                if (payload.isJsonObject() && payload.getAsJsonObject().has("idTag")) {
                    confirmation.add("idTagInfo", accepted());
                }
                break;
            case "DataTransfer":
                confirmation.addProperty("status", "Accepted");
                break;
            case "StatusNotification":
            case "MeterValues":
            case "DiagnosticsStatusNotification":
            case "FirmwareStatusNotification":
            case "LogStatusNotification":
            case "SecurityEventNotification":
            case "SignedFirmwareStatusNotification":
                break;
            default:
                JsonArray error = new JsonArray();
                error.add(4);
                error.add(id);
                error.add("NotImplemented");
                error.add("The central-system stand-in does not handle " + action);
                error.add(new JsonObject());
                send(conn, error.toString());
                return;
        }
        JsonArray result = new JsonArray();
        result.add(3);
        result.add(id);
        result.add(confirmation);
        send(conn, result.toString());
    }

    private static JsonObject accepted() {
        JsonObject idTagInfo = new JsonObject();
        idTagInfo.addProperty("status", "Accepted");
        return idTagInfo;
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.MILLIS).toString();
    }

    private void send(WebSocket conn, String frame) {
        record(">> " + conn.getResourceDescriptor() + " " + frame);
        conn.send(frame);
    }

    private void record(String line) {
        frames.add(line);
        log(line);
    }

    private static void log(String line) {
        System.out.println("[central system] " + line);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        log("error: " + ex);
    }

    @Override
    public void onStart() {
        log("listening on ws://localhost:" + getPort() + "/<chargePointId>, subprotocol ocpp1.6");
        started.countDown();
    }

    /**
     * Usage: CentralSystemStandIn PORT. Then each input line "Action {json}" is sent as a CALL,
     * e.g. RemoteStartTransaction {"connectorId":1,"idTag":"TAG1"}; a line "boot STATUS [INTERVAL]"
     * sets the answer to the next BootNotification.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9000;
        CentralSystemStandIn standIn = start(port);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = input.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            String[] parts = line.split("\\s+", 2);
            String action = parts[0];
            if (action.equals("boot") && parts.length > 1) {
                String[] boot = parts[1].split("\\s+");
                standIn.answerNextBoot(boot[0], boot.length > 1 ? Integer.parseInt(boot[1]) : HEARTBEAT_INTERVAL);
                continue;
            }
            try {
                standIn.sendCall(action, parts.length > 1 ? parts[1] : "{}")
                        .thenAccept(answer -> log("answer to " + action + ": " + answer));
            } catch (RuntimeException e) {
                log("not sent: " + e.getMessage());
            }
        }
        log("input closed; serving until stopped");
        Thread.currentThread().join();
    }
}
