/*
 * Keeps one OCPP 1.6 JSON connection to a central system alive and sends charge-point messages
 * over it, all from a single shared instance. A repeating timer, started by init, drives the
 * session. While a requested connection is down it calls connect again with the saved URL. Once
 * open, it resends BootNotification until the reply is Accepted, then sends heartbeats at the
 * configured HeartbeatInterval. The connection flag set by MyClientEvents and the boot-finished
 * flag set in the boot reply gate what can be sent, and every request goes out through
 * publicSendRequst to the single static JSONClient.
 */
package com.melrivia.chargermanagerlib;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargercorelib.model.ConnectorOutputVoltageType;
import com.melrivia.chargercorelib.model.ConnectorType;
import com.melrivia.chargermanagerlib.ftp.ChargerSharedPreferences;
import com.melrivia.chargermanagerlib.model.ChargerInfo;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ConnectorSettings;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.OnTimerLoopTaskTimeOutListener;
import com.melrivia.common.utilslib.TimeUtils;
import com.melrivia.common.utilslib.TimerLoopTask;
import com.melrivia.ocpplib.ocpp16.MeterValueReadingContext;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDef;
import com.melrivia.ocpplib.ocpp16.OnOCPPStatusListener;
import com.melrivia.ocpplib.ocpp16.common.ClientEvents;
import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.model.Request;
import com.melrivia.ocpplib.ocpp16.ocpp16.JSONClient;
import com.melrivia.ocpplib.ocpp16.ocpp16.feature.profile.ClientCoreEventHandler;
import com.melrivia.ocpplib.ocpp16.ocpp16.feature.profile.ClientCoreProfile;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AvailabilityType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.BootNotificationConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.BootNotificationRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargePointErrorCode;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargePointStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingRateUnitType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.HeartbeatConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.Location;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.SampledValue;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.StatusNotificationRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.TransactionData;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.DiagnosticsStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.FirmwareStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.OnSendRequstListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.SendRequstResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Runs as its own timer callback, so every periodic step (reconnect, boot retry, heartbeat)
 * happens in onTimerLoopTaskTimeOut, one tick at a time.
 */
public class OCPPManagerForMaintenance extends TimerLoopTask implements OnTimerLoopTaskTimeOutListener {
    /**
     * Becomes true only when a BootNotification reply has status Accepted. It gates status
     * notifications and authorize. disconnect clears it, but a dropped connection does not.
     */
    public boolean sendBootFinish = false;
    /**
     * True from connect until disconnect, so the timer keeps reconnecting after the link drops on
     * its own.
     */
    private boolean userConnect = false;
    /**
     * URL and charger id from the last connect call, kept so the timer can reconnect without the
     * caller.
     */
    private String saveUrl = null;
    private String saveChargerId = null;
    /**
     * Lazily created in getInstance, which is synchronized so concurrent first callers share one
     * object.
     */
    private static OCPPManagerForMaintenance instance = null;
    /**
     * Ticks counted since the last heartbeat. Compared each tick with HeartbeatInterval.
     */
    private int sendHeartbeatCount = 0;
    /**
     * Ticks spent disconnected. Reset only by offlineDisconnect, so once it reaches 5 every later
     * offline tick calls connect again.
     */
    private int offLineCntSecond = 0;
    /**
     * Ticks since the last boot attempt. It is compared with bootInteval, which is 5 unless the
     * server rejected the boot and supplied its own interval.
     */
    private int bootCntSecond = 0;
    private int bootInteval = 5;
    /**
     * Set when a boot reply is not Accepted, so the timer then waits the interval from that reply
     * instead of the default 5 ticks.
     */
    private boolean bootReject = false;

    /**
     * Prefix of the firmware version sent in BootNotification. Never null after init.
     */
    private String appVersion = "";
    private OnOCPPStatusListener onOCPPStatusListener = null;
    private ClientCoreEventHandler clientCoreEventHandler = null;
    /**
     * Per connector id, the clock-aligned energy samples taken while charging. Entries are only
     * added here or emptied by clearTransactionDataByKey.
     */
    private Map<Long/*connectorId*/, List<TransactionData>> tranactionDataMap = new HashMap<>();
    /**
     * Static and shared with the static publicSendRequst. Written by connect (false),
     * offlineDisconnect (false) and connectionOpened (true).
     */
    private static boolean isConnected = false;

    /**
     * Power limit and current limit last worked out by sendMeterValue, kept between calls.
     */
    private double max_power_W_Send = 0.0, max_current_A_Send = 0.0;
    private volatile boolean sendOfflineMessageFinish = false;

    /**
     * Created once on the first connect and reused for all later connections. The profile it wraps
     * holds the event handler set at that time.
     */
    private static JSONClient jsonClient;
    private ClientCoreProfile core;

    /**
     * Last status passed to the one-argument firmwareStatusNotification. While it is Downloading,
     * Downloaded or Installing, sendStatusNotification reports every connector as Unavailable.
     */
    private FirmwareStatus firmwareStatusSave = FirmwareStatus.Idle;

    private OCPPManagerForMaintenance() {

    }

    /**
     * Returns the one shared instance, creating it on first use.
     */
    public static synchronized OCPPManagerForMaintenance getInstance() {
        if (instance == null)
            instance = new OCPPManagerForMaintenance();
        return instance;
    }

    /**
     * Stores the version (an empty string when null) and starts the timer with a 1000 period. The
     * reconnect, boot and heartbeat logic only runs after this call.
     */
    public void init(String appVersion) {
        this.appVersion = appVersion;
        if (appVersion == null)
            this.appVersion = "";
        startTimer(1000, this);
    }

    /**
     * Reports the static flag, which is true only between connectionOpened and the next connect or
     * close.
     */
    public boolean isConnected() {
        return isConnected;
    }

