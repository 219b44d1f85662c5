/*
 * Keeps a per-connector snapshot of charging state that survives restarts through Java
 * serialization to one file. setChargerRealTimeStatus records a copy of a connector on each status
 * change and saves it. After a reboot, getInstance reads the file back, and
 * sendUnuploadedChargeInfo walks the started snapshots. Each one is either restored into a
 * connector that is still charging or closed by queuing an offline StopTransaction with reason
 * PowerLoss and clearing its started flag. replaceConnectorTransactionId patches the stored
 * transaction id once one is known. Each method that changes a snapshot calls save, which writes
 * the whole singleton under a shared lock.
 */
package com.melrivia.chargermanagerlib;

import android.os.SystemClock;
import android.util.Log;

import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargercorelib.model.ConnectorCtrlParameter;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.offline.OffLineMessageManager;
import com.melrivia.chargermanagerlib.offline.OffLineMessageType;
import com.melrivia.chargermanagerlib.offline.OfflineMessage;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.ocpplib.ocpp16.MeterValueReadingContext;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargePointStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.Reason;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 当充电状态发送变化时，保存现场，断电重启后发送一个充电PowerLoss的离线消息
 */
public class ChargeStatusRealTimeStorageManager implements Serializable {
    public static final String TAG = "ChargeStatusRealTimeStorageManager";
    private static final String FILE_PATH = GlobalValue.FILE_ROOT_PATH + "configs/ChargeStatusRealTimeStorage.data";

