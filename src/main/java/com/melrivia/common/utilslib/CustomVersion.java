/*
 * Holds two customer feature switches, an OCPP certification flag and a selected version variant,
 * as a lazily created singleton that Gson loads from and saves to a JSON file under the config
 * directory. getInstance reads the file once per process, and save writes the current instance
 * back, so changes made through the setters persist only after save is called.
 */
package com.melrivia.common.utilslib;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 *客户定制功能
 */
public class CustomVersion implements Serializable {
    private static final String fileDir = GlobalValue.FILE_ROOT_PATH + GlobalValue.CONFIG_PATH;
    private static final String fileName = "CustomVersionDef.json";

    private static CustomVersion instance = null;
    private boolean ocppCertificationVersion = false;
    private VersionDef versionSelected = VersionDef.V_Normal;

    private CustomVersion() {
    }

    /**
     * Synchronized so concurrent first calls share one instance; a read or parse failure is only
     * logged and leaves instance null for the fallback below.
     */
    public static synchronized CustomVersion getInstance() {
        if (null == instance) {
            try {
                Gson gson = new Gson();
                String str = FileUtil.readStringFromFile(fileDir, fileName);
                LogUtils.LOGD("CustomVersion str = " + str);
                if (!TextUtils.isEmpty(str)) {
                    instance = gson.fromJson(str, CustomVersion.class);
                }
            }catch (Exception e){
                LogUtils.LOGW(e.getMessage());
            }
        }

        // Reached when the file is missing, empty or unparsable, giving defaults of false and
        // V_Normal; this default instance is not written to disk until save is called.
        if (instance == null) {
            LogUtils.LOGW("CustomVersion getInstance, get instance from path failed");
            instance = new CustomVersion();
        }

        return instance;
    }

    public boolean isOcppCertificationVersion() {
        return ocppCertificationVersion;
    }

    public void setOcppCertificationVersion(boolean ocppCertificationVersion) {
        this.ocppCertificationVersion = ocppCertificationVersion;
    }

    public VersionDef getVersionSelected() {
        return versionSelected;
    }

    public void setVersionSelected(VersionDef versionSelected) {
        this.versionSelected = versionSelected;
    }

    /**
     * Gson writes both instance fields, the enum by its constant name, and overwrites the same
     * file that getInstance reads.
     */
    public void save() {
        Gson gson = new Gson();
        String str = gson.toJson(this);
        LogUtils.LOGD("CustomVersion save str = " + str);
        FileUtil.writeStringToFile(fileDir, fileName, str);
    }

    public enum VersionDef implements Serializable {
        V_Normal,
        V_Total_3Connectors_But_2Connectors_Can_Be_Use_At_Same_Time
    }
}
