/*
 * Answers the OCPP requests that the central system sends over the maintenance connection: the
 * OCPP library calls each handle method with a parsed request and sends back the confirmation it
 * returns. Most handlers first read one switch from PlatformRequestConfigManager, each at its own
 * index of PlatformRequestConfigs.ConfigNames, and reject when it is off. Several handlers then
 * reject anyway; configuration, charging profiles, data transfer, reset, firmware update,
 * diagnostics and trigger messages do real work. Slow work such as downloads, reconnects, status
 * bursts, reboots and uploads runs on new threads after a short sleep, so the confirmation is
 * returned first and progress goes out later through OCPPManagerForMaintenance notifications. The
 * latest firmware and diagnostics states are kept in fields so that a later TriggerMessage can
 * resend them.
 */
package com.melrivia.chargermanagerlib;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargercorelib.model.PlatformRequestConfigs;
import com.melrivia.chargermanagerlib.ftp.ChargerSharedPreferences;
import com.melrivia.chargermanagerlib.ftp.FtpParameter;
import com.melrivia.chargermanagerlib.ftp.UpdateFirmwareUtil;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ConnectorSettings;
import com.melrivia.common.app.BaseApplication;
import com.melrivia.common.bean.NotifyBean;
import com.melrivia.common.utilslib.ApkUtils;
import com.melrivia.common.utilslib.CmdUtils;
import com.melrivia.common.utilslib.DevelopmentBoardUtils;
import com.melrivia.common.utilslib.FTPUtil;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.FirmwareType;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.InstallUtil;
import com.melrivia.common.utilslib.LogToFile;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.Logger.GlobalData;
import com.melrivia.common.utilslib.OnDownloadFirmwareListener;
import com.melrivia.ocpplib.ocpp16.MeterValueReadingContext;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDef;
import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.feature.profile.ClientCoreEventHandler;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AvailabilityStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AvailabilityType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.BootNotificationConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChangeAvailabilityConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChangeAvailabilityRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChangeConfigurationConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChangeConfigurationRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargePointErrorCode;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargePointStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingProfilePurposeType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ClearCacheConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ClearCacheRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ClearCacheStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ConfigurationStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.DataTransferConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.DataTransferRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.DataTransferStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.GetConfigurationConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.GetConfigurationRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.KeyValueType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.Reason;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.RegistrationStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.RemoteStartStopStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.RemoteStartTransactionConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.RemoteStartTransactionRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.RemoteStopTransactionConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.RemoteStopTransactionRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ResetConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ResetRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ResetStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ResetType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.StatusNotificationRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.UnlockConnectorConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.UnlockConnectorRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.UnlockStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.DiagnosticsStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.FirmwareStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.GetDiagnosticsConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.GetDiagnosticsRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.UpdateFirmwareConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.UpdateFirmwareRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.GetLocalListVersionConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.GetLocalListVersionRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.SendLocalListConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.SendLocalListRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.UpdateStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.remotetrigger.TriggerMessageConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.remotetrigger.TriggerMessageRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.remotetrigger.TriggerMessageRequestType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.remotetrigger.TriggerMessageStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.reservation.CancelReservationConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.reservation.CancelReservationRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.reservation.CancelReservationStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.reservation.ReservationStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.reservation.ReserveNowConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.reservation.ReserveNowRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.CertificateSignedConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.CertificateSignedRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.CertificateStatusEnumType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.DeleteCertificateConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.DeleteCertificateRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.ExtendedTriggerMessageConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.ExtendedTriggerMessageRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.GetInstalledCertificateIdsConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.GetInstalledCertificateIdsRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.GetInstalledCertificateStatusEnumType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.GetLogConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.GetLogRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.InstallCertificateConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.InstallCertificateRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.SignedUpdateFirmwareConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.SignedUpdateFirmwareRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.UpdateFirmwareStatusEnumType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.ChargingProfileStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.ClearChargingProfileConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.ClearChargingProfileRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.GetCompositeScheduleConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.GetCompositeScheduleRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.GetCompositeScheduleStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.SetChargingProfileConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.SetChargingProfileRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.OnSendRequstListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.SendRequstResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

//OCPP core profile 处理
public class OCPPClientCoreEventHandlerImplForMaintenance implements ClientCoreEventHandler {
    public static boolean doTLTest = true;
    /**
     * Used only by handleResetRequest to stop each busy connector's transaction before the reboot;
     * when it is null, the reset still reboots but stops no transaction.
     */
    private OnOCPPRemoteControlListener onOCPPRemoteControlListener;
    /**
     * The timer and its task are created together by start1SecondTimer and cancelled and cleared
     * together by stop1SecondTimer.
     */
    private Timer timer1Second = null;
    private TimerTask task1Second = null;
    private long[] connectorTimeOutCntArray = new long[20];
    /**
     * Pause before the Reset status notifications are sent: handleResetRequest sets it to 20000 ms
     * when a connector is charging and to 1000 ms otherwise, and the reboot follows 2000 ms after
     * that pause.
     */
    private int rebootDelayMs = 20*1000;
    /**
     * Holds the latest SetChargingProfile request whose purpose is ChargePointMaxProfile. It is
     * stored once the connector checks pass and before addChargingProfile runs, so it keeps the
     * request even when that call rejects it.
     */
    private SetChargingProfileRequest setChargingProfileRequest = null;
    long reservationConnectorId  = -1;
    /**
     * Set by each firmware update from its location (".apk" gives ChargerAndroidApp, anything else
     * gives ControlBoradApp) and passed to every download listener callback of that update.
     */
    FirmwareType firmwareType = FirmwareType.ChargerAndroidApp;
    /**
     * Last firmware status sent to the central system; the update threads and updataBin write it,
     * and a FirmwareStatusNotification trigger resends whatever value it holds at that moment.
     */
    private FirmwareStatus mFirmwareStatus = FirmwareStatus.Idle;
    private byte[]tempArray = new byte[1024 * 1024 * 1];
    /**
     * Last diagnostics status sent. handleGetDiagnosticsRequest resets it to Idle before each
     * upload, and a DiagnosticsStatusNotification trigger resends its current value.
     */
    DiagnosticsStatus mDiagnosticsStatus = DiagnosticsStatus.Idle;
    public static final String TAG = "OCPPClientCoreEventHandlerImplForMaintenance";
    /**
     * Singleton taken once at construction; every status notification and triggered message in
     * this class goes through it.
     */
    private OCPPManagerForMaintenance ocppManager = OCPPManagerForMaintenance.getInstance();
    /**
     * Optional receiver for firmware progress, completion and failure; every direct call is
     * null-checked, and the FTP branch also hands it to FTPUtil.download.
     */
    private OnDownloadFirmwareListener onDownloadFirmwareListener;

    /**
     * Full local path of the HTTP firmware file. The update thread writes it and the
     * HttpDownloader callbacks read it back, while the FTP branch uses a local variable of the
     * same name.
     */
    String savePath;
    /**
     * Records the message type of the last TriggerMessage request that was accepted.
     */
    private TriggerMessageRequestType mTriggerMessageRequestType;

    /**
     * Starting the timer here means that each new instance has a running Timer thread until
     * stop1SecondTimer is called.
     */
    public OCPPClientCoreEventHandlerImplForMaintenance() {
        start1SecondTimer();
    }

    public static String saveCardNumber = "";




    /**
     * Registers the receiver of firmware download progress, completion and failure used by
     * handleUpdateFirmwareRequest and its HTTP and FTP branches.
     */
    public void setonUpdateFirmwareListener(OnDownloadFirmwareListener onDownloadFirmwareListener) {
        this.onDownloadFirmwareListener = onDownloadFirmwareListener;
    }

    public void setOnOCPPRemoteControlListener(OnOCPPRemoteControlListener listener) {
        this.onOCPPRemoteControlListener = listener;
    }


    //开始1秒定时器
    public void start1SecondTimer(){
        // Stopping first means repeated calls replace the earlier Timer instead of leaving two of
        // them ticking.
        stop1SecondTimer();
        timer1Second = new Timer();
        task1Second = new TimerTask() {
            @Override
            public void run() {
                checkConnectionTimeOut();
            }
        };
        // No initial delay and a 1000 ms period: checkConnectionTimeOut runs at once and then each
        // second on the Timer's own thread, not on the caller's thread.
        timer1Second.schedule(task1Second,0,1000);
    }
    //停止1秒定时器
    public void stop1SecondTimer(){
        // Cancels and clears both objects, and does nothing for an object that was never created,
        // so it can be called before start1SecondTimer or twice in a row.
        if (null != timer1Second) {
            timer1Second.cancel();
            timer1Second = null;
        }
        if (null != task1Second) {
            task1Second.cancel();
            task1Second = null;
        }
    }

    //事件定时处理
    private void checkConnectionTimeOut(){
    }

    /**
     * ChangeAvailability is answered Rejected on both paths, whether switch 0 is on or off; a null
     * request is only logged and still reaches the switch check.
     */
    @Override
    public ChangeAvailabilityConfirmation handleChangeAvailabilityRequest(ChangeAvailabilityRequest request) {
        LogUtils.LOGD("=========== handleChangeAvailabilityRequest ==============");
        if(null == request)
        {
            LogUtils.LOGW("================= handleGetConfigurationRequest request==null");
        }
        else {
            LogUtils.LOGV("================= handleGetConfigurationRequest request="+request);
        }
        //判断平台远程指令开关
        if(!PlatformRequestConfigManager.getInstance().getConfig(PlatformRequestConfigs.ConfigNames[0])){
            // Switch 0 off: reject without looking at the request.
            LogUtils.LOGD(TAG,"================= handleChangeAvailabilityRequest switch=close");
            return new ChangeAvailabilityConfirmation(AvailabilityStatus.Rejected);
        }
        //本充电桩连接器类型为： 不支持禁用或启用功能
        return new ChangeAvailabilityConfirmation(AvailabilityStatus.Rejected);
    }

    /**
     * 通过Key解析出ConnectorId
     * @param tag
     * @return Key出对应的ConnectorId， 如果不是连接器标签，那么返回-1
     */
    private int getConnectorIdFromQRCodeTag(String tag){
        // Maps a QR-code configuration key to its connector number using the case-sensitive
        // String.equals. For example the QrCodeConnector3 key gives 3, while any other key such as
        // CPID gives -1, which handleChangeConfigurationRequest reads as "not a QR key". The tag
        // must be non-null; the only caller passes a key already checked as non-empty.
        LogUtils.LOGD("test_qrcode tag = "+tag);
        if(tag.equals(OCPPConfigKeyDef.QrCodeConnector1.toString())){
            return 1;
        } else if(tag.equals(OCPPConfigKeyDef.QrCodeConnector2.toString())){
            return 2;
        } else if(tag.equals(OCPPConfigKeyDef.QrCodeConnector3.toString())){
            return 3;
        } else if(tag.equals(OCPPConfigKeyDef.QrCodeConnector4.toString())){
            return 4;
        } else if(tag.equals(OCPPConfigKeyDef.QrCodeConnector5.toString())){
            return 5;
        } else if(tag.equals(OCPPConfigKeyDef.QrCodeConnector6.toString())){
            return 6;
        } else if(tag.equals(OCPPConfigKeyDef.QrCodeConnector7.toString())){
            return 7;
        } else if(tag.equals(OCPPConfigKeyDef.QrCodeConnector8.toString())){
            return 8;
        } else {
            return -1;
        }
    }

