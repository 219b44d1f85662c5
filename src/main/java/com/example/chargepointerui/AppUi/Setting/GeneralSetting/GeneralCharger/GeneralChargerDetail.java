/*
 * Edits the charging station settings, splitting the work between immediate writes and writes on
 * pause. onCreateView finds the views, fills them from ChargerSettingManager, MMKV and the UI
 * config, then attaches listeners. Each switch listener writes its own store at once. onPause
 * reads every text field back through parse, skips fields that give null, then writes the UI
 * config and saves ChargerSettingManager on a new thread. ChargerSettingManager's settings objects
 * are shared in memory with the rest of the app and are changed in place.
 */
package com.example.chargepointerui.AppUi.Setting.GeneralSetting.GeneralCharger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.chargepointerui.AppUi.Setting.GeneralSetting.GeneralSettingDetail;
import com.example.chargepointerui.R;
import com.example.chargepointerui.Util.Constants;
import com.example.chargepointerui.Util.Logger.GlobalData;
import com.melrivia.chargermanagerlib.GsonUiConfigManager;
import com.melrivia.chargermanagerlib.model.UiConfigure;
import com.melrivia.chargermanagerlib.settings.ChargerInfoSettings;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.HomeLoadBalancingSettings;
import com.melrivia.common.utilslib.GlobalValue;
import com.tencent.mmkv.MMKV;

/**
 * Charging station page of the general settings: the station's limits, home load balancing, the
 * multiple DC pile load balancing box, plug and charge, vehicle-side stop, the idle advert video
 * and the vendor id. Switches take effect at once; the typed values are stored when the page
 * pauses, each one only when it parses.
 */
public class GeneralChargerDetail extends GeneralSettingDetail {
    public static final String TAG = "GeneralChargerDetail";

    private View rootView;
    private EditText maxCurrent, maxVoltage, minVoltage, chargerMaxPower, temperatureThreshold, vendorId, machead, carEndStopSoc;
    private EditText loadMaxPower, loadPercentOfAvailable, slaveAddress, boxPowerLimit, maxPowerFault;
    private EditText videoAddress, videoInterval;
    private Switch loadBalancing, stChargerMaxPower, stForcedInequalityPower, lowPowerStop, reverseNumber, carEndStop;
    private Switch multipleDcLoadBalance, plugAndCharge, videoPlay, localeVideoPlay;

