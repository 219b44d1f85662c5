/*
 * Runs the general settings screen: four tab buttons each load a fragment into one of two panes,
 * general_setting_detail or general_setting_sub, and the chosen button is drawn highlighted. The
 * system and user-preference tabs fill the detail pane and then remove whatever the sub pane
 * reports. The charger and connector tabs fill the sub pane and then remove whatever either pane
 * reports. The back button saves ChargerSettingManager on MainActivity's shared thread pool before
 * finishing. onResume binds the shared status bar manager, creating it and loading the UI JSON
 * config if it is absent, and onPause marks the configuration as changed in shared preferences.
 */
package com.example.chargepointerui.AppUi.Setting.GeneralSetting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.chargepointerui.AppUi.Setting.GeneralSetting.GeneralCharger.GeneralChargerDetail;
import com.example.chargepointerui.AppUi.Setting.GeneralSetting.GeneralConnector.GeneralConnectorSub;
import com.example.chargepointerui.AppUi.Setting.GeneralSetting.GeneralSystemSetting.GeneralSystemDetail;
import com.example.chargepointerui.AppUi.Setting.GeneralSetting.GeneralUserPreference.GeneralUserPreference;
import com.example.chargepointerui.AppUi.StatusBarManager;
import com.example.chargepointerui.MainActivity;
import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.Logger.GlobalData;
import com.melrivia.chargermanagerlib.GsonUiConfigManager;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.common.app.BaseApplication;
import com.melrivia.common.utilslib.GlobalValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GeneralSetting extends AppCompatActivity {
    private Button bt_general_system;
    private Button bt_general_user_preference;
    private Button bt_general_charger;
    private Button bt_general_connector;

    /**
     * Reassigned on each tab click, so it holds only the most recent transaction.
     */
    FragmentTransaction fragmentTransaction;
    /**
     * The order is fixed in initView, and updateButtonShow relies on positions in this list.
     */
    private ArrayList<Button> button_arr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The exact comparison picks the alternate layout only for a screen exactly 1024 dp wide;
        // 1023.5 or 1280 gets the default. Both layouts must define every view id that initView
        // looks up.
        if (1024.0 == GlobalValue.screenWidthDp) {
            setContentView(R.layout.activity_general_setting2);
        }else {
            setContentView(R.layout.activity_general_setting);
        }
        initView();
        initActionListener();
    }

    public void initView(){
        bt_general_system = findViewById(R.id.general_setting_system);
        bt_general_user_preference = findViewById(R.id.general_setting_user_preference);
        bt_general_charger = findViewById(R.id.general_setting_user_charging_station);
        bt_general_connector = findViewById(R.id.general_setting_user_charging_connector);
        List<Button> tempList = Arrays.asList(bt_general_system, bt_general_user_preference, bt_general_charger, bt_general_connector);
        // Arrays.asList gives a fixed-size list; copying it into an ArrayList makes the list
        // resizable.
        button_arr = new ArrayList<>(tempList);
    }

    /**
     * Draws the given button white on grey and resets all the others to black on the default
     * style. A button not in the list gets index -1, so every button is reset.
     */
    private void updateButtonShow(Button button) {
        int position = button_arr.indexOf(button);
        for (int i = 0; i < button_arr.size(); i++) {
            if (position == i) {
                button_arr.get(i).setBackgroundResource(R.mipmap.button_pressed_grey);
                button_arr.get(i).setTextColor(0xFFFFFFFF);
            } else {
                button_arr.get(i).setBackgroundResource(R.drawable.main_button_style);
                button_arr.get(i).setTextColor(0xFF000000);
            }
        }
    }

    public void initActionListener(){
        findViewById(R.id.bt_general_setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalData.log("Events\tGeneralSetting\tBack");
                // The save runs off the UI thread and may still be running after finish(); the
                // activity does not wait for it.
                MainActivity.GlobalThreadPool.addTask(new Runnable() {
                    @Override
                    public void run() {
                        ChargerSettingManager.getInstance().save();
                    }
                });
                finish();
                overridePendingTransition(0, 0);
            }
        });

        bt_general_system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateButtonShow(bt_general_system);
                // A new GeneralSystemDetail is created on every click; an earlier instance is
                // never reused.
                GeneralSystemDetail detail = new GeneralSystemDetail();
                fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.replace(R.id.general_setting_detail, detail);
                fragmentTransaction.commit();

                GlobalData.log("Events\tGeneralSetting\tEntry General System Fragment Normal");

                // commit() only schedules the replace, so this lookup still sees the sub pane as
                // it was before the pending transaction runs.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.general_setting_sub);
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                    GlobalData.log("Events\tGeneralSetting\tClean Sub Fragment Normal");
                }
            }
        });

        bt_general_user_preference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateButtonShow(bt_general_user_preference);
                GeneralUserPreference detail = new GeneralUserPreference();

                fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.replace(R.id.general_setting_detail, detail);
                fragmentTransaction.commit();

                GlobalData.log("Events\tGeneralSetting\tEntry General User Preference Fragment Normal");

                Fragment fragment_sub = getSupportFragmentManager().findFragmentById(R.id.general_setting_sub);
                if (fragment_sub != null) {
                    getSupportFragmentManager().beginTransaction().remove(fragment_sub).commit();
                    GlobalData.log("Events\tGeneralSetting\tClean General Fragment Normal");
                }
            }
        });

        bt_general_connector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateButtonShow(bt_general_connector);
                GeneralConnectorSub generalConnectorSub = new GeneralConnectorSub();

                fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.replace(R.id.general_setting_sub, generalConnectorSub);
                fragmentTransaction.commit();

                GlobalData.log("Events\tGeneralSetting\tEntry General Connector Fragment Normal");

                // Because the replace above is still pending, this returns the sub pane's previous
                // fragment, or null if the pane was empty, and that fragment is the one removed.
                Fragment fragment_sub = getSupportFragmentManager().findFragmentById(R.id.general_setting_sub);
                if (fragment_sub != null) {
                    getSupportFragmentManager().beginTransaction().remove(fragment_sub).commit();
                    GlobalData.log("Events\tGeneralSetting\tClean Sub Fragment Normal");
                }

                // The detail pane is cleared too, so the charger and connector tabs leave only the
                // sub pane filled.
                Fragment fragment_detail = getSupportFragmentManager().findFragmentById(R.id.general_setting_detail);
                if (fragment_detail != null) {
                    getSupportFragmentManager().beginTransaction().remove(fragment_detail).commit();
                    GlobalData.log("Events\tGeneralSetting\tClean Detail Fragment Normal");
                }
            }
        });

        bt_general_charger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateButtonShow(bt_general_charger);
                GeneralChargerDetail generalChargerDetail = new GeneralChargerDetail();

                fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.replace(R.id.general_setting_sub, generalChargerDetail);
                fragmentTransaction.commit();

                GlobalData.log("Events\tGeneralSetting\tEntry General Charger Fragment Normal");


                Fragment fragment_sub = getSupportFragmentManager().findFragmentById(R.id.general_setting_sub);
                if (fragment_sub != null) {
                    getSupportFragmentManager().beginTransaction().remove(fragment_sub).commit();
                    GlobalData.log("Events\tGeneralSetting\tClean Sub Fragment Normal");
                }

                Fragment fragment_detail = getSupportFragmentManager().findFragmentById(R.id.general_setting_detail);
                if (fragment_detail != null) {
                    getSupportFragmentManager().beginTransaction().remove(fragment_detail).commit();
                    GlobalData.log("Events\tGeneralSetting\tClean Detail Fragment Normal");
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        GlobalData.log("Events\tGeneralSetting\tEntry General Setting Normal");

        // statusBarManager is a static field on MainActivity. When it is null, it is built here
        // with the application instance and this screen's bar, and the UI JSON config is loaded
        // before the first update.
        if (MainActivity.statusBarManager != null){
            MainActivity.statusBarManager.updateStatusBar(findViewById(R.id.include_general_setting_status_bar), 8);
        }else{
            MainActivity.statusBarManager = new StatusBarManager(BaseApplication.getInstance(), findViewById(R.id.include_general_setting_status_bar));
            GsonUiConfigManager.getInstance().init(GlobalValue.FILE_ROOT_PATH+"ChargerPointerUi/ChargerAppUi.json");
            MainActivity.statusBarManager.updateStatusBar(findViewById(R.id.include_general_setting_status_bar), 8);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Sets "configure changed" on every pause, whether or not anything was edited; apply()
        // writes it asynchronously.
        SharedPreferences sharedPreferences = getSharedPreferences("Charger Ui", MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("configure changed", true).apply();
        // Expects statusBarManager to be non-null, which onResume ensures by creating it when
        // missing.
        MainActivity.statusBarManager.closeUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalData.log("Events\tGeneralSetting\tDestroy General Setting Normal");
    }
}
