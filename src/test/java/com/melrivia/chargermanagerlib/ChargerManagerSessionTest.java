/*
 * Drives whole charging sessions through ChargerManager and checks them from both ends: the OCPP
 * frames the charge point sends to CentralSystemStandIn, the registers it writes to the control
 * board, the charging records it stores and the listener calls ManagerRig logs. ManagerRig.boot
 * boots only once per class loader, so each test relies on the state the earlier ones left. Test a
 * leaves a session charging that b stops, c starts a remote session that d ends while the link is
 * down, and e waits for the central system that d restarted. The card reader is fed with present
 * only after startCheckCard arms it. Every wait goes through ManagerRig.await, which keeps playing
 * the board so that a start command of 1 reads back as charging.
 */
package com.melrivia.chargermanagerlib;

import static com.melrivia.chargermanagerlib.ManagerRig.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrivia.common.app.BaseApplication;

import com.melrivia.chargermanagerlib.model.ChargerInfo;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargermanagerlib.model.Connector;

import com.melrivia.centralsystem.CentralSystemStandIn;
import com.melrivia.chargermanagerlib.db.chargingrecord.ChargingRecord;
import com.melrivia.chargermanagerlib.db.chargingrecord.ChargingRecordManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

/**
 * Charging sessions through ChargerManager as the app joins it: init on the serial stand-ins,
 * connectOcpp to the central-system stand-in. The charger is booted once; the tests run in order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChargerManagerSessionTest {

    @Before
    public void setUp() throws Exception {
        // Only the first call in this class loader boots; later calls return after MMKV and the
        // configs folder are set up, so the charger, its session and its link carry over from test
        // to test.
        ManagerRig.boot();
    }

    @Test
    public void a_cardOnPluggedConnectorStartsASessionFedByTheBoard() throws Exception {
        // Counts are taken before acting, so the checks below see only the frames this test
        // caused.
        int authorizes = ManagerRig.count("Authorize");
        // Connector 1 is marked plugged before the reader is armed; the board reads idle because
        // the start command is still 0.
        ManagerRig.playBoard(1, true);
        ChargerManager.getInstance().selectConnector(1);
        // Type 0 with no amount is a plain start with no prepaid limit, unlike the type 1 and type
        // 2 sessions in e.
        ChargerManager.getInstance().startCheckCard(0, 1, 30, null);
        ManagerRig.cardReader.present("A1B2C3D4");

        // Register 0x4000 is connector 1's start command; it turns 1 only after the Authorize
        // round trip, so the Authorize checks that follow already have their frames.
        await("the board's start command", () -> ManagerRig.board.getRegister(1, 0x4000) == 1);
        assertTrue(ManagerRig.count("Authorize") > authorizes);
        assertTrue(ManagerRig.last("Authorize").contains("A1B2C3D4"));
        await("StartTransaction", () -> ManagerRig.sent("StartTransaction"));
        assertTrue(ManagerRig.last("StartTransaction").contains("A1B2C3D4"));

        // The 123456 Wh is split over two registers, with 0x8023 getting the high part 123456 >>>
        // 16 = 1 and 0x8024 the rest; b and e build on this reading.
        ManagerRig.setEnergy(123456);
        await("the board's energy in the charging info", () -> {
            // The info comes through the listener's onGetChargingInfo, whose last argument lastArg
            // keeps; it is null until the first such call.
            Object info = ManagerRig.lastArg.get("onGetChargingInfo");
            return info != null && ((ChargerInfo) info).getCurrentConnector().getBaseInfo()
                    .getChargingData().getOutPutMeter().getMeterDataTotal().getEnergy_Wh() == 123456;
        });
        Connector connector = ((ChargerInfo) ManagerRig.lastArg.get("onGetChargingInfo")).getCurrentConnector();
        // The Charging status follows from await playing the board: a command of 1 makes status
        // register 0x8000 read 2.
        assertEquals(ChargingStatus.Charging, connector.getBaseInfo().getChargingStatus());
    }

    @Test
    public void b_stopSendsStopTransactionWithTheMeterAndStoresTheRecord() throws Exception {
        // The session from a is still live; its transactionId is read before the stop because the
        // StopTransaction and the stored record are both matched by it.
        Connector live = ChargerInfoUtil.getConnectorByConnectorId(1);
        long transactionId = live.getTransactionId();
        ChargerManager.getInstance().stopChargingByConnectorId(1);

        await("StopTransaction", () -> ManagerRig.sent("StopTransaction"));
        String stop = ManagerRig.last("StopTransaction");
        // meterStop must equal the 123456 Wh set in a, since nothing has moved the meter since
        // then.
        assertTrue(stop, stop.contains("\"meterStop\":123456") && stop.contains("\"transactionId\":" + transactionId));
        await("the stored record", () -> {
            // The record is polled rather than read once, since it only counts as complete once
            // the stop time and meter are both filled in.
            ChargingRecord record = ChargingRecordManager.getInstance().getChargingRecordByTransActionIdOnlyDataBase(transactionId);
            return record != null && record.getStopChargingTime() != null && record.getMeterStop_Wh() == 123456;
        });
        ChargingRecord record = ChargingRecordManager.getInstance().getChargingRecordByTransActionIdOnlyDataBase(transactionId);
        assertEquals("A1B2C3D4", record.getIdTag());
        // The expected cost is the kWh charged times the flat rate: 123.456 kWh × 0.5 = 61.728.
        assertEquals(123.456 * ManagerRig.RATE, record.getCost(), 1e-6);
    }

    @Test
    public void c_remoteStartTransactionStartsASession() throws Exception {
        int starts = ManagerRig.count("StartTransaction");
        // The answer future is given 10 s; a CALLRESULT containing Accepted only means the request
        // was taken, so the start itself is awaited below.
        String answer = ManagerRig.centralSystem.sendCall("RemoteStartTransaction",
                "{\"connectorId\":1,\"idTag\":\"REMOTE01\"}").get(10, TimeUnit.SECONDS);
        assertTrue(answer, answer.contains("Accepted"));

        // The car is still plugged from a, so the accepted remote start leads straight to a
        // StartTransaction and a start command of 1.
        await("StartTransaction for the remote idTag", () -> ManagerRig.count("StartTransaction") > starts);
        assertTrue(ManagerRig.last("StartTransaction").contains("REMOTE01"));
        assertEquals(1, ManagerRig.board.getRegister(1, 0x4000));
    }

    @Test
    public void d_sessionFinishedOfflineIsSentWhenTheCentralSystemIsBack() throws Exception {
        Connector live = ChargerInfoUtil.getConnectorByConnectorId(1);
        // This waits for the StartTransaction answer so that the id read next is the one it
        // carried; the offline StopTransaction is checked against it.
        await("the StartTransaction answer", live::isHasReceivedStartTransactionResponse);
        long transactionId = live.getTransactionId();
        // Stopping the central system drops the link, and the stop waits for isConnected to turn
        // false so that it really happens offline.
        ManagerRig.centralSystem.stop();
        await("the link down", () -> !OCPPManager.getInstance().isConnected());
        ChargerManager.getInstance().stopChargingByConnectorId(1);
        await("the session stopped", () -> {
            // While offline, the record is looked up by the connector's local transaction id
            // rather than by the central system's id.
            ChargingRecord record = ChargingRecordManager.getInstance()
                    .getChargingRecordByTransActionIdLocal(live.getTransactionIdLocal());
            return record != null && record.getStopChargingTime() != null;
        });

        // The central system restarts on the port the charger was configured with, so the
        // charger's reconnect reaches the new instance; reassigning the field makes count and last
        // read its frames.
        ManagerRig.centralSystem = CentralSystemStandIn.start(ManagerRig.port);
        await("the queued StopTransaction", () -> ManagerRig.sent("StopTransaction"));
        // The StopTransaction held back while offline carries the transaction id read before the
        // link went down.
        assertTrue(ManagerRig.last("StopTransaction").contains("\"transactionId\":" + transactionId));
    }

    @Test
    public void e_prepaidAmountTimeAndAnEnergyLimitStopTheSession() throws Exception {
        // Waits for the reconnect that started in d before opening new sessions.
        await("the link back", () -> OCPPManager.getInstance().isConnected());
        // The prepaid amount is checked only while power flows: 32.0 A at 230.0 V.
        ManagerRig.board.setRegister(1, 0x8027, 320);
        ManagerRig.board.setRegister(1, 0x8028, 2300);
        // Type 1 with 5.0 is a prepaid-amount session.
        ManagerRig.startByCard("A1B2C3D4", 1, 5.0);
        int stops = ManagerRig.count("StopTransaction");
        ManagerRig.setEnergy(123456 + 10000); // 10 kWh at the rate: the prepaid 5.0
        // The charger stops the session itself once the cost reaches 5.0, and meterStop 133456
        // shows it stopped at that reading.
        await("the stop at the prepaid amount", () -> ManagerRig.count("StopTransaction") > stops);
        assertTrue(ManagerRig.last("StopTransaction").contains("\"meterStop\":133456"));

        // The next session starts (the stopped one's final bill must not stop the connector again).
        ManagerRig.startByCard("A1B2C3D4", 2, 10.0);
        // Counted after startByCard, so only a stop of this second session counts.
        int stops2 = ManagerRig.count("StopTransaction");
        // For type 2 with 10.0, 599 s charged must leave the session running and 600 s must stop
        // it, which pins the boundary.
        ManagerRig.board.setRegister(1, 0x8002, 599); // seconds charged
        ManagerRig.idleFor(1000);
        assertEquals(stops2, ManagerRig.count("StopTransaction"));
        ManagerRig.board.setRegister(1, 0x8002, 600);
        await("the stop at the prepaid time", () -> ManagerRig.count("StopTransaction") > stops2);
        // Set back to 0 so the next session does not start with 600 s already charged on the
        // board.
        ManagerRig.board.setRegister(1, 0x8002, 0);

        // An energy limit the central system sets for the session stops it once the meter passes it.
        ManagerRig.startByCard("A1B2C3D4", 0, null);
        // setkWLimitForSession comes as a DataTransfer whose data is a JSON string nested inside
        // the JSON, hence the escaped quotes; it sets a 5.0 limit for connector 1.
        assertTrue(ManagerRig.centralSystem.sendCall("DataTransfer", "{\"vendorId\":\"evoltsoft\",\"messageId\":"
                + "\"setkWLimitForSession\",\"data\":\"{\\\"connectorId\\\":1,\\\"cutoffLimitkW\\\":5.0}\"}")
                .get(10, TimeUnit.SECONDS).contains("Accepted"));
        int stops3 = ManagerRig.count("StopTransaction");
        ManagerRig.setEnergy(133456 + 6000); // 6 kWh: past the 5 kWh limit in one step
        await("the stop past the energy limit", () -> ManagerRig.count("StopTransaction") > stops3);
    }

    @Test
    public void f_anotherCardCannotStopTheSessionItsOwnCardCan() throws Exception {
        // A plain session for the card A1B2C3D4 to own.
        ManagerRig.startByCard("A1B2C3D4", 0, null);
        int stops = ManagerRig.count("StopTransaction");
        int refusals = ManagerRig.count(ManagerRig.events, "onErrorNotification");
        ChargerManager.getInstance().startCheckCard(0, 1, 30, null);
        ManagerRig.cardReader.present("0BADCAFE");
        // A card that is not the session's is reported through onErrorNotification; the second of
        // idling after it must bring no StopTransaction and must keep the start command at 1.
        await("the wrong card's refusal", () -> ManagerRig.count(ManagerRig.events, "onErrorNotification") > refusals);
        ManagerRig.idleFor(1000);
        assertEquals(stops, ManagerRig.count("StopTransaction"));
        assertEquals(1, ManagerRig.board.getRegister(1, 0x4000));

        // The reader has to be armed again for each card.
        ChargerManager.getInstance().startCheckCard(0, 1, 30, null);
        ManagerRig.cardReader.present("A1B2C3D4");
        await("the stop by the session's card", () -> ManagerRig.count("StopTransaction") > stops);
        // The StopTransaction's idTag is the card that stopped the session.
        assertTrue(ManagerRig.last("StopTransaction").contains("\"idTag\":\"A1B2C3D4\""));
    }

    @Test
    public void g_aReservedConnectorStartsOnlyForTheReservedCard() throws Exception {
        // Unplugging frees the connector for ReserveNow, and idleFor lets the loop see the change.
        ManagerRig.plugged = false;
        ManagerRig.idleFor(1000);
        // The expiry is an hour ahead, which outlasts the rest of this test.
        String expiry = java.time.Instant.now().plusSeconds(3600).toString();
        String answer = ManagerRig.centralSystem.sendCall("ReserveNow", "{\"connectorId\":1,\"expiryDate\":\""
                + expiry + "\",\"idTag\":\"A1B2C3D4\",\"reservationId\":7}").get(10, TimeUnit.SECONDS);
        assertTrue(answer, answer.contains("Accepted"));

        ManagerRig.plugged = true;
        ManagerRig.idleFor(1000);
        // onDiscoverCard shows the reader read the other card; the start command must still stay
        // 0, since the reservation is for A1B2C3D4.
        int cards = ManagerRig.count(ManagerRig.events, "onDiscoverCard");
        ChargerManager.getInstance().startCheckCard(0, 1, 30, null);
        ManagerRig.cardReader.present("0BADCAFE");
        await("the other card", () -> ManagerRig.count(ManagerRig.events, "onDiscoverCard") > cards);
        ManagerRig.idleFor(1000);
        assertEquals(0, ManagerRig.board.getRegister(1, 0x4000));

        // The reserved card starts normally, and the session is then ended so that h begins with
        // an idle connector.
        ManagerRig.startByCard("A1B2C3D4", 0, null);
        int stops = ManagerRig.count("StopTransaction");
        ChargerManager.getInstance().stopChargingByConnectorId(1);
        await("the session's end", () -> ManagerRig.count("StopTransaction") > stops);
    }

    @Test
    public void h_offlineOnlyACardOfTheLocalListStarts() throws Exception {
        // These two keys let a card on the local list start while the link is down.
        for (String key : new String[]{"LocalAuthListEnabled", "LocalAuthorizeOffline"}) {
            String answer = ManagerRig.centralSystem.sendCall("ChangeConfiguration",
                    "{\"key\":\"" + key + "\",\"value\":\"true\"}").get(10, TimeUnit.SECONDS);
            assertTrue(answer, answer.contains("Accepted"));
        }
        // A full list with a single accepted card, so any other card has no local authorization.
        String answer = ManagerRig.centralSystem.sendCall("SendLocalList", "{\"listVersion\":1,\"updateType\":\"Full\","
                + "\"localAuthorizationList\":[{\"idTag\":\"10CA1001\",\"idTagInfo\":{\"status\":\"Accepted\"}}]}")
                .get(10, TimeUnit.SECONDS);
        assertTrue(answer, answer.contains("Accepted"));
        // From here to the end of the class the charger stays offline.
        ManagerRig.centralSystem.stop();
        await("the link down", () -> !OCPPManager.getInstance().isConnected());

        int cards = ManagerRig.count(ManagerRig.events, "onDiscoverCard");
        ChargerManager.getInstance().startCheckCard(0, 1, 30, null);
        // The unknown card is read, but the start command must stay 0.
        ManagerRig.cardReader.present("0BADCAFE");
        await("the unknown card", () -> ManagerRig.count(ManagerRig.events, "onDiscoverCard") > cards);
        ManagerRig.idleFor(1000);
        assertEquals(0, ManagerRig.board.getRegister(1, 0x4000));

        ChargerManager.getInstance().startCheckCard(0, 1, 30, null);
        ManagerRig.cardReader.present("10CA1001");
        // The listed card starts offline: the start command turns 1.
        await("the start for the listed card", () -> ManagerRig.board.getRegister(1, 0x4000) == 1);
    }

    @AfterClass
    public static void tearDown() {
        // Releases ChargerManager and detaches both serial devices once, after the last test,
        // since every test shares the one boot.
        ManagerRig.shutDown();
    }
}
