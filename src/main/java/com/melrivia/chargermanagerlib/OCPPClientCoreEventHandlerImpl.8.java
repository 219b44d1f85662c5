package com.melrivia.chargermanagerlib;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import com.melrivia.chargermanagerlib.certificate.CertificateManager;
import com.melrivia.chargermanagerlib.ftp.ChargerSharedPreferences;
import com.melrivia.chargermanagerlib.ftp.FtpParameter;
import com.melrivia.chargermanagerlib.ftp.UpdateFirmwareUtil;
import com.melrivia.common.utilslib.FTPUtil;
import com.melrivia.common.utilslib.FirmwareType;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.InstallUtil;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.Logger.GlobalData;
import com.melrivia.common.utilslib.OnDownloadFirmwareListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.feature.profile.ClientCoreEventHandler;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.FirmwareStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.FirmwareStatusEnumType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.SignedUpdateFirmwareConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.SignedUpdateFirmwareRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.UpdateFirmwareStatusEnumType;
import java.io.File;
import java.io.IOException;
import java.security.cert.X509Certificate;

public class OCPPClientCoreEventHandlerImpl implements ClientCoreEventHandler {

    private OnDownloadFirmwareListener onDownloadFirmwareListener;

    FirmwareType firmwareType = FirmwareType.ChargerAndroidApp;

    private FirmwareStatus mFirmwareStatus = FirmwareStatus.Idle;
    private OCPPManager ocppManager = OCPPManager.getInstance();
    Handler mHandler;
    String savePath;

    /**
     * @description: OCPP 1.6安全扩展-更新签名固件请求处理
     * @param request 更新固件请求内容
     * @return SignedUpdateFirmwareConfirmation 更新签名固件请求确认信息
     */
    @Override
    public SignedUpdateFirmwareConfirmation handleSignedUpdateFirmwareRequest(SignedUpdateFirmwareRequest request) {

        SignedUpdateFirmwareConfirmation confirmation = new SignedUpdateFirmwareConfirmation();

        if (request == null) {
            LogUtils.LOGW("=== handleSignedUpdateFirmwareRequest request == null");
            confirmation.setStatus(UpdateFirmwareStatusEnumType.Rejected);
            return confirmation;
        } else {
            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "=== handleSignedUpdateFirmwareRequest request = " + request.toString());
        }

        if (ChargerInfoUtil.hasChargingConnector()) {
            ChargerSharedPreferences.setFirmwareStatus("idle");
            ocppManager.signedFirmwareStatusNotification(FirmwareStatusEnumType.DownloadFailed);//需要推送了
            LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "test_download download failed, ChargerInfoUtil.hasChargingConnector() ");
            confirmation.setStatus(UpdateFirmwareStatusEnumType.Rejected);//如果正在充电就拒绝
            return confirmation;
        }

        try {
            if (request.getFirmware() == null || TextUtils.isEmpty(request.getFirmware().signingCertificate)) {
                GlobalData.sucurityLogI("OCPPClientCoreEventHandlerImpl", "request.getFirmware()==null||TextUtils.isEmpty(request.getFirmware().signingCertificate)");
                confirmation.setStatus(UpdateFirmwareStatusEnumType.InvalidCertificate);
            } else {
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
            confirmation.setStatus(UpdateFirmwareStatusEnumType.InvalidCertificate);
            Message msg = new Message();
            msg.what = 12;
            msg.obj = request.getFirmware().signingCertificate;
            if (mHandler != null) {
                mHandler.sendMessageDelayed(msg, 2000);
            }
            GlobalData.sucurityLogE("OCPPClientCoreEventHandlerImpl", "handleSignedUpdateFirmwareRequest verifcateStringCer and checkValidity InvalidCertificate");
            return confirmation;
        }

            new Thread(() -> {
                String location = request.getFirmware().location;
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
                                                msg.what = 12;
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
            confirmation.setStatus(UpdateFirmwareStatusEnumType.Accepted);
        return confirmation;
    }

    private static boolean isInDownloadFolder(String path) {
        try {
            String base = new File(GlobalValue.DOWNLOAD_FILES_PATH).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
