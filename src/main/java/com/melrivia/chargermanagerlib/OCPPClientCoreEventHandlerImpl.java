package com.melrivia.chargermanagerlib;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargermanagerlib.certificate.CertificateManager;
import com.melrivia.chargermanagerlib.model.ChargerInfo;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.common.utilslib.CustomVersion;
import com.melrivia.common.utilslib.FirmwareType;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.Logger.GlobalData;
import com.melrivia.common.utilslib.OnDownloadFirmwareListener;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDef;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDefForOCPPCertification;
import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.feature.profile.ClientCoreEventHandler;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AvailabilityStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AvailabilityType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChangeAvailabilityConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChangeAvailabilityRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargePointStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.GetConfigurationConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.GetConfigurationRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.KeyValueType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.DiagnosticsStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.FirmwareStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.remotetrigger.TriggerMessageRequestType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.SetChargingProfileRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.OnSendRequstListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.SendRequstResult;
import com.tencent.mmkv.MMKV;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles OCPP 1.6 core requests from the central system. Each instance starts a 1-second timer
 * and a HandlerThread of its own, so building more than one leaves both running.
 */
public class OCPPClientCoreEventHandlerImpl implements ClientCoreEventHandler {
    public static final String TAG = "OCPPClientCoreEventHandlerImpl";
    public static volatile boolean isDownloadingVideoUrl = false;
    public static boolean isDownloadingLogoUrl = false;
    public static boolean isDownloadingConfig = false;
    /**
     * Message codes for mHandler's switch on msg.what. 0x5a is 90; the others are 9 to 12. Every
     * code must stay distinct or two cases would collide.
     */
    public static final int connectAndLoadCer = 0x5a;
    public static final int disconnectAndLoadCer = 9;
    public static final int InvalidCentralSystemCertificateSecurity = 10;
    public static final int InvalidChargePointCertificateSecurityEvent = 11;
    public static final int InvalidFirmwareSignature = 12;
    public static boolean doTLTest = true;
    public static String saveCardNumber = "";
    private TriggerMessageRequestType mTriggerMessageRequestType;
    String savePath;
    long reservationConnectorId = -1L;
    FirmwareType firmwareType = FirmwareType.ChargerAndroidApp;
    private FirmwareStatus mFirmwareStatus = FirmwareStatus.Idle;
    /**
     * 1048576 bytes is 1 MiB, allocated with every instance.
     */
    private byte[] tempArray = new byte[1048576];
    DiagnosticsStatus mDiagnosticsStatus = DiagnosticsStatus.Idle;
    private OCPPManager ocppManager = OCPPManager.getInstance();
    HandlerThread handlerThread;
    Handler mHandler;

