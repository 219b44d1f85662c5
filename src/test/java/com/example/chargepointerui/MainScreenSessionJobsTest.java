/*
 * Drives the booted app through whole charging sessions by writing registers of the simulated
 * control board (board 1, status block at STATE, commands at 0x4000) and presenting cards. It then
 * waits on the gun cards' texts through AppHost. Each test boots once inside try-with-resources,
 * sets the plug register (STATE + 7) to 1, awaits "Ready", and only then clicks. After each
 * command the app writes, the test plays the board's answer by setting STATE itself. The await,
 * text, startByCard and inGeneralSettings helpers are shared by all the tests, and every wait runs
 * the app's clock until a condition holds or a timeout ends it.
 */
package com.example.chargepointerui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.example.chargepointerui.start.AppHost;
import com.example.chargepointerui.start.BootedApp;
import com.example.chargepointerui.start.RealTimeSleep;
import com.example.chargepointerui.Util.USBUtils;
import com.melrivia.chargermanagerlib.GsonUiConfigManager;
import com.melrivia.chargermanagerlib.db.chargingrecord.ChargingRecordManager;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.POSModel;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.devices.ControlBoardDevice;
import com.melrivia.devices.SerialDevice;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The main screen's session jobs from the start: the gun cards following the board, live values,
 * the card, prepaid, POS, VIN and no-auth starts, the stop by the same card with its billing page
 * and record, and the fault and charging-complete dialogs. Each test boots the app once; the
 * program keeps its state in singletons, so each gets a sandbox of its own (a distinct
 * instrumentedPackages entry).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = RealTimeSleep.class)
public class MainScreenSessionJobsTest {
    /**
     * Base of board 1's status block; the tests add offsets to it (+0 the gun state, +4 a fault
     * code, +7 the plug, +36 the energy meter, and more), so one constant keeps all addresses
     * relative.
     */
    private static final int STATE = 0x8000;

    @Test
    @Config(instrumentedPackages = "one.sandbox.per.boot.a")
    public void gunCardsFollowTheBoardAndShowVErrorWhenItFallsSilent() throws Exception {
        try (BootedApp booted = BootedApp.boot(0)) {
            AppHost host = booted.host;
            // Plugging in first: with STATE + 7 at 0 the card shows "Idle" instead, as a later
            // test checks, so "Ready" would never come.
            booted.board.setRegister(1, STATE + 7, 1);
            await(host, "include_gun_ui_1/txt_gun_info", "Ready");
            // Pairs of a state register value and the text the card must start with; the list ends
            // on 0 so the card is back at "Ready" for the next steps.
            String[][] states = {{"1", "Configuring"}, {"2", "Charging"}, {"3", "Suspended"}, {"5", "Fault"}, {"0", "Ready"}};
            for (String[] state : states) {
                booted.board.setRegister(1, STATE, Integer.parseInt(state[0]));
                await(host, "include_gun_ui_1/txt_gun_info", state[1]);
            }
            // Register 0x800 shows on the second gun's card too; clearing it must bring the first
            // card back to "Ready".
            booted.board.setRegister(1, 0x800, 1);
            await(host, "include_gun_ui_2/txt_gun_info", "Emergency stop pressed");
            booted.board.setRegister(1, 0x800, 0);
            await(host, "include_gun_ui_1/txt_gun_info", "Ready");
            // With enableDisplayFaultText, a fault word shows with its text.
            GsonUiConfigManager.getInstance().getConfig().setEnableDisplayFaultText(true);
            // The fault code is written before the state, so that when the app reads state 5 the
            // code is already there for the text.
            booted.board.setRegister(1, STATE + 4, 5);
            booted.board.setRegister(1, STATE, 5);
            await(host, "include_gun_ui_1/txt_gun_info", "Fault 0 5 0 0 Release timeout");
            booted.board.setRegister(1, STATE + 4, 0);
            booted.board.setRegister(1, STATE, 0);
            await(host, "include_gun_ui_1/txt_gun_info", "Ready");

            // Taking the board off its port makes it fall silent; the version line needs up to 60
            // s to change, hence the longer timeout.
            SerialDevice.detach(ControlBoardDevice.PORT);
            try {
                await(host, "txt_main_version", "Ui:V1.43.37\nControl board:V Error", 60);
                // Every card is set to status 5, which GunDevUi draws as a fault.
                assertTrue(text(host, "include_gun_ui_2/txt_gun_info").startsWith("Fault"));
            } finally {
                // Re-attached in finally, so the board is on its port again before the boot is
                // closed, even when an assertion above fails.
                SerialDevice.attach(ControlBoardDevice.PORT, booted.board);
            }
        }
    }