    /**
     * Volatile for the double-checked locking in getInstance; it is also the object that save
     * serializes.
     */
    private static volatile ChargeStatusRealTimeStorageManager configManager = null;
    /**
     * Class-wide lock around the delete-then-write sequence in save, shared by every caller.
     */
    private static final Object SAVE_LOCK = new Object();

    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());

    /**
     * Snapshots keyed by connector id. The map is serialized together with the manager, so its
     * contents are what survives a restart.
     */
    ConcurrentHashMap<Long, ChargeRealTimeData> chargeRealTimeDataMap = new ConcurrentHashMap<>();

    private ChargeStatusRealTimeStorageManager() {

    }

    public static ChargeStatusRealTimeStorageManager getInstance() {
        if (configManager == null) {
            synchronized (ChargeStatusRealTimeStorageManager.class) {
                if (configManager == null) {
                    try {
                        // Restores the whole manager, map included, from the file. Any of the
                        // three caught failures, or a null result, falls through to a new empty
                        // manager below.
                        configManager = (ChargeStatusRealTimeStorageManager) FileUtil.file2Object(FILE_PATH);
                    } catch (FileNotFoundException e) {
                        LogUtils.LOGE("ChargeStatusRealTimeStorageManager getInstance, File not found");
                        configManager = null;
                    } catch (IOException e) {
                        LogUtils.LOGE("ChargeStatusRealTimeStorageManager getInstance, IO Exception");
                        configManager = null;
                    } catch (ClassNotFoundException e) {
                        LogUtils.LOGE("ChargeStatusRealTimeStorageManager getInstance, ClassNotFoundException");
                        configManager = null;
                    }
                    if (configManager == null) {
                        LogUtils.LOGE("ChargeStatusRealTimeStorageManager getInstance, get config from path failed");
                        configManager = new ChargeStatusRealTimeStorageManager();
                    }
                }

            }
        }

        return configManager;
    }

    /**
     * 获取未上传且正在充电的充电信息并发送
     */
    public void getUnuploadedAndsendChargeInfo() {
        // Works through the singleton rather than this. Sending starts only when at least one
        // snapshot has isStart set.
        if(configManager.getUnuploadedConnectorInfo() != null) {
            configManager.sendUnuploadedChargeInfo();
        }

    }

    /**
     * Returns false only when the map is null. A connector with no snapshot leaves everything
     * unchanged and still returns true. The scan keeps the last match, and the patched snapshot is
     * put back under the given id before saving.
     */
    public boolean replaceConnectorTransactionId(Long connectorId, long transactionId) {
        if (chargeRealTimeDataMap == null) {
            return false;
        }

        ChargeRealTimeData connectorData = null;
        ChargeRealTimeData tempConnectorData;
        for (ChargeRealTimeData chargeRealTimeData : chargeRealTimeDataMap.values()) {
            tempConnectorData = chargeRealTimeData;

            if (tempConnectorData != null && tempConnectorData.getConnectorInfo().getConnectorId() == connectorId) {
                connectorData = tempConnectorData;
            }
        }

        if(null != connectorData) {
            connectorData.getConnectorInfo().setTransactionId(transactionId);
            chargeRealTimeDataMap.put(connectorId, connectorData);
            save();
        }
        return true;
    }


    /**
     * 记录连接器的充电现场数据
     * @param isStart 是否在启动充电
     * @param connectorInfo 连接器信息
     */
    public void setChargerRealTimeStatus(boolean isStart, Connector connectorInfo) {
        LogUtils.LOGD("BaseNet setChargerRealTimeStatus isStart = " + isStart + ", connectorId = " + connectorInfo.getConnectorId() + ", transactionId = " + connectorInfo.getTransactionId() + ","+"name "+
                connectorInfo.getName()+",connectorStatus ="+connectorInfo.getConnectorStatus()+",getCardInfo= "+connectorInfo.getCardInfo());
        try {

            // The snapshot is a deep copy, so later changes to the live connector do not alter
            // what was saved. deepClone failures are rethrown unchecked in the catch blocks below.
            Connector temp = (Connector) connectorInfo.deepClone();
            if(temp!=null)
            {
                LogUtils.LOGV("BaseNet setChargerRealTimeStatus TimeStamp=temp!=null");
                ChargeRealTimeData chargeRealTimeData = new ChargeRealTimeData();
                chargeRealTimeData.setStart(isStart);
                // The stop time is stamped with the current time on every call, so after a power
                // loss it holds the time of the last recorded status change.
                temp.setStopChargingTimeStamp(Calendar.getInstance());

                // 非tryStart状态时记录停止电表读数
                if (temp.getBaseInfo().getChargingStatus() != ChargingStatus.tryStart) {
                    // Outside tryStart, the stop reading is the live connector's total energy at
                    // this moment. For example, a live total of 12500 Wh becomes a meterStop of
                    // 12500 Wh in the copy.
                    temp.getBaseInfo().getChargingData().getOutPutMeter().setMeterStop_Wh(connectorInfo.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getEnergy_Wh());
                }
                // These three fields are set to the live connector's own objects, so until the
                // next save and reload the snapshot shares them instead of holding copies.
                temp.setAuthType(connectorInfo.getAuthType());
                temp.setCardInfo(connectorInfo.getCardInfo());
                temp.setAuthorizationData(connectorInfo.getAuthorizationData());

                chargeRealTimeData.setConnectorInfo(temp);


                // Keyed by connector id, so a newer call replaces the earlier snapshot of the same
                // connector.
                chargeRealTimeDataMap.put(temp.getConnectorId(), chargeRealTimeData);
                save();
                logChargingStatus(connectorInfo);
            }
            else
            {
                LogUtils.LOGV("BaseNet setChargerRealTimeStatus TimeStamp=temp ==null");

            }


        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Builds the meter text only when the whole getter chain is non-null and logs the literal null
     * otherwise. TIME_FORMAT is one formatter shared by all calls.
     */
    private void logChargingStatus(Connector connectorInfo) {
        String chargerRealTimeOutPutMeter = "null";
        if (null != connectorInfo.getBaseInfo() && null != connectorInfo.getBaseInfo().getChargingData() &&
                null != connectorInfo.getBaseInfo().getChargingData().getOutPutMeter() && null != connectorInfo.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal()) {
            chargerRealTimeOutPutMeter = String.valueOf(connectorInfo.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getEnergy_Wh());
        }

        String chargerRealTimeTime = TIME_FORMAT.format(new Date());
        LogUtils.LOGI("BaseNet setChargerRealTimeStatus Time=" + chargerRealTimeTime + " OutPutMeter=" + chargerRealTimeOutPutMeter +" CardInfo=" + (null != connectorInfo.getCardInfo() ? connectorInfo.getCardInfo() : "null")+" AuthData=" + (null !=  connectorInfo.getAuthorizationData() ?  connectorInfo.getAuthorizationData() : "null"));
    }

    /**
     * Returns null for an empty map rather than an empty one. Otherwise it returns the live map
     * itself, so changes made by callers alter the stored state.
     */
    public Map<Long, ChargeRealTimeData> getConnectorInfo() {
        if (null == chargeRealTimeDataMap || 0 == chargeRealTimeDataMap.size()) {
            return null;
        }

        return chargeRealTimeDataMap;
    }

    /**
     * Returns the first snapshot with isStart set, in the map's iteration order, which
     * ConcurrentHashMap does not tie to insertion order. Card numbers are only logged along the
     * way.
     */
    public ChargeRealTimeData getUnuploadedConnectorInfo() {
        if (null == chargeRealTimeDataMap || 0 == chargeRealTimeDataMap.size()) {
            return null;
        }
        Log.i("Base","real time size: "+chargeRealTimeDataMap.size());
        for (ChargeRealTimeData chargeRealTimeData : chargeRealTimeDataMap.values()) {
            if(chargeRealTimeData.getConnectorInfo().getCardInfo() != null && chargeRealTimeData.getConnectorInfo().getCardInfo().getCardNumber() != null)
            {
                Log.i("Base","real time data card num: "+chargeRealTimeData.getConnectorInfo().getCardInfo().getCardNumber());

            }
            if (true == chargeRealTimeData.isStart()) {
                return chargeRealTimeData;
            }
        }
        return null;
    }


    public void sendUnuploadedChargeInfo() {

        // Locking on this stops two callers from handling the same snapshots at once; save still
        // takes SAVE_LOCK inside the loop.
        synchronized (this)
        {

            for (ChargeRealTimeData chargeRealTimeData : chargeRealTimeDataMap.values()) {
                if (true == chargeRealTimeData.isStart() && chargeRealTimeData.getConnectorInfo()!=null) {
                    // tryStart状态下不处理
                    if (chargeRealTimeData.getConnectorInfo() != null && chargeRealTimeData.getConnectorInfo().getBaseInfo()!=null
                            && chargeRealTimeData.getConnectorInfo().getBaseInfo().getChargingStatus() == ChargingStatus.tryStart)
                    {
                        // A tryStart snapshot is skipped; the other snapshots are still handled.
                        continue;
                    }

                    // 连接器仍在充电时恢复充电数据，不发送StopTransaction
                    ConcurrentHashMap<Long, Connector> connectorHashMap = ChargerInfoUtil.getConnectorBaseInfoHashMap();
                    // If the live connector is still in a charging state (neither tryStart nor
                    // Idle), the session is treated as continuing. Card, transaction id, charging
                    // data and start time are copied back, the restore flag is set, and no
                    // StopTransaction is sent. The snapshot keeps isStart true and is not saved
                    // here.
                    if (connectorHashMap != null) {
                        Connector existConnector = connectorHashMap.get(chargeRealTimeData.getConnectorInfo().getConnectorId());
                        if (existConnector != null && existConnector.getBaseInfo() != null
                                && existConnector.getBaseInfo().getChargingStatus() != ChargingStatus.tryStart
                                && existConnector.getBaseInfo().getChargingStatus() != ChargingStatus.Idle)
                        {
                            existConnector.setCardInfo(chargeRealTimeData.getConnectorInfo().getCardInfo());
                            existConnector.setTransactionId(chargeRealTimeData.getConnectorInfo().getTransactionId());

                            existConnector.getBaseInfo().setChargingData(chargeRealTimeData.getConnectorInfo().getBaseInfo().getChargingData());

                            existConnector.setStartChargingTimestamp(chargeRealTimeData.getConnectorInfo().getStartChargingTimestamp());
                            existConnector.setRestoreData(true);
                            continue;
                        }
                    }
                    // Otherwise the session is closed as a power loss. A StopTransaction with the
                    // Transaction_End meter context is queued in the offline manager for later
                    // sending, and the copy is marked Finishing.
                    try {
                        Connector connectorInfo = chargeRealTimeData.getConnectorInfo();

                        connectorInfo.setStopChargingReason(Reason.PowerLoss);
                        if (connectorInfo.getAuthorizationData() != null) {
                            connectorInfo.getAuthorizationData().getIdTag();
                        }
                        if (connectorInfo.getAuthType() == 2) {
                            ChargerSettingManager.getInstance().getPosSettings().getPOSIdTag();
                        }
                        Log.i("Base","send offline powerloss1");
                        connectorInfo.setStopChargingReason(Reason.PowerLoss);
                        OfflineMessage offlineMessage = new OfflineMessage();
                        offlineMessage.setConnector(connectorInfo);
                        offlineMessage.setType(OffLineMessageType.StopTransaction);
                        offlineMessage.setMeterValueReadingContext(MeterValueReadingContext.Transaction_End);
                        OffLineMessageManager.getInstance().addOfflineMessage(offlineMessage);
                        connectorInfo.setConnectorStatus(ChargePointStatus.Finishing);
                        // The Finishing notification is sent only when the snapshot was recorded
                        // in Charging state.
                        if (connectorInfo.getBaseInfo() != null && ChargingStatus.Charging.equals(connectorInfo.getBaseInfo().getChargingStatus())) {
                            OCPPManager.getInstance().sendStatusNotification(ChargerInfoUtil.getChargerInfo(), connectorInfo, false);
                        }

                        Connector connectorInfo1 = ChargerInfoUtil.getConnectorByConnectorId(connectorInfo.getConnectorId());

                        // When the live connector reports nothing connected, the copy is set
                        // Available with fresh control parameters after a one-second pause, and a
                        // second notification is sent. A connected connector stays at Finishing.
                        if (connectorInfo1 != null && connectorInfo1.getBaseInfo() != null && connectorInfo1.getBaseInfo().getStatusRegister() != null) {
                            if (!connectorInfo1.getBaseInfo().getStatusRegister().isConnected()) {
                                Log.i("Base", "connector: " + connectorInfo.getConnectorId() + " is not connected");
                                Thread.sleep(1000);
                                connectorInfo.setConnectorStatus(ChargePointStatus.Available);
                                connectorInfo.setCtrlParameter(new ConnectorCtrlParameter());
                                OCPPManager.getInstance().sendStatusNotification(ChargerInfoUtil.getChargerInfo(), connectorInfo, false);
                            } else {
                                Log.i("Base", "connector: " + connectorInfo.getConnectorId() + " is connected");
                            }
                        }

                        // Clearing isStart and saving stops this session from being reported again
                        // after the next restart. An exception earlier in the block skips this
                        // step, so the snapshot stays started and is handled again on a later
                        // call.
                        chargeRealTimeData.setStart(false);
                        save();
                        // 发送完毕后等待
                        SystemClock.sleep(600);

                    } catch (Exception exception) {
                        // Failures are logged for each snapshot on its own, and the loop moves on
                        // to the next one.
                        LogUtils.LOGE(exception.toString());
                        LogUtils.LOGV("OffLineMessageManager", "Exception: " + exception.getMessage());
                    }
                }
            }
        }

    }



    /**
     * 保存文件
     */
    public void save() {
        // Writes configManager rather than this; they are the same object once getInstance has
        // returned. The old file is deleted first, then the whole manager, map included, is
        // written by FileUtil.object2File. SAVE_LOCK keeps two saves from interleaving their
        // delete and write steps.
        try {
            synchronized (SAVE_LOCK) {
                File file = new File(FILE_PATH);
                if (file.exists()) {
                    file.delete();
                }

                FileUtil.object2File(configManager, FILE_PATH);
            }
        } catch (FileNotFoundException e) {
            LogUtils.LOGE("ChargeStatusRealTimeStorageManager save, FileNotFoundException e = " + e);
            e.printStackTrace();
        }
        catch(IOException e) {
            LogUtils.LOGE("ChargeStatusRealTimeStorageManager save, IOException e = " + e);
            e.printStackTrace();
        }

    }

}
