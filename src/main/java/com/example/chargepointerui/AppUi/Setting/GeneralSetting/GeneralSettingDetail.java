/*
 * Serves as the base fragment for the general-settings panes: newInstance picks the concrete
 * subclass from a Defines flag, and subclasses share parse for reading numbers from text fields.
 */
package com.example.chargepointerui.AppUi.Setting.GeneralSetting;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.chargepointerui.AppUi.Setting.GeneralSetting.GeneralCharger.GeneralChargerDetail;
import com.example.chargepointerui.AppUi.Setting.GeneralSetting.GeneralConnector.GeneralConnectorDetail;
import com.example.chargepointerui.AppUi.Setting.GeneralSetting.GeneralSystemSetting.GeneralSystemDetail;
import com.example.chargepointerui.AppUi.Setting.GeneralSetting.GeneralUserPreference.GeneralUserPreference;
import com.example.chargepointerui.Util.Defines;
import com.melrivia.common.utilslib.LogUtils;

public class GeneralSettingDetail extends Fragment {

    //决定加载哪里方法的界面
    public static GeneralSettingDetail newInstance(int flag, int connector_index) {

        // An unknown flag falls to the default and returns this plain GeneralSettingDetail;
        // connector_index is used only for the connector pane.
        GeneralSettingDetail fragment = new GeneralSettingDetail();
        switch (flag){
            case Defines.general_setting_system:
                fragment = new GeneralSystemDetail();
                break;
            case Defines.general_setting_user_preference:
                fragment = new GeneralUserPreference();
                break;
            case Defines.general_setting_charging_station:
                fragment = new GeneralChargerDetail();
                break;
            case Defines.general_setting_charging_connector:
                fragment = new GeneralConnectorDetail(connector_index);
                break;
            default:
                break;
        }

        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The number in the field, or null (logged) when it holds none.
     */
    protected Double parse(TextView field) {
        try {
            // trim() drops surrounding spaces first, so " 12.5 " gives 12.5 and "1e3" gives
            // 1000.0. "" or "abc" logs a warning and gives null, so callers must check for null
            // before unboxing.
            return Double.parseDouble(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            LogUtils.LOGW(getClass().getSimpleName(), "not a number: " + field.getText());
            return null;
        }
    }

}
