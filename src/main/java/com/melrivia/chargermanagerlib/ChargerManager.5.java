package com.melrivia.chargermanagerlib;

import android.os.SystemClock;
import android.text.TextUtils;
import com.melrivia.chargercorelib.Devices.ChargerCtrlBoard;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargercorelib.model.ConnectorOutputVoltageType;
import com.melrivia.chargercorelib.model.ControlBoardStackedMode;
import com.melrivia.chargermanagerlib.ftp.ChargerSharedPreferences;
import com.melrivia.chargermanagerlib.model.ChargerInfo;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.model.ErrorInformation;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ConnectorSettings;
import com.melrivia.chargermanagerlib.settings.ScreenFan.FanControlManager;
import com.melrivia.chargermanagerlib.settings.ScreenFan.bean.ControlScreenFanBean;
import com.melrivia.common.utilslib.CustomVersion;
import com.melrivia.common.utilslib.FirmwareType;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.OnDownloadFirmwareListener;
import com.melrivia.common.utilslib.TimerLoopTask;
import com.melrivia.ocpplib.ocpp16.OnOCPPStatusListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AvailabilityType;
import com.tencent.mmkv.MMKV;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer-driven manager. Each tick reads charger info and runs the start, stop, cost, LED, fan and
 * SOC checks for the current connector.
 */
public class ChargerManager extends TimerLoopTask implements OnOCPPRemoteControlListener, OnOCPPStatusListener, OnDownloadFirmwareListener {
    private ChargerCtrlBoard chargerCtrlBoard = null;

    /**
     * Cached status per connector, indexed by connector id minus one.
     */
    public static ChargingStatus[] chargingStatusArray;

    public void updateFirmWare(FirmwareType firmwareType, String name, byte[] data) {
        LogUtils.LOGD("ChargerManager", "updateFirmWare(FirmwareType firmwareType, String name, byte[] data) firmwareType = " + firmwareType + "name = " + name);
        // While isUpdating is true, further updates are ignored and the timer loop skips every
        // tick.
        if (isUpdating) return;
        isUpdating = true;
        try {
            // A name containing "tl_all" or "tl_led_all", or incremental-address stacking, takes
            // the all-boards path. Both paths get the connector count.
            if (name.contains("tl_all") || name.contains("tl_led_all") || ChargerSettingManager.getInstance().getChargerInfoSettings().getControlBoardStackedMode() == ControlBoardStackedMode.ControlBoardsUseIncrementalAddress) {
                chargerCtrlBoard.updateFirmWareAll(firmwareType, ChargerInfoUtil.getChargerInfo().getAllConnectors().size(), name, data, this);
            } else {
                chargerCtrlBoard.updateFirmWare(firmwareType, ChargerInfoUtil.getChargerInfo().getAllConnectors().size(), name, data, this);
            }
            // The baud rate is set back to 115200 whether the update returns or throws. On a
            // throw, the firmware status is also set to "idle".
            chargerCtrlBoard.reSetBaud(115200);
        } catch (Exception exception) {
            ChargerSharedPreferences.setFirmwareStatus("idle");
            chargerCtrlBoard.reSetBaud(115200);
        }
    }


    private Connector selectConnector;
    private int selectedConnectorId = 1;
    private boolean isUpdating = false;


    /**
     * Fails when there is no charger info or no connectors, or when id is greater than the
     * connector count.
     */
    public boolean selectConnector(int id) {
        if (ChargerInfoUtil.getChargerInfo() == null) return false;
        if (ChargerInfoUtil.getChargerInfo().getAllConnectors().isEmpty()) return false;

        if (id > ChargerInfoUtil.getChargerInfo().getAllConnectors().size()) return false;
        selectedConnectorId = id;
        return true;
    }

    public void directOutputEnable(int connectorId, float Current_A, float Voltage_V) {
        if (chargerCtrlBoard == null) return;
        chargerCtrlBoard.directOutputEnable(connectorId, Current_A, Voltage_V);

    }

    public void openAllDCModules(float voltage_V, float current_A) {
        if (chargerCtrlBoard == null) return;
        chargerCtrlBoard.openAllDCModules(voltage_V, current_A);

    }

    public void closeAllDCModules() {
        if (chargerCtrlBoard == null) return;
        chargerCtrlBoard.closeAllDCModules();
    }

    public void directOutputDisable(int connectorId) {
        if (chargerCtrlBoard == null) return;
        chargerCtrlBoard.directOutputDisable(connectorId);
    }

