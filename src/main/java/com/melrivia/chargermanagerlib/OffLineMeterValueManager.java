/*
 * Keeps a persisted queue of offline meter-value records and replays them through OCPPManager.
 * Records are appended only while both the enable flag and OCPP in the charger settings are on.
 * Every change rewrites the whole manager to a file, which getInstance reads back on first use.
 * replaceConnectorTransactionId stamps one connector's queued records with a transaction id before
 * sendOfflineCmd replays them in order.
 */
package com.melrivia.chargermanagerlib;

import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.OnSendRequstListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.SendRequstResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OffLineMeterValueManager implements Serializable
{
    private static final String FILE_PATH = GlobalValue.FILE_ROOT_PATH + "configs/offLineMeterValue.data";
    private static OffLineMeterValueManager configManager = null;
    /**
     * Serialized with the queue, so its value persists across restarts; while it is false, adds
     * and sends are ignored.
     */
    private boolean enable=false;

    /**
     * Records in insertion order; sendOfflineCmd removes them from the front.
     */
    List<OffLineMeterReq> cmdList = new ArrayList<>();
    private OffLineMeterValueManager() {
    }
    public boolean isEnable() {
        return enable;
    }
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
    /**
     * Loads from FILE_PATH on the first call; any read failure is logged and yields a new empty,
     * disabled manager.
     */
    public static OffLineMeterValueManager getInstance()
    {
        String path;
        path = FILE_PATH;
        if(configManager == null)
        {
            try
            {
                configManager = (OffLineMeterValueManager) FileUtil.file2Object(path);
            }catch (FileNotFoundException e)
            {
                LogUtils.LOGE("OffLineMeterValueManager getInstance, File not found");
                configManager = null;
            }
            catch (IOException e)
            {
                LogUtils.LOGE("OffLineMeterValueManager getInstance, IO Exception");
                configManager = null;
            }
            catch (ClassNotFoundException e)
            {
                LogUtils.LOGE("OffLineMeterValueManager getInstance, ClassNotFoundException");
                configManager = null;
            }

            if(configManager == null)
            {
                LogUtils.LOGE("OffLineMeterValueManager getInstance, get config from path failed");
                configManager = new OffLineMeterValueManager();
            }
        }
        return configManager;
    }
    /**
     * Appends the record and saves at once. It returns false without queuing when the flag or OCPP
     * is off.
     */
    public boolean addOffLineCmd(OffLineMeterReq cmd)
    {

        if (!enable) {
            return false;
        }
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
            return false;
        }

        cmdList.add(cmd);
        save();
        return true;
    }
    /**
     * Sets the transaction id on the queued records of one connector, then saves the queue.
     */
    public void replaceConnectorTransactionId(long connectorId, long transactionId) {
        if (null==cmdList) {
            return;
        }

        for (OffLineMeterReq offLineMeterReq : cmdList) {
            if (offLineMeterReq.getConnectorId() == connectorId) {
                offLineMeterReq.setTransactionId(transactionId);
            }
        }
        save();
    }

    /**
     * Sends records in order without waiting for replies. Sending stops at the first error; only
     * records already sent are removed from the queue, which is then saved.
     */
    public void sendOfflineCmd() {
        if (!enable) {
            return;
        }

        if (cmdList!=null) {

            int sent = 0;
            // Example: with 5 records where the third send throws, sent is 2. The first two
            // records are removed and three remain, with the failed one first.
            for (OffLineMeterReq offLineMeterReq : cmdList) {
                try {
                    OCPPManager.getInstance().meterValue(new OnSendRequstListener() {
                        // The reply is ignored; a record counts as sent once meterValue returns
                        // without throwing.
                        @Override
                        public void onSendRequst(SendRequstResult result, Confirmation confirmation) {


                        }
                    },offLineMeterReq.getTransactionId(),offLineMeterReq.getConnectorId(),offLineMeterReq.getTimestamp(),offLineMeterReq.getAllSampledValue());
                } catch (Exception e) {
                    LogUtils.LOGE("OffLineMeterValueManager sendOfflineCmd, Exception e = " + e);
                    break;
                }
                sent++;
            }

            cmdList.subList(0, sent).clear();
            save();
        }
    }

    /**
     * Deletes the file, then writes the shared manager to it; errors are only logged.
     */
    public void save()
    {
        String path;
        path = FILE_PATH;
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            FileUtil.object2File(configManager, path);
        } catch (FileNotFoundException e) {
            LogUtils.LOGE("OffLineMeterValueManager save, FileNotFoundException e = " + e);
            e.printStackTrace();
        }catch (IOException e) {
            LogUtils.LOGE("OffLineMeterValueManager save, IOException e = " + e);
            e.printStackTrace();
        }
    }
}
