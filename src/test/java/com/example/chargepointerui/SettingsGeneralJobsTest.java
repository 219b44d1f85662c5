package com.example.chargepointerui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.chargepointerui.AppUi.Setting.GeneralSetting.GeneralSetting;
import com.example.chargepointerui.AppUi.Setting.SettingUi;
import com.example.chargepointerui.AppUi.Setting.ScreenFan.ControlScreenFanActivity;
import com.example.chargepointerui.start.AppHost;
import com.example.chargepointerui.start.BootedApp;
import com.example.chargepointerui.start.RealTimeSleep;
import com.example.chargepointerui.start.StartApp;
import com.google.gson.Gson;
import com.melrivia.chargermanagerlib.ChargerInfoUtil;
import com.melrivia.chargermanagerlib.GsonUiConfigManager;
import com.melrivia.chargermanagerlib.OCPPManager;
import com.melrivia.chargermanagerlib.model.UiConfigure;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ConnectorSettings;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.devices.ControlBoardDevice;
import com.melrivia.devices.SerialDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Properties;

/**
 * The settings jobs from the main screen's gear as a person drives them through the start: login
 * and the admin entries, the General pages, the five-level rate and the screen fan and silent
 * mode. What the pages save is read back the way a new start of the app reads it: from the files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = RealTimeSleep.class)
public class SettingsGeneralJobsTest {
    private static final Duration WAIT = Duration.ofSeconds(20);
    /** The stores a new process opens afresh: the settings file's and the "SpConfig" preferences' holders. */
    private static final String[][] SINGLETONS = {
            {"com.melrivia.chargermanagerlib.settings.ChargerSettingManager", "instance"},
            {"com.example.chargepointerui.Util.SPUtils", "mSPUtils"},
            {"com.melrivia.common.utilslib.SPUtils", "mSPUtils"}};
    /** The files every boot in this process shares: the charge point's settings and the UI config. */
    private static final String[] FILES = {"configs/ChargerSettingManager.json", "ChargerPointerUi/ChargerAppUi.json"};
    private final Object[] saved = new Object[SINGLETONS.length];
    private final byte[][] savedFiles = new byte[FILES.length][];
    private UiConfigure savedUi;

    /** Each test is a new process of the app: its stores open afresh, as the boot reads them. */
    @Before
    public void newProcess() throws Exception {
        SerialDevice.detach(ControlBoardDevice.PORT);
        for (int i = 0; i < SINGLETONS.length; i++) {
            saved[i] = singleton(i).get(null);
            singleton(i).set(null, null);
        }
        for (int i = 0; i < FILES.length; i++) {
            Path file = Paths.get(GlobalValue.FILE_ROOT_PATH + FILES[i]);
            savedFiles[i] = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        }
        savedUi = GsonUiConfigManager.getInstance().getConfig();
    }

    @After
    public void leaveTheOtherTestsTheirState() throws Exception {
        SerialDevice.detach(ControlBoardDevice.PORT);
        for (int i = 0; i < SINGLETONS.length; i++) {
            singleton(i).set(null, saved[i]);
        }
        for (int i = 0; i < FILES.length; i++) {
            Path file = Paths.get(GlobalValue.FILE_ROOT_PATH + FILES[i]);
            if (savedFiles[i] == null) {
                Files.deleteIfExists(file);
            } else {
                Files.write(file, savedFiles[i]);
            }
        }
        GsonUiConfigManager.getInstance().setConfig(savedUi);
        GlobalValue.isOpenWholeRate = false;
        GlobalValue.fiveLevelRateList = new ArrayList<>();
        GlobalValue.isLowPowerStop = false;
    }

    /**
     * One boot for the four jobs: the program's managers start once a process (a second boot in
     * one JVM gets no OCPP link), so the jobs run one after the other as a person would.
     */
    @Test
    public void settingsJobsFromTheGear() throws Exception {
        try (BootedApp booted = BootedApp.boot(0)) {
            AppHost host = booted.host;
            loginAndTheAdminScreens(host);
            generalPagesAndANewUserPassword(host);
            fiveLevelRateBillsTheSession(booted);
            screenFanAndSilentModeOnTheBoard(booted);
        }
    }

    /** The user password opens five entries; the admin's screens open by intent. */
    private static void loginAndTheAdminScreens(AppHost host) throws Exception {
        // The admin password is the hidden default: no typed value matches it.
        login(host, "radio_selection_admin", "admin");
        assertTrue(host.current() instanceof MainActivity);
        login(host, "radio_selection_user", "1234");
        assertTrue("a wrong user password", host.current() instanceof MainActivity);

        login(host, "radio_selection_user", "");
        assertTrue(host.describe(), host.current() instanceof SettingUi);
        assertNotNull(host.find("bt_setting#5"));
        assertNull("entries 5 to 8 are the admin's", host.find("bt_setting#6"));

        for (String screen : new String[]{"TestSetting", "AdvancedSetting", "ModifyVCActivity",
                "com.example.chargepointerui.AppUi.Setting.PlatformRequestSetting.PlatformRequestSettingActivity"}) {
            StartApp.open(host, screen);
            assertTrue(host.current().getClass().getName(), screen.endsWith(host.current().getClass().getSimpleName()));
            host.back();
            assertTrue(host.current() instanceof SettingUi);
        }
        host.click("bt_setting_back");
        assertTrue(host.current() instanceof MainActivity);
    }

    /** The General pages save what the app reads at its next start; a new user password logs in. */
    private static void generalPagesAndANewUserPassword(AppHost host) throws Exception {
        login(host, "radio_selection_user", "");
        host.click("bt_setting#1");
        assertTrue(host.current() instanceof GeneralSetting);

        host.click("general_setting_system");
        host.click("switch_display_fault");
        host.click("stSwitchLanguages");
        // The EnjoySDK on this board answers "not supported"; the switch stays as the person set it.
        host.click("switch_hide_status_navigation");
        assertTrue(((CompoundButton) host.find("switch_hide_status_navigation")).isChecked());
        host.type("seekbar_brightness", "80");
        assertEquals(204, Settings.System.getInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals("80%", text(host, "txt_brightness_percent"));

        host.click("general_setting_user_charging_station");
        host.type("general_txt_charging_station_max_current", "250");
        host.type("et_car_end_stop", "80");
        host.click("sw_car_end_stop");
        host.click("lowPowerStop");

        host.click("general_setting_user_charging_connector");
        host.click("tv_view#2");
        assertEquals("200.0", text(host, "general_txt_connector_max_current"));
        host.click("general_txt_connector_max_current");
        host.type("edtxt_dialog_status_input_1", "150");
        host.click("bt_dialog_status_OK");
        // A field left empty keeps its stored value, and the fields after it are saved too.
        host.click("general_txt_connector_max_power");
        host.type("edtxt_dialog_status_input_1", "");
        host.click("bt_dialog_status_OK");
        host.click("general_dialog_config_cost_unit");
        host.type("edtxt_dialog_status_input_1", "0.5");
        host.click("bt_dialog_status_OK");
        host.click("tv_view#1");
        assertEquals("connector 1 shows its own", "200.0", text(host, "general_txt_connector_max_current"));

        host.click("general_setting_user_preference");
        host.click("general_switch_auth_QR");
        host.click("txt_general_user_password");
        host.type("edtxt_dialog_status_input_1", "4321");
        host.click("bt_dialog_status_OK");
        host.click("bt_general_setting_back");
        host.click("bt_setting_back");

        assertTrue(host.runUntil(() -> storedSettings() != null && storedSettings().getChargerInfoSettings()
                .getConnectorSettings().get(1).getMaxOutputCurrent_A() == 150
                && storedSettings().getChargerInfoSettings().getConnectorSettings().get(1)
                .getChargingRateSettings().getChargingRateCells().get(0).getRate() == 0.5
                && "4321".equals(storedSettings().getPasswordSettings().getUserPassword()), WAIT));
        ChargerSettingManager stored = storedSettings();
        ConnectorSettings first = stored.getChargerInfoSettings().getConnectorSettings().get(0);
        assertEquals(200, first.getMaxOutputCurrent_A(), 0);
        assertEquals(60000, stored.getChargerInfoSettings().getConnectorSettings().get(1).getMaxOutputPower_W(), 0);
        assertEquals(250, stored.getChargerInfoSettings().getMaxOutputCurrent_A(), 0);
        assertEquals("4321", stored.getPasswordSettings().getUserPassword());
        UiConfigure ui = new Gson().fromJson(FileUtil.readStringFromFile(GlobalValue.FILE_ROOT_PATH
                + "ChargerPointerUi/", "ChargerAppUi.json"), UiConfigure.class);
        assertTrue(ui.isEnableDisplayFaultText());
        assertTrue(ui.isQuicklyLanguages());
        assertEquals(Integer.valueOf(1), ui.getAuthQR().get(0));
        Properties kv = storedMmkv();
        assertEquals("true", kv.getProperty("lowPowerStop"));
        assertEquals("true", kv.getProperty("carEndStop"));
        assertEquals("80", kv.getProperty("CarEndStopSOC"));

        login(host, "radio_selection_user", "");
        assertTrue("the old password", host.current() instanceof MainActivity);
        login(host, "radio_selection_user", "4321");
        assertTrue(host.current() instanceof SettingUi);
        host.click("bt_setting_back");
    }

    /** The rate is saved only for a whole day, then a session is billed at its period's rate. */
    private static void fiveLevelRateBillsTheSession(BootedApp booted) throws Exception {
        AppHost host = booted.host;
        openUserPreference(host);
        host.click("btnSetRates");
        // The one period it starts with covers 00:00 to 04:00 only.
        host.click("saveRate");
        assertEquals(string(R.string.need_complete_correct), ShadowToast.getTextOfLatestToast());
        host.type("etServiceFee", "");
        host.click("saveRate");
        assertEquals(string(R.string.data_not_filled), ShadowToast.getTextOfLatestToast());

        // This hour to twelve hours on at 0.5 + 0.25 a kWh, the rest of the day at 0.2 + 0.1.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        pickTime(host, "tvStartTime#1", hour);
        pickTime(host, "tvEndTime#1", (hour + 12) % 24);
        host.click("addRate");
        host.type("etElectricityFee#2", "9");
        host.type("etServiceFee#2", "9");
        host.click("addRate");
        pickTime(host, "tvStartTime#3", (hour + 12) % 24);
        pickTime(host, "tvEndTime#3", hour);
        host.type("etElectricityFee#1", "0.5");
        host.type("etServiceFee#1", "0.25");
        host.type("etElectricityFee#3", "0.2");
        host.type("etServiceFee#3", "0.1");
        // A period given up: the one after it moves up with its own fees.
        host.click("tvDelete#2");
        host.click("saveRate");
        assertEquals(string(R.string.successfully_saved), ShadowToast.getTextOfLatestToast());
        host.click("sLevelRate");
        host.click("btBack");
        host.click("bt_general_setting_back");
        host.click("bt_setting_back");
        // The screen wrote through the app's SPUtils; the main screen read it through the library's.
        assertTrue(GlobalValue.isOpenWholeRate);
        assertEquals(2, GlobalValue.fiveLevelRateList.size());
        assertEquals(0.2, GlobalValue.fiveLevelRateList.get(1).electricityFee, 0);
        assertEquals(0.1, GlobalValue.fiveLevelRateList.get(1).serviceFee, 0);

        booted.board.setRegister(1, 0x8023, 0);
        booted.board.setRegister(1, 0x8024, 1000);
        booted.board.setRegister(1, 0x8007, 1);
        assertTrue(host.runUntil(() -> host.find("include_gun_ui_1/bt_rfid") != null, WAIT));
        host.run(Duration.ofSeconds(2)); // back from the settings, the main screen rebuilds its cards
        // Where the link dropped meanwhile, a start waits until the central system accepts the boot again.
        assertTrue(host.runUntil(() -> OCPPManager.getInstance().isConnected() && OCPPManager.getInstance().sendBootFinish, WAIT));
        host.click("include_gun_ui_1/bt_rfid");
        host.click("include_gun_ui_1/bt_start_stop_charging");
        assertTrue(host.describe(), host.runUntil(() -> text(host, "include_gun_ui_1/txt_gun_info").startsWith("Checking"), WAIT));
        booted.cardReader.present("A1B2C3D4");
        assertTrue(host.runUntil(() -> booted.board.getRegister(1, 0x4000) == 1, WAIT));
        booted.board.setRegister(1, 0x8000, 2);
        assertTrue(host.runUntil(() -> text(host, "include_gun_ui_1/txt_gun_info").startsWith("Charging"), WAIT));
        host.run(Duration.ofSeconds(3));
        booted.board.setRegister(1, 0x8024, 11000);
        // 10 kWh in this period: 10 x 0.75.
        assertTrue(host.describe(), host.runUntil(() -> "7.5 USD".equals(text(host, "include_gun_ui_1/include_current_amount/txt_charging")), WAIT));

        // The car leaves; the next test's boot finds the connector idle.
        booted.board.setRegister(1, 0x8000, 0);
        booted.board.setRegister(1, 0x8007, 0);
        assertTrue(host.runUntil(() -> text(host, "include_gun_ui_1/txt_gun_info").startsWith("Idle")
                && !ChargerInfoUtil.hasChargingConnector(), WAIT));
    }

    /** The fan windows and the silent mode reach the board; the screens read them back. */
    private static void screenFanAndSilentModeOnTheBoard(BootedApp booted) throws Exception {
        AppHost host = booted.host;
        booted.board.setRegister(1, 0x807, 425);
        openUserPreference(host);
        host.click("btnSetScreen");
        host.click("btn_update");
        assertEquals("the board's cabinet temperature", "42.5", text(host, "tvCurrentTemperature"));
        host.click("tvDelete");
        host.click("sLevelRate");
        assertFalse("no window, no time control", ((CompoundButton) host.find("sLevelRate")).isChecked());
        assertEquals(string(R.string.no_strategy), ShadowToast.getTextOfLatestToast());
        host.click("addRate");
        host.click("tvEndTime");
        host.type("hour", "23");
        host.type("min", "59");
        host.click("btnSubmit");
        host.click("sLevelRate");
        host.click("sHeatLevelRate");
        host.type("etStartHeat", "7");
        host.click("btBack");
        host.click("btnSetScreen");
        assertTrue(host.current() instanceof ControlScreenFanActivity);
        assertEquals("00:00", text(host, "tvStartTime"));
        assertTrue(((CompoundButton) host.find("sLevelRate")).isChecked());
        assertEquals("a fan-on point under 10 is 10, off at 0", "10", text(host, "etStartHeat"));
        assertEquals("0", text(host, "etEndHeat"));
        host.click("btBack");

        host.click("btnSetSilentModel");
        host.run(Duration.ofMillis(500));
        host.type("chargersSupplier", "ASB");
        host.type("chargerSilentMode", string(R.string.mode_uu_noise));
        host.click("saveRate");
        host.run(Duration.ofMillis(500));
        assertEquals("a mode of the other supplier is not sent", 0, booted.board.getRegister(1, 0x25));
        host.type("chargerSilentMode", string(R.string.mode_asb_silent_65));
        host.click("saveRate");
        assertTrue(host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().toString()
                .equals("Set: ASB, " + string(R.string.mode_asb_silent_65)), WAIT));
        assertEquals(0x0102, booted.board.getRegister(1, 0x25));
        host.click("btBack");
        host.click("btnSetSilentModel");
        assertTrue(host.runUntil(() -> "ASB".equals(text(host, "chargersSupplier")), WAIT));
        assertEquals(string(R.string.mode_asb_silent_65), text(host, "chargerSilentMode"));
        host.click("btBack");

        // Out of the settings the charger's loop runs again and switches the fan in its window.
        host.click("bt_general_setting_back");
        host.click("bt_setting_back");
        assertTrue(host.runUntil(() -> booted.board.getRegister(1, 0x24) == 1, WAIT));
    }

    private static void login(AppHost host, String type, String password) {
        host.click("include_main_status_bar/icon_setting");
        host.click(type);
        host.type("edtxt_dialog_status_input_1", password);
        host.click("bt_dialog_status_OK");
    }

    private static void openUserPreference(AppHost host) {
        login(host, "radio_selection_user", ChargerSettingManager.getInstance().getPasswordSettings().getUserPassword());
        host.click("bt_setting#1");
        host.click("general_setting_user_preference");
    }

    private static void pickTime(AppHost host, String field, int hour) {
        host.click(field);
        host.type("hour", String.valueOf(hour));
        host.type("min", "0");
        host.click("btnSubmit");
    }

    /** The settings as a new start of the app reads them (ChargerSettingManager.getInstance). */
    private static ChargerSettingManager storedSettings() {
        try {
            return new Gson().fromJson(FileUtil.readStringFromFile(GlobalValue.FILE_ROOT_PATH + "configs/",
                    "ChargerSettingManager.json"), ChargerSettingManager.class);
        } catch (RuntimeException e) {
            return null; // caught in the middle of a save
        }
    }

    private static Properties storedMmkv() throws Exception {
        Properties kv = new Properties();
        try (InputStream in = new FileInputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "mmkv/mmkv.default"))) {
            kv.load(in);
        }
        return kv;
    }

    private static String text(AppHost host, String path) {
        View view = host.find(path);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static Field singleton(int i) throws Exception {
        Field field = Class.forName(SINGLETONS[i][0]).getDeclaredField(SINGLETONS[i][1]);
        field.setAccessible(true);
        return field;
    }
}
