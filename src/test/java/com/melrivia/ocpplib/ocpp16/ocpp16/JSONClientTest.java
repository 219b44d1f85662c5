/*
 * Runs JSONClient against a central system on a free localhost port and checks traffic in both
 * directions. Each test opens a fresh connection in connect and closes it in disconnect. The send
 * helper queues each listener call, and once checks that the listener ran exactly once and off the
 * socket's reader thread. Calls from the central system go through call, and replies are parsed as
 * JSON arrays. A dynamic proxy implements the core event handler and records each request it
 * receives, along with its thread.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.melrivia.centralsystem.CentralSystemStandIn;
import com.melrivia.ocpplib.ocpp16.common.ClientEvents;
import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.model.Request;
import com.melrivia.ocpplib.ocpp16.ocpp16.feature.profile.ClientCoreEventHandler;
import com.melrivia.ocpplib.ocpp16.ocpp16.feature.profile.ClientCoreProfile;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AuthorizationStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.BootNotificationConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.RegistrationStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.RemoteStartStopStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.RemoteStartTransactionConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.RemoteStartTransactionRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.StartTransactionConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.SendRequstResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The OCPP-J client over BaseNetWork against the central-system stand-in on localhost.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JSONClientTest {

    /** One listener call: its result, confirmation and thread. */
    private static class Answer {
        final SendRequstResult result;
        final Confirmation confirmation;
        /**
         * The thread is captured when the Answer is built, which happens inside the listener, so
         * it names the thread that ran the listener.
         */
        final String thread = Thread.currentThread().getName();

        Answer(SendRequstResult result, Confirmation confirmation) {
            this.result = result;
            this.confirmation = confirmation;
        }
    }

    /**
     * Requests that reached the handler, and the thread that handled each one.
     */
    private final BlockingQueue<Request> handled = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> handlerThreads = new LinkedBlockingQueue<>();
    private CentralSystemStandIn centralSystem;
    private ClientCoreProfile profile;
    private JSONClient client;

    /** Answers RemoteStartTransaction with Accepted and every other request with null. */
    private ClientCoreEventHandler handler() {
        return (ClientCoreEventHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ClientCoreEventHandler.class}, (proxy, method, args) -> {
                    // Object methods are answered directly and not recorded: equals by identity,
                    // the others with 0.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : 0;
                    }
                    // Every handler method takes its request as the first argument.
                    handled.add((Request) args[0]);
                    handlerThreads.add(Thread.currentThread().getName());
                    // Only RemoteStartTransaction gets a confirmation; a null answer from any
                    // other handler comes back to the central system as a CallError.
                    return method.getName().equals("handleRemoteStartTransactionRequest")
                            ? new RemoteStartTransactionConfirmation(RemoteStartStopStatus.Accepted) : null;
                });
    }

    @Before
    public void connect() throws Exception {
        int port;
        // Binding port 0 and closing the socket leaves a free port number for the central system.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        centralSystem = CentralSystemStandIn.start(port);
        profile = new ClientCoreProfile(handler());
        client = new JSONClient(profile);
        CountDownLatch opened = new CountDownLatch(1);
        client.connect("ws://localhost:" + port + "/CP1", new ClientEvents() {
            @Override
            public void connectionOpened() {
                opened.countDown();
            }

            @Override
            public void connectionClosed() {
            }
        });
        // connect returns before the socket opens, so each test waits up to 10 s for
        // connectionOpened.
        assertTrue("connected", opened.await(10, TimeUnit.SECONDS));
    }

    @After
    public void disconnect() {
        client.disconnect();
        centralSystem.stop();
    }

    private BlockingQueue<Answer> send(JSONClient jsonClient, Request request) {
        BlockingQueue<Answer> answers = new LinkedBlockingQueue<>();
        // The listener may run on another thread, so its answers are collected in a blocking
        // queue.
        jsonClient.send(request, (result, confirmation) -> answers.add(new Answer(result, confirmation)));
        return answers;
    }

    private static Answer once(BlockingQueue<Answer> answers) throws InterruptedException {
        Answer answer = answers.poll(10, TimeUnit.SECONDS);
        assertNotNull("listener called", answer);
        // After the first answer, a 300 ms window catches a second call to the same listener.
        assertNull("listener called once", answers.poll(300, TimeUnit.MILLISECONDS));
        assertFalse("off the socket's reader thread", answer.thread.startsWith("OkHttp"));
        return answer;
    }

    private JsonArray call(String action, String payload) throws Exception {
        // BaseNetWork hands frames on only after the first send, as the boot notification is.
        once(send(client, profile.createHeartbeatRequest()));
        return JsonParser.parseString(centralSystem.sendCall(action, payload).get(10, TimeUnit.SECONDS)).getAsJsonArray();
    }

    @Test
    public void requestGetsItsTypedConfirmation() throws Exception {
        Answer boot = once(send(client, profile.createBootNotificationRequest("Vendor", "Model", "SN1")));
        assertEquals(SendRequstResult.SUCCESS, boot.result);
        BootNotificationConfirmation bootConfirmation = (BootNotificationConfirmation) boot.confirmation;
        assertEquals(RegistrationStatus.Accepted, bootConfirmation.getStatus());
        assertEquals(Integer.valueOf(CentralSystemStandIn.HEARTBEAT_INTERVAL), bootConfirmation.getInterval());
        // The central system's current time must be within one minute of the local clock.
        assertTrue(Math.abs(bootConfirmation.getCurrentTime().getTimeInMillis() - System.currentTimeMillis()) < 60_000);

        Calendar start = new GregorianCalendar(TimeZone.getTimeZone("GMT+8"));
        // 1714552200000 ms is 2024-05-01 08:30:00 UTC, or 16:30 in GMT+8. The frame check below
        // expects the UTC form whatever zone the calendar holds.
        start.setTimeInMillis(1714552200000L);
        Answer first = once(send(client, profile.createStartTransactionRequest(1, "TAG1", 100L, start)));
        Answer second = once(send(client, profile.createStartTransactionRequest(2, "TAG2", 200L, start)));
        StartTransactionConfirmation firstConfirmation = (StartTransactionConfirmation) first.confirmation;
        assertEquals(AuthorizationStatus.Accepted, firstConfirmation.getIdTagInfo().getStatus());
        // Two starts must get different transaction IDs.
        assertNotEquals(firstConfirmation.getTransactionId(), ((StartTransactionConfirmation) second.confirmation).getTransactionId());
        // OCPP's JSON names, and times as ISO-8601 UTC.
        assertTrue(centralSystem.frames().toString(), centralSystem.frames().stream().anyMatch(frame -> frame.contains(
                "\"StartTransaction\",{\"connectorId\":1,\"idTag\":\"TAG1\",\"meterStart\":100,\"timestamp\":\"2024-05-01T08:30:00.000Z\"}")));
    }

    @Test
    public void callFromCentralSystemReachesHandlerAndItsConfirmationGoesBack() throws Exception {
        JsonArray answer = call("RemoteStartTransaction", "{\"connectorId\":1,\"idTag\":\"TAG1\"}");
        // 3 marks a CALLRESULT; its payload at index 2 carries the status from the proxy.
        assertEquals(3, answer.get(0).getAsInt());
        assertEquals("Accepted", answer.get(2).getAsJsonObject().get("status").getAsString());
        // The heartbeat that call sends goes to the central system, not the handler, so the first
        // recorded request is the remote start.
        RemoteStartTransactionRequest request = (RemoteStartTransactionRequest) handled.poll();
        assertEquals("TAG1", request.getIdTag());
        assertEquals(Integer.valueOf(1), request.getConnectorId());
        assertFalse(handlerThreads.poll().startsWith("OkHttp"));
    }

    @Test
    public void callsWithoutConfirmationGetCallErrors() throws Exception {
        // A CALLERROR's code sits at index 2. Reset reaches the handler, which returns null, so it
        // comes back NotSupported. An unknown action gets NotImplemented.
        assertEquals("NotSupported", call("Reset", "{\"type\":\"Soft\"}").get(2).getAsString());
        assertEquals("NotImplemented", call("Unknown", "{}").get(2).getAsString());
        // Reset was recorded above, so the queue is cleared before checking that the two malformed
        // calls reach no handler.
        handled.clear();
        // Handlers rely on validate(): a request without its required fields never reaches them.
        assertEquals("OccurenceConstraintViolation", call("RemoteStartTransaction", "{\"idTag\":\"TAG1\"}").get(2).getAsString());
        // type is sent as an array instead of a string, so the payload cannot be parsed into the
        // request.
        assertEquals("FormationViolation", call("Reset", "{\"type\":[]}").get(2).getAsString());
        assertTrue(handled.isEmpty());
    }

    @Test
    public void callErrorReachesListenerAsError() throws Exception {
        // The central system here answers SignCertificate with a CallError, which reaches the
        // listener as OTHER_OTRER with no confirmation.
        Answer answer = once(send(client, profile.createSignCertificateRequest("csr")));
        assertEquals(SendRequstResult.OTHER_OTRER, answer.result);
        assertNull(answer.confirmation);
    }

    @Test
    public void invalidRequestIsNotSent() throws Exception {
        // An idTag longer than 20 characters fails validation, so the listener gets OTHER_OTRER
        // and no Authorize frame is sent.
        Answer answer = once(send(client, profile.createAuthorizeRequest("TAG-LONGER-THAN-20-CHARS")));
        assertEquals(SendRequstResult.OTHER_OTRER, answer.result);
        assertFalse(centralSystem.frames().toString().contains("Authorize"));
    }

    @Test
    public void requestWithNoAnswerTimesOut() throws Exception {
        // This client is never connected, and the 200 ms timeout lets the listener fire with
        // TIME_OUT well within once's 10 s wait.
        JSONClient unconnected = new JSONClient(profile);
        unconnected.requestTimeoutMs = 200;
        Answer answer = once(send(unconnected, profile.createHeartbeatRequest()));
        assertEquals(SendRequstResult.TIME_OUT, answer.result);
        assertNull(answer.confirmation);
    }
}
