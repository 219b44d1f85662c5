/*
 * Screen for the charger's general settings: authorization methods, fault-text display, load
 * balancing, user password, screen brightness, system bar hiding and UI language. Values kept in
 * the JSON file under GlobalValue.FILE_ROOT_PATH are loaded into the switches in initView. Each
 * switch listener writes its value back by re-reading the whole file, changing one field and
 * rewriting it. Load-balancing and password values go through ChargerSettingManager instead, and
 * its save() is called after each confirmed dialog edit and on the back button. onCreate must run
 * initView, initShow and initActionListener in that order, because each step uses views found by
 * the earlier ones; switches are set before their listeners are attached, so loading writes
 * nothing.
 */
package com.example.chargepointerui.AppUi.Setting.GeneralSetting;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.chargepointerui.AppUi.Device.NetworkDev;
import com.example.chargepointerui.AppUi.DialogUi.AlertDialogUi;
import com.example.chargepointerui.MyApplication;
import com.example.chargepointerui.R;
import com.google.gson.Gson;
import com.mc.enjoysdk.McSystemUi;
import com.melrivia.chargermanagerlib.GsonUiConfigManager;
import com.melrivia.chargermanagerlib.model.UiConfigure;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Holds the view references found in initView and initShow, plus the last UiConfigure read from
 * disk, which each listener replaces before writing.
 */
public class GeneralSettingUi extends AppCompatActivity {
    public static final String TAG = "GeneralSettingUi";
    private Switch switch_auth_anonymous;
    private Switch switch_auth_qr;
    private Switch switch_auth_rfid;
    private Switch switch_auth_pos;
    private Spinner spinner_language;
    /**
     * Display names for the language spinner; index i here matches index i of language_code, e.g.
     * position 2 "English" maps to "en", so both lists must keep the same order and length.
     */
    private final List<String> language = Arrays.asList("Dansk","Deutsch","English","Español","Français","Limba română","Magyar","Português","中文");
    private final List<String> language_code = Arrays.asList("da","de","en","es","fr","ro","hu","pt","zh");
    private TextView txt_brightness_percent;
    /**
     * Private preferences file "Charger Ui"; it is also handed to AlertDialogUi, and the dialog's
     * confirm handler reads the entered text from it under the key "dialog input 1".
     */
    private SharedPreferences charger_ui_shared_data;
    private ContentResolver contentResolver;
    private EditText txt_user_pswd;
    private Switch st_hide_status_navigation = null;
    private Switch switch_display_fault = null;
    private McSystemUi mcSystemUi = null;
    private Switch switch_load_balance;
    private EditText load_balance_max_power;
    private EditText load_balance_percent_of_available;
    SeekBar seekbar_brightness = null;
    private AlertDialogUi inputDialogUi;
    private NetworkDev network_dev;
    private UiConfigure config;
    private Gson gson;
    /**
     * False until the language spinner reports a selection; the first onItemSelected call only
     * sets it and changes nothing. onResume resets it to false.
     */
    private boolean is_inited = false;
    /**
     * Set while onResume pushes the system brightness into the seek bar, so onProgressChanged then
     * updates only the label and does not write the same value back to Settings.
     */
    private boolean showingSystemBrightness = false;

    boolean auth_flag = false;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        LogUtils.LOGV(TAG,"onCreate()");

        mcSystemUi = McSystemUi.getInstance(MyApplication.getInstance());

        contentResolver = getApplicationContext().getContentResolver();
        charger_ui_shared_data = getSharedPreferences("Charger Ui", Context.MODE_PRIVATE);
        initView();
        initShow();
        initActionListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the network icon is updated only while
        // this screen is in the foreground.
        network_dev.registerNetworkCallback();

        //get current system brightness
        float currentBrightness = Settings.System.getFloat(contentResolver,Settings.System.SCREEN_BRIGHTNESS,0);//0 ~ 255
        showingSystemBrightness = true;
        // The seek bar runs 0..100 while the system value runs 0..255: a stored 128 gives
        // 128/255*100 = 50.2, cast to 50.
        seekbar_brightness.setProgress((int) (currentBrightness/255*100));
        showingSystemBrightness = false;

