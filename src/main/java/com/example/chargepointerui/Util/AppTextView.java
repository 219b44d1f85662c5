/*
 * A TextView that remembers which string resource, array entry or hint resource it shows, so that
 * reLoadLanguage can set them again from the current resources after the language changes. The
 * constructors read the ids from the layout attributes, and the setters keep them up to date.
 */
package com.example.chargepointerui.Util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 封装TextView，使其可以刷新语言
 */
public class AppTextView extends AppCompatTextView implements LanguageChangableView {
    /**
     * The array resource and index of the last setTextByArrayAndIndex; reLoadLanguage uses them
     * only while textId is 0.
     */
    private int arrResId;
    private int arrResIndex;
    private int textId;
    private int hintId;

    public AppTextView(Context context) {
        super(context);
        init(context, null);
    }

    public AppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AppTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            String text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
            if (text != null && text.length() >= 2) {
                // A resource reference reads as "@" plus the decimal id, e.g. "@2131755123" gives
                // 2131755123; literal text parses to 0 in string2int, so nothing is reloaded for
                // it.
                textId = StringUtil.string2int(text.substring(1, text.length()));
            }
            String hint = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "hint");
            if (hint != null && hint.length() >= 2) {
                hintId = StringUtil.string2int(hint.substring(1, hint.length()));
            }
        }
    }

    /**
     * 设置text
     */
    @Override
    public void setTextById(int text) {
        textId = text;
        setText(text);
    }

    @Override
    public void setTextWithString(String text) {
        textId = 0;
        setText(text);
    }

    /**
     * 设置text,通过stringArray格式
     */
    @Override
    public void setTextByArrayAndIndex(int arrResId, int index) {
        this.arrResId = arrResId;
        this.arrResIndex = index;
        // Zeroed because reLoadLanguage tries textId first, so this array entry is what gets
        // reloaded.
        textId = 0;
        setText(getContext().getResources().getStringArray(arrResId)[index]);
    }

    /**
     * 重新加载语言，为LanguageChangableView 接口的方法
     */
    @Override
    public void reLoadLanguage() {
        try {
            // 0 means no id, so only positive ids are reloaded.
            if (textId > 0) {
                setText(textId);
            } else if (arrResId > 0) {
                setText(getContext().getResources().getStringArray(arrResId)[arrResIndex]);
            }
            if (hintId > 0) {
                setHint(hintId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
