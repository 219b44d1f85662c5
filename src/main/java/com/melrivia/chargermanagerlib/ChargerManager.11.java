package com.melrivia.chargermanagerlib;
import com.melrivia.chargercorelib.Devices.CardReader;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargercorelib.model.ConnectorOutputVoltageType;
import com.melrivia.chargermanagerlib.model.ChargerInfo;
import com.melrivia.chargermanagerlib.model.CheckStartStopObj;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.OnDownloadFirmwareListener;
import com.melrivia.common.utilslib.TimerLoopTask;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDef;
import com.melrivia.ocpplib.ocpp16.OnOCPPStatusListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargePointStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.Reason;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChargerManager extends TimerLoopTask implements OnOCPPRemoteControlListener, OnOCPPStatusListener, OnDownloadFirmwareListener {

    private CopyOnWriteArrayList<CheckStartStopObj> checkStartStopObjList = null;
    /**
     * One slot per connector, for at most 20 connectors.
     */
    private long[] connectorHighTempCntArray = new long[20];
    private int[] connectorIdleCntArray = new int[20];
    private int[] connectorErrorCntArray = new int[20];

    private CardReader cardReader = null;


    /**
     * 错误检测：充电中枪状态为空闲/故障、枪掉线或枪温异常时停止充电。
     */
    private void proChargingError(ChargerInfo chargerInfo) {
        if (null == chargerInfo) {
            return;
        }
        Connector connector = chargerInfo.getCurrentConnector();
        if (null == connector) {
            return;
        }
        // Connector IDs are 1-based, so ID 1 uses slot 0. An ID outside 1 to 20 is out of range
        // for these 20-slot arrays and throws ArrayIndexOutOfBoundsException.
        int j = (int) connector.getConnectorId() - 1;
        if (connector.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.Charging) {
            if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Idle || connector.getBaseInfo().getChargingStatus() == ChargingStatus.Fault) {
                // Counts consecutive ticks in Idle or Fault while a charge is still commanded. Any
                // other status resets the count, so a stop needs 5 readings in a row.
                connectorIdleCntArray[j]++;
                if (connectorIdleCntArray[j] >= 5) {
                    connectorIdleCntArray[j] = 0;

                    if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Fault) {
                        sendMessage(5, connector);
                    }

                    LogUtils.LOGD("proChargingError, connector.getConnectorStatus() = " + connector.getConnectorStatus());
                    LogUtils.LOGD("proChargingError, connector = " + connector.getBaseInfo().getChargingStatus());
                    LogUtils.LOGD("proChargingError, connector.getCtrlParameter().getCtrChargingStataus() = " + connector.getCtrlParameter().getCtrChargingStataus());
                    LogUtils.LOGD("tryStopCharging, status==idle or status == fault, connectorid = " + connector.getConnectorId());
                    if (true == chargerInfo.getChargerStatusRegister().isEmergencyPressed()) { // 急停
                        connector.setStopChargingReason(Reason.EmergencyStop);
                        tryStopCharging(connector);
                    } else if (false == connector.getBaseInfo().getStatusRegister().isConnected()) { // 枪线断开
                        // A connector in SuspendedEVSE is left running even with the cable
                        // disconnected.
                        if (connector.getConnectorStatus() != ChargePointStatus.SuspendedEVSE) {
                            connector.setStopChargingReason(Reason.EVDisconnected);
                            tryStopCharging(connector);
                        }

                    } else { // 车体自动停止(车辆主动暂停)
                        // The config values are compared as exact strings such as "true", "false"
                        // and "0". A missing or differently written value falls through to the
                        // final branch and stops with reason Local.
                        String xValue = OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.StopTransactionOnEVSideDisconnect);
                        String minStatusValue = OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.MinimumStatusDuration);
                        String unLockConnectorOnEVSideValue = OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.UnlockConnectorOnEVSideDisconnect);
                        if ((true + "").equals(xValue) && (0 + "").equals(minStatusValue) && (false + "").equals(unLockConnectorOnEVSideValue)) {
                            LogUtils.LOGV("ChargerManager", "proChargingError TC_005_2");
                            connector.setStopChargingReason(Reason.EVDisconnected);
                            tryStopCharging(connector);
                        } else if ((true + "").equals(xValue) && (0 + "").equals(minStatusValue) && (true + "").equals(unLockConnectorOnEVSideValue)) {
                            LogUtils.LOGV("ChargerManager", "proChargingError TC_005_1");
                            connector.setStopChargingReason(Reason.EVDisconnected);
                            tryStopCharging(connector);
                            connector.setStopChargingReason(Reason.EVDisconnected);
                        } else if ((false + "").equals(xValue) && (0 + "").equals(minStatusValue) && (false + "").equals(unLockConnectorOnEVSideValue)) {
                            // No stop happens here. The counter was already reset, so this is
                            // logged again after every 5 more idle ticks.
                            LogUtils.LOGV("ChargerManager", "proChargingError TC_005_3");
                        } else {
                            connector.setStopChargingReason(Reason.Local);
                            tryStopCharging(connector);
                        }
                    }
                }
            } else {
                connectorIdleCntArray[j] = 0;
            }

            // Counts ticks where the gun is disconnected or register 3 reports error code 3. The
            // transaction stops after 5 in a row and any clean reading resets the count.
            if (connector.getBaseInfo().getStatusRegister().isConnected() == true &&
                    connector.getBaseInfo().getErrorCodeRegister().getRegister3().getErrorCode() != 3) {
                connectorErrorCntArray[j] = 0;
            } else {
                connectorErrorCntArray[j]++;
                if (connectorErrorCntArray[j] >= 5) {
                    connectorErrorCntArray[j] = 0;
                    sendMessage(5, connector);
                    connector.setStopChargingReason(Reason.EVDisconnected);
                    LogUtils.LOGI("ChargerManager", "充电过程中,枪掉线或Register3 Error==3,导致交易停止" +
                            "ErrorCode: " + connector.getBaseInfo().getErrorCodeRegister().getRegister3().getErrorCode() + ", " +
                            "isConnected" + connector.getBaseInfo().getStatusRegister().isConnected() + ", " +
                            "ConnectorId: " + connector.getConnectorId());
                    tryStopCharging(connector);
                }
            }
        }

        //连接器的允许温度过高的时候停止充电。
        if (connector.getConnectorStatus() == ChargePointStatus.Charging &&
                connector.getCtrlParameter().getOutputVoltageType() != ConnectorOutputVoltageType.AC) {
            // The settings list is indexed by the same connectorId - 1, so it needs an entry for
            // every connector reaching this point.
            if (ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(j).isEnableTemperatureProtection()) {
                // A reading at or below -110 counts as abnormal the same way as a reading at or
                // above the stop threshold.
                if ((connector.getBaseInfo().getSenerData().getMaxTemperature_DegreeCentigrade() >= ChargerInfoUtil.ConnectorHighTemperatureStopChargingValue) ||
                        (connector.getBaseInfo().getSenerData().getMinTemperature_DegreeCentigrade() >= ChargerInfoUtil.ConnectorHighTemperatureStopChargingValue) ||
                        (connector.getBaseInfo().getSenerData().getMaxTemperature_DegreeCentigrade() <= -110) ||
                        (connector.getBaseInfo().getSenerData().getMinTemperature_DegreeCentigrade() <= -110)) {
                    connectorHighTempCntArray[j]++;
                    // Temperature needs 10 consecutive abnormal ticks, double the idle and
                    // disconnect checks. For example, 9 hot ticks followed by one normal tick
                    // resets it to 0.
                    if (connectorHighTempCntArray[j] >= 10) {
                        connectorHighTempCntArray[j] = 0;
                        sendMessage(5, connector);
                        LogUtils.LOGI("ChargerManager", "充电过程中,枪温异常终止当前交易tryStopCharging : " + connector.getConnectorId());
                        connector.setStopChargingReason(Reason.Local);
                        tryStopCharging(connector);
                    }
                } else {
                    connectorHighTempCntArray[j] = 0;
                }
            }
        }
    }


    /**
     * Returns true if any pending start/stop entry has this connector's ID. The list starts as
     * null and must be assigned before this is called. Iterating a CopyOnWriteArrayList walks a
     * snapshot, so concurrent additions do not throw.
     */
    private boolean isExitStopCharge(Connector connector) {
        for (CheckStartStopObj item : checkStartStopObjList) {
            if (item.getConnectorId() == connector.getConnectorId()) {
                return true;
            }
        }
        return false;
    }

    public CardReader getCardReader() {
        return cardReader;
    }
}
