package com.melrivia.chargercorelib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.chargepointerui.start.AppHost;
import com.example.chargepointerui.start.BootedApp;
import com.example.chargepointerui.start.RealTimeSleep;
import com.melrivia.chargermanagerlib.ModbusSlaveServiceManager;
import com.melrivia.devices.LoadBalancerDevice;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The load-balancing Modbus slave on /dev/ttyS4, started as a caller starts it, polled by the
 * load-balancer box while connector 1 (DC) charges: the box reads the charger's output and the
 * vehicle's demand, writes a power limit that reaches the connector, and after stopService gets no
 * answer. The app boots in a sandbox of its own (the package named in its Config).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = RealTimeSleep.class,
        instrumentedPackages = "one.sandbox.per.boot.loadbalance")
public class LoadBalanceSlaveTest {

    @Test
    public void boxReadsPowerWritesLimitAndLosesTheSlaveOnStop() throws Exception {
        try (BootedApp booted = BootedApp.boot(0)) {
            AppHost host = booted.host;
            MMKV.defaultMMKV().putBoolean("MultipleDcPileLoadBalance", true);
            ModbusSlaveServiceManager manager = ModbusSlaveServiceManager.getInstance();
            manager.startService();
            LoadBalancerDevice box = LoadBalancerDevice.on(LoadBalancerDevice.PORT);

            // Connector 1 plugged in and started by the central system; the board charges at 7.2 kW
            // for a car asking 100 A at 400 V.
            booted.board.setRegister(1, 0x8007, 1);
            booted.centralSystem.sendCall("RemoteStartTransaction", "{\"connectorId\":1,\"idTag\":\"A1B2C3D4\"}");
            assertTrue(host.runUntil(() -> booted.board.getRegister(1, 0x4000) == 1, Duration.ofSeconds(20)));
            booted.board.setRegister(1, 0x8000 + 38, 7200);
            booted.board.setRegister(1, 0x8000 + 26, 4000);
            booted.board.setRegister(1, 0x8000 + 27, 1000);
            booted.board.setRegister(1, 0x8000, 2);
            assertTrue(host.runUntil(() -> manager.getMeterOutputPower() == 72.0, Duration.ofSeconds(20)));

            int demand = (int) manager.getVehicleRequiredPower();
            assertEquals(425, demand);
            assertArrayEquals(new int[]{72, 0, demand, 0}, box.read(181, 0x8000, 4));

            // 10.6 kW from the box, less the 2 kW margin, all for the one DC connector charging.
            assertTrue(box.write(181, 0x8004, 106, 0));
            assertEquals(8, MMKV.defaultMMKV().getInt("NormalMaximumPowerLimit", 15));
            assertTrue(host.runUntil(() -> booted.board.getRegister(1, 0x4003) == 8000
                    && booted.board.getRegister(1, 0x4002) == 0, Duration.ofSeconds(20)));

            manager.stopService();
            assertNull(box.read(181, 0x8000, 4));
        }
    }
}