    @Override
    public void onTimerLoopTaskTimeOut() {
        // Reconnect only when the user asked for a connection and it is down. With the counter
        // reset on close, connect is first retried on the fifth offline tick.
        if (true == this.userConnect && false == isConnected) {
            offLineCntSecond++;
            if (offLineCntSecond >= 5) {
                // Without a saved URL nothing can be retried. connect would return early anyway.
                if (false == TextUtils.isEmpty(saveUrl))
                    connect(saveUrl, saveChargerId, onOCPPStatusListener);
            }
        }

        //once connected, send boot notification every bootInteval ticks
        if (true == isConnected && !sendBootFinish) {//sendBootFinish not finish.
            // While no rejection is pending the retry period is forced back to 5 ticks. After a
            // rejection the interval from that reply stays in effect; an interval of 0 would match
            // on every tick.
            if (false == bootReject)
                bootInteval = 5;
            bootCntSecond++;
            // Example: Rejected with interval 60 gives one BootNotification every 60 ticks until a
            // reply is Accepted.
            if (bootCntSecond >= bootInteval) {
                bootCntSecond = 0;
                sendBoot();
            }
        }

        //send heartbeat
        if (true == isConnected && sendBootFinish == true) {
            sendHeartbeatCount++;
            // The interval is read fresh each tick, so a HeartbeatInterval change takes effect at
            // once. A missing or non-numeric value falls back to 30 ticks.
            int defaultHeartbeatInterval = 30;
            try {
                defaultHeartbeatInterval = Integer.parseInt(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.HeartbeatInterval.name()));
            } catch (Exception e) {
                e.printStackTrace();
                defaultHeartbeatInterval = 30;
            }
            // With HeartbeatInterval "300" the count reaches 300 and resets, giving one heartbeat
            // per 300 ticks. If the interval is lowered below the current count, the heartbeat
            // goes out on the next tick.
            if (sendHeartbeatCount >= defaultHeartbeatInterval) {
                sendHeartbeatCount = 0;
                try {
                    heartbeat(new OnSendRequstListener() {
                        @Override
                        public void onSendRequst(SendRequstResult result, Confirmation confirmation) {
                            // The reply is only logged. Heartbeat results change no state here.
                            HeartbeatConfirmation con = (HeartbeatConfirmation) confirmation;
                            LogUtils.LOGD("heartbeatConfirmation = " + con.toString());
                        }
                    });
                } catch (Exception e) {
                    LogUtils.LOGE(e.toString());
                }
            }
        }
    }

    /**
     * Must be called before the first connect, because the client and its core profile are built
     * only once, with whatever handler is set at that moment.
     */
    public void setClientCoreEventHandler(ClientCoreEventHandler handler) {
        clientCoreEventHandler = handler;
    }

    /**
     * Starts an asynchronous connection to the URL plus "/" plus the charger id, e.g. "base" and
     * "CP01" give "base/CP01". The result arrives later through MyClientEvents.
     */
    public void connect(String occpUrl, String chargerId, OnOCPPStatusListener onOCPPStatusListener) {
        // An empty URL is ignored and leaves all state, including the saved URL and listener,
        // unchanged.
        if (TextUtils.isEmpty(occpUrl)) {
            return;
        }

        this.onOCPPStatusListener = onOCPPStatusListener;

        saveUrl = occpUrl;
        saveChargerId = chargerId;
        String strUrl = saveUrl + "/" + chargerId;
        if (null == jsonClient) {
            core = new ClientCoreProfile(clientCoreEventHandler);
            jsonClient = new JSONClient(core);
        }

        try {
            LogUtils.LOGD("test_ocpp try connect ============================= ");
            // Cleared before connecting so nothing is sent until connectionOpened sets it again.
            // userConnect turns on the timer's retry loop.
            isConnected = false;
            userConnect = true;
            jsonClient.connect(strUrl, new MyClientEvents());
            // The URL written to the OCPPUrl key comes from the OCPP settings, not from the
            // occpUrl argument.
            OCPPConfigKeyManager.getInstance().setValueByKey(
                    OCPPConfigKeyDef.OCPPUrl,
                    ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl(), false);
            OCPPConfigKeyManager.getInstance().save();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed attempt is reported to the listener with code -1. userConnect is already
            // true, so the timer will retry.
            if (null != this.onOCPPStatusListener)
                this.onOCPPStatusListener.OnOCPPStatus(false, -1, e.toString());
        }
    }

    /**
     * Empties the list in place and keeps the map entry. An unknown connector id does nothing.
     */
    public void clearTransactionDataByKey(Long connectorId) {
        List<TransactionData> datas = tranactionDataMap.get(connectorId);
        if (datas != null) {
            datas.clear();
        }
    }

    /**
     * Builds one MeterValues request for a connector. Each measurand appears only if its name
     * occurs anywhere in the configured measurand string, and which phases or totals are reported
     * depends on whether the connector outputs AC or DC. The readings are sent with a
     * context-dependent transaction id and timestamp.
     */
    public void sendMeterValue(Connector connector, MeterValueReadingContext meterValueReadingContext,
                               OnSendRequstListener onSendRequstListener) {
        if (null == connector) {
            LogUtils.LOGW("null == connector");
            return;
        }

        List<SampledValue> sampledValues = new ArrayList<>();//store all sampledValue
        Location location = Location.Outlet;

        String strMeterValuesSampledData;
        // Clock-aligned readings use the MeterValuesAlignedData list. Every other context uses
        // MeterValuesSampledData.
        if (meterValueReadingContext == MeterValueReadingContext.Sample_Clock) {
            strMeterValuesSampledData = OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.MeterValuesAlignedData);
        } else {
            strMeterValuesSampledData = OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.MeterValuesSampledData);
        }

        // An empty measurand list means nothing is sent and the listener is never called.
        if (TextUtils.isEmpty(strMeterValuesSampledData)) {
            LogUtils.LOGD("ContentValues", "======= TextUtils.isEmpty(strMeterValuesSampledData =======");
            return;
        }

        if (strMeterValuesSampledData.contains("Energy.Active.Import.Register")) {
            LogUtils.LOGD("ContentValues", "strMeterValuesSampledData.contains(MeasurandEnumeration.Energy_Active_Import_Register)");
            SampledValue sampledValue = new SampledValue();
            sampledValue.setContext(meterValueReadingContext.getValue());
            sampledValue.setMeasurand("Energy.Active.Import.Register");
            // Total energy is the default. Interruption_Begin reports the meter start and
            // Interruption_End the meter stop instead, so begin and end carry the transaction's
            // bounds.
            double energy_Wh = connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getEnergy_Wh();
            if (meterValueReadingContext == MeterValueReadingContext.Interruption_Begin) {
                energy_Wh = connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterStart_Wh();
            } else if (meterValueReadingContext == MeterValueReadingContext.Interruption_End) {
                energy_Wh = connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterStop_Wh();
            }
            // Locale.ENGLISH keeps a dot as decimal separator on any device locale, e.g. 12345.678
            // becomes "12345.68".
            sampledValue.setValue(String.format(Locale.ENGLISH, "%.2f", energy_Wh));
            sampledValue.setUnit("Wh");//Wh
            sampledValue.setLocation(location);
            sampledValues.add(sampledValue);
            if (meterValueReadingContext == MeterValueReadingContext.Sample_Clock) {
                String str = OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.ClockAlignedDataInterval);
                // This parse is outside the try block, so a non-numeric ClockAlignedDataInterval
                // throws out of sendMeterValue before anything is sent.
                long ClockAlignedDataInterval = Long.parseLong(str);
                // A clock-aligned energy sample is also kept per connector, but only when aligned
                // data is enabled (interval above 0) and the connector is charging. Each kept
                // entry wraps that single sample with the current UTC ISO time.
                if (ClockAlignedDataInterval > 0 && connector.getBaseInfo().getChargingStatus() == ChargingStatus.Charging) {
                    List<TransactionData> transactionDatas = tranactionDataMap.computeIfAbsent(connector.getConnectorId(), k -> new ArrayList<TransactionData>());
                    TransactionData transactionData = new TransactionData();
                    List<SampledValue> sampledValues2 = new ArrayList<>();
                    sampledValues2.add(sampledValue);
                    transactionData.setSampledValue(sampledValues2);
                    transactionData.setTimestamp(TimeUtils.getUtcIsoTime(Calendar.getInstance()));
                    transactionDatas.add(transactionData);
                    tranactionDataMap.put(connector.getConnectorId(), transactionDatas);
                }
            }
        }
        // Non-AC connectors report the vehicle SoC. If no vehicle info is present the sample is
        // added with no value set.
        if (connector.getCtrlParameter().getOutputVoltageType() != ConnectorOutputVoltageType.AC) {
            if (strMeterValuesSampledData.contains("SoC")) {
                SampledValue sampledValue2 = new SampledValue();
                sampledValue2.setUnit("Percent");//电池SOC
                sampledValue2.setMeasurand("SoC");
                if (null != connector.getBaseInfo().getVehicleInfo())
                    sampledValue2.setValue(String.format(Locale.ENGLISH, "%.2f", connector.getBaseInfo().getVehicleInfo().getSoc()));
                sampledValue2.setContext(meterValueReadingContext.getValue());
                sampledValue2.setLocation(Location.EV);
                sampledValues.add(sampledValue2);
            }
        } else {
            // AC connectors have no SoC here, so a fixed "0.00" is reported whenever SoC is
            // configured.
            if (strMeterValuesSampledData.contains("SoC")) {
                SampledValue sampledValue2 = new SampledValue();
                sampledValue2.setUnit("Percent");//电池SOC
                sampledValue2.setMeasurand("SoC");
                sampledValue2.setValue(String.format(Locale.ENGLISH, "%.2f", 0.0));
                sampledValue2.setContext(meterValueReadingContext.getValue());
                sampledValue2.setLocation(Location.EV);
                sampledValues.add(sampledValue2);
            }
        }

        if (strMeterValuesSampledData.contains("Frequency")) {//测量信号的频率
            // Frequency is reported only for AC, once per phase, L1-N to L3-N.
            if (connector.getCtrlParameter().getOutputVoltageType() == ConnectorOutputVoltageType.AC) {
                {
                    SampledValue sampledValue2 = new SampledValue();
                    sampledValue2.setUnit("Hz");
                    sampledValue2.setMeasurand("Frequency");
                    sampledValue2.setValue(String.format(Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh1().getFrequency_Hz()));
                    sampledValue2.setPhase("L1-N");
                    sampledValue2.setContext(meterValueReadingContext.getValue());
                    sampledValue2.setLocation(location);
                    sampledValues.add(sampledValue2);
                }
                {
                    SampledValue sampledValue2 = new SampledValue();
                    sampledValue2.setUnit("Hz");
                    sampledValue2.setMeasurand("Frequency");
                    sampledValue2.setValue(String.format(Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh2().getFrequency_Hz()));
                    sampledValue2.setPhase("L2-N");
                    sampledValue2.setLocation(location);
                    sampledValue2.setContext(meterValueReadingContext.getValue());
                    sampledValues.add(sampledValue2);
                }
                {
                    SampledValue sampledValue2 = new SampledValue();
                    sampledValue2.setUnit("Hz");
                    sampledValue2.setMeasurand("Frequency");
                    sampledValue2.setValue(String.format(Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh3().getFrequency_Hz()));
                    sampledValue2.setPhase("L3-N");
                    sampledValue2.setContext(meterValueReadingContext.getValue());
                    sampledValue2.setLocation(location);
                    sampledValues.add(sampledValue2);
                }
            }
        }

        if (strMeterValuesSampledData.contains("Voltage")) {
            // DC reports one total voltage. Every other output type reports the three
            // phase-to-neutral voltages.
            if (connector.getCtrlParameter().getOutputVoltageType() == ConnectorOutputVoltageType.DC) {
                SampledValue sampledValue2 = new SampledValue();
                sampledValue2.setUnit("V");
                sampledValue2.setMeasurand("Voltage");
                sampledValue2.setValue(String.format(Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getVoltage_V()));
                sampledValue2.setContext(meterValueReadingContext.getValue());
                sampledValue2.setLocation(location);
                sampledValues.add(sampledValue2);
            } else {
                {
                    SampledValue sampledValue2 = new SampledValue();
                    sampledValue2.setUnit("V");
                    sampledValue2.setMeasurand("Voltage");
                    sampledValue2.setValue(String.format(Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh1().getVoltage_V()));
                    sampledValue2.setPhase("L1-N");
                    sampledValue2.setContext(meterValueReadingContext.getValue());
                    sampledValue2.setLocation(location);
                    sampledValues.add(sampledValue2);
                }
                {
                    SampledValue sampledValue2 = new SampledValue();
                    sampledValue2.setUnit("V");
                    sampledValue2.setMeasurand("Voltage");
                    sampledValue2.setValue(String.format(Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh2().getVoltage_V()));
                    sampledValue2.setPhase("L2-N");
                    sampledValue2.setContext(meterValueReadingContext.getValue());
                    sampledValue2.setLocation(location);
                    sampledValues.add(sampledValue2);
                }
                {
                    SampledValue sampledValue2 = new SampledValue();
                    sampledValue2.setUnit("V");
                    sampledValue2.setMeasurand("Voltage");
                    sampledValue2.setValue(String.format(Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh3().getVoltage_V()));
                    sampledValue2.setPhase("L3-N");
                    sampledValue2.setContext(meterValueReadingContext.getValue());
                    sampledValue2.setLocation(location);
                    sampledValues.add(sampledValue2);
                }
            }
        }

        if (strMeterValuesSampledData.contains("Temperature")) {
            // Cable temperature is sent only for non-AC connectors that are not CHAdeMO, with one
            // decimal. Unlike the other samples it has no context set.
            if (connector.getCtrlParameter().getOutputVoltageType() != ConnectorOutputVoltageType.AC) {
                if (connector.getCtrlParameter().getConnectorType() != ConnectorType.DC_CHAdeMO) {
                    SampledValue sampledValue2 = new SampledValue();
                    sampledValue2.setMeasurand("Temperature");
                    sampledValue2.setValue(String.format(Locale.ENGLISH, "%.1f", connector.getBaseInfo().getSenerData().getMaxTemperature_DegreeCentigrade()));
                    sampledValue2.setUnit("Celsius");
                    sampledValue2.setLocation(Location.Cable);
                    sampledValues.add(sampledValue2);
                }
            }
        }

        if (strMeterValuesSampledData.contains("Power.Active.Import")) {
            // Both output types report the meter's total active power.
            if (connector.getCtrlParameter().getOutputVoltageType() == ConnectorOutputVoltageType.DC) {
                SampledValue sampledValue3 = new SampledValue();
                sampledValue3.setUnit("W");
                sampledValue3.setMeasurand("Power.Active.Import");
                sampledValue3.setValue(String.format(Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getPower_W()));
                sampledValue3.setContext(meterValueReadingContext.getValue());
                sampledValue3.setLocation(location);

                sampledValues.add(sampledValue3);
            } else {
                SampledValue sampledValue3 = new SampledValue();
                sampledValue3.setUnit("W");
                sampledValue3.setMeasurand("Power.Active.Import");
                sampledValue3.setValue(String.format(Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getPower_W()));
                sampledValue3.setContext(meterValueReadingContext.getValue());
                sampledValue3.setLocation(location);

                sampledValues.add(sampledValue3);
            }
        }

        // The power limit comes from the current charging profile, or from the offered power when
        // there is no profile. A negative value in either case is clamped to 0.
        ChargingProfileManager.MyChargingProfile chargingProfile = ChargingProfileManager.getInstance().getMyChargingProfile(connector);
        if (chargingProfile == null) {
            max_power_W_Send = ChargerInfoUtil.getConnectorOfferedPower_W_ByConnectorId(connector.getConnectorId());
            if (max_power_W_Send < 0) {
                max_power_W_Send = 0;
            }
        } else {
            //使用最新的限制功率值
            max_power_W_Send = chargingProfile.getLimit();
            if (max_power_W_Send < 0) {
                max_power_W_Send = 0;
            }
        }
        List<ConnectorSettings> connectorSettings = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings();
        if (null != connectorSettings) {
            // Settings are indexed by connectorId - 1, so connector 1 uses the first entry.
            ConnectorSettings connectorSettingsItem = connectorSettings.get((int) (connector.getConnectorId() - 1));
            max_current_A_Send = connectorSettingsItem.getMaxOutputCurrent_A();

            if (ChargingStatus.Suspend == connector.getBaseInfo().getChargingStatus()) {
                max_current_A_Send = connectorSettingsItem.getMaxOutputCurrent_A();
            } else if (ChargingStatus.Charging == connector.getBaseInfo().getChargingStatus()) {
                // A voltage of 0 would make the division below meaningless, so the configured
                // maximum current is used instead.
                if (0 == connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getVoltage_V()) {
                    max_current_A_Send = connectorSettingsItem.getMaxOutputCurrent_A();
                } else {
                    // The current limit is the power limit divided by the present voltage, capped
                    // at the configured maximum. Example: 7000 W at 400 V gives 17.5 A, under a 32
                    // A maximum, so 17.5 A is kept. 22000 W at 400 V gives 55 A, so 32 A is used.
                    double max_current_A_Limit = max_power_W_Send / connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getVoltage_V();
                    if (max_current_A_Limit < connectorSettingsItem.getMaxOutputCurrent_A()) {
                        max_current_A_Send = max_current_A_Limit;
                    } else {
                        max_current_A_Send = connectorSettingsItem.getMaxOutputCurrent_A();
                    }
                }
            }
        }

        // The offered limit is reported in the unit the connector exports: Power.Offered for W
        // here, Current.Offered for A below.
        if (connector.exportType == ChargingRateUnitType.W) {
            if (strMeterValuesSampledData.contains("Power.Offered")) {
                if (connector.getCtrlParameter().getOutputVoltageType() == ConnectorOutputVoltageType.DC) {
                    SampledValue sampledValue3 = new SampledValue();
                    sampledValue3.setUnit("W");
                    sampledValue3.setMeasurand("Power.Offered");
                    // For DC, the shared averaged value from ChargerManager replaces the
                    // connector's own export power when averaging is on.
                    if (ChargerManager.needAverage) {
                        Log.i("Base", "average power -> " + ChargerManager.value);
                        sampledValue3.setValue(String.format(Locale.ENGLISH, "%.2f", ChargerManager.value));
                    } else {
                        Log.i("Base", "average power -> " + connector.exportPower);
                        sampledValue3.setValue(String.format(Locale.ENGLISH, "%.2f", connector.exportPower));
                    }
                    sampledValue3.setContext(meterValueReadingContext.getValue());
                    sampledValue3.setLocation(location);

                    sampledValues.add(sampledValue3);
                } else {
                    SampledValue sampledValue3 = new SampledValue();
                    sampledValue3.setUnit("W");
                    sampledValue3.setMeasurand("Power.Offered");
                    Log.i("Base", "average power -> " + connector.exportPower);
                    sampledValue3.setValue(String.format(Locale.ENGLISH, "%.2f", connector.exportPower));
                    sampledValue3.setContext(meterValueReadingContext.getValue());
                    sampledValue3.setLocation(location);

                    sampledValues.add(sampledValue3);
                }
            }
        }

        if (connector.exportType == ChargingRateUnitType.A) {
            if (strMeterValuesSampledData.contains("Current.Offered")) {
                SampledValue sampledValue = new SampledValue();
                sampledValue.setUnit("A");
                sampledValue.setMeasurand("Current.Offered");
                sampledValue.setValue(String.format(Locale.ENGLISH, "%.2f", connector.exportCurrent));
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                sampledValues.add(sampledValue);
            }
        }

        if (strMeterValuesSampledData.contains("Current.Import")) {
            // DC reports one total current. Other output types report L1 to L3 separately.
            if (connector.getCtrlParameter().getOutputVoltageType() == ConnectorOutputVoltageType.DC) {//测量充电电流
                {
                    SampledValue sampledValue4 = new SampledValue();
                    sampledValue4.setUnit("A");
                    sampledValue4.setMeasurand("Current.Import");
                    sampledValue4.setValue(String.format(Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getCurrent_A()));//测量充电器充电电流
                    sampledValue4.setContext(meterValueReadingContext.getValue());
                    sampledValue4.setLocation(location);
                    sampledValues.add(sampledValue4);
                }
            } else {
                {
                    SampledValue sampledValue4 = new SampledValue();
                    sampledValue4.setUnit("A");
                    sampledValue4.setMeasurand("Current.Import");
                    sampledValue4.setValue(String.format(Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh1().getCurrent_A()));//测量充电器充电电流
                    sampledValue4.setPhase("L1");
                    sampledValue4.setContext(meterValueReadingContext.getValue());
                    sampledValue4.setLocation(location);
                    sampledValues.add(sampledValue4);
                }
                {
                    SampledValue sampledValue4 = new SampledValue();
                    sampledValue4.setUnit("A");
                    sampledValue4.setMeasurand("Current.Import");
                    sampledValue4.setValue(String.format(Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh2().getCurrent_A()));//测量充电器充电电流
                    sampledValue4.setPhase("L2");

                    sampledValue4.setContext(meterValueReadingContext.getValue());
                    sampledValue4.setLocation(location);
                    sampledValues.add(sampledValue4);
                }
                {
                    SampledValue sampledValue4 = new SampledValue();
                    sampledValue4.setUnit("A");
                    sampledValue4.setMeasurand("Current.Import");
                    sampledValue4.setValue(String.format(Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh3().getCurrent_A()));//测量充电器充电电流
                    sampledValue4.setPhase("L3");

                    sampledValue4.setContext(meterValueReadingContext.getValue());
                    sampledValue4.setLocation(location);
                    sampledValues.add(sampledValue4);
                }
            }
        }

        if (strMeterValuesSampledData.contains("Power.Factor")) {
            // Power factor is reported only for AC, per phase, with unit Percent.
            if (connector.getCtrlParameter().getOutputVoltageType() == ConnectorOutputVoltageType.AC) {
                {
                    SampledValue sampledValue5 = new SampledValue();
                    sampledValue5.setUnit("Percent");
                    sampledValue5.setMeasurand("Power.Factor");
                    sampledValue5.setValue(String.format(Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh1().getPowerFactor()));
                    sampledValue5.setPhase("L1");
                    sampledValue5.setContext(meterValueReadingContext.getValue());
                    sampledValue5.setLocation(location);
                    sampledValues.add(sampledValue5);
                }
                {
                    SampledValue sampledValue5 = new SampledValue();
                    sampledValue5.setUnit("Percent");
                    sampledValue5.setMeasurand("Power.Factor");
                    sampledValue5.setValue(String.format(Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh2().getPowerFactor()));
                    sampledValue5.setPhase("L2");
                    sampledValue5.setContext(meterValueReadingContext.getValue());
                    sampledValue5.setLocation(location);
                    sampledValues.add(sampledValue5);
                }
                {
                    SampledValue sampledValue5 = new SampledValue();
                    sampledValue5.setUnit("Percent");
                    sampledValue5.setMeasurand("Power.Factor");
                    sampledValue5.setValue(String.format(Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh3().getPowerFactor()));
                    sampledValue5.setPhase("L3");

                    sampledValue5.setContext(meterValueReadingContext.getValue());
                    sampledValue5.setLocation(location);
                    sampledValues.add(sampledValue5);
                }
            }
        }

        try {
            Long transactionId = connector.getTransactionId();
            // Clock-aligned and triggered readings are sent without a transaction id, so
            // meterValue picks the request form without one.
            if (meterValueReadingContext == MeterValueReadingContext.Sample_Clock || meterValueReadingContext == MeterValueReadingContext.Trigger) {
                transactionId = null;
            }
            SampledValue[] sv = new SampledValue[sampledValues.size()];
            for (int i = 0; i < sampledValues.size(); i++) {
                sv[i] = sampledValues.get(i);
            }
            // Other contexts use the connector's stop-charging time. Clock, trigger, or a missing
            // stop time use the current time.
            Calendar timestamp = connector.getStopChargingTimeStamp();
            if (timestamp == null || meterValueReadingContext == MeterValueReadingContext.Trigger || meterValueReadingContext == MeterValueReadingContext.Sample_Clock) {
                timestamp = Calendar.getInstance();
            }
            // The Calendar is switched to UTC before the request is built.
            timestamp.setTimeZone(TimeZone.getTimeZone("UTC"));
            meterValue(onSendRequstListener, transactionId, connector.getConnectorId(), timestamp, sv);
        } catch (Exception e) {
            // Send failures, including a disabled OCPP setting inside meterValue, end here as a
            // warning. The listener is not called in that case.
            LogUtils.LOGW(e.getMessage());
        }
    }

    /**
     * Works out the status and error code reported for one connector (id 0 means the whole charge
     * point) and sends them without handling the reply. Nothing is sent before boot is accepted.
     */
    public void sendStatusNotification(ChargerInfo chargerInfo, Connector connector) {
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp2()) {
            return;
        }
        if (!sendBootFinish) return;
        ChargePointStatus conStatus = connector.getConnectorStatus();
        ChargePointErrorCode conErrorCode = connector.getConnectorErrorCode();
        // A suspended charge is reported as SuspendedEVSE, overriding the connector's own status.
        if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Suspend) {
            conStatus = ChargePointStatus.SuspendedEVSE;
        }

        ChargePointErrorCode chargePointErrorCode = conErrorCode;
        ChargePointStatus chargePointStatus = conStatus;
        String info = null;
        // Charger-wide faults take precedence in this order: emergency stop, surge protection,
        // open door. Each gives Faulted with OtherError and a fixed info text.
        if (chargerInfo.getChargerStatusRegister().isEmergencyPressed()) {
            chargePointStatus = ChargePointStatus.Faulted;
            chargePointErrorCode = ChargePointErrorCode.OtherError;
            info = "EmergencyStop";
        } else if (chargerInfo.getChargerStatusRegister().isLightningProtectionSwitchFault()) {
            chargePointStatus = ChargePointStatus.Faulted;
            chargePointErrorCode = ChargePointErrorCode.OtherError;
            info = "SurgeProtectionFault";
        } else if (chargerInfo.getChargerStatusRegister().isBoxDoorIsOpen()) {
            chargePointStatus = ChargePointStatus.Faulted;
            chargePointErrorCode = ChargePointErrorCode.OtherError;
            info = "BoxDoorIsOpen";
        } else {
            // Without a fault, Inoperative availability gives Unavailable. Otherwise an active
            // reservation gives Reserved.
            if (connector.getAvailabilityType() == AvailabilityType.Inoperative) {
                chargePointStatus = ChargePointStatus.Unavailable;
            } else {
                if (connector.getReserveNowInfo().isReserve()) {
                    chargePointStatus = ChargePointStatus.Reserved;
                }
            }
            // Connector 0 is Unavailable only when the inoperative count reaches the number of
            // connectors. With an empty connector list 0 >= 0 holds, so it is Unavailable too.
            if (0 == connector.getConnectorId()) {
                int chargePointConnectorCount = ChargerInfoUtil.getChargerInfo().getAllConnectors().size();
                int count = 0;
                for (Connector connector2 : ChargerInfoUtil.getChargerInfo().getAllConnectors()) {
                    if (connector2.getAvailabilityType() == AvailabilityType.Inoperative) {
                        count++;
                    }
                }
                if (count >= chargePointConnectorCount) {
                    chargePointStatus = ChargePointStatus.Unavailable;
                }
            }
            // Missing status or error code default to Available and NoError, but only on the
            // non-fault branch.
            if (chargePointStatus == null) {
                chargePointStatus = ChargePointStatus.Available;
            }
            if (chargePointErrorCode == null) {
                chargePointErrorCode = ChargePointErrorCode.NoError;
            }
        }
        String vendorId = ChargerSettingManager.getInstance().getChargerInfoSettings().getVendorId();

        // The vendor error code joins the four register codes with commas, e.g. "0,0,12,0".
        String vendorErrorCode = connector.getBaseInfo().getErrorCodeRegister().getRegister1().getErrorCode()
                + "," + connector.getBaseInfo().getErrorCodeRegister().getRegister2().getErrorCode()
                + "," + connector.getBaseInfo().getErrorCodeRegister().getRegister3().getErrorCode()
                + "," + connector.getBaseInfo().getErrorCodeRegister().getRegister4().getErrorCode();

        // A connection timeout overrides both the error code and the vendor error code, whatever
        // status was chosen above.
        if (connector.isConnectionTimeOut() && connector.isConnectionTimeOut()) {
            chargePointErrorCode = ChargePointErrorCode.OtherError;
            vendorErrorCode = "ConnectionTimeOut";
        }

        if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Charging
                || connector.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart
                || connector.getBaseInfo().getChargingStatus() == ChargingStatus.Suspend) {
        } else {
            if (connector.getBaseInfo().getStatusRegister().isConnected()) {
            }
        }
        // A firmware download or install in progress overrides the status with Unavailable and
        // info "UpdateFirmware", even over a fault. The error code is left as computed.
        if (firmwareStatusSave != null) {
            if (firmwareStatusSave == FirmwareStatus.Downloading
                    || firmwareStatusSave == FirmwareStatus.Downloaded
                    || firmwareStatusSave == FirmwareStatus.Installing
            ) {
                LogUtils.LOGD("BaseNet set status to Unavailable ====================================");
                chargePointStatus = ChargePointStatus.Unavailable;
                info = "UpdateFirmware";
            }
        }

        statusNotification(
                connector.getConnectorId(),
                chargePointErrorCode,
                chargePointStatus,
                info,
                vendorId,
                vendorErrorCode,
                new OnSendRequstListener() {
                    @Override
                    public void onSendRequst(SendRequstResult result, Confirmation confirmation) {
                    }
                }
        );
    }

    /**
     * Reports every real connector, then a fresh Connector with id 0 for the charge point as a
     * whole.
     */
    public void sendStatusNotificationForAllConnectors() {
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp2()) {
            return;
        }
        ChargerInfo chargerInfo = ChargerInfoUtil.getChargerInfo();
        // Without charger info nothing is sent, not even the id 0 report.
        if (chargerInfo == null) return;
        List<Connector> connectors = chargerInfo.getAllConnectors();
        for (Connector connector : connectors) {
            sendStatusNotification(chargerInfo, connector);
        }

        Connector connector = new Connector();
        connector.setConnectorId(0L);
        sendStatusNotification(chargerInfo, connector);
    }

    /**
     * Sends one BootNotification. The reply decides whether the timer keeps retrying or moves on
     * to heartbeats.
     */
    private void sendBoot() {
        try {
            sendBootNotification(new OnSendRequstListener() {
                @Override
                public void onSendRequst(SendRequstResult result, Confirmation confirmation) {
                    BootNotificationConfirmation con = (BootNotificationConfirmation) confirmation;
                    LogUtils.LOGD("bootNotificationConfirmation = " + con.toString());
                    // The reply interval is kept twice: as the retry period used after a
                    // rejection, and as the HeartbeatInterval text saved once accepted.
                    String intervalStr = String.valueOf(con.getInterval());
                    bootInteval = con.getInterval();
                    // Any status other than "Accepted", such as Pending or Rejected, keeps
                    // sendBootFinish false so the timer resends after bootInteval ticks.
                    bootReject = !"Accepted".equals(String.valueOf(con.getStatus()));
                    if (bootReject)
                        return;

                    sendBootFinish = true;
                    OCPPConfigKeyManager.getInstance().setValueByKey(OCPPConfigKeyDef.HeartbeatInterval.name(), intervalStr,
                            true);

                    // A stored "Installing" state at boot acceptance is cleared to "idle" and
                    // reported to the server as Installed.
                    String firmwareState = (String) ChargerSharedPreferences.getFirmwareStatus();
                    if (!TextUtils.isEmpty(firmwareState) && "Installing".equals(firmwareState)) {
                        ChargerSharedPreferences.setFirmwareStatus("idle");
                        firmwareStatusNotification(FirmwareStatus.Installed);
                    }

                    // Statuses go out only after sendBootFinish is set, since
                    // sendStatusNotification drops them before that.
                    sendStatusNotificationForAllConnectors();
                }
            });
        } catch (Exception e) {
            // Send errors are rethrown unchecked and reach the timer callback that called
            // sendBoot.
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends an Authorize for the tag. Nothing is sent before boot is accepted, and the listener is
     * not called then.
     */
    public void authorize(String idTag, OnSendRequstListener onSendRequstListener) {
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp2()) {
            return;
        }
        if (!sendBootFinish) return;
        try {
            publicSendRequst(core.createAuthorizeRequest(idTag), onSendRequstListener);
        } catch (Exception e) {
            LogUtils.LOGE(e.toString());
        }
    }

    /**
     * Unlike the other senders this checks isEnableOcpp, not isEnableOcpp2, and does not wait for
     * boot, since it is the boot itself.
     */
    public void sendBootNotification(OnSendRequstListener onSendRequstListener) throws Exception {
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) return;
        Connector connector = ChargerInfoUtil.getConnectorByConnectorId(1L);

        // The firmware version is the app version plus "_" and connector 1's control board version
        // when known, e.g. "A" and "B" give "A_B". Without a board version it is just "A".
        String str = "";
        if (connector != null) {
            if (!TextUtils.isEmpty(connector.getControlBoardSoftwareVersion())) {
                str += "_";
                str += connector.getControlBoardSoftwareVersion();
            }
        }

        BootNotificationRequest request = core.createBootNotificationRequest(
                ChargerSettingManager.getInstance().getChargerInfoSettings().getChargePointVendor(),
                ChargerSettingManager.getInstance().getChargerInfoSettings().getChargePointModel(),
                ChargerSettingManager.getInstance().getChargerInfoSettings().getChargePointSerialNumber()
        );
        request.setFirmwareVersion(appVersion + str);
        publicSendRequst(request, onSendRequstListener);
    }

    /**
     * Sends a DiagnosticsStatusNotification. Errors are logged, not thrown.
     */
    public void diagnosticsStatusNotification(DiagnosticsStatus diagnosticsStatus,
                                              OnSendRequstListener onSendRequstListener) {
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp2()) {
            return;
        }
        try {
            publicSendRequst(core.createDiagnosticsStatusNotificationRequest(diagnosticsStatus), onSendRequstListener);
        } catch (Exception e) {
            LogUtils.LOGE(e.toString());
        }
    }

    /**
     * Same as the two-argument form with a reply listener that does nothing.
     */
    public void diagnosticsStatusNotification(DiagnosticsStatus diagnosticsStatus) {
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp2()) {
            return;
        }
        diagnosticsStatusNotification(diagnosticsStatus, new OnSendRequstListener() {
            @Override
            public void onSendRequst(SendRequstResult result, Confirmation confirmation) {

            }
        });
    }

    /**
     * Sends a FirmwareStatusNotification without recording the status, so sendStatusNotification
     * is not affected.
     */
    public void firmwareStatusNotification(FirmwareStatus firmwareStatus,
                                           OnSendRequstListener onSendRequstListener) {
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp2()) {
            return;
        }
        try {
            publicSendRequst(core.createFirmwareStatusNotificationRequest(firmwareStatus), onSendRequstListener);
        } catch (Exception e) {
            LogUtils.LOGE(e.toString());
        }
    }

    /**
     * Records the status before sending, so the status notifications sent next already reflect an
     * update in progress.
     */
    public void firmwareStatusNotification(FirmwareStatus firmwareStatus) {
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp2()) {
            return;
        }
        this.firmwareStatusSave = firmwareStatus;
        firmwareStatusNotification(firmwareStatus, new OnSendRequstListener() {
            @Override
            public void onSendRequst(SendRequstResult result, Confirmation confirmation) {
            }
        });

        // After a 100 ms pause on a separate thread, all connector statuses are resent so the
        // server sees the Unavailable or restored state.
        new Thread(() -> {
            SystemClock.sleep(100);
            this.sendStatusNotificationForAllConnectors();
        }).start();
    }

    /**
     * Sends a Heartbeat through the shared client. Errors are logged.
     */
    public void heartbeat(OnSendRequstListener onSendRequstListener) {
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp2()) {
            return;
        }
        try {
            publicSendRequst(core.createHeartbeatRequest(), onSendRequstListener);
        } catch (Exception e) {
            LogUtils.LOGE(e.toString());
        }
    }

    /**
     * Builds MeterValues with a transaction id when one is given and without it otherwise. Errors
     * from request creation propagate to the caller.
     */
    public void meterValue(OnSendRequstListener onSendRequstListener, Long transactionId,
                           Long connectorId, Calendar timestamp, SampledValue... values) throws Exception {
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
            LogUtils.LOGW("!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()");
            return;
        }
        Request request = null;
        if (null != transactionId) {
            // With transaction id
            request = core.createMeterValuesRequest(transactionId, connectorId, timestamp, values);
        } else {
            // Without transaction id
            request = core.createMeterValuesRequest(connectorId, timestamp, values);
        }
        publicSendRequst(request, onSendRequstListener);
    }

    /**
     * Sends a StatusNotification stamped with the current time. Info, vendor id and vendor error
     * code are set only when non-empty.
     */
    public void statusNotification(final long connectorId, final ChargePointErrorCode errorCode,
                                   final ChargePointStatus status, String info,
                                   String vendorId, String vendorErrorCode,
                                   OnSendRequstListener onSendRequstListener) {
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp2()) {
            return;
        }
        if (!sendBootFinish) return;
        try {
            StatusNotificationRequest request = core.createStatusNotificationRequest(connectorId, errorCode, status,
                    Calendar.getInstance());

            if (TextUtils.isEmpty(info) == false) {
                request.setInfo(info);
            }

            if (TextUtils.isEmpty(vendorId) == false) {
                request.setVendorId(vendorId);
            }

            if (TextUtils.isEmpty(vendorErrorCode) == false) {
                request.setVendorErrorCode(vendorErrorCode);
            }

            publicSendRequst(request, onSendRequstListener);
        } catch (Exception e) {
            LogUtils.LOGE(e.toString());
        }
    }

    /**
     * Returns false only when no client exists yet. With a client but no open connection the
     * request is dropped and true is still returned.
     */
    public static boolean publicSendRequst(Request request,
                                           OnSendRequstListener onSendRequstListener) {
        if (null == jsonClient) return false;
        if (isConnected)
            jsonClient.send(request, onSendRequstListener);
        return true;
    }

    /**
     * Resets connection and boot-retry state after a close. userConnect is kept, so the timer
     * reconnects, and sendBootFinish is kept, so heartbeats resume after reconnect without a new
     * boot.
     */
    private void offlineDisconnect() {
        bootReject = false;
        bootCntSecond = 0;
        offLineCntSecond = 0;
        isConnected = false;
    }

    /**
     * A user-requested stop: also clears userConnect, so the timer stops reconnecting, and
     * sendBootFinish, so the next connect boots again.
     */
    public void disconnect() {
        offlineDisconnect();
        userConnect = false;
        sendBootFinish = false;
        if (null != jsonClient)
            jsonClient.disconnect();
    }

    /**
     * Stops the timer only. The connection and its state are left as they are.
     */
    public void release() {
        this.stopTimer();
    }

    public void startTransaction(
            long connectorId,
            String idTag,
            Long meterStart,
            Long reservationId,
            Calendar timestamp,
            OnSendRequstListener onSendRequstListener) {
    }

    /**
     * Connection callbacks from JSONClient. They set the shared connection flag and tell the
     * status listener: 0 for open, -1 for closed.
     */
    class MyClientEvents implements ClientEvents {
        @Override
        public void connectionOpened() {
            LogUtils.LOGD("test_ocpp connectionOpened ============================= ");
            // Setting this lets the next timer tick start the boot sequence or heartbeats.
            isConnected = true;
            if (null != onOCPPStatusListener)
                onOCPPStatusListener.OnOCPPStatus(true, 0, "ocpp connected");
        }

        @Override
        public void connectionClosed() {
            LogUtils.LOGD("test_ocpp connectionClosed ============================= ");
            // Resets counters and the flag so the timer's reconnect countdown starts again from
            // zero.
            offlineDisconnect();
            if (null != onOCPPStatusListener)
                onOCPPStatusListener.OnOCPPStatus(false, -1, "ocpp disconnected");
        }
    }

}
