package com.melrivia.common.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;

import com.melrivia.common.app.receiver.UsbSDBroadcastReceiver;

import java.util.List;

/**
 * The application base of the app and its libraries: holds the instance, the SIM identifiers read
 * at start-up and the USB/SD-card receiver, and runs {@link #doinMainProcess()} once in the main
 * process.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    public static String iccId = "";
    public static String imsi = "";

    protected UsbSDBroadcastReceiver usbReceiver;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        usbReceiver = new UsbSDBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addDataScheme("file");
        registerReceiver(usbReceiver, filter);
        if (isMainProcess()) {
            doinMainProcess();
        }
    }

    /** Work for the main process only; the app overrides it. */
    public void doinMainProcess() {
    }

    public UsbSDBroadcastReceiver getUsbReceiver() {
        return usbReceiver;
    }

    /** Unregisters the USB/SD-card receiver (the main screen does so as it closes). */
    public void unregisterReceiver() {
        unregisterReceiver(usbReceiver);
    }

    private boolean isMainProcess() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return getPackageName().equals(info.processName);
                }
            }
        }
        return true;
    }
}
