/*
 * Persists meter-value offline messages per local transaction id in an MMKV store under
 * GlobalValue.FILE_ROOT_PATH/configs. Each message is kept as Gson JSON under the key id_n, with n
 * counting up from 0. The count of stored messages sits under two keys, a main one and a backup,
 * so it can still be read if one of them is missing. A read index is stored the same way in its
 * own pair of keys, and addOfflineMeterMessage reads the count, writes the next slot and only then
 * raises the count.
 */
package com.melrivia.chargermanagerlib.offline;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import com.tencent.mmkv.MMKV;

public class OfflineMeterMessageUtils {

    final String sizeKeyTail = "_szKT";

    final String sizeKeyTailBackup = "_szKTBp";

    final String indexKeyTail = "_inKT";

    final String indexKeyTailBackup = "_inKTBp";

    final String idKeyTail = "_idT";

    final String divide = "_";

    final int errorCode = -1;

    MMKV mmkv;

    Gson gsonIn;

    Gson gsonOut;

    private static final String METER_FILE_NAME = "OffLineMeterMessage.mmkv";
    private static final String FILE_PATH = GlobalValue.FILE_ROOT_PATH + "configs/" + METER_FILE_NAME;

    public OfflineMeterMessageUtils() {
        // MMKV must already be initialized in the process before this constructor runs.
        mmkv = MMKV.mmkvWithID("OfflineMeterMessages", FILE_PATH);
        gsonIn = new Gson();
        gsonOut = new Gson();
    }

    /**
     * 添加离线消息
     *
     * @param offlineMessage
     */
    public boolean addOfflineMeterMessage(OfflineMessage offlineMessage) {
        // Returns false for null, for any type other than MeterValue and for an empty local
        // transaction id. Example: id T1 with a count of 2 writes the JSON under T1_2 and sets the
        // count to 3; if serializing or the write fails, nothing changes and false is returned.
        boolean result = false;
        if (offlineMessage == null) return false;
        if (!OffLineMessageType.MeterValue.equals(offlineMessage.getType())) return false;

        String transactionIdLocal = offlineMessage.getConnector().getTransactionIdLocal();
        if (TextUtils.isEmpty(transactionIdLocal)) return false;
        int index = getOfflineMeterMessageSize(transactionIdLocal);
        String json = "";
        try {
            json = gsonIn.toJson(offlineMessage);
        } catch (Exception e) {
            LogUtils.LOGE(e.getMessage());
        }
        if (!TextUtils.isEmpty(json)){
            result = mmkv.encode(transactionIdLocal + divide + index, json);
        }

        if (result) {
            //对size进行更新
            index = index + 1;
            setOfflineMeterMessageSize(transactionIdLocal, index);
        }

        return result;
    }

    /**
     * Reads the main count key, then the backup; -1 marks a missing key, and when both are missing
     * the count is 0.
     */
    public int getOfflineMeterMessageSize(String transactionIdLocal) {
        int result = -1;
        //先读取主记录
        result = mmkv.getInt(transactionIdLocal + sizeKeyTail, -1);
        if (result == -1) {
            //读取备份
            result = mmkv.getInt(transactionIdLocal + sizeKeyTailBackup, -1);
            if (result == -1) {
                //两个都没有存储成功
                result = 0;
            }
        }
        return result;
    }

    /**
     * 设置离线数据的大小
     *
     * @param transactionIdLocal
     * @param size
     */
    public void setOfflineMeterMessageSize(String transactionIdLocal, int size) {
        // A count of 0 removes both keys instead of storing 0, and the getter reads a missing
        // count back as 0 anyway.
        if (size == 0) {
            //删除数据即可
            mmkv.remove(transactionIdLocal + sizeKeyTail);
            mmkv.remove(transactionIdLocal + sizeKeyTailBackup);
        } else {
            mmkv.encode(transactionIdLocal + sizeKeyTail, size);
            mmkv.encode(transactionIdLocal + sizeKeyTailBackup, size);
        }
    }

    /**
     * 获得Index
     */
    public int getOfflineMeterMessageIndex(String transactionIdLocal) {
        // Same fallback as for the count: main key, then backup, otherwise 0.
        int result = -1;
        //先读取主记录
        result = mmkv.getInt(transactionIdLocal + indexKeyTail, -1);
        if (result == -1) {
            //读取备份
            result = mmkv.getInt(transactionIdLocal + indexKeyTailBackup, -1);
            if (result == -1) {
                //两个都没有存储成功
                result = 0;
            }
        }
        return result;
    }

    /**
     * 设置指针数据
     *
     * @param transactionIdLocal
     * @param index
     */
    public void setOfflineMeterMessageIndex(String transactionIdLocal, int index) {
        if (index == 0) {
            //删除数据即可
            mmkv.remove(transactionIdLocal + indexKeyTail);
            mmkv.remove(transactionIdLocal + indexKeyTailBackup);
        } else {
            mmkv.encode(transactionIdLocal + indexKeyTail, index);
            mmkv.encode(transactionIdLocal + indexKeyTailBackup, index);
        }
    }

    /**
     * 获得离线消息，当前总是返回 null
     *
     * @param transactionIdLocal
     * @param index
     * @return
     */
    public OfflineMessage getOfflineMeterMessage(String transactionIdLocal, int index) {
        return null;
    }

}
