package com.melrivia.chargermanagerlib;

import android.os.Handler;
import com.melrivia.chargercorelib.Devices.ChargerCtrlBoard;
import com.melrivia.chargercorelib.Devices.pos.PosTranster;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargercorelib.model.ConnectorOutputVoltageType;
import com.melrivia.chargermanagerlib.model.CheckStartStopObj;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.OnDownloadFirmwareListener;
import com.melrivia.common.utilslib.TimerLoopTask;
import com.melrivia.ocpplib.ocpp16.OnOCPPStatusListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargePointStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingProfilePurposeType;
import java.util.Calendar;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChargerManager extends TimerLoopTask implements OnOCPPRemoteControlListener, OnOCPPStatusListener , OnDownloadFirmwareListener {
    private static volatile ChargerManager instance;
    private OnChargerStatusChaneListener onChargerStatusChaneListener = null;

    private ChargerCtrlBoard chargerCtrlBoard = null;

    /**
     * A CopyOnWriteArrayList lets proCheckStop remove an entry inside its for-each loop without a
     * ConcurrentModificationException, because the loop walks a snapshot.
     */
    private CopyOnWriteArrayList<CheckStartStopObj> checkStartStopObjList = null;
    public static ChargingStatus[] chargingStatusArray;



    Handler handler;

    private int proCheckStopCount = 0;
    /**
     * 判断设备停止充电状态
     * @param connector
     */
    private void proCheckStop(Connector connector){
        if(checkStartStopObjList !=null && !checkStartStopObjList.isEmpty()){
            for(CheckStartStopObj startStopObj : checkStartStopObjList){
                if(startStopObj.getConnectorId() ==  connector.getConnectorId()){
                    if(startStopObj.isCheckStart() ==false ){
                            // The stop command is sent again on every pass until the connector
                            // reports Idle or the entry times out, and each send adds one to the
                            // entry's timeout count.
                            chargerCtrlBoard.stopCharging( connector.getCtrlParameter().getAddress(),startStopObj.getConnectorId(),
                                                           ChargerSettingManager.getInstance().getChargerInfoSettings().getControlBoardStackedMode());
                            startStopObj.setTimerOutCount(startStopObj.getTimerOutCount() + 1);

                        //判断是否已停止
                        if(connector.getBaseInfo().getChargingStatus() == ChargingStatus.Idle){
                            LogUtils.LOGI("ChargerManager","stop charging sucess" + " ConnectorId: " + connector.getConnectorId());
                            //删除对象
                            checkStartStopObjList.remove(startStopObj);
                            //记录结束充电时间
                            connector.setStopChargingTimeStamp(Calendar.getInstance());//更新停止充电时间
                            //记录表枕电量
                            connector.getBaseInfo().getChargingData().getOutPutMeter().setMeterStop_Wh(connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getEnergy_Wh());
                            connector.getCtrlParameter().setCtrChargingStataus(ChargingStatus.Idle);
                            // Clearing the try-started flag lets the connector take a new start
                            // request.
                            connector.getCtrlParameter().setTryStarted(false);//重置可以开始充电

                            // Connector ids start at 1, so connector 1 is stored at index 0 of
                            // chargingStatusArray.
                            chargingStatusArray[ (int)connector.getConnectorId()-1] = ChargingStatus.Idle;
                            connectorStatusReportAvailable();

                            // If POS is enabled and no PosTranster exists yet, it is created here,
                            // before the settlement below calls PosTranster.getInstance().
                            if (ChargerSettingManager.getInstance().getPosSettings().isEnable()) {
                                LogUtils.LOGD("ChargerManager","proCheckStop ChargerSettingManager.getInstance().getPosSettings().isEnable()");
                                if(PosTranster.getInstance() ==null){
                                    LogUtils.LOGD("ChargerManager","initPos()2");
                                    initPos();
                                }
                            }

                            //启动结算流程
                            LogUtils.LOGD("ChargerManager","proCheckStop() connectorID = " + connector.getConnectorId()+" AuthType = " + connector.getAuthType());
                            //计算费用
                            getCost(connector,true);


                            // getCost has just run, so getChargingCost holds the final cost used
                            // here. Auth type 2 settles through POS; every other auth type is
                            // marked settled at once.
                            if(connector.getAuthType() == 2){
                                LogUtils.LOGD("ChargerManager","preAuthFinish3");
                                //pos结算
                                if(connector.getTransactionPrepayAmount() == 0){
                                    // The amount is the cost times 100, cast to int, which
                                    // truncates: a cost of 12.345 gives 1234. A cost of 0 is sent
                                    // as 1, so the finish call never carries 0.
                                    PosTranster.getInstance().preAuthFinish((int) connector.getConnectorId(), (int) (connector.getBaseInfo().getChargingData().getChargingCost() * 100 == 0 ? 1 : connector.getBaseInfo().getChargingData().getChargingCost() * 100));
                                }else{
                                    // When a prepay amount is set, no POS finish is sent; the
                                    // prepay amount is only reset to 0.
                                    connector.setTransactionPrepayAmount(0);
                                }
                                updateRecord(connector,false,true);//回写数据进数据库
                            }else{
                                connector.getBaseInfo().getChargingData().setHaveAlreadySettled(true);
                                updateRecord(connector,false,true);//回写数据进数据库
                            }

                            //更新插座状态
                            if(connector.getBaseInfo().getStatusRegister().isConnected()){
                                // A gun that is still plugged in leaves the connector in
                                // Finishing; a gun that is out makes it Available at once.
                                connector.setConnectorStatus(ChargePointStatus.Finishing);//枪未拔出，停止充电状态
                            }else{ //枪未插入状态
                                connector.setConnectorStatus(ChargePointStatus.Available);
                            }

                            LogUtils.LOGI("Base","Led test");

                            // The normal finish LEDs run only when there is no emergency stop, no
                            // open box door and no lightning protection fault; any of those takes
                            // the error LED branch.
                            if((!ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isEmergencyPressed()) && (!ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isBoxDoorIsOpen()) && (!ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isLightningProtectionSwitchFault())){
                                //闪烁3次
                                if(proCheckStopCount > 6){
                                    if(ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED() ) {
                                        // These LED calls always use the first connector's
                                        // settings, whatever connector stopped. An LED id of 0 is
                                        // passed as false in the third argument.
                                        closeErrorLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 2, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 0 ? false : true, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                                        // With an LED id of 70, an AC output and the gun still
                                        // connected, the try-start LED is turned back on after the
                                        // error LED is closed.
                                        if(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 70)
                                        {
                                            if(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getOutputVoltageType() == ConnectorOutputVoltageType.AC) {
                                                if (connector.getBaseInfo().getStatusRegister().isConnected()) {
                                                    openTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 2, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 0 ? false : true, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                                                }
                                            }
                                        }
                                        // Steps 2, 3 and 4 go out at once, after 50 ms and after
                                        // 100 ms. The runnables read the settings again when they
                                        // run, so they use the values current at that time.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                closeErrorLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 3, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 0 ? false : true, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                                                if(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 70)
                                                {
                                                    if(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getOutputVoltageType() == ConnectorOutputVoltageType.AC) {
                                                        if (connector.getBaseInfo().getStatusRegister().isConnected()) {
                                                            openTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 3, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 0 ? false : true, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                                                        }
                                                    }
                                                }
                                            }
                                        },50);
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                closeErrorLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 4, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 0 ? false : true, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                                                if(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 70)
                                                {
                                                    if(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getOutputVoltageType() == ConnectorOutputVoltageType.AC) {
                                                        if (connector.getBaseInfo().getStatusRegister().isConnected()) {
                                                            openTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 4, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 0 ? false : true, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                                                        }
                                                    }
                                                }

                                            }
                                        },100);
                                        // The reset sits inside the LED-enabled check, so with
                                        // status LEDs off the count is never reset here.
                                        proCheckStopCount = 0;
                                    }
                                }
                                LogUtils.LOGI("ChargerManager","proCheckStop,Msg_Charging_Completed");

                                // Message 2 is sent whether or not the LEDs were driven in this
                                // pass.
                                sendMessage(2,connector);
                            }else{//存在整桩故障
                                LogUtils.LOGI("ChargerManager","proCheckStop 停止充电,存在整桩故障");
                                //闪烁
                                if(ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED() ) {
                                    if(proCheckStopCount > 6) {
                                        LogUtils.LOGI("ChargerManager", "proCheckStop,灯板控制");
                                        // Same three-step timing as the normal branch, but it
                                        // opens the error LED and has no try-start LED handling.
                                        openErrorLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 2, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 0 ? false : true, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                openErrorLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 3, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 0 ? false : true, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                                            }
                                        },50);
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                openErrorLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getAddress(), 4, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 0 ? false : true, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId());
                                            }
                                        },100);
                                        // This reset is also inside the LED-enabled check, like
                                        // the one in the normal branch.
                                        proCheckStopCount = 0;
                                    }
                                }
                            }
                            // onChargerStatusChaneListener starts as null, so it must be set
                            // before a stop completes.
                            onChargerStatusChaneListener.onChargerStatusChane(ChargerInfoUtil.getChargerInfo(),connector, ChargerStatusChangeType.ConnectorChargingCompleted,null);
                            // Real-time charging status is cleared only after the record has been
                            // written and the connector status has been updated.
                            ChargeStatusRealTimeStorageManager.getInstance().setChargerRealTimeStatus(false,connector);
                            //清除充电计划
                            ChargingProfileManager.getInstance().clearChargingProfileByConnectorIdAndProfilePurposeType(
                                                     connector.getConnectorId(),ChargingProfilePurposeType.TxProfile);
                        }
                        // After 1200 passes without reaching Idle, the entry is dropped so no more
                        // stop commands go out, and message 12 plus ConnectorStopChargingFail are
                        // sent instead of the completion path.
                        if(startStopObj.getTimerOutCount() >= 1200){
                            LogUtils.LOGI("ChargerManager","proCheckStop charging timeout");
                            checkStartStopObjList.remove(startStopObj);
                            sendMessage(12,connector);
                            if(ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED() ) {
                                if(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getLedId() == 70)
                                {
                                    if(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0).getOutputVoltageType() == ConnectorOutputVoltageType.AC) {
                                        if (connector.getBaseInfo().getStatusRegister().isConnected()) {
                                            // The timeout path uses the settings of this connector
                                            // (connector id minus 1), while the completion path
                                            // always uses the first connector's LED settings.
                                            ChargerManager.getInstance().openTryStartChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) connector.getConnectorId() - 1).getAddress(), (int) connector.getConnectorId(), ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) connector.getConnectorId() - 1).getLedId() == 0 ? false : true, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) connector.getConnectorId() - 1).getLedId());
                                        }else{
                                            ChargerManager.getInstance().closeChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) connector.getConnectorId() - 1).getAddress(), (int) connector.getConnectorId(), ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) connector.getConnectorId() - 1).getLedId()== 0 ? false : true, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) connector.getConnectorId() - 1).getLedId());
                                        }
                                    }else{
                                        ChargerManager.getInstance().closeChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) connector.getConnectorId() - 1).getAddress(), (int) connector.getConnectorId(), ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) connector.getConnectorId() - 1).getLedId()== 0 ? false : true, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) connector.getConnectorId() - 1).getLedId());
                                    }
                                }else {
                                    ChargerManager.getInstance().closeChargingLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) connector.getConnectorId() - 1).getAddress(), (int) connector.getConnectorId(), ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) connector.getConnectorId() - 1).getLedId()== 0 ? false : true, ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) connector.getConnectorId() - 1).getLedId());
                                }

                            }
                            onChargerStatusChaneListener.onChargerStatusChane(ChargerInfoUtil.getChargerInfo(),connector, ChargerStatusChangeType.ConnectorStopChargingFail,null);
                        }
                    }
                }

            }
        }
    }
}
