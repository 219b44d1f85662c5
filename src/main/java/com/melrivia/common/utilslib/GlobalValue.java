/*
 * Central store of file-system paths, string keys and process-wide mutable settings shared across
 * the app. Most folder constants are relative names meant to be appended to FILE_ROOT_PATH, while
 * the bugcheck and log paths are already absolute because they join it at class load. Only the
 * volatile USB paths and limitKwMap give cross-thread visibility guarantees; the plain static
 * fields and the list have none.
 */
package com.melrivia.common.utilslib;

import android.os.Build;
import android.os.Environment;

import com.melrivia.common.bean.FiveLevelRateBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class GlobalValue {
    /**
     * Evaluated once at class load: above API level 25 the root is the external storage
     * Download/Charger/ folder, otherwise external storage Charger/; it ends in a slash so
     * relative folders append directly.
     */
    public static final String FILE_ROOT_PATH = (Build.VERSION.SDK_INT > 25 ?
                                                 Environment.getExternalStorageDirectory().getAbsolutePath()
                                                 + "/Download/Charger/" :
                                                 Environment.getExternalStorageDirectory().getAbsolutePath()
                                                 + "/Charger/");

    /**
     * Relative folder names end in a slash with no leading slash, so FILE_ROOT_PATH + CONFIG_PATH
     * gives a full directory, as CustomVersion builds it.
     */
    public static final String DATA_PATH = "data/";
    /**
     * 配置文件目录
     */
    public static final String CONFIG_PATH = "configs/";
    /**
     * log目录
     */
    public static final String LOG_PATH = "log/";
    /**
     * securitylog目录
     */
    public static final String SECURITY_LOG_PATH = "securitylog/";

    /**
     * Base names without the trailing slash used by the folder constants.
     */
    public static final String SECURITY_LOG_TAR = "securitylog";
    public static final String LOG_TAR = "log";
    /**
     * 温度目录
     */
    public static final String TEMPERATURE_PATH = "temperature/";
    //临时文件地址
    public static final String DIAGNOSTICS_PATH = "diagnostics/";
    /**
     * 记录写文件的目录
     */
    public static final String RECORD_PATH = "record/";
    /**
     * 固件升级目录
     */
    public static final String firmware = "firmware/";
    /**
     * 安装APK目录
     */
    public static final String apk = "apk/";
    /**
     * 读取U盘文件的路径
     */
    public static final String input = "input/";
    /**
     * 导出数据的目录
     */
    public static final String output = "output/";
    /**
     * 证书目录
     */
    public static final String CER_PATH = "cer/";
    /**
     * Certificate and key folders in the same relative, slash-terminated form as CER_PATH.
     */
    public static final String CUSTOM_CER_PATH = "customcer/";
    public static final String ORIGIN_CS_CER_PATH = "origincscer/";
    public static final String MANUFACTURE_CER_PATH = "mfccer/";
    public static final String ORIGIN_MFC_CER_PATH = "originmfccer/";
    public static final String UPDATE_CER_PATH = "updatecer/";
    public static final String CP_P12_PATH = "cpp12/";
    public static final String CUSTOM_KEY_PATH = "key/";
    public static final String ORIGIN_CP_P12_PATH = "origincpp12/";
    /**
     * 堆栈信息文件目录
     */
    public static final String DROPBOX_PATH = "/data/system/dropbox";
    /**
     * Absolute system directories, not under FILE_ROOT_PATH; the BUGCHECK paths below mirror them
     * under the app root.
     */
    public static final String ANR_PATH = "/data/anr";
    public static final String DATA_LOGS_PATH = "/data/logs";
    public static final String TOMBSTONES_PATH = "/data/tombstones";
    /**
     * 界面配置文件夹
     */
    public final static String uiConfigs = "ChargerPointerUi/";

    /**
     * 界面配置文件名
     */
    public final static String uiConfigFileName = "ChargerAppUi";

    public static final int msg_what_delete_data_files = 1793;
    /**
     * 充电堆目录
     */
    public static final String ChargerStack = "ChargerStack/";

    /**
     * 充电桩目录
     */
    public static final String Charger = "Charger/";

    /**
     * 充电中心目录
     */
    public static final String ChargerCenter = "ChargerCenter/";
    //SD卡、U盘[bugcheck]插入状态时的设定文件目录（设定参数 + 界面配置数据）
    public static final String BUGCHECK_UICONFIGS_PATH = FILE_ROOT_PATH + "bugcheck/ChargerPointerUi";
    //SD卡、U盘[bugcheck]插入状态时的设定文件目录
    public static final String BUGCHECK_CONFIG_PATH = FILE_ROOT_PATH + "bugcheck/configs/";
    //SD卡、U盘[bugcheck]插入状态时的log目录
    public static final String BUGCHECK_RECORD_PATH = FILE_ROOT_PATH + "bugcheck/record/";
    //U盘插入状态时的系统信息文件目录
    public static final String BUGCHECK_PATH = FILE_ROOT_PATH + "bugcheck";

    //U盘插入状态时的系统信息文件目录
    public static final String LOGRECORD_PATH = FILE_ROOT_PATH + "LogRecord";
    /**
     * Has no trailing slash, so a separator must be added before a file name.
     */
    public static final String SYSTEMLOG_PATH = FILE_ROOT_PATH + "systemlog";
    //U盘插入状态时的系统信息文件目录
    public static final String BUGCHECK_SYSTEMLOG_PATH = FILE_ROOT_PATH + "bugcheck/systemlog";

    //U盘插入状态时的充电桩堆栈信息文件目录（/data/system/dropbox）
    public static final String BUGCHECK_DROPBOX_PATH = FILE_ROOT_PATH + "bugcheck/dropbox";

    //U盘插入状态时的导出日志目录
    public static final String BUGCHECK_LOGRECORD_PATH = FILE_ROOT_PATH + "bugcheck/LogRecord";

    //U盘插入状态时的温度文件目录
    public static final String BUGCHECK_TEMPERATURE_PATH = FILE_ROOT_PATH + "bugcheck/temperature";


    //U盘插入状态时的堆栈信息文件目录（/data/anr）
    public static final String BUGCHECK_ANR_PATH = FILE_ROOT_PATH + "bugcheck/anr";
    //U盘插入状态时的堆栈信息文件目录（/data/logs）
    public static final String BUGCHECK_DATA_LOGS_PATH = FILE_ROOT_PATH + "bugcheck/logs";
    //U盘插入状态时的堆栈信息文件目录（/data/tombstones）
    public static final String BUGCHECK_TOMBSTONES_PATH = FILE_ROOT_PATH + "bugcheck/tombstones";
    //充电桩堆栈信息压缩包
    public static final String BUGCHECK_7Z_PATH = FILE_ROOT_PATH + "log/bugcheck.7z";
    /**
     * Same directory as FILE_ROOT_PATH + LOG_PATH, already joined; BUGCHECK_7Z_PATH is a file
     * inside it.
     */
    public static final String CHARGER_LOG_PATH = FILE_ROOT_PATH + "log/";

    /**
     * Built from the storage root directly, so it does not follow the API-level branch of
     * FILE_ROOT_PATH.
     */
    public static final String DOWNLOAD_MOVIES_PATH = Environment.getExternalStorageDirectory().getPath() + "/Movies";


    public static final String DOWNLOAD_FILES_PATH = FILE_ROOT_PATH + "DownLoad";


    /**
     * Volatile and non-final: they start empty, can be reassigned at runtime, and each write is
     * visible to threads reading afterwards.
     */
    public static volatile String USB_ROOT_PATH = "";
    public static volatile String USB_APPMODE_PATH = "";

    //删除文件线程
    public static boolean isDeleting = false;
    //SM是否正在诊断
    public static boolean isDiagnostics = false;
    //百分百全开逻辑中，枪线等待连接充电标志
    public static boolean isOpenWholeRate = false;

    /**
     * Keys matched by exact text, so changing one breaks any lookup still using the old text.
     */
    public static final String OPEN_LEVEL_RATE = "open_level_rate";
    public static final String OPEN_LEVEL_FAN = "open_level_fan";
    public static final String OPEN_HEAT_FAN = "open_heat_fan";
    public final static String LEVEL_RATE = "level_rate";
    public static final String LEVEL_FAN = "level_fan";
    public static final String HEAT_FAN = "heat_fan";
    public static final String SHOW_AMOUNT = "show_amount";
    public static final String SHOW_CHARGING_AMOUNT = "show_charging_amount";
    //存放屏幕Value的5个区间对应的Rate功率的数组
    public static List<FiveLevelRateBean> fiveLevelRateList = new ArrayList<>();
    //实时保存屏幕的宽度，来计算Value的分界值
    public static float screenWidthDp = 1024F;
    //是否启用开门报警
    public static boolean isCloseDoorAlarm = false;
    //是否启用刷卡功能
    public static boolean isReverseCard = false;
    //是否低功率停充
    public static boolean isLowPowerStop = false;

    /**
     * Concurrent map safe for use from several threads without extra locking; it accepts neither
     * null keys nor null values.
     */
    public static ConcurrentHashMap<Long, Double> limitKwMap = new ConcurrentHashMap<>();
}
