/*
 * Shows each connector's name, an icon chosen from words in that name, and a closed or open lock
 * state with a matching button image.
 */
package com.example.chargepointerui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.example.chargepointerui.R;
import com.melrivia.chargermanagerlib.model.Connector;

public class SchukoAdapter extends BaseQuickAdapter<Connector, QuickViewHolder> {

    @Override
    protected void onBindViewHolder(QuickViewHolder holder, int position, Connector item) {
        if (item != null) {
            // getName must not return null, because toLowerCase is called on it below.
            holder.setText(R.id.tvName, item.getName());
            // The checks run in order on the lower-cased name and the first match wins, so "nacs"
            // must be tested before "ac", which it contains. A name that contains none of the
            // words also gets the AC icon.
            if (item.getName().toLowerCase().contains("ccs")) {
                holder.setImageResource(R.id.ivIcon, R.drawable.ccs2);
            } else if (item.getName().toLowerCase().contains("chademo")) {
                holder.setImageResource(R.id.ivIcon, R.drawable.chademo);
            } else if (item.getName().toLowerCase().contains("gbt")) {
                holder.setImageResource(R.id.ivIcon, R.drawable.gb);
            } else if (item.getName().toLowerCase().contains("nacs")) {
                holder.setImageResource(R.id.ivIcon, R.drawable.tesla);
            } else if (item.getName().toLowerCase().contains("ac")) {
                holder.setImageResource(R.id.ivIcon, R.drawable.ac2);
            } else {
                holder.setImageResource(R.id.ivIcon, R.drawable.ac2);
            }
            // Statuses 0 and 1 both show closed, and any status of 2 or higher shows open.
            if (item.getSchukoLockStatus() < 2) {
                holder.setImageResource(R.id.ivState, R.mipmap.ic_schuko_close);
                holder.setImageResource(R.id.btnChange, R.mipmap.btn_schuko_close);
            } else {
                holder.setImageResource(R.id.ivState, R.mipmap.ic_schuko_open);
                holder.setImageResource(R.id.btnChange, R.mipmap.btn_schuko_open);
            }
        }
    }

    @Override
    protected QuickViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.item_schuko, parent);
    }
}
