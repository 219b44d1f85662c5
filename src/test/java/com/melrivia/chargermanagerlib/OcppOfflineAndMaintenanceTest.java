/*
 * Checks how a booted charger handles a dropped and restored central-system link, and how it
 * serves a second central system. The tests run in name order and depend on each other. Test a
 * leaves a restarted central system in ManagerRig that b stops, and b restarts it for c. Test c
 * restarts the charger that d and e keep using. Test d opens the maintenance central system that e
 * reaches through the static field. Each test drives the charger through ManagerRig's board, card
 * reader and energy value, then reads the frames a central system recorded.
 */
package com.melrivia.chargermanagerlib;

import static com.melrivia.chargermanagerlib.ManagerRig.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.melrivia.centralsystem.CentralSystemStandIn;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargercorelib.model.PlatformRequestConfigs;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.common.app.BaseApplication;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The offline queue and the second (maintenance) OCPP link, through ChargerManager, OCPPManager and
 * the handlers as the app joins them, with the central-system stand-ins on localhost. The class has
 * a sandbox of its own (its instrumented package sets it apart): ManagerRig boots one charger per
 * class loader, and Robolectric shares a loader between classes of the same configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, instrumentedPackages = "com.melrivia.chargermanagerlib.offline")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OcppOfflineAndMaintenanceTest {
    private static CentralSystemStandIn maintenance;

    @Before
    public void setUp() throws Exception {
        // Runs before every test. The charger and its settings carry over from one test to the
        // next, which is why the tests must run in name order.
        ManagerRig.boot();
    }

    @Test
    public void a_sessionOfflineIsQueuedAndSentInOrderWithTheRealTransactionId() throws Exception {
        // This OCPP key lets an unknown card start a session while offline, so the card presented
        // below can start charging with no central system.
        call("ChangeConfiguration", "{\"key\":\"AllowOfflineTxForUnknownId\",\"value\":\"true\"}", "Accepted");
        // A one-second sample interval means the three-second idle below yields meter samples to
        // queue.
        call("ChangeConfiguration", "{\"key\":\"MeterValueSampleInterval\",\"value\":\"1\"}", "Accepted");
        // The OCPP settings screen's switch: meter values are queued while offline.
        ChargerSettingManager.getInstance().getOcppSettings().setEnableOfflineMetervalue(true);
        // The link must be down before the session starts, so every message for it goes into the
        // offline queue.
        ManagerRig.centralSystem.stop();
        await("the link down", () -> !OCPPManager.getInstance().isConnected());

        ManagerRig.playBoard(1, true);
        ChargerManager.getInstance().selectConnector(1);
        ChargerManager.getInstance().startCheckCard(0, 1, 30, null);
        ManagerRig.cardReader.present("0FF11E01");
        // Register 0x4000 of board 1 reading 1 is what the test takes as the session having
        // started.
        await("the board's start command", () -> ManagerRig.board.getRegister(1, 0x4000) == 1);
        ManagerRig.board.setRegister(1, 0x8002, 20); // seconds charged
        ManagerRig.setEnergy(5000);
        ManagerRig.idleFor(3000);
        Connector live = ChargerInfoUtil.getConnectorByConnectorId(1);
        // While offline the connector holds a negative transaction ID, because no StartTransaction
        // confirmation has supplied a real one.
        assertTrue(live.getTransactionId() < 0);
        ChargerManager.getInstance().stopChargingByConnectorId(1);
        await("the session's end", () -> ManagerRig.board.getRegister(1, 0x4000) == 0);
        ManagerRig.idleFor(3000);

        // The new central system binds the same port, so the charger reconnects and drains its
        // queue. Replacing ManagerRig.centralSystem makes sent() and last() read only the frames
        // recorded from here on.
        ManagerRig.centralSystem = CentralSystemStandIn.start(ManagerRig.port);
        // StopTransaction is the last queued message, so its arrival means the queue has drained.
        await("the queued StopTransaction", () -> ManagerRig.sent("StopTransaction"));
        List<String> calls = new ArrayList<>();
        String transactionId = null;
        // Each recorded frame carries a direction prefix before its JSON array: "<<" for calls the
        // central system received and ">>" for what it sent back. Only the first ">>" frame with a
        // transactionId is used, which is the StartTransaction confirmation [3, id, {…}], read
        // from index 2. For example, if that confirmation carries 42, each later MeterValues or
        // StopTransaction must carry 42 too. A queued message sent before that confirmation
        // arrived would be compared with null and fail.
        for (String frame : ManagerRig.centralSystem.frames()) {
            JsonArray message = JsonParser.parseString(frame.substring(frame.indexOf('['))).getAsJsonArray();
            if (frame.startsWith("<<") && message.get(0).getAsInt() == 2
                    && message.get(2).getAsString().matches("StartTransaction|MeterValues|StopTransaction")) {
                calls.add(message.get(2).getAsString());
                if (message.get(3).getAsJsonObject().has("transactionId")) {
                    assertEquals(frame, transactionId, message.get(3).getAsJsonObject().get("transactionId").getAsString());
                }
            } else if (frame.startsWith(">>") && frame.contains("\"transactionId\"") && transactionId == null) {
                transactionId = message.get(2).getAsJsonObject().get("transactionId").getAsString();
            }
        }
        // The order must be StartTransaction first, then at least one MeterValues after it, then
        // StopTransaction last.
        assertEquals("StartTransaction", calls.get(0));
        assertTrue(calls.toString(), calls.indexOf("MeterValues") > 0);
        assertEquals("StopTransaction", calls.get(calls.size() - 1));
        assertTrue(ManagerRig.last("StartTransaction").contains("0FF11E01"));
    }

    @Test
    public void b_withoutOfflineRecordingOnlyTheTransactionIsQueued() throws Exception {
        // With offline meter values off, only StartTransaction and StopTransaction may be queued.
        ChargerSettingManager.getInstance().getOcppSettings().setEnableOfflineMetervalue(false);
        // This stops the central system that test a restarted.
        ManagerRig.centralSystem.stop();
        await("the link down", () -> !OCPPManager.getInstance().isConnected());
        Connector live = ChargerInfoUtil.getConnectorByConnectorId(1);
        // The connector must be back to Idle after test a's session before a new card check can
        // begin.
        await("the last session's end", () -> live.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.Idle);
        ManagerRig.idleFor(1000);
        ChargerManager.getInstance().selectConnector(1);
        ChargerManager.getInstance().startCheckCard(0, 1, 30, null);
        ManagerRig.cardReader.present("0FF11E02");
        await("the board's start command", () -> ManagerRig.board.getRegister(1, 0x4000) == 1);
        ManagerRig.idleFor(3000);
        ChargerManager.getInstance().stopChargingByConnectorId(1);
        await("the session's end", () -> ManagerRig.board.getRegister(1, 0x4000) == 0);
        ManagerRig.idleFor(2000);

        // Only frames since this restart count, so the MeterValues that test a sent are not seen
        // by the check below.
        ManagerRig.centralSystem = CentralSystemStandIn.start(ManagerRig.port);
        await("the queued StopTransaction", () -> ManagerRig.sent("StopTransaction"));
        assertTrue(ManagerRig.last("StartTransaction").contains("0FF11E02"));
        assertTrue(!ManagerRig.sent("MeterValues"));
    }

    @Test
    public void c_powerLostDuringASessionIsReportedAfterTheNextStart() throws Exception {
        // The link comes back to the central system that test b restarted.
        await("the link back", () -> OCPPManager.getInstance().isConnected());
        Connector live = ManagerRig.startByCard("A1B2C3D4", 0, null);
        // Kept so it can be matched against the StopTransaction that reports the power loss.
        long transactionId = live.getTransactionId();
        // This energy reading should become meterStop in the PowerLoss StopTransaction, since
        // nothing changes it afterwards.
        ManagerRig.setEnergy(7000);
        ManagerRig.idleFor(2000);

        // The power goes: the app stops mid-session (a new process knows no live connector) and the
        // board forgets its start command.
        ManagerRig.centralSystem.stop();
        ChargerManager.getInstance().release();
        // Emptying the connector map means any record of the lost session must come from the
        // charger's persisted data, not from memory.
        ChargerInfoUtil.getConnectorBaseInfoHashMap().clear();
        ManagerRig.board.setRegister(1, 0x4000, 0);

        // The next start, as FlashActivity.initProgram makes it.
        ManagerRig.centralSystem = CentralSystemStandIn.start(ManagerRig.port);
        // init must return true, or the reconnect below would run on a half-started charger.
        assertTrue(ChargerManager.getInstance().init("1.0", "", "", null));
        // This reconnects to the central system URL kept in the OCPP settings, as charge point
        // "CP1".
        ChargerManager.getInstance().connectOcpp(ChargerSettingManager.getInstance().getOcppSettings().getOcppUrl(), "CP1");
        await("the StopTransaction for the lost session", () -> ManagerRig.sent("PowerLoss"));
        String stop = ManagerRig.last("PowerLoss");
        // The report must name the session from before the power loss and end it at the 7000 set
        // before the power went.
        assertTrue(stop, stop.contains("\"reason\":\"PowerLoss\"") && stop.contains("\"transactionId\":" + transactionId)
                && stop.contains("\"meterStop\":7000"));
    }

    @Test
    public void d_maintenanceLinkServesEachCallBehindItsSwitch() throws Exception {
        // Binding port 0 and then closing the socket leaves a free port number for the maintenance
        // central system.
        int port2;
        try (ServerSocket socket = new ServerSocket(0)) {
            port2 = socket.getLocalPort();
        }
        maintenance = CentralSystemStandIn.start(port2);
        // This loads the platform-request switches that decide which calls the maintenance link
        // serves.
        PlatformRequestConfigManager.getInstance().readConfig(); // as FlashActivity.initProgram
        // URL 2 as typed in the OCPP settings screen; the first central system switches the link on.
        ChargerSettingManager.getInstance().getOcppSettings().setOcppUrl2("ws://127.0.0.1:" + maintenance.getPort());
        // The enabling DataTransfer below travels over the main link, so that link must be up
        // first.
        await("the link back", () -> OCPPManager.getInstance().isConnected());
        call("DataTransfer", "{\"vendorId\":\"EnableOCPPurl2\",\"messageId\":\"enable\",\"data\":\"true\"}", "Accepted");
        // The check waits both for the manager to report the second link and for a
        // BootNotification on it, so the calls below reach a booted link.
        await("the maintenance link's boot", () -> ChargerManager.getInstance().isOcpp2Connected()
                && maintenance.frames().stream().anyMatch(f -> f.contains("\"BootNotification\"")));

        assertTrue(call2("GetConfiguration", "{\"key\":[\"HeartbeatInterval\"]}").contains("HeartbeatInterval"));
        assertTrue(call2("ChangeConfiguration", "{\"key\":\"HeartbeatInterval\",\"value\":\"90\"}").contains("Accepted"));
        // A change made over the maintenance link lands in the same configuration store the main
        // link uses. Test e relies on this value staying 90.
        assertEquals("90", OCPPConfigKeyManager.getInstance().getValueByKey("HeartbeatInterval"));
        // With its switch still off, DataTransfer is rejected even for a known vendor and message.
        assertTrue(call2("DataTransfer", "{\"vendorId\":\"Melrivia\",\"messageId\":\"door_status\"}").contains("Rejected"));
        // The platform-request settings screen switches DataTransfer on.
        PlatformRequestConfigManager.getInstance().setConfig(PlatformRequestConfigs.ConfigNames[5], true);
        String door = call2("DataTransfer", "{\"vendorId\":\"Melrivia\",\"messageId\":\"door_status\"}");
        // Once switched on, the same request is accepted and its answer carries a data field.
        assertTrue(door, door.contains("Accepted") && door.contains("\"data\""));
    }

    @Test
    public void e_maintenanceLinkRejectsWhatItNeverServesAndWhatIsSwitchedOff() throws Exception {
        // Every switch is on, so each refusal below comes from what the link serves at all, not
        // from a switch.
        for (String name : PlatformRequestConfigs.ConfigNames) {
            PlatformRequestConfigManager.getInstance().setConfig(name, true);
        }
        assertTrue(call2("ChangeAvailability", "{\"connectorId\":1,\"type\":\"Inoperative\"}").contains("Rejected"));
        assertTrue(call2("RemoteStartTransaction", "{\"connectorId\":1,\"idTag\":\"A1B2C3D4\"}").contains("Rejected"));
        assertTrue(call2("UnlockConnector", "{\"connectorId\":1}").contains("NotSupported"));
        assertTrue(call2("SendLocalList", "{\"listVersion\":2,\"updateType\":\"Full\"}").contains("NotSupported"));
        assertTrue(call2("ClearCache", "{}").contains("Rejected"));
        assertTrue(call2("DataTransfer", "{\"vendorId\":\"Other\",\"messageId\":\"door_status\"}").contains("Rejected"));
        assertTrue(call2("ChangeConfiguration", "{\"key\":\"NoSuchKey\",\"value\":\"1\"}").contains("NotSupported"));
        // The rejected RemoteStartTransaction must not have reached the board, so its start
        // register stays at 0.
        assertEquals(0, ManagerRig.board.getRegister(1, 0x4000));

        // These two switches are the ones whose effect the assertions below check, on
        // GetConfiguration and ChangeConfiguration.
        PlatformRequestConfigManager.getInstance().setConfig(PlatformRequestConfigs.ConfigNames[1], false);
        PlatformRequestConfigManager.getInstance().setConfig(PlatformRequestConfigs.ConfigNames[2], false);
        assertTrue(!call2("GetConfiguration", "{\"key\":[\"HeartbeatInterval\"]}").contains("HeartbeatInterval"));
        assertTrue(call2("ChangeConfiguration", "{\"key\":\"HeartbeatInterval\",\"value\":\"30\"}").contains("Rejected"));
        // The rejected change left the value test d set untouched.
        assertEquals("90", OCPPConfigKeyManager.getInstance().getValueByKey("HeartbeatInterval"));
    }

    /**
     * Sends a call from the main central system and waits up to 10 s for the reply. It asserts
     * that the reply contains the expected text anywhere in the frame, and uses the whole reply as
     * the failure message.
     */
    private static String call(String action, String json, String expected) throws Exception {
        String answer = ManagerRig.centralSystem.sendCall(action, json).get(10, TimeUnit.SECONDS);
        assertTrue(answer, answer.contains(expected));
        return answer;
    }

    /**
     * Sends over the maintenance link and returns the raw reply frame without checking it; each
     * caller checks for its own outcome text.
     */
    private static String call2(String action, String json) throws Exception {
        return maintenance.sendCall(action, json).get(10, TimeUnit.SECONDS);
    }

    @AfterClass
    public static void tearDown() {
        // Null when test d never started the maintenance link, as in a run that skips it.
        if (maintenance != null) {
            maintenance.stop();
        }
        ManagerRig.shutDown();
    }
}
