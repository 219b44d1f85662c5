package com.melrivia.commonk.utilslib;

import com.melrivia.common.utilslib.LogUtils;

/**
 * The Kotlin module's DataStore helper, called as {@code DataStoreUtils.Companion.importData()}
 * once the settings files are loaded. No DataStore is read anywhere in this program, so there is
 * nothing to import into; the call is kept as the hook it is.
 */
public final class DataStoreUtils {
    public static final Companion Companion = new Companion();

    private DataStoreUtils() {
    }

    public static final class Companion {
        private Companion() {
        }

        public void importData() {
            LogUtils.LOGD("DataStoreUtils", "importData: no DataStore keys to import");
        }
    }
}
