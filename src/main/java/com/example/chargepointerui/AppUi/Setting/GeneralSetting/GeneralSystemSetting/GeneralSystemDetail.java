/*
 * Builds the general system settings screen: it shows the current state in switches, a brightness
 * seek bar and a language button, then wires listeners that change system or app settings.
 * onCreateView runs initView, initShow and initActionListener in that order, because the later two
 * use the views that initView looks up. Brightness flows both ways: onResume reads the system
 * value into the seek bar, and the seek bar listener writes user moves back on a 0 to 255 scale.
 * The display-fault and quick-language switches store their state in the UI config held by
 * GsonUiConfigManager.
 */
package com.example.chargepointerui.AppUi.Setting.GeneralSetting.GeneralSystemSetting;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentTransaction;

import com.example.chargepointerui.AppUi.Setting.GeneralSetting.GeneralSettingDetail;
import com.example.chargepointerui.MyApplication;
import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.Constants;
import com.example.chargepointerui.Util.Language.LanguageUtils;
import com.example.chargepointerui.Util.Language.LocaleTransform;
import com.example.chargepointerui.Util.Logger.GlobalData;
import com.google.gson.Gson;
import com.mc.enjoysdk.McSystemUi;
import com.melrivia.chargermanagerlib.GsonUiConfigManager;
import com.melrivia.chargermanagerlib.model.UiConfigure;
import com.melrivia.common.utilslib.ApkUtils;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

/**
 * Settings detail fragment. Every view field is filled in onCreateView, so listeners and onResume
 * rely on it having run first.
 */
