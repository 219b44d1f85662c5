package com.example.chargepointerui.Util.Language;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import androidx.appcompat.app.AppCompatActivity;

import com.example.chargepointerui.AppUi.DialogUi.LanguageSelectionDialog;
import com.melrivia.common.utilslib.ApkUtils;
import com.melrivia.common.utilslib.LogUtils;

import java.util.Locale;

/**
 * The app's own UI language (a LanguageConfig id), independent of the system locale. Every
 * activity applies it in attachBaseContext; a change is stored by the caller under MMKV
 * "LanguageSelect" and takes effect by restarting the app.
 */
public class LanguageUtils {
    private static final String TAG = "LanguageUtils";

    /**
     * Loaded from MMKV "LanguageSelect" by MyApplication.initLanguageConfig.
     */
    public static int language = LanguageConfig.ENGLISH;

    // 11以上用createConfigurationContext，以下改写原有的Resources
    public static boolean isSystemVersionGreaterThan11() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * A context whose resources resolve in the given locale; the given context is left as it is.
     */
    public static Context updateResources(Context context, Locale locale) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(configuration);
    }

    /**
     * Rewrites the locale of the context's own resources (the way before Android 11).
     */
    public static void setAppLanguage(Context context, int language) {
        Locale locale = LocaleTransform.getLanguage(language);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Applies the locale to the application's resources, then restarts the app so that every
     * screen is built again in the new language.
     */
    public static void updateAppLocale(Activity activity, Locale locale) {
        if (activity == null) {
            return;
        }
        LogUtils.LOGI(TAG, "updateAppLocale " + locale + " language=" + language);
        Resources resources = activity.getApplicationContext().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        ApkUtils.restartApp(activity);
    }

    /**
     * The status bar's language icon: shows the language grid.
     */
    public static void clickSwitchLanguage(AppCompatActivity activity) {
        new LanguageSelectionDialog(activity).show();
    }
}
