/*
 * Answers OCPP 1.6 central-system requests on the charge point side. Each handle method checks the
 * request against connector state and stored settings and returns a confirmation at once. Slow
 * work such as reconnects, downloads, installs, log uploads and status notifications goes to new
 * threads, most of which sleep briefly first. A one-second Timer started by the constructor drives
 * checkConnectionTimeOut, which starts charging on connectors that were waiting for a plug and
 * times out those that wait too long. A HandlerThread-backed Handler runs certificate regeneration
 * and security-event notifications that the certificate handlers post with a delay, while firmware
 * and diagnostics status fields, per-connector timeout counters and static download flags are
 * shared between request threads, worker threads and the timer.
 */
package com.melrivia.chargermanagerlib;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import com.google.gson.Gson;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargermanagerlib.certificate.CertificateManager;
import com.melrivia.chargermanagerlib.db.certificates.CertificateRecord;
import com.melrivia.chargermanagerlib.ftp.ChargerSharedPreferences;
import com.melrivia.chargermanagerlib.ftp.DiagnosticsManager;
import com.melrivia.chargermanagerlib.ftp.FtpParameter;
import com.melrivia.chargermanagerlib.ftp.UpdateFirmwareUtil;
import com.melrivia.chargermanagerlib.model.ChargerInfo;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.settings.AdvancedSettings;
import com.melrivia.chargermanagerlib.settings.ChargerInfoSettings;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ConnectorSettings;
import com.melrivia.chargermanagerlib.settings.OCPPSettings;
import com.melrivia.chargermanagerlib.settings.POSSettings;
import com.melrivia.chargermanagerlib.utils.OCPPTimeUtils;
import com.melrivia.common.app.BaseApplication;
import com.melrivia.common.bean.NotifyBean;
import com.melrivia.common.utilslib.ApkUtils;
import com.melrivia.common.utilslib.CertificateSignUtils;
import com.melrivia.common.utilslib.CmdUtils;
import com.melrivia.common.utilslib.CustomVersion;
import com.melrivia.common.utilslib.DevelopmentBoardUtils;
import com.melrivia.common.utilslib.FTPUtil;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.FirmwareType;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.InstallUtil;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.Logger.GlobalData;
import com.melrivia.common.utilslib.OnDownloadFirmwareListener;
import com.melrivia.ocpplib.ocpp16.MeterValueReadingContext;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDef;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDefForOCPPCertification;
import com.melrivia.ocpplib.ocpp16.basenetwork.NetWorkSettings;
import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.common.model.LimitkW;
import com.melrivia.ocpplib.ocpp16.ocpp16.feature.profile.ClientCoreEventHandler;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AuthorizationStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AuthorizeConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AvailabilityStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AvailabilityType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.BootNotificationConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChangeAvailabilityConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChangeAvailabilityRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChangeConfigurationConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChangeConfigurationRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargePointErrorCode;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargePointStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingProfile;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingProfilePurposeType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingSchedulePeriod;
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
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.AuthorizationData;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.GetLocalListVersionConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.GetLocalListVersionRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.SendLocalListConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.SendLocalListRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.UpdateStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.UpdateType;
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
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.CertificateHashDataType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.CertificateSignedConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.CertificateSignedRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.CertificateSignedStatusEnumType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.CertificateStatusEnumType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.CertificateUseEnumType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.DeleteCertificateConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.DeleteCertificateRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.DeleteCertificateStatusEnumType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.ExtendedTriggerMessageConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.ExtendedTriggerMessageRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.FirmwareStatusEnumType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.GetInstalledCertificateIdsConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.GetInstalledCertificateIdsRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.GetInstalledCertificateStatusEnumType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.GetLogConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.GetLogRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.HashAlgorithmEnumType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.InstallCertificateConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.InstallCertificateRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.MessageTriggerEnumType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.SignedUpdateFirmwareConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.SignedUpdateFirmwareRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.TriggerMessageStatusEnumType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.UpdateFirmwareStatusEnumType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.UploadLogStatus;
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
import com.tencent.mmkv.MMKV;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import static com.melrivia.common.utilslib.LogUtils.LOGD;
import static com.melrivia.common.utilslib.LogUtils.LOGI;
import static com.melrivia.common.utilslib.LogUtils.LOGV;
import static com.melrivia.common.utilslib.LogUtils.LOGW;

/**
 * Several handlers return null instead of a confirmation. ChangeAvailability, GetConfiguration and
 * ChangeConfiguration do so while OCPPManager's bootReject flag is set. RemoteStartTransaction
 * does so while bootPending or bootReject is set. DataTransfer does so unless the boot has
 * finished or is pending. Callers of these methods must therefore accept a null result.
 */
public class OCPPClientCoreEventHandlerImpl implements ClientCoreEventHandler {
    public static final String TAG = "OCPPClientCoreEventHandlerImpl";
    /**
     * Set by the VideoUrl download thread and read by request threads, hence volatile. While it is
     * true, handleChangeConfigurationRequest rejects every key, not just VideoUrl, and a second
     * VideoUrl download is not started.
     */
    public static volatile boolean isDownloadingVideoUrl = false;
    /**
     * Set to true after a logo download has been handed to FileDownloader, and back to false by
     * either of its completion or failure callbacks.
     */
    public static boolean isDownloadingLogoUrl = false;
    public static boolean isDownloadingConfig = false;
    /**
     * Message codes for mHandler, matched by the switch in handleMessage, so the five values must
     * stay distinct. The certificate handlers post these with a one- or two-second delay, so the
     * work in the switch runs after the handler method has already returned its confirmation.
     */
    public static final int connectAndLoadCer = 0x5a;
    public static final int disconnectAndLoadCer = 9;
    public static final int InvalidCentralSystemCertificateSecurity = 10;
    public static final int InvalidChargePointCertificateSecurityEvent = 11;
    public static final int InvalidFirmwareSignature = 12;
    /**
     * When true, a remote start on a connector that is already plugged in copies the request's
     * idTag into saveCardNumber before the transaction is started.
     */
    public static boolean doTLTest = true;
    /**
     * Holds the idTag of the last remote start recorded while doTLTest is true; it starts out as
     * an empty string.
     */
    public static String saveCardNumber = "";
    /**
     * Remembers the last message type accepted by handleTriggerMessageRequest. It is written
     * before the delayed send in proTriggerMessage runs.
     */
    private TriggerMessageRequestType mTriggerMessageRequestType;
    /**
     * Target file of the current HTTP firmware download. Because it is a field and not a local,
     * the download callbacks read whatever value it holds when they fire, and a newer
     * UpdateFirmware or SignedUpdateFirmware request reassigns it.
     */
    String savePath;
    /**
     * Connector of the reservation being cancelled, or -1 when the reservation id is unknown to
     * ReserveNowManager. handleCancelReservationRequest writes it, and the thread it starts reads
     * it one second later.
     */
    long reservationConnectorId = -1L;
    /**
     * Chosen per download from the location: ChargerAndroidApp when the location contains .apk,
     * ControlBoradApp otherwise. The value is passed to every OnDownloadFirmwareListener callback
     * of that download.
     */
    FirmwareType firmwareType = FirmwareType.ChargerAndroidApp;
    /**
     * Last firmware status assigned by the firmware paths. A FirmwareStatusNotification trigger
     * reports this value, so a state that a path only assigns without notifying still reaches the
     * central system through a trigger.
     */
    private FirmwareStatus mFirmwareStatus = FirmwareStatus.Idle;
    /**
     * Initial read buffer for updataBin, 1048576 bytes (1024 × 1024). Larger files are read into
     * doubled copies, and the field itself keeps its first size across calls.
     */
    private byte[] tempArray = new byte[1048576];
    /**
     * Diagnostics status reported when the central system triggers DiagnosticsStatusNotification.
     * The upload thread moves it through Uploading and then Uploaded or UploadFailed, and leaves
     * it Idle when it finishes.
     */
    DiagnosticsStatus mDiagnosticsStatus = DiagnosticsStatus.Idle;
    /**
     * Cached OCPPManager singleton through which every outgoing request and notification of this
     * class is sent.
     */
    private OCPPManager ocppManager = OCPPManager.getInstance();
    /**
     * Background looper thread behind mHandler. It is created and started in the constructor and
     * kept for the object's lifetime.
     */
    HandlerThread handlerThread;
    Handler mHandler;

