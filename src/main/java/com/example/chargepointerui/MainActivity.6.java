package com.example.chargepointerui;

import android.content.SharedPreferences;
import android.os.Message;
import com.example.chargepointerui.AppUi.DialogUi.StatusDialogUi;
import com.example.chargepointerui.AppUi.GunDevUi;
import com.example.chargepointerui.Util.Logger.GlobalData;
import com.melrivia.chargermanagerlib.ChargerInfoUtil;
import com.melrivia.chargermanagerlib.GsonUiConfigManager;
import com.melrivia.chargermanagerlib.OnChargerEventListener;
import com.melrivia.chargermanagerlib.OnGlobalDataLogEventListener;
import com.melrivia.chargermanagerlib.db.chargingrecord.ChargingRecord;
import com.melrivia.chargermanagerlib.db.chargingrecord.ChargingRecordManager;
import com.melrivia.chargermanagerlib.model.ChargerInfo;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.model.ErrorInformation;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.common.app.BaseApplication;
import com.melrivia.common.utilslib.LogUtils;
import com.tencent.mmkv.MMKV;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Charger event callbacks land here and update the per-connector UI in gun_ui. Connector ids are
 * 1-based, so every lookup uses id - 1. Event logs print that 0-based index, while dialogs show
 * the raw id.
 */
public class MainActivity extends UIBaseActivity implements OnChargerEventListener, OnGlobalDataLogEventListener {

    @Override
    public void onDiscoverCard(Connector connector) {
        LogUtils.LOGD("MainActivity", "onDiscoverCard(Connector connector)");
        try {

            // This callback has no id > 0 check. An id of 0 makes get(-1) throw, and the catch
            // below only logs it.
            int i1 = (int) connector.getConnectorId();
            gun_ui.get(i1 - 1).waiting_certified = false;
            GlobalData.log("MainActivity","Events" + "\t" + "Connector id: " + (connector.getConnectorId() - 1) + " Discovered RFID id " + connector.getCardInfo().getCardNumber());
        } catch (Exception e) {
            GlobalData.log(e.toString());
        }
    }

    @Override
    public void onDiscoverCardTimeout(Connector connector) {
        LogUtils.LOGD("MainActivity", "onDiscoverCardTimeout(Connector connector)");
        try {

            int i1 = (int) connector.getConnectorId();
            // The id > 0 check skips the UI update for connector id 0 instead of letting get(-1)
            // throw.
            if (i1 > 0) {
                gun_ui.get(i1 - 1).waiting_certified = false;
                GlobalData.log("MainActivity",  "Events" + "\t" + "Connector id: " + (connector.getConnectorId() - 1) + " Discovered RFID TIMEOUT ");
            }
        } catch (Exception e) {
            GlobalData.log(e.toString());
        }
    }

    @Override
    public void onDiscoverVin(Connector connector) {
        LogUtils.LOGD("MainActivity", "onDiscoverVin(Connector connector)");
        try {
            int i1 = (int) connector.getConnectorId();
            gun_ui.get(i1 - 1).waiting_certified = false;
            GlobalData.log("MainActivity",  "Events" + "\t" + "Connector id: " + (connector.getConnectorId() - 1) + " Discovered VIN id " + connector.getBaseInfo().getVehicleInfo().getMac());
        } catch (Exception e) {
            GlobalData.log(e.toString());
        }
    }

    @Override
    public void onDiscoverVinTimeout(Connector connector) {
        LogUtils.LOGD("MainActivity", "onDiscoverVinTimeout(Connector connector)");
        try {
            int i1 = (int) connector.getConnectorId();
            if (i1 > 0) {
                gun_ui.get(i1 - 1).waiting_certified = false;
                GlobalData.log("MainActivity",  "Events" + "\t" + "Connector id: " + (connector.getConnectorId() - 1) + " Discovered VIN TIMEOUT ");
            }
        } catch (Exception e) {
            GlobalData.log(e.toString());
        }
    }

    @Override
    public void onCardStatusChange(Connector connector) {
        LogUtils.LOGD("MainActivity", "onCardStatusChange(Connector connector)");
    }

    /**
     * Index i holds the UI for connector id i + 1. Every callback relies on this order, so the
     * list must be filled in connector order.
     */
    private List<GunDevUi> gun_ui = new ArrayList<>();