    public void connectionTimeOutNotification(Connector connector) {

        ErrorInformation errorInformation = new ErrorInformation();
        errorInformation.setMessage("Connection Timeout");
        connector.setErrorInformation(errorInformation);
        sendMessage(13, connector);
    }

    /**
     * volatile makes a change made on another thread visible to the loop thread on its next tick.
     */
    private volatile boolean isLoopTaskSleep = false;

    public boolean isSleep() {
        return isLoopTaskSleep;
    }

    public void setLoopTaskSleep(boolean isLoopTaskSleep) {
        this.isLoopTaskSleep = isLoopTaskSleep;
    }

    @Override
    public void onTimerLoopTaskTimeOut() {
        try {
            if (isSleep()) return;


            if (isUpdating) return;

            int status;
            // Only the first connector's LED id is checked (60 or 80). An empty connector settings
            // list throws here, and the outer catch then skips the whole tick.
            if ((((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0)).getLedId() == 60 || ((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(0)).getLedId() == 80) && !ChargerSettingManager.getInstance().getAdvancedSettings().getEnableStatusLED() && timer == null) {
                timer = new Timer();
                // The timer is created only while the field is null, so it is set up once. It
                // stays running and flips the LED every 1000 ms after a 1000 ms delay.
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        // This catch stops an exception from ending the timer thread. An uncaught
                        // exception would cancel the java.util.Timer and stop all later LED
                        // updates.
                        try {
                            if (ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isEmergencyPressed()
                                    || ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isBoxDoorIsOpen()
                                    || ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isLightningProtectionSwitchFault()) {
                                ChargerManager.getInstance().openSplitPowerLed(1);
                            } else {
                                ChargerManager.getInstance().openSplitPowerLed(0);
                            }
                        } catch (Exception exception) {
                            LogUtils.LOGW(exception.getMessage());
                        }
                    }
                }, 1000, 1000);
            }

            ChargerInfo chargerInfo = readChargerInfo();
            Connector connector = chargerInfo.getCurrentConnector();

