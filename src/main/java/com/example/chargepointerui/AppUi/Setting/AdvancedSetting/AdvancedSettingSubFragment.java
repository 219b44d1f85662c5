/*
 * Base class and factory for the list-side fragments: newInstance builds a ConfigChargingStation
 * or a ConfigChargingConnector from the setting type and data. When one of these fragments is
 * destroyed, it also removes whatever detail fragment occupies the shared detail container, so no
 * detail panel outlives its list.
 */
package com.example.chargepointerui.AppUi.Setting.AdvancedSetting;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.example.chargepointerui.AppUi.Setting.AdvancedSetting.ConfigChargingConnector.ConfigChargingConnector;
import com.example.chargepointerui.AppUi.Setting.AdvancedSetting.ConfigChargingStation.ConfigChargingStation;
import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.Defines;

public class AdvancedSettingSubFragment extends Fragment {
    /**
     * Static, so every call overwrites one instance shared across the whole process.
     */
    private static AdvancedSettingSubFragment fragment;
    public static AdvancedSettingSubFragment newInstance(int type, AdvancedSetting.FragmentData data) {
        // This default instance is returned only for types other than the station and gun types.
        fragment = new AdvancedSettingSubFragment();
        switch (type) {
            case Defines.advanced_setting_type_configure_charging_station:{
                // For this type the data must be a ChargingStationFragmentData, or the cast throws
                // ClassCastException.
                fragment = new ConfigChargingStation((ConfigChargingStation.ChargingStationFragmentData)data);
            }break;
            case Defines.advanced_setting_type_configure_charging_gun:{
                fragment = new ConfigChargingConnector(data);
            }break;
        }
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Fragment fragment = getParentFragmentManager().findFragmentById(R.id.advanced_setting_info_detail);
        if (fragment != null) {
            // onDestroy can run after the state has been saved, where commit() would throw
            // IllegalStateException; commitAllowingStateLoss accepts that the removal may not be
            // restored.
            getParentFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
