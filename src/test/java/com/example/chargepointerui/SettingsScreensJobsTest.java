/*
 * Drives the booted app through its settings screens and checks each effect where it lands: the
 * simulated control board's registers, the frames and replies of the test central system, the
 * settings singleton, and the files the screens write. Every test gets a fresh app from boot(),
 * which picks a free port, writes a new settings file pointing at it and drops the settings
 * singleton before BootedApp.boot starts the app. Screens are reached either through the gear and
 * the user login or by intent through open(), and most tests end with home() so the charger's loop
 * runs again before the app is closed. The waits go through await(), which runs the app's loopers
 * until a condition holds or twenty seconds pass.
 */
package com.example.chargepointerui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.chargepointerui.AppUi.Setting.AdvancedSetting.AdvancedSetting;
import com.example.chargepointerui.AppUi.Setting.ModifySetting.ModifyVCActivity;
import com.example.chargepointerui.AppUi.Setting.PlatformRequestSetting.PlatformRequestSettingActivity;
import com.example.chargepointerui.AppUi.Setting.TestSetting.TestSetting;
import com.example.chargepointerui.start.AppHost;
import com.example.chargepointerui.start.BootedApp;
import com.example.chargepointerui.start.RealTimeSleep;
import com.melrivia.chargercorelib.model.ControlBoardStackedMode;
import com.melrivia.chargermanagerlib.GsonUiConfigManager;
import com.melrivia.chargermanagerlib.OCPPClientCoreEventHandlerImplForMaintenance;
import com.melrivia.chargermanagerlib.db.chargingrecord.ChargingRecord;
import com.melrivia.chargermanagerlib.db.chargingrecord.ChargingRecordManager;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDef;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ChangeConfigurationRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.ConfigurationStatus;
import com.melrivia.chargermanagerlib.OCPPConfigKeyManager;
import com.melrivia.common.utilslib.GlobalValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The settings screens through the booted app: Advanced, Device with the
 * board's firmware update from a USB folder, OCPP, Records, Test, Platform request and Modify V/C.
 * The admin-only screens are started by intent, as Android can start any of the app's activities.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = RealTimeSleep.class)
public class SettingsScreensJobsTest {

    /**
     * Each test names a different instrumented package, so each one runs under its own Robolectric
     * configuration rather than sharing one with another test.
     */
    @Test
    @Config(instrumentedPackages = "one.sandbox.per.boot.settings.a")
    public void advancedSendsTheStationAndConnectorConfigurationToTheBoardAndReadsItBack() throws Exception {
        try (BootedApp booted = boot()) {
            AppHost host = booted.host;
            open(host, AdvancedSetting.class);
            host.click("advanced_setting_config_charging_station");
            host.type("advanced_txt_charging_station_max_power", "60000");
            host.type("advanced_txt_charging_station_max_current", "150");
            // A module count that is no whole number sends nothing.
            host.type("charger_module_number", "2.5");
            host.click("save_charger_parameter");
            assertTrue(await(host, () -> "send parameter failed".equals(toast())));
            assertEquals(0, booted.board.getRegister(1, 0x32));

            host.type("charger_module_number", "3");
            host.click("save_charger_parameter");
            assertTrue(await(host, () -> "send parameter success".equals(toast())));
            // The register pair holds the power scaled by ten and split in two: 60000 W gives
            // 600000, with the high word 600000 >> 16 = 9 in 0x30 and the low word 600000 & 0xFFFF
            // = 10176 in 0x31.
            assertEquals(600000 >> 16, booted.board.getRegister(1, 0x30));
            assertEquals(600000 & 0xFFFF, booted.board.getRegister(1, 0x31));
            // The current is scaled by ten as well: 150 A becomes 1500.
            assertEquals(1500, booted.board.getRegister(1, 0x32));
            assertEquals(3, booted.board.getRegister(1, 0x35));

            host.click("advanced_txt_charging_station_id");
            host.type("edit_input_one", "CP777");
            host.click("OK");
            // The single model choice is what later shows up as ControlBoardsUseIncrementalAddress
            // in the stored settings.
            host.click("single_model");
            // The logo switch takes effect on the UI config at once; the second click puts it back
            // so the next boot shows the logo again.
            host.click("switch_hide_Melrivia_Logo");
            assertFalse(GsonUiConfigManager.getInstance().getConfig().getEnableShowLogo());
            host.click("switch_hide_Melrivia_Logo");

            host.click("advanced_setting_config_gun");
            assertTrue(await(host, () -> "CCS2".equals(text(host, "connector_name_text"))));
            host.type("CB_max_current_text", "125");
            host.type("CB_dc_module_num_text", "2");
            // The station save already left "send parameter success" as the latest toast, so the
            // wait counts toasts instead; otherwise it would pass before the connector save
            // answered.
            int toasts = ShadowToast.shownToastCount();
            host.click("save_CB_parameter");
            assertTrue(await(host, () -> ShadowToast.shownToastCount() > toasts));
            assertEquals("send parameter success", toast());
            // 125 A reaches the board as 1250, the same times-ten scaling as the station current.
            assertEquals(1250, booted.board.getRegister(1, 0x2001));
            assertEquals(2, booted.board.getRegister(1, 0x2006));

            host.click("bt_advanced_setting_back");
            // The charge point id and stacked mode are written when the screen is left, so the id
            // is awaited rather than read at once.
            ChargerSettingManager settings = ChargerSettingManager.getInstance();
            assertTrue(await(host, () -> "CP777".equals(settings.getChargerInfoSettings().getChargerPointId())));
            assertEquals(ControlBoardStackedMode.ControlBoardsUseIncrementalAddress,
                    settings.getChargerInfoSettings().getControlBoardStackedMode());

            // Opened again, both panes read the board's configuration back.
            open(host, AdvancedSetting.class);
            host.click("advanced_setting_config_charging_station");
            // The power comes back from the board as a float, hence the trailing ".0".
            assertEquals("60000.0", text(host, "advanced_txt_charging_station_max_power"));
            assertEquals("3", text(host, "charger_module_number"));
            assertEquals("CP777", text(host, "advanced_txt_charging_station_id"));
            host.click("advanced_setting_config_gun");
            assertTrue(await(host, () -> "125.0".equals(text(host, "CB_max_current_text"))));
            home(host);
        }
    }