            if (connector != null) {
                // The cached status and the live status must both be Idle. The cache is indexed by
                // connector id minus one, so ids start at 1.
                if (chargingStatusArray[(int) connector.getConnectorId() - 1] == ChargingStatus.Idle && connector.getBaseInfo().getChargingStatus() == ChargingStatus.Idle) {
                    proAutoCharging(connector);
                }
                // The first entry of the AuthVIN config decides whether VIN charging runs, with 1
                // meaning on.
                if (GsonUiConfigManager.getInstance().getConfig().getAuthVIN().get(0) == 1) {
                    proVINCharging(connector);
                }

                if (connector.getBaseInfo().getChargingStatus() != ChargingStatus.Idle) {
                    status = (int) connector.getConnectorId() - 1;
                    // status holds the array index here. The cache is updated only when voltage,
                    // current or power changes, so the log line is written once per change, not
                    // every tick.
                    if (vehicleReqInfo[status].current_A != connector.getBaseInfo().getVehicleInfo().getRequestCurrent_A() ||
                            vehicleReqInfo[status].getVoltage_V() != connector.getBaseInfo().getVehicleInfo().getRequestVoltage_V() ||
                            vehicleReqInfo[status].power_W != connector.getBaseInfo().getVehicleInfo().getRequestPower_W()) {

                        vehicleReqInfo[status].setCurrent_A(connector.getBaseInfo().getVehicleInfo().getRequestCurrent_A());
                        vehicleReqInfo[status].setVoltage_V(connector.getBaseInfo().getVehicleInfo().getRequestVoltage_V());
                        vehicleReqInfo[status].setPower_W(connector.getBaseInfo().getVehicleInfo().getRequestPower_W());
                        LogUtils.LOGI("vehicle", "vehicle request: connectorId = " + connector.getConnectorId() + ", Voltage = " + connector.getBaseInfo().getVehicleInfo().getRequestVoltage_V() + "V, current = " + connector.getBaseInfo().getVehicleInfo().getRequestCurrent_A() + "A, power = " + connector.getBaseInfo().getVehicleInfo().getRequestPower_W() + "W");
                    }
                }
                // Custom-version handling needs a non-empty connector settings list.
                if (ChargerSettingManager.getInstance().getChargerInfoSettings() != null && ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings() != null && !ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().isEmpty()) {
                    proCheckCustomVersion();
                }

                // These steps run once per tick, and only for the current connector.
                getCost(connector, false);
                checkTime(connector);
                checkMeterStart(connector);
                proCheckStart(connector);
                proCheckStop(connector);
                proChargingError(chargerInfo);
                handleNewInfo(chargerInfo, connector);
                checkRealTimeAdjChargingCurrent(connector);
                realTimeUpdateChargingRecord(connector);
                checkOcppPar(connector);
                proSaveCommand(connector);
                checkFanWithScreen(chargerInfo);
                chargingTerminationSOC(connector);
            }
        } catch (Exception e) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            e.printStackTrace(printWriter);
            LogUtils.LOGI("onTimerLoopTaskTimeOut_Exception: " + stringWriter.toString());
        }
    }


    private void chargingTerminationSOC(Connector connector) {
        ChargingStatus chargingStatus = connector.getBaseInfo().getChargingStatus();
        if (chargingStatus == ChargingStatus.Charging || chargingStatus == ChargingStatus.Suspend) {
            // The SOC limit applies only while Charging or Suspend and only when the stored flag
            // is set. The threshold defaults to "100".
            boolean carEndStop = MMKV.defaultMMKV().getBoolean("carEndStop", false);
            if (!carEndStop) {
                return;
            }
            String carEndStopSOC = MMKV.defaultMMKV().getString("CarEndStopSOC", "100");
            // Any fraction is dropped before comparing, so with a threshold of 80 a SOC of 79.9
            // counts as 79 and does not stop. A non-numeric stored value makes parseInt throw,
            // which ends the tick.
            int soc = (int) connector.getBaseInfo().getVehicleInfo().getSoc();
            if (!TextUtils.isEmpty(carEndStopSOC)) {
                if (soc >= Integer.parseInt(carEndStopSOC)) {
                    tryStopCharging(connector);
                }
            }
        }
    }

    private FanControlManager fanControlManager;

    private void checkFanWithScreen(ChargerInfo chargerInfo) {
        List<ControlScreenFanBean> controlScreenFanBeans = loadTimeIntervals();
        // The intervals are loaded every tick, even when no fan manager exists.
        if (fanControlManager != null) {
            fanControlManager.addTimeIntervals(controlScreenFanBeans);
            fanControlManager.controlFan(chargerInfo);
        }
    }

    private void proCheckCustomVersion() {
        if (ChargerSettingManager.getInstance().getChargerInfoSettings().isEnableChargerBoxLedAutoControl() && !ChargerSettingManager.getInstance().getChargerInfoSettings().getChargerBoxLedOpen()) {
            LogUtils.LOGI("LED strip", "set charger box auto");
            // The counter goes up once per tick, so the hour check runs on every 31st call. The
            // LED is on for hours 0–8 and 18–23 and off for 9–17.
            ledCtrlCount++;
            if (ledCtrlCount > 30) {
                ledCtrlCount = 0;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH", Locale.getDefault());
                String format = simpleDateFormat.format(new Date());
                LogUtils.LOGD("test_led current time == " + format);
                int hour = Integer.parseInt(format);
                if (hour >= 0 && hour <= 8) {
                    setChargerBoxLed(true);
                } else if (hour > 8 && hour <= 17) {
                    setChargerBoxLed(false);
                } else if (hour > 17 && hour <= 23) {
                    setChargerBoxLed(true);
                }
            }
        } else {
            setChargerBoxLed(ChargerSettingManager.getInstance().getChargerInfoSettings().getChargerBoxLedOpen());
        }
        // Active means Charging or tryStart. With two connectors active and the third Idle, the
        // idle one is set Inoperative. With one or none active, all three are Operative. Any other
        // mix, such as three active or one in Suspend, leaves availability unchanged.
        if (CustomVersion.getInstance().getVersionSelected() == CustomVersion.VersionDef.V_Total_3Connectors_But_2Connectors_Can_Be_Use_At_Same_Time) {
            LogUtils.LOGI("ChargerManager", "V_Total_3Connectors_But_2Connectors_Can_Be_Use_At_Same_Time");
            if (ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings() == null) {
                return;
            }
            if (ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().size() < 3) {
                return;
            }
            Connector connectorA = ChargerInfoUtil.getConnectorByConnectorId(1);
            Connector connectorB = ChargerInfoUtil.getConnectorByConnectorId(2);
            Connector connectorC = ChargerInfoUtil.getConnectorByConnectorId(3);
            if (connectorA == null || connectorB == null || connectorC == null) return;

            // Only two of the three connectors may be in use at the same time; block the remaining one accordingly
            if ((connectorA.getBaseInfo().getChargingStatus() == ChargingStatus.Charging || connectorA.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart) && (connectorB.getBaseInfo().getChargingStatus() == ChargingStatus.Charging || connectorB.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart) && (connectorC.getBaseInfo().getChargingStatus() == ChargingStatus.Idle)) {
                connectorA.setAvailabilityType(AvailabilityType.Operative);
                connectorB.setAvailabilityType(AvailabilityType.Operative);
                connectorC.setAvailabilityType(AvailabilityType.Inoperative);
            } else if ((connectorA.getBaseInfo().getChargingStatus() == ChargingStatus.Charging || connectorA.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart) && (connectorC.getBaseInfo().getChargingStatus() == ChargingStatus.Charging || connectorC.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart) && (connectorB.getBaseInfo().getChargingStatus() == ChargingStatus.Idle)) {
                connectorA.setAvailabilityType(AvailabilityType.Operative);
                connectorB.setAvailabilityType(AvailabilityType.Inoperative);
                connectorC.setAvailabilityType(AvailabilityType.Operative);
            } else if ((connectorB.getBaseInfo().getChargingStatus() == ChargingStatus.Charging || connectorB.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart) && (connectorC.getBaseInfo().getChargingStatus() == ChargingStatus.Charging || connectorC.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart) && (connectorA.getBaseInfo().getChargingStatus() == ChargingStatus.Idle)) {
                connectorA.setAvailabilityType(AvailabilityType.Inoperative);
                connectorB.setAvailabilityType(AvailabilityType.Operative);
                connectorC.setAvailabilityType(AvailabilityType.Operative);
            } else if ((connectorA.getBaseInfo().getChargingStatus() == ChargingStatus.Charging || connectorA.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart) && (connectorB.getBaseInfo().getChargingStatus() == ChargingStatus.Idle) && (connectorC.getBaseInfo().getChargingStatus() == ChargingStatus.Idle)) {
                connectorA.setAvailabilityType(AvailabilityType.Operative);
                connectorB.setAvailabilityType(AvailabilityType.Operative);
                connectorC.setAvailabilityType(AvailabilityType.Operative);
            } else if ((connectorB.getBaseInfo().getChargingStatus() == ChargingStatus.Charging || connectorB.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart) && (connectorC.getBaseInfo().getChargingStatus() == ChargingStatus.Idle) && (connectorA.getBaseInfo().getChargingStatus() == ChargingStatus.Idle)) {
                connectorA.setAvailabilityType(AvailabilityType.Operative);
                connectorB.setAvailabilityType(AvailabilityType.Operative);
                connectorC.setAvailabilityType(AvailabilityType.Operative);
            } else if ((connectorC.getBaseInfo().getChargingStatus() == ChargingStatus.Charging || connectorC.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart) && (connectorB.getBaseInfo().getChargingStatus() == ChargingStatus.Idle) && (connectorA.getBaseInfo().getChargingStatus() == ChargingStatus.Idle)) {
                connectorA.setAvailabilityType(AvailabilityType.Operative);
                connectorB.setAvailabilityType(AvailabilityType.Operative);
                connectorC.setAvailabilityType(AvailabilityType.Operative);
            } else if ((connectorC.getBaseInfo().getChargingStatus() == ChargingStatus.Idle) && (connectorB.getBaseInfo().getChargingStatus() == ChargingStatus.Idle) && (connectorA.getBaseInfo().getChargingStatus() == ChargingStatus.Idle)) {
                connectorA.setAvailabilityType(AvailabilityType.Operative);
                connectorB.setAvailabilityType(AvailabilityType.Operative);
                connectorC.setAvailabilityType(AvailabilityType.Operative);
            }
        }
    }


    public boolean unlockConnector(byte address, int id) {
        if (chargerCtrlBoard == null) return false;
        int i = 0;
        boolean isUnlocked = false;
        // Up to three attempts, 50 ms apart
        do {
            // Up to three attempts. The 50 ms sleep follows every attempt, including a successful
            // one, so the call blocks for 50 to 150 ms.
            isUnlocked = chargerCtrlBoard.unlockConnector(address, id, ChargerSettingManager.getInstance().getChargerInfoSettings().getControlBoardStackedMode());
            i++;
            SystemClock.sleep(50);
        } while (!isUnlocked && i < 3);
        return isUnlocked;

    }

    public boolean lockConnectorByType(byte address, int id, byte type) {
        if (chargerCtrlBoard == null) return false;
        return chargerCtrlBoard.lockConnectorByType(address, id, type, ChargerSettingManager.getInstance().getChargerInfoSettings().getControlBoardStackedMode());

    }


    public int getSchukoType(int address, int id) {
        return chargerCtrlBoard.getSchukoType(address, id, ChargerSettingManager.getInstance().getChargerInfoSettings().getControlBoardStackedMode());

    }

    public boolean setCloseDoorAlarm(boolean isClose) {
        if (chargerCtrlBoard == null) return false;
        return chargerCtrlBoard.setCloseDoorAlarm(isClose);
    }

    public int getDoorAlarm() {
        return chargerCtrlBoard.getDoorAlarm();
    }


    private Timer timer;

    int ledCtrlCount = 0;

    private void proAutoCharging(Connector connector) {
        if (connector.isExecutingPlugAndCharge() && ChargerSettingManager.getInstance().getChargerInfoSettings().isEnablePlugAndCharge()) {
            // Until the boot finish has been sent, plug-and-charge is cancelled rather than
            // retried.
            if (!OCPPManager.getInstance().sendBootFinish) {
                connector.setExecutingPlugAndCharge(false);
                return;
            }
            // Unplugged clears the flag. The AC branch then returns, and the DC path below starts
            // charging only if the flag is still set.
            if (!connector.getBaseInfo().getStatusRegister().isConnected()) {
                LogUtils.LOGI("ChargerManager", "==== proAutoCharging() connector.isExecutingPlugAndCharge()=true isConnected = false, id=" + connector.getConnectorId());
                connector.setExecutingPlugAndCharge(false);
            }
            if (connector.getCtrlParameter().getOutputVoltageType() == ConnectorOutputVoltageType.AC) {
                if (!connector.isExecutingPlugAndCharge()) {
                    return;
                }
                // The generated tag is written to both the card number and the authorization id
                // tag.
                connector.getCardInfo().setCardNumber(generateAutoChargingIdTag(connector));
                connector.getAuthorizationData().setIdTag(generateAutoChargingIdTag(connector));
                LogUtils.LOGD("test_plug_charge BaseNet ========== auto start a ac connector ");
                startChargingByConnectorId(connector.getConnectorId());
            } else {
                String mac = connector.getBaseInfo().getVehicleInfo().getMac();
                String machead = ChargerSettingManager.getInstance().getChargerInfoSettings().getMachead();
                // The configured prefix goes in front of the vehicle MAC. The empty check and the
                // placeholder checks below apply to the combined string.
                mac = machead + mac;

                // Each tick with an unusable MAC raises the count by one. After 121 such reads,
                // the next tick drops plug-and-charge for this connector.
                if (connector.getRedMacCount() > 120) {
                    connector.setExecutingPlugAndCharge(false);
                    return;
                }
                LogUtils.LOGD("test_plug_charge BaseNet proAutoCharging ");
                // After the prefix, all-zero or all-F values of 12 or 34 digits count as no MAC.
                // Only a MAC that passes this check is used as the card number and id tag.
                if (!TextUtils.isEmpty(mac) && !mac.equals(machead + "000000000000") && !mac.equals(machead + "0000000000000000000000000000000000") && !mac.equals(machead + "FFFFFFFFFFFF") && !mac.equals(machead + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF")) {

                    if (connector.getBaseInfo().getChargingStatus() != ChargingStatus.Idle) {
                        return;
                    }

                    // The slot is marked tryStart before the start call, so on the next tick the
                    // check at the top of the loop sees a non-Idle value and does not start this
                    // connector again.
                    if (chargingStatusArray[(int) connector.getConnectorId() - 1] == ChargingStatus.Idle) {
                        LogUtils.LOGD("test_plug_charge BaseNet ctrlStatu == " + chargingStatusArray[(int) connector.getConnectorId() - 1]);
                        chargingStatusArray[(int) connector.getConnectorId() - 1] = ChargingStatus.tryStart;
                        if (connector.isExecutingPlugAndCharge()) {
                            connector.getCardInfo().setCardNumber(mac);
                            connector.getAuthorizationData().setIdTag(mac);
                            LogUtils.LOGI("test_plug_charge BaseNet ========== auto start charging mac =  " + connector.getAuthorizationData().getIdTag());
                            startChargingByConnectorId(connector.getConnectorId());
                        }
                    }
                } else {
                    LogUtils.LOGD("test_plug_charge ==== =connectorID = " + connector.getConnectorId() + ", MAC = " + mac);
                    connector.setRedMacCount(connector.getRedMacCount() + 1);
                }
            }
        }
    }
}
