/*
 * Static locale helpers for the settings screen: read the device's first system language, switch
 * the app's resource configuration to a given language code, and restart the app so the new locale
 * takes effect. GeneralSettingUi calls setLanguage and then resetApp when a language is picked.
 */
package com.example.chargepointerui.AppUi.Setting.GeneralSetting;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LanguageUtil {
    /**
     * Returns the language code of the first entry in the default LocaleList, e.g. "en" for an
     * English locale.
     */
    public static String getSystemLanguage() {
        LocaleList localeList = LocaleList.getDefault();
        return localeList.get(0).getLanguage();
    }

    public static void setLanguage(Context context,String locale) {
        //Support languages
        //TODO: Modified "switch case" when need support more language
        Resources mResources = context.getResources();
        // The Configuration returned by getConfiguration is changed in place and then passed back
        // below.
        Configuration config = mResources.getConfiguration();
        DisplayMetrics dm = mResources.getDisplayMetrics();
        // Only the codes listed below set a locale; any other code leaves config.locale as it was,
        // yet updateConfiguration still runs with the unchanged configuration.
        switch (locale) {
            case "ar":
                config.locale = new Locale("ar");
                break;
            case "en":
                config.locale = new Locale("en"); //设置英文
                break;
            case "da":
                config.locale = new Locale("da");
                break;
            case "de":
                config.locale = new Locale("de");
                break;
            case "es":
                config.locale = new Locale("es");
                break;
            case "fr":
                config.locale = new Locale("fr");
                break;
            case "hu":
                config.locale = new Locale("hu");
                break;
            case "pl":
                config.locale = new Locale("pl");
                break;
            case "pt":
                config.locale = new Locale("pt");
                break;
            case "zh":
                config.locale = new Locale("zh");
                break;
            case "ro":
                config.locale = new Locale("ro");
                break;
            case "th":
                config.locale = new Locale("th");
                break;
        }
        // Pushes the changed configuration into this context's Resources.
        mResources.updateConfiguration(config, dm);
    }

    /**
     * Starts the launch activity in a new task, then kills the current process, so the app comes
     * back up in a fresh process with resources built for the new locale.
     */
    public static void resetApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
