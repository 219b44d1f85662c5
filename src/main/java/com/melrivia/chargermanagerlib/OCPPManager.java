/*
 * Runs the charge point end of an OCPP 1.6 JSON connection as one shared instance driven by a
 * one-second timer loop. Each tick may reconnect, resend BootNotification until it is Accepted,
 * send a heartbeat and report a stored certificate failure. The ClientCoreProfile core builds the
 * requests. Most go out through publicSendRequst, which writes only while the socket is open;
 * StartTransaction and StopTransaction go through per-connector retry helpers instead. While
 * offline, transaction messages are queued with the offline message managers, whose
 * sendOfflineMessage later runs on a background thread. Status and meter value builders turn
 * connector, schuko and configuration readings, plus the boot, connection and firmware state kept
 * here, into OCPP fields.
 */
package com.melrivia.chargermanagerlib;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargercorelib.model.ConnectorOutputVoltageType;
import com.melrivia.chargercorelib.model.ConnectorType;
import com.melrivia.chargermanagerlib.db.chargingrecord.ConnectorStatusHelp;
import com.melrivia.chargermanagerlib.ftp.ChargerSharedPreferences;
import com.melrivia.chargermanagerlib.model.ChargerInfo;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.model.Schuko;
import com.melrivia.chargermanagerlib.offline.OffLineMessageManager;
import com.melrivia.chargermanagerlib.offline.OffLineMessageType;
import com.melrivia.chargermanagerlib.offline.OfflineMessage;
import com.melrivia.chargermanagerlib.offline.OfflineStartFlag;
import com.melrivia.chargermanagerlib.offline.SchukoOffLineMessageManager;
import com.melrivia.chargermanagerlib.offline.SchukoOfflineMessage;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ConnectorSettings;
import com.melrivia.common.utilslib.CustomVersion;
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
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.DataTransferRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.HeartbeatConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.Location;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.Reason;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.RegistrationStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.SampledValue;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.StartTransactionRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.StatusNotificationRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.StopTransactionRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.TransactionData;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.DiagnosticsStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.FirmwareStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.FirmwareStatusEnumType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.UploadLogStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.OnSendRequstListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.SendRequstResult;
import com.tencent.mmkv.MMKV;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lazily created singleton that is also its own timer listener. init calls startTimer with 1000
 * and this, so onTimerLoopTaskTimeOut runs once per period, and every counter below counts those
 * ticks rather than wall-clock seconds. Connection state is split: isConnected and jsonClient are
 * static, while boot, retry and firmware state live on the single instance returned by
 * getInstance.
 */
public class OCPPManager extends TimerLoopTask implements OnTimerLoopTaskTimeOutListener {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile OCPPManager instance;
    /**
     * Set true only by MyClientEvents.connectionOpened, and set false by connect before each
     * attempt and by offlineDisconnect. It gates the actual socket write in publicSendRequst, the
     * transaction senders and the offline queuing decisions.
     */
    private static boolean isConnected = false;
    /**
     * Created once on the first connect and reused for every reconnect, so the ClientCoreProfile
     * it wraps keeps the event handler that was set before that first call. While it is null,
     * publicSendRequst returns false without sending.
     */
    private static JSONClient jsonClient = null;
    /**
     * Builds every request object; it is assigned only together with jsonClient in connect, so
     * connect must have run before any request method here is used.
     */
    private ClientCoreProfile core;
    /**
     * Becomes true when connect starts an attempt and false only in disconnect; the timer retries
     * the saved URL only while this is true and the link is down.
     */
    private boolean userConnect = false;
    /**
     * True once a BootNotification is Accepted. Status notifications, authorize and the heartbeat
     * branch of the timer do nothing while it is false. offlineDisconnect clears it except in
     * certification builds; disconnect always clears it.
     */
    public volatile boolean sendBootFinish = false;
    /**
     * Last URL and charger id given to connect, reused by the timer for automatic reconnects.
     */
    private String saveUrl = null;
    private String saveChargerId = null;
    /**
     * Ticks since the last heartbeat; compared with the HeartbeatInterval configuration value and
     * reset to 0 when a heartbeat is sent.
     */
    private int sendHeartbeatCount = 0;
    /**
     * Ticks spent disconnected while userConnect is true. It is reset only in offlineDisconnect,
     * so once it reaches 5 every later tick calls connect until a close event clears it.
     */
    private int offLineCntSecond = 0;
    /**
     * Ticks since the last BootNotification; it is compared with bootInteval, which is 5 until a
     * rejection leaves the server's interval in place.
     */
    private int bootCntSecond = 0;
    private int bootInteval = 5;
    /**
     * Set by a Rejected reply or by no reply at all. While it is true, the timer keeps the
     * interval from the last confirmation instead of forcing 5 ticks.
     */
    public boolean bootReject = false;
    /**
     * Set when the central system answers Pending. Neither this nor bootReject being true lets the
     * post-accept status burst in sendBoot run.
     */
    public boolean bootPending = false;
    /**
     * Reported as the start of the BootNotification firmwareVersion; init replaces null with an
     * empty string.
     */
    private String appVersion = "";
    /**
     * Static SIM identifiers; sendBootNotification includes them only when both are non-null.
     */
    public static String iccId;
    public static String imsi;
    /**
     * At most one pending StartTransaction retry helper per connector id. startTransaction and
     * sendSchukoStartTransaction cancel the old entry before storing a new one, so a repeated
     * start never leaves two retry loops for one id.
     */
    private Map<Long, OCPPRequestRetryHelper> retryHelperMap = new ConcurrentHashMap<>();
    /**
     * Same scheme as retryHelperMap but for StopTransaction, so a start retry and a stop retry for
     * one connector are tracked and cancelled independently.
     */
    private Map<Long, OCPPRequestRetryHelper> stopRetryMap = new ConcurrentHashMap<>();
    /**
     * Receives connection up and down reports. MyClientEvents calls it without a null check, so
     * connect must store a listener before the socket can raise an event.
     */
    private OnOCPPStatusListener onOCPPStatusListener = null;
    /**
     * Passed into ClientCoreProfile only when the client is first created, so later calls to
     * setClientCoreEventHandler do not reach an existing core.
     */
    private ClientCoreEventHandler clientCoreEventHandler = null;
    /**
     * Per connector id, the clock-aligned Energy.Active.Import.Register samples that
     * sendMeterValue collects while charging. stopTransaction attaches them as transaction data,
     * and starts and stops empty the list. It is a plain HashMap, unlike the two retry maps.
     */
    private Map<Long, List<TransactionData>> tranactionDataMap = new HashMap<>();
    private OfflineStartFlag[] offlineStartFlags = {new OfflineStartFlag(), new OfflineStartFlag(),
            new OfflineStartFlag(), new OfflineStartFlag(), new OfflineStartFlag(), new OfflineStartFlag(),
            new OfflineStartFlag(), new OfflineStartFlag(), new OfflineStartFlag(), new OfflineStartFlag(),
            new OfflineStartFlag(), new OfflineStartFlag(), new OfflineStartFlag(), new OfflineStartFlag(),
            new OfflineStartFlag(), new OfflineStartFlag()};
    private int connectorIdIndex = 0;
    /**
     * Cleared by sendOfflineCmd, sendBoot and offlineDisconnect; within this class it is never set
     * back to true, so only callers of the public setter can mark the offline resend as done.
     */
    private volatile boolean sendOfflineMessageFinish = false;

    /**
     * Removing before cancelling means a second call for the same connector finds nothing and does
     * nothing, and a helper stored afterwards is never cancelled by mistake.
     */
    public void cancelStartTransaction(long connectorId) {
        OCPPRequestRetryHelper lastRequestRetry = retryHelperMap.remove(connectorId);
        if (lastRequestRetry != null) {
            lastRequestRetry.cancel();
        }
    }

    /**
     * Stop-side counterpart of cancelStartTransaction, working on stopRetryMap; it is a no-op when
     * nothing is pending for the id.
     */
    public void cancelStopTransaction(long connectorId) {
        OCPPRequestRetryHelper lastRequestRetry = stopRetryMap.remove(connectorId);
        if (lastRequestRetry != null) {
            lastRequestRetry.cancel();
        }
    }

    /**
     * True from the moment jsonClient.connect is called until an open or close event or an
     * exception. connect skips new attempts while it is set, so the timer's once-per-tick
     * reconnect calls never stack up parallel connections.
     */
    public boolean tryconnect = false;

    /**
     * Instances come only from getInstance.
     */
    private OCPPManager() {

    }

    /**
     * Socket event callbacks for one connect call; a fresh instance is passed on every attempt and
     * it works directly on the outer manager's fields.
     */
    class MyClientEvents implements ClientEvents {
        public void connectionOpened() {
            LogUtils.LOGD("test_ocpp connectionOpened ============================= " );
            // The flags are updated before the listener is told, so a listener that sends at once
            // already sees isConnected as true and publicSendRequst will write.
            tryconnect = false;
            isConnected = true;
            onOCPPStatusListener.OnOCPPStatus(true, 0, "ocpp connected");
            // Only certification builds resend the offline queue here. There offlineDisconnect
            // keeps sendBootFinish, so after a reconnect with an earlier Accepted boot the timer
            // sends no new boot and this is the only resend trigger. In other builds
            // sendBootFinish is false after a drop, and sendBoot schedules the resend instead.
            if (CustomVersion.getInstance().isOcppCertificationVersion()) {
                if (sendBootFinish) {
                    LogUtils.LOGV("xxxxxxxxxxxx", "sendOfflineCmd............");
                    sendOfflineCmd();
                } else {
                    LogUtils.LOGV("xxxxxxxxxxxx", "sendBootFinish............: " + sendBootFinish);
                }
            }
        }

        public void connectionClosed() {
            LogUtils.LOGD("test_ocpp connectionClosed ============================= " );
            tryconnect = false;
            // State is reset before the listener is told, so the listener already sees isConnected
            // as false and the reconnect counter at zero.
            offlineDisconnect();
            onOCPPStatusListener.OnOCPPStatus(false, -1, "ocpp disconnected");
        }
    }

    /**
     * Reads the stream to its end in 4096-byte chunks, turning each chunk into text with the
     * platform default charset; it blocks until read returns -1.
     */
    public static String inputStreamToString(InputStream inputStream) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        byte[] buffer = new byte[4096];
        int l;
        while ((l = inputStream.read(buffer)) != -1) {
            stringBuilder.append(new String(buffer, 0, l));
        }