    /**
     * Starts the one-second connection timeout poll first, then the handler thread. The timer task
     * never touches mHandler, so the short window in which mHandler is still null does not affect
     * it.
     */
    public OCPPClientCoreEventHandlerImpl() {
        start1SecondTimer();

        // The HandlerThread has to be started before getLooper is called, because getLooper has no
        // looper to return until the thread is alive.
        handlerThread = new HandlerThread("OCPPClientCoreEventHandlerImpl handlerThread");
        handlerThread.start();
        // Messages are processed one at a time on handlerThread. The cases that regenerate
        // certificates spawn their own thread so that a slow keystore generation does not hold up
        // later security-event messages queued behind it.
        mHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg == null) return;
                switch (msg.what) {
                    // Posted after an accepted CertificateSigned while SecurityProfile is 2. It
                    // waits one second, then rebuilds the PKCS#12 keystore and leaves the existing
                    // connection as it is.
                    case connectAndLoadCer:
                        GlobalData.sucurityLogI("connectAndLoadCer");
                        LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "connectAndLoadCer");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                SystemClock.sleep(1000);
                                try {
                                    // The MMKV key spinner_cer_form picks the key type. A missing
                                    // key counts as ECDSA here, and any stored value other than
                                    // ECDSA selects generatePKCS12File; for example, a stored
                                    // value of RSA gives generatePKCS12File.
                                    if ("ECDSA".equals(MMKV.defaultMMKV().decodeString("spinner_cer_form", "ECDSA"))) {
                                        CertificateManager.getInstance().generateECDSAPKCS12File();
                                    } else {
                                        CertificateManager.getInstance().generatePKCS12File();
                                    }
                                } catch (Exception e) {
                                    // A generation failure is only logged, and connectAndLoadCer
                                    // does nothing further after it.
                                    LogUtils.LOGD(TAG, e.getMessage());
                                }
                            }
                        }).start();
                        break;
                    // Posted after an accepted CertificateSigned while SecurityProfile is 3 or
                    // higher. It regenerates the keystore the same way as connectAndLoadCer, then
                    // drops and reopens the primary OCPP connection.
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
                                // The reconnect runs even when generation threw, because the catch
                                // above falls through to it. The new connection uses the stored
                                // OCPP URL and the charger point id from ChargerInfoSettings.
                                ChargerManager.getInstance().disconnectOcpp();
                                ChargerManager.getInstance().connectOcpp(ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl(), ChargerSettingManager.getInstance().getChargerInfoSettings().getChargerPointId());
                            }
                        }).start();

                        break;
                    // The three security cases each send a SecurityEventNotification named after
                    // the case, with the current time and no tech info. msg.obj (certificate type,
                    // certificate chain or signing certificate) goes only to the local security
                    // log, and the reply is ignored.
                    case InvalidCentralSystemCertificateSecurity:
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

    /**
     * Receives progress, completion and failure callbacks for firmware downloads. Most call sites
     * check it for null, so leaving it unset mainly skips those callbacks.
     */
    private OnDownloadFirmwareListener onDownloadFirmwareListener;
    private OnOCPPRemoteControlListener onOCPPRemoteControlListener;

    public void setonUpdateFirmwareListener(OnDownloadFirmwareListener iInterface) {
        onDownloadFirmwareListener = iInterface;
    }

    /**
     * While this listener is null, remote start and remote stop are answered Rejected. Reset calls
     * it only when it is set.
     */
    public void setOnOCPPRemoteControlListener(OnOCPPRemoteControlListener listener) {
        this.onOCPPRemoteControlListener = listener;
    }

    /**
     * Timer and task behind start1SecondTimer; both are null while the poll is stopped.
     */
    private Timer timer1Second = null;
    private TimerTask task1Second = null;

    /**
     * Runs checkConnectionTimeOut immediately and then every 1000 ms on the Timer's own thread.
     * The check therefore runs concurrently with request handlers and worker threads that change
     * the same Connector objects.
     */
    public void start1SecondTimer()
    {
        // Cancelling any previous timer first keeps a repeated call from leaving two polls
        // running, which would count each waiting second twice.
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
     * Cancels both the timer and the task and drops the references, so a later start1SecondTimer
     * creates fresh ones. Calling it while already stopped does nothing.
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

    /**
     * Seconds each connector has waited for a plug, indexed by connectorId - 1, so only connector
     * ids 1 to 20 fit. Remote start resets an entry to zero, and checkConnectionTimeOut counts it
     * up once per tick and resets it on plug-in or timeout.
     */
    private long[] connectorTimeOutCntArray = new long[20];
    /**
     * Delay before the reset status notifications and the reboot. It is 20000 ms when some
     * connector is charging and stop requests were issued, and 3000 ms otherwise; both reset
     * threads read the field.
     */
    private int rebootDelayMs = 20000;

    /**
     * Most recent SetChargingProfile request whose profile purpose is ChargePointMaxProfile. It is
     * stored before the remaining checks run, so a request that is rejected afterwards is still
     * kept here.
     */
    private SetChargingProfileRequest setChargingProfileRequest = null;

    @Override
    public ChangeAvailabilityConfirmation handleChangeAvailabilityRequest(final ChangeAvailabilityRequest request) {
        // A null request is only logged here. It is answered Rejected further down, unless the
        // boot was rejected, in which case the answer is null.
        if (request == null) {
            LogUtils.LOGW("=== handleChangeAvailabilityRequest request==null");
        } else {
            LogUtils.LOGI("=== handleChangeAvailabilityRequest request=" + request);
        }
        if(OCPPManager.getInstance().bootReject) {
            return null;
        }

        // A missing type or a negative connector id is rejected outright. Connector id 0 addresses
        // the whole charge point.
        if (request == null
                || request.getType() == null
                || request.getConnectorId() < 0) {
            return new ChangeAvailabilityConfirmation(AvailabilityStatus.Rejected);
        }

        // Connector ids run from 1 up to the number of connectors. Example: with two connectors,
        // id 3 is Rejected while ids 0, 1 and 2 continue.
        if (request.getConnectorId() > ChargerInfoUtil.getChargerInfo().getAllConnectors().size()) {
            return new ChangeAvailabilityConfirmation(AvailabilityStatus.Rejected);
        }


        // Inoperative for the whole charge point is applied right here on the request thread. For
        // a single connector it is applied on a worker thread after the busy checks, and Accepted
        // is returned before that thread has run.
        if (request.getType() == AvailabilityType.Inoperative) {
            if (0 == request.getConnectorId()) {
                ChargerInfo chargerInfo = ChargerInfoUtil.getChargerInfo();

                // If any connector is charging, the whole-charger request is answered Scheduled
                // and nothing is changed.
                if (ChargerInfoUtil.hasChargingConnector()) {
                    return new ChangeAvailabilityConfirmation(AvailabilityStatus.Scheduled);
                }


                // Walks the connectors. A connector in SuspendedEVSE or SuspendedEV ends the
                // handler with Rejected at that point; otherwise each connector is marked
                // Unavailable and Inoperative in the shared connector list. The list is indexed by
                // connectorId - 1, which relies on it being ordered by id starting at 1.
                for (Connector item :   ChargerInfoUtil.getChargerInfo().getAllConnectors()) {
                    LogUtils.LOGV("item.getCtrlParameter().getCtrChargingStataus() = " + item.getCtrlParameter().getCtrChargingStataus());
                if (null != item.getConnectorStatus() && (ChargePointStatus.SuspendedEVSE ==  item.getConnectorStatus() || ChargePointStatus.SuspendedEV == item.getConnectorStatus())) {
                    LogUtils.LOGV("item.getCtrlParameter().getCtrChargingStataus() = " + item.getBaseInfo().getChargingStatus());
                    return new ChangeAvailabilityConfirmation(AvailabilityStatus.Rejected);
                }


                // Stores the Inoperative availability for connector id 0 in AvailabilityManager,
                // while the per-connector flags are set on the Connector objects just below.
                AvailabilityManager.getInstance().setAvailabilityByConnectorId(request.getConnectorId(), AvailabilityType.Inoperative);

                    LinkedList<Connector> connectorList = chargerInfo.getAllConnectors();
                    connectorList.get((int) item.getConnectorId() - 1).setConnectorStatus(ChargePointStatus.Unavailable);
                    connectorList.get((int) item.getConnectorId() - 1).setAvailabilityType(AvailabilityType.Inoperative);
                    }
                // Persists the stored availability once, after the whole loop has run.
                AvailabilityManager.getInstance().save();

                // One StatusNotification per connector reports the Unavailable state. It is sent
                // from the request thread before the handler returns Accepted.
                ocppManager.sendStatusNotificationForAllConnectors();
                } else {
                    // check charge running or preparing
                    ChargingStatus tmpChargingStataus = ChargerInfoUtil.getConnectorByConnectorId(request.getConnectorId()).getBaseInfo().getChargingStatus();
                    LogUtils.LOGD("ChargerInfoUtil.getConnectorByConnectorId(request.getConnectorId()).getBaseInfo().getChargingStatus() = " + ChargerInfoUtil.getConnectorByConnectorId(request.getConnectorId()).getBaseInfo().getChargingStatus());
                    LogUtils.LOGD("ChargerInfoUtil.getConnectorByConnectorId(request.getConnectorId()).getCtrlParameter().getCtrChargingStataus() = " + ChargerInfoUtil.getConnectorByConnectorId(request.getConnectorId()).getCtrlParameter().getCtrChargingStataus());
                    // A single connector that is starting, charging, suspended or reserved refuses
                    // Inoperative with Rejected. The charging status read here comes from the
                    // connector's base info, not its control parameters.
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


                // Applies the single-connector change off the request thread. It stores the
                // availability in AvailabilityManager and saves it, marks the connector
                // Unavailable and Inoperative, and sends that connector's StatusNotification.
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
                            // The list index connectorId - 1 matches the 1-based ids that were
                            // range-checked against the connector count above.
                            connectorList.get((int) request.getConnectorId() - 1).setConnectorStatus(ChargePointStatus.Unavailable);
                            connectorList.get((int) request.getConnectorId() - 1).setAvailabilityType(AvailabilityType.Inoperative);
                            LogUtils.LOGI("Base", "charge available ");
                            ocppManager.sendStatusNotification(chargerInfo, chargerInfo.getAllConnectors().get((int) request.getConnectorId() - 1), false);

                        }

                    }
                }).start();
            }
        } else if (request.getType() == AvailabilityType.Operative) {
            // Operative is applied on a worker thread for any connector id, with no busy checks.
            // It stores and saves the availability, then marks the one connector or every
            // connector Available before notifying.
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
                        // For the whole charge point, the thread waits one second after marking
                        // the connectors before sending all StatusNotifications. An interrupt
                        // during that wait ends the thread with a RuntimeException before any
                        // notification is sent.
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                        ocppManager.sendStatusNotificationForAllConnectors();

                    } else {
                        // A single connector is marked Available and Operative, and only its own
                        // StatusNotification is sent.
                        connectorList.get((int) request.getConnectorId() - 1).setConnectorStatus(ChargePointStatus.Available);
                        connectorList.get((int) request.getConnectorId() - 1).setAvailabilityType(AvailabilityType.Operative);
                        LogUtils.LOGI("Base", "charge operative ");
                        ocppManager.sendStatusNotification(chargerInfo, chargerInfo.getAllConnectors().get((int) request.getConnectorId() - 1), false);
                    }
                }
            }).start();
        }

        // Accepted is returned while the worker threads above may not have run yet, so the
        // connector state can still show the old availability right after this handler returns.
        return new ChangeAvailabilityConfirmation(AvailabilityStatus.Accepted);
    }


    /**
     * Maps the configuration keys QrCodeConnector1 to QrCodeConnector8 onto connector ids 1 to 8
     * by exact, case-sensitive name; any other key gives -1. Example: QrCodeConnector3 gives 3,
     * while qrcodeconnector3 gives -1.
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
        // A null request is logged here and answered below with an empty confirmation, before the
        // bootReject check is reached.
        if (request == null) {
            LogUtils.LOGW("=== handleGetConfigurationRequest request==null");
        } else {
            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "=== handleGetConfigurationRequest request=" + request);
        }

        GetConfigurationConfirmation confirmation = new GetConfigurationConfirmation();

        // A null request returns a confirmation with neither known nor unknown keys set, even
        // while bootReject is true.
        if (request == null) {
            confirmation.setUnknownKey(null);
            return confirmation;
        }
        if(OCPPManager.getInstance().bootReject) {
            return null;
        }

        // A key list that is null, empty, or a single empty string means the whole configuration
        // is requested. Otherwise only the named keys are looked up. Example: [""] returns
        // everything, while ["", "X"] looks up both names.
        if (request.getKey() != null && request.getKey().length != 0 && !(1 == request.getKey().length && TextUtils.isEmpty(request.getKey()[0]))) {
            LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "List<KeyValueType> listKeyValueType = new ArrayList<>();");
            List<KeyValueType> listKeyValueType = new ArrayList<>();
            List<String> listKeyUnknown = new ArrayList<>();

            for (String key : request.getKey()) {
                // A key whose stored value is null goes to unknownKey. CpoName is the exception:
                // when its stored value is empty or null it is reported with the literal value
                // CpoName, so that key is never unknown.
                String value = OCPPConfigKeyManager.getInstance().getValueByKey(key);
                if ("CpoName".equals(key) && TextUtils.isEmpty(value)) {
                    value = "CpoName";
                }
                KeyValueType keyValueType = new KeyValueType();
                if (null != value) {
                    keyValueType.setKey(key);
                    // The read-only flag and the SupportedFeatureProfiles override from
                    // getValueByKeyString are applied per key. Example: keys HeartbeatInterval and
                    // Foo, with only the first stored, give configurationKey [HeartbeatInterval]
                    // and unknownKey [Foo].
                    keyValueType.setReadonly(OCPPConfigKeyManager.getInstance().isReadOnly(key));
                    String valueNew = getValueByKeyString(key, value);
                    keyValueType.setValue(valueNew);
                    listKeyValueType.add(keyValueType);
                } else {
                    listKeyUnknown.add(key);
                }
            }
            // Each array is set only when it has entries. A request where every key is unknown
            // leaves configurationKey unset, and one where every key is known leaves unknownKey
            // unset.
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
            // Full listing: every entry of the configs map is copied with its stored value and
            // read-only flag. getValueByKeyString is not applied on this path, so values appear
            // exactly as stored.
            List<KeyValueType> list = new ArrayList<>();
            Map<String, String> configsMap = OCPPConfigKeyManager.getInstance().getConfigsMap();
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
                // The extra debug line is written only when LogUtils.loglevel is below 2.
                if (LogUtils.loglevel < 2) {
                    LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "CustomVersion.getInstance().isOcppCertificationVersion()");
                }
                // An entry is kept only when its key equals the name of some
                // OCPPConfigKeyDefForOCPPCertification constant. The inner loop stops at the first
                // match, and the result keeps the map's iteration order.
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
                // Builds other than the certification version return the whole map unfiltered.
                LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "!CustomVersion.getInstance().isOcppCertificationVersion()");
                KeyValueType[] keyValueTypes = new KeyValueType[list.size()];
                list.toArray(keyValueTypes);
                LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "TEST_KEY_VALUE ======== list =" + list);
                confirmation.setConfigurationKey(keyValueTypes);
            }
        }
        return confirmation;
    }

    /**
     * Overrides the reported SupportedFeatureProfiles value when the MMKV string
     * notSupportAppointment is exactly true, returning a fixed list without Reservation in place
     * of the stored one. handleReserveNowRequest rejects reservations under the same flag. Every
     * other key, and this key when the flag is off, keeps its stored value.
     */
    private String getValueByKeyString(String key, String value) {
        if ("SupportedFeatureProfiles".equals(key)) {
            String strSetting = MMKV.defaultMMKV().getString("notSupportAppointment", "");
            if (strSetting.equals("true")) {
                value = "Core,FirmwareManagement,SmartCharging,RemoteTrigger";
            }
        }
        return value;
    }

    /**
     * Handles incoming change-configuration requests: validates the requested key and value,
     * applies the change to the local settings and reconnects or downloads as needed.
     */
    @Override
    public ChangeConfigurationConfirmation handleChangeConfigurationRequest(ChangeConfigurationRequest changeConfigurationRequest) {
        // A null request is only logged here. It is answered Rejected below, after the bootReject
        // check.
        if (null == changeConfigurationRequest) {
            LogUtils.LOGW("=== handleChangeConfigurationRequest request==null");
        } else {
            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "=== handleChangeConfigurationRequest request="+changeConfigurationRequest);
        }
        ChangeConfigurationConfirmation confirmation = new ChangeConfigurationConfirmation();
        // bootReject is checked after the confirmation object is created, so a rejected boot
        // answers null rather than a status.
        if (OCPPManager.getInstance().bootReject) {
            return null;
        }
        // While a VideoUrl download is running, every key is rejected, not only VideoUrl. Changes
        // sent during a download are refused until the flag clears.
        if (null == changeConfigurationRequest || TextUtils.isEmpty(changeConfigurationRequest.getKey()) || isDownloadingVideoUrl) {
            LogUtils.LOGW("handleChangeConfigurationRequest, " +
                    "null == request || TextUtils.isEmpty(request.getKey()) || TextUtils.isEmpty(request.getValue()" +
                    " || isDownloadingVideoUrl");
            confirmation.setStatus(ConfigurationStatus.Rejected);
            return confirmation;
        }

        // A missing or blank value is rejected, except for MeterValuesAlignedData,
        // MeterValuesSampledData and StopTxnAlignedData, which may be cleared to an empty list.
        // Example: MeterValuesSampledData with an empty value continues, while HeartbeatInterval
        // with only spaces is Rejected.
        if ((null == changeConfigurationRequest.getValue() || changeConfigurationRequest.getValue().trim().isEmpty())
               && !(changeConfigurationRequest.getKey().equalsIgnoreCase(OCPPConfigKeyDef.MeterValuesAlignedData.toString())
               ||changeConfigurationRequest.getKey().equalsIgnoreCase(OCPPConfigKeyDef.MeterValuesSampledData.toString())
               ||changeConfigurationRequest.getKey().equalsIgnoreCase(OCPPConfigKeyDef.StopTxnAlignedData.toString()))) {
            confirmation.setStatus(ConfigurationStatus.Rejected);
            return confirmation;
        }

        // The key must equal an OCPPConfigKeyDef name exactly, including case, or the answer is
        // NotSupported. Several branches below compare case-insensitively, but only exact names
        // get that far.
        boolean ok = false;
        for (OCPPConfigKeyDef key : OCPPConfigKeyDef.values()) {
            if (changeConfigurationRequest.getKey().equals(key.toString())) {
                ok = true;
            }
        }
        if (!ok) {
            confirmation.setStatus(ConfigurationStatus.NotSupported);
            return confirmation;
        }
        // A QR-code key yields its connector id from 1 to 8. For those keys,
        // fillQRCodeToSettingFile runs before the new value is validated and stored further down.
        int QRCodeConnectorId = getConnectorIdFromQRCodeTag(changeConfigurationRequest.getKey());
        LogUtils.LOGD("test_qrcode QRCodeConnectorId = "+QRCodeConnectorId);
        if (QRCodeConnectorId > 0) {
            ChargerManager.getInstance().fillQRCodeToSettingFile();
        }
        // CPID stores the new OCPP id in OcppSettings and in the config key and saves both. It
        // then reconnects each enabled OCPP connection, primary and second, with the new id. Any
        // exception is only logged, and the request still ends Accepted below.
        if (changeConfigurationRequest.getKey().equalsIgnoreCase(OCPPConfigKeyDef.CPID.toString())) {
            try {
                String ocppId = changeConfigurationRequest.getValue();
                ChargerSettingManager.getInstance().getOcppSettings().setOcppId(Objects.requireNonNull(ocppId));
                OCPPConfigKeyManager.getInstance().setValueByKey(OCPPConfigKeyDef.CPID, ChargerSettingManager.getInstance().getOcppSettings().getOcppId(), false);
                OCPPConfigKeyManager.getInstance().save();
                ChargerSettingManager.getInstance().save();
                // The reconnect runs 1.5 s later on its own thread, after this handler has
                // returned its confirmation.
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
                    new Thread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    SystemClock.sleep(1500);
                                    ChargerSettingManager.getInstance().getChargerInfoSettings().setChargerPointId(ocppId);
                                    OCPPConfigKeyManager.getInstance().setValueByKey(OCPPConfigKeyDef.OCPPID, ChargerSettingManager.getInstance().getChargerInfoSettings().getChargerPointId(), false);
                                    OCPPConfigKeyManager.getInstance().save();
                                    ChargerSettingManager.getInstance().save();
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
                    // An empty stored password refuses the switch to true, so AuthorizationKey has
                    // to be set before BasePermission can be enabled.
                    if (TextUtils.isEmpty(ChargerSettingManager.getInstance().getOcppSettings().getBaseAuthPassword())) {
                        confirmation.setStatus(ConfigurationStatus.Rejected);
                    } else {
                        OCPPConfigKeyManager.getInstance().setValueByKey(OCPPConfigKeyDef.BasePermission, "true", false);
                        OCPPConfigKeyManager.getInstance().save();
                        if (!ChargerSettingManager.getInstance().getOcppSettings().isEnableBaseAuth()) {
                            ChargerSettingManager.getInstance().getOcppSettings().setEnableBaseAuth(true);
                            ChargerSettingManager.getInstance().save();
                            LogUtils.LOGD("AuthorizationKey local BasePermission: " + ChargerSettingManager.getInstance().getOcppSettings().isEnableBaseAuth());
                            // Reconnects the primary connection one second later, after the enable
                            // flag has been saved.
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
                        // Turning basic auth off reopens both connections after two seconds: first
                        // the second connection, then the primary one. Each is reconnected only if
                        // enabled, and a disabled connection is only disconnected.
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
                // Any exception inside this branch, for example from the settings calls, ends in
                // Rejected.
                LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", e.getMessage());
                confirmation.setStatus(ConfigurationStatus.Rejected);
                return confirmation;
            }
            return confirmation;
        }

        else if(changeConfigurationRequest.getKey().equalsIgnoreCase(OCPPConfigKeyDef.PreAuthorizationAmount.toString())){
            if (!OCPPConfigKeyManager.getInstance().setValueByKey(changeConfigurationRequest.getKey(),changeConfigurationRequest.getValue(),true)) {
                confirmation.setStatus(ConfigurationStatus.Rejected);
                return confirmation;
            }
            POSSettings posSettings = ChargerSettingManager.getInstance().getPosSettings();
            posSettings.setPreAuthorizationAmount(Float.parseFloat(changeConfigurationRequest.getValue()));
            ChargerSettingManager.getInstance().setPosSettings(posSettings);
            ChargerSettingManager.getInstance().save();
        }

        else if(changeConfigurationRequest.getKey().equalsIgnoreCase(OCPPConfigKeyDef.SecurityProfile.toString())){
            LogUtils.LOGD("set SecurityProfile to: "+changeConfigurationRequest.getValue());
            try {
                Integer currentSecurityProfile =Integer.parseInt(ChargerSettingManager.getInstance().getOcppSettings().getSecurityProfile());
                Integer objectSecurityProfile = Integer.parseInt(changeConfigurationRequest.getValue());
                LogUtils.LOGW("OCPPClientCoreEventHandlerImpl","set SecurityProfile  current = "+currentSecurityProfile);
                LogUtils.LOGW("OCPPClientCoreEventHandlerImpl","set SecurityProfile  object = "+objectSecurityProfile);
                // Example: with 2 stored, a request for 1 gives Rejected here; with 1 stored, a
                // request for 3 continues.
                if (objectSecurityProfile < currentSecurityProfile){
                    LogUtils.LOGW("OCPPClientCoreEventHandlerImpl","set SecurityProfile < current");
                    confirmation.setStatus(ConfigurationStatus.Rejected);
                    return confirmation;
                }
                String currentUrl = ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl();
                if (!TextUtils.isEmpty(currentUrl))
                {
                    if (objectSecurityProfile == 2 || objectSecurityProfile == 3) {
                        if (currentUrl.startsWith("ws://")) {
                            currentUrl = currentUrl.replaceAll("ws://", "wss://");
                            ChargerSettingManager.getInstance().getOcppSettings().setOcppUrl(currentUrl);
                            ChargerSettingManager.getInstance().save();
                        }
                        MMKV.defaultMMKV().encode("spinner_security_profile",changeConfigurationRequest.getValue());
                        ChargerSettingManager.getInstance().getOcppSettings().setSecurityProfile(changeConfigurationRequest.getValue());
                        ChargerSettingManager.getInstance().save();
                    }
                }
                // validateBaseAuthPassword judges the stored password. Only when it passes does
                // the local certificate check decide between Accepted and Rejected for profiles 2
                // and 3.
                boolean isValidate = CertificateManager.getInstance().validateBaseAuthPassword(ChargerSettingManager.getInstance().getOcppSettings().getBaseAuthPassword());
                if(isValidate){
                    if (objectSecurityProfile == 2) {
                        boolean ckValidate = CertificateManager.getInstance().validateLocalCertificate();
                        if (ckValidate){
                            confirmation.setStatus(ConfigurationStatus.Accepted);
                        } else {
                            confirmation.setStatus(ConfigurationStatus.Rejected);
                            return confirmation;
                        }
                    } else if (objectSecurityProfile == 3) {
                        boolean ckValidate = CertificateManager.getInstance().validateLocalCertificate();
                        if (ckValidate){
                            confirmation.setStatus(ConfigurationStatus.Accepted);
                        } else {
                            confirmation.setStatus(ConfigurationStatus.Rejected);
                            return confirmation;
                        }
                    } else {
                            confirmation.setStatus(ConfigurationStatus.Rejected);
                            return confirmation;
                    }
                } else {
                    confirmation.setStatus(ConfigurationStatus.Rejected);
                    return confirmation;
                }
            }catch (Exception e){
                LogUtils.LOGW(e.getMessage());
                confirmation.setStatus(ConfigurationStatus.Rejected);
                return confirmation;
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
            boolean hasVideoUrlKey = OCPPConfigKeyManager.getInstance().getConfigsMap().containsKey(changeConfigurationRequest.getKey());
            if (!hasVideoUrlKey) {
                confirmation.setStatus(ConfigurationStatus.Rejected);
                return confirmation;
            }
            String finalK = changeConfigurationRequest.getKey();
            String finalV = changeConfigurationRequest.getValue();
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Only one video download runs at a time: a thread that finds the flag
                            // already set does nothing. The flag is cleared by both callbacks and
                            // by each early exit below.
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
                                        // Connector 0 reports Unavailable only when every
                                        // connector is Inoperative, otherwise Available. Example:
                                        // two connectors with one Inoperative gives 1 < 2, so
                                        // Available.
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
                                        statusNotificationRequest.setErrorCode(ChargePointErrorCode.NoError);
                                        if (!TextUtils.isEmpty(ChargerSettingManager.getInstance().getChargerInfoSettings().getVendorId())) {
                                            statusNotificationRequest.setVendorId(ChargerSettingManager.getInstance().getChargerInfoSettings().getVendorId());
                                        }
                                        statusNotificationRequest.setVendorErrorCode("");
                                        OCPPManager.publicSendRequst(statusNotificationRequest, new OnSendRequstListener() {
                                            @Override
                                            public void onSendRequst(SendRequstResult result, Confirmation response) {

                                            }
                                        });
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
                                // Derives the target name from the URL: getFile returns the path
                                // plus any query, the part from the last slash on is kept, and the
                                // text after that slash must be a plain file name. Example: a path
                                // /media/ad.mp4 gives /ad.mp4, checked as ad.mp4, while a path
                                // ending in / leaves an empty name and is refused.
                                String url = changeConfigurationRequest.getValue();
                                if (FileDownloader.isValidURL(url)) {
                                    try {
                                        URL parsedUrl = new URL(url);
                                        String protocol = parsedUrl.getProtocol();
                                        String fileName =parsedUrl.getFile();
                                        fileName = fileName.substring(Math.max(fileName.lastIndexOf("/"), 0));
                                        if (fileName.isEmpty() || !isPlainFileName(fileName.substring(1))) {
                                            LogUtils.LOGW("download", "invalid video file name: " + fileName);
                                            isDownloadingVideoUrl = false;
                                            return;
                                        }
                                        // The name passed to execute keeps its leading slash; only
                                        // the check strips it.
                                        fileDownloader.execute(url, fileName, protocol);
                                    } catch (MalformedURLException e) {
                                            // A malformed URL clears the flag and then ends this
                                            // worker thread with a RuntimeException; the request
                                            // has already been answered Accepted.
                                            isDownloadingVideoUrl = false;
                                            throw new RuntimeException(e);
                                        }
                                } else {
                                    isDownloadingVideoUrl = false;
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
            if ((ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings() != null)  && ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().size() >= QRCodeConnectorId) {
               ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(QRCodeConnectorId -1).setQRCode(changeConfigurationRequest.getValue());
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
        // Every branch that did not return earlier ends here: the config keys are saved and the
        // status becomes Accepted, replacing any status set inside the branches.
        OCPPConfigKeyManager.getInstance().save();
        confirmation.setStatus(ConfigurationStatus.Accepted);
        return confirmation;
    }

    /**
     * Accepts a single path segment only: not empty, not . or .., and free of forward slashes,
     * backslashes and NUL characters. Example: ad.mp4 passes, while ../ad.mp4 and a\b fail.
     */
    private static boolean isPlainFileName(String name) {
        return !TextUtils.isEmpty(name)
                && !".".equals(name)
                && !"..".equals(name)
                && name.indexOf('/') < 0
                && name.indexOf('\\') < 0
                && name.indexOf('\0') < 0;
    }
    /**
     * ClearCache always answers Accepted, including for a null request and when clearing throws.
     * It empties both the local authorization list and the authorization cache.
     */
    @Override
    public ClearCacheConfirmation handleClearCacheRequest(ClearCacheRequest request) {
        ClearCacheConfirmation confirmation = new ClearCacheConfirmation();
        confirmation.setStatus(ClearCacheStatus.Accepted);
        if (null == request) {
            LogUtils.LOGW("=== handleClearCacheRequest request==null");
        } else {
            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "=== handleClearCacheRequest request=" + request);
        }
        try {
            LocalListManager.getInstance().clearLocalList();
            LocalListManager.getInstance().clearAuthorizationCache();
        } catch (Exception exception) {
            LogUtils.LOGE(exception.getMessage());
        }
        return confirmation;
    }

    @Override
    public ClearChargingProfileConfirmation handleClearChargingProfileRequst(ClearChargingProfileRequest request) {
        if (null == request) {
            LogUtils.LOGW("=== handleClearChargingProfileRequst request==null");
        } else {
            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "=== handleClearChargingProfileRequst request=" + request);
        }

        // Precedence: a null request, or one with no fields set, clears every profile. Otherwise
        // an id wins over all other fields, then connector id (optionally with purpose), then
        // purpose with stack level, then stack level alone, then purpose alone.
        ClearChargingProfileConfirmation confirmation = new ClearChargingProfileConfirmation();
        if (null == request) {
            //清除所有充电配置
            LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "=== handleClearChargingProfileRequst null = request");
            // A null request clears and saves every profile and answers Accepted.
            confirmation.setStatus(ChargingProfileStatus.Accepted);
            ChargingProfileManager.getInstance().clearAllChargingProfile();
            ChargingProfileManager.getInstance().save();
        } else {
            LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "=== handleClearChargingProfileRequst null != request");
            // A connector id above the connector count is Rejected before anything is cleared.
            if (null != request.getConnectorId() && request.getConnectorId() > ChargerInfoUtil.getChargerInfo().getAllConnectors().size()) {
                return new ClearChargingProfileConfirmation(ChargingProfileStatus.Rejected);
            }
            // With every field empty, the OCPP configuration values are also reset through
            // resetValue, not only the charging profiles.
            if ((null == request.getId()) && (null == request.getConnectorId()) && (null == request.getChargingProfilePurpose()) && (null == request.getStackLevel())) {
                LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "=== handleClearChargingProfileRequst (null == request.getId()) && (null == request.getConnectorId()) && (null == request.getChargingProfilePurpose()) && (null == request.getStackLevel())");
                confirmation.setStatus(ChargingProfileStatus.Accepted);
                //重置OCPP配置项，并清除所有充电配置
                OCPPConfigKeyManager.getInstance().resetValue();
                ChargingProfileManager.getInstance().clearAllChargingProfile();
                ChargingProfileManager.getInstance().save();
            } else {
                //有id参数优先清除，忽略其它参数
                if (null != request.getId()) {
                    // clearChargingProfileById returning 0 is treated as success, which saves and
                    // answers Accepted. Any other result answers Rejected without saving.
                    int result = ChargingProfileManager.getInstance().clearChargingProfileById(request.getId().longValue());
                    if (result == 0) {
                        ChargingProfileManager.getInstance().save();
                        confirmation.setStatus(ChargingProfileStatus.Accepted);
                    } else {
                        confirmation.setStatus(ChargingProfileStatus.Rejected);
                    }
                } else {
                    // 清除指定connectorId（及ChargingProfilePurposeType）下的配置
                    if (null != request.getConnectorId()) {
                        if (null != request.getChargingProfilePurpose()) {
                            ChargingProfileManager.getInstance().clearChargingProfileByConnectorIdAndProfilePurposeType(request.getConnectorId(), request.getChargingProfilePurpose());
                        } else {
                            ChargingProfileManager.getInstance().clearChargingProfileByConnectorId(request.getConnectorId());
                        }
                    } else {
                        //清除指定ChargingProfilePurposeType分类和StackLevel的配置
                        if((null != request.getChargingProfilePurpose()) && (null != request.getStackLevel())){
                            LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "=== handleClearChargingProfileRequst null != request.getChargingProfilePurpose() && null != request.getStackLevel()");
                            ChargingProfileManager.getInstance().clearChargingProfileByPurposeTypeAndLevel(request.getChargingProfilePurpose(), request.getStackLevel().intValue());
                        }else{
                            //清除指定stackLevel下的配置
                            if (null != request.getStackLevel()) {
                                LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "=== handleClearChargingProfileRequst null != request.getStackLevel()");
                                ChargingProfileManager.getInstance().clearChargingProfileByStackLevel(request.getStackLevel());
                            } else {
                                //清除指定ChargingProfilePurposeType分类下的配置
                                LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "handleClearChargingProfileRequst() ChargingProfileManager.getInstance().clearChargingProfileByPurposeType(request.getChargingProfilePurpose());");
                                // Reaching this line means id, connector id and stack level are
                                // all null, so the all-empty case handled above guarantees that a
                                // purpose is set.
                                ChargingProfileManager.getInstance().clearChargingProfileByPurposeType(request.getChargingProfilePurpose());
                            }
                        }
                    }
                    // The filter-based clears save and answer Accepted without checking whether
                    // anything matched the filter.
                    ChargingProfileManager.getInstance().save();
                    confirmation.setStatus(ChargingProfileStatus.Accepted);
                }
            }
        }

        return confirmation;
    }

    @Override
    public DataTransferConfirmation handleDataTransferRequest(DataTransferRequest request) {
        LogUtils.LOGD("================= handleDataTransferRequest =================");
        // DataTransfer is answered null until the boot notification has finished or is pending.
        if(!OCPPManager.getInstance().sendBootFinish && !OCPPManager.getInstance().bootPending) {
            return null;
        }

        DataTransferConfirmation confirmation = new DataTransferConfirmation();
        // VendorId and messageId must both be non-empty, or the answer is Rejected. Data may be
        // null for most messages.
        if (null==request || TextUtils.isEmpty(request.getVendorId())|| TextUtils.isEmpty(request.getMessageId())) {
            confirmation.setStatus(DataTransferStatus.Rejected);
            return confirmation;
        }

        // Test mode from MMKV: when open_dt is true, the request is compared case-insensitively
        // with the stored vendor id, message id and data. The first mismatch picks
        // UnknownVendorId, UnknownMessageId or Rejected, in that order, and a full match is
        // Accepted. In this mode no request reaches the handlers below.
        boolean openDt =  MMKV.defaultMMKV().decodeBool("open_dt", false);
        String dtVendorId = MMKV.defaultMMKV().decodeString("dt_vendorId", "");
        String dtMessageId = MMKV.defaultMMKV().decodeString("dt_messageId", "");
        String dtData = MMKV.defaultMMKV().decodeString("dt_data", "");
        if(openDt) {
            if(null!=request.getVendorId()&& !request.getVendorId().equalsIgnoreCase(dtVendorId)){
                confirmation.setStatus(DataTransferStatus.UnknownVendorId);
                return confirmation;
            }

            if(null == request.getMessageId() || !request.getMessageId().equalsIgnoreCase(dtMessageId)) {
                confirmation.setStatus(DataTransferStatus.UnknownMessageId);
                return confirmation;
            }

            if(null == request.getData() || !request.getData().equalsIgnoreCase(dtData)) {
                confirmation.setStatus(DataTransferStatus.Rejected);
                return confirmation;
            }

            if(request.getVendorId().equalsIgnoreCase(dtVendorId) && request.getMessageId().equalsIgnoreCase(dtMessageId) && request.getData().equalsIgnoreCase(dtData)){
                confirmation.setStatus(DataTransferStatus.Accepted);
                return confirmation;
            }
        }

        //开启或关闭第二路OCPP连接
        if ("EnableOCPPurl2".equalsIgnoreCase(request.getVendorId())) {
            //Data = true or false, Enable OCPP for ocpp url 2
            String enable = request.getData();
            // Data equal to true in any case enables the second connection and connects it at
            // once; any other data disables and disconnects it. Without a stored second URL, the
            // request is Rejected and nothing changes.
            boolean isEnable = "true".equalsIgnoreCase(enable);
            String url2 = ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl2();
            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "DataTransferConfirmation enableOCPPurl2 enable: " + enable + ", ocppUrl2: " + url2);
            if(!TextUtils.isEmpty(url2)){
                GlobalData.log("Events\tDataTransferConfirmation\t" + "Enable OCPP -> " + (isEnable ? "true" : "false"));
                // Writes back the same URL that was just read; the enable flag and the save below
                // are what actually change.
                ChargerSettingManager.getInstance().getOcppSettings().setOcppUrl2(url2);
                ChargerSettingManager.getInstance().getOcppSettings().setEnableOcpp2(isEnable);
                if (isEnable) {
                    ChargerManager.getInstance().connectOcpp2(ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl2(), ChargerSettingManager.getInstance().getOcppSettings().getOcppId());
                } else {
                    ChargerManager.getInstance().disconnectOcpp2();
                    ChargerSettingManager.getInstance().getOcppSettings().setEnableOcpp2(false);
                }
                ChargerSettingManager.getInstance().save();
                confirmation.setStatus(DataTransferStatus.Accepted);
            }else {
                confirmation.setStatus(DataTransferStatus.Rejected);
            }

            return confirmation;
        }

        // Vendor-specific messages for the charger's own vendor id, compared case-insensitively.
        // After the selected action runs, the answer is Accepted, including for message ids that
        // match nothing below.
        if (request.getVendorId().equalsIgnoreCase("Melrivia")) {
            if (request.getMessageId().equalsIgnoreCase("door_status")) {
                //VendorId = Melrivia, MessageId=door_status. 返回充电桩门的状态
                if (ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isBoxDoorIsOpen()) {
                    confirmation.setData("open");
                } else {
                    confirmation.setData("colsed");
                }
            } else if (request.getMessageId().equalsIgnoreCase(OCPPConfigKeyDef.ChangeLogoUrl.toString().toLowerCase())
                    || request.getMessageId().equalsIgnoreCase(OCPPConfigKeyDef.NotifyTextUrl.toString().toLowerCase())
                    || request.getMessageId().equalsIgnoreCase(OCPPConfigKeyDef.NotifyImageUrl.toString().toLowerCase())
                    || request.getMessageId().equalsIgnoreCase(OCPPConfigKeyDef.NotifyTextAndImageUrl.toString().toLowerCase())) {
                // Logo and notification messages are handled in downloadLogoOrImageAndText.
                // Whatever status it sets is overwritten with Accepted right after it returns.
                downloadLogoOrImageAndText(request, confirmation);
            } else if(request.getMessageId().equalsIgnoreCase(OCPPConfigKeyDef.RemoveConfigFiles.toString().toLowerCase())){
                // RemoveConfigFiles: data is a JSON array of paths. Each non-empty path inside
                // FILE_ROOT_PATH is deleted and the others are skipped. A non-empty array restarts
                // the app 500 ms later even if nothing was deleted; for example, one path under
                // the root and one outside it deletes only the first and still restarts.
                String data = request.getData();
                if(TextUtils.isEmpty(data)){
                    confirmation.setStatus(DataTransferStatus.Rejected);
                    return confirmation;
                }
                try {
                    Gson gson = new Gson();
                    String[] filePaths = gson.fromJson(data, String[].class);
                    if(null != filePaths) {
                        if(filePaths.length > 0) {
                            for(String path : filePaths){
                                if(!TextUtils.isEmpty(path) && FileUtil.isInside(path, GlobalValue.FILE_ROOT_PATH)) {
                                    FileUtil.delete(path);
                                }
                            }

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    SystemClock.sleep(500);
                                    ApkUtils.restartApp(BaseApplication.getInstance());
                                }
                            }).start();
                        }
                    }
                } catch(Exception exception) {
                    // JSON or deletion errors are logged, and the request is still answered
                    // Accepted.
                    LogUtils.LOGE(exception.getMessage());
                }
            } else if(request.getMessageId().equalsIgnoreCase(OCPPConfigKeyDef.ImportConfigFile.toString().toLowerCase())){
                // ImportConfigFile: data is a JSON array of exactly two strings, path then
                // content, with the path inside FILE_ROOT_PATH. Existing files are left untouched.
                // A new file is created and, when its last path segment contains a dot and the
                // content is non-empty, filled with the content; a dotless name yields an empty
                // file.
                String data = request.getData();
                if(TextUtils.isEmpty(data)){
                    confirmation.setStatus(DataTransferStatus.Rejected);
                    return confirmation;
                }

                try {
                    Gson gson = new Gson();
                    String[] contentAndPath = gson.fromJson(data, String[].class);
                    if(null != contentAndPath && contentAndPath.length == 2 && FileUtil.isInside(contentAndPath[0], GlobalValue.FILE_ROOT_PATH)) {
                        String path = contentAndPath[0];
                        String content = contentAndPath[1];
                        //创建文件
                        File file = new File(path);
                        if(!file.exists()) {
                            // createNewFile does not create parent directories, so a path under a
                            // missing folder throws an IOException, which the catch below logs.
                            file.createNewFile();
                            String[] names = path.split("/");
                            String name = names[names.length - 1];
                            /**
                             * 判断是文件还是文件夹
                             */
                            if(!TextUtils.isEmpty(name) && name.contains(".")) {
                                if(!TextUtils.isEmpty(content)) {
                                    FileUtil.writeExternal(path, content);
                                }
                            }
                        }
                    }
                } catch (Exception exception) {
                    LogUtils.LOGE(exception.getMessage());
                }
            }
            confirmation.setStatus(DataTransferStatus.Accepted);
            return confirmation;
        }else if(request.getVendorId().equalsIgnoreCase("evoltsoft")){
            if(null!= request.getMessageId()&&null!= request.getData()&&request.getMessageId().equalsIgnoreCase("setkWLimitForSession")) {
                LimitkW limitkW=new Gson().fromJson(request.getData(),LimitkW.class);
                if(null !=limitkW) {
                    GlobalValue.limitKwMap.put(limitkW.getConnectorId(), limitkW.getCutoffLimitkW());
                    confirmation.setStatus(DataTransferStatus.Accepted);
                }else {
                    confirmation.setStatus(DataTransferStatus.Rejected);
                }
            }else {
                confirmation.setStatus(DataTransferStatus.Rejected);
            }
            return confirmation;
        }

        // Unknown vendor ids are Rejected.
        confirmation.setStatus(DataTransferStatus.Rejected);
        return confirmation;
    }

    // 远程启动充电
    @Override
    public RemoteStartTransactionConfirmation handleRemoteStartTransactionRequest(RemoteStartTransactionRequest request) {
        // Validation runs in this order: null, connector id above the count, connector id 0 or
        // less, then the boot state. An out-of-range id is therefore Rejected even before boot,
        // while a valid one gets null while the boot is pending or rejected.
        if(request==null){
            LogUtils.LOGW("=== handleRemoteStartTransactionRequest request == null");
        }else{
            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl","=== handleRemoteStartTransactionRequest request = " + request);
        }

        if (null == request) {
            LogUtils.LOGW("========== null == request ============");
            return new RemoteStartTransactionConfirmation(RemoteStartStopStatus.Rejected);
        }

        if (request.getConnectorId() > ChargerInfoUtil.getChargerInfo().getAllConnectors().size()) {
            LogUtils.LOGW("========== request.getConnectorId() > ChargerInfoUtil.getChargerInfo().getAllConnectors().size() ============");
            return new RemoteStartTransactionConfirmation(RemoteStartStopStatus.Rejected);
        }

        if (request.getConnectorId() <= 0) {
            LogUtils.LOGW("============== request.getConnectorId() <= 0 ==============");
            return new RemoteStartTransactionConfirmation(RemoteStartStopStatus.Rejected);
        }

        if (OCPPManager.getInstance().bootPending || OCPPManager.getInstance().bootReject) {
            LogUtils.LOGW("========== bootPending or bootReject is true============");
            return null;
        }

        long connectorId = request.getConnectorId();
        // Looks the connector up in the map keyed by connector id; an id with no entry is
        // Rejected.
        Connector connector = ChargerInfoUtil.getConnectorBaseInfoHashMap().get(connectorId);
        if (null == connector) {
            LogUtils.LOGW("========== null == connector ============");
            return new RemoteStartTransactionConfirmation(RemoteStartStopStatus.Rejected);
        }


        // 判断有没有预约情况
        if (connector.getReserveNowInfo().isReserve() && !connector.getReserveNowInfo().getIdTag().equalsIgnoreCase(request.getIdTag())) {
            // A connector reserved for a different idTag refuses the start unless
            // AuthorizeRemoteTxRequests is exactly the string true. The comparison uses equals, so
            // TRUE still refuses.
            LogUtils.LOGW("========== reserve idTag not match request idTag ============");
            if (!OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizeRemoteTxRequests).equals("true")) {
                return new RemoteStartTransactionConfirmation(RemoteStartStopStatus.Rejected);
            }
        }

        // isConnectorCanCharging decides from the connector's own state and the idTag; a false
        // result is Rejected.
        if (!ChargerInfoUtil.isConnectorCanCharging((int) connectorId, request.getIdTag())) {
            LogUtils.LOGW("========== false == ChargerInfoUtil.isConnectorCanCharging(connectorId) request.getIdTag = " + request.getIdTag());
            return new RemoteStartTransactionConfirmation(RemoteStartStopStatus.Rejected);
        }

        if (null == onOCPPRemoteControlListener) {
            LogUtils.LOGW("========== null == onOCPPRemoteControlListener ============");
            return new RemoteStartTransactionConfirmation(RemoteStartStopStatus.Rejected);
        }

        // ConnectionTimeOut is in seconds. A missing or non-numeric value is only logged and
        // leaves 0, which makes an unplugged connector refuse the start below.
        long connectionTimeOutSecond = 0;
        try {
            connectionTimeOutSecond = Long.parseLong(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.ConnectionTimeOut));
        } catch (Exception e) {
            LogUtils.LOGW(e.toString());
        }
        // 连接超时配置项<=0时，未插枪则拒绝远程启动
        if (connectionTimeOutSecond <= 0) {
            if (!connector.getBaseInfo().getStatusRegister().isConnected()) {
                LogUtils.LOGW("OCPPClientCoreEventHandlerImpl","========== false == connector.getBaseInfo().getStatusRegister().isConnected() =========");
                return new RemoteStartTransactionConfirmation(RemoteStartStopStatus.Rejected);
            }
        }

        // Any TxProfile already on this connector is removed before the request's profile is
        // added. A profile rejected below therefore also leaves the connector without its earlier
        // TxProfile.
        ChargingProfileManager.getInstance().removeTxChargingProfile(connector.getConnectorId());
        ChargingProfile profile = request.getChargingProfile();
        if (null != profile) {
            LogUtils.LOGW("OCPPClientCoreEventHandlerImpl","== null != profile =======");
            if (!ChargingProfileManager.getInstance().addTxProfile(connector.getConnectorId(), profile)) {
                LogUtils.LOGW("OCPPClientCoreEventHandlerImpl"," ============== Profile parameter error !! =============");
                return new RemoteStartTransactionConfirmation(RemoteStartStopStatus.Rejected);
            }
        }

        // Starting a new attempt clears the timed-out flag and the wait counter, so
        // checkConnectionTimeOut counts this attempt from zero. Example: connector 2 uses counter
        // slot 1.
        int index = (int) (connector.getConnectorId() - 1);
        connector.setConnectionTimeOut(false);
        connectorTimeOutCntArray[index] = 0;
        //远程初始化发送充电状态
        if (!connector.getBaseInfo().getStatusRegister().isConnected()) {
            // Unplugged: the idTag is written to the card info and the authorization data now, so
            // the later start and the authorization cache both use it.
            connector.getCardInfo().setCardNumber(request.getIdTag());
            connector.getAuthorizationData().setIdTag(request.getIdTag());

            // 未插枪：延迟500ms后标记远程启动就绪，非预约时上报Preparing
            new Thread(() -> {
                SystemClock.sleep(500);
                // RemoteStartReady marks a pending remote start on this connector;
                // checkConnectionTimeOut clears it when the wait times out.
                connector.RemoteStartReady = true;
                LogUtils.LOGI("remote start connector not connected event Manually set to Preparing state");
                if (!connector.getReserveNowInfo().isReserve()) { // 这种情况只有普通启动需要设置
                    connector.setConnectorStatus(ChargePointStatus.Preparing);
                    ocppManager.sendStatusNotification(ChargerInfoUtil.getChargerInfo(),connector,false);
                }
            }).start();
        }

        // Cleared first so that a wait left over from an earlier remote start does not trigger the
        // timer. The branches below set it again when they need to wait for a plug.
        connector.setTryStartAtDisconnected(false);
        // Plugged in: after 500 ms, a new AuthorizationData holding this idTag replaces the
        // connector's old one, and the listener starts the transaction. No Authorize request is
        // sent on this path.
        if (connector.getBaseInfo().getStatusRegister().isConnected()) {
            LogUtils.LOGD("OCPPClientCoreEventHandlerImpl","handleRemoteStartTransactionRequest connector.getBaseInfo().getStatusRegister().isConnected() = true" + " request.getIdTag()=" + request.getIdTag());
            if (doTLTest)  saveCardNumber = request.getIdTag();
            new Thread(() -> {
                SystemClock.sleep(500);
                AuthorizationData data = new AuthorizationData();
                data.setIdTag(request.getIdTag());
                connector.setAuthorizationData(data);
                connector.getCardInfo().setCardNumber(request.getIdTag());
                LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "remoteStartTransaction" + " connectorId: "  + connector.getConnectorId() );
                onOCPPRemoteControlListener.remoteStartTransaction(connector);
            }).start();
        } else {
            //上电启动前，工控板上插枪为0不启动，等待插枪再启动
            if (OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizeRemoteTxRequests).equals("true")
                    || OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthorizeOffline).equalsIgnoreCase("true")
                    || OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthorizeOffline).equals("TRUE")) {
                // Reached when the connector is unplugged and AuthorizeRemoteTxRequests is true or
                // LocalAuthorizeOffline is true in any case. Otherwise the else below just waits
                // for a plug.
                LogUtils.LOGD("OCPPClientCoreEventHandlerImpl","handleRemoteStartTransactionRequest connector.getBaseInfo().getStatusRegister().isConnected() = false" + " request.getIdTag()=" + request.getIdTag());
                //缓存授权和白名单检测
                int isCacehAuthor = 0;          //0 未放行 2放行
                int isListAuthor = 0;          //0 未放行 2放行
                // 如果 LocalPreAuthorize 配置项是 true 或者断网，就读取本地缓存和白名单，用于本地鉴权
                if (( OCPPManager.getInstance().isConnected() && "true".equals(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalPreAuthorize))) || !OCPPManager.getInstance().isConnected()) {
                    //缓存授权判断
                    if ("true".equals(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizationCacheEnabled))) { //本地缓存
                        // The cache is consulted when AuthorizationCacheEnabled is exactly true.
                        // An Accepted entry counts only while now is not after its expiry, and a
                        // null expiry also counts, because Calendar.after returns false for
                        // anything that is not a Calendar. Expired entries are removed from the
                        // cache.
                        AuthorizationData authorizationCache = LocalListManager.getInstance().getAuthorizationCacheByIdTag(request.getIdTag());
                        if (authorizationCache != null && authorizationCache.getIdTagInfo() != null && AuthorizationStatus.Accepted.equals(authorizationCache.getIdTagInfo().getStatus())) {
                            if (!Calendar.getInstance().after(authorizationCache.getIdTagInfo().getExpiryDate())) {
                                LogUtils.LOGD("OCPPClientCoreEventHandlerImpl","localcache:当前时间早于或者等于比较时间");
                                isCacehAuthor = 2;
                            } else {
                                LogUtils.LOGD("OCPPClientCoreEventHandlerImpl","localcache:过期了的删掉");
                                LocalListManager.getInstance().removeAuthorizationCacheByIdTag(request.getIdTag());
                            }
                        }
                    }

                    //白名单授权判断
                    if ("true".equals(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthListEnabled))) { // 本地白名单
                        // The local list is checked the same way when LocalAuthListEnabled is
                        // exactly true, but an expired entry stays in the list.
                        AuthorizationData orDefault = LocalListManager.getInstance().getLocalListDataByIdTag(request.getIdTag());
                        if (orDefault != null && orDefault.getIdTagInfo() != null && AuthorizationStatus.Accepted.equals(orDefault.getIdTagInfo().getStatus())) {
                            if (!Calendar.getInstance().after(orDefault.getIdTagInfo().getExpiryDate())) {
                                LogUtils.LOGD("OCPPClientCoreEventHandlerImpl","locallist:当前时间早于或者等于比较时间");
                                isListAuthor = 2;
                            }
                        }
                    }
                }

                LogUtils.LOGD("OCPPClientCoreEventHandlerImpl","handleRemoteStartTransactionRequest cacheAuthor = " + isCacehAuthor + " listAuthor = " + isListAuthor);
                // The local results decide only when LocalPreAuthorize is true: a cache or list
                // hit starts without an Authorize request, and anything else asks the central
                // system. With LocalPreAuthorize off, authorAndStart runs even when the local
                // checks above passed while offline.
                if ("true".equals(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalPreAuthorize))) {
                    //1. 本地缓存的授权通过
                    if (isCacehAuthor == 2) {
                        noauthorAndStart(connector, request);
                    }
                    //2. 本地缓存的授权没有通过,但是白名单授权通过,也不进行远程授权
                    else if (!(isCacehAuthor == 2) && isListAuthor == 2) {
                        noauthorAndStart(connector, request);
                    } else { // 其他情况直接进行远程授权
                        authorAndStart(connector, request);
                    }
                }
                else { // 直接进行远程授权 - 在线鉴权
                    authorAndStart(connector, request);
                }
            } else { // 等待插枪后再启动
                // Neither authorization setting is true, so the timer will call tryStartCharging
                // once the connector is plugged in, or time the attempt out after
                // ConnectionTimeOut seconds.
                connector.setTryStartAtDisconnected(true);
            }
        }
        // Accepted only means the start was queued; the actual start happens later on the threads
        // and the timer above.
        return new RemoteStartTransactionConfirmation(RemoteStartStopStatus.Accepted);
    }

    //远程启动充电后授权判定
    private void authorAndStart(Connector connector, RemoteStartTransactionRequest request) {
        // After two seconds, sends Authorize for the idTag. When a confirmation arrives, its
        // idTagInfo is cached if AuthorizationCacheEnabled is true, and a connector that is
        // plugged in by then is started directly with auth type 3. Otherwise the connector waits
        // for a plug through tryStartAtDisconnected, which is also set when the confirmation is
        // null.
        LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "authorAndStart" + " connectorId: "  + connector.getConnectorId() );
        new Thread(() -> {
            SystemClock.sleep(2000);
            connector.getCardInfo().setCardNumber(request.getIdTag());
            ocppManager.authorize(request.getIdTag(), new OnSendRequstListener() {
                @Override
                public void onSendRequst(SendRequstResult result, Confirmation confirmation) {
                    if (confirmation != null) {
                        // The cast relies on the confirmation passed to an authorize listener
                        // being an AuthorizeConfirmation.
                        AuthorizeConfirmation authorizeConfirmation = (AuthorizeConfirmation) confirmation;
                        if (OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizationCacheEnabled).equalsIgnoreCase("true")) {
                            //存储到本地
                            AuthorizationData authorizationCache = new AuthorizationData();
                            // The cache key is the connector's authorization idTag, which
                            // handleRemoteStartTransactionRequest set to the request idTag on the
                            // unplugged path.
                            authorizationCache.setIdTag(connector.getAuthorizationData().getIdTag());
                            authorizationCache.setIdTagInfo(authorizeConfirmation.getIdTagInfo());
                            LocalListManager.getInstance().addAuthorizationCacheByIdTag(connector.getAuthorizationData().getIdTag(),authorizationCache);
                        }
                        // 授权完成后再次检查插枪状态
                        Connector checkConnector = ChargerInfoUtil.getConnectorBaseInfoHashMap().get(connector.getConnectorId());
                        // The connector is looked up again so the plug state is current. Its
                        // chargingStatusArray slot is reset to Idle before tryStartCharging, and
                        // the return skips setting the wait flag.
                        if(checkConnector != null && checkConnector.getBaseInfo().getStatusRegister().isConnected()){
                            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "鉴权通过后再次检验下插枪状态,插枪则直接启动");
                            checkConnector.setAuthType(3);
                            ChargerManager.chargingStatusArray[(int)(checkConnector.getConnectorId()-1)] = ChargingStatus.Idle;
                            ChargerManager.getInstance().tryStartCharging(checkConnector);
                            return;
                        } else {
                            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl","远程启动鉴权通过后,未检测到插枪状态,等待插枪操作");
                            // 预约枪头未插枪：标记并置为Preparing，等待插枪
                            if(connector.getReserveNowInfo().isReserve()){
                                connector.getReserveNowInfo().setNotPlugReserve(true); // 预约枪头，但是没有进行插枪，等待他进行插枪操作
                                connector.setConnectorStatus(ChargePointStatus.Preparing);
                            }
                        }
                    }
                    // 等待插枪后再启动
                    connector.setTryStartAtDisconnected(true);
                }
            });
            // Right after Authorize is issued, an unplugged connector is marked remote-start ready
            // and, unless reserved, set to Preparing 500 ms later. No StatusNotification is sent
            // for this step.
            if (!connector.getBaseInfo().getStatusRegister().isConnected()) {
                connector.getCardInfo().setCardNumber(request.getIdTag());
                connector.getAuthorizationData().setIdTag(request.getIdTag());
                new Thread(() -> {
                    SystemClock.sleep(500);
                    connector.RemoteStartReady = true;
                    LogUtils.LOGI("remote start connector not connected event authorAndStart");
                    if (!connector.getReserveNowInfo().isReserve()) { //这种情况只有普通启动需要设置
                        connector.setConnectorStatus(ChargePointStatus.Preparing);
                    }
                }).start();
            }
        }).start();
    }

    //远程启动充电后本地鉴权已放行
    private void noauthorAndStart(Connector connector,RemoteStartTransactionRequest request) {
        // Local authorization already passed, so no Authorize is sent. After two seconds the
        // connector waits for a plug through tryStartAtDisconnected, and if it is already plugged
        // in, the next timer tick calls tryStartCharging.
        LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "noauthorAndStart" + " connectorId: "  + connector.getConnectorId() );
        new Thread(() -> {
            SystemClock.sleep(2000);
            connector.getCardInfo().setCardNumber(request.getIdTag());

            connector.setTryStartAtDisconnected(true); // 等待插枪动作启动充电

            // As in authorAndStart, an unplugged connector becomes remote-start ready and, unless
            // reserved, Preparing after a further 500 ms, without a StatusNotification from this
            // method.
            if (!connector.getBaseInfo().getStatusRegister().isConnected()) {
                connector.getCardInfo().setCardNumber(request.getIdTag());
                connector.getAuthorizationData().setIdTag(request.getIdTag());
                new Thread(() -> {
                    SystemClock.sleep(500);
                    connector.RemoteStartReady = true;
                    LogUtils.LOGI("remote start connector not connected event noauthorAndStart");
                    if (!connector.getReserveNowInfo().isReserve()) { //这种情况只有普通启动需要设置
                        connector.setConnectorStatus(ChargePointStatus.Preparing);
                    }
                }).start();
            }
        }).start();
    }

    // 连接超时的处理
    private void checkConnectionTimeOut() {
        // Runs once per second on the Timer thread. For each connector, an unplugged one that is
        // waiting counts up toward ConnectionTimeOut; a plugged one starts charging if it was
        // waiting, and its counter is reset.
        for (Connector connector : ChargerInfoUtil.getChargerInfo().getAllConnectors()) {

            int index = (int) (connector.getConnectorId() - 1);
            if (!connector.getBaseInfo().getStatusRegister().isConnected()) {
                // Connectors that are not waiting, or that have already timed out, are skipped
                // without counting.
                if (!connector.isTryStartAtDisconnected() || connector.isConnectionTimeOut()) {
                    continue;
                }
                // ConnectionTimeOut is re-read every tick, so a change takes effect mid-wait.
                // Example: a value of 60 times out on the 60th tick, about a minute after the
                // remote start, while 0 times out on the first tick. A non-numeric value throws
                // here, and an exception escaping a TimerTask cancels its Timer.
                int timeOut = Integer.parseInt(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.ConnectionTimeOut));
                if (++connectorTimeOutCntArray[index] >= timeOut) {
                    // On timeout, the counter and the wait flags are cleared first, so later ticks
                    // skip this connector until a new remote start.
                    connectorTimeOutCntArray[index] = 0;
                    connector.setConnectionTimeOut(true);
                    connector.setTryStartAtDisconnected(false);
                    connector.RemoteStartReady = false; //远程启动超时，不再自动恢复preparing
                    // 阻塞1秒后再上报可用状态，其他枪头的检查会因此延后
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    // After the one-second pause, the connector is reported Available and
                    // ChargerManager is told about the timeout. The error message is set only
                    // after the StatusNotification has been sent.
                    connector.setConnectorStatus(ChargePointStatus.Available);
                    // 通知连接超时
                    ChargerManager.getInstance().connectionTimeOutNotification(connector);
                    // 发送连接超时的状态
                    LogUtils.LOGD("connector start timeout event");
                    ocppManager.sendStatusNotification(ChargerInfoUtil.getChargerInfo(),connector,false);
                    LogUtils.LOGD("----- BaseNetWork got connection timeout ======== connectorid = " + connector.getConnectorId());
                    connector.getErrorInformation().setMessage("Connection TimeOut");
                }
                LogUtils.LOGD("----- BaseNetWork  connectorid = " + connector.getConnectorId() + ", connectorTimeOutCntArray[index] = " + connectorTimeOutCntArray[index]);
            } else {
                // 已插枪：若在等待插枪，则尝试启动充电
                if (connector.isTryStartAtDisconnected()) {
                    connector.setTryStartAtDisconnected(false); // 尝试启动充电完毕后恢复此项，防止重复尝试开启充电
                    LogUtils.LOGD("BaseNetWork $$$$$$$$$$$$$$$ tryStartCharging $$$$$$$$$$$$$$");
                    ChargerManager.getInstance().tryStartCharging(connector);
                }
                // 重置连接超时计数
                connector.setConnectionTimeOut(false);
                // A plugged connector has its timeout state reset on every tick, whether or not it
                // was waiting.
                connectorTimeOutCntArray[index] = 0;
            }
        }
    }


    @Override
    public RemoteStopTransactionConfirmation handleRemoteStopTransactionRequest(RemoteStopTransactionRequest request) {
        // A null request is Rejected. Otherwise the connector is found by transaction id, and an
        // unknown id or a missing listener is Rejected.
        if (null == request) {
            LogUtils.LOGW("=== handleRemoteStopTransactionRequest request == null");
            return new RemoteStopTransactionConfirmation(RemoteStartStopStatus.Rejected);
        }
        LogUtils.LOGI("OCPPClientCoreEventHandlerImpl" , "=== handleRemoteStopTransactionRequest request = " + request.getTransactionId());
        Connector connector = ChargerInfoUtil.getConnectorByTransactionId(request.getTransactionId());
        if (null == connector) {
            LogUtils.LOGW("========== null == connector ============");
            return new RemoteStopTransactionConfirmation(RemoteStartStopStatus.Rejected);
        }

        if (null == onOCPPRemoteControlListener) {
            LogUtils.LOGW("========== null == onOCPPRemoteControlListener ============");
            return new RemoteStopTransactionConfirmation(RemoteStartStopStatus.Rejected);
        }

        // The stop reason is set to Remote before the listener is called, and it stays set even
        // when the listener returns false.
        connector.setStopChargingReason(Reason.Remote);
        // Accepted only when the listener reports that it stopped the transaction.
        if (onOCPPRemoteControlListener.remoteStopTransaction(connector)) {
            return new RemoteStopTransactionConfirmation(RemoteStartStopStatus.Accepted);
        }

        LogUtils.LOGW("========== false == onOCPPRemoteControlListener.remoteStopTransaction ============");

        return new RemoteStopTransactionConfirmation(RemoteStartStopStatus.Rejected);
    }
    @Override
    public ResetConfirmation handleResetRequest(ResetRequest request) {
        if (null == request) {
            LogUtils.LOGW("=== handleResetRequest request == null");
        } else {
            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "=== handleResetRequest request = " + request);
        }
        // A null request is Rejected. Any other request is Accepted and leads to a reboot,
        // whatever its type.
        if (null == request) {
            ResetConfirmation resetConfirmation = new ResetConfirmation(ResetStatus.Rejected);
            return resetConfirmation;
        }
        // Soft reset: on a worker thread, if no connector is starting, charging or plugged in,
        // AdvancedSettings' send-boot flag is cleared and saved. A busy or plugged connector
        // leaves it unchanged.
        if(request.getType() == ResetType.Soft){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean cannotSend = true;
                    for (Connector item: ChargerInfoUtil.getChargerInfo().getAllConnectors()
                    ) {
                        if(item.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.tryStart || item.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.Charging ||
                                item.getBaseInfo().getStatusRegister().isConnected()){
                            cannotSend = false;
                        }
                    }
                    if(cannotSend){
                        AdvancedSettings advancedSettings = ChargerSettingManager.getInstance().getAdvancedSettings();
                        advancedSettings.setIsSendBoot(false);
                        ChargerSettingManager.getInstance().setAdvancedSettings(advancedSettings);
                        ChargerSettingManager.getInstance().save();
                    }
                }
            }).start();
        } else if(request.getType() == ResetType.Hard){
            // Hard reset: when the stored SecurityProfile is 1 or more and basic auth is off,
            // basic auth is switched on and saved before the reboot. A non-numeric profile is only
            // logged.
            try {
                Integer securityProfile = Integer.parseInt(ChargerSettingManager.getInstance().getOcppSettings().getSecurityProfile());
                boolean enableBaseAuth = ChargerSettingManager.getInstance().getOcppSettings().isEnableBaseAuth();
                if (securityProfile >= 1 && !enableBaseAuth) {
                    ChargerSettingManager.getInstance().getOcppSettings().setEnableBaseAuth(true);
                    LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "handleResetRequestsetEnableBaseAuth(true)");
                    if (TextUtils.isEmpty(ChargerSettingManager.getInstance().getOcppSettings().getBaseAuthPassword())) {
                        ChargerSettingManager.getInstance().getOcppSettings().setBaseAuthPassword("");
                    }
                    ChargerSettingManager.getInstance().save();
                }
            } catch (Exception e){
                LogUtils.LOGW("OCPPClientCoreEventHandlerImpl", "handleResetRequest" + e.getMessage());
            }
        }

        // Each connector that is starting or charging gets HardReset or SoftReset as its stop
        // reason and is stopped through the listener, which is skipped when no listener is set,
        // and the reboot waits 20 s. With no charging connector it waits 3 s.
        if (ChargerInfoUtil.hasChargingConnector()) {
            rebootDelayMs = 20000;
            for (Connector item : ChargerInfoUtil.getChargerInfo().getAllConnectors()) {
                if (item.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.tryStart ||
                        item.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.Charging) {
                    if (request.getType() == ResetType.Hard) {
                        item.setStopChargingReason(Reason.HardReset);
                        LogUtils.LOGD("Base", "Reset HardRest++++++++++++");
                    } else if (request.getType() == ResetType.Soft) {
                        item.setStopChargingReason(Reason.SoftReset);
                        LogUtils.LOGD("Base", "Reset SoftReset++++++++++++");
                    }
                    if (null != onOCPPRemoteControlListener) {
                        onOCPPRemoteControlListener.remoteStopTransaction(item);
                    }
                }
            }
        } else {
            rebootDelayMs = 3000;
        }

        // Report every connector and the charge point itself as unavailable before rebooting
        new Thread(() -> {
            // Once the delay has passed, every connector and then connector 0 are reported
            // Unavailable with the info Reset. The vendor error code joins the four error-register
            // codes with commas, for example 0,0,0,0 when all are zero; connector 0 always sends
            // that fixed text.
            SystemClock.sleep(rebootDelayMs);
            for (Connector item: ChargerInfoUtil.getChargerInfo().getAllConnectors()) {
                String vendorErrorCode = item.getBaseInfo().getErrorCodeRegister().getRegister1().getErrorCode() + "," +
                        item.getBaseInfo().getErrorCodeRegister().getRegister2().getErrorCode() + "," +
                        item.getBaseInfo().getErrorCodeRegister().getRegister3().getErrorCode() + "," +
                        item.getBaseInfo().getErrorCodeRegister().getRegister4().getErrorCode();
                ocppManager.statusNotification(item.getConnectorId(), ChargePointErrorCode.NoError,
                        ChargePointStatus.Unavailable,"Reset", ChargerSettingManager.getInstance().getChargerInfoSettings().getVendorId(), vendorErrorCode,new OnSendRequstListener() {
                            @Override
                            public void onSendRequst(SendRequstResult requstResult, Confirmation confirmation) {
                            }
                        });
            }
            ocppManager.statusNotification(0L,ChargePointErrorCode.NoError,
                    ChargePointStatus.Unavailable,"Reset", ChargerSettingManager.getInstance().getChargerInfoSettings().getVendorId(), "0,0,0,0",new OnSendRequstListener() {
                        @Override
                        public void onSendRequst(SendRequstResult requstResult, Confirmation confirmation) {
                        }
                    });
        }).start();
        // The reboot thread sleeps the same delay independently of the notification thread, so
        // both wake at about the same moment and nothing waits for the notifications to be sent.
        new Thread(() -> {
            SystemClock.sleep(rebootDelayMs);
            DevelopmentBoardUtils.reBoot();
        }).start();
        // The confirmation is returned before either thread wakes.
        ResetConfirmation resetConfirmation = new ResetConfirmation(ResetStatus.Accepted);
        return resetConfirmation;
    }

    @Override
    public UnlockConnectorConfirmation handleUnlockConnectorRequest(UnlockConnectorRequest request) {
        // A null request is answered UnlockFailed.
        if (null == request) {
            LogUtils.LOGW("=== handleUnlockConnectorRequest request == null");
            UnlockConnectorConfirmation confirmation = new UnlockConnectorConfirmation(UnlockStatus.UnlockFailed);
            return confirmation;
        } else {
            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "=== handleUnlockConnectorRequest request = " + request);
        }
        boolean isExit = false;
        Connector connector = null;
        // Finds the connector by id; an id with no connector, such as 0, is answered NotSupported.
        for (Connector item: ChargerInfoUtil.getChargerInfo().getAllConnectors()
        ) {
            if (item.getConnectorId() == request.getConnectorId().intValue()) {
                connector = item;
                isExit = true;
                break;
            }
        }
        if (!isExit) {
            UnlockConnectorConfirmation confirmation = new UnlockConnectorConfirmation(UnlockStatus.NotSupported);
            return confirmation;
        }
        // The answer comes only from the charging status, and no unlock command is issued here.
        // Fault gives UnlockFailed, Charging and Idle give NotSupported, and any other status
        // gives Unlocked.
        if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Fault) {
            UnlockConnectorConfirmation confirmation = new UnlockConnectorConfirmation(UnlockStatus.UnlockFailed);
            return confirmation;
        }
        if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Charging) {
            UnlockConnectorConfirmation confirmation = new UnlockConnectorConfirmation(UnlockStatus.NotSupported);
            return confirmation;
        }
        if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Idle) {
            UnlockConnectorConfirmation confirmation = new UnlockConnectorConfirmation(UnlockStatus.NotSupported);
            return confirmation;
        }
        UnlockConnectorConfirmation confirmation = new UnlockConnectorConfirmation(UnlockStatus.Unlocked);
        return confirmation;
    }

    @Override
    public GetLocalListVersionConfirmation handleGetLocalListVersionRequest(GetLocalListVersionRequest request) {
        if (null == request) {
            LogUtils.LOGW("=== GetLocalListVersionConfirmation request == null");
        } else {
            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "=== GetLocalListVersionConfirmation request = " + request);
        }
        GetLocalListVersionConfirmation confirmation = new GetLocalListVersionConfirmation();
        // A list reported as disabled gives version -1. Only the spellings false, FALSE and False
        // count as disabled, and any other value returns the stored version. A null request is
        // answered the same way.
        if(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthListEnabled).equals("false") ||
                OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthListEnabled).equals("FALSE") ||
                OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthListEnabled).equals("False")
        ){
            confirmation.setListVersion(-1L);
        } else {
            confirmation.setListVersion(LocalListManager.getInstance().getListVersion());
        }
        return confirmation;
    }

    @Override
    public SendLocalListConfirmation handleSendLocalListRequest(SendLocalListRequest request) {
        if (null == request) {
            LogUtils.LOGW("=== handleSendLocalListRequest request == null");
        } else {
            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "=== handleSendLocalListRequest request = " + request);
        }
        // The list counts as disabled only when the value is exactly false. A null request is also
        // answered NotSupported.
        String value = OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthListEnabled);
        if(null == request || value.equals("false")){
            LogUtils.LOGW("SendLocalList null == request");
            SendLocalListConfirmation confirmation = new SendLocalListConfirmation(UpdateStatus.NotSupported);
            return confirmation;
        }
        // While the emergency stop is pressed, the update is refused with Failed.
        if(ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isEmergencyPressed()){
            SendLocalListConfirmation confirmation = new SendLocalListConfirmation(UpdateStatus.Failed);
            return confirmation;
        }
        // A differential update against a non-empty local list needs a version no older than the
        // stored one. Example: with 5 stored, a request for 3 gives VersionMismatch, while 5 or 6
        // is applied. Full updates, and updates against an empty list, skip this check.
        if (request.getUpdateType() == UpdateType.Differential){
            if(LocalListManager.getInstance().getLocalList() != null && LocalListManager.getInstance().getLocalList().size() > 0
                && LocalListManager.getInstance().getListVersion() > request.getListVersion()){
                LogUtils.LOGW("SendLocalList LocalListManager.getInstance().getListVersion() > request.getListVersion()");
                SendLocalListConfirmation confirmation = new SendLocalListConfirmation(UpdateStatus.VersionMismatch);
                return confirmation;
            }
        }
        // LocalListManager.addLocalList applies the list, and its result becomes the status.
        SendLocalListConfirmation confirmation = new SendLocalListConfirmation(LocalListManager.getInstance().addLocalList(request));
        return confirmation;
    }
    @Override
    public SetChargingProfileConfirmation handleSetChargingProfileRequest(SetChargingProfileRequest request) {
        if (null == request) {
            LogUtils.LOGW("=== handleSetChargingProfileRequest request == null");
        } else {
            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "=== handleSetChargingProfileRequest request = " + request);
        }
        // A profile and a connector id are required; a missing one is answered Rejected.
        if(null == request || null == request.getChargingProfile() || null == request.getConnectorId()){
            LogUtils.LOGW("null ==request || null == request.getChargingProfile() || null == request.getConnectorId()");
            SetChargingProfileConfirmation confirmation = new SetChargingProfileConfirmation(ChargingProfileStatus.Rejected);
            return confirmation;
        }
        if(request.getConnectorId() > ChargerInfoUtil.getChargerInfo().getAllConnectors().size()){
            SetChargingProfileConfirmation confirmation = new SetChargingProfileConfirmation(ChargingProfileStatus.Rejected);
            return confirmation;
        }
        // Connector 0 is allowed without a lookup, but any other id must resolve to a connector.
        if(0L != request.getConnectorId().longValue() && null == ChargerInfoUtil.getConnectorByConnectorId(request.getConnectorId())){
            SetChargingProfileConfirmation confirmation = new SetChargingProfileConfirmation(ChargingProfileStatus.Rejected);
            return confirmation;
        }

        if(request.getChargingProfile().getChargingProfilePurpose() == ChargingProfilePurposeType.ChargePointMaxProfile){
            setChargingProfileRequest = request;
        }
        Calendar calendar = Calendar.getInstance();
        LogUtils.LOGD("ChargingProfile currentTime  = " + ChargingProfileManager.getInstance().getTimeInSecond(calendar));
        // A schedule without startSchedule gets the current time written into the request itself,
        // so ChargingProfileManager receives it as starting now.
        if(request.getChargingProfile().getChargingSchedule() != null){
            if(request.getChargingProfile().getChargingSchedule().getStartSchedule() == null){
                request.getChargingProfile().getChargingSchedule().setStartSchedule(calendar);
            }else {
                LogUtils.LOGD("ChargingProfile getStartSchedule  = " + ChargingProfileManager.getInstance().getTimeInSecond(request.getChargingProfile().getChargingSchedule().getStartSchedule()));
            }
        }
        // A TxProfile needs a connector, and if the profile names a transaction id it must equal
        // the connector's current one. Example: a connector running transaction 17 with a profile
        // for 18 is Rejected.
        if(request.getChargingProfile().getChargingProfilePurpose() == ChargingProfilePurposeType.TxProfile){
            Connector connector = ChargerInfoUtil.getConnectorByConnectorId(request.getConnectorId());
            if(null == connector){
                LogUtils.LOGE("null == connector");
                SetChargingProfileConfirmation confirmation = new SetChargingProfileConfirmation(ChargingProfileStatus.Rejected);
                return confirmation;
            } else {
                if(request.getChargingProfile().getTransactionId() != null && request.getChargingProfile().getTransactionId().longValue() != connector.getTransactionId()){
                    SetChargingProfileConfirmation confirmation = new SetChargingProfileConfirmation(ChargingProfileStatus.Rejected);
                    return confirmation;
                }
            }
        }
        // addChargingProfile makes the final decision; a false result is Rejected.
        boolean ret = ChargingProfileManager.getInstance().addChargingProfile(request);
        if(false == ret){
            LogUtils.LOGW("false == ret");
            SetChargingProfileConfirmation confirmation = new SetChargingProfileConfirmation(ChargingProfileStatus.Rejected);
            return confirmation;
        }
        SetChargingProfileConfirmation confirmation = new SetChargingProfileConfirmation(ChargingProfileStatus.Accepted);
        return confirmation;
    }

    @Override
    public GetCompositeScheduleConfirmation handleGetCompositeScheduleRequest(GetCompositeScheduleRequest request) {
        if (null == request) {
            LogUtils.LOGW("=== handleGetCompositeScheduleRequest request == null");
        } else {
            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "=== handleGetCompositeScheduleRequest request = " + request);
        }
        if(null == request){
            return new GetCompositeScheduleConfirmation(GetCompositeScheduleStatus.Rejected);
        }
        // Connector ids above the connector count are Rejected, while 0 goes through.
        if(request.getConnectorId() > ChargerInfoUtil.getChargerInfo().getAllConnectors().size()){
            return new GetCompositeScheduleConfirmation(GetCompositeScheduleStatus.Rejected);
        }
        // The composite schedule comes from ChargingProfileManager and is then adjusted. The first
        // period is forced to start at 0, and a fallback period may be appended when the request
        // asks beyond the schedule.
        GetCompositeScheduleConfirmation confirmation = ChargingProfileManager.getInstance().getCompositeScheduleRequest(request);
        if(null != confirmation && null != confirmation.getChargingSchedule()){
            // Connector 0 uses the first connector's settings, because index connectorId - 1 would
            // be -1.
            ConnectorSettings connectorSettings = ChargerSettingManager.getInstance().getChargerInfoSettings().
                    getConnectorSettings().get(confirmation.getConnectorId() - 1 >= 0 ? (int)(confirmation.getConnectorId() - 1) : 0);
            Calendar calendarStartTime = confirmation.getChargingSchedule().getStartSchedule();
            Calendar now = Calendar.getInstance();
            if(null != calendarStartTime){
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String strcalendarStartTime = simpleDateFormat.format(calendarStartTime.getTime());
                String strNowTime = simpleDateFormat.format(now.getTime());
                LogUtils.LOGD("BaseNet $$$$$$$$$$$$$$$$$$$$$$$$$ strcalendarStartTime = " + strcalendarStartTime);
                LogUtils.LOGD("BaseNet $$$$$$$$$$$$$$$$$$$$$$$$$ strNowTime = " + strNowTime);
                // Seconds since the schedule start. Example: a start 600 s ago gives 600, and a
                // start in the future gives a negative value.
                int difTimeSecond = (int) ((now.getTimeInMillis() - calendarStartTime.getTimeInMillis()) / 1000);
                LogUtils.LOGD("BaseNet $$$$$$$$$$$$$$$$$$$$$$$$$ difTimeSecond = " + difTimeSecond);
                for (ChargingSchedulePeriod item : confirmation.getChargingSchedule().getChargingSchedulePeriod()){
                    LogUtils.LOGD("BaseNet $$$$$$$$$$$$$$$$$$$$$$$$$ item = " + item.toString());
                }
                confirmation.getChargingSchedule().getChargingSchedulePeriod()[0].setStartPeriod(0);
                // A schedule without a duration is treated as 86400 s (24 × 60 × 60).
                Integer nowDuration = confirmation.getChargingSchedule().getDuration();
                if(null == nowDuration){
                    nowDuration = 24 * 60 * 60;
                }
                LogUtils.LOGD("BaseNet $$$$$$$$$$$$$$$$$$$$$$$$$ nowDuration = nowDuration ");
                Long reqDuration = request.getDuration();
                if(null != reqDuration){
                    LogUtils.LOGD("BaseNet &&&&&&&&&&& reqDuration = " + reqDuration + ",  nowDuration = " + nowDuration + ", difTimeSecond = " + difTimeSecond);
                    // Adjusts only when the request has a duration and either asks for more than
                    // the schedule covers or the schedule started in the past. When the duration
                    // is 86400, whether defaulted or given, only numberPhases is cleared on each
                    // period; otherwise the fallback period is appended at duration minus elapsed
                    // time.
                    if(reqDuration > nowDuration || difTimeSecond > 0){
                        if(nowDuration == 24 * 60 * 60){
                            ChargingSchedulePeriod[] items = new ChargingSchedulePeriod[confirmation.getChargingSchedule().getChargingSchedulePeriod().length];
                            for(int i = 0; i < confirmation.getChargingSchedule().getChargingSchedulePeriod().length; i++){
                                ChargingSchedulePeriod item = confirmation.getChargingSchedule().getChargingSchedulePeriod()[i];
                                items[i] = item;
                                items[i].setNumberPhases(null);
                            }
                            confirmation.getChargingSchedule().setChargingSchedulePeriod(items);
                        } else {
                            // Append a period at the end of the schedule that falls back to the connector's maximum output
                            int size = confirmation.getChargingSchedule().getChargingSchedulePeriod().length + 1;
                            ChargingSchedulePeriod[] items = new ChargingSchedulePeriod[size];
                            for(int i = 0; i < confirmation.getChargingSchedule().getChargingSchedulePeriod().length; i++){
                                ChargingSchedulePeriod item = confirmation.getChargingSchedule().getChargingSchedulePeriod()[i];
                                items[i] = item;
                                // The period objects are the same ones held by the manager's
                                // result, so clearing numberPhases changes them in place.
                                items[i].setNumberPhases(null);
                            }
                            ChargingSchedulePeriod item = new ChargingSchedulePeriod();
                            item.setNumberPhases(null);
                            // Example: a duration of 3600, a start 600 s ago and a request for
                            // 7200 give a new period starting at 3000, with the connector's
                            // MaxOutputPower_W as its limit.
                            item.setStartPeriod(nowDuration - difTimeSecond);
                            item.setLimit(connectorSettings.getMaxOutputPower_W());
                            items[size - 1] = item;
                            confirmation.getChargingSchedule().setChargingSchedulePeriod(items);
                            // If the appended limit equals the previous period's limit, the
                            // appended period is dropped again and the schedule ends with that
                            // previous period. Example: a last period limit of 7000 with a max
                            // output of 7000 leaves the original length.
                            if(size >= 2){
                                if(Objects.equals(items[size - 2].getLimit(), items[size - 1].getLimit())){
                                    ChargingSchedulePeriod[] newItems = new ChargingSchedulePeriod[size - 1];
                                    for(int i = 0; i < size - 1; i++){
                                        newItems[i] = items[i];
                                    }
                                    confirmation.getChargingSchedule().setChargingSchedulePeriod(newItems);
                                }
                            }
                        }
                    }
                }
            } else {
                LogUtils.LOGW("BaseNet $$$$$$$$$$$$$$$$$$$$$$$$$ calendarStartTime = null ");
                confirmation.getChargingSchedule().getStartSchedule();
            }

        }
        return confirmation;
    }



    @Override
    public ReserveNowConfirmation handleReserveNowRequest(ReserveNowRequest request) {

        if (null == request) {
            LogUtils.LOGW("=== handleReserveNowRequest request == null");
            return new ReserveNowConfirmation(ReservationStatus.Rejected);
        } else {
            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl","=== handleReserveNowRequest request = " + request);
        }

        // A connector id out of range is answered Faulted, before the check for missing fields.
        if (null != request.getConnectorId() && request.getConnectorId() > ChargerInfoUtil.getChargerInfo().getAllConnectors().size()) {
            LogUtils.LOGW("request.getConnectorId() > ChargerInfoUtil.getChargerInfo().getAllConnectors().size()");
            return new ReserveNowConfirmation(ReservationStatus.Faulted);
        }
        // Connector id, reservation id, idTag and expiry date are all required.
        if (null == request.getConnectorId() ||
                null == request.getReservationId() ||
                null == request.getIdTag() ||
                null == request.getExpiryDate()) {
            LogUtils.LOGW("null == request.getConnectorId() || null == request.getReservationId() || null == request.getIdTag() || null == request.getExpiryDate()");
            return new ReserveNowConfirmation(ReservationStatus.Rejected);
        }

        //获取支持模块的配置
        String SupportedFeatureProfiles = OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.SupportedFeatureProfiles);
        // Reservation must appear in SupportedFeatureProfiles when that value is non-empty; an
        // empty value lets reservations through.
        if (!TextUtils.isEmpty(SupportedFeatureProfiles)) { //判断是否支持预约
            if (!SupportedFeatureProfiles.contains("Reservation")) {
                return new ReserveNowConfirmation(ReservationStatus.Rejected);
            }
        }
        //预约平台控制功能
        if(MMKV.defaultMMKV().getString("notSupportAppointment","").equals("true")){
            // The MMKV flag notSupportAppointment set to true refuses every reservation, matching
            // the reduced profile list that getValueByKeyString reports.
            return new ReserveNowConfirmation(ReservationStatus.Rejected);
        }

        // A pressed emergency stop gives Faulted.
        if (ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isEmergencyPressed()) {
            LogUtils.LOGW("ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isEmergencyPressed()");
            return new ReserveNowConfirmation(ReservationStatus.Faulted);
        }

        if (request.getConnectorId() < 0) { //非法
            LogUtils.LOGW("request.getConnectorId() <= 0");
            return new ReserveNowConfirmation(ReservationStatus.Rejected);
        } else if (request.getConnectorId() == 0) { //选择一个空闲的连接器预约，如果都不空闲则无法预约
            LogUtils.LOGD("BaseNet request.getConnectorId() == 0");
            // Connector 0 means any connector. The first one that is Idle, unplugged and not
            // reserved is chosen and written into the request, so the reservation is stored
            // against that connector; if none is free, the answer is Occupied.
            boolean hasIdleConnector = false;
            for (Connector connector : ChargerInfoUtil.getChargerInfo().getAllConnectors()) {
                LogUtils.LOGD("BaseNet connectorid = " + connector.getConnectorId() + ", status = " + connector.getBaseInfo().getChargingStatus()
                        + ", isConnected = " + connector.getBaseInfo().getStatusRegister().isConnected()
                        + ", isReserved = " + connector.getReserveNowInfo().isReserve());
                if ((connector.getBaseInfo().getChargingStatus() == ChargingStatus.Idle)
                        && !(connector.getBaseInfo().getStatusRegister().isConnected())
                        && !connector.getReserveNowInfo().isReserve()) {
                    request.setConnectorId(connector.getConnectorId());
                    hasIdleConnector = true;
                    break;
                }
            }

            if (!hasIdleConnector) {
                LogUtils.LOGD("BaseNet false == hasIdleConnector");
                return new ReserveNowConfirmation(ReservationStatus.Occupied);
            }
        }

        LogUtils.LOGD("BaseNet selected connectid = " + request.getConnectorId());
        Connector connector = ChargerInfoUtil.getConnectorByConnectorId(request.getConnectorId());
        if (null == connector) {
            return new ReserveNowConfirmation(ReservationStatus.Rejected);
        } else {
            // The chosen connector is then checked in order. Starting or charging gives Rejected,
            // Inoperative or Unavailable gives Unavailable, Faulted gives Faulted, SuspendedEV or
            // SuspendedEVSE gives Rejected, a plugged vehicle gives Occupied, and an expiry
            // already in the past gives Rejected.
            if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Charging || connector.getBaseInfo().getChargingStatus() == ChargingStatus.tryStart) {
                return new ReserveNowConfirmation(ReservationStatus.Rejected);
            } else {
                if ((connector.getAvailabilityType() == AvailabilityType.Inoperative) || (connector.getConnectorStatus() == ChargePointStatus.Unavailable)) {
                    LogUtils.LOGW("connector.getAvailabilityType() == AvailabilityType.Inoperative");
                    return new ReserveNowConfirmation(ReservationStatus.Unavailable);
                }

                if (connector.getConnectorStatus() == ChargePointStatus.Faulted) {
                    return new ReserveNowConfirmation(ReservationStatus.Faulted);
                } else if (connector.getConnectorStatus() == ChargePointStatus.SuspendedEV || connector.getConnectorStatus() == ChargePointStatus.SuspendedEVSE) {
                    LogUtils.LOGW("connector == Faulted||Unavailable||SuspendedEV||SuspendedEVSE");
                    return new ReserveNowConfirmation(ReservationStatus.Rejected);
                }

                if (connector.getBaseInfo().getStatusRegister().isConnected()) {//有车连接 返回忙碌状态
                    LogUtils.LOGE("========= connector isConnected() ===========");
                    return new ReserveNowConfirmation(ReservationStatus.Occupied);
                }

                if (OCPPTimeUtils.isBeforeCurrentTime(request.getExpiryDate())) {
                    LogUtils.LOGW("OCPPTimeUtils.isBeforeCurrentTime(request.getExpiryDate())");
                    return new ReserveNowConfirmation(ReservationStatus.Rejected);
                }

                // ReserveNowManager.addReserve decides the returned status. The connector object
                // and its entry at connectorId - 1 in the connector list are then both set to
                // Reserved.
                ReservationStatus reservationStatus = ReserveNowManager.getInstance()
                        .addReserve(request);

                if (connector != null) {
                    connector.setConnectorStatus(ChargePointStatus.Reserved);
                    ChargerInfoUtil.getChargerInfo().getAllConnectors().get((int) (request.getConnectorId() - 1)).setConnectorStatus(ChargePointStatus.Reserved);
                }
                //延迟上报状态
                new Thread(() -> {
                    // The Reserved StatusNotification goes out two seconds later, after the
                    // confirmation.
                    SystemClock.sleep(2000);
                    Log.i("Base", "Reserver +_+_+_+_+_+_+");
                    ocppManager.sendStatusNotification(ChargerInfoUtil.getChargerInfo(), connector, false);
                }).start();

                return new ReserveNowConfirmation(reservationStatus);
            }
        }

    }
    @Override
    public CancelReservationConfirmation handleCancelReservationRequest(CancelReservationRequest request) {

        if (null == request) {
            LogUtils.LOGW("=== handleCancelReservationRequest request == null");
            return new CancelReservationConfirmation(CancelReservationStatus.Rejected);
        } else {
            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl","=== handleCancelReservationRequest request = " + request);
        }

        // The field is reset to -1 and then set from ReserveNowManager. A result of -1 means no
        // reservation has this id, and the request is Rejected.
        reservationConnectorId = -1;
        LogUtils.LOGD("test_Reservation reservationConnectorId  = " + reservationConnectorId);
        reservationConnectorId = ReserveNowManager.getInstance().getReservationConnectorId(request.getReservationId().intValue());

        if (reservationConnectorId == -1) {
            return new CancelReservationConfirmation(CancelReservationStatus.Rejected);
        }
        // The cancellation result from ReserveNowManager becomes the answer, and the connector's
        // reservation status is cleared right after.
        CancelReservationStatus cancelReservationStatus = ReserveNowManager.getInstance().cancelReservation(request.getReservationId().intValue());
        ChargerInfoUtil.cancelReservationStatusByReservationId(request.getReservationId());

        LogUtils.LOGD("handleCancelReservationRequest(CancelReservationRequest request) new Thread(()-> ");
        new Thread(() -> {
            SystemClock.sleep(1000);

            // One second later, for a reservation on a known connector, its reserve flag and its
            // reserveIdArray slot are cleared and only that connector is reported. A connector id
            // of 0, or an id with no connector, reports every connector.
            if (reservationConnectorId > 0) {
                LogUtils.LOGD("test_Reservation reservationConnectorId > 0 ");
                Connector connector = ChargerInfoUtil.getConnectorByConnectorId(reservationConnectorId);
                if (null != connector) {
                    LogUtils.LOGD("test_Reservation null != connector !!!!!!!!!!!!!");
                    ConnectorReserveNowInfo connectorReserveNowInfo = connector.getReserveNowInfo();

                    if (null != connectorReserveNowInfo) {
                        connectorReserveNowInfo.setReserve(false);
                    }

                    // The slot at index connectorId - 1 is written only when it lies inside
                    // reserveIdArray.
                    if(null != ChargerManager.getInstance().reserveIdArray && reservationConnectorId - 1 < ChargerManager.getInstance().reserveIdArray.length){
                        ChargerManager.getInstance().reserveIdArray[(int) (connector.getConnectorId()-1)] = null;
                    }

                    ocppManager.sendStatusNotification(ChargerInfoUtil.getChargerInfo(), connector, false);

                } else {
                    LogUtils.LOGD("test_Reservation reservationConnectorId  = " + reservationConnectorId);
                    ocppManager.sendStatusNotificationForAllConnectors();
                }
            } else {
                LogUtils.LOGW("test_Reservation reservationConnectorId <= 0 !!!!!!!!!!!!!! ");
                ocppManager.sendStatusNotificationForAllConnectors();
            }
        }).start();

        return new CancelReservationConfirmation(cancelReservationStatus);

    }


    @Override
    public UpdateFirmwareConfirmation handleUpdateFirmwareRequest(final UpdateFirmwareRequest request) {
        LogUtils.LOGD("BaseNet handleUpdateFirmwareRequest =============================================");
        if (request == null) {
            LogUtils.LOGW("=== UpdateFirmwareConfirmation request == null");
        } else {
            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "=== UpdateFirmwareConfirmation request = " + request);
        }
        final UpdateFirmwareConfirmation confirmation = new UpdateFirmwareConfirmation();

        // A null request gets an empty confirmation and nothing else.
        if (request != null) {

            // While any connector is charging, the update is not started: the stored status is set
            // to idle, DownloadFailed is reported, and the empty confirmation is returned.
            if (ChargerInfoUtil.hasChargingConnector()) {
                ChargerSharedPreferences.setFirmwareStatus("idle");
                FirmwareStatus firmwareStatus = FirmwareStatus.DownloadFailed;
                ocppManager.firmwareStatusNotification(firmwareStatus);

                LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "test_download download failed, ChargerInfoUtil.hasChargingConnector() ");
                return confirmation;
            }

            new Thread(() -> {

                String location = request.getLocation();
                LogUtils.LOGE("BaseNet ################ location = " + location);

                // The download work starts one second after the confirmation has been returned.
                SystemClock.sleep(1000);


                if (null != location) {

                    // The download target is DOWNLOAD_FILES_PATH plus the file name that
                    // HttpDownloader derives from the location. An existing file with that name is
                    // deleted first.
                    savePath = GlobalValue.DOWNLOAD_FILES_PATH;
                    savePath += "/" + HttpDownloader.getHttpDownLoadFileName(location);

                    if (location.contains(".apk")) {
                        firmwareType = FirmwareType.ChargerAndroidApp;
                    } else {
                        firmwareType = FirmwareType.ControlBoradApp;
                    }

                    LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "test_download location.length = " + location.length() + " test_download savePath = " + savePath + " firmwareType = " + firmwareType);


                    File file = new File(savePath);

                    if (file.exists()) {
                        try {
                            file.delete();
                        } catch (Exception e) {
                            LogUtils.LOGW(e.getMessage());
                        }
                    }

                    // The last three characters of the location catch a location that ends in a
                    // bare host name. Example: a location ending in .org gives org, so Downloading
                    // and then DownloadFailed are reported without downloading anything.
                    String apkSuffix;
                    if (location.length() >= 3 ) {
                        apkSuffix = location.substring(location.length() - 3, location.length());
                    } else {
                        apkSuffix = "";
                    }

                    LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "test_download apkSuffix = " + apkSuffix);

                    if (apkSuffix.equals("com") || apkSuffix.equals("org") || apkSuffix.equals(".cn")
                            || apkSuffix.equals("net") || apkSuffix.equals("edu") || apkSuffix.equals("gov")) {
                        LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "FirmwareStatus_Downloading");

                        ChargerSharedPreferences.setFirmwareStatus("Downloading");
                        FirmwareStatus firmwareStatus = FirmwareStatus.Downloading;
                        mFirmwareStatus = firmwareStatus;

                        ocppManager.firmwareStatusNotification(firmwareStatus);

                        SystemClock.sleep(500);


                        if (null != onDownloadFirmwareListener) {
                            onDownloadFirmwareListener.onDownloadFirmwareFailed(firmwareType, "", -1, "");
                        }

                        LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "FirmwareStatus_DownloadingDownloadFailed");
                        ChargerSharedPreferences.setFirmwareStatus("idle");
                        FirmwareStatus firmwareStatus1 = FirmwareStatus.DownloadFailed;
                        mFirmwareStatus = firmwareStatus1;

                        ocppManager.firmwareStatusNotification(firmwareStatus1);
                    } else if (location.indexOf("http") >= 0) {

                        // HTTP covers any location containing http and is checked before ftp. A
                        // controller-board image (.bin or .rbl) first sets every connector
                        // Inoperative; then Downloading is reported and the file is fetched.
                        if (location.indexOf(".bin") > 0 || location.indexOf(".rbl") > 0) {
                            for (Connector connector : ChargerInfoUtil.getChargerInfo().getAllConnectors()) {
                                connector.setAvailabilityType(AvailabilityType.Inoperative);
                            }
                        }

                        ChargerSharedPreferences.setFirmwareStatus("Downloading");
                        FirmwareStatus firmwareStatus = FirmwareStatus.Downloading;
                        mFirmwareStatus = firmwareStatus;

                        ocppManager.firmwareStatusNotification(firmwareStatus);


                        new HttpDownloader().downloadFile(location, new OnHttpDownLoadFileListener() {
                            @Override
                            public void onDownLoading(String fileName, int progress) {

                                // Progress is forwarded to the listener with the constant
                                // arguments 1 on either side of the progress value.
                                LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "onDownLoading(String fileName, int progress) fileName = " + fileName + "progress = " + progress);
                                if (null != onDownloadFirmwareListener) {
                                    onDownloadFirmwareListener.onDownloadingFirmware(
                                            firmwareType, fileName, 1L, progress, 1);
                                } else {
                                    LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "onDownLoading(String fileName, int progress) onDownloadFirmwareListener = null");
                                }
                            }

                            @Override
                            public void onDownLoadFailed(String fileName) {
                                // A failed HTTP download reports DownloadFailed, resets the stored
                                // status to idle and the field to Idle, and notifies the listener.
                                LogUtils.LOGW("OCPPClientCoreEventHandlerImpl", "test_download onDownLoadFile fileName = " + fileName);
                                ChargerSharedPreferences.setFirmwareStatus("idle");

                                FirmwareStatus DownFailedFirmwareStatus = FirmwareStatus.DownloadFailed;
                                mFirmwareStatus = DownFailedFirmwareStatus;

                                ocppManager.firmwareStatusNotification(DownFailedFirmwareStatus);

                                mFirmwareStatus = FirmwareStatus.Idle;
                                if (null != onDownloadFirmwareListener) {
                                    onDownloadFirmwareListener.onDownloadFirmwareFailed(
                                            firmwareType, fileName, -1, "");
                                }
                            }

                            @Override
                            public void onDownLoadsucceed(String fileName) {


                                // A file under 5000 bytes counts as a failed download and is
                                // reported DownloadFailed.
                                File file = new File(savePath);
                                LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "test_download file size = " + file.length());
                                if (file.length() < 5000) {
                                    LogUtils.LOGW("null == file1 || file1.length() < 5000");
                                    ChargerSharedPreferences.setFirmwareStatus("idle");
                                    FirmwareStatus firmwareStatus = FirmwareStatus.DownloadFailed;
                                    mFirmwareStatus = firmwareStatus;

                                    ocppManager.firmwareStatusNotification(mFirmwareStatus);

                                    mFirmwareStatus = FirmwareStatus.Idle;
                                    if (null != onDownloadFirmwareListener) {
                                        onDownloadFirmwareListener.onDownloadFirmwareFailed(
                                                firmwareType, fileName, -1, "");
                                    }
                                    return;
                                }


                                if (null != onDownloadFirmwareListener) {
                                    onDownloadFirmwareListener.onDownloadFirmwareCompleted(
                                            firmwareType, fileName);
                                } else {
                                    LogUtils.LOGW("OCPPClientCoreEventHandlerImpl", "null == onDownloadFirmwareListener");
                                }
                                // APK: reports Downloaded, then Installing, and after one second a
                                // file under 3,000,000 bytes is reported InstallationFailed.
                                // Otherwise silentSnstall decides between Installed and
                                // InstallationFailed, which is only stored in mFirmwareStatus and
                                // reported through a FirmwareStatusNotification trigger.
                                if (location.indexOf(".apk") > 0) {
                                    LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "location.indexOf(\".apk\") > 0");
                                    FirmwareStatus firmwareStatus = FirmwareStatus.Downloaded;
                                    mFirmwareStatus = firmwareStatus;

                                    ocppManager.firmwareStatusNotification(mFirmwareStatus);

                                    ChargerSharedPreferences.setFirmwareStatus("Installing");

                                    mFirmwareStatus = FirmwareStatus.Installing;
                                    ocppManager.firmwareStatusNotification(mFirmwareStatus);

                                    SystemClock.sleep(1000);

                                    LogUtils.LOGD("BaseNetWork ");
                                    if (file.length() < 3000000) {
                                        ChargerSharedPreferences.setFirmwareStatus("idle");
                                        FirmwareStatus firmwareStatus1 = FirmwareStatus.InstallationFailed;
                                        mFirmwareStatus = firmwareStatus1;

                                        ocppManager.firmwareStatusNotification(mFirmwareStatus);

                                        return;
                                    }

                                    if (true == InstallUtil.silentSnstall(savePath)) {
                                        mFirmwareStatus = FirmwareStatus.Installed;

                                    } else {
                                        mFirmwareStatus = FirmwareStatus.InstallationFailed;
                                        ChargerSharedPreferences.setFirmwareStatus("idle");
                                    }

                                } else if (location.indexOf(".bin") > 0 || location.indexOf(".rbl") > 0) {
                                    // Controller-board image: reports Downloaded, then after one
                                    // second updataBin reads and installs the file with unsigned
                                    // notifications.
                                    mFirmwareStatus = FirmwareStatus.Downloaded;
                                    ocppManager.firmwareStatusNotification(mFirmwareStatus);

                                    SystemClock.sleep(1000);
                                    updataBin(fileName, savePath, false);
                                } else {
                                    // Any other file type notifies the listener a second time and
                                    // is reported Downloaded, Installing and InstallationFailed
                                    // over about one second.
                                    if (null != onDownloadFirmwareListener) {
                                        onDownloadFirmwareListener.onDownloadFirmwareCompleted(
                                                firmwareType, fileName);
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
                        });
                    } else if (location.contains("ftp")) {
                        // FTP covers a location that contains ftp but not http. getFtpParameter
                        // parses host, port, credentials and path, and a null result leaves the
                        // update with no status notification at all.
                        LogUtils.LOGE("BaseNet", " ================= ftp URL ++++++++++++++++++++++++++++++++++++++++1");
                        FtpParameter parameter = UpdateFirmwareUtil.getFtpParameter(location);

                        LogUtils.LOGD("BaseNet", " ================= ftp URL ++++++++ parameter = " + parameter);

                        if (parameter != null) {
                            // This local savePath is separate from the field that the HTTP path
                            // uses.
                            String savePath = GlobalValue.DOWNLOAD_FILES_PATH +
                                    "/" + parameter.fileName;

                            FTPUtil ftpUtil = new FTPUtil();

                            try {
                                ChargerSharedPreferences.setFirmwareStatus("Downloading");
                                FirmwareStatus firmwareStatus = FirmwareStatus.Downloading;
                                mFirmwareStatus = firmwareStatus;

                                ocppManager.firmwareStatusNotification(firmwareStatus);

                                // Connect, download and disconnect run in order on this thread.
                                // Any exception among them is reported as DownloadFailed through
                                // the catch below.
                                ftpUtil.connect(parameter.ip, parameter.port, parameter.user, parameter.pwd);
                                FTPUtil.DownloadStatus status = ftpUtil.download(parameter.fullPath, savePath, onDownloadFirmwareListener);
                                ftpUtil.disconnect();

                                LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "status = " + status);

                                // Only Download_New_Success counts as success. Any other download
                                // state is reported DownloadFailed, with the state text passed to
                                // the listener.
                                if (FTPUtil.DownloadStatus.Download_New_Success == status) {

                                    if (onDownloadFirmwareListener != null) {

                                        onDownloadFirmwareListener.onDownloadFirmwareCompleted(
                                                firmwareType, parameter.fileName);
                                    }

                                    FirmwareStatus firmwareStatus1 = FirmwareStatus.Downloaded;
                                    mFirmwareStatus = firmwareStatus1;

                                    ocppManager.firmwareStatusNotification(mFirmwareStatus);

                                    // After Downloaded, a .bin or .rbl file goes to updataBin, and
                                    // an .apk is installed with Installing and then Installed or
                                    // InstallationFailed reported. Other file types stay at
                                    // Downloaded.
                                    if (savePath.indexOf(".bin") > 0 || savePath.indexOf(".rbl") > 0) {
                                        updataBin(parameter.fileName, savePath, false);
                                    } else if (savePath.indexOf(".apk") > 0) {
                                        LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "savePath.indexOf(\".apk\") > 0");
                                        ChargerSharedPreferences.setFirmwareStatus("Installing");
                                        FirmwareStatus firmwareStatus2 = FirmwareStatus.Installing;
                                        mFirmwareStatus = firmwareStatus2;

                                        ocppManager.firmwareStatusNotification(mFirmwareStatus);

                                        if (true == InstallUtil.silentSnstall(savePath)) {
                                            mFirmwareStatus = FirmwareStatus.Installed;

                                        } else {
                                            mFirmwareStatus = FirmwareStatus.InstallationFailed;
                                            ChargerSharedPreferences.setFirmwareStatus("idle");
                                        }

                                        ocppManager.firmwareStatusNotification(mFirmwareStatus);

                                        mFirmwareStatus = FirmwareStatus.Idle;
                                    }

                                } else {
                                    ChargerSharedPreferences.setFirmwareStatus("idle");
                                    FirmwareStatus firmwareStatus1 = FirmwareStatus.DownloadFailed;
                                    mFirmwareStatus = firmwareStatus1;

                                    ocppManager.firmwareStatusNotification(mFirmwareStatus);

                                    mFirmwareStatus = FirmwareStatus.Idle;
                                    if (null != onDownloadFirmwareListener) {
                                        onDownloadFirmwareListener.onDownloadFirmwareFailed(
                                                firmwareType, parameter.fileName, -1, status.toString());
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.LOGW("OCPPClientCoreEventHandlerImpl", "连接FTP出错：" + e.getMessage());
                                ChargerSharedPreferences.setFirmwareStatus("idle");
                                FirmwareStatus firmwareStatus1 = FirmwareStatus.DownloadFailed;
                                mFirmwareStatus = firmwareStatus1;

                                ocppManager.firmwareStatusNotification(mFirmwareStatus);

                                mFirmwareStatus = FirmwareStatus.Idle;
                                if (null != onDownloadFirmwareListener) {

                                    onDownloadFirmwareListener.onDownloadFirmwareFailed(
                                            firmwareType, parameter.fileName, -1, e.toString());
                                }
                            }
                        }
                    }


                }

            }).start();


        } else {
            LogUtils.LOGW("handleUpdateFirmwareRequest, null == request");
        }

        return confirmation;
    }

    /**
     * Parses an X.509 certificate from its string form.
     *
     * @param certificateStr the certificate text
     * @return the parsed certificate
     */
    private static Certificate loadCertificate(String certificateStr) throws Exception {

        // getBytes uses the platform default charset. PEM text is plain ASCII, so the bytes match
        // under any ASCII-compatible default.
        return CertificateFactory.getInstance("X.509")
                .generateCertificate(
                        new ByteArrayInputStream(certificateStr.getBytes()));
    }

    /**
     * Wraps the value in single quotes for a shell command, turning each embedded quote into '\''
     * (close the quote, add an escaped quote, reopen). Example: it's becomes 'it'\''s'.
     */
    private static String shellQuote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }


    @Override
    public GetLogConfirmation handleGetLogRequest(GetLogRequest request) {
        GetLogConfirmation confirmation = new GetLogConfirmation();

        // A null request is answered Rejected.
        if (request == null) {
            confirmation.setStatus(GetLogConfirmation.LogStatusEnumType.Rejected);
            LogUtils.LOGW("=== handleGetLogRequest request == null");
            return confirmation;
        }
        LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "=== handleGetLogRequest request = " + request);

        // 获取当前日期和时间
        Date currentDate = new Date();
        // 定义日期时间格式
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        // 格式化当前日期时间
        String formattedDateTime = dateFormat.format(currentDate);

        // The archive name is the log type, followed by a yyyyMMdd_HHmmss timestamp and .tar.gz.
        String fileName = request.getLogType() + formattedDateTime + ".tar.gz";
        // The upload target comes from the log's remoteLocation. A location that cannot be parsed
        // is Rejected before any work starts.
        FtpParameter parameter = UpdateFirmwareUtil.getFtpParameterForDiagnostics(request.getLog().remoteLocation);
        if (parameter == null) {
            confirmation.setStatus(GetLogConfirmation.LogStatusEnumType.Rejected);
            return confirmation;
        }
        FTPUtil myFtp = new FTPUtil();


        // Worker thread: after 500 ms, the whole log directory is packed with tar, Uploading is
        // reported, and the archive is sent over FTP under its bare file name, without a remote
        // directory.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    // Both paths go through shellQuote before they are joined into the command
                    // string.
                    CmdUtils.runRootCmd("tar -zcf" + " " + shellQuote(GlobalValue.FILE_ROOT_PATH + fileName) + " " + shellQuote(GlobalValue.FILE_ROOT_PATH + "log/"));
                    // 上传
                    ocppManager.logStatusNotification(UploadLogStatus.Uploading, request.getRequestId(), new OnSendRequstListener() {
                        @Override
                        public void onSendRequst(SendRequstResult result, Confirmation resultData) {
                        }
                    });

                    myFtp.connect(parameter.ip, parameter.port, parameter.user, parameter.pwd);

                    try {

                        // Upload_New_File_Success is reported as Uploaded, and any other upload
                        // state as UploadFailure. The archive is removed afterwards in both cases.
                        if (myFtp.upload(GlobalValue.FILE_ROOT_PATH + fileName, fileName) == FTPUtil.UploadStatus.Upload_New_File_Success) {
                            ocppManager.logStatusNotification(UploadLogStatus.Uploaded, request.getRequestId(), new OnSendRequstListener() {
                                @Override
                                public void onSendRequst(SendRequstResult result, Confirmation resultData) {
                                }
                            });
                        } else {
                            ocppManager.logStatusNotification(UploadLogStatus.UploadFailure, request.getRequestId(), new OnSendRequstListener() {
                                @Override
                                public void onSendRequst(SendRequstResult result, Confirmation resultData) {
                                }
                            });
                        }

                        myFtp.disconnect();

                        // 删文件
                        CmdUtils.runRootCmd("rm " + " " + shellQuote(GlobalValue.FILE_ROOT_PATH + fileName));

                    } catch (IOException e) {
                        // An I/O error disconnects, removes the archive, and ends the worker
                        // thread with a RuntimeException. No failure status is sent on this path.
                        try {
                            myFtp.disconnect();
                        } catch (Exception ignored) {
                        }
                        CmdUtils.runRootCmd("rm " + " " + shellQuote(GlobalValue.FILE_ROOT_PATH + fileName));
                        throw new RuntimeException(e);
                    }

                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }).start();

        // The confirmation names the archive and reports Accepted before the upload has happened.
        confirmation.setFilename(fileName);
        confirmation.setStatus(GetLogConfirmation.LogStatusEnumType.Accepted);

        return confirmation;
    }

    /**
     * @description: OCPP 1.6安全扩展-更新签名固件请求处理
     * @param request 更新固件请求内容
     * @return SignedUpdateFirmwareConfirmation 更新签名固件请求确认信息
     */
    @Override
    public SignedUpdateFirmwareConfirmation handleSignedUpdateFirmwareRequest(SignedUpdateFirmwareRequest request) {

        SignedUpdateFirmwareConfirmation confirmation = new SignedUpdateFirmwareConfirmation();

        // A null request is answered Rejected.
        if (request == null) {
            LogUtils.LOGW("=== handleSignedUpdateFirmwareRequest request == null");
            confirmation.setStatus(UpdateFirmwareStatusEnumType.Rejected);
            return confirmation;
        } else {
            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "=== handleSignedUpdateFirmwareRequest request = " + request.toString());
        }

        // A charging connector refuses the update with Rejected, after DownloadFailed has been
        // reported.
        if (ChargerInfoUtil.hasChargingConnector()) {
            ChargerSharedPreferences.setFirmwareStatus("idle");
            ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.DownloadFailed);//需要推送了
            LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "test_download download failed, ChargerInfoUtil.hasChargingConnector() ");
            confirmation.setStatus(UpdateFirmwareStatusEnumType.Rejected);//如果正在充电就拒绝
            return confirmation;
        }

        try {
            // A missing firmware block or an empty signing certificate is answered
            // InvalidCertificate.
            if (request.getFirmware() == null || TextUtils.isEmpty(request.getFirmware().signingCertificate)) {
                GlobalData.sucurityLogI("OCPPClientCoreEventHandlerImpl", "request.getFirmware()==null||TextUtils.isEmpty(request.getFirmware().signingCertificate)");
                confirmation.setStatus(UpdateFirmwareStatusEnumType.InvalidCertificate);
                return confirmation;
            } else {
                // verifcateStringCer checks the signing certificate together with the signature,
                // and a null result means it did not verify. checkValidity then throws when the
                // certificate is outside its validity period.
                X509Certificate verifcateCer = CertificateManager.getInstance().verifcateStringCer(request.getFirmware().signingCertificate, request.getFirmware().signature);
                if (verifcateCer == null) {
                    confirmation.setStatus(UpdateFirmwareStatusEnumType.InvalidCertificate);
                    return confirmation;
                }
                verifcateCer.checkValidity();//单纯检查证书是否过期

            }
            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "=== handleSignedUpdateFirmwareRequest cer isOK");
            GlobalData.sucurityLogI("OCPPClientCoreEventHandlerImpl", "handleSignedUpdateFirmwareRequest verifcateStringCer and checkValidity isOK");
        } catch (Exception e) {
            // Any failure in the checks above answers InvalidCertificate and posts an
            // InvalidFirmwareSignature security event two seconds later, with the signing
            // certificate in msg.obj.
            confirmation.setStatus(UpdateFirmwareStatusEnumType.InvalidCertificate);
            Message msg = new Message();
            msg.what = InvalidFirmwareSignature;
            msg.obj = request.getFirmware().signingCertificate;
            if (mHandler != null) {
                mHandler.sendMessageDelayed(msg, 2000);
            }
            GlobalData.sucurityLogE("OCPPClientCoreEventHandlerImpl", "handleSignedUpdateFirmwareRequest verifcateStringCer and checkValidity InvalidCertificate");
            return confirmation;
        }

            new Thread(() -> {
                String location = request.getFirmware().location;
                // An empty signing certificate already returned InvalidCertificate above, so this
                // flag is true whenever the thread runs, and the FTP branch reports signed
                // statuses.
                boolean signingCertificate = false;

                if (!TextUtils.isEmpty(request.getFirmware().signingCertificate))
                    signingCertificate = true;

                LogUtils.LOGE("BaseNet ################ location = " + location);
                SystemClock.sleep(1 * 1000);


                if (location != null) {
                    savePath = GlobalValue.DOWNLOAD_FILES_PATH;
                    savePath += "/" + HttpDownloader.getHttpDownLoadFileName(location);

                    if (location.contains(".apk")) {
                        firmwareType = FirmwareType.ChargerAndroidApp;
                    } else {
                        firmwareType = FirmwareType.ControlBoradApp;//可以根据文件格式修改
                    }

                    LogUtils.LOGD("test_download location.length = " + location.length() + " test_download savePath = " + savePath + " firmwareType = " + firmwareType);
                    // The derived file name must keep the target inside DOWNLOAD_FILES_PATH.
                    // Otherwise DownloadFailed is reported and nothing is fetched.
                    if (!isInDownloadFolder(savePath)) {
                        LogUtils.LOGW("test_download savePath is not inside the download folder: " + savePath);
                        ChargerSharedPreferences.setFirmwareStatus("idle");
                        ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.DownloadFailed);
                        if (onDownloadFirmwareListener != null) {
                            onDownloadFirmwareListener.onDownloadFirmwareFailed(firmwareType, "", -1, "");
                        }
                        return;
                    }
                    File installFile = new File(savePath);
                    if (installFile.exists()) {
                        try {
                            installFile.delete();
                        } catch (Exception e) {
                            LogUtils.LOGW(e.getMessage());
                        }
                    }

                    // Uses the same last-three-characters test as the unsigned update path.
                    String apkSuffix = "";
                    if (location.length() >= 3) {
                        apkSuffix = location.substring(location.length() - 3, location.length());
                    }
                    LogUtils.LOGD("test_download apkSuffix = " + apkSuffix);
                    // A location ending in a bare domain has no firmware file to fetch
                    if (apkSuffix.equals("com") || apkSuffix.equals("org") || apkSuffix.equals(".cn") || apkSuffix.equals("net") || apkSuffix.equals("edu") || apkSuffix.equals("gov")) {
                        ChargerSharedPreferences.setFirmwareStatus("Downloading");
                        ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.Downloading);
                        SystemClock.sleep(500L);
                        if (onDownloadFirmwareListener != null) {
                            onDownloadFirmwareListener.onDownloadFirmwareFailed(firmwareType, "", -1, "");
                        }
                        ChargerSharedPreferences.setFirmwareStatus("idle");
                        ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.DownloadFailed);
                        return;
                    }

                    // HTTP: Downloading is reported and HttpDownloader fetches the file into
                    // savePath.
                    if (location.indexOf("http") >= 0) {//http//下载

                        ChargerSharedPreferences.setFirmwareStatus("Downloading");
                        ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.Downloading);

                        new HttpDownloader().downloadFile(location, new OnHttpDownLoadFileListener() {

                            @Override
                            public void onDownLoading(String fileName, int downLoadLength) {

                                if (onDownloadFirmwareListener != null) {
                                    onDownloadFirmwareListener.onDownloadingFirmware(firmwareType, fileName, 1, downLoadLength, 1);
                                }
                            }

                            @Override
                            public void onDownLoadFailed(String fileName) {

                                LogUtils.LOGW("test_download onDownLoadFile fileName = " + fileName);

                                ChargerSharedPreferences.setFirmwareStatus("idle");
                                mFirmwareStatus = FirmwareStatus.DownloadFailed;
                                ocppManager.firmwareStatusNotification(mFirmwareStatus);
                                mFirmwareStatus = FirmwareStatus.Idle;
                                if (onDownloadFirmwareListener != null) {
                                    onDownloadFirmwareListener.onDownloadFirmwareFailed(firmwareType, fileName, -1, "");
                                }

                            }

                            @Override
                            public void onDownLoadsucceed(String fileName) {

                                File file = new File(savePath);
                                LogUtils.LOGD("test_download File file1 = new File(savePath) savePath = " + savePath);
                                LogUtils.LOGD("test_download file size = " + file.length());
                                // A file under 5000 bytes is reported DownloadFailed, as in the
                                // unsigned path.
                                if (file.length() < 5000) {

                                    LogUtils.LOGW("null == file1 || file1.length() < 5000");
                                    ChargerSharedPreferences.setFirmwareStatus("idle");
                                    ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.DownloadFailed);

                                    if (null != onDownloadFirmwareListener) {
                                        onDownloadFirmwareListener.onDownloadFirmwareFailed(firmwareType, fileName, -1, "");
                                    }
                                    return;
                                }

                                if (onDownloadFirmwareListener != null) {
                                    onDownloadFirmwareListener.onDownloadFirmwareCompleted(firmwareType, fileName);
                                } else {
                                    LogUtils.LOGD("BaseNet null == onDownloadFirmwareListener");
                                }

                                // APK: after one second Downloaded is reported, then
                                // verificateFirmware checks the file. A valid signature gives
                                // SignatureVerified and Installing; a file under 3,000,000 bytes
                                // then fails installation, and otherwise the signing preference is
                                // set to TRUE and silentSnstall decides between Installed and
                                // InstallationFailed, which is reported. An invalid signature
                                // gives InvalidSignature and, one second later,
                                // InstallationFailed.
                                if (location.indexOf(".apk") > 0) {

                                    SystemClock.sleep(1000L);

                                    ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.Downloaded);

                                    SystemClock.sleep(1000L);
                                    boolean verificateFile = CertificateManager.getInstance().verificateFirmware(file);
                                    LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "verificateFirmware verificateFile result = " + verificateFile);
                                    if (verificateFile) {

                                        ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.SignatureVerified);
                                        SystemClock.sleep(300);
                                        ChargerSharedPreferences.setFirmwareStatus("Installing");
                                        ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.Installing);
                                        SystemClock.sleep(1000L);

                                        LogUtils.LOGD("BaseNetWork ");

                                        if (file.length() < 3000000) {
                                            ChargerSharedPreferences.setFirmwareStatus("idle");
                                            ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.InstallationFailed);
                                            return;
                                        }

                                        ChargerSharedPreferences.setSigningCertificate("TRUE");
                                        final FirmwareStatusEnumType installStatus = true == InstallUtil.silentSnstall(savePath) ?
                                                FirmwareStatusEnumType.Installed : FirmwareStatusEnumType.InstallationFailed;

                                        if (installStatus.equals(FirmwareStatusEnumType.InstallationFailed)) {
                                            ChargerSharedPreferences.setFirmwareStatus("idle");
                                        }
                                        ocppManager.signedFirmwareStatusNotification(installStatus);
                                    } else {
                                        mFirmwareStatus = FirmwareStatus.InstallationFailed;
                                        ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.InvalidSignature);
                                        SystemClock.sleep(1 * 1000);
                                        mFirmwareStatus = FirmwareStatus.InstallationFailed;
                                        ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.InstallationFailed);
                                    }
                                } else if (location.indexOf(".bin") > 0 || location.indexOf(".rbl") > 0) {

                                    // Controller image: reports Downloaded, then verifies the file
                                    // by path. On success the notifications run SignatureVerified
                                    // and Installing, and updataBinSig sends SignatureVerified and
                                    // Installing again before Installed or InstallationFailed, so
                                    // the central system sees those two states twice.
                                    ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.Downloaded);

                                    //检查签名数字证书
                                    boolean verificateFile = CertificateManager.getInstance().verificateFirmware(savePath);
                                    LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "verificateFirmware verificateFile = " + verificateFile);

                                    if (verificateFile) {

                                        ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.SignatureVerified);
                                        SystemClock.sleep(300);
                                        ChargerSharedPreferences.setFirmwareStatus("Installing");
                                        ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.Installing);
                                        ChargerSharedPreferences.setSigningCertificate("TRUE");
                                        SystemClock.sleep(300);
                                        updataBinSig(fileName, savePath, true);

                                    } else {
                                        ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.InvalidSignature);
                                        SystemClock.sleep(1 * 1000);
                                        ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.InstallationFailed);
                                    }
                                } else {
                                    // Other file types are reported Installing and then
                                    // InstallationFailed.
                                    SystemClock.sleep(1000L);

                                    if (onDownloadFirmwareListener != null) {
                                        onDownloadFirmwareListener.onDownloadFirmwareCompleted(firmwareType, fileName);
                                    }

                                    ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.Installing);
                                    SystemClock.sleep(1000);
                                    ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.InstallationFailed);
                                }
                            }
                        });

                    } else if (location.contains("ftp")) {//如果是FTP
                        LogUtils.LOGE("BaseNet " + "================= ftp URL ++++++++++++++++++++++++++++++++++++++++");

                        FtpParameter ftpBean = UpdateFirmwareUtil.getFtpParameter(location);
                        if (ftpBean != null) {
                            // FTP target: the file name taken from the location must keep the
                            // target inside DOWNLOAD_FILES_PATH; otherwise the IOException below
                            // is reported as DownloadFailed.
                            String ftpsavePath = GlobalValue.DOWNLOAD_FILES_PATH + "/" + ftpBean.fileName;

                            FTPUtil ftpUtil = new FTPUtil();
                            try {
                                ChargerSharedPreferences.setFirmwareStatus("Downloading");
                                mFirmwareStatus = FirmwareStatus.Downloading;
                                if (signingCertificate) {
                                    ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.Downloading);
                                } else {
                                    ocppManager.firmwareStatusNotification(mFirmwareStatus);
                                }
                                if (!isInDownloadFolder(ftpsavePath)) {
                                    throw new IOException("Invalid file name: " + ftpBean.fileName);
                                }
                                //下载
                                ftpUtil.connect(ftpBean.ip, ftpBean.port, ftpBean.user, ftpBean.pwd);//链接FTP
                                FTPUtil.DownloadStatus downloadStatus = ftpUtil.download(ftpBean.fullPath, ftpsavePath, onDownloadFirmwareListener);//下载文件
                                ftpUtil.disconnect();

                                //若下载成功
                                if (FTPUtil.DownloadStatus.Download_New_Success == downloadStatus) {
                                    // The download result is reported first, and the second test
                                    // below then installs only on success.
                                    if (onDownloadFirmwareListener != null) {
                                        onDownloadFirmwareListener.onDownloadFirmwareCompleted(firmwareType, ftpBean.fileName);
                                    }
                                    mFirmwareStatus = FirmwareStatus.Downloaded;
                                    if (signingCertificate) {
                                        ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.Downloaded);
                                    } else {
                                        ocppManager.firmwareStatusNotification(mFirmwareStatus);
                                    }
                                } else {
                                    ChargerSharedPreferences.setFirmwareStatus("idle");
                                    mFirmwareStatus = FirmwareStatus.DownloadFailed;
                                    if (signingCertificate) {
                                        ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.DownloadFailed);
                                    } else {
                                        ocppManager.firmwareStatusNotification(mFirmwareStatus);
                                    }
                                    mFirmwareStatus = FirmwareStatus.Idle;
                                    if (onDownloadFirmwareListener != null) {
                                        onDownloadFirmwareListener.onDownloadFirmwareFailed(firmwareType, ftpBean.fileName, -1, downloadStatus.toString());
                                    }
                                }

                                //若下载成功
                                if (FTPUtil.DownloadStatus.Download_New_Success == downloadStatus) {
                                    //根据 ftpsavePath 的后缀名, 来进行更新.
                                    if (ftpsavePath.indexOf(".bin") > 0 || ftpsavePath.indexOf(".rbl") > 0) {
                                        //检查签名数字证书
                                        boolean verificateFile = CertificateManager.getInstance().verificateFirmware(ftpsavePath);
                                        // Controller image over FTP is verified by path. Success
                                        // goes through updataBinSig as in the HTTP path, while
                                        // failure reports InvalidSignature and then
                                        // InstallationFailed without a security event.
                                        LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "verificateFirmware verificateFile = " + verificateFile);
                                        if (verificateFile) {

                                            ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.SignatureVerified);
                                            SystemClock.sleep(300);
                                            ChargerSharedPreferences.setFirmwareStatus("Installing");
                                            ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.Installing);
                                            ChargerSharedPreferences.setSigningCertificate("TRUE");
                                            SystemClock.sleep(300);

                                            //更新BIN
                                            updataBinSig(ftpBean.fileName, ftpsavePath, true);

                                        } else {
                                            mFirmwareStatus = FirmwareStatus.InstallationFailed;
                                            ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.InvalidSignature);
                                            SystemClock.sleep(1 * 1000);
                                            mFirmwareStatus = FirmwareStatus.InstallationFailed;
                                            ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.InstallationFailed);
                                        }
                                    } else if (ftpsavePath.indexOf(".apk") > 0) {//若是更新APK
                                        // An APK over FTP is verified before installing. Failure
                                        // reports InvalidSignature and posts an
                                        // InvalidFirmwareSignature security event two seconds
                                        // later.
                                        boolean verificateFile = CertificateManager.getInstance().verificateFirmware(ftpsavePath);
                                        LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "verificateFirmware ftp verificateFile = " + verificateFile);
                                        if (verificateFile) {
                                            //更新APK
                                            ChargerSharedPreferences.setFirmwareStatus("Installing");
                                            mFirmwareStatus = FirmwareStatus.Installing;

                                            if (signingCertificate) {
                                                ChargerSharedPreferences.setSigningCertificate("TRUE");
                                                ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.SignatureVerified);
                                                Thread.sleep(300);
                                                ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.Installing);
                                            } else {
                                                ocppManager.firmwareStatusNotification(mFirmwareStatus);
                                            }

                                            // Parentheses in the path are escaped with a backslash
                                            // before the path is handed to silentSnstall. Example:
                                            // fw(1).apk becomes fw\(1\).apk.
                                            if (ftpsavePath.contains("(") || ftpsavePath.contains(")")) {
                                                ftpsavePath = ftpsavePath.replace("(", "\\(").replace(")", "\\)");
                                            }

                                            if (true == InstallUtil.silentSnstall(ftpsavePath)) {
                                                mFirmwareStatus = FirmwareStatus.Installed;
                                                if (signingCertificate) {
                                                    ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.Installed);
                                                } else {
                                                    ocppManager.firmwareStatusNotification(mFirmwareStatus);
                                                }
                                            } else {
                                                mFirmwareStatus = FirmwareStatus.InstallationFailed;
                                                ChargerSharedPreferences.setFirmwareStatus("idle");
                                                if (signingCertificate) {
                                                    ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.InstallationFailed);
                                                } else {
                                                    ocppManager.firmwareStatusNotification(mFirmwareStatus);
                                                }
                                            }
                                        } else {
                                            mFirmwareStatus = FirmwareStatus.InstallationFailed;
                                            ChargerSharedPreferences.setFirmwareStatus("idle");
                                            if (signingCertificate) {
                                                ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.InvalidSignature);

                                                Message msg = new Message();
                                                msg.what = InvalidFirmwareSignature;
                                                msg.obj = request.getFirmware().signingCertificate;
                                                if (mHandler != null) {
                                                    mHandler.sendMessageDelayed(msg, 2000);
                                                }
                                            } else {
                                                ocppManager.firmwareStatusNotification(mFirmwareStatus);
                                            }
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                // Any exception in the FTP steps, including an interrupted sleep,
                                // reports DownloadFailed and notifies the listener.
                                LogUtils.LOGW("连接FTP出错：" + e.getMessage());
                                ChargerSharedPreferences.setFirmwareStatus("idle");
                                mFirmwareStatus = FirmwareStatus.DownloadFailed;
                                if (signingCertificate) {
                                    ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.DownloadFailed);
                                } else {
                                    ocppManager.firmwareStatusNotification(mFirmwareStatus);
                                }
                                mFirmwareStatus = FirmwareStatus.Idle;
                                if (onDownloadFirmwareListener != null) {
                                    onDownloadFirmwareListener.onDownloadFirmwareFailed(firmwareType, ftpBean.fileName, -1, e.toString());
                                }
                            }
                        }
                    }
                }
            }).start();
            // Accepted is returned once the certificate checks have passed; the download outcome
            // arrives later as status notifications.
            confirmation.setStatus(UpdateFirmwareStatusEnumType.Accepted);
        return confirmation;
    }

    /**
     * True when FileUtil.isInside places the path under DOWNLOAD_FILES_PATH.
     */
    private static boolean isInDownloadFolder(String path) {
        return FileUtil.isInside(path, GlobalValue.DOWNLOAD_FILES_PATH);
    }

    @Override
    public InstallCertificateConfirmation handleInstallCertificateRequest(InstallCertificateRequest request) {

        if (request == null) {
            LOGW("=== handleInstallCertificateRequest request == null");
        } else {
            LOGI("OCPPClientCoreEventHandlerImpl", "=== handleInstallCertificateRequest request = " + request.toString());
        }
        InstallCertificateConfirmation InstallCertificateConfirmation = new InstallCertificateConfirmation();
        GlobalData.sucurityLogI("OCPPClientCoreEventHandlerImpl","handleInstallCertificateRequest");
        // A null request throws at getCertificateType inside this try and ends as Failed.
        try {
            String type = "";
            // Only CentralSystemRootCertificate and ManufacturerRootCertificate are installed; any
            // other type is Rejected.
            if (CertificateUseEnumType.CentralSystemRootCertificate.equals(request.getCertificateType())) {
                type = CertificateUseEnumType.CentralSystemRootCertificate.toString();
            } else if (CertificateUseEnumType.ManufacturerRootCertificate.equals(request.getCertificateType())) {
                type = CertificateUseEnumType.ManufacturerRootCertificate.toString();

            } else {
                InstallCertificateConfirmation.setStatus(CertificateStatusEnumType.Rejected);
                return InstallCertificateConfirmation;
            }
            // A result of 0 reloads the certificates and answers Accepted. A result of 1 answers
            // Rejected and posts an InvalidCentralSystemCertificate security event one second
            // later, with the type as msg.obj, for either type. Any other value is Failed.
            int i = CertificateManager.getInstance().certificateSignedVerifiAndSave(request.getCertificate(), type.toString(), false);
            if (i == 0) {
                GlobalData.sucurityLogI("OCPPClientCoreEventHandlerImpl","InstallCertificateRequest verified = " + i);
                //加载证书
                CertificateManager.getInstance().loadCertificate();
                InstallCertificateConfirmation.setStatus(CertificateStatusEnumType.Accepted);
            } else if (i == 1) {
                GlobalData.sucurityLogE("OCPPClientCoreEventHandlerImpl","InstallCertificateRequest verified = " + i);
                InstallCertificateConfirmation.setStatus(CertificateStatusEnumType.Rejected);
                Message message = new Message();
                message.what = InvalidCentralSystemCertificateSecurity;
                message.obj = type;
                mHandler.sendMessageDelayed(message, 1000);
            } else {
                GlobalData.sucurityLogE("OCPPClientCoreEventHandlerImpl","InstallCertificateRequest verified = " + i);
                InstallCertificateConfirmation.setStatus(CertificateStatusEnumType.Failed);
            }
        } catch (Exception e) {
            LOGW(e.getMessage());
            InstallCertificateConfirmation.setStatus(CertificateStatusEnumType.Failed);
            GlobalData.sucurityLogE("OCPPClientCoreEventHandlerImpl","InstallCertificateRequest certificateSignedSave Failed");
        }

        return InstallCertificateConfirmation;
    }

    @Override
    public GetInstalledCertificateIdsConfirmation handleGetInstalledCertificateIds(GetInstalledCertificateIdsRequest request) {

        // Starts as Accepted. A null request, a null type, no records, or a record that cannot be
        // read switches it to NotFound, and it returns to Accepted only if at least one
        // certificate produced hash data.
        GetInstalledCertificateIdsConfirmation confirmation = new GetInstalledCertificateIdsConfirmation(GetInstalledCertificateStatusEnumType.Accepted);
        if (request == null) {
            LOGW("=== handleGetInstalledCertificateIds request == null");
            confirmation.setStatus(GetInstalledCertificateStatusEnumType.NotFound);
            return confirmation;
        } else {
            LOGI("OCPPClientCoreEventHandlerImpl", "=== handleGetInstalledCertificateIds request = " + request.toString());
        }
        try {
            //判断请求中的证书类型
            if (request.getCertificateType() == null) {
                GlobalData.sucurityLogE("OCPPClientCoreEventHandlerImpl","handleGetInstalledCertificateIds getCertificateType = null");
                confirmation.setStatus(GetInstalledCertificateStatusEnumType.NotFound);
            } else {
                List<CertificateRecord> list = CertificateManager.getInstance().queryRecordsByType(request.getCertificateType().toString(), true);
                LinkedList<CertificateHashDataType> linkedCertificateHashDataTypeList = new LinkedList<>();
                if (list != null && !list.isEmpty()) {
                    LOGI("OCPPClientCoreEventHandlerImpl", "queryRecordsByType list.size = "+list.size()+" type = " + request.getCertificateType().toString());
                    for (CertificateRecord record : list) {
                        if (record != null) {
                            LOGI("OCPPClientCoreEventHandlerImpl", "queryRecordsByType record = " + record.toString());
                            // The file path is the record's path and name joined without a
                            // separator, so stored paths must end with one.
                            File certificateFile = new File(record.getFilePath() + record.getFileName());
                            if (!certificateFile.exists()) {
                                GlobalData.sucurityLogE("OCPPClientCoreEventHandlerImpl","handleGetInstalledCertificateIds queryRecordsByType record:" + record.getFilePath() + record.getFileName() + " !exists");
                                confirmation.setStatus(GetInstalledCertificateStatusEnumType.NotFound);
                            } else {
                                X509Certificate certificate = CertificateSignUtils.read509FromPemFile(certificateFile);
                                if (certificate == null) {
                                    GlobalData.sucurityLogE("OCPPClientCoreEventHandlerImpl","handleGetInstalledCertificateIds read509FromPemFile certificate:" + record.getFilePath() + record.getFileName() + " !exists");
                                    confirmation.setStatus(GetInstalledCertificateStatusEnumType.NotFound);
                                } else {
                                    CertificateHashDataType certificateHashDataType = new CertificateHashDataType();
                                    // Hashes are computed from the certificate file with SHA256.
                                    // The serial number is the hex of its low 32 bits taken as an
                                    // int: a serial of 0x1000000FF becomes ff, and a negative int
                                    // prints as eight hex digits in two's complement.
                                    certificateHashDataType.hashAlgorithm = HashAlgorithmEnumType.SHA256;
                                    certificateHashDataType.issuerNameHash = CertificateSignUtils.getIssureNameString(certificate, certificateHashDataType.hashAlgorithm.toString());
                                    certificateHashDataType.issuerKeyHash = CertificateSignUtils.getPublicKeyString(certificate, certificateHashDataType.hashAlgorithm.toString(), certificate.getSigAlgName());
                                    certificateHashDataType.serialNumber = Integer.toHexString(certificate.getSerialNumber().intValue());
                                    linkedCertificateHashDataTypeList.add(certificateHashDataType);
                                }
                            }
                        } else {
                            GlobalData.sucurityLogE("OCPPClientCoreEventHandlerImpl","handleGetInstalledCertificateIds CertificateRecord record:list record = null");
                            confirmation.setStatus(GetInstalledCertificateStatusEnumType.NotFound);
                        }
                    }
                    if (!linkedCertificateHashDataTypeList.isEmpty()) {
                        confirmation.setCertificateHashData(linkedCertificateHashDataTypeList);
                        confirmation.setStatus(GetInstalledCertificateStatusEnumType.Accepted);
                    }
                }else {
                    GlobalData.sucurityLogE("OCPPClientCoreEventHandlerImpl","handleGetInstalledCertificateIds queryRecordsByType type = "+request.getCertificateType());
                    confirmation.setStatus(GetInstalledCertificateStatusEnumType.NotFound);
                }
            }
        } catch (Exception e) {
            // Any exception ends in NotFound.
            confirmation.setStatus(GetInstalledCertificateStatusEnumType.NotFound);
        }
        return confirmation;
    }


    @Override
    public CertificateSignedConfirmation handleCertificateSignedRequest(CertificateSignedRequest request) {
        // Starts as Accepted and is overwritten below; a null request is Rejected.
        CertificateSignedConfirmation certificateSignedConfirmation = new CertificateSignedConfirmation(CertificateSignedStatusEnumType.Accepted);
        if (request == null) {
            LOGW("=== handleCertificateSignedRequest request == null");
            certificateSignedConfirmation.setStatus(CertificateSignedStatusEnumType.Rejected);
            return certificateSignedConfirmation;
        } else {
            LOGI("OCPPClientCoreEventHandlerImpl", "=== handleCertificateSignedRequest request = " + request.toString());
        }
        String certificateChain = request.getCertificateChain();
        int i;
        // Serial number and CPO name fall back to the literal texts SerialNumber and CpoName when
        // empty. They are passed to certificateSignedVerifiAndSaveForUpdate together with the
        // chain.
        String sn = ChargerSettingManager.getInstance().getChargerInfoSettings().getChargePointSerialNumber();
        String cpName = OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.CpoName);
        if (TextUtils.isEmpty(sn)) {
            sn = "SerialNumber";
        }
        if (TextUtils.isEmpty(cpName)) {
            cpName = "CpoName";
        }
        i = CertificateManager.getInstance().certificateSignedVerifiAndSaveForUpdate(certificateChain, "ChargerPoint", sn, cpName);
        LOGI("OCPPClientCoreEventHandlerImpl", "=== handleCertificateSignedRequest verified = " + i);
        // A result of 0 schedules a keystore rebuild two seconds later: SecurityProfile 3 or more
        // uses disconnectAndLoadCer, which also reconnects, profile 2 uses connectAndLoadCer, and
        // other profiles schedule nothing. A result of 1 is Rejected with an
        // InvalidChargePointCertificate event after one second, and any other result is Rejected
        // without an event.
        if (i == 0) {
            //更新证书
            String securityProfile = ChargerSettingManager.getInstance().getOcppSettings().getSecurityProfile();
            if (!TextUtils.isEmpty(securityProfile) &&
                    Integer.parseInt(securityProfile) >= 3) {

                Message message = new Message();
                message.what = disconnectAndLoadCer;
                mHandler.sendMessageDelayed(message, 2000);
            } else if (!TextUtils.isEmpty(securityProfile) &&
                    Integer.parseInt(securityProfile) == 2) {
                Message message = new Message();
                message.what = connectAndLoadCer;
                mHandler.sendMessageDelayed(message, 2000);
            }
            certificateSignedConfirmation.setStatus(CertificateSignedStatusEnumType.Accepted);
        } else if (i == 1) {
            certificateSignedConfirmation.setStatus(CertificateSignedStatusEnumType.Rejected);
            Message message = new Message();
            message.what = InvalidChargePointCertificateSecurityEvent;
            message.obj = certificateChain;
            mHandler.sendMessageDelayed(message, 1000);
        } else {
            certificateSignedConfirmation.setStatus(CertificateSignedStatusEnumType.Rejected);
        }
        return certificateSignedConfirmation;
    }

    @Override
    public DeleteCertificateConfirmation handleDeleteCertificateRequest(DeleteCertificateRequest request) {
        // Starts as Failed, which a null request or missing hash data returns.
        DeleteCertificateConfirmation deleteCertificateConfirmation = new DeleteCertificateConfirmation(DeleteCertificateStatusEnumType.Failed);
        if (request == null) {
            LOGW("=== handleDeleteCertificateRequest request == null");
            GlobalData.sucurityLogE("OCPPClientCoreEventHandlerImpl","handleDeleteCertificateRequest DeleteCertificateRequest = null");
            deleteCertificateConfirmation.setStatus(DeleteCertificateStatusEnumType.Failed);
            return deleteCertificateConfirmation;
        } else {
            LOGI("OCPPClientCoreEventHandlerImpl", "=== handleDeleteCertificateRequest request = " + request.toString());
        }

        CertificateHashDataType certHashData = request.getCertificateHashData();
        if (certHashData == null) {
            GlobalData.sucurityLogE("OCPPClientCoreEventHandlerImpl","handleDeleteCertificateRequest request.getCertificateHashData() = null");
            return deleteCertificateConfirmation;
        }
        GlobalData.sucurityLogI("OCPPClientCoreEventHandlerImpl","handleDeleteCertificateRequest request.getCertificateHashData() = "+certHashData);
        // With hash data present, the answer is set to Accepted before deletion is attempted.
        // Neither the outcome of findAndDeletCer nor an exception from it changes the status.
        deleteCertificateConfirmation.setStatus(DeleteCertificateStatusEnumType.Accepted);
        try {
            String name256 = certHashData.getIssuerNameHash();
            String key256 = certHashData.getIssuerKeyHash();
            // A null hash algorithm throws here and lands in the catch, and the answer stays
            // Accepted.
            String alg = certHashData.getHashAlgorithm().toString();
            String sn = certHashData.getSerialNumber();
            LOGD("OCPPClientCoreEventHandlerImpl", "handleDeleteCertificateRequest issuerNameHash = " + name256 + " issuerKeyHash = " + key256 + " alg = " + alg+" serialNumber = "+sn);
            CertificateManager.getInstance().findAndDeletCer(name256, key256, alg, sn);
        } catch (Exception e) {
            LOGW(e.getMessage());
            GlobalData.sucurityLogE("handleDeleteCertificateRequest request.getCertificateHashData() = "+certHashData+" Exception = "+e.getMessage());
        }
        return deleteCertificateConfirmation;
    }


    @Override
    public ExtendedTriggerMessageConfirmation handleExtendedTriggerMessageRequest(ExtendedTriggerMessageRequest request) {
        // Always Accepted, including for null requests and for requested messages other than
        // SignChargePointCertificate, which trigger nothing here.
        ExtendedTriggerMessageConfirmation extendedTriggerMessageConfirmation = new ExtendedTriggerMessageConfirmation(TriggerMessageStatusEnumType.Accepted);
        if (request == null) {
            LOGW("=== handleExtendedTriggerMessageRequest request == null");
        } else {
            LOGI("OCPPClientCoreEventHandlerImpl", "=== handleExtendedTriggerMessageRequest request = " + request.toString());

            if (MessageTriggerEnumType.SignChargePointCertificate.equals(request.getRequestedMessage())) {
                GlobalData.sucurityLogE("OCPPClientCoreEventHandlerImpl","handleExtendedTriggerMessageRequest SignChargePointCertificate");

                String securityProfile = ChargerSettingManager.getInstance().getOcppSettings().getSecurityProfile();
                //创建密钥对并保存到本地
                String signInfo = null;
                try {
                    long time = System.currentTimeMillis();
                    // The key type comes from the same MMKV key as the keystore rebuild, but here
                    // a missing value means RSA, while the rebuild treats it as ECDSA.
                    String keyAlgorithm = MMKV.defaultMMKV().decodeString("spinner_cer_form", "RSA");
                    HashMap maps = null;
                    if ("ECDSA".equals(keyAlgorithm)) {
                        maps = CertificateSignUtils.initKeyECDSA();
                    } else {
                        maps = CertificateSignUtils.initKey();
                    }
                    String sn = ChargerSettingManager.getInstance().getChargerInfoSettings().getChargePointSerialNumber();
                    String cpName = OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.CpoName);
                    if (TextUtils.isEmpty(sn)) {
                        sn = "SerialNumber";
                    }
                    if (TextUtils.isEmpty(cpName)) {
                        cpName = "CpoName";
                    }

                    String keyPairRootPath = GlobalValue.FILE_ROOT_PATH + "cer/key/";
                    // The generated key map is written to cer/key/.keypair under FILE_ROOT_PATH
                    // before the null check below.
                    FileUtil.object2File(maps, keyPairRootPath + ".keypair");

                    if (maps != null) {
                        PrivateKey privateKey = (PrivateKey) maps.get("PrivateKey");
                        PublicKey publicKey = (PublicKey) maps.get("PublicKey");
                        LOGD("OCPPClientCoreEventHandlerImpl","publicKey ="+publicKey);
                        if ("ECDSA".equals(keyAlgorithm)) {
                            // Builds a PKCS#10 request matching the key type, using the serial
                            // number and CPO name with the defaults applied above.
                            signInfo = CertificateSignUtils.generatePKCS10ECDSA(privateKey, publicKey, sn, cpName);
                        }else {
                            signInfo = CertificateSignUtils.generatePKCS10(privateKey, publicKey, sn, cpName);
                        }
                        LOGV("OCPPClientCoreEventHandlerImpl","resultP10 ="+signInfo);
                    }
                } catch (Exception e) {
                    LOGW(e.getMessage());
                }

                // Any failure leaves signInfo null, and then no SignCertificate request is sent,
                // although the answer stays Accepted.
                if (signInfo != null) {
                    LOGD("OCPPClientCoreEventHandlerImpl","finalResultP1 = "+signInfo);
                    final String finalResultP1 = signInfo;
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The SignCertificate request carrying the CSR goes out three
                                // seconds after the confirmation, and its reply is only logged.
                                Thread.sleep(3000L);
                                //发起证书签名请求
                                ocppManager.signCertificateRequest(finalResultP1, new OnSendRequstListener() {
                                    @Override
                                    public void onSendRequst(SendRequstResult result, Confirmation confirmation) {
                                        LOGV("OCPPClientCoreEventHandlerImpl", "signCertificateRequest  confirmation=" + confirmation);
                                    }
                                });
                                GlobalData.sucurityLogD("OCPPClientCoreEventHandlerImpl","handleExtendedTriggerMessageRequest signCertificateRequest");
                            } catch (InterruptedException e) {
                                GlobalData.sucurityLogE("OCPPClientCoreEventHandlerImpl","handleExtendedTriggerMessageRequest signCertificateRequest e = "+e.getMessage());
                                throw new RuntimeException(e);
                            }

                        }
                    });
                    thread.start();
                }
            }


        }
        return extendedTriggerMessageConfirmation;
    }



    @Override
    public GetInstalledCertificateIdsConfirmation handleGetInstalledCertificateIdsRequest(GetInstalledCertificateIdsRequest request) {
        if (request == null) {
            LOGW("=== handleGetInstalledCertificateIdsRequest request == null");
        } else {
            LOGI("OCPPClientCoreEventHandlerImpl", "=== handleGetInstalledCertificateIdsRequest request = " + request.toString());
        }

        // Reads the stored hash fields of each record of the requested type instead of reading
        // certificate files. The hash algorithm is set only for SHA256 or SHA-256 records and left
        // unset otherwise, and no records gives NotFound.
        LinkedList<CertificateRecord> linCerList = CertificateManager.getInstance().findCertificateByCerType(request.getCertificateType());

        GetInstalledCertificateIdsConfirmation certificateIdsConfirmation = new GetInstalledCertificateIdsConfirmation(GetInstalledCertificateStatusEnumType.NotFound);
        //判断本地有没有证书
        if (linCerList != null && !linCerList.isEmpty()) {
            certificateIdsConfirmation.setStatus(GetInstalledCertificateStatusEnumType.Accepted);

            LinkedList<CertificateHashDataType> linkedCertificateHashDataTypeList = new LinkedList<>();
            for (CertificateRecord record : linCerList) {
                CertificateHashDataType certificateHashDataType = new CertificateHashDataType();
                certificateHashDataType.setIssuerNameHash(record.getIssuerNameHash());

                certificateHashDataType.setIssuerKeyHash(record.getIssuerKeyHash());

                certificateHashDataType.setSerialNumber(record.getSerialNumber());

                String alg = record.getHashAlgorithm();
                if ("SHA256".equals(alg) || "SHA-256".equals(alg)) {
                    certificateHashDataType.setHashAlgorithm(HashAlgorithmEnumType.SHA256);
                }

                linkedCertificateHashDataTypeList.add(certificateHashDataType);
            }
            certificateIdsConfirmation.setCertificateHashData(linkedCertificateHashDataTypeList);

        }
        return certificateIdsConfirmation;
    }


    /**
     * Parses the text into an X509Certificate; no validity or chain check happens here.
     */
    private X509Certificate validateCertificate(String certificatePEM) throws Exception {
        InputStream in = new ByteArrayInputStream(certificatePEM.getBytes());
        CertificateFactory factory = CertificateFactory.getInstance("X509");
        X509Certificate certificate = (X509Certificate)factory.generateCertificate(in);
        return certificate;
    }



    /**
     * With isBefore true, reports SignatureVerified and installs through updataBin as signed
     * firmware; with false, it does nothing.
     */
    private void updataBinSig(String md5Bin, String savePath, boolean isBefore) {
        if (isBefore) {
            //验签完成，上报固件状态
            ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.SignatureVerified);
            this.updataBin(md5Bin ,savePath,isBefore);
        }

    }

    /**
     * 固件升级
     *
     * @param binFileName 文件名称
     * @param binSavePath 文件路径
     * @param isSigned    是否为签名固件
     */
    private void updataBin(String binFileName, String binSavePath, boolean isSigned) {
        // Reports Installing, reads the whole file into memory, hands the bytes to
        // ChargerManager.updateFirmWare, and reports Installed once that call returns. An empty
        // file or an I/O error reports InstallationFailed and resets the stored status to idle.
        // isSigned chooses between signed and unsigned notifications throughout.
        if (isSigned)
        {
            mFirmwareStatus = FirmwareStatus.Installing;
            ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.Installing);
        }
        else
        {
            mFirmwareStatus = FirmwareStatus.Installing;
            ocppManager.firmwareStatusNotification(mFirmwareStatus);
        }

        LogUtils.LOGD("test_download Installing " + binFileName);
        try (FileInputStream fileInputStream = new FileInputStream(binSavePath)) {
            // 使用 FileInputStream 字节输入流循环读入整个文件，缓冲区满时加倍。
            byte[] buffer = tempArray;
            int count = 0;
            int n;
            // read returns -1 at end of file, which stops the loop. It cannot return 0 here,
            // because the buffer is doubled whenever it fills and so always has room. Example: a
            // 2.5 MiB file fills 1 MiB, grows to 2 MiB, fills again, grows to 4 MiB, and stops at
            // 2.5 MiB.
            while ((n = fileInputStream.read(buffer, count, buffer.length - count)) > 0) {
                count += n;
                if (count == buffer.length) {
                    buffer = Arrays.copyOf(buffer, buffer.length * 2);
                }
            }
            // 将实际读的转存成 对应长度的数组。读多大存多长。空文件时 count 为 0。
            byte[] smallArr = Arrays.copyOf(buffer, count);
            if (smallArr != null && smallArr.length != 0) {
                // 把二进制数组 smallArr 交给 ChargerManager 升级控制板固件
                LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "test_download bin file data len = " + count);
                // The controller-board update receives the file name and the bytes; Installed is
                // reported as soon as the call returns.
                ChargerManager.getInstance().updateFirmWare(FirmwareType.ControlBoradApp, binFileName, smallArr);
                if (isSigned)
                {
                    mFirmwareStatus = FirmwareStatus.Installed;
                    ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.Installed);
                }
                else
                {
                    mFirmwareStatus = FirmwareStatus.Installed;
                    ocppManager.firmwareStatusNotification(mFirmwareStatus);
                }
            } else {
                ChargerSharedPreferences.setFirmwareStatus("idle");
                if (isSigned)
                {
                    mFirmwareStatus = FirmwareStatus.InstallationFailed;
                    ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.InstallationFailed);
                }
                else
                {
                    mFirmwareStatus = FirmwareStatus.InstallationFailed;
                    ocppManager.firmwareStatusNotification(mFirmwareStatus);
                }
            }
        } catch (IOException e) {
            LogUtils.LOGW("Install firmware", e.toString());
            ChargerSharedPreferences.setFirmwareStatus("idle");
            if (isSigned)
            {
                mFirmwareStatus = FirmwareStatus.InstallationFailed;
                ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.InstallationFailed);
            }
            else
            {
                mFirmwareStatus = FirmwareStatus.InstallationFailed;
                ocppManager.firmwareStatusNotification(mFirmwareStatus);
            }
        }
    }

    /**
     * 获取指定目录中最后修改时间在起止时间之间的文件名。
     *
     * @param directoryPath 指定的路径
     * @param startCal      起始Calender
     * @param stopCal       结束Calender
     * @return 该路径下符合时间范围的文件名列表
     */
    public static List<String> findFileNamesWithinTimeRange(String directoryPath, Calendar startCal, Calendar stopCal) {
        List<String> fileNames = new ArrayList<>();
        File directory = new File(directoryPath);

        // A missing path, or one that is a plain file, prints a message to stderr and returns an
        // empty list.
        if (!directory.exists() || !directory.isDirectory()) {
            System.err.println("指定的路径不是一个有效的目录。");
            return fileNames;
        }

        File[] files = directory.listFiles();
        // Only files directly inside the directory are considered. Both bounds are exclusive and a
        // null bound is open: a file modified exactly at startCal is left out, and with both
        // bounds null every file is returned.
        for (File file : files) {
            if (file.isFile()) {
                long modifiedTime = file.lastModified(); // 获取文件的最后修改时间，单位为毫秒
                Calendar fileCal = Calendar.getInstance();
                fileCal.setTimeInMillis(modifiedTime);

                if ((startCal == null || fileCal.after(startCal))
                        && (stopCal == null || fileCal.before(stopCal))) {
                    fileNames.add(file.getName());
                }
            }
        }
        return fileNames;
    }

    @Override
    public GetDiagnosticsConfirmation handleGetDiagnosticsRequest(GetDiagnosticsRequest request) {
        // 上传诊断信息，并返回文件名。
        if (request == null) {
            LogUtils.LOGW("=== handleGetDiagnosticsRequest request == null");
        } else {
            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "=== handleGetDiagnosticsRequest request = " + request.toString());
        }

        // A null request or an empty location returns a confirmation without a file name and
        // starts nothing.
        if (request == null || TextUtils.isEmpty(request.getLocation())) {
            return new GetDiagnosticsConfirmation();
        }

        // A location that cannot be parsed is only logged. The worker still runs the log copy and
        // then reports UploadFailed.
        FtpParameter fp = UpdateFirmwareUtil.getFtpParameterForDiagnostics(request.getLocation());
        if (fp != null) {
            LogUtils.LOGD("Diagnostics parameter = " + fp);
        } else {
            LogUtils.LOGW("Diagnostics parameter = null");
        }

        GlobalValue.isDiagnostics = true;

        // The archive is named charger_ plus a yyyyMMdd_HHmmss timestamp plus .tar.gz.
        String fileName = "charger_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".tar.gz";
        // 将文件上传到服务器，直接使用FTP上传。
        FTPUtil myFtp = new FTPUtil();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits, polling every 100 ms, while GlobalValue.isDeleting is set.
                    while (GlobalValue.isDeleting) {
                        Thread.sleep(100);
                    }

                    //先把控制板上LOG拷贝出来 =============================== start
                    DiagnosticsManager.getInstance().deleteFolderWithRoot(GlobalValue.BUGCHECK_PATH);
                    DiagnosticsManager.getInstance().deleteFolderWithRoot(GlobalValue.BUGCHECK_7Z_PATH);
                    // Old bug-check folders are cleared. The controller-board logs are then copied
                    // into systemlog when that folder exists, otherwise into the bug-check folder.
                    if (FileUtil.isSystemLogFolderExists(GlobalValue.FILE_ROOT_PATH, "systemlog")) {
                        DiagnosticsManager.getInstance().copyToSystemLog();
                    } else {
                        DiagnosticsManager.getInstance().copyToBugCheck();
                    }
                    //先把控制板上LOG拷贝出来 =============================== end

                    if (fp != null) {
                        Thread.sleep(500);

                        GlobalValue.isDiagnostics = true;
                        mDiagnosticsStatus = DiagnosticsStatus.Uploading;
                        ocppManager.diagnosticsStatusNotification(mDiagnosticsStatus);

                        //准备诊断信息 ============================================= start
                        request.getStartTime();

                        Log.i("base", "tar -cvzf " + GlobalValue.FILE_ROOT_PATH + fileName + " " + GlobalValue.FILE_ROOT_PATH + "log/");

                        // Only log files modified strictly between the request's start and stop
                        // times are packed. When none match, the whole log directory is packed
                        // instead.
                        List<String> strings = findFileNamesWithinTimeRange(GlobalValue.FILE_ROOT_PATH + "log/", request.getStartTime(), request.getStopTime());

                        String lstFiles = "";
                        for (String string : strings) {
                            lstFiles += GlobalValue.FILE_ROOT_PATH + "log/" + string + " ";
                        }

                        if ("".equals(lstFiles)) {
                            lstFiles = GlobalValue.FILE_ROOT_PATH + "log/";
                        }


                        String findCmdRes = CmdUtils.runRootCmd("tar -cvzf " + GlobalValue.FILE_ROOT_PATH + fileName + " " + lstFiles);
                        LogUtils.LOGI("Base", findCmdRes);
                        //准备诊断信息 ============================================= end

                        //上传FTP操作 ============================================= start
                        LogUtils.LOGD("Diagnostics parameter = " + fp.toString());
                        LogUtils.LOGD("Diagnostics connector to server result  = " + myFtp.connect(fp.ip, fp.port, fp.user, fp.pwd));

                        String remoteFile;

                        // A non-empty remote path gets a trailing slash before the file name is
                        // appended. Example: uploads becomes uploads/ followed by the archive
                        // name, while an empty path uploads under the bare name.
                        if (!TextUtils.isEmpty(fp.fullPath)) {
                            String nstFilePath = fp.fullPath;

                            if (-1 == nstFilePath.indexOf("/")) {
                                nstFilePath += "/";
                            }


                            if (nstFilePath.lastIndexOf("/") != (nstFilePath.length() - 1)) {
                                nstFilePath += "/";
                            }
                            remoteFile = nstFilePath + fileName;

                            Log.i("Base", "file frp " + remoteFile);

                        } else {
                            remoteFile = fileName;
                        }


                        FTPUtil.UploadStatus uploadStatus = myFtp.upload(GlobalValue.FILE_ROOT_PATH + fileName, remoteFile);
                        // Upload_New_File_Success is reported as Uploaded, and anything else as
                        // UploadFailed.
                        if (uploadStatus == FTPUtil.UploadStatus.Upload_New_File_Success) {
                            ocppManager.diagnosticsStatusNotification(DiagnosticsStatus.Uploaded);
                            mDiagnosticsStatus = DiagnosticsStatus.Uploaded;
                        } else {
                            ocppManager.diagnosticsStatusNotification(DiagnosticsStatus.UploadFailed);
                            mDiagnosticsStatus = DiagnosticsStatus.UploadFailed;
                        }


                        //清理临时文件 =============================== start
                        DiagnosticsManager.getInstance().deleteFolderWithRoot(GlobalValue.BUGCHECK_PATH);
                        DiagnosticsManager.getInstance().deleteFolderWithRoot(GlobalValue.BUGCHECK_7Z_PATH);
                        // Removes every .tar.gz in FILE_ROOT_PATH, not only this archive, in
                        // addition to the bug-check folders.
                        CmdUtils.runRootCmd("rm " + GlobalValue.FILE_ROOT_PATH + "*.tar.gz");
                        //清理临时文件 =============================== end

                        GlobalValue.isDiagnostics = false;
                        myFtp.disconnect();//ftp 断开连接
                        //上传FTP操作 ============================================= end
                    } else {
                        ocppManager.diagnosticsStatusNotification(DiagnosticsStatus.UploadFailed);
                        mDiagnosticsStatus = DiagnosticsStatus.UploadFailed;
                        GlobalValue.isDiagnostics = false;
                    }
                } catch (Exception e) {
                    // Any exception, including one from the copy or the upload, reports
                    // UploadFailed.
                    ocppManager.diagnosticsStatusNotification(DiagnosticsStatus.UploadFailed);
                    mDiagnosticsStatus = DiagnosticsStatus.UploadFailed;
                    LogUtils.LOGW("ftp connect error ：" + e.getMessage());
                    GlobalValue.isDiagnostics = false;
                }

                // The status ends Idle whatever the outcome.
                mDiagnosticsStatus = DiagnosticsStatus.Idle;
            }
        }).start();
        GetDiagnosticsConfirmation getDiagnosticsResponse = new GetDiagnosticsConfirmation();
        getDiagnosticsResponse.setFileName(fileName);
        // Both flags are reset as soon as the worker has been started; the worker sets
        // isDiagnostics again before it uploads.
        GlobalValue.isDiagnostics = false;
        mDiagnosticsStatus = DiagnosticsStatus.Idle;
        return getDiagnosticsResponse;
    }

    @Override
    public TriggerMessageConfirmation handleTriggerMessageRequest(TriggerMessageRequest request) {
        if (request == null) {
            LogUtils.LOGW("=== handleTriggerMessageRequest request == null");
        } else {
            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "=== handleTriggerMessageRequest request = " + request.toString());
        }
        // A null request is Rejected, and so is a connector id above the connector count.
        if (request == null) {
            return new TriggerMessageConfirmation(TriggerMessageStatus.Rejected);
        }

        if (request.getConnectorId() != null && request.getConnectorId() > ChargerInfoUtil.getChargerInfo().getAllConnectors().size()) {
            return new TriggerMessageConfirmation(TriggerMessageStatus.Rejected);
        }

        TriggerMessageRequestType type = request.getRequestedMessage();

        // The six message types listed here are accepted; any other value, including null, is
        // Rejected.
        if ((TriggerMessageRequestType.BootNotification == type) ||
                (TriggerMessageRequestType.DiagnosticsStatusNotification == type) ||
                (TriggerMessageRequestType.FirmwareStatusNotification == type) ||
                (TriggerMessageRequestType.Heartbeat == type) ||
                (TriggerMessageRequestType.MeterValues == type) ||
                (TriggerMessageRequestType.StatusNotification == type)) {
            mTriggerMessageRequestType = type;
        } else {
            return new TriggerMessageConfirmation(TriggerMessageStatus.Rejected);
        }

        // The triggered message is sent 500 ms later from a worker thread, after the Accepted
        // confirmation has been returned.
        new Thread(() -> {
            //延迟一定的时间再发送
            SystemClock.sleep(500);
            proTriggerMessage(type, request.getConnectorId());
        }).start();

        return new TriggerMessageConfirmation(TriggerMessageStatus.Accepted);
    }


    private void proTriggerMessage(TriggerMessageRequestType type, Long connectorId) {

        // Sends the triggered message. A null or 0 connector id means all connectors for
        // StatusNotification and MeterValues, and the two status notifications report the current
        // mDiagnosticsStatus and mFirmwareStatus.
        if (ocppManager == null) {
            return;
        }

        switch (type) {
            case BootNotification:
            {
                try
                {
                    ocppManager.sendBootNotification(new OnSendRequstListener() {
                        @Override
                        public void onSendRequst(SendRequstResult result, Confirmation confirmatio) {
                            // With no reply there is nothing to apply.
                            if (confirmatio == null) {
                                return;
                            }
                            BootNotificationConfirmation bootNotificationConfirmation = (BootNotificationConfirmation)confirmatio;
                            String interval = String.valueOf(bootNotificationConfirmation.getInterval());
                            // An Accepted boot reply sets the system clock from the central
                            // system's time through a root shell command and stores the returned
                            // interval.
                            if (bootNotificationConfirmation.getStatus() == RegistrationStatus.Accepted
                            )
                            {
                                Date date = bootNotificationConfirmation.getCurrentTime().getTime();

                                // The date argument is month, day, hour and minute, each as two
                                // digits, then the four-digit year, a dot, and the seconds without
                                // padding, so 5 seconds appear as .5. The values come from the
                                // deprecated Date getters in the local time zone, and busybox
                                // hwclock -w then copies the system time to the hardware clock.
                                String runCmd = "date " + (date.getMonth() + 1 > 9 ? (date.getMonth() + 1) : ("0" + (date.getMonth() + 1))) + (date.getDate() > 9 ? date.getDate() : ("0" + date.getDate())) + (date.getHours() > 9 ? date.getHours() : ("0" + date.getHours())) + (date.getMinutes() > 9 ? date.getMinutes() : ("0" + date.getMinutes())) + (date.getYear() + 1900) + "." + date.getSeconds() + ";";
                                runCmd += "busybox hwclock -w";
                                Log.i("Base",  CmdUtils.runRootCmd(runCmd));
                                // The interval from the boot reply becomes the HeartbeatInterval
                                // value.
                                OCPPConfigKeyManager.getInstance().setValueByKey(OCPPConfigKeyDef.HeartbeatInterval.name(), interval, true);
                            }
                        }
                    });
                }catch (Exception e)
                {
                    e.printStackTrace();
                }


                break;
            }
            case StatusNotification:
            {
                if (connectorId == null || 0 == connectorId) {
                    ocppManager.sendStatusNotificationForAllConnectors();
                } else {
                    Log.i("Base", "status notif");
                    // The connector is resolved by id; handleTriggerMessageRequest has already
                    // checked that the id is not above the connector count.
                    ocppManager.sendStatusNotification(ChargerInfoUtil.getChargerInfo(), ChargerInfoUtil.getConnectorByConnectorId(connectorId), false);
                }
                break;
            }
            case Heartbeat:
            {
                ocppManager.heartbeat(new OnSendRequstListener() {
                    @Override
                    public void onSendRequst(SendRequstResult result, Confirmation confirmation) {

                    }
                });
                break;
            }
            case MeterValues:
            {
                if (connectorId == null || 0 == connectorId) {
                    for (Connector connector : ChargerInfoUtil.getChargerInfo().getAllConnectors())
                    {
                        Log.i("OCPPClientCoreEventHandlerImpl", "send meter value ------------ 3");

                        // Each meter value is sent with the reading context Trigger, and the
                        // replies are ignored.
                        ocppManager.sendMeterValue(connector, MeterValueReadingContext.Trigger, new OnSendRequstListener() {
                            @Override
                            public void onSendRequst(SendRequstResult result, Confirmation confirmation) {

                            }
                        });
                    }
                }
                else
                {
                    Log.i("OCPPClientCoreEventHandlerImpl", "send meter value ------------ 4");

                    Connector connector = ChargerInfoUtil.getConnectorByConnectorId(connectorId);
                    ocppManager.sendMeterValue(connector, MeterValueReadingContext.Trigger, new OnSendRequstListener() {
                        @Override
                        public void onSendRequst(SendRequstResult result, Confirmation confirmation) {

                        }
                    });
                }

                break;
            }
            case DiagnosticsStatusNotification:
                try {
                    ocppManager.diagnosticsStatusNotification(mDiagnosticsStatus, new OnSendRequstListener() {
                        @Override
                        public void onSendRequst(SendRequstResult result, Confirmation confirmation) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.LOGW("Exception e.toString = " + e.toString());
                }
                break;
            case FirmwareStatusNotification:
                try {
                    ocppManager.firmwareStatusNotification(mFirmwareStatus, new OnSendRequstListener() {
                        @Override
                        public void onSendRequst(SendRequstResult result, Confirmation confirmation) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.LOGW("Exception e.toString = " + e.toString());
                }
                break;
            default:
                break;
        }
    }

    // Starts a logo download or broadcasts notification text/image URLs, then returns the confirmation.
    public DataTransferConfirmation downloadLogoOrImageAndText(DataTransferRequest dataTransferRequest, DataTransferConfirmation dataTransferConfirmation) {
        // Returns the same confirmation object it was given. handleDataTransferRequest sets
        // Accepted on it afterwards, whatever happens here.
        LogUtils.LOGD("OCPPClientCoreEventHandlerImpl",
                "downloadLogoOrImageAndText request=" + dataTransferRequest + " confirmation="
                        + dataTransferConfirmation);

        // ChangeLogoUrl: the data is the image URL. For a valid URL, the name from the last slash
        // on, slash included, is downloaded into Download/chargerlogo/ on external storage and a
        // completion intent is broadcast; an invalid URL does nothing.
        if (dataTransferRequest.getMessageId().equalsIgnoreCase(OCPPConfigKeyDef.ChangeLogoUrl.toString())) {
            LogUtils.LOGD("OCPPClientCoreEventHandlerImpl",
                    "request.getMessageId().equalsIgnoreCase(OCPPConfigKeyDef.ChangeLogoUrl.toString())");
            String mMessageData = dataTransferRequest.getData();
            FileDownloader fileDownloader = new FileDownloader(new FileDownloader.DownloadCallback() {
                @Override
                public void onProgressUpdate(int progress) {
                }

                @Override
                public void onDownloadComplete() {
                    LogUtils.LOGD("OCPPClientCoreEventHandlerImpl",
                            "onDownloadComplete");
                    isDownloadingLogoUrl = false;
                    Intent intent = new Intent();
                    intent.setAction("com.melrivia.downlogocomplete");
                    BaseApplication.getInstance().sendBroadcast(intent);
                }

                @Override
                public void onDownloadFailed() {
                    LogUtils.LOGD("OCPPClientCoreEventHandlerImpl",
                            "onDownloadFailed");
                    isDownloadingLogoUrl = false;
                }
            });

            String gUrlAddress = mMessageData;
            String gFileName = "";
            String gUrlProtocol = "";

            if (FileDownloader.isValidURL(gUrlAddress) == true) {
                try {
                    URL url = new URL(gUrlAddress);
                    gUrlProtocol = url.getProtocol();
                    String fileName = url.getFile();
                    // Example: a URL path /img/logo.png gives /logo.png.
                    gFileName = fileName.substring(fileName.lastIndexOf("/"));
                    LogUtils.LOGD("OCPPClientCoreEventHandlerImpl",
                            "fileDownloader.execute() gUrlAddress =" + gUrlAddress + " gFileName=" + gFileName + " gUrlProtocol=" + gUrlProtocol);
                } catch (MalformedURLException e) {
                    throw new RuntimeException(e);
                }
                String mUrl = gUrlAddress;
                String mFileName = gFileName;
                String mFileProtocol = gUrlProtocol;
                String mFilePath = Environment.getExternalStorageDirectory().getPath() + "/Download/chargerlogo/";
                fileDownloader.execute(mUrl, mFileName, mFileProtocol, mFilePath);
                // The flag is raised after execute has been called, and either callback clears it.
                isDownloadingLogoUrl = true;
            }
        } else if (dataTransferRequest.getMessageId().equalsIgnoreCase(OCPPConfigKeyDef.NotifyTextUrl.toString().toLowerCase())) {
            // NotifyTextUrl: the raw data is broadcast under the extra text, and the status is set
            // to Accepted.
            String mMessageData = dataTransferRequest.getData();
            Intent intent = new Intent();
            intent.setAction("com.melrivia.notifytexturl");
            intent.putExtra("text", mMessageData);
            BaseApplication.getInstance().sendBroadcast(intent);
            dataTransferConfirmation.setStatus(DataTransferStatus.Accepted);
            return dataTransferConfirmation;
        } else if (dataTransferRequest.getMessageId().equalsIgnoreCase(OCPPConfigKeyDef.NotifyImageUrl.toString().toLowerCase())) {
            // NotifyImageUrl: the raw data is broadcast under the extra image, and the status is
            // set to Accepted.
            String mMessageData = dataTransferRequest.getData();
            Intent intent = new Intent();
            intent.setAction("com.melrivia.notifyimageurl");
            intent.putExtra("image", mMessageData);
            BaseApplication.getInstance().sendBroadcast(intent);
            dataTransferConfirmation.setStatus(DataTransferStatus.Accepted);
            return dataTransferConfirmation;
        } else if (dataTransferRequest.getMessageId().equalsIgnoreCase(OCPPConfigKeyDef.NotifyTextAndImageUrl.toString().toLowerCase())) {
            // NotifyTextAndImageUrl: the data is JSON for NotifyBean, and its text and image
            // fields are broadcast together. Empty or unparseable data broadcasts nothing and is
            // still Accepted.
            String mMessageData = dataTransferRequest.getData();
            if (!TextUtils.isEmpty(mMessageData)) {
                try {
                    NotifyBean notifyBean = new Gson().fromJson(mMessageData,
                            NotifyBean.class);
                    if (notifyBean != null) {
                        Intent imageIntent = new Intent();
                        imageIntent.setAction("com.melrivia.notifytextandimageurl");
                        imageIntent.putExtra("text", notifyBean.text);
                        imageIntent.putExtra("image", notifyBean.image);
                        BaseApplication.getInstance().sendBroadcast(imageIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dataTransferConfirmation.setStatus(DataTransferStatus.Accepted);
            return dataTransferConfirmation;
        }
        // Logo requests leave the status as it was, and the caller fills it in.
        return dataTransferConfirmation;
    }
}