    @Override
    public void onChargingFault(ChargerInfo chargerInfo) {
        /**
         * 充电故障时触发此回调.
         * Callback triggered when a charging fault occurred.
         */
        LogUtils.LOGD("MainActivity", "onChargingFault(ChargerInfo chargerInfo)");
        try{
            // The message comes from the register2 table first. Codes the table lacks return "",
            // and then the connector's own error text is used. The "" + turns a null text into the
            // word "null" instead of throwing.
            int errorCode =  chargerInfo.getCurrentConnector().getBaseInfo().getErrorCodeRegister().getRegister2().getErrorCode();
            String ErrorMessage = getErrorMessage(errorCode);
            if ("".equals(getErrorMessage(errorCode))){
                ErrorMessage = ""+chargerInfo.getCurrentConnector().getErrorInformation().getMessage();
            }
            try{
                // Only a fault with code 30, 60, 61 or 63 is shown as "charging complete" and
                // closes after 5 s. The "batteryFull" flag must be set (it defaults to false), and
                // SOC must be 99 or more. Every other fault gets the fault dialog for 15 s.
                if ( MMKV.defaultMMKV().decodeBool("batteryFull", false)  && chargerInfo.getCurrentConnector().getBaseInfo().getVehicleInfo().getSoc() >= 99 && (errorCode == 30 || errorCode == 60 || errorCode == 61 || errorCode == 63)){
                    GlobalData.log("MainActivity",  "Events" + "\t" + "Connector id: " + (chargerInfo.getCurrentConnector().getConnectorId() - 1) + " Charging Complete" + "=" + "The battery is fully charged" + ";" + "SOC" + "=" + chargerInfo.getCurrentConnector().getBaseInfo().getVehicleInfo().getSoc() + "%" + ";" + "errorCode" + "=" + errorCode);
                    StatusDialogUi.with(this).setCancelable(true).setPrompt(getString(R.string.charging_complete)+"\nid:" + chargerInfo.getCurrentConnector().getConnectorId() + " " + "The battery is fully charged").setType(33).setDelayTime(5000).show();
                }else {
                    GlobalData.log("MainActivity",  "Events" + "\t" + "Connector id: " + (chargerInfo.getCurrentConnector().getConnectorId() - 1) + " Charging Fault Reason " + ErrorMessage);
                    StatusDialogUi.with(this).setCancelable(true).setPrompt(getString(R.string.charging_fault)+"\nid:" + chargerInfo.getCurrentConnector().getConnectorId() +" " + ErrorMessage).setType(32).setDelayTime(15000).show();
            }
            }catch (Exception ignored){};


        }catch (Exception e){
            GlobalData.log(e.toString());
        }


    }

    @Override
    public void onStartChargingSucceed(Connector connector) {
        /**
         * 表示开始充电成功.
         * Indicates start charging success; the UI state of the connector is updated here.
         */


        LogUtils.LOGD("MainActivity", "onStartChargingSucceed(Connector connector)");
        try{
            GlobalData.log("MainActivity",  "Events" + "\t" + "Connector id: " + (connector.getConnectorId() - 1) + " Start Charging Success");
            gun_ui.get((int)connector.getConnectorId()-1).is_certified = true;
            gun_ui.get((int)connector.getConnectorId()-1).waiting_certified = false;
            gun_ui.get((int)connector.getConnectorId()-1).is_charging = true;
        }catch (Exception e){
            GlobalData.log(e.toString());
        }
    }

