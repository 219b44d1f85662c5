/*
 * Renders each switch row for the platform request settings and turns a flip of a switch into an
 * update of its bean, a setConfig for the matching name in PlatformRequestConfigs.ConfigNames and
 * an immediate save. Rows are recycled through a ViewHolder kept in the view tag, and the switch
 * tag carries the position the row currently shows.
 */
package com.example.chargepointerui.AppUi.Setting.PlatformRequestSetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.example.chargepointerui.R;
import com.melrivia.chargercorelib.model.PlatformRequestConfigs;
import com.melrivia.chargermanagerlib.PlatformRequestConfigManager;
import com.melrivia.common.utilslib.LogUtils;

import java.util.ArrayList;

public class SwitchItemAdapter extends ArrayAdapter<SwitchItemBean> {

    public SwitchItemAdapter(Context context, ArrayList<SwitchItemBean> users) {
        super(context, 0, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder =null;
        View v;
        // Check if an existing view is being reused, otherwise inflate the view

        // Lookup view for data population
        if (convertView == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(getContext()).inflate(R.layout.list_switch_item, parent, false);
            holder.name = v.findViewById(R.id.switch_name);
            holder.mSwitch = v.findViewById(R.id.switch_wiget);
            holder.mSwitch.setOnCheckedChangeListener(null);
            // The listener is attached once per inflated row and stays as the row is recycled, so
            // it reads the position from the switch tag instead of capturing it.
            holder.mSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
            {
                LogUtils.LOGD("onCheckedChanged(CompoundButton buttonView, boolean isChecked) buttonView=" + buttonView +
                        " isChecked=" + isChecked);
                int pos = (int) buttonView.getTag();
                SwitchItemBean data = getItem(pos);
                if (data != null)
                {
                    data.mAllow = isChecked;
                    PlatformRequestConfigManager.getInstance().setConfig(PlatformRequestConfigs.ConfigNames[pos], isChecked);
                    PlatformRequestConfigManager.getInstance().save();
                    notifyDataSetChanged();
                }
            });

            v.setTag(holder);
        }
        else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        // Populate the data into the template view using the data object
        String n = PlatformRequestConfigs.ConfigNames[position];
        holder.name.setText(n);
        // The tag must be set before setChecked: when a recycled row moves from a checked item at
        // position 2 to an unchecked one at position 5, setChecked(false) fires the listener,
        // which then writes false for position 5, the value it already holds, rather than for
        // position 2.
        holder.mSwitch.setTag(position);
        holder.mSwitch.setChecked(getItem(position).mAllow );
        // Return the completed view to render on screen
        return v;
    }

    /**
     * The count comes from ConfigNames rather than the backing list; the activity builds one bean
     * per name, so the two lengths agree.
     */
    @Override
    public int getCount() {
        return PlatformRequestConfigs.ConfigNames.length;
    }

    class ViewHolder
    {
        public TextView name;
        public Switch mSwitch;
    }
}
