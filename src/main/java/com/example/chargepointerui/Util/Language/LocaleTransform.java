/*
 * Maps LanguageConfig codes to Locale objects and display names, and maps each Locale back to its
 * code, for language selection. A static block fills all three maps through addMapping when the
 * class loads, so every lookup sees the full table; after that the maps are only read. Lookups
 * that find nothing fall back to English: getLanguage returns Locale.ENGLISH and both reverse
 * lookups return LanguageConfig.ENGLISH. getLanguageList builds the picker order with English,
 * Spanish and Catalan first.
 */
package com.example.chargepointerui.Util.Language;

import com.example.chargepointerui.bean.LanguageBean;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocaleTransform {

    private static final Map<Integer, Locale> LANGUAGE_CONFIG_TO_LOCALE = new ConcurrentHashMap<>();
    private static final Map<Integer, String> LANGUAGE_CONFIG_TO_NAME = new ConcurrentHashMap<>();
    private static final Map<Locale, Integer> LOCALE_TO_LANGUAGE_CONFIG = new ConcurrentHashMap<>();

    /**
     * Unknown codes, such as a value outside the mapped range, yield Locale.ENGLISH rather than
     * null.
     */
    public static Locale getLanguage(int config) {
        return LANGUAGE_CONFIG_TO_LOCALE.getOrDefault(config, Locale.ENGLISH);
    }


    public static ArrayList<LanguageBean> getLanguageList() {
        ArrayList<LanguageBean> list = new ArrayList<>();
        // 先加入英语
        list.add(new LanguageBean(LanguageConfig.ENGLISH, LANGUAGE_CONFIG_TO_NAME.get(LanguageConfig.ENGLISH)));
        // 再加入西班牙语
        list.add(new LanguageBean(LanguageConfig.SPAIN, LANGUAGE_CONFIG_TO_NAME.get(LanguageConfig.SPAIN)));
        // 再加入加泰罗尼亚语
        list.add(new LanguageBean(LanguageConfig.CATALA, LANGUAGE_CONFIG_TO_NAME.get(LanguageConfig.CATALA)));
        // 最后加入其他语言
        for (Map.Entry<Integer, String> entry : LANGUAGE_CONFIG_TO_NAME.entrySet()) {
            if (entry.getKey() != LanguageConfig.ENGLISH
                    && entry.getKey() != LanguageConfig.SPAIN
                    && entry.getKey() != LanguageConfig.CATALA) {
                list.add(new LanguageBean(entry.getKey(), entry.getValue()));
            }
        }
        return list;
    }

    /**
     * Uses whole-Locale equality, so the country must match too: de_AT finds no entry and gives
     * ENGLISH, while getLanguageConfig("de", "AT") gives GERMAN. en_US also misses Locale.ENGLISH,
     * which has no country, but still lands on ENGLISH through the default.
     */
    public static int getLanguageConfigFromSystem() {
        Locale systemLocal = Locale.getDefault();
        return LOCALE_TO_LANGUAGE_CONFIG.getOrDefault(systemLocal, LanguageConfig.ENGLISH);
    }

    /**
     * Prefers an exact language-and-country match and returns it at once; otherwise it keeps the
     * last locale seen with the same language. Example: ("zh", "HK") matches zh_CN and zh_TW by
     * language only, so the result is whichever of the two the map iterates last. Both arguments
     * must be non-null because equals is called on them.
     */
    public static int getLanguageConfig(String language, String country) {
        Integer result = null;
        for (Map.Entry<Locale, Integer> entry : LOCALE_TO_LANGUAGE_CONFIG.entrySet()) {
            Locale locale = entry.getKey();
            if (language.equals(locale.getLanguage())) {
                result = entry.getValue();
                if (country.equals(locale.getCountry())) {
                    return entry.getValue();
                }
            }
        }
        return result != null ? result : LanguageConfig.ENGLISH;
    }

    /**
     * Fills all three maps together so they stay in step; a locale registered twice would leave
     * the reverse map pointing at the later code.
     */
    private static void addMapping(int config, Locale locale, String name) {
        LANGUAGE_CONFIG_TO_LOCALE.put(config, locale);
        LANGUAGE_CONFIG_TO_NAME.put(config, name);
        LOCALE_TO_LANGUAGE_CONFIG.put(locale, config);
    }

    static {
        addMapping(LanguageConfig.CHINESE, new Locale("zh", "CN"), "简体中文");
        addMapping(LanguageConfig.TRADITIONAL_CHINESE, new Locale("zh", "TW"), "繁体中文");
        addMapping(LanguageConfig.ENGLISH, Locale.ENGLISH, "English");
        addMapping(LanguageConfig.SPAIN, new Locale("es", "ES"), "Español");
        addMapping(LanguageConfig.CATALA, new Locale("ca", "ES"), "Català");
        addMapping(LanguageConfig.ARABIC, new Locale("ar"), "العربية");
        addMapping(LanguageConfig.DANISH, new Locale("da", "DK"), "Dansk");
        addMapping(LanguageConfig.GERMAN, new Locale("de", "DE"), "Deutsch");
        addMapping(LanguageConfig.FRENCH, new Locale("fr", "FR"), "Français");
        addMapping(LanguageConfig.ARABIC_ISRAEL, new Locale("he", "IL"), "עברית");
        addMapping(LanguageConfig.CROATIAN, new Locale("hr", "HR"), "Hrvatski");
        addMapping(LanguageConfig.HUNGARIAN, new Locale("hu", "HU"), "Magyar");
        addMapping(LanguageConfig.INDONESIAN, new Locale("id", "ID"), "Bahasa Indonesia");
        addMapping(LanguageConfig.GEORGIAN, new Locale("ka", "GE"), "ქართული");
        addMapping(LanguageConfig.CAMBODIA, new Locale("km", "KH"), "ភាសាខ្មែរ");
        addMapping(LanguageConfig.POLISH, new Locale("pl", "PL"), "Polski");
        addMapping(LanguageConfig.ROMANIAN, new Locale("ro", "RO"), "Română");
        addMapping(LanguageConfig.RUSSIAN, new Locale("ru", "RU"), "Русский");
        addMapping(LanguageConfig.SERBIAN, new Locale("sr", "RS"), "Српски");
        addMapping(LanguageConfig.SWEDISH_SWEDEN, new Locale("sv", "SE"), "Svenska");
        addMapping(LanguageConfig.THAI_THAILAND, new Locale("th", "TH"), "ภาษาไทย");
        addMapping(LanguageConfig.UZBEKISTAN, new Locale("uz", "UZ"), "O'zbek");
        addMapping(LanguageConfig.Portugal, new Locale("pt", "BR"), "Português");
        addMapping(LanguageConfig.TURKISH, new Locale("tr", "TR"), "Türkçe");
        addMapping(LanguageConfig.ARMENIAN, new Locale("hy", "AM"), "Հայերեն");
        addMapping(LanguageConfig.DUTCH_NL, new Locale("nl", "NL"), "Dutch");
        addMapping(LanguageConfig.SLOVENIAN, new Locale("sl", "SI"), "Slovenščina");
    }
}