    /**
     * This table covers register2 codes 1 to 19 and 69. Callers read "" as "no entry" and then
     * fall back to another source, so the default must stay "".
     */
    String getErrorMessage(int errCode){
        String message;
        switch (errCode){
            case 1:
                message = "Error code: 1 -> Insulation timeout";
                break;
            case 2:
                message = "Error code: 2 -> Insulation working voltage < 200v";
                break;
            case 3:
                message = "Error code: 3 -> Insulation failure";
                break;
            case 4:
                message = "Error code: 4 -> Meter timeout";
                break;
            case 5:
                message = "Error code: 5 -> Module shutdown timeout";
                break;
            case 6:
                message = "Error code: 6 -> Overvoltage fault";
                break;
            case 7:
                message = "Error code: 7 -> Overcurrent fault";
                break;
            case 8:
                message = "Error code: 8 -> Connector positive contactor failure";
                break;
            case 9:
                message = "Error code: 9 -> Connector negative contactor failure";
                break;
            case 10:
                message = "Error code: 10 -> Connector public positive contactor failure";
                break;
            case 11:
                message = "Error code: 11 -> Connector public negative contactor failure";
                break;
            case 12:
                message = "Error code: 12 -> Connector BCL overvoltage fault";
                break;
            case 13:
                message = "Error code: 13 -> BMS terminal voltage abnormal";
                break;
            case 14:
                message = "Error code: 14 -> Connector lock failure GBT";
                break;
            case 15:
                message = "Error code: 15 -> Connector connection failure GBT";
                break;
            case 16:
                message = "Error code: 16 -> Pre-charge failure";
                break;
            case 17:
                message = "Error code: 17 -> Precharge voltage > BMS voltage";
                break;
            case 18:
                message = "Error code: 18 -> Failed to match BMS parameters";
                break;
            case 19:
                message = "Error code: 19 -> Connector unlock failed";
                break;
            case 69:
                message = "Error code: 69 -> SLAC Failed, Please unplug the gun and wait for 10 seconds before plugging it in to charge";
                break;
            default:
                message = "";
        }
        return message;
    }

    /**
     * This table covers register3 codes. Codes 1 to 3 return "unknown" on purpose: callers treat
     * "unknown" like "" and replace it with the connector's error text. Unmapped codes return "".
     */
    String getErrorMessageRegister3(int errCode){
        String message;
        switch (errCode){
            //register3
            case 1:
                message = "unknown";
                break;
            case 2:
                message = "unknown";
                break;
            case 3:
                message = "unknown";
                break;
            case 4:
                message = "Error code: 4 -> Kilowatt-hour Meter Communication Timeout";
                break;
            case 5:
                message = "Error code: 5 -> Kilowatt-hour Meter Fault";
                break;
            case 6:
                message = "Error code: 6 -> Phase A Overvoltage Fault";
                break;
            case 7:
                message = "Error code: 7 -> Phase B Overvoltage Fault";
                break;
            case 8:
                message = "Error code: 8 -> Phase C Overvoltage Fault";
                break;
            case 9:
                message = "Error code: 9 -> Phase A Undervoltage Fault";
                break;
            case 10:
                message = "Error code: 10 -> Phase B Undervoltage Fault";
                break;
            case 11:
                message = "Error code: 11 -> Phase C Undervoltage Fault";
                break;
            case 12:
                message = "Error code: 12 -> Phase A Overcurrent Fault";
                break;
            case 13:
                message = "Error code: 13 -> Phase B Overcurrent Fault";
                break;
            case 14:
                message = "Error code: 14 -> Phase C Overcurrent Fault";
                break;
            case 15:
                message = "Error code: 15 -> Gun Positive Contactor Fault";
                break;
            case 16:
                message = "Error code: 16 -> Gun Negative Contactor Fault";
                break;
            case 17:
                message = "Error code: 17 -> Gun Lock Fault";
                break;
            case 18:
                message = "Error code: 18 -> Gun Connection Fault";
                break;
            case 19:
                message = "Error code: 19 -> Gun Unlock Failure";
                break;
            case 20:
                message = "Error code: 20 -> Charger Internal High Temperature Fault";
                break;
            case 21:
                message = "Error code: 21 -> Leakage Fault";
                break;
            case 22:
                message = "Error code: 22 -> Temperature Sensor Fault";
                break;
            case 23:
                message = "Error code: 23 -> CP Signal Negative Pressure Fault";
                break;
            case 24:
                message = "Error code: 24 -> CP Fault";
                break;
            case 25:
                message = "Error code: 25 -> CP Duty Cycle Fault";
                break;
            default:
                message = "";
        }
        return message;
    }


