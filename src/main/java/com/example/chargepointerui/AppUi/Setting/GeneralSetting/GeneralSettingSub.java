/*
 * Acts as a factory base for sub-pane fragments: newInstance returns a GeneralConnectorSub for the
 * connector flag and a plain GeneralSettingSub for any other flag.
 */
package com.example.chargepointerui.AppUi.Setting.GeneralSetting;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.example.chargepointerui.AppUi.Setting.GeneralSetting.GeneralConnector.GeneralConnectorSub;
import com.example.chargepointerui.Util.Defines;

public class GeneralSettingSub extends Fragment {


    /**
     * Static and overwritten by each newInstance call, so it holds only the fragment created last.
     */
    private static GeneralSettingSub fragment;

    /**
     * The fragment framework needs a public no-argument constructor so it can recreate this
     * fragment itself.
     */
    public GeneralSettingSub() {
        // Required empty public constructor
    }


    public static GeneralSettingSub newInstance(int flag) {
        fragment = new GeneralSettingSub();
        switch (flag){
            case Defines.general_setting_charging_connector:
                fragment = new GeneralConnectorSub();
                break;
            default:
                break;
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
    }
}
