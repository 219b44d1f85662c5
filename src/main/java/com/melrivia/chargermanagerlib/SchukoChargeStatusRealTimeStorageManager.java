/*
 * Records the charging state of each Schuko socket on disk so that an unfinished transaction can
 * be dealt with after a restart. Each call to setChargerRealTimeStatus stores a deep-cloned
 * snapshot keyed by socket id, and the whole singleton is written to disk with Java serialization.
 * getInstance reads that file back once, using double-checked locking. On startup,
 * getUnuploadedAndsendChargeInfo goes through the entries still flagged as started. Depending on
 * the live socket's lock status, it either copies the saved transaction back onto the socket or
 * queues an offline StopTransaction and clears the flag.
 */
package com.melrivia.chargermanagerlib;

import android.os.SystemClock;
import android.util.Log;

import com.melrivia.chargermanagerlib.model.Schuko;
import com.melrivia.chargermanagerlib.offline.OffLineMessageType;
import com.melrivia.chargermanagerlib.offline.SchukoOffLineMessageManager;
import com.melrivia.chargermanagerlib.offline.SchukoOfflineMessage;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.ocpplib.ocpp16.MeterValueReadingContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SchukoChargeStatusRealTimeStorageManager implements Serializable {
    public static final String TAG="SchukoChargeStatusRealTimeStorageManager";
    private static final String FILE_PATH = GlobalValue.FILE_ROOT_PATH + "configs/SchukoChargeStatusRealTimeStorage.data";
    /**
     * Volatile so that the double-checked read outside the lock sees a fully built instance.
     */
    private static volatile SchukoChargeStatusRealTimeStorageManager configManager = null;
    /**
     * Static lock shared by every save call, so two threads never delete and rewrite the file at
     * the same time.
     */
    private static final Object SAVE_LOCK = new Object();
    /**
     * Keyed by socket id; a ConcurrentHashMap so entries can be put while other threads iterate
     * the values.
     */
    ConcurrentHashMap<Integer, SchukoChargeRealTimeData> chargeRealTimeDataMap = new ConcurrentHashMap<>();

    public static SchukoChargeStatusRealTimeStorageManager getInstance() {
        if (null == configManager) {
            synchronized (SchukoChargeStatusRealTimeStorageManager.class) {
                if (null == configManager) {
                    try {
                        // Any read, IO or class-loading failure leaves configManager null, which
                        // the check below turns into a new empty manager.
                        configManager = (SchukoChargeStatusRealTimeStorageManager) FileUtil.file2Object(FILE_PATH);
                    } catch (FileNotFoundException e) {
                        LogUtils.LOGE("SchukoChargeStatusRealTimeStorageManager getInstance, File not found");
                        configManager = null;
                    } catch (IOException e) {
                        LogUtils.LOGE("SchukoChargeStatusRealTimeStorageManager getInstance, IO Exception");
                        configManager = null;
                    } catch (ClassNotFoundException e) {
                        LogUtils.LOGE("SchukoChargeStatusRealTimeStorageManager getInstance, ClassNotFoundException");
                        configManager = null;
                    }
                    if (null == configManager) {
                        LogUtils.LOGE("SchukoChargeStatusRealTimeStorageManager getInstance, get config from path failed");
                        configManager = new SchukoChargeStatusRealTimeStorageManager();
                    }
                }
            }
        }
        return configManager;
    }

    private SchukoChargeStatusRealTimeStorageManager() {
    }

    /**
     * Relies on the static configManager, so getInstance must have run before this is called.
     */
    public void getUnuploadedAndsendChargeInfo(){

        if (configManager.getUnuploadedConnectorInfo() == null) {
            return;
        }
        //用做判断是否复位过程中内部是否还有未推送的交易信息。将未推送的信息推出去。
        configManager.sendUnuploadedChargeInfo();
    }


    public boolean replaceConnectorTransactionId(Integer schukoId, long transactionId) {
        if (chargeRealTimeDataMap == null) {
            return false;
        }
        SchukoChargeRealTimeData data=null;
        // Scans every value rather than looking up by key; if more than one snapshot carries the
        // id, the last one seen wins.
        for (SchukoChargeRealTimeData tem : chargeRealTimeDataMap.values()) {
            if (tem != null) {
                if(tem.getSchukoInfo().getSchukoId()==schukoId)
                {
                    data=tem;
                }
            }
        }
        // The snapshot is written back under the socket id and saved only when a match exists.
        if(data!=null)
        {
            data.getSchukoInfo().setTransactionId(transactionId);
            chargeRealTimeDataMap.put(schukoId,data);
            save();
        }
        // Returns true whenever the map exists, whether or not a snapshot was updated.
        return true;
    }

    public void setChargerRealTimeStatus(boolean isStart, Schuko schuko) {
        try {
            // The clone decouples the stored snapshot from later changes to the live socket
            // object.
            Schuko temp=(Schuko) schuko.deepClone();
            if (temp != null) {
                LogUtils.LOGV("BaseNet setChargerRealTimeStatus TimeStamp=" + "temp!=null");
                SchukoChargeRealTimeData data = new SchukoChargeRealTimeData();
                data.setStart(isStart);
                // The stop timestamp is set to the time of this call, so the snapshot records when
                // its state was last captured.
                temp.setStopChargingTimeStamp(Calendar.getInstance());
                // Card info is set from the live socket after cloning, so the snapshot refers to
                // that same card object.
                temp.setCardInfo(schuko.getCardInfo());
                data.setSchukoInfo(temp);
                // Replaces any earlier snapshot for this socket and saves it to disk right away.
                chargeRealTimeDataMap.put(temp.getSchukoId(), data);
                save();
                LogUtils.LOGI("BaseNet setChargerRealTimeStatus TimeStamp=" + Calendar.getInstance().getTimeInMillis()
                        +" OutPutMeter="+schuko.getBaseInfo().getOutPutMeter().getEnergy_Wh()
                        +" CardInfo="+schuko.getCardInfo());
            } else {
                LogUtils.LOGV("BaseNet setChargerRealTimeStatus TimeStamp=" + "temp ==null");
            }
        } catch (IOException e) {
            // Serialization errors from the deep clone are rethrown unchecked, so callers do not
            // have to catch them.
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Returns the live map, not a copy, or null when it is empty, so callers must check for null.
     */
    public Map<Integer, SchukoChargeRealTimeData> getConnectorInfo() {
        if (chargeRealTimeDataMap == null || chargeRealTimeDataMap.size() == 0) {
            return null;
        } else {
            return chargeRealTimeDataMap;
        }
    }


    /**
     * Returns the first started entry in the map's iteration order, which a ConcurrentHashMap does
     * not fix, so with several started sockets any one of them may come back.
     */
    public SchukoChargeRealTimeData getUnuploadedConnectorInfo() {
        if (chargeRealTimeDataMap == null || chargeRealTimeDataMap.size() == 0) {
            return null;
        } else {
            Log.i("Base", "real time size: " +chargeRealTimeDataMap.size());
            for (SchukoChargeRealTimeData data : chargeRealTimeDataMap.values()) {
                if (data.getSchukoInfo().getCardInfo().getCardNumber() != null) {
                    Log.i("Base", "real time data card num: " + data.getSchukoInfo().getCardInfo().getCardNumber());
                }
                if (true == data.isStart()) {
                    return data;
                }
            }
        }
        return null;
    }

    private void sendUnuploadedChargeInfo() {
        // Synchronized on this instance so that two replays cannot queue the same stop message
        // twice.
        synchronized (this) {
            for (SchukoChargeRealTimeData data : chargeRealTimeDataMap.values()) {
                if (true == data.isStart()) {
                    if (data.getSchukoInfo() != null) {
                        // Entries whose socket no longer exists in the charger info are skipped
                        // and keep their started flag.
                        Schuko schuko = ChargerInfoUtil.getChargerInfo().getSchukoBySchukoId(data.getSchukoInfo().getSchukoId());
                        if(schuko==null)
                        {
                            continue;
                        }
                        // 锁状态为 2 时把保存的交易信息恢复到插座上，否则补发停止交易
                        if(schuko.getBaseInfo().getSchukoLockStatus()==2)
                        {
                            // Restores the saved charging status, card, both transaction ids,
                            // start time, start meter reading and response flag onto the live
                            // socket; the started flag stays set.
                            schuko.setChargingStatus(data.getSchukoInfo().getChargingStatus());
                            schuko.setCardInfo(data.getSchukoInfo().getCardInfo());
                            schuko.setTransactionIdLocal(data.getSchukoInfo().getTransactionIdLocal());
                            schuko.setTransactionId(data.getSchukoInfo().getTransactionId());
                            schuko.setStartChargingTimestamp(data.getSchukoInfo().getStartChargingTimestamp());
                            schuko.setMeterStart_Wh(data.getSchukoInfo().getMeterStart_Wh());
                            schuko.setHasReceivedStartTransactionResponse(data.getSchukoInfo().isHasReceivedStartTransactionResponse());
                            LogUtils.LOGI(TAG,"restart data copy = " + schuko);


                        }else
                        {
                            try {
                                Schuko temp= data.getSchukoInfo();
                                // Queues the stored snapshot as a StopTransaction with the
                                // Transaction_End reading context, to be sent by the offline
                                // message manager.
                                SchukoOfflineMessage schukoOfflineMessage = new SchukoOfflineMessage();
                                schukoOfflineMessage.setSchuko(temp);
                                schukoOfflineMessage.setType(OffLineMessageType.StopTransaction);
                                schukoOfflineMessage.setMeterValueReadingContext(MeterValueReadingContext.Transaction_End);
                                SchukoOffLineMessageManager.getInstance().addOfflineMessage(schukoOfflineMessage);
                                LogUtils.LOGI(TAG,"restart data offlinesend transactionId = " + temp.getTransactionId());
                                // Clearing the flag and saving at once means a later replay will
                                // not queue this stop again.
                                data.setStart(false);
                                save();

                                // Pauses 600 ms after each queued stop, while still holding the
                                // instance lock.
                                SystemClock.sleep(600);
                            } catch (Exception e) {
                                LogUtils.LOGE(e.toString());
                                LogUtils.LOGV("SchukoOffLineMessageManager", "Exception: " + e.getMessage());
                            }
                        }

                    }
                }
            }
        }
    }


    /**
     * Always writes the static singleton, whatever instance it is called on, and logs write errors
     * instead of throwing them.
     */
    public void save() {
        String filename = FILE_PATH;
        try {
            synchronized (SAVE_LOCK) {
                File file = new File(filename);
                if (file.exists()) {
                    // The old file is deleted before writing, so a failed write leaves no file and
                    // the next getInstance starts empty.
                    file.delete();
                }
                FileUtil.object2File(configManager, filename);
            }
        } catch (FileNotFoundException e) {
            LogUtils.LOGE("ChargeStatusRealTimeStorageManager save, FileNotFoundException e = " + e);
            e.printStackTrace();
        } catch (IOException e) {
            LogUtils.LOGE("ChargeStatusRealTimeStorageManager save, IOException e = " + e);
            e.printStackTrace();
        }
    }

}
