/*
 * Settings hub that shows a four-column grid of tiles and opens a screen for each tile. onCreate
 * reads UiConfigure from a JSON file and, unless its default login type is "user", adds four extra
 * tiles. The click listener chooses the target screen by each tile's id. onResume reuses or
 * creates the status bar manager shared through MainActivity and sets the ChargerManager loop task
 * to sleep. onPause stops the status bar updates, and onDestroy sets the loop task sleep back to
 * false.
 */
package com.example.chargepointerui.AppUi.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.example.chargepointerui.AppUi.Setting.AdvancedSetting.AdvancedSetting;
import com.example.chargepointerui.AppUi.Setting.DeviceSetting.DeviceSetting;
import com.example.chargepointerui.AppUi.Setting.GeneralSetting.GeneralSetting;
import com.example.chargepointerui.AppUi.Setting.ModifySetting.ModifyVCActivity;
import com.example.chargepointerui.AppUi.Setting.OCPPSetting.OCPPSettingUi;
import com.example.chargepointerui.AppUi.Setting.PlatformRequestSetting.PlatformRequestSettingActivity;
import com.example.chargepointerui.AppUi.Setting.Record.RecordSetting;
import com.example.chargepointerui.AppUi.Setting.TestSetting.TestSetting;
import com.example.chargepointerui.AppUi.StatusBarManager;
import com.example.chargepointerui.MainActivity;
import com.example.chargepointerui.MyApplication;
import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.Logger.GlobalData;
import com.example.chargepointerui.adapter.SettingAdapter;
import com.example.chargepointerui.bean.SettingBean;
import com.google.gson.Gson;
import com.mc.enjoysdk.McSecure;
import com.melrivia.chargermanagerlib.ChargerManager;
import com.melrivia.chargermanagerlib.GsonUiConfigManager;
import com.melrivia.chargermanagerlib.model.UiConfigure;
import com.melrivia.common.app.BaseApplication;
import com.melrivia.common.utilslib.GlobalValue;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SettingUi extends AppCompatActivity {
    private RecyclerView rv;
    private SettingAdapter adapter;
    /**
     * Parsed from the JSON file in onCreate; stays null when the file is empty, and then only the
     * five basic tiles appear.
     */
    private UiConfigure config;
    private List<SettingBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A 1024 dp wide screen uses the alternative layout; every other width uses the default
        // one.
        if (GlobalValue.screenWidthDp == 1024) {
            setContentView(R.layout.settings_activity2);
        } else {
            setContentView(R.layout.settings_activity);
        }
        initView();
        Gson gson = new Gson();
        // try-with-resources closes the reader. Any IOException, including FileNotFoundException
        // for a missing file, is rethrown as RuntimeException, so the screen cannot open without
        // this file.
        try (FileReader reader = new FileReader(GlobalValue.FILE_ROOT_PATH + "ChargerPointerUi/ChargerAppUi.json")) {
            config = gson.fromJson(reader, UiConfigure.class);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        list = new ArrayList<>();
        list.add(new SettingBean(0, R.mipmap.general_setting_icon, R.string.GeneralSetting));
        list.add(new SettingBean(1, R.mipmap.network_setting_icon, R.string.NetworkSetting));
        list.add(new SettingBean(2, R.mipmap.ocpp_setting_icon, R.string.OCPPSetting));
        list.add(new SettingBean(3, R.mipmap.device_info_icon, R.string.DeviceInfo));
        list.add(new SettingBean(4, R.mipmap.record_icon, R.string.Recording));
        if (config != null) {
            // Ids are not in display order: tile order follows insertion, so the id 8 tile appears
            // before the id 7 tile, while the listener routes by id.
            if (!config.getDefaultLoginType().equals("user")) {
                list.add(new SettingBean(5, R.mipmap.ocpp_setting_icon, R.string.TestSetting));
                list.add(new SettingBean(6, R.mipmap.advance_icon, R.string.AdvancedSettings));
                list.add(new SettingBean(8, R.mipmap.device_info_icon, R.string.modifyvc));
                list.add(new SettingBean(7, R.mipmap.ocpp_setting_icon, R.string.PlatformRequestSetting));
            }
        }
        adapter = new SettingAdapter();
        // Four columns, so nine tiles fill two full rows and leave one tile on a third row.
        rv.setLayoutManager(new GridLayoutManager(this, 4));
        rv.setAdapter(adapter);
        adapter.submitList(list);
        initSetting();
        initActionListener();
    }

    private void initSetting() {
        // Registers with McSecure through the singleton obtained from the application instance,
        // using the given strings as its password values.
        McSecure secure = McSecure.getInstance(MyApplication.getInstance());
        secure.setSecurePasswd("YOUR_SECURE_PASSWORD", "YOUR_SECURE_PASSWORD");
        secure.registSafeProgram("YOUR_SECURE_PASSWORD");
    }

    private void initActionListener() {
        findViewById(R.id.bt_setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalData.log("Events\tSettingUi\tBack");
                finish();
                // Zero resource ids turn off the activity transition animation; the same call
                // follows each internal navigation below.
                overridePendingTransition(0, 0);
            }
        });
        // Fires on the bt_setting child view inside a tile. Routing is by the bean's id and not by
        // its position, so ids here must match those given in onCreate, and a null item is
        // ignored.
        adapter.addOnItemChildClickListener(R.id.bt_setting, new BaseQuickAdapter.OnItemChildClickListener<SettingBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<SettingBean, ?> adapter, View view, int position) {
                if (adapter.getItem(position) == null)
                    return;
                if (adapter.getItem(position).id == 0) {
                    GlobalData.log("Events\tSettingUi\tGo to General setting");
                    startActivity(new Intent(SettingUi.this, GeneralSetting.class));
                    overridePendingTransition(0, 0);
                } else if (adapter.getItem(position).id == 1) {
                    GlobalData.log("Events\tSettingUi\tGo to Wifi setting");
                    // Opens the system Wi-Fi settings with clear-top and new-task flags through
                    // startActivityForResult with request code 101.
                    Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityForResult(intent, 101);
                } else if (adapter.getItem(position).id == 2) {
                    GlobalData.log("Events\tSettingUi\tGo to OCPP setting");
                    startActivity(new Intent(SettingUi.this, OCPPSettingUi.class));
                    overridePendingTransition(0, 0);
                } else if (adapter.getItem(position).id == 3) {
                    GlobalData.log("Events\tSettingUi\tGo to Device Info setting");
                    startActivity(new Intent(SettingUi.this, DeviceSetting.class));
                    overridePendingTransition(0, 0);
                } else if (adapter.getItem(position).id == 4) {
                    GlobalData.log("Events\tSettingUi\tGo to Record setting");
                    startActivity(new Intent(SettingUi.this, RecordSetting.class));
                    overridePendingTransition(0, 0);
                } else if (adapter.getItem(position).id == 5) {
                    GlobalData.log("Events\tSettingUi\tGo to Testing setting");
                    startActivity(new Intent(SettingUi.this, TestSetting.class));
                    overridePendingTransition(0, 0);
                } else if (adapter.getItem(position).id == 6) {
                    GlobalData.log("Events\tSettingUi\tGo to advanced setting");
                    startActivity(new Intent(SettingUi.this, AdvancedSetting.class));
                    overridePendingTransition(0, 0);
                } else if (adapter.getItem(position).id == 7) {
                    GlobalData.log("Events\tSettingUi\tGo to platformrq setting");
                    startActivity(new Intent(SettingUi.this, PlatformRequestSettingActivity.class));
                    overridePendingTransition(0, 0);
                } else if (adapter.getItem(position).id == 8) {
                    GlobalData.log("Events\tSettingUi\tGo to modify_v_c setting");
                    startActivity(new Intent(SettingUi.this, ModifyVCActivity.class));
                    overridePendingTransition(0, 0);
                }
            }
        });
    }

    private void initView() {
        rv = findViewById(R.id.rv);
        // Hides the setting and OCPP icons in the included status bar.
        findViewById(R.id.include_setting_status_bar).findViewById(R.id.icon_setting).setVisibility(View.GONE);
        findViewById(R.id.include_setting_status_bar).findViewById(R.id.icon_ocpp_status).setVisibility(View.GONE);
        findViewById(R.id.include_setting_status_bar).findViewById(R.id.icon_ocpp_waiting).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The manager is a static field on MainActivity shared across screens. When it is null,
        // one is created bound to this screen's status bar, and GsonUiConfigManager is initialised
        // from the same JSON file that onCreate reads.
        if (MainActivity.statusBarManager != null) {
            MainActivity.statusBarManager.updateStatusBar(findViewById(R.id.include_setting_status_bar), View.GONE);
        } else {
            MainActivity.statusBarManager = new StatusBarManager(BaseApplication.getInstance(), findViewById(R.id.include_setting_status_bar));
            GsonUiConfigManager.getInstance().init(GlobalValue.FILE_ROOT_PATH + "ChargerPointerUi/ChargerAppUi.json");
            MainActivity.statusBarManager.updateStatusBar(findViewById(R.id.include_setting_status_bar), View.GONE);
        }
        // Set to true on every resume and set back to false only in onDestroy, not in onPause, so
        // it stays true while a child settings screen is open on top.
        ChargerManager.getInstance().setLoopTaskSleep(true);
        GlobalData.log("Events\tSettingUi\tEntry Setting Ui Normal");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the shared manager's updates while this screen is not in front; onResume starts
        // them again through updateStatusBar.
        if (MainActivity.statusBarManager != null)
            MainActivity.statusBarManager.closeUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChargerManager.getInstance().setLoopTaskSleep(false);
        GlobalData.log("Events\tSettingUi\tDestroy SettingUi Normal");
    }
}
