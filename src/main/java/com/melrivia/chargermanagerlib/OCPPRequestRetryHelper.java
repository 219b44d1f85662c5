/*
 * Sends OCPP requests through OCPPManager.publicSendRequst and resends them from a main-looper
 * Handler until an answer arrives or the attempt budget is used up. Each request is tracked under
 * a string key made from its toString hash, and that key ties together its posted retry Runnable,
 * the request, the caller's listener, its growing delay and whether a confirmation came.
 * StartTransaction and StopTransaction get extra handling: a Stop cancels the pending Start on its
 * connector, and a Start being cancelled also cancels a Stop linked to it. Start or Stop callers
 * get TIME_OUT, with a confirmation whose checks return false, when the request gives up or is
 * cancelled.
 */
package com.melrivia.chargermanagerlib;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.model.Request;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.StartTransactionRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.StopTransactionRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.OnSendRequstListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.SendRequstResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class OCPPRequestRetryHelper {
    /**
     * Retry Runnables are posted to the main looper, so resends and give-up handling run on the
     * main thread.
     */
    private final Handler retryHandler = new Handler(Looper.getMainLooper());

    // ✅ 用 key 替代 Request 对象管理
    private final Map<String, Runnable> retryTaskMap = new HashMap<>();
    /**
     * Holds keys that got a non-null confirmation; later answers for that key stop reaching the
     * listener, and a give-up then sends no TIME_OUT. Only cancelByKey and cancel remove keys.
     */
    private final Set<String> confirmedSet = Collections.synchronizedSet(new HashSet<>());
    private final Map<String, Request> requestMap = new HashMap<>();
    private final Map<String, OnSendRequstListener> listenerMap = new HashMap<>();
    /**
     * Maps a retrying StartTransaction key to the StopTransaction key sent after it on the same
     * connector.
     */
    private final Map<String, String> startToStopMap = new HashMap<>();



    /**
     * Total sends per request; a value of one or less still sends once before giving up.
     */
    private final int maxAttempts;
    private final long retryIntervalMs;

    /**
     * Next delay per key, written by getNextDelay.
     */
    private final ConcurrentHashMap<String, Long> currentDelays = new ConcurrentHashMap<>();

    public OCPPRequestRetryHelper(int maxAttempts, long retryIntervalMs) {
        this.maxAttempts = maxAttempts;
        this.retryIntervalMs = retryIntervalMs;
    }

    /**
     * connectorId is used only to match StartTransaction requests when a StopTransaction arrives.
     */
    public <T extends Request> void sendWithRetry(Long connectorId, T request, OnSendRequstListener listener) {
        String key = genKey(request);

        // StopTransaction 特殊处理
        if (request instanceof StopTransactionRequest) {
            StopTransactionRequest tmpSTRequest = (StopTransactionRequest) request;
            // A negative transaction id is never sent: the connector's pending Start is cancelled
            // and the listener gets TIME_OUT at once.
            if (tmpSTRequest.getTransactionId() < 0) {
                cancelPendingStartTransaction(connectorId);
                listener.onSendRequst(SendRequstResult.TIME_OUT, new Confirmation() {
                    @Override
                    public boolean transactionRelated() {
                        return false;
                    }

                    @Override
                    public boolean validate() {
                        return false;
                    }
                });
                return;
            } else {
                // The Stop is registered only later, so the linked-Stop step inside the cancel
                // below only acts when an identical Stop (same key) is already retrying; that
                // older Stop's listener then gets TIME_OUT and this send replaces it.
                String startKey = findActiveStartTransactionKey(connectorId);
                if (startKey != null) {
                    startToStopMap.put(startKey, key);
                }
                cancelPendingStartTransaction(connectorId);
            }
        }

        // An earlier request with the same key is dropped here without its listener being called.
        cancelByKey(key);

        requestMap.put(key, request);
        listenerMap.put(key, listener);

        attemptSend(request, listener, key, maxAttempts);
    }

    private <T extends Request> String genKey(T request) {
        // Requests whose toString text is equal get the same key, so the newer one replaces the
        // older.
        return String.valueOf(request.toString().hashCode());
    }

    /**
     * 取消指定 key 对应的重试任务
     */
    private void cancelByKey(String key) {
        Runnable r = retryTaskMap.remove(key);
        if (r != null) {
            retryHandler.removeCallbacks(r);
        }
        confirmedSet.remove(key);
        requestMap.remove(key);
        listenerMap.remove(key);
    }

    /**
     * 查找当前未完成的 StartTransaction key（根据 connectorId）
     */
    private String findActiveStartTransactionKey(Long connectorId) {
        // If several Starts match, the first one in HashMap iteration order is returned.
        for (Map.Entry<String, Request> entry : requestMap.entrySet()) {
            Request req = entry.getValue();
            if (req instanceof StartTransactionRequest &&
                    retryTaskMap.containsKey(entry.getKey()) &&
                    connectorId.equals(((StartTransactionRequest) req).getConnectorId())) {
                return entry.getKey();
            }
        }
        return null;
    }


    private void cancelPendingStartTransaction(Long connectorId) {
        // 取消该 connectorId 下未完成的 StartTransaction（遍历副本，循环内会删除条目）
        for (Map.Entry<String, Request> entry : new ArrayList<>(requestMap.entrySet())) {
            String key = entry.getKey();
            Request req = entry.getValue();

            if (req instanceof StartTransactionRequest &&
                    retryTaskMap.containsKey(key) &&
                    connectorId.equals(((StartTransactionRequest) req).getConnectorId())) {

                Log.d("BaseNetWork", "Canceling StartTransaction for connectorId=" + connectorId + ", key=" + key);

                // 1. 取消 StartTransaction 的重试任务
                OnSendRequstListener listener = listenerMap.remove(key);
                cancelByKey(key);
                if (listener != null) {
                    listener.onSendRequst(SendRequstResult.TIME_OUT, new Confirmation() {
                        @Override
                        public boolean transactionRelated() {
                            return false;
                        }

                        @Override
                        public boolean validate() {
                            return false;
                        }
                    });
                }

                // 2. 取消对应的 Stop 请求
                String stopKey = startToStopMap.remove(key);
                // The linked Stop is cancelled only while it still has a retry task posted.
                if (stopKey != null && retryTaskMap.containsKey(stopKey)) {
                    Log.d("BaseNetWork", "Also canceling linked StopTransaction key=" + stopKey);
                    OnSendRequstListener stopListener = listenerMap.remove(stopKey);
                    cancelByKey(stopKey);
                    if (stopListener != null) {
                        stopListener.onSendRequst(SendRequstResult.TIME_OUT, new Confirmation() {
                            @Override
                            public boolean transactionRelated() {
                                return false;
                            }

                            @Override
                            public boolean validate() {
                                return false;
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Sends once and posts a retry task; each run of that task sends again with one fewer attempt.
     * With 3 attempts and base 5: sends at 0, 5 and 13 s, then gives up at 24 s.
     */
    private <T extends Request> void attemptSend(T request, OnSendRequstListener listener, String key, int attemptsLeft) {
        Log.d("BaseNetWork", "Attempting send, key=" + key + ", attemptsLeft=" + attemptsLeft);

        Runnable retryTask = () -> {
            if (attemptsLeft <= 1) {
                retryTaskMap.remove(key);
                currentDelays.remove(key);
                requestMap.remove(key);
                listenerMap.remove(key);
                // Other request types give up silently, without any listener call.
                if ((request instanceof StartTransactionRequest || request instanceof StopTransactionRequest) && !confirmedSet.contains(key)) {
                    listener.onSendRequst(SendRequstResult.TIME_OUT, new Confirmation() {
                        @Override
                        public boolean transactionRelated() {
                            return false;
                        }

                        @Override
                        public boolean validate() {
                            return false;
                        }
                    });
                }
                return;
            }
            attemptSend(request, listener, key, attemptsLeft - 1);
        };

        // The new task replaces the one from the previous attempt, and that older task is
        // unposted.
        Runnable old = retryTaskMap.put(key, retryTask);
        if (old != null) {
            retryHandler.removeCallbacks(old);
        }

        OCPPManager.publicSendRequst(request, new OnSendRequstListener() {
            @Override
            public void onSendRequst(SendRequstResult result, Confirmation confirmation) {
                // The short-circuit means a null confirmation is always passed on and never marks
                // the key; only the first non-null confirmation clears the state and reaches the
                // listener.
                if ((confirmation == null) || confirmedSet.add(key)) {
                    Runnable r = retryTaskMap.remove(key);
                    if (r != null) retryHandler.removeCallbacks(r);
                    requestMap.remove(key);
                    listenerMap.remove(key);
                    currentDelays.remove(key);
                    listener.onSendRequst(result, confirmation);
                }
            }
        });

        // The delay grows per attempt as getNextDelay describes.
        retryHandler.postDelayed(retryTask, getNextDelay(key));
    }

    private Long getNextDelay(String key) {
        // The constructor interval is multiplied by 1000, so it is read as seconds. Each call
        // returns the stored delay and stores it plus 3 s, wrapping to the base once over 20 s:
        // base 5 gives 5, 8, 11, 14, 17, 20, then 5 s again. A base over 20 s stays constant. The
        // stored delay is cleared when a request is answered or gives up.
        long base = retryIntervalMs * 1000L;
        Long current = currentDelays.getOrDefault(key, base);
        Long next = current + 3000;
        if (next > 20000) next = base;
        currentDelays.put(key, next);
        return current;
    }

    public void cancel() {
        // Drops every pending retry and all tracking state without calling any listener.
        for (Runnable r : retryTaskMap.values()) {
            retryHandler.removeCallbacks(r);
        }
        retryTaskMap.clear();
        confirmedSet.clear();
        requestMap.clear();
        listenerMap.clear();
        startToStopMap.clear();
    }
}
