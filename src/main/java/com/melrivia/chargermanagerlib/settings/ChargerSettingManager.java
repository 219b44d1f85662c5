/*
 * Process-wide holder for every setting group, loaded from a JSON file the first time getInstance
 * runs and written back by save. A missing, empty or unparsable file leads to a fresh instance
 * with default groups. Callers change settings through the returned group objects or the setters
 * and then call save. save writes the whole tree as JSON, then copies basic-auth values into
 * NetWorkSettings and pushes the plug-and-charge flag to every connector through ChargerManager.
 * Without save, changes exist only in memory.
 */
package com.melrivia.chargermanagerlib.settings;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrivia.chargermanagerlib.ChargerInfoUtil;
import com.melrivia.chargermanagerlib.ChargerManager;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.ocpplib.ocpp16.basenetwork.NetWorkSettings;

import java.io.Serializable;

public class ChargerSettingManager implements Serializable{

    private static final String fileName="ChargerSettingManager.json";
    /**
     * The file therefore lives at FILE_ROOT_PATH + "configs/ChargerSettingManager.json".
     */
    private static final String fileDir= GlobalValue.FILE_ROOT_PATH+"configs/";
    /**
     * Static, so Gson neither writes it nor reads it; only the instance fields below form the
     * JSON.
     */
    private static volatile ChargerSettingManager instance=null;
    private ChargerSettingManager(){

    }

    /**
     * Each group starts with its defaults. Gson runs this no-argument constructor, so a group
     * absent from the file keeps a default object rather than null.
     */
    private ChargerInfoSettings chargerInfoSettings=new ChargerInfoSettings();

    private OCPPSettings ocppSettings=new OCPPSettings();

    private AdvancedSettings advancedSettings=new AdvancedSettings();

    private PasswordSettings passwordSettings=new PasswordSettings();

    private HomeLoadBalancingSettings homeLoadBalancingSettings =new HomeLoadBalancingSettings();

    private POSSettings posSettings=new POSSettings();

    public POSSettings getPosSettings() {
        return posSettings;
    }

    public void setPosSettings(POSSettings posSettings) {
        this.posSettings = posSettings;
    }

    public ChargerInfoSettings getChargerInfoSettings() {
        return chargerInfoSettings;
    }

    public void setChargerInfoSettings(ChargerInfoSettings chargerInfoSettings) {
        this.chargerInfoSettings = chargerInfoSettings;
    }

    public OCPPSettings getOcppSettings() {
        return ocppSettings;
    }

    public void setOcppSettings(OCPPSettings ocppSettings) {
        this.ocppSettings = ocppSettings;
    }

    public AdvancedSettings getAdvancedSettings() {
        return advancedSettings;
    }

    public void setAdvancedSettings(AdvancedSettings advancedSettings) {
        this.advancedSettings = advancedSettings;
    }

    public PasswordSettings getPasswordSettings() {
        return passwordSettings;
    }

    public void setPasswordSettings(PasswordSettings passwordSettings) {
        this.passwordSettings = passwordSettings;
    }

    public HomeLoadBalancingSettings getHomeLoadBalancingSettings() {
        return homeLoadBalancingSettings;
    }

    public void setHomeLoadBalancingSettings(HomeLoadBalancingSettings homeLoadBalancingSettings) {
        this.homeLoadBalancingSettings = homeLoadBalancingSettings;
    }

    /**
     * synchronized makes the first load happen once; every later call returns the same object
     * without touching the file.
     */
    public static synchronized ChargerSettingManager getInstance() {
        if(instance==null){
            try {
                Gson gson = new Gson();
                String read_str= FileUtil.readStringFromFile(fileDir,fileName);
                LogUtils.LOGD("test_setting read str empty = "+TextUtils.isEmpty(read_str));
                if(!TextUtils.isEmpty(read_str)){
                    // fromJson can return null for the text "null"; that case falls through to the
                    // fallback below like a read failure.
                    instance = gson.fromJson(read_str, ChargerSettingManager.class);
                }
            }catch (Exception ce){
                LogUtils.LOGE(ce.toString());
            }

        }
        if(instance==null){
            LogUtils.LOGE("ChargerSettingManager getInstance, get instance from path failed");
            // The default instance is not written to disk here; the file appears only after the
            // first save.
            instance = new ChargerSettingManager();
        }
        return instance;
    }

    public void save(){
        Gson gson=new Gson();
        // Serializes the whole object graph, including each connector list and its pricing cells.
        String write_str = gson.toJson(this);
        LogUtils.LOGD("test_setting write str length = "+write_str.length());
        FileUtil.writeStringToFile(fileDir,fileName, write_str);

        // Runs after the file write so network code uses the new basic-auth values at once,
        // without reloading the file.
        NetWorkSettings.enableBaseAuth=ocppSettings.isEnableBaseAuth();
        NetWorkSettings.authUserName=ocppSettings.getBaseAuthUserName();
        NetWorkSettings.authPassword=ocppSettings.getBaseAuthPassword();

        // fillChargerInfo runs before the connector list is read. If ChargerInfoUtil still has no
        // charger info, the plug-and-charge step is skipped.
        ChargerManager.getInstance().fillChargerInfo();
        if(ChargerInfoUtil.getChargerInfo()!=null){
            for (Connector connector:ChargerInfoUtil.getChargerInfo().getAllConnectors()
            ) {
                ChargerManager.getInstance().enableOrDisablePlugAndCharge(
                        connector.getCtrlParameter().getAddress(),
                        ChargerSettingManager.getInstance().getChargerInfoSettings().isEnablePlugAndCharge());
            }
        }
    }

    @Override
    public String toString() {
        return "ChargerSettingManager{" +
                "chargerInfoSettings=" + chargerInfoSettings +
                ", ocppSettings=" + ocppSettings +
                ", advancedSettings=" + advancedSettings +
                ", passwordSettings=" + passwordSettings +
                ", homeLoadBalancingSettings=" + homeLoadBalancingSettings +
                ", posSettings=" + posSettings +
                '}';
    }
}