    public GeneralChargerDetail() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must come first because the other two steps use the fields it fills.
        rootView = inflater.inflate(R.layout.fragment_general_charger, container, false);
        initView();
        initShow();
        initActionListener();
        return rootView;
    }

    private void initView() {
        maxCurrent = rootView.findViewById(R.id.general_txt_charging_station_max_current);
        maxVoltage = rootView.findViewById(R.id.general_txt_charging_station_max_voltage);
        minVoltage = rootView.findViewById(R.id.general_txt_charging_station_min_voltage);
        chargerMaxPower = rootView.findViewById(R.id.etChargerMaxPower);
        temperatureThreshold = rootView.findViewById(R.id.etTemperatureThreshold);
        vendorId = rootView.findViewById(R.id.txt_vendor_id);
        machead = rootView.findViewById(R.id.et_machead);
        carEndStopSoc = rootView.findViewById(R.id.et_car_end_stop);
        loadMaxPower = rootView.findViewById(R.id.txt_general_load_balancing_max_power);
        loadPercentOfAvailable = rootView.findViewById(R.id.txt_general_load_balancing_percent_of_available);
        slaveAddress = rootView.findViewById(R.id.et_slave_address);
        boxPowerLimit = rootView.findViewById(R.id.et_box_power_limit);
        maxPowerFault = rootView.findViewById(R.id.et_max_power_fault);
        videoAddress = rootView.findViewById(R.id.locale_video_address_text);
        videoInterval = rootView.findViewById(R.id.video_interval_text);
        loadBalancing = rootView.findViewById(R.id.switch_load_balancing);
        stChargerMaxPower = rootView.findViewById(R.id.stChargerMaxPower);
        stForcedInequalityPower = rootView.findViewById(R.id.stForcedinequalityPower);
        lowPowerStop = rootView.findViewById(R.id.lowPowerStop);
        reverseNumber = rootView.findViewById(R.id.reverseNumber);
        carEndStop = rootView.findViewById(R.id.sw_car_end_stop);
        multipleDcLoadBalance = rootView.findViewById(R.id.sw_switch);
        plugAndCharge = rootView.findViewById(R.id.switch_plug_and_play);
        videoPlay = rootView.findViewById(R.id.switch_video_play);
        localeVideoPlay = rootView.findViewById(R.id.switch_locale_video_play);
    }

    /**
     * The switches are set before initActionListener attaches their listeners, so showing the
     * stored values writes nothing.
     */
    private void initShow() {
        // The settings objects are read here and written in place by the listeners and onPause;
        // the file on disk changes only when save is called.
        ChargerInfoSettings info = ChargerSettingManager.getInstance().getChargerInfoSettings();
        HomeLoadBalancingSettings homeLoadBalancing = ChargerSettingManager.getInstance().getHomeLoadBalancingSettings();
        UiConfigure config = GsonUiConfigManager.getInstance().getConfig();
        MMKV kv = MMKV.defaultMMKV();

        maxCurrent.setText(Double.toString(info.getMaxOutputCurrent_A()));
        maxVoltage.setText(Double.toString(info.getMaxOutputVoltage_V()));
        minVoltage.setText(Double.toString(info.getMinOutputVoltage_V()));
        // Power is stored in watts and shown in kW, as on the connector page.
        chargerMaxPower.setText(Double.toString(info.getMaxOutputPower_W() / 1000.0));
        // Setting these switches here writes nothing only because initActionListener has not yet
        // run.
        stChargerMaxPower.setChecked(info.isEnableChargerMaxPower());
        stForcedInequalityPower.setChecked(info.isForcedInequalityMax());
        temperatureThreshold.setText(String.valueOf(info.getTemperatureThreshold()));
        vendorId.setText(info.getVendorId());
        machead.setText(info.getMachead());
        reverseNumber.setChecked(info.isReverseNumber());
        plugAndCharge.setChecked(info.isEnablePlugAndCharge());
        // Both MMKV reads give false when the key was never written.
        lowPowerStop.setChecked(kv.decodeBool("lowPowerStop", false));
        carEndStop.setChecked(kv.getBoolean("carEndStop", false));
        // Stored as text, matching the putString in onPause; "100" is used until something is
        // saved.
        carEndStopSoc.setText(kv.getString("CarEndStopSOC", "100"));

        loadBalancing.setChecked(homeLoadBalancing.isEnable());
        loadMaxPower.setText(Double.toString(homeLoadBalancing.getHomeMaxPower_kW()));
        loadPercentOfAvailable.setText(Double.toString(homeLoadBalancing.getPercentageOfAvailablePowerForCharger()));
        // Home load balancing shows only when the UI config enables it.
        boolean showLoadBalancing = config != null && config.getEnableLoadBalancing();
        loadBalancing.setVisibility(showLoadBalancing ? View.VISIBLE : View.GONE);
        // The two value rows show only when the switch is visible and on.
        showLoadBalancingValues(showLoadBalancing && loadBalancing.isChecked());

        // The load balancing box on the Modbus slave port exists only where the build supports it.
        rootView.findViewById(R.id.ly_load_balance).setVisibility(Constants.isSupportMultipleDCLoadBalance ? View.VISIBLE : View.GONE);
        multipleDcLoadBalance.setChecked(kv.getBoolean("MultipleDcPileLoadBalance", false));
        // These defaults are shown until onPause has stored a parsed value under each key.
        slaveAddress.setText(String.valueOf(kv.getInt("SlaveAddressLoadBalance", 181)));
        boxPowerLimit.setText(String.valueOf(kv.getInt("BoxPowerLimit", 2)));
        maxPowerFault.setText(String.valueOf(kv.getInt("MaxPowerFaultLoadBalance", 15)));

        // With no UI config the video fields keep whatever the layout gives them.
        if (config != null) {
            videoPlay.setChecked(config.getEnableVideoPlay());
            localeVideoPlay.setChecked(config.getEnableLocaleVideo());
            videoAddress.setText(config.getVideoPlayPath());
            videoInterval.setText(String.valueOf(config.getVideoPlayInterval()));
        }
    }

    private void showLoadBalancingValues(boolean show) {
        rootView.findViewById(R.id.layout_load_max_power).setVisibility(show ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.layout_load_percent_of_available).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void initActionListener() {
        // One settings object is shared by the lambdas below; their changes reach disk on the next
        // save, from onPause or the machead button.
        ChargerInfoSettings info = ChargerSettingManager.getInstance().getChargerInfoSettings();
        loadBalancing.setOnCheckedChangeListener((compoundButton, b) -> {
            // Writes the flag into the shared settings and shows or hides the value rows in step
            // with the switch.
            ChargerSettingManager.getInstance().getHomeLoadBalancingSettings().setEnable(b);
            showLoadBalancingValues(b);
        });
        stChargerMaxPower.setOnCheckedChangeListener((compoundButton, b) -> info.setEnableChargerMaxPower(b));
        stForcedInequalityPower.setOnCheckedChangeListener((compoundButton, b) -> info.setForcedInequalityMax(b));
        reverseNumber.setOnCheckedChangeListener((compoundButton, b) -> info.setReverseNumber(b));
        plugAndCharge.setOnCheckedChangeListener((compoundButton, b) -> info.setEnablePlugAndCharge(b));
        // Also updates GlobalValue.isLowPowerStop, so code reading that field sees the change
        // without going back to MMKV.
        lowPowerStop.setOnCheckedChangeListener((compoundButton, b) -> {
            MMKV.defaultMMKV().encode("lowPowerStop", b);
            GlobalValue.isLowPowerStop = b;
        });
        carEndStop.setOnCheckedChangeListener((compoundButton, b) -> MMKV.defaultMMKV().putBoolean("carEndStop", b));
        multipleDcLoadBalance.setOnCheckedChangeListener((compoundButton, b) -> MMKV.defaultMMKV().putBoolean("MultipleDcPileLoadBalance", b));
        // A null config makes the toggle change nothing stored; otherwise the config file is
        // rewritten at once.
        videoPlay.setOnCheckedChangeListener((compoundButton, b) -> {
            UiConfigure config = GsonUiConfigManager.getInstance().getConfig();
            if (config == null) return;
            config.setEnableVideoPlay(b);
            GsonUiConfigManager.getInstance().writeConfig();
        });
        localeVideoPlay.setOnCheckedChangeListener((compoundButton, b) -> {
            UiConfigure config = GsonUiConfigManager.getInstance().getConfig();
            if (config == null) return;
            config.setEnableLocaleVideo(b);
            GsonUiConfigManager.getInstance().writeConfig();
        });
        // Saved at once on the UI thread, instead of waiting for onPause like the other text
        // fields.
        rootView.findViewById(R.id.bt_machead).setOnClickListener(view -> {
            info.setMachead(machead.getText().toString().trim());
            GlobalData.log("Events\tGeneralSetting\tConfig Charger -> machead -> " + info.getMachead());
            ChargerSettingManager.getInstance().save();
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        ChargerInfoSettings info = ChargerSettingManager.getInstance().getChargerInfoSettings();
        HomeLoadBalancingSettings homeLoadBalancing = ChargerSettingManager.getInstance().getHomeLoadBalancingSettings();
        // Reused for each field; a null result from parse leaves that setting as it was.
        Double value;
        if ((value = parse(maxCurrent)) != null) info.setMaxOutputCurrent_A(value);
        if ((value = parse(maxVoltage)) != null) info.setMaxOutputVoltage_V(value);
        if ((value = parse(minVoltage)) != null) info.setMinOutputVoltage_V(value);
        // Converts the kW shown back to watts, e.g. 22.0 is stored as 22000.0.
        if ((value = parse(chargerMaxPower)) != null) info.setMaxOutputPower_W(value * 1000.0);
        // intValue drops the fraction, e.g. 45.9 is stored as 45.
        if ((value = parse(temperatureThreshold)) != null) info.setTemperatureThreshold(value.intValue());
        // Stored without a check, so an empty field clears the vendor id.
        info.setVendorId(vendorId.getText().toString().trim());
        if ((value = parse(loadMaxPower)) != null) homeLoadBalancing.setHomeMaxPower_kW(value);
        // The share of available power is a percentage, kept within 0 to 100.
        if ((value = parse(loadPercentOfAvailable)) != null) homeLoadBalancing.setPercentageOfAvailablePowerForCharger(Math.max(0, Math.min(100, value)));

        MMKV kv = MMKV.defaultMMKV();
        // Kept as a whole-number string, e.g. 80.5 is stored as "80".
        if ((value = parse(carEndStopSoc)) != null) kv.putString("CarEndStopSOC", String.valueOf(value.intValue()));
        if ((value = parse(slaveAddress)) != null) kv.putInt("SlaveAddressLoadBalance", value.intValue());
        if ((value = parse(boxPowerLimit)) != null) kv.putInt("BoxPowerLimit", value.intValue());
        if ((value = parse(maxPowerFault)) != null) kv.putInt("MaxPowerFaultLoadBalance", value.intValue());

        // With no UI config the video path and interval are not stored.
        UiConfigure config = GsonUiConfigManager.getInstance().getConfig();
        if (config != null) {
            config.setVideoPlayPath(videoAddress.getText().toString().trim());
            if ((value = parse(videoInterval)) != null) config.setVideoPlayInterval(value.intValue());
            GsonUiConfigManager.getInstance().writeConfig();
        }
        // The save runs on a new thread, so leaving the page does not wait on the file write.
        new Thread(() -> ChargerSettingManager.getInstance().save()).start();
    }
}
