/*
 * Shows and edits the settings of one charging outlet. The outlet is chosen by an index that
 * counts the connectors first and then the Schuko sockets. Each onResume reloads the UI config and
 * fills the fields from the charger settings, the UI config and the OCPP key store. Tapping a
 * field opens an input dialog, and the dialog writes its result back into that field. Field edits
 * are not saved while editing; onPause copies the field texts into the shared settings objects on
 * a new thread and saves them. The two currency spinners mirror each other and save the chosen
 * currency at once, and the settle button sends a POS completion for this outlet.
 */
package com.example.chargepointerui.AppUi.Setting.GeneralSetting.GeneralConnector;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.example.chargepointerui.AppUi.DialogUi.AlertDialogUi;
import com.example.chargepointerui.AppUi.Setting.GeneralSetting.GeneralSettingDetail;
import com.example.chargepointerui.AppUi.Setting.GeneralSetting.GeneralUserPreference.GeneralUserPreference;
import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.CustomAdapter;
import com.example.chargepointerui.Util.Logger.GlobalData;
import com.google.android.material.textfield.TextInputEditText;
import com.melrivia.chargermanagerlib.ChargerManager;
import com.melrivia.chargermanagerlib.GsonUiConfigManager;
import com.melrivia.chargermanagerlib.OCPPConfigKeyManager;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ChargingRateCell;
import com.melrivia.chargermanagerlib.settings.ChargingRateSettings;
import com.melrivia.chargermanagerlib.settings.ConnectorSettings;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDef;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class GeneralConnectorDetail extends GeneralSettingDetail {

    private Switch base64Encode;
    private TextInputEditText posIdTag;
    private EditText max_power, max_current, max_voltage, min_voltage;
    private EditText qrCode;
    private EditText costUnit;
    /**
     * Private preferences named "Charger Ui". They are handed to every input dialog, and the
     * dialog's positive handler reads the entered text back from them.
     */
    private SharedPreferences charger_ui_shared_data;
    private FragmentTransaction fragmentTransaction;

    private View rootView;
    /**
     * Outlet index. Below the connector count it addresses getConnectorSettings directly;
     * otherwise the count is subtracted to address getSchukoSettings. With two connectors, index 3
     * selects Schuko entry 1. The no-argument constructor leaves it at 0.
     */
    private int m_connector_id;

    private AlertDialogUi inputDialogUi;
    private EditText editPosSettle;
    private Button btSettle;
    private LinearLayout linearLayoutPosSettle;
    private Spinner pre_debit_currency_types;
    private Spinner posSettleCurrencyTypes;



    public GeneralConnectorDetail() {
    }

    public GeneralConnectorDetail(int connector_id) {
        m_connector_id = connector_id;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentTransaction = getChildFragmentManager().beginTransaction();
        rootView = inflater.inflate(R.layout.fragment_general_connctor, container, false);
        // Views must be bound before listeners are attached. Field values are not filled here but
        // later in onResume, so they are refreshed each time the fragment comes back.
        initView();
        initActionListener();
        return rootView;
    }


    void initView() {
        posIdTag = rootView.findViewById(R.id.pos_text_filed);
        max_current = rootView.findViewById(R.id.general_txt_connector_max_current);
        max_power = rootView.findViewById(R.id.general_txt_connector_max_power);
        max_voltage = rootView.findViewById(R.id.general_txt_connector_max_voltage);
        min_voltage = rootView.findViewById(R.id.general_txt_connector_min_voltage);
        qrCode = rootView.findViewById(R.id.general_dialog_config_QR_code);
        costUnit = rootView.findViewById(R.id.general_dialog_config_cost_unit);
        base64Encode = rootView.findViewById(R.id.switch_base64);
        linearLayoutPosSettle = rootView.findViewById(R.id.linearlayout_pos_settle);
        btSettle = rootView.findViewById(R.id.bt_pos_settle);
        // This runs from onCreateView, while the fragment is attached, so getActivity() returns
        // the host activity.
        charger_ui_shared_data = getActivity().getSharedPreferences("Charger Ui", Activity.MODE_PRIVATE);
        pre_debit_currency_types = rootView.findViewById(R.id.connector_cost_unit_currency_types);
        editPosSettle = rootView.findViewById(R.id.edit_pos_settle);
        posSettleCurrencyTypes = rootView.findViewById(R.id.pos_settle_currency_types);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload first so that initShow reads the stored config rather than the in-memory copy.
        GsonUiConfigManager.getInstance().updateConfig();
        initShow();
    }

    void initShow() {

        // The settle row depends only on the POS flag here. The Schuko branch below hides it again
        // regardless of the flag.
        if (GsonUiConfigManager.getInstance().getConfig().getEnablePOS()) {
            linearLayoutPosSettle.setVisibility(View.VISIBLE);
        } else {
            linearLayoutPosSettle.setVisibility(View.GONE);

        }
        // Connector branch: every field is shown and filled from ConnectorSettings. The else
        // branch handles Schuko sockets.
        if (m_connector_id < ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().size()) {
            // The settle amount restarts at 0 on every resume. It is never saved by onPause.
            editPosSettle.setText("0");
            max_current.setText(Double.toString(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(m_connector_id).getMaxOutputCurrent_A()));
            // Power is stored in watts and shown in kilowatts; for example, 22000 W is displayed
            // as "22.0".
            max_power.setText(Double.toString(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(m_connector_id).getMaxOutputPower_W() / 1000.0));
            max_voltage.setText(Double.toString(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(m_connector_id).getMaxOutputVoltage_V()));
            min_voltage.setText(Double.toString(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(m_connector_id).getMinOutputVoltage_V()));
            qrCode.setText(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(m_connector_id).getQRCode());
            base64Encode.setChecked(GsonUiConfigManager.getInstance().getConfig().getEnableBase64());

            // Only the first rate cell is shown and edited. The cell list must hold at least one
            // entry, or get(0) throws.
            costUnit.setText(Double.toString(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(m_connector_id).getChargingRateSettings().getChargingRateCells().get(0).getRate()));
            // Both spinners share one adapter over the same currency list, so a position names the
            // same currency in each spinner and in GeneralUserPreference.currencyTypes.
            CustomAdapter mCustomAdapter = new CustomAdapter(getContext(), GeneralUserPreference.currencyTypes);
            pre_debit_currency_types.setAdapter(mCustomAdapter);
            // The stored currency is selected by its position in that list.
            pre_debit_currency_types.setSelection(GeneralUserPreference.currencyTypes.indexOf(GsonUiConfigManager.getInstance().getConfig().getCurrencyType()));
            posSettleCurrencyTypes.setAdapter(mCustomAdapter);
            posSettleCurrencyTypes.setSelection(GeneralUserPreference.currencyTypes.indexOf(GsonUiConfigManager.getInstance().getConfig().getCurrencyType()));
            posIdTag.setText(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.ForceAuthorizeId));

        } else {
            // Schuko sockets keep only the cost unit and currency visible; the rows for limits, QR
            // code, Base64, POS settle and the id tag are hidden.
            rootView.findViewById(R.id.ll_0).setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_1).setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_2).setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_3).setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_4).setVisibility(View.GONE);
            base64Encode.setVisibility(View.GONE);
            linearLayoutPosSettle.setVisibility(View.GONE);
            posIdTag.setVisibility(View.GONE);
            // Convert the outlet index to a Schuko index by subtracting the connector count, then
            // show its first rate cell.
            costUnit.setText(Double.toString(ChargerSettingManager.getInstance().getChargerInfoSettings().getSchukoSettings().get(m_connector_id - ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().size()).getChargingRateSettings().getChargingRateCells().get(0).getRate()));
            CustomAdapter mCustomAdapter = new CustomAdapter(getContext(), GeneralUserPreference.currencyTypes);
            pre_debit_currency_types.setAdapter(mCustomAdapter);
            pre_debit_currency_types.setSelection(GeneralUserPreference.currencyTypes.indexOf(GsonUiConfigManager.getInstance().getConfig().getCurrencyType()));
        }

    }

    void initActionListener() {
        // The settle button sends the typed amount for this outlet index. It does not go through
        // the onPause save.
        btSettle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed amount is sent in hundredths, counted in decimal so that anything finer
                // is dropped exactly. For example, "2.5" becomes 250, "0.29" 29 and "2.509" also
                // 250. Non-numeric text makes parseDouble throw.
                int amount = BigDecimal.valueOf(Double.parseDouble(editPosSettle.getText().toString())).movePointRight(2).intValue();
                Log.i("wcatoo",String.valueOf(amount));
                ChargerManager.getInstance().POSCompleteVend ( m_connector_id, amount,1);

            }
        });

        // Fields are changed through InputDialog. The title passed here also picks the case in the
        // dialog's switch and the log text, so it must match those case labels exactly.
        qrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputDialog(charger_ui_shared_data, "qr code", qrCode.getText().toString(), qrCode);
            }
        });

        costUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputDialog(charger_ui_shared_data, "cost unit", costUnit.getText().toString(), costUnit);
            }
        });
        editPosSettle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputDialog(charger_ui_shared_data, "pos settle", editPosSettle.getText().toString(), editPosSettle);

            }
        });
        max_current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputDialog(charger_ui_shared_data, "max current", max_current.getText().toString(), max_current);
            }
        });
        max_voltage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputDialog(charger_ui_shared_data, "max voltage", max_voltage.getText().toString(), max_voltage);
            }
        });
        min_voltage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputDialog(charger_ui_shared_data, "min voltage", min_voltage.getText().toString(), min_voltage);
            }
        });
        max_power.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputDialog(charger_ui_shared_data, "max power", max_power.getText().toString(), max_power);
            }
        });
        pre_debit_currency_types.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Setting the other spinner fires its listener. That listener finds both positions
                // already equal and does not set back, so the pair settles after one round, though
                // each handler still writes the config.
                if (posSettleCurrencyTypes.getSelectedItemPosition() != position) {
                    posSettleCurrencyTypes.setSelection(position);
                }
                // The currency is written to disk and reloaded at once rather than waiting for
                // onPause.
                GsonUiConfigManager.getInstance().getConfig().setCurrencyType(GeneralUserPreference.currencyTypes.get(position));
                GsonUiConfigManager.getInstance().setConfig(GsonUiConfigManager.getInstance().getConfig());
                GsonUiConfigManager.getInstance().writeConfig();
                GsonUiConfigManager.getInstance().updateConfig();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        posSettleCurrencyTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (pre_debit_currency_types.getSelectedItemPosition() != position) {
                    pre_debit_currency_types.setSelection(position);
                }
                GsonUiConfigManager.getInstance().getConfig().setCurrencyType(GeneralUserPreference.currencyTypes.get(position));
                GsonUiConfigManager.getInstance().setConfig(GsonUiConfigManager.getInstance().getConfig());
                GsonUiConfigManager.getInstance().writeConfig();
                GsonUiConfigManager.getInstance().updateConfig();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving runs on a new thread that reads the view texts itself. The thread is not joined,
        // so onPause returns before the save finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (m_connector_id < ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().size()) {

                    List<String> qr_code = GsonUiConfigManager.getInstance().getConfig().getQRCode();
                    // This replaces the entry at the outlet index, so the list must already hold
                    // that index. A null list is stored back unchanged as null.
                    if(qr_code != null) qr_code.set(m_connector_id, qrCode.getText().toString());
                    GsonUiConfigManager.getInstance().getConfig().setEnableBase64(base64Encode.isChecked());
                    GlobalData.log("Events\tGeneralSetting\tConfig Connector " + m_connector_id + " -> Base64 encode -> " + (base64Encode.isChecked()?"true":"false"));
                    GsonUiConfigManager.getInstance().getConfig().setQRCode(qr_code);
                    GsonUiConfigManager.getInstance().writeConfig();
                    GsonUiConfigManager.getInstance().updateConfig();
                    // The steps below update the shared connector object in place; nothing reaches
                    // storage until save().
                    LinkedList<ConnectorSettings> connectorSettings = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings();

                    // A field left empty or not a number keeps its stored value.
                    Double value;
                    if ((value = parse(max_current)) != null) connectorSettings.get(m_connector_id).setMaxOutputCurrent_A(value);
                    // The kilowatt text is turned back into watts, so "22" is stored as 22000.0.
                    if ((value = parse(max_power)) != null) connectorSettings.get(m_connector_id).setMaxOutputPower_W(value * 1000.0);
                    if ((value = parse(max_voltage)) != null) connectorSettings.get(m_connector_id).setMaxOutputVoltage_V(value);
                    if ((value = parse(min_voltage)) != null) connectorSettings.get(m_connector_id).setMinOutputVoltage_V(value);
                    // The QR code is kept in two places: the UI config above and the connector
                    // settings here.
                    ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(m_connector_id).setQRCode(qrCode.getText().toString());


                    ChargingRateSettings chargingRateSettings = connectorSettings.get(m_connector_id).getChargingRateSettings();
                    LinkedList<ChargingRateCell> cells = chargingRateSettings.getChargingRateCells();
                    // The cost text is parsed directly. The dialog normalizes it to a number or
                    // "0", but non-numeric text would make parseDouble throw on this thread before
                    // save() runs.
                    cells.get(0).setRate (Double.parseDouble(costUnit.getText().toString()));
                    chargingRateSettings.setChargingRateCells(cells);

                    // One save covers every connector change made above. It runs after the UI
                    // config was written, and before the OCPP key is stored.
                    ChargerSettingManager.getInstance().save();

                    // The id tag is stored as the OCPP ForceAuthorizeId value, and then the key
                    // store is saved.
                    OCPPConfigKeyManager.getInstance().setValueByKey(OCPPConfigKeyDef.ForceAuthorizeId, posIdTag.getText().toString(), false);
                    OCPPConfigKeyManager.getInstance ().save ();
                } else {
                    // Schuko branch: only the first rate cell is written. The index is offset by
                    // the connector count, as in initShow.
                    ChargingRateSettings chargingRateSettings = ChargerSettingManager.getInstance().getChargerInfoSettings().getSchukoSettings().get(m_connector_id - ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().size()).getChargingRateSettings();
                    LinkedList<ChargingRateCell> cells = chargingRateSettings.getChargingRateCells();
                    cells.get(0).setRate (Double.parseDouble(costUnit.getText().toString()));
                    chargingRateSettings.setChargingRateCells(cells);
                    ChargerSettingManager.getInstance().save();
                }

            }
        }).start();
    }

    /**
     * Opens the shared input dialog prefilled with text. On confirm, it copies the entered value
     * into editText and logs the change under the given title. The cancel path leaves the field
     * untouched.
     */
    private void InputDialog(SharedPreferences sharedPreferences, final String title, String text, final EditText editText) {

        AlertDialogUi.Builder builder = AlertDialogUi.with((AppCompatActivity) getActivity(), sharedPreferences);
        // The QR code dialog uses a different alter type from every other field.
        if (Objects.equals(title, "qr code"))
            builder.setAlterType(17);
        else
            builder.setAlterType(18);


        builder.setCancelable(true)
                .setContent(text)//编辑框默认显示内容
                .setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The entered text is read from the "dialog input 1" preference,
                        // defaulting to empty, and editText is the field that was tapped.
                        editText.setText(sharedPreferences.getString("dialog input 1", ""));
                        String string = editText.getText().toString();
                        GlobalData.log("Events\tGeneralSetting\tConfig Connector" + m_connector_id + " -> " + title + " -> " + string);
                        // For every title except "cost unit", the case sets the same text again on
                        // the same view. Cost unit is the only case that adds a step.
                        switch (title) {
                            case "qr code":
                                qrCode.setText(string);
                                break;
                            case "cost unit":
                                costUnit.setText(string);
                                try {
                                    double mDouble = Double.valueOf(costUnit.getText().toString());
                                    // "#.###" keeps up to three decimals and drops trailing zeros,
                                    // so 1.23456 becomes "1.235" and 3.0 becomes "3". Empty or
                                    // non-numeric text becomes "0", which keeps the onPause parse
                                    // of this field from failing.
                                    DecimalFormat df = new DecimalFormat("#.###");
                                    costUnit.setText(df.format(mDouble));
                                } catch (Throwable throwable) {
                                    costUnit.setText("0");
                                }

                                break;
                            case "max voltage":
                                max_voltage.setText(string);
                                break;
                            case "min voltage":
                                min_voltage.setText(string);
                                break;
                            case "max power":
                                max_power.setText(string);
                                break;
                            case "max current":
                                max_current.setText(string);
                                break;
                            case "pos settle":
                                editPosSettle.setText(string);
                                break;
                        }


                    }
                })

                .setTitle(title).show();
    }
}