    @Override
    public void onStartChargingFailed(ChargerInfo chargerInfo) {
        /**
         * 开启充电失败时触发此回调，具体可根据ChargerInfo的ErrorCodeRegister获取到
         */
        LogUtils.LOGD("MainActivity", "onStartChargingFailed(ChargerInfo chargerInfo)");

        // This lookup runs outside any try. A null anywhere in this chain propagates to the caller
        // instead of being logged.
        int errorCode =  chargerInfo.getCurrentConnector().getBaseInfo().getErrorCodeRegister().getRegister2().getErrorCode();
        String ErrorMessage = getErrorMessage(errorCode);
        if ("".equals(getErrorMessage(errorCode))){
            // This fallback uses the stop-charging reason, not the error information used by the
            // other callbacks.
            ErrorMessage = chargerInfo.getCurrentConnector().getStopChargingReason().toString();
        }
            
        try {

            ChargerInfoUtil.updateChargingConnector(chargerInfo.getCurrentConnector());
            gun_ui.get((int)(chargerInfo.getCurrentConnector().getConnectorId()-1)).is_charging = false;
            gun_ui.get((int)(chargerInfo.getCurrentConnector().getConnectorId()-1)).waiting_certified = false;
           // Restores the status the connector had before the start attempt.
           gun_ui.get((int) (chargerInfo.getCurrentConnector().getConnectorId() - 1)).dev_gun_status = gun_ui.get((int) chargerInfo.getCurrentConnector().getConnectorId() - 1).dev_gun_status_old;
            gun_ui.get((int) (chargerInfo.getCurrentConnector().getConnectorId() - 1)).updateStatusUi(" ");

            try{
                if (MMKV.defaultMMKV().decodeBool("batteryFull", false) && chargerInfo.getCurrentConnector().getBaseInfo().getVehicleInfo().getSoc() >= 99 && (errorCode == 30 || errorCode == 60 || errorCode == 61 || errorCode == 63)){
                    GlobalData.log("MainActivity",  "Events" + "\t" + "Connector id: " + (chargerInfo.getCurrentConnector().getConnectorId() - 1) + " Start Charging Failed" + "=" +"The battery is fully charged" + ";" + "SOC" + "=" + chargerInfo.getCurrentConnector().getBaseInfo().getVehicleInfo().getSoc() + "%" + ";" + "errorCode" + "=" + errorCode);
                    StatusDialogUi.with(this).setCancelable(true).setPrompt(getString(R.string.StartChargingFailed)+"\nid:" + chargerInfo.getCurrentConnector().getConnectorId() +" " +"The battery is fully charged").setType(32).setDelayTime(5000).show();
                }else {
                GlobalData.log("MainActivity",  "Events" + "\t" + "Connector id: " + (chargerInfo.getCurrentConnector().getConnectorId() - 1) + " Start Charging Failed"+ " "+ ErrorMessage);
                StatusDialogUi.with(this).setCancelable(true).setPrompt(getString(R.string.StartChargingFailed)+"\nid:" + chargerInfo.getCurrentConnector().getConnectorId() +" " + ErrorMessage).setType(32).setDelayTime(15000).show();
            }
            } catch (Exception ignored){};

        } catch (Exception e) {

        }
    }

    @Override
    public void onChargingComplete(Connector connector) {
        /**
         * 表示充电已完成.
         * Indicates that the charge has been completed; the billing details are shown for the connector.
         */

        LogUtils.LOGD("MainActivity", "onChargingComplete(Connector connector)");
        try {

            GlobalData.log("MainActivity",  "Events" + "\t" + "Connector id: " + (connector.getConnectorId() - 1) + " Charging Complete");
            // Clears the persisted is_charging flag first. The billing view set below then starts
            // from a non-charging state even if the record lookup fails.
            stopChargingUi((int) (connector.getConnectorId() - 1));
            // This local variable hides the gun_ui field for the rest of the method.
            GunDevUi gun_ui = this.gun_ui.get((int) (connector.getConnectorId() - 1));
            ChargingRecord chargingRecord = ChargingRecordManager.getInstance().getChargingRecordByTransActionIdLocal(connector.getTransactionIdLocal());
            if (chargingRecord != null) {
                Double platformCost = chargingRecord.getCost();
                if (platformCost != null ){
                    // Going through toString() keeps the decimal form of the Double, so 1.2345
                    // becomes 1.235 with HALF_UP. The ".000" scale is stripped for display: 2.0
                    // gives "2", and 2.5 gives "2.5".
                    BigDecimal platformCostBigDecimal = new BigDecimal(platformCost.toString()).setScale(3, RoundingMode.HALF_UP);
                    String ChargingTime = getString(R.string.ChargingTime);
                    String Energy = getString(R.string.Energy);
                    String Amount = BaseApplication.getInstance().getString(R.string.Amount);
                    String timerResult = secondFormat(chargingRecord.getChargingTimeSecond());
                    gun_ui.txt_billing_time.setText(ChargingTime+ ": " + timerResult);
                    gun_ui.txt_billing_energy.setText(Energy+": " + chargingRecord.getEnergy_Wh() + " Wh");
                    // toPlainString matters after stripTrailingZeros. 10.000 strips to 1E+1, which
                    // would otherwise print as "1E+1" and not "10".
                    gun_ui.txt_billing_money.setText(Amount+ ": " + platformCostBigDecimal.stripTrailingZeros().toPlainString() + " "+ GsonUiConfigManager.getInstance().getConfig().getCurrencyType() );
                }

            }
            // 9: billing status
            gun_ui.dev_gun_status = 9;
            // These flags are set even when no record or cost was found. In that case the billing
            // texts keep their earlier values.
            gun_ui.is_billing = true;
            gun_ui.is_certified = true;
            gun_ui.is_charging = false;
            gun_ui.waiting_certified = false;
            gun_ui.updateStatusUi(" ");
        } catch (Exception e) {
            GlobalData.log(e.toString());
        }
    }