    /**
     * GetConfiguration answers either the listed keys or every stored key. A null request or
     * switch 1 off returns a confirmation with unknownKey set to null and no configuration keys.
     */
    @Override
    public GetConfigurationConfirmation handleGetConfigurationRequest(GetConfigurationRequest request) {
        LogUtils.LOGD("================= handleGetConfigurationRequest =================");
        GetConfigurationConfirmation confirmation = new GetConfigurationConfirmation();
        //判断启用/禁用开关
        if(null == request )
        {
            LogUtils.LOGW("================= handleChangeConfigurationRequest request==null");
            // A null request ends here with an empty confirmation; the switch is not read.
            confirmation.setUnknownKey(null);
            return confirmation;
        }
        else{
            LogUtils.LOGV(TAG,"================= handleChangeConfigurationRequest request="+request);
        }
        // Switch 1 off gives the same empty reply as a null request.
        if(! PlatformRequestConfigManager.getInstance().getConfig(PlatformRequestConfigs.ConfigNames[1])){
            LogUtils.LOGD(TAG,"================= handleChangeConfigurationRequest switch=close");
            confirmation.setUnknownKey(null);
            return confirmation;
        }
        //指定了key，按key回复
        if(null != request.getKey() && 0 != request.getKey().length
                && !((1 == request.getKey().length) && TextUtils.isEmpty(request.getKey()[0])))
        {
            // Reached only when the key array is non-null, non-empty and not the single blank
            // entry [""]; an array like [""] falls through to the full listing below. For keys
            // ["HeartbeatInterval","Foo"] where only the first has a stored value, the reply holds
            // one KeyValueType and unknownKey ["Foo"].
            List<KeyValueType> keyValueTypeLst = new ArrayList<>();
            List<String> unknownKeyList = new ArrayList<>();
            String value;
            KeyValueType keyValueType;
            for(String key:request.getKey()){
                value = OCPPConfigKeyManager.getInstance().getValueByKey(key);
                keyValueType = new KeyValueType();
                // A null value from OCPPConfigKeyManager is how an unsupported key is detected; an
                // empty string value still counts as a known key.
                if(null != value){
                    keyValueType.setKey(key);
                    // The read-only flag comes from OCPPConfigKeyManager for each key, not from
                    // the request.
                    if(!OCPPConfigKeyManager.getInstance().isReadOnly(key)){
                        keyValueType.setReadonly(false);
                    }
                    else{
                        keyValueType.setReadonly(true);
                    }
                    keyValueType.setValue(value);
                    keyValueTypeLst.add(keyValueType);
                }
                else{
                    String keyUnknownTmp = key;
                    unknownKeyList.add(keyUnknownTmp);
                }
            }

            // Each array is set only when it has entries, so a reply where every key is unknown
            // carries no configurationKey field, and a fully known request carries no unknownKey.
            if(keyValueTypeLst.size() > 0){
                KeyValueType[] keyValueTypes = new KeyValueType[keyValueTypeLst.size()];
                keyValueTypeLst.toArray(keyValueTypes);
                confirmation.setConfigurationKey(keyValueTypes);
            }
            if(unknownKeyList.size() > 0){
                String[] unknownKeyKeyValueTypes = new String[unknownKeyList.size()];
                unknownKeyList.toArray(unknownKeyKeyValueTypes);
                confirmation.setUnknownKey(unknownKeyKeyValueTypes);
            }


            return confirmation;
        }

        //key为空，或长度为0，全部回复
        long countMax = OCPPConfigKeyDef.values().length;
        // Full listing: walks the stored config map and caps the reply at the number of
        // OCPPConfigKeyDef constants. If the map held 70 entries and the enum had 60 constants,
        // only the first 60 in map iteration order would be sent.
        List<KeyValueType> keyValueTypeLst = new ArrayList<>();
        KeyValueType keyValueType;

        for (Map.Entry<String,String> entry: OCPPConfigKeyManager.getInstance().getConfigsMap().entrySet()){
            keyValueType = new KeyValueType();
            keyValueType.setKey(entry.getKey());
            keyValueType.setValue(entry.getValue());
            if(!OCPPConfigKeyManager.getInstance().isReadOnly(entry.getKey())){
                keyValueType.setReadonly(false);
            }
            else{
                keyValueType.setReadonly(true);
            }
            keyValueTypeLst.add(keyValueType);
            // Stops once the list reaches the enum count, so any map entries after that point are
            // left out.
            if(keyValueTypeLst.size() >= countMax)
            {
                break;
            }
        }

        KeyValueType[] keyValueTypes = new KeyValueType[keyValueTypeLst.size()];
        keyValueTypeLst.toArray(keyValueTypes);
        confirmation.setConfigurationKey(keyValueTypes);
        return confirmation;
    }

