package com.melrivia.chargermanagerlib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.melrivia.centralsystem.CentralSystemStandIn;
import com.melrivia.chargercorelib.hardware.serialport.BaseUart;
import com.melrivia.chargercorelib.model.ConnectorOutputVoltageType;
import com.melrivia.chargercorelib.model.ChargingStatus;
import com.melrivia.chargercorelib.model.ConnectorType;
import com.melrivia.chargermanagerlib.db.chargingrecord.ConnectorStatusHelp;
import com.melrivia.chargermanagerlib.model.Connector;
import com.melrivia.chargermanagerlib.model.UiConfigure;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.chargermanagerlib.settings.ChargingRateCell;
import com.melrivia.chargermanagerlib.settings.ConnectorSettings;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.devices.CardReaderDevice;
import com.melrivia.devices.ControlBoardDevice;
import com.melrivia.devices.SerialDevice;
import com.tencent.mmkv.MMKV;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * One charger booted as the app boots it (FlashActivity.initProgram): connector 1 on control
 * board 1, the card reader, and an OCPP link to the central-system stand-in on localhost.
 */
final class ManagerRig {
    static final long WAIT_MS = 20000;
    /** The flat rate of connector 1, per kWh. */
    static final double RATE = 0.5;

    static ControlBoardDevice board;
    static CardReaderDevice cardReader;
    static CentralSystemStandIn centralSystem;
    static int port;
    /** Whether a car is plugged into connector 1. */
    static volatile boolean plugged = true;
    /** The names of the OnChargerEventListener calls, in order, and the last argument of each. */
    static final List<String> events = new CopyOnWriteArrayList<>();
    static final Map<String, Object> lastArg = new ConcurrentHashMap<>();

    private ManagerRig() {
    }

    /** Boots the charger once per class loader; later calls only reattach the context. */
    static void boot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        new File(GlobalValue.FILE_ROOT_PATH + "configs/").mkdirs();
        if (centralSystem != null) {
            return;
        }
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        centralSystem = CentralSystemStandIn.start(port);
        board = ControlBoardDevice.on(ControlBoardDevice.PORT);
        cardReader = CardReaderDevice.on(BaseUart.getCardReaderPortName());

        UiConfigure ui = new UiConfigure();
        ui.setAuthVIN(new ArrayList<>(Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0)));
        ui.setAuthPOS(new ArrayList<>(Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0)));
        ui.setShowLogoName("Lumora");
        GsonUiConfigManager.getInstance().setConfig(ui);
        ConnectorStatusHelp.init(app, "connectorStatus.db");

        ConnectorSettings connector = new ConnectorSettings();
        connector.setConnectorId(1);
        connector.setName("1");
        connector.setAddress(1);
        connector.setConnectorType(ConnectorType.AC_CCS_Type2);
        connector.setOutputVoltageType(ConnectorOutputVoltageType.AC);
        connector.setMaxOutputCurrent_A(32);
        connector.setMaxOutputVoltage_V(230);
        connector.setMaxOutputPower_W(7400);
        ChargingRateCell rate = new ChargingRateCell();
        rate.setRate(RATE);
        connector.getChargingRateSettings().setChargingRateCells(new LinkedList<>(List.of(rate)));
        ChargerSettingManager settings = ChargerSettingManager.getInstance();
        settings.getChargerInfoSettings().setConnectorSettings(new LinkedList<>(List.of(connector)));
        settings.getChargerInfoSettings().setChargerPointId("CP1");
        settings.getOcppSettings().setOcppUrl("ws://127.0.0.1:" + port);
        settings.getOcppSettings().setOcppId("CP1");
        settings.getOcppSettings().setEnableOcpp(true);

        OnChargerEventListener listener = (OnChargerEventListener) Proxy.newProxyInstance(
                ManagerRig.class.getClassLoader(), new Class<?>[]{OnChargerEventListener.class},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : 0;
                    }
                    events.add(method.getName());
                    if (args != null && args[0] != null) {
                        lastArg.put(method.getName(), args[0]);
                    }
                    return null;
                });
        if (!ChargerManager.getInstance().init("1.0", "", "", listener)) {
            throw new IllegalStateException("init refused the settings");
        }
        ChargerManager.getInstance().connectOcpp(settings.getOcppSettings().getOcppUrl(), "CP1");
        // The boot's answer must have come, or a test's answerNextBoot could still reach this first boot.
        await("BootNotification accepted", () -> sent("BootNotification") && OCPPManager.getInstance().isConnected()
                && OCPPManager.getInstance().sendBootFinish);
    }

    /** Whether the charge point has sent a CALL of this action. */
    static boolean sent(String action) {
        return count(action) > 0;
    }

    static int count(String action) {
        int n = 0;
        for (String frame : centralSystem.frames()) {
            if (frame.startsWith("<<") && frame.contains("[2,") && frame.contains("\"" + action + "\"")) {
                n++;
            }
        }
        return n;
    }

    static int count(List<String> names, String name) {
        int n = 0;
        for (String item : names) {
            if (item.equals(name)) {
                n++;
            }
        }
        return n;
    }

    /** Stops the charger as the app does on exit, then the stand-ins. */
    static void shutDown() {
        ChargerManager.getInstance().release();
        centralSystem.stop();
        SerialDevice.detach(ControlBoardDevice.PORT);
        SerialDevice.detach(BaseUart.getCardReaderPortName());
    }

    /** The last CALL of this action the charge point sent. */
    static String last(String action) {
        String found = null;
        for (String frame : centralSystem.frames()) {
            if (frame.startsWith("<<") && frame.contains("\"" + action + "\"")) {
                found = frame;
            }
        }
        return found;
    }

    /** Swipes a card on connector 1 as the start screen does and waits for its StartTransaction answer. */
    static Connector startByCard(String card, int type, Double amount) throws InterruptedException {
        Connector live = ChargerInfoUtil.getConnectorByConnectorId(1);
        await("the last session's end", () -> live.getCtrlParameter().getCtrChargingStataus() == null
                || live.getCtrlParameter().getCtrChargingStataus() == ChargingStatus.Idle);
        // A limit met on several loop ticks queues several stop checks: let them run out.
        idleFor(1000);
        int starts = count("StartTransaction");
        ChargerManager.getInstance().selectConnector(1);
        ChargerManager.getInstance().startCheckCard(type, 1, 30, amount);
        cardReader.present(card);
        await("a session for " + card, () -> count("StartTransaction") > starts
                && live.isHasReceivedStartTransactionResponse());
        return live;
    }

    /** Sets connector 1's energy meter, in Wh. */
    static void setEnergy(long wh) {
        board.setRegister(1, 0x8023, (int) (wh >>> 16));
        board.setRegister(1, 0x8024, (int) wh);
    }

    /** Plays connector n's board: plug, and charging once the start command is 1, idle once it is 0. */
    static void playBoard(int n, boolean plugged) {
        int base = 0x8000 + (n - 1) * 0x200;
        board.setRegister(1, base + 7, plugged ? 1 : 0);
        int command = board.getRegister(1, 0x4000 + (n - 1) * 0x100);
        board.setRegister(1, base, command == 1 ? 2 : 0);
    }

    /** Lets the loop run (five ticks a second) while playing the board, for a result that must not come. */
    static void idleFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        await(ms + " ms", () -> System.currentTimeMillis() > end);
    }

    /** Polls until the condition holds, playing connector 1's board and idling the main looper. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (!condition.getAsBoolean()) {
            playBoard(1, plugged);
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
