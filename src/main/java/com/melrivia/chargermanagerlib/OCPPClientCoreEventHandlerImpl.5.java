package com.melrivia.chargermanagerlib;

import android.os.SystemClock;
import android.text.TextUtils;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.settings.AdvancedSettings;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ConnectorSettings;
import com.melrivia.common.utilslib.DevelopmentBoardUtils;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDef;
import com.melrivia.ocpplib.ocpp16.common.model.Confirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.feature.profile.ClientCoreEventHandler;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargePointErrorCode;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargePointStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingProfilePurposeType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChargingSchedulePeriod;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.Reason;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ResetConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ResetRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ResetStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ResetType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.UnlockConnectorConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.UnlockConnectorRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.UnlockStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.GetLocalListVersionConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.GetLocalListVersionRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.SendLocalListConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.SendLocalListRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.UpdateStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.UpdateType;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.ChargingProfileStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.GetCompositeScheduleConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.GetCompositeScheduleRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.GetCompositeScheduleStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.SetChargingProfileConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.smartcharging.SetChargingProfileRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.OnSendRequstListener;
import com.melrivia.ocpplib.ocpp16.ocpp16.myOcpp.SendRequstResult;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Answers the core and smart-charging requests from the central system, using the charger's
 * connector state and settings to decide each confirmation status.
 */
public class OCPPClientCoreEventHandlerImpl implements ClientCoreEventHandler {
    private OnOCPPRemoteControlListener onOCPPRemoteControlListener = null;
    private OCPPManager ocppManager = OCPPManager.getInstance();

