/*
 * Sets the app language on a context through LanguageUtils, then returns that same context wrapped
 * in a ContextWrapper for use as a base context.
 */
package com.example.chargepointerui.Util.Language;

import android.content.Context;
import android.content.ContextWrapper;

public class LanguageContextWrapper extends ContextWrapper {
    public LanguageContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, int language) {
        LanguageUtils.setAppLanguage(context, language);
        return new LanguageContextWrapper(context);
    }
}
