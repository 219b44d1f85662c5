package com.example.chargepointerui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.example.chargepointerui.AppUi.SchukoBillingAuthActivity;
import com.example.chargepointerui.Util.Language.LanguageConfig;
import com.example.chargepointerui.Util.USBUtils;
import com.example.chargepointerui.start.AppHost;
import com.example.chargepointerui.start.BootedApp;
import com.example.chargepointerui.start.RealTimeSleep;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrivia.chargermanagerlib.GsonUiConfigManager;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.GlobalValue;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoCusPlayer;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Consumer;

/**
 * The main screen's other jobs through the booted app: the language grid, the logo name, other
 * apps' broadcasts, the idle advert video, the USB stick's configs, the Schuko sockets and the
 * settings entry; then the rules the USB import rests on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = RealTimeSleep.class)
public class MainScreenOtherJobsTest {

    /**
     * One boot (the app's singletons live for the process, as on the charge point) walks the
     * jobs one after another: the idle video, the settings entry, the logo name, the broadcasts,
     * the USB stick, the Schuko socket and last the language, which restarts the app.
     */
    @Test
    @Config(instrumentedPackages = "one.sandbox.per.boot.other.a")
    public void mainScreenJobsFromTheStatusBarOtherAppsAndDevices() throws Exception {
        uiConfig(c -> {
            c.addProperty("quicklyLanguages", true);
            c.addProperty("enableVideoPlay", true);
            c.addProperty("videoPlayInterval", 2);
        });
        BootedApp.mountStorage();
        File movies = new File(FileUtil.getMoviesPath());
        movies.mkdirs();
        File older = new File(movies, "ad1.mp4");
        Files.write(older.toPath(), new byte[16]);
        older.setLastModified(System.currentTimeMillis() - 60_000);
        Files.write(new File(movies, "ad2.mp4").toPath(), new byte[16]);
        writeSettingsWithASocket();
        try (BootedApp booted = BootedApp.boot(0)) {
            AppHost host = booted.host;
            Application app = RuntimeEnvironment.getApplication();

            // Idle advert video: the newest movie, a newer download switched to, a tap stops it, a plug pauses it.
            assertTrue(host.runUntil(() -> playing(host) != null, Duration.ofSeconds(10)));
            assertTrue(playing(host).mUrl.endsWith("ad2.mp4"));
            Files.write(new File(movies, "ad3.mp4").toPath(), new byte[16]);
            app.sendBroadcast(new Intent("com.melrivia.downvideocomplete"));
            assertTrue(host.runUntil(() -> playing(host) != null && playing(host).mUrl.endsWith("ad3.mp4"), Duration.ofSeconds(5)));
            host.click("video_view");
            assertNull("a tap stops it", playing(host));
            assertTrue(host.runUntil(() -> playing(host) != null, Duration.ofSeconds(10)));
            booted.board.setRegister(1, 0x8007, 1);
            assertTrue("plugging in pauses it", host.runUntil(() -> playing(host) == null, Duration.ofSeconds(5)));
            host.run(Duration.ofSeconds(3));
            assertNull(playing(host));

            // Settings entry: a wrong password opens nothing; while charging it is refused, the warning closes itself.
            host.click("icon_setting");
            host.type("edtxt_dialog_status_input_1", "wrong");
            host.click("bt_dialog_status_OK");
            assertTrue(host.current() instanceof MainActivity);
            assertNull(host.find("bt_dialog_status_OK"));
            booted.board.setRegister(1, 0x8000, 2);
            assertTrue(host.runUntil(() -> text(host, "include_gun_ui_1/txt_gun_info").startsWith("Charging"), Duration.ofSeconds(10)));
            host.click("icon_setting");
            assertEquals(app.getString(R.string.WarningChargingSettingDisable), text(host, "txt_dialog_status_info"));
            assertTrue("the warning closes itself", host.runUntil(() -> host.find("txt_dialog_status_info") == null, Duration.ofSeconds(8)));

            // Logo name: five quick taps open the name dialog; a pause starts the count again; empty gives the default.
            for (int i = 0; i < 4; i++) {
                host.click("LOGO");
            }
            assertNull("four taps open nothing", host.find("button1"));
            host.click("LOGO");
            host.type("android:custom", "Lumora");
            host.click("button1");
            assertEquals("Lumora", GsonUiConfigManager.getInstance().getConfig().getShowLogoName());
            assertTrue(read(GlobalValue.FILE_ROOT_PATH + "ChargerPointerUi/ChargerAppUi.json").contains("\"ShowLogoName\":\"Lumora\""));
            for (int i = 0; i < 5; i++) {
                host.click("LOGO");
                Thread.sleep(i == 1 ? 600 : 0);
            }
            assertNull(host.find("button1"));
            Thread.sleep(600);
            for (int i = 0; i < 5; i++) {
                host.click("LOGO");
            }
            host.click("button1");
            assertEquals("examplebrand", GsonUiConfigManager.getInstance().getConfig().getShowLogoName());

            // Other apps' broadcasts: the notice with its image, with text only, and the downloaded logo.
            File image = new File(app.getCacheDir(), "notice.png");
            Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            app.sendBroadcast(new Intent("com.melrivia.notifytextandimageurl")
                    .putExtra("text", "Maintenance at noon").putExtra("image", image.getPath()));
            host.run(Duration.ofMillis(300));
            assertEquals("Maintenance at noon", text(host, "tv_notify"));
            assertNotNull(host.find("iv_notify"));
            host.click("bt_confirm");
            app.sendBroadcast(new Intent("com.melrivia.notifytexturl").putExtra("text", "Text only"));
            host.run(Duration.ofMillis(300));
            assertEquals("Text only", text(host, "tv_notify"));
            assertNull(host.find("iv_notify"));
            host.click("bt_confirm");
            app.sendBroadcast(new Intent("com.melrivia.downlogocomplete"));
            host.run(Duration.ofMillis(300));
            assertEquals("customlog", GsonUiConfigManager.getInstance().getConfig().getShowLogoName());

            // USB stick with configs: the dialog, and OK copies them.
            File stick = Environment.getExternalStorageDirectory();
            writeStick(stick);
            Intent mounted = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(stick));
            host.plugUsbStick(mounted.getAction());
            app.sendBroadcast(mounted);
            host.run(Duration.ofMillis(300));
            assertEquals(app.getString(R.string.usb_configuration_info), text(host, "android:message"));
            host.click("button1");
            assertTrue(read(GlobalValue.FILE_ROOT_PATH + "configs/ChargerSettingManager.json").contains("CP009"));
            assertTrue(read(GlobalValue.FILE_ROOT_PATH + "configs/ChargerAppUi.json").contains("EUR"));
            assertNull(host.find("android:message"));

            // Schuko socket: no lock yet, then a card opens it on the board and the same card closes it.
            host.click("btnSchuko");
            assertTrue(host.current() instanceof SchukoBillingAuthActivity);
            host.click("btnChange");
            assertEquals(app.getString(R.string.no_Schuko), ShadowToast.getTextOfLatestToast().toString());
            booted.board.setRegister(1, 0xC100, 1); // the socket's lock, closed
            host.run(Duration.ofSeconds(3));
            host.click("btnChange");
            booted.cardReader.present("A1B2C3D4");
            assertTrue(host.runUntil(() -> booted.board.getRegister(1, 0xC000) == 2, Duration.ofSeconds(10)));
            booted.board.setRegister(1, 0xC100, 2); // the board opened it
            assertTrue(host.runUntil(() -> booted.centralSystem.frames().stream().anyMatch(f -> f.contains("\"StartTransaction\"")),
                    Duration.ofSeconds(10)));
            host.click("btnChange");
            booted.cardReader.present("A1B2C3D4");
            assertTrue(host.runUntil(() -> booted.board.getRegister(1, 0xC000) == 1, Duration.ofSeconds(10)));
            booted.board.setRegister(1, 0xC100, 1);
            assertTrue(host.describe(), host.runUntil(() -> host.find("txt_stop_time") != null, Duration.ofSeconds(15)));
            assertTrue(booted.centralSystem.frames().stream().anyMatch(f -> f.contains("\"StopTransaction\"")));
            host.click("ibBack");

            // Language: the grid, a pick stores it and restarts the app, whose screens resolve in it.
            host.click("icon_switch_language");
            assertEquals("Español", text(host, "tv_display_name#2"));
            host.click("tv_display_name#2");
            host.run(Duration.ofMillis(1500));
            assertEquals(LanguageConfig.SPAIN, MMKV.defaultMMKV().getInt("LanguageSelect", -1));
            AlarmManager alarms = (AlarmManager) host.current().getSystemService(Context.ALARM_SERVICE);
            Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
            assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
            // With no values-es, the texts fall back to the default ones.
            MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).create().get();
            assertEquals("es", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
            assertEquals("Login", restarted.getString(R.string.Login));
        }
    }

    @Test
    @Config(instrumentedPackages = "one.sandbox.per.boot.other.b")
    public void usbImportNeedsEveryFileTheCheckNamesAndADeviceOnTheBus() throws Exception {
        File stick = Environment.getExternalStorageDirectory();
        writeStick(stick);
        assertTrue(USBUtils.checkHavaDataInUsb());
        assertEquals(stick.getAbsolutePath() + File.separator, GlobalValue.USB_ROOT_PATH);

        Files.write(new File(stick, "configs/ChargingProfileManager.json").toPath(), "{}".getBytes()); // under 10 bytes
        assertFalse(USBUtils.checkHavaDataInUsb());
        writeStick(stick);
        new File(stick, "ChargerPointerUi/ChargerAppUi.json").delete();
        assertFalse(USBUtils.checkHavaDataInUsb());

        // No mass-storage device on the bus: nothing is copied. (The storage root is the process's
        // first, shared with the other test: what is copied is removed again.)
        File configs = new File(GlobalValue.FILE_ROOT_PATH + "configs");
        String[] names = {"ChargerSettingManager.json", "OCPPConfigKeyManager.json", "ChargerAppUi.json"};
        try {
            for (String name : names) {
                new File(configs, name).delete();
            }
            USBUtils.copyDataFromUsb();
            assertFalse(new File(configs, "ChargerSettingManager.json").exists());
            new AppHost().plugUsbStick(Intent.ACTION_MEDIA_MOUNTED);
            configs.mkdirs();
            USBUtils.copyDataFromUsb();
            assertTrue(read(configs + "/ChargerSettingManager.json").contains("CP009"));
        } finally {
            for (String name : names) {
                new File(configs, name).delete();
            }
        }
    }

    /** A stick as the check and the copy read it: configs/ and ChargerPointerUi/, and input/configs/. */
    private static void writeStick(File stick) throws IOException {
        String settings = "{\"chargerInfoSettings\":{\"chargerPointId\":\"CP009\"}}";
        for (String name : new String[]{"configs/ChargerSettingManager.json", "configs/ChargingProfileManager.json",
                "configs/OCPPConfigKeyManager.json", "ChargerPointerUi/ChargerAppUi.json", "input/configs/ChargerSettingManager.json",
                "input/configs/OCPPConfigKeyManager.json", "input/configs/ChargerAppUi.json"}) {
            File file = new File(stick, name);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), (name.endsWith("ChargerAppUi.json") ? "{\"CurrencyType\":\"EUR\"}         " : settings).getBytes());
        }
    }

    /** Two connectors and one Schuko socket on board 1. */
    private static void writeSettingsWithASocket() throws IOException {
        File settings = new File(GlobalValue.FILE_ROOT_PATH + "configs/ChargerSettingManager.json");
        settings.getParentFile().mkdirs();
        Files.write(settings.toPath(), ("{\"chargerInfoSettings\":{\"chargerPointId\":\"CP001\",\"connectorSettings\":["
                + connector(1, "DC_CCS_Type2") + "," + connector(2, "DC_CHAdeMO") + "],"
                + "\"schukoSettings\":[{\"name\":\"Socket A\",\"schukoId\":1,\"address\":1}]},"
                + "\"ocppSettings\":{\"ocppId\":\"CP001\",\"enableOcpp\":true}}").getBytes());
    }

    /** The app's default UI config, changed as a person would in its settings, before the start. */
    private static void uiConfig(Consumer<JsonObject> change) throws IOException {
        new File(GlobalValue.FILE_ROOT_PATH + "ChargerPointerUi").mkdirs();
        USBUtils.initializeUiDefaultData();
        File file = new File(GlobalValue.FILE_ROOT_PATH + "ChargerPointerUi/ChargerAppUi.json");
        JsonObject config = JsonParser.parseString(read(file.getPath())).getAsJsonObject();
        change.accept(config);
        Files.write(file.toPath(), config.toString().getBytes());
    }

    private static String connector(int id, String type) {
        return "{\"name\":\"C" + id + "\",\"connectorType\":\"" + type + "\",\"address\":1,\"outputVoltageType\":\"DC\","
                + "\"connectorId\":" + id + ",\"maxOutputVoltage_V\":1000,\"maxOutputCurrent_A\":200,\"maxOutputPower_W\":60000}";
    }

    private static StandardGSYVideoCusPlayer playing(AppHost host) {
        View view = host.find("video_view");
        return view instanceof StandardGSYVideoCusPlayer && ((StandardGSYVideoCusPlayer) view).getGSYVideoManager().isPlaying()
                ? (StandardGSYVideoCusPlayer) view : null;
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()));
    }

    private static String text(AppHost host, String path) {
        View view = host.find(path);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }
}
