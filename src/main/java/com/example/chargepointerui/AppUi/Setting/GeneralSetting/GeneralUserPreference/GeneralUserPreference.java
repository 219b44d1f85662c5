/*
 * Edits user-facing charging preferences in three separate stores. The UI config holds the auth
 * switches and the currency, ChargerSettingManager holds the user password and the POS settings,
 * and MMKV and SPUtils hold the display and behaviour flags. onCreateView finds the views, fills
 * them, and only then attaches listeners, so the initial fill stores nothing. Most listeners write
 * their own store as soon as they fire. The user password is saved from its dialog. The
 * pre-authorization amount is parsed and ChargerSettingManager is saved on the thread pool when
 * the page pauses.
 */
package com.example.chargepointerui.AppUi.Setting.GeneralSetting.GeneralUserPreference;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.example.chargepointerui.AppUi.DialogUi.AlertDialogUi;
import com.example.chargepointerui.AppUi.Setting.FiveLevelRateActivity;
import com.example.chargepointerui.AppUi.Setting.GeneralSetting.GeneralSettingDetail;
import com.example.chargepointerui.AppUi.Setting.ScreenFan.ControlScreenFanActivity;
import com.example.chargepointerui.AppUi.Setting.ScreenFan.ControlSilentModeActivity;
import com.example.chargepointerui.MainActivity;
import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.CustomAdapter;
import com.example.chargepointerui.Util.Logger.GlobalData;
import com.example.chargepointerui.Util.SPUtils;
import com.melrivia.chargermanagerlib.ChargerManager;
import com.melrivia.chargermanagerlib.GsonUiConfigManager;
import com.melrivia.chargermanagerlib.model.UiConfigure;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.POSModel;
import com.melrivia.chargermanagerlib.settings.POSSettings;
import com.melrivia.common.utilslib.GlobalValue;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * User preference page of the general settings: the ways a user may authorize (written to all 8
 * entries of each auth list in the UI config), the user password, POS payment, the currency, what
 * the gun cards show and the charging behaviour flags the main screen reads from MMKV. POS itself
 * is switched on by the POS auth switch (FlashActivity enables it from the first POS entry).
 */
public class GeneralUserPreference extends GeneralSettingDetail {
    public static final String TAG = "GeneralUserPreference";

    /**
     * The currencies the currency spinners offer; the config's currencyType is one of them
     * ("USD" by default).
     */
    public static List<String> currencyTypes = Arrays.asList("USD", "EUR", "GBP", "ILS", "CNY", "JPY", "CHF", "SEK", "DKK", "PLN", "HUF", "RON", "TRY", "BRL", "IDR", "THB", "KHR", "RUB", "RSD", "UZS", "AMD", "GEL");

    private View rootView;
    private SharedPreferences charger_ui_shared_data;
    private Switch authAnonymous, authQR, authRFID, authPOS, authVIN;
    private Switch showAmount, showChargingAmount, purchasePOS, doorAlarm;
    private Switch preAmountOrTimeLimit, stopWithoutId, batteryFullReminder, keepPaymentPage, sendDataTransfer, macAuthFail;
    private Button posMode;
    private EditText userPassword, preAuthCost;
    private Spinner currency;

