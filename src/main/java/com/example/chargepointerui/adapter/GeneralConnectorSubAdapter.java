/*
 * Shows one selectable button per connector, numbered from 1. The first rows, up to the number of
 * connector settings held by ChargerSettingManager, are labelled Connector, and any rows beyond
 * that are labelled Schuko. The row at selectIndex is drawn white on a pressed grey background,
 * and all others black on the normal button style.
 */
package com.example.chargepointerui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.example.chargepointerui.MyApplication;
import com.example.chargepointerui.R;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ConnectorSettings;

public class GeneralConnectorSubAdapter extends BaseQuickAdapter<ConnectorSettings, QuickViewHolder> {
    /**
     * -1 matches no position, so nothing is highlighted until setSelectIndex is called.
     */
    private int selectIndex = -1;

    @Override
    protected void onBindViewHolder(QuickViewHolder holder, int position, ConnectorSettings item) {
        // For example, with two connector settings, positions 0 and 1 show Connector 1 and
        // Connector 2, while position 2 shows Schuko 3.
        if (position<ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().size()) {
            holder.setText(R.id.tv_view, MyApplication.getInstance().getApplicationContext().getString(R.string.Connector)+" "+(position+1));
        }else {
            holder.setText(R.id.tv_view,MyApplication.getInstance().getApplicationContext().getString(R.string.Schuko)+" "+(position+1));
        }

        TextView textView = holder.findView(R.id.tv_view);
        textView.setTextColor(selectIndex == position ? Color.WHITE : Color.BLACK);
        holder.findView(R.id.tv_view).setBackgroundResource(selectIndex == position ? R.mipmap.button_pressed_grey : R.drawable.main_button_style);

    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        // Every row is rebound, so the old selection loses its highlight.
        notifyDataSetChanged();
    }

    @Override
    protected QuickViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.adapter_generalsub_item, parent);
    }
}
