/*
 * Exercises the calls a central system makes to the charge point, one area per test: boot states,
 * heartbeat and meter intervals, remote start, availability and reset, configuration keys,
 * DataTransfer and triggers, reservations, and the local list with its cache. Each check sends a
 * CALL through CentralSystemStandIn.sendCall and reads the answer text, where OCPP-J type 3 is a
 * result and type 4 is an error. It then looks for what the charge point does in return: the
 * frames it sends, the board registers it drives, or the settings and managers it updates. The
 * tests run in name order on one shared boot and pass state along; for example, ConnectionTimeOut
 * 4 from b is read back in d, and f leaves the car plugged in for g.
 */
package com.melrivia.chargermanagerlib;

import static com.melrivia.chargermanagerlib.ManagerRig.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.example.chargepointerui.start.RealTimeSleep;
import com.melrivia.centralsystem.CentralSystemStandIn;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ConnectorSettings;
import com.melrivia.common.app.BaseApplication;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AvailabilityType;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Instant;
import java.util.concurrent.TimeUnit;

/**
 * The calls the central system makes, each sent by the central-system
 * stand-in to OCPPManager and its handler as ChargerManager joins them, on one booted charger whose
 * SystemClock.sleep waits for real, as on the board. Its own class loader (instrumentedPackages)
 * keeps this charger apart from the ones ChargerManagerSessionTest and the booted app start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, shadows = RealTimeSleep.class, instrumentedPackages = "com.melrivia.centralsystem")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OcppCentralCallsTest {

    @Before
    public void setUp() throws Exception {
        // The board's storage is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Only the first call in this class loader boots; later calls return after setting up MMKV
        // and the configs folder, so the link, the settings and the connector carry over between
        // tests.
        ManagerRig.boot();
    }

    private static String call(String action, String json) throws Exception {
        // Each call waits at most 10 s for its answer and returns the raw frame text, which the
        // tests search with contains or startsWith.
        return ManagerRig.centralSystem.sendCall(action, json).get(10, TimeUnit.SECONDS);
    }

    private static String configure(String key, String value) throws Exception {
        // The payload is built by concatenation, so a key or value must not contain a quote.
        return call("ChangeConfiguration", "{\"key\":\"" + key + "\",\"value\":\"" + value + "\"}");
    }

    /** CALLs of this action the charge point sent that contain the text. */
    private static int count(String action, String text) {
        // Requiring "[2," counts only CALLs the charge point started, not its answers to the
        // central system; the extra text narrows the match, for example to a status or a trigger
        // reason.
        return (int) ManagerRig.centralSystem.frames().stream().filter(f -> f.startsWith("<<") && f.contains("[2,")
                && f.contains("\"" + action + "\"") && f.contains(text)).count();
    }

    /** Has the charge point reconnect (ChangeConfiguration CPID, same id) and waits for its next boot. */
    private static void reboot() throws Exception {
        // Counted before the change, so the await sees a new BootNotification and not an earlier
        // one.
        int boots = ManagerRig.count("BootNotification");
        // Setting CPID to the id it already has.
        assertTrue(configure("CPID", "CP1").contains("Accepted"));
        await("the next BootNotification", () -> ManagerRig.count("BootNotification") > boots);
    }

    @Test
    public void a1_bootPendingAndRejectedHoldTheCallsUntilAccepted() throws Exception {
        OCPPManager manager = OCPPManager.getInstance();
        // Sets the central system's answer to the next BootNotification: Pending, with 30 as its
        // interval.
        ManagerRig.centralSystem.answerNextBoot("Pending", 30);
        reboot();
        // bootPending is OCPPManager's flag for the Pending state.
        await("pending", () -> manager.bootPending);
        // While Pending, RemoteStartTransaction gets a CALLERROR, DataTransfer from an unknown
        // vendor is Rejected, and GetConfiguration is still answered with a CALLRESULT.
        assertTrue(call("RemoteStartTransaction", "{\"connectorId\":1,\"idTag\":\"A1B2C3D4\"}").startsWith("[4,"));
        assertTrue(call("DataTransfer", "{\"vendorId\":\"Nobody\",\"messageId\":\"x\"}").contains("Rejected"));
        assertTrue(call("GetConfiguration", "{}").startsWith("[3,"));
        // Pending retries after 5 s whatever the interval; the stand-in accepts the next one.
        await("accepted", () -> manager.sendBootFinish && !manager.bootPending);

        // A Rejected answer with a 4 s interval, so the retry comes well within await's 20 s.
        ManagerRig.centralSystem.answerNextBoot("Rejected", 4);
        reboot();
        await("rejected", () -> manager.bootReject);
        // While rejected, every call tried here, even GetConfiguration, gets a CALLERROR.
        assertTrue(call("GetConfiguration", "{}").startsWith("[4,"));
        assertTrue(call("ChangeAvailability", "{\"connectorId\":1,\"type\":\"Operative\"}").startsWith("[4,"));
        assertTrue(call("DataTransfer", "{\"vendorId\":\"Nobody\",\"messageId\":\"x\"}").startsWith("[4,"));
        int boots = ManagerRig.count("BootNotification");
        await("the retry after the rejection's interval", () -> ManagerRig.count("BootNotification") > boots);
        await("accepted", () -> manager.sendBootFinish && !manager.bootReject);
        // Once accepted, the interval the central system sent becomes the HeartbeatInterval key.
        assertEquals(String.valueOf(CentralSystemStandIn.HEARTBEAT_INTERVAL),
                OCPPConfigKeyManager.getInstance().getValueByKey("HeartbeatInterval"));
    }

    @Test
    public void a2_heartbeatAndMeterValuesAtTheirIntervals() throws Exception {
        int heartbeats = ManagerRig.count("Heartbeat");
        // With a 1 s interval, 3.5 s of idling must bring at least two more Heartbeats, which
        // leaves room for the first one to come late.
        assertTrue(configure("HeartbeatInterval", "1").contains("Accepted"));
        ManagerRig.idleFor(3500);
        assertTrue(ManagerRig.count("Heartbeat") >= heartbeats + 2);
        // Set back to 60 so that heartbeats do not keep arriving every second through the later
        // tests.
        configure("HeartbeatInterval", "60");

        assertTrue(configure("MeterValueSampleInterval", "1").contains("Accepted"));
        // A type 0 session, so only the explicit stop below ends it.
        ManagerRig.startByCard("A1B2C3D4", 0, null);
        // Periodic samples are told apart by their Sample.Periodic context.
        int samples = count("MeterValues", "Sample.Periodic");
        // Only a session charged for 10 s or more reports its periodic samples.
        ManagerRig.board.setRegister(1, 0x8002, 30);
        // Two new samples are needed, not one, to show they repeat at the interval.
        await("periodic MeterValues", () -> count("MeterValues", "Sample.Periodic") >= samples + 2);
        configure("MeterValueSampleInterval", "60");
        // Seconds charged set back to 0 for the next session.
        ManagerRig.board.setRegister(1, 0x8002, 0);
        int stops = ManagerRig.count("StopTransaction");
        ChargerManager.getInstance().stopChargingByConnectorId(1);
        await("the session's end", () -> ManagerRig.count("StopTransaction") > stops);
    }

    @Test
    public void b_remoteStartWaitsForTheCableOrTimesOut() throws Exception {
        // A 4 s ConnectionTimeOut: the first remote start below gets its cable after about 2 s and
        // still starts, while the second is left unplugged and times out.
        assertTrue(configure("ConnectionTimeOut", "4").contains("Accepted"));
        ManagerRig.plugged = false;
        ManagerRig.idleFor(1000);
        int starts = ManagerRig.count("StartTransaction");
        // The start is Accepted even though unplugged, but it is held: the command register stays
        // 0 through the next 2 s.
        assertTrue(call("RemoteStartTransaction", "{\"connectorId\":1,\"idTag\":\"REMOTE02\"}").contains("Accepted"));
        ManagerRig.idleFor(2000);
        assertEquals(0, ManagerRig.board.getRegister(1, 0x4000));
        ManagerRig.plugged = true;
        // Plugging in within the timeout lets the held start go ahead with REMOTE02.
        await("the start once plugged", () -> ManagerRig.count("StartTransaction") > starts);
        assertTrue(ManagerRig.last("StartTransaction").contains("REMOTE02"));
        int stops = ManagerRig.count("StopTransaction");
        ChargerManager.getInstance().stopChargingByConnectorId(1);
        await("the session's end", () -> ManagerRig.count("StopTransaction") > stops);

        ManagerRig.plugged = false;
        ManagerRig.idleFor(1000);
        int timeouts = count("StatusNotification", "ConnectionTimeOut");
        int starts2 = ManagerRig.count("StartTransaction");
        assertTrue(call("RemoteStartTransaction", "{\"connectorId\":1,\"idTag\":\"REMOTE03\"}").contains("Accepted"));
        // The timeout is reported as a StatusNotification carrying ConnectionTimeOut and to the
        // listener as onNormalNotification.
        await("the connection timeout", () -> count("StatusNotification", "ConnectionTimeOut") > timeouts);
        assertTrue(ManagerRig.events.contains("onNormalNotification"));
        ManagerRig.plugged = true;
        // Plugging in after the timeout starts nothing: no new StartTransaction, and the command
        // stays 0.
        ManagerRig.idleFor(1500);
        assertEquals(starts2, ManagerRig.count("StartTransaction"));
        assertEquals(0, ManagerRig.board.getRegister(1, 0x4000));
        // Only connector 1 is configured, so connector 2 is Rejected.
        assertTrue(call("RemoteStartTransaction", "{\"connectorId\":2,\"idTag\":\"REMOTE04\"}").contains("Rejected"));
    }

    @Test
    public void c_availabilityResetAndUnlock() throws Exception {
        Connector live = ChargerInfoUtil.getConnectorByConnectorId(1);
        // UnlockConnector answers NotSupported for the configured connector and for an unknown one
        // alike.
        assertTrue(call("UnlockConnector", "{\"connectorId\":1}").contains("NotSupported"));
        assertTrue(call("UnlockConnector", "{\"connectorId\":9}").contains("NotSupported"));

        int unavailable = count("StatusNotification", "\"Unavailable\"");
        // Inoperative on connector 1 is sent out as an Unavailable StatusNotification and kept as
        // the connector's availability type.
        assertTrue(call("ChangeAvailability", "{\"connectorId\":1,\"type\":\"Inoperative\"}").contains("Accepted"));
        await("Unavailable", () -> count("StatusNotification", "\"Unavailable\"") > unavailable);
        assertEquals(AvailabilityType.Inoperative, live.getAvailabilityType());
        // An inoperative connector refuses remote starts.
        assertTrue(call("RemoteStartTransaction", "{\"connectorId\":1,\"idTag\":\"A1B2C3D4\"}").contains("Rejected"));
        assertTrue(call("ChangeAvailability", "{\"connectorId\":2,\"type\":\"Inoperative\"}").contains("Rejected"));
        // Connector 0 stands for the whole charger, and Operative there brings connector 1 back as
        // well.
        assertTrue(call("ChangeAvailability", "{\"connectorId\":0,\"type\":\"Operative\"}").contains("Accepted"));
        await("Operative", () -> live.getAvailabilityType() == AvailabilityType.Operative);

        int resets = count("StatusNotification", "\"Reset\"");
        assertTrue(call("Reset", "{\"type\":\"Hard\"}").contains("Accepted"));
        // A hard reset reports Reset in at least two StatusNotifications, one for connector 1 and
        // one for the charger.
        await("Unavailable for connector 1 and the charger", () -> count("StatusNotification", "\"Reset\"") >= resets + 2);

        ManagerRig.startByCard("A1B2C3D4", 0, null);
        // During a session, Inoperative for the whole charger is Scheduled, while for the charging
        // connector itself it is Rejected.
        assertTrue(call("ChangeAvailability", "{\"connectorId\":0,\"type\":\"Inoperative\"}").contains("Scheduled"));
        assertTrue(call("ChangeAvailability", "{\"connectorId\":1,\"type\":\"Inoperative\"}").contains("Rejected"));
        assertTrue(call("UnlockConnector", "{\"connectorId\":1}").contains("NotSupported"));
        int stops = ManagerRig.count("StopTransaction");
        assertTrue(call("Reset", "{\"type\":\"Soft\"}").contains("Accepted"));
        // A soft reset ends the running session, and its StopTransaction carries the reason
        // SoftReset.
        await("the session stopped by the reset", () -> ManagerRig.count("StopTransaction") > stops);
        assertTrue(ManagerRig.last("StopTransaction").contains("\"reason\":\"SoftReset\""));
    }

    @Test
    public void d_configurationKeysAndTheirOwnHandling() throws Exception {
        // One request asks for a known key, an unknown key and a read-only key.
        String answer = call("GetConfiguration", "{\"key\":[\"ConnectionTimeOut\",\"NoSuchKey\",\"NumberOfConnectors\"]}");
        // ConnectionTimeOut still holds the 4 set in b; NumberOfConnectors is read-only and is 1,
        // from the single configured connector; unknown keys come back under unknownKey.
        assertTrue(answer, answer.contains("{\"key\":\"ConnectionTimeOut\",\"readonly\":false,\"value\":\"4\"}")
                && answer.contains("{\"key\":\"NumberOfConnectors\",\"readonly\":true,\"value\":\"1\"}")
                && answer.contains("\"unknownKey\":[\"NoSuchKey\"]"));
        // An empty request returns every key.
        assertTrue(call("GetConfiguration", "{}").contains("\"MeterValueSampleInterval\""));
        // An unknown key is NotSupported, a read-only key is Rejected, and a non-numeric value for
        // a numeric key is Rejected.
        assertTrue(configure("NoSuchKey", "1").contains("NotSupported"));
        assertTrue(configure("NumberOfConnectors", "5").contains("Rejected"));
        assertTrue(configure("ConnectionTimeOut", "soon").contains("Rejected"));

        // QrCodeConnector1 is written into connector 1's settings, the first entry of the
        // connector list.
        assertTrue(configure("QrCodeConnector1", "https://pay.example/CP1-1").contains("Accepted"));
        assertEquals("https://pay.example/CP1-1", ((ConnectorSettings) ChargerSettingManager.getInstance()
                .getChargerInfoSettings().getConnectorSettings().get(0)).getQRCode());

        // With SecurityProfile 1 in the settings, lowering it to 0 is refused; the settings are
        // then put back to 0 directly, not through ChangeConfiguration.
        ChargerSettingManager.getInstance().getOcppSettings().setSecurityProfile("1");
        assertTrue(configure("SecurityProfile", "0").contains("Rejected"));
        ChargerSettingManager.getInstance().getOcppSettings().setSecurityProfile("0");

        int boots = ManagerRig.count("BootNotification");
        // AuthorizationKey becomes the basic-auth password and makes the charge point reconnect,
        // which shows as a new accepted BootNotification.
        assertTrue(configure("AuthorizationKey", "0123456789abcdef").contains("Accepted"));
        assertEquals("0123456789abcdef", ChargerSettingManager.getInstance().getOcppSettings().getBaseAuthPassword());
        await("the reconnect with the new key", () -> ManagerRig.count("BootNotification") > boots
                && OCPPManager.getInstance().sendBootFinish);

        // Port 0 lets the system pick a free port; the handler answers with 6000 zero bytes as
        // ad.mp4.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] video = new byte[6000];
        http.createContext("/ad.mp4", exchange -> {
            exchange.sendResponseHeaders(200, video.length);
            exchange.getResponseBody().write(video);
            exchange.close();
        });
        http.start();
        try {
            assertTrue(configure("VideoUrl", "http://127.0.0.1:" + http.getAddress().getPort() + "/ad.mp4").contains("Accepted"));
            // Success is reported in a StatusNotification with this text; the file is saved under
            // the URL's last path segment.
            await("the video downloaded", () -> count("StatusNotification", "Video URL download success") > 0);
            assertTrue(new File(GlobalValue.DOWNLOAD_MOVIES_PATH, "ad.mp4").exists());
        } finally {
            // Stopped in finally, so a failed wait does not leave the server running.
            http.stop(0);
        }
    }

    @Test
    public void e_dataTransferAndTriggers() throws Exception {
        // door_status is answered with a data field.
        assertTrue(call("DataTransfer", "{\"vendorId\":\"Melrivia\",\"messageId\":\"door_status\"}").contains("\"data\""));
        File imported = new File(GlobalValue.FILE_ROOT_PATH, "imported.txt");
        // ImportConfigFile's data is a JSON array of a path and its content, carried inside a JSON
        // string, hence the double escaping.
        assertTrue(call("DataTransfer", "{\"vendorId\":\"Melrivia\",\"messageId\":\"ImportConfigFile\",\"data\":"
                + "\"[\\\"" + imported.getPath() + "\\\",\\\"hello\\\"]\"}").contains("Accepted"));
        assertEquals("hello", new String(Files.readAllBytes(imported.toPath())).trim());
        // Paths outside the app's folder are neither written nor deleted.
        File outside = new File(new File(GlobalValue.FILE_ROOT_PATH).getParentFile(), "outside.txt");
        // The answer is Accepted even though nothing is written outside the app's folder.
        assertTrue(call("DataTransfer", "{\"vendorId\":\"Melrivia\",\"messageId\":\"ImportConfigFile\",\"data\":"
                + "\"[\\\"" + outside.getPath() + "\\\",\\\"hello\\\"]\"}").contains("Accepted"));
        assertFalse(outside.exists());
        // The test creates the outside file itself, so RemoveConfigFiles has a file there to leave
        // alone.
        Files.write(outside.toPath(), "kept".getBytes());
        assertTrue(call("DataTransfer", "{\"vendorId\":\"Melrivia\",\"messageId\":\"RemoveConfigFiles\",\"data\":"
                + "\"[\\\"" + imported.getPath() + "\\\",\\\"" + outside.getPath() + "\\\"]\"}").contains("Accepted"));
        assertFalse(imported.exists());
        // delete returns true only because RemoveConfigFiles kept the file.
        assertTrue(outside.delete());
        assertTrue(call("DataTransfer", "{\"vendorId\":\"evoltsoft\",\"messageId\":\"setkWLimitForSession\","
                + "\"data\":\"{\\\"connectorId\\\":1,\\\"cutoffLimitkW\\\":7.5}\"}").contains("Accepted"));
        // The limit is stored in GlobalValue.limitKwMap under the connector id as a long.
        assertEquals(7.5, GlobalValue.limitKwMap.get(1L), 0);
        assertTrue(call("DataTransfer", "{\"vendorId\":\"Nobody\",\"messageId\":\"x\",\"data\":\"y\"}").contains("Rejected"));
        // A DataTransfer from either of these vendor ids is Rejected.
        assertTrue(call("DataTransfer", "{\"vendorId\":\"EnableOCPPurl2\",\"messageId\":\"x\",\"data\":\"true\"}").contains("Rejected"));

        // Each pair is the message to trigger and a text its new CALL must contain; a triggered
        // MeterValues carries the Trigger context.
        String[][] triggers = {{"Heartbeat", "Heartbeat"}, {"StatusNotification", "StatusNotification"},
                {"MeterValues", "\"Trigger\""}, {"BootNotification", "BootNotification"},
                {"FirmwareStatusNotification", "FirmwareStatusNotification"}};
        for (String[] trigger : triggers) {
            // Counted per pair just before its trigger, so each await needs a new frame.
            int before = count(trigger[0], trigger[1]);
            assertTrue(call("TriggerMessage", "{\"requestedMessage\":\"" + trigger[0] + "\",\"connectorId\":1}").contains("Accepted"));
            await(trigger[0], () -> count(trigger[0], trigger[1]) > before);
        }
        // A trigger for connector 2, which is not configured, is Rejected.
        assertTrue(call("TriggerMessage", "{\"requestedMessage\":\"Heartbeat\",\"connectorId\":2}").contains("Rejected"));

        assertTrue(call("ExtendedTriggerMessage", "{\"requestedMessage\":\"SignChargePointCertificate\"}").contains("Accepted"));
        // SignChargePointCertificate leads to a SignCertificate CALL holding a PEM certificate
        // signing request.
        await("the certificate signing request", () -> count("SignCertificate", "BEGIN CERTIFICATE REQUEST") > 0);
    }

    @Test
    public void f_reservationExpiresOrIsCancelled() throws Exception {
        Connector live = ChargerInfoUtil.getConnectorByConnectorId(1);
        String future = Instant.now().plusSeconds(3600).toString();
        // With the car plugged in, connector 1 answers Occupied; connector 2, which is not
        // configured, answers Faulted.
        assertTrue(call("ReserveNow", "{\"connectorId\":1,\"expiryDate\":\"" + future
                + "\",\"idTag\":\"A1B2C3D4\",\"reservationId\":20}").contains("Occupied"));
        assertTrue(call("ReserveNow", "{\"connectorId\":2,\"expiryDate\":\"" + future
                + "\",\"idTag\":\"A1B2C3D4\",\"reservationId\":20}").contains("Faulted"));
        ManagerRig.plugged = false;
        ManagerRig.idleFor(1000);
        // Once unplugged, an expiry already in the past is Rejected.
        assertTrue(call("ReserveNow", "{\"connectorId\":1,\"expiryDate\":\"2020-01-01T00:00:00Z\","
                + "\"idTag\":\"A1B2C3D4\",\"reservationId\":21}").contains("Rejected"));

        int reserved = count("StatusNotification", "\"Reserved\"");
        // The expiry is 4 s ahead, so it lapses within this test.
        assertTrue(call("ReserveNow", "{\"connectorId\":1,\"expiryDate\":\"" + Instant.now().plusSeconds(4)
                + "\",\"idTag\":\"A1B2C3D4\",\"reservationId\":22}").contains("Accepted"));
        await("Reserved", () -> count("StatusNotification", "\"Reserved\"") > reserved && live.getReserveNowInfo().isReserve());
        // With AuthorizeRemoteTxRequests false, a remote start for another idTag on the reserved
        // connector is Rejected; the key is turned back on right after.
        configure("AuthorizeRemoteTxRequests", "false");
        assertTrue(call("RemoteStartTransaction", "{\"connectorId\":1,\"idTag\":\"0BADCAFE\"}").contains("Rejected"));
        configure("AuthorizeRemoteTxRequests", "true");
        int available = count("StatusNotification", "\"Available\"");
        // At expiry the reservation is cleared, Available is sent, and ReserveNowManager no longer
        // holds the request.
        await("the expiry", () -> !live.getReserveNowInfo().isReserve() && count("StatusNotification", "\"Available\"") > available);
        assertNull(ReserveNowManager.getInstance().getReserveNowRequestByConnectorId(1));

        assertTrue(call("ReserveNow", "{\"connectorId\":1,\"expiryDate\":\"" + future
                + "\",\"idTag\":\"A1B2C3D4\",\"reservationId\":23}").contains("Accepted"));
        await("Reserved", () -> live.getReserveNowInfo().isReserve());
        // Cancelling an unknown reservation id is Rejected, and cancelling the matching id is
        // Accepted.
        assertTrue(call("CancelReservation", "{\"reservationId\":99}").contains("Rejected"));
        assertTrue(call("CancelReservation", "{\"reservationId\":23}").contains("Accepted"));
        await("the cancel", () -> !live.getReserveNowInfo().isReserve());
        // Plugged in again so that g starts its sessions with the car in.
        ManagerRig.plugged = true;
    }

    @Test
    public void g_localListVersionsAndOfflineStartFromTheCache() throws Exception {
        // With the list disabled, the version reads -1 and SendLocalList is NotSupported.
        assertTrue(configure("LocalAuthListEnabled", "false").contains("Accepted"));
        assertTrue(call("GetLocalListVersion", "{}").contains("\"listVersion\":-1"));
        assertTrue(call("SendLocalList", "{\"listVersion\":1,\"updateType\":\"Full\"}").contains("NotSupported"));
        // AuthorizationCacheEnabled is switched on too, for the cache part below.
        for (String key : new String[]{"LocalAuthListEnabled", "LocalAuthorizeOffline", "AuthorizationCacheEnabled"}) {
            assertTrue(configure(key, "true").contains("Accepted"));
        }
        assertTrue(call("SendLocalList", "{\"listVersion\":3,\"updateType\":\"Full\",\"localAuthorizationList\":"
                + "[{\"idTag\":\"10CA1001\",\"idTagInfo\":{\"status\":\"Accepted\"}}]}").contains("Accepted"));
        // Differential version 4 adds 10CA1002 and removes 10CA1001, whose entry has no idTagInfo.
        assertTrue(call("SendLocalList", "{\"listVersion\":4,\"updateType\":\"Differential\",\"localAuthorizationList\":"
                + "[{\"idTag\":\"10CA1002\",\"idTagInfo\":{\"status\":\"Accepted\"}},{\"idTag\":\"10CA1001\"}]}").contains("Accepted"));
        // Version 2 is below the current 4, so the answer is VersionMismatch and the version stays
        // 4.
        assertTrue(call("SendLocalList", "{\"listVersion\":2,\"updateType\":\"Differential\",\"localAuthorizationList\":"
                + "[{\"idTag\":\"10CA1003\",\"idTagInfo\":{\"status\":\"Accepted\"}}]}").contains("VersionMismatch"));
        assertTrue(call("GetLocalListVersion", "{}").contains("\"listVersion\":4"));
        assertNull(LocalListManager.getInstance().getLocalListDataByIdTag("10CA1001"));
        assertTrue(LocalListManager.getInstance().getLocalListDataByIdTag("10CA1002") != null);

        // Authorized online, the card is cached; offline it starts from the cache alone.
        ManagerRig.startByCard("CACE0001", 0, null);
        int stops = ManagerRig.count("StopTransaction");
        ChargerManager.getInstance().stopChargingByConnectorId(1);
        await("the session's end", () -> ManagerRig.count("StopTransaction") > stops);
        // The online authorization left CACE0001 in the authorization cache.
        assertTrue(LocalListManager.getInstance().getAuthorizationCacheByIdTag("CACE0001") != null);
        ManagerRig.centralSystem.stop();
        await("the link down", () -> !OCPPManager.getInstance().isConnected());
        // Status register 0x8000 reads 0 once the start command is back to 0 and the board has
        // been played; the extra second lets pending stop checks run out.
        await("the last session's end", () -> ManagerRig.board.getRegister(1, 0x8000) == 0);
        ManagerRig.idleFor(1000);
        ChargerManager.getInstance().startCheckCard(0, 1, 30, null);
        ManagerRig.cardReader.present("CACE0001");
        // The card starts offline from the cache alone.
        await("the offline start for the cached card", () -> ManagerRig.board.getRegister(1, 0x4000) == 1);
        ChargerManager.getInstance().stopChargingByConnectorId(1);
        await("the offline stop", () -> ManagerRig.board.getRegister(1, 0x4000) == 0);

        // Restarted on the configured port and the field reassigned, so the reconnect and the
        // calls below use the new instance.
        ManagerRig.centralSystem = CentralSystemStandIn.start(ManagerRig.port);
        await("the link back", () -> OCPPManager.getInstance().isConnected());
        // After ClearCache, the assertions below expect both the cached card and the local-list
        // entry 10CA1002 to be gone.
        assertTrue(call("ClearCache", "{}").contains("Accepted"));
        assertNull(LocalListManager.getInstance().getAuthorizationCacheByIdTag("CACE0001"));
        assertNull(LocalListManager.getInstance().getLocalListDataByIdTag("10CA1002"));
    }

    @AfterClass
    public static void tearDown() {
        // Releases the charger and the serial devices once, after the last test of the shared
        // boot.
        ManagerRig.shutDown();
    }
}
