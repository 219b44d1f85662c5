package com.melrivia.chargermanagerlib;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import com.melrivia.chargermanagerlib.certificate.CertificateManager;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.settings.ChargerInfoSettings;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ConnectorSettings;
import com.melrivia.chargermanagerlib.settings.OCPPSettings;
import com.melrivia.chargermanagerlib.settings.POSSettings;
import com.melrivia.common.app.BaseApplication;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDef;
import com.melrivia.ocpplib.ocpp16.basenetwork.NetWorkSettings;
import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.feature.profile.ClientCoreEventHandler;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AvailabilityType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChangeConfigurationConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChangeConfigurationRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargePointErrorCode;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargePointStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ConfigurationStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.StatusNotificationRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.OnSendRequstListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.SendRequstResult;
import com.tencent.mmkv.MMKV;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Objects;

public class OCPPClientCoreEventHandlerImpl implements ClientCoreEventHandler {

     public static volatile boolean isDownloadingVideoUrl = false;

    /**
     * Handles incoming change-configuration requests: validates the requested key and value,
     * applies the change to the local settings and reconnects or downloads as needed.
     */
    @Override
    public ChangeConfigurationConfirmation handleChangeConfigurationRequest(ChangeConfigurationRequest changeConfigurationRequest) {
        if (null == changeConfigurationRequest) {
            LogUtils.LOGW("=== handleChangeConfigurationRequest request==null");
        } else {
            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "=== handleChangeConfigurationRequest request="+changeConfigurationRequest);
        }
        ChangeConfigurationConfirmation confirmation = new ChangeConfigurationConfirmation();
        // After a rejected boot the handler returns null instead of a confirmation.
        if (OCPPManager.getInstance().bootReject) {
            return null;
        }
        // A null request, an empty key, or an active video download rejects the request before any
        // key handling.
        if (null == changeConfigurationRequest || TextUtils.isEmpty(changeConfigurationRequest.getKey()) || isDownloadingVideoUrl) {
            LogUtils.LOGW("handleChangeConfigurationRequest, " +
                    "null == request || TextUtils.isEmpty(request.getKey()) || TextUtils.isEmpty(request.getValue()" +
                    " || isDownloadingVideoUrl");
            confirmation.setStatus(ConfigurationStatus.Rejected);
            return confirmation;
        }

        // A null or blank value is rejected, except for the three meter-data keys. Those may be
        // cleared with an empty value, so every later branch except these three keys sees a
        // non-blank value.
        if ((null == changeConfigurationRequest.getValue() || changeConfigurationRequest.getValue().trim().isEmpty())
               && !(changeConfigurationRequest.getKey().equalsIgnoreCase(OCPPConfigKeyDef.MeterValuesAlignedData.toString())
               ||changeConfigurationRequest.getKey().equalsIgnoreCase(OCPPConfigKeyDef.MeterValuesSampledData.toString())
               ||changeConfigurationRequest.getKey().equalsIgnoreCase(OCPPConfigKeyDef.StopTxnAlignedData.toString()))) {
            confirmation.setStatus(ConfigurationStatus.Rejected);
            return confirmation;
        }

