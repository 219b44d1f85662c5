/*
 * Keeps a queue of offline OCPP messages for Schuko sockets on disk and replays them in order once
 * the connection returns. addOfflineMessage appends a copy to the tail and writes the queue file.
 * checkFirst sends the head through sendImp on the single handler thread, and each send callback
 * posts either a retry of the same message or saveMessageAndcheckNext, which drops it, writes both
 * files and moves to the next head. StartTransaction replies fill a map from local to server
 * transaction IDs, which later StopTransaction and MeterValue messages need before they can be
 * sent. passId marks each replay round, so callbacks left from an earlier round are ignored after
 * sendOfflineMessage restarts.
 */
package com.melrivia.chargermanagerlib.offline;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.melrivia.chargermanagerlib.ChargerInfoUtil;
import com.melrivia.chargermanagerlib.OCPPManager;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.StartTransactionConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.OnSendRequstListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.SendRequstResult;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedDeque;

//离线数据处理类
public class SchukoOffLineMessageManager implements Serializable {
    public static String TAG = "SchukoOffLineMessageManager";
    private static final String FILE_PATH = GlobalValue.FILE_ROOT_PATH + "configs/";
    private static final String MESSAGE_FILE_NAME = "SchukoOffLineMessageManager.msg";
    private static final String ID_FILE_NAME = "SchukoOffLineMessageManager.id";
    /**
     * True while a replay round is running: checkFirst sets it and clears it once the queue is
     * found empty. sendOfflineMessage uses it to decide whether the current round must be
     * cancelled first.
     */
    private static volatile boolean isUpData = false;
    /**
     * Created lazily by getInstance; release sets it back to null, so the next getInstance builds
     * a new manager that reads both files again.
     */
    private static volatile SchukoOffLineMessageManager instance = null;
    /**
     * The head is the next message to send and new messages go to the tail, so replay keeps the
     * order in which messages were added.
     */
    private ConcurrentLinkedDeque<SchukoOfflineMessage> offlineMessageLinkedList;//离线消息队列

    /**
     * Local transaction ID to server transaction ID, filled from StartTransaction replies and by
     * setOfflineMessageMapData; written to the .id file.
     */
    private HashMap<String, Integer> offlineMessageMap;
    private final transient Object mapLock = new Object();
    /**
     * Read into each send callback when the request is made; incrementing it makes every callback
     * of the previous round return without acting.
     */
    private volatile int passId = 0;
    private HandlerThread thread;
    /**
     * Checking, retrying and saving all run on this handler's one thread, so those steps of the
     * replay never overlap one another.
     */
    private Handler mHandler;//发送消息,执行进程

    private final int CheckFirstMessage = 1;
    private final int TryAgainMessage = 2;
    private final int SaveMessage = 3;
    /**
     * Incremented on every resend made by tryAgain.
     */
    public int tryTime = 0;