    @Test
    @Config(instrumentedPackages = "one.sandbox.per.boot.b")
    public void liveValuesShowAndTheSameCardStopsTheSessionIntoBillingAndARecord() throws Exception {
        try (BootedApp booted = BootedApp.boot(0)) {
            AppHost host = booted.host;
            // Counted first, so the end can demand exactly one new record for this session.
            int records = ChargingRecordManager.getInstance().getChargingRecordCount();
            booted.board.setRegister(1, STATE + 7, 1);
            // Meter at 10000 Wh before the start; with 15250 later, the session's energy is 15250
            // − 10000 = 5250 Wh, shown as "5.25 kWh".
            booted.board.setRegister(1, STATE + 36, 10000);
            await(host, "include_gun_ui_1/txt_gun_info", "Ready");
            // A card the central system refuses: no start command, and the card is ready again.
            booted.centralSystem.answerNextAuthorize("Blocked");
            // The card is chosen as the method, then started; one second of running lets the
            // reader poll before the card is presented.
            host.click("include_gun_ui_1/bt_rfid");
            host.click("include_gun_ui_1/bt_start_stop_charging");
            host.run(Duration.ofSeconds(1));
            booted.cardReader.present("0BADCAFE");
            assertTrue(host.runUntil(() -> booted.centralSystem.frames().stream().anyMatch(f -> f.contains("\"Blocked\"")),
                    Duration.ofSeconds(20)));
            await(host, "include_gun_ui_1/txt_gun_info", "Ready");
            // Register 0x4000 takes the start command; still 0 here means the refused card started
            // nothing.
            assertEquals(0, booted.board.getRegister(1, 0x4000));
            host.click("include_gun_ui_1/bt_rfid");
            host.click("include_gun_ui_1/bt_start_stop_charging");
            host.run(Duration.ofSeconds(1));
            booted.cardReader.present("A1B2C3D4");
            assertTrue(host.runUntil(() -> booted.board.getRegister(1, 0x4000) == 1, Duration.ofSeconds(20)));
            // The app wrote 1 to 0x4000; the test answers as the board would, with state 2.
            booted.board.setRegister(1, STATE, 2);
            await(host, "include_gun_ui_1/txt_gun_info", "Charging");
            // Charging time 3725 s, SOC 65.5 %, 42 min left, 35.5/30.1 degrees, 15250 Wh, 30 kW, 75 A, 400 V.
            int[][] values = {{2, 3725}, {17, 655}, {30, 42}, {32, 355}, {33, 301}, {36, 15250}, {38, 30000}, {39, 750}, {40, 4000}};
            // Decimal values are sent in tenths: 655 gives "65.5 %", 750 gives "75.0 A", 4000
            // gives "400.0 V"; 30000 W gives "30.0 kW", and 3725 s is 1 h 2 min 5 s, "01:02:05".
            for (int[] value : values) {
                booted.board.setRegister(1, STATE + value[0], value[1]);
            }
            await(host, "include_gun_ui_1/include_elect/txt_charging", "5.25 kWh");
            assertEquals("65.5 %", text(host, "include_gun_ui_1/include_SOC/txt_charging"));
            assertEquals("30.0 kW", text(host, "include_gun_ui_1/include_power/txt_charging"));
            assertEquals("01:02:05", text(host, "include_gun_ui_1/include_charging_time/txt_charging"));
            assertEquals("42 min", text(host, "include_gun_ui_1/include_time_to_finish/txt_charging"));
            // Opens the detail view with voltage and current; back returns to the main screen
            // before the stop.
            host.click("include_gun_ui_1/bt_gun_status_action");
            assertEquals("400.0 V", text(host, "txt_charging_info_voltage_A"));
            assertEquals("75.0 A", text(host, "txt_charging_info_current_A"));
            host.back();

            host.click("include_gun_ui_1/bt_start_stop_charging");
            host.run(Duration.ofSeconds(1));
            // A different card during the session gets the wrong-card dialog, and 0x4000 stays 1,
            // so charging goes on.
            booted.cardReader.present("0BADCAFE");
            await(host, "txt_dialog_status_info", "Error\nid:1 Wrong card number/idTag");
            assertEquals(1, booted.board.getRegister(1, 0x4000));
            host.back();
            await(host, "include_gun_ui_1/bt_start_stop_charging", "Stop Charging");
            host.click("include_gun_ui_1/bt_start_stop_charging");
            host.run(Duration.ofSeconds(1));
            booted.cardReader.present("A1B2C3D4");
            // Only the starting card stops it: the app writes 0 to 0x4000, and the test then
            // reports the board stopped with state 0.
            assertTrue(host.runUntil(() -> booted.board.getRegister(1, 0x4000) == 0, Duration.ofSeconds(20)));
            booted.board.setRegister(1, STATE, 0);
            await(host, "include_gun_ui_1/txt_gun_info", "Thank You");
            assertEquals("Energy: 5.25 Wh", text(host, "include_gun_ui_1/txt_charging_energy"));
            assertTrue(host.runUntil(() -> ChargingRecordManager.getInstance().getChargingRecordCount() == records + 1,
                    Duration.ofSeconds(10)));
            // The StopTransaction frame must carry the idTag of the card that started and stopped
            // the session.
            assertTrue(host.runUntil(() -> booted.centralSystem.frames().stream().anyMatch(f -> f.contains("\"StopTransaction\"")
                    && f.contains("\"idTag\":\"A1B2C3D4\"")), Duration.ofSeconds(20)));
        }
    }