    public GeneralUserPreference() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_general_user_preference, container, false);
        // Handed to AlertDialogUi; the password dialog's positive button reads its typed text back
        // from these preferences.
        charger_ui_shared_data = getActivity().getSharedPreferences("Charger Ui", Activity.MODE_PRIVATE);
        initView();
        initShow();
        initActionListener();
        return rootView;
    }

    private void initView() {
        authAnonymous = rootView.findViewById(R.id.general_switch_auth_anonymous);
        authQR = rootView.findViewById(R.id.general_switch_auth_QR);
        authRFID = rootView.findViewById(R.id.general_switch_auth_RFID);
        authPOS = rootView.findViewById(R.id.general_switch_auth_POS);
        authVIN = rootView.findViewById(R.id.general_switch_auth_VIN);
        userPassword = rootView.findViewById(R.id.txt_general_user_password);
        showAmount = rootView.findViewById(R.id.general_switch_amount);
        showChargingAmount = rootView.findViewById(R.id.general_switch_charging_amount);
        purchasePOS = rootView.findViewById(R.id.general_switch_purshase_POS);
        posMode = rootView.findViewById(R.id.general_tx_POS_mode);
        preAuthCost = rootView.findViewById(R.id.txt_general_pre_auth_cost);
        currency = rootView.findViewById(R.id.pre_debit_currency_types);
        preAmountOrTimeLimit = rootView.findViewById(R.id.stPreAmountOrTimeLimit);
        stopWithoutId = rootView.findViewById(R.id.stStopWithoutId);
        batteryFullReminder = rootView.findViewById(R.id.stBatteryFullReminder);
        doorAlarm = rootView.findViewById(R.id.switchDoorAlarm);
        sendDataTransfer = rootView.findViewById(R.id.switchSendDataTransfer);
        keepPaymentPage = rootView.findViewById(R.id.keepPaymentPage);
        macAuthFail = rootView.findViewById(R.id.alternatives_mac_auth_fail);
    }

    /**
     * Runs before the listeners are attached, so showing the stored values writes nothing.
     */
    private void initShow() {
        UiConfigure config = GsonUiConfigManager.getInstance().getConfig();
        if (config != null) {
            // Only the first entry of each auth list decides the switch, as on the old page.
            authAnonymous.setChecked(isOn(config.getAuthAnonymous()));
            authQR.setChecked(isOn(config.getAuthQR()));
            authRFID.setChecked(isOn(config.getAuthRFID()));
            authPOS.setChecked(isOn(config.getAuthPOS()));
            authVIN.setChecked(isOn(config.getAuthVIN()));
            // POS items show only when the UI config enables POS.
            int pos = config.getEnablePOS() ? View.VISIBLE : View.GONE;
            authPOS.setVisibility(pos);
            purchasePOS.setVisibility(pos);
            posMode.setVisibility(pos);
            // The pre-auth row's visibility is decided again by showPurchase below, which also
            // takes payType into account.
            rootView.findViewById(R.id.layout_pre_auth_cost).setVisibility(pos);
        }
        userPassword.setText(ChargerSettingManager.getInstance().getPasswordSettings().getUserPassword());
        POSSettings posSettings = ChargerSettingManager.getInstance().getPosSettings();
        // payType 1 means purchase; any other value leaves the switch off and the pre-auth row
        // available.
        purchasePOS.setChecked(posSettings.getPayType() == 1);
        showPurchase(posSettings.getPayType() == 1);
        posMode.setText(String.valueOf(posSettings.getModel()));
        preAuthCost.setText(String.valueOf(posSettings.getPreAuthorizationAmount()));
        currency.setAdapter(new CustomAdapter(getContext(), currencyTypes));
        // indexOf gives -1 for a currency not in the list, and Math.max turns that into 0, so
        // "USD" is selected.
        currency.setSelection(Math.max(0, currencyTypes.indexOf(config == null ? "USD" : config.getCurrencyType())));
        showAmount.setChecked(SPUtils.getInstance().getBoolean(GlobalValue.SHOW_AMOUNT));
        showChargingAmount.setChecked(SPUtils.getInstance().getBoolean(GlobalValue.SHOW_CHARGING_AMOUNT));
        // Shows the in-memory flag, which is not read from a store here.
        doorAlarm.setChecked(GlobalValue.isCloseDoorAlarm);
        MMKV kv = MMKV.defaultMMKV();
        preAmountOrTimeLimit.setChecked(kv.decodeBool("preAmountOrTimeLimit", false));
        stopWithoutId.setChecked(kv.decodeBool("stopWithoutId", false));
        batteryFullReminder.setChecked(kv.decodeBool("batteryFull", false));
        keepPaymentPage.setChecked(kv.decodeBool("keepPaymentPage", false));
        sendDataTransfer.setChecked(kv.getBoolean("sendDataTransfer", false));
        macAuthFail.setChecked(kv.decodeBool("skipMacAuthFailurePromptAndRedirectToCard", false));
    }

    private static boolean isOn(List<Integer> auth) {
        // Only an exact 1 in the first entry turns the switch on; a null or empty list reads as
        // off.
        return auth != null && !auth.isEmpty() && auth.get(0) == 1;
    }

    /**
     * A purchase (payType 1) charges the amount the user picks; otherwise the terminal
     * pre-authorizes the amount below.
     */
    private void showPurchase(boolean purchase) {
        // Hidden for a purchase and whenever the POS switch is hidden; shown only when POS is
        // visible and the pay type is not purchase.
        rootView.findViewById(R.id.layout_pre_auth_cost).setVisibility(purchase || purchasePOS.getVisibility() != View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void initActionListener() {
        // Each auth switch rewrites its whole list through writeAuth, so all connectors share the
        // new value.
        authAnonymous.setOnCheckedChangeListener((compoundButton, b) -> writeAuth("anonymous", b));
        authQR.setOnCheckedChangeListener((compoundButton, b) -> writeAuth("QR", b));
        authRFID.setOnCheckedChangeListener((compoundButton, b) -> writeAuth("RFID", b));
        authPOS.setOnCheckedChangeListener((compoundButton, b) -> writeAuth("POS", b));
        authVIN.setOnCheckedChangeListener((compoundButton, b) -> writeAuth("VIN", b));

        userPassword.setOnClickListener(view -> {
            AlertDialogUi.with((AppCompatActivity) getActivity(), charger_ui_shared_data)
                    .setAlterType(17)
                    .setCancelable(true)
                    .setContent(ChargerSettingManager.getInstance().getPasswordSettings().getUserPassword())
                    .setPositiveButton("", v -> {
                        // The dialog leaves the typed password under "dialog input 1"; an empty
                        // string is used if nothing was stored.
                        String password = charger_ui_shared_data.getString("dialog input 1", "");
                        userPassword.setText(password);
                        ChargerSettingManager.getInstance().getPasswordSettings().setUserPassword(password);
                        GlobalData.log("Events\tGeneralSetting\tConfig User Preference -> user password changed");
                        // Saved on the thread pool right away, not in onPause, so the new password
                        // persists even if the page stays open.
                        MainActivity.GlobalThreadPool.addTask(() -> ChargerSettingManager.getInstance().save());
                    })
                    .setTitle(getString(R.string.UserPassword))
                    .show();
        });

        purchasePOS.setOnCheckedChangeListener((compoundButton, b) -> {
            // The pay type is only changed in memory here; it reaches disk when onPause saves.
            ChargerSettingManager.getInstance().getPosSettings().setPayType(b ? 1 : 0);
            showPurchase(b);
        });
        // The terminal model, taken at the next start: each tap selects the next one.
        posMode.setOnClickListener(view -> {
            POSSettings posSettings = ChargerSettingManager.getInstance().getPosSettings();
            POSModel[] models = POSModel.values();
            // Steps to the next model and wraps, e.g. with three models the one at ordinal 2 goes
            // to (2+1)%3 = 0; a null model starts at the first.
            posSettings.setModel(models[posSettings.getModel() == null ? 0 : (posSettings.getModel().ordinal() + 1) % models.length]);
            posMode.setText(String.valueOf(posSettings.getModel()));
        });
        currency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Spinners report their initial selection too; comparing with the stored currency
                // keeps that callback from rewriting the config.
                if (!currencyTypes.get(position).equals(GsonUiConfigManager.getInstance().getConfig().getCurrencyType())) {
                    GsonUiConfigManager.getInstance().getConfig().setCurrencyType(currencyTypes.get(position));
                    GsonUiConfigManager.getInstance().writeConfig();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        showAmount.setOnCheckedChangeListener((compoundButton, b) -> SPUtils.getInstance().put(GlobalValue.SHOW_AMOUNT, b));
        showChargingAmount.setOnCheckedChangeListener((compoundButton, b) -> SPUtils.getInstance().put(GlobalValue.SHOW_CHARGING_AMOUNT, b));
        doorAlarm.setOnCheckedChangeListener((compoundButton, b) -> {
            // The global flag changes at once, while the charger call runs on the thread pool.
            GlobalValue.isCloseDoorAlarm = b;
            MainActivity.GlobalThreadPool.addTask(() -> ChargerManager.getInstance().setCloseDoorAlarm(b));
        });
        // Each of these flags is written to MMKV as the switch changes and read back by initShow
        // on the next visit.
        preAmountOrTimeLimit.setOnCheckedChangeListener((compoundButton, b) -> MMKV.defaultMMKV().encode("preAmountOrTimeLimit", b));
        stopWithoutId.setOnCheckedChangeListener((compoundButton, b) -> MMKV.defaultMMKV().encode("stopWithoutId", b));
        batteryFullReminder.setOnCheckedChangeListener((compoundButton, b) -> MMKV.defaultMMKV().encode("batteryFull", b));
        keepPaymentPage.setOnCheckedChangeListener((compoundButton, b) -> MMKV.defaultMMKV().encode("keepPaymentPage", b));
        sendDataTransfer.setOnCheckedChangeListener((compoundButton, b) -> MMKV.defaultMMKV().putBoolean("sendDataTransfer", b));
        macAuthFail.setOnCheckedChangeListener((compoundButton, b) -> MMKV.defaultMMKV().encode("skipMacAuthFailurePromptAndRedirectToCard", b));

        // These buttons only open their own screens; nothing on this page is stored by them.
        rootView.findViewById(R.id.btnSetRates).setOnClickListener(view -> startActivity(new Intent(getActivity(), FiveLevelRateActivity.class)));
        rootView.findViewById(R.id.btnSetScreen).setOnClickListener(view -> startActivity(new Intent(getActivity(), ControlScreenFanActivity.class)));
        rootView.findViewById(R.id.btnSetSilentModel).setOnClickListener(view -> startActivity(new Intent(getActivity(), ControlSilentModeActivity.class)));
    }

    /**
     * Every connector (8 entries) gets the same flag; MainActivity copies them into each card's
     * preferences when it rebuilds the cards.
     */
    private void writeAuth(String way, boolean on) {
        // Eight identical entries, one for each connector slot, all set to 1 or all set to 0.
        List<Integer> auth = new ArrayList<>();
        for (int i = 0; i < 8; ++i) {
            auth.add(on ? 1 : 0);
        }
        UiConfigure config = GsonUiConfigManager.getInstance().getConfig();
        switch (way) {
            case "anonymous":
                config.setAuthAnonymous(auth);
                break;
            case "QR":
                config.setAuthQR(auth);
                break;
            case "RFID":
                config.setAuthRFID(auth);
                break;
            case "POS":
                config.setAuthPOS(auth);
                break;
            // Anything other than the four names above, which in practice is "VIN", goes to the
            // VIN list.
            default:
                config.setAuthVIN(auth);
                break;
        }
        GlobalData.log("Events\tGeneralSetting\tConfig User Preference -> auth " + way + " -> " + on);
        // The config is written to disk on every toggle, not on pause.
        GsonUiConfigManager.getInstance().writeConfig();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A field that does not parse as a float leaves the stored amount unchanged and is only
        // logged.
        try {
            ChargerSettingManager.getInstance().getPosSettings().setPreAuthorizationAmount(Float.parseFloat(preAuthCost.getText().toString().trim()));
        } catch (NumberFormatException e) {
            GlobalData.log("Events\tGeneralSetting\tpre-authorization amount is not a number: " + preAuthCost.getText());
        }
        // Also persists the pay type and POS model changed on this page, which are otherwise kept
        // only in memory.
        MainActivity.GlobalThreadPool.addTask(() -> ChargerSettingManager.getInstance().save());
    }
}
