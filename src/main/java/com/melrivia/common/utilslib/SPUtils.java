package com.melrivia.common.utilslib;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrivia.common.app.BaseApplication;

/**
 * The libraries' view of the app's "SpConfig" preferences, the file the app's own
 * Util.SPUtils writes, so both read and write one store.
 */
public final class SPUtils {
    private static final String FILE_SP_NAME = "SpConfig";
    private static volatile SPUtils mSPUtils;
    private final SharedPreferences sp;

    private SPUtils() {
        sp = BaseApplication.getInstance().getSharedPreferences(FILE_SP_NAME, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        if (mSPUtils == null) {
            synchronized (SPUtils.class) {
                if (mSPUtils == null) {
                    mSPUtils = new SPUtils();
                }
            }
        }
        return mSPUtils;
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }
}
