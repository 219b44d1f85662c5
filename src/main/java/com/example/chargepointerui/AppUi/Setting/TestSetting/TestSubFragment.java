/*
 * Factory and common base for the test fragments that TestSetting swaps in. newInstance picks the
 * subclass from a test-type code and keeps the new instance in a static field, which onDestroy
 * clears.
 */
package com.example.chargepointerui.AppUi.Setting.TestSetting;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.example.chargepointerui.AppUi.Setting.TestSetting.DCModuleTest.DCModuleTest;
import com.example.chargepointerui.AppUi.Setting.TestSetting.MeterTest.MeterTest;
import com.example.chargepointerui.Util.Defines;

public class TestSubFragment extends Fragment {

    /**
     * Shared by all instances and overwritten by each newInstance call, so it refers only to the
     * most recently created fragment.
     */
    private static  TestSubFragment fragment ;

    /**
     * test_type_meter gives MeterTest and test_type_dc_charging_module gives DCModuleTest, and
     * fragmentData must be the matching subclass or the cast throws. Other codes return a plain
     * TestSubFragment.
     */
    public static TestSubFragment newInstance(int fragmentType, TestSetting.FragmentData fragmentData) {

        fragment = new TestSubFragment();

           switch (fragmentType) {
               // 仪表测试
               case Defines.test_type_meter:{
                   fragment = new MeterTest((MeterTest.MeterFragmentData) fragmentData);
                   break;
               }
               // DC模块测试
               case Defines.test_type_dc_charging_module:{
                   fragment = new DCModuleTest((DCModuleTest.DCModuleFragmentData) fragmentData);
                   break;
               }
           }

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer fragment's reference when an older one is destroyed.
        if (fragment == this) {
            fragment = null;
        }
    }
}
