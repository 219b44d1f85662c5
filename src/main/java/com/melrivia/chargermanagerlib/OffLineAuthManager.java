/*
 * Keeps a persisted first-in first-out queue of start and stop transaction commands recorded while
 * offline, and replays them through OCPPManager. addOffLineCmd appends a command and writes the
 * whole manager to a file. getInstance reads that file back on first use, so the queue survives a
 * restart. sendOfflineCmd sends the head command, blocks for up to 3 seconds on a latch that the
 * reply callback releases, and repeats this once per queued command. A start reply's transaction
 * id is kept in shared fields so that the next stop for the same connector is sent with that id.
 */
package com.melrivia.chargermanagerlib;

import android.util.Log;

import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargermanagerlib.model.ChargerInfo;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.StartTransactionConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.OnSendRequstListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.SendRequstResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class OffLineAuthManager implements Serializable
{
    private static final String TIME_F = "yyyy-MM-ddHH:mm:ss";

    /**
     * File holding the serialized manager; getInstance reads it and save rewrites it.
     */
    private static final String FILE_PATH = GlobalValue.FILE_ROOT_PATH + "configs/offLineAuth.data";

    /**
     * The single shared instance. save writes this reference, so it must be set before save runs.
     */
    private static OffLineAuthManager configManager = null;
    /**
     * Held around the delete-then-write in save so that two saves cannot interleave on the file.
     */
    private static final Object SAVE_LOCK = new Object();

    /**
     * Command taken from the head of the queue in the current pass of sendOfflineCmd.
     */
    private OffLineCmd cmd;

    /**
     * Pass counter of the send loop; it bounds the passes to the queue size read at the start of
     * the run.
     */
    private volatile int cmdIndex = 0;// 发送的请求索引
    /**
     * Set by a start callback and consumed by the next stop command for the same connector, which
     * copies this confirmation's transaction id onto its connector.
     */
    public boolean hasStart=false;
    /**
     * Connector of the last start reply. Because it is static it is not written to the file,
     * unlike hasStart and startTransactionConfirmation.
     */
    private static long startConnectorId;
    public StartTransactionConfirmation startTransactionConfirmation=null;

    /**
     * Queue in insertion order; index 0 is the next command to send. Adds and removals lock on the
     * list itself.
     */
    List<OffLineCmd> offLineCmdList = new ArrayList<>();

    private OffLineAuthManager()
    {

    }

    /**
     * Loads the manager from FILE_PATH on the first call. A missing, unreadable or incompatible
     * file is logged and replaced by a new empty manager, which is not written until the next
     * save.
     */
    public static OffLineAuthManager getInstance()
    {
        String path;
        path = FILE_PATH;
        if(configManager == null)
        {
            try
            {
                configManager = (OffLineAuthManager) FileUtil.file2Object(path);
            }catch (FileNotFoundException e)
            {
                LogUtils.LOGE("OffLineAuthManager getInstance, File not found");
                configManager = null;
            }
            catch (IOException e)
            {
                LogUtils.LOGE("OffLineAuthManager getInstance, IO Exception");
                configManager = null;
            }
            catch (ClassNotFoundException e)
            {
                LogUtils.LOGE("OffLineAuthManager getInstance, ClassNotFoundException");
                configManager = null;
            }

            if(configManager == null)
            {
                LogUtils.LOGE("LocalListManager getInstance, get config from path failed");
                configManager = new OffLineAuthManager();
            }
        }
        return configManager;
    }


    /**
     * Queues a command that refers to the given connector and saves at once. It returns false and
     * queues nothing when the connector or its start timestamp is null; this check also applies to
     * stop commands.
     */
    public boolean addOffLineCmd(Connector connector,OffLineCmdType cmdType)
    {
        if(null == connector||null==connector.getStartChargingTimestamp()){
            return false;
        }

        LogUtils.LOGD("addOffLineCmd cmdType = "+cmdType);
        OffLineCmd cmd =new OffLineCmd();
        cmd.connector=connector;
        cmd.offLineCmdType=cmdType;
        synchronized (offLineCmdList) {
            offLineCmdList.add(cmd);
        }
        save();
        return true;
    }

    /**
     * Latch of the send in progress; the reply callback counts it down and clears it.
     */
    private CountDownLatch countDownLatch;

    /**
     * Sends the queued commands in order, one at a time, while holding this object's monitor. It
     * returns without calling the listener when the list is null or empty, or if the queue empties
     * during the loop. Otherwise it saves and reports true after the loop, whatever each send's
     * outcome.
     */
    public void sendOfflineCmd(final OnsendOfflineCmdListener onsendOfflineCmdListener) {
        synchronized (OffLineAuthManager.this) {
            if (offLineCmdList == null) {
                return;
            }
            if (offLineCmdList.size() == 0) {
                return;
            }
            // The number of passes is fixed to this count, and each pass takes the head. With 3
            // commands there are 3 passes. A command whose reply does not arrive within the wait
            // stays at the head and is taken again on the next pass.
            final int size = offLineCmdList.size();
            for (cmdIndex=0;cmdIndex < size; cmdIndex++) {//先进先出
                if (offLineCmdList.size() == 0) {
                    return;
                }
                //先进先出
                cmd = offLineCmdList.get(0);

                if (cmd != null) {
                    //1 重置一次解锁锁，然后进行一次发送
                    countDownLatch=new CountDownLatch(1);
                    // These local copies let the callback release this send's latch and remove
                    // this command even after the fields have moved on to a later pass.
                    final CountDownLatch latch = countDownLatch;
                    final OffLineCmd sendingCmd = cmd;
                    try {

                        if (OffLineCmdType.StartTranscation==cmd.offLineCmdType) {
                            OCPPManager.getInstance().startTransaction(cmd.connector.getConnectorId(), cmd.getConnector().getCardInfo().getCardNumber(), (long) cmd.getConnector().getBaseInfo().getChargingData().getOutPutMeter().getMeterStart_Wh(), null,
                                cmd.connector.getStartChargingTimestamp(), new OnSendRequstListener() {
                                    @Override
                                    public void onSendRequst(SendRequstResult result, Confirmation confirmation) {

                                        // The live connector is looked up by id. It gets the
                                        // returned transaction id only while its charging status
                                        // is not Idle.
                                        final Connector connector = ChargerInfoUtil.getConnectorByConnectorId(sendingCmd.getConnector().getConnectorId());
                                        if(connector != null && connector.getCtrlParameter().getCtrChargingStataus() != ChargingStatus.Idle){
                                            StartTransactionConfirmation t_conf = (StartTransactionConfirmation) confirmation;
                                            LogUtils.LOGD("test_TransactionId BaseNet setTransactionId " + t_conf.getTransactionId());
                                            connector.setTransactionId(t_conf.getTransactionId());
                                            ChargerInfo chargerInfo = ChargerInfoUtil.getChargerInfo();
                                            // Writes the connector back to list slot connectorId -
                                            // 1; for example, connector 2 goes to index 1.
                                            chargerInfo.getAllConnectors().set((int)(connector.getConnectorId() - 1),connector);
                                            // 2 修改 硬件状态里面的 事务id
                                            ChargeStatusRealTimeStorageManager.getInstance().replaceConnectorTransactionId(connector.getConnectorId(),connector.getTransactionId());
                                            LogUtils.LOGD("test_TransactionId BaseNet  getTransactionId = "+connector.getTransactionId()+", connectorid = "+connector.getConnectorId());
                                            LogUtils.LOGD("test_TransactionId BaseNet ChargerInfoUtil getTransactionId = "+ChargerInfoUtil.getConnectorByConnectorId(connector.getConnectorId()).getTransactionId());
                                        }

                                        // Remembered for the next queued stop on this connector,
                                        // whether or not the branch above ran.
                                        startConnectorId=sendingCmd.getConnector().getConnectorId();
                                        hasStart=true;
                                        startTransactionConfirmation= (StartTransactionConfirmation) confirmation;
                                        // Removes the sent command whatever the result of the start
                                        // request.
                                        synchronized (offLineCmdList) {
                                            offLineCmdList.remove(sendingCmd);// 移除第一个项目
                                        }

                                        // Only the first release counts down. The field is then
                                        // cleared so that no later code reuses this latch.
                                        if (latch.getCount()>0L) {
                                            latch.countDown();
                                            countDownLatch = null;
                                        }
                                    }
                                });
                        } else if (OffLineCmdType.StopTranscantion==cmd.offLineCmdType) {
                            Log.i("Base", "stop transaction ");
                            String idTag = null;
                            // A confirmed start on the same connector replaces the transaction id stored in the queued
                            // connector. The pair is then cleared so it applies to one stop only.
                            if (true==hasStart&&null!=startTransactionConfirmation&&startConnectorId==cmd.getConnector().getConnectorId()) {
                                LogUtils.LOGD("test_TransactionId BaseNet setTransactionId " + startTransactionConfirmation.getTransactionId());
                                cmd.getConnector().setTransactionId(startTransactionConfirmation.getTransactionId());
                                hasStart=false;
                                startTransactionConfirmation=null;
                            }
                            // Auth type 2 sends the POS id tag from the settings; any other auth
                            // type sends a null id tag.
                            if (cmd.getConnector().getAuthType() == 2) {
                                idTag = ChargerSettingManager.getInstance().getPosSettings().getPOSIdTag();
                            }
                            OCPPManager.getInstance().stopTransaction(cmd.getConnector(), idTag, (long) cmd.getConnector().getBaseInfo().getChargingData().getOutPutMeter().getMeterStop_Wh(),
                                cmd.getConnector().getStopChargingTimeStamp(), cmd.getConnector().getTransactionId(),
                                cmd.getConnector().getStopChargingReason(), new OnSendRequstListener() {
                                    @Override
                                    public void onSendRequst(SendRequstResult result, Confirmation confirmation) {
                                        // Removes the sent command whether the stop succeeded or failed.
                                        // The size check avoids an exception on an empty list.
                                        synchronized (offLineCmdList) {
                                            if (offLineCmdList.size() > 0) {
                                                offLineCmdList.remove(sendingCmd);//移除第一个项目 ，无论发送成功和失败都移除
                                            }
                                        }
                                        if (latch.getCount()>0L) {
                                            latch.countDown();
                                            countDownLatch = null;
                                        }
                                    }
                                });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //2 等待回调解锁，最多 3 秒
                    try {
                        // Returns when the callback releases the latch or after 3 seconds,
                        // whichever comes first; the await result is ignored.
                        latch.await(3,TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    countDownLatch = null;


                }

            }
            save();//及时保存发送进度
            onsendOfflineCmdListener.onsendOfflineCmd(true);
        }
    }

    /**
     * Returns the live list, not a copy. Callers that change it should lock on it as this class
     * does.
     */
    public List<OffLineCmd> getOffLineCmdList() {
        return offLineCmdList;
    }
    /**
     * Deletes the file, then writes the whole shared manager to it. Errors are only logged, so a
     * failure after the delete leaves no file and the next getInstance starts empty.
     */
    public void save()
    {
        String path;
        path = FILE_PATH;
        try {
            synchronized (SAVE_LOCK) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                FileUtil.object2File(configManager, path);
            }
        } catch (FileNotFoundException e) {
            LogUtils.LOGE("OffLineAuthManager save, FileNotFoundException e = " + e);
            e.printStackTrace();
        }catch (IOException e) {
            LogUtils.LOGE("OffLineAuthManager save, IOException e = " + e);
            e.printStackTrace();
        }
    }

    /**
     * Called when a send run ends; sendOfflineCmd only ever passes true.
     */
    public interface OnsendOfflineCmdListener{
        //发送结束，无论成功失败
        public void onsendOfflineCmd(boolean r);
    }

    /**
     * Kind of queued command; the send loop handles each of the two values in its own branch.
     */
    public enum OffLineCmdType implements Serializable{
        StartTranscation,
        StopTranscantion;


    }

    /**
     * One queued command: its kind, and the connector whose data the request is built from. As an
     * inner class it keeps a reference to its manager, which is serialized with it.
     */
    public class  OffLineCmd implements Serializable{

        private OffLineCmdType offLineCmdType;
        private Connector connector;
        public OffLineCmdType getOffLineCmdType() {
            return offLineCmdType;
        }
        public void setOffLineCmdType(OffLineCmdType offLineCmdType) {
            this.offLineCmdType = offLineCmdType;
        }

        public Connector getConnector() {
            return connector;
        }
        public void setConnector(Connector connector) {
            this.connector = connector;
        }
        @Override
        public String toString() {
            return "OffLineCmd{" +
                "offLineCmdType=" + offLineCmdType +
                ", connector=" + connector +
                '}';
        }
    }

}
