/*
 * Edits the charging station's identity, electrical limits, power-module setup and several display
 * and LED toggles. Each resume reloads every control through initShow from ChargerSettingManager,
 * GsonUiConfigManager and the controller configuration read from ChargerManager, and keeps that
 * configuration in configCharger. Toggles write straight into the shared settings objects. The
 * save button parses the numeric fields on a worker thread, writes them into configCharger,
 * persists the settings and sends the configuration, then posts a result code to mHandler for a
 * toast. ID, model and vendor are pushed into the settings and saved when the page pauses, and
 * tapping a text field opens an input dialog whose OK button writes back into that field.
 */
package com.example.chargepointerui.AppUi.Setting.AdvancedSetting.ConfigChargingStation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.example.chargepointerui.AppUi.DialogUi.AlertDialogUi;
import com.example.chargepointerui.AppUi.Setting.AdvancedSetting.AdvancedSettingDetail;
import com.example.chargepointerui.MainActivity;
import com.example.chargepointerui.R;
import com.google.android.material.textfield.TextInputEditText;
import com.melrivia.chargercorelib.model.ChargerBaseInfo;
import com.melrivia.chargercorelib.model.ControlBoardStackedMode;
import com.melrivia.chargermanagerlib.ChargerManager;
import com.melrivia.chargermanagerlib.GsonUiConfigManager;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public class ConfigChargingStationDetail extends AdvancedSettingDetail {
    private Button saveBt;
    /**
     * Controller configuration read in initShow and later modified and sent by the save button. It
     * is null until initShow has run, so saving depends on onResume having happened first.
     */
    private ChargerBaseInfo.CtrConfigure.ConfigCharger configCharger;

    private EditText bt_charging_station_id;//设置ChargingStationID
    private EditText bt_charging_station_model;//设置Model
    private EditText bt_charging_station_vendor;//设置Vendor
    private EditText bt_charging_station_max_current;//设置最大充电电流
    private EditText bt_charging_station_max_power;//设置最大充电功率
    private EditText bt_charging_station_max_voltage;//设置最大电压
    private EditText bt_charging_station_min_voltage;//设置最小电压
    private TextInputEditText moduleNumberText;
    private AutoCompleteTextView moduleType;
    private Switch printTemperature;
    private Switch switchSingelModel;
    private Switch switchHideMelriviaLogo;
    private Switch ledStripShow;
    private Switch switchStatusLED;
    private Switch ledStripManualShow;
    private ArrayList<String> powerTypeList;

    private SharedPreferences.Editor charging_ui_data_edit;
    private SharedPreferences charging_ui_data;
    private AlertDialogUi inputDialogUi;
    private FragmentTransaction fragmentTransaction;

    /**
     * The Handler is created on the thread that constructs the fragment, so it uses that thread's
     * looper, and the save worker posts codes here so toasts and view updates do not run on the
     * worker. Code 33 reloads the controls, 11 reports a successful send and 22 reports any
     * failure. Returning false lets the Handler's own handleMessage run as well, which does
     * nothing for a plain Handler.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @SuppressLint("ShowToast")
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 33:
                    initShow();
                    break;
                case 11:
                    // The getContext check skips the toast when the result arrives after the
                    // fragment has been detached.
                    if (getContext() != null)
                        Toast.makeText(getContext(), "send parameter success", Toast.LENGTH_LONG).show();
                    break;
                case 22:
                    if (getContext() != null)
                        Toast.makeText(getContext(), "send parameter failed", Toast.LENGTH_LONG).show();
                    break;
            }
            return false;
        }
    });

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentTransaction = getChildFragmentManager().beginTransaction();
        View view = inflater.inflate(R.layout.fragment_configure_charging_station_detail, container, false);
        bt_charging_station_id = view.findViewById(R.id.advanced_txt_charging_station_id);
        bt_charging_station_model = view.findViewById(R.id.advanced_txt_charging_station_model);
        bt_charging_station_vendor = view.findViewById(R.id.advanced_txt_charging_station_vendor);
        bt_charging_station_max_current = view.findViewById(R.id.advanced_txt_charging_station_max_current);
        bt_charging_station_max_power = view.findViewById(R.id.advanced_txt_charging_station_max_power);
        bt_charging_station_max_voltage = view.findViewById(R.id.advanced_txt_charging_station_max_voltage);
        bt_charging_station_min_voltage = view.findViewById(R.id.advanced_txt_charging_station_min_voltage);
        switchStatusLED = view.findViewById(R.id.status_led_model);

        moduleNumberText =  view.findViewById(R.id.charger_module_number);
        moduleType =  view.findViewById(R.id.chargerModuleType);
        switchHideMelriviaLogo = view.findViewById(R.id.switch_hide_Melrivia_Logo);
        switchSingelModel = view.findViewById(R.id.single_model);
        ledStripShow = view.findViewById(R.id.led_strip_show);
        ledStripManualShow = view.findViewById(R.id.led_strip_manual_show);
        printTemperature = view.findViewById(R.id.printTemperature);
        // The position in this list, not the kW text, is what modulePower holds: "20kW" is 0,
        // "30kW" 1 and "40kW" 2.
        powerTypeList = new ArrayList<>(
                Arrays.asList("20kW", "30kW", "40kW"));
        if(null!=moduleType){
            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    requireContext(),
                    android.R.layout.simple_dropdown_item_1line,
                    powerTypeList
            );
            moduleType.setAdapter(adapter);
        }
        saveBt = view.findViewById(R.id.save_charger_parameter);
        // Listeners are wired before onResume calls initShow. So a switch whose loaded value
        // differs from its current state fires its listener and writes that same value back; for
        // the status LED switch this also calls save().
        initActionListener();

        return view;
    }

    /**
     * Reads every shown value fresh from the settings singletons and the controller, so any
     * unsaved edit in a field is replaced. ID, model and vendor survive a pause and resume only
     * because onPause stores them first.
     */
    void initShow() {
        printTemperature.setChecked(ChargerSettingManager.getInstance().getAdvancedSettings().isPrintTemperature());
        boolean ledOpen = ChargerSettingManager.getInstance().getChargerInfoSettings().getChargerBoxLedOpen();
        // The manual switch is checked when auto control is off. If this flips the switch, its
        // listener rewrites ledStripShow, so the stored LED-open value is set again below.
        ledStripManualShow.setChecked(!ChargerSettingManager.getInstance().getChargerInfoSettings().isEnableChargerBoxLedAutoControl());
        ledStripShow.setChecked(ledOpen);
        ChargerSettingManager cs = ChargerSettingManager.getInstance();
        charging_ui_data = getActivity().getSharedPreferences("Charger Ui", Context.MODE_PRIVATE);
        charging_ui_data_edit = charging_ui_data.edit();
        // A null ID, model or vendor is shown as an empty field, so onPause later stores an empty
        // string instead of null.
        bt_charging_station_id.setText((cs.getChargerInfoSettings().getChargerPointId() == null) ? "" : cs.getChargerInfoSettings().getChargerPointId());
        bt_charging_station_model.setText((cs.getChargerInfoSettings().getChargePointModel() == null) ? "" : cs.getChargerInfoSettings().getChargePointModel());
        bt_charging_station_vendor.setText((cs.getChargerInfoSettings().getChargePointVendor() == null) ? "" : cs.getChargerInfoSettings().getChargePointVendor());
        // Reads the configuration for 1, the same argument the save button uses when sending, so
        // edits go back to the configuration they came from.
        configCharger = ChargerManager.getInstance().readChargerConfiguration(1);
        bt_charging_station_max_power.setText(String.valueOf(configCharger.maxPower));
        bt_charging_station_max_current.setText(String.valueOf(configCharger.maxAmpere));
        bt_charging_station_max_voltage.setText(String.valueOf(configCharger.maxVoltage));
        bt_charging_station_min_voltage.setText(String.valueOf(configCharger.minVoltage));
        moduleNumberText.setText(String.valueOf(configCharger.totalModuleNum));
        // The false keeps the dropdown from filtering against the new text. A negative
        // modulePower shows as the first entry.
        moduleType.setText(configCharger.modulePower < 0 ? powerTypeList.get(0) : powerTypeList.get(configCharger.modulePower),false);
        switchHideMelriviaLogo.setChecked(GsonUiConfigManager.getInstance().getConfig().getEnableShowLogo());
        switchSingelModel.setChecked(ChargerSettingManager.getInstance().getChargerInfoSettings().getControlBoardStackedMode() == ControlBoardStackedMode.ControlBoardsUseTheSameAddress);
        // If reading the status LED flag throws, the flag is set to false in the settings and the
        // switch keeps its current state.
        try {
            switchStatusLED.setChecked(cs.getAdvancedSettings().getEnableStatusLED());
        } catch (Exception e) {
            cs.getAdvancedSettings().setEnableStatusLED(false);
        }
    }

    void initActionListener(){
        // The ledStripShow, ledStripManualShow and printTemperature listeners only change the
        // in-memory settings. Those changes reach storage when save() runs in onPause, on the save
        // button or from the status LED switch, which saves at once.
        ledStripShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ChargerSettingManager.getInstance().getChargerInfoSettings().setChargerBoxLedOpen(isChecked);
            }
        });
        ledStripManualShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Manual mode is the inverse of auto control. Turning manual on switches the strip
                // off, and turning it off switches the strip on. That second setChecked fires the
                // ledStripShow listener, which stores the new LED-open value.
                ChargerSettingManager.getInstance().getChargerInfoSettings().setEnableChargerBoxLedAutoControl(!isChecked);
                ledStripShow.setChecked(!isChecked);
            }
        });
        switchStatusLED.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ChargerSettingManager.getInstance().getAdvancedSettings().setEnableStatusLED(isChecked);
                ChargerSettingManager.getInstance().save();
            }
        });
        printTemperature.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ChargerSettingManager.getInstance().getAdvancedSettings().setPrintTemperature(isChecked);
            }
        });
        saveBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parsing, saving and sending run on a new thread so the send call is kept off the
                // UI thread. Results come back only through mHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Fields are parsed in order, so a bad value in a later field leaves
                            // the earlier ones already written into configCharger even though the
                            // send is skipped. For example, "380" parses to 380.0, while an empty
                            // field throws.
                            configCharger.maxPower=Double.parseDouble(bt_charging_station_max_power.getText().toString());
                            configCharger.maxAmpere=Double.parseDouble(bt_charging_station_max_current.getText().toString());
                            configCharger.maxVoltage=Double.parseDouble(bt_charging_station_max_voltage.getText().toString());
                            configCharger.minVoltage=Double.parseDouble(bt_charging_station_min_voltage.getText().toString());
                            configCharger.totalModuleNum= Integer.parseInt(Objects.requireNonNull(moduleNumberText.getText()).toString());
                        } catch (NumberFormatException e) {
                            // Empty or malformed numeric input: report failure instead of crashing the worker thread
                            Message message = new Message();
                            message.what = 22;
                            mHandler.sendMessage(message);
                            return;
                        }
                        // indexOf gives -1 for text not in powerTypeList, e.g. "25kW", while
                        // "30kW" gives 1. Text not in the list is reported as a failure.
                        int powerIndex = powerTypeList.indexOf(moduleType.getText().toString());
                        if (powerIndex < 0) {
                            Message message = new Message();
                            message.what = 22;
                            mHandler.sendMessage(message);
                            return;
                        }
                        configCharger.modulePower = powerIndex;
                        ChargerSettingManager.getInstance().getAdvancedSettings().setEnableStatusLED(switchStatusLED.isChecked());
                        // Settings are saved before the send, so they are stored even when
                        // sendChargerConfiguration reports failure.
                        ChargerSettingManager.getInstance().save();
                        Message message = new Message();
                        message.what = ChargerManager.getInstance().sendChargerConfiguration(1, configCharger) ? 11 : 22;
                        mHandler.sendMessage(message);

                    }
                }).start();
            }
        });

        switchSingelModel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked selects control boards that share one address; unchecked selects
                // incremental addresses.
                if (isChecked)
                    ChargerSettingManager.getInstance().getChargerInfoSettings().setControlBoardStackedMode(ControlBoardStackedMode.ControlBoardsUseTheSameAddress);
                else
                    ChargerSettingManager.getInstance().getChargerInfoSettings().setControlBoardStackedMode(ControlBoardStackedMode.ControlBoardsUseIncrementalAddress);
            }
        });
        switchHideMelriviaLogo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch state is stored as the show-logo flag and persisted with writeConfig.
                // It is then reloaded with updateConfig before the status bar is asked to redraw
                // its logo.
                GsonUiConfigManager.getInstance().getConfig().setEnableShowLogo(isChecked);
                GsonUiConfigManager.getInstance().writeConfig();
                GsonUiConfigManager.getInstance().updateConfig();
                MainActivity.statusBarManager.UpdateLogo();
            }
        });

        bt_charging_station_id.setOnClickListener(new View.OnClickListener() {//设置ID
            @Override
            public void onClick(View v) {
                InputDialog("Charging Station ID", bt_charging_station_id.getText().toString());
            }
        });
        // Each field passes its title, which InputDialog also uses to pick the input type and the
        // field to write back to. The titles here must therefore match the strings in InputDialog
        // exactly.
        bt_charging_station_model.setOnClickListener(view ->InputDialog("Charging Station Model",bt_charging_station_model.getText().toString()));
        bt_charging_station_vendor.setOnClickListener(view -> InputDialog("Charging Station Vendor",bt_charging_station_vendor.getText().toString()));
        bt_charging_station_max_current.setOnClickListener(view -> InputDialog("Charging Station max current",bt_charging_station_max_current.getText().toString()));
        bt_charging_station_max_power.setOnClickListener(view -> InputDialog("Charging Station max power",bt_charging_station_max_power.getText().toString()));
        bt_charging_station_max_voltage.setOnClickListener(view -> InputDialog("Charging Station max voltage",bt_charging_station_max_voltage.getText().toString()));
        bt_charging_station_min_voltage.setOnClickListener(view -> InputDialog("Charging Station min voltage",bt_charging_station_min_voltage.getText().toString()));
    }
    @Override
    public void onPause() {
        super.onPause();
        // Only ID, model and vendor are taken from the fields here; the numeric fields are stored
        // only by the save button. save() runs on a background thread and also persists any
        // toggles changed since the last save.
        ChargerSettingManager cs = ChargerSettingManager.getInstance();
        cs.getChargerInfoSettings().setChargerPointId(bt_charging_station_id.getText().toString());
        cs.getChargerInfoSettings().setChargePointModel(bt_charging_station_model.getText().toString());
        cs.getChargerInfoSettings().setChargePointVendor(bt_charging_station_vendor.getText().toString());
        new Thread(cs::save).start();
    }

    /**
     * Shows a one-field dialog prefilled with initValue, where month is both the title and the key
     * that picks the target field. On OK the entered text is written into that field without
     * validation or saving. Only an OK button is added, so dismissing the dialog changes nothing.
     */
    private void InputDialog(String month, String initValue) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.CustomAlertDialogBackground);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_input_one, null);
        @SuppressLint({"MissingInflatedId", "LocalSuppress"}) EditText edit_text = dialogView.findViewById(R.id.edit_input_one);
        edit_text.setText(initValue);
        // The four limit fields get the number input class; other titles get plain text.
        if ( month.equals("Charging Station max current") ||  month.equals("Charging Station max power") || month.equals("Charging Station max voltage") || month.equals("Charging Station min voltage"))
            edit_text.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        else
            edit_text.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        // Places the cursor after the prefilled text.
        edit_text.setSelection(edit_text.getText().length());
        builder.setView(dialogView);
        builder.setTitle(month + ": ").setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String value_input = edit_text.getText().toString();
                // A title that matches no case leaves every field unchanged.
                switch (month){
                    case "Charging Station ID":
                        bt_charging_station_id.setText(value_input);
                        break;
                    case "Charging Station Model":
                        bt_charging_station_model.setText(value_input);
                        break;
                    case "Charging Station Vendor":
                        bt_charging_station_vendor.setText(value_input);
                        break;
                    case "Charging Station max current":
                        bt_charging_station_max_current.setText(value_input);
                        break;
                    case "Charging Station max power":
                        bt_charging_station_max_power.setText(value_input);
                        break;
                    case "Charging Station max voltage":
                        bt_charging_station_max_voltage.setText(value_input);
                        break;
                    case "Charging Station min voltage":
                        bt_charging_station_min_voltage.setText(value_input);
                        break;
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloading here means that returning to the page always shows the stored and controller
        // values, and it is what first fills configCharger.
        initShow();
    }

}