    /**
     * Formats seconds as HH:MM:SS with zero padding. For example, 3725 gives "01:02:05". Hours are
     * not wrapped at 24, so 90000 gives "25:00:00", and 360000 or more gives three hour digits.
     */
    private String secondFormat(long second) {
        StringBuilder builder=new StringBuilder();
        //时
        long hTemp=second/3600;
        //1小时是3600秒
        builder.append((hTemp<10)?"0"+hTemp:hTemp);
        builder.append(":");

        //分

        long mTemp=second%3600/60;
        builder.append((mTemp<10)?"0"+mTemp:mTemp);

        builder.append(":");

        //秒
        long sTemp=second%60;

        builder.append(sTemp<10?"0"+sTemp:sTemp);

        return builder.toString();


    }

    @Override
    public void onStopChargingFailed(ChargerInfo chargerInfo) {
        LogUtils.LOGD("MainActivity", "onStopChargingFailed(ChargerInfo chargerInfo)");

        String ErrorMessage;
        try {
            int errorCode =  chargerInfo.getCurrentConnector().getBaseInfo().getErrorCodeRegister().getRegister2().getErrorCode();
            ErrorMessage = getErrorMessage(errorCode);
            // The message is resolved in order: the register2 table, then the register3 table. It
            // falls back to the connector's error text whenever register2 has no entry or
            // register3 gave "unknown".
            if ("".equals(ErrorMessage)){
                ErrorMessage = getErrorMessageRegister3(chargerInfo.getCurrentConnector().getBaseInfo().getErrorCodeRegister().getRegister3().getErrorCode());
            }
            if ("".equals(getErrorMessage(errorCode)) || "unknown".equals(ErrorMessage)){
                ErrorMessage = chargerInfo.getCurrentConnector().getErrorInformation().getMessage();
            }
            GlobalData.log("MainActivity",  "Events" + "\t" + "Connector id: " + (chargerInfo.getCurrentConnector().getConnectorId() - 1) + " Stop Charging Failed"+ " "+ ErrorMessage);
        } catch (Exception e){
            GlobalData.log(e.toString());
            // If the message cannot be resolved, no dialog is shown and the connector UI is left
            // unchanged.
            return;
        }

        try {
            StatusDialogUi.with(this).setCancelable(true).setPrompt(getString(R.string.StopChargingFailed)+"\nid:" + chargerInfo.getCurrentConnector().getConnectorId() + " " + ErrorMessage).setType(32).setDelayTime(15000).show();
            gun_ui.get((int)(chargerInfo.getCurrentConnector().getConnectorId()-1)).is_charging = false;
            gun_ui.get((int)(chargerInfo.getCurrentConnector().getConnectorId()-1)).waiting_certified = false;
            // After a failed stop, the connector stays certified and returns to its previous
            // status with charging cleared.
            gun_ui.get((int)(chargerInfo.getCurrentConnector().getConnectorId()-1)).is_certified = true;
            gun_ui.get((int)(chargerInfo.getCurrentConnector().getConnectorId()-1)).dev_gun_status = gun_ui.get((int) chargerInfo.getCurrentConnector().getConnectorId() - 1).dev_gun_status_old;
            gun_ui.get((int)(chargerInfo.getCurrentConnector().getConnectorId()-1)).updateStatusUi(" ");
        } catch (Exception ignored){};
    }

