/*
 * Runs a cleanup in the background. It deletes .bin files in the download folder and Log .txt
 * files in the charger log folder, then passes four log directories to FileUtil.deleteOldFiles
 * with 7. The result is true only if no step threw. GlobalValue.isDeleting is set to false on
 * success, on failure, and again in onPostExecute, so the flag clears on every path.
 */
package com.example.chargepointerui.Util;

import android.os.AsyncTask;

import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;

public class ReverseTask extends AsyncTask<String, Integer, Boolean> {

    public static final String TAG = "ReverseTask";

    @Override
    protected Boolean doInBackground(String... strings) {
        try {
            String userName = "";
            // The delete results are only logged; a false return does not change the task's
            // result.
            boolean ret =  FileUtil.deleteFileByNameWithReturn(GlobalValue.DOWNLOAD_FILES_PATH+"/", ".bin",userName);
            LogUtils.LOGD("bin delete state:"+ret);
            boolean ret0 =  FileUtil.deleteFileByNameWithReturn(GlobalValue.CHARGER_LOG_PATH, ".txt",  "Log");
            LogUtils.LOGD("log delete state:"+ret0);
            FileUtil.deleteOldFiles("/data/logs", 7);
            FileUtil.deleteOldFiles("/data/tombstones", 7);
            FileUtil.deleteOldFiles("/data/system/dropbox", 7);
            FileUtil.deleteOldFiles(GlobalValue.LOGRECORD_PATH, 7);
            GlobalValue.isDeleting = false;
            LogUtils.LOGV(TAG,"ReverseTask doInBackground success");
        } catch (Exception e) {
            GlobalValue.isDeleting = false;
            LogUtils.LOGV(TAG,"ReverseTask doInBackground error");
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        GlobalValue.isDeleting = false;
        LogUtils.LOGV(TAG,"ReverseTask onPostExecute result:"+result);
    }

}