    @Test
    @Config(instrumentedPackages = "one.sandbox.per.boot.c")
    public void prepaidAmountStopsAtItsLimitAndAFullBatteryEndsWithChargingComplete() throws Exception {
        try (BootedApp booted = BootedApp.boot(0)) {
            AppHost host = booted.host;
            // What the switches "Ask for an amount or time limit" and "Battery full reminder" store.
            MMKV.defaultMMKV().encode("preAmountOrTimeLimit", true);
            MMKV.defaultMMKV().encode("batteryFull", true);
            // Plugged in, meter at 10000 Wh, 75 A and 400 V, before the first start.
            int[][] plugged = {{7, 1}, {36, 10000}, {39, 750}, {40, 4000}};
            for (int[] value : plugged) {
                booted.board.setRegister(1, STATE + value[0], value[1]);
            }
            await(host, "include_gun_ui_1/txt_gun_info", "Ready");
            host.click("include_gun_ui_1/bt_rfid");
            host.click("include_gun_ui_1/bt_start_stop_charging");
            host.click("tv_chargebyamount");
            // An amount of 0 is refused with a toast, and the card falls back to "Ready" without a
            // start.
            host.type("et_amount", "0");
            host.click("bt_confirm");
            assertEquals("The recharge amount must be greater than or equal to 1 local currency unit.",
                    ShadowToast.getTextOfLatestToast());
            await(host, "include_gun_ui_1/txt_gun_info", "Ready");

            host.click("include_gun_ui_1/bt_start_stop_charging");
            host.click("tv_chargebyamount");
            host.type("et_amount", "2");
            host.click("bt_confirm");
            startByCard(booted);
            // 2.5 kWh at the default rate passes the prepaid 2.
            booted.board.setRegister(1, STATE + 36, 12500);
            assertTrue(host.runUntil(() -> booted.board.getRegister(1, 0x4000) == 0, Duration.ofSeconds(20)));
            booted.board.setRegister(1, STATE, 0);
            await(host, "include_gun_ui_1/txt_gun_info", "Thank You");
            // A click on the finished card while still plugged in returns it to "Ready" for the
            // next session.
            host.click("include_gun_ui_1/bt_start_stop_charging");
            await(host, "include_gun_ui_1/txt_gun_info", "Ready");

            host.click("include_gun_ui_1/bt_start_stop_charging");
            host.click("tv_chargenolimit");
            startByCard(booted);
            // A SOC of 995 (99.5 %) with code 30 and state 5 gives the charging-complete dialog,
            // per the expected text, not the plain fault text.
            booted.board.setRegister(1, STATE + 17, 995);
            booted.board.setRegister(1, STATE + 4, 30);
            booted.board.setRegister(1, STATE, 5);
            await(host, "txt_dialog_status_info", "Charging complete\nid:1 The battery is fully charged");
        }
    }

