/*
 * An Android settings screen for the charger's OCPP links: two server URLs that share one station
 * id, an enable switch for each link, base-auth credentials, offline meter values, three OCPP
 * configuration keys, security profile and certificate form, and DataTransfer test fields.
 * onCreate picks a layout and queues message 1, which binds the views. Each onResume queues
 * message 2, which loads values from ChargerSettingManager, OCPPConfigKeyManager and MMKV into the
 * views and then attaches the listeners. Changes that touch a connection are saved, with the link
 * torn down or rebuilt, on MainActivity.GlobalThreadPool. Config keys and MMKV values are written
 * on the UI thread.
 */
package com.example.chargepointerui.AppUi.Setting.OCPPSetting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.chargepointerui.AppUi.DialogUi.AlertDialogUi;
import com.example.chargepointerui.MainActivity;
import com.example.chargepointerui.MyApplication;
import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.Logger.GlobalData;
import com.google.android.material.textfield.TextInputEditText;
import com.melrivia.chargermanagerlib.ChargerManager;
import com.melrivia.chargermanagerlib.OCPPConfigKeyManager;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDef;
import com.tencent.mmkv.MMKV;

public class OCPPSettingUi extends AppCompatActivity {
    public static final String TAG = "OCPPSettingUi";
    private TextInputEditText edit_url;
    /**
     * The second server URL field is a plain EditText, while the other text fields are
     * TextInputEditText. Its value feeds only the second connection, through connectOcpp2.
     */
    private EditText edit_url2;
    private TextInputEditText edit_charging_station_id;
    private TextInputEditText connectionTimeOutText;
    private TextInputEditText heartbeatIntervalText;
    private TextInputEditText meterValueSampleIntervalText;
    private TextInputEditText tvVendorId;
    private TextInputEditText tvMessageId;
    private TextInputEditText tvData;

    /**
     * Set while message 1 is handled. showLoginDialog hands it to AlertDialogUi, and the positive
     * button reads the entered name and password back from it. Message 1 is queued in onCreate,
     * before onResume queues message 2, so it is set before any listener can open the dialog.
     */
    private SharedPreferences charger_ui_shared_data;
    private Switch switch_open_base_permission;
    private Switch switch_ocpp_open;
    private Switch switch_ocpp_open2;
    private Switch switch_ignore_wakeup;
    private Switch offline_recording;
    private Spinner spinner_security_profile;
    private Spinner spinner_cer_form;
    private Switch stDataTransferTest;

    // 1: bind views after layout is set, 2: fill contents and attach listeners on resume
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:{
                    initView();
                    charger_ui_shared_data = getSharedPreferences("Charger Ui", MODE_PRIVATE);
                    break;
                }
                case 2:{
                    GlobalData.log("Events\tOCPPSetting\tEntry OCPP Setting Normal");
                    // onPause calls closeUpdate, so status bar updates are started again each time
                    // the screen resumes.
                    MainActivity.statusBarManager.updateStatusBar(findViewById(R.id.include_ocpp_status_bar),8);
                    // initShow runs before initActionListener, so on the first resume the switches
                    // take their stored states before their listeners exist, and no reconnect is
                    // triggered. On later resumes the earlier listeners are still attached.
                    // CompoundButton only calls them if a stored value differs from what the
                    // switch shows.
                    initShow();
                    initActionListener();
                    break;
                }
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // A screen width of 1024 dp selects the alternate layout. Both layouts must provide every
        // id that initView and initShow look up, because no lookup result is checked for null.
        if(GlobalValue.screenWidthDp == 1024){
            setContentView(R.layout.activity_ocppsetting_ui2);
        }else {
            setContentView(R.layout.activity_ocppsetting_ui);
        }

        // The message is queued, not handled inline, so view binding runs after onCreate returns
        // and ahead of message 2 from onResume.
        Message msg = new Message();
        msg.what = 1;
        mHandler.sendMessage(msg);

