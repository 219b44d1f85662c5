package com.melrivia.chargercorelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melrivia.chargercorelib.Devices.pasim30.PasimPosManager;
import com.melrivia.chargercorelib.Devices.pos.PosTranster;
import com.melrivia.chargercorelib.Devices.pos.PosVendListener;
import com.melrivia.chargercorelib.hardware.serialport.BaseUart;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.devices.PasimPosDevice;
import com.melrivia.devices.SerialDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PosTransterTest {

    private final String port = BaseUart.getPosPortName();
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final PosVendListener listener = new PosVendListener() {
        @Override
        public void onReady() {
        }

        @Override
        public void onVerifyCardPan(boolean resp, String pcId, int connterId) {
            events.add("verified " + resp + " " + pcId + " " + connterId);
        }

        @Override
        public void onPurchaseApproved(boolean resp, String pcId, String cardNum, int connterId, String msg) {
            events.add("purchased " + resp);
        }

        @Override
        public void onVendApproved(boolean resp, String pcId, String cardNum, int connterId) {
            events.add("approved " + resp + " " + pcId + " " + cardNum + " " + connterId);
        }

        @Override
        public void onVendFinished(boolean resp, String pcId, int connterId) {
            events.add("finished " + resp + " " + pcId + " " + connterId);
        }

        @Override
        public void onVendCancel() {
            events.add("cancelled");
        }

        @Override
        public void onVendDenied() {
            events.add("denied");
        }

        @Override
        public void onTransactionInfo(String msg) {
        }
    };

    @Before
    public void setUp() {
        new File(GlobalValue.FILE_ROOT_PATH, "log").mkdirs();
        new File(GlobalValue.FILE_ROOT_PATH, "PasimPosManager.json").delete();
    }

    @After
    public void tearDown() {
        PosTranster.release();
        SerialDevice.detach(port);
    }

    @Test
    public void pasimPaymentIsDeclined() throws InterruptedException {
        PasimPosDevice.on(port);
        PosTranster.getInstance().init(port, 115200, 1, PosTranster.pasimPos, listener);

        assertTrue(PosTranster.getInstance().preAuth(1, 1500));
        assertEquals("denied", events.poll(3, TimeUnit.SECONDS));
    }

    @Test
    public void nayaxVendIsDenied() throws InterruptedException {
        PosTranster.getInstance().init(port, 115200, 1, PosTranster.nayaxPos, listener);

        assertTrue(PosTranster.getInstance().preAuth(1, 1500));
        assertEquals("approved false ********** 1 1", events.poll(3, TimeUnit.SECONDS));
    }

    @Test
    public void paidPreAuthorizationIsKeptUntilCompleted() throws Exception {
        SerialDevice.attach(port, new PasimPosDevice() {
            @Override
            protected String cardAccount() {
                return "411111******1111";
            }
        });
        PosTranster.getInstance().init(port, 115200, 1, PosTranster.pasimPos, listener);
        File records = new File(GlobalValue.FILE_ROOT_PATH, "PasimPosManager.json");

        PosTranster.getInstance().preAuth(1, 1500);
        assertEquals("approved true 411111******1111 000000000001 1", events.poll(3, TimeUnit.SECONDS));
        assertTrue(new String(Files.readAllBytes(records.toPath()), StandardCharsets.UTF_8).contains("000000000001"));

        PosTranster.getInstance().checkUser(1, "411111******1111");
        assertEquals("verified true 411111******1111 1", events.poll(3, TimeUnit.SECONDS));

        PosTranster.getInstance().preAuthFinish(1, 1200);
        assertEquals("finished true 000000000001 1", events.poll(3, TimeUnit.SECONDS));
        assertFalse(PasimPosManager.getInstance().completeVend(1, "1200"));
    }
}
