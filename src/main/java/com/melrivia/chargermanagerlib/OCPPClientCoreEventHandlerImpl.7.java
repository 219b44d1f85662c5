package com.melrivia.chargermanagerlib;
import android.os.SystemClock;
import com.melrivia.chargermanagerlib.ftp.ChargerSharedPreferences;
import com.melrivia.chargermanagerlib.ftp.FtpParameter;
import com.melrivia.chargermanagerlib.ftp.UpdateFirmwareUtil;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.common.utilslib.CmdUtils;
import com.melrivia.common.utilslib.FTPUtil;
import com.melrivia.common.utilslib.FirmwareType;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.InstallUtil;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.OnDownloadFirmwareListener;
import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.feature.profile.ClientCoreEventHandler;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AvailabilityType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.FirmwareStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.UpdateFirmwareConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.UpdateFirmwareRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.GetLogConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.GetLogRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.UploadLogStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.OnSendRequstListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.SendRequstResult;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OCPPClientCoreEventHandlerImpl implements ClientCoreEventHandler {

    /*
    * 更新固件状态
    * */
    private FirmwareStatus mFirmwareStatus = FirmwareStatus.Idle;

    private OCPPManager ocppManager = OCPPManager.getInstance();
    private OnDownloadFirmwareListener onDownloadFirmwareListener;

    FirmwareType firmwareType = FirmwareType.ChargerAndroidApp;
    String savePath;


    @Override
    public UpdateFirmwareConfirmation handleUpdateFirmwareRequest(final UpdateFirmwareRequest request) {
        LogUtils.LOGD("BaseNet handleUpdateFirmwareRequest =============================================");
        if (request == null) {
            LogUtils.LOGW("=== UpdateFirmwareConfirmation request == null");
        } else {
            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "=== UpdateFirmwareConfirmation request = " + request);
        }
        final UpdateFirmwareConfirmation confirmation = new UpdateFirmwareConfirmation();

        if (request != null) {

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

                SystemClock.sleep(1000);


                if (null != location) {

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
                                    mFirmwareStatus = FirmwareStatus.Downloaded;
                                    ocppManager.firmwareStatusNotification(mFirmwareStatus);

                                    SystemClock.sleep(1000);
                                    updataBin(fileName, savePath, false);
                                } else {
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
                        LogUtils.LOGE("BaseNet", " ================= ftp URL ++++++++++++++++++++++++++++++++++++++++1");
                        FtpParameter parameter = UpdateFirmwareUtil.getFtpParameter(location);

                        LogUtils.LOGD("BaseNet", " ================= ftp URL ++++++++ parameter = " + parameter);

                        if (parameter != null) {
                            String savePath = GlobalValue.DOWNLOAD_FILES_PATH +
                                    "/" + parameter.fileName;

                            FTPUtil ftpUtil = new FTPUtil();

                            try {
                                ChargerSharedPreferences.setFirmwareStatus("Downloading");
                                FirmwareStatus firmwareStatus = FirmwareStatus.Downloading;
                                mFirmwareStatus = firmwareStatus;

                                ocppManager.firmwareStatusNotification(firmwareStatus);

                                ftpUtil.connect(parameter.ip, parameter.port, parameter.user, parameter.pwd);
                                FTPUtil.DownloadStatus status = ftpUtil.download(parameter.fullPath, savePath, onDownloadFirmwareListener);
                                ftpUtil.disconnect();

                                LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "status = " + status);

                                if (FTPUtil.DownloadStatus.Download_New_Success == status) {

                                    if (onDownloadFirmwareListener != null) {

                                        onDownloadFirmwareListener.onDownloadFirmwareCompleted(
                                                firmwareType, parameter.fileName);
                                    }

                                    FirmwareStatus firmwareStatus1 = FirmwareStatus.Downloaded;
                                    mFirmwareStatus = firmwareStatus1;

                                    ocppManager.firmwareStatusNotification(mFirmwareStatus);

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

        return CertificateFactory.getInstance("X.509")
                .generateCertificate(
                        new ByteArrayInputStream(certificateStr.getBytes()));
    }

    private static String shellQuote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }


    @Override
    public GetLogConfirmation handleGetLogRequest(GetLogRequest request) {
        GetLogConfirmation confirmation = new GetLogConfirmation();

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

        String fileName = request.getLogType() + formattedDateTime + ".tar.gz";
        FtpParameter parameter = UpdateFirmwareUtil.getFtpParameterForDiagnostics(request.getLog().remoteLocation);
        FTPUtil myFtp = new FTPUtil();


        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    CmdUtils.runRootCmd("tar -zcf" + " " + shellQuote(GlobalValue.FILE_ROOT_PATH + fileName) + " " + shellQuote(GlobalValue.FILE_ROOT_PATH + "log/"));
                    // 上传
                    ocppManager.logStatusNotification(UploadLogStatus.Uploading, request.getRequestId(), new OnSendRequstListener() {
                        @Override
                        public void onSendRequst(SendRequstResult result, Confirmation resultData) {
                        }
                    });

                    myFtp.connect(parameter.ip, parameter.port, parameter.user, parameter.pwd);

                    try {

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
                        throw new RuntimeException(e);
                    }

                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }).start();

        confirmation.setFilename(fileName);
        confirmation.setStatus(GetLogConfirmation.LogStatusEnumType.Accepted);

        return confirmation;
    }


}
