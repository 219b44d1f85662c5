/*
 * Shows the DC module test entry view and, when its total area is tapped, swaps a DC module detail
 * fragment into the parent's detail pane. The detail is built by TestSettingDetail.newInstance and
 * placed through the parent fragment manager, so the detail container must belong to the parent's
 * layout.
 */
package com.example.chargepointerui.AppUi.Setting.TestSetting.DCModuleTest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.example.chargepointerui.AppUi.Setting.TestSetting.TestSetting;
import com.example.chargepointerui.AppUi.Setting.TestSetting.TestSettingDetail;
import com.example.chargepointerui.AppUi.Setting.TestSetting.TestSubFragment;
import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.Defines;

public class DCModuleTest extends TestSubFragment {

    DCModuleFragmentData m_init_data;
    private FragmentTransaction fragmentTransaction;

    public DCModuleTest() {
    }

    /**
     * Keeps the given data in m_init_data; the no-argument constructor leaves it null.
     */
    public DCModuleTest(DCModuleFragmentData _data) {
        m_init_data = _data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_dc_module_test, container, false);
        View viewById = rootView.getRootView().findViewById(R.id.fragment_dc_module_test_total);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast holds only if newInstance returns a DCModuleTestDetail for the DC
                // charging module type; any other type throws ClassCastException here.
                DCModuleTestDetail fragment = (DCModuleTestDetail) TestSettingDetail.newInstance(Defines.test_type_dc_charging_module, "b");
                // A new transaction is begun on every tap because a transaction that has been
                // committed cannot be committed again.
                fragmentTransaction = getParentFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.test_setting_fragment_detail, fragment);
                fragmentTransaction.commit();
            }
        });
        return rootView;
    }

    // 初始化参数类
    public static class DCModuleFragmentData extends TestSetting.FragmentData {

    }

}
