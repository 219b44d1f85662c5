/*
 * Searches the top level of the external SD card for an update package or a key config file by
 * name, hands a found package to InstallUtil, and reads whole files as UTF-8 text.
 * updateAppFromExSD relies on searchEvseApk, which returns a bare file name. The methods keep no
 * state beyond the fixed path and throw nothing: a missing card, directory or match gives null or
 * false.
 */
package com.melrivia.chargermanagerlib.sdcardrecever;

import android.text.TextUtils;

import com.melrivia.common.utilslib.InstallUtil;
import com.melrivia.common.utilslib.LogUtils;

import java.io.File;
import java.io.FileInputStream;

/**
 * 升级文件
 */

public class SDFileUpdate {
    public final static String EX_SD_PATH="/storage/extsd";
    /**
     * 从外置SD卡升级程序
     * @return 是否找到并安装了升级包
     */
    public static boolean updateAppFromExSD(){
        String fullName = searchEvseApk();
        if(!TextUtils.isEmpty(fullName)){
            InstallUtil.silentSnstall(EX_SD_PATH+"/"+fullName);
            // true means a matching file was found and passed to the installer; the installer's
            // own outcome plays no part in it.
            return true;
        }else {
            LogUtils.LOGD("sdcard, fullName is empty");
        }
        return false;
    }

    /**
     * 加载文件返回对应的String
     * @param fname 文件路径
     */
    public static String loadFromFile(String fname){
        String result = null;
        try {
            File f = new File(fname);
            // The buffer is sized from the file length. For a missing file this is 0, the stream
            // constructor then throws, and the method returns null.
            byte[] buffer = new byte[(int) f.length()];
            try (FileInputStream fin = new FileInputStream(f)) {
                fin.read(buffer);
            }
            result = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 搜索keyconfig文件,并且返回文件名
     * @return 文件名，未找到时为null
     */
    public static String searchConfigKey() {

        File file = new File(EX_SD_PATH);
        if (!file.exists()) return null;

        File[] files = file.listFiles();

        if (files != null) {
            for (File f : files) {
                LogUtils.LOGD("sdcard f.getName() = " + f.getName());
                if (!f.isFile()) {
                    continue;
                }
                // Lower-casing makes the match ignore case, so KeyConfig.TXT matches, but the
                // original spelling is returned so the file can still be opened.
                String strName = f.getName().toLowerCase();
                LogUtils.LOGD("sdcard strName= " + strName);
                if (strName.equals("keyconfig.txt")) {
                    return f.getName();
                }
            }
        }
        return null;
    }

    /**
     * 搜索apk文件,并且返回文件名
     * @return 文件名，未找到时为null
     */
    public static String searchEvseApk() {

        File file = new File(EX_SD_PATH);
        if (!file.exists()) return null;

        File[] files = file.listFiles();

        if (files != null) {
            for (File f : files) {
                LogUtils.LOGD("sdcard f.getName() = " + f.getName());
                if (!f.isFile()) {
                    continue;
                }
                String strName = f.getName().toLowerCase();
                LogUtils.LOGD("sdcard strName= " + strName);
                // Both substrings may sit anywhere in the lower-cased name: Setec_EVSE_v2.apk
                // matches, evse.apk does not. The extension is not checked, and among several
                // matches the first in listFiles order, which is unspecified, wins.
                if (strName.indexOf("setec") != -1
                        && strName.indexOf("evse") != -1) {
                    return f.getName();
                }
            }
        }
        return null;
    }
}
