package com.melrivia.chargermanagerlib;

import android.os.SystemClock;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargercorelib.model.ConnectorOutputVoltageType;
import com.melrivia.chargermanagerlib.model.ChargerInfo;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ConnectorSettings;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.OnDownloadFirmwareListener;
import com.melrivia.common.utilslib.TimerLoopTask;
import com.melrivia.ocpplib.ocpp16.OnOCPPStatusListener;
import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargePointErrorCode;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargePointStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.Reason;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.OnSendRequstListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.SendRequstResult;
import java.util.Calendar;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChargerManager extends TimerLoopTask implements OnOCPPRemoteControlListener, OnOCPPStatusListener, OnDownloadFirmwareListener {

    private OnChargerStatusChaneListener onChargerStatusChaneListener = null;

    private ChargerInfo oldChargerInfo = null;
    /**
     * Last accepted state per connector, indexed by connector id minus one.
     */
    private CopyOnWriteArrayList<Connector> connectorSaveStatus = null;
    /**
     * Per-connector count of readings in a row that differ from the saved plug state.
     */
    private int[] countConnectorConnected;
    private volatile boolean noSend;

    /**
     * Compares a new reading with the saved state and acts on changes in door, emergency button,
     * plug, status and charging state. It returns without action when an argument is null, no
     * connector state is saved, or oldChargerInfo is null. onChargerStatusChaneListener must be
     * set before a door, emergency or disconnect change arrives, because it is called without a
     * null check.
     */
    private void handleNewInfo(final ChargerInfo newChargerInfo, final Connector connector) {
        if (null == newChargerInfo || null == connector) {
            LogUtils.LOGW("null == newChargerInfo || null == connector");
            return;
        }
        if (null == connectorSaveStatus || 0 == connectorSaveStatus.size()) {
            LogUtils.LOGW("null == connectorSaveStatus || 0 == connectorSaveStatus.size()");
            return;
        }
        if (null == oldChargerInfo) {
            LogUtils.LOGW("null == oldChargerInfo");
            return;
        }
        // Box door opened or closed: notify the listener; on opening, stop charging on this connector
        boolean oldBoxDoorStatus = oldChargerInfo.getChargerStatusRegister().isBoxDoorIsOpen();
        boolean newBoxDoorStatus = newChargerInfo.getChargerStatusRegister().isBoxDoorIsOpen();
        if (oldBoxDoorStatus != newBoxDoorStatus) {
            // The saved flag is updated before the listener runs, so each door change is reported
            // once.
            oldChargerInfo.getChargerStatusRegister().setBoxDoorIsOpen(newBoxDoorStatus);

            onChargerStatusChaneListener.onChargerStatusChane(
                    ChargerInfoUtil.getChargerInfo(),
                    connector,
                    ChargerStatusChangeType.ChargerDoorStatusChange,
                    null);
            // Only the connector passed in is stopped when the door opens, and only if it is in
            // Charging, tryStart or Suspend.
            if (newBoxDoorStatus) {
                for (Connector c : ChargerInfoUtil.getChargerInfo().getAllConnectors()) {
                    if (ChargingStatus.Charging == c.getCtrlParameter().getCtrChargingStataus()
                            || ChargingStatus.tryStart == c.getCtrlParameter().getCtrChargingStataus()
                            || ChargingStatus.Suspend == c.getCtrlParameter().getCtrChargingStataus()) {
                        LogUtils.LOGV("ChargerManager", "connector.getConnectorId() = " + connector.getConnectorId() + " connector.getCtrlParameter().getCtrChargingStataus() = " + connector.getCtrlParameter().getCtrChargingStataus() + " item.getConnectorId() = " + c.getConnectorId() + " item.getCtrlParameter().getCtrChargingStataus() =" + c.getCtrlParameter().getCtrChargingStataus() + " item.getBaseInfo().getChargingStatus() = " + c.getBaseInfo().getChargingStatus());
                        if (connector.getConnectorId() == c.getConnectorId()) {//仅关当前被设置的枪
                            if (ChargingStatus.Charging == c.getCtrlParameter().getCtrChargingStataus()) {
                                // The control state can say Charging before the base info does.
                                // Then no stop command is sent, and the connector is only marked
                                // with hasSendStop.
                                if (ChargingStatus.Charging == connector.getBaseInfo().getChargingStatus()) {
                                    c.setStopChargingReason(Reason.Other);
                                    LogUtils.LOGD("************** tryStopCharging, box door is open, connectorid = " + connector.getConnectorId());
                                    tryStopCharging(c);
                                    sendMessage(5, connector);
                                } else {
                                    connector.setHasSendStop(true);
                                }

                            } else {

                                c.setStopChargingReason(Reason.Other);
                                LogUtils.LOGD("************** tryStopCharging, box door is open, connectorid = " + connector.getConnectorId());
                                tryStopCharging(c);
                                sendMessage(5, connector);
                            }
                        } else {
                            // When the door opens while another connector is active, the saved
                            // door flag goes back to false, so the next reading with the door open
                            // counts as a change again.
                            oldChargerInfo.getChargerStatusRegister().setBoxDoorIsOpen(false);
                        }
                    }
                }
            }
        }

        boolean oldEmergencyStatus = oldChargerInfo.getChargerStatusRegister().isEmergencyPressed();
        boolean newEmergencyStatus = newChargerInfo.getChargerStatusRegister().isEmergencyPressed();
        if (newEmergencyStatus != oldEmergencyStatus) {
            // The saved flag is updated first, so a held emergency button triggers the stop loop
            // only once.
            oldChargerInfo.getChargerStatusRegister().setEmergencyPressed(newEmergencyStatus);

            onChargerStatusChaneListener.onChargerStatusChane(
                    ChargerInfoUtil.getChargerInfo(),
                    connector,
                    ChargerStatusChangeType.EmergencyStopSwitchChanged,
                    null);
            LogUtils.LOGD("BaseNet newEmergencyStatus != oldEmergencyStatus =================");
            if (true == newEmergencyStatus) {
                // Unlocking runs before the stop loop below, so plug-and-charge connectors are
                // released before their sessions are stopped.
                for (Connector c : ChargerInfoUtil.getChargerInfo().getAllConnectors()) {      //急停按下，解锁正在执行即插即充且已插入的枪
                    if (true == c.isExecutingPlugAndCharge() && c.getBaseInfo().getStatusRegister().isConnected()) {
                        LogUtils.LOGD("BaseNet item.getBaseInfo().getStatusRegister().isConnected() ================= connector = " + c.getConnectorId());
                        unlockConnector(c.getCtrlParameter().getAddress(), (int) c.getConnectorId());
                        // Spaces the unlock commands 50 ms apart. This blocks the calling thread
                        // for 50 ms per unlocked connector.
                        SystemClock.sleep(50);
                    }
                }
                for (Connector item : ChargerInfoUtil.getChargerInfo().getAllConnectors()) {   //急停按下，关掉正在进行的充电
                    // Every connector in Charging, tryStart or Suspend is stopped with reason
                    // EmergencyStop, not only the one passed in.
                    if (ChargingStatus.Charging == item.getCtrlParameter().getCtrChargingStataus()
                            || ChargingStatus.tryStart == item.getCtrlParameter().getCtrChargingStataus()
                            || ChargingStatus.Suspend == item.getCtrlParameter().getCtrChargingStataus()) {
                        item.setStopChargingReason(Reason.EmergencyStop);
                        LogUtils.LOGD("************** tryStopCharging, EmergencyStop button pressed, connectorid = " + connector.getConnectorId());
                        tryStopCharging(item);
                        sendMessage(5, connector);
                    }
                }
            }
        }

        // Connector ids are 1-based: id 1 maps to index 0. An id of 0, or one above the number of
        // saved connectors, throws here, and countConnectorConnected must be at least as long as
        // connectorSaveStatus.
        Connector saveConnector = connectorSaveStatus.get((int) (connector.getConnectorId() - 1));
        boolean newConnectedStatus = connector.getBaseInfo().getStatusRegister().isConnected();
        boolean oldConnectedStatus = saveConnector.getBaseInfo().getStatusRegister().isConnected();
        LogUtils.LOGV("handleNewInfo, newConnectedStatus = " + newConnectedStatus + " oldConnectedStatus = " + oldConnectedStatus);
        // A change of the plug state is accepted only after three calls in a row report it. For
        // example, readings of connected, connected, connected against a saved "disconnected"
        // apply on the third call. One matching reading in between resets the count to zero.
        if (newConnectedStatus != oldConnectedStatus) {
            // The new connection state is only accepted after it has been seen three times in a row
            countConnectorConnected[(int) (connector.getConnectorId() - 1)]++;
            if (countConnectorConnected[(int) (connector.getConnectorId() - 1)] >= 3) {
                countConnectorConnected[(int) (connector.getConnectorId() - 1)] = 0;
                saveConnector.getBaseInfo().getStatusRegister().setConnected(newConnectedStatus);
                if (newConnectedStatus) {
                    LogUtils.LOGD("ChargerManager", "set preparing ++++++++++++++" + connector.getConnectorStatus().toString() + " ");
                    LogUtils.LOGD("ChargerManager", "set preparing ++++++++++++++" + connector.getConnectorStatus().toString() + " ");
                    // Guards against a repeat Preparing notification when the connector is already
                    // Preparing or Charging.
                    if (connector.getConnectorStatus() != ChargePointStatus.Preparing &&
                            connector.getConnectorStatus() != ChargePointStatus.Charging) {
                        connector.setConnectorStatus(ChargePointStatus.Preparing);
                        // The LED is switched only if the first connector's settings match (LED id
                        // 70, AC output) and the status LED is enabled. The address and LED id
                        // passed on come from this connector's own settings.
                        if (((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0)).getLedId() == 70 && ((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0)).getOutputVoltageType() == ConnectorOutputVoltageType.AC && ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
                            ChargerManager.getInstance().openTryStartChargingLed(
                                    ((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings()
                                            .getConnectorSettings().get((int) (connector.getConnectorId() - 1))).getAddress(),
                                    (int) connector.getConnectorId(), ((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings()
                                            .getConnectorSettings().get((int) (connector.getConnectorId() - 1))).getLedId() != 0,
                                    ((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings()
                                            .getConnectorSettings().get((int) (connector.getConnectorId() - 1))).getLedId());
                        }
                        OCPPManager.getInstance().statusNotification(connector.getConnectorId(),
                                ChargePointErrorCode.NoError,
                                ChargePointStatus.Preparing,
                                "",
                                ChargerSettingManager.getInstance().getChargerInfoSettings().getVendorId(),
                                "",
                                new OnSendRequstListener() {
                                    @Override
                                    public void onSendRequst(SendRequstResult sendRequstResult, Confirmation confirmation) {
                                        printfGlobalDataLog("ChargerManager", "statusNotification ChargePointStatus.Preparing: " + sendRequstResult);
                                    }
                                });
                    }
                    // Plug-and-charge is armed on plug-in only when the setting is on, and the red
                    // LED count is reset with it.
                    if (true == ChargerSettingManager.getInstance().getChargerInfoSettings().isEnablePlugAndCharge()) {
                        LogUtils.LOGI("ChargerManager", "----- chandleNewInfo() ChargerSettingManager.isEnablePlugAndCharge()=true, id=" + connector.getConnectorId());
                        connector.setExecutingPlugAndCharge(true);
                        connector.setRedMacCount(0);  //清除枪灯红灯次数
                    }
                } else {//断开连接


                    // On unplug, the current plug-and-charge setting is written again to this
                    // connector's address.
                    enableOrDisablePlugAndCharge(connector.getCtrlParameter().getAddress(),
                            ChargerSettingManager.getInstance().getChargerInfoSettings().isEnablePlugAndCharge());

                    LogUtils.LOGI("ChargerManager", "----- chandleNewInfo() ChargerSettingManager.isEnablePlugAndCharge()=false, id=" + connector.getConnectorId());
                    connector.setExecutingPlugAndCharge(false);
                    // A reserved connector keeps its status, and no disconnect event goes to the
                    // listener.
                    if (!connector.getReserveNowInfo().isReserve() && connector.getConnectorStatus() != ChargePointStatus.Available) {
                        connector.setConnectorStatus(ChargePointStatus.Available);
                        printfGlobalDataLog("ChargerManager", "onChargerStatusChane ChargerStatusChangeType.ConnectorDisconnected");
                        if (((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0)).getLedId() == 70 && ((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0)).getOutputVoltageType() == ConnectorOutputVoltageType.AC && ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
                            ChargerManager.getInstance().closeTryStartChargingLed(
                                    ((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings()
                                            .getConnectorSettings().get((int) (connector.getConnectorId() - 1))).getAddress(),
                                    (int) connector.getConnectorId(), ((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings()
                                            .getConnectorSettings().get((int) (connector.getConnectorId() - 1))).getLedId() == 0 ? false : true,
                                    ((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings()
                                            .getConnectorSettings().get((int) (connector.getConnectorId() - 1))).getLedId());
                        }
                        onChargerStatusChaneListener.onChargerStatusChane(
                                ChargerInfoUtil.getChargerInfo(),
                                connector,
                                ChargerStatusChangeType.ConnectorDisconnected,
                                null);
                    }
                }
            }
        } else {

            // A reading that matches the saved plug state ends any run in progress.
            countConnectorConnected[(int) (connector.getConnectorId() - 1)] = 0;
            ChargePointStatus saveStatus = saveConnector.getConnectorStatus();
            ChargePointStatus newStatus = connector.getConnectorStatus();

            // Preparing is reported here when a reservation was made without a plug, or when the
            // status moves from Available to Preparing while noSend is set. The reservation flag
            // is cleared, so that case reports only once.
            if (connector.getReserveNowInfo().isNotPlugReserve || (saveStatus == ChargePointStatus.Available && newStatus == ChargePointStatus.Preparing && noSend)) {
                //预约后未插枪
                LogUtils.LOGD("ChargerManager", "set preparing ++++++++++++++2" + connector.getConnectorStatus().toString() + " ");
                LogUtils.LOGV("wwwwwwwwwwww", "11111111111111111");
                if (connector.getReserveNowInfo().isNotPlugReserve()) {
                    connector.getReserveNowInfo().setNotPlugReserve(false);
                }
                OCPPManager.getInstance().statusNotification(connector.getConnectorId(),
                        ChargePointErrorCode.NoError,
                        ChargePointStatus.Preparing,
                        "",
                        ChargerSettingManager.getInstance().getChargerInfoSettings().getVendorId(),
                        "",
                        new OnSendRequstListener() {
                            @Override
                            public void onSendRequst(SendRequstResult sendRequstResult, Confirmation confirmation) {

                            }
                        });
            }
        }
        // Runs on every call, so the next call compares against the latest status even when the
        // plug state was unchanged.
        saveConnector.setConnectorStatus(connector.getConnectorStatus());

        ChargingStatus savetConnectorChargingStatus = saveConnector.getBaseInfo().getChargingStatus();
        ChargingStatus newConnectorChargingStatus = connector.getBaseInfo().getChargingStatus();

        // Only entering Suspend, or going from Suspend back to Charging, sends a status
        // notification. Every other change is only recorded.
        if (savetConnectorChargingStatus != newConnectorChargingStatus) { //若是充电状态发生变换
            // Entering suspend, or resuming from suspend to charging
            if (newConnectorChargingStatus == ChargingStatus.Suspend
                    || (newConnectorChargingStatus == ChargingStatus.Charging && savetConnectorChargingStatus == ChargingStatus.Suspend)) {
                LogUtils.LOGI("base", "handler new ");
                printfGlobalDataLog("ChargerManager", "sendStatusNotification: " + connector.getConnectorStatus());
                OCPPManager.getInstance().sendStatusNotification(ChargerInfoUtil.getChargerInfo(), connector, false);
            }
            saveConnector.getBaseInfo().setChargingStatus(newConnectorChargingStatus);
        }

    }

    private OnGlobalDataLogEventListener globalDataLogEventListener;

    /**
     * Does nothing when no log listener is set.
     */
    private void printfGlobalDataLog(String tag, String tMessage) {
        if (null != globalDataLogEventListener) {
            globalDataLogEventListener.log(tag, tMessage);
        }
    }

    /**
     * Start and stop timestamps both get the current time, each as its own Calendar instance.
     */
    private void fillStartChargingParm(Connector connector) {
        connector.setStartChargingTimestamp(Calendar.getInstance());
        LogUtils.LOGI("Base", "fill start time stamp + " + connector.getStartChargingTimestamp().toString());
        connector.setStopChargingTimeStamp(Calendar.getInstance());
    }


}
