package com.melrivia.chargermanagerlib;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.common.app.BaseApplication;
import com.melrivia.common.utilslib.ApkUtils;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.common.utilslib.Logger.GlobalData;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDef;
import com.melrivia.ocpplib.ocpp16.common.model.LimitkW;
import com.melrivia.ocpplib.ocpp16.ocpp16.feature.profile.ClientCoreEventHandler;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ClearCacheConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ClearCacheRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ClearCacheStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.DataTransferConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.DataTransferRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.DataTransferStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.ChargingProfileStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.ClearChargingProfileConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.ClearChargingProfileRequest;
import com.tencent.mmkv.MMKV;
import java.io.File;

public class OCPPClientCoreEventHandlerImpl implements ClientCoreEventHandler {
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

        ClearChargingProfileConfirmation confirmation = new ClearChargingProfileConfirmation();
        if (null == request) {
            //清除所有充电配置
            LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "=== handleClearChargingProfileRequst null = request");
            confirmation.setStatus(ChargingProfileStatus.Accepted);
            ChargingProfileManager.getInstance().clearAllChargingProfile();
            ChargingProfileManager.getInstance().save();
        } else {
            LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "=== handleClearChargingProfileRequst null != request");
            if (null != request.getConnectorId() && request.getConnectorId() > ChargerInfoUtil.getChargerInfo().getAllConnectors().size()) {
                return new ClearChargingProfileConfirmation(ChargingProfileStatus.Rejected);
            }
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
                            ChargingProfileManager.getInstance().clearChargingProfileByPurposeTypeAndLevel(request.getChargingProfilePurpose(), request.getStackLevel());
                        }else{
                            //清除指定stackLevel下的配置
                            if (null != request.getStackLevel()) {
                                LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "=== handleClearChargingProfileRequst null != request.getStackLevel()");
                                ChargingProfileManager.getInstance().clearChargingProfileByStackLevel(request.getStackLevel());
                            } else {
                                //清除指定ChargingProfilePurposeType分类下的配置
                                LogUtils.LOGD("OCPPClientCoreEventHandlerImpl", "handleClearChargingProfileRequst() ChargingProfileManager.getInstance().clearChargingProfileByPurposeType(request.getChargingProfilePurpose());");
                                ChargingProfileManager.getInstance().clearChargingProfileByPurposeType(request.getChargingProfilePurpose());
                            }
                        }
                    }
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
        if(!OCPPManager.getInstance().sendBootFinish && !OCPPManager.getInstance().bootPending) {
            return null;
        }

        DataTransferConfirmation confirmation = new DataTransferConfirmation();
        if (null==request || TextUtils.isEmpty(request.getVendorId())|| TextUtils.isEmpty(request.getMessageId())) {
            confirmation.setStatus(DataTransferStatus.Rejected);
            return confirmation;
        }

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
            boolean isEnable = "true".equalsIgnoreCase(enable);
            String url2 = ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl2();
            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "DataTransferConfirmation enableOCPPurl2 enable: " + enable + ", ocppUrl2: " + url2);
            if(!TextUtils.isEmpty(url2)){
                GlobalData.log("Events\tDataTransferConfirmation\t" + "Enable OCPP -> " + (isEnable ? "true" : "false"));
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
                downloadLogoOrImageAndText(request, confirmation);
            } else if(request.getMessageId().equalsIgnoreCase(OCPPConfigKeyDef.RemoveConfigFiles.toString().toLowerCase())){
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
                                if(!TextUtils.isEmpty(path)) {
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
                    LogUtils.LOGE(exception.getMessage());
                }
            } else if(request.getMessageId().equalsIgnoreCase(OCPPConfigKeyDef.ImportConfigFile.toString().toLowerCase())){
                String data = request.getData();
                if(TextUtils.isEmpty(data)){
                    confirmation.setStatus(DataTransferStatus.Rejected);
                    return confirmation;
                }

                try {
                    Gson gson = new Gson();
                    String[] contentAndPath = gson.fromJson(data, String[].class);
                    if(null != contentAndPath && contentAndPath.length == 2) {
                        String path = contentAndPath[0];
                        String content = contentAndPath[1];
                        //创建文件
                        File file = new File(path);
                        if(!file.exists()) {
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

        confirmation.setStatus(DataTransferStatus.Rejected);
        return confirmation;
    }


}
