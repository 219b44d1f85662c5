/*
 * Shows each socket's name, type icon and lock state, along with a loading GIF during the tryStart
 * status and a card-check indicator. When the item's show-stop flag is set, it also shows a
 * session summary of start and stop times, duration, energy and cost. All values are read from the
 * bound Schuko item on each bind. Each optional view is explicitly shown or hidden, so a recycled
 * row never keeps another row's state.
 */
package com.example.chargepointerui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.example.chargepointerui.R;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargermanagerlib.GsonUiConfigManager;
import com.melrivia.chargermanagerlib.model.Schuko;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class SchukoBillingAuthAdapter extends BaseQuickAdapter<Schuko, QuickViewHolder> {

    @Override
    protected void onBindViewHolder(QuickViewHolder holder, int position, Schuko item) {
        if (item != null) {
            holder.setText(R.id.tvName, item.getName());
            // This uses the same ordered name matching as SchukoAdapter, with "nacs" ahead of
            // "ac", but here a name with no match gets the tesla icon.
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
                holder.setImageResource(R.id.ivIcon, R.drawable.tesla);
            }
            // Only a status of exactly 2 shows open; any other value, including 3, shows closed.
            if (item.getBaseInfo().getSchukoLockStatus() != 2) {
                holder.setImageResource(R.id.ivState, R.mipmap.ic_schuko_close);
                holder.setImageResource(R.id.btnChange, R.mipmap.btn_schuko_close);
            } else {
                holder.setImageResource(R.id.ivState, R.mipmap.ic_schuko_open);
                holder.setImageResource(R.id.btnChange, R.mipmap.btn_schuko_open);
            }
            // The GIF is loaded into ivLoading on every bind whether or not it is shown; only its
            // visibility follows the tryStart status.
            Glide.with(holder.itemView.getContext())
                    .asGif()
                    .load(R.drawable.loading178x178)
                    .into((ImageView) holder.getView(R.id.ivLoading));
            if (item.getChargingStatus() == ChargingStatus.tryStart) {
                holder.setVisible(R.id.ivLoading, true);
            } else {
                holder.setVisible(R.id.ivLoading, false);
            }

            if (item.isCheckingCard()) {
                holder.setVisible(R.id.ivCheckCard, true);
            } else {
                holder.setVisible(R.id.ivCheckCard, false);
            }

            if (item.isShowStopChargerTimeNoPass2Min()) {
                holder.setVisible(R.id.lv_show_mess, true);
                // This is the difference of the two timestamps in milliseconds; both timestamps
                // are dereferenced here, so neither may be null in this branch.
                long session_time = item.getStopChargingTimeStamp().getTimeInMillis() - item.getStartChargingTimestamp().getTimeInMillis();
                String session_time_str = convertToHMS(session_time);
                double meterStart = item.getMeterStart_Wh();
                double meterStop = item.getMeterStop_Wh();
                // The meter readings are in Wh, so dividing by 1000 gives kWh: readings of 12,500
                // and 20,000 Wh give 7.5, shown as "7.500 kWh".
                double Energy = ((meterStop-meterStart)/1000);
                holder.setText(R.id.txt_start_time,getContext().getString(R.string.start_time)+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(item.getStartChargingTimestamp().getTime()));
                holder.setText(R.id.txt_charge_time,getContext().getString(R.string.ChargingTime)+": "+session_time_str);
                holder.setText(R.id.txt_stop_time,getContext().getString(R.string.end_time)+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(item.getStopChargingTimeStamp().getTime()));
                holder.setText(R.id.txt_elect,String.format(getContext().getString(R.string.Energy)+": "+new DecimalFormat("0.000").format(Energy))+" kWh");
                holder.setText(R.id.txt_cost,getContext().getString(R.string.Amount)+": "+new DecimalFormat("0.00").format(item.getChargingCost())+" "+GsonUiConfigManager.getInstance().getConfig().getCurrencyType());
            }else {
                holder.setVisible(R.id.lv_show_mess, false);
            }
        }
    }

    private  String convertToHMS(long milliseconds) {
        // Integer division drops the leftover milliseconds: 3,725,900 ms is 3725 s, which gives 1
        // h, 2 min and 5 s, shown as "01:02:05". Hours do not wrap at 24, so a 25-hour session
        // shows "25:00:00".
        long totalSeconds = milliseconds / 1000;

        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    @Override
    protected QuickViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.item_schuko_billing_auth, parent);
    }
}
