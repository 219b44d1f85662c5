/*
 * Shows one on/off switch per name in PlatformRequestConfigs.ConfigNames, each starting from the
 * value PlatformRequestConfigManager holds for that name, and hands them to SwitchItemAdapter,
 * which writes every toggle back to the manager. The back button queues a save on the shared
 * thread pool and closes the screen without a transition animation.
 */
package com.example.chargepointerui.AppUi.Setting.PlatformRequestSetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.chargepointerui.MainActivity;
import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.Logger.GlobalData;
import com.melrivia.chargercorelib.model.PlatformRequestConfigs;
import com.melrivia.chargermanagerlib.PlatformRequestConfigManager;
import com.melrivia.common.utilslib.LogUtils;

import java.util.ArrayList;

public class PlatformRequestSettingActivity extends AppCompatActivity {
    private static final String TAG="PlatformRequestSettingActivity";
    ListView lv_switch;
    SwitchItemAdapter adapter;
    ImageButton bt_general_setting_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.LOGD(TAG, "onCreate()");
        setContentView(R.layout.activity_platformrq_setting);
        init();
    }

    public void init()
    {
        LogUtils.LOGD(TAG, "init()");

        // Beans are built in ConfigNames order, so list index i matches ConfigNames[i]; the
        // adapter relies on this when it maps a row position back to a config name.
        ArrayList<SwitchItemBean> mList = new ArrayList<>();

        for (int i = 0; i < PlatformRequestConfigs.ConfigNames.length; i++)
        {
            SwitchItemBean bean = new SwitchItemBean(PlatformRequestConfigs.ConfigNames[i],
                    PlatformRequestConfigManager.getInstance().getConfig(PlatformRequestConfigs.ConfigNames[i]));
            mList.add(bean);
        }

        adapter = new SwitchItemAdapter(this, mList);

        // The placeholder is replaced by a newly inflated status bar at the same child index,
        // keeping its place among its siblings; inflate is given the parent only for layout params
        // and attaches nothing itself.
        View include_general_setting_status_bar = findViewById(R.id.include_general_setting_status_bar);
        ViewGroup parent = (ViewGroup) include_general_setting_status_bar.getParent();
        View newStatusBar = LayoutInflater.from(this).inflate(R.layout.activity_status_bar2, parent, false);
        int index = parent.indexOfChild(include_general_setting_status_bar);
        parent.removeView(include_general_setting_status_bar);
        parent.addView(newStatusBar, index);
        MainActivity.statusBarManager.updateStatusBar(newStatusBar, View.GONE);

        lv_switch = findViewById(R.id.lv_switch);
        bt_general_setting_back = findViewById(R.id.bt_general_setting_back);

        lv_switch.setAdapter(adapter);
        bt_general_setting_back.setOnClickListener(v ->{
            GlobalData.log("Events\tPlatformRequestSetting\tBack");
            MainActivity.GlobalThreadPool.addTask(() ->
            {
                // The save runs off the UI thread, and finish does not wait for it to complete.
                PlatformRequestConfigManager.getInstance().save();
            });
            finish();
            overridePendingTransition(0, 0);
        });
    }
}
