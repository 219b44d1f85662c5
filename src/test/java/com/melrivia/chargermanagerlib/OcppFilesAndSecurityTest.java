/*
 * Drives a booted charger through a simulated central system by sending OCPP calls, then checks
 * the answers, the frames the charger sends back, the board's registers, files on disk and
 * broadcast intents. setUp runs before every test, and on its first run only it starts local HTTP
 * and FTP servers over a temp folder of seeded random files and makes a self-signed root
 * certificate; these statics are shared by all tests. The tests depend on name order: b and the
 * first firmware case need the session that a starts, and c needs the charger idle after b stops
 * it. call sends a request and waits for the answer, while awaitStatus, statuses and payload read
 * the charger's frames after a mark.
 */
package com.melrivia.chargermanagerlib;

import static com.melrivia.chargermanagerlib.ManagerRig.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.example.chargepointerui.start.FileServers;
import com.example.chargepointerui.start.RealTimeSleep;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.HomeLoadBalancingSettings;
import com.melrivia.common.app.BaseApplication;
import com.melrivia.common.utilslib.GlobalValue;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * The central system's calls that reach the board's limits, the file servers and the certificate
 * store: charging profiles, firmware, diagnostics and logs over HTTP and FTP (the JDK's HTTP server
 * and Apache FtpServer on localhost), the security extension, and the logo and notice downloads.
 * The charger is booted once (ManagerRig); the tests run in order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, shadows = RealTimeSleep.class)
