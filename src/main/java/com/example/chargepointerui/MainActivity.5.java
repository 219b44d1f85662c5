package com.example.chargepointerui;
import android.view.View;
import android.widget.TextView;
import com.example.chargepointerui.AppUi.GunDevUi;
import com.example.chargepointerui.Util.Code2StringUtils;
import com.example.chargepointerui.Util.Logger.GlobalData;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargercorelib.model.ConnectorOutputVoltageType;
import com.melrivia.chargermanagerlib.GsonUiConfigManager;
import com.melrivia.chargermanagerlib.OnChargerEventListener;
import com.melrivia.chargermanagerlib.OnGlobalDataLogEventListener;
import com.melrivia.chargermanagerlib.db.chargingrecord.ChargingRecord;
import com.melrivia.chargermanagerlib.db.chargingrecord.ChargingRecordManager;
import com.melrivia.chargermanagerlib.model.ChargerInfo;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AvailabilityType;
import com.tencent.mmkv.MMKV;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Mirrors charger events into the per-connector GunDevUi entries. It maps charger and connector
 * state onto numeric gun statuses: 0 idle, 1, 2 and 3 from the charging status, 4 reserved, 5
 * fault, 8 checking, 9 billing and 10 blocked.
 */
public class MainActivity extends UIBaseActivity
        implements OnChargerEventListener, OnGlobalDataLogEventListener {

    /**
     * Holds one entry per connector, indexed by connector id minus one. The order must match the
     * charger's connector numbering.
     */
    private List<GunDevUi> gun_ui = new ArrayList<>();
    /**
     * Suffix for the running amount text. The billing amount instead reads its currency from the
     * UI config.
     */
    public String currencyType;

    /**
     * Handles one status snapshot and updates the current connector's entry. Charger-level faults
     * are the exception and touch every gun. Branches return early for faults, inoperative
     * connectors and reservations, in that order.
     */
    @Override
    public void onGetChargingInfo(ChargerInfo chargeInfo) {

        try {
            Connector connector = chargeInfo.getCurrentConnector();

            // Every gun_ui lookup uses the 1-based connector id minus one, so id 1 maps to entry
            // 0. An id of 0 or one past the list size throws IndexOutOfBoundsException. The outer
            // catch then logs it and drops the whole update for this callback.
            if (gun_ui.get((int) (connector.getConnectorId() - 1))
                    .current_type == ConnectorOutputVoltageType.AC
                    || gun_ui.get((int) (connector.getConnectorId() - 1)).txt_gun_name
                    .getText().toString().contains("CHAdeMO")) {
                // Temperatures are hidden for AC guns and for any gun whose name contains
                // "CHAdeMO". Every other gun shows the maximum and minimum readings.
                gun_ui.get((int) (connector.getConnectorId() - 1)).txt_positive_temperature
                        .setVisibility(View.INVISIBLE);
                gun_ui.get((int) (connector.getConnectorId() - 1)).txt_negative_temperature
                        .setVisibility(View.INVISIBLE);
            } else {
                String sMax = connector.getBaseInfo().getSenerData()
                        .getMaxTemperature_DegreeCentigrade() + "℃";
                String sMin = connector.getBaseInfo().getSenerData()
                        .getMinTemperature_DegreeCentigrade() + "℃";
                // The text and visibility are rewritten only when either reading differs from what
                // is already shown. This avoids redundant view updates on every callback.
                if (!sMax.equals(gun_ui.get((int) (connector.getConnectorId() - 1))
                        .txt_positive_temperature.getText().toString())
                        || !sMin.equals(gun_ui.get((int) (connector.getConnectorId() - 1))
                        .txt_negative_temperature.getText().toString())) {
                    gun_ui.get((int) (connector.getConnectorId() - 1)).txt_positive_temperature
                            .setText(sMax);
                    gun_ui.get((int) (connector.getConnectorId() - 1)).txt_negative_temperature
                            .setText(sMin);
                    gun_ui.get((int) (connector.getConnectorId() - 1)).txt_positive_temperature
                            .setVisibility(View.VISIBLE);
                    gun_ui.get((int) (connector.getConnectorId() - 1)).txt_negative_temperature
                            .setVisibility(View.VISIBLE);
                }
            }

            // Plug-and-charge forces certified_type 4 and clears the latch. This makes the default
            // auth method be chosen again once plug-and-charge stops.
            if (connector.isExecutingPlugAndCharge()) {
                LogUtils.LOGV("MainActivity", "connector.isExecutingPlugAndCharge()==true");
                gun_ui.get((int) (connector.getConnectorId() - 1)).certified_type = 4;
                gun_ui.get((int) (connector.getConnectorId() - 1)).updatePlugAndCharge = false;
            } else {
                // updatePlugAndCharge latches the default auth choice, so it is picked once and
                // not re-read on every callback. It is only cleared again while plug-and-charge
                // runs, which makes the next normal callback pick the default afresh.
                if (!gun_ui.get((int) (connector.getConnectorId() - 1)).updatePlugAndCharge) {
                    gun_ui.get((int) (connector.getConnectorId() - 1)).updatePlugAndCharge = true;
                    // Pick the default auth method from the UI config
                    if ((Integer) GsonUiConfigManager.getInstance().getConfig().getAuthRFID().get(0) == 1) {
                        gun_ui.get((int) (connector.getConnectorId() - 1)).certified_type = 1;
                        gun_ui.get((int) (connector.getConnectorId() - 1)).bt_start_stop_charging
                                .setText("RFID");
                        gun_ui.get((int) (connector.getConnectorId() - 1))
                                .updateButtonShow(gun_ui.get((int) (connector.getConnectorId() - 1)).buttonArrayList,
                                        gun_ui.get((int) (connector.getConnectorId() - 1)).bt_RFID);
                        GlobalData.log("MainActivity",
                                "Status\tConnector id: " + (connector.getConnectorId() - 1)
                                        + " Auth -> RFID");
                    } else if ((Integer) GsonUiConfigManager.getInstance().getConfig().getAuthVIN().get(0) == 1) {
                        gun_ui.get((int) (connector.getConnectorId() - 1)).certified_type = 5;
                        gun_ui.get((int) (connector.getConnectorId() - 1)).bt_start_stop_charging
                                .setText(R.string.StartCharging);
                        gun_ui.get((int) (connector.getConnectorId() - 1))
                                .updateButtonShow(gun_ui.get((int) (connector.getConnectorId() - 1)).buttonArrayList,
                                        gun_ui.get((int) (connector.getConnectorId() - 1)).bt_VIN);
                        GlobalData.log("MainActivity",
                                "Status\tConnector id: " + (connector.getConnectorId() - 1)
                                        + " Auth -> VIN");
                    } else if ((Integer) GsonUiConfigManager.getInstance().getConfig().getAuthQR().get(0) == 1) {
                        gun_ui.get((int) (connector.getConnectorId() - 1)).certified_type = 2;
                        gun_ui.get((int) (connector.getConnectorId() - 1)).bt_start_stop_charging
                                .setText(R.string.StartCharging);
                        gun_ui.get((int) (connector.getConnectorId() - 1))
                                .updateButtonShow(gun_ui.get((int) (connector.getConnectorId() - 1)).buttonArrayList,
                                        gun_ui.get((int) (connector.getConnectorId() - 1)).bt_QR);
                        GlobalData.log("MainActivity",
                                "Status\tConnector id: " + (connector.getConnectorId() - 1)
                                        + " Auth -> QR");
                    } else if ((Integer) GsonUiConfigManager.getInstance().getConfig().getAuthPOS().get(0) == 1) {
                        gun_ui.get((int) (connector.getConnectorId() - 1)).certified_type = 3;
                        gun_ui.get((int) (connector.getConnectorId() - 1)).bt_start_stop_charging
                                .setText(R.string.StartCharging);
                        gun_ui.get((int) (connector.getConnectorId() - 1))
                                .updateButtonShow(gun_ui.get((int) (connector.getConnectorId() - 1)).buttonArrayList,
                                        gun_ui.get((int) (connector.getConnectorId() - 1)).bt_POS);
                        GlobalData.log("MainActivity",
                                "Status\tConnector id: " + (connector.getConnectorId() - 1)
                                        + " Auth -> POS");
                    } else {
                        gun_ui.get((int) (connector.getConnectorId() - 1)).certified_type = 0;
                        gun_ui.get((int) (connector.getConnectorId() - 1)).bt_start_stop_charging
                                .setText(R.string.StartCharging);
                        gun_ui.get((int) (connector.getConnectorId() - 1))
                                .updateButtonShow(gun_ui.get((int) (connector.getConnectorId() - 1)).buttonArrayList,
                                        null);
                        GlobalData.log("MainActivity",
                                "Status\tConnector id: " + (connector.getConnectorId() - 1)
                                        + " Auth -> Anonymous");
                    }
                }
                // A pending authentication turns the start/stop button into Cancel on every
                // callback. This overrides the label set by the default selection above.
                if (gun_ui.get((int) (connector.getConnectorId() - 1)).waiting_certified) {
                    gun_ui.get((int) (connector.getConnectorId() - 1)).bt_start_stop_charging
                            .setText(getString(R.string.Cancel));
                }
            }

            // debugInfo has the form " <status> <error2> <error4>", for example " 4 0 0". It is
            // rebuilt and logged only when that text changes, so a steady state does not flood the
            // log.
            if (!gun_ui.get((int) (connector.getConnectorId() - 1)).debugInfo
                    .equals(" " + connector.getBaseInfo().getStatusRegister().getRegister4()
                            .getStatusCode() + " "
                            + connector.getBaseInfo().getErrorCodeRegister().getRegister2()
                            .getErrorCode() + " "
                            + connector.getBaseInfo().getErrorCodeRegister().getRegister4()
                            .getErrorCode())) {
                gun_ui.get((int) (connector.getConnectorId() - 1)).debugInfo =
                        " " + connector.getBaseInfo().getStatusRegister().getRegister4()
                                .getStatusCode() + " " +
                                connector.getBaseInfo().getErrorCodeRegister().getRegister2()
                                        .getErrorCode() + " " +
                                connector.getBaseInfo().getErrorCodeRegister().getRegister4()
                                        .getErrorCode();
                // With fault text enabled, the display string repeats the status code and adds
                // readable gun and module error names after the raw codes.
                if (GsonUiConfigManager.getInstance().getConfig().isEnableDisplayFaultText()) {
                    gun_ui.get((int) (connector.getConnectorId() - 1))
                            .debugInfoForDisplay =
                            gun_ui.get((int) (connector.getConnectorId() - 1))
                                    .debugInfo + " " +
                                    connector.getBaseInfo().getStatusRegister().getRegister4()
                                            .getStatusCode() + " "
                                    + Code2StringUtils.gunErrorCode2String(connector.getBaseInfo()
                                    .getErrorCodeRegister().getRegister2().getErrorCode())
                                    + " "
                                    + Code2StringUtils.moduleErrorCode2String(connector
                                    .getBaseInfo().getErrorCodeRegister().getRegister4()
                                    .getErrorCode());
                } else {
                    gun_ui.get((int) (connector.getConnectorId() - 1))
                            .debugInfoForDisplay =
                            gun_ui.get((int) (connector.getConnectorId() - 1))
                                    .debugInfo;
                }
                GlobalData.log("MainActivity",
                        "Status\tConnector id: " + (connector.getConnectorId() - 1)
                                + " Debug info -> " + gun_ui
                                .get((int) (connector.getConnectorId() - 1)).debugInfo);
            }

            // Charger-level faults take priority over all per-connector handling. When more than
            // one is active, the message follows emergency, then surge protection, then door open.
            // The early return below means availability, reservation and charging status are
            // ignored while any of these faults persists.
            if (chargeInfo.getChargerStatusRegister().isEmergencyPressed()
                    || chargeInfo.getChargerStatusRegister().isLightningProtectionSwitchFault()
                    || chargeInfo.getChargerStatusRegister().isBoxDoorIsOpen()) {
                String message = "";
                if (chargeInfo.getChargerStatusRegister().isEmergencyPressed()) {
                    message = getString(R.string.WarningEmergency);
                } else if (chargeInfo.getChargerStatusRegister()
                        .isLightningProtectionSwitchFault()) {
                    message = getString(R.string.ErrorSurgeProtection);
                } else if (chargeInfo.getChargerStatusRegister().isBoxDoorIsOpen()) {
                    message = getString(R.string.WarningDoorOpen);
                }
                // The loop covers every connector, not only the current one, so gun_ui must hold
                // at least as many entries as getAllConnectors() returns. A charging gun (2) moves
                // to 9 and keeps its session data. A gun already at 9 is left as is. Any other gun
                // is reset with initGun() and pinned to 10, with the old status set to match.
                for (int i = 0; i < chargeInfo.getAllConnectors().size(); i++) {
                    if (gun_ui.get(i).dev_gun_status == 2) {
                        gun_ui.get(i).dev_gun_status = 9;
                    } else if (gun_ui.get(i).dev_gun_status != 9) {
                        gun_ui.get(i).initGun();
                        gun_ui.get(i).dev_gun_status = 10;
                        gun_ui.get(i).dev_gun_status_old = 10;
                    }
                    gun_ui.get(i).updateStatusUi(message);
                }
                if (gun_ui.get((int) (connector.getConnectorId() - 1)).dev_gun_status == 9) {
                    gun_ui.get((int) (connector.getConnectorId() - 1)).txt_status =
                            "Billing";
                    LogUtils.LOGI("wcatoo",
                            "gun_selected_ui.dev_gun_status == Types" +
                                    ".STATUS_FINISH");

                    // The MMKV key uses the 1-based connector id, not the list index. When no
                    // value is stored, the live total meter reading is used. A stored value that
                    // is not numeric makes the BigDecimal constructor throw, and the outer catch
                    // drops the update.
                    String lastBattery = String.valueOf(MMKV.defaultMMKV()
                            .decodeString("lastBattery" +
                                            connector.getConnectorId(),
                                    String.valueOf(
                                            connector.getBaseInfo().getChargingData()
                                                    .getOutPutMeter().getMeterDataTotal()
                                                    .getEnergy_Wh())));
                    BigDecimal bigDecimal1 = new BigDecimal(lastBattery);
                    String valueStart = String.valueOf(
                            connector.getBaseInfo().getChargingData()
                                    .getOutPutMeter().getMeterStart_Wh());
                    BigDecimal bigDecimal2 = new
                            BigDecimal(valueStart);
                    // Session energy in kWh is (last reading − meter start) / 1000, kept to 10
                    // decimals with HALF_UP rounding. For example, "15250" Wh − 10000 Wh gives
                    // 5.25 kWh. Only the current connector's billing energy is refreshed here,
                    // even though every gun may have moved to billing.
                    gun_ui.get((int) (connector.getConnectorId() - 1)).meter_dev.elect = Double.parseDouble(bigDecimal1.subtract(bigDecimal2)
                            .divide(new BigDecimal("1000"),
                                    10, RoundingMode.HALF_UP)
                            .toString());

                    gun_ui.get((int) (connector.getConnectorId() - 1)).txt_billing_energy
                            .setText(getString(R.string.Energy) + ": " +
                                    gun_ui.get((int) (connector.getConnectorId() - 1)).meter_dev.elect
                                    +
                                    " " + getString(R.string.kWh));
                }
                return;
            }

            // From here on, ui refers to the same entry that the repeated gun_ui lookups address.
            long connectorId = connector.getConnectorId();
            GunDevUi ui =
                    gun_ui.get((int) (connectorId - 1));

            // An inoperative connector is pinned to status 10 and refreshed at once. The return
            // skips the reservation and charging-status handling.
            if (connector.getAvailabilityType() == AvailabilityType.Inoperative) {
                String strReason = getString(R.string.inoperative);
                ui.dev_gun_status = 10;
                ui.dev_gun_status_old = 10;

                ui.updateStatusUi(strReason);
                return;
            }
            if (connector.getReserveNowInfo().isReserve()) {
                // A gun in status 8 keeps its checking text even while reserved. The reservation
                // countdown is not shown in that case.
                if(ui.dev_gun_status == 8){
                    ui.txt_status =
                            getString(R.string.ChargingStatusChecking);
                    ui.updateStatusUi("");
                    return;
                }
                if (connector.getBaseInfo().getStatusRegister().isConnected()) {
                    ui.is_plugin = true;
                } else {
                    ui.is_plugin = false;
                }

                ui.include_charging_time.setVisibility(View.VISIBLE);
                ui.dev_gun_status_old = 4;

                TextView txtRemainInfo = (TextView) ui.include_charging_time.findViewById(R.id.txt_charging);
                // The expiry is shown as "yy-MM-dd HH:mm:ss" in the device's default time zone.
                txtRemainInfo.setText(
                        new SimpleDateFormat(
                                "yy-MM-dd HH:mm:ss")
                                .format(connector.getReserveNowInfo()
                                        .getExpiryDate()
                                        .getTime()));
                // Both the current and the old status are set to 4, so a reservation does not
                // register as a status transition.
                ui.dev_gun_status = 4;
                ui.updateStatusUi("Reserved");
                return;
            }

            // The final updateStatusUi call runs only when a branch below sets this flag.
            boolean updatePage = false;
            if (connector.getBaseInfo().getStatusRegister().isConnected()) {
                // Cases follow the ordinal of the connector's charging status
                switch (connector.getBaseInfo().getChargingStatus().ordinal()) {
                    case 0:
                        // An idle plug-in keeps status 8 (checking) and 9 (billing) with their
                        // texts. Only other statuses are reset to 0.
                        if (!ui.is_plugin) {
                            ui.is_plugin = true;
                        }
                        ui.is_charging = false;
                        if(ui.dev_gun_status == 8) {
                            ui.txt_status =
                                    getString(R.string.ChargingStatusChecking);
                        }else if(ui.dev_gun_status == 9) {
                            ui.txt_status =
                                    "Billing";
                        }else{
                            ui.dev_gun_status = 0;
                            ui.txt_status =
                                getString(R.string.Idle);
                        }
                        // Message 1540 is posted on every idle callback, whether or not anything
                        // changed.
                        mhandler.sendEmptyMessage(1540);
                        updatePage = true;
                        break;
                    case 1:
                        ui.dev_gun_status = 1;
                        try {
                            // This log fires only for DC guns with a register-4 status code above
                            // 3. It reads voltage_1 as left by the last charging update, because
                            // this branch does not refresh it. Any exception is swallowed so
                            // logging cannot block the status change.
                            if (connector.getBaseInfo().getStatusRegister().getRegister4()
                                    .getStatusCode() > 3 &&
                                    ui.current_type == ConnectorOutputVoltageType.DC) {
                                GlobalData.log("MainActivity",
                                        "Status\tConnector id: " + (chargeInfo.getCurrentConnector().getConnectorId() - 1) +
                                                " Charging info -> DC V:" + (float) ui.meter_dev.voltage_1
                                                + " SOC:" + ui.txt_SOC.getText().toString());
                            }
                        } catch (Exception e) {
                        }
                        updatePage = true;
                        break;
                    case 2:
                        // The temperature log is skipped for gun names containing "CCS" or "GB".
                        if (!gun_ui.get((int) (connector.getConnectorId() - 1)).txt_gun_name
                                .getText().toString().contains("CCS") && !gun_ui.get((int) (connector.getConnectorId() - 1)).txt_gun_name
                                .getText().toString().contains("GB")) {
                            GlobalData.log("MainActivity",
                                    "Status\tConnector id: " + (connector.getConnectorId() - 1)
                                            + " Temperature -> " + gun_ui
                                            .get((int) (connector.getConnectorId() - 1))
                                            .txt_positive_temperature.getText().toString() +
                                            " " + gun_ui.get((int) (connector.getConnectorId() - 1))
                                            .txt_negative_temperature.getText().toString());
                        }

                        String lastBattery = String.valueOf(MMKV.defaultMMKV()
                                .decodeString("lastBattery" +
                                                connector.getConnectorId(),
                                        String.valueOf(
                                                connector.getBaseInfo().getChargingData()
                                                        .getOutPutMeter().getMeterDataTotal()
                                                        .getEnergy_Wh())));
                        BigDecimal bigDecimal1 = new BigDecimal(lastBattery);
                        String valueStart = String.valueOf(
                                connector.getBaseInfo().getChargingData()
                                        .getOutPutMeter().getMeterStart_Wh());
                        BigDecimal bigDecimal2 = new
                                BigDecimal(valueStart);
                        ui.meter_dev.elect = Double.parseDouble(bigDecimal1.subtract(bigDecimal2)
                                .divide(new BigDecimal("1000"),
                                        10, RoundingMode.HALF_UP)
                                .toString());

                        ui.txt_elect.setText(ui.meter_dev.elect + " " +
                                getString(R.string.kWh));

                        ui.charging_time = connector.getBaseInfo().getChargingData()
                                .getChargingTimeSecond();
                        // The time is formatted as HH:MM:SS with each part zero-padded to two
                        // digits. For example, 3725 s gives "01:02:05". Hours are not capped, so
                        // 100 hours shows as "100".
                        ui.txt_time.setText(
                                (ui.charging_time / 3600 < 10 ? "0" + ui.charging_time / 3600
                                        : ui.charging_time / 3600) + ":" + (
                                        (ui.charging_time % 3600) / 60 < 10 ?
                                                "0" + (ui.charging_time % 3600) / 60 : (ui.charging_time % 3600) / 60)
                                        + ":" + (ui.charging_time % 60 < 10 ? "0" + ui.charging_time % 60 : ui.charging_time % 60));

                        // The meter reports watts, and this converts to kW. For example, 7400 W
                        // gives 7.4 kW.
                        ui.power_w = connector.getBaseInfo().getChargingData()
                                .getOutPutMeter().getMeterDataTotal().getPower_W() / 1000.0;
                        ui.txt_power.setText(ui.power_w + " " +
                                getString(R.string.kW));
                        // DC takes its voltage and current from the total meter plus the vehicle's
                        // SOC and remaining time. AC takes its voltage and current per phase. Any
                        // other type updates neither group.
                        if (ui.current_type == ConnectorOutputVoltageType.DC) {
                            ui.meter_dev.voltage_1 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataTotal()
                                    .getVoltage_V();
                            ui.meter_dev.current_1 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataTotal()
                                    .getCurrent_A();
                            ui.SOC = connector
                                    .getBaseInfo().getVehicleInfo().getSoc();
                            ui.txt_SOC.setText(Float.toString(ui.SOC)
                                    + " %");
                            ui.time_to_finish = connector
                                    .getBaseInfo().getVehicleInfo().getRemainingChargingTimeMinute();
                            ui.txt_time_to_finish.setText(Integer.toString((int) ui.time_to_finish) + " " +
                                    getString(R.string.min));
                        } else if (ui.current_type == ConnectorOutputVoltageType.AC) {
                            ui.meter_dev.voltage_1 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataPh1()
                                    .getVoltage_V();
                            ui.meter_dev.current_1 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataPh1()
                                    .getCurrent_A();
                            ui.meter_dev.voltage_2 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataPh2()
                                    .getVoltage_V();
                            ui.meter_dev.current_2 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataPh2()
                                    .getCurrent_A();
                            ui.meter_dev.voltage_3 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataPh3()
                                    .getVoltage_V();
                            ui.meter_dev.current_3 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataPh3()
                                    .getCurrent_A();
                        }
                        ui.current_amount =
                                connector.getBaseInfo().getChargingData().getChargingCost();
                        // The running amount uses the currencyType field, while the billing amount
                        // below reads the currency from the UI config. The two labels can differ
                        // if these sources disagree.
                        ui.txt_current_amount.setText(ui.current_amount + " " + currencyType);
                        ui.txt_billing_time.setText(getString(R.string.ChargingTime) + ": " +
                                ui.txt_time.getText().toString());
                        ui.txt_billing_energy.setText(getString(R.string.Energy) + ": " +
                                ui.txt_elect.getText().toString());
                        // This default is always replaced, either by the record's cost or by the
                        // live cost.
                        double chargingCost = 0;
                        int authType;
                        ChargingRecord chargingRecordByTransLocal =
                                ChargingRecordManager.getInstance()
                                        .getChargingRecordByTransActionIdLocal
                                                (connector.getTransactionIdLocal());
                        // When a local charging record exists, its stored cost and auth type are
                        // used. Otherwise the live cost and the connector's auth type are used.
                        // Auth type 2 maps to 3 (POS), 1 maps to 1 (RFID) and 4 maps to 5 (VIN).
                        // Any other value leaves certified_type unchanged. A null auth type in the
                        // record throws on intValue() and aborts the update.
                        if (chargingRecordByTransLocal == null) {
                            authType = connector.getAuthType();
                            LogUtils.LOGD("MainActivity",
                                    "MainActivity ChargingRecord = null");
                            chargingCost = connector.getBaseInfo().getChargingData()
                                    .getChargingCost();

                            if (authType == 2) {
                                ui.certified_type = 3;
                            } else if (authType == 1) {
                                ui.certified_type = 1;
                            } else if (authType == 4) {
                                ui.certified_type = 5;
                            }
                        } else {
                            LogUtils.LOGD("MainActivity",
                                    "MainActivity chargingRecordByTransLocal gunId = "
                                            + chargingRecordByTransLocal.getConnectorId()
                                            + " AuthType = " + chargingRecordByTransLocal.getAuthType()
                                            + " tarnsId = " + chargingRecordByTransLocal.getTransactionId()
                                            + " tranPos = " + chargingRecordByTransLocal.getPostransId()
                                            + " tranLocal = " + chargingRecordByTransLocal.getTransIdLocal()
                            );
                            chargingCost = chargingRecordByTransLocal.getCost();
                            if (chargingRecordByTransLocal.getAuthType().intValue() == 2) {
                                ui.certified_type = 3;
                            } else if (chargingRecordByTransLocal.getAuthType().intValue() == 1) {
                                ui.certified_type = 1;
                            } else if (chargingRecordByTransLocal.getAuthType().intValue()
                                    == 4) {
                                ui.certified_type = 5;
                            }
                        }

                        // "#.###" prints at most three decimals and drops trailing zeros. For
                        // example, 12.5 prints as "12.5" and 3.14159 as "3.142".
                        DecimalFormat df2 = new DecimalFormat("#.###");
                        ui.txt_billing_money.setText(getString(R.string.Amount) + ": " +
                                df2.format(chargingCost) + " " + GsonUiConfigManager
                                .getInstance().getConfig().getCurrencyType());
                        ui.chargingAmount = df2.format(chargingCost) + " " + GsonUiConfigManager
                                .getInstance().getConfig().getCurrencyType();
                        // This runs only after the time, energy, power, amount and billing texts
                        // for this update are all set.
                        ui.SaveChargingInfo();

                        ui.is_charging = true;
                        String str = "";
                        if (ui.current_type == ConnectorOutputVoltageType.AC) {
                            str = "AC Va:" + (float) ui.meter_dev.voltage_1 +
                                    " Ca:" + (float) ui.meter_dev.current_1 +
                                    " Vb:" + (float) ui.meter_dev.voltage_2 +
                                    " Cb:" + (float) ui.meter_dev.current_2 +
                                    " Vc:" + (float) ui.meter_dev.voltage_3 +
                                    " Cc:" + (float) ui.meter_dev.current_3;
                        } else {
                            str = "DC V:" + (float) ui.meter_dev.voltage_1 +
                                    " C:" + (float) ui.meter_dev.current_1 +
                                    " SOC:" + gun_ui.get((int) (connector.getConnectorId() - 1))
                                    .txt_SOC.getText().toString();
                        }
                        str += " E:" + gun_ui.get((int) (connector.getConnectorId() - 1))
                                .txt_elect.getText().toString() + " P:" +
                                gun_ui.get((int) (connector.getConnectorId() - 1))
                                        .txt_power.getText().toString();
                        try {
                            str += " CS A:" +
                                    connector.getBaseInfo()
                                            .getChargingStationData().getMaxCurrent() +
                                    " CS P:" +
                                    connector.getBaseInfo()
                                            .getChargingStationData().getMaxPower();
                            // The gun temperatures are added only for guns that also show them on
                            // screen, which means neither AC nor CHAdeMO. A missing station or
                            // sensor object only shortens the log line, because the exception is
                            // swallowed.
                            if (gun_ui.get((int) (connector.getConnectorId() - 1))
                                    .current_type != ConnectorOutputVoltageType.AC
                                    && !gun_ui.get((int) (connector.getConnectorId() - 1)).txt_gun_name
                                    .getText().toString().contains("CHAdeMO")) {
                                str += " GT Max:" + connector.getBaseInfo().getSenerData().getMaxTemperature_DegreeCentigrade() + "℃" +
                                        " GT Min:" + connector.getBaseInfo().getSenerData().getMinTemperature_DegreeCentigrade() + "℃";
                            }
                        } catch (Exception e) {
                        }
                        GlobalData.log("MainActivity",
                                "Status\tConnector id: " + (chargeInfo.getCurrentConnector().getConnectorId() - 1) +
                                        " Charging info -> " + str +
                                        ", vehicle request: cId = "
                                        + connector.getConnectorId()
                                        + ", V = " + connector.getBaseInfo().getVehicleInfo().getRequestVoltage_V() + "V"
                                        + ", c = " + connector.getBaseInfo().getVehicleInfo().getRequestCurrent_A() + "A"
                        );
                        // While authentication is pending, the status is not moved to charging and
                        // updatePage stays false. The page is therefore not refreshed for this
                        // update.
                        if (!gun_ui.get((int) (connector.getConnectorId() - 1))
                                .waiting_certified) {
                            ui.txt_status = getString(R.string.ChargingStatusCharging);
                            ui.dev_gun_status = 2;
                            ui.dev_gun_status_old = 2;
                            updatePage = true;
                        }
                        LogUtils.LOGV("MainActivity", "Charging connectorId = "+ connectorId);
                        break;
                    case 3:
                        // The energy calculation is the same as for ordinal 2. For example, a
                        // stored "15250" Wh minus 10000 Wh start gives 5.25 kWh.
                        String lastBattery1 = String.valueOf(MMKV.defaultMMKV()
                                .decodeString("lastBattery" +
                                                connector.getConnectorId(),
                                        String.valueOf(
                                                connector.getBaseInfo().getChargingData()
                                                        .getOutPutMeter().getMeterDataTotal()
                                                        .getEnergy_Wh())));
                        BigDecimal bigDecimal3 = new BigDecimal(lastBattery1);
                        String valueStart1 = String.valueOf(
                                connector.getBaseInfo().getChargingData()
                                        .getOutPutMeter().getMeterStart_Wh());
                        BigDecimal bigDecimal4 = new
                                BigDecimal(valueStart1);

                        ui.meter_dev.elect = Double.parseDouble(bigDecimal3.subtract(bigDecimal4)
                                .divide(new BigDecimal("1000"),
                                        10, RoundingMode.HALF_UP)
                                .toString());

                        ui.txt_elect.setText(ui.meter_dev.elect + " " +
                                getString(R.string.kWh));
                        LogUtils.LOGV("getCost",
                                "getCost setView=" + gun_ui.get((int) (connector.getConnectorId() - 1)).txt_elect.getText().toString() +
                                        ", 总电量=" + connector
                                        .getBaseInfo().getChargingData().getOutPutMeter()
                                        .getMeterDataTotal().getEnergy_Wh() +
                                        ",充电启动电量=" + connector
                                        .getBaseInfo().getChargingData()
                                        .getOutPutMeter()
                                        .getMeterStart_Wh());

                        ui.charging_time = connector.getBaseInfo().getChargingData()
                                .getChargingTimeSecond();
                        ui.txt_time.setText(
                                (ui.charging_time / 3600 < 10 ? "0" + ui.charging_time / 3600
                                        : ui.charging_time / 3600) + ":" + (
                                        (ui.charging_time % 3600) / 60 < 10 ?
                                                "0" + (ui.charging_time % 3600) / 60 : (ui.charging_time % 3600) / 60)
                                        + ":" + (ui.charging_time % 60 < 10 ? "0" + ui.charging_time % 60 : ui.charging_time % 60));

                        ui.power_w = connector.getBaseInfo().getChargingData()
                                .getOutPutMeter().getMeterDataTotal().getPower_W() / 1000.0;
                        ui.txt_power.setText(ui.power_w + " " +
                                getString(R.string.kW));
                        if (ui.current_type == ConnectorOutputVoltageType.DC) {
                            ui.meter_dev.voltage_1 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataTotal()
                                    .getVoltage_V();
                            ui.meter_dev.current_1 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataTotal()
                                    .getCurrent_A();
                            ui.SOC = connector
                                    .getBaseInfo().getVehicleInfo().getSoc();
                            ui.txt_SOC.setText(Float.toString(ui.SOC)
                                    + " %");
                            ui.time_to_finish = connector
                                    .getBaseInfo().getVehicleInfo().getRemainingChargingTimeMinute();
                            ui.txt_time_to_finish.setText(Integer.toString((int) ui.time_to_finish) + " " +
                                    getString(R.string.min));
                        } else if (ui.current_type == ConnectorOutputVoltageType.AC) {
                            ui.meter_dev.voltage_1 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataPh1()
                                    .getVoltage_V();
                            ui.meter_dev.current_1 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataPh1()
                                    .getCurrent_A();
                            ui.meter_dev.voltage_2 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataPh2()
                                    .getVoltage_V();
                            ui.meter_dev.current_2 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataPh2()
                                    .getCurrent_A();
                            ui.meter_dev.voltage_3 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataPh3()
                                    .getVoltage_V();
                            ui.meter_dev.current_3 = connector.getBaseInfo()
                                    .getChargingData().getOutPutMeter().getMeterDataPh3()
                                    .getCurrent_A();
                        }
                        ui.current_amount =
                                connector.getBaseInfo().getChargingData().getChargingCost();
                        ui.txt_current_amount.setText(ui.current_amount + " " + currencyType);
                        ui.txt_billing_time.setText(getString(R.string.ChargingTime) + ": " +
                                ui.txt_time.getText().toString());
                        ui.txt_billing_energy.setText(getString(R.string.Energy) + ": " +
                                ui.txt_elect.getText().toString());
                        // Unlike ordinal 2, the amount shown here always comes from the live
                        // charging cost. It uses Double.toString with no charging-record lookup
                        // and no three-decimal formatting.
                        ui.txt_billing_money.setText(getString(R.string.Amount) + ": " +
                                Double.toString(connector.getBaseInfo().getChargingData().getChargingCost()) + " " + GsonUiConfigManager
                                .getInstance().getConfig().getCurrencyType());
                        ui.chargingAmount = connector.getBaseInfo().getChargingData().getChargingCost()
                                + " " + GsonUiConfigManager
                                .getInstance().getConfig().getCurrencyType();

                        ui.SaveChargingInfo();

                        ui.is_charging = true;
                        String str1 = "";
                        if (ui.current_type == ConnectorOutputVoltageType.AC) {
                            str1 = "AC Va:" + (float) ui.meter_dev.voltage_1 +
                                    " Ca:" + (float) ui.meter_dev.current_1 +
                                    " Vb:" + (float) ui.meter_dev.voltage_2 +
                                    " Cb:" + (float) ui.meter_dev.current_2 +
                                    " Vc:" + (float) ui.meter_dev.voltage_3 +
                                    " Cc:" + (float) ui.meter_dev.current_3;
                        } else {
                            str1 = "DC V:" + (float) ui.meter_dev.voltage_1 +
                                    " C:" + (float) ui.meter_dev.current_1 +
                                    " SOC:" + gun_ui.get((int) (connector.getConnectorId() - 1))
                                    .txt_SOC.getText().toString();
                        }
                        str1 += " E:" + gun_ui.get((int) (connector.getConnectorId() - 1))
                                .txt_elect.getText().toString() + " P:" +
                                gun_ui.get((int) (connector.getConnectorId() - 1))
                                        .txt_power.getText().toString();
                        try {
                            str1 += " CS A:" +
                                    connector.getBaseInfo()
                                            .getChargingStationData().getMaxCurrent() +
                                    " CS P:" +
                                    connector.getBaseInfo()
                                            .getChargingStationData().getMaxPower();
                        } catch (Exception e) {
                        }
                        GlobalData.log("MainActivity",
                                "Status\tConnector id: " + (chargeInfo.getCurrentConnector().getConnectorId() - 1) +
                                        " Charging info -> " + str1);
                        // The same authentication gate as ordinal 2 applies, but the status
                        // becomes 3 instead of 2.
                        if (!gun_ui.get((int) (connector.getConnectorId() - 1))
                                .waiting_certified) {
                            ui.txt_status = getString(R.string.ChargingStatusCharging);
                            ui.dev_gun_status = 3;
                            ui.dev_gun_status_old = 3;
                            updatePage = true;
                        }
                        break;
                    case 5:
                        ui.dev_gun_status = 5;
                        updatePage = true;
                        break;
                    default:
                        break;
                }
                // Suspend is matched by enum constant, not ordinal, and runs after the switch. It
                // overrides whatever status text the branch above set.
                if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Suspend) {
                    ui.txt_status = getString(R.string.ChargingStatusSuspend);
                }
            } else {
                // An unplugged gun reporting a fault goes straight to status 5 and is refreshed
                // immediately.
                if (connector.getBaseInfo().getChargingStatus() == ChargingStatus.Fault) {
                    LogUtils.LOGV("MainActivity", "当前未插枪并且故障状态,设置为故障状态");
                    ui.dev_gun_status = 5;
                    ui.updateStatusUi("");
                    return;
                }

                // When unplugged, the page is refreshed only if the plug flag or the status
                // actually changes. The idle info line is rewritten on every callback regardless.
                ui.is_billing = false;
                if (ui.is_plugin) {
                    updatePage = true;
                    ui.is_plugin = false;
                }
                if (ui.dev_gun_status != 0) {
                    updatePage = true;

                    ui.dev_gun_status = 0;
                    ui.dev_gun_status_old = 0;
                }
                // debugInfoForDisplay is appended directly after the Idle text. debugInfo begins
                // with a space, so the two do not run together.
                ui.txt_gun_info.setText(getResources().getString(R.string.Idle) + ui.debugInfoForDisplay);
            }

            if (!updatePage) {
                return;
            }
            ui.updateStatusUi("");
        } catch (Exception e) {
            GlobalData.log(e.toString());
        }

    }
}