    @Test
    @Config(instrumentedPackages = "one.sandbox.per.boot.settings.b")
    public void deviceShowsTheVersionsAndUpdatesTheBoardFirmwareFromAUsbFolder() throws Exception {
        File storage = new File("/storage");
        // The "no external storage" case can be shown only if the test itself creates /storage;
        // the finally block removes it again only in that case.
        boolean madeStorage = !storage.exists();
        File usb = new File(storage, "0000-USB1");
        try (BootedApp booted = boot()) {
            AppHost host = booted.host;
            login(host);
            host.click("bt_setting#4");
            assertTrue(await(host, () -> "1.2.3".equals(text(host, "txt_control_board_version"))));
            assertEquals("1.43.37", text(host, "txt_ui_version"));
            assertEquals("1.6", text(host, "txt_ocpp_version"));

            if (madeStorage) {
                host.click("bt_device_setting_firmware_update");
                assertEquals("No external storage found", text(host, "txt_dialog_status_info"));
                host.back();
            }
            // mkdirs must create the folder here; if it already existed the "No firmware file
            // found" step would start from an unknown state.
            assertTrue(usb.mkdirs());
            host.click("bt_device_setting_firmware_update");
            assertEquals("No firmware file found", text(host, "txt_dialog_status_info"));
            host.back();

            // An image under 1000 bytes is refused before anything is sent.
            File small = new File(usb, "ozf_small.bin");
            Files.write(small.toPath(), new byte[]{1, 2, 3});
            host.click("bt_device_setting_firmware_update");
            assertTrue(await(host, () -> "ControlBoradApp Download failed".equals(text(host, "txt_dialog_status_info"))));
            host.back();
            assertTrue(small.delete());

            // A fixed seed makes the 3000 random bytes the same on every run; the size is the
            // value checked in register 0xF004.
            byte[] image = new byte[3000];
            new Random(7).nextBytes(image);
            try (FileOutputStream out = new FileOutputStream(new File(usb, "ozf_board_v1.2.4.bin"))) {
                out.write(image);
            }
            host.click("bt_device_setting_firmware_update");
            assertTrue(await(host, () -> "ControlBoradApp Download complete".equals(text(host, "txt_dialog_status_info"))));
            assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));
            // The loader at address 0 got the header (update type, data type, size) and the end.
            assertEquals(1, booted.board.getRegister(0, 0xF001));
            assertEquals(1, booted.board.getRegister(0, 0xF002));
            assertEquals(3000, booted.board.getRegister(0, 0xF004));
            assertEquals(3, booted.board.getRegister(0, 0xF00D));
            home(host);
        } finally {
            // listFiles returns null when the folder was never made, for instance when a step
            // before mkdirs failed, so an empty array stands in for it.
            for (File file : usb.listFiles() == null ? new File[0] : usb.listFiles()) {
                file.delete();
            }
            usb.delete();
            if (madeStorage) {
                storage.delete();
            }
        }
    }

    @Test
    @Config(instrumentedPackages = "one.sandbox.per.boot.settings.c")
    public void ocppSettingsKeepTheKeysAnswerTheDataTransferTestAndLinkTheSecondCentralSystem() throws Exception {
        // The platform request switches are saved in this file; the finally block deletes it so
        // later boots start without it.
        File platformFile = new File(GlobalValue.FILE_ROOT_PATH + "ChargerPointerUi/PlatformRequestConfigManager.json");
        try (BootedApp booted = boot()) {
            AppHost host = booted.host;
            login(host);
            host.click("bt_setting#3");
            assertEquals("CP001", text(host, "OCPP_id_text"));
            host.type("HeartbeatInterval_text", "120");
            // Typing the interval is enough: the central system's GetConfiguration already sees
            // 120 without any save button.
            assertTrue(call(booted, "GetConfiguration", "{\"key\":[\"HeartbeatInterval\"]}").contains("\"value\":\"120\""));
            // The interval is set back to 60, which is also the value the second link is asked to
            // accept later.
            host.type("HeartbeatInterval_text", "60");

            host.click("stDataTransferTest");
            host.type("tvVendorId", "ACME");
            host.type("tvMessageId", "TEST");
            host.type("tvData", "hello");
            // Only the vendor id typed on the screen is accepted; any other vendor gets
            // UnknownVendorId.
            assertTrue(call(booted, "DataTransfer", "{\"vendorId\":\"ACME\",\"messageId\":\"TEST\",\"data\":\"hello\"}")
                    .contains("\"Accepted\""));
            assertTrue(call(booted, "DataTransfer", "{\"vendorId\":\"OTHER\",\"messageId\":\"TEST\"}")
                    .contains("\"UnknownVendorId\""));
            host.click("stDataTransferTest");

            // The second link points at the same test central system, so a second BootNotification
            // frame there shows that it connected.
            host.type("OCPP_URL_text_2", "ws://127.0.0.1:" + booted.centralSystem.getPort());
            host.click("switch_ocpp_open2");
            assertTrue(await(host, () -> booted.centralSystem.frames().stream()
                    .filter(f -> f.contains("\"BootNotification\"")).count() >= 2));
            assertTrue(ChargerSettingManager.getInstance().getOcppSettings().isEnableOcpp2());

            // The second link's handler follows the switches, which are kept in their file.
            host.click("bt_ocpp_back");
            open(host, PlatformRequestSettingActivity.class);
            assertTrue(((CompoundButton) host.find("switch_wiget#3")).isChecked());
            // Unchecking the third switch makes the maintenance handler reject ChangeConfiguration
            // and writes false for it to the platform file; checking it again lets the same
            // handler accept the same request.
            host.click("switch_wiget#3");
            ChangeConfigurationRequest change = new ChangeConfigurationRequest();
            change.setKey("HeartbeatInterval");
            change.setValue("60");
            // A new handler object still follows the switches, since it reads their state when a
            // request arrives rather than when it is built.
            OCPPClientCoreEventHandlerImplForMaintenance secondLink = new OCPPClientCoreEventHandlerImplForMaintenance();
            assertEquals(ConfigurationStatus.Rejected, secondLink.handleChangeConfigurationRequest(change).getStatus());
            assertTrue(new String(Files.readAllBytes(platformFile.toPath())).contains("\"ChangeConfiguration\":false"));
            host.click("switch_wiget#3");
            assertEquals(ConfigurationStatus.Accepted, secondLink.handleChangeConfigurationRequest(change).getStatus());
            host.click("bt_general_setting_back");

            host.click("bt_setting#3");
            // Turning basic authentication on opens a dialog for name and password: the name goes
            // to the OCPP settings and the password to the AuthorizationKey configuration key.
            host.click("switch_ocpp_base_permission");
            host.type("edtxt_dialog_status_input_1", "user1");
            host.type("edtxt_dialog_status_input_2", "secret1");
            host.click("bt_dialog_status_OK");
            assertEquals("user1", ChargerSettingManager.getInstance().getOcppSettings().getBaseAuthUserName());
            assertEquals("secret1", OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.AuthorizationKey));
            // The switch is turned off again before the test leaves the screen.
            host.click("switch_ocpp_base_permission");
            home(host);
        } finally {
            platformFile.delete();
        }
    }

    @Test
    @Config(instrumentedPackages = "one.sandbox.per.boot.settings.d")
    public void recordsPageTheSessionsDeleteThemAndShowTheLogFiles() throws Exception {
        try (BootedApp booted = boot()) {
            AppHost host = booted.host;
            // The records are cleared first so the counts below are exact, whatever earlier boots
            // stored.
            ChargingRecordManager.getInstance().deleteAll();
            // A card session on connector 1, as on the main screen.
            booted.board.setRegister(1, 0x8007, 1);
            assertTrue(await(host, () -> host.find("include_gun_ui_1/bt_rfid") != null));
            host.click("include_gun_ui_1/bt_rfid");
            host.click("include_gun_ui_1/bt_start_stop_charging");
            host.run(Duration.ofSeconds(1)); // the reader waits for the card once the start is asked for
            booted.cardReader.present("A1B2C3D4");
            assertTrue(await(host, () -> booted.board.getRegister(1, 0x4000) == 1));
            // Status 2 on the board starts the session; setting it back to 0 two seconds later
            // ends it and leads to the "Thank You" screen.
            booted.board.setRegister(1, 0x8000, 2);
            host.run(Duration.ofSeconds(2));
            booted.board.setRegister(1, 0x8000, 0);
            assertTrue(await(host, () -> text(host, "include_gun_ui_1/txt_gun_info").startsWith("Thank You")));
            // Pressing the button once more leaves the thank-you screen; by then the session's
            // record is stored.
            host.click("include_gun_ui_1/bt_start_stop_charging");
            assertEquals(1, ChargingRecordManager.getInstance().getChargingRecordCount());
            // Ten more, started later, make an eleventh row for the second page.
            for (int i = 0; i < 10; i++) {
                ChargingRecord record = new ChargingRecord();
                record.setConnectorId(2L);
                // Each inserted record starts i + 1 hours from now, so all ten start after the
                // card session.
                record.setStartChargingTime(System.currentTimeMillis() + 3600_000L * (i + 1));
                record.setEnergy_Wh(1000.0 * i);
                record.setCost(1.5);
                ChargingRecordManager.getInstance().insert(record);
            }
            assertTrue(await(host, () -> ChargingRecordManager.getInstance().getChargingRecordCount() == 11));

            login(host);
            host.click("bt_setting#5");
            host.click("record_setting_charging_record");
            // The page holds ten rows: the first shows ids 1 to 10, and the next page shows only
            // id 11 with row 2 empty.
            assertEquals("Total: 11", text(host, "txt_total_records"));
            assertTrue(await(host, () -> "10".equals(text(host, "include_charging_record_row10/txt_charging_record_id"))));
            StringBuilder connectors = new StringBuilder();
            for (int row = 1; row <= 10; row++) {
                connectors.append(text(host, "include_charging_record_row" + row + "/txt_charging_record_connector_id"));
            }
            host.click("record_setting_next_id");
            assertTrue(await(host, () -> "11".equals(text(host, "include_charging_record_row1/txt_charging_record_id"))));
            assertEquals("", text(host, "include_charging_record_row2/txt_charging_record_id"));
            connectors.append(text(host, "include_charging_record_row1/txt_charging_record_connector_id"));
            // The session of connector 1 is among the eleven.
            assertEquals("12222222222", connectors.chars().sorted()
                    .collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append).toString());
            host.click("record_setting_back_id");
            assertTrue(await(host, () -> "1".equals(text(host, "include_charging_record_row1/txt_charging_record_id"))));

            host.click("record_setting_log");
            // Only non-empty log files are taken, so the viewer is sure to have text to show.
            File[] logs = new File(GlobalValue.FILE_ROOT_PATH + "log/").listFiles(f -> f.length() > 0);
            assertTrue(logs != null && logs.length > 0);
            host.click(logs[0].getName());
            assertFalse(text(host, "txt_logger").isEmpty());

            host.click("record_setting_delete_record");
            // Deleting removes every record at once, as the count of 0 and the "Total: 0" page
            // show.
            assertEquals(0, ChargingRecordManager.getInstance().getChargingRecordCount());
            host.click("record_setting_charging_record");
            assertEquals("Total: 0", text(host, "txt_total_records"));
            home(host);
        }
    }

    @Test
    @Config(instrumentedPackages = "one.sandbox.per.boot.settings.e")
    public void testPanesSendNothingAndModifyVcDrivesTheDirectOutputOfTheChosenConnector() throws Exception {
        try (BootedApp booted = boot()) {
            AppHost host = booted.host;
            open(host, TestSetting.class);
            host.click("bt_test_setting_meter_test");
            // The meter pane is checked only by what it shows; the check that follows shows that
            // the DC module test sent nothing to the board.
            assertTrue(host.describe().contains("Meter AC 1"));
            host.click("bt_test_setting_DC_module_test");
            host.click("fragment_dc_module_test_total");
            host.click("dc_module_test_open_module");
            assertTrue(((CompoundButton) host.find("dc_module_test_open_module")).isChecked());
            host.click("bt_test_setting_back");
            assertEquals(0, booted.board.getRegister(1, 0xB000));

            open(host, ModifyVCActivity.class);
            host.click("rb_connector_2");
            host.type("et_current", "12.5");
            host.type("et_voltage", "450");
            host.click("btn_start");
            // Starting the direct output of connector 2 writes 1 to 0xB040, 12.5 A as 125 to
            // 0xB041 and 450 V as 4500 to 0xB044, while 0xB000 stays 0.
            assertEquals(1, booted.board.getRegister(1, 0xB040));
            assertEquals(125, booted.board.getRegister(1, 0xB041));
            assertEquals(4500, booted.board.getRegister(1, 0xB044));
            assertEquals(0, booted.board.getRegister(1, 0xB000));
            // The board's live values of connector 2.
            booted.board.setRegister(1, 0x8200 + 0x28, 4480);
            assertTrue(await(host, () -> "448.0V".equals(text(host, "tv_voltage"))));

            // Back is refused while the output is on.
            host.click("bt_setting_back");
            assertEquals("Settings are not available while a connector is charging", text(host, "txt_dialog_status_info"));
            // Closing the refusal dialog leaves the app on the same screen, as the next check
            // shows.
            host.back();
            assertTrue(host.current() instanceof ModifyVCActivity);
            host.click("btn_stop");
            // Stopping clears the output flag, and only then does back return to the main screen.
            assertEquals(0, booted.board.getRegister(1, 0xB040));
            host.click("bt_setting_back");
            assertTrue(host.current() instanceof MainActivity);
        }
    }

    /**
     * Boots the app. In a JVM where it already ran, its settings singleton is dropped, so it reads
     * the file BootedApp writes, as a new process of the app would; the file is written first, as
     * the threads of the app that ran before may read it again at any time.
     */
    private static BootedApp boot() throws Exception {
        int port;
        // Port 0 asks the system for a free port; the socket is closed before the app's central
        // system opens it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Each test starts from the start's own settings file, not from what the last one saved.
        new File(GlobalValue.FILE_ROOT_PATH + "configs/ChargerSettingManager.json").delete();
        // writeSettings is private and static, so it is reached by reflection and invoked with a
        // null receiver.
        Method writeSettings = BootedApp.class.getDeclaredMethod("writeSettings", String.class);
        writeSettings.setAccessible(true);
        writeSettings.invoke(null, "ws://127.0.0.1:" + port);
        // Clearing the singleton field makes the next ChargerSettingManager.getInstance read the
        // file just written.
        Field instance = ChargerSettingManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return BootedApp.boot(port);
    }

    /**
     * Back to the main screen, as a person leaves the settings: the charger's loop, asleep while
     * the settings are open, runs again.
     */
    private static void home(AppHost host) {
        // At most five steps back; if the main screen is still not reached, the assertion below
        // fails instead of looping.
        for (int i = 0; i < 5 && !(host.current() instanceof MainActivity); i++) {
            host.back();
        }
        assertTrue(host.current() instanceof MainActivity);
    }

    /** Starts one of the app's activities by intent, as Android can. */
    private static void open(AppHost host, Class<?> activity) {
        // The intent is started from whatever activity is on top, and settle lets the new screen
        // finish opening before the next step.
        host.current().startActivity(new Intent(host.current(), activity));
        host.settle();
    }

    /** The gear, then the user login (its password is empty until one is set). */
    private static void login(AppHost host) {
        host.click("include_main_status_bar/icon_setting");
        // No password is typed, so this opens the settings only while the user password is still
        // empty.
        host.click("bt_dialog_status_OK");
    }

    private static String call(BootedApp booted, String action, String json) throws Exception {
        // The call waits up to thirty seconds for the charge point's reply and returns its JSON
        // text.
        return booted.centralSystem.sendCall(action, json).get(30, TimeUnit.SECONDS);
    }

    private static boolean await(AppHost host, BooleanSupplier condition) {
        return host.runUntil(condition, Duration.ofSeconds(20));
    }

    private static String text(AppHost host, String path) {
        View view = host.find(path);
        // A missing view or one that is not a TextView gives an empty string, so checks and waits
        // do not fail on null.
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    private static String toast() {
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        // With no toast shown yet this returns an empty string, which matches no expected message.
        return toast == null ? "" : toast.toString();
    }
}