    /**
     * ChangeConfiguration applies one key. It rejects a null request, switch 2 off, an empty key,
     * or a blank value, and answers NotSupported for keys that are not OCPPConfigKeyDef names.
     * Each remaining key has its own branch that updates settings, the key store or connections;
     * all but BasePermission fall through to a final save and Accepted.
     */
    @Override
    public ChangeConfigurationConfirmation handleChangeConfigurationRequest(ChangeConfigurationRequest request) {
        LogUtils.LOGD(TAG,"================= handleChangeConfigurationRequest =================");
        ChangeConfigurationConfirmation confirmation = new ChangeConfigurationConfirmation();
        //参数检查
        if(null == request  ) {
            LogUtils.LOGW("================= handleChangeConfigurationRequest request==null");
            confirmation.setStatus(ConfigurationStatus.Rejected);
            return confirmation;
        }
        else{
            LogUtils.LOGV(TAG, "================= handleChangeConfigurationRequest request="+request);
        }

        //判断平台远程指令开关
        if(!PlatformRequestConfigManager.getInstance().getConfig(PlatformRequestConfigs.ConfigNames[2])){
            LogUtils.LOGD(TAG,"================= handleChangeConfigurationRequest switch=close");
            confirmation.setStatus(ConfigurationStatus.Rejected);
            return confirmation;
        }
        //判断传入的key是否为空
        if(TextUtils.isEmpty(request.getKey()))
        {
            // A null or empty key is rejected before any key lookup.
            LogUtils.LOGW("handleChangeConfigurationRequest, null == request || TextUtils.isEmpty(request.getKey()) || TextUtils.isEmpty(request.getValue() || isDownloadingVideoUrl" );
            confirmation.setStatus(ConfigurationStatus.Rejected);
            return confirmation;
        }
        else if((null == request.getValue() || request.getValue().trim().isEmpty()) && (!request.getKey().equalsIgnoreCase(OCPPConfigKeyDef.MeterValuesAlignedData.toString()) && !request.getKey().equalsIgnoreCase(OCPPConfigKeyDef.StopTxnAlignedData.toString()))){
            confirmation.setStatus(ConfigurationStatus.Rejected);
            return confirmation;
        }

        //只支持 OCPPConfigKeyDef 中定义的key
        OCPPConfigKeyDef[] keyDefs = OCPPConfigKeyDef.values();//取出key的定义
        // The key must equal an OCPPConfigKeyDef name exactly, case included; the branches below
        // use equalsIgnoreCase, but only exact names reach them.
        boolean isValid = false;//合法性标识
        for(OCPPConfigKeyDef def: keyDefs){
            if(request.getKey().equals(def.toString())){
                isValid = true;
                break;
            }
        }
        // Unknown keys get NotSupported rather than Rejected, so the central system can tell them
        // apart from refused values.
        if(false == isValid){
            confirmation.setStatus(ConfigurationStatus.NotSupported);
            return confirmation;
        }
        // Computed once for every key; it is -1 for any key that is not one of the eight QR-code
        // keys, which sends the final else branch to the plain store path.
        int QRCodeConnectorId = getConnectorIdFromQRCodeTag(request.getKey());
        LogUtils.LOGD("test_qrcode QRCodeConnectorId = "+QRCodeConnectorId);
        // New OcppId: saves it in the OCPP settings, mirrors it into the CPID key, and saves both
        // stores. It then drops both central-system connections and reconnects each with the new
        // id.
        if(request.getKey().equalsIgnoreCase(OCPPConfigKeyDef.CPID.toString())){// OcppId
            try{
                String newOcppId = request.getValue();
                ChargerSettingManager.getInstance().getOcppSettings().setOcppId(Objects.requireNonNull(newOcppId));
                OCPPConfigKeyManager.getInstance().setValueByKey(OCPPConfigKeyDef.CPID, ChargerSettingManager.getInstance().getOcppSettings().getOcppId(),false);
                OCPPConfigKeyManager.getInstance().save();
                ChargerSettingManager.getInstance().save();
                // Both connections are closed before either reconnect, so neither stays logged in
                // under the old id.
                ChargerManager.getInstance().disconnectOcpp();
                ChargerManager.getInstance().disconnectOcpp2();
                ChargerManager.getInstance().connectOcpp(ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl(),ChargerSettingManager.getInstance().getOcppSettings().getOcppId());
                ChargerManager.getInstance().connectOcpp2(ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl2(),ChargerSettingManager.getInstance().getOcppSettings().getOcppId());

            }catch (Exception e)
            {
                // Any exception in this branch is only logged, and the method still goes on to the
                // final save and Accepted.
                LogUtils.LOGW(e.toString());
            }

        }  else if(request.getKey().equalsIgnoreCase(OCPPConfigKeyDef.OCPPID.toString())){
            try{
                String newOcppId = request.getValue();
                ChargerSettingManager.getInstance().getChargerInfoSettings().setChargerPointId(Objects.requireNonNull(newOcppId));
                OCPPConfigKeyManager.getInstance().setValueByKey(OCPPConfigKeyDef.OCPPID, ChargerSettingManager.getInstance().getChargerInfoSettings().getChargerPointId(),false);
                OCPPConfigKeyManager.getInstance().save();
                ChargerSettingManager.getInstance().save();
                // The basic-auth user name always follows the charge point id, so the next
                // connection logs in with the new name.
                ChargerSettingManager.getInstance().getOcppSettings().setBaseAuthUserName(newOcppId);
                ChargerSettingManager.getInstance().save();
            }catch (Exception e)
            {
                LogUtils.LOGW(e.toString());
            }

        }
        else if(request.getKey().equalsIgnoreCase(OCPPConfigKeyDef.OCPPUrl.toString())){// OcppUrl
            try{
                String newOcppUrl = request.getValue();
                ChargerSettingManager.getInstance().getOcppSettings().setOcppUrl(newOcppUrl);
                ChargerSettingManager.getInstance().save();
                // With OCPP disabled, the URL is only saved and takes effect at the next connect.
                if (ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()){
                    ChargerManager.getInstance().connectOcpp(ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl(),ChargerSettingManager.getInstance().getOcppSettings().getOcppId());
                }

            }catch (Exception e)
            {
                LogUtils.LOGW(e.toString());
            }

        }
        else if(request.getKey().equalsIgnoreCase(OCPPConfigKeyDef.BasePermission.toString())){ // 禁用/启用 - BasicAuth
            LogUtils.LOGD("AuthorizationKey ocpp set BasePermission switch to: " + request.getValue());
            try {
                if ("true".equalsIgnoreCase(request.getValue())) {
                    // Turning basic auth on without a stored password is rejected and changes
                    // nothing.
                    if (TextUtils.isEmpty(ChargerSettingManager.getInstance().getOcppSettings().getBaseAuthPassword())) {
                        confirmation.setStatus(ConfigurationStatus.Rejected);
                    } else {
                        OCPPConfigKeyManager.getInstance().setValueByKey(OCPPConfigKeyDef.BasePermission, "true", false);
                        OCPPConfigKeyManager.getInstance().save();
                        // Settings and connection are touched only when the stored flag actually
                        // changes; a repeated "true" just stores the key and answers Accepted.
                        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableBaseAuth()) {
                            ChargerSettingManager.getInstance().getOcppSettings().setEnableBaseAuth(true);
                            ChargerSettingManager.getInstance().save();
                            LogUtils.LOGD("AuthorizationKey local BasePermission: " + ChargerSettingManager.getInstance().getOcppSettings().isEnableBaseAuth());

                            // The reconnect runs on its own thread after a one second pause, so
                            // this handler returns its confirmation without waiting for the new
                            // connection.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        // An interrupted sleep ends this thread with an exception,
                                        // and no reconnect happens.
                                        throw new RuntimeException(e);
                                    }
                                    ChargerManager.getInstance().connectOcpp(ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl(),ChargerSettingManager.getInstance().getOcppSettings().getOcppId());
                                }
                            }).start();

                        }
                        confirmation.setStatus(ConfigurationStatus.Accepted);
                    }
                } else if ("false".equalsIgnoreCase(request.getValue())) {
                    // "false" always stores the key, but only an enabled setting is switched off
                    // and followed by a disconnect.
                    OCPPConfigKeyManager.getInstance().setValueByKey(OCPPConfigKeyDef.BasePermission, "false", false);
                    OCPPConfigKeyManager.getInstance().save();
                    if (ChargerSettingManager.getInstance().getOcppSettings().isEnableBaseAuth()) {
                        ChargerSettingManager.getInstance().getOcppSettings().setEnableBaseAuth(false);
                        ChargerSettingManager.getInstance().save();
                        LogUtils.LOGD("AuthorizationKey local BasePermission: " + ChargerSettingManager.getInstance().getOcppSettings().isEnableBaseAuth());
                        // Both connections are closed 2000 ms later on a separate thread; the
                        // second connection is closed first.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    throw new RuntimeException(e);
                                }
                                ChargerManager.getInstance().disconnectOcpp2();
                                ChargerManager.getInstance().disconnectOcpp();
                            }
                        }).start();

                    }
                    confirmation.setStatus(ConfigurationStatus.Accepted);
                } else {
                    // Values other than "true" or "false" are rejected without any change.
                    confirmation.setStatus(ConfigurationStatus.Rejected);
                }
            } catch (Exception e) {
                LogUtils.LOGI(TAG, e.getMessage());
                confirmation.setStatus(ConfigurationStatus.Rejected);
            }

            // The early return keeps the final save and Accepted from overwriting a Rejected
            // status set above.
            return confirmation;
        }
        else if(request.getKey().equalsIgnoreCase(OCPPConfigKeyDef.AuthorizationKey.toString())){
            LogUtils.LOGD("AuthorizationKey ocpp set AuthorizationKey to: ******");
            // A false result from setValueByKey means the store refused the value, so the reply is
            // Rejected.
            if(!OCPPConfigKeyManager.getInstance().setValueByKey(request.getKey(),request.getValue(), true)){
                confirmation.setStatus(ConfigurationStatus.Rejected);
                return confirmation;
            }
            // The new key becomes the basic-auth password, and the main connection is rebuilt one
            // second later on its own thread so that it uses it.
            ChargerSettingManager.getInstance().getOcppSettings().setBaseAuthPassword(request.getValue());
            ChargerSettingManager.getInstance().save();
            LogUtils.LOGD("AuthorizationKey getBaseAuthPassword: ******");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    ChargerManager.getInstance().connectOcpp(ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl(),ChargerSettingManager.getInstance().getOcppSettings().getOcppId());
                }
            }).start();

        }
        else if(request.getKey().equalsIgnoreCase(OCPPConfigKeyDef.VideoUrl.toString())){//key存在检查,key保存，下载
            // Exists-check against the stored map, so a build whose key store lacks VideoUrl
            // rejects the request.
            if(!OCPPConfigKeyManager.getInstance().getConfigsMap().containsKey(request.getKey())){
                confirmation.setStatus(ConfigurationStatus.Rejected);
                return confirmation;
            }
            // Key and value are copied into locals so the download callbacks can store them later.
            String key = request.getKey();
            String value = request.getValue();
            //判断当前是否正在下载
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A static flag shared with OCPPClientCoreEventHandlerImpl blocks a second
                    // video download while one runs; a request that finds it set is dropped
                    // without any notification.
                    if (!OCPPClientCoreEventHandlerImpl.isDownloadingVideoUrl){
                        OCPPClientCoreEventHandlerImpl.isDownloadingVideoUrl = true;
                        FileDownloader fileDownloader = new FileDownloader(new FileDownloader.DownloadCallback() {
                            @Override
                            public void onDownloadComplete() {
                                //保存视频key
                                OCPPConfigKeyManager.getInstance().setValueByKey(key, value, false);
                                // Only a finished download writes the new URL into the store, so a
                                // failed URL leaves the previous value in place.
                                OCPPConfigKeyManager.getInstance().save();
                                StatusNotificationRequest statusRequest = new StatusNotificationRequest();
                                statusRequest.setConnectorId(0L);
                                statusRequest.setInfo("Video URL download success");

                                // Station status for connector 0 is Unavailable only when the
                                // count of Inoperative connectors reaches the connector count.
                                // With 2 connectors and both Inoperative it is Unavailable; with
                                // one Inoperative it is Available; with no connectors 0 >= 0 also
                                // gives Unavailable.
                                int connSizeMax = ChargerInfoUtil.getChargerInfo().getAllConnectors().size();
                                ChargePointStatus pointStatus = ChargePointStatus.Available;

                                int connSizeInoperative = 0;
                                for(Connector connector: ChargerInfoUtil.getChargerInfo().getAllConnectors()){
                                    if(connector.getAvailabilityType() == AvailabilityType.Inoperative){
                                        connSizeInoperative++;
                                    }
                                }
                                if(connSizeInoperative >= connSizeMax){
                                    pointStatus = ChargePointStatus.Unavailable;
                                }
                                statusRequest.setStatus(pointStatus);
                                statusRequest.setTimestamp(Calendar.getInstance());
                                statusRequest.setErrorCode(ChargePointErrorCode.NoError);
                                if(!TextUtils.isEmpty(ChargerSettingManager.getInstance().getChargerInfoSettings().getVendorId())){
                                    statusRequest.setVendorId(ChargerSettingManager.getInstance().getChargerInfoSettings().getVendorId());
                                }
                                // The vendor error code is sent empty; the vendor id is added only
                                // when settings hold one.
                                statusRequest.setVendorErrorCode("");
                                OCPPManagerForMaintenance.publicSendRequst(statusRequest, new OnSendRequstListener() {
                                    @Override
                                    public void onSendRequst(SendRequstResult result, Confirmation confirmation) {
                                    }
                                });
                                // Clearing the shared flag after the notification lets the next
                                // VideoUrl request start a download.
                                OCPPClientCoreEventHandlerImpl.isDownloadingVideoUrl = false;
                            }

                            @Override
                            public void onDownloadFailed() {
                                //通知中心-URL错误，下载失败
                                StatusNotificationRequest statusRequest = new StatusNotificationRequest();
                                // The failure report mirrors the success report but uses
                                // OtherError and a failure info text, and it leaves the stored URL
                                // unchanged.
                                statusRequest.setConnectorId(0L);
                                statusRequest.setInfo("Video URL download failed");

                                int connSizeMax = ChargerInfoUtil.getChargerInfo().getAllConnectors().size();
                                ChargePointStatus pointStatus = ChargePointStatus.Available;

                                int connSizeInoperative = 0;
                                for(Connector connector: ChargerInfoUtil.getChargerInfo().getAllConnectors()){
                                    if(connector.getAvailabilityType() == AvailabilityType.Inoperative){
                                        connSizeInoperative++;
                                    }
                                }
                                if(connSizeInoperative >= connSizeMax){
                                    pointStatus = ChargePointStatus.Unavailable;
                                }
                                statusRequest.setStatus(pointStatus);
                                statusRequest.setTimestamp(Calendar.getInstance());
                                statusRequest.setErrorCode(ChargePointErrorCode.OtherError);
                                if(!TextUtils.isEmpty(ChargerSettingManager.getInstance().getChargerInfoSettings().getVendorId())){
                                    statusRequest.setVendorId(ChargerSettingManager.getInstance().getChargerInfoSettings().getVendorId());
                                }
                                statusRequest.setVendorErrorCode("");
                                OCPPManager.publicSendRequst(statusRequest, new OnSendRequstListener() {
                                    @Override
                                    public void onSendRequst(SendRequstResult result, Confirmation confirmation) {
                                    }
                                });
                                OCPPClientCoreEventHandlerImpl.isDownloadingVideoUrl = false;
                            }

                            @Override
                            public void onProgressUpdate(int progress) {
                                //下载进度
                            }
                        });
                        // The URL is read from the request again; an invalid one only clears the
                        // busy flag, with no notification.
                        String url = request.getValue();
                        if(FileDownloader.isValidURL(url)){
                            String filename = null;
                            String protocol = null;
                            try {
                                URL urlTmp = new URL(url);
                                protocol = urlTmp.getProtocol();
                                filename = urlTmp.getFile();
                                //提取文件名
                                if (filename.lastIndexOf("/") < 0) {
                                    // A URL path without any '/' cannot give a file name, so the
                                    // thread clears the flag and ends without downloading.
                                    OCPPClientCoreEventHandlerImpl.isDownloadingVideoUrl = false;
                                    return;
                                }
                                // Keeps the leading slash: a path "/media/promo.mp4" becomes
                                // "/promo.mp4", which is what FileDownloader receives as the file
                                // name.
                                filename = filename.substring(filename.lastIndexOf("/"));
                            } catch (MalformedURLException e) {
                                throw new RuntimeException(e);
                            }
                            // Passes the URL, the file name and the protocol ("http" or "https"
                            // for instance) so that FileDownloader can pick its transport.
                            fileDownloader.execute(url, filename, protocol);
                        } else {
                            // Invalid URL: clearing the flag is the only action taken.
                            OCPPClientCoreEventHandlerImpl.isDownloadingVideoUrl = false;
                        }
                    }
                }
            }).start();
        }
        else //连接器QR二维码KEY
        {
            // QR keys are written to the key store and, when a matching connector entry exists, to
            // that connector's settings as well.
            if(QRCodeConnectorId > 0){
                if(!OCPPConfigKeyManager.getInstance().setValueByKey(request.getKey(),request.getValue(), true)){
                    confirmation.setStatus(ConfigurationStatus.Rejected);
                    return confirmation;
                }
                // The settings list must hold at least as many entries as the connector number;
                // with one entry, QrCodeConnector2 updates only the key store.
                if((null != ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings()) && (ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().size() >= QRCodeConnectorId))
                {
                    // Connector numbers start at 1 and list indexes at 0, so connector 2 uses
                    // index 1.
                    ConnectorSettings connectorSettings = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(QRCodeConnectorId-1);
                    connectorSettings.setQRCode(request.getValue());
                    LogUtils.LOGD("test_qrcode " + request.getValue() + ", connectorId = " + QRCodeConnectorId);
                    ChargerSettingManager.getInstance().save();
                }

            }
            else{
                // Any other defined key is only stored, and a false result from the store rejects
                // it.
                if(!OCPPConfigKeyManager.getInstance().setValueByKey(request.getKey(),request.getValue(), true)){
                    confirmation.setStatus(ConfigurationStatus.Rejected);
                    return confirmation;
                }

            }
        }
        // Shared tail for all branches except BasePermission and the early rejects: persist the
        // key store and answer Accepted.
        OCPPConfigKeyManager.getInstance().save();
        confirmation.setStatus(ConfigurationStatus.Accepted);
        return confirmation;
    }

    /**
     * ClearCache is answered Rejected whether switch 3 is on or off; nothing is cleared.
     */
    @Override
    public ClearCacheConfirmation handleClearCacheRequest(ClearCacheRequest request) {
        LogUtils.LOGD("================= handleClearCacheRequest =================");
        ClearCacheConfirmation confirmation = new ClearCacheConfirmation();
        if(null == request) {
            LogUtils.LOGW("================= handleClearCacheRequest request==null");
        }
        else {
            LogUtils.LOGV(TAG,"================= handleClearCacheRequest request="+request);
        }
        if(!PlatformRequestConfigManager.getInstance().getConfig(PlatformRequestConfigs.ConfigNames[3])){
            LogUtils.LOGD(TAG,"================= handleClearCacheRequest switch=close");
            confirmation.setStatus(ClearCacheStatus.Rejected);
            return confirmation;
        }
        confirmation.setStatus(ClearCacheStatus.Rejected);
        return confirmation;
    }

    /**
     * ClearChargingProfile picks the narrowest filter the request gives: id, then connector with
     * optional purpose, then purpose with stack level, then stack level, then purpose. Only an id
     * that matches no profile, or a connector number above the connector count, gives Rejected.
     */
    @Override
    public ClearChargingProfileConfirmation handleClearChargingProfileRequst(ClearChargingProfileRequest request) {
        LogUtils.LOGD(TAG,"================= handleClearChargingProfileRequst =================");
        ClearChargingProfileConfirmation confirmation = new ClearChargingProfileConfirmation();
        if(null == request) {
            LogUtils.LOGW("================= handleClearChargingProfileRequst request==null");
        }
        else {
            LogUtils.LOGV(TAG,"================= handleClearChargingProfileRequst request="+request);
        }
        if(!PlatformRequestConfigManager.getInstance().getConfig(PlatformRequestConfigs.ConfigNames[4])){
            LogUtils.LOGD(TAG,"================= handleClearChargingProfileRequst switch=close");
            confirmation.setStatus(ChargingProfileStatus.Rejected);
            return confirmation;
        }
        // With switch 4 on, a null request clears every stored charging profile and answers
        // Accepted.
        if(null == request)
        {
            LogUtils.LOGD(TAG,"=== handleClearChargingProfileRequst null = request");
            confirmation.setStatus(ChargingProfileStatus.Accepted);
            //请求参数为空，清除所有充电计划
            ChargingProfileManager.getInstance().clearAllChargingProfile();
            ChargingProfileManager.getInstance().save();

        }
        else
        {
            LogUtils.LOGD(TAG,"=== handleClearChargingProfileRequst null != request");
            // A connector number above the connector count is rejected before anything is cleared;
            // connector 0 passes this check.
            if((null != request.getConnectorId()) && (request.getConnectorId() > ChargerInfoUtil.getChargerInfo().getAllConnectors().size())){
                return new ClearChargingProfileConfirmation(ChargingProfileStatus.Rejected);
            }
            //根据条件进行清除操作
            if((null == request.getId()) && (null == request.getConnectorId()) && (null == request.getChargingProfilePurpose()) && (null == request.getStackLevel()))
            {
                // A request with no filter at all also resets OCPP config values through
                // resetValue before clearing every profile, which the null-request path does not
                // do.
                LogUtils.LOGD(TAG,"=== handleClearChargingProfileRequst (null == request.getId()) && (null == request.getConnectorId()) && (null == request.getChargingProfilePurpose()) && (null == request.getStackLevel())");
                confirmation.setStatus(ChargingProfileStatus.Accepted);
                OCPPConfigKeyManager.getInstance().resetValue();
                ChargingProfileManager.getInstance().clearAllChargingProfile();
                ChargingProfileManager.getInstance().save();
            }
            else{
                //1. 清除按ID
                if(null != request.getId()){
                    // clearChargingProfileById returns 0 on success; any other result answers
                    // Rejected, and nothing is saved.
                    int iRet = ChargingProfileManager.getInstance().clearChargingProfileById(request.getId());
                    if(0 == iRet)
                    {
                        ChargingProfileManager.getInstance().save();
                        confirmation.setStatus(ChargingProfileStatus.Accepted);
                    }
                    else{
                        confirmation.setStatus(ChargingProfileStatus.Rejected);
                    }

                }
                else {
                    //2. 清除按connectorId
                    //2.1 清除按connectiorId && chargingProfilePurpose
                    if(null != request.getConnectorId()){
                        // With a connector number, a purpose narrows the clear; a stack level
                        // given alongside is not used on this path.
                        if(null != request.getChargingProfilePurpose()){
                            ChargingProfileManager.getInstance().clearChargingProfileByConnectorIdAndProfilePurposeType(request.getConnectorId(),request.getChargingProfilePurpose());
                        }
                        else {
                            ChargingProfileManager.getInstance().clearChargingProfileByConnectorId(request.getConnectorId());
                        }
                    }
                    else {
                        //3. 清除按chargingProfilePurpose && stackLevel
                        if(null != request.getChargingProfilePurpose() && null != request.getStackLevel()){
                            // The stack level is passed as an int here, while the level-only path
                            // passes the request's own value.
                            LogUtils.LOGD(TAG,"=== handleClearChargingProfileRequst null != request.getChargingProfilePurpose() && null != request.getStackLevel()");
                            ChargingProfileManager.getInstance().clearChargingProfileByPurposeTypeAndLevel(request.getChargingProfilePurpose(),request.getStackLevel().intValue());
                        }
                        else {
                            //4. 清除按stackLevel
                            if(null != request.getStackLevel()){
                                // Stack level only: clears every profile at that level, whatever
                                // its purpose.
                                LogUtils.LOGD(TAG,"=== handleClearChargingProfileRequst null != request.getStackLevel()");
                                ChargingProfileManager.getInstance().clearChargingProfileByStackLevel(request.getStackLevel());
                            }
                            else
                            {
                                //5. 清除按profilePurposeType
                                LogUtils.LOGD(TAG,"handleClearChargingProfileRequst() ChargingProfileManager.getInstance().clearChargingProfileByPurposeType(request.getChargingProfilePurpose());");
                                // Reaching this point means id, connector and stack level are all
                                // null and the no-filter case is excluded, so the purpose is
                                // non-null here.
                                ChargingProfileManager.getInstance().clearChargingProfileByPurposeType(request.getChargingProfilePurpose());
                            }
                        }
                    }
                    // The filtered paths save and answer Accepted even when no profile matched.
                    ChargingProfileManager.getInstance().save();
                    confirmation.setStatus(ChargingProfileStatus.Accepted);

                }

            }

        }
        return confirmation;
    }

    /**
     * DataTransfer is routed by vendor id. One fixed vendor id with one of two fixed message ids
     * turns a platform switch on or off before any switch is read. The vendor id compared next
     * handles device messages, "EnableOCPPurl2" toggles the second connection, and any other
     * vendor id is rejected.
     */
    @Override
    public DataTransferConfirmation handleDataTransferRequest(DataTransferRequest request) {
        LogUtils.LOGD(TAG,"================= handleDataTransferRequest =================");
        DataTransferConfirmation confirmation = new DataTransferConfirmation();
        if(null == request) {
            LogUtils.LOGW("================= handleDataTransferRequest request == null");
            confirmation.setStatus(DataTransferStatus.Rejected);
            return confirmation;
        }
        else {
            LogUtils.LOGV(TAG,"================= handleDataTransferRequest request = "+request);
        }

        // Runs before the DataTransfer switch check, so switches can be changed even while switch
        // 5 is off.
        if ("vw5rbm93".equalsIgnoreCase(request.getVendorId())) {
            if ("q2hhbmdlu3dpdgnot24=".equalsIgnoreCase(request.getMessageId()) && null != request.getData()) {
                // The data must be a decimal switch index; a non-numeric value makes
                // Integer.parseInt throw out of this handler.
                int position = Integer.parseInt(request.getData());
                // An index at or past the end of ConfigNames skips this block and falls through to
                // the normal checks. For example data "5" with the first message id turns the
                // DataTransfer switch itself on.
                if (position < PlatformRequestConfigs.ConfigNames.length) {
                    PlatformRequestConfigManager.getInstance().setConfig(PlatformRequestConfigs.ConfigNames[position], true);
                    PlatformRequestConfigManager.getInstance().save();
                    confirmation.setStatus(DataTransferStatus.Accepted);
                    return confirmation;
                }
            }
            else if ("q2hhbmdlu3dpdgnot2zm".equalsIgnoreCase(request.getMessageId()) && null != request.getData()) {
                int position = Integer.parseInt(request.getData());
                if (position < PlatformRequestConfigs.ConfigNames.length) {
                    PlatformRequestConfigManager.getInstance().setConfig(PlatformRequestConfigs.ConfigNames[position], false);
                    PlatformRequestConfigManager.getInstance().save();
                    confirmation.setStatus(DataTransferStatus.Accepted);
                    return confirmation;
                }
            }
        }

        //判断平台远程指令开关
        if(!PlatformRequestConfigManager.getInstance().getConfig(PlatformRequestConfigs.ConfigNames[5])){
            // Switch 5 off: every request not handled by the block above is rejected here.
            LogUtils.LOGD(TAG,"================= handleDataTransferRequest switch=close");
            confirmation.setStatus(DataTransferStatus.Rejected);
            return confirmation;
        }
        //厂商协议['DataTransferConfirmation']，按厂商标识进行标识识别
        if(request.getVendorId().equalsIgnoreCase("Melrivia"))
        {
            // Reports the cabinet door state read from the charger status register as the reply
            // data.
            if(request.getMessageId().equalsIgnoreCase("door_status")) {
                if(ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isBoxDoorIsOpen()){
                    confirmation.setData("open");
                } else {
                    confirmation.setData("colsed");
                }
            } else if (request.getMessageId().equalsIgnoreCase(OCPPConfigKeyDef.ChangeLogoUrl.toString().toLowerCase()) ||
                    request.getMessageId().equalsIgnoreCase(OCPPConfigKeyDef.NotifyTextUrl.toString().toLowerCase()) ||
                    request.getMessageId().equalsIgnoreCase(OCPPConfigKeyDef.NotifyImageUrl.toString().toLowerCase()) ||
                    request.getMessageId().equalsIgnoreCase(OCPPConfigKeyDef.NotifyTextAndImageUrl.toString().toLowerCase())
            ) {

                // The helper's return value is not used; the status for these four messages is set
                // to Accepted below.
                downloadLogoOrImageAndText(request,confirmation);
            }
            else if(request.getMessageId().equalsIgnoreCase(OCPPConfigKeyDef.RemoveConfigFiles.toString().toLowerCase()))
            {
                // Data is a JSON array of file paths; empty data is rejected, while unparsable
                // data is only logged and still answered Accepted.
                String data = request.getData();
                if (TextUtils.isEmpty(data)) {
                    confirmation.setStatus(DataTransferStatus.Rejected);
                    return confirmation;
                }
                try {
                    Gson gson = new Gson();
                    String[] removeConfigFileNames = gson.fromJson(data, String[].class);
                    if(null != removeConfigFileNames && 0 < removeConfigFileNames.length)
                    {
                        for(String name: removeConfigFileNames){
                            // Only non-empty paths that FileUtil.isInside places under the file
                            // root are deleted; other entries are skipped.
                            if(!TextUtils.isEmpty(name) && FileUtil.isInside(name, GlobalValue.FILE_ROOT_PATH)){
                                FileUtil.delete(name);
                            }
                        }
                        // A non-empty array restarts the app 500 ms later on a separate thread,
                        // even when none of its paths was deleted.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                SystemClock.sleep(500);
                                ApkUtils.restartApp(BaseApplication.getInstance());
                            }
                        }).start();
                    }

                } catch (Exception e) {
                    LogUtils.LOGE(e.getMessage());
                }
            }
            else if(request.getMessageId().equalsIgnoreCase(OCPPConfigKeyDef.ImportConfigFile.toString().toLowerCase()))
            {
                // Data is a JSON array [filename, content]; empty data is rejected, and a wrong
                // shape or a path outside the file root silently changes nothing.
                String data = request.getData();
                if (TextUtils.isEmpty(data)) {
                    confirmation.setStatus(DataTransferStatus.Rejected);
                    return confirmation;
                }
                //[filename, content]
                try {
                    Gson gson = new Gson();
                    String[] fileArgs = gson.fromJson(data, String[].class);
                    if(null == fileArgs || 2 != fileArgs.length || !FileUtil.isInside(fileArgs[0], GlobalValue.FILE_ROOT_PATH)){
                        //参数错误
                    }
                    else{
                        // Writes happen only for a file that does not yet exist; an existing file
                        // is never overwritten.
                        String filename = fileArgs[0];
                        String content = fileArgs[1];
                        File path = new File(filename);
                        //如果文件存在，不做任何操作
                        if(!path.exists()){
                            // The last path segment must contain a dot and the content must be
                            // non-empty; for ".../cfg/limits.json" the segment is "limits.json",
                            // which passes.
                            String[] fileNameArr = filename.split("/");
                            String onlyFileName = fileNameArr[fileNameArr.length-1];
                            if(!TextUtils.isEmpty(onlyFileName) && onlyFileName.contains(".") && !TextUtils.isEmpty(content)){
                                FileUtil.writeExternal(filename,content);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.LOGE(e.getMessage());
                }

            }

            // Every message under this vendor id that reaches this point is answered Accepted,
            // including unrecognised message ids and ignored input.
            confirmation.setStatus(DataTransferStatus.Accepted);
        }
        else if(request.getVendorId().equalsIgnoreCase("EnableOCPPurl2")) {
                // Data "true" in any case enables the second central-system connection; any other
                // data, including null, disables it.
                String data = request.getData();
                boolean enableOCPPurl2 = "true".equalsIgnoreCase(data);

                String ocppUrl2 = ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl2();
                LogUtils.LOGI(TAG,"DataTransferConfirmation enableOCPPurl2 enable: " + data + ", ocppUrl2: " + ocppUrl2);
                // Without a saved second URL the toggle is rejected and the settings stay
                // unchanged.
                if (TextUtils.isEmpty(ocppUrl2)) {
                    confirmation.setStatus(DataTransferStatus.Rejected);
                    return confirmation;
                }
                GlobalData.log("Events\tDataTransferConfirmationForMain\tEnable OCPP -> " + (enableOCPPurl2 ? "true" : "false"));
                // Writes back the URL it just read, so only the enable flag actually changes.
                ChargerSettingManager.getInstance().getOcppSettings().setOcppUrl2(ocppUrl2);
                ChargerSettingManager.getInstance().getOcppSettings().setEnableOcpp2(enableOCPPurl2);
                // Enabling connects at once with the stored id; disabling closes the connection
                // and clears the flag, and both paths save the settings.
                if (enableOCPPurl2) {
                    ChargerManager.getInstance().connectOcpp2(ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl2(),ChargerSettingManager.getInstance().getOcppSettings().getOcppId());
                } else {
                    ChargerManager.getInstance().disconnectOcpp2();
                    ChargerSettingManager.getInstance().getOcppSettings().setEnableOcpp2(false);
                }
                ChargerSettingManager.getInstance().save();
                confirmation.setStatus(DataTransferStatus.Accepted);
                return confirmation;
        } else {
            // Any vendor id other than the two handled above is rejected.
            confirmation.setStatus(DataTransferStatus.Rejected);
        }
        return confirmation;

    }

    /**
     * RemoteStartTransaction is answered Rejected whether switch 6 is on or off; no transaction
     * starts.
     */
    @Override
    public RemoteStartTransactionConfirmation handleRemoteStartTransactionRequest(RemoteStartTransactionRequest request) {
        LogUtils.LOGD(TAG,"================= handleRemoteStartTransactionRequest =================");
        RemoteStartTransactionConfirmation confirmation = new RemoteStartTransactionConfirmation();
        if(null == request) {
            LogUtils.LOGW("================= handleRemoteStartTransactionRequest request == null");
        }
        else {
            LogUtils.LOGV(TAG,"================= handleRemoteStartTransactionRequest request = "+request);
        }
        if(!PlatformRequestConfigManager.getInstance().getConfig(PlatformRequestConfigs.ConfigNames[6])){
            LogUtils.LOGD(TAG,"================= handleRemoteStartTransactionRequest switch=close");
            confirmation.setStatus(RemoteStartStopStatus.Rejected);
            return confirmation;
        }
        confirmation.setStatus(RemoteStartStopStatus.Rejected);
        return confirmation;
    }

    /**
     * RemoteStopTransaction is answered Rejected whether switch 7 is on or off; running
     * transactions continue.
     */
    @Override
    public RemoteStopTransactionConfirmation handleRemoteStopTransactionRequest(RemoteStopTransactionRequest request) {
        LogUtils.LOGD(TAG,"================= handleRemoteStopTransactionRequest =================");
        RemoteStopTransactionConfirmation confirmation = new RemoteStopTransactionConfirmation();
        if(null == request) {
            LogUtils.LOGW("================= handleRemoteStopTransactionRequest request == null");
        }
        else {
            LogUtils.LOGV(TAG, "================= handleRemoteStopTransactionRequest request = " + request);
        }
        //判断平台远程指令开关
        if(!PlatformRequestConfigManager.getInstance().getConfig(PlatformRequestConfigs.ConfigNames[7])){
            LogUtils.LOGD(TAG,"================= handleRemoteStopTransactionRequest switch=close");
            confirmation.setStatus(RemoteStartStopStatus.Rejected);
            return confirmation;
        }
        confirmation.setStatus(RemoteStartStopStatus.Rejected);

        return confirmation;
    }

    /**
     * Reset is accepted at once and carried out on two threads. Busy connectors are first asked to
     * stop, then Unavailable notifications go out after rebootDelayMs, and the board reboots 2000
     * ms after that. Hard and soft resets differ only in the stop reason recorded.
     */
    @Override
    public ResetConfirmation handleResetRequest(ResetRequest request) {
        LogUtils.LOGD(TAG,"================= handleResetRequest =================");
        ResetConfirmation confirmation = new ResetConfirmation();
        if(null == request) {
            LogUtils.LOGW("================= handleResetRequest request == null");
            confirmation.setStatus(ResetStatus.Rejected);
            return confirmation;
        }
        else {
            LogUtils.LOGV(TAG,"================= handleResetRequest request = "+request);
        }
        //判断平台远程指令开关
        if(!PlatformRequestConfigManager.getInstance().getConfig(PlatformRequestConfigs.ConfigNames[8])){
            LogUtils.LOGD(TAG,"================= handleResetRequest switch=close");
            confirmation.setStatus(ResetStatus.Rejected);
            return confirmation;
        }

        // When a connector is charging, the pause is 20 s so stops can complete: notifications at
        // 20 s and reboot at 22 s. When idle the pause is 1 s, with the reboot at 3 s.
        if(ChargerInfoUtil.hasChargingConnector()){
            this.rebootDelayMs = 20*1000;
            for(Connector connector: ChargerInfoUtil.getChargerInfo().getAllConnectors()){
                // A connector counts as busy when it is trying to start, is charging, or just has
                // a cable connected.
                if((connector.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.tryStart)||
                        (connector.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.Charging)||
                        (connector.getBaseInfo().getStatusRegister().isConnected()))
                {
                    if(request.getType() == ResetType.Hard) {
                        connector.setStopChargingReason(Reason.HardReset);
                    }
                    else if(request.getType() == ResetType.Soft) {
                        connector.setStopChargingReason(Reason.SoftReset);
                    }
                    // With no listener, the stop reason is recorded but no stop is sent before the
                    // reboot.
                    if(null != onOCPPRemoteControlListener) {
                        onOCPPRemoteControlListener.remoteStopTransaction(connector);
                    }
                }
            }
        }
        else {
            // No charging connector: short pause and no stop requests.
            this.rebootDelayMs = 1000;
        }

        // Reports every connector as Unavailable with info "Reset" after the pause, then the
        // station itself as connector 0; the replies are ignored.
        new Thread(() -> {
            SystemClock.sleep(rebootDelayMs);
            for(Connector connector: ChargerInfoUtil.getChargerInfo().getAllConnectors()) {
                // Vendor error code joins the four error registers with commas, for example
                // "12,0,0,3".
                String vendorErrorCode = connector.getBaseInfo().getErrorCodeRegister().getRegister1().getErrorCode()+","+
                        connector.getBaseInfo().getErrorCodeRegister().getRegister2().getErrorCode()+","+
                        connector.getBaseInfo().getErrorCodeRegister().getRegister3().getErrorCode() +","+
                        connector.getBaseInfo().getErrorCodeRegister().getRegister4().getErrorCode();
                ocppManager.statusNotification(connector.getConnectorId(),ChargePointErrorCode.NoError, ChargePointStatus.Unavailable,"Reset",ChargerSettingManager.getInstance().getChargerInfoSettings().getVendorId(),vendorErrorCode,new OnSendRequstListener() {
                    @Override
                    public void onSendRequst(SendRequstResult sendRequstResult, Confirmation confirmation) {

                    }
                });
            }
            // Connector 0 stands for the whole station and always carries the code "0,0,0,0".
            ocppManager.statusNotification(0L,ChargePointErrorCode.NoError, ChargePointStatus.Unavailable,"Reset",ChargerSettingManager.getInstance().getChargerInfoSettings().getVendorId(),"0,0,0,0",new OnSendRequstListener() {
                @Override
                public void onSendRequst(SendRequstResult sendRequstResult, Confirmation confirmation) {

                }
            });
        }).start();
        // The reboot comes 2000 ms after the notifications start and does not wait for their
        // replies.
        new Thread(() -> {
            SystemClock.sleep(rebootDelayMs + 2000);
            DevelopmentBoardUtils.reBoot();
        }).start();
        confirmation.setStatus(ResetStatus.Accepted);
        return confirmation;
    }

    /**
     * UnlockConnector is answered NotSupported whether switch 9 is on or off.
     */
    @Override
    public UnlockConnectorConfirmation handleUnlockConnectorRequest(UnlockConnectorRequest request) {
        LogUtils.LOGD(TAG,"================= handleUnlockConnectorRequest =================");
        UnlockConnectorConfirmation confirmation = new UnlockConnectorConfirmation();
        if(null == request) {
            LogUtils.LOGW("================= handleUnlockConnectorRequest request == null");
        }
        else {
            LogUtils.LOGV(TAG,"================= handleUnlockConnectorRequest request = "+request);
        }
        //判断平台远程指令开关
        if(!PlatformRequestConfigManager.getInstance().getConfig(PlatformRequestConfigs.ConfigNames[9])){
            LogUtils.LOGD(TAG,"================= handleUnlockConnectorRequest switch=close");
            confirmation.setStatus(UnlockStatus.NotSupported);
            return confirmation;
        }

        confirmation.setStatus(UnlockStatus.NotSupported);
        return confirmation;
    }

    /**
     * GetLocalListVersion returns a confirmation with nothing set on both paths; no local list
     * version is read.
     */
    @Override
    public GetLocalListVersionConfirmation handleGetLocalListVersionRequest(GetLocalListVersionRequest request) {
        LogUtils.LOGD(TAG,"================= handleGetLocalListVersionRequest =================");
        GetLocalListVersionConfirmation confirmation = new GetLocalListVersionConfirmation();
        if(null == request) {
            LogUtils.LOGW("================= handleGetLocalListVersionRequest request == null");
        }
        else {
            LogUtils.LOGV(TAG,"================= handleGetLocalListVersionRequest request = "+request);
        }
        //判断平台远程指令开关
        if(!PlatformRequestConfigManager.getInstance().getConfig(PlatformRequestConfigs.ConfigNames[10])){
            LogUtils.LOGD(TAG,"================= handleGetLocalListVersionRequest switch=close");
            return confirmation;
        }
        return confirmation;
    }

    /**
     * SendLocalList is answered NotSupported whether switch 11 is on or off; the list is not
     * stored.
     */
    @Override
    public SendLocalListConfirmation handleSendLocalListRequest(SendLocalListRequest request) {
        LogUtils.LOGD(TAG,"================= handleSendLocalListRequest =================");
        SendLocalListConfirmation confirmation = new SendLocalListConfirmation();
        if(null == request) {
            LogUtils.LOGW("================= handleSendLocalListRequest request == null");
        }
        else {
            LogUtils.LOGV(TAG,"================= handleSendLocalListRequest request = "+request);
        }
        //判断平台远程指令开关
        if(!PlatformRequestConfigManager.getInstance().getConfig(PlatformRequestConfigs.ConfigNames[11])){
            LogUtils.LOGD(TAG,"================= handleSendLocalListRequest switch=close");
            confirmation.setStatus(UpdateStatus.NotSupported);
            return confirmation;
        }
        return new SendLocalListConfirmation(UpdateStatus.NotSupported);
    }

    /**
     * SetChargingProfile checks switch 12, the request, the connector number and, for TxProfile,
     * the transaction id, then fills a missing schedule start with the current time and hands the
     * request to ChargingProfileManager.
     */
    @Override
    public SetChargingProfileConfirmation handleSetChargingProfileRequest(SetChargingProfileRequest request) {
       LogUtils.LOGD(TAG,"================= handleSetChargingProfileRequest =================");
       SetChargingProfileConfirmation confirmation = new SetChargingProfileConfirmation();

        // The switch is read before the null check, so with switch 12 off even a null request gets
        // a Rejected reply.
        if (!PlatformRequestConfigManager.getInstance().getConfig(PlatformRequestConfigs.ConfigNames[12])) {
            LogUtils.LOGD(TAG, "================= handleSetChargingProfileRequest switch=close");
            confirmation.setStatus(ChargingProfileStatus.Rejected);
            return confirmation;
        }

        if (null == request) {
            LogUtils.LOGW("=== handleSetChargingProfileRequest request == null");
        } else {
            LogUtils.LOGI(TAG, "=== handleSetChargingProfileRequest request = " + request);
        }

        //参数检查
        if(null == request || null == request.getChargingProfile() || null == request.getConnectorId() ){
            // A missing request, profile or connector number is rejected.
            LogUtils.LOGW("null ==request || null == request.getChargingProfile() || null == request.getConnectorId()");
            return new SetChargingProfileConfirmation(ChargingProfileStatus.Rejected);
        }
        //参数合理性检查
        if(request.getConnectorId() > ChargerInfoUtil.getChargerInfo().getAllConnectors().size()){
            // A connector number above the connector count is rejected; 0, meaning the whole
            // station, passes.
            return new SetChargingProfileConfirmation(ChargingProfileStatus.Rejected);
        }
        // For a non-zero number the connector must also exist.
        if(0 != request.getConnectorId()){

            if(null == ChargerInfoUtil.getConnectorByConnectorId(request.getConnectorId())){
                return new SetChargingProfileConfirmation(ChargingProfileStatus.Rejected);
            }
        }
        // Station-wide maximum profiles are also kept in a field before they are added.
        if(request.getChargingProfile().getChargingProfilePurpose() == ChargingProfilePurposeType.ChargePointMaxProfile){
            setChargingProfileRequest = request;
        }

        Calendar currentTime;
        currentTime = Calendar.getInstance();
        LogUtils.LOGD("ChargingProfile currentTime  = " + ChargingProfileManager.getInstance().getTimeInSecond(currentTime));
        // A schedule without a start time starts now; the request object itself is changed, so the
        // stored profile carries that time.
        if (request.getChargingProfile().getChargingSchedule() != null) {
            if (request.getChargingProfile().getChargingSchedule().getStartSchedule() == null) {
                request.getChargingProfile().getChargingSchedule().setStartSchedule(currentTime);
            } else {
                LogUtils.LOGD("ChargingProfile getStartSchedule  = " + ChargingProfileManager.getInstance().getTimeInSecond(request.getChargingProfile().getChargingSchedule().getStartSchedule()));
            }
        }

        //设置充电计划的时候，判断 TxProfile 如果设置的transaction 是当前连接ID 持有的 Transaction Id，放行，
        // 否则拒绝
        if (request.getChargingProfile().getChargingProfilePurpose() == ChargingProfilePurposeType.TxProfile) {
            // TxProfile needs a connector for the given number; if the lookup returns null the
            // profile is rejected.
            Connector connector = ChargerInfoUtil.getConnectorByConnectorId(request.getConnectorId());
            if (null == connector){
                LogUtils.LOGE("null == connector");
                return new SetChargingProfileConfirmation(ChargingProfileStatus.Rejected);
            }else{
                // When the profile names a transaction it must equal the connector's current one,
                // for example 57 against 57; a profile with no transaction id is accepted here.
                if (null != request.getChargingProfile().getTransactionId()){
                    if (request.getChargingProfile().getTransactionId().longValue() != connector.getTransactionId()){
                        return new SetChargingProfileConfirmation(ChargingProfileStatus.Rejected);
                    }
                }
            }
        }

        // ChargingProfileManager decides last; false from addChargingProfile answers Rejected.
        boolean ret = ChargingProfileManager.getInstance().addChargingProfile(request);
        if(false == ret){
            LogUtils.LOGW("false == ret");
            return new SetChargingProfileConfirmation(ChargingProfileStatus.Rejected);
        }

        return new SetChargingProfileConfirmation(ChargingProfileStatus.Accepted);
    }


    /**
     * GetCompositeSchedule is answered Rejected whether switch 13 is on or off; no schedule is
     * computed.
     */
    @Override
    public GetCompositeScheduleConfirmation handleGetCompositeScheduleRequest(GetCompositeScheduleRequest request) {
        LogUtils.LOGD(TAG,"================= handleGetCompositeScheduleRequest =================");
        GetCompositeScheduleConfirmation confirmation = new GetCompositeScheduleConfirmation();
        if(null == request) {
            LogUtils.LOGW("================= handleGetCompositeScheduleRequest request == null");
        }
        else {
            LogUtils.LOGV(TAG,"================= handleGetCompositeScheduleRequest request = "+request);
        }
        //判断平台远程指令开关
        if(!PlatformRequestConfigManager.getInstance().getConfig(PlatformRequestConfigs.ConfigNames[13])){
            LogUtils.LOGD(TAG,"================= handleGetCompositeScheduleRequest switch=close");
            confirmation.setStatus(GetCompositeScheduleStatus.Rejected);
            return confirmation;
        }
        return new GetCompositeScheduleConfirmation(GetCompositeScheduleStatus.Rejected);
    }

    /**
     * ReserveNow is answered Rejected whether switch 14 is on or off; no reservation is made.
     */
    @Override
    public ReserveNowConfirmation handleReserveNowRequest(ReserveNowRequest request) {
        LogUtils.LOGD(TAG,"================= handleReserveNowRequest =================");
        ReserveNowConfirmation confirmation = new ReserveNowConfirmation();

        if(null == request) {
            LogUtils.LOGW("================= handleReserveNowRequest request == null");
        }
        else {
            LogUtils.LOGV(TAG,"================= handleReserveNowRequest request = "+request);
        }
        //判断平台远程指令开关
        if(!PlatformRequestConfigManager.getInstance().getConfig(PlatformRequestConfigs.ConfigNames[14])){
            LogUtils.LOGD(TAG,"================= handleReserveNowRequest switch=close");
            confirmation.setStatus(ReservationStatus.Rejected);
            return confirmation;
        }
        confirmation.setStatus(ReservationStatus.Rejected);
        return confirmation;
    }

    /**
     * CancelReservation is answered Rejected whether switch 15 is on or off.
     */
    @Override
    public CancelReservationConfirmation handleCancelReservationRequest(CancelReservationRequest request) {
        LogUtils.LOGD(TAG,"================= handleCancelReservationRequest =================");
        CancelReservationConfirmation confirmation = new CancelReservationConfirmation();
        if(null == request) {
            LogUtils.LOGW("================= handleCancelReservationRequest request == null");
        }
        else {
            LogUtils.LOGV(TAG,"================= handleCancelReservationRequest request = "+request);
        }
        //判断平台远程指令开关
        if(!PlatformRequestConfigManager.getInstance().getConfig(PlatformRequestConfigs.ConfigNames[15])){
            LogUtils.LOGD(TAG,"================= handleCancelReservationRequest switch=close");
            confirmation.setStatus(CancelReservationStatus.Rejected);
            return confirmation;
        }
        return new CancelReservationConfirmation(CancelReservationStatus.Rejected);
    }

    /**
     * UpdateFirmwareRequest
     *      location - URIType    http(s) 或 ftp://user:pwd@ip:port/filePath
     *
     * 下载固件（apk / bin / rbl），安装并发送固件状态通知
     * @param request
     * @return
     */
    @Override
    public UpdateFirmwareConfirmation handleUpdateFirmwareRequest(UpdateFirmwareRequest request) {
        // UpdateFirmware always returns an empty confirmation; with switch 16 off nothing else
        // happens. Otherwise the download and install run on a new thread, and each step is
        // reported as a FirmwareStatusNotification.
        LogUtils.LOGD(TAG,"================= UpdateFirmwareConfirmation =================");
        UpdateFirmwareConfirmation confirmation = new UpdateFirmwareConfirmation();
        if(null == request) {
            LogUtils.LOGW("================= UpdateFirmwareConfirmation request == null");
        }
        else {
            LogUtils.LOGV(TAG,"================= UpdateFirmwareConfirmation request = "+request);
        }
        //判断平台远程指令开关
        if(!PlatformRequestConfigManager.getInstance().getConfig(PlatformRequestConfigs.ConfigNames[16])){
            LogUtils.LOGD(TAG,"================= handleUpdateFirmwareRequest switch=close");
            return confirmation;
        }
        //当前是否有电动车在充电
        if(request != null){
            // While a connector is charging the update is refused: the stored state goes back to
            // "idle" and DownloadFailed is sent without downloading.
            if(ChargerInfoUtil.hasChargingConnector()){
                ChargerSharedPreferences.setFirmwareStatus("idle");
                ocppManager.firmwareStatusNotification(FirmwareStatus.DownloadFailed);
                LogUtils.LOGD("test_download download failed, " + "ChargerInfoUtil.hasChargingConnector() ");
                return confirmation;
            }
            //异步处理更新逻辑
            new Thread(() -> {
                // The work starts 500 ms later on its own thread, after this method has returned.
                SystemClock.sleep(500);
                String location = request.getLocation();
                // A request without a location ends the thread with no notification.
                if(null == location) {
                    return;
                }
                //获取文件名称:附带完整路径
                savePath = GlobalValue.DOWNLOAD_FILES_PATH;
                // The local file name comes from HttpDownloader.getHttpDownLoadFileName, placed
                // under the download folder.
                savePath += "/"+HttpDownloader.getHttpDownLoadFileName(location);
                // Any location containing ".apk" is treated as the charger app; every other
                // location is treated as control board firmware.
                if(location.contains(".apk")) {
                    firmwareType = FirmwareType.ChargerAndroidApp;
                }
                else
                    firmwareType = FirmwareType.ControlBoradApp;

                LogUtils.LOGD("test_download location.length = " + location.length() + " test_download savePath = " + savePath + " firmwareType = " + firmwareType);
                // An old file at the same path is removed first so its size cannot be mistaken for
                // the new download.
                File file1 = new File(savePath);
                if(file1.exists())
                {
                    try {
                        file1.delete();
                    }catch (Exception e)
                    {
                        LogUtils.LOGW(e.getMessage());
                    }
                }
                String apkSuffix = "";
                // The last three characters of the location decide whether it ends in a bare
                // domain; a location shorter than three characters leaves the suffix empty.
                if (location.length() >= 3) {
                    //取location的最后三个字符
                    apkSuffix = location.substring(location.length() - 3, location.length());
                }
                LogUtils.LOGD("test_download apkSuffix = " + apkSuffix);
                //location以域名结尾，没有文件，直接下载失败
                if(apkSuffix.equals("com") || apkSuffix.equals("org")  || apkSuffix.equals(".cn")  || apkSuffix.equals("net")  || apkSuffix.equals("edu") || apkSuffix.equals("gov")){
                    // A location ending in "com", "org", ".cn", "net", "edu" or "gov" names no
                    // file, so Downloading is followed by DownloadFailed after 500 ms. For example
                    // a location ending in ".org" gives the suffix "org".
                    ChargerSharedPreferences.setFirmwareStatus("Downloading");
                    mFirmwareStatus = FirmwareStatus.Downloading;
                    ocppManager.firmwareStatusNotification(mFirmwareStatus);
                    SystemClock.sleep(500);
                    if (null != onDownloadFirmwareListener) {
                        onDownloadFirmwareListener.onDownloadFirmwareFailed(firmwareType, "",-1, "");
                    }
                    ChargerSharedPreferences.setFirmwareStatus("idle");
                    mFirmwareStatus = FirmwareStatus.DownloadFailed ;
                    ocppManager.firmwareStatusNotification(mFirmwareStatus);
                }
                //判断传入的是http 还是Ftp
                else if(location.contains("http"))
                {//Https
                    // Any location containing "http", including https, takes this branch; the ftp
                    // branch is reached only by locations that do not contain "http".
                    ChargerSharedPreferences.setFirmwareStatus("Downloading");
                    mFirmwareStatus = FirmwareStatus.Downloading;
                    ocppManager.firmwareStatusNotification(mFirmwareStatus);

                    // The HttpDownloader callbacks carry on the update after the download ends.
                    HttpDownloader httpDownloader = new HttpDownloader();
                    httpDownloader.downloadFile(location, new OnHttpDownLoadFileListener() {
                        @Override
                        public void onDownLoading(String path, int progressValue) {
                            if(null != onDownloadFirmwareListener)
                            {
                                onDownloadFirmwareListener.onDownloadingFirmware(firmwareType,path,1,progressValue,1);
                            }
                        }
                        @Override
                        public void onDownLoadsucceed(String path) {
                            File file1 = new File(savePath);
                            LogUtils.LOGD("test_download file size = " + file1.length());
                            // A file under 5000 bytes counts as a failed download: DownloadFailed
                            // is sent, and the status field goes back to Idle.
                            if(null == file1 || file1.length() < 5000){
                                LogUtils.LOGW("null == file1 || file1.length() < 5000");
                                ChargerSharedPreferences.setFirmwareStatus("idle");
                                mFirmwareStatus = FirmwareStatus.DownloadFailed ;
                                ocppManager.firmwareStatusNotification(mFirmwareStatus);
                                mFirmwareStatus = FirmwareStatus.Idle;
                                if(null != onDownloadFirmwareListener)
                                {
                                    onDownloadFirmwareListener.onDownloadFirmwareFailed(firmwareType,path,-1, "");
                                }
                                return;
                            } else {
                                // The listener hears of the completed download before any install
                                // step starts.
                                if(null != onDownloadFirmwareListener)
                                {
                                    onDownloadFirmwareListener.onDownloadFirmwareCompleted(firmwareType, path);
                                }
                                else{
                                    LogUtils.LOGW("null == onDownloadFirmwareListener");
                                }
                            }
                            // APK: Downloaded, then Installing, then a silent install 500 ms
                            // later, followed by Installed or InstallationFailed.
                            if(location.indexOf(".apk")>0) {
                                mFirmwareStatus = FirmwareStatus.Downloaded;
                                ocppManager.firmwareStatusNotification(mFirmwareStatus);
                                ChargerSharedPreferences.setFirmwareStatus("Installing");
                                mFirmwareStatus = FirmwareStatus.Installing;
                                ocppManager.firmwareStatusNotification(mFirmwareStatus);
                                SystemClock.sleep(500);
                                // A false result from the silent install also puts the stored
                                // firmware state back to "idle".
                                boolean ret = InstallUtil.silentSnstall(savePath);
                                if (true == ret) {
                                    mFirmwareStatus = FirmwareStatus.Installed;
                                } else {
                                    mFirmwareStatus = FirmwareStatus.InstallationFailed;
                                    ChargerSharedPreferences.setFirmwareStatus("idle");
                                }
                                ocppManager.firmwareStatusNotification(mFirmwareStatus);
                            }
                            else if(location.indexOf(".bin")>0 || (location.indexOf(".rbl")>0) ) {
                                // Files named ".bin" or ".rbl" go to the control board through
                                // updataBin.
                                updataBin(path, savePath);
                            } else {
                                // Any other file type is reported Downloaded, Installing and
                                // InstallationFailed, 500 ms apart, without being installed.
                                if(null != onDownloadFirmwareListener)
                                {
                                    onDownloadFirmwareListener.onDownloadFirmwareCompleted(firmwareType, path);
                                }
                                mFirmwareStatus = FirmwareStatus.Downloaded;
                                ocppManager.firmwareStatusNotification(mFirmwareStatus);
                                SystemClock.sleep(500);
                                mFirmwareStatus = FirmwareStatus.Installing;
                                ocppManager.firmwareStatusNotification(mFirmwareStatus);
                                SystemClock.sleep(500);
                                mFirmwareStatus = FirmwareStatus.InstallationFailed;
                                ocppManager.firmwareStatusNotification(mFirmwareStatus);
                            }
                        }
                        @Override
                        public void onDownLoadFailed(String path) {
                            // HTTP failure: DownloadFailed is sent, the status field goes back to
                            // Idle, and the listener hears of the failure.
                            LogUtils.LOGW("test_download onDownLoadFile filename = " + path);
                            ChargerSharedPreferences.setFirmwareStatus("idle");
                            mFirmwareStatus = FirmwareStatus.DownloadFailed ;
                            ocppManager.firmwareStatusNotification(mFirmwareStatus);
                            mFirmwareStatus = FirmwareStatus.Idle;
                            if(null != onDownloadFirmwareListener)
                            {
                                onDownloadFirmwareListener.onDownloadFirmwareFailed(firmwareType,path,-1,"");
                            }
                        }
                    });
                } else if (location.contains("ftp")) {//FTP
                    // The FTP user, password, host, port and path come from UpdateFirmwareUtil; a
                    // location it cannot parse ends the thread silently.
                    FtpParameter ftpParameter = UpdateFirmwareUtil.getFtpParameter(location);
                    String savePath = "";
                    if (ftpParameter != null) {
                        // FTP downloads go to the root of external storage under their remote file
                        // name, not to the HTTP download folder.
                        savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ftpParameter.fileName;
                        FTPUtil myFtp = new FTPUtil();
                        try {
                            // Downloading is reported before the connection attempt, so a failure
                            // to connect still shows as Downloading followed by DownloadFailed.
                            ChargerSharedPreferences.setFirmwareStatus("Downloading");
                            mFirmwareStatus = FirmwareStatus.Downloading;
                            ocppManager.firmwareStatusNotification(mFirmwareStatus);
                            myFtp.connect(ftpParameter.ip, ftpParameter.port, ftpParameter.user, ftpParameter.pwd);
                            FTPUtil.DownloadStatus status=myFtp.download(ftpParameter.fullPath,savePath,onDownloadFirmwareListener
                            );
                            myFtp.disconnect();
                            // Only Download_New_Success counts; any other FTPUtil status is a
                            // failure that includes the status name.
                            if (FTPUtil.DownloadStatus.Download_New_Success ==status) {
                                if (null != onDownloadFirmwareListener) {
                                    onDownloadFirmwareListener.onDownloadFirmwareCompleted(firmwareType,ftpParameter.fileName);
                                }
                                mFirmwareStatus = FirmwareStatus.Downloaded;
                                ocppManager.firmwareStatusNotification(mFirmwareStatus);
                                // Here only ".bin" goes to the control board and ".apk" is
                                // installed; other names stop after Downloaded.
                                if (savePath.indexOf(".bin") > 0) {
                                    updataBin(ftpParameter.fileName, savePath);
                                } else if (savePath.indexOf(".apk") > 0) {
                                    ChargerSharedPreferences.setFirmwareStatus("Installing");
                                    mFirmwareStatus = FirmwareStatus.Installing;
                                    ocppManager.firmwareStatusNotification(mFirmwareStatus);
                                    boolean ret = InstallUtil.silentSnstall(savePath);
                                    if (true == ret) {
                                        mFirmwareStatus = FirmwareStatus.Installed;
                                    } else {
                                        mFirmwareStatus = FirmwareStatus.InstallationFailed;
                                        ChargerSharedPreferences.setFirmwareStatus("idle");
                                    }
                                    ocppManager.firmwareStatusNotification(mFirmwareStatus);
                                    // After an APK install result is sent, the status field
                                    // returns to Idle.
                                    mFirmwareStatus = FirmwareStatus.Idle;
                                }
                            } else {
                                // FTP failure mirrors the HTTP one, and the listener gets the
                                // FTPUtil status text.
                                ChargerSharedPreferences.setFirmwareStatus("idle");
                                mFirmwareStatus = FirmwareStatus.DownloadFailed;
                                ocppManager.firmwareStatusNotification(mFirmwareStatus);
                                mFirmwareStatus = FirmwareStatus.Idle;
                                if(null != onDownloadFirmwareListener){
                                    onDownloadFirmwareListener.onDownloadFirmwareFailed(firmwareType,ftpParameter.fileName,-1,status.toString());
                                }

                            }
                        } catch (Exception e) {
                            // Connection or transfer errors try to close the FTP session, then
                            // report DownloadFailed with the exception text.
                            LogUtils.LOGW("连接FTP出错：" + e.getMessage());
                            try {
                                myFtp.disconnect();
                            } catch (Exception ex) {
                                LogUtils.LOGW(ex.toString());
                            }
                            ChargerSharedPreferences.setFirmwareStatus("idle");
                            mFirmwareStatus = FirmwareStatus.DownloadFailed;
                            ocppManager.firmwareStatusNotification(mFirmwareStatus);
                            mFirmwareStatus = FirmwareStatus.Idle;
                            if(null != onDownloadFirmwareListener){
                                onDownloadFirmwareListener.onDownloadFirmwareFailed(firmwareType,ftpParameter.fileName,-1, e.toString() );
                            }
                        }
                    }
                }
            }).start();
        }
        else{
            LogUtils.LOGW("handleUpdateFirmwareRequest, null == request");
        }
        // The confirmation goes back at once and carries no status; the outcome is told only
        // through the notifications.
        return confirmation;
    }

    /**
     * GetLog is answered Rejected whether switch 17 is on or off.
     */
    @Override
    public GetLogConfirmation handleGetLogRequest(GetLogRequest request) {
        LogUtils.LOGD(TAG,"================= handleGetLogRequest =================");
        GetLogConfirmation confirmation = new GetLogConfirmation();
        if(null == request) {
            LogUtils.LOGW("================= handleGetLogRequest request == null");
        }
        else {
            LogUtils.LOGV(TAG,"================= handleGetLogRequest request = "+request);
        }
        //判断平台远程指令开关
        if(!PlatformRequestConfigManager.getInstance().getConfig(PlatformRequestConfigs.ConfigNames[17])){
            LogUtils.LOGD(TAG,"================= handleGetLogRequest switch=close");
            confirmation.setStatus(GetLogConfirmation.LogStatusEnumType.Rejected);
            return confirmation;
        }
        confirmation.setStatus(GetLogConfirmation.LogStatusEnumType.Rejected);
        return confirmation;
    }

    /**
     * SignedUpdateFirmware is answered Rejected whether switch 18 is on or off; nothing is
     * downloaded.
     */
    @Override
    public SignedUpdateFirmwareConfirmation handleSignedUpdateFirmwareRequest(SignedUpdateFirmwareRequest request) {
        LogUtils.LOGD(TAG,"================= handleSignedUpdateFirmwareRequest =================");
        SignedUpdateFirmwareConfirmation confirmation = new SignedUpdateFirmwareConfirmation();
        if(null == request) {
            LogUtils.LOGW("================= handleSignedUpdateFirmwareRequest request == null");
        }
        else {
            LogUtils.LOGV(TAG,"================= handleSignedUpdateFirmwareRequest request = "+request);
        }
        //判断平台远程指令开关
        if(!PlatformRequestConfigManager.getInstance().getConfig(PlatformRequestConfigs.ConfigNames[18])){
            confirmation.setStatus(UpdateFirmwareStatusEnumType.Rejected);
            LogUtils.LOGD(TAG,"================= handleSignedUpdateFirmwareRequest switch=close");
            return confirmation;
        }

        confirmation.setStatus(UpdateFirmwareStatusEnumType.Rejected);
        return confirmation;
    }

    /**
     * 证书安装 - 不支持
     * @param request
     * @return
     */
    @Override
    public InstallCertificateConfirmation handleInstallCertificateRequest(InstallCertificateRequest request) {
        LogUtils.LOGD(TAG,"================= handleInstallCertificateRequest =================");
        InstallCertificateConfirmation confirmation = new InstallCertificateConfirmation();
        if(null == request) {
            LogUtils.LOGW("================= handleInstallCertificateRequest request == null");
        }
        else {
            LogUtils.LOGV(TAG,"================= handleInstallCertificateRequest request = "+request);
        }
        //判断平台远程指令开关
        if(!PlatformRequestConfigManager.getInstance().getConfig(PlatformRequestConfigs.ConfigNames[19])){
            LogUtils.LOGD(TAG,"================= handleInstallCertificateRequest switch=close");
            confirmation.setStatus(CertificateStatusEnumType.Rejected);
            return confirmation;
        }
        // With switch 19 on, the reply is a new confirmation with no status set, and no
        // certificate is stored.
        return new InstallCertificateConfirmation();
    }

    /**
     * 获取已安装证书ID - 不支持
     * @param request
     * @return
     */
    @Override
    public GetInstalledCertificateIdsConfirmation handleGetInstalledCertificateIds(GetInstalledCertificateIdsRequest request) {
        LogUtils.LOGD(TAG,"================= handleGetInstalledCertificateIds =================");
        GetInstalledCertificateIdsConfirmation confirmation = new GetInstalledCertificateIdsConfirmation();
        if(null == request) {
            LogUtils.LOGW("================= handleGetInstalledCertificateIds request == null");
        }
        else {
            LogUtils.LOGV(TAG,"================= handleGetInstalledCertificateIds request = "+request);
        }
        //判断平台远程指令开关
        if(!PlatformRequestConfigManager.getInstance().getConfig(PlatformRequestConfigs.ConfigNames[20])){
            LogUtils.LOGD(TAG,"================= handleGetInstalledCertificateIds switch=close");
            // Switch 20 off gives NotFound; with it on, the handler returns null.
            confirmation.setStatus(GetInstalledCertificateStatusEnumType.NotFound);
            return confirmation;
        }
        return null;
    }

    @Override
    public CertificateSignedConfirmation handleCertificateSignedRequest(CertificateSignedRequest request) {
        // Only logs the call and returns null as the confirmation.
        LogUtils.LOGD(TAG,"================= handleCertificateSignedRequest =================");
        return null;
    }

    @Override
    public DeleteCertificateConfirmation handleDeleteCertificateRequest(DeleteCertificateRequest request) {
        // Only logs the call and returns null as the confirmation.
        LogUtils.LOGD(TAG,"================= handleDeleteCertificateRequest =================");
        return null;
    }

    @Override
    public ExtendedTriggerMessageConfirmation handleExtendedTriggerMessageRequest(ExtendedTriggerMessageRequest request) {
        // Only logs the call and returns null as the confirmation.
        LogUtils.LOGD(TAG,"================= handleExtendedTriggerMessageRequest =================");
        return null;
    }

    @Override
    public GetInstalledCertificateIdsConfirmation handleGetInstalledCertificateIdsRequest(GetInstalledCertificateIdsRequest request) {
        // Only logs the call and returns null; this is a second entry point apart from
        // handleGetInstalledCertificateIds.
        LogUtils.LOGD(TAG,"================= handleGetInstalledCertificateIdsRequest =================");
        return null;
    }

    /**
     * Reads the whole downloaded file into memory and hands it to ChargerManager for the control
     * board. It sends Installing first, and InstallationFailed if the file is empty or cannot be
     * read. Any later status for this install is not sent from here.
     */
    private void updataBin(String fileName, String savePath) {
        mFirmwareStatus = FirmwareStatus.Installing;
        ocppManager.firmwareStatusNotification(mFirmwareStatus);
        LogUtils.LOGD("test_download Installing " + fileName);

        try {
            int read = 0;
            File binFile = new File(savePath);
            // The array is sized from the file length taken when this line runs.
            byte[] bytes = new byte[(int) binFile.length()];
            try (FileInputStream in = new FileInputStream(binFile)) {
                int n;
                // read() may return fewer bytes than asked for, so the loop keeps reading until
                // the array is full or the stream ends.
                while (read < bytes.length && (n = in.read(bytes, read, bytes.length - read)) > 0) {
                    read += n;
                }
            }
            // If the stream ends early, the array is cut to what was read: a 300000-byte array
            // with 299000 bytes read becomes 299000 long.
            if (read < bytes.length) {
                bytes = Arrays.copyOf(bytes, read);
            }
            // An empty file, or one that yields no bytes, is reported as InstallationFailed
            // without calling the board.
            if(null == bytes || 0 == bytes.length){
                ChargerSharedPreferences.setFirmwareStatus("idle");
                mFirmwareStatus = FirmwareStatus.InstallationFailed;
                ocppManager.firmwareStatusNotification(mFirmwareStatus);
                return;
            }
            LogUtils.LOGD("test_download bin file data len = " + read);
            // The board firmware type is fixed here, whatever firmwareType holds.
            ChargerManager.getInstance().updateFirmWare(FirmwareType.ControlBoradApp, fileName, bytes);
        } catch (IOException e) {
            // Read errors are written to the log file and reported as InstallationFailed.
            LogToFile.e("Install firmware", e.toString());
            ChargerSharedPreferences.setFirmwareStatus("idle");
            mFirmwareStatus = FirmwareStatus.InstallationFailed;
            ocppManager.firmwareStatusNotification(mFirmwareStatus);
        }
    }

    /**
     * 平台获取充电设备的诊断日志
     * 充电设备将日志打包后通过FTP上传至平台
     * @param request
     * @return
     */
    @Override
    public GetDiagnosticsConfirmation handleGetDiagnosticsRequest(GetDiagnosticsRequest request) {
        // GetDiagnostics packs the log files into a tar.gz archive and uploads it by FTP on a new
        // thread. The archive name goes back in the confirmation at once. The switch being off, or
        // a missing location, gives a confirmation with no file name.
        LogUtils.LOGD(TAG,"================= handleGetDiagnosticsRequest =================");
        GetDiagnosticsConfirmation confirmation = new GetDiagnosticsConfirmation();
        if(null == request) {
            LogUtils.LOGW("================= handleGetDiagnosticsRequest request == null");
        }
        else {
            LogUtils.LOGV(TAG,"================= handleGetDiagnosticsRequest request = "+request);
        }
        //判断平台远程指令开关
        if(!PlatformRequestConfigManager.getInstance().getConfig(PlatformRequestConfigs.ConfigNames[21])){
            LogUtils.LOGD(TAG,"================= handleGetDiagnosticsRequest switch=close");
            return confirmation;
        }
        // Needs a request with a non-empty location; otherwise an empty confirmation is returned
        // and nothing is uploaded.
        if(null != request && !TextUtils.isEmpty(request.getLocation())) {
            LogUtils.LOGD("Diagnostics request = "+request.toString());
            // The location is parsed into FTP fields; a null result is only logged here and
            // becomes UploadFailed on the thread.
            final FtpParameter parameter = UpdateFirmwareUtil.getFtpParameterForDiagnostics(request.getLocation() );

            if(null != parameter)
            {
                LogUtils.LOGD("Diagnostics parameter = "+parameter.toString());

            }
            else{
                LogUtils.LOGD("Diagnostics parameter = "+"null");
            }
            // The archive name uses the local time to the second, so two requests within one
            // second share one name.
            String timePrefix = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            final String zipName =   "charger"+"_" + timePrefix  +".tar.gz";
            FTPUtil myFtp = new FTPUtil();
            // Resetting to Idle means a trigger before the thread starts reports Idle rather than
            // the last upload's result.
            mDiagnosticsStatus = DiagnosticsStatus.Idle;
            new Thread(new Runnable() {
                @Override
                public void run() {
                try {
                    // Without FTP fields the thread only reports UploadFailed.
                    if (null != parameter) {
                        Thread.sleep(500);
                        // Uploading is sent after a 500 ms pause and before the archive is built,
                        // so the whole process reports as uploading.
                        mDiagnosticsStatus = DiagnosticsStatus.Uploading;
                        ocppManager.diagnosticsStatusNotification(mDiagnosticsStatus);
                        // This command string is only logged and then replaced by the output of
                        // the real command below.
                        String log = "tar -cvzf " + GlobalValue.FILE_ROOT_PATH + zipName + " " + GlobalValue.FILE_ROOT_PATH + "log/";
                        Log.i("dev",log);
                        //只打包时间范围内的日志文件
                        Iterator<String> iterator = OCPPClientCoreEventHandlerImpl.findFileNamesWithinTimeRange(GlobalValue.FILE_ROOT_PATH + "log/", request.getStartTime(), request.getStopTime()).iterator();
                        // Collects the log files whose names fall within the request's start and
                        // stop times, separated by spaces.
                        String fileBundle = "";
                        while (iterator.hasNext()) {
                            String fileName = iterator.next();
                            fileBundle = fileBundle + GlobalValue.FILE_ROOT_PATH + "log/" + fileName + " ";
                        }
                        // When no file matches, the whole log folder is archived instead.
                        if ("".equals(fileBundle)) fileBundle = GlobalValue.FILE_ROOT_PATH + "log/";
                        String cmd = "tar -cvzf " + GlobalValue.FILE_ROOT_PATH + zipName + " " + fileBundle;
                        // tar runs as root through CmdUtils, and the archive is written into the
                        // file root folder.
                        log = CmdUtils.runRootCmd(cmd);
                        Log.i("Dev", log);


                        LogUtils.LOGD("Diagnostics parameter = " + parameter.toString());
                        // The connect result is only logged; a failed connect shows up as a failed
                        // upload.
                        LogUtils.LOGD("Diagnostics connector to server result  = " + myFtp.connect(parameter.ip, parameter.port, parameter.user, parameter.pwd));
                        String targetFileName = "";
                        // An empty remote path leaves the target name empty for the upload call.
                        if (!TextUtils.isEmpty(parameter.fullPath)) {
                            String fullPath = parameter.fullPath;
                            // Ensures a trailing slash before the archive name: "diag" becomes
                            // "diag/", "a/b" becomes "a/b/", and "a/b/" stays as it is, giving for
                            // example "diag/charger_<time>.tar.gz".
                            if (-1 == fullPath.indexOf("/")) {
                                fullPath = fullPath + "/";
                            }
                            if (fullPath.lastIndexOf("/") != (fullPath.length() - 1)) {
                                fullPath += "/";
                            }

                            targetFileName = fullPath + zipName;
                            Log.i("Dev", "file frp " + targetFileName);
                        }

                        // Only Upload_New_File_Success counts as Uploaded; every other status is
                        // UploadFailed.
                        FTPUtil.UploadStatus status = myFtp.upload(GlobalValue.FILE_ROOT_PATH + zipName, targetFileName);
                        if (FTPUtil.UploadStatus.Upload_New_File_Success == status) {
                            mDiagnosticsStatus = DiagnosticsStatus.Uploaded;
                            ocppManager.diagnosticsStatusNotification(mDiagnosticsStatus);
                        } else {
                            mDiagnosticsStatus = DiagnosticsStatus.UploadFailed;
                            ocppManager.diagnosticsStatusNotification(mDiagnosticsStatus);
                        }
                        // The session is closed after success or failure, but not after an
                        // exception.
                        myFtp.disconnect();
                    } else {
                        mDiagnosticsStatus = DiagnosticsStatus.UploadFailed;
                        ocppManager.diagnosticsStatusNotification(mDiagnosticsStatus);
                    }
                } catch (Exception e) {
                    // Any error, including an interrupt during the pause, is reported as
                    // UploadFailed.
                    mDiagnosticsStatus = DiagnosticsStatus.UploadFailed;
                    ocppManager.diagnosticsStatusNotification(mDiagnosticsStatus);
                    LogUtils.LOGW("ftp connect error ：" + e.getMessage());
                }
            }
            }).start();
            // The file name is the archive's, not the remote path.
            confirmation.setFileName(zipName);
            return confirmation;
        }
        else{
            // Reached when the request is null or its location is empty.
            return new GetDiagnosticsConfirmation();
        }
    }

    /**
     * 触发报文请求
     * 支持：BootNotification、DiagnosticsStatusNotification、FirmwareStatusNotification、Heartbeat、MeterValues、StatusNotification
     * @param request
     * @return
     */
    @Override
    public TriggerMessageConfirmation handleTriggerMessageRequest(TriggerMessageRequest request) {
        // TriggerMessage accepts six message types and sends the message 500 ms later on a new
        // thread. Null requests, switch 22 off, a connector number above the count and other types
        // are all rejected.
        LogUtils.LOGD(TAG,"================= handleTriggerMessageRequest =================");
        TriggerMessageConfirmation confirmation = new TriggerMessageConfirmation();
        if (null == request) {
            LogUtils.LOGW("================= handleTriggerMessageRequest request == null");
            confirmation.setStatus(TriggerMessageStatus.Rejected);
            return confirmation;
        } else {
            LogUtils.LOGV(TAG, "================= handleTriggerMessageRequest request = " + request);
        }
        //判断平台远程指令开关
        if (!PlatformRequestConfigManager.getInstance().getConfig(PlatformRequestConfigs.ConfigNames[22])) {
            LogUtils.LOGD(TAG, "================= handleTriggerMessageRequest switch=close");
            confirmation.setStatus(TriggerMessageStatus.Rejected);
            return confirmation;
        }

        // Only an upper bound is checked; connector 0 and a null number both mean all connectors
        // in proTriggerMessage.
        if(null != request.getConnectorId()){
            if(request.getConnectorId() > ChargerInfoUtil.getChargerInfo().getAllConnectors().size()){
                return new TriggerMessageConfirmation(TriggerMessageStatus.Rejected);
            }
        }




        //只可以是：BootNotification、DiagnosticsStatusNotification、FirmwareStatusNotification、Heartbeat、MeterValues、StatusNotification
        TriggerMessageRequestType requestType = request.getRequestedMessage();
        // Anything outside these six types, such as a null type, is rejected.
        if(( TriggerMessageRequestType.BootNotification != requestType)
                && (TriggerMessageRequestType.DiagnosticsStatusNotification != requestType)
                && (TriggerMessageRequestType.FirmwareStatusNotification != requestType)
                && (TriggerMessageRequestType.Heartbeat != requestType)
                && (TriggerMessageRequestType.MeterValues != requestType)
                && (TriggerMessageRequestType.StatusNotification != requestType)
        ){
            confirmation.setStatus(TriggerMessageStatus.Rejected);
            return new TriggerMessageConfirmation(TriggerMessageStatus.Rejected);
        }
        else{
            // Kept only after the type is accepted.
            mTriggerMessageRequestType = requestType;
            //触发定时器消息
            new Thread(() -> {
                // The triggered message is sent 500 ms later on its own thread, after this method
                // has returned.
                SystemClock.sleep(500);
                proTriggerMessage(requestType,request.getConnectorId());
            }).start();

            confirmation.setStatus(TriggerMessageStatus.Accepted);
            return confirmation;
        }

    }
    /**
     * Sends the message chosen by handleTriggerMessageRequest; connectorId null or 0 means every
     * connector wherever it is used. Only the six accepted types have cases.
     */
    private void proTriggerMessage(TriggerMessageRequestType requestType,Long connectorId)
    {
        // Returns quietly if the manager singleton was never obtained.
        if(null == ocppManager) return;
        switch (requestType) {
            case Heartbeat:
                // The heartbeat reply is ignored.
                ocppManager.heartbeat(new OnSendRequstListener() {
                    @Override
                    public void onSendRequst(SendRequstResult sendRequstResult, Confirmation confirmation) {

                    }
                });
                break;
            case MeterValues:
                // A non-zero connector sends one MeterValues message; otherwise one is sent for
                // each connector.
                if(null != connectorId && 0 != connectorId){
                    Log.i(TAG,"send meter value ------------ 4");
                    ocppManager.sendMeterValue(ChargerInfoUtil.getConnectorByConnectorId(connectorId), MeterValueReadingContext.Trigger, new OnSendRequstListener() {
                        @Override
                        public void onSendRequst(SendRequstResult sendRequstResult, Confirmation confirmation) {
                            // After each reply, or each failed send, the transaction data kept for
                            // that connector is cleared.
                            ocppManager.clearTransactionDataByKey(connectorId);
                        }
                    });
                }
                else{
                    for (final Connector connector : ChargerInfoUtil.getChargerInfo().getAllConnectors()) {
                        Log.i(TAG,"send meter value ------------ 3");
                        ocppManager.sendMeterValue(connector, MeterValueReadingContext.Trigger, new OnSendRequstListener() {
                            @Override
                            public void onSendRequst(SendRequstResult sendRequstResult, Confirmation confirmation) {
                                ocppManager.clearTransactionDataByKey(connector.getConnectorId());
                            }
                        });
                    }
                }
                break;
            case BootNotification:
                try {
                    ocppManager.sendBootNotification(new OnSendRequstListener() {
                        @Override
                        public void onSendRequst(SendRequstResult sendRequstResult, Confirmation confirmation) {

                            // A null confirmation means no reply arrived, so neither the clock nor
                            // the interval changes.
                            if (null == confirmation) {
                                return;
                            }
                            BootNotificationConfirmation bootNotificationConfirmation = (BootNotificationConfirmation) confirmation;
                            String interval = String.valueOf(bootNotificationConfirmation.getInterval());

                            // Only an Accepted boot reply sets the clock and the heartbeat
                            // interval.
                            if (bootNotificationConfirmation.getStatus() == RegistrationStatus.Accepted) {
                                //用平台时间设置系统时间和硬件时钟
                                Date date = bootNotificationConfirmation.getCurrentTime().getTime();
                                // Builds a root "date MMDDhhmmYYYY.ss" command from the reply time
                                // in the device's time zone, then writes the hardware clock. For
                                // March 4 at 09:05:07 it starts "date 03040905" followed by the
                                // year and ".7"; the seconds are not zero-padded.
                                Log.i("Dev", CmdUtils.runRootCmd(new StringBuilder("date ").append(String.valueOf(date.getMonth()+1 > 9 ? (date.getMonth()+1) : "0"+(date.getMonth()+1))).append(String.valueOf(date.getDate() > 9 ? date.getDate() : "0" + date.getDate())).append(date.getHours() > 9 ? date.getHours() : "0" + date.getHours()).append(date.getMinutes() > 9 ? date.getMinutes() : "0" + date.getMinutes()).append(date.getYear()+1900).append(".").append(date.getSeconds()).append(";").toString() + "busybox hwclock -w"));
                                // The interval from the reply is stored as the HeartbeatInterval
                                // key; the store is not saved here.
                                OCPPConfigKeyManager.getInstance().setValueByKey(OCPPConfigKeyDef.HeartbeatInterval.name(), interval, true);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case StatusNotification:
                // Connector 0 or null sends status for all connectors; any other number sends that
                // connector's status.
                if(null == connectorId || 0 == connectorId){
                    ocppManager.sendStatusNotificationForAllConnectors();
                }
                else{
                    ocppManager.sendStatusNotification(ChargerInfoUtil.getChargerInfo(),ChargerInfoUtil.getConnectorByConnectorId(connectorId));
                }

                break;
            case FirmwareStatusNotification:
                try {
                    // Resends the latest firmware state recorded by the update thread; the reply
                    // is ignored.
                    FirmwareStatus firmwareStatus = mFirmwareStatus;
                    ocppManager.firmwareStatusNotification(firmwareStatus, new OnSendRequstListener() {
                        @Override
                        public void onSendRequst(SendRequstResult sendRequstResult, Confirmation confirmation) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.LOGW("Exception e.toString = " + e.toString());
                }
                break;
            case DiagnosticsStatusNotification:
                try {
                    // Resends the latest diagnostics state recorded by the upload thread; the
                    // reply is ignored.
                    DiagnosticsStatus diagnosticsStatus = mDiagnosticsStatus;
                    ocppManager.diagnosticsStatusNotification(diagnosticsStatus, new OnSendRequstListener() {
                        @Override
                        public void onSendRequst(SendRequstResult sendRequstResult, Confirmation confirmation) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.LOGW("Exception e.toString = " + e.toString());
                }
                break;
        }
    }

    /**
     * Handles the logo and notice messages. A logo URL is downloaded into the chargerlogo folder
     * and a broadcast tells the app when it finishes, while text and image notices are passed on
     * at once as broadcast extras. The caller ignores the returned confirmation and sets Accepted
     * itself.
     */
    public DataTransferConfirmation downloadLogoOrImageAndText(DataTransferRequest request, DataTransferConfirmation confirmation) {
        // Compared case-insensitively against the key name, which matches the lowercased name the
        // caller tested.
        if (request.getMessageId().equalsIgnoreCase(OCPPConfigKeyDef.ChangeLogoUrl.toString())) {
            FileDownloader fileDownloader = new FileDownloader(new FileDownloader.DownloadCallback() {
                @Override
                public void onDownloadComplete() {
                    OCPPClientCoreEventHandlerImpl.isDownloadingLogoUrl = false;
                    Intent intent = new Intent();
                    intent.setAction("com.melrivia.downlogocomplete");
                    BaseApplication.getInstance().sendBroadcast(intent);
                }

                @Override
                public void onDownloadFailed() {
                    OCPPClientCoreEventHandlerImpl.isDownloadingLogoUrl = false;
                }

                @Override
                public void onProgressUpdate(int progress) {
                    //下载进度
                }
            });
            // The data holds the logo URL; an invalid one is ignored with no reply change.
            String url = request.getData();
            if (FileDownloader.isValidURL(url)) {
                String filename = null;
                String protocol = null;
                try {
                    URL url1 = new URL(url);
                    protocol = url1.getProtocol();
                    filename = url1.getFile();
                    // The file name keeps its leading slash, as in the video download:
                    // "/img/logo.png" becomes "/logo.png".
                    filename = filename.substring(filename.lastIndexOf("/"));
                } catch (MalformedURLException e) {
                    throw new RuntimeException(e);
                }
                // Logos go to Download/chargerlogo/ on external storage, a path passed in
                // explicitly as a fourth argument.
                String savePath = Environment.getExternalStorageDirectory().getPath() + "/Download/" + "chargerlogo/";
                fileDownloader.execute(url, filename, protocol, savePath);
                // The busy flag is raised after the download starts, and the download callbacks
                // lower it on success and on failure.
                OCPPClientCoreEventHandlerImpl.isDownloadingLogoUrl = true;
            }
        } else if (request.getMessageId().equalsIgnoreCase(OCPPConfigKeyDef.NotifyTextUrl.toString().toLowerCase())) {
            // The raw data text is broadcast under the "text" extra.
            String data = request.getData();
            Intent intent = new Intent();
            intent.setAction("com.melrivia.notifytexturl");
            intent.putExtra("text", data);
            BaseApplication.getInstance().sendBroadcast(intent);
            confirmation.setStatus(DataTransferStatus.Accepted);
            return confirmation;
        } else if (request.getMessageId().equalsIgnoreCase(OCPPConfigKeyDef.NotifyImageUrl.toString().toLowerCase())) {
            // The raw data is broadcast under the "image" extra.
            String data = request.getData();
            Intent intent = new Intent();
            intent.setAction("com.melrivia.notifyimageurl");
            intent.putExtra("image", data);
            BaseApplication.getInstance().sendBroadcast(intent);
            confirmation.setStatus(DataTransferStatus.Accepted);
            return confirmation;
        }
        else if (request.getMessageId().equalsIgnoreCase(OCPPConfigKeyDef.NotifyTextAndImageUrl.toString().toLowerCase())) {
            // Data is a JSON NotifyBean whose text and image go out in one broadcast; empty or
            // unparsable data sends nothing but is still Accepted.
            String data = request.getData();
            if (!TextUtils.isEmpty(data)) {
                try {
                    Gson gson = new Gson();
                    NotifyBean notifyBean = gson.fromJson(data, NotifyBean.class);
                    if (null != notifyBean) {
                        Intent intent = new Intent();
                        intent.setAction("com.melrivia.notifytextandimageurl");
                        intent.putExtra("text", notifyBean.text);
                        intent.putExtra("image", notifyBean.image);
                        BaseApplication.getInstance().sendBroadcast(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Text-and-image requests are Accepted even when nothing was broadcast.
            confirmation.setStatus(DataTransferStatus.Accepted);
        }
        return confirmation;
    }


}
