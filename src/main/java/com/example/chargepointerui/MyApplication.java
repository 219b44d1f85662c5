/*
 * Application object that installs a crash-restart handler and counts visible activities;
 * doinMainProcess adds USB/SD update handling, language selection and a keep-alive loop with a
 * companion package. A HandlerThread runs checkSurvive every 5 seconds: it compares the shared
 * checkSurviveTime stamp with the clock, relaunches the companion package when more than 12 whole
 * seconds have passed, and broadcasts a check-survive request. Activity lifecycle callbacks keep
 * the started-activity count that isAppInForeground reads. createHander must run before the first
 * check message is queued.
 */
package com.example.chargepointerui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.example.chargepointerui.Util.Constants;
import com.example.chargepointerui.Util.Language.LanguageUtils;
import com.example.chargepointerui.Util.Language.LocaleTransform;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.melrivia.chargermanagerlib.sdcardrecever.SDFileUpdate;
import com.melrivia.common.app.BaseApplication;
import com.melrivia.common.app.receiver.UsbSDBroadcastReceiver;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class MyApplication extends BaseApplication implements Application.ActivityLifecycleCallbacks {
    public static String TAG = "MyApplication";
    public static final String CHANNEL_ID = "check_foreground";
    public Handler mHandler;
    public HandlerThread mHandlerThread;

    public static MyApplication myApplication;
    /**
     * Stays -10086 until isMainProcess finds a running process named after the package and copies
     * its pid.
     */
    public int pid = -10086;
    private String packageName;
    public CheckSurviveReciver mCheckSurviveReciver;
    private int visibleActivityCount = 0;

    int checksurviveID = 200;
    /**
     * Tick of the keep-alive loop in milliseconds (5 seconds).
     */
    long intetvals = 5 * 1000;
    /**
     * Threshold in whole seconds; checkSurvive compares it with elapsed milliseconds divided by
     * 1000.
     */
    int maxTime = 12;//最大重启时间

    @Override
    public void onCreate() {
        LogUtils.loglevel = 3;
        LogUtils.versionName = "1.43.37";
        LogUtils.LOGW(TAG, "onCreate()release");
        super.onCreate();

        // ProcessPhoenix restarts the app through a short-lived helper process; returning here
        // keeps that process from running any of the app's own setup.
        if (ProcessPhoenix.isPhoenixProcess(this)) {
            return;
        }

        packageName = getPackageName();
        // Installed before any other setup, so a crash anywhere later also triggers the restart
        // handler.
        java.lang.Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler(this));
        if (isMainProcess()) {
            myApplication = this;
            Glide.with(this);
        }

        // 在应用启动时注册Activity生命周期回调
        registerActivityLifecycleCallbacks(this);
        // 创建通知渠道
        createNotificationChannel();
    }

    @Override
    public void doinMainProcess() {
        LogUtils.LOGV(TAG, "isMainProcess()");
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        usbReceiver.addUsbpluginLis(TAG, new UsbSDBroadcastReceiver.Usbplugin() {
            @Override
            public void updateUI(boolean isUsb) {
                // Runs off the main thread because each attempt does file work and the loop sleeps
                // between tries.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //最多尝试3次从SD卡更新
                        for (int i = 0; i < 3; i++) {
                            if (!SDFileUpdate.updateAppFromExSD()) {
                                // The sleep follows every failure, including the third, so three
                                // failures take three calls and 900 ms of sleeping.
                                SystemClock.sleep(300);
                            } else {
                                break;
                            }
                        }
                    }
                }).start();
            }


        });

        // The handler has to exist before the delayed message below is sent to it.
        createHander();
        createReciver();
        initLanguageConfig();
        //首次检测延后5秒
        checkSurviveTime = System.currentTimeMillis() + intetvals;
        Message message = new Message();
        message.what = checksurviveID;
        mHandler.sendMessageDelayed(message, intetvals);
    }

    private void initLanguageConfig(){
        // MMKV is initialised here before its default instance is read; the stored LanguageSelect
        // is used when present, else the system language, and is written back so later reads find
        // it.
        String rootDir = MMKV.initialize(BaseApplication.getInstance());
        if (Constants.isSupportLanguageSwitching) {
            LanguageUtils.language = MMKV.defaultMMKV().getInt("LanguageSelect", LocaleTransform.getLanguageConfigFromSystem());
            MMKV.defaultMMKV().putInt("LanguageSelect", LanguageUtils.language);
            LogUtils.LOGV(TAG, "initLanguageConfig rootDir: " + rootDir + ", language:" + LanguageUtils.language);
        }
    }


    public static MyApplication getInstance() {
        return myApplication;
    }

    /**
     * 判断是否是主进程
     *
     * @return 始终为true
     */
    private Boolean isMainProcess() {
        ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processLst = activityManager.getRunningAppProcesses();

        if (processLst != null) {
            for (ActivityManager.RunningAppProcessInfo info : processLst) {
                if (packageName.equals(info.processName)) {
                    pid = info.pid;
                    return true;
                }
            }
        }

        return true;
    }

    //创建一个handler
    public void createHander() {
        LogUtils.LOGD(TAG, "createHander()");
        mHandlerThread = new HandlerThread("ChargePointcheckEuThread");
        mHandlerThread.start();
        //创建一个handler
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each check re-queues itself, so one message keeps a single endless 5-second
                // chain on the HandlerThread; sending another checksurviveID message would start a
                // second chain.
                if (msg.what == checksurviveID) {
                    checkSurvive();

                    Message message = mHandler.obtainMessage();
                    message.what = checksurviveID;
                    mHandler.sendMessageDelayed(message, intetvals);
                }
            }
        };

    }

    //创建一个recver
    public void createReciver() {
        // Registers for both the request and response actions of the companion's check-survive
        // exchange.
        IntentFilter filter = new IntentFilter();
        mCheckSurviveReciver = new CheckSurviveReciver();
        filter.addAction("eudemon.checksurvive.request");
        filter.addAction("eudemon.checksurvive.response");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The flags overload exists from API 26; RECEIVER_EXPORTED lets broadcasts sent by
            // other apps reach this receiver.
            registerReceiver(mCheckSurviveReciver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(mCheckSurviveReciver, filter);
        }
    }

    /**
     * Volatile so that writes made on one thread are seen by the HandlerThread that reads it in
     * checkSurvive.
     */
    public static volatile long checkSurviveTime;

    //检测eudemon是否存活
    public void checkSurvive() {
        long current = System.currentTimeMillis();
        long count = current - checkSurviveTime;
        LogUtils.LOGV(TAG, "checkSurvive() count=" + count);
        // Integer division: 12999 ms gives 12 and does nothing, 13000 ms gives 13 and relaunches;
        // with 5-second ticks and no update to the stamp, that happens on the third tick after it
        // was set, and resetting the stamp means the next relaunch needs another 13 seconds.
        if (count / 1000 > maxTime) {
            startChargeEu();
            //更新 检测时间
            checkSurviveTime = current;
        }

        // The request is broadcast on every tick, whether or not a relaunch happened.
        Intent intent = new Intent();
        intent.setAction("chargePoint.checksurvive.request");
        sendBroadcast(intent);
        LogUtils.LOGV(TAG, "发送chargePoint.checksurvive.request count=" + count);
    }

    //打开 eudemon app
    public void startChargeEu() {
        LogUtils.LOGW(TAG, "startChargeEu()");
        if (isApkInstalled("com.melrivia.eudemon")) {
            FileUtil.launchApp(this, "com.melrivia.eudemon");
        } else {
            LogUtils.LOGD(TAG, "uninstall chargeEu");
        }
    }

    int apkIntalledCount = 0;

    /**
     * getApplicationInfo throws when the package is unknown, which is read as not installed;
     * GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept.
     */
    private Boolean isApkInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            PackageManager packageManager = BaseApplication.getInstance().getPackageManager();
            packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (Exception e) {
            // The counter is never reset on success; it logs on the 12th failure, wraps to 0 after
            // 241, and so logs once per 241 failures after that.
            apkIntalledCount++;
            if (apkIntalledCount > 240)
                apkIntalledCount = 0;
            if (apkIntalledCount == 12)
                LogUtils.LOGW(e.getMessage());
        }
        return false;
    }

    // 判断应用是否在前台
    public boolean isAppInForeground() {
        // Lifecycle callbacks run on the main thread, so the count is read and written there; it
        // rises on start and falls on stop.
        return visibleActivityCount > 0;
    }

    // 创建通知渠道
    private void createNotificationChannel() {
        // Notification channels exist only from API 26, so older devices skip this.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Check Foreground", NotificationManager.IMPORTANCE_DEFAULT);
            //如果通知已经存在，后续的调用不会更新通知的重要性
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
    }



    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        visibleActivityCount++;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        visibleActivityCount--;
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
