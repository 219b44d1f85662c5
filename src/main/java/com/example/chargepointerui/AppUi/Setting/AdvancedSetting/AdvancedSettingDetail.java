/*
 * Maps a setting type to a detail fragment. The station type gets a ConfigChargingStationDetail
 * and ignores data; the connector type wraps data in a ConfigGunDetailData for a
 * ConfigConnectorDetailFragment. Any other type gets a plain AdvancedSettingDetail with no content
 * of its own.
 */
package com.example.chargepointerui.AppUi.Setting.AdvancedSetting;

import androidx.fragment.app.Fragment;

import com.example.chargepointerui.AppUi.Setting.AdvancedSetting.ConfigChargingConnector.ConfigConnectorDetailFragment;
import com.example.chargepointerui.AppUi.Setting.AdvancedSetting.ConfigChargingStation.ConfigChargingStationDetail;
import com.example.chargepointerui.Util.Defines;

public class AdvancedSettingDetail extends Fragment {
    public static AdvancedSettingDetail newInstance(int type, AdvancedSetting.FragmentData data) {
        AdvancedSettingDetail fragment;
        switch (type) {
            case Defines.advanced_setting_type_configure_charging_station:{
                fragment = new ConfigChargingStationDetail();
            }break;
            // For this type data must not be null if ConfigGunDetailData reads it.
            case Defines.advanced_setting_type_configure_charging_gun:{
                ConfigConnectorDetailFragment.ConfigGunDetailData connect_data = new ConfigConnectorDetailFragment.ConfigGunDetailData(data);
                fragment = new ConfigConnectorDetailFragment(connect_data);
            }break;
            default:{
                fragment = new AdvancedSettingDetail();
            }break;
        }
        return fragment;
    }
}
