package com.example.chargepointerui;

import android.content.SharedPreferences;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import com.example.chargepointerui.AppUi.GunDevUi;
import com.example.chargepointerui.Util.Defines;
import com.example.chargepointerui.Util.Logger.GlobalData;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargercorelib.model.ConnectorOutputVoltageType;
import com.melrivia.chargermanagerlib.ChargerInfoUtil;
import com.melrivia.chargermanagerlib.ChargerManager;
import com.melrivia.chargermanagerlib.GsonUiConfigManager;
import com.melrivia.chargermanagerlib.OCPPManager;
import com.melrivia.chargermanagerlib.OnChargerEventListener;
import com.melrivia.chargermanagerlib.OnGlobalDataLogEventListener;
import com.melrivia.chargermanagerlib.ReserveNowManager;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.model.UiConfigure;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.common.app.BaseApplication;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import com.tencent.mmkv.MMKV;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Main screen with one card per connector. It builds each card from the connector type list, the
 * per-connector preferences and the UI config, and routes card button presses to ChargerManager.
 */
public class MainActivity extends UIBaseActivity implements OnChargerEventListener, OnGlobalDataLogEventListener {
    /**
     * Every button tap on a card resets this to 0. It is static and volatile, so code on other
     * threads sees the reset.
     */
    public static volatile int videoIdleCount;
    private List<GunDevUi> gun_ui = new ArrayList<>();

    /**
     * Layout ids of the visible connector cards in display order. Index i here matches index i in
     * gun_ui and in every per-connector list.
     */
    int[] include_id;

