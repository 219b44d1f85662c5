/*
 * Drives a card payment terminal over a serial port. Requests are built as JSON and wrapped by
 * send() in a frame made of a start byte, a token byte, four name bytes, a two-byte big-endian
 * length, the payload, an end byte and an XOR check byte, then handed to SerialPortManager.
 * Incoming bytes are copied by mDefaultListener into a 4096-byte ring buffer; a worker thread
 * started by run() waits on the shared lock, cuts frames out of the buffer, checks their XOR byte
 * and passes each to messageDispatch. messageDispatch updates the pending-request map and the
 * connector/transaction maps, saves the maps to a JSON file, and reports outcomes through
 * PosVendListener. The constructor opens the port and reloads the saved maps, run() must be called
 * before any request is accepted, and close() stops the worker.
 */
package com.melrivia.chargercorelib.Devices.wizarpos;

import android.text.TextUtils;

import android_serialport_api.Device;
import android_serialport_api.SerialPortManager;

import com.google.gson.Gson;
import com.melrivia.chargercorelib.Devices.pos.PosVendListener;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WizarPosManager {
    private static final String TAG = "WizarPosManager";
    /**
     * Alphabet for generateRandomString: 62 letters and digits, each picked with equal chance.
     */
    private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * Static, so every instance shares one generator; only generateRandomString uses it.
     */
    private static SecureRandom random = new SecureRandom();
    /*
     * json file only for serial port
     * */
    private final String recordsPath = GlobalValue.FILE_ROOT_PATH + "WizarPosManager.json";
    /**
     * Loaded from recordsPath in init and rewritten after changes. gunTransMap maps connector to
     * transaction ID, TransIDAmountMap maps transaction ID to amount, and remainingTransMap maps
     * transaction ID back to connector.
     */
    private WiPosGunTransMap wiPosGunTransIDMap;
    /**
     * Ring buffer filled by the receive listener and drained by the worker thread. The size 4096
     * is repeated as a literal in both places, so a new size must be changed everywhere.
     */
    private byte[] mReceiveBuffer = new byte[4096];
    /**
     * Next write position, kept in 0..4095 by the modulo in the listener. When it equals
     * mReadIndex the buffer counts as empty, so a backlog of exactly 4096 unread bytes looks the
     * same as none.
     */
    private volatile int mReceiveIndex = 0;
    //only read from thread, thus safe;
    private int mReadIndex = 0;
    /**
     * Cleared by handShakeReq and set again when a 0xF2 frame is dispatched.
     */
    private boolean handShakeFlag = false;
    private SerialPortManager mSerialPortManager;
    /**
     * Set by the listener and cleared by the worker, both under lock, so the worker scans only
     * after new bytes have come in.
     */
    private volatile boolean newDataFlag = false;
    /**
     * Guards the ring buffer indices, the pending-request map and file writes, and is also the
     * monitor for the worker's wait and the listener's notify.
     */
    private final Object lock = new Object();
    private String mDevicePath;
    private int mDeviceBaudSpeed;
    /**
     * True from run() until close(). transactionReq refuses requests while it is false, and the
     * worker loop ends once it sees false.
     */
    private volatile boolean isRunable = false;
    /**
     * Thirty flags indexed by connector ID: set true on approval, false on denial or completion.
     * Connector IDs that reach these set calls must lie in 0..29, or they throw.
     */
    private ArrayList<Boolean> mConnectorTransactionStatus;
    /**
     * Requests sent but not yet answered, keyed by their random TransIndexCode. This map lives
     * only in memory and is reset by init, unlike the maps in wiPosGunTransIDMap.
     */
    private Map<String, WizarPosRequest> mTransactionTraceMap; //<TransIndexCode,Trancinfo>
    private PosVendListener mVendListener = null;
    /**
     * Gson used for the records file, both when loading it and when saving it.
     */
    private Gson runTimeRecords = new Gson();
    /**
     * Becomes true only when init has returned without throwing.
     */
    private boolean inited = false;

    /**
     * Opens the serial port and loads the saved records right away through init. The worker thread
     * does not start until run() is called.
     */
    public WizarPosManager(String tDevicePath, int tDeviceBaudSpeed,PosVendListener posVendListener) {
        LogUtils.LOGD(TAG, "WizarPosManager(String tDevicePath, int tDeviceBaudSpeed,PosVendListener posVendListener) ");
        mDevicePath = tDevicePath;
        mDeviceBaudSpeed = tDeviceBaudSpeed;
        mVendListener = posVendListener;

        init();
    }

    /**
     * Clears handShakeFlag and then sends a frame whose length field says 4, with no payload
     * bytes. A 0xF2 frame from the terminal sets the flag again.
     */
    private void handShakeReq() {
        byte str[] = {};
        handShakeFlag = false;
        send(str, 4, new byte[]{});
    }

    /**
     * Sends the bytes built by unPackageByte as the payload of one frame.
     */
    private void testPReq() {
        byte str[] = {};
        byte[] requJson = unPackageByte();
        send(str, requJson.length, requJson);

    }

    /**
     * Sends a frame with length 0, which is ten bytes in all.
     */
    public void cancelReq() {
        byte str[] = {};
        send(str, 0, new byte[]{});
    }

    /**
     * Changes the stored amount of the connector's current transaction and saves the records. It
     * does nothing if the connector has no transaction. Because replace only changes keys that are
     * already there, an ID missing from TransIDAmountMap stays missing. settleAllTransaction later
     * completes with this amount.
     */
    public void updateAmount(int tConnector, String tsAmount) {
        if (wiPosGunTransIDMap.gunTransMap.containsKey(tConnector)) {

            wiPosGunTransIDMap.TransIDAmountMap.replace(wiPosGunTransIDMap.gunTransMap.get(tConnector), tsAmount);
            String json = runTimeRecords.toJson(wiPosGunTransIDMap);
            writeJson(json);
        }

    }

    /**
     * Sends a request with an empty transaction type. If the connector already has a transaction,
     * this is only logged; the request is still sent.
     */
    public boolean preAuthorizationReq(int tConnector, String tsAmount) {
        if (wiPosGunTransIDMap.gunTransMap.containsKey(tConnector)) {
            LogUtils.LOGI(TAG, "preauth connector:" + tConnector + " exist");
        }
        return transactionReq(tConnector, "", tsAmount, "");
    }

    /**
     * Goes ahead only if trncId is still in remainingTransMap. The request sends -1 as the
     * connector and uses the ID stored for tConnector as OriTransId. In messageDispatch the
     * pending entry then parses to -1, so the branch that removes OriTransId from
     * remainingTransMap and TransIDAmountMap runs, and gunTransMap is left as it was.
     */
    public boolean settlementold(int tConnector, String tsAmount, String trncId) {
        if (!wiPosGunTransIDMap.remainingTransMap.containsKey(trncId)) {
            LogUtils.LOGI(TAG, "remainingTransMap trace map do not contain trancId id: " + trncId);
            return false;
        }
        return transactionReq(-1, "AuthCompletion", tsAmount, wiPosGunTransIDMap.gunTransMap.get(tConnector));
    }

    /**
     * A completion needs an approved transaction already stored for this connector. Its ID goes
     * out as OriTransId, and the response handler then clears that connector's records.
     */
    public boolean preAuthorizationCompleteReq(int tConnector, String tsAmount) {

        // 通过connector找到 上次的交易记录；
        if (!wiPosGunTransIDMap.gunTransMap.containsKey(tConnector)) {
            LogUtils.LOGI(TAG, "transaction trace map do not contain connector id: " + tConnector);
            return false;
        }
        return transactionReq(tConnector, "AuthCompletion", tsAmount, wiPosGunTransIDMap.gunTransMap.get(tConnector));
    }

    /**
     * Refused when the connector has no stored transaction. Otherwise the reversal names the
     * stored transaction as its original.
     */
    public boolean Reversal(int tConnector, String tReverseAmount) {

        if (!wiPosGunTransIDMap.gunTransMap.containsKey(tConnector)) {
            return false;
        }
        return transactionReq(tConnector, "Reversal", tReverseAmount, wiPosGunTransIDMap.gunTransMap.get(tConnector));
    }

    /**
     * No original transaction is named. An approved response stores the new transaction for the
     * connector, the same way a PreAuth does.
     */
    public boolean purchase(int tConnector, String tsAmount) {
        return transactionReq(tConnector, "Purchase", tsAmount, "");
    }

    /**
     * If the connector has no stored transaction, get returns null, and transactionReq then leaves
     * OriTransId unset.
     */
    public boolean VerifyCardPan(int tConnector) {
        return transactionReq(tConnector, "VerifyCardPan", "", wiPosGunTransIDMap.gunTransMap.get(tConnector));
    }

    /**
     * Overwrites the whole file under lock, and any IOException is rethrown as RuntimeException.
     * It is also called from messageDispatch on the worker thread, which already holds lock; this
     * works because Java monitors are reentrant.
     */
    void writeJson(String tJson) {
        synchronized (lock) {
            try (FileWriter file = new FileWriter(recordsPath)) {
                file.write(tJson);
                file.flush();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /*
     * *
     * 交易请求，参数为  枪号 tConnector 交易类型 tTransactionType 交易金额 tsAmount 原交易ID tHostGUID（可选）
     * return 失败或者发送成功
     * */
    private boolean transactionReq(int tConnector, String tTransactionType, String tsAmount, String tHostGUID) {
        // Stays true whenever the frame is handed to sendPacket. That only means it was sent; the
        // terminal's answer arrives later through messageDispatch and the listener.
        boolean ret = true;
        if (isRunable) {

            // These two checks only write a log line. Neither stops the request.
            if (wiPosGunTransIDMap.gunTransMap.containsKey(tConnector) && "".equals(tTransactionType)) {
                LogUtils.LOGI(TAG, "connector: " + tConnector + " wiPosGunTransIDMap.gunTransMap.containsKey(tConnector) && tTransactionType == WizarPosDefines.TransactionTyp_PreAuthorization");
            } else if (!wiPosGunTransIDMap.gunTransMap.containsKey(tConnector) && "AuthCompletion".equals(tTransactionType)) {
                LogUtils.LOGI(TAG, "connector: " + tConnector + " !wiPosGunTransIDMap.gunTransMap.containsKey(tConnector)");
            }
            WizarPosRequest wizarPosRequest = new WizarPosRequest();
            Gson gson = new Gson();
            wizarPosRequest.TransType = tTransactionType;
            // The random code is how a response is matched to this request, through
            // TransIndexCode. If the code is already pending, a new 6-character code is drawn
            // until one is free.
            String tRandString = generateRandomString(12);
            // The worker thread reads and removes entries while it holds lock.
            synchronized (lock) {
                while (mTransactionTraceMap.containsKey(tRandString)) {
                    tRandString = generateRandomString(6);
                }
            }
            wizarPosRequest.TransIndexCode = tRandString;

            // The amount is left out when empty; for example, VerifyCardPan passes "".
            if (!TextUtils.isEmpty(tsAmount)) {
                wizarPosRequest.TransAmount = tsAmount;
            }
            wizarPosRequest.CurrencyCode = 376;

            // The connector is sent as a decimal string, for example 3 becomes "3".
            // messageDispatch parses it back from the pending entry to find the connector.
            wizarPosRequest.CallerName = tConnector + "";
            wizarPosRequest.SkipConfirmProcedure = true;

            // Both null, as from a missing gunTransMap entry, and "" leave OriTransId unset.
            if (tHostGUID != null && !"".equals(tHostGUID)) {
                wizarPosRequest.OriTransId = tHostGUID;
            }

            SimpleDateFormat isoFormat = new SimpleDateFormat("");
            // The date and the time are both formatted from one Date, so they describe the same
            // instant.
            Date date = new Date();
            wizarPosRequest.ReqTransDate = isoFormat.format(date);
            isoFormat = new SimpleDateFormat("");
            wizarPosRequest.ReqTransTime = isoFormat.format(date);
            // The request is stored before it is sent, so a fast response already finds it in the
            // map.
            synchronized (lock) {
                mTransactionTraceMap.put(wizarPosRequest.TransIndexCode, wizarPosRequest);
                LogUtils.LOGI(TAG, "local TransactionTraceMap.size=" + (mTransactionTraceMap != null ? mTransactionTraceMap.size() : 0));
            }
            LogUtils.LOGI(TAG, "transactionReq wizarPosRequest=" + wizarPosRequest);
            gson.toJson(wizarPosRequest);
            // The length passed to send is the number of encoded bytes, not characters, so text
            // with multi-byte characters is framed correctly.
            byte[] requJson = gson.toJson(wizarPosRequest).getBytes();
            byte str[] = {};
            send(str, requJson.length, requJson);
        } else {
            LogUtils.LOGI(TAG, "receive not running");
            ret = false;
        }
        return ret;
    }

    /**
     * Builds the frame [0x02, 0x02, four name bytes, length high, length low, payload, 0x03, LRC].
     * For example, a 5-byte payload gives 15 bytes: the payload sits at 8..12, the end byte at 13
     * and the check byte at 14.
     */
    void send(byte[] tCname, int tInsize, byte[] tIndata) {
        int nInsize = tInsize;
        byte[] INDATA = tIndata;
        byte[] cname = tCname;
        // Ten bytes of framing around the payload: eight before it and two after it.
        byte[] outdata = new byte[10 + nInsize];
        byte SB = 2;
        byte TKN = 2;
        byte ETB = 3;
        byte LRC = 0;
        byte tmp[];

        outdata[0] = SB;        //0
        outdata[1] = TKN;        //1
        // Bytes 2 to 5 are copied from tCname.
        for (int i = 2; i <= 5; i++)    //2-5
        {
            outdata[i] = cname[i - 2];
        }
        int j = 0;
        byte data[] = new byte[4];
        ByteBuffer buffer = ByteBuffer.allocate(data.length);//数组长度

        // putInt writes big-endian, so bytes 2 and 3 of the result are the low 16 bits. For
        // example, 300 = 0x0000012C gives 0x01, 0x2C. Any length above 65535 loses its high bits.
        tmp = buffer.putInt(nInsize).array();
        outdata[6] = tmp[2];
        outdata[7] = tmp[3];

        for (j = 0; j < nInsize; j++) {
            outdata[8 + j] = INDATA[j];
        }
        // After the loop j equals nInsize, so the end byte lands at 8 + nInsize.
        outdata[8 + j] = ETB;

        // The check byte is the XOR of the token byte and every byte after it up to and including
        // the end byte; the start byte is left out. The worker thread checks received frames the
        // same way.
        LRC = outdata[1];
        for (int k = 2; k < (8 + j + 1); k++) {
            LRC = (byte) (LRC ^ outdata[k]);
        }
        outdata[8 + j + 1] = LRC;
        StringBuilder ret = new StringBuilder();
        for (int i = 0; i < (10 + nInsize); i++) {
            ret.append(String.format("", outdata[i]));
        }
        LogUtils.LOGI(TAG, "send: " + ret.toString());
        mSerialPortManager.sendPacket(outdata);
    }

    public int getReceiveIndex() {
        return mReceiveIndex;
    }

    /**
     * Returns the live ring buffer array itself, which the listener keeps writing to.
     */
    public byte[] getReceiveBuffer() {
        return mReceiveBuffer;
    }

    /**
     * Replaces any open port, installs the default listener, clears pending requests and connector
     * flags, then loads the records. A missing file is created, and empty maps are used in its
     * place. An empty existing file makes Gson return null, which is also replaced with empty
     * maps.
     */
    private void init() {
        LogUtils.LOGD(TAG, "init()");
        Device device = new Device();
        device.speed = mDeviceBaudSpeed;
        device.path = mDevicePath;
        device.block = true;

        if (mSerialPortManager != null) {
            mSerialPortManager.closeSerialPort();
        }
        mSerialPortManager = new SerialPortManager(device);
        mSerialPortManager.setOnDataReceiveListener(mDefaultListener);
        mTransactionTraceMap = new HashMap<>();
        mConnectorTransactionStatus = new ArrayList<>();
        // One slot for each connector ID from 0 to 29.
        for (int i = 0; i < 30; i++) {
            mConnectorTransactionStatus.add(false);
        }
        try {
            File file = new File(recordsPath);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                wiPosGunTransIDMap = new WiPosGunTransMap();
            } else {
                try (FileReader fr = new FileReader(recordsPath)) {
                    wiPosGunTransIDMap = runTimeRecords.fromJson(fr, WiPosGunTransMap.class);
                }
                if (wiPosGunTransIDMap == null) {
                    wiPosGunTransIDMap = new WiPosGunTransMap();
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        inited = true;
    }

    public PosVendListener getVendListener() {
        return mVendListener;
    }

    public void setVendListener(PosVendListener mVendListener) {
        this.mVendListener = mVendListener;
    }

    public boolean getInited() {
        return inited;
    }

    /**
     * True when no connector has a stored transaction.
     */
    public boolean isTransactionListEmpty() {
        return wiPosGunTransIDMap.gunTransMap.isEmpty();
    }

    /**
     * Sends a completion for every connector that has a transaction, each with its stored amount.
     * The keys are copied to an array first because the worker thread removes entries as
     * completions are answered. If a request is refused, for example because run() has not been
     * called, the method sleeps 10 s and moves on to the next connector without retrying.
     */
    public void settleAllTransaction() {
        LogUtils.LOGD(TAG, "settleAllTransaction()");
        if (isTransactionListEmpty()) return;
        int key[] = wiPosGunTransIDMap.gunTransMap.keySet().stream().mapToInt(Integer::intValue).toArray();
        for (int i = 0; i < key.length; i++) {
            if (!preAuthorizationCompleteReq(key[i], wiPosGunTransIDMap.TransIDAmountMap.get(wiPosGunTransIDMap.gunTransMap.get(key[i])))) {
                try {
                    Thread.sleep((long) 10000);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }

    }

    /**
     * isRunable is set before the thread starts, so the worker loop does not exit straight away. A
     * Thread can be started only once, so calling run() again, even after close(), throws
     * IllegalThreadStateException.
     */
    public void run() {
        LogUtils.LOGD(TAG, "run()");
        isRunable = true;
        mDataProcessThread.start();
        handShakeReq();
    }

    /**
     * After the flag is cleared, notify wakes the worker from wait so it sees false and leaves its
     * loop. The serial port itself is not closed here.
     */
    public void close() {
        isRunable = false;
        synchronized (lock) {
            lock.notify();
        }
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        if (mDataProcessThread.isAlive()) {
            try {
                mDataProcessThread.join();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Any listener other than mDefaultListener stops bytes reaching the ring buffer, so the worker
     * never sees new frames.
     */
    public boolean setSerialPortManagerListener(SerialPortManager.OnDataReceiveListener listener) {
        if (mSerialPortManager != null) {
            mSerialPortManager.setOnDataReceiveListener(listener);
            return true;
        }
        return false;
    }

    public void setSerialPortManager(SerialPortManager tSerialPortManager) {
        // Swaps the manager without moving the listener onto it; send uses whichever manager is
        // set.
        this.mSerialPortManager = tSerialPortManager;
    }

    public SerialPortManager getSerialPortManager() {
        return mSerialPortManager;
    }

    public void setDevicePath(String tPath) {
        // The open port keeps its path. init, which reads this field, is called only from the
        // constructor.
        this.mDevicePath = tPath;
    }

    public String getDevicePath() {
        return mDevicePath;
    }

    public void setDeviceBaudSpeed(int tDeviceBaudSpeed) {
        // Like setDevicePath, this does not reopen the port.
        mDeviceBaudSpeed = tDeviceBaudSpeed;
    }

    public int getDeviceBaudSpeed() {
        return mDeviceBaudSpeed;
    }

    /**
     * Copies each chunk into the ring buffer, wrapping past the end. For example, with the index
     * at 4090 and size 10, six bytes go to 4090..4095, four go to 0..3, and the index becomes 4.
     * The read index is not checked, so a writer that laps the reader overwrites unread bytes.
     */
    SerialPortManager.OnDataReceiveListener mDefaultListener = new SerialPortManager.OnDataReceiveListener() {
        @Override
        public void onDataReceive(byte[] recvBytes, int size) {
            if (recvBytes != null && recvBytes.length > 0) {
                synchronized (lock) {
                    try {
                        if (mReceiveIndex + size <= 4096) {
                            // size is copied, not recvBytes.length, so only the bytes the port
                            // reported count.
                            System.arraycopy(recvBytes, 0, mReceiveBuffer, mReceiveIndex, size);
                        } else {
                            System.arraycopy(recvBytes, 0, mReceiveBuffer, mReceiveIndex, 4096 - mReceiveIndex);
                            System.arraycopy(recvBytes, 4096 - mReceiveIndex, mReceiveBuffer, 0, (mReceiveIndex + size) % 4096);
                        }
                        mReceiveIndex = (mReceiveIndex + size) % 4096;
                        LogUtils.LOGI(TAG, "onDataReceive: mReceiveIndex=" + mReceiveIndex + "" + size + " recvBytes=" + recvBytes);
                        StringBuilder ret = new StringBuilder();
                        int len = recvBytes.length;
                        for (int i = 0; i < len; i++) {
                            ret.append(String.format("", recvBytes[i]));
                        }
                        LogUtils.LOGI(TAG, "receive buffer: " + ret.toString());

                        // The worker holds lock at all times except inside wait(). So this block
                        // runs only while the worker waits, and the notify cannot be lost.
                        newDataFlag = true;
                        lock.notify();
                        LogUtils.LOGI(TAG, "notify");
                    } catch (Exception e) {
                        LogUtils.LOGW(e.getMessage());
                    }

                }
            }
        }
    };
    /**
     * Holds lock for its whole life and gives it up only inside lock.wait(). Each pass scans from
     * mReadIndex to a snapshot of mReceiveIndex for a 0x02 0x02 header, extracts whole frames,
     * checks them and dispatches them.
     */
    private Thread mDataProcessThread = new Thread(new Runnable() {
        @Override
        public void run() {
            synchronized (lock) {
                while (isRunable) {
                    LogUtils.LOGD(TAG, "run1");
                    if (newDataFlag) {
                        // The listener cannot run during the scan, because lock is held, so bytes
                        // that arrive later raise newDataFlag again for the next pass.
                        int receiveIndex = mReceiveIndex;
                        newDataFlag = false;
                        LogUtils.LOGD(TAG, "new session read index: " + mReadIndex + " receive index: " + receiveIndex);

                        try {
                            boolean find = false;
                            while (mReadIndex != receiveIndex) {
                                byte[] extractData = {0x00, 0x00};
                                byte[] Extra_Data = {0x00, 0x00};
                                int extractLen = 0;
                                LogUtils.LOGV(TAG, "mReceiveBuffer size=" + mReceiveBuffer.length);
                                LogUtils.LOGV(TAG, "read != receive mReadIndex: " + mReadIndex + " rreceiveIndex: " + receiveIndex);
                                LogUtils.LOGV(TAG, "read value: " + mReceiveBuffer[mReadIndex] + " receive value: " + mReceiveBuffer[receiveIndex]);

                                // frame header: 0x02 0x02
                                if (mReadIndex != receiveIndex && mReceiveBuffer[mReadIndex % 4096] == 0x02) {
                                    if ((mReadIndex + 1) % 4096 == receiveIndex) {
                                        // Only the header's first byte is here: wait for the rest.
                                        break;
                                    }
                                    if (mReceiveBuffer[(mReadIndex + 1) % 4096] == 0x02) {
                                        LogUtils.LOGI(TAG, "run3");
                                        // Positive when the frame has not wrapped. Negative when
                                        // the receive index has wrapped: for read 4090 and receive
                                        // 20 it is -4070, which becomes 26 bytes once 4096 is
                                        // added.
                                        int lenRW = receiveIndex - mReadIndex;
                                        // Ten bytes is the smallest frame: an empty payload plus
                                        // the framing. No modulo is needed here, because
                                        // receiveIndex is at least ten past mReadIndex, so +6 and
                                        // +7 stay below it.
                                        if (lenRW >= 10) {
                                            Extra_Data[0] = mReceiveBuffer[mReadIndex + 6];
                                            Extra_Data[1] = mReceiveBuffer[mReadIndex + 7];
                                            // Big-endian length: for example, 0x01 0x2C gives 300,
                                            // so the whole frame is 310 bytes.
                                            extractLen = ((Extra_Data[0] & 0xFF) << 8) | (Extra_Data[1] & 0xFF);
                                            LogUtils.LOGV(TAG, "LEN = " + extractLen);
                                            LogUtils.LOGV(TAG, "lenRW = " + lenRW);
                                            // A length that could not fit in the buffer means this
                                            // was not a real header. The scan moves on by one
                                            // byte.
                                            if ((extractLen + 10) >= mReceiveBuffer.length) {
                                                LogUtils.LOGW(TAG, "frame length out of range: " + extractLen);
                                                mReadIndex = (mReadIndex + 1) % 4096;
                                                continue;
                                            }
                                            // The frame is not complete yet. Stop with mReadIndex
                                            // still on the header and try again when more bytes
                                            // arrive.
                                            if (lenRW < (extractLen + 10)) {
                                                break;
                                            }
                                            find = true;
                                            extractData = new byte[(extractLen + 10)];
                                            System.arraycopy(mReceiveBuffer, mReadIndex, extractData, 0, (extractLen + 10));
                                            // The consumed start byte is set to 0xFF so the scan
                                            // cannot take it for a header again.
                                            mReceiveBuffer[mReadIndex] = (byte) 0xFF;
                                            mReadIndex = mReadIndex + (extractLen + 10);
                                            mReadIndex = mReadIndex % 4096;
                                            LogUtils.LOGV(TAG, "no over update: read index: " + mReadIndex + " receive index: " + receiveIndex);
                                        } else if (lenRW <= -0xA) {
                                            // the receive index has wrapped around the ring buffer
                                            Extra_Data[0] = mReceiveBuffer[(mReadIndex + 6) % 4096];
                                            // Both length bytes are read with modulo, because the
                                            // header may end right at the buffer boundary.
                                            Extra_Data[1] = mReceiveBuffer[(mReadIndex + 7) % 4096];
                                            extractLen = ((Extra_Data[0] & 0xFF) << 8) | (Extra_Data[1] & 0xFF);
                                            if ((extractLen + 10) >= mReceiveBuffer.length) {
                                                LogUtils.LOGW(TAG, "frame length out of range: " + extractLen);
                                                mReadIndex = (mReadIndex + 1) % 4096;
                                                continue;
                                            }
                                            // Turns the negative distance into the number of bytes
                                            // available across the wrap.
                                            lenRW += 4096;
                                            if (lenRW < (extractLen + 10)) {
                                                break;
                                            }
                                            extractData = new byte[(extractLen + 10)];
                                            find = true;
                                            try {
                                                // Copies up to the end of the buffer, then the rest
                                                // from index 0. For example, with read 4090 and a
                                                // 26-byte frame, 6 bytes come from the end and 20
                                                // from the start.
                                                int firstPart = Math.min(4096 - mReadIndex, extractLen + 10);
                                                System.arraycopy(mReceiveBuffer, mReadIndex, extractData, 0, firstPart);
                                                System.arraycopy(mReceiveBuffer, 0, extractData, firstPart, (extractLen + 10) - firstPart);
                                            } catch (Throwable e) {
                                                LogUtils.LOGW(TAG, "error over");
                                            }
                                            mReceiveBuffer[mReadIndex] = (byte) 0xFF;
                                            mReadIndex = mReadIndex + (extractLen + 10);
                                            mReadIndex = mReadIndex % 4096;
                                            LogUtils.LOGI(TAG, "over update: read index: " + mReadIndex + " receive index: " + receiveIndex);
                                        } else if (lenRW > 0) {
                                            // Fewer than ten bytes from the header on: wait for the rest.
                                            break;
                                        }
                                        // Recomputes the XOR the way send builds it. On a mismatch
                                        // the frame is dropped, since mReadIndex is already past
                                        // it, and this pass stops.
                                        if (true == find) {
                                            byte lrc = extractData[1];
                                            for (int k = 2; k < (extractData.length - 1); k++) {
                                                lrc = (byte) (lrc ^ extractData[k]);
                                            }
                                            if (lrc != extractData[(extractData.length - 1)]) {
                                                StringBuilder ret = new StringBuilder();
                                                ret.append(String.format("", lrc));
                                                String.format("", extractData[(extractData.length - 1)]);
                                                break;
                                            }
                                            try {
                                                LogUtils.LOGI(TAG, "extractData[0]: " + extractData[0]);
                                                LogUtils.LOGI(TAG, "extractData[1]: " + extractData[1]);
                                                LogUtils.LOGI(TAG, "extractData[2]: " + extractData[2]);
                                                // Runs on the worker thread with lock held, so
                                                // listener callbacks run here too, and reception
                                                // waits until they return. The wrapping
                                                // RuntimeException is caught by the outer catch,
                                                // which logs it and ends this pass.
                                                messageDispatch(extractData, extractLen);
                                            } catch (Throwable e) {
                                                LogUtils.LOGI(TAG, "error");
                                                throw new RuntimeException(e);
                                            }
                                        } else {
                                            // A header that fell into no size branch is passed
                                            // over by one byte.
                                            mReadIndex = (mReadIndex + 1) % 4096;
                                        }

                                        // Goes back to the top of the scan at the new mReadIndex.
                                        continue;
                                    }
                                }
                                // Not a frame header: skip the byte and go on with the next one.
                                mReadIndex = (mReadIndex + 1) % 4096;
                            }
                        } catch (Exception e) {
                            LogUtils.LOGW(e.getMessage());
                        }
                    }
                    try {

                        LogUtils.LOGI(TAG, "wait1");
                        // Gives up lock until the listener or close() calls notify. If it wakes
                        // with nothing new, the loop just checks again.
                        lock.wait();
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
                LogUtils.LOGI(TAG, "jump out normal stream");
            }
        }
    });

    /****
     * 生成指定长度的随机字母数字字符串
     ****/
    public static String generateRandomString(int length) {
        // Draws length characters from CHARACTERS. A length of 12 gives 62^12 possible codes.
        StringBuilder builder = new StringBuilder(length);

        for (int i = 0; i < length; i++) {
            int randomIndex = random.nextInt(CHARACTERS.length());
            char randomChar = CHARACTERS.charAt(randomIndex);
            builder.append(randomChar);
        }
        return builder.toString();
    }

    public void messageDispatch(byte[] extractData, int extractLen) {
        // Byte 2 of the frame picks the action: 0x02 carries a JSON response, 0xF2 means ready,
        // 0xC2 means cancel. Any other value is ignored.
        switch (extractData[2]) {
            case (byte) 0x02: {
                byte a[] = new byte[extractLen];
                // The payload starts after the eight header bytes and is extractLen bytes long.
                System.arraycopy(extractData, 8, a, 0, extractLen);
                String jsonString = new String(a, StandardCharsets.UTF_8);
                Gson gson = new Gson();
                WizarPosResponse wizarPosResponse = gson.fromJson(jsonString, WizarPosResponse.class);
                LogUtils.LOGI(TAG, "extract data: " + jsonString);
                if (mVendListener != null)
                    mVendListener.onTransactionInfo(jsonString);
                LogUtils.LOGI(TAG, "wizarPosResponse0 = " + wizarPosResponse.toString());
                // A response with no TransType makes the String switch throw NullPointerException,
                // which the worker's outer catch logs.
                switch (wizarPosResponse.TransType) {
                    case "PreAuth":
                        // A response whose TransIndexCode is not pending is ignored, but the
                        // records are still saved below.
                        if (mTransactionTraceMap.containsKey(wizarPosResponse.TransIndexCode)) {
                            String key = wizarPosResponse.TransIndexCode;
                            WizarPosRequest request = mTransactionTraceMap.get(key);
                            int connectoId = -1;
                            if (request != null && !TextUtils.isEmpty(request.CallerName)) {
                                connectoId = Integer.parseInt(request.CallerName);
                            }
                            LogUtils.LOGI(TAG, "connectorId: " + connectoId);

                            // A response counts as denied when RespCode is "FF" in either case or
                            // is a negative number. For example, "00" is approved and "-1" is
                            // denied. Any other non-numeric code throws NumberFormatException.
                            if ("FF".equals(wizarPosResponse.RespCode) || "ff".equals(wizarPosResponse.RespCode) || Integer.parseInt(wizarPosResponse.RespCode) < 0x00) {
                                // Connector records are cleared only for IDs above 0.
                                if (connectoId > 0) {
                                    mConnectorTransactionStatus.set(connectoId, false);
                                    wiPosGunTransIDMap.gunTransMap.remove(connectoId);
                                }
                                mTransactionTraceMap.remove(wizarPosResponse.TransIndexCode);
                                if (mVendListener != null) {
                                    mVendListener.onVendDenied();
                                }
                            } else {
                                // Stores the new transaction in all three maps, so later
                                // completion, reversal and settlement can find it by connector or
                                // by ID.
                                mConnectorTransactionStatus.set(connectoId, true);

                                wiPosGunTransIDMap.TransIDAmountMap.put(wizarPosResponse.TransID, wizarPosResponse.TransAmount);
                                wiPosGunTransIDMap.gunTransMap.put(connectoId, wizarPosResponse.TransID);
                                wiPosGunTransIDMap.remainingTransMap.put(wizarPosResponse.TransID, connectoId);


                                mTransactionTraceMap.remove(wizarPosResponse.TransIndexCode);
                                if (mVendListener != null)
                                    mVendListener.onVendApproved(true, wizarPosResponse.CardNum, wizarPosResponse.TransID, connectoId);
                            }
                        }
                        // The records are saved after every PreAuth response, matched or not.
                        String json = runTimeRecords.toJson(wiPosGunTransIDMap);
                        writeJson(json);
                        LogUtils.LOGI(TAG, "serial map: " + json);
                        break;
                    case "AuthCompletion":
                    case "Reversal":
                        LogUtils.LOGI(TAG, "wizarPosResponse = " + wizarPosResponse);
                        // On failure, only the listener is told. The connector is parsed from the
                        // response's CallerName, or -1 if that fails, and the maps are left as
                        // they are.
                        if ("FF".equals(wizarPosResponse.RespCode) || "ff".equals(wizarPosResponse.RespCode) || Integer.parseInt(wizarPosResponse.RespCode) < 0x00) {
                            if (mVendListener != null) {
                                int connectoId = -1;
                                try {
                                    connectoId = Integer.parseInt(wizarPosResponse.CallerName);
                                } catch (Exception e) {
                                    LogUtils.LOGW(e.getMessage());
                                }
                                mVendListener.onVendFinished(false, wizarPosResponse.OriTransId, connectoId);
                            }
                            break;
                        }
                        //目前只通过 mTransactionTraceMap 和 wiPosGunTransIDMap 映射表找到冲正或者交易 ，
                        if (mTransactionTraceMap.containsKey(wizarPosResponse.TransIndexCode)) {
                            LogUtils.LOGV(TAG, "mTransactionTraceMap.containsKey(wizarPosResponse.TransIndexCode) mTransactionTraceMap=" + mTransactionTraceMap);
                            int connectorId = -1;
                            WizarPosRequest request = mTransactionTraceMap.get(wizarPosResponse.TransIndexCode);
                            if (request != null && !TextUtils.isEmpty(request.CallerName)) {
                                try {
                                    connectorId = Integer.parseInt(request.CallerName);
                                } catch (Exception e) {
                                    LogUtils.LOGW(e.getMessage());
                                    connectorId = -1;
                                }
                            }
                            LogUtils.LOGV(TAG, "connectorId=" + connectorId);

                            // Entries with a connector clear that connector's transaction. Entries
                            // sent with -1, as from settlementold, are matched by OriTransId in
                            // the branch below.
                            if (connectorId != -1) {
                                mConnectorTransactionStatus.set(connectorId, false);

                                wiPosGunTransIDMap.TransIDAmountMap.remove(wiPosGunTransIDMap.gunTransMap.get(connectorId));
                                wiPosGunTransIDMap.gunTransMap.remove(connectorId);

                                if (wiPosGunTransIDMap.remainingTransMap.containsKey(wizarPosResponse.OriTransId))//使得冲正和以预授权全额申请的同时清除 remaining Reversal
                                    wiPosGunTransIDMap.remainingTransMap.remove(wizarPosResponse.OriTransId);
                            } else if (wiPosGunTransIDMap.remainingTransMap.containsKey(wizarPosResponse.OriTransId)) {
                                wiPosGunTransIDMap.remainingTransMap.remove(wizarPosResponse.OriTransId);
                                wiPosGunTransIDMap.TransIDAmountMap.remove(wizarPosResponse.OriTransId);
                            }

                            // The pending entry is removed on every success that reaches this
                            // point, whichever branch ran above.
                            mTransactionTraceMap.remove(wizarPosResponse.TransIndexCode);

                            String jsonString1 = runTimeRecords.toJson(wiPosGunTransIDMap);
                            writeJson(jsonString1);
                            if (mVendListener != null) {
                                mVendListener.onVendFinished(true, wizarPosResponse.OriTransId, connectorId);
                            }
                            break;
                        }
                        // Used when no request is pending, for example after a restart, since
                        // pending requests are not saved. It finds the connector whose stored ID
                        // equals OriTransId, drops that connector's pending requests and clears
                        // its records. The listener is not told.
                        if (wiPosGunTransIDMap.TransIDAmountMap.containsKey(wizarPosResponse.OriTransId)) {
                            LogUtils.LOGV(TAG, "wiPosGunTransIDMap.TransIDAmountMap.containsKey(wizarPosResponse.OriTransId) mTransactionTraceMap=" + mTransactionTraceMap);
                            int connectorId = 0;
                            // connectorId is set from each key before the test, so when a match is
                            // found it holds the matching connector.
                            for (Integer key : wiPosGunTransIDMap.gunTransMap.keySet()) {
                                if (key != null) connectorId = key;
                                if (wiPosGunTransIDMap.gunTransMap != null && wiPosGunTransIDMap.gunTransMap.get(key) != null && wiPosGunTransIDMap.gunTransMap.get(key).equals(wizarPosResponse.OriTransId)) {
                                    Iterator<String> traceIterator = mTransactionTraceMap.keySet().iterator();
                                    while (traceIterator.hasNext()) {
                                        String key1 = traceIterator.next();
                                        if (Integer.parseInt(mTransactionTraceMap.get(key1).CallerName) == connectorId) {
                                            LogUtils.LOGV(TAG, "connectorId=" + connectorId);
                                            traceIterator.remove();
                                        }
                                    }
                                    mConnectorTransactionStatus.set(connectorId, false);

                                    wiPosGunTransIDMap.TransIDAmountMap.remove(wiPosGunTransIDMap.gunTransMap.get(connectorId));
                                    wiPosGunTransIDMap.gunTransMap.remove(connectorId);

                                    if (wiPosGunTransIDMap.remainingTransMap.containsKey(wizarPosResponse.OriTransId))// 使得冲正和以预授权全额申请的同时清除 remaining Reversal
                                        wiPosGunTransIDMap.remainingTransMap.remove(wizarPosResponse.OriTransId);

                                    String jsonString1 = runTimeRecords.toJson(wiPosGunTransIDMap);
                                    writeJson(jsonString1);
                                    // Leaves the key loop after the single match; the break below
                                    // then leaves the switch.
                                    break;
                                }
                            }
                        }
                        break;
                    // The result is decided by the sign of RespCode alone, and no card number is
                    // passed on. A code of "FF" throws NumberFormatException, so no callback is
                    // made.
                    case "VerifyCardPan": {
                        LogUtils.LOGV(TAG, "TransactionType_VerifyCardPanS");
                        try {
                            int connectoId = Integer.parseInt(wizarPosResponse.CallerName);
                            if (Integer.parseInt(wizarPosResponse.RespCode) < 0x00) {
                                if (mVendListener != null) mVendListener.onVerifyCardPan(false, "", connectoId);
                            } else if (mVendListener != null) mVendListener.onVerifyCardPan(true, "", connectoId);
                        } catch (Exception e) {
                            LogUtils.LOGW(e.getMessage());
                        }
                    }
                    break;
                    // Same matching and clean-up as PreAuth, but success is reported with the
                    // amount through onPurchaseApproved. The records file is not rewritten here,
                    // so these entries are saved only by a later write.
                    case "Purchase": {
                        if (mTransactionTraceMap.containsKey(wizarPosResponse.TransIndexCode)) {
                            String key = wizarPosResponse.TransIndexCode;
                            WizarPosRequest request = mTransactionTraceMap.get(key);
                            int connectoId = -1;
                            if (request != null && !TextUtils.isEmpty(request.CallerName)) {
                                connectoId = Integer.parseInt(request.CallerName);
                            }
                            LogUtils.LOGI(TAG, "connectorId: " + connectoId);

                            if ("FF".equals(wizarPosResponse.RespCode) || "ff".equals(wizarPosResponse.RespCode) || Integer.parseInt(wizarPosResponse.RespCode) < 0x00) {
                                if (connectoId > 0) {
                                    mConnectorTransactionStatus.set(connectoId, false);
                                    wiPosGunTransIDMap.gunTransMap.remove(connectoId);
                                }
                                mTransactionTraceMap.remove(wizarPosResponse.TransIndexCode);

                                if (mVendListener!=null)
                                    mVendListener.onVendDenied();

                            }else {
                                mConnectorTransactionStatus.set(connectoId,true);

                                wiPosGunTransIDMap.TransIDAmountMap.put(wizarPosResponse.TransID, wizarPosResponse.TransAmount);
                                wiPosGunTransIDMap.gunTransMap.put(connectoId,wizarPosResponse.TransID);
                                wiPosGunTransIDMap.remainingTransMap.put(wizarPosResponse.TransID,connectoId);
                                mTransactionTraceMap.remove(wizarPosResponse.TransIndexCode);

                                if (mVendListener != null) mVendListener.onPurchaseApproved(true, wizarPosResponse.CardNum, wizarPosResponse.TransID, connectoId,wizarPosResponse.TransAmount);
                            }
                        }
                    }
                    break;
                    // Unknown transaction types are only logged.
                    default:
                        LogUtils.LOGI(TAG, "default +wizarPosResponse.TransIndexCode=" + wizarPosResponse.TransIndexCode + "wizarPosResponse.TransType=" + wizarPosResponse.TransType);
                        LogUtils.LOGV("Base", "default _)__)_)_))_)+_+_+_++");
                }
            }
            break;
            // The terminal reports it is ready; this also completes the handshake.
            case (byte) 0xF2:
                LogUtils.LOGI("Base", "wizarPOS ready");
                if (mVendListener != null)
                    mVendListener.onReady();
                handShakeFlag = true;
                break;
            // The terminal reports a cancel. This is the last case, so it needs no break.
            case (byte) 0xC2:
                LogUtils.LOGI(TAG, "get cancel");
                if (mVendListener != null)
                    mVendListener.onVendCancel();

        }
    }

    /**
     * Reads strHex two characters at a time as base-16 values into bytes: 330 characters give 165
     * bytes. It then parses them as a request only to log it, and returns the raw bytes.
     */
    static public byte[] unPackageByte() {//此处为了测试连接是否正常，做个解包
        String strHex = "";
        int len = 330;
        int Exit_Data[] = new int[len / 2];
        byte change_Data[] = new byte[len / 2];
        for (int i = 0, j = 0; j < len; i++, j = j + 2) {
            if ((j + 1) < len)
                Exit_Data[i] = Integer.parseInt(strHex.substring(j, (j + 2)), 16);
            else
                Exit_Data[i] = Integer.parseInt(strHex.substring(j), 16);
            change_Data[i] = (byte) Exit_Data[i];
        }
        String jsonString = new String(change_Data, StandardCharsets.UTF_8);
        Gson gson = new Gson();
        WizarPosRequest wizarPosRequest = gson.fromJson(jsonString, WizarPosRequest.class);
        LogUtils.LOGI(TAG, wizarPosRequest.toString());
        return change_Data;
    }

}
