package com.melrivia.chargermanagerlib;
import android.text.TextUtils;
import com.melrivia.chargercorelib.Devices.ChargerCtrlBoard;
import com.melrivia.chargercorelib.Devices.pos.PosTranster;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargermanagerlib.model.CheckStartStopObj;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ConnectorSettings;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.IdUtils;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.OnDownloadFirmwareListener;
import com.melrivia.common.utilslib.TimerLoopTask;
import com.melrivia.ocpplib.ocpp16.OnOCPPStatusListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AuthorizationStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargePointStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.Reason;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.StartTransactionConfirmation;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Timer loop task that also receives OCPP remote-control, OCPP status and firmware download
 * callbacks.
 */
public class ChargerManager extends TimerLoopTask implements OnOCPPRemoteControlListener,
        OnOCPPStatusListener, OnDownloadFirmwareListener {
    /**
     * Shared across instances and indexed by connectorId - 1.
     */
    public static ChargingStatus[] chargingStatusArray;

    private OnChargerStatusChaneListener onChargerStatusChaneListener = null;

    private ChargerCtrlBoard chargerCtrlBoard = null;
    /**
     * Pending start/stop checks. Entries are removed while the list is being iterated.
     */
    private CopyOnWriteArrayList<CheckStartStopObj> checkStartStopObjList = null;

    /**
     * Polls the pending start request of the connector: sends the start command to the control board,
     * counts timer ticks and finishes the request on success, timeout or a status change.
     */
    private void proCheckStart(final Connector connector) {
        // The null/empty guard reads the field once into a local.
        CopyOnWriteArrayList<CheckStartStopObj> checkStartStopObjList = this.checkStartStopObjList;
        if (checkStartStopObjList == null || checkStartStopObjList.isEmpty()) {
            return;
        }
        // The list is a CopyOnWriteArrayList, so this loop walks a snapshot. Removing an entry
        // inside the loop does not throw, and the removed entry is still processed by the checks
        // further down in this pass.
        for (CheckStartStopObj checkStartStopObj : this.checkStartStopObjList) {
            if (checkStartStopObj.getConnectorId() != connector.getConnectorId() || !checkStartStopObj.isCheckStart()) {
                continue;
            }
            // The start command is re-sent on every tick until the control board answers true.
            // After that the object only counts ticks.
            if (!checkStartStopObj.isHasReceiveCtrlBoardResponse()) {
                execRealTimeAdjChargingCurrent(connector);
                boolean responseStartChargeState = this.chargerCtrlBoard.startCharging(
                        connector.getCtrlParameter().getAddress(), checkStartStopObj.getConnectorId(),
                        ChargerSettingManager.getInstance().getChargerInfoSettings()
                                .getControlBoardStackedMode());
                LogUtils.LOGI("ChargerManager", "startCharging return= " + responseStartChargeState);
                connector.getCtrlParameter().setTryStarted(false);
                checkStartStopObj.setHasReceiveCtrlBoardResponse(responseStartChargeState);
            }
            // The count rises once per call, and the 50 and 1200 thresholds below are measured in
            // these calls.
            checkStartStopObj.setTimerOutCount(checkStartStopObj.getTimerOutCount() + 1);
            LogUtils.LOGD("getTimerOutCount = " + checkStartStopObj.getTimerOutCount());
            // Either Charging or Suspend counts as a successful start. The connector status
            // becomes Charging or SuspendedEVSE to match.
            if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Charging
                    || (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Suspend)) {
                LogUtils.LOGI("ChargerManager", TextUtils.isEmpty(connector.getControlBoardSoftwareVersion()) ? "getControlBoardSoftwareVersion null" : "getControlBoardSoftwareVersion: " + connector.getControlBoardSoftwareVersion());
                LogUtils.LOGI("ChargerManager", "start charging sucess connectorId: " + connector.getConnectorId());
                FileUtil.getDevicesStorageSpace();
                this.checkStartStopObjList.remove(checkStartStopObj);
                connector.getCtrlParameter().setCtrChargingStataus(connector.getBaseInfo().getChargingStatus());
                connector.getCtrlParameter().setTryStarted(false);
                // The array is indexed by connectorId - 1, so this path needs connector ids
                // starting at 1. A suspended start is also recorded here as Charging.
                this.chargingStatusArray[(int) connector.getConnectorId() - 1] = ChargingStatus.Charging;
                connector.setConnectorStatus(connector.getBaseInfo().getChargingStatus()
                        == ChargingStatus.Charging ? ChargePointStatus.Charging : ChargePointStatus.SuspendedEVSE);
                //将启动参数填入
                fillStartChargingParm(connector);
                connector.getBaseInfo().getChargingData().setHaveAlreadySettled(false);
                // The local transaction id is built from the connector id and the start timestamp.
                // That is why it is generated after the start parameters have been filled in.
                connector.setTransactionIdLocal(IdUtils.generateLocalId(connector.getConnectorId(),
                        connector.getStartChargingTimestamp().getTimeInMillis()));
                updateRecord(connector, true, false);
                sendMessage(1, connector);
                ConnectorStatusReportUnavailable(connector);
                this.onChargerStatusChaneListener.onChargerStatusChane(ChargerInfoUtil.getChargerInfo(), connector, ChargerStatusChangeType.ConnectorStartCharging, new OnChargerStatusChaneExecReaultListener() {
                    @Override
                    public void onExecReaultListener(Object result) {
                        // A non-null result means the platform refused the start. The reason
                        // defaults to Local and becomes DeAuthorized only for an Invalid id tag.
                        // If the cast or lookup throws, the reason stays Local.
                        if (result != null) {
                            LogUtils.LOGE("平台拒绝充电,tryStopCharging,connectorId = " + connector.getConnectorId());
                            connector.setStopChargingReason(Reason.Local);
                            try {
                                if (((StartTransactionConfirmation) result).getIdTagInfo().getStatus() == AuthorizationStatus.Invalid) {
                                    connector.setStopChargingReason(Reason.DeAuthorized);
                                }
                            } catch (Exception ex) {
                                LogUtils.LOGD(ex.getMessage());
                            }
                            tryStopCharging(connector);
                            OCPPClientCoreEventHandlerImpl.saveCardNumber = "";
                            LogUtils.LOGD("ChargerManager", "preAuthFinish()3");
                            refreshChargingFailUI(connector, Reason.Local);
                            // The zero test is done on cost * 100 before the int cast. A cost of
                            // 2.345 gives 234, and a cost of 0 gives 1.
                            PosTranster.getInstance().preAuthFinish(
                                    (int) connector.getConnectorId(),
                                    (int) ((connector.getBaseInfo().getChargingData()
                                                    .getChargingCost() * 100 == 0)
                                                    ? 1
                                                    : connector.getBaseInfo()
                                                    .getChargingData().getChargingCost() * 100));
                        }
                    }
                });

                // The real-time status is stored after the start has been reported to the
                // listener.
                ChargeStatusRealTimeStorageManager.getInstance().setChargerRealTimeStatus(true, connector);
            } else if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Idle
                    && connector.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.tryStart) {
            }
            // The timeout and the Idle/Fault checks below are not exclusive. With a count of 1200
            // or more and an Idle or Fault status, both branches run in the same pass. This
            // timeout branch reports the failure without calling tryStopCharging.
            if (checkStartStopObj.getTimerOutCount() >= 1200) {
                LogUtils.LOGI("ChargerManager", "start charging timeout,more than 2 minutes ConnectorId: " + connector.getConnectorId());
                connector.RemoteStartReady = false;
                this.checkStartStopObjList.remove(checkStartStopObj);
                // Every failure path clears the saved card number and sends message 7. Success
                // sends message 1.
                OCPPClientCoreEventHandlerImpl.saveCardNumber = "";
                sendMessage(7, connector);
                this.onChargerStatusChaneListener.onChargerStatusChane(ChargerInfoUtil.getChargerInfo(), connector, ChargerStatusChangeType.ConnectorStartChargingFail, null);
                if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
                    // The connector settings list is also indexed by connectorId - 1. A LED id of
                    // 0 is passed as a disabled flag.
                    ChargerManager.getInstance().closeTryStartChargingLed(((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1))).getAddress(), (int) connector.getConnectorId(),
                            ((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1))).getLedId() == 0 ? false : true,
                            ((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1))).getLedId());
                }
                // A POS reversal of the prepaid amount is made only when pay type is 1, auth type
                // is 2, the prepay is positive and the connector id is above 0.
                if (ChargerSettingManager.getInstance().getPosSettings().getPayType() == 1 && connector.getAuthType() == 2 && connector.getTransactionPrepayAmount() > 0 && connector.getConnectorId() > 0) {
                    PosTranster.getInstance()
                            .reversal((int) connector.getConnectorId(), (int) connector.getTransactionPrepayAmount());
                }
            }
            // After 50 ticks, an Idle or Fault status ends the attempt whatever the try-start
            // flags say. It sends a stop, reports the failure and reverses any POS prepayment.
            if (checkStartStopObj.getTimerOutCount() > 50 && (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Idle || connector.getBaseInfo().getChargingStatus() == ChargingStatus.Fault)) {
                LogUtils.LOGI("ChargerManager", "已启动超过50S,枪状态发生变更,停止充电tryStopCharging ChargingStatus:" + connector.getBaseInfo().getChargingStatus() + ", connectorId: " + connector.getConnectorId());
                connector.RemoteStartReady = false;
                this.checkStartStopObjList.remove(checkStartStopObj);
                OCPPClientCoreEventHandlerImpl.saveCardNumber = "";
                sendMessage(7, connector);
                connector.setStopChargingReason(Reason.Local);
                tryStopCharging(connector);
                this.onChargerStatusChaneListener.onChargerStatusChane(ChargerInfoUtil.getChargerInfo(), connector, ChargerStatusChangeType.ConnectorStartChargingFail, null);
                if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
                    ChargerManager.getInstance().closeTryStartChargingLed(((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1))).getAddress(), (int) connector.getConnectorId(),
                            ((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1))).getLedId() == 0 ? false : true,
                            ((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1))).getLedId());
                }
                if (ChargerSettingManager.getInstance().getPosSettings().getPayType() == 1 && connector.getAuthType() == 2 && connector.getTransactionPrepayAmount() > 0 && connector.getConnectorId() > 0) {
                    PosTranster.getInstance()
                            .reversal((int) connector.getConnectorId(), (int) connector.getTransactionPrepayAmount());
                }
            }

            // Within the first 50 ticks, a status change stops the attempt only while the
            // connector is flagged try-started and the control state is still tryStart.
            if (checkStartStopObj.getTimerOutCount() <= 50) {
                if (connector.getConnectorId() == 0) {
                    LogUtils.LOGD("ChargerManager", "procheckStart() connectorId = 0");
                } else {
                    LogUtils.LOGD("ChargerManager", "procheckStart() connectorId = " + connector.getConnectorId() + " connector.getBaseInfo().getChargingStatus() = " + connector.getBaseInfo().getChargingStatus() + " connector.getCtrlParameter().getCtrChargingStataus() = " + connector.getCtrlParameter().getCtrChargingStataus() + " connector.getCtrlParameter().isTryStarted() = " + connector.getCtrlParameter().isTryStarted());
                }
                if ((((connector.getBaseInfo().getChargingStatus() == ChargingStatus.Idle))
                        || (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Fault))
                        && connector.getCtrlParameter().isTryStarted()) {
                    LogUtils.LOGD("ChargerManager", "procheckStart() check 1 CtrlParameter().isTryStarted()");

                    if (((connector.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.tryStart))) {
                        LogUtils.LOGI("ChargerManager", "已启动小于50S,枪状态发生变更,停止充电tryStopCharging ChargingStatus:" + connector.getBaseInfo().getChargingStatus() + ", connectorId: " + connector.getConnectorId());
                        connector.RemoteStartReady = false;
                        this.checkStartStopObjList.remove(checkStartStopObj);
                        OCPPClientCoreEventHandlerImpl.saveCardNumber = "";
                        sendMessage(7, connector);
                        connector.setStopChargingReason(Reason.Local);
                        tryStopCharging(connector);
                        this.onChargerStatusChaneListener.onChargerStatusChane(ChargerInfoUtil.getChargerInfo(), connector, ChargerStatusChangeType.ConnectorStartChargingFail, null);
                        if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
                            ChargerManager.getInstance().closeTryStartChargingLed(((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1))).getAddress(), (int) connector.getConnectorId(),
                                    ((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1))).getLedId() == 0 ? false : true,
                                    ((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1))).getLedId());
                        }
                        if (ChargerSettingManager.getInstance().getPosSettings().getPayType() == 1 && connector.getAuthType() == 2 && connector.getTransactionPrepayAmount() > 0 && connector.getConnectorId() > 0) {
                            PosTranster.getInstance()
                                    .reversal((int) connector.getConnectorId(), (int) connector.getTransactionPrepayAmount());
                        }

                        connector.getCtrlParameter().setTryStarted(false);
                    }
                }
            }
        }
    }


}
