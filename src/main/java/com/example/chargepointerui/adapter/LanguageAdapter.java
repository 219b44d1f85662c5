/*
 * Lists languages by display name, colouring a row green when its language code matches
 * LanguageUtils.language and white otherwise. The colour is set on every bind, so a recycled row
 * never keeps the previous row's highlight; after the current language changes, the rows must be
 * rebound to update.
 */
package com.example.chargepointerui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.Language.LanguageUtils;
import com.example.chargepointerui.bean.LanguageBean;

public class LanguageAdapter extends BaseQuickAdapter<LanguageBean, QuickViewHolder> {

    @Override
    protected void onBindViewHolder(QuickViewHolder holder, int position, LanguageBean item) {
        holder.setText(R.id.tv_display_name,item.getDisplayName());
        TextView textView = holder.findView(R.id.tv_display_name);
        textView.setTextColor(LanguageUtils.language == item.getLanguageCode() ? getContext().getResources().getColor(R.color.fontColorGreen) : Color.WHITE);
    }

    @Override
    protected QuickViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.item_language, parent);
    }
}