        // Copies the AuthorizationKey configuration value into the base-auth password on every
        // creation, so showLoginDialog pre-fills that value as the password.
        ChargerSettingManager.getInstance().getOcppSettings().setBaseAuthPassword(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizationKey));
    }


    /**
     * Runs on every resume. It loads current values into the views and installs the text, toggle
     * and spinner listeners, replacing any set on an earlier pass.
     */
    private void initShow(){

        switch_ocpp_open.setChecked(ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp());
        switch_ocpp_open2.setChecked(ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp2());

        edit_url.setText(ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl());
        // When the keyboard's Done action fires, the keyboard is hidden and a pool task stores the
        // URL, saves, and restarts the first connection with the saved URL and the shared station
        // id. Returning true consumes the action. Any other action returns false and is left to
        // the default handling.
        edit_url.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 强制隐藏键盘
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    MainActivity.GlobalThreadPool.addTask(new Runnable() {
                        @Override
                        public void run() {
                            // The field is read on the pool thread, when the task runs, not when
                            // Done was pressed.
                            ChargerSettingManager.getInstance().getOcppSettings().setOcppUrl(edit_url.getText().toString());
                            ChargerSettingManager.getInstance().save();
                            ChargerManager.getInstance().disconnectOcpp();
                            ChargerManager.getInstance().connectOcpp(ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl(),ChargerSettingManager.getInstance().getOcppSettings().getOcppId());
                        }
                    });
                    return true;
                }
                return false;
            }
        });
        edit_url2.setText(ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl2());
        // Same flow as the first URL field, but it stores the second URL and restarts only the
        // second connection. That connection also uses the shared station id.
        edit_url2.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 强制隐藏键盘
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    MainActivity.GlobalThreadPool.addTask(new Runnable() {
                        @Override
                        public void run() {
                            ChargerSettingManager.getInstance().getOcppSettings().setOcppUrl2(edit_url2.getText().toString());
                            ChargerSettingManager.getInstance().save();
                            ChargerManager.getInstance().disconnectOcpp2();
                            ChargerManager.getInstance().connectOcpp2(ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl2(),ChargerSettingManager.getInstance().getOcppSettings().getOcppId());
                        }
                    });
                    return true;
                }
                return false;
            }
        });
        edit_charging_station_id.setText(ChargerSettingManager.getInstance().getOcppSettings().getOcppId());
        // Both connections use getOcppId, so changing the station id disconnects both and
        // reconnects each with its own saved URL.
        edit_charging_station_id.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 强制隐藏键盘
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    MainActivity.GlobalThreadPool.addTask(new Runnable() {
                        @Override
                        public void run() {
                            ChargerSettingManager.getInstance().getOcppSettings().setOcppId(edit_charging_station_id.getText().toString());
                            ChargerSettingManager.getInstance().save();
                            ChargerManager.getInstance().disconnectOcpp();
                            ChargerManager.getInstance().disconnectOcpp2();
                            ChargerManager.getInstance().connectOcpp(ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl(),ChargerSettingManager.getInstance().getOcppSettings().getOcppId());
                            ChargerManager.getInstance().connectOcpp2(ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl2(),ChargerSettingManager.getInstance().getOcppSettings().getOcppId());
                        }
                    });
                    return true;
                }
                return false;
            }
        });
        switch_open_base_permission.setChecked(ChargerSettingManager.getInstance().getOcppSettings().isEnableBaseAuth());
        offline_recording.setChecked(ChargerSettingManager.getInstance().getOcppSettings().isEnableOfflineMetervalue());
        // Hides the settings icon in this screen's copy of the included status bar.
        findViewById(R.id.include_ocpp_status_bar).findViewById(R.id.icon_setting).setVisibility(View.GONE);

        // This field and the two interval fields are looked up here, not in initView. Their text
        // comes from OCPPConfigKeyManager by key.
        connectionTimeOutText = findViewById(R.id.ConnectionTimeOut_text);
        connectionTimeOutText.setText(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.ConnectionTimeOut));
        connectionTimeOutText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 强制隐藏键盘
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    // The typed text is stored as-is, with no numeric check, and saved on the UI
                    // thread. No reconnect follows, unlike the URL fields. Returning false leaves
                    // the Done action to the default handling.
                    OCPPConfigKeyManager.getInstance().setValueByKey(OCPPConfigKeyDef.ConnectionTimeOut,connectionTimeOutText.getText().toString(),false);
                    OCPPConfigKeyManager.getInstance().save();
                }
                return false;
            }
        });
        heartbeatIntervalText = findViewById(R.id.HeartbeatInterval_text);
        heartbeatIntervalText.setText(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.HeartbeatInterval));
        heartbeatIntervalText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 强制隐藏键盘
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // Same handling as the connection timeout: the raw text is stored under
                    // HeartbeatInterval and saved at once.
                    OCPPConfigKeyManager.getInstance().setValueByKey(OCPPConfigKeyDef.HeartbeatInterval,heartbeatIntervalText.getText().toString(),false);
                    OCPPConfigKeyManager.getInstance().save();
                }
                return false;
            }
        });
        meterValueSampleIntervalText = findViewById(R.id.MeterValueSampleInterval_text);
        meterValueSampleIntervalText.setText(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.MeterValueSampleInterval));
        meterValueSampleIntervalText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 强制隐藏键盘
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // The raw text is stored under MeterValueSampleInterval and saved. The live
                    // connection is left as it is.
                    OCPPConfigKeyManager.getInstance().setValueByKey(OCPPConfigKeyDef.MeterValueSampleInterval,meterValueSampleIntervalText.getText().toString(),false);
                    OCPPConfigKeyManager.getInstance().save();
                }
                return false;
            }
        });
        // The switch is set before its listener is attached within this pass, so restoring the
        // value here does not write it back.
        switch_ignore_wakeup.setChecked(ChargerSettingManager.getInstance().getOcppSettings().isIgonoreWakeup());
        switch_ignore_wakeup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                 // Each toggle starts its own thread instead of using the pool to store and save
                 // the flag.
                 new Thread(()->{
                     ChargerSettingManager.getInstance().getOcppSettings().setIgonoreWakeup(isChecked);
                     ChargerSettingManager.getInstance().save();
                 }).start();
            }
        });

        // The DataTransfer test values live only in the default MMKV instance, under "open_dt",
        // "dt_vendorId", "dt_messageId" and "dt_data". They default to false or an empty string
        // when absent. They are not part of ChargerSettingManager.
        stDataTransferTest.setChecked(MMKV.defaultMMKV().decodeBool("open_dt", false));
        stDataTransferTest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Written on every toggle, including toggles caused by setChecked on a later
                // resume.
                MMKV.defaultMMKV().encode("open_dt", isChecked);
            }
        });

        tvVendorId.setText(MMKV.defaultMMKV().decodeString("dt_vendorId",""));
        tvVendorId.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 强制隐藏键盘
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // The vendor id is trimmed before it is stored. The message id and data below
                    // are stored exactly as typed.
                    if(tvVendorId.getText() != null){
                        MMKV.defaultMMKV().encode("dt_vendorId",tvVendorId.getText().toString().trim());
                    }
                }
                return false;
            }
        });
        tvMessageId.setText(MMKV.defaultMMKV().decodeString("dt_messageId",""));
        tvMessageId.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 强制隐藏键盘
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    if(tvMessageId.getText() != null){
                        MMKV.defaultMMKV().encode("dt_messageId",tvMessageId.getText().toString());
                    }
                }
                return false;
            }
        });
        tvData.setText(MMKV.defaultMMKV().decodeString("dt_data",""));
        tvData.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 强制隐藏键盘
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    if(tvData.getText() != null){
                        MMKV.defaultMMKV().encode("dt_data",tvData.getText().toString());
                    }
                }
                return false;
            }
        });


        // The profile entries are the strings "0" to "3", so a spinner position equals the profile
        // number; "2" sits at position 2. The certificate form list puts RSA at position 0 and
        // ECDSA at position 1, which the selection code below relies on.
        String[] data_list_1 = new String[]{"0", "1", "2", "3"};
        String[] data_list_2 = new String[]{"RSA", "ECDSA"};

        ArrayAdapter arr_adapter_1 = new ArrayAdapter(this, R.layout.item_spinner_security, data_list_1);

        ArrayAdapter arr_adapter_2 = new ArrayAdapter(this, R.layout.item_spinner_security, data_list_2);

        arr_adapter_1.setDropDownViewResource(R.layout.item_spinner_security);
        arr_adapter_2.setDropDownViewResource(R.layout.item_spinner_security);

        // Both spinners are looked up again here, though initView already bound them.
        spinner_security_profile = findViewById(R.id.spinner_security_profile);
        spinner_cer_form = findViewById(R.id.spinner_cer_form);

        spinner_security_profile.setAdapter(arr_adapter_1);
        spinner_cer_form.setAdapter(arr_adapter_2);

        // Spinner also reports its initial and programmatic selections. So when the screen shows,
        // this runs for the restored position, writes it back to MMKV and the settings, queues a
        // save and shows a toast with the value.
        spinner_security_profile.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String s = parent.getItemAtPosition(position).toString();
                MMKV.defaultMMKV().encode("spinner_security_profile", s);
                ChargerSettingManager.getInstance().getOcppSettings().setSecurityProfile(s);
                MainActivity.GlobalThreadPool.addTask(() -> ChargerSettingManager.getInstance().save());
                Toast.makeText(MyApplication.getInstance(), s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Stores the chosen form name in MMKV and on the settings object. No save is queued here;
        // the MMKV entry is what the restore step below reads back.
        spinner_cer_form.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String s = parent.getItemAtPosition(position).toString();
                MMKV.defaultMMKV().encode("spinner_cer_form", s);
                ChargerSettingManager.getInstance().getOcppSettings().setCerform(s);
                Toast.makeText(MyApplication.getInstance(), s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        try {
            // Integer.valueOf throws on a null or non-numeric stored profile. The catch logs it
            // and leaves the spinner on its default position 0. For a stored "3", MMKV gets "3"
            // and position 3 is selected.
            Integer aInteger = Integer.valueOf(ChargerSettingManager.getInstance().getOcppSettings().getSecurityProfile());
            MMKV.defaultMMKV().encode("spinner_security_profile",""+ aInteger);
            spinner_security_profile.setSelection(aInteger);
            if(switch_open_base_permission.isChecked()){
                aInteger.intValue();
            }
        }catch (Exception e){
            LogUtils.LOGD(TAG,e.getMessage());
        }

        try {
            // A missing entry defaults to "ECDSA", giving position 1. Any other stored value,
            // including "RSA", gives position 0.
            String securityProfileName = MMKV.defaultMMKV().decodeString("spinner_cer_form","ECDSA");
            if("ECDSA".equals(securityProfileName)){
                spinner_cer_form.setSelection(1);
            }else {
                spinner_cer_form.setSelection(0);
            }
        }catch (Exception e){
            LogUtils.LOGD(TAG,e.getMessage());
        }
    }

    /**
     * Runs once, from message 1, right after the layout is set. The fields it binds are used by
     * initShow and the listeners from message 2.
     */
    private void initView(){
        edit_url = findViewById(R.id.OCPP_URL_text_1);
        edit_url2 = findViewById(R.id.OCPP_URL_text_2);
        edit_charging_station_id = findViewById(R.id.OCPP_id_text);

        switch_open_base_permission = findViewById(R.id.switch_ocpp_base_permission);
        offline_recording = findViewById(R.id.switch_ocpp_offline_recording);
        switch_ocpp_open = findViewById(R.id.switch_ocpp_open);
        switch_ocpp_open2 = findViewById(R.id.switch_ocpp_open2);
        switch_ignore_wakeup = findViewById(R.id.switch_ignore_wakeup);
        spinner_security_profile = findViewById(R.id.spinner_security_profile);
        spinner_cer_form = findViewById(R.id.spinner_cer_form);
        stDataTransferTest = findViewById(R.id.stDataTransferTest);
        tvVendorId = findViewById(R.id.tvVendorId);
        tvMessageId = findViewById(R.id.tvMessageId);
        tvData = findViewById(R.id.tvData);
    }

    private void setOpenBasePermissionValue(){
        String currentUrl = edit_url.getText().toString().trim();
        if(TextUtils.isEmpty(currentUrl)){
            return;
        }else {
            if(currentUrl.startsWith("ws://")){
                ChargerSettingManager.getInstance().getOcppSettings().setSecurityProfile("1");
                spinner_security_profile.setSelection(1);
            }else if(currentUrl.startsWith("wss://")){
                ChargerSettingManager.getInstance().getOcppSettings().setSecurityProfile("3");
                spinner_security_profile.setSelection(3);
            }
        }
    }

    /**
     * When checked, it opens the credentials dialog. Either way it queues a task that stores the
     * base-auth flag and saves.
     */
    private void checkedChanged(final boolean checked){
        if(checked){
            showLoginDialog(charger_ui_shared_data);
        }
        MainActivity.GlobalThreadPool.addTask(new Runnable() {
            @Override
            public void run() {
                ChargerSettingManager.getInstance().getOcppSettings().setEnableBaseAuth(checked);
                ChargerSettingManager.getInstance().save();
            }
        });
    }
    /**
     * Runs on every resume after initShow. Setting a listener replaces the previous one, so each
     * view keeps a single listener.
     */
    private void initActionListener(){

        // Swaps the two URL fields. Both enable switches are turned off first; through their
        // listeners, any link that was on is disconnected before the swapped URLs are stored. For
        // example, fields A and B become B and A, and the pool task then saves B as URL 1 and A as
        // URL 2.
        findViewById(R.id.reverse_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch_ocpp_open.setChecked(false);
                switch_ocpp_open2.setChecked(false);
                String url1Text = edit_url.getText().toString();
                String url2Text = edit_url2.getText().toString();
                edit_url.setText(url2Text);
                edit_url2.setText(url1Text);
                MainActivity.GlobalThreadPool.addTask(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the fields after the swap, so the saved order matches what the
                        // screen shows.
                        ChargerSettingManager.getInstance().getOcppSettings().setOcppUrl(edit_url.getText().toString());
                        ChargerSettingManager.getInstance().getOcppSettings().setOcppUrl2(edit_url2.getText().toString());
                        ChargerSettingManager.getInstance().save();
                    }
                });
            }
        });
        findViewById(R.id.bt_ocpp_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Passing 0 for both animations closes the screen with no transition.
                overridePendingTransition(0, 0);
            }
        });
        // Checking opens the credentials dialog. Unchecking turns off both enable switches, which
        // runs their disconnect tasks. In both cases both connections are then dropped and the
        // flag is saved; nothing reconnects here. The dialog's negative button unchecks this
        // switch, so cancelling runs this listener again with false.
        switch_open_base_permission.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    showLoginDialog(charger_ui_shared_data);
                }else {
                    switch_ocpp_open.setChecked(false);
                    switch_ocpp_open2.setChecked(false);
                }
                MainActivity.GlobalThreadPool.addTask(new Runnable() {
                    @Override
                    public void run() {
                        ChargerManager.getInstance().disconnectOcpp2();
                        ChargerManager.getInstance().disconnectOcpp();
                        ChargerSettingManager.getInstance().getOcppSettings().setEnableBaseAuth(isChecked);
                        ChargerSettingManager.getInstance().save();
                    }
                });
            }
        });
        // Changing offline recording drops both connections before the flag is saved. The links
        // come back only through the enable switches or a URL or station id edit.
        offline_recording.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MainActivity.GlobalThreadPool.addTask(new Runnable() {
                    @Override
                    public void run() {
                        ChargerManager.getInstance().disconnectOcpp2();
                        ChargerManager.getInstance().disconnectOcpp();
                        ChargerSettingManager.getInstance().getOcppSettings().setEnableOfflineMetervalue(isChecked);
                        ChargerSettingManager.getInstance().save();
                    }
                });
            }
        });
        switch_ocpp_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                GlobalData.log("Events\tOCPPSetting\tEnable OCPP -> " + ( isChecked ? "true" : "false" ) );
                // The switch stays disabled until the pool task finishes, so it cannot queue a
                // second connect or disconnect while one is pending. It is re-enabled through
                // runOnUiThread because the task runs off the UI thread.
                switch_ocpp_open.setEnabled(false);
                MainActivity.GlobalThreadPool.addTask(new Runnable() {
                    @Override
                    public void run() {
                        ChargerSettingManager.getInstance().getOcppSettings().setEnableOcpp(isChecked);
                        if(isChecked){
                            // When enabling, the URL currently in the field is saved and used,
                            // even if it was never confirmed with Done.
                            ChargerSettingManager.getInstance().getOcppSettings().setOcppUrl(edit_url.getText().toString());
                            ChargerSettingManager.getInstance().save();
                            ChargerManager.getInstance().connectOcpp(ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl(), ChargerSettingManager.getInstance().getOcppSettings().getOcppId());
                        }else {
                            ChargerManager.getInstance().disconnectOcpp();
                            ChargerSettingManager.getInstance().getOcppSettings().setEnableOcpp(false);
                        }
                        ChargerSettingManager.getInstance().save();
                        runOnUiThread(()->switch_ocpp_open.setEnabled(true));
                    }
                });

            }
        });
        switch_ocpp_open2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // Unlike the first switch, this one stays enabled while its task runs. The task
                // saves the field's current second URL whether the switch is turned on or off.
                MainActivity.GlobalThreadPool.addTask(new Runnable() {
                    @Override
                    public void run() {
                        GlobalData.log("Events\tOCPPSetting\tEnable OCPP -> " + (isChecked ? "true" : "false"));
                        ChargerSettingManager.getInstance().getOcppSettings().setOcppUrl2(edit_url2.getText().toString());
                        ChargerSettingManager.getInstance().getOcppSettings().setEnableOcpp2(isChecked);
                        if(isChecked){
                            ChargerManager.getInstance().connectOcpp2(ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl2(), ChargerSettingManager.getInstance().getOcppSettings().getOcppId());
                        }else {
                            ChargerManager.getInstance().disconnectOcpp2();
                            ChargerSettingManager.getInstance().getOcppSettings().setEnableOcpp2(false);
                        }
                        ChargerSettingManager.getInstance().save();
                    }
                });

            }
        });
    }

    @Override
    protected void onResume() {
        // Queues message 2, so every return to the screen reloads values and reattaches listeners
        // after views are bound.
        super.onResume();
        Message msg = new Message();
        msg.what = 2;
        mHandler.sendMessage(msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the status bar updates started when message 2 was handled.
        MainActivity.statusBarManager.closeUpdate();
    }

    /**
     * Opens the credentials dialog, pre-filled with the stored user name and password, using the
     * same preferences that the positive button reads from.
     */
    private void showLoginDialog(SharedPreferences sharedPreferences){
        AlertDialogUi.with(this,sharedPreferences)
                .setCancelable(true)
                .setAlterType(19)
                .setTitle("Base Permission")
                .setContent(ChargerSettingManager.getInstance().getOcppSettings().getBaseAuthUserName())
                .setContent2(ChargerSettingManager.getInstance().getOcppSettings().getBaseAuthPassword())


                .setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The entered name and password are read from the preferences given to the
                        // dialog, under "dialog input 1" and "dialog input 2". Each defaults to an
                        // empty string when absent.
                        String Name = charger_ui_shared_data.getString("dialog input 1","");

                        ChargerSettingManager.getInstance().getOcppSettings().setBaseAuthUserName(Name);
                        ChargerSettingManager.getInstance().getOcppSettings().setBaseAuthPassword(charger_ui_shared_data.getString("dialog input 2",""));
                        GlobalData.log("Events\tOCPPSetting\tSet Base -> "+ChargerSettingManager.getInstance().getOcppSettings().getBaseAuthUserName());
                        // Confirming enables base auth directly, so the flag is true even if the
                        // switch listener's queued task, which stored the switch state, ran
                        // earlier.
                        ChargerSettingManager.getInstance().getOcppSettings().setEnableBaseAuth(true);
                        MainActivity.GlobalThreadPool.addTask(() -> ChargerSettingManager.getInstance().save());

                        // The password is also written to the AuthorizationKey config key.
                        // onCreate reads this key back as the default password next time. Both
                        // config saves run on the UI thread.
                        OCPPConfigKeyManager.getInstance().setValueByKey(OCPPConfigKeyDef.AuthorizationKey,ChargerSettingManager.getInstance().getOcppSettings().getBaseAuthPassword(),false);
                        OCPPConfigKeyManager.getInstance().save();

                        // Also stores the charger point id under the OCPPID config key.
                        OCPPConfigKeyManager.getInstance().setValueByKey(OCPPConfigKeyDef.OCPPID,ChargerSettingManager.getInstance().getChargerInfoSettings().getChargerPointId(),false);
                        OCPPConfigKeyManager.getInstance().save();
                    }
                })
                .setNegativeButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling unchecks the switch, which runs its listener with false. That
                        // turns both enable switches off and drops both connections.
                        switch_open_base_permission.setChecked(false);
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only logs the exit event; the pending pool tasks are not cancelled here.
        GlobalData.log("Events\tOCPPSetting\tDestroy OCPPSetting Normal");
    }
}