        // After resuming, the next onItemSelected call is ignored again and only sets the flag.
        is_inited =false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is set every time the screen is left, whether or not anything was edited.
        charger_ui_shared_data.edit().putBoolean("configure changed",true).apply();
        network_dev.unregisterNetworkCallback();
    }


    //whether to hide status bar and navigation bar
    private void hideStatusNavigationBar(boolean is_show){
        // The same flag goes to the temporary navigation and status bar calls and then to the
        // overwrite call; the hide switch passes !isChecked, so checking it sends false.
        mcSystemUi.temporarilySwitchNavigation(is_show);
        mcSystemUi.temporarilySwitchStatusBar(is_show);

        mcSystemUi.switchStatusBarAndNavigationOverwrite(is_show);
    }

    /**
     * Parses the whole reader into a UiConfigure and closes it in finally, so the file handle is
     * released even if parsing throws; a parse exception still propagates, while a failure on
     * close is only printed.
     */
    private static UiConfigure readAndClose(Gson gson, Reader reader) {
        try {
            return gson.fromJson(reader, UiConfigure.class);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the views, loads the JSON config to set the authorization and fault switches, then
     * attaches their listeners and creates NetworkDev on the status bar's network icon.
     */
    private void initView() {
        switch_auth_anonymous = findViewById(R.id.general_switch_auth_anonymous);
        switch_auth_qr = findViewById(R.id.general_switch_auth_QR);
        switch_auth_rfid = findViewById(R.id.general_switch_auth_RFID);
        switch_auth_pos = findViewById(R.id.general_switch_auth_POS);
        switch_display_fault = findViewById(R.id.switch_display_fault);
        View status_bar = findViewById(R.id.include_general_setting_status_bar);

        gson = new Gson();
        Reader reader;
        try {
            // If the file is absent, the catch below only logs a warning and the switches keep
            // their layout defaults.
            reader = new FileReader(GlobalValue.FILE_ROOT_PATH+"ChargerPointerUi/ChargerAppUi.json");
            config = readAndClose(gson, reader);
            if(config.getEnableLoadBalancing()){
                findViewById(R.id.switch_load_balancing).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_load_max_power).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_load_percent_of_available).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.switch_load_balancing).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_load_max_power).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_load_percent_of_available).setVisibility(View.VISIBLE);
            }

            // The POS switch is made INVISIBLE rather than GONE, so it still takes up its space in
            // the layout.
            if(!config.getEnablePOS()){
                (findViewById(R.id.general_switch_auth_POS)).setVisibility(View.INVISIBLE);
            }else{
                (findViewById(R.id.general_switch_auth_POS)).setVisibility(View.VISIBLE);
            }

            // Only the first entry of each auth list is read; a list starting with 1 checks the
            // switch. These calls run before the listeners below are attached, so loading does not
            // rewrite the file.
            switch_auth_anonymous.setChecked(config.getAuthAnonymous().get(0) == 1);
            switch_auth_rfid.setChecked(config.getAuthRFID().get(0) == 1);
            switch_auth_qr.setChecked(config.getAuthQR().get(0) == 1);
            switch_auth_pos.setChecked(config.getAuthPOS().get(0) == 1);
            switch_display_fault.setChecked(config.isEnableDisplayFaultText());
        } catch (FileNotFoundException e) {
            LogUtils.LOGW(e.toString());
        }

        // Each auth listener follows the same steps: build an 8-entry list from the switch state,
        // re-read the file so edits made since loading are kept, replace one list and rewrite the
        // whole JSON. A missing file throws a RuntimeException here.
        switch_auth_anonymous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                LogUtils.LOGV(TAG,"switch_auth_anonymous.onCheckedChanged() isChecked = "+b);
                List<Integer> anony_config = new ArrayList<Integer>();
                List<Integer> change_config = new ArrayList<Integer>();
                // Checked gives [1,1,1,1,1,1,1,1] and unchecked gives eight zeros; every entry
                // gets the same value.
                for(int i = 0; i < 8; ++i){
                    anony_config.add(b? 1: 0);
                    change_config.add(0);
                }

                Reader reader;
                try {
                    reader = new FileReader(GlobalValue.FILE_ROOT_PATH+"ChargerPointerUi/ChargerAppUi.json");
                } catch (FileNotFoundException e) {
                    throw new RuntimeException(e);
                }
                // The field is replaced by the fresh copy, so the next listener starts from what
                // is on disk.
                config = readAndClose(gson, reader);
                config.setAuthAnonymous(anony_config);

                String ff = gson.toJson(config);
                File appFile = new File(GlobalValue.FILE_ROOT_PATH+"ChargerPointerUi/ChargerAppUi.json");
                // FileWriter truncates the file, so the full serialized config is written each
                // time; a write error is only printed and the switch stays toggled.
                try (FileWriter fileWriter = new FileWriter(appFile)) {
                    fileWriter.write(ff);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

        // Same read-modify-write as the anonymous switch, changing only the QR list.
        switch_auth_qr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                LogUtils.LOGV(TAG,"switch_auth_qr.onCheckedChanged() isChecked = "+b);
                List<Integer> qr_config = new ArrayList<Integer>();
                for(int i = 0; i < 8; ++i){
                    qr_config.add(b? 1: 0);
                }

                Reader reader;
                try {
                    reader = new FileReader(GlobalValue.FILE_ROOT_PATH+"ChargerPointerUi/ChargerAppUi.json");
                } catch (FileNotFoundException e) {
                    throw new RuntimeException(e);
                }
                config = readAndClose(gson, reader);
                config.setAuthQR(qr_config);

                String ff = gson.toJson(config);
                File appFile = new File(GlobalValue.FILE_ROOT_PATH+"ChargerPointerUi/ChargerAppUi.json");
                try (FileWriter fileWriter = new FileWriter(appFile)) {
                    fileWriter.write(ff);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // Same read-modify-write, changing only the RFID list.
        switch_auth_rfid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                LogUtils.LOGV(TAG,"switch_auth_rfid.onCheckedChanged() isChecked = "+b);
                List<Integer> rfid_config = new ArrayList<Integer>();
                for(int i = 0; i < 8; ++i){
                    rfid_config.add(b? 1: 0);
                }

                Reader reader;
                try {
                    reader = new FileReader(GlobalValue.FILE_ROOT_PATH+"ChargerPointerUi/ChargerAppUi.json");
                } catch (FileNotFoundException e) {
                    throw new RuntimeException(e);
                }
                config = readAndClose(gson, reader);
                config.setAuthRFID(rfid_config);

                String ff = gson.toJson(config);
                File appFile = new File(GlobalValue.FILE_ROOT_PATH+"ChargerPointerUi/ChargerAppUi.json");
                try (FileWriter fileWriter = new FileWriter(appFile)) {
                    fileWriter.write(ff);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // Same read-modify-write, changing only the POS list.
        switch_auth_pos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                LogUtils.LOGV(TAG,"switch_auth_pos.onCheckedChanged() isChecked = "+b);
                List<Integer> pos_config = new ArrayList<Integer>();
                for(int i = 0; i < 8; ++i){
                    pos_config.add(b? 1: 0);
                }

                Reader reader;
                try {
                    reader = new FileReader(GlobalValue.FILE_ROOT_PATH+"ChargerPointerUi/ChargerAppUi.json");
                } catch (FileNotFoundException e) {
                    throw new RuntimeException(e);
                }
                config = readAndClose(gson, reader);
                config.setAuthPOS(pos_config);

                String ff = gson.toJson(config);
                File appFile = new File(GlobalValue.FILE_ROOT_PATH+"ChargerPointerUi/ChargerAppUi.json");
                try (FileWriter fileWriter = new FileWriter(appFile)) {
                    fileWriter.write(ff);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        switch_display_fault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                LogUtils.LOGV(TAG,"switch_display_fault.onCheckedChanged() isChecked = "+b);
               Reader reader;
                try {
                    reader = new FileReader(GlobalValue.FILE_ROOT_PATH+"ChargerPointerUi/ChargerAppUi.json");
                } catch (FileNotFoundException e) {
                    throw new RuntimeException(e);
                }
                config = readAndClose(gson, reader);
                config.setEnableDisplayFaultText(b);//将修改后的Config写入文件
                // Also sets the flag on GsonUiConfigManager's in-memory config, so code using that
                // copy sees the change without re-reading the file.
                GsonUiConfigManager.getInstance().getConfig().setEnableDisplayFaultText(b);

                String ff = gson.toJson(config);
                File appFile = new File(GlobalValue.FILE_ROOT_PATH+"ChargerPointerUi/ChargerAppUi.json");
                try (FileWriter fileWriter = new FileWriter(appFile)) {
                    fileWriter.write(ff);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        txt_brightness_percent = findViewById(R.id.txt_brightness_percent);

        st_hide_status_navigation = findViewById(R.id.switch_hide_status_navigation);
        seekbar_brightness = findViewById(R.id.seekbar_brightness);
        switch_load_balance = findViewById(R.id.switch_load_balancing);
        txt_user_pswd = findViewById(R.id.txt_general_user_password);

        //initial network
        network_dev = new NetworkDev((ImageView) status_bar.findViewById(R.id.icon_network_status));

    }

    /**
     * Fills views from current state: the bar switch from McSystemUi, password and load-balancing
     * values from ChargerSettingManager. It also finds the two load-balancing fields that
     * initActionListener uses, so it must run before that method.
     */
    private void initShow(){
        int status_navigation_hide = mcSystemUi.getNavigationShowStatus();
        int status_status_bar_hide = mcSystemUi.getStatusBarShowStatus();
        findViewById(R.id.include_general_setting_status_bar).findViewById(R.id.icon_setting).setVisibility(View.GONE);
        // Checked only when both the navigation query and the status bar query return 0.
        st_hide_status_navigation.setChecked(status_navigation_hide == 0 && status_status_bar_hide == 0);

        txt_user_pswd.setText(ChargerSettingManager.getInstance().getPasswordSettings().getUserPassword());

        switch_load_balance.setChecked(ChargerSettingManager.getInstance().getHomeLoadBalancingSettings().isEnable());
        load_balance_max_power = findViewById(R.id.txt_general_load_balancing_max_power);
        // Shown with Double.toString, e.g. 7.4 appears as "7.4" and a value of 80 as "80.0".
        load_balance_max_power.setText(Double.toString(ChargerSettingManager.getInstance().getHomeLoadBalancingSettings().getHomeMaxPower_kW()));
        load_balance_percent_of_available = findViewById(R.id.txt_general_load_balancing_percent_of_available);
        load_balance_percent_of_available.setText(Double.toString(ChargerSettingManager.getInstance().getHomeLoadBalancingSettings().getPercentageOfAvailablePowerForCharger()));
        // The field rows follow the switch state at load time; the listener in initActionListener
        // keeps them in step afterwards.
        if(switch_load_balance.isChecked()) {
            findViewById(R.id.layout_load_max_power).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_load_percent_of_available).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.layout_load_max_power).setVisibility(View.GONE);
            findViewById(R.id.layout_load_percent_of_available).setVisibility(View.GONE);
        }

        Gson gson = new Gson();
        Reader reader;
        try {
            reader = new FileReader(GlobalValue.FILE_ROOT_PATH+"ChargerPointerUi/ChargerAppUi.json");
            // When the file disables load balancing, the switch and both rows are hidden whatever
            // the stored enable state is. Unlike initView, a missing file here throws a
            // RuntimeException.
            if(readAndClose(gson, reader).getEnableLoadBalancing() == false){
                switch_load_balance.setVisibility(View.GONE);
                findViewById(R.id.layout_load_max_power).setVisibility(View.GONE);
                findViewById(R.id.layout_load_percent_of_available).setVisibility(View.GONE);
            }
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Attaches the remaining handlers; it relies on fields set in initView and initShow.
     */
    private void initActionListener() {
        switch_load_balance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Changes the in-memory setting only; it is persisted by save() in the dialog
                // handler or on the back button.
                ChargerSettingManager.getInstance().getHomeLoadBalancingSettings().setEnable(b);
                if(b) {
                    findViewById(R.id.layout_load_max_power).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_load_percent_of_available).setVisibility(View.VISIBLE);
                }
                else {
                    findViewById(R.id.layout_load_max_power).setVisibility(View.GONE);
                    findViewById(R.id.layout_load_percent_of_available).setVisibility(View.GONE);
                }
            }
        });

        load_balance_percent_of_available.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog starts from the stored value, not from the field's current text.
                InputDialog(charger_ui_shared_data, "load balance percent of available", String.valueOf(ChargerSettingManager.getInstance().getHomeLoadBalancingSettings().getPercentageOfAvailablePowerForCharger()), load_balance_percent_of_available);
            }
        });

        load_balance_max_power.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputDialog(charger_ui_shared_data, "load balance max power", String.valueOf(ChargerSettingManager.getInstance().getHomeLoadBalancingSettings().getHomeMaxPower_kW()), load_balance_max_power);

            }
        });

        txt_user_pswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputDialog(charger_ui_shared_data, getString(R.string.UserPassword), ChargerSettingManager.getInstance().getPasswordSettings().getUserPassword(), txt_user_pswd);
            }
        });

        //seek bar for adjusting screen brightness
        seekbar_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress is reported in percent, e.g. 50 shows "50%".
                txt_brightness_percent.setText(i + "%");

                // when seek of seekbar change, screen brightness also changes
                if (!showingSystemBrightness) {
                    // Maps progress back to 0..255: 50 gives 0.01*50*255 = 127.5, stored as 127,
                    // so a stored 128 read in onResume and written back becomes 127.
                    Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, (int) (0.01 * i * 255));
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        st_hide_status_navigation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked means hide, so the state is inverted before being passed as is_show.
                hideStatusNavigationBar(!b);
            }
        });

        findViewById(R.id.bt_general_setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Persists ChargerSettingManager changes before closing; passing 0, 0 to
                // overridePendingTransition turns off the close animation.
                ChargerSettingManager.getInstance().save();
                finish();
                overridePendingTransition(0, 0);
            }
        });

        spinner_language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                // Only selections after the first one apply a language.
                if(is_inited) {
                    // Position i picks the code from language_code, e.g. 0 gives "da".
                    LanguageUtil.setLanguage(GeneralSettingUi.this, language_code.get(i));
                    //将修改后的语言写入文件
                    Reader reader;
                    try {
                        reader = new FileReader(GlobalValue.FILE_ROOT_PATH + "ChargerPointerUi/ChargerAppUi.json");
                    } catch (FileNotFoundException e) {
                        throw new RuntimeException(e);
                    }
                    Gson gson = new Gson();
                    config = readAndClose(gson, reader);
                    config.setLanguage(language_code.get(i));
                    String ff = gson.toJson(config);
                    File appFile = new File(GlobalValue.FILE_ROOT_PATH + "ChargerPointerUi/ChargerAppUi.json");
                    try (FileWriter fileWriter = new FileWriter(appFile)) {
                        fileWriter.write(ff);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Marks the configuration as changed, then resetApp restarts the app so the
                    // new locale is used from the start.
                    SharedPreferences.Editor editor = getSharedPreferences("Charger Ui", MODE_PRIVATE).edit();
                    editor.putBoolean("configure changed",true);
                    editor.apply();
                    LanguageUtil.resetApp(GeneralSettingUi.this);
                }else{
                    is_inited = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Log.i("general","item nothing selected");
            }
        });

    }


    /**
     * Shows an input dialog for the given setting and stores the entered value.
     */
    private void InputDialog(SharedPreferences shared_data, String title, String init_value, EditText edt) {
        // create a dialog with myApp theme
        AlertDialogUi.Builder builder = AlertDialogUi.with(this, shared_data);

        // set edittext and keyboard show
        if(Objects.equals(title, this.getString(R.string.UserPassword))){
            // The password dialog uses alert type 17, and every other title uses type 18.
            builder.setAlterType(17);
        }else {
            builder.setAlterType(18);
        }

        builder.setCancelable(true)
                .setContent(init_value)
                .setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entered text is read from the shared preferences under "dialog input
                        // 1", defaulting to an empty string, and put into the field before it is
                        // checked.
                        edt.setText(shared_data.getString("dialog input 1", ""));
                        String edtValue = edt.getText().toString();

                        // The branch is chosen by matching the title against the strings passed in
                        // by the click handlers, so those titles must stay identical.
                        if (title.equals(getString(R.string.UserPassword))) {
                            txt_user_pswd.setText(edtValue);
                            ChargerSettingManager.getInstance().getPasswordSettings().setUserPassword(edtValue);
                        } else if (title.equals("load balance max power"))
                        {
                            Double dval = Double.parseDouble(init_value);
                            // A non-numeric entry restores the previous text, saves and returns
                            // early; a value such as "11.5" is stored as is, with no range check.
                            try{Double.parseDouble(edtValue);}
                            catch (NumberFormatException e ){

                                edt.setText(init_value);
                                ChargerSettingManager.getInstance().save();
                                return;
                            }
                            ChargerSettingManager.getInstance().getHomeLoadBalancingSettings().setHomeMaxPower_kW(Double.parseDouble(edtValue));
                        } else if (title.equals("load balance percent of available"))
                        {
                            Double dval = Double.parseDouble(init_value);
                            boolean succ = false;
                            // Unparsable text leaves succ false, so nothing is stored for this
                            // setting.
                            try{
                                dval = Double.parseDouble(edtValue);
                                succ = true;
                            }
                            catch (NumberFormatException e ){
                            }

                            if(succ) {
                                // Values are clamped to 0..100: 150 becomes 100.0 and -5 becomes
                                // 0.0, and the field then shows the clamped value.
                                if (dval < 0) {
                                    dval = 0.0;
                                }
                                if (dval > 100) {
                                    dval = 100.0;
                                }
                                ChargerSettingManager.getInstance().getHomeLoadBalancingSettings().setPercentageOfAvailablePowerForCharger(dval);
                                edt.setText(String.valueOf(dval));
                            }
                        }

                        // Runs after every confirmed edit that does not return early, including
                        // the password.
                        ChargerSettingManager.getInstance().save();
                    }
                });

        //show dialog
        builder.setTitle(title).show();
    }
}
