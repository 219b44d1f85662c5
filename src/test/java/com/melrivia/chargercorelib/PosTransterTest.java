package com.melrivia.chargercorelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melrivia.chargercorelib.Devices.pasim30.PasimPosManager;
import com.melrivia.chargercorelib.Devices.pos.PosTranster;
import com.melrivia.chargercorelib.Devices.pos.PosVendListener;
import com.melrivia.chargercorelib.Devices.wizarpos.WizarPosManager;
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

import android_serialport_api.SerialPortManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PosTransterTest {

    private final String port = BaseUart.getPosPortName();
    /**
     * The queue is filled by callbacks on the code's own threads and read by the test thread,
     * hence a blocking, thread-safe queue.
     */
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
    public void wizarPosReadsFramesThatComeInPiecesOrAfterAStrayByteAndCloses() throws Exception {
        WizarPosManager pos = new WizarPosManager(port, 115200, listener);
        try {
            pos.run();
        } catch (ArrayIndexOutOfBoundsException handshake) {
            // The handshake's command name is not in this code, so its frame can't be built; the
            // reader thread was started before it.
        }
        byte[] frame = wizarFrame("{\"TransType\":\"VerifyCardPan\",\"RespCode\":\"0\",\"CallerName\":\"1\"}");

        // SerialPortManager.receive hands bytes to the port as if they came from the terminal; the
        // first five bytes hold only part of the header, so the reader must join the two pieces
        // into one frame.
        SerialPortManager.receive(port, Arrays.copyOfRange(frame, 0, 5));
        SerialPortManager.receive(port, Arrays.copyOfRange(frame, 5, frame.length));
        assertEquals("verified true  1", events.poll(3, TimeUnit.SECONDS));

        // A single stray 0x55 comes ahead of an otherwise identical frame; the reader must skip it
        // and give the same callback.
        byte[] afterNoise = new byte[frame.length + 1];
        afterNoise[0] = 0x55;
        System.arraycopy(frame, 0, afterNoise, 1, frame.length);
        SerialPortManager.receive(port, afterNoise);
        assertEquals("verified true  1", events.poll(3, TimeUnit.SECONDS));

        // close runs on another thread so that, if it blocks, get fails after 5 seconds instead of
        // hanging the test.
        Executors.newSingleThreadExecutor().submit(pos::close).get(5, TimeUnit.SECONDS);
    }

    /**
     * Header 02 02, message type 02 and three bytes, the length, the JSON, ETX and the XOR of all
     * but the first byte.
     */
    private static byte[] wizarFrame(String json) {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        // The frame has ten bytes besides the JSON: three header and type bytes, three zero bytes,
        // two length bytes, ETX and the check byte; a 60-byte JSON gives a 70-byte frame.
        byte[] frame = new byte[data.length + 10];
        frame[0] = 0x02;
        frame[1] = 0x02;
        frame[2] = 0x02;
        // The length goes in as two bytes, high byte first: 300 bytes gives 0x01 at index 6 and
        // 0x2C at index 7.
        frame[6] = (byte) (data.length >> 8);
        frame[7] = (byte) data.length;
        System.arraycopy(data, 0, frame, 8, data.length);
        frame[frame.length - 2] = 0x03;
        // The last byte starts at zero from the array's creation, so XORing bytes 1 through
        // length-2 into it leaves their XOR there; the first 0x02 is left out.
        for (int i = 1; i < frame.length - 1; i++) {
            frame[frame.length - 1] ^= frame[i];
        }
        return frame;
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
        // The number 000000000001 from the approval is already in PasimPosManager.json before the
        // vend is finished.
        assertTrue(new String(Files.readAllBytes(records.toPath()), StandardCharsets.UTF_8).contains("000000000001"));

        PosTranster.getInstance().checkUser(1, "411111******1111");
        assertEquals("verified true 411111******1111 1", events.poll(3, TimeUnit.SECONDS));

        PosTranster.getInstance().preAuthFinish(1, 1200);
        assertEquals("finished true 000000000001 1", events.poll(3, TimeUnit.SECONDS));
        // Once preAuthFinish has finished the vend on connector 1, completing it again returns
        // false.
        assertFalse(PasimPosManager.getInstance().completeVend(1, "1200"));
    }
}