    private int rebootDelayMs = 20000;
    @Override
    public ResetConfirmation handleResetRequest(ResetRequest request) {
        if (null == request) {
            LogUtils.LOGW("=== handleResetRequest request == null");
        } else {
            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "=== handleResetRequest request = " + request);
        }
        if (null == request) {
            ResetConfirmation resetConfirmation = new ResetConfirmation(ResetStatus.Rejected);
            return resetConfirmation;
        }
        // For a soft reset, the boot-send flag is cleared only when no connector is in tryStart or
        // Charging and none reports a connected cable. The check runs on its own thread, in
        // parallel with the stop and reboot steps below.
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
            try {
                // Before a hard reset, basic auth is switched on and saved whenever the security
                // profile is 1 or higher. A setting that does not parse as a number is logged, and
                // the reset still goes ahead.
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

        // While any connector is charging, the reboot waits 20 s so the remote stops can go out
        // first; with nothing charging it waits 3 s.
        if (ChargerInfoUtil.hasChargingConnector()) {
            rebootDelayMs = 20000;
            for (Connector item : ChargerInfoUtil.getChargerInfo().getAllConnectors()) {
                // Only connectors in tryStart or Charging get a stop reason and a remote stop. The
                // reason (HardReset or SoftReset) follows the request type.
                if (item.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.tryStart ||
                        item.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.Charging) {
                    if (request.getType() == ResetType.Hard) {
                        item.setStopChargingReason(Reason.HardReset);
                        LogUtils.LOGD("Base", "Reset HardRest++++++++++++");
                    } else if (request.getType() == ResetType.Soft) {
                        item.setStopChargingReason(Reason.SoftReset);
                        LogUtils.LOGD("Base", "Reset SoftReset++++++++++++");
                    }
                    // Without a registered listener, the stop reason is set but no transaction is
                    // stopped before the reboot.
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
            // The status reports and the reboot run on separate threads that sleep the same delay,
            // so neither waits for the other. Each thread reads rebootDelayMs only when it starts.
            SystemClock.sleep(rebootDelayMs);
            for (Connector item: ChargerInfoUtil.getChargerInfo().getAllConnectors()) {
                // The vendor error code is the four register error codes joined by commas; the
                // charge point itself (connector 0) reports "0,0,0,0".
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
        new Thread(() -> {
            SystemClock.sleep(rebootDelayMs);
            DevelopmentBoardUtils.reBoot();
        }).start();
        // Accepted is returned at once, before any delay, for both Soft and Hard resets. A reset
        // type that is neither still goes through the same stop and reboot path.
        ResetConfirmation resetConfirmation = new ResetConfirmation(ResetStatus.Accepted);
        return resetConfirmation;
    }

    @Override
    public UnlockConnectorConfirmation handleUnlockConnectorRequest(UnlockConnectorRequest request) {
        if (null == request) {
            LogUtils.LOGW("=== handleUnlockConnectorRequest request == null");
            UnlockConnectorConfirmation confirmation = new UnlockConnectorConfirmation(UnlockStatus.UnlockFailed);
            return confirmation;
        } else {
            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "=== handleUnlockConnectorRequest request = " + request);
        }
        // The connector is looked up by id; an unknown id is answered NotSupported.
        boolean isExit = false;
        Connector connector = null;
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
        // A faulted connector reports UnlockFailed, and a Charging or Idle one reports
        // NotSupported. Any other status is answered Unlocked, and no unlock command is issued in
        // this method.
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
        // Only the exact spellings "false", "FALSE" and "False" count as disabled, and then -1 is
        // reported. Any other value reports the stored list version, even for a null request.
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
        String value = OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.LocalAuthListEnabled);
        // Here only lowercase "false" rejects the update; a null request is also answered
        // NotSupported.
        if(null == request || value.equals("false")){
            LogUtils.LOGW("SendLocalList null == request");
            SendLocalListConfirmation confirmation = new SendLocalListConfirmation(UpdateStatus.NotSupported);
            return confirmation;
        }
        if(ChargerInfoUtil.getChargerInfo().getChargerStatusRegister().isEmergencyPressed()){
            SendLocalListConfirmation confirmation = new SendLocalListConfirmation(UpdateStatus.Failed);
            return confirmation;
        }
        // A differential update is refused only when a non-empty list already exists with a higher
        // version. Example: stored 5 with request 4 gives VersionMismatch, while request 5 is
        // applied.
        if (request.getUpdateType() == UpdateType.Differential){
            if(LocalListManager.getInstance().getLocalList() != null && LocalListManager.getInstance().getLocalList().size() > 0
                && LocalListManager.getInstance().getListVersion() > request.getListVersion()){
                LogUtils.LOGW("SendLocalList LocalListManager.getInstance().getListVersion() > request.getListVersion()");
                SendLocalListConfirmation confirmation = new SendLocalListConfirmation(UpdateStatus.VersionMismatch);
                return confirmation;
            }
        }
        // The final status comes from the local list manager, which applies the full or
        // differential update.
        SendLocalListConfirmation confirmation = new SendLocalListConfirmation(LocalListManager.getInstance().addLocalList(request));
        return confirmation;
    }

    private SetChargingProfileRequest setChargingProfileRequest = null;
    @Override
    public SetChargingProfileConfirmation handleSetChargingProfileRequest(SetChargingProfileRequest request) {
        if (null == request) {
            LogUtils.LOGW("=== handleSetChargingProfileRequest request == null");
        } else {
            LogUtils.LOGI("OCPPClientCoreEventHandlerImpl", "=== handleSetChargingProfileRequest request = " + request);
        }
        if(null == request || null == request.getChargingProfile() || null == request.getConnectorId()){
            LogUtils.LOGW("null ==request || null == request.getChargingProfile() || null == request.getConnectorId()");
            SetChargingProfileConfirmation confirmation = new SetChargingProfileConfirmation(ChargingProfileStatus.Rejected);
            return confirmation;
        }
        // Connector 0 addresses the whole charge point. Ids above the connector count are
        // rejected.
        if(request.getConnectorId() > ChargerInfoUtil.getChargerInfo().getAllConnectors().size()){
            SetChargingProfileConfirmation confirmation = new SetChargingProfileConfirmation(ChargingProfileStatus.Rejected);
            return confirmation;
        }
        // A non-zero id must also resolve to a real connector.
        if(0L != request.getConnectorId().longValue() && null == ChargerInfoUtil.getConnectorByConnectorId(request.getConnectorId())){
            SetChargingProfileConfirmation confirmation = new SetChargingProfileConfirmation(ChargingProfileStatus.Rejected);
            return confirmation;
        }

        // Keeps the latest ChargePointMaxProfile request; other purposes leave the field
        // unchanged.
        if(request.getChargingProfile().getChargingProfilePurpose() == ChargingProfilePurposeType.ChargePointMaxProfile){
            setChargingProfileRequest = request;
        }
        Calendar calendar = Calendar.getInstance();
        LogUtils.LOGD("ChargingProfile currentTime  = " + ChargingProfileManager.getInstance().getTimeInSecond(calendar));
        if(request.getChargingProfile().getChargingSchedule() != null){
            // A schedule without a start time is anchored to the moment of receipt. This changes
            // the request object before it is stored.
            if(request.getChargingProfile().getChargingSchedule().getStartSchedule() == null){
                request.getChargingProfile().getChargingSchedule().setStartSchedule(calendar);
            }else {
                LogUtils.LOGD("ChargingProfile getStartSchedule  = " + ChargingProfileManager.getInstance().getTimeInSecond(request.getChargingProfile().getChargingSchedule().getStartSchedule()));
            }
        }
        if(request.getChargingProfile().getChargingProfilePurpose() == ChargingProfilePurposeType.TxProfile){
            Connector connector = ChargerInfoUtil.getConnectorByConnectorId(request.getConnectorId());
            if(null == connector){
                LogUtils.LOGE("null == connector");
                SetChargingProfileConfirmation confirmation = new SetChargingProfileConfirmation(ChargingProfileStatus.Rejected);
                return confirmation;
            } else {
                // A TxProfile naming a transaction must match the connector's current transaction
                // id. One without a transaction id is accepted for any existing connector.
                if(request.getChargingProfile().getTransactionId() != null && request.getChargingProfile().getTransactionId().longValue() != connector.getTransactionId()){
                    SetChargingProfileConfirmation confirmation = new SetChargingProfileConfirmation(ChargingProfileStatus.Rejected);
                    return confirmation;
                }
            }
        }
        // The profile manager has the last word; a false result becomes Rejected.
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
        // Ids above the connector count are rejected before the profile manager is asked.
        if(request.getConnectorId() > ChargerInfoUtil.getChargerInfo().getAllConnectors().size()){
            return new GetCompositeScheduleConfirmation(GetCompositeScheduleStatus.Rejected);
        }
        GetCompositeScheduleConfirmation confirmation = ChargingProfileManager.getInstance().getCompositeScheduleRequest(request);
        if(null != confirmation && null != confirmation.getChargingSchedule()){
            // The connector settings list is zero-based, so connector 2 maps to index 1. Connector
            // 0 falls back to index 0, the first connector's settings.
            ConnectorSettings connectorSettings = (ConnectorSettings) ChargerSettingManager.getInstance().getChargerInfoSettings().
                    getConnectorSettings().get(confirmation.getConnectorId() - 1 >= 0 ? (int)(confirmation.getConnectorId() - 1) : 0);
            Calendar calendarStartTime = confirmation.getChargingSchedule().getStartSchedule();
            Calendar now = Calendar.getInstance();
            if(null != calendarStartTime){
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String strcalendarStartTime = simpleDateFormat.format(calendarStartTime.getTime());
                String strNowTime = simpleDateFormat.format(now.getTime());
                LogUtils.LOGD("BaseNet $$$$$$$$$$$$$$$$$$$$$$$$$ strcalendarStartTime = " + strcalendarStartTime);
                LogUtils.LOGD("BaseNet $$$$$$$$$$$$$$$$$$$$$$$$$ strNowTime = " + strNowTime);
                // Seconds elapsed since the schedule start, positive when the start lies in the
                // past. Example: start 10:00:00 and now 10:05:30 give 330.
                int difTimeSecond = (int) ((now.getTimeInMillis() - calendarStartTime.getTimeInMillis()) / 1000);
                LogUtils.LOGD("BaseNet $$$$$$$$$$$$$$$$$$$$$$$$$ difTimeSecond = " + difTimeSecond);
                for (ChargingSchedulePeriod item : confirmation.getChargingSchedule().getChargingSchedulePeriod()){
                    LogUtils.LOGD("BaseNet $$$$$$$$$$$$$$$$$$$$$$$$$ item = " + item.toString());
                }
                // Requires at least one period. The first period is moved to start at 0 whatever
                // its stored offset was.
                confirmation.getChargingSchedule().getChargingSchedulePeriod()[0].setStartPeriod(0);
                Integer nowDuration = confirmation.getChargingSchedule().getDuration();
                if(null == nowDuration){
                    // A schedule with no duration is treated as lasting one day (86400 s). That
                    // value then selects the branch below.
                    nowDuration = 24 * 60 * 60;
                }
                LogUtils.LOGD("BaseNet $$$$$$$$$$$$$$$$$$$$$$$$$ nowDuration = nowDuration ");
                Long reqDuration = request.getDuration();
                if(null != reqDuration){
                    LogUtils.LOGD("BaseNet &&&&&&&&&&& reqDuration = " + reqDuration + ",  nowDuration = " + nowDuration + ", difTimeSecond = " + difTimeSecond);
                    // The periods are rewritten only when the request asks for longer than the
                    // schedule covers, or when the schedule started in the past.
                    if(reqDuration > nowDuration || difTimeSecond > 0){
                        if(nowDuration == 24 * 60 * 60){
                            // The array keeps the same period objects, so clearing numberPhases
                            // also changes the stored schedule, not a copy.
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
                                items[i].setNumberPhases(null);
                            }
                            ChargingSchedulePeriod item = new ChargingSchedulePeriod();
                            item.setNumberPhases(null);
                            // The appended period begins where the remaining schedule ends.
                            // Example: a 3600 s schedule that started 600 s ago gets a fallback at
                            // 3000 s, limited to the connector's maximum output power in W.
                            item.setStartPeriod(nowDuration - difTimeSecond);
                            item.setLimit(connectorSettings.getMaxOutputPower_W());
                            items[size - 1] = item;
                            confirmation.getChargingSchedule().setChargingSchedulePeriod(items);
                            if(size >= 2){
                                if(items[size - 1].getLimit() == items[size - 1].getLimit()){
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

}
