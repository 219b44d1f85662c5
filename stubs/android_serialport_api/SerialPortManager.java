package android_serialport_api;

import com.melrivia.devices.SerialDevice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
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
 * with no device takes what is sent and answers nothing. A device that speaks first (a bus
 * master) reaches the port open at its path through {@link #receive}.
 * <p>
 * A send returns once the answer has been handed over: under Robolectric SystemClock.sleep does
 * not wait, so a caller that polls for the answer with it must find it already there.
 */
public class SerialPortManager {

    public interface OnDataReceiveListener {
        void onDataReceive(byte[] buffer, int size);
    }

    private static final Map<String, SerialPortManager> OPEN = new ConcurrentHashMap<>();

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
        OPEN.put(device.path, this);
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
        OPEN.remove(device.path, this);
        line.shutdownNow();
    }

    /**
     * Bytes a device stand-in at path sends of its own accord: they reach the listener of the port
     * open there, on that port's thread, after the line's time. False when no port is open there.
     */
    public static boolean receive(String path, byte[] data) {
        SerialPortManager port = OPEN.get(path);
        if (port == null) {
            return false;
        }
        byte[] bytes = data.clone();
        try {
            port.line.execute(() -> {
                if (port.device.speed > 0) {
                    LockSupport.parkNanos(bytes.length * 10_000_000_000L / port.device.speed);
                }
                OnDataReceiveListener receiver = port.listener;
                if (receiver != null) {
                    receiver.onDataReceive(bytes, bytes.length);
                }
            });
        } catch (RejectedExecutionException closed) {
            return false;
        }
        return true;
    }
}
