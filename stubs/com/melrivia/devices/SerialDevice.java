package com.melrivia.devices;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the cable between the charger's serial ports and the devices on them: a device
 * stand-in attached at a port path (e.g. "/dev/ttyS3") is what a SerialPortManager opened on that
 * path talks to. One device per path; attaching another replaces it.
 */
public abstract class SerialDevice {

    private static final Map<String, SerialDevice> ATTACHED = new ConcurrentHashMap<>();

    public static <T extends SerialDevice> T attach(String path, T device) {
        ATTACHED.put(path, device);
        return device;
    }

    public static void detach(String path) {
        ATTACHED.remove(path);
    }

    public static SerialDevice at(String path) {
        return path == null ? null : ATTACHED.get(path);
    }

    /**
     * The device's answer to one packet the host wrote, or null when it stays silent.
     */
    public abstract byte[] answer(byte[] packet);

    /**
     * The device of this type at path, attached there first if the path has none or another kind.
     */
    static synchronized <T extends SerialDevice> T on(String path, Class<T> type, T fresh) {
        SerialDevice device = at(path);
        return type.isInstance(device) ? type.cast(device) : attach(path, fresh);
    }
}
