/*
 * Restarts this app by scheduling its launcher activity with AlarmManager and then killing the
 * current process. It can also launch another installed app by package name.
 */
package com.melrivia.common.utilslib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class ApkUtils {

    public static void restartApp(Context context) {
        restartApp(context, 0);
    }

    /** Schedules this app's launcher activity delayMs from now, then ends the process. */
    public static void restartApp(Context context, long delayMs) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no launcher activity, nothing is scheduled and the process keeps running.
        if (intent == null) {
            LogUtils.LOGE("ApkUtils", "restartApp: no launch intent");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_IMMUTABLE is needed on newer Android targets, and FLAG_ONE_SHOT lets the intent
        // fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Uses time since boot, not wall-clock time: a delayMs of 3000 fires 3 seconds after this
        // call, and 0 fires at once.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayMs, pendingIntent);
        LogUtils.LOGW("ApkUtils", "restartApp in " + delayMs + " ms");
        // The alarm is set before the kill, and code after this call does not run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** Restarts at once. */
    public static void restartApp0(Context context) {
        restartApp(context, 0);
    }

    public static void launchAppByPackageName(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            LogUtils.LOGW("ApkUtils", "launchAppByPackageName: not installed " + packageName);
            return;
        }
        // NEW_TASK lets a non-Activity context start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
