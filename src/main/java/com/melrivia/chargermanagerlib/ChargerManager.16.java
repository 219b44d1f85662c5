package com.melrivia.chargermanagerlib;

import com.melrivia.chargercorelib.Devices.CardReader;
import com.melrivia.chargercorelib.Devices.ChargerCtrlBoard;
import com.melrivia.chargercorelib.Devices.pos.PosTranster;
import com.melrivia.chargercorelib.model.ChargerBaseInfo;
import com.melrivia.chargermanagerlib.ftp.ChargerSharedPreferences;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.common.utilslib.FirmwareType;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.OnDownloadFirmwareListener;
import com.melrivia.common.utilslib.TimerLoopTask;
import com.melrivia.ocpplib.ocpp16.OnOCPPStatusListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingProfilePurposeType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.FirmwareStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.SetChargingProfileRequest;
import java.util.concurrent.ScheduledExecutorService;

public class ChargerManager extends TimerLoopTask
        implements OnOCPPRemoteControlListener, OnOCPPStatusListener, OnDownloadFirmwareListener {

    private double applyTemperatureProtection(double tempC, double currentLimit) {
        // Hysteresis: halving starts above 110 °C and stays on until the temperature falls to 90
        // °C or below. At 100 °C the limit is halved only if it was already halved. So 32 A gives
        // 16 A after a spell above 110 °C, and 32 A otherwise.
        if (tempC > 110.0 || (isHalved && tempC > 90.0)) {
            isHalved = true;
            return currentLimit / 2.0;
        }
        isHalved = false;
        return currentLimit;
    }

    private ScheduledExecutorService mScheduledThreadPool;

    private OnChargerEventListener onChargerEventListener = null;
    private OnChargerStatusChaneListener onChargerStatusChaneListener = null;
    private ChargerCtrlBoard chargerCtrlBoard = null;

    private boolean isUpdating = false;
    private CardReader cardReader;

    /**
     * Holds the hysteresis state for applyTemperatureProtection; volatile so other threads see its
     * latest value.
     */
    public volatile boolean isHalved;

    @Override
    public void OnOCPPStatus(boolean isConnected, int errorCode, String msg) {
        if (null != onChargerEventListener)
            onChargerEventListener.onOCPPStatusChanged(isConnected, errorCode, msg);
    }

    @Override
    public boolean remoteStartTransaction(final Connector connector) {
        onChargerStatusChaneListener.onChargerStatusChane(ChargerInfoUtil.getChargerInfo(), connector,
                ChargerStatusChangeType.RemoteStartCharging,
                new OnChargerStatusChaneExecReaultListener() {
                    @Override
                    public void onExecReaultListener(Object obj) {
                        LogUtils.LOGD("========== onExecReaultListener ================");
                        LogUtils.LOGV("========== onExecReaultListener ================ obj = " + obj);
                        // A null result from the status listener means go ahead and start; any
                        // other result leaves charging unstarted.
                        if (obj == null) {
                            tryStartCharging(connector);
                        }
                    }
                }
        );
        // Returns true once the request is handed to the listener, before charging has actually
        // started.
        return true;
    }

    @Override
    public boolean remoteStopTransaction(Connector connector) {
        LogUtils.LOGD("************** tryStopCharging, remoteStopTransaction, connectorid = "
                + connector.getConnectorId());
        tryStopCharging(connector);
        return true;
    }

    @Override
    public boolean changeTxProfile(SetChargingProfileRequest setChargingProfileRequest) {
        LogUtils.LOGD("======================= changeTxProfile ========================");
        // Only TxProfile requests for a connector id above 0 are accepted; connector 0 is rejected
        // here.
        if ((null == setChargingProfileRequest)
                || (null == setChargingProfileRequest.getChargingProfile())
                || (setChargingProfileRequest.getConnectorId() <= 0)
                || (setChargingProfileRequest.getChargingProfile().getChargingProfilePurpose()
                != ChargingProfilePurposeType.TxProfile)) {
            LogUtils.LOGW("SetChargingProfile parameter error");
            LogUtils.LOGD("SetChargingProfile = " + setChargingProfileRequest);
            return false;
        }

        Connector connector = ChargerInfoUtil.getConnectorByConnectorId(
                setChargingProfileRequest.getConnectorId());
        if (null == connector) {
            LogUtils.LOGW("null == connector");
            return false;
        }
        ChargingProfileManager.MyChargingProfile myChargingProfile =
                ChargingProfileManager.getInstance().getMyChargingProfile(connector);
        LogUtils.LOGD("SetChargingProfile myChargingProfile = " + myChargingProfile.toString());

        ChargingProfileManager.EvseChargingProfiles evseChargingProfiles =
                ChargingProfileManager.getInstance().getmEvseChargingProfiles();
        if (evseChargingProfiles != null && evseChargingProfiles.getGunWithTimegragh() != null
                && evseChargingProfiles.getGunWithTimegragh().get(
                        setChargingProfileRequest.getConnectorId().intValue()) != null) {
            evseChargingProfiles.getGunWithTimegragh().get(
                    setChargingProfileRequest.getConnectorId().intValue());
        }
        evseChargingProfiles.getGunWithTimegragh()
                .get(setChargingProfileRequest.getConnectorId());

        // The applied limit and unit come from the profile stored in ChargingProfileManager for
        // this connector, not from the request itself.
        adjChargCurrent(connector, myChargingProfile.getLimit(), myChargingProfile.getUnitType());

        return true;
    }

    public void shutdownScheduledThreadPool() {
        if (null != mScheduledThreadPool) {
            if (!mScheduledThreadPool.isShutdown()) {
                // shutdown lets tasks already submitted finish and does not interrupt them;
                // calling it twice is avoided by the isShutdown check.
                mScheduledThreadPool.shutdown();
            }
        }
    }

    /**
     * Scheduling stops and the event listener is dropped before the hardware is released.
     * Afterwards chargerCtrlBoard is null, so the board and LED methods must not be called.
     */
    public void release() {

        shutdownScheduledThreadPool();
        onChargerEventListener = null;

        PosTranster.release();
        if (chargerCtrlBoard != null) {
            chargerCtrlBoard.release();
            chargerCtrlBoard = null;
        }
        if (cardReader != null) {
            stopCheckCard();
        }
        if (OCPPManager.getInstance() != null)
            OCPPManager.getInstance().release();
        if (OCPPManagerForMaintenance.getInstance() != null)
            OCPPManagerForMaintenance.getInstance().release();
        if (OCPPMeterValueHandler.getInstance() != null)
            OCPPMeterValueHandler.getInstance().release();
    }

    private FirmwareMsg firmwareMsg;

    @Override
    public void onDownloadingFirmware(FirmwareType firmwareType, String fileName, long fileTotalLength,
                                      int progress, int index) {

        // The same firmwareMsg object is reused for every callback, so fields set by an earlier
        // call, such as errorCode and msg, stay in it. Message 14 carries progress, 15 failure and
        // 16 completion.
        firmwareMsg.firmwareType = firmwareType;
        firmwareMsg.name = fileName;
        firmwareMsg.fileTotalLength = fileTotalLength;
        firmwareMsg.progress = progress;
        sendMessage(14, firmwareMsg);
    }

    @Override
    public void onDownloadFirmwareFailed(FirmwareType firmwareType, String fileName, int errCode, String msg) {

        // Clearing isUpdating lets the LED methods, which send nothing in modes 60, 70, 80 and 20
        // while it is set, drive the status LEDs again.
        ChargerSharedPreferences.setFirmwareStatus("idle");
        isUpdating = false;
        firmwareMsg.firmwareType = firmwareType;
        firmwareMsg.name = fileName;
        firmwareMsg.errorCode = errCode;
        firmwareMsg.msg = msg;
        sendMessage(15, firmwareMsg);
    }

    @Override
    public void onDownloadFirmwareCompleted(FirmwareType firmwareType, String fileName) {

        ChargerSharedPreferences.setFirmwareStatus("idle");
        isUpdating = false;
        firmwareMsg.firmwareType = firmwareType;
        firmwareMsg.name = fileName;
        sendMessage(16, firmwareMsg);
        // Only a control board app download reports Installed over OCPP and resends status for
        // every connector; other firmware types stop after the local message.
        if (firmwareType == FirmwareType.ControlBoradApp) {
            ChargerSharedPreferences.setFirmwareStatus("idle");
            OCPPManager.getInstance().firmwareStatusNotification(FirmwareStatus.Installed);
            OCPPManager.getInstance().sendStatusNotificationForAllConnectors();
        }
    }

    public boolean sendParameter2CB(ChargerBaseInfo.CtrConfigure ctrConfigure) {
        return chargerCtrlBoard.setConnectorParameter(ctrConfigure);
    }

    public ChargerBaseInfo.CtrConfigure readConfigureParameter(int type, int connectorCount){
        return chargerCtrlBoard.readConnectorParameter(type, connectorCount);
    }

    public ChargerBaseInfo.CtrConfigure.ConfigCharger readChargerConfiguration(int instruction){
        return chargerCtrlBoard.getChargerConfig(instruction);
    }

    public boolean sendChargerConfiguration(int timeout, ChargerBaseInfo.CtrConfigure.ConfigCharger configCharger){
        // The timeout is narrowed to a byte, so only 0 to 127 keep their value; 200, for example,
        // arrives as -56.
        return chargerCtrlBoard.sendChargerConfig((byte)timeout, configCharger);
    }

    public boolean setLED(int location, int index, int brilliant, int color, int frequency) {
        // The board address is location + 0xDF: location 1 selects 0xE0 and location 2 selects
        // 0xE1, the two addresses the mode-specific methods use directly.
        return chargerCtrlBoard.setStatusLed(location + 0xDF, index, brilliant, color, frequency);
    }


    public boolean openPowerLed(final int location, final int connectorId) {
        // Connector 1 maps to LED index 4 and connector 2 to index 3.
        return chargerCtrlBoard.setStatusLed(location + 0xDF, 5 - connectorId, 1, 2, 0);
    }

    public boolean closePowerLed(final int location, final int connectorId) {
        return chargerCtrlBoard.setStatusLed(location + 0xDF, 5 - connectorId, 0, 0, 0);
    }

    public boolean openErrorLed(final int location, final int connectorId, boolean isDGUN) {
        // On double-gun units every connector shares error LED index 4.
        return chargerCtrlBoard.setStatusLed(location + 0xDF, isDGUN ? 4 : 5 - connectorId, 1, 1, 0);
    }

    public boolean closeErrorLed(final int location, final int connectorId, boolean isDGUN) {
        return chargerCtrlBoard.setStatusLed(location + 0xDF, isDGUN ? 4 : 5 - connectorId, 0, 1, 0);
    }

    /**
     * Double-gun units number charging LEDs upward (connector 1 gives index 2), others downward
     * (connector 1 gives index 3).
     */
    public boolean openChargingLed(final int location, final int connectorId, boolean isDGUN) {
        return chargerCtrlBoard.setStatusLed(
                location + 0xDF, isDGUN ? (1 + connectorId) : (4 - connectorId), 3, 4, 10);
    }

    public boolean closeChargingLed(final int location, final int connectorId, boolean isDGUN) {
        return chargerCtrlBoard.setStatusLed(
                location + 0xDF, isDGUN ? (1 + connectorId) : (4 - connectorId), 0, 4, 10);
    }

    /**
     * Modes 60 and 80 drive the two boards 0xE0 and 0xE1 separately, mode 70 drives both channels
     * with one AC command, and mode 20 goes through LEDControlManager. The cached action, color
     * and frequency are replayed here, not changed.
     */
    public void openPowerLed(final int location, final int connectorId, final int chargerMode) {
        LogUtils.LOGV("aaaaaaaaaa","openPowerLed:action="+action+"color="+color+"action2="+action2+"color2="+color2+" settingLedId="+chargerMode);
        // In modes 60, 70, 80 and 20 nothing is sent while a firmware update is running.
        if (chargerMode == 60
                || chargerMode == 70
                || chargerMode == 80
                || chargerMode == 20)
        {
            if(!isUpdating) {
                if (chargerMode == 60
                        || chargerMode == 80)
                {
                    chargerCtrlBoard.setStatusLed2(0xE0, 1, action, color, frequency);
                    chargerCtrlBoard.setStatusLed2(0xE1, 1, action2, color2, frequency2);
                }
                else if(chargerMode == 20)
                {
                    LEDControlManager.getInstance().openPowerLed(connectorId);
                }
                else
                {
                    chargerCtrlBoard.setACStatusLed(0xE0, action, color, frequency, action2, color2, frequency2);
                }
            }
        }
        else {
            chargerCtrlBoard.setStatusLed(0xE0, 5 - connectorId, 1, 6, 0);
        }
    }
    /**
     * Mode 1 shows color 1 and every other mode color 4, on board 0xE0; nothing is sent during an
     * update.
     */
    public void openSplitPowerLed(int chargerMode){

        if(!isUpdating) {
            if(chargerMode == 1) {
                chargerCtrlBoard.setStatusLed2(0xE0, 1, 1, 1, 0);
            }else{
                chargerCtrlBoard.setStatusLed2(0xE0, 1, 1, 4, 0);
            }
        }


    }
    // Last state sent to the two status LEDs: action, color and blink frequency
    private int action;
    private int color;
    private int frequency;

    /**
     * Second channel: board 0xE1 in modes 60 and 80, or the second half of the AC command in mode
     * 70. Every call that writes a channel must update its cache too, since the other methods
     * replay or test these values.
     */
    private int action2;
    private int color2;
    private int frequency2;
    public void openErrorLed(final int location, final int connectorId, boolean isDGUN, final int chargerMode) {
        LogUtils.LOGD("aaaaaaaaaa", "openErrorLed:action="+action+"color="+color+" settingLedId="+chargerMode);
        if (chargerMode == 60
                || chargerMode == 70
                || chargerMode == 80)
        {

            if(!isUpdating) {
                if (chargerMode == 60
                        || chargerMode == 80)
                {
                    chargerCtrlBoard.setStatusLed2(0xE0, 4, 1, 1, 0);
                    chargerCtrlBoard.setStatusLed2(0xE1, 4, 1, 1, 0);
                }
                else
                {
                    chargerCtrlBoard.setACStatusLed(0xE0, 1, 1, 0, 1, 1, 0);
                }
                action = 1;
                color = 1;
                frequency = 0;

                action2 = 1;
                color2 = 1;
                frequency2 = 0;
            }
        }
        else if(chargerMode > 110 && chargerMode < 140)
        {
            chargerCtrlBoard.setStatusErrorLed( 0xE0, 0, 0, 0);
        }
        else if(chargerMode == 20)
        {
            LEDControlManager.getInstance().openErrorLed(0);
            LEDControlManager.getInstance().openErrorLed(1);
        }
        else {
            chargerCtrlBoard.setStatusLed(isDGUN ? 0xE0 : location + 0xDF, isDGUN ? 4 : 5 - connectorId, 1, 1, 0);
        }
    }
    public void closeErrorLed(final int location, final int connectorId, boolean isDGUN, final int chargerMode) {
        LogUtils.LOGD("aaaaaaaaaa", "closeErrorLed:action="+action+"color="+color+"action2="+action2+"color2="+color2+" settingLedId="+chargerMode);
        if (chargerMode == 60
                || chargerMode == 70
                || chargerMode == 80)
        {
            if(!isUpdating) {
                // Only a channel whose cached state is exactly the error pattern (1, 1, 0) is
                // cleared. It is then recorded as (1, 6, 0), so a repeated call leaves it
                // untouched.
                if (action == 1 && color == 1 && frequency == 0) {
                    if (chargerMode == 60
                            || chargerMode == 80)
                    {
                        chargerCtrlBoard.setStatusLed2(0xE0, 4, 0, 1, 0);
                    } else {
                        // Mode 70 drives both channels in one command, so the other channel's
                        // cached values are passed back to keep it as it was.
                        chargerCtrlBoard.setACStatusLed(0xE0, 1, 6, 0, action2, color2, frequency2);
                    }
                    action = 1;
                    color = 6;
                    frequency = 0;
                }

                if (action2 == 1 && color2 == 1 && frequency2 == 0) {
                    if (chargerMode == 60
                            || chargerMode == 80)
                    {
                        chargerCtrlBoard.setStatusLed2(0xE1, 4, 0, 1, 0);
                    } else {
                        chargerCtrlBoard.setACStatusLed(0xE0, action, color, frequency, 1, 6, 0);
                    }

                    action2 = 1;
                    color2 = 6;
                    frequency2 = 0;
                }

            }

        }
        else if(chargerMode > 110 && chargerMode < 140)
        {
            chargerCtrlBoard.setStatusLed(0xE0, 5, 0, 1, 0);
        }
        else if(chargerMode == 20)
        {
            LEDControlManager.getInstance().closeErrorLed(0);
        }
        else {
            chargerCtrlBoard.setStatusLed(isDGUN ? 0xE0 : location + 0xDF, isDGUN ? 4 : 5 - connectorId, 0, 1, 0);
        }
    }

    public void openTryStartChargingLed(final int location, final int connectorId, boolean isDGUN, final int chargerMode) {
        LogUtils.LOGD("aaaaaaaaaa", "openTryStartChargingLed:connectorID="+connectorId + "action="+action+"color="+color+" settingLedId="+chargerMode);
        // Modes 60 and 70 serve connectors 1 and 2; mode 80 serves connectors 2 and 3. Any other
        // connector id sends nothing.
        if (chargerMode == 60 || chargerMode == 70) {
            if(!isUpdating) {
                // Color 1 on the first channel marks the error pattern set by openErrorLed. While
                // it is cached, no try-start update is sent for either connector, so the error
                // indication stays visible.
                if(color != 1) {
                    if (connectorId == 1) {
                        if (chargerMode == 60) {
                            chargerCtrlBoard.setStatusLed2(0xE0, connectorId + 1, 1, 4, 0);
                        } else {
                            chargerCtrlBoard.setACStatusLed(0xE0, 1, 4, 0, action2, color2, frequency2);
                        }
                        action = 1;
                        color = 4;
                        frequency = 0;
                    } else if (connectorId == 2) {
                        if (chargerMode == 60) {
                            chargerCtrlBoard.setStatusLed2(0xE1, connectorId + 1, 1, 4, 0);
                        } else {
                            chargerCtrlBoard.setACStatusLed(0xE0, action, color, frequency, 1, 4, 0);
                        }
                        action2 = 1;
                        color2 = 4;
                        frequency2 = 0;
                    }
                }
            }
        }
        else if(chargerMode == 80)
        {
            if(!isUpdating) {
                if(color != 1) {
                    if(connectorId==2){
                        chargerCtrlBoard.setStatusLed2(0xE0, connectorId, 1, 4, 0);
                        action = 1;
                        color = 4;
                        frequency = 0;
                    }else if(connectorId == 3){
                        chargerCtrlBoard.setStatusLed2(0xE1, connectorId, 1, 4, 0);
                        action2 = 1;
                        color2 = 4;
                        frequency2 = 0;
                    }

                }
            }
        }
        else if(chargerMode > 110 && chargerMode < 130)
        {
            chargerCtrlBoard.setStatusLed(0xE0, connectorId + 2, 1, 4, 0);
        }
        else if(chargerMode > 130 && chargerMode < 140)
        {
            chargerCtrlBoard.setStatusLed(0xE0, connectorId + 1, 1, 4, 0);
        }
        else if(chargerMode == 20)
        {

            LEDControlManager.getInstance().getTryStartlist(connectorId - 1);
        }
        else {
            chargerCtrlBoard.setStatusLed(isDGUN ? 0xE0 : location + 0xDF, isDGUN ? (1 + connectorId) : (4 - connectorId), 1, 4, 0);
        }
    }
    public void closeTryStartChargingLed(final int location, final int connectorId, boolean isDGUN, final int chargerMode) {
        LogUtils.LOGD("aaaaaaaaaa", "closeTryStartChargingLed:connectorID="+connectorId + "action="+action+"color="+color+" settingLedId="+chargerMode);
        if (chargerMode == 60 || chargerMode == 70) {
            if(!isUpdating) {
                if(color != 1){
                    if (connectorId == 1) {
                        if (chargerMode == 60) {
                            chargerCtrlBoard.setStatusLed2(0xE0, connectorId + 1, 0, 4, 0);
                        } else {
                            chargerCtrlBoard.setACStatusLed( 0xE0, 0, 4, 0, action2, color2, frequency2);
                        }
                        // The cache records the idle state (1, 6, 0), not the values just sent,
                        // matching what closeErrorLed leaves behind.
                        action = 1;
                        color = 6;
                        frequency = 0;
                    } else if (connectorId == 2) {
                        if (chargerMode == 60) {
                            chargerCtrlBoard.setStatusLed2(0xE1, connectorId + 1, 0, 4, 0);
                        } else {
                            chargerCtrlBoard.setACStatusLed(0xE0, action, color, frequency, 0, 4, 0);
                        }
                        action2 = 1;
                        color2 = 6;
                        frequency2 = 0;
                    }
                }
            }
        }
        else if(chargerMode == 80)
        {
            if(!isUpdating) {
                if(color != 1){

                    if(connectorId==2){
                        chargerCtrlBoard.setStatusLed2( 0xE0, connectorId, 0, 4, 0);
                        action = 1;
                        color = 6;
                        frequency = 0;
                    }else if(connectorId == 3){
                        chargerCtrlBoard.setStatusLed2( 0xE1, connectorId, 0, 4, 0);
                        action2 = 1;
                        color2 = 6;
                        frequency2 = 0;
                    }

                }
            }
        }
        else if(chargerMode > 110 && chargerMode < 130)
        {
            chargerCtrlBoard.setStatusLed( 0xE0, connectorId + 2, 0, 4, 0);
        }else if(chargerMode > 130 && chargerMode < 140)
        {
            chargerCtrlBoard.setStatusLed( 0xE0, connectorId + 1, 0, 4, 0);
        }
        else if(chargerMode == 20)
        {
            LEDControlManager.getInstance().closeTryStartlist(connectorId);
        }
        else {
            chargerCtrlBoard.setStatusLed(isDGUN ? 0xE0 : location + 0xDF, isDGUN ? (1 + connectorId) : (4 - connectorId), 0, 4, 0);
        }
    }
    /**
     * percent is used only in mode 20.
     */
    public void openChargingLed(final int location, final int connectorId, boolean isDGUN, final int chargerMode, final int percent) {
        LogUtils.LOGD("aaaaaaaaaa", "openChargingLed:connectorID="+connectorId + "action="+action+"color="+color+" settingLedId="+chargerMode);
        if (chargerMode == 60 || chargerMode == 70) {
            if(!isUpdating) {
                if(color != 1) {
                    if (connectorId == 1) {
                        if (chargerMode == 60) {
                            chargerCtrlBoard.setStatusLed2( 0xE0, connectorId + 1, 3, 4, 10);
                        } else {
                            chargerCtrlBoard.setACStatusLed(0xE0, 3, 4, 10, action2, color2, frequency2);
                        }
                        action = 3;
                        color = 4;
                        frequency = 10;
                    } else if (connectorId == 2) {
                        if (chargerMode == 60) {
                            chargerCtrlBoard.setStatusLed2( 0xE1, connectorId + 1, 3, 4, 10);
                        } else {
                            chargerCtrlBoard.setACStatusLed(0xE0, action, color, frequency, 3, 4, 10);
                        }
                        action2 = 3;
                        color2 = 4;
                        frequency2 = 10;
                    }
                }
            }
        }
        else if(chargerMode == 80)
        {
            if(!isUpdating) {
                if(color != 1) {
                    if(connectorId==2){
                        chargerCtrlBoard.setStatusLed2( 0xE0, connectorId, 3, 4, 10);
                        action = 3;
                        color = 4;
                        frequency = 10;
                    }else if(connectorId == 3){
                        chargerCtrlBoard.setStatusLed2( 0xE1, connectorId, 3, 4, 10);
                        action2 = 3;
                        color2 = 4;
                        frequency2 = 10;
                    }

                }
            }
        }
        else if(chargerMode > 110 && chargerMode < 130)
        {

            chargerCtrlBoard.setStatusLed( 0xE0, connectorId + 2, 3, 4, 10);
        }
        else if(chargerMode > 130 && chargerMode < 140)
        {
            chargerCtrlBoard.setStatusLed( 0xE0, connectorId + 1, 3, 4, 10);
        }
        else if(chargerMode == 20)
        {
            LEDControlManager.getInstance().getChargingProcess(connectorId, percent);
        }
        else {
            chargerCtrlBoard.setStatusLed(isDGUN ? 0xE0 : location + 0xDF, isDGUN ? (1 + connectorId) : (4 - connectorId), 3, 4, 10);
        }
    }

}