        boolean ok = false;
        // The match is exact and case-sensitive against the enum names, so the equalsIgnoreCase
        // tests below only ever see a key spelled exactly as defined. An unknown key gets
        // NotSupported rather than Rejected.
        for (OCPPConfigKeyDef key : OCPPConfigKeyDef.values()) {
            if (changeConfigurationRequest.getKey().equals(key.toString())) {
                ok = true;
            }
        }
        if (!ok) {
            confirmation.setStatus(ConfigurationStatus.NotSupported);
            return confirmation;
        }
        int QRCodeConnectorId = getConnectorIdFromQRCodeTag(changeConfigurationRequest.getKey());
        LogUtils.LOGD("test_qrcode QRCodeConnectorId = "+QRCodeConnectorId);
        if (QRCodeConnectorId > 0) {
            ChargerManager.getInstance().fillQRCodeToSettingFile();
        }
        if (changeConfigurationRequest.getKey().equalsIgnoreCase(OCPPConfigKeyDef.CPID.toString())) {
            try {
                String ocppId = changeConfigurationRequest.getValue();
                ChargerSettingManager.getInstance().getOcppSettings().setOcppId(Objects.requireNonNull(ocppId));
                OCPPConfigKeyManager.getInstance().setValueByKey(OCPPConfigKeyDef.CPID, ChargerSettingManager.getInstance().getOcppSettings().getOcppId(), false);
                OCPPConfigKeyManager.getInstance().save();
                ChargerSettingManager.getInstance().save();
                // The reconnect runs on its own thread after a 1.5 s pause, so this method returns
                // its confirmation before either connection is dropped. Both connections reuse the
                // new id.
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                SystemClock.sleep(1500);
                                if (ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
                                    ChargerManager.getInstance().disconnectOcpp();
                                    ChargerManager.getInstance().connectOcpp(ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl(), ChargerSettingManager.getInstance().getOcppSettings().getOcppId());
                                }
                                if (ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp2()) {
                                    ChargerManager.getInstance().disconnectOcpp2();
                                    ChargerManager.getInstance().connectOcpp2(ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl2(), ChargerSettingManager.getInstance().getOcppSettings().getOcppId());
                                }
                            }
                        }
                ).start();
            } catch (Exception e) {
                LogUtils.LOGW(e.toString());
            }
        }
        else if (changeConfigurationRequest.getKey().equalsIgnoreCase(OCPPConfigKeyDef.OCPPID.toString())) {
            final String ocppId;
            try {
                ocppId = changeConfigurationRequest.getValue();
                if (TextUtils.isEmpty(ocppId)) {
                    confirmation.setStatus(ConfigurationStatus.Rejected);
                } else {
                    // Unlike CPID, the settings themselves change only after the 1.5 s delay, on
                    // the background thread. Only the first connection is reconnected.
                    new Thread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    SystemClock.sleep(1500);
                                    ChargerSettingManager.getInstance().getChargerInfoSettings().setChargerPointId(ocppId);
                                    OCPPConfigKeyManager.getInstance().setValueByKey(OCPPConfigKeyDef.OCPPID, ChargerSettingManager.getInstance().getChargerInfoSettings().getChargerPointId(), false);
                                    OCPPConfigKeyManager.getInstance().save();
                                    ChargerSettingManager.getInstance().save();
                                    // The charge point id doubles as the basic-auth user name,
                                    // both in the live network settings and in the stored
                                    // settings.
                                    NetWorkSettings.authUserName=ocppId;
                                    ChargerSettingManager.getInstance().getOcppSettings().setBaseAuthUserName(ocppId);
                                    OCPPConfigKeyManager.getInstance().save();
                                    if (ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
                                        ChargerManager.getInstance().disconnectOcpp();
                                        ChargerManager.getInstance().connectOcpp(ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl(), ChargerSettingManager.getInstance().getOcppSettings().getOcppId());
                                    }
                                }
                            }
                    ).start();
                }
            } catch (Exception e) {
                LogUtils.LOGW(e.toString());
            }
        }
        else if (changeConfigurationRequest.getKey().equalsIgnoreCase(OCPPConfigKeyDef.OCPPUrl.toString())) {
            try {
                String ocppUrl = changeConfigurationRequest.getValue();
                ChargerSettingManager.getInstance().getOcppSettings().setOcppUrl(ocppUrl);
                ChargerSettingManager.getInstance().save();
                if (ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
                    // Here the reconnect happens at once on the calling thread with the stored id,
                    // and there is no explicit disconnect first.
                    ChargerManager.getInstance().connectOcpp(ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl(), ChargerSettingManager.getInstance().getOcppSettings().getOcppId());
                }
            } catch (Exception e) {
                LogUtils.LOGW(e.toString());
            }
        }

        else if(changeConfigurationRequest.getKey().equals(OCPPConfigKeyDef.AutoCharge.toString())){
            if (!OCPPConfigKeyManager.getInstance().setValueByKey(changeConfigurationRequest.getKey(),changeConfigurationRequest.getValue(),true)) {
                confirmation.setStatus(ConfigurationStatus.Rejected);
                return confirmation;
            }
            ChargerInfoSettings chargerInfoSettings = ChargerSettingManager.getInstance().getChargerInfoSettings();
            // Plug-and-charge is enabled only by the exact lowercase string "true". Any other
            // accepted value turns it off.
            chargerInfoSettings.setEnablePlugAndCharge(changeConfigurationRequest.getValue().equals("true"));
            ChargerSettingManager.getInstance().setChargerInfoSettings(chargerInfoSettings);
            ChargerSettingManager.getInstance().save();
        }

        else if(changeConfigurationRequest.getKey().equalsIgnoreCase(OCPPConfigKeyDef.AuthorizationKey.toString())){
            LogUtils.LOGD("AuthorizationKey ocpp set AuthorizationKey");
            if (!OCPPConfigKeyManager.getInstance().setValueByKey(changeConfigurationRequest.getKey(), changeConfigurationRequest.getValue(), true)) {
                confirmation.setStatus(ConfigurationStatus.Rejected);
                return confirmation;
            }
            // The new key is stored as the basic-auth password, and the connection is
            // re-established after 1 s so that it takes effect.
            ChargerSettingManager.getInstance().getOcppSettings().setBaseAuthPassword(changeConfigurationRequest.getValue());
            ChargerSettingManager.getInstance().save();
            LogUtils.LOGD("AuthorizationKey base auth password updated");
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                // An interrupt during the delay ends that thread with an
                                // exception, and the reconnect is skipped.
                                throw new RuntimeException(e);
                            }
                            ChargerManager.getInstance().connectOcpp(ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl(), ChargerSettingManager.getInstance().getOcppSettings().getOcppId());
                        }
                    }
            ).start();
        }
        else if(changeConfigurationRequest.getKey().equalsIgnoreCase(OCPPConfigKeyDef.BasePermission.toString())){
            LogUtils.LOGD("AuthorizationKey ocpp set BasePermission switch to: " + changeConfigurationRequest.getValue());
            try {
                if ("true".equalsIgnoreCase(changeConfigurationRequest.getValue())) {
                    // Enabling basic auth needs a stored password. Without one the request is
                    // Rejected and nothing is changed.
                    if (TextUtils.isEmpty(ChargerSettingManager.getInstance().getOcppSettings().getBaseAuthPassword())) {
                        confirmation.setStatus(ConfigurationStatus.Rejected);
                    } else {
                        OCPPConfigKeyManager.getInstance().setValueByKey(OCPPConfigKeyDef.BasePermission, "true", false);
                        OCPPConfigKeyManager.getInstance().save();
                        // The reconnect happens only when the local flag actually changes.
                        // Repeating the current value just saves the config key and is Accepted.
                        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableBaseAuth()) {
                            ChargerSettingManager.getInstance().getOcppSettings().setEnableBaseAuth(true);
                            ChargerSettingManager.getInstance().save();
                            LogUtils.LOGD("AuthorizationKey local BasePermission: " + ChargerSettingManager.getInstance().getOcppSettings().isEnableBaseAuth());
                            new Thread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Thread.sleep(1000);
                                            } catch (InterruptedException e) {
                                                throw new RuntimeException(e);
                                            }
                                            ChargerManager.getInstance().connectOcpp(ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl(), ChargerSettingManager.getInstance().getOcppSettings().getOcppId());
                                        }
                                    }
                            ).start();
                        }
                        confirmation.setStatus(ConfigurationStatus.Accepted);
                    }
                }
                else if ("false".equalsIgnoreCase(changeConfigurationRequest.getValue())) {
                    OCPPConfigKeyManager.getInstance().setValueByKey(OCPPConfigKeyDef.BasePermission, "false", false);
                    OCPPConfigKeyManager.getInstance().save();
                    if (ChargerSettingManager.getInstance().getOcppSettings().isEnableBaseAuth()) {
                        ChargerSettingManager.getInstance().getOcppSettings().setEnableBaseAuth(false);
                        ChargerSettingManager.getInstance().save();
                        LogUtils.LOGD("AuthorizationKey local BasePermission: " + ChargerSettingManager.getInstance().getOcppSettings().isEnableBaseAuth());
                        // Disabling waits 2 s and then cycles both connections. Each one
                        // reconnects only if it is enabled.
                        new Thread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(2000);
                                        } catch (InterruptedException e) {
                                            throw new RuntimeException(e);
                                        }
                                        ChargerManager.getInstance().disconnectOcpp2();
                                        if(ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp2()) {
                                            ChargerManager.getInstance().connectOcpp2(ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl2(), ChargerSettingManager.getInstance().getOcppSettings().getOcppId());
                                        }
                                        ChargerManager.getInstance().disconnectOcpp();
                                        if(ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp()) {
                                            ChargerManager.getInstance().connectOcpp(ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl(), ChargerSettingManager.getInstance().getOcppSettings().getOcppId());
                                        }
                                    }
                                }
                        ).start();
                    }
                    confirmation.setStatus(ConfigurationStatus.Accepted);
                }
                else {
                    confirmation.setStatus(ConfigurationStatus.Rejected);
                }
            } catch (Exception e) {
                LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", e.getMessage());
                confirmation.setStatus(ConfigurationStatus.Rejected);
                return confirmation;
            }
            // This branch returns its own status and skips the shared save and Accepted at the
            // end, because it saves the config key itself.
            return confirmation;
        }

        else if(changeConfigurationRequest.getKey().equalsIgnoreCase(OCPPConfigKeyDef.PreAuthorizationAmount.toString())){
            if (!OCPPConfigKeyManager.getInstance().setValueByKey(changeConfigurationRequest.getKey(),changeConfigurationRequest.getValue(),true)) {
                confirmation.setStatus(ConfigurationStatus.Rejected);
                return confirmation;
            }
            POSSettings posSettings = ChargerSettingManager.getInstance().getPosSettings();
            // Float.parseFloat throws NumberFormatException for a non-numeric value, and nothing
            // in this branch catches it.
            posSettings.setPreAuthorizationAmount(Float.parseFloat(changeConfigurationRequest.getValue()));
            ChargerSettingManager.getInstance().setPosSettings(posSettings);
            ChargerSettingManager.getInstance().save();
        }

        else if(changeConfigurationRequest.getKey().equalsIgnoreCase(OCPPConfigKeyDef.SecurityProfile.toString())){
            LogUtils.LOGD("set SecurityProfile to: "+changeConfigurationRequest.getValue());
            try {
                // A parse failure on either profile lands in the catch below.
                Integer currentSecurityProfile =Integer.parseInt(ChargerSettingManager.getInstance().getOcppSettings().getSecurityProfile());
                Integer objectSecurityProfile = Integer.parseInt(changeConfigurationRequest.getValue());
                LogUtils.LOGW("OCPPClientCoreEventHandlerImpl","set SecurityProfile  current = "+currentSecurityProfile);
                LogUtils.LOGW("OCPPClientCoreEventHandlerImpl","set SecurityProfile  object = "+objectSecurityProfile);
                // Profiles may only stay the same or rise. For example, current 2 and requested 1
                // is Rejected, while 2 or 3 goes on.
                if (objectSecurityProfile < currentSecurityProfile){
                    LogUtils.LOGW("OCPPClientCoreEventHandlerImpl","set SecurityProfile < current");
                    confirmation.setStatus(ConfigurationStatus.Rejected);
                    return confirmation;
                }
                String currentUrl = ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl();
                if (!TextUtils.isEmpty(currentUrl))
                {
                    // Comparing an Integer with an int literal unboxes, so == compares values
                    // here.
                    if (objectSecurityProfile == 2 || objectSecurityProfile == 3) {
                        if (currentUrl.startsWith("ws://")) {
                            currentUrl = currentUrl.replaceAll("ws://", "wss://");
                            ChargerSettingManager.getInstance().getOcppSettings().setOcppUrl(currentUrl);
                            ChargerSettingManager.getInstance().save();
                        }
                        // Only profiles 2 and 3 are persisted, in MMKV and in the settings, and
                        // only when a URL is set. This happens before the password and certificate
                        // checks below.
                        MMKV.defaultMMKV().encode("spinner_security_profile",changeConfigurationRequest.getValue());
                        ChargerSettingManager.getInstance().getOcppSettings().setSecurityProfile(changeConfigurationRequest.getValue());
                        ChargerSettingManager.getInstance().save();
                    }
                }
                boolean isValidate = CertificateManager.getInstance().validateBaseAuthPassword(ChargerSettingManager.getInstance().getOcppSettings().getBaseAuthPassword());
                if(isValidate){
                    if (objectSecurityProfile == 2) {
                        boolean ckValidate = CertificateManager.getInstance().validateLocalCertificate();
                        if (ckValidate){
                            confirmation.setStatus(ConfigurationStatus.Accepted);
                        }
                    } else if (objectSecurityProfile == 3) {
                        boolean ckValidate = CertificateManager.getInstance().validateLocalCertificate();
                        if (ckValidate){
                            confirmation.setStatus(ConfigurationStatus.Accepted);
                        }
                    } else {
                            confirmation.setStatus(ConfigurationStatus.Rejected);
                    }
                } else {
                    confirmation.setStatus(ConfigurationStatus.Rejected);
                }
            }catch (Exception e){
                LogUtils.LOGW(e.getMessage());
                confirmation.setStatus(ConfigurationStatus.Rejected);
            }
        }
        else if(changeConfigurationRequest.getKey().equalsIgnoreCase(OCPPConfigKeyDef.IgonoreWakeup.toString())){
            if (!OCPPConfigKeyManager.getInstance().setValueByKey(changeConfigurationRequest.getKey(),changeConfigurationRequest.getValue(),true)) {
                confirmation.setStatus(ConfigurationStatus.Rejected);
                return confirmation;
            }
            OCPPSettings ocppSettings = ChargerSettingManager.getInstance().getOcppSettings();
            String ignoreWakeup = changeConfigurationRequest.getValue();
            if (TextUtils.isEmpty(ignoreWakeup)) {
                confirmation.setStatus(ConfigurationStatus.Rejected);
                return confirmation;
            }
            // Anything other than a case-insensitive "true" turns the setting off.
            if (ignoreWakeup.equalsIgnoreCase("true") || ignoreWakeup.equalsIgnoreCase("True")){
                ocppSettings.setIgonoreWakeup(true);
            } else {
                ocppSettings.setIgonoreWakeup(false);
            }
            ChargerSettingManager.getInstance().setOcppSettings(ocppSettings);
            ChargerSettingManager.getInstance().save();
        }
        else if (changeConfigurationRequest.getKey().equalsIgnoreCase(OCPPConfigKeyDef.VideoUrl.toString())) {
            if (!OCPPConfigKeyManager.getInstance().setValueByKey(changeConfigurationRequest.getKey(), changeConfigurationRequest.getValue(), true)) {
                confirmation.setStatus(ConfigurationStatus.Rejected);
                return confirmation;
            }
            // Runs after setValueByKey has already stored the value, and guards the case where the
            // key is absent from the config map.
            boolean hasVideoUrlKey = OCPPConfigKeyManager.getInstance().getConfigsMap().containsKey(changeConfigurationRequest.getKey());
            if (!hasVideoUrlKey) {
                confirmation.setStatus(ConfigurationStatus.Rejected);
                return confirmation;
            }
            // The key and value are captured so the success callback can store them again once the
            // file is on disk.
            String finalK = changeConfigurationRequest.getKey();
            String finalV = changeConfigurationRequest.getValue();
            // The request is confirmed straight away. The download result reaches the central
            // system later as a StatusNotification for connector 0.
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The flag is read and then set as two separate steps, so it marks a
                            // download in progress rather than locking one.
                            if (!isDownloadingVideoUrl) {
                                isDownloadingVideoUrl = true;
                                FileDownloader fileDownloader = new FileDownloader(new FileDownloader.DownloadCallback() {
                                    @Override
                                    public void onDownloadComplete() {
                                        isDownloadingVideoUrl = false;
                                        LogUtils.LOGD("download", "onDownloadComplete()");
                                        OCPPConfigKeyManager.getInstance().setValueByKey(finalK,finalV, false);
                                        OCPPConfigKeyManager.getInstance().save();
                                        StatusNotificationRequest statusNotificationRequest = new StatusNotificationRequest();
                                        statusNotificationRequest.setConnectorId(0L);
                                        statusNotificationRequest.setInfo("Video URL download success");
                                        ChargePointStatus status = ChargePointStatus.Available;
                                        int totalInoperativeCount = 0;
                                        int chargerTotalConnectorCount = ChargerInfoUtil.getChargerInfo().getAllConnectors().size();
                                        for (Connector connector : ChargerInfoUtil.getChargerInfo().getAllConnectors()) {
                                            if (connector.getAvailabilityType() == AvailabilityType.Inoperative) {
                                                totalInoperativeCount++;
                                            }
                                        }
                                        // The charger reports Unavailable only when every
                                        // connector is Inoperative. For example, with 2 connectors
                                        // and 1 inoperative it reports Available, and with 0
                                        // connectors it reports Unavailable, since 0 >= 0.
                                        if (totalInoperativeCount >= chargerTotalConnectorCount) {
                                            status = ChargePointStatus.Unavailable;
                                        }
                                        statusNotificationRequest.setStatus(status);
                                        statusNotificationRequest.setTimestamp(Calendar.getInstance());
                                        statusNotificationRequest.setErrorCode(ChargePointErrorCode.NoError);
                                        if (!TextUtils.isEmpty(ChargerSettingManager.getInstance().getChargerInfoSettings().getVendorId())) {
                                            statusNotificationRequest.setVendorId(ChargerSettingManager.getInstance().getChargerInfoSettings().getVendorId());
                                        }
                                        statusNotificationRequest.setVendorErrorCode("");
                                        // The response and result of the notification are ignored.
                                        OCPPManager.publicSendRequst(statusNotificationRequest, new OnSendRequstListener() {
                                            @Override
                                            public void onSendRequst(SendRequstResult result, Confirmation response) {

                                            }
                                        });
                                        // Only a successful download broadcasts this action; a
                                        // failure sends just the notification.
                                        Intent intent = new Intent();
                                        intent.setAction("com.melrivia.downvideocomplete");
                                        BaseApplication.getInstance().sendBroadcast(intent);
                                    }
                                    @Override
                                    public void onDownloadFailed() {
                                        isDownloadingVideoUrl = false;
                                        LogUtils.LOGD("download", "onDownloadFailed()");
                                        StatusNotificationRequest statusNotificationRequest = new StatusNotificationRequest();
                                        statusNotificationRequest.setConnectorId(0L);
                                        statusNotificationRequest.setInfo("Video URL download failed");
                                        ChargePointStatus status = ChargePointStatus.Available;
                                        int totalInoperativeCount = 0;
                                        int chargerTotalConnectorCount = ChargerInfoUtil.getChargerInfo().getAllConnectors().size();
                                        for (Connector connector : ChargerInfoUtil.getChargerInfo().getAllConnectors()) {
                                            if (connector.getAvailabilityType() == AvailabilityType.Inoperative) {
                                                totalInoperativeCount++;
                                            }
                                        }
                                        if (totalInoperativeCount >= chargerTotalConnectorCount) {
                                            status = ChargePointStatus.Unavailable;
                                        }
                                        statusNotificationRequest.setStatus(status);
                                        statusNotificationRequest.setTimestamp(Calendar.getInstance());
                                        // Same status rule as on success, but with OtherError so
                                        // the failure is visible to the central system.
                                        statusNotificationRequest.setErrorCode(ChargePointErrorCode.OtherError);
                                        if (!TextUtils.isEmpty(ChargerSettingManager.getInstance().getChargerInfoSettings().getVendorId())) {
                                            statusNotificationRequest.setVendorId(ChargerSettingManager.getInstance().getChargerInfoSettings().getVendorId());
                                        }
                                        statusNotificationRequest.setVendorErrorCode("");
                                        OCPPManager.publicSendRequst(statusNotificationRequest, new OnSendRequstListener() {
                                            @Override
                                            public void onSendRequst(SendRequstResult result, Confirmation response) {

                                            }
                                        });
                                    }

                                    @Override
                                    public void onProgressUpdate(int progress) {
                                        // Optional progress update
                                    }
                                });
                                String url = changeConfigurationRequest.getValue();
                                if (FileDownloader.isValidURL(url)) {
                                    try {
                                        URL parsedUrl = new URL(url);
                                        String protocol = parsedUrl.getProtocol();
                                        String fileName =parsedUrl.getFile();
                                        fileName = fileName.substring(fileName.lastIndexOf("/"));
                                        if (!isPlainFileName(fileName.substring(1))) {
                                            LogUtils.LOGW("download", "invalid video file name: " + fileName);
                                            isDownloadingVideoUrl = false;
                                            return;
                                        }
                                        // The name is passed on with its leading slash.
                                        fileDownloader.execute(url, fileName, protocol);
                                    } catch (MalformedURLException e) {
                                            throw new RuntimeException(e);
                                        }
                                }
                            }
                        }
                    }
            ).start();
        } else if (QRCodeConnectorId > 0) {
            if (!OCPPConfigKeyManager.getInstance().setValueByKey(changeConfigurationRequest.getKey(), changeConfigurationRequest.getValue(), true)) {
                confirmation.setStatus(ConfigurationStatus.Rejected);
                return confirmation;
            }
            // The connector settings are written only when the list has at least that many
            // entries. For example, connector 2 with a list of size 2 writes index 1. Otherwise
            // only the config key holds the QR code.
            if ((ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings() != null)  && ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().size() >= QRCodeConnectorId) {
               ((ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(QRCodeConnectorId -1)).setQRCode(changeConfigurationRequest.getValue());
                LogUtils.LOGD("test_qrcode "+changeConfigurationRequest.getValue() +", connectorId = " + QRCodeConnectorId);
                ChargerSettingManager.getInstance().save();
            }
        } else {
            //Default case
            if (!OCPPConfigKeyManager.getInstance().setValueByKey(changeConfigurationRequest.getKey(),changeConfigurationRequest.getValue(),true)) {
                confirmation.setStatus(ConfigurationStatus.Rejected);
                return confirmation;
            }
        }
        OCPPConfigKeyManager.getInstance().save();
        // Every branch that does not return early ends here as Accepted. This includes branches
        // that set another status earlier or caught and logged an exception; BasePermission
        // returns at 258 and so keeps its own status.
        confirmation.setStatus(ConfigurationStatus.Accepted);
        return confirmation;
    }

    /**
     * Accepts only a single path component: not empty, not "." or "..", and with no '/', '\\' or
     * NUL character.
     */
    private static boolean isPlainFileName(String name) {
        return !TextUtils.isEmpty(name)
                && !".".equals(name)
                && !"..".equals(name)
                && name.indexOf('/') < 0
                && name.indexOf('\\') < 0
                && name.indexOf('\0') < 0;
    }
}
