/*
 * Binds SettingBean items into rows inflated from include_subsetting, showing each bean's drawable
 * in bt_setting and its string resource, resolved through the adapter's context, in
 * txt_setting_name.
 */
package com.example.chargepointerui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.example.chargepointerui.R;
import com.example.chargepointerui.bean.SettingBean;

public class SettingAdapter extends BaseQuickAdapter<SettingBean, QuickViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull QuickViewHolder settingViewHolder, int position, SettingBean settingBean) {
        // Null items are skipped, leaving the row with whatever its layout or an earlier binding
        // set.
        if (settingBean != null) {
            settingViewHolder.setImageResource(R.id.bt_setting, settingBean.img);
            settingViewHolder.setText(R.id.txt_setting_name, getContext().getResources().getText(settingBean.title));
        }
    }

    @NonNull
    @Override
    protected QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup viewGroup, int viewType) {
        return new QuickViewHolder(R.layout.include_subsetting, viewGroup);
    }
}
