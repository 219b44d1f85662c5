package com.example.chargepointerui.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import com.example.chargepointerui.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrivia.centralsystem.CentralSystemStandIn;
import com.melrivia.chargercorelib.hardware.serialport.BaseUart;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.devices.CardReaderDevice;
import com.melrivia.devices.ControlBoardDevice;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The app booted as a charge point with two DC connectors: the central-system stand-in on
 * localhost, the board on /dev/ttyS3 and the card reader on their stand-ins, and the charge
 * point's own settings file pointing its OCPP URL at the stand-in. Ends on the main screen once the
 * charge point has sent its BootNotification.
 */
public class BootedApp implements AutoCloseable {
    static final String SCREEN = "w1280dp-h800dp-land-mdpi";
    static final String CHARGE_POINT_ID = "CP001";

    public final AppHost host = new AppHost();
    public CentralSystemStandIn centralSystem;
    public final ControlBoardDevice board = ControlBoardDevice.on(ControlBoardDevice.PORT);
    public final CardReaderDevice cardReader = CardReaderDevice.on(BaseUart.getCardReaderPortName());

    private BootedApp(int ocppPort) throws Exception {
        centralSystem = CentralSystemStandIn.start(ocppPort);
        board.setRegister(1, 0x0002, 123);
        writeSettings("ws://127.0.0.1:" + centralSystem.getPort());
        Application app = RuntimeEnvironment.getApplication();
        // A person allowed the permissions when the app was installed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        mountStorage();
    }

    /** One shared storage, mounted, as on the board: the public folders (Download, Movies) lie in it. */
    public static void mountStorage() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    public static BootedApp boot(int ocppPort) throws Exception {
        BootedApp booted = new BootedApp(ocppPort);
        booted.host.launch();
        if (!booted.host.runUntil(() -> booted.host.current() instanceof MainActivity
                && booted.host.find("include_main_status_bar") != null
                && booted.centralSystem.frames().stream().anyMatch(f -> f.contains("\"BootNotification\"")),
                Duration.ofSeconds(60))) {
            throw new IllegalStateException("the main screen did not come up:\n" + booted.host.describe());
        }
        return booted;
    }

    private static void writeSettings(String ocppUrl) throws IOException {
        File file = new File(GlobalValue.FILE_ROOT_PATH + "configs/ChargerSettingManager.json");
        file.getParentFile().mkdirs();
        if (file.exists()) { // a person's own settings file in the storage folder: only its OCPP URL is set
            JsonObject settings = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()))).getAsJsonObject();
            settings.getAsJsonObject("ocppSettings").addProperty("ocppUrl", ocppUrl);
            Files.write(file.toPath(), settings.toString().getBytes());
            return;
        }
        try (FileWriter out = new FileWriter(file)) {
            out.write("{\"chargerInfoSettings\":{\"chargePointVendor\":\"Acme\",\"chargePointModel\":\"DC60\","
                    + "\"chargerPointId\":\"" + CHARGE_POINT_ID + "\",\"connectorSettings\":["
                    + connector(1, "CCS2", "DC_CCS_Type2") + "," + connector(2, "CHAdeMO", "DC_CHAdeMO") + "]},"
                    + "\"ocppSettings\":{\"ocppId\":\"" + CHARGE_POINT_ID + "\",\"ocppUrl\":\"" + ocppUrl
                    + "\",\"enableOcpp\":true}}");
        }
    }

    private static String connector(int id, String name, String type) {
        return "{\"name\":\"" + name + "\",\"connectorType\":\"" + type + "\",\"address\":1,"
                + "\"outputVoltageType\":\"DC\",\"connectorId\":" + id + ",\"maxOutputVoltage_V\":1000,"
                + "\"minOutputVoltage_V\":150,\"maxOutputCurrent_A\":200,\"maxOutputPower_W\":60000}";
    }

    @Override
    public void close() {
        centralSystem.stop();
    }
}
