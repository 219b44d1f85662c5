/*
 * onCreate makes the service foreground, then queues checkTask on a main-thread Handler. Each run
 * re-queues itself 10 s later whatever it found, so one chain runs until onDestroy removes it.
 * START_STICKY lets the system recreate the service after killing it, and the new onCreate starts
 * a fresh chain.
 */
package com.example.chargepointerui.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.example.chargepointerui.MyApplication;
import com.melrivia.common.utilslib.LogUtils;

/**
 * Keeps the charger screen in front: a foreground service on MyApplication's "check_foreground"
 * channel that every 10 s brings the app back to the front when none of its activities is
 * started (e.g. after the system settings were left open).
 */
public class CheckForegroundService extends Service {
    private static final String TAG = "CheckForegroundService";
    private static final int NOTIFICATION_ID = 1;
    private static final long CHECK_INTERVAL = 10 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            MyApplication application = MyApplication.getInstance();
            // A null application skips the check this round, but the task still re-queues below.
            if (application != null && !application.isAppInForeground()) {
                LogUtils.LOGW(TAG, "app not in foreground, bring it to front");
                Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                if (intent != null) {
                    // Needed to start an activity from a service, which has no task of its own.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // From API 26 a notification must name a channel; the older builder takes none.
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(this, MyApplication.CHANNEL_ID)
                : new Notification.Builder(this);
        Notification notification = builder
                .setContentTitle("Check Foreground")
                .setSmallIcon(getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.ic_dialog_info)
                .build();
        startForeground(NOTIFICATION_ID, notification);
        handler.postDelayed(checkTask, CHECK_INTERVAL);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stops the chain; otherwise the queued runnable would keep running after the service is
        // gone.
        handler.removeCallbacks(checkTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null: the service can only be started, not bound.
        return null;
    }
}
