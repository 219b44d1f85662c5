/*
 * Hosts the test-settings screen. Each of two buttons builds a payload, creates a test fragment
 * through TestSubFragment.newInstance and swaps it into the test_setting_fragment_subButton
 * container. The back button removes whatever sits in test_setting_fragment_detail and closes the
 * screen with no animation. Status-bar refreshing through MainActivity.statusBarManager starts in
 * onResume and stops in onPause, so it runs only while the screen is in the foreground.
 */
package com.example.chargepointerui.AppUi.Setting.TestSetting;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.chargepointerui.AppUi.Setting.TestSetting.DCModuleTest.DCModuleTest;
import com.example.chargepointerui.AppUi.Setting.TestSetting.MeterTest.MeterTest;
import com.example.chargepointerui.MainActivity;
import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.AppButton;
import com.example.chargepointerui.Util.Defines;
import com.melrivia.chargercorelib.model.ConnectorOutputVoltageType;

public class TestSetting extends AppCompatActivity {

    private AppButton          bt_meter_test;
    private AppButton          bt_dc_module_test;

    private  FragmentTransaction fragmentTransaction;
    /**
     * Base payload passed to TestSubFragment.newInstance; the meter and DC module tests use their
     * own subclasses with extra fields.
     */
    public static class FragmentData {
        public int m_num;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_setting);

        initView();

        initActionListener();

    }

    void initView()
    {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        bt_meter_test = findViewById(R.id.bt_test_setting_meter_test);
        bt_dc_module_test = findViewById(R.id.bt_test_setting_DC_module_test);

        findViewById(R.id.bt_test_setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.test_setting_fragment_detail);
                if (fragment != null) {
                    // The detail fragment is removed before finish(); commit() schedules the
                    // removal rather than running it at once.
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }
                finish();
                // 0, 0 suppresses the closing transition animation.
                overridePendingTransition(0, 0);
            }
        });
    }

    void initActionListener () {
        bt_meter_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //实例化 仪表测试 界面相关数据内容
                MeterTest.MeterFragmentData meterFragmentData = new MeterTest.MeterFragmentData();
                // Type test_type_meter must be paired with MeterFragmentData, or the cast in
                // TestSubFragment fails.
                meterFragmentData.m_num = 2;
                meterFragmentData.m_type = ConnectorOutputVoltageType.AC;

                //实例化 仪表测试界面
                MeterTest fragment = (MeterTest) TestSubFragment.newInstance(
                        Defines.test_type_meter, meterFragmentData);

                // A new transaction is begun on each click because a FragmentTransaction can be
                // committed only once.
                fragmentTransaction = getSupportFragmentManager().beginTransaction();

                // replace() removes any fragment already in the container, so only the last chosen
                // test is shown.
                fragmentTransaction.replace(R.id.test_setting_fragment_subButton
                        , fragment
                );

                fragmentTransaction.commit();
            }
        });

        bt_dc_module_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //实例化 DCModule测试 界面相关数据内容
                DCModuleTest.DCModuleFragmentData moduleFragmentData = new DCModuleTest.DCModuleFragmentData();
                moduleFragmentData.m_num = 5;

                //实例化 DCModule测试界面
                DCModuleTest fragment = (DCModuleTest) TestSubFragment.newInstance(
                        Defines.test_type_dc_charging_module, moduleFragmentData);

                // Type test_type_dc_charging_module must be paired with DCModuleFragmentData for
                // the same reason.
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.test_setting_fragment_subButton
                        , fragment
                );
                fragmentTransaction.commit();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //启动状态栏刷新
        MainActivity.statusBarManager.updateStatusBar(findViewById(R.id.include_testing_status_bar), 4);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //关闭状态栏刷新
        MainActivity.statusBarManager.closeUpdate();
    }
}
