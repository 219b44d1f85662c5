/*
 * Keeps a disk-backed queue of StartTransaction, StopTransaction and MeterValue messages that
 * could not be sent while offline, and replays them once sendOfflineMessage is called.
 * addOfflineMessage appends messages and persists them. Replay runs on one HandlerThread:
 * checkFirst sends the head of the queue, and each reply posts either a retry of the same message
 * or a save step that removes it, rewrites the files and sends the next head. A map from local
 * transaction ids to server-assigned ids, filled from StartTransaction replies and
 * setOfflineMessageMapData, rewrites the transaction id of later StopTransaction and MeterValue
 * messages; mapLock guards it. A pass counter lets a new replay discard replies that belong to an
 * older one.
 */
package com.melrivia.chargermanagerlib.offline;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargermanagerlib.ChargerInfoUtil;
import com.melrivia.chargermanagerlib.ChargerManager;
import com.melrivia.chargermanagerlib.DataTransferCostume;
import com.melrivia.chargermanagerlib.LocalListManager;
import com.melrivia.chargermanagerlib.OCPPConfigKeyManager;
import com.melrivia.chargermanagerlib.OCPPManager;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ChargingRateCell;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDef;
import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AuthorizationStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.Reason;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.StartTransactionConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.StopTransactionConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.AuthorizationData;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.OnSendRequstListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.SendRequstResult;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedDeque;

public class OffLineMessageManager implements Serializable {
    public static String TAG = "OffLineMessageManager";
    /**
     * Both files live under configs/ in the global root, and each may have a ".tmp" companion that
     * the read methods prefer when it looks newer than the reference file.
     */
    private static final String FILE_PATH = GlobalValue.FILE_ROOT_PATH + "configs/";
    private static final String ID_FILE_NAME = "OffLineMessageManager.id";
    private static final String MESSAGE_FILE_NAME = "OffLineMessageManager.msg";
    /**
     * Set to true by checkFirst when a replay step starts, and back to false when there is nothing
     * left to send; sendOfflineMessage reads it to decide whether a replay is already running.
     */
    private static volatile boolean isUpData = false;
    private Handler mHandler;
    private HandlerThread thread;
    /**
     * Handler message codes: 1 runs checkFirst, 2 runs tryAgain and 3 runs
     * saveMessageAndcheckNext, all on the handler thread.
     */
    private final int CheckFirstMessage = 1;
    private final int TryAgainMessage = 2;
    private final int SaveMessage = 3;
    /**
     * Counts resends made through tryAgain; it is only incremented here.
     */
    public int tryTime = 0;
    /**
     * Pending messages in send order; the head is the message currently in flight, and it stays in
     * the deque until its save step removes it.
     */
    private ConcurrentLinkedDeque<OfflineMessage> offlineMessageLinkedList;

    /**
     * Local transaction id of a connector mapped to the transaction id returned by the central
     * system; it is persisted in the ID file.
     */
    private HashMap<String, Integer> offlineMessageMap;

    /**
     * Serialises access to offlineMessageMap and its file writes, because the map is used on the
     * handler thread, in send callbacks and on threads started by setOfflineMessageMapData and
     * checkFirst.
     */
    private final transient Object mapLock = new Object();
    /**
     * Pass number: sendImp captures it before sending, and every reply callback returns early if
     * sendOfflineMessage has incremented it since.
     */
    private volatile int passId = 0;

    private volatile static OffLineMessageManager instance = null;

    /**
     * Double-checked lazy creation on the class lock. If the constructor throws, the error is
     * logged and null is returned, so callers must handle null, and the next call tries again.
     */
    public static OffLineMessageManager getInstance() {

        if (instance == null) {
            synchronized (OffLineMessageManager.class) {
                if (instance == null) {

                    try {

                        instance = new OffLineMessageManager();

                    } catch (Exception e) {
                        LogUtils.LOGW(e.toString());
                        instance = null;
                    }

                }
            }
        }
        return instance;
    }