    /**
     * The handler thread is started before the files are read, and both files are loaded on the
     * caller's thread before the constructor returns.
     */
    private SchukoOffLineMessageManager() {
        if (null == thread) {
            thread = new HandlerThread("SchukoOfflineManagerHandler");
            thread.start();
        }
        if (null == mHandler) {
            mHandler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (null == msg) {
                        return;
                    }
                    // Dispatches on the codes above; TryAgain and Save carry the message object in
                    // msg.obj.
                    if (msg.what == CheckFirstMessage) {
                        checkFirst();
                    } else if (msg.what == TryAgainMessage) {
                        SchukoOfflineMessage message = (SchukoOfflineMessage) msg.obj;
                        tryAgain(message);
                    } else if (msg.what == SaveMessage) {
                        SchukoOfflineMessage message = (SchukoOfflineMessage) msg.obj;
                        saveMessageAndcheckNext(message);
                    }
                }
            };
        }
        // The queue file is read before the ID map file; each read falls back to an empty
        // collection if it fails.
        readMessageFile();
        readMessageIDFile();
        isUpData = false;
    }

    /**
     * If the constructor throws, the error is only logged and null is returned, so callers can
     * receive null.
     */
    public static SchukoOffLineMessageManager getInstance() {
        if (null == instance) {
            synchronized (SchukoOffLineMessageManager.class) { //注意此处用类锁，不是对象锁
                if (null == instance) {
                    try {
                        instance = new SchukoOffLineMessageManager();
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
     * 从文件获取数据
     */
    @SuppressWarnings("unchecked")
    public void readMessageFile() {
        // Picks between the main file and its .tmp copy by modification time. If no .tmp exists,
        // or the main file is strictly newer, the main file is read. Otherwise the .tmp is read
        // and renamed onto the main name. For example, with the .tmp at 2000 ms and the main file
        // at 1000 ms, the .tmp is loaded; equal times also choose the .tmp.
        LogUtils.LOGD(TAG, "readMessageFile()");
        ConcurrentLinkedDeque<SchukoOfflineMessage> l = null;
        String idMapUsersFile1_Path = FILE_PATH;
        String idMapUsersFile1_name_tmp = MESSAGE_FILE_NAME + ".tmp";
        String idMapUsersFile2_name = MESSAGE_FILE_NAME;
        try {
            File file1 = new File(idMapUsersFile1_Path + idMapUsersFile1_name_tmp);
            if (!file1.exists()) {
                LogUtils.LOGD(TAG, "readMessageFile() ll = origin");
                l = (ConcurrentLinkedDeque<SchukoOfflineMessage>) FileUtil.file2Object(idMapUsersFile1_Path + idMapUsersFile2_name);
            } else {
                File file2 = new File(idMapUsersFile1_Path + idMapUsersFile2_name);
                if (file2.lastModified() > file1.lastModified()) {
                    LogUtils.LOGD(TAG, "readMessageFile() ll = origin");
                    l = (ConcurrentLinkedDeque<SchukoOfflineMessage>) FileUtil.file2Object(idMapUsersFile1_Path + idMapUsersFile2_name);
                } else {
                    try {
                        LogUtils.LOGD(TAG, "readMessageFile() ll = tmp");
                        l = (ConcurrentLinkedDeque<SchukoOfflineMessage>) FileUtil.file2Object(idMapUsersFile1_Path + idMapUsersFile1_name_tmp);
                        FileUtil.rename(file1, file2);
                    } catch (Exception e) {
                        LogUtils.LOGE(e.getMessage());
                        LogUtils.LOGD(TAG, "readMessageFile() ll = origin");
                        l = (ConcurrentLinkedDeque<SchukoOfflineMessage>) FileUtil.file2Object(FILE_PATH + MESSAGE_FILE_NAME);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, e.getMessage());
        }
        // Any failure above leaves l null, so the manager always starts with a non-null queue.
        if (null == l) {//获取失败，生成空对象
            offlineMessageLinkedList = new ConcurrentLinkedDeque<SchukoOfflineMessage>();
        } else {
            offlineMessageLinkedList = l;
        }
        int size = offlineMessageLinkedList.size();
        LogUtils.LOGD(TAG, "offlineMessageLinkedList.size = " + size);
    }

    /**
     * Applies the same .tmp-versus-main choice as readMessageFile to the ID map file; a failed
     * read yields an empty map.
     */
    @SuppressWarnings("unchecked")
    public void readMessageIDFile() {
        LogUtils.LOGD(TAG, "readMessageIDFile()");
        HashMap<String, Integer> l = null;
        String idMapUsersFile1_Path = FILE_PATH;
        String idMapUsersFile1_name_tmp = ID_FILE_NAME + ".tmp";
        String idMapUsersFile2_name = ID_FILE_NAME;
        try {
            File file1 = new File(idMapUsersFile1_Path + idMapUsersFile1_name_tmp);
            if (!file1.exists()) {
                LogUtils.LOGD(TAG, "readMessageFile() hm = origin");
                l = (HashMap<String, Integer>) FileUtil.file2Object(idMapUsersFile1_Path + idMapUsersFile2_name);
            } else {
                File file2 = new File(idMapUsersFile1_Path + idMapUsersFile2_name);
                if (file2.lastModified() > file1.lastModified()) {
                    LogUtils.LOGD(TAG, "readMessageFile() hm = origin");
                    l = (HashMap<String, Integer>) FileUtil.file2Object(idMapUsersFile1_Path + idMapUsersFile2_name);
                } else {
                    try {
                        LogUtils.LOGD(TAG, "readMessageFile() hm = tmp");
                        l = (HashMap<String, Integer>) FileUtil.file2Object(idMapUsersFile1_Path + idMapUsersFile1_name_tmp);
                        FileUtil.rename(file1, file2);
                    } catch (Exception e) {
                        LogUtils.LOGE(e.getMessage());
                        LogUtils.LOGD(TAG, "readMessageFile() hm = origin");
                        l = (HashMap<String, Integer>) FileUtil.file2Object(FILE_PATH + ID_FILE_NAME);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, e.getMessage());
        }
        if (null == l) {//获取失败，生成空对象
            offlineMessageMap = new HashMap<String, Integer>();
        } else {
            offlineMessageMap = l;
        }
        LogUtils.LOGD(TAG, "offlineMessageMap.size = " + offlineMessageMap.size());
    }

    /**
     * 添加离线消息
     */
    public void addOfflineMessage(SchukoOfflineMessage message) {
        // Messages without a type or a Schuko are rejected. MeterValue messages are dropped
        // entirely when offline meter values are turned off in the OCPP settings.
        if (null == message || null == message.getType() ||
                null == message.getSchuko()) {
            LogUtils.LOGV(TAG, "null == message || null == message.getType() || null == message.getConnector()");
            LogUtils.LOGW("null == message || null == message.getType() || null == message.getConnector()");
            return;
        } else if (message.getType() == OffLineMessageType.MeterValue) {
            if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOfflineMetervalue()) {
                return;
            }
        }
        if (null == offlineMessageLinkedList) {
            offlineMessageLinkedList = new ConcurrentLinkedDeque<SchukoOfflineMessage>();
        }
        // MeterValue messages stop being queued at 100000 entries, while Start and Stop messages
        // are still accepted up to 120000. A queue filled with meter values therefore still has
        // room for transaction messages.
        int maxLen = 100000;
        if (message.getType() == OffLineMessageType.MeterValue && (offlineMessageLinkedList.size() >= maxLen)) {
            LogUtils.LOGE("BaseNet addOfflineMessage OffLineMessageType.MeterValue offlineMessageLinkedList.size() >= maxLen");
            return;
        }
        if((message.getType() == OffLineMessageType.StartTransaction || message.getType() == OffLineMessageType.StopTransaction)
                &&(offlineMessageLinkedList.size() >= 120000)){
            LogUtils.LOGE("BaseNet addOfflineMessage OffLineMessageType.MeterValue offlineMessageLinkedList.size() >= maxLen");
            return;
        }
        try {
            // The queued object is a serialized copy, so later changes to the caller's message or
            // Schuko do not alter what is stored. save(1) removes duplicates and writes only the
            // queue file.
            SchukoOfflineMessage tmpMsg = (SchukoOfflineMessage) message.deepClone();
            offlineMessageLinkedList.addLast(tmpMsg);
            save(1);
        } catch (Exception e) {
            LogUtils.LOGW(e.toString());
        }
    }

    /**
     * 重新在线发送离线请求
     */
    public void sendOfflineMessage() {
        LogUtils.LOGI(TAG, "sendSchukoOfflineMessage isUpData = " + isUpData);
        // If a round is in progress, the generation is advanced and every pending handler message
        // is removed. Stale callbacks, retries and saves from that round are then dropped before
        // the new round starts.
        if (null != mHandler && isUpData) {
            passId++;
            mHandler.removeCallbacksAndMessages(null);
        }
        // Duplicates are removed on the caller's thread before the first check is posted.
        removeDuplicates(offlineMessageLinkedList);
        offlineMessageLinkedList.size();
        doCheckFirstMessage(0);
    }

    /**
     * Keeps the first Start or Stop message for each pair of local transaction ID and type and
     * removes later ones; MeterValue messages are never removed here. Example: [Start L1, Meter
     * L1, Start L1, Stop L1] becomes [Start L1, Meter L1, Stop L1].
     */
    private void removeDuplicates(ConcurrentLinkedDeque<SchukoOfflineMessage> offlineMessageLinkedList) {
        LogUtils.LOGV(TAG, "removeDuplicates start: " + offlineMessageLinkedList.size());
        Set<String> seen = new HashSet<>();
        Iterator<SchukoOfflineMessage> iterator = offlineMessageLinkedList.iterator();
        while (iterator.hasNext()) {
            SchukoOfflineMessage connectorMessage = iterator.next();
            if (OffLineMessageType.MeterValue.equals(connectorMessage.getType())) {
                continue;
            }
            // The key joins the local ID with the type's string form, so a Start and a Stop for
            // the same transaction do not collide.
            String key = connectorMessage.getSchuko().getTransactionIdLocal() + connectorMessage.getType();
            if (!seen.add(key)) {
                iterator.remove();
                LogUtils.LOGV(TAG, "removeDuplicates remove =" + key);
            }
        }
        LogUtils.LOGV(TAG, "removeDuplicates end: " + offlineMessageLinkedList.size());
    }

    public void tryAgain(SchukoOfflineMessage message) {
        this.tryTime++;
        sendImp(message);
    }

    public void sendImp(SchukoOfflineMessage finalMessage) {
        // Captures the round this send belongs to, so its callback can tell whether
        // sendOfflineMessage has restarted since.
        final int pass = passId;
        String startWH = "";
        String stopWH = "";
        // Meter readings are read only for the log line, and a failure there does not stop the
        // send.
        try {
            startWH = finalMessage.getSchuko().getMeterStart_Wh() + "";
            stopWH = finalMessage.getSchuko().getMeterStop_Wh() + "";
        } catch (Exception e) {
            LogUtils.LOGW(TAG, e.toString());
        }
        LogUtils.LOGD(TAG, "sendImp() type= " + finalMessage + finalMessage.getType()
                + " transId = " + finalMessage.getSchuko().getTransactionId()
                + " transIdLocal = " + finalMessage.getSchuko().getTransactionIdLocal()
                + " startWH = " + startWH + " stopWH = " + stopWH);
        // On a successful StartTransaction with a reply, the local-to-server ID pair is recorded
        // and the message is removed through the save path. A success without a reply resends the
        // same message, and any failure goes to trySendOrRemove.
        if (OffLineMessageType.StartTransaction == finalMessage.getType()) {
            OCPPManager.getInstance().sendSchukoStartTransaction(finalMessage.getSchuko(), new OnSendRequstListener() {
                @Override
                public void onSendRequst(SendRequstResult sendRequstResult, Confirmation response) {
                    if (pass != passId) {
                        return;
                    }
                    LogUtils.LOGV(TAG, "checkFirst() message= " + String.valueOf(finalMessage));
                    LogUtils.LOGI(TAG, "sendStartTransaction() onSendRequst() result= " + sendRequstResult);
                    if (SendRequstResult.SUCCESS.equals(sendRequstResult)) {
                        // The flag is set on the queued copy, which is then removed from the queue
                        // by the save path.
                        finalMessage.getSchuko().setHasReceivedStartTransactionResponse(true);
                        if (response != null) {
                            StartTransactionConfirmation startTransactionConfirmation = (StartTransactionConfirmation) response;
                            LogUtils.LOGI(TAG, "sendStartTransaction() getTransactionId() = "
                                    + startTransactionConfirmation.getTransactionId());
                            synchronized (mapLock) {
                                // Recording the server ID here lets later Stop and MeterValue
                                // messages for this local ID be sent.
                                offlineMessageMap.put(finalMessage.getSchuko().getTransactionIdLocal(), startTransactionConfirmation.getTransactionId());
                            }
                            doSaveMessage(finalMessage);
                        } else {
                            doTryAgainMessage(finalMessage);
                        }
                    } else {
                        trySendOrRemove(sendRequstResult, finalMessage);
                    }
                }
            });
        } else if (OffLineMessageType.StopTransaction == finalMessage.getType()) {
            // A Stop needs the server ID from the map. Without one, the message is passed to the
            // save path and dropped unsent, and the replay moves on.
            String transIdLocal = finalMessage.getSchuko().getTransactionIdLocal();
            Integer transId;
            synchronized (mapLock) {
                transId = offlineMessageMap.get(transIdLocal);
            }
            if (transId == null) {  //用户停止充电，但是没有收到启动流程时，将离线数据跳过
                LogUtils.LOGI(TAG, "No TransIdLocal");
                doSaveMessage(finalMessage);
                return;
            } else {
                LogUtils.LOGI(TAG, "TransIdLocal = " + transId);
                // The queued Schuko is stamped with the server ID before sending.
                finalMessage.getSchuko().setTransactionId(transId);
            }
            OCPPManager.getInstance().sendSchukoStopTransaction(finalMessage.getSchuko(), new OnSendRequstListener() {
                @Override
                public void onSendRequst(SendRequstResult resultType, Confirmation response) {
                    if (pass != passId) {
                        return;
                    }
                    LogUtils.LOGV(TAG, "sendStopTransaction() onSendRequst()" + resultType);
                    if (SendRequstResult.SUCCESS.equals(resultType)) {
                        synchronized (mapLock) {
                            // The mapping is removed only if the map still holds the sent server
                            // ID among its values; the save path then writes the shrunken map.
                            if (offlineMessageMap.containsValue(finalMessage.getSchuko().getTransactionId())) {
                                offlineMessageMap.remove(transIdLocal);
                            }
                        }
                        doSaveMessage(finalMessage);
                    } else {
                        trySendOrRemove(resultType, finalMessage);
                    }
                }
            });
        } else if (OffLineMessageType.MeterValue == finalMessage.getType()) {
            // MeterValue follows the same rule as Stop: with no server ID the reading is
            // discarded, and otherwise it is sent with the mapped ID and its reading context.
            String transIdLocal = finalMessage.getSchuko().getTransactionIdLocal();
            Integer transId;
            synchronized (mapLock) {
                transId = offlineMessageMap.get(transIdLocal);
            }
            if (transId == null) {  //没有收到启动流程的交易ID时，将离线数据跳过
                LogUtils.LOGI(TAG, "transId== null");
                doSaveMessage(finalMessage);
            } else {
                LogUtils.LOGI(TAG, "TransIdLocal == " + transId);
                finalMessage.getSchuko().setTransactionId(transId);
                OCPPManager.getInstance().sendSchukoMeterValue(finalMessage.getSchuko(),finalMessage.getMeterValueReadingContext(), new OnSendRequstListener() {
                    @Override
                    public void onSendRequst(SendRequstResult resultType, Confirmation response) {
                        if (pass != passId) {
                            return;
                        }
                        LogUtils.LOGI(TAG, "sendMeterValue() onSendRequst() = " + resultType);
                        if (SendRequstResult.SUCCESS.equals(resultType)) {
                            doSaveMessage(finalMessage);
                        } else {
                            trySendOrRemove(resultType, finalMessage);
                        }
                    }
                });
            }
        }
    }

    /**
     * Only TIME_OUT resends the same message. Every other failure removes it from the queue, so a
     * rejected message does not block the messages behind it.
     */
    private void trySendOrRemove(SendRequstResult resultType, SchukoOfflineMessage finalMessage) {
        if (SendRequstResult.TIME_OUT.equals(resultType)) {  //超时，继续发送
            doTryAgainMessage(finalMessage);
        } else {
            doSaveMessage(finalMessage);
        }
    }

    /**
     * Runs on a new thread that holds mapLock across the put and the file write, so other map
     * users never see the map updated but not yet saved.
     */
    public void setOfflineMessageMapData(String transactionIdLocal, Integer transactionId) {
        final String transactionIdLocalF = transactionIdLocal;
        final Integer transId = transactionId;
        new Thread(() -> {
            LogUtils.LOGV(TAG, "transactionIdLocal: " + transactionIdLocalF + ", transactionId: " + transId);
            synchronized (mapLock) {
                offlineMessageMap.put(transactionIdLocalF, transId);
                FileUtil.writeObjectToFile(FILE_PATH, ID_FILE_NAME, offlineMessageMap);
            }
        }).start();
    }

    public void checkFirst() {
        isUpData = true;
        // The head is only read here, not removed. It stays in the queue file until its send
        // finishes and saveMessageAndcheckNext removes it.
        if (offlineMessageLinkedList.size() > 0) {
            SchukoOfflineMessage message = offlineMessageLinkedList.getFirst();
            if (null == message) {
                isUpData = false;
                return;
            }
            sendImp(message);
        } else {
            //没有正在充电的插座时，清除残留的交易ID映射
            if (null != offlineMessageMap && !offlineMessageMap.isEmpty()&&!ChargerInfoUtil.hasChargingSchuko()) {
                LogUtils.LOGV(TAG, "无离线数据,清除map中存在的key: " + offlineMessageMap.size());
                // The map is cleared at once, and writing the now-empty map to file happens on a
                // new thread under the same lock.
                synchronized (mapLock) {
                    offlineMessageMap.clear();
                }
                new Thread(()->{
                    synchronized (mapLock) {
                        FileUtil.writeObjectToFile(FILE_PATH, ID_FILE_NAME, offlineMessageMap);
                    }
                }).start();
            }

            // An empty queue ends the round, so a later sendOfflineMessage does not cancel
            // anything.
            isUpData = false;
        }

    }

    /**
     * Posts the message for removal on the handler thread; this does nothing after release has set
     * the handler to null.
     */
    public void doSaveMessage(SchukoOfflineMessage message) {
        if (null != mHandler) {
            Message msg = new Message();
            msg.what = SaveMessage;
            msg.obj = message;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Posts a resend of the same message, to run on the handler thread via tryAgain.
     */
    public void doTryAgainMessage(SchukoOfflineMessage message) {
        if (null != mHandler) {
            Message msg = new Message();
            msg.what = TryAgainMessage;
            msg.obj = message;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * A positive delay is in milliseconds; zero or a negative value posts the check at once.
     */
    public void doCheckFirstMessage(int delymill) {
        if (null != mHandler) {
            Message msg = new Message();
            msg.what = CheckFirstMessage;
            if (delymill > 0) {
                mHandler.sendMessageDelayed(msg, delymill);
            } else {
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * The order matters: the sent message is removed, both files are written so the disk matches
     * the queue, and only then is the next head checked.
     */
    public void saveMessageAndcheckNext(SchukoOfflineMessage message) {
        removeMessage(message);
        save(0);
        checkFirst();
    }

    public void removeMessage(SchukoOfflineMessage imessage) {
        LogUtils.LOGD(TAG, "removeMessage()");
        if (null != offlineMessageMap) {
            // Removal uses equals, which SchukoOfflineMessage does not override, so only the same
            // object that was sent from the head is removed.
            offlineMessageLinkedList.remove(imessage);
        }
    }

    /**
     * Type 0 writes both files, 1 only the queue file and 2 only the ID map file; any other value
     * writes nothing. Duplicates are removed before each queue write.
     */
    public void save(int type) {
        LogUtils.LOGD(TAG, "save() type=" + type);
        System.currentTimeMillis();
        if (type == 0) {
            removeDuplicates(offlineMessageLinkedList);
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

    public void release() {
        LogUtils.LOGD(TAG, "release()");
        try {
            if (null != mHandler) {
                // Pending handler messages are dropped first so nothing touches the collections
                // while they are cleared.
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            if (null != thread) {
                // quitSafely stops the looper once the messages already due have been handled.
                thread.getLooper().quitSafely();
            }
            if (null != offlineMessageLinkedList) {
                offlineMessageLinkedList.clear();
                offlineMessageLinkedList = null;
            }
            if (null != offlineMessageMap) {
                offlineMessageMap.clear();
                offlineMessageMap = null;
            }
            // Clearing the singleton lets the next getInstance start a new thread and read the
            // files again.
            instance = null;
        } catch (Exception e) {
            LogUtils.LOGE(e.getMessage());
        }
    }

}
