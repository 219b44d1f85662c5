package com.example.chargepointerui.Util.Language;

/**
 * Integer IDs for UI languages. Each one is a key in LocaleTransform, and a constant without an
 * addMapping entry there falls back to English and does not appear in getLanguageList.
 * ARABIC_ISRAEL maps to he_IL and Portugal maps to pt_BR.
 */
public class LanguageConfig {
    /**
     * @desc: 中文
     */
    public static final int CHINESE = 0;
    /**
     * @desc: 繁体中文
     */
    public static final int TRADITIONAL_CHINESE = 1;
    /**
     * @desc: 英语
     */
    public static final int ENGLISH = 2;
    /**
     * @desc: 阿拉伯语
     */
    public static final int ARABIC = 3;
    /**
     * @desc: 丹麦
     */
    public static final int DANISH = 4;
    /**
     * @desc: 德语
     */
    public static final int GERMAN = 5;
    /**
     * @desc: 西班牙语
     */
    public static final int SPAIN = 6;
    /**
     * @desc: 法国
     */
    public static final int FRENCH = 7;
    /**
     * @desc: 希伯来语
     */
    public static final int ARABIC_ISRAEL = 8;
    /**
     * @desc: 克罗地亚
     */
    public static final int CROATIAN = 9;
    /**
     * @desc: 匈牙利语
     */
    public static final int HUNGARIAN = 10;
    /**
     * @desc: 印度尼西亚语
     */
    public static final int INDONESIAN = 11;
    /**
     * @desc: 格鲁吉亚语
     */
    public static final int GEORGIAN = 12;
    /**
     * @desc: 高棉语
     */
    public static final int CAMBODIA = 13;
    /**
     * @desc: 波兰
     */
    public static final int POLISH = 14;
    /**
     * @desc: 罗马尼亚语
     */
    public static final int ROMANIAN = 15;
    /**
     * @desc: 俄语
     */
    public static final int RUSSIAN = 16;
    /**
     * @desc: 塞尔维亚
     */
    public static final int SERBIAN = 17;
    /**
     * @desc: 瑞典语
     */
    public static final int SWEDISH_SWEDEN = 18;
    /**
     * @desc: 泰语
     */
    public static final int THAI_THAILAND = 19;
    /**
     * @desc: 乌兹别克语
     */
    public static final int UZBEKISTAN = 20;
    /**
     * @desc: 加泰罗尼亚语
     */
    public static final int CATALA = 21;
    /**
     * @desc: 葡萄牙语
     */
    public static final int Portugal = 22;
    /**
     * @desc: 土耳其语
     */
    public static final int TURKISH = 23;
    /**
     * @desc: 亚美尼亚语
     */
    public static final int ARMENIAN = 24;
    /**
     * @desc: 荷兰语
     */
    public static final int DUTCH_NL = 25;
    /**
     * @desc: 斯洛文尼亚语
     */
    public static final int SLOVENIAN = 26;
}
