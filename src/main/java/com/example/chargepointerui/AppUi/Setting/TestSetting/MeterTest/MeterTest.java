/*
 * Fills a LinearLayout with one button per meter, labelled from the meter count and voltage type
 * held in MeterFragmentData.
 */
package com.example.chargepointerui.AppUi.Setting.TestSetting.MeterTest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.example.chargepointerui.AppUi.Setting.TestSetting.TestSetting;
import com.example.chargepointerui.AppUi.Setting.TestSetting.TestSubFragment;
import com.example.chargepointerui.R;
import com.melrivia.chargercorelib.model.ConnectorOutputVoltageType;

public class MeterTest extends TestSubFragment {

    MeterFragmentData m_init_data;
    private FragmentTransaction fragmentTransaction;

    public MeterTest() {
        // A new MeterFragmentData gives the no-argument path its own data object, with m_type
        // unset until it is assigned.
        this(new MeterFragmentData());
    }

    public MeterTest(MeterFragmentData _data) {
        m_init_data = _data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_meter_test, container, false);
        LinearLayout linear = rootView.getRootView().findViewById(R.id.fragment_meter_test_root);
        // m_num, inherited from TestSetting.FragmentData, sets the button count; zero or a
        // negative value adds no buttons.
        for (int i = 0; i < m_init_data.m_num; i++) {
            Button view = new Button(getContext());
            // Labels read "Meter <type> <index>" with a zero-based index, so two meters of type T
            // give "Meter T 0" and "Meter T 1"; m_type must be non-null whenever m_num is
            // positive.
            view.setText("Meter " + m_init_data.m_type.toString() + " " + i);
            view.setAllCaps(false);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            linear.addView(view);
        }

        return rootView;
    }

    // 初始化参数类
    public static class MeterFragmentData extends TestSetting.FragmentData {
        public ConnectorOutputVoltageType m_type;
    }

}
