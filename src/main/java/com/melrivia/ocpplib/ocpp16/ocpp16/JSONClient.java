/*
 * Runs the OCPP-J message exchange for a charge point over one WebSocket. send() records a pending
 * entry under a fresh UUID, arms its timeout and writes a CALL frame. onReceiveData parses every
 * frame: answers go to onCallResult or the CALLERROR branch, which remove that entry, and incoming
 * CALLs go to onCall, which parses, validates and passes them to the profile. The pending map is
 * shared by the caller's thread, the thread that delivers frames and the timer, and whichever of
 * them removes an entry decides the one outcome the listener sees. Two single-thread executors
 * keep listener results, connection events and timeouts in one order, and run handlers one request
 * at a time.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.TimeUtils;
import com.melrivia.ocpplib.ocpp16.basenetwork.BaseNetWork;
import com.melrivia.ocpplib.ocpp16.basenetwork.NetWorkData;
import com.melrivia.ocpplib.ocpp16.basenetwork.OnConnectStatusChangeListener;
import com.melrivia.ocpplib.ocpp16.basenetwork.OnReceiveData;
import com.melrivia.ocpplib.ocpp16.common.ClientEvents;
import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.model.Request;
import com.melrivia.ocpplib.ocpp16.ocpp16.feature.profile.ClientCoreProfile;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.OnSendRequstListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.SendRequstResult;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * OCPP 1.6-J客户端 over one {@link BaseNetWork}.
 * <ul>
 * <li>send(): CALL [2,id,action,payload]; the CALLRESULT [3,id,payload] or CALLERROR
 * [4,id,code,description,details] with that id reaches the listener once, as SUCCESS with the typed
 * confirmation or OTHER_OTRER; with no answer in time it gets TIME_OUT.</li>
 * <li>A CALL from the central system goes through the profile to its handler; the confirmation goes
 * back as CALLRESULT, a CALLERROR when the action is unknown, the payload invalid or the handler
 * gives none.</li>
 * </ul>
 * Listeners, handlers and the connection events run on the client's own threads, never on the
 * socket's reader thread.
 */
public class JSONClient {
    private static final String TAG = "JSONClient";

    /**
     * Message type ids that open every OCPP-J frame array; onReceiveData branches on these three
     * and ignores any other value.
     */
    private static final int CALL = 2;
    private static final int CALL_RESULT = 3;
    private static final int CALL_ERROR = 4;

    /**
     * How long a request waits for its answer before the listener gets TIME_OUT.
     */
    long requestTimeoutMs = 30 * 1000;

    /**
     * Used in both directions: by request class for outgoing CALLs and by action name for incoming
     * ones. It also runs the application's handlers.
     */
    private final ClientCoreProfile profile;
    /**
     * Owned by this client; connect, disconnect and every frame written go through this one
     * instance.
     */
    private final BaseNetWork baseNetWork = new BaseNetWork();
    /**
     * The hierarchy adapter also covers GregorianCalendar and any other Calendar subclass, so
     * every timestamp field in a request or confirmation is written and read as an ISO-8601 string
     * rather than as Gson's field-by-field object.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeHierarchyAdapter(Calendar.class, new CalendarAdapter())
            .create();
    /**
     * Keyed by the UUID sent as the CALL's message id. send(), the frame-delivering thread and the
     * timeout task all touch it, and the one that removes an entry is the one that answers the
     * listener.
     */
    private final Map<String, PendingRequest> pendingRequests = new ConcurrentHashMap<>();
    /**
     * Send listeners and connection events, in the order they happen.
     */
    private final ScheduledExecutorService callbackExecutor = Executors.newSingleThreadScheduledExecutor(daemonThreads("JSONClient-callback"));
    /**
     * Requests from the central system, one at a time.
     */
    private final ExecutorService requestExecutor = Executors.newSingleThreadExecutor(daemonThreads("JSONClient-request"));
    /**
     * BaseNetWork keeps the receiver of the last send, so every send passes this one.
     */
    private final OnReceiveData receiver = this::onReceiveData;

    /**
     * What an outstanding CALL needs when its answer arrives: the feature, whose confirmation type
     * decides how the CALLRESULT payload is parsed, and the listener to tell.
     */
    private static class PendingRequest {
        final ClientCoreProfile.Feature feature;
        final OnSendRequstListener listener;
        /**
         * Set in send() before the frame goes out; takePending cancels it when an answer gets the
         * entry first.
         */
        ScheduledFuture<?> timeout;

        PendingRequest(ClientCoreProfile.Feature feature, OnSendRequstListener listener) {
            this.feature = feature;
            this.listener = listener;
        }
    }

    /**
     * Opens no connection; connect() does that, and the profile given here serves every lookup and
     * handler call.
     */
    public JSONClient(ClientCoreProfile profile) {
        this.profile = profile;
    }