        return stringBuilder.toString();
    }

    /**
     * Starts a su shell, writes the command and then exit, so the shell ends and waitFor can
     * return, and only then reads its standard output. Any exception, for example when su cannot
     * be started, makes the result the string "false". The inner catch also absorbs a failing
     * destroy, including the case where exec threw and process is still null.
     */
    public static String runRootCmd(String cmd) {
        Process process = null;

        try {
            process = Runtime.getRuntime().exec("su");
            OutputStream os = process.getOutputStream();
            DataOutputStream osw = new DataOutputStream(os);
            osw.writeBytes(cmd + "\n");
            osw.flush();
            osw.writeBytes("exit\n");
            osw.flush();
            process.waitFor();
            InputStream is = process.getInputStream();
            return inputStreamToString(is);
        } catch (Exception e) {
            return "false";
        } finally {
            try {
                process.destroy();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Lazy singleton; the method is synchronized and also re-checks inside a class lock, so
     * exactly one instance is ever built.
     */
    public static synchronized OCPPManager getInstance() {
        if (instance == null) {
            synchronized (OCPPManager.class) {
                if (instance == null) {
                    instance = new OCPPManager();
                }
            }
        }
        return instance;
    }

    /**
     * Empties the list in place and keeps the map entry, so later computeIfAbsent calls reuse it;
     * an unknown key does nothing.
     */
    public void clearTransactionDataByKey(Long key) {
        List<TransactionData> tranactionDataList = tranactionDataMap.get(key);
        if (tranactionDataList != null) {
            tranactionDataList.clear();
        }
    }

    /**
     * Must run after ChargerSettingManager holds the connector settings, because it seeds one
     * transaction data list per configured connector id. iccId and imsi keep their earlier value
     * when passed an empty string, but a null replaces them, since "".equals(null) is false. That
     * null in turn makes the boot request drop both fields.
     */
    public void init(String appVersion, String iccId, String imsi) {
        this.appVersion = appVersion;

        if (false == "".equals(iccId)) {
            this.iccId = iccId;
        }

        if (false == "".equals(imsi)) {
            this.imsi = imsi;
        }

        if (null == appVersion) {
            this.appVersion = "";
        }

        // Starts the inherited loop with a 1000 period and this object as the listener, which is
        // what drives reconnects, boots and heartbeats from here on.
        startTimer(1000 * 1, this);
        for (int i = 0; i < ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().size(); i++) {
            List<TransactionData> tranactionDataList = new ArrayList<>();
            tranactionDataMap.put(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(i).getConnectorId(), tranactionDataList);
        }
    }

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Sends the InvalidCentralSystemCertificate security event once for each failure recorded in
     * MMKV under ChainValidationFailed. The flag is cleared and ChainValidationSuccess is set
     * before sending, so a send that fails is not retried.
     */
    private void sendSecurityEventNotification() {
        String SecurityEvent = "";
        SecurityEvent = MMKV.defaultMMKV().getString("ChainValidationFailed", "false");
        if (!TextUtils.isEmpty(SecurityEvent) && "true".equals(SecurityEvent)) {
            MMKV.defaultMMKV().putString("ChainValidationFailed", "");
            MMKV.defaultMMKV().putString("ChainValidationSuccess", "true");

            sendSecurityEventNotification("InvalidCentralSystemCertificate", Calendar.getInstance(), null, new OnSendRequstListener() {
                @Override
                public void onSendRequst(SendRequstResult result, Confirmation confirmation) {

                }
            });
        }
    }

    /**
     * Called on every tick. Three independent steps run in order: reconnect when the user asked
     * for a link that is down, BootNotification pacing while boot is unfinished, then heartbeat
     * pacing once it is finished.
     */
    @Override
    public void onTimerLoopTaskTimeOut() {
        // Reconnect trace: after a drop, offLineCntSecond is 1 to 4 on the first four ticks and
        // nothing happens; from the fifth tick on, connect is called every tick. The tryconnect
        // guard inside connect turns these into a new attempt only after the previous one ended.
        if (true == userConnect && false == isConnected) {
            offLineCntSecond++;

            if (offLineCntSecond >= 5) {
                if (false == TextUtils.isEmpty(saveUrl)) {
                    connect(saveUrl, saveChargerId, onOCPPStatusListener);
                }
            }
        }

        if (true == isConnected) {
            if (false == sendBootFinish) {
                // Without a rejection the boot period is forced back to 5 ticks, which also covers
                // Pending. A Rejected or missing reply keeps whatever interval sendBoot last
                // stored. For example, Rejected with interval 60 means a boot every 60 ticks.
                if (false == bootReject) {
                    bootInteval = 5;
                }

                // With interval 5, bootCntSecond runs 1 to 5 and the boot goes out on the fifth
                // tick, then counting restarts. An interval of 0 or less from the server makes
                // every tick send.
                bootCntSecond++;
                if (bootCntSecond >= bootInteval) {
                    bootCntSecond = 0;
                    sendBoot();
                }
            }

            // Checked on every tick after boot; it costs one MMKV read unless a certificate
            // failure is stored.
            if (sendBootFinish) {
                sendSecurityEventNotification();
            }
        }

        if (true == isConnected && true == sendBootFinish) {
            sendHeartbeatCount++;
            // Falls back to 30 ticks when the configuration value is missing or not an integer. A
            // value of "60" sends a heartbeat every 60th tick. The value is read again each tick,
            // so changes apply without a restart.
            int heartbeatInterval = 30;
            try {
                String vendorRespStr = OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.HeartbeatInterval.name());
                heartbeatInterval = Integer.parseInt(vendorRespStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (sendHeartbeatCount >= heartbeatInterval) {
                sendHeartbeatCount = 0;
                try {
                    heartbeat(new OnSendRequstListener() {
                        @Override
                        public void onSendRequst(SendRequstResult result, Confirmation confirmation) {
                            // A missing confirmation, for example when nothing was sent or no
                            // reply came, is ignored; the next heartbeat is still due after a full
                            // interval.
                            if (null == confirmation) {
                                return;
                            }

                            HeartbeatConfirmation heartbeatConfirmation = (HeartbeatConfirmation) confirmation;
                            LogUtils.LOGD("heartbeatConfirmation = " + heartbeatConfirmation.toString());
                        }
                    });
                } catch (Exception e) {
                    LogUtils.LOGE(e.toString());
                }
            }
        }
    }

    /**
     * Lets other code force the boot state, which turns the timer's boot retries and the
     * sendBootFinish guards on or off.
     */
    public void setSendBootFinish(boolean bBootFinish) {
        this.sendBootFinish = bBootFinish;
    }

    /**
     * Takes effect only if called before the first connect, since that call builds
     * ClientCoreProfile with the handler current at that moment.
     */
    public void setClientCoreEventHandler(ClientCoreEventHandler clientCoreEventHandler) {
        this.clientCoreEventHandler = clientCoreEventHandler;
    }

    /**
     * Opens the OCPP socket. An empty URL returns without storing anything. Otherwise the
     * listener, URL and id are saved for later timer reconnects, and an attempt starts only if
     * none is in progress. Failures are reported through the listener with code -1 and the
     * exception text.
     */
    public void connect(String url, String chargerId, OnOCPPStatusListener onOCPPStatusListener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        this.onOCPPStatusListener = onOCPPStatusListener;

        saveUrl = url;
        saveChargerId = chargerId;
        String fullUrl = "";

        // The charger id becomes the last path segment; for example url "X" and id "CP01" give
        // "X/CP01", and an empty id leaves the URL unchanged.
        if (TextUtils.isEmpty(chargerId)) {
            fullUrl = saveUrl;
        } else {
            fullUrl = saveUrl + "/" + chargerId;
        }
        // Client and core are built once and reused on reconnects.
        if (null == jsonClient) {
            core = new ClientCoreProfile(clientCoreEventHandler);
            jsonClient = new JSONClient(core);
        }

        try {
            if (!tryconnect) {
                LogUtils.LOGD("test_ocpp try connect ======== fullUrl = " + fullUrl);
                // Marks the link down before connecting, so requests are held back by
                // publicSendRequst until connectionOpened, and userConnect enables the timer's
                // retries.
                isConnected = false;
                userConnect = true;
                jsonClient.connect(fullUrl, new MyClientEvents());
                tryconnect = true;

                // Keeps the OCPPUrl configuration key equal to the URL in the OCPP settings; it is
                // written and saved only when the two differ or the key is null.
                String ocppurl = OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.OCPPUrl);
                String settingUrl = ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl();
                if (ocppurl != null && ocppurl.equals(settingUrl)) {
                    LogUtils.LOGD("test_ocpp try connect OCPPUrl=ocppsettingUrl");
                } else {
                    OCPPConfigKeyManager.getInstance().setValueByKey(OCPPConfigKeyDef.OCPPUrl, ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl(), false);
                    OCPPConfigKeyManager.getInstance().save();
                }
            }
        } catch (Exception e) {
            LogUtils.LOGW(e.getMessage());
            // Clears the in-progress flag so the next timer tick can try again.
            if (tryconnect) {
                tryconnect = false;
            }
            if (onOCPPStatusListener != null) {
                onOCPPStatusListener.OnOCPPStatus(false, -1, e.toString());
            }
        }
    }

    /**
     * Works out the StatusNotification fields for one connector and sends them once boot is
     * Accepted. Precedence runs emergency stop, surge protection fault, open box door,
     * SuspendedEV, and then the normal rules. Connection timeout, firmware download and the
     * Available-while-charging check are applied afterwards.
     */
    public void sendStatusNotification(ChargerInfo chargerInfo, Connector connector, boolean allSend) {
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
            LogUtils.LOGW("!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()");
            return;
        }

        if (!sendBootFinish) {
            LogUtils.LOGW("!sendBootFinish");
            return;
        }

        // Starts from the connector's own status and error code. The branches below overwrite only
        // what they decide; anything left null is defaulted further down only in the last branch.
        ChargePointStatus chargePointStatus = connector.getConnectorStatus();
        ChargePointErrorCode errorCode = connector.getConnectorErrorCode();
        String info = null;
        // The three hardware faults all report Faulted with OtherError and differ only in info;
        // the first true flag wins, so an emergency stop hides an open box door.
        if (chargerInfo.getChargerStatusRegister().isEmergencyPressed()) {
            chargePointStatus = ChargePointStatus.Faulted;
            errorCode = ChargePointErrorCode.OtherError;
            info = "EmergencyStop";
        } else if (chargerInfo.getChargerStatusRegister().isLightningProtectionSwitchFault()) {
            chargePointStatus = ChargePointStatus.Faulted;
            errorCode = ChargePointErrorCode.OtherError;
            info = "SurgeProtectionFault";
        } else if (chargerInfo.getChargerStatusRegister().isBoxDoorIsOpen()) {
            chargePointStatus = ChargePointStatus.Faulted;
            errorCode = ChargePointErrorCode.OtherError;
            info = "BoxDoorIsOpen";
        } else if (connector.getConnectorStatus() == ChargePointStatus.SuspendedEV) {
            chargePointStatus = ChargePointStatus.SuspendedEV;
            info = "EV side disconnected";
        } else {
            // A suspended session reports SuspendedEVSE ahead of every rule below. Otherwise
            // Inoperative gives Unavailable, a reservation gives Reserved, and a cable that is not
            // connected after a connection timeout gives Available. A connector matching none
            // keeps its own status.
            if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Suspend) {
                chargePointStatus = ChargePointStatus.SuspendedEVSE;
            } else {
                if (AvailabilityType.Inoperative == connector.getAvailabilityType()) {
                    chargePointStatus = ChargePointStatus.Unavailable;
                    LogUtils.LOGD("BaseNet set status to Unavailable ====================================");
                } else if (connector.getReserveNowInfo().isReserve()) {
                    chargePointStatus = ChargePointStatus.Reserved;
                } else if ((false == connector.getBaseInfo().getStatusRegister().isConnected()) && connector.isConnectionTimeOut()) {
                    //Connection timeout, charger sets available
                    chargePointStatus = ChargePointStatus.Available;
                    LogUtils.LOGV("BaseNetWork", "00000000000000");
                }

                // Connector 0 check if all connectors are unavailable
                if (0 == connector.getConnectorId()) {
                    // Connector 0 speaks for the whole charger, so it reports Unavailable only
                    // when every connector is Inoperative; its own availability is not consulted.
                    Connector curConnector = null;
                    int allConnectorNumber = ChargerInfoUtil.getChargerInfo().getAllConnectors().size();
                    int notAvailableNumber = 0;
                    for (int i = 0; i < ChargerInfoUtil.getChargerInfo().getAllConnectors().size(); i++) {
                        curConnector = ChargerInfoUtil.getChargerInfo().getAllConnectors().get(i);

                        if (AvailabilityType.Inoperative == curConnector.getAvailabilityType()) {
                            notAvailableNumber++;
                        }
                    }

                    // Trace: two connectors, both Inoperative, give 2 >= 2 and Unavailable; one
                    // Inoperative gives 1 >= 2, false, and the status stays as computed. An empty
                    // connector list gives 0 >= 0, also Unavailable.
                    if (notAvailableNumber >= allConnectorNumber) {
                        chargePointStatus = ChargePointStatus.Unavailable;
                        LogUtils.LOGD("BaseNet set status to Unavailable ====================================");
                    }
                }

                // Default to Available with no error when nothing else applies
                if (null == chargePointStatus) {
                    chargePointStatus = ChargePointStatus.Available;
                    LogUtils.LOGV("BaseNetWork", "111111111111111");
                }

                // Only this branch fills in NoError; the fault branches always set an error code
                // and the SuspendedEV branch keeps the connector's.
                if (null == errorCode) {
                    errorCode = ChargePointErrorCode.NoError;
                }
            }
        }

        // Vendor id comes from the charger settings and is attached only when it is not empty.
        String vendorId = ChargerSettingManager.getInstance().getChargerInfoSettings().getVendorId();
        // The four error code registers are joined with commas, for example codes 0, 12, 0 and 3
        // give "0,12,0,3"; the whole text is replaced below on a connection timeout.
        String vendorErrorCode = connector.getBaseInfo().getErrorCodeRegister().getRegister1().getErrorCode() + "," + connector.getBaseInfo().getErrorCodeRegister().getRegister2().getErrorCode() + "," + connector.getBaseInfo().getErrorCodeRegister().getRegister3().getErrorCode() + "," + connector.getBaseInfo().getErrorCodeRegister().getRegister4().getErrorCode();

        // A connection timeout replaces the error code and the vendor error code in every branch,
        // including the hardware faults, but leaves the status as chosen above.
        if (connector.isConnectionTimeOut()) {
            if (connector.isConnectionTimeOut()) {
                errorCode = ChargePointErrorCode.OtherError;
                vendorErrorCode = "ConnectionTimeOut";
            }
        }

        // Check has not been physically connected, charging, start charging, and suspend
        if ((!((connector.getBaseInfo().getChargingStatus() == ChargingStatus.Charging) || (connector.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart) || (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Suspend))) && connector.getBaseInfo().getStatusRegister().isConnected()) {
        }


        // If upgrading, set the connector status to Unavailable
        if(null != firmwareStatusSave) {
            // Applied after every other rule, so a firmware download turns even a Faulted
            // connector into Unavailable with info "UpdateFirmware"; the error code chosen earlier
            // is kept.
            if (firmwareStatusSave == FirmwareStatus.Downloading) {
                chargePointStatus = ChargePointStatus.Unavailable;
                info = "UpdateFirmware";
            }
        }

        // Same override for the signed firmware flow, whose state is kept in a separate field by
        // signedFirmwareStatusNotification.
        if(null != firmwareStatusSave2) {
            if (firmwareStatusSave2 == FirmwareStatusEnumType.Downloading) {
                chargePointStatus = ChargePointStatus.Unavailable;
                info = "UpdateFirmware";
            }
        }

        try {
            if(null != connector.getCtrlParameter()) {
                LogUtils.LOGD("BaseNet ##### getCtrlParameter().getCtrChargingStataus() = " + connector.getCtrlParameter().getCtrChargingStataus());
            }

            // Skips the message when the computed status would be Available while the control
            // parameters still say Charging, so no Available goes out during an active session.
            // The surrounding try only logs if reading the control parameters throws.
            if (chargePointStatus == ChargePointStatus.Available && (null != connector.getCtrlParameter()) && (connector.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.Charging)) {
                return;
            }
        } catch (Exception e) {
            LogUtils.LOGW(e.getMessage());
        }

        // The reply is only logged; nothing here retries or reacts to the result.
        statusNotification(connector.getConnectorId(), errorCode, chargePointStatus, info, vendorId, vendorErrorCode, new OnSendRequstListener() {
            @Override
            public void onSendRequst(SendRequstResult result, Confirmation confirmation) {
                LogUtils.LOGD("ContentValues", "BaseNet" + "  " + "==============" + " statusNotification onSendRequst " + "***************************");
                LogUtils.LOGD("ContentValues", "BaseNet" + "  " + "result = " + result + " confirmation = " + confirmation);
            }
        });
    }

    /**
     * Refreshes every connector's status and then connector 0's; used after firmware state changes
     * so the Unavailable override is applied or lifted.
     */
    public void sendStatusNotificationForAllConnectors() {
        Log.i("Base", "send all status notification");
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
            return;
        }

        ChargerInfo chargerInfo = ChargerInfoUtil.getChargerInfo();
        if (null == chargerInfo) {
            return;
        }

        // A 200 ms pause after each connector spaces the messages. An interrupt becomes a
        // RuntimeException and stops the loop, so connector 0 is then not sent.
        for (Connector connector : chargerInfo.getAllConnectors()) {
            sendStatusNotification(chargerInfo, connector, true);

            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }

        // A fresh Connector with id 0 triggers the connector 0 aggregate in
        // sendStatusNotification; its own fields come from the default Connector object.
        Connector connector = new Connector();
        connector.setConnectorId(0);
        sendStatusNotification(chargerInfo, connector, true);
    }

    /**
     * Hands both offline queues to their managers for sending.
     */
    private void sendOfflineCmd() {
        LogUtils.LOGD("sendOfflineCmd()");

        setSendOfflineMessageFinish(false);

        // Runs off the calling thread because sending may take time. The connector queue goes
        // first and the schuko queue second; an exception from the first skips the second and is
        // only logged.
        new Thread(() -> {
            try {
                OffLineMessageManager.getInstance().sendOfflineMessage();
                SchukoOffLineMessageManager.getInstance().sendOfflineMessage();
            } catch (Exception e) {
                LogUtils.LOGW(e.getMessage());
            }
        }).start();
    }

    public boolean isSendOfflineMessageFinish() {
        return sendOfflineMessageFinish;
    }

    /**
     * The write is made inside a lock on this instance; the field is also volatile, so readers of
     * isSendOfflineMessageFinish see the latest value.
     */
    public void setSendOfflineMessageFinish(boolean sendOfflineMessageFinish) {
        synchronized (this) {
            this.sendOfflineMessageFinish = sendOfflineMessageFinish;
        }
    }

    //bootNotification
    private void sendBoot() {
        // Sends one BootNotification and handles the reply. Accepted sets sendBootFinish, syncs
        // the clocks, stores the heartbeat interval, completes a pending firmware install and
        // sends statuses for all connectors, schukos and connector 0. Pending and Rejected only
        // set flags the timer uses for pacing. The offline queue resend is started 2 seconds
        // later, whatever the outcome.
        LogUtils.LOGD("ContentValues", "sendBoot()");
        try {
            // Cleared before the boot so the offline resend that follows starts from an unfinished
            // state.
            setSendOfflineMessageFinish(false);
            sendBootNotification(new OnSendRequstListener() {
                @Override
                public void onSendRequst(SendRequstResult result, Confirmation confirmation) {
                    // No confirmation counts as a rejection: bootInteval keeps its previous value,
                    // so the timer waits that long before the next boot.
                    if (null == confirmation) {
                        bootReject = true;
                        return;
                    }
                    BootNotificationConfirmation bootNotificationConfirmation = (BootNotificationConfirmation) confirmation;
                    LogUtils.LOGD("bootNotificationConfirmation = " + bootNotificationConfirmation.toString());
                    String strInterval = String.valueOf(bootNotificationConfirmation.getInterval());

                    // The server interval serves two purposes: it paces boot retries after a
                    // rejection and, once Accepted, it is stored as HeartbeatInterval for the
                    // timer.
                    bootInteval = bootNotificationConfirmation.getInterval();


                    // Accepted is the only reply that ends the boot loop, because the timer stops
                    // sending boots once sendBootFinish is true.
                    if (bootNotificationConfirmation.getStatus() == RegistrationStatus.Accepted) {
                        bootReject = false;
                        bootPending = false;
                        sendBootFinish = true;

                        // Set the system and hardware clock to the central system time
                        Date currentTime = bootNotificationConfirmation.getCurrentTime().getTime();
                        // Builds a root date command as MMddHHmm followed by the four-digit year,
                        // a dot and the seconds, then writes the hardware clock. Date.getMonth is
                        // zero-based, so +1 is needed, and getYear counts from 1900. Month 3, day
                        // 7, 9:05 gives "03070905"; seconds are not zero-padded. The shell output
                        // or "false" is logged.
                        LogUtils.LOGI("Base", runRootCmd("date " + (currentTime.getMonth() + 1 > 9 ? currentTime.getMonth() + 1 : "0" + (currentTime.getMonth() + 1)) + "" + (currentTime.getDate() > 9 ? currentTime.getDate() : "0" + currentTime.getDate()) + "" + (currentTime.getHours() > 9 ? currentTime.getHours() : "0" + currentTime.getHours()) + "" + (currentTime.getMinutes() > 9 ? currentTime.getMinutes() : "0" + currentTime.getMinutes()) + "" + (currentTime.getYear() + 1900) + "." + currentTime.getSeconds() + ";" + "busybox hwclock -w"));

                        // Stored as the heartbeat period the timer reads each tick; for example an
                        // interval of 300 means a heartbeat every 300 ticks.
                        OCPPConfigKeyManager.getInstance().setValueByKey(OCPPConfigKeyDef.HeartbeatInterval.name(), strInterval, true);
                    } else if (bootNotificationConfirmation.getStatus() == RegistrationStatus.Pending) {
                        // Pending stops neither the boot loop nor rejection pacing: bootReject
                        // stays false, so the timer resets the interval to 5 ticks and boots
                        // again.
                        bootReject = false;
                        bootPending = true;
                    } else {
                        // Any other status is treated as rejected, which keeps the server interval
                        // for the next attempt.
                        bootReject = true;
                        bootPending = false;
                    }

                    // Only an Accepted reply reaches this block, since both flags are false only
                    // in that branch, and sendBootFinish was just set there.
                    if (false == bootReject && false == bootPending) {
                        if (sendBootFinish) {
                            String strStatus = (String) ChargerSharedPreferences.getFirmwareStatus();
                            LogUtils.LOGW("bootNotificationConfirmation() getFirmwareStatus() strStatus = " + strStatus);

                            // A firmware install in progress before the boot is reported as
                            // finished. When the signing certificate flag is "TRUE" it goes
                            // through the signed notification and that flag is cleared; otherwise
                            // through the plain one. The stored state returns to "idle" in both
                            // cases, so this happens once.
                            if (!TextUtils.isEmpty(strStatus) && "Installing".equals(strStatus)) {
                                String strSigningCertificate = ChargerSharedPreferences.getSigningCertificateStatus();
                                if (!TextUtils.isEmpty(strSigningCertificate) && strSigningCertificate.equals("TRUE")) {
                                    ChargerSharedPreferences.setSigningCertificate("");
                                    ChargerSharedPreferences.setFirmwareStatus("idle");
                                    OCPPManager.getInstance().signedFirmwareStatusNotification(FirmwareStatusEnumType.Installed);
                                } else {
                                    ChargerSharedPreferences.setFirmwareStatus("idle");
                                    OCPPManager.getInstance().firmwareStatusNotification(FirmwareStatus.Installed);
                                }
                            }
                            //boot notification Accepted, send connector0/connector1 init status notification
                            ChargerInfo chargerInfo = ChargerInfoUtil.getChargerInfo();
                            // Without charger data, neither connector, schuko nor connector 0
                            // statuses are sent for this boot.
                            if (null == chargerInfo) {
                                return;
                            }

                            for (Connector connector : chargerInfo.getAllConnectors()) {
                                // A flag value of 1 from ConnectorStatusHelp is reset to 0 before
                                // sending; in both branches the same status notification goes out,
                                // so the flag only changes state here.
                                if (1 == ConnectorStatusHelp.getInstance().getConnectorStatus((int) connector.getConnectorId())) {  //have transactionData
                                    ConnectorStatusHelp.getInstance().setConnectorStatus((int) connector.getConnectorId(), 0);
                                    sendStatusNotification(chargerInfo, connector, true);
                                } else {
                                    sendStatusNotification(chargerInfo, connector, true);
                                }

                                try {
                                    // One-second spacing between messages; the sleep runs on the
                                    // thread that delivers the boot reply, which is held for the
                                    // whole burst.
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    throw new RuntimeException(e);
                                }
                            }

                            // Schukos get their own status rules through
                            // sendSchukoStatusNotification, and a null list simply skips them.
                            if (chargerInfo.getAllSchukos() != null){
                                Schuko schuko = null;
                                for (int i = 0; i < chargerInfo.getAllSchukos().size(); i++) {
                                    schuko = chargerInfo.getAllSchukos().get(i);
                                    sendSchukoStatusNotification(schuko);

                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        throw new RuntimeException(e);
                                    }
                                }
                            }

                            // Connector 0 goes last so its aggregate reflects connector
                            // availability as it stands after the individual reports.
                            Connector connector = new Connector();
                            connector.setConnectorId(0);
                            sendStatusNotification(chargerInfo, connector, true);
                        }
                    }
                }
            });

            // Runs whatever the reply is, even with no confirmation, and waits 2 seconds first,
            // giving the boot reply time to arrive before the queued messages are handed over.
            new Thread(() -> {
                SystemClock.sleep(2000);
                sendOfflineCmd();
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void authorize(String idTag, OnSendRequstListener onSendRequstListener) {
        // Sends Authorize for the idTag only when OCPP is enabled and boot is Accepted; in the
        // other cases it returns without calling the listener, and creation errors are only
        // logged.
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
            LogUtils.LOGW("!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()");
            return;
        }

        if (!sendBootFinish) {
            LogUtils.LOGW("!sendBootFinish");
            return;
        }

        try {
            Request request = core.createAuthorizeRequest(idTag);
            publicSendRequst(request, onSendRequstListener);
        } catch (Exception e) {
            LogUtils.LOGW(e.getMessage());
        }
    }

    //sendBootNotification
    public void sendBootNotification(OnSendRequstListener onSendRequstListener) throws Exception {
        // Builds BootNotification from vendor, model and serial number in the charger settings,
        // adding the SIM fields when both are set, and sends it. It declares Exception, so
        // failures in building the request reach the caller; sendBoot catches them.
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
            LogUtils.LOGW("!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()");
            return;
        }
        // The control board version of connector 1 is appended after an underscore; for example
        // appVersion "A" and board version "B" give "A_B", and no connector 1 or an empty board
        // version leaves just "A".
        Connector connector = ChargerInfoUtil.getConnectorByConnectorId(1);
        String controlBoardSoftwareVersion = "";
        if (null != connector) {
            if (false == TextUtils.isEmpty(connector.getControlBoardSoftwareVersion())) {
                controlBoardSoftwareVersion = "_" + connector.getControlBoardSoftwareVersion();
            }
        }

        BootNotificationRequest request;
        // Both SIM identifiers must be present; with one missing, the shorter request is used and
        // neither is sent.
        if ((null == this.iccId) || (null == this.imsi)) {
            request = core.createBootNotificationRequest(
                    ChargerSettingManager.getInstance().getChargerInfoSettings().getChargePointVendor(),
                    ChargerSettingManager.getInstance().getChargerInfoSettings().getChargePointModel(),
                    ChargerSettingManager.getInstance().getChargerInfoSettings().getChargePointSerialNumber()
            );
        } else {
            request = core.createBootNotificationRequest(
                    ChargerSettingManager.getInstance().getChargerInfoSettings().getChargePointVendor(),
                    ChargerSettingManager.getInstance().getChargerInfoSettings().getChargePointModel(),
                    ChargerSettingManager.getInstance().getChargerInfoSettings().getChargePointSerialNumber(),
                    this.iccId,
                    this.imsi);
        }

        request.setFirmwareVersion(this.appVersion + controlBoardSoftwareVersion);

        publicSendRequst(request, onSendRequstListener);
    }

    //dataTransfer
    public void dataTransfer(String vendorId, String messageId, String data, OnSendRequstListener onSendRequstListener) {
        // Sends a vendor DataTransfer with message id and payload; only the enable flag is
        // checked, not the boot state.
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
            return;
        }

        try {
            DataTransferRequest dataTransferRequest = core.createDataTransferRequest(vendorId);
            dataTransferRequest.setData(data);
            dataTransferRequest.setMessageId(messageId);
            publicSendRequst(dataTransferRequest, onSendRequstListener);
        } catch (Exception e) {
            LogUtils.LOGW(e.getMessage());
        }
    }

    //DiagnosticsStatusNotification
    public void diagnosticsStatusNotification(DiagnosticsStatus diagnosticsStatus, OnSendRequstListener onSendRequstListener) {
        // Diagnostics status is sent whenever OCPP is enabled, regardless of boot state; creation
        // errors are logged.
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
            return;
        }

        try {
            Request diagnosticsStatusNotificationRequest = core.createDiagnosticsStatusNotificationRequest(diagnosticsStatus);

            publicSendRequst(diagnosticsStatusNotificationRequest, onSendRequstListener);
        } catch (Exception e) {
            LogUtils.LOGW(e.getMessage());
        }
    }

    /**
     * Unlike most senders, this checks neither the OCPP enable flag nor the boot state; the
     * request goes out whenever the socket is open.
     */
    public void sendSecurityEventNotification(String type, Calendar timestamp,
                                              String techInfo, OnSendRequstListener onSendRequstListener) {

        try {
            Request securityEventNotificationRequest = core.createSecurityEventNotificationRequest(type, timestamp, techInfo);
            publicSendRequst(securityEventNotificationRequest, onSendRequstListener);
        } catch (Exception e) {
            LogUtils.LOGW(e.toString());
        }
    }

    /**
     * Variant with a caller-chosen requestId and listener; it does not update firmwareStatusSave2,
     * so connector statuses are unaffected.
     */
    public void signedFirmwareStatusNotification(FirmwareStatusEnumType firmwareStatusEnumType, Integer requestId, OnSendRequstListener onSendRequstListener) {
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
            LogUtils.LOGW("!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()");
            return;
        }

        try {
            Request signedFirmwareStatusNotificationRequest = core.createSignedFirmwareStatusNotificationRequest(firmwareStatusEnumType, requestId);

            publicSendRequst(signedFirmwareStatusNotificationRequest, onSendRequstListener);
        } catch (Exception e) {
            LogUtils.LOGW(e.getMessage());
        }
    }

    /**
     * Not wrapped in try, so an exception while building the request reaches the caller.
     */
    public void logStatusNotification(UploadLogStatus uploadLogStatus, Integer requestId, OnSendRequstListener onSendRequstListener) {
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
            return;
        }

        Request logStatusNotificationRequest = core.createLogStatusNotificationRequest(uploadLogStatus, requestId);

        publicSendRequst(logStatusNotificationRequest, onSendRequstListener);
    }

    /**
     * Fire-and-forget form of the diagnostics notification with an empty listener.
     */
    public void diagnosticsStatusNotification(DiagnosticsStatus diagnosticsStatus) {
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
            return;
        }

        this.diagnosticsStatusNotification(diagnosticsStatus, new OnSendRequstListener() {
            @Override
            public void onSendRequst(SendRequstResult sendRequestResult, Confirmation confirmation) {

            }
        });
    }

    /**
     * Last firmware statuses reported through the one-argument notifiers; sendStatusNotification
     * reads them and forces Unavailable while either one is Downloading.
     */
    private FirmwareStatus firmwareStatusSave = FirmwareStatus.Idle;
    private FirmwareStatusEnumType firmwareStatusSave2 = FirmwareStatusEnumType.Idle;

    //FirmwareStatusNotification
    public void firmwareStatusNotification(FirmwareStatus firmwareStatus, OnSendRequstListener onSendRequstListener) {
        // Sends the status as given but leaves firmwareStatusSave unchanged, so connector statuses
        // are not affected; the one-argument form does both.
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
            LogUtils.LOGW("!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()");
            return;
        }

        try {
            Request firmwareStatusNotificationRequest = core.createFirmwareStatusNotificationRequest(firmwareStatus);

            publicSendRequst(firmwareStatusNotificationRequest, onSendRequstListener);
        } catch (Exception e) {
            LogUtils.LOGW(e.getMessage());
        }
    }

    public void firmwareStatusNotification(FirmwareStatus firmwareStatus) {
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
            LogUtils.LOGW("!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()");
            return;
        }

        // Saved before anything is sent, so the status refresh below already sees the new value.
        firmwareStatusSave = firmwareStatus;

        this.firmwareStatusNotification(firmwareStatus, new OnSendRequstListener() {
            @Override
            public void onSendRequst(SendRequstResult sendRequestResult, Confirmation confirmation) {

            }
        });

        // These three states begin or end a download, so all connector statuses are resent after
        // 100 ms on a new thread. Downloading makes them Unavailable, while DownloadFailed and
        // InstallationFailed clear that override.
        if (firmwareStatusSave == FirmwareStatus.Downloading || firmwareStatusSave == FirmwareStatus.DownloadFailed || firmwareStatusSave == FirmwareStatus.InstallationFailed) {
            new Thread(() -> {
                SystemClock.sleep(100);
                sendStatusNotificationForAllConnectors();
            }).start();
        }
    }

    public void signedFirmwareStatusNotification(FirmwareStatusEnumType firmwareStatusEnumType) {
        // Signed firmware counterpart of the one-argument firmwareStatusNotification: saves the
        // state for the status override, sends it with an empty listener and refreshes connector
        // statuses when a download starts or fails.
        LogUtils.LOGD("ContentValues", "signedFirmwareStatusNotification(FirmwareStatusEnumType status) status = " + firmwareStatusEnumType);
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
            LogUtils.LOGW("!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()");
            return;
        }

        firmwareStatusSave2 = firmwareStatusEnumType;

        this.signedFirmwareStatusNotification(firmwareStatusEnumType, new OnSendRequstListener() {
            @Override
            public void onSendRequst(SendRequstResult sendRequestResult, Confirmation confirmation) {

            }
        });

        // InvalidSignature is added to the refresh list because it also ends a signed download,
        // lifting the Unavailable override.
        if (firmwareStatusSave2 == FirmwareStatusEnumType.Downloading || firmwareStatusSave2 == FirmwareStatusEnumType.DownloadFailed || firmwareStatusSave2 == FirmwareStatusEnumType.InstallationFailed || firmwareStatusSave2 == FirmwareStatusEnumType.InvalidSignature) {
            new Thread(() -> {
                SystemClock.sleep(100);
                sendStatusNotificationForAllConnectors();
            }).start();
        }
    }

    public void signedFirmwareStatusNotification(FirmwareStatusEnumType firmwareStatusEnumType, OnSendRequstListener onSendRequstListener) {
        // Always sends requestId 1; callers needing another id use the three-argument overload.
        LogUtils.LOGD("ContentValues", "signedFirmwareStatusNotification(FirmwareStatusEnumType status, OnSendRequstListener listener)");
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
            LogUtils.LOGW("!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()");
            return;
        }

        try {
            Request signedFirmwareStatusNotificationRequest = core.createSignedFirmwareStatusNotificationRequest(firmwareStatusEnumType, 1);

            publicSendRequst(signedFirmwareStatusNotificationRequest, onSendRequstListener);
        } catch (Exception e) {
            LogUtils.LOGW(e.getMessage());
        }
    }

    //HeartBeat
    public void heartbeat(OnSendRequstListener onSendRequstListener) {
        // Sends Heartbeat whenever OCPP is enabled; the timer only calls it after boot, but this
        // method itself does not check.
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
            LogUtils.LOGW("!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()");
            return;
        }

        try {
            Request heartbeatRequest = core.createHeartbeatRequest();

            publicSendRequst(heartbeatRequest, onSendRequstListener);
        } catch (Exception e) {
            LogUtils.LOGW(e.toString());
        }
    }

    /**
     * A null transactionId selects the request without a transaction; otherwise the values are
     * tied to that transaction. Exceptions from building the request reach the caller.
     */
    public void meterValue(OnSendRequstListener listener, Long transactionId, Long connectorId, Calendar timestamp, SampledValue... meterValue) throws Exception {
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
            LogUtils.LOGW("!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()");
            return;
        }

        Request request = null;
        if (null != transactionId) {
            request = core.createMeterValuesRequest(transactionId, connectorId, timestamp, meterValue);
        } else {
            request = core.createMeterValuesRequest(connectorId, timestamp, meterValue);
        }
        publicSendRequst(request, listener);

    }

    //startTransactionRequest
    public void startTransaction(long connectorId, String idTag, Long meterStart, Long reservationId, Calendar timestamp, OnSendRequstListener onSendRequstListener) {
        // Starts a transaction for a connector. The card idTag is recorded on the connector, any
        // reservation is cancelled, and then StartTransaction is sent through a fresh retry
        // helper. Disabled OCPP or a lost connection are reported at once as OCPP_NOT_CONNECT
        // through the listener. The connector must exist, since it is used without a null check.
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
            onSendRequstListener.onSendRequst(SendRequstResult.OCPP_NOT_CONNECT, null);
            LogUtils.LOGW("!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()");
            return;
        }
        LogUtils.LOGD("=========== startTransaction connectorId = " + connectorId + ", idTag = " + idTag + ", meterStart = " + meterStart);
        // The idTag is stored on the connector before the connection check, so it is kept even
        // when the request cannot be sent.
        ChargerInfoUtil.getConnectorByConnectorId(connectorId).getAuthorizationData().setIdTag(idTag);
        //for ocpp auth
        ChargerInfoUtil.getConnectorByConnectorId(connectorId).getCardInfo().setCardNumber(idTag);
        int auth_type = ChargerInfoUtil.getConnectorByConnectorId(connectorId).getAuthType();
        String idTag_POS = idTag;
        // Auth type 0x02 sends the POS idTag from the settings instead of the card number; the
        // connector still records the card number above.
        if (auth_type == 0x02) {
            idTag_POS = ChargerSettingManager.getInstance().getPosSettings().getPOSIdTag();
        }
        if (false == ReserveNowManager.getInstance().checkIsReserveByConnectorId(connectorId)) {
        } else {
            //connector start transaction, cancel other connector has reserve status
            Long cusReserveId = connectorId;
            // The reservation is looked up and cancelled before the connection check, so it is
            // cancelled even if the start request then reports OCPP_NOT_CONNECT.
            cusReserveId = ReserveNowManager.getInstance().getReservationConnectorId(cusReserveId);
            ReserveNowManager.getInstance().cancelReservation(cusReserveId);
        }

        if (!isConnected) {
            onSendRequstListener.onSendRequst(SendRequstResult.OCPP_NOT_CONNECT, null);
            return;
        }

        // Any start still retrying for this connector is cancelled first, so its listener stops
        // receiving results before the new helper is stored.
        cancelStartTransaction(connectorId);

        // Created outside the try, so a non-numeric attempts or interval setting throws out of
        // this method to the caller.
        OCPPRequestRetryHelper retryHelper = createDefaultRetryHelper();
        retryHelperMap.put(connectorId, retryHelper);
        try {
            // The reservation id is added only when given, leaving the field absent otherwise.
            StartTransactionRequest request = core.createStartTransactionRequest(connectorId, idTag_POS, meterStart, timestamp);
            if (null != reservationId) {
                request.setReservationId(reservationId);
            }

            retryHelper.sendWithRetry(connectorId, request, onSendRequstListener);
        } catch (Exception e) {
            LogUtils.LOGW(e.getMessage());
        }

        // Reached after sending or after a request error, but not after the early returns above,
        // which leave saveCardNumber as it was.
        OCPPClientCoreEventHandlerImpl.saveCardNumber = "";
    }


    //StatusNotification
    public void statusNotification(long connectorId, ChargePointErrorCode chargePointErrorCode,
                                   ChargePointStatus chargePointStatus, String info, String vendorId,
                                   String vendorErrorCode, OnSendRequstListener onSendRequstListener) {
        // The maintenance copy is sent first and unconditionally, so it goes out even when OCPP is
        // disabled or boot is unfinished; its reply is ignored.
        OCPPManagerForMaintenance.getInstance().statusNotification(connectorId, chargePointErrorCode, chargePointStatus, info, vendorId, vendorErrorCode, new OnSendRequstListener() {
            @Override
            public void onSendRequst(SendRequstResult result, Confirmation confirmation) {

            }
        });

        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
            LogUtils.LOGW("!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()");
            return;
        }

        if (!sendBootFinish) {
            LogUtils.LOGW("!sendBootFinish");
            return;
        }

        try {
            // Timestamped at the moment of sending, not when the state changed.
            StatusNotificationRequest statusNotificationRequest = core.createStatusNotificationRequest(connectorId, chargePointErrorCode, chargePointStatus, Calendar.getInstance());

            // info, vendorId and vendorErrorCode are set only when non-empty, so an empty value
            // leaves the field out of the request.
            if (!TextUtils.isEmpty(info)) {
                LogUtils.LOGD("!TextUtils.isEmpty(info)");
                statusNotificationRequest.setInfo(info);
            }
            if (!TextUtils.isEmpty(vendorId)) {
                LogUtils.LOGD("!TextUtils.isEmpty(info)");
                statusNotificationRequest.setVendorId(vendorId);
            }
            if (!TextUtils.isEmpty(vendorErrorCode)) {
                statusNotificationRequest.setVendorErrorCode(vendorErrorCode);
            }

            publicSendRequst(statusNotificationRequest, onSendRequstListener);
        } catch (Exception e) {
            LogUtils.LOGW(e.toString());
        }
    }

    //StopTransactionRequest
    public void stopTransaction(Connector connector, String idTag, long meterStop, Calendar timestamp, long transactionId, Reason reason, OnSendRequstListener onSendRequstListener) {
        // Sends StopTransaction through a fresh retry helper, attaching collected clock-aligned
        // energy samples when the configuration asks for them. Disabled OCPP and a lost connection
        // both report TIME_OUT to the listener at once.
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
            onSendRequstListener.onSendRequst(SendRequstResult.TIME_OUT, null);
            return;
        }

        try {
            // When this transaction id matches the offline-authorized start held by
            // OffLineAuthManager, its started flag is cleared. This runs before the connection
            // check, so it also happens when nothing can be sent.
            if (null != OffLineAuthManager.getInstance().startTransactionConfirmation) {
                if (transactionId == OffLineAuthManager.getInstance().startTransactionConfirmation.getTransactionId()) {
                    OffLineAuthManager.getInstance().hasStart = false;
                }
            }
        } catch (Exception e) {
            LogUtils.LOGW(e.toString());
        }

        if (!isConnected) {
            onSendRequstListener.onSendRequst(SendRequstResult.TIME_OUT, null);
            return;
        }

        // Cancels any stop still retrying for this connector before the new helper is stored under
        // the same key.
        cancelStopTransaction(connector.getConnectorId());

        OCPPRequestRetryHelper retryHelper = createDefaultRetryHelper();
        stopRetryMap.put(connector.getConnectorId(), retryHelper);
        try {
            StopTransactionRequest request = null;
            //check and add transaction data
            String valueClockAlignedDataInterval = OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.ClockAlignedDataInterval);
            String valuekey = OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.StopTxnAlignedData);

            // Transaction data is attached only when ClockAlignedDataInterval is above 0 and
            // StopTxnAlignedData names Energy.Active.Import.Register; for example "300" with that
            // measurand attaches the list. A non-numeric interval throws and is logged, and no
            // request goes out.
            if ((Long.parseLong(valueClockAlignedDataInterval) > 0) && (!valuekey.isEmpty()) && (valuekey.contains("Energy.Active.Import.Register"))) {
                List<TransactionData> tranactionDataList = tranactionDataMap.computeIfAbsent(connector.getConnectorId(), k -> new ArrayList<>());
                request = core.createStopTransactionRequest(meterStop, timestamp, transactionId, reason, tranactionDataList);
            } else {
                request = core.createStopTransactionRequest(meterStop, timestamp, transactionId, reason);
            }

            // An empty idTag leaves the field out of the request.
            if (!TextUtils.isEmpty(idTag)) {
                request.setIdTag(idTag);
            }

            retryHelper.sendWithRetry(connector.getConnectorId(), request, onSendRequstListener);

            // The buffered samples are emptied once the request has been handed to the retry
            // helper, so the next session starts with an empty list.
            clearTransactionDataByKey(connector.getConnectorId());
        } catch (Exception e) {
            LogUtils.LOGW(e.toString());
        }
    }

    /**
     * Builds a StopTransaction from the connector's recorded stop data: meter, stop time,
     * transaction id and reason. When offline it first queues the stop for the offline resend, and
     * it then calls stopTransaction, which reports TIME_OUT in that case.
     */
    public void sendStopTransaction(Connector connector, OnSendRequstListener onSendRequstListener) {
        String stopReason = "";
        String meterStart_Wh = "";
        String meterStop_Wh = "";
        // The stop time is stamped as UTC text with millisecond precision in the form
        // yyyy-MM-dd'T'HH:mm:ss.SSS'Z', using a new formatter on each call.
        Date utcDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String utcString = sdf.format(utcDate);
        connector.setStopTimeStamp(utcString);

        if (!isConnected) {
            OfflineMessage offlineMessage = new OfflineMessage();
            offlineMessage.setType(OffLineMessageType.StopTransaction);
            Log.i("base", "add offline stop " + connector.toString());
            offlineMessage.setConnector(connector);
            OffLineMessageManager.getInstance().addOfflineMessage(offlineMessage);
        }

        // POS authorizations stop with the configured POS idTag
        String nfcNumber = connector.getAuthorizationData().getIdTag();
        String nfcNumber_POS = nfcNumber;
        int auth_type = connector.getAuthType();
        // Auth type 0x02 again selects the POS idTag from the settings in place of the stored
        // authorization idTag.
        if (auth_type == 0x02) {
            nfcNumber_POS = ChargerSettingManager.getInstance().getPosSettings().getPOSIdTag();
        }

        // These values serve only the log line below; a failure while reading them is logged and
        // does not stop the send.
        try {
            stopReason = connector.getStopChargingReason().toString();
            meterStart_Wh = (long) connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterStart_Wh() + "";
            meterStop_Wh = (long) connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterStop_Wh() + "";
        } catch (Exception e) {
            LogUtils.LOGW(e.toString());
        }
        LogUtils.LOGV("ContentValues", "stop reason=" + stopReason + "getMeterStart_Wh=" + meterStart_Wh + "getMeterStop_Wh=" + meterStop_Wh);


        // The meter reading is truncated to whole watt-hours, so 12345.9 becomes 12345. These
        // getters sit outside any try, so a missing charging data object throws to the caller.
        stopTransaction(connector, nfcNumber_POS, (long) connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterStop_Wh(), connector.getStopChargingTimeStamp(), connector.getTransactionId(), connector.getStopChargingReason(), onSendRequstListener);
    }

    /**
     * Builds a StartTransaction from the connector's card number, start meter, start time and a
     * reservation id, queuing it for offline resend when the link is down. The per-connector
     * reservation slot in ChargerManager is cleared only after startTransaction has been called.
     */
    public void sendStartTransaction(Connector connector, OnSendRequstListener onSendRequstListener) {
        LogUtils.LOGD("BaseNet" + " " + "sendStartTransaction" + " ====================");

        // The aligned energy buffer is emptied first, so samples from an earlier session are never
        // attached to this one's stop.
        clearTransactionDataByKey(connector.getConnectorId());

        Date utcDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String utcString = sdf.format(utcDate);
        connector.setStartTimeStamp(utcString);

        Log.i("Base", "send start transaction +++++++++++++++++++++++++++==");

        // The start is queued when offline, and startTransaction is still called; it then reports
        // OCPP_NOT_CONNECT.
        if (!isConnected) {
            LogUtils.LOGD("BaseNet" + " " + "offline_message" + " " + "addOfflineMessage" + " " + "start transaction ***************");

            OfflineMessage offlineMessage = new OfflineMessage();
            offlineMessage.setType(OffLineMessageType.StartTransaction);
            offlineMessage.setConnector(connector);
            OffLineMessageManager.getInstance().addOfflineMessage(offlineMessage);
        }

        // A reservation currently held on the connector takes priority as the reservation id.
        ConnectorReserveNowInfo reserveNowInfo = connector.getReserveNowInfo();
        Long sourceReservationId = null;
        if (null != reserveNowInfo) {
            if (true == reserveNowInfo.isReserve()) {
                sourceReservationId = reserveNowInfo.getReservationId();
            }
        }

        // With no reservation on the connector, the id comes from ChargerManager's array slot
        // connectorId - 1, so connector 1 reads index 0; the slot may be null, meaning no
        // reservation id.
        if (null == sourceReservationId) {
            //from ChargerManager
            sourceReservationId = ChargerManager.getInstance().reserveIdArray[(int) (connector.getConnectorId() - 1)];
        }

        //for ocpp start transaction
        String nfcNumber = connector.getCardInfo().getCardNumber();

        // An empty card number ends the start with OTHER_OTRER, and the reservation slot is then
        // left untouched.
        if (TextUtils.isEmpty(nfcNumber)) {
            LogUtils.LOGI("sendStartTransaction", "idTag is empty === connector.getConnectorId = " + connector.getConnectorId());
            onSendRequstListener.onSendRequst(SendRequstResult.OTHER_OTRER, null);
            return;
        }

        startTransaction(connector.getConnectorId(), nfcNumber,
                (long) connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterStart_Wh(), sourceReservationId, connector.getStartChargingTimestamp(), onSendRequstListener);

        // Clearing the slot stops the same reservation id from being reused for a later start on
        // this connector.
        ChargerManager.getInstance().reserveIdArray[(int) (connector.getConnectorId() - 1)] = null;

    }

    private double max_power_W_Send = 0.0f;
    private double max_current_A_Send = 0.0f;

    /**
     * Builds and sends a MeterValues for the measurands listed in MeterValuesSampledData, always
     * without a transaction id and with an empty listener. Unlike sendMeterValue, it keeps no
     * aligned samples, never reports SoC for AC connectors and reports Power.Offered only for DC.
     */
    public void sendMeterValueRegularSchedule(Connector connector, MeterValueReadingContext meterValueReadingContext) {
        if (null == connector) {
            LogUtils.LOGW("null == connector");
            return;
        }

        List<SampledValue> meterValue = new ArrayList<>();
        SampledValue sampledValue;

        // Outlet is the default location; SoC and Temperature override it per sample.
        Location location = Location.Outlet;

        // An empty measurand list sends nothing. Matching below uses substring search on this
        // text.
        String strMeterValuesSampledData = OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.MeterValuesSampledData);
        if (TextUtils.isEmpty(strMeterValuesSampledData)) {
            LogUtils.LOGD("======= TextUtils.isEmpty(strMeterValuesSampledData =======");
            return;
        }
        //Energy
        if (strMeterValuesSampledData.contains("Energy.Active.Import.Register")) {
            // Energy normally comes from the running total. An interruption begin reports the
            // session's start meter and an interruption end its stop meter.
            sampledValue = new SampledValue();
            sampledValue.setContext(meterValueReadingContext.getValue());
            sampledValue.setMeasurand("Energy.Active.Import.Register");

            double dEnergy_Wh = connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getEnergy_Wh();
            if (meterValueReadingContext == MeterValueReadingContext.Interruption_Begin) {
                dEnergy_Wh = connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterStart_Wh();
            } else if (meterValueReadingContext == MeterValueReadingContext.Interruption_End) {
                dEnergy_Wh = connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterStop_Wh();
            }

            // Formatted with two decimals and an English locale so the decimal point is always a
            // dot, for example 1234.5 becomes "1234.50".
            sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", dEnergy_Wh));
            sampledValue.setUnit("Wh");
            sampledValue.setLocation(location);
            meterValue.add(sampledValue);
        }

        //SoC is only reported for non-AC connectors
        if(connector.getCtrlParameter().getOutputVoltageType() != ConnectorOutputVoltageType.AC){
                // Without vehicle info the SoC sample is still added, but no value is set on it.
                if (strMeterValuesSampledData.contains("SoC")) {
                    sampledValue = new SampledValue();
                    sampledValue.setUnit("Percent");
                    sampledValue.setMeasurand("SoC");
                    if (connector.getBaseInfo().getVehicleInfo() != null) {
                        sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getVehicleInfo().getSoc()));
                    }
                    sampledValue.setContext(meterValueReadingContext.getValue());
                    sampledValue.setLocation(Location.EV);
                    meterValue.add(sampledValue);
                }
            }

        //Frequency
        if (strMeterValuesSampledData.contains("Frequency") && (connector.getCtrlParameter().getOutputVoltageType() == ConnectorOutputVoltageType.AC)) {
                // Three per-phase frequency samples, labelled L1-N to L3-N, are added only for AC
                // connectors.
                sampledValue = new SampledValue();
                sampledValue.setUnit("Hz");
                sampledValue.setMeasurand("Frequency");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh1().getFrequency_Hz()));
                sampledValue.setPhase("L1-N");
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);

                sampledValue = new SampledValue();
                sampledValue.setUnit("Hz");
                sampledValue.setMeasurand("Frequency");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh2().getFrequency_Hz()));
                sampledValue.setPhase("L2-N");
                sampledValue.setLocation(location);
                sampledValue.setContext(meterValueReadingContext.getValue());
                meterValue.add(sampledValue);

                sampledValue = new SampledValue();
                sampledValue.setUnit("Hz");
                sampledValue.setMeasurand("Frequency");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh3().getFrequency_Hz()));
                sampledValue.setPhase("L3-N");
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);
            }

        //Voltage
        if (strMeterValuesSampledData.contains("Voltage")) {
            // DC connectors report one total voltage. Every other type, not only AC, reports three
            // per-phase values labelled L1-N, L2-N and L3-N.
            location = Location.Outlet;
            if (connector.getCtrlParameter().getOutputVoltageType() == ConnectorOutputVoltageType.DC) {
                sampledValue = new SampledValue();
                sampledValue.setUnit("V");
                sampledValue.setMeasurand("Voltage");

                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getVoltage_V()));
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);
            } else {
                sampledValue = new SampledValue();
                sampledValue.setUnit("V");
                sampledValue.setMeasurand("Voltage");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh1().getVoltage_V()));
                sampledValue.setPhase("L1-N");
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);

                sampledValue = new SampledValue();
                sampledValue.setUnit("V");
                sampledValue.setMeasurand("Voltage");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh2().getVoltage_V()));
                sampledValue.setPhase("L2-N");
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);

                sampledValue = new SampledValue();
                sampledValue.setUnit("V");
                sampledValue.setMeasurand("Voltage");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh3().getVoltage_V()));
                sampledValue.setPhase("L3-N");
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);
            }
        }

        //Temperature
        if (strMeterValuesSampledData.contains("Temperature")) {
            // AC and CHAdeMO connectors send no temperature. Others send the highest sensor
            // reading with one decimal, located at the cable and without a reading context.
            if (connector.getCtrlParameter().getOutputVoltageType() == ConnectorOutputVoltageType.AC || connector.getCtrlParameter().getConnectorType() == ConnectorType.DC_CHAdeMO) {

            } else {
                sampledValue = new SampledValue();
                sampledValue.setMeasurand("Temperature");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.1f", connector.getBaseInfo().getSenerData().getMaxTemperature_DegreeCentigrade()));
                sampledValue.setUnit("Celsius");
                sampledValue.setLocation(Location.Cable);
                meterValue.add(sampledValue);
            }
        }

        //Power.Active.Import
        if (strMeterValuesSampledData.contains("Power.Active.Import")) {
            // Both branches send the same total power value; only the voltage type check separates
            // them.
            if (connector.getCtrlParameter().getOutputVoltageType() == ConnectorOutputVoltageType.DC) {
                sampledValue = new SampledValue();
                sampledValue.setUnit("W");
                sampledValue.setMeasurand("Power.Active.Import");

                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getPower_W()));
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);
            } else {
                sampledValue = new SampledValue();
                sampledValue.setUnit("W");
                sampledValue.setMeasurand("Power.Active.Import");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getPower_W()));
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);
            }
        }

        ChargingProfileManager.MyChargingProfile myChargingProfile = ChargingProfileManager.getInstance().getMyChargingProfile(connector);
        if (null == myChargingProfile) {
            double tmpVal = 0.0f;
            tmpVal = ChargerInfoUtil.getConnectorOfferedPower_W_ByConnectorId(connector.getConnectorId());
            if (tmpVal < 0) {
                tmpVal = 0f;
            }
            max_power_W_Send = tmpVal;
        } else {
            double tmpVal = 0.0f;
            tmpVal = myChargingProfile.getLimit();
            if (tmpVal < 0) {
                tmpVal = 0f;
            }
            max_power_W_Send = tmpVal;
        }

        List<ConnectorSettings> connectorSettings = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings();
        if (null != connectorSettings) {
            ConnectorSettings curConnector = connectorSettings.get((int) (connector.getConnectorId() - 1));
            max_current_A_Send = curConnector.getMaxOutputCurrent_A();

            if (ChargingStatus.Suspend == connector.getBaseInfo().getChargingStatus()) {
                max_current_A_Send = curConnector.getMaxOutputCurrent_A();
            } else if (ChargingStatus.Charging == connector.getBaseInfo().getChargingStatus()) {

                if (0.0f == connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getVoltage_V()) {
                    max_current_A_Send = curConnector.getMaxOutputCurrent_A();
                } else {
                    double tmpValA = 0.0f;
                    tmpValA = max_power_W_Send / connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getVoltage_V();
                    if (tmpValA < curConnector.getMaxOutputCurrent_A()) {
                        max_current_A_Send = tmpValA;
                    } else {
                        max_current_A_Send = curConnector.getMaxOutputCurrent_A();
                    }
                }
            }
        }

        //Power.Offered, DC connectors only
        if (connector.exportType == ChargingRateUnitType.W) {
            // Only DC connectors whose export unit is W report Power.Offered. The averaged
            // ChargerManager.value is used when needAverage is set, otherwise the connector's
            // exportPower.
            if (strMeterValuesSampledData.indexOf("Power.Offered") != -1) {
                if (connector.getCtrlParameter().getOutputVoltageType() == ConnectorOutputVoltageType.DC) {
                    sampledValue = new SampledValue();
                    sampledValue.setUnit("W");
                    sampledValue.setMeasurand("Power.Offered");
                    if (ChargerManager.needAverage == true) {
                        Log.i("Base", "average power -> " + ChargerManager.value);
                        sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", ChargerManager.value));
                    } else {
                        Log.i("Base", "average power -> " + connector.exportPower);
                        sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.exportPower));
                    }
                    sampledValue.setContext(meterValueReadingContext.getValue());
                    sampledValue.setLocation(location);
                    meterValue.add(sampledValue);
                }
            }
        }

        //Current.Offered
        if (connector.exportType == ChargingRateUnitType.A) {
            // Connectors exporting in amperes report their exportCurrent as Current.Offered
            // instead of a power value.
            if (strMeterValuesSampledData.indexOf("Current.Offered") != -1) {
                sampledValue = new SampledValue();
                sampledValue.setUnit("A");
                sampledValue.setMeasurand("Current.Offered");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.exportCurrent));
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);
            }
        }

        //Current.Import
        if (strMeterValuesSampledData.indexOf("Current.Import") != -1) {
            // DC connectors report one total current. Other types report three per-phase currents
            // labelled L1 to L3, without the -N suffix used for voltage.
            if (connector.getCtrlParameter().getOutputVoltageType() == ConnectorOutputVoltageType.DC) {
                sampledValue = new SampledValue();
                sampledValue.setUnit("A");
                sampledValue.setMeasurand("Current.Import");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getCurrent_A()));
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);
            } else {
                sampledValue = new SampledValue();
                sampledValue.setUnit("A");
                sampledValue.setMeasurand("Current.Import");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh1().getCurrent_A()));
                sampledValue.setPhase("L1");
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);

                sampledValue = new SampledValue();
                sampledValue.setUnit("A");
                sampledValue.setMeasurand("Current.Import");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh2().getCurrent_A()));
                sampledValue.setPhase("L2");
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);

                sampledValue = new SampledValue();
                sampledValue.setUnit("A");
                sampledValue.setMeasurand("Current.Import");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh3().getCurrent_A()));
                sampledValue.setPhase("L3");
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);
            }
        }

        //Power.Factor
        if (strMeterValuesSampledData.indexOf("Power.Factor") != -1) {
            // Power factor is sent only for AC connectors, one sample per phase with the unit
            // "Percent".
            if (connector.getCtrlParameter().getOutputVoltageType() == ConnectorOutputVoltageType.AC) {
                sampledValue = new SampledValue();
                sampledValue.setUnit("Percent");
                sampledValue.setMeasurand("Power.Factor");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh1().getPowerFactor()));
                sampledValue.setPhase("L1");
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);

                sampledValue = new SampledValue();
                sampledValue.setUnit("Percent");
                sampledValue.setMeasurand("Power.Factor");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh2().getPowerFactor()));
                sampledValue.setPhase("L2");
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);

                sampledValue = new SampledValue();
                sampledValue.setUnit("Percent");
                sampledValue.setMeasurand("Power.Factor");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh3().getPowerFactor()));
                sampledValue.setPhase("L3");
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);
            }
        }

        try {
            // The list is copied into the varargs array meterValue expects. No transaction id is
            // passed, and the time is the current one in the device's default zone, with no UTC
            // conversion as in sendMeterValue.
            SampledValue[] sampledValues = new SampledValue[meterValue.size()];
            for (int i = 0; i < sampledValues.length; i++) {
                sampledValues[i] = meterValue.get(i);
            }

            meterValue(new OnSendRequstListener() {
                @Override
                public void onSendRequst(SendRequstResult result, Confirmation confirmation) {

                }
            }, null, connector.getConnectorId(), Calendar.getInstance(), sampledValues);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and sends a MeterValues for one connector and hands the reply to the caller's
     * listener. Clock-aligned readings use MeterValuesAlignedData and every other context uses
     * MeterValuesSampledData. While charging, clock-aligned energy readings are also stored for
     * the next StopTransaction.
     */
    public void sendMeterValue(Connector connector, MeterValueReadingContext meterValueReadingContext, OnSendRequstListener onSendRequstListener) {
        if (null == connector) {
            LogUtils.LOGW("null == connector");
            return;
        }

        List<SampledValue> meterValue = new ArrayList<>();

        Location location = Location.Outlet;
        SampledValue sampledValue;

        String strMeterValuesSampledData = "";

        // Sample_Clock is the only context that reads the aligned measurand list.
        if (meterValueReadingContext == MeterValueReadingContext.Sample_Clock) {
            strMeterValuesSampledData = OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.MeterValuesAlignedData);
        } else {
            strMeterValuesSampledData = OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.MeterValuesSampledData);
        }

        if (TextUtils.isEmpty(strMeterValuesSampledData)) {
            LogUtils.LOGD("ContentValues", "======= TextUtils.isEmpty(strMeterValuesSampledData =======");
            return;
        }

        //Energy
        if (strMeterValuesSampledData.contains("Energy.Active.Import.Register")) {
            // Same energy source rule as the scheduled sender: running total, or the start or stop
            // meter for an interruption begin or end.
            LogUtils.LOGD("ContentValues", "strMeterValuesSampledData.contains(MeasurandEnumeration.Energy_Active_Import_Register)");
            sampledValue = new SampledValue();
            sampledValue.setContext(meterValueReadingContext.getValue());
            sampledValue.setMeasurand("Energy.Active.Import.Register");

            double dEnergy_Wh = connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getEnergy_Wh();
            if (meterValueReadingContext == MeterValueReadingContext.Interruption_Begin) {
                dEnergy_Wh = connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterStart_Wh();
            } else if (meterValueReadingContext == MeterValueReadingContext.Interruption_End) {
                dEnergy_Wh = connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterStop_Wh();
            }

            sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", dEnergy_Wh));
            sampledValue.setUnit("Wh");
            sampledValue.setLocation(location);
            meterValue.add(sampledValue);

            // The configured interval is parsed only for clock readings because of the short
            // circuit; a non-numeric value there throws out of the method before anything is sent.
            // The sample joins the buffer only while the connector is Charging and the interval is
            // above 0.
            if (MeterValueReadingContext.Sample_Clock == meterValueReadingContext && Long.parseLong(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.ClockAlignedDataInterval)) > 0 && connector.getBaseInfo().getChargingStatus() == ChargingStatus.Charging) {
                List<TransactionData> transactionDataList = tranactionDataMap.computeIfAbsent(connector.getConnectorId(), k -> new ArrayList<>());
                TransactionData transactionData = new TransactionData();
                List<SampledValue> sampledValueList = new ArrayList<>();
                sampledValueList.add(sampledValue);
                transactionData.setSampledValue(sampledValueList);
                transactionData.setTimestamp(TimeUtils.getUtcIsoTime(Calendar.getInstance()));
                transactionDataList.add(transactionData);
                tranactionDataMap.put(connector.getConnectorId(), transactionDataList);
            }
        }

        //SoC: AC connectors report 0
        if (connector.getCtrlParameter().getOutputVoltageType() != ConnectorOutputVoltageType.AC) {
            // Non-AC connectors report the vehicle's SoC when vehicle info exists, and add the
            // sample without a value when it does not.
            if (strMeterValuesSampledData.contains("SoC")) {
                sampledValue = new SampledValue();
                sampledValue.setUnit("Percent");
                sampledValue.setMeasurand("SoC");
                if (connector.getBaseInfo().getVehicleInfo() != null) {
                    sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getVehicleInfo().getSoc()));
                }
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(Location.EV);
                meterValue.add(sampledValue);
            }
        } else {
            if (strMeterValuesSampledData.contains("SoC")) {
                sampledValue = new SampledValue();
                sampledValue.setUnit("Percent");
                sampledValue.setMeasurand("SoC");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", 0f));
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(Location.EV);
                meterValue.add(sampledValue);
            }
        }

        //Frequency
        if (strMeterValuesSampledData.contains("Frequency") && (connector.getCtrlParameter().getOutputVoltageType() == ConnectorOutputVoltageType.AC)) {
                // AC-only per-phase frequency, built the same way as in the scheduled sender.
                sampledValue = new SampledValue();
                sampledValue.setUnit("Hz");
                sampledValue.setMeasurand("Frequency");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh1().getFrequency_Hz()));
                sampledValue.setPhase("L1-N");
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);

                sampledValue = new SampledValue();
                sampledValue.setUnit("Hz");
                sampledValue.setMeasurand("Frequency");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh2().getFrequency_Hz()));
                sampledValue.setPhase("L2-N");
                sampledValue.setLocation(location);
                sampledValue.setContext(meterValueReadingContext.getValue());
                meterValue.add(sampledValue);

                sampledValue = new SampledValue();
                sampledValue.setUnit("Hz");
                sampledValue.setMeasurand("Frequency");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh3().getFrequency_Hz()));
                sampledValue.setPhase("L3-N");
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);
            }

        //Voltage
        if (strMeterValuesSampledData.contains("Voltage")) {
            // DC sends one total voltage; any other type sends three per-phase voltages.
            if (connector.getCtrlParameter().getOutputVoltageType() == ConnectorOutputVoltageType.DC) {
                sampledValue = new SampledValue();
                sampledValue.setUnit("V");
                sampledValue.setMeasurand("Voltage");

                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getVoltage_V()));
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);
            } else {
                sampledValue = new SampledValue();
                sampledValue.setUnit("V");
                sampledValue.setMeasurand("Voltage");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh1().getVoltage_V()));
                sampledValue.setPhase("L1-N");
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);

                sampledValue = new SampledValue();
                sampledValue.setUnit("V");
                sampledValue.setMeasurand("Voltage");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh2().getVoltage_V()));
                sampledValue.setPhase("L2-N");
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);

                sampledValue = new SampledValue();
                sampledValue.setUnit("V");
                sampledValue.setMeasurand("Voltage");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh3().getVoltage_V()));
                sampledValue.setPhase("L3-N");
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);
            }
        }

        //Temperature
        if (strMeterValuesSampledData.contains("Temperature")) {
            // No temperature for AC or CHAdeMO; others get the maximum sensor temperature at the
            // cable.
            if (connector.getCtrlParameter().getOutputVoltageType() == ConnectorOutputVoltageType.AC || connector.getCtrlParameter().getConnectorType() == ConnectorType.DC_CHAdeMO) {
            } else {
                sampledValue = new SampledValue();
                sampledValue.setMeasurand("Temperature");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.1f", connector.getBaseInfo().getSenerData().getMaxTemperature_DegreeCentigrade()));
                sampledValue.setUnit("Celsius");
                sampledValue.setLocation(Location.Cable);
                meterValue.add(sampledValue);
            }
        }

        //Power.Active.Import
        if (strMeterValuesSampledData.contains("Power.Active.Import")) {
            // The total power is reported for DC and for every other type alike.
            if (connector.getCtrlParameter().getOutputVoltageType() == ConnectorOutputVoltageType.DC) {
                sampledValue = new SampledValue();
                sampledValue.setUnit("W");
                sampledValue.setMeasurand("Power.Active.Import");

                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getPower_W()));
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);
            } else {
                sampledValue = new SampledValue();
                sampledValue.setUnit("W");
                sampledValue.setMeasurand("Power.Active.Import");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getPower_W()));
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);
            }
        }

        ChargingProfileManager.MyChargingProfile myChargingProfile = ChargingProfileManager.getInstance().getMyChargingProfile(connector);
        if (null == myChargingProfile) {
            double tmpVal = 0.0f;
            tmpVal = ChargerInfoUtil.getConnectorOfferedPower_W_ByConnectorId(connector.getConnectorId());
            if (tmpVal < 0) {
                tmpVal = 0f;
            }
            max_power_W_Send = tmpVal;
        } else {
            double tmpVal = 0.0f;
            tmpVal = myChargingProfile.getLimit();
            if (tmpVal < 0) {
                tmpVal = 0f;
            }
            max_power_W_Send = tmpVal;
        }

        List<ConnectorSettings> connectorSettings = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings();
        if (null != connectorSettings) {
            ConnectorSettings curConnector = connectorSettings.get((int) (connector.getConnectorId() - 1));
            max_current_A_Send = curConnector.getMaxOutputCurrent_A();

            if (ChargingStatus.Suspend == connector.getBaseInfo().getChargingStatus()) {
                max_current_A_Send = curConnector.getMaxOutputCurrent_A();
            } else if (ChargingStatus.Charging == connector.getBaseInfo().getChargingStatus()) {

                if (0.0f == connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getVoltage_V()) {
                    max_current_A_Send = curConnector.getMaxOutputCurrent_A();
                } else {
                    double tmpValA = 0.0f;
                    tmpValA = max_power_W_Send / connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getVoltage_V();
                    if (tmpValA < curConnector.getMaxOutputCurrent_A()) {
                        max_current_A_Send = tmpValA;
                    } else {
                        max_current_A_Send = curConnector.getMaxOutputCurrent_A();
                    }
                }
            }
        }

        //Power.Offered
        if (connector.exportType == ChargingRateUnitType.W) {
            // Unlike the scheduled sender, non-DC connectors exporting in W also report
            // Power.Offered, always taken from exportPower without averaging.
            if (strMeterValuesSampledData.contains("Power.Offered")) {
                if (connector.getCtrlParameter().getOutputVoltageType() == ConnectorOutputVoltageType.DC) {
                    sampledValue = new SampledValue();
                    sampledValue.setUnit("W");
                    sampledValue.setMeasurand("Power.Offered");
                    if (ChargerManager.needAverage == true) {
                        Log.i("Base", "average power -> " + ChargerManager.value);
                        sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", ChargerManager.value));
                    } else {
                        Log.i("Base", "average power -> " + connector.exportPower);
                        sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.exportPower));
                    }
                    sampledValue.setContext(meterValueReadingContext.getValue());
                    sampledValue.setLocation(location);
                    meterValue.add(sampledValue);
                } else {
                    sampledValue = new SampledValue();
                    sampledValue.setUnit("W");
                    sampledValue.setMeasurand("Power.Offered");
                    Log.i("Base", "average power -> " + connector.exportPower);
                    sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.exportPower));
                    sampledValue.setContext(meterValueReadingContext.getValue());
                    sampledValue.setLocation(location);
                    meterValue.add(sampledValue);
                }
            }
        }

        //Current.Offered
        if (connector.exportType == ChargingRateUnitType.A) {
            // Ampere-exporting connectors report exportCurrent as the offered value.
            if (strMeterValuesSampledData.contains("Current.Offered")) {
                sampledValue = new SampledValue();
                sampledValue.setUnit("A");
                sampledValue.setMeasurand("Current.Offered");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.exportCurrent));
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);
            }
        }

        //Current.Import
        if (strMeterValuesSampledData.contains("Current.Import")) {
            // DC sends one total current; other types send three currents labelled L1 to L3.
            if (connector.getCtrlParameter().getOutputVoltageType() == ConnectorOutputVoltageType.DC) {
                sampledValue = new SampledValue();
                sampledValue.setUnit("A");
                sampledValue.setMeasurand("Current.Import");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataTotal().getCurrent_A()));
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);
            } else {
                sampledValue = new SampledValue();
                sampledValue.setUnit("A");
                sampledValue.setMeasurand("Current.Import");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh1().getCurrent_A()));
                sampledValue.setPhase("L1");
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);

                sampledValue = new SampledValue();
                sampledValue.setUnit("A");
                sampledValue.setMeasurand("Current.Import");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh2().getCurrent_A()));
                sampledValue.setPhase("L2");
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);

                sampledValue = new SampledValue();
                sampledValue.setUnit("A");
                sampledValue.setMeasurand("Current.Import");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh3().getCurrent_A()));
                sampledValue.setPhase("L3");
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);
            }
        }

        //Power.Factor
        if (strMeterValuesSampledData.contains("Power.Factor")) {
            // AC connectors send per-phase power factor in "Percent".
            if (connector.getCtrlParameter().getOutputVoltageType() == ConnectorOutputVoltageType.AC) {
                sampledValue = new SampledValue();
                sampledValue.setUnit("Percent");
                sampledValue.setMeasurand("Power.Factor");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh1().getPowerFactor()));
                sampledValue.setPhase("L1");
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);

                sampledValue = new SampledValue();
                sampledValue.setUnit("Percent");
                sampledValue.setMeasurand("Power.Factor");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh2().getPowerFactor()));
                sampledValue.setPhase("L2");
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);

                sampledValue = new SampledValue();
                sampledValue.setUnit("Percent");
                sampledValue.setMeasurand("Power.Factor");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", connector.getBaseInfo().getChargingData().getOutPutMeter().getMeterDataPh3().getPowerFactor()));
                sampledValue.setPhase("L3");
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);
            }
        }

        try {
            // Clock and triggered readings are sent without a transaction id; all other contexts
            // attach the connector's current transaction id.
            Long transactionId = connector.getTransactionId();
            if ((meterValueReadingContext == MeterValueReadingContext.Sample_Clock) || (meterValueReadingContext == MeterValueReadingContext.Trigger)) {
                transactionId = null;
            }

            SampledValue[] sampledValues = new SampledValue[meterValue.size()];
            for (int i = 0; i < sampledValues.length; i++) {
                sampledValues[i] = meterValue.get(i);
            }

            // Interruption and other session readings use the recorded stop time when one exists.
            // Clock and triggered readings, or a missing stop time, use the current time.
            Calendar timestamp = connector.getStopChargingTimeStamp();
            if ((null == timestamp) || (meterValueReadingContext == MeterValueReadingContext.Trigger) || (meterValueReadingContext == MeterValueReadingContext.Sample_Clock)) {
                timestamp = Calendar.getInstance();
            }
            // Changing the zone keeps the instant and only switches the Calendar's fields to UTC;
            // it applies to whichever Calendar was chosen above.
            timestamp.setTimeZone(TimeZone.getTimeZone("UTC"));
            meterValue(onSendRequstListener, transactionId, connector.getConnectorId(), timestamp, sampledValues);

        } catch (Exception e) {
            LogUtils.LOGW(e.getMessage());
        }
    }

    //Sign Certificate Request
    public void signCertificateRequest(String csr, OnSendRequstListener onSendRequstListener) {
        // Sends the CSR for signing when OCPP is enabled; boot state is not checked, and creation
        // errors are logged.
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
            LogUtils.LOGW("!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()");
            return;
        }

        try {
            Request signCertificateRequest = core.createSignCertificateRequest(csr);

            publicSendRequst(signCertificateRequest, onSendRequstListener);
        } catch (Exception e) {
            LogUtils.LOGW(e.getMessage());
        }
    }

    /**
     * Returns false only when no client exists yet. While disconnected it still returns true but
     * sends nothing and never calls the listener, so callers cannot tell from the result whether
     * the request went out.
     */
    public static boolean publicSendRequst(Request request, OnSendRequstListener onSendRequstListener) {
        if (null == jsonClient) {
            return false;
        }

        if (isConnected) {
            jsonClient.send(request, onSendRequstListener);
        }

        return true;
    }

    /**
     * Resets the per-connection state after a drop. The counters start again from zero for the
     * next reconnect and boot. In certification builds an Accepted boot is kept, so the next
     * connectionOpened resends the offline queue without another boot.
     */
    private void offlineDisconnect() {
        if (!CustomVersion.getInstance().isOcppCertificationVersion()) {
            sendBootFinish = false;
        }
        bootReject = false;
        bootCntSecond = 0;
        offLineCntSecond = 0;
        isConnected = false;
        setSendOfflineMessageFinish(false);
    }

    /**
     * An explicit disconnect, unlike a dropped link, turns off automatic reconnects and always
     * forgets the Accepted boot, even in certification builds.
     */
    public void disconnect() {
        offlineDisconnect();
        userConnect = false;
        sendBootFinish = false;
        if (null != jsonClient) {
            jsonClient.disconnect();
        }
    }

    /**
     * Stops the timer, which ends reconnects, boots and heartbeats; the socket is left as it is.
     */
    public void release() {
        this.stopTimer();
    }

    /**
     * Attempts and retry interval come from TransactionMessageAttempts and
     * TransactionMessageRetryInterval on each call, so configuration changes apply to the next
     * transaction message. Non-numeric values throw NumberFormatException.
     */
    private OCPPRequestRetryHelper createDefaultRetryHelper() {
        int retryTimes = Integer.parseInt(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.TransactionMessageAttempts.name()));
        Long intervalTime = Long.parseLong(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.TransactionMessageRetryInterval.name()));
        return new OCPPRequestRetryHelper(retryTimes, intervalTime);
    }

    /**
     * Sends a schuko StartTransaction through a retry helper. Schuko starts are not queued
     * offline: with OCPP disabled or no connection the listener gets TIME_OUT at once. An empty
     * card number gets OTHER_OTRER first.
     */
    public void sendSchukoStartTransaction(Schuko schuko, OnSendRequstListener onSendRequstListener) {
        LogUtils.LOGI("ContentValues","send schuko startTransaction");

        String idTag = schuko.getCardInfo().getCardNumber();

        if (TextUtils.isEmpty(idTag)) {
            LogUtils.LOGI("sendStartTransaction", "idTag is empty === schukoId= " + schuko.getSchukoId());
            onSendRequstListener.onSendRequst(SendRequstResult.OTHER_OTRER, null);
            return;
        }
        if (ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp() && isConnected) {
            LogUtils.LOGI("ContentValues", "send schuko startTransaction  idTage=" + idTag + " schukoId=" + schuko.getSchukoId());

            long connectorId =schuko.getSchukoId();

            // Schuko ids share retryHelperMap keys with connector ids, so this cancels any pending
            // start stored under the same number, whichever kind it belongs to.
            cancelStartTransaction(connectorId);
            OCPPRequestRetryHelper retryHelper = createDefaultRetryHelper();
            retryHelperMap.put(connectorId, retryHelper);
            try {
                // The start meter is truncated to whole watt-hours; no reservation id is ever
                // attached for a schuko.
                StartTransactionRequest request = core.createStartTransactionRequest(connectorId, idTag, (long) schuko.getMeterStart_Wh(), schuko.getStartChargingTimestamp());
                retryHelper.sendWithRetry(connectorId, request, onSendRequstListener);
            } catch (Exception e) {
                LogUtils.LOGW(e.getMessage());
            }
        } else {
            onSendRequstListener.onSendRequst(SendRequstResult.TIME_OUT, null);
        }
    }

    /**
     * Queues the stop for offline resend when disconnected and then reports TIME_OUT, or sends it
     * through a retry helper when connected. Schuko ids share the stopRetryMap keys with connector
     * ids.
     */
    public void sendSchukoStopTransaction(Schuko schuko, OnSendRequstListener onSendRequstListener){
        LogUtils.LOGI("ContentValues","send schuko stopTransaction");

        if (!isConnected()) {
            LogUtils.LOGI("Base", "schuko add offline StopTransaction");
            SchukoOfflineMessage offlineMessage = new SchukoOfflineMessage();
            offlineMessage.setType(OffLineMessageType.StopTransaction);
            offlineMessage.setSchuko(schuko);
            SchukoOffLineMessageManager.getInstance().addOfflineMessage(offlineMessage);
        }

        if (ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp() && isConnected) {
            LogUtils.LOGI("ContentValues", "send schuko stopTransaction  idTage=" + schuko.getCardInfo().getCardNumber() + " schukoId=" + schuko.getSchukoId());
            long connectorId = schuko.getSchukoId();
            // Every schuko stop is reported with reason Local, whatever ended the session.
            Reason reason = Reason.Local;

            cancelStopTransaction(connectorId);
            OCPPRequestRetryHelper retryHelper = createDefaultRetryHelper();
            stopRetryMap.put(connectorId, retryHelper);
            try {
                StopTransactionRequest request = core.createStopTransactionRequest((long) schuko.getMeterStop_Wh(), schuko.getStopChargingTimeStamp(), schuko.getTransactionId(), reason);
                // The card number is always set as the idTag, even when empty, unlike the
                // connector stop, which leaves out an empty one.
                request.setIdTag(schuko.getCardInfo().getCardNumber());
                retryHelper.sendWithRetry(connectorId, request, onSendRequstListener);
            } catch (Exception e) {
                LogUtils.LOGW(e.toString());
            }

        } else {
            onSendRequstListener.onSendRequst(SendRequstResult.TIME_OUT, null);
        }
    }

    /**
     * Builds a schuko MeterValues from its single meter. Only energy, voltage, active power and
     * current are supported, with no phases. When offline the reading is queued first and the
     * method still goes on to build it.
     */
    public void sendSchukoMeterValue(Schuko schuko, MeterValueReadingContext meterValueReadingContext, OnSendRequstListener onSendRequstListener){
        if (null == schuko) {
            LogUtils.LOGW("null == schuko");
            return;
        }

        // Queued with its reading context so the offline resend can rebuild it. The request built
        // below is then dropped by publicSendRequst, since the link is down.
        if (!isConnected()) {
            LogUtils.LOGI("Base", "schuko add offline transaction begin");
            SchukoOfflineMessage offlineMessage = new SchukoOfflineMessage();
            offlineMessage.setType(OffLineMessageType.MeterValue);
            offlineMessage.setMeterValueReadingContext(meterValueReadingContext);
            offlineMessage.setSchuko(schuko);
            SchukoOffLineMessageManager.getInstance().addOfflineMessage(offlineMessage);
        }

        List<SampledValue> meterValue = new ArrayList<>();

        Location location = Location.Outlet;
        SampledValue sampledValue;

        String strMeterValuesSampledData = "";

        // Same choice of measurand list as sendMeterValue: aligned for clock readings, sampled
        // otherwise; an empty list ends the method after any queuing above.
        if (meterValueReadingContext == MeterValueReadingContext.Sample_Clock) {
            strMeterValuesSampledData = OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.MeterValuesAlignedData);
        } else {
            strMeterValuesSampledData = OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.MeterValuesSampledData);
        }

        if (TextUtils.isEmpty(strMeterValuesSampledData)) {
            LogUtils.LOGD("ContentValues", "======= TextUtils.isEmpty(strMeterValuesSampledData =======");
            return;
        }

        //Energy
        if (strMeterValuesSampledData.contains("Energy.Active.Import.Register")) {
            // Energy comes from the schuko's running meter, or from its start or stop meter for an
            // interruption begin or end.
            LogUtils.LOGD("ContentValues", "strMeterValuesSampledData.contains(MeasurandEnumeration.Energy_Active_Import_Register)");
            sampledValue = new SampledValue();
            sampledValue.setContext(meterValueReadingContext.getValue());
            sampledValue.setMeasurand("Energy.Active.Import.Register");

            double dEnergy_Wh = schuko.getBaseInfo().getOutPutMeter().getEnergy_Wh();
            if (meterValueReadingContext == MeterValueReadingContext.Interruption_Begin) {
                dEnergy_Wh = schuko.getMeterStart_Wh();
            } else if (meterValueReadingContext == MeterValueReadingContext.Interruption_End) {
                dEnergy_Wh = schuko.getMeterStop_Wh();
            }

            sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", dEnergy_Wh));
            sampledValue.setUnit("Wh");
            sampledValue.setLocation(location);
            meterValue.add(sampledValue);
        }

        //Voltage
        if (strMeterValuesSampledData.contains("Voltage")) {
                sampledValue = new SampledValue();
                sampledValue.setUnit("V");
                sampledValue.setMeasurand("Voltage");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", schuko.getBaseInfo().getOutPutMeter().getVoltage_V()));
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);
        }

        //Power.Active.Import
        if (strMeterValuesSampledData.contains("Power.Active.Import")) {
                sampledValue = new SampledValue();
                sampledValue.setUnit("W");
                sampledValue.setMeasurand("Power.Active.Import");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", schuko.getBaseInfo().getOutPutMeter().getPower_W()));
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);
        }

        //Current.Import
        if (strMeterValuesSampledData.indexOf("Current.Import") != -1) {
                sampledValue = new SampledValue();
                sampledValue.setUnit("A");
                sampledValue.setMeasurand("Current.Import");
                sampledValue.setValue(String.format(java.util.Locale.ENGLISH, "%.2f", schuko.getBaseInfo().getOutPutMeter().getCurrent_A()));
                sampledValue.setContext(meterValueReadingContext.getValue());
                sampledValue.setLocation(location);
                meterValue.add(sampledValue);
        }

        try {
            // Clock and triggered readings drop the transaction id, as for connectors.
            Long transactionId = schuko.getTransactionId();
            if ((meterValueReadingContext == MeterValueReadingContext.Sample_Clock) || (meterValueReadingContext == MeterValueReadingContext.Trigger)) {
                transactionId = null;
            }

            SampledValue[] sampledValues = new SampledValue[meterValue.size()];
            for (int i = 0; i < sampledValues.length; i++) {
                sampledValues[i] = meterValue.get(i);
            }

            // The stop time is used unless it is missing or the reading is clock-aligned or
            // triggered; the chosen Calendar is switched to UTC before sending.
            Calendar timestamp = schuko.getStopChargingTimeStamp();
            if ((null == timestamp) || (meterValueReadingContext == MeterValueReadingContext.Trigger) || (meterValueReadingContext == MeterValueReadingContext.Sample_Clock)) {
                timestamp = Calendar.getInstance();
            }
            timestamp.setTimeZone(TimeZone.getTimeZone("UTC"));
            meterValue(onSendRequstListener, transactionId,(long) schuko.getSchukoId(), timestamp, sampledValues);

        } catch (Exception e) {
            LogUtils.LOGW(e.getMessage());
        }
    }

    public void sendSchukoStatusNotification(Schuko schuko){
        // Sends a schuko status once OCPP is enabled and boot is Accepted; a null schuko is
        // ignored. Vendor error code is always "0,0,0,0".
        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
            LogUtils.LOGW("!ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()");
            return;
        }

        if (!sendBootFinish) {
            LogUtils.LOGW("!sendBootFinish");
            return;
        }

        if(schuko == null){
            return;
        }

        String vendorId = ChargerSettingManager.getInstance().getChargerInfoSettings().getVendorId();
        ChargePointErrorCode errorCode = ChargePointErrorCode.NoError;
        ChargePointStatus chargePointStatus = ChargePointStatus.Available;
        // Lock status 0x03 alone gives Faulted with OtherError. Otherwise Idle maps to Available,
        // Charging to Charging and any other charging state to Unavailable, all with NoError.
        if (schuko.getBaseInfo().getSchukoLockStatus() == 0x03) {
            chargePointStatus = ChargePointStatus.Faulted;
            errorCode = ChargePointErrorCode.OtherError;
        } else {
            if(schuko.getChargingStatus() == ChargingStatus.Idle){
                chargePointStatus = ChargePointStatus.Available;
            }else if(schuko.getChargingStatus() == ChargingStatus.Charging){
                chargePointStatus = ChargePointStatus.Charging;
            }else{
                chargePointStatus = ChargePointStatus.Unavailable;
            }
        }
        // The schuko id is sent as the connector id, with no info text; the reply is only logged.
        statusNotification(schuko.getSchukoId(), errorCode, chargePointStatus, null, vendorId, "0,0,0,0", new OnSendRequstListener() {
            @Override
            public void onSendRequst(SendRequstResult result, Confirmation confirmation) {
                LogUtils.LOGD("ContentValues", "BaseNet" + "  " + "==============" + " statusNotification onSendRequst " + "***************************");
                LogUtils.LOGD("ContentValues", "BaseNet" + "  " + "result = " + result + " confirmation = " + confirmation);
            }
        });
    }
}
