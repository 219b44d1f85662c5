package com.example.chargepointerui.Util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.melrivia.common.utilslib.LogUtils;

public class StringUtil {

    /**
     * The versionName of this app's package, or "" when the package manager has none.
     */
    public static String getLocalVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.LOGW("StringUtil", "getLocalVersionName " + e.getMessage());
            return "";
        }
    }

    /**
     * Parses a decimal int, e.g. a resource id "2131755123" from an "@2131755123" attribute; text
     * that is no number gives 0.
     */
    public static int string2int(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