    /**
     * Opens the WebSocket at url (…/chargePointId); events hears when it opens and closes.
     */
    public void connect(String url, ClientEvents events) {
        // BaseNetWork's open and close callbacks are only queued on callbackExecutor, so they
        // reach events in order with the send listeners' results.
        baseNetWork.connect(url, new OnConnectStatusChangeListener() {
            @Override
            public void onConnect() {
                callbackExecutor.execute(events::connectionOpened);
            }

            @Override
            public void onDisconnect() {
                callbackExecutor.execute(events::connectionClosed);
            }
        });
    }

    public void disconnect() {
        // Pending requests are left in the map, so each still ends through an answer or through
        // its timeout.
        baseNetWork.disConnect();
    }

    /**
     * Sends a request as a CALL. The listener is called exactly once.
     */
    public void send(Request request, OnSendRequstListener listener) {
        // Lookup is by the request's exact class, so only a type the profile registered can be
        // sent.
        ClientCoreProfile.Feature feature = profile.findFeatureByRequest(request);
        // A null request also ends here: findFeatureByRequest returns null for it, and the
        // short-circuit skips validate().
        if (feature == null || !request.validate()) {
            LogUtils.LOGW(TAG, "not sent, unknown or invalid request: " + request);
            // The failure is queued rather than reported inline, so the listener never runs on the
            // caller's thread, even for a request that never went out.
            callbackExecutor.execute(() -> listener.onSendRequst(SendRequstResult.OTHER_OTRER, null));
            return;
        }
        // A random UUID gives each CALL a message id that is unique in practice, so answers are
        // matched by id alone.
        String id = UUID.randomUUID().toString();
        PendingRequest pending = new PendingRequest(feature, listener);
        // The entry goes in before the frame is sent, so an answer that comes back at once already
        // finds it.
        pendingRequests.put(id, pending);
        // The timeout is armed for requestTimeoutMs, which is 30 * 1000 = 30 000 ms unless
        // changed, and runs on the callback thread. It reports TIME_OUT only if it removes the
        // entry itself, so an answer that already took the entry keeps the listener to a single
        // call.
        pending.timeout = callbackExecutor.schedule(() -> {
            if (pendingRequests.remove(id) != null) {
                LogUtils.LOGW(TAG, "no answer to " + feature.getAction() + " " + id);
                listener.onSendRequst(SendRequstResult.TIME_OUT, null);
            }
        }, requestTimeoutMs, TimeUnit.MILLISECONDS);

        // Builds the CALL frame [2, id, action, payload]; the payload goes through the same Gson,
        // so its Calendar fields become ISO strings.
        JsonArray call = new JsonArray();
        call.add(CALL);
        call.add(id);
        call.add(feature.getAction());
        call.add(gson.toJsonTree(request));
        baseNetWork.send(call.toString(), receiver);
    }

    /**
     * Entry point for the frames BaseNetWork delivers to the receiver passed on every send; a null
     * frame, or one without text, is dropped silently.
     */
    private void onReceiveData(NetWorkData netWorkData) {
        if (netWorkData == null || netWorkData.getStrData() == null) {
            return;
        }
        try {
            // Text that is not a JSON array, or an array that lacks the type, id or action slot,
            // throws here or on the next lines. The catch below then logs the frame and drops it
            // without any reply.
            JsonArray message = JsonParser.parseString(netWorkData.getStrData()).getAsJsonArray();
            int type = message.get(0).getAsInt();
            String id = message.get(1).getAsString();
            if (type == CALL) {
                // A CALL without a payload slot is treated as an empty object, so
                // [2,"7","ClearCache"] is handled like [2,"7","ClearCache",{}].
                onCall(id, message.get(2).getAsString(), message.size() > 3 ? message.get(3) : new JsonObject());
            } else if (type == CALL_RESULT) {
                // In the same way, a CALLRESULT such as [3,"7"] is parsed as if its payload were
                // {}.
                onCallResult(id, message.size() > 2 ? message.get(2) : new JsonObject());
            } else if (type == CALL_ERROR) {
                // A CALLERROR ends the pending request the same way a result does. Its code and
                // description are only logged, and the listener gets OTHER_OTRER with no
                // confirmation.
                PendingRequest pending = takePending(id);
                if (pending != null) {
                    LogUtils.LOGW(TAG, "CALLERROR to " + pending.feature.getAction() + ": " + message);
                    callbackExecutor.execute(() -> pending.listener.onSendRequst(SendRequstResult.OTHER_OTRER, null));
                }
            }
        } catch (RuntimeException e) {
            // No CALLERROR goes back for a frame that fails at this level; it is only logged.
            LogUtils.LOGE(TAG, "bad frame: " + netWorkData.getStrData() + ", " + e);
        }
    }

    /**
     * Removes and returns the pending entry for an answer's id and stops its timeout. It returns
     * null, and logs, when the id is unknown or the timeout has already taken the entry.
     */
    private PendingRequest takePending(String id) {
        PendingRequest pending = pendingRequests.remove(id);
        if (pending == null) {
            LogUtils.LOGW(TAG, "no request waits for answer " + id);
        } else {
            // cancel(false) does not interrupt a timeout task that has already started; that task
            // then finds no entry and does nothing.
            pending.timeout.cancel(false);
        }
        return pending;
    }

