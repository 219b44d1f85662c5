/*
 * Views whose text can be set from a string, resource id or array entry, and reloaded on language
 * change.
 */
package com.example.chargepointerui.Util;

public interface LanguageChangableView {

     String ANDROIDXML = "http://schemas.android.com/apk/res/android";

     void setTextByArrayAndIndex(int arrayResId, int index);

    void setTextWithString(String string);

    void setTextById(int stringResId);

    void reLoadLanguage();


}
