package com.melrivia.chargermanagerlib;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import com.melrivia.chargermanagerlib.ftp.ChargerSharedPreferences;
import com.melrivia.chargermanagerlib.ftp.DiagnosticsManager;
import com.melrivia.chargermanagerlib.ftp.FtpParameter;
import com.melrivia.chargermanagerlib.ftp.UpdateFirmwareUtil;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.common.utilslib.CmdUtils;
import com.melrivia.common.utilslib.FTPUtil;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.FirmwareType;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.ocpplib.ocpp16.MeterValueReadingContext;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDef;
import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.feature.profile.ClientCoreEventHandler;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.BootNotificationConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.RegistrationStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.DiagnosticsStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.FirmwareStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.GetDiagnosticsConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.firmware.GetDiagnosticsRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.remotetrigger.TriggerMessageConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.remotetrigger.TriggerMessageRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.remotetrigger.TriggerMessageRequestType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.remotetrigger.TriggerMessageStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.security.FirmwareStatusEnumType;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.OnSendRequstListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.SendRequstResult;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OCPPClientCoreEventHandlerImpl implements ClientCoreEventHandler {

    private FirmwareStatus mFirmwareStatus = FirmwareStatus.Idle;
    private TriggerMessageRequestType mTriggerMessageRequestType;

    private byte[] tempArray = new byte[1024 * 1024];

    /**
     * 固件升级
     *
     * @param binFileName 文件名称
     * @param binSavePath 文件路径
     * @param isSigned    是否为签名固件
     */
    private void updataBin(String binFileName, String binSavePath, boolean isSigned) {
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
        try {
            FileInputStream fileInputStream = new FileInputStream(binSavePath);
            // 使用 FileInputStream 字节输入流一次性读入 二进制数组。
            int count = fileInputStream.read(tempArray);
            // 将实际读的转存成 对应长度的数组。读多大存多长。空文件时 read 返回 -1。
            byte[] smallArr = Arrays.copyOf(tempArray, Math.max(count, 0));
            if (smallArr != null && smallArr.length != 0) {
                // 把二进制数组 smallArr 交给 ChargerManager 升级控制板固件
                LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "test_download bin file data len = " + count);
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

        if (!directory.exists() || !directory.isDirectory()) {
            System.err.println("指定的路径不是一个有效的目录。");
            return fileNames;
        }

        File[] files = directory.listFiles();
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

        if (request == null || TextUtils.isEmpty(request.getLocation())) {
            return new GetDiagnosticsConfirmation();
        }

        FtpParameter fp = UpdateFirmwareUtil.getFtpParameterForDiagnostics(request.getLocation());
        if (fp != null) {
            LogUtils.LOGD("Diagnostics parameter = " + fp);
        } else {
            LogUtils.LOGW("Diagnostics parameter = null");
        }

        GlobalValue.isDiagnostics = true;

        String fileName = "charger_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".tar.gz";
        // 将文件上传到服务器，直接使用FTP上传。
        FTPUtil myFtp = new FTPUtil();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (GlobalValue.isDeleting) {
                        Thread.sleep(100);
                    }

                    //先把控制板上LOG拷贝出来 =============================== start
                    DiagnosticsManager.getInstance().deleteFolderWithRoot(GlobalValue.BUGCHECK_PATH);
                    DiagnosticsManager.getInstance().deleteFolderWithRoot(GlobalValue.BUGCHECK_7Z_PATH);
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
                    ocppManager.diagnosticsStatusNotification(DiagnosticsStatus.UploadFailed);
                    mDiagnosticsStatus = DiagnosticsStatus.UploadFailed;
                    LogUtils.LOGW("ftp connect error ：" + e.getMessage());
                    GlobalValue.isDiagnostics = false;
                }

                mDiagnosticsStatus = DiagnosticsStatus.Idle;
            }
        }).start();
        GetDiagnosticsConfirmation getDiagnosticsResponse = new GetDiagnosticsConfirmation();
        getDiagnosticsResponse.setFileName(fileName);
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
        if (request == null) {
            return new TriggerMessageConfirmation(TriggerMessageStatus.Rejected);
        }

        if (request.getConnectorId() != null && request.getConnectorId() > ChargerInfoUtil.getChargerInfo().getAllConnectors().size()) {
            return new TriggerMessageConfirmation(TriggerMessageStatus.Rejected);
        }

        TriggerMessageRequestType type = request.getRequestedMessage();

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

        new Thread(() -> {
            //延迟一定的时间再发送
            SystemClock.sleep(500);
            proTriggerMessage(mTriggerMessageRequestType, request.getConnectorId());
        }).start();

        return new TriggerMessageConfirmation(TriggerMessageStatus.Accepted);
    }


    private void proTriggerMessage(TriggerMessageRequestType type, Long connectorId) {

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
                            if (confirmatio == null) {
                                return;
                            }
                            BootNotificationConfirmation bootNotificationConfirmation = (BootNotificationConfirmation)confirmatio;
                            String interval = String.valueOf(bootNotificationConfirmation.getInterval());
                            if (bootNotificationConfirmation.getStatus() == RegistrationStatus.Accepted
                            )
                            {
                                Date date = bootNotificationConfirmation.getCurrentTime().getTime();

                                String runCmd = "date " + (date.getMonth() + 1 > 9 ? (date.getMonth() + 1) : ("0" + (date.getMonth() + 1))) + (date.getDate() > 9 ? date.getDate() : ("0" + date.getDate())) + (date.getHours() > 9 ? date.getHours() : ("0" + date.getHours())) + (date.getMinutes() > 9 ? date.getMinutes() : ("0" + date.getMinutes())) + (date.getYear() + 1900) + "." + date.getSeconds() + ";";
                                runCmd += "busybox hwclock -w";
                                Log.i("Base",  CmdUtils.runRootCmd(runCmd));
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

    private OCPPManager ocppManager = OCPPManager.getInstance();
    DiagnosticsStatus mDiagnosticsStatus = DiagnosticsStatus.Idle;
}
