package android_serialport_api;

import com.melrivia.devices.SerialDevice;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

/**
 * Stand-in for the SerialPortManager of the Android serial port library (a JNI library no
 * registry serves). The port is the path of the Device it is opened with. A path at which a device
 * stand-in is attached (com.melrivia.devices.SerialDevice) is joined to that device: each packet
 * sent reaches it, and its answer comes back through the listener on this port's own thread, as
 * bytes from a real port would, no sooner than the line at the port's speed carries them. A path
 * with no device takes what is sent and answers nothing.
 * <p>
 * A send returns once the answer has been handed over: under Robolectric SystemClock.sleep does
 * not wait, so a caller that polls for the answer with it must find it already there.
 */
public class SerialPortManager {

    public interface OnDataReceiveListener {
        void onDataReceive(byte[] buffer, int size);
    }

    private final Device device;
    private final ExecutorService line;
    private volatile Thread lineThread;
    private volatile OnDataReceiveListener listener;

    public SerialPortManager(Device device) {
        this.device = device;
        line = Executors.newSingleThreadExecutor(r -> {
            lineThread = new Thread(r, "serial " + device.path);
            lineThread.setDaemon(true);
            return lineThread;
        });
    }

    public void setOnDataReceiveListener(OnDataReceiveListener listener) {
        this.listener = listener;
    }

    /**
     * The device is looked up on each packet, so a device attached after the port was opened is
     * reached too, as one plugged into an open port would be.
     */
    public void sendPacket(byte[] data) {
        if (data == null) {
            return;
        }
        byte[] packet = data.clone();
        Future<?> handedOver;
        try {
            handedOver = line.submit(() -> {
                SerialDevice peer = SerialDevice.at(device.path);
                byte[] answer = peer == null ? null : peer.answer(packet);
                OnDataReceiveListener receiver = listener;
                if (answer != null && answer.length > 0 && receiver != null) {
                    // Both ways take the line's time: 10 bits a byte (8N1) at the port's speed.
                    if (device.speed > 0) {
                        LockSupport.parkNanos((packet.length + answer.length) * 10_000_000_000L / device.speed);
                    }
                    receiver.onDataReceive(answer, answer.length);
                }
            });
        } catch (RejectedExecutionException closed) {
            return;
        }
        // A packet sent from a listener is not waited for: its answer follows this one's.
        if (Thread.currentThread() != lineThread) {
            try {
                handedOver.get(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                android.util.Log.w("SerialPortManager", device.path + ": " + e);
            }
        }
    }

    public void closeSerialPort() {
        line.shutdownNow();
    }
}