    /**
     * gunTypes.size() sets how many cards are built. sharedPreferences, sharedPreferences_name,
     * current_type, the config auth lists and the connector settings are all read at index i, so
     * each must have at least that many entries. A shorter list throws, and the catch at the end
     * stops the build, leaving gun_ui with only the cards finished so far.
     */
    private void initGunUi(List<SharedPreferences> sharedPreferences, List<String> sharedPreferences_name, List<ConnectorOutputVoltageType> current_type, List<String> gunTypes) {
        try {
            // The click handlers find their card by position in gun_ui, so it must start empty and
            // gain exactly one entry per card, in order.
            gun_ui.clear();
            int GunTypes = gunTypes.size();
            // One InitGun is passed to every GunDevUi. Its fields are overwritten on each pass
            // before the next card is constructed.
            Defines.InitGun initGun = new Defines.InitGun();
            // Stays empty for a count below 1 or above 8, since no branch matches. Above 8, the
            // loop's first include_id[i] throws and no card is built.
            include_id = new int[]{};
            if (GunTypes < 1) {
                findViewById(R.id.include_gun_ui_1).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_2).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_3).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_4).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_5).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_6).setVisibility(View.GONE);
            } else if (GunTypes == 1) {
                include_id = new int[]{R.id.include_gun_ui_1};
                findViewById(R.id.include_gun_ui_1).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_2).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_3).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_4).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_5).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_6).setVisibility(View.GONE);
                // On a 1024 dp wide screen the single card keeps its XML layout. Elsewhere it gets
                // a fixed x720 width with equal x860 side margins, which centres it.
                if (GlobalValue.screenWidthDp!=1024){
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.x720), ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins((int) getResources().getDimension(R.dimen.x860), 0, (int) getResources().getDimension(R.dimen.x860), (int) getResources().getDimension(R.dimen.y100));
                    findViewById(R.id.include_gun_ui_1).setLayoutParams(layoutParams);
                }
            } else if (GunTypes == 2) {
                include_id = new int[]{R.id.include_gun_ui_1, R.id.include_gun_ui_2};
                findViewById(R.id.include_gun_ui_1).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_2).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_3).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_4).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_5).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_6).setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams;
                // Two cards share one LayoutParams object, with narrower width and margins on a
                // 1024 dp screen.
                if(GlobalValue.screenWidthDp==1024){
                    layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.x550), ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins((int) getResources().getDimension(R.dimen.x130), 0, (int) getResources().getDimension(R.dimen.x130), 0);
                }else {
                    layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.x720), ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins((int) getResources().getDimension(R.dimen.x200), 0, (int) getResources().getDimension(R.dimen.x200), (int) getResources().getDimension(R.dimen.y100));
                }
                findViewById(R.id.include_gun_ui_1).setLayoutParams(layoutParams);
                findViewById(R.id.include_gun_ui_2).setLayoutParams(layoutParams);
            } else if (GunTypes == 3) {
                include_id = new int[]{R.id.include_gun_ui_1, R.id.include_gun_ui_2, R.id.include_gun_ui_3};
                findViewById(R.id.include_gun_ui_1).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_2).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_3).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_4).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_5).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_6).setVisibility(View.GONE);
                // Three cards size to their content with small x30 side margins. From four cards
                // up, the XML layout params are left unchanged.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins((int) getResources().getDimension(R.dimen.x30), 0, (int) getResources().getDimension(R.dimen.x30), 0);
                findViewById(R.id.include_gun_ui_1).setLayoutParams(layoutParams);
                findViewById(R.id.include_gun_ui_2).setLayoutParams(layoutParams);
                findViewById(R.id.include_gun_ui_3).setLayoutParams(layoutParams);
            } else if (GunTypes == 4) {
                include_id = new int[]{R.id.include_gun_ui_1, R.id.include_gun_ui_2, R.id.include_gun_ui_3, R.id.include_gun_ui_4};
                findViewById(R.id.include_gun_ui_1).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_2).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_3).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_4).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_5).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_6).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_7).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_8).setVisibility(View.GONE);
            } else if (GunTypes == 5) {
                include_id = new int[]{R.id.include_gun_ui_1, R.id.include_gun_ui_2, R.id.include_gun_ui_3, R.id.include_gun_ui_4, R.id.include_gun_ui_5};
                findViewById(R.id.include_gun_ui_1).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_2).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_3).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_4).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_5).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_6).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_7).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_8).setVisibility(View.GONE);
            } else if (GunTypes == 6) {
                include_id = new int[]{R.id.include_gun_ui_1, R.id.include_gun_ui_2, R.id.include_gun_ui_3, R.id.include_gun_ui_4, R.id.include_gun_ui_5, R.id.include_gun_ui_6};
                findViewById(R.id.include_gun_ui_1).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_2).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_3).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_4).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_5).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_6).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_7).setVisibility(View.GONE);
                findViewById(R.id.include_gun_ui_8).setVisibility(View.GONE);
            } else if (GunTypes == 7) {
                include_id = new int[]{R.id.include_gun_ui_1, R.id.include_gun_ui_2, R.id.include_gun_ui_3, R.id.include_gun_ui_4, R.id.include_gun_ui_5, R.id.include_gun_ui_6, R.id.include_gun_ui_7};
                findViewById(R.id.include_gun_ui_1).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_2).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_3).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_4).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_5).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_6).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_7).setVisibility(View.VISIBLE);
            } else if (GunTypes == 8) {
                include_id = new int[]{R.id.include_gun_ui_1, R.id.include_gun_ui_2, R.id.include_gun_ui_3, R.id.include_gun_ui_4, R.id.include_gun_ui_5, R.id.include_gun_ui_6, R.id.include_gun_ui_7, R.id.include_gun_ui_8};
                findViewById(R.id.include_gun_ui_1).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_2).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_3).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_4).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_5).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_6).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_7).setVisibility(View.VISIBLE);
                findViewById(R.id.include_gun_ui_8).setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < GunTypes; i++) {
                View view = findViewById(include_id[i]);
                initGun.txt_gun_name = view.findViewById(R.id.txt_gun_name);
                initGun.txt_charging_time = view.findViewById(R.id.txt_charging_time);
                initGun.txt_charging_money = view.findViewById(R.id.txt_charging_money);
                initGun.txt_charging_energy = view.findViewById(R.id.txt_charging_energy);
                initGun.txt_finish_time = view.findViewById(R.id.txt_finish_time);
                initGun.context = BaseApplication.getInstance();
                initGun.debugInfo = "";
                // Matching is on lower-cased substrings, and the order matters. "nacs" contains
                // "ac", so the NACS check must stay ahead of the AC check. A name matching none of
                // these keeps the icon set in the layout.
                if (gunTypes.get(i).toLowerCase().contains("ccs")) {
                    view.findViewById(R.id.img_icon_gun).setBackgroundResource(R.drawable.ccs2);
                } else if (gunTypes.get(i).toLowerCase().contains("chademo")) {
                    view.findViewById(R.id.img_icon_gun).setBackgroundResource(R.drawable.chademo);
                } else if (gunTypes.get(i).toLowerCase().contains("gbt")) {
                    view.findViewById(R.id.img_icon_gun).setBackgroundResource(R.drawable.gb);
                } else if (gunTypes.get(i).toLowerCase().contains("nacs")) {
                    view.findViewById(R.id.img_icon_gun).setBackgroundResource(R.drawable.tesla);
                    // The NACS drawable is shown turned 180 degrees.
                    view.findViewById(R.id.img_icon_gun).setRotation(180);
                } else if (gunTypes.get(i).toLowerCase().contains("ac")) {
                    view.findViewById(R.id.img_icon_gun).setBackgroundResource(R.drawable.ac2);
                }
                initGun.bt_QR = view.findViewById(R.id.bt_qr);
                initGun.bt_POS = view.findViewById(R.id.bt_Pos);
                initGun.bt_RFID = view.findViewById(R.id.bt_rfid);
                initGun.bt_VIN = view.findViewById(R.id.bt_vin);
                // Button order in this list is QR, VIN, RFID, POS.
                initGun.buttonArray = new ArrayList<>(Arrays.asList(initGun.bt_QR, initGun.bt_VIN, initGun.bt_RFID, initGun.bt_POS));
                // Zero-based here. Every ChargerManager call below passes finalI1 + 1, so the
                // manager numbers connectors from 1.
                initGun.connectorId = String.valueOf(i);

                // Each auth list element is unboxed to int, so a null element throws here and ends
                // the whole build.
                int authAnonymous = (Integer) GsonUiConfigManager.getInstance().getConfig().getAuthAnonymous().get(i);
                int authRfid = (Integer) GsonUiConfigManager.getInstance().getConfig().getAuthRFID().get(i);
                int authQr = (Integer) GsonUiConfigManager.getInstance().getConfig().getAuthQR().get(i);
                int authPos = (Integer) GsonUiConfigManager.getInstance().getConfig().getAuthPOS().get(i);
                int authVin = (Integer) GsonUiConfigManager.getInstance().getConfig().getAuthVIN().get(i);

                LogUtils.LOGV("MainActivity", "Auth No Need: " + authAnonymous + " ,Auth RFID" + authRfid + ", Auth QR: " + authQr + ",Auth POS: " + authPos + ",Auth Vin: " + authVin);


                // Copies the five auth flags of this connector into its own preferences file. Each
                // put uses its own editor and apply(), so the writes complete asynchronously.
                sharedPreferences.get(i).edit().putInt("Auth No Need", (int) GsonUiConfigManager.getInstance().getConfig().getAuthAnonymous().get(i)).apply();
                sharedPreferences.get(i).edit().putInt("Auth RFID", (int) GsonUiConfigManager.getInstance().getConfig().getAuthRFID().get(i)).apply();
                sharedPreferences.get(i).edit().putInt("Auth QR", (int) GsonUiConfigManager.getInstance().getConfig().getAuthQR().get(i)).apply();
                sharedPreferences.get(i).edit().putInt("Auth POS", (int) GsonUiConfigManager.getInstance().getConfig().getAuthPOS().get(i)).apply();
                sharedPreferences.get(i).edit().putInt("Auth VIN", (int) GsonUiConfigManager.getInstance().getConfig().getAuthVIN().get(i)).apply();

                // Copy of i that the click handlers can capture, since i changes with the loop.
                int finalI = i;
                // certified_type codes set by these buttons are 2 QR, 1 RFID, 5 VIN and 3 POS. The
                // start handler also uses 0 for no authorisation and 4 for plug-and-charge. A tap
                // only records the choice and relabels the start button; it does not start
                // anything.
                view.findViewById(R.id.bt_qr).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoIdleCount = 0;
                        GlobalData.log("MainActivity", "Events\tConnector id: " + finalI + "\tChange Auth -> QR", false, 0);
                        gun_ui.get(finalI).certified_type = 2;
                        gun_ui.get(finalI).bt_start_stop_charging.setText(R.string.StartCharging);
                        updateButtonShow(gun_ui.get(finalI).buttonArrayList, gun_ui.get(finalI).bt_QR);
                    }
                });
                view.findViewById(R.id.bt_rfid).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoIdleCount = 0;
                        GlobalData.log("MainActivity", "Events\tConnector id: " + finalI + "\tChange Auth -> RFID", false, 0);
                        gun_ui.get(finalI).certified_type = 1;
                        gun_ui.get(finalI).bt_start_stop_charging.setText(R.string.StartCharging);
                        updateButtonShow(gun_ui.get(finalI).buttonArrayList, gun_ui.get(finalI).bt_RFID);
                    }
                });
                view.findViewById(R.id.bt_vin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoIdleCount = 0;
                        GlobalData.log("MainActivity", "Events\tConnector id: " + finalI + "\tChange Auth -> VIN", false, 0);
                        gun_ui.get(finalI).certified_type = 5;
                        gun_ui.get(finalI).bt_start_stop_charging.setText(R.string.StartCharging);
                        updateButtonShow(gun_ui.get(finalI).buttonArrayList, gun_ui.get(finalI).bt_VIN);
                    }
                });
                view.findViewById(R.id.bt_Pos).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoIdleCount = 0;
                        GlobalData.log("MainActivity", "Events\tConnector id: " + finalI + "\tChange Auth -> POS", false, 0);
                        gun_ui.get(finalI).certified_type = 3;
                        gun_ui.get(finalI).bt_start_stop_charging.setText(R.string.StartCharging);
                        updateButtonShow(gun_ui.get(finalI).buttonArrayList, gun_ui.get(finalI).bt_POS);
                    }
                });
                // An empty configured QR code falls back to "stationqr". A null code passes
                // Objects.equals unchanged and is turned into "" below.
                String qrCode = ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(i).getQRCode();
                String url = Objects.equals(qrCode, "") ? "stationqr" : qrCode;
                if (url == null)
                    url = "";
                // With Base64 enabled, a non-empty url is encoded from its UTF-8 bytes. For
                // example, "abc" becomes "YWJj\n", stored as "YWJj". An empty url becomes a single
                // space. Base64.DEFAULT also wraps lines every 76 characters, so a long url keeps
                // its inner newlines.
                if (GsonUiConfigManager.getInstance().getConfig().getEnableBase64()) {
                    try {
                        if (!"".equals(url)) {
                            byte[] result = url.getBytes("UTF-8");
                            String encoded = Base64.encodeToString(result, Base64.DEFAULT);
                            // drop the trailing newline that Base64.DEFAULT appends
                            initGun.url = encoded.substring(0, encoded.length() - 1);
                        } else {
                            initGun.url = " ";
                        }
                    } catch (UnsupportedEncodingException ignored) {
                    }
                } else {
                    initGun.url = url;
                }
                // When the connector has no configured QR code, the 400x400 QR image encodes the
                // zero-based connector index ("0" for the first card) instead of initGun.url.
                initGun.qrBitmap = GunDevUi.CreateQR(ChargerSettingManager.getInstance().getChargerInfoSettings().getConnectorSettings().get(i).getQRCode().isEmpty() ? String.valueOf(i) : initGun.url, 400, 400);

                initGun.txt_gun_name.setText(gunTypes.get(i));
                initGun.gun_status_action = view.findViewById(R.id.bt_gun_status_action);
                initGun.gun_info = view.findViewById(R.id.txt_gun_info);
                initGun.gun_info.setText(R.string.ChargingInfo);
                initGun.gun_start_stop_charging = view.findViewById(R.id.bt_start_stop_charging);
                initGun.current_type = current_type.get(i);
                initGun.sharedPreferences = sharedPreferences.get(i);
                initGun.sharedPreferences_name = sharedPreferences_name.get(i);
                ((ImageView) view.findViewById(R.id.include_SOC).findViewById(R.id.img_charging)).setBackgroundResource(R.drawable.soc33x33);
                initGun.include_SOC = view.findViewById(R.id.include_SOC);
                initGun.SOC = initGun.include_SOC.findViewById(R.id.txt_charging);
                ((ImageView) view.findViewById(R.id.include_elect).findViewById(R.id.img_charging)).setBackgroundResource(R.drawable.elect33x33);
                initGun.include_elect = view.findViewById(R.id.include_elect);
                initGun.elect = initGun.include_elect.findViewById(R.id.txt_charging);
                ((ImageView) view.findViewById(R.id.include_power).findViewById(R.id.img_charging)).setBackgroundResource(R.drawable.power33x33);
                initGun.include_power = view.findViewById(R.id.include_power);
                initGun.power = initGun.include_power.findViewById(R.id.txt_charging);
                ((ImageView) view.findViewById(R.id.include_charging_time).findViewById(R.id.img_charging)).setBackgroundResource(R.drawable.charging_time33x33);
                initGun.include_charging_time = view.findViewById(R.id.include_charging_time);
                initGun.time = initGun.include_charging_time.findViewById(R.id.txt_charging);
                ((ImageView) view.findViewById(R.id.include_time_to_finish).findViewById(R.id.img_charging)).setBackgroundResource(R.drawable.remind_time_33x33);
                initGun.include_time_to_finish = view.findViewById(R.id.include_time_to_finish);
                initGun.time_to_finish = initGun.include_time_to_finish.findViewById(R.id.txt_charging);
                ((ImageView) view.findViewById(R.id.include_current_amount).findViewById(R.id.img_charging)).setBackgroundResource(R.drawable.charging_amount30x30);
                initGun.include_current_amount = view.findViewById(R.id.include_current_amount);
                initGun.current_amount = initGun.include_current_amount.findViewById(R.id.txt_charging);
                initGun.battery_gif = view.findViewById(R.id.battery_gif);
                initGun.include_temperature_positive = view.findViewById(R.id.include_temperature_positive);
                initGun.include_temperature_negative = view.findViewById(R.id.include_temperature_negative);
                initGun.positive_temperature = initGun.include_temperature_positive.findViewById(R.id.txt_charging);
                initGun.negative_temperature = initGun.include_temperature_negative.findViewById(R.id.txt_charging);
                // AC connectors hide SOC and time-to-finish. INVISIBLE keeps their space, so the
                // card layout does not shift.
                if (initGun.current_type == ConnectorOutputVoltageType.AC) {
                    view.findViewById(R.id.include_SOC).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.include_time_to_finish).setVisibility(View.INVISIBLE);
                }
                // The card is added only after every field is set, so its position in gun_ui
                // equals i.
                gun_ui.add(new GunDevUi(initGun));
                int finalI1 = i;
                findViewById(include_id[i]).findViewById(R.id.bt_gun_status_action).setOnClickListener(view1 -> JumpChargingInfoUi(gun_ui.get(finalI1)));
                findViewById(include_id[i]).findViewById(R.id.battery_gif).setOnClickListener(v -> JumpChargingInfoUi(gun_ui.get(finalI1)));
                ((Button) findViewById(include_id[i]).findViewById(R.id.bt_start_stop_charging)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoIdleCount = 0;
                        // While OCPP is connected but the boot sequence has not finished, taps are
                        // refused with a toast and no state changes.
                        if (OCPPManager.getInstance().isConnected() && !OCPPManager.getInstance().sendBootFinish) {
                            Toast.makeText(MainActivity.this, "Charging station is not in the Accepted state", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        GlobalData.log("MainActivity", "onClick startAndStopButton: " + gun_ui.get(finalI1).dev_gun_status + ", " + gun_ui.get(finalI1).certified_type);
                        // Status 8 means waiting for authorisation (set below when a start is
                        // requested). A second tap cancels the pending check for the chosen
                        // method. The previous status is restored only if it was 0, 2, 3 or 4;
                        // otherwise the card stays at 8.
                        if (gun_ui.get(finalI1).dev_gun_status == 8) {
                            //取消鉴权
                            GlobalData.log("MainActivity", "Events\tConnector id :" + finalI1 + "\tCancel Checking", false, 0);
                            gun_ui.get(finalI1).waiting_certified = false;
                            if (gun_ui.get(finalI1).certified_type == 1) {
                                GlobalData.log("MainActivity", "Events\tConnector id: " + finalI1 + "\tStop Check Card", false, 0);
                                ChargerManager.getInstance().stopCheckCard();
                            } else if (gun_ui.get(finalI1).certified_type == 3) {
                                GlobalData.log("MainActivity", "Events\tConnector id: " + finalI1 + "\tStop Check POS");
                                ChargerManager.getInstance().cancelTransaction(finalI1);
                            } else if (gun_ui.get(finalI1).certified_type == 5) {
                                GlobalData.log("MainActivity", "Events\tConnector id: " + finalI1 + "\tStop Check VIN");
                                ChargerManager.getInstance().stoptReadVIN(finalI1 + 1);
                            }
                            // 更新UI
                            if (gun_ui.get(finalI1).dev_gun_status_old == 2) {
                                gun_ui.get(finalI1).dev_gun_status = 2;
                            } else if (gun_ui.get(finalI1).dev_gun_status_old == 0) {
                                gun_ui.get(finalI1).dev_gun_status = 0;
                            } else if (gun_ui.get(finalI1).dev_gun_status_old == 4) {
                                gun_ui.get(finalI1).dev_gun_status = 4;
                            } else if (gun_ui.get(finalI1).dev_gun_status_old == 3) {
                                gun_ui.get(finalI1).dev_gun_status = 3;
                            }
                        } else if (gun_ui.get(finalI1).dev_gun_status == 9) {
                            //关闭计价窗口
                            gun_ui.get(finalI1).is_billing = false;
                            GlobalData.log("MainActivity", "Events\tConnector id: " + finalI1 + "\tConfirm to Close Billing");
                        } else {
                            GlobalData.log("MainActivity", "onClick startAndStopButton: " + gun_ui.get(finalI1).certified_type);
                            // The card is marked as waiting (8) before anything is dispatched, so
                            // a second tap takes the cancel branch above.
                            gun_ui.get(finalI1).dev_gun_status = 8;
                            //发起鉴权
                            gun_ui.get(finalI1).waiting_certified = true;
                            gun_ui.get(finalI1).is_certified = false;
                            UiConfigure config = GsonUiConfigManager.getInstance().getConfig();
                            // When the anonymous flag is 1 or every auth flag is 0, the tapped
                            // card is forced to no authorisation (type 0), overriding the button
                            // chosen.
                            if (config.getAuthAnonymous().get(0) == 1 || (config.getAuthAnonymous().get(0) == 0 && config.getAuthRFID().get(0) == 0 && config.getAuthQR().get(0) == 0 && config.getAuthVIN().get(0) == 0 && config.getAuthPOS().get(0) == 0))
                                gun_ui.get(finalI1).certified_type = 0;
                            if (gun_ui.get(finalI1).certified_type == 1) {
                                // The connector is selected before the card check starts or the
                                // charge is stopped.
                                ChargerManager.getInstance().selectConnector(finalI1 + 1);
                                Connector connector = ChargerInfoUtil.getChargerInfo().getAllConnectors().get(finalI1);
                                // With stopWithoutId set, an RFID tap on a connector that is
                                // plugged in and charging stops it without reading a card.
                                if (connector.getBaseInfo().getStatusRegister().isConnected() && connector.getBaseInfo().getChargingStatus() == ChargingStatus.Charging && MMKV.defaultMMKV().decodeBool("stopWithoutId", false)) {
                                    GlobalData.log("MainActivity", "Events\tConnector id: " + finalI1 + "\tStart stopChargingByConnectorId");
                                    ChargerManager.getInstance().stopChargingByConnectorId(finalI1 + 1);
                                } else if (MMKV.defaultMMKV().decodeBool("preAmountOrTimeLimit", false)) {
                                    GlobalData.log("MainActivity", "Events\tConnector id: " + finalI1 + "\tStart preAmountChargingByConnectorIdAndRFID");
                                    preAmountChargingByConnectorIdAndRFID(finalI1 + 1);
                                } else {
                                    GlobalData.log("MainActivity", "Events\tConnector id: " + finalI1 + "\tStart Check Card");
                                    ChargerManager.getInstance().startCheckCard(0, finalI1 + 1, 10, null);
                                }
                            } else if (gun_ui.get(finalI1).certified_type == 5) {
                                ChargerManager.getInstance().selectConnector(finalI1 + 1);
                                Connector connector = ChargerInfoUtil.getChargerInfo().getAllConnectors().get(finalI1);
                                // Unlike RFID, the VIN path stops a plugged-in, charging connector
                                // without checking any flag.
                                if (connector.getBaseInfo().getStatusRegister().isConnected() && connector.getBaseInfo().getChargingStatus() == ChargingStatus.Charging) {
                                    GlobalData.log("MainActivity", "Events\tConnector id: " + finalI1 + "\tStart stopChargingByConnectorIdAndVIN");
                                    ChargerManager.getInstance().stopChargingByConnectorIdAndVIN(finalI1 + 1);
                                } else if (MMKV.defaultMMKV().decodeBool("preAmountOrTimeLimit", false)) {
                                    GlobalData.log("MainActivity", "Events\tConnector id: " + finalI1 + "\tStart preAmountOrTimeLimit preAmountChargingByConnectorIdAndVIN");
                                    preAmountChargingByConnectorIdAndVIN(finalI1 + 1);
                                } else {
                                    GlobalData.log("MainActivity", "Events\tConnector id: " + finalI1 + "\tStart startReadVIN");
                                    ChargerManager.getInstance().startReadVIN(0, finalI1 + 1, 10, null);
                                }
                            } else if (gun_ui.get(finalI1).certified_type == 3) {
                                // Previous status 0 or 4 is treated as ready to start. Any other
                                // previous status turns the tap into a stop.
                                if (gun_ui.get(finalI1).dev_gun_status_old == 0 || gun_ui.get(finalI1).dev_gun_status_old == 4) {
                                    GlobalData.log("MainActivity", "Events\tConnector id: " + finalI1 + "\tStart Check POS");
                                    // A reserved connector gets no POS start, and the card still
                                    // shows status 8.
                                    if (!ReserveNowManager.getInstance().checkIsReserveByConnectorId(finalI1 + 1)) {
                                        preCheckStartChargingByConnectorIdAndPOS(finalI1 + 1);
                                    }
                                } else {
                                    GlobalData.log("MainActivity", "Events\tConnector id: " + finalI1 + "\tStop Check POS");
                                    ChargerManager.getInstance().stopChargingByConnectorIdAndPOS(finalI1 + 1);
                                }
                            } else if (gun_ui.get(finalI1).certified_type == 0) {
                                if (gun_ui.get(finalI1).dev_gun_status_old == 0 || gun_ui.get(finalI1).dev_gun_status_old == 4) {
                                    //不需要鉴权
                                    GlobalData.log("MainActivity", "Events\tConnector id: " + finalI1 + "\tStart startChargingByConnectorId");
                                    ChargerManager.getInstance().startChargingByConnectorId(finalI1 + 1);
                                } else {
                                    GlobalData.log("MainActivity", "Events\tConnector id: " + finalI1 + "\tStop stopChargingByConnectorId");
                                    ChargerManager.getInstance().stopChargingByConnectorId(finalI1 + 1);
                                }
                            } else if (gun_ui.get(finalI1).certified_type == 4) {
                                //即插即充
                                if (gun_ui.get(finalI1).dev_gun_status_old == 2 || gun_ui.get(finalI1).dev_gun_status_old == 3) {
                                    GlobalData.log("MainActivity", "Events\tConnector id: " + finalI1 + "\tStop Plug and Charging");
                                    ChargerManager.getInstance().stopChargingByConnectorId(finalI1 + 1);
                                }
                            }
                        }
                        gun_ui.get(finalI1).updateStatusUi("");
                        // The tapped button is disabled while the other cards are reset. finally
                        // re-enables it even if the loop throws.
                        try {
                            gun_ui.get(finalI1).bt_start_stop_charging.setClickable(false);
                            // Only one card may wait for authorisation at a time. Any other
                            // waiting card goes back to its previous status. If it was using RFID,
                            // the card reader is stopped, since stopCheckCard takes no connector
                            // argument.
                            for (int i = 0; i < GunTypes; i++) {
                                if (i != finalI1 && gun_ui.get(i).waiting_certified) {
                                    gun_ui.get(i).dev_gun_status = gun_ui.get(i).dev_gun_status_old;
                                    gun_ui.get(i).waiting_certified = false;
                                    gun_ui.get(i).updateStatusUi("");
                                    if (gun_ui.get(i).certified_type == 1) {
                                        ChargerManager.getInstance().stopCheckCard();
                                    }
                                    LogUtils.LOGD("MainActivity", "certified_type = （" + i + ")" + gun_ui.get(i).certified_type);
                                }
                                LogUtils.LOGD("MainActivity", "certified_type = （" + i + ")" + gun_ui.get(i).certified_type);
                            }
                        } catch (Exception ex) {
                            LogUtils.LOGW(ex.getMessage());
                        } finally {
                            gun_ui.get(finalI1).bt_start_stop_charging.setClickable(true);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any failure while building ends the loop; cards after the failing connector are
            // neither created nor wired.
            GlobalData.log(e.toString());
        }
    }

}