    @Test
    @Config(instrumentedPackages = "one.sandbox.per.boot.d")
    public void posIsDeclinedNoCardTimesOutAndVinNoAuthorisationAndPlugAndChargeStartAsTheFlagsSay() throws Exception {
        // The default UI config with POS enabled beside RFID, as an imported ChargerAppUi.json would have it.
        new File(GlobalValue.FILE_ROOT_PATH + "ChargerPointerUi").mkdirs();
        // The UI config file is written before the boot, so the booted app reads POS as enabled
        // from the start.
        USBUtils.initializeUiDefaultData();
        GsonUiConfigManager.getInstance().init(GlobalValue.FILE_ROOT_PATH + "ChargerPointerUi/ChargerAppUi.json");
        GsonUiConfigManager.getInstance().getConfig().setEnablePOS(true);
        GsonUiConfigManager.getInstance().getConfig().setAuthPOS(new ArrayList<>(Arrays.asList(1, 1, 1, 1, 1, 1, 1, 1)));
        GsonUiConfigManager.getInstance().writeConfig();
        try (BootedApp booted = BootedApp.boot(0)) {
            AppHost host = booted.host;
            // The POS model is set on the settings singleton after the boot, before the POS button
            // is used.
            ChargerSettingManager.getInstance().getPosSettings().setModel(POSModel.NayaxVposTouch);
            booted.board.setRegister(1, STATE + 7, 1);
            await(host, "include_gun_ui_1/txt_gun_info", "Ready");
            host.click("include_gun_ui_1/bt_Pos");
            host.click("include_gun_ui_1/bt_start_stop_charging");
            await(host, "include_gun_ui_1/txt_gun_info", "Checking");
            host.run(Duration.ofSeconds(5));
            // After five seconds the POS start is still waiting and no start command was written;
            // a second click cancels it.
            assertTrue(text(host, "include_gun_ui_1/txt_gun_info").startsWith("Checking"));
            assertEquals(0, booted.board.getRegister(1, 0x4000));
            host.click("include_gun_ui_1/bt_start_stop_charging");
            await(host, "include_gun_ui_1/txt_gun_info", "Ready");

            // No card within the reader's 10 s of polls: the card goes back to ready.
            host.click("include_gun_ui_1/bt_rfid");
            host.click("include_gun_ui_1/bt_start_stop_charging");
            await(host, "include_gun_ui_1/txt_gun_info", "Checking");
            // The wait for a card is timed by the reader's polls, so "Ready" may take longer than
            // the default 20 s.
            await(host, "include_gun_ui_1/txt_gun_info", "Ready", 90);

            // Clicks each named switch once, in order, then returns to the main screen.
            inGeneralSettings(host, "general_setting_user_preference", "general_switch_auth_VIN", "general_switch_auth_RFID", "general_switch_auth_POS");
            // The VIN "VD1234" reported by the board while it tries to start.
            int[][] vin = {{23, 0x5644}, {24, 0x3132}, {25, 0x3334}};
            for (int[] value : vin) {
                booted.board.setRegister(1, STATE + value[0], value[1]);
            }
            host.click("include_gun_ui_1/bt_vin");
            host.click("include_gun_ui_1/bt_start_stop_charging");
            // The app writes 3 to 0x4009 first; only after the board answers with state 1 does the
            // start command follow in 0x4000.
            assertTrue(host.runUntil(() -> booted.board.getRegister(1, 0x4009) == 3, Duration.ofSeconds(10)));
            booted.board.setRegister(1, STATE, 1);
            assertTrue(host.runUntil(() -> booted.board.getRegister(1, 0x4000) == 1, Duration.ofSeconds(20)));
            assertTrue(booted.centralSystem.frames().stream().anyMatch(f -> f.contains("\"Authorize\",{\"idTag\":\"564431323334\"}")));
            booted.board.setRegister(1, STATE, 2);
            await(host, "include_gun_ui_1/txt_gun_info", "Charging");
            booted.board.setRegister(1, STATE, 0);
            await(host, "include_gun_ui_1/txt_gun_info", "Thank You");
            host.click("include_gun_ui_1/bt_start_stop_charging");
            // A finished session is left by unplugging; the next one starts on plugging in again.
            booted.board.setRegister(1, STATE + 7, 0);
            await(host, "include_gun_ui_1/txt_gun_info", "Idle");
            booted.board.setRegister(1, STATE + 7, 1);

            inGeneralSettings(host, "general_setting_user_preference", "general_switch_auth_anonymous");
            // After this switch, the VIN button is hidden on the card.
            assertEquals(View.GONE, host.find("include_gun_ui_1").findViewById(R.id.bt_vin).getVisibility());
            await(host, "include_gun_ui_1/txt_gun_info", "Ready");
            await(host, "include_gun_ui_1/bt_start_stop_charging", "Start Charging");
            host.click("include_gun_ui_1/bt_start_stop_charging");
            assertTrue(host.runUntil(() -> booted.board.getRegister(1, 0x4000) == 1, Duration.ofSeconds(20)));
            booted.board.setRegister(1, STATE, 2);
            await(host, "include_gun_ui_1/txt_gun_info", "Charging");
            // Code 4 with state 5 during charging gives the charging-fault dialog, and the app
            // writes 0 to 0x4000 to stop.
            booted.board.setRegister(1, STATE + 4, 4);
            booted.board.setRegister(1, STATE, 5);
            await(host, "txt_dialog_status_info", "Charging fault\nid:1 Error code: 4 -> Meter timeout");
            assertTrue(host.runUntil(() -> booted.board.getRegister(1, 0x4000) == 0, Duration.ofSeconds(20)));
            host.back();

            // Plug and charge: the car's VIN (still on the board) starts the session when it is plugged in.
            booted.board.setRegister(1, STATE + 4, 0);
            // Fault, state and plug are all cleared, so the card can reach "Idle" before plug and
            // charge is switched on.
            booted.board.setRegister(1, STATE, 0);
            booted.board.setRegister(1, STATE + 7, 0);
            await(host, "include_gun_ui_1/txt_gun_info", "Idle", 40);
            inGeneralSettings(host, "general_setting_user_charging_station", "switch_plug_and_play");
            booted.board.setRegister(1, STATE + 7, 1);
            // No click here: plugging in alone must start the session with the VIN still in its
            // registers.
            await(host, "include_gun_ui_1/bt_start_stop_charging", "Plug and Charge");
            assertTrue(host.runUntil(() -> booted.board.getRegister(1, 0x4000) == 1, Duration.ofSeconds(20)));
        }
    }

