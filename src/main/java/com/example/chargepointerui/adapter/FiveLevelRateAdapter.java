/*
 * Lists rate periods with editable electricity and service fees. Each row's current fees live in
 * two maps keyed by adapter position. Binding seeds the maps from the item, and TextWatchers on
 * the two EditTexts overwrite them as the user types, storing -1.0 when the text is empty or not a
 * number. Callers read the edited values through the getters. removeAt shifts both maps so the
 * keys keep matching rows after a deletion, and the static moveUp is shared with
 * ControlScreenFanAdapter.
 */
package com.example.chargepointerui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.example.chargepointerui.R;
import com.melrivia.chargermanagerlib.GsonUiConfigManager;
import com.melrivia.common.bean.FiveLevelRateBean;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.SystemDateTime;

import java.util.HashMap;
import java.util.Map;

public class FiveLevelRateAdapter extends BaseQuickAdapter<FiveLevelRateBean, QuickViewHolder> {

    /**
     * Each value is either a parsed fee or -1.0 for empty or unparsable input; a position that was
     * never bound has no key and reads as null.
     */
    private final Map<Integer, Double> electricityFeeMap = new HashMap<>();
    private final Map<Integer, Double> serviceFeeMap = new HashMap<>();

    @Override
    protected void onBindViewHolder(QuickViewHolder holder, int position, FiveLevelRateBean item) {
        if (item != null) {
            holder.setText(R.id.tvStartTime,
                    SystemDateTime.formatTime(item.startHour, item.startMinute));
            holder.setText(R.id.tvEndTime,
                    SystemDateTime.formatTime(item.endHour, item.endMinute));
            holder.setText(R.id.etElectricityFee, String.valueOf(item.electricityFee));
            holder.setText(R.id.etServiceFee, String.valueOf(item.serviceFee));
            holder.setText(R.id.tvElectricityUnit,
                    GsonUiConfigManager.getInstance().getConfig().getCurrencyType() + "/kWh");
            holder.setText(R.id.tvServiceUnit,
                    GsonUiConfigManager.getInstance().getConfig().getCurrencyType() + "/kWh");
            // These puts come after the setText calls, so they overwrite anything that a watcher
            // still attached from an earlier bind wrote when the text was replaced.
            electricityFeeMap.put(position, item.electricityFee);
            serviceFeeMap.put(position, item.serviceFee);
            EditText etElectricityFee = (EditText) holder.getView(R.id.etElectricityFee);
            // The watcher from the holder's previous bind is kept in the view's tag. Removing it
            // first stops a recycled EditText from collecting several watchers that all write to
            // the map.
            if (etElectricityFee.getTag() instanceof TextWatcher) {
                etElectricityFee.removeTextChangedListener((TextWatcher) etElectricityFee.getTag());
            }
            TextWatcher electricityWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!s.toString().isEmpty()) {
                        try {
                            // The key is read at edit time rather than captured at bind time, so
                            // edits land on the row's current position even after rows have moved.
                            electricityFeeMap.put(holder.getAbsoluteAdapterPosition(), Double.parseDouble(s.toString()));
                        } catch (NumberFormatException e) {
                            // Input such as "1.2.3" fails to parse and is stored as -1.0, the same
                            // as an empty field.
                            electricityFeeMap.put(holder.getAbsoluteAdapterPosition(), -1.0);
                        }
                    } else {
                        electricityFeeMap.put(holder.getAbsoluteAdapterPosition(), -1.0);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            etElectricityFee.setTag(electricityWatcher);
            etElectricityFee.addTextChangedListener(electricityWatcher);
            EditText etServiceFee = (EditText) holder.getView(R.id.etServiceFee);
            if (etServiceFee.getTag() instanceof TextWatcher) {
                etServiceFee.removeTextChangedListener((TextWatcher) etServiceFee.getTag());
            }
            TextWatcher serviceWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (!charSequence.toString().isEmpty()) {
                        try {
                            // This follows the same rules as the electricity watcher: the parsed
                            // value, or -1.0 for empty or unparsable text.
                            serviceFeeMap.put(holder.getAbsoluteAdapterPosition(), Double.parseDouble(charSequence.toString()));
                        } catch (NumberFormatException e) {
                            serviceFeeMap.put(holder.getAbsoluteAdapterPosition(), -1.0);
                        }
                    } else {
                        serviceFeeMap.put(holder.getAbsoluteAdapterPosition(), -1.0);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            etServiceFee.setTag(serviceWatcher);
            etServiceFee.addTextChangedListener(serviceWatcher);
        }
    }

    @Override
    protected QuickViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        int layoutId = GlobalValue.screenWidthDp == 1024F ? R.layout.item_five_level_rate2 : R.layout.item_five_level_rate;
        return new QuickViewHolder(layoutId, parent);
    }

    /**
     * Rows after the removed one move up a place without being bound again, so their fees move up
     * with them.
     */
    @Override
    public void removeAt(int position) {
        // This is taken before super.removeAt, so last is the index of the final row as it was
        // before the removal.
        int last = getItems().size() - 1;
        moveUp(electricityFeeMap, position, last);
        moveUp(serviceFeeMap, position, last);
        super.removeAt(position);
    }

    /** Each fee after position moves to the key one lower, and the key last goes. */
    static void moveUp(Map<Integer, Double> fees, int position, int last) {
        // With five rows and position 1 removed, key 1 takes the fee of key 2, key 2 takes that of
        // 3, and key 3 takes that of 4; then key 4 is removed. A key missing from the map moves
        // across as a null value. When position equals last, the loop does nothing and only that
        // key is removed.
        for (int i = position; i < last; i++) {
            fees.put(i, fees.get(i + 1));
        }
        fees.remove(last);
    }

    public Double getElectricityFeeMap(int position) {
        return electricityFeeMap.get(position);
    }

    public Double getServiceFeeMap(int position) {
        return serviceFeeMap.get(position);
    }
}