    @Override
    public void onErrorNotification(ChargerInfo chargerInfo) {
        LogUtils.LOGD("MainActivity", "onErrorNotification(ChargerInfo chargerInfo)");

        try {
            int errorCode =  chargerInfo.getCurrentConnector().getBaseInfo().getErrorCodeRegister().getRegister2().getErrorCode();
            String ErrorMessage = getErrorMessage(errorCode);
            if ("".equals(ErrorMessage)){
                ErrorMessage = getErrorMessageRegister3(chargerInfo.getCurrentConnector().getBaseInfo().getErrorCodeRegister().getRegister3().getErrorCode());
            }
            // Same resolution order as onStopChargingFailed: register2, then register3, then the
            // connector's error text.
            if ("".equals(getErrorMessage(errorCode)) || "unknown".equals(ErrorMessage)){
                ErrorMessage = chargerInfo.getCurrentConnector().getErrorInformation().getMessage();
            }
            GlobalData.log("MainActivity", "Events" + "\t" + "Connector id : " + (chargerInfo.getCurrentConnector().getConnectorId() - 1) + " Error Notification " + ErrorMessage);

            try {
                StatusDialogUi.with(this).setCancelable(true).setPrompt(getString(R.string.prompt_error)+"\nid:" + chargerInfo.getCurrentConnector().getConnectorId() + " " + ErrorMessage).setType(32).setDelayTime(15000).show();
            }catch (RuntimeException ignored){};
        } catch (Exception e){
            GlobalData.log(e.toString());
        }


    }

    @Override
    public void onNormalNotification(ChargerInfo chargerInfo) {
        LogUtils.LOGD("MainActivity", "onNormalNotification(ChargerInfo chargerInfo)");
        // This lookup runs outside the try, so a null connector or error information reaches the
        // caller.
        ErrorInformation errorInformation = chargerInfo.getCurrentConnector().getErrorInformation();

        try {
            StatusDialogUi.with(this).setCancelable(true).setPrompt(getString(R.string.prompt_Information)+"\nid:" + chargerInfo.getCurrentConnector().getConnectorId() + " " + errorInformation.getMessage()).setType(35).setDelayTime(5000).show();
        }catch (RuntimeException ignored){};
    }

    @Override
    public void onOCPPStatusChanged(boolean isConnected, int errorCode, String msg) {
        LogUtils.LOGD("MainActivity", "onOCPPStatusChanged(boolean isConnected, int errorCode, String msg)) isConnected=" + isConnected + " errorCode=" + errorCode + " msg" + msg);
        // The URL and id are read from the current settings when the event arrives, not from the
        // values the connection used.
        GlobalData.log("MainActivity",  "Status" + "\t" + "OCPP" + " " + msg + " -> url: " + ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl() + " CPID: " + ChargerSettingManager.getInstance().getOcppSettings().getOcppId());
        Message message = new Message();
        // 282: OCPP connected, 283: OCPP connection failed
        message.what = isConnected ? 282 : 283;
        mhandler.sendMessage(message);
    }

    @Override
    public void onOCPP2StatusChanged(boolean isUseOcpp2, int errorCode, String msg) {

        LogUtils.LOGD("MainActivity", "onOCPP2StatusChanged(boolean isConnected, int errorCode, String msg)) isConnected=" + isUseOcpp2 + " errorCode=" + errorCode + " msg" + msg);
    }
    private void stopChargingUi(int connectorID) {
        try {
            // Takes a 0-based index, unlike the callbacks, which take connector ids. apply()
            // writes the preference in the background, while the in-memory flag changes at once.
            SharedPreferences.Editor editor = gun_ui.get(connectorID).chargingInfosharedPreferences.edit();
            gun_ui.get(connectorID).is_charging = false;
            editor.putBoolean("is_charging", false);
            editor.apply();
        } catch (Exception e) {
            GlobalData.log(e.toString());
        }
    }
}
