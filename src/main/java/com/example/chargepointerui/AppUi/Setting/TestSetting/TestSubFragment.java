package com.example.chargepointerui.AppUi.Setting.TestSetting;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.example.chargepointerui.AppUi.Setting.TestSetting.DCModuleTest.DCModuleTest;
import com.example.chargepointerui.AppUi.Setting.TestSetting.MeterTest.MeterTest;

public class TestSubFragment extends Fragment {

    /**
     * Static field holding the last instance created; every newInstance call overwrites it.
     */
    private static  TestSubFragment fragment ;

    /**
     * 256 gives MeterTest and 257 gives DCModuleTest, and fragmentData must be the matching
     * subclass or the cast throws. Other codes return a plain TestSubFragment.
     */
    public static TestSubFragment newInstance(int fragmentType, TestSetting.FragmentData fragmentData) {

        fragment = new TestSubFragment();

           switch (fragmentType) {
               // 256 = 仪表测试
               case 256:{
                   fragment = new MeterTest((MeterTest.MeterFragmentData) fragmentData);
                   break;
               }
               // 257 = DC模块测试
               case 257:{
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
        if (fragment == this) {
            fragment = null;
        }
    }
}