    /** Clicks through the General settings, as a person logged in as user, and comes back. */
    private static void inGeneralSettings(AppHost host, String... switches) {
        host.click("icon_setting");
        // The login dialog is confirmed without typing anything, which opens the settings for this
        // account.
        host.click("bt_dialog_status_OK");
        host.click("bt_setting#1");
        for (String name : switches) {
            host.click(name);
        }
        host.click("bt_general_setting_back");
        host.click("bt_setting_back");
        // Two seconds of running after leaving the settings, before the caller goes on.
        host.run(Duration.ofSeconds(2));
    }

    private static void startByCard(BootedApp booted) {
        // One second first, so the reader is polling when the card is shown; then it waits for the
        // start command and plays the board's state 2.
        booted.host.run(Duration.ofSeconds(1));
        booted.cardReader.present("A1B2C3D4");
        assertTrue(booted.host.runUntil(() -> booted.board.getRegister(1, 0x4000) == 1, Duration.ofSeconds(20)));
        booted.board.setRegister(1, STATE, 2);
        await(booted.host, "include_gun_ui_1/txt_gun_info", "Charging");
    }

    private static void await(AppHost host, String path, String start) {
        // Twenty seconds is enough for most screen changes; slower ones pass their own timeout.
        await(host, path, start, 20);
    }

    private static void await(AppHost host, String path, String start, int seconds) {
        // Matches only the start of the text, since some texts go on after it, such as fault
        // details; on timeout the message includes the whole screen from host.describe().
        assertTrue(path + " should start with " + start + ":\n" + host.describe(),
                host.runUntil(() -> text(host, path).startsWith(start), Duration.ofSeconds(seconds)));
    }

    private static String text(AppHost host, String path) {
        View view = host.find(path);
        // A missing view or one without text gives an empty string, so a wait keeps polling
        // instead of throwing.
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }
}
