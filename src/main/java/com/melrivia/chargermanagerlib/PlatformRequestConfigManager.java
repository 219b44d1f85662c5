/*
 * Holds on/off switches for platform requests in a map keyed by the names in
 * PlatformRequestConfigs.ConfigNames, loaded from a JSON file with Gson. One of the init methods
 * must run first: it sets the file path and calls readConfig, which fills the map from the file or
 * from built-in defaults. getConfig and setConfig work on the map in memory, and setConfig changes
 * reach the file only when save is called.
 */
package com.melrivia.chargermanagerlib;

import com.google.gson.Gson;
import com.melrivia.chargercorelib.model.PlatformRequestConfigs;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;

import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;

/**
 * 控制请求服务器是否允许的配置，从文件加载
 */

public class PlatformRequestConfigManager {

    private static final String TAG = "PlatformRequestConfigManager";
    /**
     * Empty until an init method sets it.
     */
    private String mConfigPath = "";
    //文件夹root路径
    private static final String defultFileUrl = GlobalValue.FILE_ROOT_PATH+"ChargerPointerUi/";

    private FileReader mFileReader = null;
    private FileWriter mFileWriter = null;
    /**
     * Null until readConfig runs, so calling getConfig or setConfig before init throws
     * NullPointerException.
     */
    private  HashMap<String,Boolean> map;

    private volatile static PlatformRequestConfigManager instance = null;

    private PlatformRequestConfigManager() {}

    /**
     * Double-checked locking on the volatile instance creates one manager; it does not load the
     * file.
     */
    public static PlatformRequestConfigManager getInstance() {
        LogUtils.LOGD(TAG, "getInstance()");
        if (instance == null) {
            synchronized (PlatformRequestConfigManager.class) {
                // 未初始化，则初始instance变量
                if (instance == null) {
                    instance = new PlatformRequestConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 使用默认路径，初始化manger
     */
    public void init() {
        mConfigPath = defultFileUrl + "PlatformRequestConfigManager.json";
        readConfig();
    }

    /**
     * 传入路径，初始化manger
     * @param t_config_path
     */
    public void init(String t_config_path) {
        mConfigPath = t_config_path ;
        readConfig();
    }

    /**
     *传入key 获取对应的配置值
     * @param key
     * @return
     */
    public Boolean getConfig(String key) {
        // Returns null for a key that is not in the map.
        return map.get(key);
    }

    /**
     *设置指定 key的配置
     * @param key
     * @param allow
     */
    public void setConfig(String key,boolean allow) {
        map.put(key,allow);
    }

    /**
     * Writes the default for every listed name without clearing the map, so the listed keys get
     * their defaults and other keys read from the file stay. Indexes 1, 2, 8, 16 and 21 default to
     * true and the rest to false; ConfigNames needs at least 23 entries in this order.
     */
    private void intiDefultData() {
        LogUtils.LOGD(TAG, "intiDefultData()");
        if (map == null) {
            map = new HashMap<>();
        }
        // 以下按照 PlatformRequestConfigs.ConfigNames 顺序来
        map.put(PlatformRequestConfigs.ConfigNames[0], false);

        map.put(PlatformRequestConfigs.ConfigNames[1], true);

        map.put(PlatformRequestConfigs.ConfigNames[2], true);

        map.put(PlatformRequestConfigs.ConfigNames[3], false);

        map.put(PlatformRequestConfigs.ConfigNames[4], false);

        map.put(PlatformRequestConfigs.ConfigNames[5], false);

        map.put(PlatformRequestConfigs.ConfigNames[6], false);

        map.put(PlatformRequestConfigs.ConfigNames[7], false);

        map.put(PlatformRequestConfigs.ConfigNames[8], true);

        map.put(PlatformRequestConfigs.ConfigNames[9], false);

        map.put(PlatformRequestConfigs.ConfigNames[10], false);

        map.put(PlatformRequestConfigs.ConfigNames[11], false);

        map.put(PlatformRequestConfigs.ConfigNames[12], false);

        map.put(PlatformRequestConfigs.ConfigNames[13], false);

        map.put(PlatformRequestConfigs.ConfigNames[14], false);

        map.put(PlatformRequestConfigs.ConfigNames[15], false);

        map.put(PlatformRequestConfigs.ConfigNames[16], true);

        map.put(PlatformRequestConfigs.ConfigNames[17], false);

        map.put(PlatformRequestConfigs.ConfigNames[18], false);

        map.put(PlatformRequestConfigs.ConfigNames[19], false);

        map.put(PlatformRequestConfigs.ConfigNames[20], false);

        map.put(PlatformRequestConfigs.ConfigNames[21], true);

        map.put(PlatformRequestConfigs.ConfigNames[22], false);

    }
    public  void readConfig() {
        LogUtils.LOGD(TAG, "readConfig()");
        try {
            Gson gson = new Gson();
            mFileReader = new FileReader(mConfigPath);
            // Gson reads JSON true and false into Boolean values in the raw map.
            map = gson.fromJson(mFileReader, HashMap.class);
        } catch (Exception e) {
            LogUtils.LOGW(e.getMessage());
        } finally {
            // Runs after both success and failure. The check compares only the count: a file with
            // 20 entries when ConfigNames has 23 gets every listed key reset to its default,
            // including the 20 it had.
            try {
                // 读取失败或配置项不全时使用默认值
                if (map == null
                    || map.size() < PlatformRequestConfigs.ConfigNames.length) {
                    intiDefultData();
                }

                if (mFileReader!=null) {
                    mFileReader.close();
                }
            } catch (Exception e1) {
                LogUtils.LOGW(e1.getMessage());
            }
        }
    }

    /**
     * Overwrites the file at mConfigPath with the whole map as JSON; errors are only logged.
     */
    public void save() {
        LogUtils.LOGD(TAG, "save()");

        try {
            Gson gson = new Gson();
            mFileWriter = new FileWriter(mConfigPath);
            mFileWriter.write(gson.toJson(map));
            mFileWriter.close();
        } catch (Exception e) {
            LogUtils.LOGW(e.getMessage());
        } finally {
            try {
                mFileWriter.close();
            } catch (Exception e1) {
                LogUtils.LOGW(e1.getMessage());
            }
        }
    }
}