public class GeneralSystemDetail extends GeneralSettingDetail {
    /**
     * Log tag passed to LogUtils by the switch listeners.
     */
    public  static  final String TAG = "GeneralSystemDetail";
    private ImageButton timeSetting;
    private ImageButton displaySetting;
    private Button systemLanguage;
    private ImageButton rebootScreen;
    private Switch switchSystemBar;
    private Switch switch_display_fault;
    private Switch stSwitchLanguages;
    private ContentResolver contentResolver;
    private SeekBar seekbarBrightness;
    private FragmentTransaction fragmentTransaction;
    private View rootView;
    /**
     * Registered in initActionListener and used only by the language button, so its callback runs
     * when the system locale screen returns.
     */
    private ActivityResultLauncher<Intent> settingsLauncher;
    private McSystemUi mcSystemUi = null;
    private boolean is_inited = false;
    /**
     * True only while onResume sets the seek bar from the system value, so the listener does not
     * write that value straight back.
     */
    private boolean showingSystemBrightness = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This transaction is begun here but not used elsewhere in this class.
        fragmentTransaction = getChildFragmentManager().beginTransaction();
        rootView =  inflater.inflate(R.layout.fragment_general_system, container, false);
        mcSystemUi = McSystemUi.getInstance(MyApplication.getInstance());
        contentResolver = requireContext().getContentResolver();
        // 初始化控件
        try {
            // initView declares FileNotFoundException, so the checked exception is rethrown as
            // unchecked and view creation fails.
            initView();
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
        initShow();
        initActionListener();
        return rootView;
    }
    /**
     * Only looks views up in rootView; it must run after inflation and before anything that
     * touches these fields.
     */
    void initView() throws FileNotFoundException {
        seekbarBrightness = rootView.findViewById(R.id.seekbar_brightness);
        switchSystemBar = rootView.findViewById(R.id.switch_hide_status_navigation);
        systemLanguage = rootView.findViewById(R.id.system_language_setting);
        timeSetting = rootView.findViewById(R.id.general_setting_time);
        displaySetting = rootView.findViewById(R.id.general_setting_display);
        rebootScreen = rootView.findViewById(R.id.reboot_screen);
        stSwitchLanguages = rootView.findViewById(R.id.stSwitchLanguages);
        switch_display_fault = rootView.findViewById(R.id.switch_display_fault);
    }
    void initShow(){
        // Checked only when both the navigation bar and the status bar report 0. The switch
        // listeners are attached later in initActionListener, so these initial setChecked calls do
        // not fire them.
        switchSystemBar.setChecked(mcSystemUi.getNavigationShowStatus() == 0 && mcSystemUi.getStatusBarShowStatus() == 0);

        // Both flags come from the in-memory config, not from a fresh read of the JSON file.
        switch_display_fault.setChecked(GsonUiConfigManager.getInstance().getConfig().isEnableDisplayFaultText());

        stSwitchLanguages.setChecked(GsonUiConfigManager.getInstance().getConfig().isQuicklyLanguages());

        // With language switching on, the label follows the locale in this fragment's resources,
        // which can differ from the JVM default. Lowercasing with Locale.ROOT keeps the case
        // mapping independent of the current locale, e.g. "English" becomes "english".
        if (Constants.isSupportLanguageSwitching){
            String displayLanguage = getResources().getConfiguration().getLocales().get(0).getDisplayLanguage();
            systemLanguage.setText(displayLanguage.toLowerCase(Locale.ROOT));
        }else {
            String displayLanguage = Locale.getDefault().getDisplayLanguage();
            systemLanguage.setText(displayLanguage.toLowerCase(Locale.ROOT));
        }
    }
    void initActionListener(){
        // Registered from onCreateView, before the fragment is started, as the result API
        // requires. The callback ignores the result code. It maps the current default locale to a
        // language number, and only when that differs from the stored "LanguageSelect" value
        // (default 0) does it save it, update LanguageUtils and apply the locale 1000 ms later on
        // the main looper.
        settingsLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    int language = LocaleTransform.getLanguageConfig(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
                    if(MMKV.defaultMMKV().getInt("LanguageSelect",0)!=language){
                        MMKV.defaultMMKV().putInt("LanguageSelect",language);
                        LanguageUtils.language = language;
                        new Handler().postDelayed(() -> {
                            Locale languagef = LocaleTransform.getLanguage(language);
                            LanguageUtils.updateAppLocale(getActivity(), languagef);
                        }, 1000);
                    }}
        );
        rebootScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalData.log("Events\tReboot Screen -> click reboot");
                try {
                    // Blocks the UI thread for 200 ms before restarting. An interrupt is turned
                    // into a RuntimeException, so the restart is not reached.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                ApkUtils.restartApp0(getContext());
            }
        });
        timeSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system date and time screen in a new task; no result is awaited.
                Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(intent);
            }
        });
        displaySetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On this one device model, a package is launched by name instead of sending the
                // standard display settings intent.
                if("A133P".equals(android.os.Build.MODEL)){
                     ApkUtils.launchAppByPackageName(MyApplication.getInstance(),"com.hzmct.enjoyConfig");
                }else {
                    Intent intent=new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                    startActivity(intent);
                }

            }
        });
        systemLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_LOCALE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                // Goes through settingsLauncher rather than startActivity so the language sync
                // callback above runs on return.
                settingsLauncher.launch(intent);
            }
        });
        // On API levels above 25 the listener checks write permission before each write; the other
        // branch writes without checking.
        if (Build.VERSION.SDK_INT > 25){
            seekbarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    ((TextView)(rootView.findViewById(R.id.txt_brightness_percent))).setText("" + i + "%");
                    //判断是否有WRITE_SETTINGS权限
                    if (Settings.System.canWrite(MyApplication.getInstance())) {
                        //有可以进行设置
                        if (!showingSystemBrightness) {
                            // Percent is scaled to 0..255 and truncated: 50 gives 127.5, stored as
                            // 127, and 100 gives 255.
                            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS,
                                    (int) (i * 0.01 * 255));
                        }
                    } else {
                        //无提示获取权限
                        Toast.makeText(MyApplication.getInstance(), "没有修改权限",Toast.LENGTH_SHORT).show();
                        //打开系统设置修改屏幕亮度页面
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                Uri.parse("package:" + "com.example.chargepointerui"));
                        // This branch runs on every progress change while permission is missing.
                        // That includes the setProgress call in onResume, because the permission
                        // check comes before the showingSystemBrightness test. Each time it shows
                        // a toast and opens the write-settings page for this package.
                        startActivityForResult(intent,1);
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }else {
            // Same display and scaling as above, with the showingSystemBrightness guard but no
            // permission check.
            seekbarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    ((TextView)(rootView.findViewById(R.id.txt_brightness_percent))).setText("" + i + "%");
                    if (!showingSystemBrightness) {
                        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS,
                                (int) (i * 0.01 * 255));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }

        switchSystemBar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The switch state is inverted, so checking it passes false to the three
                // McSystemUi calls.
                hideStatusNavigationBar(!b);
            }
        });

        switch_display_fault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                LogUtils.LOGV(TAG,"switch_display_fault.onCheckedChanged() isChecked = " + b);

                // Reads the config JSON from disk on each toggle. A missing file becomes a
                // RuntimeException before anything is changed.
                FileReader fileReader = null;
                try {
                    fileReader = new FileReader(GlobalValue.FILE_ROOT_PATH + "ChargerPointerUi/ChargerAppUi.json");
                } catch (FileNotFoundException e) {
                    throw new RuntimeException(e);
                }
                Gson gson = new Gson();
                UiConfigure uiConfigure = gson.fromJson(fileReader, UiConfigure.class);
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The flag is set both in the copy parsed from disk and in the manager's in-memory
                // config, so the screen and later reads agree without a reload.
                uiConfigure.setEnableDisplayFaultText(b);
                GsonUiConfigManager.getInstance().getConfig().setEnableDisplayFaultText(b);

                // The copy read from disk is what gets written back, so every other field in the
                // file keeps its on-disk value rather than the in-memory one. Write errors are
                // only printed, which leaves the file unchanged while the in-memory flag is
                // already set.
                String newJsonString = gson.toJson(uiConfigure);
                File file = new File(GlobalValue.FILE_ROOT_PATH + "ChargerPointerUi/ChargerAppUi.json");
                try (FileWriter writer = new FileWriter(file)) {
                    writer.write(newJsonString);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

        stSwitchLanguages.setOnCheckedChangeListener((compoundButton, b) -> {
            LogUtils.LOGV(TAG,"stSwitchLanguages.onCheckedChanged() isChecked = " + b);

            // Unlike the display-fault switch, this one persists through the manager, calling
            // writeConfig and then updateConfig after setting the in-memory value.
            GsonUiConfigManager.getInstance().getConfig().setQuicklyLanguages(b);
            GsonUiConfigManager.getInstance().writeConfig();
            GsonUiConfigManager.getInstance().updateConfig();
        });
    }

    /**
     * One flag drives the navigation bar, the status bar and the overwrite call together, so the
     * two bars are never set to different states here.
     */
    private void hideStatusNavigationBar(boolean b) {
        mcSystemUi.temporarilySwitchNavigation(b);
        mcSystemUi.temporarilySwitchStatusBar(b);
        mcSystemUi.switchStatusBarAndNavigationOverwrite(b);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so a brightness changed in system settings while away shows
        // up here.
        int brightness = getScreenBrightness();
        // Progress is a 0..100 percent of the 0..255 system value, so 127 gives 12700 / 255 = 49.
        // The seek bar listener is already attached here, but it writes nothing to the system
        // setting while the stored value is shown, so this only updates the display.
        showingSystemBrightness = true;
        seekbarBrightness.setProgress(brightness * 100 / 255);
        showingSystemBrightness = false;
    }

    //获取当前 屏幕亮度 [系统调节的亮度值为（0,255）]
    private int getScreenBrightness() {
        // Returns 125 when the brightness setting cannot be found.
        int activityBrightness = Settings.System.getInt(MyApplication.getInstance().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS,
                125);
        return activityBrightness;
    }



}
