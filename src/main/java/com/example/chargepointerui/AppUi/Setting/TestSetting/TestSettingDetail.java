/*
 * Factory for detail fragments of the test screens: newInstance picks the subclass from a
 * test-type code, and onCreate copies an optional "param2" string argument into mParam2.
 */
package com.example.chargepointerui.AppUi.Setting.TestSetting;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.example.chargepointerui.AppUi.Setting.TestSetting.DCModuleTest.DCModuleTestDetail;
import com.example.chargepointerui.Util.Defines;

/**
 * 本类作为测试相关界面加载的中转站
 */
public class TestSettingDetail extends Fragment {
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    /**
     * Code test_type_dc_charging_module yields DCModuleTestDetail; any other code returns a plain
     * TestSettingDetail.
     */
    public static TestSettingDetail newInstance(int code, String param2) {

        TestSettingDetail fragment = new TestSettingDetail();

        // param2 is not used here, and no arguments are attached to the returned fragment.
        switch (code) {
            //根据 code 跳转相应功能界面（DC模块测试）
            case Defines.test_type_dc_charging_module:{
                fragment = new DCModuleTestDetail();
                break;
            }
        }

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mParam2 stays null.
        if (getArguments() != null) {
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
}
