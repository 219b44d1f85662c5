/*
 * Shows a single button that opens the charging-station detail editor. Each click starts a new
 * transaction on the parent fragment manager that swaps that editor into the advanced-settings
 * detail container. The optional init data given to the constructor is only stored.
 */
package com.example.chargepointerui.AppUi.Setting.AdvancedSetting.ConfigChargingStation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.chargepointerui.AppUi.Setting.AdvancedSetting.AdvancedSetting;
import com.example.chargepointerui.AppUi.Setting.AdvancedSetting.AdvancedSettingDetail;
import com.example.chargepointerui.AppUi.Setting.AdvancedSetting.AdvancedSettingSubFragment;
import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.Defines;

/**
 * Entry page for the charging-station settings. Its single button swaps the advanced-settings
 * detail pane to the fragment built by AdvancedSettingDetail.newInstance with
 * Defines.advanced_setting_type_configure_charging_station and null data.
 */
public class ConfigChargingStation extends AdvancedSettingSubFragment {
    ChargingStationFragmentData m_init_data;
    private FragmentTransaction fragmentTransaction;

    public ConfigChargingStation(){
    }
    /**
     * Keeps the given data in m_init_data. The no-argument constructor leaves it null, and that
     * constructor is the one the system uses when it recreates the fragment.
     */
    public ConfigChargingStation(ChargingStationFragmentData init_data){
        m_init_data = init_data;
    }
    /**
     * Adds nothing to its base type; it only gives this page's constructor a data type of its own.
     */
    public static class ChargingStationFragmentData extends AdvancedSetting.FragmentData{

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentTransaction = getChildFragmentManager().beginTransaction();
        View view = inflater.inflate(R.layout.fragment_configure_charging_station, container, false);
        LinearLayout root = (LinearLayout)(view.getRootView().findViewById(R.id.config_charging_station_sub_root));

        Button btChargingStationSub = root.findViewById(R.id.bt_charging_station_sub);
        btChargingStationSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {Fragment m_fragment = AdvancedSettingDetail.newInstance(Defines.advanced_setting_type_configure_charging_station,null);
                // A new transaction is begun on each click because a committed transaction cannot
                // be committed again. The parent manager is used so the target container is looked
                // up in the host of this page rather than among this page's own children.
                fragmentTransaction = getParentFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.advanced_setting_info_detail,m_fragment);
                fragmentTransaction.commit();}
        });
        return view;
    }
}
