package com.melrivia.chargermanagerlib;
import com.melrivia.chargercorelib.Devices.CardReader;
import com.melrivia.chargercorelib.Devices.ChargerCtrlBoard;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargercorelib.model.ConnectorOutputVoltageType;
import com.melrivia.chargermanagerlib.model.CheckStartStopObj;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ConnectorSettings;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.OnDownloadFirmwareListener;
import com.melrivia.common.utilslib.TimerLoopTask;
import com.melrivia.ocpplib.ocpp16.OnOCPPStatusListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.Reason;
import java.util.Calendar;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Start and stop requests only set connector state and queue a CheckStartStopObj; nothing in these
 * methods waits for the charger to respond.
 */
public class ChargerManager extends TimerLoopTask implements OnOCPPRemoteControlListener, OnOCPPStatusListener,
        OnDownloadFirmwareListener {
    public static ChargingStatus[] chargingStatusArray;
    private  CardReader cardReader;
    /**
     * This list must be assigned before any start or stop request, or checkStart and checkStop
     * throw a NullPointerException.
     */
    private CopyOnWriteArrayList<CheckStartStopObj> checkStartStopObjList = null;
    private  ChargerCtrlBoard chargerCtrlBoard = null;
    public volatile boolean isHalved;




    public void  stopCheckCard(){
        cardReader.stopCheckCard();
    }



    public void startReadVIN(int type, int connectorId, int durationSecond, Double amount)  {
        // Only the low 8 bits of the board address are kept, so addresses above 127 become
        // negative bytes.
        byte ctrlboardAddress = (byte) ChargerInfoUtil.getConnectorByConnectorId(connectorId).getCtrlParameter().getAddress();
        ChargerInfoUtil.getConnectorByConnectorId(connectorId).setAuthType(4);
            chargerCtrlBoard.startChargingForVIN(3, ctrlboardAddress,
                    connectorId, ChargerSettingManager.getInstance().getChargerInfoSettings().getControlBoardStackedMode());
    }

    /**
     * Sends the same VIN command as startReadVIN but with mode 1 instead of 3.
     */
    public void startReadVINAuccess(int connectorId)  {
        byte ctrlboardAddress = (byte) ChargerInfoUtil.getConnectorByConnectorId(connectorId).getCtrlParameter().getAddress();
        ChargerInfoUtil.getConnectorByConnectorId(connectorId).setAuthType(4);

        chargerCtrlBoard.startChargingForVIN(1, ctrlboardAddress,
                connectorId, ChargerSettingManager.getInstance().getChargerInfoSettings().getControlBoardStackedMode());
    }

    public void stoptReadVIN(int connectorId)  {
        byte ctrlboardAddress = (byte) ChargerInfoUtil.getConnectorByConnectorId(connectorId).getCtrlParameter().getAddress();

        chargerCtrlBoard.stopChargingForVIN(2, ctrlboardAddress,
                connectorId, ChargerSettingManager.getInstance().getChargerInfoSettings().getControlBoardStackedMode());
    }




    /**
     * Returns false without touching any state when the connector is null or cannot charge;
     * otherwise it resets the per-session flags and always returns true.
     */
    public boolean tryStartCharging(Connector connector) {
        LogUtils.LOGD("============== tryStartCharging =============");
        if (null == connector) {
            LogUtils.LOGE("============== null == connector =============");
            return false;
        }
        if (ChargerInfoUtil.isConnectorCanCharging(connector.getConnectorId())==false)
        {
            LogUtils.LOGE("============== false == ChargerInfoUtil.isConnectorCanCharging(connector.getConnectorId()) =============");
            return false;
        }
        // Cleared on both start and stop; volatile so other threads see the change.
        isHalved = false;
        connector.setStartChargingTimestamp(Calendar.getInstance());
        connector.setHasReceivedStartTransactionResponse(false);
        connector.setHasStartSucceed(false);
        connector.setHasSendStop(false);
        connector.setTryStartAtDisconnected(false);
        // A new session starts with Local as its stop reason.
        connector.setStopChargingReason(Reason.Local);
        executeStartCharging(connector);
        return true;
    }


    private boolean executeStartCharging(Connector connector)
    {
        LogUtils.LOGI(" ========= executeStartCharging =========");


        //rest to default
        GlobalValue.limitKwMap.put(connector.getConnectorId(), (double) -1.0);//set default value;
        // Cancels any reservation held by the starting card, so the connector's card info must be
        // set before starting.
        ReserveNowManager.getInstance().cancelReservation(connector.getCardInfo().getCardNumber());

        // The connector's own status and the shared array are both set to tryStart before the
        // check is queued.
        connector.getCtrlParameter().setCtrChargingStataus(ChargingStatus.tryStart);
        // Status slots are indexed by connectorId - 1, so connector 1 uses slot 0; an id of 0 or
        // above the array length throws.
        chargingStatusArray[(int) connector.getConnectorId() - 1] = ChargingStatus.tryStart;
        checkStart(connector.getConnectorId());

        return true;
    }



    private void checkStart(long connectorId)
    {
        CheckStartStopObj checkStartStopObj = new CheckStartStopObj();
        checkStartStopObj.setCheckStart(true);
        checkStartStopObj.setTimerOutCount(0);
        checkStartStopObj.setConnectorId(connectorId);
        // Start is only queued here with a zero timeout count. The CopyOnWriteArrayList lets other
        // threads add entries while the list is being iterated, without a
        // ConcurrentModificationException.
        checkStartStopObjList.add(checkStartStopObj);
    }


    /**
     * If connector 1's settings have LED id 70, AC output and this connector is connected, the
     * try-start LED is turned on; otherwise this connector's LED is closed. LED settings are
     * looked up at index connectorId - 1.
     */
    public boolean tryStopCharging(Connector connector) {
        isHalved = false;
        //stop connector flash at once
        if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
            // ac sign customized with connector1
            if (((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0)).getLedId() == 70
                    && ((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0)).getOutputVoltageType() == ConnectorOutputVoltageType.AC
                    && connector.getBaseInfo().getStatusRegister().isConnected()) {
                ChargerManager.getInstance().openTryStartChargingLed(((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings()
                                .get((int) (connector.getConnectorId() - 1L))).getAddress(), (int) connector.getConnectorId(), ((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings()
                                .get((int) (connector.getConnectorId() - 1L))).getLedId() != 0,
                        ((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1L))).getLedId());
            } else {
                ChargerManager.getInstance().closeChargingLed(((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings()
                                .get((int) (connector.getConnectorId() - 1L))).getAddress(), (int) connector.getConnectorId(), ((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings()
                                .get((int) (connector.getConnectorId() - 1L))).getLedId() != 0,
                        ((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1L))).getLedId());
            }
        }
        // Cleared before the stop is executed, so a pending remote start is not kept after the
        // stop.
        connector.RemoteStartReady = false;
        LogUtils.LOGD("tryStopCharging");

        executeStopCharging(connector);
        return true;
    }


    private boolean executeStopCharging(Connector connector) {
        //stop connector flash at once
        if (ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED()) {
            // ac sign customized with connector1
            if (((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0)).getLedId() == 70
                    && ((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0)).getOutputVoltageType() == ConnectorOutputVoltageType.AC
                    && connector.getBaseInfo().getStatusRegister().isConnected()) {
                ChargerManager.getInstance().openTryStartChargingLed(((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings()
                                .get((int) (connector.getConnectorId() - 1L))).getAddress(), (int) connector.getConnectorId(), ((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings()
                                .get((int) (connector.getConnectorId() - 1L))).getLedId() != 0,
                        ((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1L))).getLedId());
            } else {
                ChargerManager.getInstance().closeChargingLed(((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings()
                                .get((int) (connector.getConnectorId() - 1L))).getAddress(), (int) connector.getConnectorId(), ((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings()
                                .get((int) (connector.getConnectorId() - 1L))).getLedId() != 0,
                        ((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get((int) (connector.getConnectorId() - 1L))).getLedId());
            }
        }
        LogUtils.LOGI("ChargerManager","========= executeStopCharging ==========" + ", id=" + connector.getConnectorId());
        //stop charging
        boolean success = true;
        // Plug-and-charge and the transaction charging profile are cleared before the stop check
        // is queued.
        connector.setExecutingPlugAndCharge(false);
        ChargingProfileManager.getInstance().removeTxChargingProfile(connector.getConnectorId());
        checkStop(connector.getConnectorId());
        // Always true; no step here reports failure.
        return success;
    }


    private void checkStop(long connectorId)
    {
        CheckStartStopObj checkStartStopObj = new CheckStartStopObj();
        checkStartStopObj.setCheckStart(false);
        checkStartStopObj.setTimerOutCount(0);
        checkStartStopObj.setConnectorId(connectorId);
        // Stop is queued the same way as start; only the checkStart flag tells the two apart.
        checkStartStopObjList.add(checkStartStopObj);
    }


}
