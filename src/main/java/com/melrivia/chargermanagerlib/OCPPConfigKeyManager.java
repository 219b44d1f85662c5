/*
 * Keeps the charger's OCPP configuration as one shared object and persists it as JSON in a single
 * file. The object holds a string-to-string map keyed by OCPPConfigKeyDef constant names, plus
 * four maps for meter-value entries. getInstance loads the file with Gson on first use and fills
 * in missing keys; if loading yields nothing, it builds a default object and writes it back.
 * Single-key writes go through setValueByKey, which checks read-only status, boolean spelling and
 * digit-only numbers, but does not write the file. The add and reset methods call save()
 * themselves; other writers must call it.
 */
package com.melrivia.chargermanagerlib;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDef;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDefForOCPPCertification;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OCPPConfigKeyManager implements Serializable {

    /**
     * The state file is read only by getInstance and written only by save; both use this name and
     * fileDir.
     */
    private static final String fileName = "OCPPConfigKeyManager.json";
    private static final String fileDir = GlobalValue.FILE_ROOT_PATH + "configs/";
    /**
     * These shared texts are stored as boolean values, so they must stay one of the spellings that
     * ckeckBooleanValue accepts, or every default written with them is rejected.
     */
    public static String FALSE_STR = "false";
    public static String TRUE_STR = "true";

    /**
     * This is the single shared object; getInstance creates it lazily and setValueToDefault
     * replaces it. Callers that kept a reference to the old object keep the old data after a
     * replacement.
     */
    private static OCPPConfigKeyManager instance = null;

    /**
     * Keys are enum constant names as produced by key.name(). A null value means the key is
     * absent, which differs from an empty string.
     */
    private Map<String, String> configsMap = new HashMap<>(); //OCPPConfigKeyDef key value 表

    /**
     * Each of these four maps stores an entry under itself as key, so it behaves as a set of
     * strings; the add and get methods below treat all four the same way.
     */
    private Map<String, String> mMeterValuesSampledDataMap = new HashMap<>();
    private Map<String, String> mMeterValuesAlignedDataMap = new HashMap<>();
    private Map<String, String> mStopTxnSampledDataMap = new HashMap<>();
    private Map<String, String> mStopTxnAlignedDataMap = new HashMap<>();

    private OCPPConfigKeyManager() {

    }

    /**
     * Being synchronized lets only one thread load or build the object. The first caller pays for
     * the file read, and every later call returns the stored object without touching the file.
     */
    public static synchronized OCPPConfigKeyManager getInstance() {
        if (instance == null) {
            try {
                Gson gson = new Gson();
                String str = FileUtil.readStringFromFile(fileDir, fileName);
                LogUtils.LOGD("test_setting read str = " + str);
                // An empty or missing file skips parsing and leaves instance null, so the fallback
                // below builds a default object.
                if (!TextUtils.isEmpty(str)) {
                    // Gson fills this object from the saved JSON. checkDefaultKeyValue then fills
                    // any key absent from the file with its default.
                    instance = gson.fromJson(str, OCPPConfigKeyManager.class);
                    if (instance != null) {
                        instance.checkDefaultKeyValue();
                    }
                }
            } catch (Exception e) {
                // A parse or read failure is only logged; instance stays null, so the fallback
                // path replaces the bad file with defaults.
                LogUtils.LOGE(e.toString());
            }
        }

        // Fallback path: checkDefaultKeyValue already saves once. The getInstance().save() call
        // then returns the object just assigned, because instance is no longer null, and writes it
        // a second time.
        if (instance == null) {
            LogUtils.LOGE("test_setting OCPPConfigKeyManager getInstance, get instance from path failed");
            instance = new OCPPConfigKeyManager();
            instance.checkDefaultKeyValue();
            getInstance().save();
        }
        return instance;
    }

    /**
     * Overwrites four keys regardless of their current values and saves.
     * ChargingScheduleMaxPeriods becomes "6" here, whereas resetDefaultKeyValue writes "5" and a
     * fresh object gets "15".
     */
    public void resetValue(){
        setNewDefaultKeyValue(OCPPConfigKeyDef.ConnectorPhaseRotation, "NotApplicable");
        setNewDefaultKeyValue(OCPPConfigKeyDef.ChargeProfileMaxStackLevel, "5");
        setNewDefaultKeyValue(OCPPConfigKeyDef.ChargingScheduleMaxPeriods, "6");
        setNewDefaultKeyValue(OCPPConfigKeyDef.AllowCSMSTLSWildcards, "false");
        save();
    }

    /**
     * Replaces the shared object rather than clearing this one, so all four meter maps are emptied
     * as well as configsMap. The final save repeats the write that checkDefaultKeyValue has
     * already made.
     */
    public void setValueToDefault(){
        instance = new OCPPConfigKeyManager();
        instance.checkDefaultKeyValue();
        instance.save();
    }

    /**
     * Returns false without saving for null or empty input. Adding an entry that is already
     * present just rewrites the same pair. Each successful add writes the whole object to the
     * file.
     */
    public boolean addMeterValuesSampledData(String str) {
        if(TextUtils.isEmpty(str)){
            return false;
        }

        // The map is rebuilt if it is null, so adding never fails on a missing map.
        if(mMeterValuesSampledDataMap == null){
            mMeterValuesSampledDataMap = new HashMap<>();
        }

        mMeterValuesSampledDataMap.put(str, str);
        save();
        return true;
    }

    /**
     * Returns the stored string itself when present. It returns null for an empty key, a null map
     * or an entry that was never added, so a caller can treat a non-null result as "contained".
     * The three getters below follow the same rule.
     */
    public String getMeterValuesSampledData(String key) {
        if(TextUtils.isEmpty(key)){
            return null;
        }

        if(mMeterValuesSampledDataMap == null){
            return null;
        }
        return mMeterValuesSampledDataMap.get(key);
    }

    public boolean addMeterValuesAlignedData(String str) {
        if(TextUtils.isEmpty(str)){
            return false;
        }

        if(mMeterValuesAlignedDataMap == null){
            mMeterValuesAlignedDataMap = new HashMap<>();
        }

        mMeterValuesAlignedDataMap.put(str, str);
        save();
        return true;
    }

    public String getMeterValuesAlignedData(String key) {
        if(TextUtils.isEmpty(key)){
            return null;
        }

        if(mMeterValuesAlignedDataMap == null){
            return null;
        }
        return mMeterValuesAlignedDataMap.get(key);
    }

    public boolean addStopTxnSampledData(String str) {
        if(TextUtils.isEmpty(str)){
            return false;
        }

        if(mStopTxnSampledDataMap == null){
            mStopTxnSampledDataMap = new HashMap<>();
        }

        mStopTxnSampledDataMap.put(str, str);
        save();
        return true;
    }
    public String getStopTxnSampledData(String key) {
        if(TextUtils.isEmpty(key)){
            return null;
        }

        if(mStopTxnSampledDataMap == null){
            return null;
        }
        return mStopTxnSampledDataMap.get(key);
    }

    public boolean addStopTxnAlignedData(String str) {
        if(TextUtils.isEmpty(str)){
            return false;
        }

        if(mStopTxnAlignedDataMap == null){
            mStopTxnAlignedDataMap = new HashMap<>();
        }

        mStopTxnAlignedDataMap.put(str, str);
        save();
        return true;
    }
    public String getStopTxnAlignedData(String key) {
        if(TextUtils.isEmpty(key)){
            return null;
        }

        if(mStopTxnAlignedDataMap == null){
            return null;
        }
        return mStopTxnAlignedDataMap.get(key);
    }

    /**
     * Writes fixed limits past the read-only guard, because checkIsReadOnly is false. Each value
     * is still passed through ckeckNumber, and "65535" and "10" pass it.
     */
    private void forceSetReadOnlyValue(){
        setValueByKey(OCPPConfigKeyDef.GetConfigurationMaxKeys, "65535", false);
        setValueByKey(OCPPConfigKeyDef.MeterValuesAlignedDataMaxLength, "65535", false);
        setValueByKey(OCPPConfigKeyDef.MeterValuesSampledDataMaxLength, "65535", false);
        setValueByKey(OCPPConfigKeyDef.ConnectorPhaseRotationMaxLength, "65535", false);
        setValueByKey(OCPPConfigKeyDef.StopTxnAlignedDataMaxLength, "65535", false);
        setValueByKey(OCPPConfigKeyDef.StopTxnSampledDataMaxLength, "65535", false);
        setValueByKey(OCPPConfigKeyDef.SupportedFeatureProfilesMaxLength, "65535", false);
        setValueByKey(OCPPConfigKeyDef.LocalAuthListMaxLength, "65535", false);
        setValueByKey(OCPPConfigKeyDef.SendLocalListMaxLength, "65535", false);
        setValueByKey(OCPPConfigKeyDef.ChargeProfileMaxStackLevel, "10", false);
        setValueByKey(OCPPConfigKeyDef.ChargingScheduleMaxPeriods, "10", false);
        setValueByKey(OCPPConfigKeyDef.MaxChargingProfilesInstalled, "10", false);
    }

    /**
     * Unlike checkDefaultKeyValue, this overwrites every listed key, including read-only ones and
     * ones the user changed, and then saves. OCPPID, CPID, BasePermission and
     * RemoteStartRequiresAuthorize are not touched. ConnectorPhaseRotation gets "NotApplicable"
     * here but "RST" on a fresh object.
     */
    public void resetDefaultKeyValue() {
        setNewDefaultKeyValue(OCPPConfigKeyDef.AllowOfflineTxForUnknownId, FALSE_STR);
        setNewDefaultKeyValue(OCPPConfigKeyDef.AuthorizationCacheEnabled, FALSE_STR);
        setNewDefaultKeyValue(OCPPConfigKeyDef.AuthorizeRemoteTxRequests, TRUE_STR);
        setNewDefaultKeyValue(OCPPConfigKeyDef.BlinkRepeat, "1");
        setNewDefaultKeyValue(OCPPConfigKeyDef.ClockAlignedDataInterval, "0");
        setNewDefaultKeyValue(OCPPConfigKeyDef.ConnectionTimeOut, "60");
        // The value is the number of constants in OCPPConfigKeyDefForOCPPCertification, turned
        // into text by the + "" concatenation. It therefore follows that enum's size and has to
        // pass ckeckNumber's digit check.
        setNewDefaultKeyValue(OCPPConfigKeyDef.GetConfigurationMaxKeys, OCPPConfigKeyDefForOCPPCertification.values().length + "");
        setNewDefaultKeyValue(OCPPConfigKeyDef.HeartbeatInterval, "30");
        setNewDefaultKeyValue(OCPPConfigKeyDef.LightIntensity, "50");
        setNewDefaultKeyValue(OCPPConfigKeyDef.LocalAuthorizeOffline, FALSE_STR);
        setNewDefaultKeyValue(OCPPConfigKeyDef.LocalPreAuthorize, FALSE_STR);
        setNewDefaultKeyValue(OCPPConfigKeyDef.MaxEnergyOnInvalidId, "30000");
        setNewDefaultKeyValue(OCPPConfigKeyDef.MeterValuesAlignedData, "Energy.Active.Import.Register,SoC,Voltage,Current.Import,Power.Active.Import,Power.Offered");
        setNewDefaultKeyValue(OCPPConfigKeyDef.MeterValuesAlignedDataMaxLength, "1000");
        setNewDefaultKeyValue(OCPPConfigKeyDef.MeterValuesSampledData, "Energy.Active.Import.Register,SoC,Voltage,Current.Import,Power.Active.Import,Power.Offered");
        setNewDefaultKeyValue(OCPPConfigKeyDef.MeterValuesSampledDataMaxLength, "1000");
        setNewDefaultKeyValue(OCPPConfigKeyDef.MeterValueSampleInterval, "60");
        setNewDefaultKeyValue(OCPPConfigKeyDef.MinimumStatusDuration, "5");
        setNewDefaultKeyValue(OCPPConfigKeyDef.NumberOfConnectors, "4");
        setNewDefaultKeyValue(OCPPConfigKeyDef.ResetRetries, "1");
        setNewDefaultKeyValue(OCPPConfigKeyDef.ConnectorPhaseRotation, "NotApplicable");
        setNewDefaultKeyValue(OCPPConfigKeyDef.ConnectorPhaseRotationMaxLength, "10");
        setNewDefaultKeyValue(OCPPConfigKeyDef.StopTransactionOnEVSideDisconnect, TRUE_STR);
        setNewDefaultKeyValue(OCPPConfigKeyDef.StopTransactionOnInvalidId, FALSE_STR);
        setNewDefaultKeyValue(OCPPConfigKeyDef.StopTxnAlignedData, "Energy.Active.Import.Register");
        setNewDefaultKeyValue(OCPPConfigKeyDef.StopTxnAlignedDataMaxLength, "100");
        setNewDefaultKeyValue(OCPPConfigKeyDef.StopTxnSampledData, "Energy.Active.Import.Register");
        setNewDefaultKeyValue(OCPPConfigKeyDef.StopTxnSampledDataMaxLength, "100");
        setNewDefaultKeyValue(OCPPConfigKeyDef.SupportedFeatureProfiles, "Core,FirmwareManagement,LocalAuthListManagement,Reservation,SmartCharging,RemoteTrigger");
        setNewDefaultKeyValue(OCPPConfigKeyDef.SupportedFeatureProfilesMaxLength, "100");
        setNewDefaultKeyValue(OCPPConfigKeyDef.TransactionMessageAttempts, "10");
        setNewDefaultKeyValue(OCPPConfigKeyDef.TransactionMessageRetryInterval, "10");
        setNewDefaultKeyValue(OCPPConfigKeyDef.UnlockConnectorOnEVSideDisconnect, TRUE_STR);
        setNewDefaultKeyValue(OCPPConfigKeyDef.WebSocketPingInterval, "30");
        setNewDefaultKeyValue(OCPPConfigKeyDef.LocalAuthListEnabled, FALSE_STR);
        setNewDefaultKeyValue(OCPPConfigKeyDef.LocalAuthListMaxLength, "10000");
        setNewDefaultKeyValue(OCPPConfigKeyDef.SendLocalListMaxLength, "10000");
        setNewDefaultKeyValue(OCPPConfigKeyDef.ReserveConnectorZeroSupported, TRUE_STR);
        setNewDefaultKeyValue(OCPPConfigKeyDef.ChargeProfileMaxStackLevel, "5");
        setNewDefaultKeyValue(OCPPConfigKeyDef.ChargingScheduleAllowedChargingRateUnit, "Power");
        setNewDefaultKeyValue(OCPPConfigKeyDef.ChargingScheduleMaxPeriods, "5");
        setNewDefaultKeyValue(OCPPConfigKeyDef.ConnectorSwitch3to1PhaseSupported, TRUE_STR);
        setNewDefaultKeyValue(OCPPConfigKeyDef.MaxChargingProfilesInstalled, "3");
        // An empty default is stored as "" and not left absent, so getValueByKey returns "" and
        // not null for these keys. Empty text passes validation because none of these keys is in
        // the boolean or numeric lists.
        setNewDefaultKeyValue(OCPPConfigKeyDef.QrCodeConnector1, "");
        setNewDefaultKeyValue(OCPPConfigKeyDef.QrCodeConnector2, "");
        setNewDefaultKeyValue(OCPPConfigKeyDef.QrCodeConnector3, "");
        setNewDefaultKeyValue(OCPPConfigKeyDef.QrCodeConnector4, "");
        setNewDefaultKeyValue(OCPPConfigKeyDef.QrCodeConnector5, "");
        setNewDefaultKeyValue(OCPPConfigKeyDef.QrCodeConnector6, "");
        setNewDefaultKeyValue(OCPPConfigKeyDef.QrCodeConnector7, "");
        setNewDefaultKeyValue(OCPPConfigKeyDef.QrCodeConnector8, "");
        setNewDefaultKeyValue(OCPPConfigKeyDef.VideoUrl, "");
        setNewDefaultKeyValue(OCPPConfigKeyDef.AutoCharge, FALSE_STR);
        setNewDefaultKeyValue(OCPPConfigKeyDef.ForceAuthorizeId, "PaidByPos");
        setNewDefaultKeyValue(OCPPConfigKeyDef.PreAuthorizationAmount, "0");
        setNewDefaultKeyValue(OCPPConfigKeyDef.AuthorizationKey, "");
        setNewDefaultKeyValue(OCPPConfigKeyDef.CpoName, "CpoName");
        setNewDefaultKeyValue(OCPPConfigKeyDef.AllowCSMSTLSWildcards, FALSE_STR);
        save();
    }

    /**
     * Runs on a freshly built or freshly loaded instance, so every listed key that is missing
     * ends up with the value below. It also sets OCPPID, CPID, BasePermission and RemoteStartRequiresAuthorize, which
     * resetDefaultKeyValue leaves alone.
     */
    private void checkDefaultKeyValue(){
        setDefaultKeyValue(OCPPConfigKeyDef.AllowOfflineTxForUnknownId, FALSE_STR);
        setDefaultKeyValue(OCPPConfigKeyDef.AuthorizationCacheEnabled, FALSE_STR);
        setDefaultKeyValue(OCPPConfigKeyDef.AuthorizeRemoteTxRequests, TRUE_STR);
        setDefaultKeyValue(OCPPConfigKeyDef.BlinkRepeat, "1");
        setDefaultKeyValue(OCPPConfigKeyDef.ClockAlignedDataInterval, "0");
        setDefaultKeyValue(OCPPConfigKeyDef.ConnectionTimeOut, "60");
        setDefaultKeyValue(OCPPConfigKeyDef.GetConfigurationMaxKeys, OCPPConfigKeyDefForOCPPCertification.values().length + "");
        setDefaultKeyValue(OCPPConfigKeyDef.HeartbeatInterval, "30");
        setDefaultKeyValue(OCPPConfigKeyDef.LightIntensity, "50");
        setDefaultKeyValue(OCPPConfigKeyDef.LocalAuthorizeOffline, FALSE_STR);
        setDefaultKeyValue(OCPPConfigKeyDef.LocalPreAuthorize, FALSE_STR);
        setDefaultKeyValue(OCPPConfigKeyDef.MaxEnergyOnInvalidId, "30000");
        setDefaultKeyValue(OCPPConfigKeyDef.MeterValuesAlignedData, "Energy.Active.Import.Register,SoC,Voltage,Current.Import,Power.Active.Import,Power.Offered");
        setDefaultKeyValue(OCPPConfigKeyDef.MeterValuesAlignedDataMaxLength, "1000");
        setDefaultKeyValue(OCPPConfigKeyDef.MeterValuesSampledData, "Energy.Active.Import.Register,SoC,Voltage,Current.Import,Power.Active.Import,Power.Offered");
        setDefaultKeyValue(OCPPConfigKeyDef.MeterValuesSampledDataMaxLength, "1000");
        setDefaultKeyValue(OCPPConfigKeyDef.MeterValueSampleInterval, "60");
        setDefaultKeyValue(OCPPConfigKeyDef.MinimumStatusDuration, "5");
        setDefaultKeyValue(OCPPConfigKeyDef.NumberOfConnectors, "4");
        setDefaultKeyValue(OCPPConfigKeyDef.ResetRetries, "1");
        setDefaultKeyValue(OCPPConfigKeyDef.ConnectorPhaseRotation, "RST");
        setDefaultKeyValue(OCPPConfigKeyDef.ConnectorPhaseRotationMaxLength, "10");
        setDefaultKeyValue(OCPPConfigKeyDef.StopTransactionOnEVSideDisconnect, TRUE_STR);
        setDefaultKeyValue(OCPPConfigKeyDef.StopTransactionOnInvalidId, FALSE_STR);
        setDefaultKeyValue(OCPPConfigKeyDef.StopTxnAlignedData, "Energy.Active.Import.Register");
        setDefaultKeyValue(OCPPConfigKeyDef.StopTxnAlignedDataMaxLength, "100");
        setDefaultKeyValue(OCPPConfigKeyDef.StopTxnSampledData, "Energy.Active.Import.Register");
        setDefaultKeyValue(OCPPConfigKeyDef.StopTxnSampledDataMaxLength, "100");
        setDefaultKeyValue(OCPPConfigKeyDef.SupportedFeatureProfiles, "Core,FirmwareManagement,LocalAuthListManagement,Reservation,SmartCharging,RemoteTrigger");
        setDefaultKeyValue(OCPPConfigKeyDef.SupportedFeatureProfilesMaxLength, "100");
        setDefaultKeyValue(OCPPConfigKeyDef.TransactionMessageAttempts, "10");
        setDefaultKeyValue(OCPPConfigKeyDef.TransactionMessageRetryInterval, "10");
        setDefaultKeyValue(OCPPConfigKeyDef.UnlockConnectorOnEVSideDisconnect, TRUE_STR);
        setDefaultKeyValue(OCPPConfigKeyDef.WebSocketPingInterval, "30");
        setDefaultKeyValue(OCPPConfigKeyDef.LocalAuthListEnabled, FALSE_STR);
        setDefaultKeyValue(OCPPConfigKeyDef.LocalAuthListMaxLength, "10000");
        setDefaultKeyValue(OCPPConfigKeyDef.SendLocalListMaxLength, "10000");
        setDefaultKeyValue(OCPPConfigKeyDef.ReserveConnectorZeroSupported, TRUE_STR);
        setDefaultKeyValue(OCPPConfigKeyDef.ChargeProfileMaxStackLevel, "5");
        setDefaultKeyValue(OCPPConfigKeyDef.ChargingScheduleAllowedChargingRateUnit, "Power");
        // Differs from resetDefaultKeyValue, which writes "5". Which value a device ends up with
        // depends on whether it was ever reset.
        setDefaultKeyValue(OCPPConfigKeyDef.ChargingScheduleMaxPeriods, "15");
        setDefaultKeyValue(OCPPConfigKeyDef.ConnectorSwitch3to1PhaseSupported, TRUE_STR);
        setDefaultKeyValue(OCPPConfigKeyDef.MaxChargingProfilesInstalled, "3");
        setDefaultKeyValue(OCPPConfigKeyDef.QrCodeConnector1, "");
        setDefaultKeyValue(OCPPConfigKeyDef.QrCodeConnector2, "");
        setDefaultKeyValue(OCPPConfigKeyDef.QrCodeConnector3, "");
        setDefaultKeyValue(OCPPConfigKeyDef.QrCodeConnector4, "");
        setDefaultKeyValue(OCPPConfigKeyDef.QrCodeConnector5, "");
        setDefaultKeyValue(OCPPConfigKeyDef.QrCodeConnector6, "");
        setDefaultKeyValue(OCPPConfigKeyDef.QrCodeConnector7, "");
        setDefaultKeyValue(OCPPConfigKeyDef.QrCodeConnector8, "");
        setDefaultKeyValue(OCPPConfigKeyDef.VideoUrl, "");
        setDefaultKeyValue(OCPPConfigKeyDef.OCPPID, "");
        setDefaultKeyValue(OCPPConfigKeyDef.CPID, "");
        setDefaultKeyValue(OCPPConfigKeyDef.AutoCharge, FALSE_STR);
        setDefaultKeyValue(OCPPConfigKeyDef.ForceAuthorizeId, "PaidByPos");
        setDefaultKeyValue(OCPPConfigKeyDef.PreAuthorizationAmount, "0");
        setDefaultKeyValue(OCPPConfigKeyDef.AuthorizationKey, "");
        setDefaultKeyValue(OCPPConfigKeyDef.CpoName, "CpoName");
        setDefaultKeyValue(OCPPConfigKeyDef.AllowCSMSTLSWildcards, FALSE_STR);

        // These two are written as literals rather than FALSE_STR/TRUE_STR. Neither key is in the
        // boolean list, so any text would be accepted for them.
        setDefaultKeyValue(OCPPConfigKeyDef.BasePermission, "false");
        setDefaultKeyValue(OCPPConfigKeyDef.RemoteStartRequiresAuthorize, "true");
        // This saves on every call, so the load path in getInstance rewrites the file right after
        // reading it, with any newly filled keys included.
        save();
    }

    /**
     * The read-only guard is skipped, but the boolean and numeric checks still apply. The boolean
     * result is dropped here, so a rejected default leaves the key unchanged and only logs an
     * error.
     */
    private void setNewDefaultKeyValue(OCPPConfigKeyDef keyType, String newValue){
        setValueByKey(keyType, newValue, false);
    }

    /**
     * Fills a key only when it has no value, and keeps any stored value, even an empty one. On a
     * fresh instance every key gets its default; on a loaded one only missing keys do.
     */
    private void setDefaultKeyValue(OCPPConfigKeyDef keyType, String defaultValue){
        // Only null counts as missing. A key stored with "" or an invalid-looking value is left as
        // it is.
        String value = getValueByKey(keyType);
        if(value == null){
            setValueByKey(keyType, defaultValue, false);
        }
    }

    /**
     * Delegates by enum name, so both overloads read the same entries. Passing a null enum throws
     * before the lookup.
     */
    public String getValueByKey(OCPPConfigKeyDef key){
        return getValueByKey(key.name());
    }

    /**
     * Returns null when the key is absent or the map is null. Unknown key names are not rejected
     * here; they simply return null.
     */
    public String getValueByKey(String key){
        String returnValue = null;
        if(configsMap != null){
            returnValue = configsMap.get(key);
        }
        return returnValue;
    }

    /**
     * Drops the boolean result of the String overload, so callers using this form cannot tell
     * whether the value was stored.
     */
    public void setValueByKey(OCPPConfigKeyDef key, String value, boolean checkIsReadOnly){
        setValueByKey(key.name(), value, checkIsReadOnly);
    }

    /**
     * On success the value is stored in memory only; nothing reaches the file until save() is
     * called. On failure the map is left untouched and false is returned.
     */
    public boolean setValueByKey(String key, String value, boolean checkIsReadOnly){
        if(!checkKeyValue(key, value, checkIsReadOnly)){
            LogUtils.LOGE("false == checkKeyValue(key, value, checkReadOnly");
            return false;
        }
        if(configsMap == null){
            configsMap = new HashMap<>();
        }

        configsMap.put(key, value);
        return true;
    }

    /**
     * 检测MeasurandValue内容是否合法
     */
    private boolean checkMeasurand(String str) {
        // TextUtils.isEmpty treats null and "" alike, so both return false before any comparison.
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        // Exact, case-sensitive match of one name against 22 measurand names. A comma-separated
        // list such as "SoC,Voltage" does not match as a whole, and neither does "soc".
        if (str.equals("Current.Export") ||
                str.equals("Current.Import") ||
                str.equals("Current.Offered") ||
                str.equals("Energy.Active.Export.Register") ||
                str.equals("Energy.Active.Import.Register") ||
                str.equals("Energy.Reactive.Export.Register") ||
                str.equals("Energy.Reactive.Import.Register") ||
                str.equals("Energy.Active.Export.Interval") ||
                str.equals("Energy.Active.Import.Interval") ||
                str.equals("Energy.Reactive.Export.Interval") ||
                str.equals("Energy.Reactive.Import.Interval") ||
                str.equals("Frequency") ||
                str.equals("Power.Active.Export") ||
                str.equals("Power.Active.Import") ||
                str.equals("Power.Factor") ||
                str.equals("Power.Offered") ||
                str.equals("Power.Reactive.Export") ||
                str.equals("Power.Reactive.Import") ||
                str.equals("RPM") ||
                str.equals("SoC") ||
                str.equals("Temperature") ||
                str.equals("Voltage")) {
            return true;
        }

        return false;
    }

    /**
     * 检测  key和value是否合法
     */
    private boolean checkKeyValue(String key, String value, boolean checkIsReadOnly) {
        // Enum valueOf throws IllegalArgumentException for a name that is not an OCPPConfigKeyDef
        // constant, and NullPointerException for null. Nothing here catches either, so
        // setValueByKey(String, ...) requires a valid constant name.
        OCPPConfigKeyDef keyType = OCPPConfigKeyDef.valueOf(key);
        // The read-only test runs only when the caller asks for it; the default-filling and reset
        // paths pass false so they can write read-only keys. The type checks then run in a fixed
        // order, boolean first and then numeric, and the first failure ends the check.
        if (checkIsReadOnly) {
            if (isReadOnly(keyType)) {
                LogUtils.LOGE("isReadOnly(keyType)");
                return false;
            }
        }
        if(false == ckeckBooleanValue(keyType, value)){
            LogUtils.LOGE("false == ckeckBooleanValue(keyType, value)");
            return false;
        }
        if(false == ckeckNumber(keyType, value)){
            LogUtils.LOGE("false == ckeckNumber(keyType, value)");
            return false;
        }
        return true;
    }

    /**
     * Unlike checkKeyValue, this overload turns a null or unknown name into false instead of
     * throwing, so it can be called with arbitrary incoming key names.
     */
    public boolean isReadOnly(String key){
        if(key == null){
            return false;
        }
        try {
            return isReadOnly(OCPPConfigKeyDef.valueOf(key));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public boolean isReadOnly(OCPPConfigKeyDef keyType) {
        // Sixteen keys are treated as read-only. ReserveConnectorZeroSupported is also
        // boolean-checked, and NumberOfConnectors, LocalAuthListMaxLength and several others are
        // also digit-checked, so a value written with the guard off must still pass those checks.
        if (OCPPConfigKeyDef.GetConfigurationMaxKeys == keyType ||
                OCPPConfigKeyDef.MeterValuesAlignedDataMaxLength == keyType ||
                OCPPConfigKeyDef.MeterValuesSampledDataMaxLength == keyType ||
                OCPPConfigKeyDef.NumberOfConnectors == keyType ||
                OCPPConfigKeyDef.ConnectorPhaseRotationMaxLength == keyType ||
                OCPPConfigKeyDef.StopTxnAlignedDataMaxLength == keyType ||
                OCPPConfigKeyDef.StopTxnSampledDataMaxLength == keyType ||
                OCPPConfigKeyDef.SupportedFeatureProfilesMaxLength == keyType ||
                OCPPConfigKeyDef.LocalAuthListMaxLength == keyType ||
                OCPPConfigKeyDef.SendLocalListMaxLength == keyType ||
                OCPPConfigKeyDef.ReserveConnectorZeroSupported == keyType ||
                OCPPConfigKeyDef.ChargeProfileMaxStackLevel == keyType ||
                OCPPConfigKeyDef.ChargingScheduleAllowedChargingRateUnit == keyType ||
                OCPPConfigKeyDef.ChargingScheduleMaxPeriods == keyType ||
                OCPPConfigKeyDef.ConnectorSwitch3to1PhaseSupported == keyType ||
                OCPPConfigKeyDef.MaxChargingProfilesInstalled == keyType) {
            return true;
        }

        return false;
    }

    /**
     * The key decides whether the value is checked at all; keys outside the list always pass. For
     * a listed key, a null value throws because value.equals is called on it.
     */
    public boolean ckeckBooleanValue(OCPPConfigKeyDef key, String value){
        if(OCPPConfigKeyDef.AllowOfflineTxForUnknownId == key ||
        OCPPConfigKeyDef.AuthorizationCacheEnabled == key ||
        OCPPConfigKeyDef.AuthorizeRemoteTxRequests == key ||
        OCPPConfigKeyDef.LocalAuthorizeOffline == key ||
        OCPPConfigKeyDef.LocalPreAuthorize == key ||
        OCPPConfigKeyDef.StopTransactionOnEVSideDisconnect == key ||
        OCPPConfigKeyDef.StopTransactionOnInvalidId == key ||
        OCPPConfigKeyDef.UnlockConnectorOnEVSideDisconnect == key ||
        OCPPConfigKeyDef.LocalAuthListEnabled == key ||
        OCPPConfigKeyDef.ReserveConnectorZeroSupported == key){
            // Exactly six spellings are accepted. For example, "True" passes while "tRue", "1" and
            // "yes" are rejected.
            if(value.equals("true") || value.equals("True") || value.equals("TRUE") ||
            value.equals("false") || value.equals("False") || value.equals("FALSE")){
                return true;
            }
            return false;
        }
        return true;
    }

    private boolean isNumeric(String str){
        // matches() needs the whole string to be digits, so "30" passes while "-1", "1.5" and "
        // 30" fail. The empty string fails too, and there is no upper bound, so
        // "99999999999" is accepted.
        Pattern pattern = Pattern.compile("[0-9]+");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }

    /**
     * Only the nineteen listed keys must be digit strings; every other key passes whatever its
     * value. For a listed key a null value throws inside Pattern.matcher, since no null check
     * comes first.
     */
    private boolean ckeckNumber(OCPPConfigKeyDef key, String value){
        if(OCPPConfigKeyDef.BlinkRepeat == key ||
                OCPPConfigKeyDef.ClockAlignedDataInterval == key ||
                OCPPConfigKeyDef.ConnectionTimeOut == key ||
                OCPPConfigKeyDef.GetConfigurationMaxKeys == key ||
                OCPPConfigKeyDef.HeartbeatInterval == key ||
                OCPPConfigKeyDef.LightIntensity == key ||
                OCPPConfigKeyDef.MaxEnergyOnInvalidId == key ||
                OCPPConfigKeyDef.MeterValueSampleInterval == key ||
                OCPPConfigKeyDef.MinimumStatusDuration == key ||
                OCPPConfigKeyDef.NumberOfConnectors == key ||
                OCPPConfigKeyDef.ResetRetries == key ||
                OCPPConfigKeyDef.TransactionMessageAttempts == key ||
                OCPPConfigKeyDef.TransactionMessageRetryInterval == key ||
                OCPPConfigKeyDef.WebSocketPingInterval == key ||
                OCPPConfigKeyDef.LocalAuthListMaxLength == key ||
                OCPPConfigKeyDef.SendLocalListMaxLength == key ||
                OCPPConfigKeyDef.ChargeProfileMaxStackLevel == key ||
                OCPPConfigKeyDef.ChargingScheduleMaxPeriods == key ||
                OCPPConfigKeyDef.MaxChargingProfilesInstalled == key){
            // For example, HeartbeatInterval "30" is accepted, while "30s", "" and "-5" are
            // rejected by isNumeric.
            return isNumeric(value);
        }
        return true;
    }

    /**
     * Gson by default skips static fields, so the JSON holds only configsMap and the four meter
     * maps, which is what getInstance reads back. Each call rewrites the whole file, and no result
     * comes back to show whether the write succeeded.
     */
    public void save() {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        FileUtil.writeStringToFile(fileDir, fileName, json);
    }

    /**
     * Returns the field itself rather than a copy. Edits made through it bypass every check in
     * setValueByKey and are not persisted until save() runs.
     */
    public Map<String, String> getConfigsMap() {
        return configsMap;
    }

    @Override
    public String toString() {
        // Lists all five maps but none of the static fields, matching the state that save writes.
        return "OCPPConfigKeyManager{" +
                "configsMap=" + configsMap +
                ", mMeterValuesSampledDataMap=" + mMeterValuesSampledDataMap +
                ", mMeterValuesAlignedDataMap=" + mMeterValuesAlignedDataMap +
                ", mStopTxnSampledDataMap=" + mStopTxnSampledDataMap +
                ", mStopTxnAlignedDataMap=" + mStopTxnAlignedDataMap +
                '}';
    }

}