    /**
     * Turns a CALLRESULT payload into the confirmation type registered for the sent action and
     * reports SUCCESS on the callback thread.
     */
    private void onCallResult(String id, JsonElement payload) {
        PendingRequest pending = takePending(id);
        if (pending == null) {
            return;
        }
        Confirmation confirmation;
        try {
            // A payload that does not fit the type throws here, and so does a timestamp the
            // CalendarAdapter cannot parse. The entry has already been removed, so the listener
            // gets OTHER_OTRER and no later TIME_OUT.
            confirmation = gson.fromJson(payload, pending.feature.getConfirmationType());
        } catch (RuntimeException e) {
            LogUtils.LOGW(TAG, "bad " + pending.feature.getAction() + " confirmation: " + payload);
            callbackExecutor.execute(() -> pending.listener.onSendRequst(SendRequstResult.OTHER_OTRER, null));
            return;
        }
        callbackExecutor.execute(() -> pending.listener.onSendRequst(SendRequstResult.SUCCESS, confirmation));
    }

    /**
     * Answers a CALL from the central system. An unknown action, a payload that fails to parse or
     * a request that fails validation gets a CALLERROR at once from this thread; only a valid
     * request reaches the handler.
     */
    private void onCall(String id, String action, JsonElement payload) {
        ClientCoreProfile.Feature feature = profile.findFeatureByAction(action);
        if (feature == null) {
            // The action is echoed in the description; for example, an action "Foo" gives
            // NotImplemented with "Unknown action Foo".
            sendCallError(id, "NotImplemented", "Unknown action " + action);
            return;
        }
        Request request;
        try {
            request = gson.fromJson(payload, feature.getRequestType());
        } catch (RuntimeException e) {
            // The parser's message can be null; sendCallError then sends an empty description.
            sendCallError(id, "FormationViolation", e.getMessage());
            return;
        }
        // A JSON null payload parses to null and is refused here, together with any request whose
        // validate() returns false.
        if (request == null || !request.validate()) {
            sendCallError(id, "OccurenceConstraintViolation", "Payload for " + action + " is not valid");
            return;
        }
        // Handlers run on the single request thread, so central-system requests are handled one at
        // a time in the order they were queued, and a slow handler delays every request behind it.
        requestExecutor.execute(() -> {
            Confirmation confirmation;
            try {
                confirmation = profile.handleRequest(request);
            } catch (RuntimeException e) {
                LogUtils.LOGE(TAG, action + " handler failed: " + e);
                // String.valueOf turns a missing exception message into the text "null", not an
                // empty description.
                sendCallError(id, "InternalError", String.valueOf(e.getMessage()));
                return;
            }
            if (confirmation == null) {
                sendCallError(id, "NotSupported", "No confirmation for " + action);
                return;
            }
            JsonArray result = new JsonArray();
            result.add(CALL_RESULT);
            result.add(id);
            result.add(gson.toJsonTree(confirmation));
            // The CALLRESULT [3, id, payload] reuses the central system's id so that it can match
            // the answer to its CALL.
            baseNetWork.send(result.toString(), receiver);
        });
    }

    /**
     * Sends the CALLERROR [4, id, code, description, {}]; the details slot is always an empty
     * object, and nothing waits for a reply.
     */
    private void sendCallError(String id, String code, String description) {
        JsonArray error = new JsonArray();
        error.add(CALL_ERROR);
        error.add(id);
        error.add(code);
        error.add(description == null ? "" : description);
        error.add(new JsonObject());
        baseNetWork.send(error.toString(), receiver);
    }

    /**
     * Daemon threads keep the two executors from holding the JVM open; every thread made by one
     * factory gets the same name.
     */
    private static ThreadFactory daemonThreads(String name) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        };
    }

    /**
     * Calendar on the wire: ISO-8601 in UTC, e.g. 2024-05-01T08:30:00.000Z; reads any offset, with
     * or without fractions.
     */
    private static class CalendarAdapter extends TypeAdapter<Calendar> {
        @Override
        public void write(JsonWriter out, Calendar value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            // TimeUtils.getUtcIsoTime shifts the value to UTC and keeps milliseconds, so 10:30 at
            // +02:00 goes out as 08:30:00.000Z.
            out.value(TimeUtils.getUtcIsoTime(value));
        }

        @Override
        public Calendar read(JsonReader in) throws IOException {
            // JSON null gives a null Calendar; the token is consumed so that the reader stays in
            // step.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            String text = in.nextString();
            long millis;
            try {
                // An offset is applied, so 10:30:00+02:00 becomes 08:30 UTC. Fractions of any
                // length parse, but only whole milliseconds survive. If the fallback below also
                // fails, its DateTimeParseException leaves read() and fails the surrounding
                // fromJson.
                millis = OffsetDateTime.parse(text).toInstant().toEpochMilli();
            } catch (DateTimeParseException e) {
                // Without an offset the time is taken as UTC.
                millis = LocalDateTime.parse(text).toInstant(ZoneOffset.UTC).toEpochMilli();
            }
            // The result always carries the UTC zone, whatever offset the text had; only the
            // instant is kept.
            Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            calendar.setTimeInMillis(millis);
            return calendar;
        }
    }
}