// A sandbox of its own (native graphics, as the start has): the charger's singletons, among them
// OCPPManager's JSON client with the handler it was made with, are made once a process.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OcppFilesAndSecurityTest {
    /**
     * Null until the first setUp, then shared by every test and stopped in tearDown; its folder is
     * where sign reads the firmware back and where uploaded diagnostics and logs land.
     */
    private static FileServers servers;
    /**
     * Its private key signs the root itself and every certificate that names CN=Operator Root as
     * issuer in tests f and g.
     */
    private static KeyPair rootKeys;
    /**
     * Self-signed root with serial 500, installed by f as the central system root and by g as the
     * manufacturer root.
     */
    private static X509Certificate root;

    @BeforeClass
    public static void freshCharger() {
        // The sandbox may hold a charger another class booted and released: boot one anew.
        ManagerRig.centralSystem = null;
    }

    @Before
    public void setUp() throws Exception {
        // Called before each test; the block below is guarded by servers being null, so the
        // folder, servers, files and root keys are made once per class.
        ManagerRig.boot();
        if (servers == null) {
            File folder = Files.createTempDirectory("files").toFile();
            // Both ports come from freePort, each picked separately by the OS.
            servers = FileServers.start(folder, freePort(), freePort());
            // Seed 1 gives the same bytes on every run; the sizes matter to the tests: 6000 for
            // the board image whose size c reads from the loader, 3000 for the short image e
            // expects to fail, 3,100,000 for the APK whose length c checks, 6000 for the small APK
            // that fails installation, and 500 for the logo h measures.
            Random random = new Random(1);
            Files.write(new File(folder, "board_fw.bin").toPath(), bytes(random, 6000));
            Files.write(new File(folder, "tiny_fw.bin").toPath(), bytes(random, 3000));
            Files.write(new File(folder, "app_update.apk").toPath(), bytes(random, 3100000));
            Files.write(new File(folder, "small_app.apk").toPath(), bytes(random, 6000));
            Files.write(new File(folder, "logo.png").toPath(), bytes(random, 500));
            rootKeys = keys();
            // Subject and issuer are the same name and the certificate is signed with its own
            // private key, which makes it self-signed.
            root = issue("CN=Operator Root", rootKeys.getPublic(), "CN=Operator Root", rootKeys.getPrivate(), 500);
        }
    }

    @AfterClass
    public static void tearDown() {
        // Stops the file servers, then clears all charging profiles and saves the empty set, so
        // the default profile stored in test a isn't kept after this class.
        servers.stop();
        ChargingProfileManager.getInstance().clearAllChargingProfile();
        ChargingProfileManager.getInstance().save();
        ManagerRig.shutDown();
        ManagerRig.centralSystem = null;
    }

    @Test
    public void a_chargingProfilesLimitTheBoardWhileCharging() throws Exception {
        // With no profile, a schedule asked for in W carries the connector's maximum power.
        String fallback = call("GetCompositeSchedule", "{\"connectorId\":1,\"duration\":60,\"chargingRateUnit\":\"W\"}");
        // With no profile installed, the composite schedule still answers in the unit asked for.
        assertTrue(fallback, fallback.contains("\"chargingRateUnit\":\"W\"") && fallback.contains("\"limit\":7400.0"));
        // Starts a session on connector 1 that b then uses and stops.
        Connector live = ManagerRig.startByCard("A1B2C3D4", 0, null);
        await("charging", () -> live.getBaseInfo().getChargingStatus() == ChargingStatus.Charging);

        assertTrue(call("SetChargingProfile", "{\"connectorId\":1,\"csChargingProfiles\":{\"chargingProfileId\":1,"
                + "\"stackLevel\":0,\"chargingProfilePurpose\":\"TxDefaultProfile\",\"chargingProfileKind\":\"Absolute\","
                + "\"chargingSchedule\":{\"chargingRateUnit\":\"A\",\"chargingSchedulePeriod\":[{\"startPeriod\":0,\"limit\":16.0}]}}}")
                .contains("Accepted"));
        // The 16 A default profile reads back as 160 in register 0x4001.
        await("16 A in the board's current register", () -> ManagerRig.board.getRegister(1, 0x4001) == 160);

        // A TxProfile at stack level 1 that is tied to the live transaction outranks the stack
        // level 0 default.
        assertTrue(call("SetChargingProfile", "{\"connectorId\":1,\"csChargingProfiles\":{\"chargingProfileId\":2,"
                + "\"transactionId\":" + live.getTransactionId() + ",\"stackLevel\":1,\"chargingProfilePurpose\":\"TxProfile\","
                + "\"chargingProfileKind\":\"Absolute\",\"chargingSchedule\":{\"chargingRateUnit\":\"W\","
                + "\"chargingSchedulePeriod\":[{\"startPeriod\":0,\"limit\":5000.0}]}}}").contains("Accepted"));
        // The 5000 W limit reads as 0 in 0x4002 and 5000 in 0x4003.
        await("5000 W in the board's power registers", () -> ManagerRig.board.getRegister(1, 0x4002) == 0
                && ManagerRig.board.getRegister(1, 0x4003) == 5000);
        // No unit is asked for here, so the answer takes its unit and limit from the active W
        // profile.
        String schedule = call("GetCompositeSchedule", "{\"connectorId\":1,\"duration\":3600}");
        assertTrue(schedule, schedule.contains("\"chargingRateUnit\":\"W\"") && schedule.contains("\"limit\":5000.0"));

        // Clearing profile 2 leaves profile 1 as the one in force.
        assertTrue(call("ClearChargingProfile", "{\"id\":2}").contains("Accepted"));
        // Zeroing the register first means the await only passes on a fresh write of 160, not on a
        // value left over from before the W profile.
        ManagerRig.board.setRegister(1, 0x4001, 0);
        await("the default profile's 16 A again", () -> ManagerRig.board.getRegister(1, 0x4001) == 160);

        // Home load balancing's first turn for the connector: 1 kW for the charger, nothing drawn yet.
        ManagerRig.board.setRegister(1, 0x4003, 1234);
        HomeLoadBalancingSettings home = ChargerSettingManager.getInstance().getHomeLoadBalancingSettings();
        home.setHomeMaxPower_kW(1);
        home.setPercentageOfAvailablePowerForCharger(100);
        home.setEnable(true);
        try {
            await("the home budget's limit in the board's power registers", () -> ManagerRig.board.getRegister(1, 0x4003) == 0);
        } finally {
            // Turned off even on failure, so later tests run without the home budget.
            home.setEnable(false);
        }
    }

    @Test
    public void b_profilesForOtherConnectorsOrTransactionsAndFirmwareWhileChargingAreRefused() throws Exception {
        // Relies on the session a left running on connector 1.
        Connector live = ChargerInfoUtil.getConnectorByConnectorId(1);
        String profile = "\"csChargingProfiles\":{\"chargingProfileId\":3,\"stackLevel\":2,\"chargingProfilePurpose\":"
                + "\"TxProfile\",\"chargingProfileKind\":\"Absolute\",\"chargingSchedule\":{\"chargingRateUnit\":\"A\","
                + "\"chargingSchedulePeriod\":[{\"startPeriod\":0,\"limit\":6.0}]}";
        // A profile for connector 2 is rejected.
        assertTrue(call("SetChargingProfile", "{\"connectorId\":2," + profile + "}}").contains("Rejected"));
        // A TxProfile naming a transaction id one past the live one is rejected as well.
        assertTrue(call("SetChargingProfile", "{\"connectorId\":1," + profile.replace("\"stackLevel\"",
                "\"transactionId\":" + (live.getTransactionId() + 1) + ",\"stackLevel\"") + "}}").contains("Rejected"));
        assertTrue(call("GetCompositeSchedule", "{\"connectorId\":2,\"duration\":60}").contains("Rejected"));

        // The frame count before the call; statuses looks only at frames after this mark, so
        // earlier notifications can't satisfy the wait.
        int mark = ManagerRig.centralSystem.frames().size();
        // Asked while the connector is charging, the update ends in DownloadFailed and the loader
        // register 0xF00D is still 0.
        call("UpdateFirmware", "{\"location\":\"" + http("board_fw.bin") + "\",\"retrieveDate\":\"2026-01-01T00:00:00Z\"}");
        awaitStatus(mark, "FirmwareStatusNotification", "DownloadFailed");
        assertEquals(0, ManagerRig.board.getRegister(1, 0xF00D));

        ChargerManager.getInstance().stopChargingByConnectorId(1);
        // The session is ended here so that c can update firmware on an idle charger.
        await("the session's end", () -> live.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.Idle);
    }

    @Test
    public void c_firmwareFromHttpReachesTheBoardLoaderAndAnApkFromFtpTheInstall() throws Exception {
        int mark = ManagerRig.centralSystem.frames().size();
        call("UpdateFirmware", "{\"location\":\"" + http("board_fw.bin") + "\",\"retrieveDate\":\"2026-01-01T00:00:00Z\"}");
        // Only the first four are compared because a fifth Installed arrives later from the
        // loader, as the wait below shows.
        awaitStatus(mark, "FirmwareStatusNotification", "Installed");
        assertEquals(List.of("Downloading", "Downloaded", "Installing", "Installed"),
                statuses(mark, "FirmwareStatusNotification").subList(0, 4));
        // The loader got the header (image size at bytes 4-7), the packets and the closing state 3.
        await("the loader's closing state", () -> ManagerRig.board.getRegister(1, 0xF00D) == 3);
        // Joins the high and low registers: 6000 is below 65536, so 0xF003 holds 0 and 0xF004
        // holds 6000, giving 0 << 16 | 6000 = 6000, the size of board_fw.bin.
        assertEquals(6000, ManagerRig.board.getRegister(1, 0xF003) << 16 | ManagerRig.board.getRegister(1, 0xF004));
        // A copy that the lambda can capture, because mark is reassigned below.
        int binMark = mark;
        await("the loader's own Installed", () -> statuses(binMark, "FirmwareStatusNotification").size() == 5);

        mark = ManagerRig.centralSystem.frames().size();
        call("UpdateFirmware", "{\"location\":\"" + ftp("app_update.apk") + "\",\"retrieveDate\":\"2026-01-01T00:00:00Z\"}");
        awaitStatus(mark, "FirmwareStatusNotification", "Installed");
        // Compared whole: when Installed is seen, the APK path has sent these four and no others.
        assertEquals(List.of("Downloading", "Downloaded", "Installing", "Installed"), statuses(mark, "FirmwareStatusNotification"));
        // The downloaded APK is kept at its full 3,100,000 bytes.
        assertEquals(3100000, new File(GlobalValue.DOWNLOAD_FILES_PATH, "app_update.apk").length());
    }

    @Test
    public void d_diagnosticsAndLogsArePackedAndSentToTheFtpServer() throws Exception {
        int mark = ManagerRig.centralSystem.frames().size();
        // The location ends in a slash, so the upload goes into the diag folder on the FTP server.
        String answer = call("GetDiagnostics", "{\"location\":\"" + ftp("diag/") + "\"}");
        // Pulls the charger_ file name out of the answer; if nothing matches, replaceAll returns
        // the whole answer and the file check below fails.
        String fileName = answer.replaceAll(".*\"fileName\":\"(charger_[^\"]+)\".*", "$1");
        awaitStatus(mark, "DiagnosticsStatusNotification", "Uploaded");
        assertEquals(List.of("Uploading", "Uploaded"), statuses(mark, "DiagnosticsStatusNotification"));
        // The root shell's tar (build/host-bin/su) packed the log folder with the board's 7z archive.
        assertTrue(new File(servers.folder, "diag/" + fileName).length() > 0);
        assertTrue(new File(GlobalValue.BUGCHECK_7Z_PATH).length() > 0);

        // An empty name points at the FTP root, so the log lands straight in servers.folder.
        answer = call("GetLog", "{\"logType\":\"DiagnosticsLog\",\"requestId\":7,\"log\":{\"remoteLocation\":\"" + ftp("") + "\"}}");
        assertTrue(answer, answer.contains("Accepted") && answer.contains("\"filename\":\"DiagnosticsLog"));
        awaitStatus(mark, "LogStatusNotification", "Uploaded");
        // The notification carries the requestId 7 from the request.
        assertTrue(ManagerRig.last("LogStatusNotification").contains("\"requestId\":7"));
        // Takes the file name the charger named in its answer to locate the uploaded file.
        fileName = answer.replaceAll(".*\"filename\":\"([^\"]+)\".*", "$1");
        assertTrue(new File(servers.folder, fileName).length() > 0);

        // Where no FTP server listens, the packed diagnostics can't be sent.
        mark = ManagerRig.centralSystem.frames().size();
        // freePort closes its socket before returning, so nothing listens on this port and the
        // upload fails.
        call("GetDiagnostics", "{\"location\":\"ftp://127.0.0.1:" + freePort() + "/diag/\"}");
        awaitStatus(mark, "DiagnosticsStatusNotification", "UploadFailed");
    }

    @Test
    public void e_missingOrShortFirmwareFails() throws Exception {
        // Each case takes its own mark, so one case's DownloadFailed can't satisfy the next wait.
        int mark = ManagerRig.centralSystem.frames().size();
        call("UpdateFirmware", "{\"location\":\"" + http("none.bin") + "\",\"retrieveDate\":\"2026-01-01T00:00:00Z\"}");
        awaitStatus(mark, "FirmwareStatusNotification", "DownloadFailed");

        mark = ManagerRig.centralSystem.frames().size();
        // The 3000-byte image downloads but is too short and is reported as DownloadFailed.
        call("UpdateFirmware", "{\"location\":\"" + http("tiny_fw.bin") + "\",\"retrieveDate\":\"2026-01-01T00:00:00Z\"}");
        awaitStatus(mark, "FirmwareStatusNotification", "DownloadFailed");

        mark = ManagerRig.centralSystem.frames().size();
        // The 6000-byte APK downloads but can't be installed.
        call("UpdateFirmware", "{\"location\":\"" + http("small_app.apk") + "\",\"retrieveDate\":\"2026-01-01T00:00:00Z\"}");
        awaitStatus(mark, "FirmwareStatusNotification", "InstallationFailed");

        mark = ManagerRig.centralSystem.frames().size();
        // A missing file on the FTP server fails like one missing on the HTTP server.
        call("UpdateFirmware", "{\"location\":\"" + ftp("none.bin") + "\",\"retrieveDate\":\"2026-01-01T00:00:00Z\"}");
        awaitStatus(mark, "FirmwareStatusNotification", "DownloadFailed");
    }

    @Test
    public void f_certificatesAreStoredSignedOnRequestAndCheckSignedFirmware() throws Exception {
        assertTrue(call("InstallCertificate", install("CentralSystemRootCertificate", root)).contains("Accepted"));
        String ids = call("GetInstalledCertificateIds", "{\"certificateType\":\"CentralSystemRootCertificate\"}");
        // The ids list the serial in hex: 500 gives "1f4".
        assertTrue(ids, ids.contains("Accepted") && ids.contains(Integer.toHexString(root.getSerialNumber().intValue())));

        int mark = ManagerRig.centralSystem.frames().size();
        // Makes the charger send a SignCertificate CALL whose payload holds a PEM CSR.
        call("ExtendedTriggerMessage", "{\"requestedMessage\":\"SignChargePointCertificate\"}");
        await("SignCertificate", () -> ManagerRig.count("SignCertificate") > 0);
        String csrPem = payload(ManagerRig.last("SignCertificate")).get("csr").getAsString();
        PKCS10CertificationRequest csr = (PKCS10CertificationRequest) new PEMParser(new StringReader(csrPem)).readObject();
        // Issues a certificate for the CSR's subject and public key, signed by the root with
        // serial 2.
        X509Certificate signed = issue(csr.getSubject().toString(), new JcaPKCS10CertificationRequest(csr).getPublicKey(),
                "CN=Operator Root", rootKeys.getPrivate(), 2);
        String answer = call("CertificateSigned", "{\"certificateChain\":" + quote(pem(signed)) + "}");
        assertTrue(answer, answer.contains("Accepted"));
        // The accepted chain is written under cer/updatecer/.
        assertTrue(new File(GlobalValue.FILE_ROOT_PATH + "cer/updatecer/").list().length > 0);

        KeyPair signerKeys = keys();
        // A firmware signer with serial 3 that chains to the installed root.
        X509Certificate signer = issue("CN=Firmware Signer", signerKeys.getPublic(), "CN=Operator Root", rootKeys.getPrivate(), 3);
        mark = ManagerRig.centralSystem.frames().size();
        // The signature covers board_fw.bin from the served folder, the same bytes the charger
        // downloads.
        answer = call("SignedUpdateFirmware", signedFirmware(signer, sign(signerKeys.getPrivate(), "board_fw.bin")));
        assertTrue(answer, answer.contains("Accepted"));
        awaitStatus(mark, "SignedFirmwareStatusNotification", "Installed");
        // The order of the first three steps is checked, and Installed only through the wait
        // above.
        assertEquals(List.of("Downloading", "Downloaded", "SignatureVerified"), statuses(mark, "SignedFirmwareStatusNotification").subList(0, 3));

        // The answer is an OCPP-J CALLRESULT array [3, id, payload], so index 2 is the payload;
        // its first hash entry identifies the root installed above.
        JsonObject hash = JsonParser.parseString(ids).getAsJsonArray().get(2).getAsJsonObject()
                .getAsJsonArray("certificateHashData").get(0).getAsJsonObject();
        assertTrue(call("DeleteCertificate", "{\"certificateHashData\":" + hash + "}").contains("Accepted"));
        // After the delete, no central system root remains.
        assertTrue(call("GetInstalledCertificateIds", "{\"certificateType\":\"CentralSystemRootCertificate\"}").contains("NotFound"));
    }

    @Test
    public void g_foreignChainsBadSignaturesAndExpiredSignersAreRefusedWithSecurityEvents() throws Exception {
        int mark = ManagerRig.centralSystem.frames().size();
        // Text that isn't a PEM is rejected and also raises a security event.
        assertTrue(call("InstallCertificate", "{\"certificateType\":\"CentralSystemRootCertificate\",\"certificate\":\"no PEM\"}")
                .contains("Rejected"));
        awaitStatus(mark, "SecurityEventNotification", "InvalidCentralSystemCertificate");
        // The root is installed again, now as the manufacturer root, since f deleted it as the
        // central system root.
        assertTrue(call("InstallCertificate", install("ManufacturerRootCertificate", root)).contains("Accepted"));
        KeyPair strangerKeys = keys();
        // Self-signed with serial 4 and not chained to the root, so a chain made of it is
        // rejected.
        X509Certificate stranger = issue("CN=Stranger", strangerKeys.getPublic(), "CN=Stranger", strangerKeys.getPrivate(), 4);
        mark = ManagerRig.centralSystem.frames().size();
        assertTrue(call("CertificateSigned", "{\"certificateChain\":" + quote(pem(stranger)) + "}").contains("Rejected"));
        awaitStatus(mark, "SecurityEventNotification", "InvalidChargePointCertificate");

        KeyPair signerKeys = keys();
        X509Certificate signer = issue("CN=Firmware Signer", signerKeys.getPublic(), "CN=Operator Root", rootKeys.getPrivate(), 5);
        mark = ManagerRig.centralSystem.frames().size();
        // The signer chains to the root, but the signature is made with the stranger's key, so
        // verification reports InvalidSignature and installation fails.
        call("SignedUpdateFirmware", signedFirmware(signer, sign(strangerKeys.getPrivate(), "board_fw.bin")));
        awaitStatus(mark, "SignedFirmwareStatusNotification", "InstallationFailed");
        assertTrue(statuses(mark, "SignedFirmwareStatusNotification").contains("InvalidSignature"));

        // With the unchained stranger as signing certificate, the call itself is answered
        // InvalidCertificate.
        assertTrue(call("SignedUpdateFirmware", signedFirmware(stranger, sign(strangerKeys.getPrivate(), "board_fw.bin")))
                .contains("InvalidCertificate"));
        // Signed by the root with serial 6, but its validity runs from the epoch to one second
        // after it, so it has long expired.
        X509Certificate expired = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                new X500Name("CN=Operator Root"), BigInteger.valueOf(6), new Date(0), new Date(1000), new X500Name("CN=Old Signer"),
                signerKeys.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(rootKeys.getPrivate())));
        mark = ManagerRig.centralSystem.frames().size();
        assertTrue(call("SignedUpdateFirmware", signedFirmware(expired, sign(signerKeys.getPrivate(), "board_fw.bin")))
                .contains("InvalidCertificate"));
        // The expired signer also raises an InvalidFirmwareSignature security event.
        awaitStatus(mark, "SecurityEventNotification", "InvalidFirmwareSignature");
    }

    @Test
    public void h_logoAndNoticeDownloadsReachTheMainScreensBroadcasts() throws Exception {
        assertTrue(call("DataTransfer", "{\"vendorId\":\"Melrivia\",\"messageId\":\"ChangeLogoUrl\",\"data\":\""
                + http("logo.png") + "\"}").contains("Accepted"));
        // The file the logo download is expected to write.
        File logo = new File(Environment.getExternalStorageDirectory(), "Download/chargerlogo/logo.png");
        await("the logo downloaded", () -> broadcast("com.melrivia.downlogocomplete") != null);
        // All 500 bytes of the served logo arrived.
        assertEquals(500, logo.length());

        // The data field is a JSON string that itself holds JSON, so the inner object is quoted.
        call("DataTransfer", "{\"vendorId\":\"Melrivia\",\"messageId\":\"NotifyTextAndImageUrl\",\"data\":"
                + quote("{\"text\":\"New tariff\",\"image\":\"" + http("logo.png") + "\"}") + "}");
        // Read without waiting, so the broadcast must already be sent when the answer returns; if
        // not, this is null and the next line throws.
        Intent notice = broadcast("com.melrivia.notifytextandimageurl");
        assertEquals("New tariff", notice.getStringExtra("text"));
        assertEquals(http("logo.png"), notice.getStringExtra("image"));
    }

    private static String call(String action, String json) throws Exception {
        // sendCall gives a future for the answer; get waits up to 20 seconds and throws if none
        // arrives.
        return ManagerRig.centralSystem.sendCall(action, json).get(20, TimeUnit.SECONDS);
    }

    /** Waits for a CALL of this action after frame mark that carries the status (or event type). */
    private static void awaitStatus(int mark, String action, String status) throws InterruptedException {
        // The handler's delayed messages wait for the looper clock, which real time moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(action + " " + status, () -> statuses(mark, action).contains(status));
    }

    private static List<String> statuses(int mark, String action) {
        List<String> frames = ManagerRig.centralSystem.frames();
        // Keeps frames marked "<<" that contain the quoted action name, and maps each one to its
        // payload's status, or to its type when there is no status, as in
        // SecurityEventNotification.
        return frames.subList(mark, frames.size()).stream()
                .filter(f -> f.startsWith("<<") && f.contains("\"" + action + "\""))
                .map(f -> payload(f).get(payload(f).has("status") ? "status" : "type").getAsString()).toList();
    }

    private static JsonObject payload(String frame) {
        // The JSON array starts at the first '[' after the frame's marker; in an OCPP-J CALL [2,
        // id, action, payload] element 3 is the payload.
        return JsonParser.parseString(frame.substring(frame.indexOf('['))).getAsJsonArray().get(3).getAsJsonObject();
    }

    private static Intent broadcast(String action) {
        // Returns the first broadcast with this action, or null when none has been sent.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    private static String http(String name) {
        // HTTP addresses use localhost, while FTP addresses use 127.0.0.1.
        return "http://localhost:" + servers.httpPort + "/" + name;
    }

    private static String ftp(String name) {
        return "ftp://127.0.0.1:" + servers.ftpPort + "/" + name;
    }

    private static String install(String type, X509Certificate certificate) throws Exception {
        // quote turns the PEM's line breaks into JSON escapes so that it fits in a JSON string.
        return "{\"certificateType\":\"" + type + "\",\"certificate\":" + quote(pem(certificate)) + "}";
    }

    private static String signedFirmware(X509Certificate signer, String signature) throws Exception {
        // Always points at board_fw.bin; only the signing certificate and the signature change
        // between cases.
        return "{\"requestId\":5,\"firmware\":{\"location\":\"" + http("board_fw.bin") + "\",\"retrieveDateTime\":"
                + "\"2026-01-01T00:00:00Z\",\"signingCertificate\":" + quote(pem(signer)) + ",\"signature\":\"" + signature + "\"}}";
    }

    private static String sign(PrivateKey key, String file) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        // Signs the whole file with SHA256withRSA, and the result is sent in Base64.
        signature.update(Files.readAllBytes(new File(servers.folder, file).toPath()));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    private static KeyPair keys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    private static X509Certificate issue(String subject, PublicKey key, String issuer, PrivateKey issuerKey, long serial)
            throws Exception {
        // Valid from an hour before now until a day after, so a certificate issued during the run
        // is in force for all the tests.
        long now = System.currentTimeMillis();
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(new X500Name(issuer),
                BigInteger.valueOf(serial), new Date(now - 3600000), new Date(now + 86400000L), new X500Name(subject), key)
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKey)));
    }

    private static String pem(Object object) throws Exception {
        StringWriter out = new StringWriter();
        // Closing the writer in the try flushes the PEM into out before toString reads it.
        try (JcaPEMWriter writer = new JcaPEMWriter(out)) {
            writer.writeObject(object);
        }
        return out.toString();
    }

    private static String quote(String text) {
        // A JsonPrimitive's toString yields the text as a quoted JSON string with its escapes.
        return new com.google.gson.JsonPrimitive(text).toString();
    }

    private static byte[] bytes(Random random, int length) {
        byte[] data = new byte[length];
        random.nextBytes(data);
        return data;
    }

    private static int freePort() throws Exception {
        // Port 0 lets the OS choose a free port; the socket closes on return, so the port is free
        // to bind but isn't held for the caller.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
