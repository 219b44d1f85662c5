/*
 * Holds one shared UiConfigure loaded from a JSON file with Gson, behind a lazily created
 * singleton. init stores the path and creates the Gson instance, so it must run before readConfig
 * or either updateConfig. Later reads replace the cached object, and setConfig replaces it from
 * code. writeConfig serializes the cached object, or a given string, to a fixed file under
 * GlobalValue.FILE_ROOT_PATH that does not depend on the path passed to init.
 */
package com.melrivia.chargermanagerlib;

import com.google.gson.Gson;
import com.melrivia.chargermanagerlib.model.UiConfigure;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;

import java.io.FileReader;
import java.io.IOException;

public class GsonUiConfigManager {

    // 单例模式实例，使用volatile关键字修饰保证可见性
    /*
     * volatile 不是锁，而是一个轻量级的同步机制。
     * 它用于保证可见性和禁止指令重排。
     * 作为一个同步机制，而不是一个锁,
     * volatile 防止编译器对变量的访问进行优化，从而确保了可见性，
     * 在没有volatile关键字, 编译器可能会将变量优化为寄存器访问。
     * */
    private static volatile GsonUiConfigManager instance;

    // Gson实例，用于解析JSON文件
    private Gson mGson = null;
    private UiConfigure mConfig = null;

    // 文件读取器
    private FileReader mFileReader = null;

    // 配置文件路径
    private String mConfigPath = "";

    // 私有构造函数，防止外部实例化
    private GsonUiConfigManager() {
        /*构造函数不进行任何加载配置文件操作，在init中进行*/
    }

    // 获取单例实例的方法，增加线程安全性
    public static GsonUiConfigManager getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (GsonUiConfigManager.class) {
                if (instance == null) {
                    instance = new GsonUiConfigManager();
                }
            }
        }
        return instance;
    }

    public void init(String t_config_path) {
        mGson = new Gson();
        this.mConfigPath = t_config_path;
        readConfig();
    }

    public UiConfigure getConfig() {
        return mConfig;
    }

    public void setConfig(UiConfigure t_config) {
        this.mConfig = t_config;
    }

    public UiConfigure updateConfig() {
        readConfig();
        return mConfig;
    }
    /* 更新配置
    force: 强制重新读取配置
    false: 如果配置信息为空，重新读取配置
    true: 重新读取配置
    */
    public UiConfigure updateConfig2(boolean force){
        if(force || mConfig == null) {
            readConfig();
        }
        return mConfig;
    }

    // 读取配置文件
    public void readConfig() {
        try (FileReader reader = new FileReader(this.mConfigPath)) {
            // Only IOException is caught, so a missing or unreadable file leaves the previous
            // mConfig in place. A JSON syntax error from Gson is unchecked and reaches the caller.
            mConfig = mGson.fromJson(reader, UiConfigure.class);
        } catch (IOException e) {
            LogUtils.LOGE("Error reading config file", e);
        }
    }

    public void writeConfig(){
        // Uses a fresh Gson, so it works even before init; a null config is written as the text
        // null.
        FileUtil.writeStringToFile(GlobalValue.FILE_ROOT_PATH + "ChargerPointerUi/", "ChargerAppUi.json", new Gson().toJson(getInstance().getConfig()));
    }
    public void writeConfig(String uiJson){
        FileUtil.writeStringToFile(GlobalValue.FILE_ROOT_PATH + "ChargerPointerUi/", "ChargerAppUi.json", uiJson);
    }


}
