package com.melrivia.common.utilslib;

import android.os.Environment;

public class SDUtils {

    /** The external storage's root path. */
    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }
}
