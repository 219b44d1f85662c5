/*
 * Receiver that logs each media broadcast and passes a mounted flag to every listener registered
 * under a tag.
 */
package com.melrivia.common.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrivia.common.utilslib.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Tells each registered listener when a USB stick or SD card is mounted (true) or goes (false). */
public class UsbSDBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "UsbSDBroadcastReceiver";

    public interface Usbplugin {
        void updateUI(boolean isUsbPlugin);
    }

    /**
     * Keyed by tag: adding under an existing tag replaces that listener, and null keys or values
     * throw. onReceive can iterate while other threads add or remove listeners.
     */
    private final Map<String, Usbplugin> listeners = new ConcurrentHashMap<>();

    public void addUsbpluginLis(String tag, Usbplugin listener) {
        listeners.put(tag, listener);
    }

    public void removeUsbpluginLis(String tag) {
        listeners.remove(tag);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.LOGD(TAG, "onReceive " + action + " " + intent.getData());
        // Only ACTION_MEDIA_MOUNTED gives true; every other action, such as UNMOUNTED or EJECT,
        // gives false.
        boolean mounted = Intent.ACTION_MEDIA_MOUNTED.equals(action);
        for (Usbplugin listener : listeners.values()) {
            listener.updateUI(mounted);
        }
    }
}
