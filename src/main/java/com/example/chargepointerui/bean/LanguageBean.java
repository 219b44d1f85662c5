/*
 * Pairs an integer language code with the text shown for it; both are set once in the constructor
 * and only read afterwards.
 */
package com.example.chargepointerui.bean;

public class LanguageBean {
    private int languageCode;
    private String displayName;

    public LanguageBean(int languageCode, String displayName) {
        this.languageCode = languageCode;
        this.displayName = displayName;
    }

    public int getLanguageCode() {
        return languageCode;
    }

    public String getDisplayName() {
        return displayName;
    }
}
