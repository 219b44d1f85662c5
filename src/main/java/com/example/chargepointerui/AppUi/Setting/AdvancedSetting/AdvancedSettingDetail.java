package com.example.chargepointerui.AppUi.Setting.AdvancedSetting;

import androidx.fragment.app.Fragment;

import com.example.chargepointerui.AppUi.Setting.AdvancedSetting.ConfigChargingConnector.ConfigConnectorDetailFragment;
import com.example.chargepointerui.AppUi.Setting.AdvancedSetting.ConfigChargingStation.ConfigChargingStationDetail;

public class AdvancedSettingDetail extends Fragment {
    // type 272: charging station settings, 273: connector settings
    public static AdvancedSettingDetail newInstance(int type, AdvancedSetting.FragmentData data) {
        AdvancedSettingDetail fragment;
        switch (type) {
            case 272:{
                fragment = new ConfigChargingStationDetail();
            }break;
            case 273:{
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
