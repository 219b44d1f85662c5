/*
 * Keeps transaction commands that got no answer, stores them with Java serialization and replays
 * them later. getInstance reads the list back once, or starts empty when the file is missing or
 * unreadable. Adding or removing a command calls save, which writes the singleton over the file.
 * sendOfflineCmd sends each stop command through OCPPManager and waits up to 3 seconds for each
 * answer; the answer callback deletes the entries with that transaction id.
 */
package com.melrivia.chargermanagerlib;

import com.melrivia.chargermanagerlib.model.Connector;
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
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class NoResponseManager implements Serializable {

    private final static String TIME_F = "yyyy-MM-ddHH:mm:ss";

    private final static String FILE_PATH = GlobalValue.FILE_ROOT_PATH+"configs/"+"NoResponseMsg.data";

    private static NoResponseManager configManager = null;

    private OffLineCmd cmd;

    List<OffLineCmd> offLineCmdList = new LinkedList<>();

    private NoResponseManager() {

    }

    private CountDownLatch countDownLatch;

    /**
     * Each caught exception leaves configManager null, so a new empty manager is created.
     */
    public static NoResponseManager getInstance(){
        String filePath = FILE_PATH;
        if(configManager == null){
            try {
                configManager = (NoResponseManager) FileUtil.file2Object(filePath);
            } catch (FileNotFoundException e) {
                LogUtils.LOGE("NoResponseManager getInstance, File not found");
                configManager = null;
            } catch (IOException e) {
                LogUtils.LOGE("NoResponseManager getInstance, IO Exception");
                configManager = null;
            } catch (ClassNotFoundException e) {
                LogUtils.LOGE("NoResponseManager getInstance, ClassNotFoundException");
                configManager = null;
            }
            if(configManager == null){
                LogUtils.LOGE("NoResponseManager getInstance, get config from path failed");
                configManager = new NoResponseManager();
            }
        }
        return configManager;
    }

    /**
     * Rejects a null connector or one without a start timestamp. The same connector may be added
     * twice, which gives two entries.
     */
    public boolean addOffLineCmd(Connector connector, OffLineCmdType offLineCmdType){
        if(connector == null || connector.getStartChargingTimestamp() ==null){
            return false;
        }
        OffLineCmd offLineCmd = new OffLineCmd();
        offLineCmd.connector = connector;
        offLineCmd.offLineCmdType = offLineCmdType;
        offLineCmdList.add(offLineCmd);
        save();
        return true;
    }

    /**
     * Deletes every entry whose connector has this connector's transaction id, whatever its type.
     * Returns true even when nothing matched. An exception in the loop, such as from a null
     * connector, is swallowed and the file is still rewritten.
     */
    public boolean removeOffLineCmd(Connector connector, OffLineCmdType offLineCmdType){
        if(offLineCmdList == null){
            return false;
        }
        if(offLineCmdList.size() ==0){
            return false;
        }
        try {
            for (int i=0;i<offLineCmdList.size();i++) {
                if(offLineCmdList.get(i).getConnector().getTransactionId() == connector.getTransactionId()){
                    // i-- rechecks the slot the next element shifts into: with matches at 0 and 1,
                    // removing 0 moves the second match to 0, and it is then removed too.
                    offLineCmdList.remove(i--);
                }
            }
        } catch (Exception e) {
        }
        save();
        return true;
    }

    /**
     * Holds the instance lock for the whole pass. StartTranscation entries are not sent and stay
     * listed, as do stop commands left unanswered. The listener gets true after every pass that
     * had entries and is not called when the list is empty.
     */
    public void sendOfflineCmd(OnsendOfflineCmdListener listener){
        synchronized (NoResponseManager.this) {
            if(offLineCmdList==null || offLineCmdList.size() ==0) {
                return;
            }

            // Iterate over a copy: answered commands are removed from the list by the callback
            Iterator<OffLineCmd> it = new LinkedList<>(offLineCmdList).iterator();
            while(it.hasNext()){
                // Kept in a local so the anonymous callback reads the command it was sent with.
                final OffLineCmd cmd = it.next();
                if(cmd==null) {
                    continue;
                }
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                try{
                    if(OffLineCmdType.StopTranscantion == cmd.offLineCmdType){
                        // The stop meter reading is cast to long, which drops any fraction of a
                        // Wh. If this call throws before the callback runs, the latch is not
                        // released and the pass waits the full 3 seconds.
                        OCPPManager.getInstance().stopTransaction(cmd.getConnector(),null,
                                (long) cmd.getConnector().getBaseInfo().getChargingData().getOutPutMeter().getMeterStop_Wh(), cmd.getConnector().getStartChargingTimestamp()
                                , cmd.getConnector().getTransactionId(),cmd.getConnector().getStopChargingReason(),new OnSendRequstListener() {
                                    @Override
                                    public void onSendRequst(SendRequstResult sendRequstResult, Confirmation confirmation) {
                                        if(offLineCmdList.size()>0){
                                            removeOffLineCmd(cmd.getConnector(),OffLineCmdType.StopTranscantion);
                                        }

                                        if(countDownLatch.getCount()>0){
                                            countDownLatch.countDown();
                                        }
                                    }
                                });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


                try {
                    // The result of await is ignored, so after 3 seconds without an answer the
                    // loop moves on to the next command.
                    countDownLatch.await(3, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            save();
            listener.onsendOfflineCmd(true);
        }
    }



    /**
     * As a non-static inner class, each OffLineCmd refers to its enclosing manager, so serializing
     * it also writes that manager and the Connector.
     */
    public class OffLineCmd implements Serializable{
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

    public enum OffLineCmdType implements Serializable{
        StartTranscation,StopTranscantion
    }


    /**
     * The old file is deleted before writing, so a failed write can lose the previously saved
     * list. It always writes configManager, the singleton, not this.
     */
    public void save(){
        String filePath = FILE_PATH;
        try {
            File file = new File(filePath);
            if(file.exists()) {
                file.delete();
            }
            FileUtil.object2File(configManager,filePath);
        } catch (FileNotFoundException e) {
            LogUtils.LOGE("NoResponseManager save, FileNotFoundException e = "+e);
            e.printStackTrace();
        } catch (IOException e) {
            LogUtils.LOGE("NoResponseManager save, IOException e = "+e);
            e.printStackTrace();
        }
    }

    public interface OnsendOfflineCmdListener{
        void onsendOfflineCmd(boolean success);
    }
}