    /**
     * Starts the worker thread, installs the dispatcher and loads the queue and the map from disk.
     * isUpData is cleared because the static flag may still be true from an instance that was
     * released.
     */
    private OffLineMessageManager() {
        if (thread == null) {
            thread = new HandlerThread("OfflineManagerHandler");
            thread.start();
        }
        if (mHandler == null) {
            // Queue removal and the choice of the next message run on this looper, so only one
            // message is in flight at a time; reply callbacks only post back here.
            mHandler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg == null) {
                        return;
                    }
                    if (msg.what == CheckFirstMessage) {
                        checkFirst();

                    } else if (msg.what == TryAgainMessage) {
                        // msg.obj carries the same OfflineMessage instance that sendImp was
                        // working on, so the retry resends it unchanged.
                        OfflineMessage message1 = (OfflineMessage) msg.obj;
                        tryAgain(message1);
                    } else if (msg.what == SaveMessage) {
                        OfflineMessage message1 = (OfflineMessage) msg.obj;
                        saveMessageAndcheckNext(message1);
                    }
                }
            };
        }

        // Both loads run before the constructor returns, so the first replay already sees the
        // persisted queue and map.
        readMessageFile();
        readMessageIDFile();
        isUpData = false;
    }

    /**
     * Loads the queue from the message file, choosing between the main file and its ".tmp"
     * companion. Any read failure leaves the queue empty instead of throwing.
     */
    public void readMessageFile() {
        LogUtils.LOGD(TAG, "readMessageFile()");
        ConcurrentLinkedDeque ll = null;
        try {

            File msgTmp = new File(FILE_PATH + MESSAGE_FILE_NAME + ".tmp");
            if (msgTmp.exists()) {

                File idFile = new File(FILE_PATH + ID_FILE_NAME);
                // The reference time is the ID file's modification time. File.lastModified returns
                // 0 for a missing file, so with no ID file on disk the ".tmp" branch is taken.
                if (idFile.lastModified() > msgTmp.lastModified()) {
                    LogUtils.LOGD(TAG, "readMessageFile() ll = origin");
                    ll = (ConcurrentLinkedDeque) FileUtil.file2Object(FILE_PATH + MESSAGE_FILE_NAME);


                } else {
                    try {
                        //正常启动
                        LogUtils.LOGD(TAG, "readMessageFile() ll = tmp");
                        ll = (ConcurrentLinkedDeque) FileUtil.file2Object(FILE_PATH + MESSAGE_FILE_NAME + ".tmp");
                        // After a good read the ".tmp" file is renamed to the main name, so the
                        // next start reads the main file directly.
                        FileUtil.rename(msgTmp, new File(FILE_PATH + MESSAGE_FILE_NAME));
                    } catch (Exception e) {
                        //异常启动
                        LogUtils.LOGE(e.getMessage());
                        LogUtils.LOGD(TAG, "readMessageFile() ll = origin");
                        // Reached when the ".tmp" file cannot be read or renamed; the main file is
                        // used instead.
                        ll = (ConcurrentLinkedDeque) FileUtil.file2Object(FILE_PATH + MESSAGE_FILE_NAME);
                    }

                }

            } else {

                LogUtils.LOGD(TAG, "readMessageFile() ll = origin");
                ll = (ConcurrentLinkedDeque) FileUtil.file2Object(FILE_PATH + MESSAGE_FILE_NAME);
            }

        } catch (Exception e) {
            // An exception here leaves ll null, which yields an empty queue below; the error is
            // only logged at verbose level.
            LogUtils.LOGV(TAG, e.getMessage());
        }

        if (null == ll ) {
            offlineMessageLinkedList = new ConcurrentLinkedDeque<OfflineMessage>();
        } else {
            offlineMessageLinkedList = ll;
        }
        int size = offlineMessageLinkedList.size();
        LogUtils.LOGD(TAG, "offlineMessageLinkedList.size = " + size);
    }

    /**
     * Loads the transaction-id map the same way as readMessageFile, but compares the ID ".tmp"
     * file against the ID file itself; a failed read yields an empty map.
     */
    public void readMessageIDFile() {
        LogUtils.LOGD(TAG, "readMessageIDFile()");
        HashMap hm = null;
        try {
            File idTmp = new File(FILE_PATH + ID_FILE_NAME + ".tmp");
            if (idTmp.exists()) {

                File idFile = new File(FILE_PATH + ID_FILE_NAME);
                if (idFile.lastModified() > idTmp.lastModified()) {
                    LogUtils.LOGD(TAG, "readMessageFile() hm = origin");
                    hm = (HashMap) FileUtil.file2Object(FILE_PATH + ID_FILE_NAME);
                } else {
                    try {
                        LogUtils.LOGD(TAG, "readMessageFile() hm = tmp");
                        hm = (HashMap) FileUtil.file2Object(FILE_PATH + ID_FILE_NAME + ".tmp");
                        // Promotes the ".tmp" copy to the ID file once it has been read.
                        FileUtil.rename(idTmp, idFile);
                    } catch (Exception e) {
                        LogUtils.LOGD(TAG, "readMessageFile() hm = origin");
                        hm = (HashMap) FileUtil.file2Object(FILE_PATH + ID_FILE_NAME);
                    }
                }
            } else {
                LogUtils.LOGD(TAG, "readMessageFile() hm = origin");
                hm = (HashMap) FileUtil.file2Object(FILE_PATH + ID_FILE_NAME);
            }

        } catch (Exception e) {
            LogUtils.LOGV(TAG, e.getMessage());
        }


        if (null == hm) {
            offlineMessageMap = new HashMap<String, Integer>();
        } else {
            offlineMessageMap = hm;

        }
        LogUtils.LOGD(TAG, "offlineMessageMap.size = " + offlineMessageMap.size());
    }

    /**
     * Queues one message for later replay and writes the queue to disk. Messages with no type or
     * connector are ignored, and MeterValue messages are ignored when offline meter values are
     * disabled in the OCPP settings.
     */
    public void addOfflineMessage(OfflineMessage message) {

        if (null == message || null == message.getType() || null == message.getConnector()) {
            LogUtils.LOGV(TAG, "null == message || null == message.getType() || null == message.getConnector()");
            return;
        }

        if (message.getType() == OffLineMessageType.MeterValue) {
            boolean isSave = ChargerSettingManager.getInstance().getOcppSettings().isEnableOfflineMetervalue();
            if (!isSave) {
                return;
            }
        }


        // The deque can be null after release, so it is recreated before use.
        if (null == offlineMessageLinkedList) {
            offlineMessageLinkedList = new ConcurrentLinkedDeque<OfflineMessage>();
        }


        // Separate caps by type: MeterValue is refused once the queue holds 100000 entries, and
        // Start or Stop once it holds 120000. With 100000 entries queued, a new StopTransaction is
        // still accepted but a MeterValue is not. Other types have no cap.
        if (message.getType() == OffLineMessageType.MeterValue) {

            if (offlineMessageLinkedList.size() >= 100000) {
                LogUtils.LOGV("BaseNet addOfflineMessage OffLineMessageType.MeterValue offlineMessageLinkedList.size() >= maxLen");
                return;
            }
        } else if (message.getType() == OffLineMessageType.StartTransaction || message.getType() == OffLineMessageType.StopTransaction) {
            if (offlineMessageLinkedList.size() >= 120000) {
                LogUtils.LOGV("BaseNet addOfflineMessage OffLineMessageType.MeterValue offlineMessageLinkedList.size() >= maxLen");
                return;
            }
        }

        try {
            // The object returned by deepClone is queued, not the caller's instance. If cloning
            // throws, nothing is queued; if saving throws, the message stays in memory but is not
            // on disk.
            OfflineMessage newMessage = (OfflineMessage) message.deepClone();

            offlineMessageLinkedList.addLast(newMessage);

            // Type 1 removes duplicates and rewrites only the queue file; the ID map file is left
            // as it is.
            this.save(1);

        } catch (Exception e) {
            LogUtils.LOGV(e.toString());
        }


    }

    /**********
     * 断网重连，缓存数据发送*************
     **/
    public void sendOfflineMessage() {
        LogUtils.LOGV(TAG, "sendOfflineMessage isUpData = " + isUpData);
        // If a replay is already running, the pass number moves on so its outstanding replies are
        // ignored, and all pending handler messages are dropped. A reply already turned into a
        // pending save is lost this way, so its message stays at the head and is sent again.
        if (mHandler != null && isUpData) {
            passId++;
            mHandler.removeCallbacksAndMessages(null);

        }
        // Duplicates are removed before the new pass starts at the head of the queue.
        removeDuplicates(offlineMessageLinkedList);
        doCheckFirstMessage(0);


    }

    /**
     * Keeps the first Start or Stop message for each local transaction id and removes later ones
     * with the same key; MeterValue messages are never removed. The deque's iterator supports
     * remove, so this edits the queue in place.
     */
    private void removeDuplicates(ConcurrentLinkedDeque<OfflineMessage> linkedDeque) {
        LogUtils.LOGV(TAG, "removeDuplicates start: " + linkedDeque.size());
        Set<String>  set = new HashSet<>();
        Iterator<OfflineMessage> iterator = linkedDeque.iterator();
        while (iterator.hasNext()) {
            OfflineMessage message = iterator.next();
            if (!OffLineMessageType.MeterValue.equals(message.getType())) {
                // The key joins the local transaction id and the type. For example, two
                // StopTransaction entries for local id "A7" give the same key, so the second is
                // removed and a StartTransaction for "A7" is kept.
                String key = message.getConnector().getTransactionIdLocal()+message.getType();
                if (!set.add(key)) { // 如果元素已经存在于Set中，则返回false
                    iterator.remove();
                    LogUtils.LOGV(TAG, "removeDuplicates remove ="+ key);
                }
            }
        }
        LogUtils.LOGV(TAG, "removeDuplicates end: " + linkedDeque.size());
    }

    /**
     * Runs on the handler thread for a TryAgainMessage.
     */
    public void tryAgain(OfflineMessage message) {
        tryTime++;
        sendImp(message);
    }


    /**
     * Sends one queued message through OCPPManager according to its type. Every reply path ends in
     * doSaveMessage, which removes the message and moves on, or doTryAgainMessage, which resends
     * it. Either way the queue advances only from inside these callbacks.
     */
    public void sendImp(OfflineMessage finalMessage ) {
        // Captured before sending; the callbacks compare it with passId to drop replies from a
        // pass that sendOfflineMessage has replaced.
        final int pass = passId;
        String startWH = "";
        String stopWH = "";
        // The meter readings are used only for the log line; a missing object in the chain is
        // logged and the empty strings are kept.
        try {
            startWH = finalMessage.getConnector().getBaseInfo().getChargingData().getOutPutMeter().getMeterStart_Wh()  + "";

            stopWH = finalMessage.getConnector().getBaseInfo().getChargingData().getOutPutMeter().getMeterStop_Wh() + "";
        } catch (Exception e){
            LogUtils.LOGV(TAG, e.toString());
            }
        LogUtils.LOGD(TAG, "sendImp() type= " + finalMessage + finalMessage.getType() + " transId = " + finalMessage.getConnector().getTransactionId() + " transIdLocal = " + finalMessage.getConnector().getTransactionIdLocal() + " startWH = " + startWH + " stopWH = " + stopWH);

        // StartTransaction: a successful reply gives the server transaction id that later Stop and
        // MeterValue messages for the same local id depend on.
        if (OffLineMessageType.StartTransaction == finalMessage.getType()) {

            OCPPManager.getInstance().sendStartTransaction(finalMessage.getConnector(), new OnSendRequstListener() {
                @Override
                public void onSendRequst(SendRequstResult result, Confirmation confirmation) {
                    if (pass != passId) {
                        return;
                    }
                    LogUtils.LOGV(TAG, "checkFirst() message= " + finalMessage);
                    LogUtils.LOGI(TAG, "sendStartTransaction() onSendRequst() result= " + result);
                    if (SendRequstResult.SUCCESS.equals(result)) {

                        // Set on the connector held in the queued message, not on the live
                        // connector.
                        finalMessage.getConnector().setHasReceivedStartTransactionResponse(true);
                        // A success with no confirmation falls to the else branch and is retried,
                        // so the message is not dropped without a server id.
                        if (confirmation != null) {
                            StartTransactionConfirmation scon = ((StartTransactionConfirmation) confirmation);
                            //预授权
                            if (finalMessage.getConnector().getAuthType() == 2) {

                                // Builds a payment notice that carries the server transaction id
                                // from the reply. OfflineTransaction is true when OCPP is not
                                // connected at reply time. The reply to this transfer is ignored.
                                DataTransferCostume.POSPreAuthFrBeforeCharge pt = new DataTransferCostume.POSPreAuthFrBeforeCharge();
                                pt.ConnectorId = (int) finalMessage.getConnector().getConnectorId();
                                pt.State = DataTransferCostume.StateEnum.Accepted;
                                pt.ErrorDescription = "";
                                pt.TimeStamp_ = finalMessage.getConnector().getStartTimeStamp();
                                pt.PreAuthoAmount = (int) ChargerSettingManager.getInstance().getPosSettings().getPreAuthorizationAmount();
                                pt.PosTransactionId = finalMessage.getConnector().getTransactionIdPOS() + "";
                                pt.OCPPTransactionId = scon.getTransactionId();
                                pt.OfflineTransaction = !ChargerManager.getInstance().isOcppConnected();
                                pt.PaymentType = "Preauthorization";
                                //费率信息
                                List<ChargingRateCell> chargingRateCells = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) finalMessage.getConnector().getConnectorId() - 1).getChargingRateSettings().getChargingRateCells();
                                // The rate comes from the first rate cell of this connector's
                                // settings, indexed by connectorId - 1, divided by 100 and
                                // suffixed with the unit text.
                                pt.Rate = chargingRateCells.get(0).getRate() / 100 + "euros/kW";


                                Gson gson = new Gson();

                                OCPPManager.getInstance().dataTransfer("Nayax", "Payment", gson.toJson(pt), new OnSendRequstListener() {
                                    @Override
                                    public void onSendRequst(SendRequstResult result, Confirmation confirmation) {

                                    }
                                });


                            }


                            LogUtils.LOGI(TAG, "sendStartTransaction() getTransactionId() = " + scon.getTransactionId());
                            // The mapping is stored under the lock before the save step, so Stop
                            // and MeterValue messages for the same local id that follow in the
                            // queue can find the server id.
                            synchronized (mapLock) {
                                offlineMessageMap.put(finalMessage.getConnector().getTransactionIdLocal(), scon.getTransactionId());
                            }
                            // The message is removed whatever the id-tag status is; the check
                            // below only affects the live connector.
                            doSaveMessage(finalMessage);
                            LogUtils.LOGD(TAG, "sendStartTransaction() getIdTagInfo() = " + scon.getIdTagInfo());
                            if (scon.getIdTagInfo() != null && scon.getIdTagInfo().getStatus() == AuthorizationStatus.Accepted) {
                                LogUtils.LOGD(TAG, "sendStartTransaction() Accepted");
                            } else {
                                // A rejected or missing id-tag status may stop the charge that is
                                // still running for this transaction.
                                LogUtils.LOGD(TAG, "sendStartTransaction() scon.getIdTagInfo().getStatus()" + scon.getIdTagInfo().getStatus());
                                Connector connector = ChargerInfoUtil.getConnectorByConnectorId(finalMessage.getConnector().getConnectorId());
                                if (connector != null) {
                                    // Stops only when the live connector is starting or charging,
                                    // has the same non-empty local transaction id as the queued
                                    // message, and StopTransactionOnInvalidId is "true".
                                    if ((connector.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart
                                            || connector.getBaseInfo().getChargingStatus() == ChargingStatus.Charging)
                                            && !TextUtils.isEmpty(connector.getTransactionIdLocal())
                                            && connector.getTransactionIdLocal().equals(finalMessage.getConnector().getTransactionIdLocal())
                                            && "true".equalsIgnoreCase(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.StopTransactionOnInvalidId))
                                    ) {
                                        LogUtils.LOGD(TAG, "sendStartTransaction() \"true\".equalsIgnoreCase(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.StopTransactionOnInvalidId)");
                                        LogUtils.LOGI("Base", "stop transaction on invalid id");
                                        connector.setStopChargingReason(Reason.DeAuthorized);
                                        // A negative id means the live connector has no server id
                                        // yet, so the one from the reply is copied before
                                        // stopping.
                                        if (connector.getTransactionId() < 0) {
                                            connector.setTransactionId(scon.getTransactionId());
                                        }
                                        ChargerManager.getInstance().tryStopCharging(connector);
                                    }
                                }

                            }
                        } else {
                            doTryAgainMessage(finalMessage);
                        }
                    } else {
                        trySendOrRemove(result, finalMessage);
                    }
                }
            });


        } else if (OffLineMessageType.StopTransaction == finalMessage.getType()) {
            // StopTransaction: the local id is looked up to replace the transaction id with the
            // server's one.
            String transactionIdLocal = finalMessage.getConnector().getTransactionIdLocal();

            // Without a mapping the send below still goes out with whatever transaction id the
            // connector already carries, and the reply removes the message.
            Integer integer;
            synchronized (mapLock) {
                integer = offlineMessageMap.get(transactionIdLocal);
            }
            // The id is written into the queued message's connector, so a resend after a timeout
            // reuses it.
            if (null != integer) {
                finalMessage.getConnector().setTransactionId(integer);
            }
            OCPPManager.getInstance().sendStopTransaction(finalMessage.getConnector(), new OnSendRequstListener() {
                @Override
                public void onSendRequst(SendRequstResult result, Confirmation confirmation) {
                    if (pass != passId) {
                        return;
                    }
                    LogUtils.LOGV(TAG, "sendStopTransaction() onSendRequst()" + result);
                    if (SendRequstResult.SUCCESS.equals(result)) {
                        if (confirmation != null) {
                            StopTransactionConfirmation con = ((StopTransactionConfirmation) confirmation);
                            // When the authorization cache is enabled, the id tag status returned
                            // by the stop reply is cached under the connector's id tag.
                            if (OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizationCacheEnabled).equalsIgnoreCase("true")) {
                                AuthorizationData authorizationData = new AuthorizationData();
                                authorizationData.setIdTag(finalMessage.getConnector().getAuthorizationData().getIdTag());
                                authorizationData.setIdTagInfo(con.getIdTagInfo());
                                LocalListManager.getInstance().addAuthorizationCacheByIdTag(finalMessage.getConnector().getAuthorizationData().getIdTag(), authorizationData);
                            }

                        }
                        //预授权
                        if (finalMessage.getConnector().getAuthType() == 2) {

                            // Builds the closing payment notice for a pre-authorized session; its
                            // reply is ignored.
                            DataTransferCostume.POSPreAuthFrAfterCharge pt = new DataTransferCostume.POSPreAuthFrAfterCharge();
                            pt.TimeStamp_ = finalMessage.getConnector().getStopTimeStamp();
                            pt.PosTransactionId = finalMessage.getConnector().getTransactionIdPOS() + "";
                            pt.State = DataTransferCostume.StateEnum.Ended;
                            pt.PaymentType = "Preauthorization";
                            pt.ConnectorId = (int) finalMessage.getConnector().getConnectorId();
                            pt.ParkingBill = 0;
                            pt.AccessBill = 0;
                            if(finalMessage.getConnector().getBaseInfo().getChargingData() != null){
                                // ChargeBill is the charging cost times 1000, cut to int, with a
                                // floor of 1 when the product is 0 or there is no charging data;
                                // for example, a cost of 2.5 gives 2500.
                                pt.ChargeBill = (int)(finalMessage.getConnector().getBaseInfo().getChargingData().getChargingCost() * 1000 == 0 ? 1 :finalMessage.getConnector().getBaseInfo().getChargingData().getChargingCost() * 1000);
                            } else {
                                pt.ChargeBill = 1;
                            }

                            pt.Bill = pt.ChargeBill + pt.AccessBill + pt.ParkingBill;
                            // The bill is capped at the pre-authorization amount: with an amount
                            // of 2000 and a bill of 2500, Bill becomes 2000 with "Above limit",
                            // and a bill of exactly 2000 gets "Limit reached".
                            if (pt.Bill > ChargerSettingManager.getInstance().getPosSettings().getPreAuthorizationAmount()){
                                pt.Bill = (int) ChargerSettingManager.getInstance().getPosSettings().getPreAuthorizationAmount();
                                pt.Info = "Above limit";
                            } else if (pt.Bill == ChargerSettingManager.getInstance().getPosSettings().getPreAuthorizationAmount()){
                                pt.Info = "Limit reached";
                            }

                            Gson gson = new Gson();
                            OCPPManager.getInstance().dataTransfer("Nayax", "Payment", gson.toJson(pt), new OnSendRequstListener() {
                                @Override
                                public void onSendRequst(SendRequstResult result, Confirmation confirmation) {

                                }
                            });


                        }
                        // The mapping for this local id is removed only if the connector's
                        // transaction id occurs as a value anywhere in the map, which
                        // containsValue checks by scanning all entries.
                        synchronized (mapLock) {
                            if (offlineMessageMap.containsValue(finalMessage.getConnector().getTransactionId())) {
                                offlineMessageMap.remove(transactionIdLocal);
                            }
                        }
                        doSaveMessage(finalMessage);


                    } else {
                        trySendOrRemove(result, finalMessage);
                    }
                }
            });
        } else if (OffLineMessageType.MeterValue == finalMessage.getType()) {
            // MeterValue: sent only once the central system has given a server id for this local
            // transaction.
            String transactionIdLocal = finalMessage.getConnector().getTransactionIdLocal();

            Integer integer;
            synchronized (mapLock) {
                integer = offlineMessageMap.get(transactionIdLocal);
            }
            // With no mapping the message is removed without being sent, and the queue moves on.
            if (null == integer) {
                doSaveMessage(finalMessage);
            } else {
                finalMessage.getConnector().setTransactionId(integer);
                OCPPManager.getInstance().sendMeterValue(finalMessage.getConnector(), finalMessage.getMeterValueReadingContext(), new OnSendRequstListener() {
                    @Override
                    public void onSendRequst(SendRequstResult result, Confirmation confirmation) {
                        if (pass != passId) {
                            return;
                        }
                        if (SendRequstResult.SUCCESS.equals(result)) {
                            doSaveMessage(finalMessage);
                        } else {
                            trySendOrRemove(result, finalMessage);
                        }
                    }
                });
            }
        }
    }

    /**
     * Only a timeout is retried, and the same message is resent at once. Any other failed result
     * removes the message, so it is never sent.
     */
    private void trySendOrRemove(SendRequstResult result, OfflineMessage finalMessage) {
        if (SendRequstResult.TIME_OUT.equals(result)) {
            doTryAgainMessage(finalMessage);
        } else {
            doSaveMessage(finalMessage);
        }
    }

    /**
     * Records a mapping from outside the replay and writes the ID file on a new thread; the put
     * and the write share one lock, so the file matches the map at that moment.
     */
    public void setOfflineMessageMapData(String transactionIdLocal, Integer transactionId) {
        new Thread(() -> {
            LogUtils.LOGV(TAG, "transactionIdLocal: " + transactionIdLocal + ", transactionId: " + transactionId);
            synchronized (mapLock) {
                offlineMessageMap.put(transactionIdLocal, transactionId);
                FileUtil.writeObjectToFile(FILE_PATH, ID_FILE_NAME, offlineMessageMap);
            }
        }).start();
    }

    /**
     * Sends the head of the queue without removing it, so a retry or save step can still find it.
     * With an empty queue and no connector charging, stale id mappings are cleared and the empty
     * map is written to disk.
     */
    public void checkFirst() {
        isUpData = true;
        if (offlineMessageLinkedList.size() > 0) {
            OfflineMessage message = offlineMessageLinkedList.getFirst();
            if (message == null) {
                isUpData = false;
                return;
            }
            sendImp(message);
        } else if (offlineMessageMap != null && !offlineMessageMap.isEmpty() && !ChargerInfoUtil.hasChargingConnector()){
            LogUtils.LOGV(TAG, "无离线数据,清除map中存在的key: " + offlineMessageMap.size());
            synchronized (mapLock) {
                offlineMessageMap.clear();
            }
            // The write runs on a new thread under the lock, so it cannot interleave with other
            // writes of the map.
            new Thread(() -> {
                synchronized (mapLock) {
                    FileUtil.writeObjectToFile(FILE_PATH, ID_FILE_NAME , offlineMessageMap);
                }
            }).start();
            isUpData = false;
        } else {
            isUpData = false;
        }

    }


    /**
     * Posts the removal step to the handler thread; once release has cleared mHandler, it does
     * nothing.
     */
    public void doSaveMessage(OfflineMessage message) {
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = SaveMessage;
            msg.obj = message;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Posts a resend of the same message to the handler thread; once release has cleared mHandler,
     * it does nothing.
     */
    public void doTryAgainMessage(OfflineMessage message) {
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = TryAgainMessage;
            msg.obj = message;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * A positive delay posts the check after that many milliseconds; 0 or a negative value posts
     * it at once.
     */
    public void doCheckFirstMessage(int delymill) {
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = CheckFirstMessage;
            if (delymill > 0) {
                mHandler.sendMessageDelayed(msg, delymill);
            } else {
                mHandler.sendMessage(msg);
            }

        }
    }

    /********
     * 保存数据，检查下一个缓存数据******
     **/
    public void saveMessageAndcheckNext(OfflineMessage message) {
        // Order matters: the finished message is removed before the files are rewritten, and only
        // then is the new head sent, so each reply moves the chain forward by one message.
        removeMessage(message);
        save(0);
        checkFirst();
    }

    /**
     * 移除缓存数据
     **/
    public void removeMessage(OfflineMessage message) {
        // Removes the first queued element equal to the given message.
        LogUtils.LOGD(TAG, "removeMessage()");
        if (offlineMessageMap != null) {
            offlineMessageLinkedList.remove(message);
        }

    }

    /**
     * 获取缓存列表
     **/
    public HashMap<String, Integer> getOfflineMessageMap() {
        // Returns a copy taken under the lock, so callers can read it while the replay changes the
        // original.
        synchronized (mapLock) {
            return new HashMap<>(offlineMessageMap);
        }
    }

    /**
     * 保存数据
     **/
    public void save(int type) {
        // Type 0 removes duplicates and writes both files, type 1 only the queue and type 2 only
        // the ID map; any other value writes nothing.
        LogUtils.LOGD(TAG, "save() type=" + type);
        if (type == 0) {
            removeDuplicates(offlineMessageLinkedList);
            // The queue file is written without holding mapLock, which guards only the map.
            FileUtil.writeObjectToFile(FILE_PATH, MESSAGE_FILE_NAME, offlineMessageLinkedList);
            synchronized (mapLock) {
                FileUtil.writeObjectToFile(FILE_PATH, ID_FILE_NAME, offlineMessageMap);
            }
        } else if (type == 1) {
            removeDuplicates(offlineMessageLinkedList);
            FileUtil.writeObjectToFile(FILE_PATH, MESSAGE_FILE_NAME, offlineMessageLinkedList);
        } else if (type == 2) {
            synchronized (mapLock) {
                FileUtil.writeObjectToFile(FILE_PATH, ID_FILE_NAME, offlineMessageMap);
            }

        }


    }

    /**
     * 清除对象
     **/
    public void release() {
        // Stops the worker and drops all state. Because instance is cleared, the next getInstance
        // builds a new manager that reloads both files from disk.
        LogUtils.LOGD(TAG, "release()");
        try {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            if (thread != null) {
                // quitSafely lets messages already due run before the looper ends; the pending
                // ones were removed just above.
                thread.getLooper().quitSafely();
            }

            if (offlineMessageLinkedList != null) {
                offlineMessageLinkedList.clear();
                offlineMessageLinkedList = null;
            }
            if (offlineMessageMap != null) {
                offlineMessageMap.clear();
                offlineMessageMap = null;
            }
            instance = null;
        } catch (Exception e) {
            LogUtils.LOGE(e.getMessage());
        }

    }


}
