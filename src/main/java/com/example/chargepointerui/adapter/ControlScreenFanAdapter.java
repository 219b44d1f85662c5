/*
 * Lists time slots, showing each row's start and end time. It keeps each row's electricity and
 * service fee in maps keyed by adapter position, so callers can read them back by row. The fees
 * come only from the bound items, since this adapter has no edit fields. removeAt shifts both maps
 * with FiveLevelRateAdapter.moveUp before removing the row.
 */
package com.example.chargepointerui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.example.chargepointerui.R;
import com.melrivia.chargermanagerlib.settings.ScreenFan.bean.ControlScreenFanBean;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.SystemDateTime;

import java.util.HashMap;
import java.util.Map;

public class ControlScreenFanAdapter extends BaseQuickAdapter<ControlScreenFanBean, QuickViewHolder> {

    private final Map<Integer, Double> electricityFeeMap = new HashMap<>();
    private final Map<Integer, Double> serviceFeeMap = new HashMap<>();

    @Override
    protected void onBindViewHolder(QuickViewHolder holder, int position, ControlScreenFanBean item) {
        if (item != null) {
            holder.setText(R.id.tvStartTime,
                    SystemDateTime.formatTime(item.startHour, item.startMinute));
            holder.setText(R.id.tvEndTime,
                    SystemDateTime.formatTime(item.endHour, item.endMinute));
            // A position gets fees only once its row has been bound, so the getters return null
            // for rows never shown.
            electricityFeeMap.put(position, item.electricityFee);
            serviceFeeMap.put(position, item.serviceFee);
        }
    }

    @Override
    protected QuickViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        // The alternative layout is used only when the screen width is exactly 1024 dp.
        int layoutId = GlobalValue.screenWidthDp == 1024F ? R.layout.item_control_screen_fan2 : R.layout.item_control_screen_fan;
        return new QuickViewHolder(layoutId, parent);
    }

    /**
     * Rows after the removed one move up a place without being bound again, so their fees move up
     * with them.
     */
    @Override
    public void removeAt(int position) {
        // This is read before super.removeAt shrinks the list, so it is the old last index, whose
        // key moveUp then drops.
        int last = getItems().size() - 1;
        FiveLevelRateAdapter.moveUp(electricityFeeMap, position, last);
        FiveLevelRateAdapter.moveUp(serviceFeeMap, position, last);
        super.removeAt(position);
    }

    public Double getElectricityFeeMap(int position) {
        return electricityFeeMap.get(position);
    }

    public Double getServiceFeeMap(int position) {
        return serviceFeeMap.get(position);
    }
}