    public OCPPClientCoreEventHandlerImpl() {
        // The timer starts before mHandler exists. checkConnectionTimeOut runs on the Timer's own
        // thread, not on handlerThread.
        start1SecondTimer();

        handlerThread = new HandlerThread("OCPPClientCoreEventHandlerImpl handlerThread");
        handlerThread.start();
        // Messages are handled one at a time, in order, on handlerThread.
        mHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg == null) return;
                switch (msg.what) {
                    case connectAndLoadCer:
                        GlobalData.sucurityLogI("connectAndLoadCer");
                        LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "connectAndLoadCer");
                        // Generation runs on a new thread so the 1 s sleep and the file work don't
                        // hold up later messages on handlerThread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                SystemClock.sleep(1000);
                                try {
                                    // With no stored choice this defaults to "ECDSA", so
                                    // generatePKCS12File runs only when another value is stored
                                    // explicitly.
                                    if ("ECDSA".equals(MMKV.defaultMMKV().decodeString("spinner_cer_form", "ECDSA"))) {
                                        CertificateManager.getInstance().generateECDSAPKCS12File();
                                    } else {
                                        CertificateManager.getInstance().generatePKCS12File();
                                    }
                                } catch (Exception e) {
                                    LogUtils.LOGD(TAG, e.getMessage());
                                }
                            }
                        }).start();
                        break;
                    case disconnectAndLoadCer:
                        GlobalData.sucurityLogI("disconnectAndLoadCer");
                        LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "disconnectAndLoadCer");

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                SystemClock.sleep(1000);
                                try {
                                    if ("ECDSA".equals(MMKV.defaultMMKV().decodeString("spinner_cer_form", "ECDSA"))) {
                                        CertificateManager.getInstance().generateECDSAPKCS12File();
                                    } else {
                                        CertificateManager.getInstance().generatePKCS12File();
                                    }
                                } catch (Exception e) {
                                    LogUtils.LOGD(TAG, e.getMessage());
                                }
                                // Disconnect and reconnect come after generation, so the new
                                // connection is opened only once the file step has finished or
                                // failed. URL and charge point id are read from settings at that
                                // moment.
                                ChargerManager.getInstance().disconnectOcpp();
                                ChargerManager.getInstance().connectOcpp(ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl(), ChargerSettingManager.getInstance().getChargerInfoSettings().getChargerPointId());
                            }
                        }).start();

                        break;
                    case InvalidCentralSystemCertificateSecurity:
                        // msg.obj goes only to the local log. The notification carries just the
                        // event type and the current time, and its response is ignored.
                        GlobalData.sucurityLogE("InvalidCentralSystemCertificate:" + msg.obj);
                        ocppManager.sendSecurityEventNotification("InvalidCentralSystemCertificate", Calendar.getInstance(), null, new OnSendRequstListener() {
                            @Override
                            public void onSendRequst(SendRequstResult result, Confirmation confirmation) {

                            }
                        });
                        break;
                    case InvalidChargePointCertificateSecurityEvent:
                        GlobalData.sucurityLogE("InvalidChargePointCertificate:" + msg.obj);
                        ocppManager.sendSecurityEventNotification("InvalidChargePointCertificate", Calendar.getInstance(), null, new OnSendRequstListener() {
                            @Override
                            public void onSendRequst(SendRequstResult result, Confirmation confirmation) {

                            }
                        });
                        break;
                    case InvalidFirmwareSignature:
                        GlobalData.sucurityLogE("InvalidFirmwareSignature:" + msg.obj);
                        ocppManager.sendSecurityEventNotification("InvalidFirmwareSignature", Calendar.getInstance(), null, new OnSendRequstListener() {
                            @Override
                            public void onSendRequst(SendRequstResult result, Confirmation confirmation) {

                            }
                        });
                        break;
                }
            }
        };
    }

    private OnDownloadFirmwareListener onDownloadFirmwareListener;
    private OnOCPPRemoteControlListener onOCPPRemoteControlListener;

    public void setonUpdateFirmwareListener(OnDownloadFirmwareListener iInterface) {
        onDownloadFirmwareListener = iInterface;
    }

    public void setOnOCPPRemoteControlListener(OnOCPPRemoteControlListener listener) {
        this.onOCPPRemoteControlListener = listener;
    }

    private Timer timer1Second = null;
    private TimerTask task1Second = null;

    /**
     * Calls stop1SecondTimer first, so a restart never leaves two timers running. The first run is
     * immediate, then every 1000 ms.
     */
    public void start1SecondTimer()
    {
        stop1SecondTimer();
        timer1Second = new Timer();
        task1Second = new TimerTask() {
            @Override
            public void run() {
                checkConnectionTimeOut();
            }
        };
        timer1Second.schedule(task1Second, 0, 1000);
    }

    /**
     * Can be called repeatedly. The fields are nulled after cancel.
     */
    public void stop1SecondTimer() {
        if (null != timer1Second) {
            timer1Second.cancel();
            timer1Second = null;
        }
        if (null != task1Second) {
            task1Second.cancel();
            task1Second = null;
        }
    }

    private long[] connectorTimeOutCntArray = new long[20];
    /**
     * 20000 ms is 20 s.
     */
    private int rebootDelayMs = 20000;

    private SetChargingProfileRequest setChargingProfileRequest = null;

    @Override
    public ChangeAvailabilityConfirmation handleChangeAvailabilityRequest(final ChangeAvailabilityRequest request) {
        if (request == null) {
            LogUtils.LOGW("=== handleChangeAvailabilityRequest request==null");
        } else {
            LogUtils.LOGI("=== handleChangeAvailabilityRequest request=" + request);
        }
        if(OCPPManager.getInstance().bootReject) {
            return null;
        }

        // Rejects a missing request, a missing type, or a negative connector id.
        if (request == null
                || request.getType() == null
                || request.getConnectorId() < 0) {
            return new ChangeAvailabilityConfirmation(AvailabilityStatus.Rejected);
        }

        // Ids above the connector count are rejected. Example: with 2 connectors, ids 0, 1 and 2
        // pass and 3 is rejected.
        if (request.getConnectorId() > ChargerInfoUtil.getChargerInfo().getAllConnectors().size()) {
            return new ChangeAvailabilityConfirmation(AvailabilityStatus.Rejected);
        }


        if (request.getType() == AvailabilityType.Inoperative) {
            if (0 == request.getConnectorId()) {
                ChargerInfo chargerInfo = ChargerInfoUtil.getChargerInfo();

                // If any connector is charging, the whole-charger request answers Scheduled and
                // stores nothing.
                if (ChargerInfoUtil.hasChargingConnector()) {
                    return new ChangeAvailabilityConfirmation(AvailabilityStatus.Scheduled);
                }


                for (Connector item :   ChargerInfoUtil.getChargerInfo().getAllConnectors()) {
                    LogUtils.LOGV("item.getCtrlParameter().getCtrChargingStataus() = " + item.getCtrlParameter().getCtrChargingStataus());
                // A SuspendedEVSE or SuspendedEV connector makes the whole-charger request
                // Rejected.
                if (null != item.getConnectorStatus() && (ChargePointStatus.SuspendedEVSE ==  item.getConnectorStatus() || ChargePointStatus.SuspendedEV == item.getConnectorStatus())) {
                    LogUtils.LOGV("item.getCtrlParameter().getCtrChargingStataus() = " + item.getBaseInfo().getChargingStatus());
                    return new ChangeAvailabilityConfirmation(AvailabilityStatus.Rejected);
                }


                AvailabilityManager.getInstance().setAvailabilityByConnectorId(request.getConnectorId(), AvailabilityType.Inoperative);

                    LinkedList<Connector> connectorList = chargerInfo.getAllConnectors();
                    // Indexing by connectorId - 1 requires the list to hold connector n at
                    // position n - 1.
                    connectorList.get((int) item.getConnectorId() - 1).setConnectorStatus(ChargePointStatus.Unavailable);
                    connectorList.get((int) item.getConnectorId() - 1).setAvailabilityType(AvailabilityType.Inoperative);
                    }
                // Persists the stored availability once, after every connector has been marked.
                AvailabilityManager.getInstance().save();

                // The whole-charger Inoperative path runs synchronously and sends one notification
                // per connector before Accepted is returned.
                ocppManager.sendStatusNotificationForAllConnectors();
                } else {
                    // check charge running or preparing
                    ChargingStatus tmpChargingStataus = ChargerInfoUtil.getConnectorByConnectorId(request.getConnectorId()).getBaseInfo().getChargingStatus();
                    LogUtils.LOGD("ChargerInfoUtil.getConnectorByConnectorId(request.getConnectorId()).getBaseInfo().getChargingStatus() = " + ChargerInfoUtil.getConnectorByConnectorId(request.getConnectorId()).getBaseInfo().getChargingStatus());
                    LogUtils.LOGD("ChargerInfoUtil.getConnectorByConnectorId(request.getConnectorId()).getCtrlParameter().getCtrChargingStataus() = " + ChargerInfoUtil.getConnectorByConnectorId(request.getConnectorId()).getCtrlParameter().getCtrChargingStataus());
                    if (ChargingStatus.tryStart.equals(tmpChargingStataus)
                            || ChargingStatus.Charging.equals(tmpChargingStataus)
                            || ChargingStatus.Suspend.equals(tmpChargingStataus)
                            || ChargingStatus.Reserved.equals(tmpChargingStataus) ) {
                        LogUtils.LOGV("ChargerInfoUtil.getConnectorByConnectorId(request.getConnectorId()).getCtrlParameter().getCtrChargingStataus() = " + ChargerInfoUtil.getConnectorByConnectorId(request.getConnectorId()).getCtrlParameter().getCtrChargingStataus());
                        return new ChangeAvailabilityConfirmation(AvailabilityStatus.Rejected);
                    }
                    if (ChargingStatus.tryStart.equals(tmpChargingStataus)
                            || ChargingStatus.Charging.equals(tmpChargingStataus)
                            || ChargingStatus.Suspend.equals(tmpChargingStataus)
                            || ChargingStatus.Reserved.equals(tmpChargingStataus) ) {
                        return new ChangeAvailabilityConfirmation(AvailabilityStatus.Scheduled);
                    }


                // The availability is stored before the connector status is changed. Only this one
                // connector gets a StatusNotification.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AvailabilityManager.getInstance().setAvailabilityByConnectorId(request.getConnectorId(), AvailabilityType.Inoperative);
                        AvailabilityManager.getInstance().save();
                        ChargerInfo chargerInfo = ChargerInfoUtil.getChargerInfo();
                        LinkedList<Connector> connectorList = chargerInfo.getAllConnectors();
                        if (request.getConnectorId() == 0) {
                            for (Connector item : connectorList) {
                                connectorList.get((int) (item.getConnectorId() - 1)).setConnectorStatus(ChargePointStatus.Unavailable);
                                connectorList.get((int) (item.getConnectorId() - 1)).setAvailabilityType(AvailabilityType.Inoperative);
                            }
                            ocppManager.sendStatusNotificationForAllConnectors();
                        } else {
                            connectorList.get((int) request.getConnectorId() - 1).setConnectorStatus(ChargePointStatus.Unavailable);
                            connectorList.get((int) request.getConnectorId() - 1).setAvailabilityType(AvailabilityType.Inoperative);
                            LogUtils.LOGI("Base", "charge available ");
                            ocppManager.sendStatusNotification(chargerInfo, chargerInfo.getAllConnectors().get((int) request.getConnectorId() - 1), false);

                        }

                    }
                }).start();
            }
        } else if (request.getType() == AvailabilityType.Operative) {
            // Operative is applied without checking the charging state, and every affected
            // connector is set to Available whatever its previous status.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AvailabilityManager.getInstance().setAvailabilityByConnectorId(request.getConnectorId(), AvailabilityType.Operative);
                    AvailabilityManager.getInstance().save();
                    ChargerInfo chargerInfo = ChargerInfoUtil.getChargerInfo();
                    LinkedList<Connector> connectorList = chargerInfo.getAllConnectors();
                    if (request.getConnectorId() == 0) {
                        for (Connector item : connectorList) {

                            connectorList.get((int) item.getConnectorId() - 1).setConnectorStatus(ChargePointStatus.Available);
                            connectorList.get((int) item.getConnectorId() - 1).setAvailabilityType(AvailabilityType.Operative);
                        }
                        try {
                            // Waits 1 s before notifying all connectors. An interrupt becomes a
                            // RuntimeException that ends this thread before any notification is
                            // sent, after the statuses were already changed and saved.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                        ocppManager.sendStatusNotificationForAllConnectors();

                    } else {
                        connectorList.get((int) request.getConnectorId() - 1).setConnectorStatus(ChargePointStatus.Available);
                        connectorList.get((int) request.getConnectorId() - 1).setAvailabilityType(AvailabilityType.Operative);
                        LogUtils.LOGI("Base", "charge operative ");
                        ocppManager.sendStatusNotification(chargerInfo, chargerInfo.getAllConnectors().get((int) request.getConnectorId() - 1), false);
                    }
                }
            }).start();
        }

        return new ChangeAvailabilityConfirmation(AvailabilityStatus.Accepted);
    }


    /**
     * Maps QrCodeConnector1 to QrCodeConnector8 onto connectors 1 to 8. Any other tag gives -1.
     * tag must not be null, since equals is called on it.
     */
    private int getConnectorIdFromQRCodeTag(String tag) {
        LogUtils.LOGD("test_qrcode tag = " + tag);
        if (tag.equals(OCPPConfigKeyDef.QrCodeConnector1.toString())) {
            return 1;
        } else if (tag.equals(OCPPConfigKeyDef.QrCodeConnector2.toString())) {
            return 2;
        } else if (tag.equals(OCPPConfigKeyDef.QrCodeConnector3.toString())) {
            return 3;
        } else if (tag.equals(OCPPConfigKeyDef.QrCodeConnector4.toString())) {
            return 4;
        } else if (tag.equals(OCPPConfigKeyDef.QrCodeConnector5.toString())) {
            return 5;
        } else if (tag.equals(OCPPConfigKeyDef.QrCodeConnector6.toString())) {
            return 6;
        } else if (tag.equals(OCPPConfigKeyDef.QrCodeConnector7.toString())) {
            return 7;
        } else if (tag.equals(OCPPConfigKeyDef.QrCodeConnector8.toString())) {
            return 8;
        } else {
            return -1;
        }
    }

    @Override
    public GetConfigurationConfirmation handleGetConfigurationRequest(final GetConfigurationRequest request) {
        if (request == null) {
            LogUtils.LOGW("=== handleGetConfigurationRequest request==null");
        } else {
            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "=== handleGetConfigurationRequest request=" + request);
        }

        GetConfigurationConfirmation confirmation = new GetConfigurationConfirmation();

        if (request == null) {
            confirmation.setUnknownKey(null);
            return confirmation;
        }
        if(OCPPManager.getInstance().bootReject) {
            return null;
        }

        // A null key list, an empty one, or a single empty string all mean "return every key".
        if (request.getKey() != null && request.getKey().length != 0 && !(1 == request.getKey().length && TextUtils.isEmpty(request.getKey()[0]))) {
            LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "List<KeyValueType> listKeyValueType = new ArrayList<>();");
            List<KeyValueType> listKeyValueType = new ArrayList<>();
            List<String> listKeyUnknown = new ArrayList<>();

            for (String key : request.getKey()) {
                String value = OCPPConfigKeyManager.getInstance().getValueByKey(key);
                // An empty or missing CpoName is reported with the literal value "CpoName", so
                // that key is never listed as unknown.
                if ("CpoName".equals(key) && TextUtils.isEmpty(value)) {
                    value = "CpoName";
                }
                KeyValueType keyValueType = new KeyValueType();
                // Only a null value makes a key unknown. An empty string is still returned as a
                // known key.
                if (null != value) {
                    keyValueType.setKey(key);
                    keyValueType.setReadonly(OCPPConfigKeyManager.getInstance().isReadOnly(key));
                    String valueNew = getValueByKeyString(key, value);
                    keyValueType.setValue(valueNew);
                    listKeyValueType.add(keyValueType);
                } else {
                    listKeyUnknown.add(key);
                }
            }
            // Each array is set only when it has entries, so with nothing to report the field is
            // left as the confirmation created it.
            if (listKeyValueType.size() > 0) {
                KeyValueType[] keys = new KeyValueType[listKeyValueType.size()];
                listKeyValueType.toArray(keys);
                confirmation.setConfigurationKey(keys);
            }
            if (listKeyUnknown.size() > 0) {
                String[] values = new String[listKeyUnknown.size()];
                listKeyUnknown.toArray(values);
                confirmation.setUnknownKey(values);
            }

        } else {
            // 需要返回全部
            int size = OCPPConfigKeyDef.values().length;
            List<KeyValueType> list = new ArrayList<>();
            Map<String, String> configsMap = OCPPConfigKeyManager.getInstance().getConfigsMap();
            // Values here are copied raw, without getValueByKeyString, so the
            // SupportedFeatureProfiles override applies only when that key is requested by name.
            // Order follows the map's iteration order.
            for (Map.Entry<String, String> entry : configsMap.entrySet()) {
                LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "test_getkey key = " + entry.getKey() + ", value = " + entry.getValue());
                KeyValueType keyValueType = new KeyValueType();
                keyValueType.setKey(entry.getKey());
                keyValueType.setValue(entry.getValue());
                keyValueType.setReadonly(OCPPConfigKeyManager.getInstance().isReadOnly(entry.getKey()));
                list.add(keyValueType);
            }

            //这里为了OCPP认证，过滤一下key，只加了认证要求的key
            if (CustomVersion.getInstance().isOcppCertificationVersion()){
                if (LogUtils.loglevel < 2) {
                    LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "CustomVersion.getInstance().isOcppCertificationVersion()");
                }
                List<KeyValueType> listNew=new ArrayList<>();
                for (KeyValueType keyValueType : list) {
                    for (OCPPConfigKeyDefForOCPPCertification ocppConfigKeyDef : OCPPConfigKeyDefForOCPPCertification.values()) {
                        if (ocppConfigKeyDef.toString().equals(keyValueType.getKey())){
                            listNew.add(keyValueType);
                            break;
                        }
                    }
                }

                KeyValueType[] keyValueTypes = new KeyValueType[listNew.size()];
                listNew.toArray(keyValueTypes);
                LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "TEST_KEY_VALUE ======== listNew =" + listNew);
                confirmation.setConfigurationKey(keyValueTypes);
            }else {
                LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "!CustomVersion.getInstance().isOcppCertificationVersion()");
                KeyValueType[] keyValueTypes = new KeyValueType[list.size()];
                list.toArray(keyValueTypes);
                LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "TEST_KEY_VALUE ======== list =" + list);
                confirmation.setConfigurationKey(keyValueTypes);
            }
        }
        return confirmation;
    }

    private String getValueByKeyString(String key, String value) {
        // Only SupportedFeatureProfiles is rewritten, and only when the stored setting is exactly
        // "true". The value then becomes the fixed four-profile list below; otherwise the stored
        // value is returned unchanged.
        if ("SupportedFeatureProfiles".equals(key)) {
            String strSetting = MMKV.defaultMMKV().getString("notSupportAppointment", "");
            if (strSetting.equals("true")) {
                value = "Core,FirmwareManagement,SmartCharging,RemoteTrigger";
            }
        }
        return value;
    }

}
