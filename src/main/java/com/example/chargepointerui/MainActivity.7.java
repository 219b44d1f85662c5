package com.example.chargepointerui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import com.example.chargepointerui.AppUi.DialogUi.AlertDialogUi;
import com.example.chargepointerui.AppUi.Setting.SettingUi;
import com.example.chargepointerui.AppUi.StatusBarManager;
import com.example.chargepointerui.Util.Constants;
import com.example.chargepointerui.Util.FileWriteScheduler;
import com.example.chargepointerui.Util.Language.LanguageContextWrapper;
import com.example.chargepointerui.Util.Language.LanguageUtils;
import com.example.chargepointerui.Util.Language.LocaleTransform;
import com.example.chargepointerui.Util.Logger.GlobalData;
import com.example.chargepointerui.Util.ThreadPool.ThreadPoolWithQueue;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoCusPlayer;
import com.melrivia.chargermanagerlib.ChargerManager;
import com.melrivia.chargermanagerlib.GsonUiConfigManager;
import com.melrivia.chargermanagerlib.ModbusSlaveServiceManager;
import com.melrivia.chargermanagerlib.OnChargerEventListener;
import com.melrivia.chargermanagerlib.OnGlobalDataLogEventListener;
import com.melrivia.chargermanagerlib.settings.ChargerSettingManager;
import com.melrivia.common.app.BaseApplication;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.LogUtils;

import java.io.File;
import java.util.List;

/**
 * Receives charger events and global data log events; statusBarManager and videoIdleCount are
 * static, so every instance shares them.
 */
public class MainActivity extends UIBaseActivity implements OnChargerEventListener, OnGlobalDataLogEventListener {
    public static StatusBarManager statusBarManager = null;
    /**
     * Volatile so that writes from the UI thread are seen by other threads reading the idle
     * counter; a confirmed login resets it to 0.
     */
    public static volatile int videoIdleCount = 0;

    private StandardGSYVideoCusPlayer mVideoView;

    private SharedPreferences charger_ui_shared_data;


    private void showLoginDialog(final SharedPreferences charger_ui_shared_data) {
        try {
            // A one-element array lets the anonymous click listener assign the entered password.
            final String[] user_pswd = new String[1];
            AlertDialogUi.with(this, this.charger_ui_shared_data)
                    .setCancelable(true).setAlterType(16)
                    .setContent("admin")
                    .setTitle(getResources().getString(R.string.Login))
                    .setPositiveButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MainActivity.videoIdleCount = 0;
                            // Reads the entered password from the "dialog input 1" preference,
                            // falling back to an empty string when the key is absent.
                            user_pswd[0] = MainActivity.this.charger_ui_shared_data.getString("dialog input 1", "");
                            // The config is reloaded first so the login type check below uses the
                            // current value.
                            GsonUiConfigManager.getInstance().updateConfig();
                            GlobalData.log("MainActivity", "Events\tInput " + GsonUiConfigManager.getInstance().getConfig().getDefaultLoginType() + "Password ******");
                            // Settings open only when the configured login type and the matching
                            // password agree. Any other combination leaves the click with no
                            // further effect.
                            if (GsonUiConfigManager.getInstance().getConfig().getDefaultLoginType().equals("user") && user_pswd[0].equals(ChargerSettingManager.getInstance().getPasswordSettings().getUserPassword())) {
                                Intent intent = new Intent();
                                intent.setClass(MainActivity.this, SettingUi.class);
                                MainActivity.this.startActivity(intent);
                                // Passing (0, 0) turns off the transition animation.
                                overridePendingTransition(0, 0);
                            } else if (GsonUiConfigManager.getInstance().getConfig().getDefaultLoginType().equals("admin") && user_pswd[0].equals(ChargerSettingManager.getInstance().getPasswordSettings().getAdminPassword())) {
                                Intent intent = new Intent();
                                intent.setClass(MainActivity.this, SettingUi.class);
                                MainActivity.this.startActivity(intent);
                                overridePendingTransition(0, 0);
                            }
                        }
                    })
                    .show();
        } catch (Exception e) {
            GlobalData.log(e.toString());
        }
    }

    /**
     * Maps operations 0 to 3 onto message codes 0x600 to 0x603; for example, 2 becomes 0x602.
     * Values above 3 return before any message is built.
     */
    public void sendVideoControlMsg(int operation) {
        LogUtils.LOGV("MainActivity", "sendVideoControlMsg(int operation) operation=" + operation);
        if (operation > 3) return;
        Message msg = new Message();
        if (operation == 0) {
            msg.what = 0x600;
        } else if (operation == 1) {
            msg.what = 0x601;
        } else if (operation == 2) {
            msg.what = 0x602;
        } else if (operation == 3) {
            msg.what = 0x603;
        }
        // When there is no handler, the message is only logged and then dropped.
        if (mhandler != null) {
            LogUtils.LOGV("MainActivity", "sendVideoControlMsg(int operation) mhandler!=null");
            mhandler.sendMessage(msg);
        } else {
            LogUtils.LOGV("MainActivity", "sendVideoControlMsg(int operation) mhandler=null");
        }
    }


    /**
     * Runs only when video play is enabled and local video is disabled. The first file listed in
     * the movies directory, skipping ".crippled" entries, replaces the configured path.
     */
    public void checkAdPath() {
        LogUtils.LOGV("MainActivity", "checkAdPath()");
        if (GsonUiConfigManager.getInstance().getConfig().getEnableVideoPlay() && !GsonUiConfigManager.getInstance().getConfig().getEnableLocaleVideo()) {
            List<File> files = FileUtil.getDirAllFileBytimeAndExcept(new File(FileUtil.getMoviesPath()), false, ".crippled");
            String videoPath = GsonUiConfigManager.getInstance().getConfig().getVideoPlayPath();
            // a local movie file takes precedence over the configured path
            if (!files.isEmpty()) {
                for (File file : files) {
                    LogUtils.LOGV("MainActivity", "files =" + (file == null ? "file==null" : file.getName()));
                }
                videoPath = files.get(0).getAbsolutePath();
                LogUtils.LOGV("MainActivity", "remote videoPath3=" + videoPath);
            }
            if (!TextUtils.isEmpty(videoPath)) {
                LogUtils.LOGV("MainActivity", "mVideoView.mUrl3=" + mVideoView.mUrl);
                LogUtils.LOGV("MainActivity", "mVideoView.mOriginUrl3=" + mVideoView.mOriginUrl);
                // The source is switched only while a video is playing and the path differs, so
                // the current video is not restarted.
                if (!videoPath.equals(mVideoView.mUrl) && mVideoView.getGSYVideoManager().isPlaying()) {
                    mVideoView.setUp(videoPath, false, "");
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Listeners are cleared before the charger manager is released so that no callbacks reach
        // this activity. Exceptions are swallowed so the USB cleanup and process exit below still
        // run.
        super.onDestroy();
        try {
            LogUtils.LOGD("MainActivity", "onDestroy()");
            ChargerManager.getInstance().setGlobalDataLogEventListener(null);
            ChargerManager.getInstance().setOnChargerEventListener(null);
            ChargerManager.getInstance().setonUpdateFirmwareListener(null);
            ModbusSlaveServiceManager.getInstance().stopService();
            ChargerManager.getInstance().release();

            if (statusBarManager != null) {
                statusBarManager.releaseResource();
            }
            FileWriteScheduler.getInstance().stop();
            unregisterReceiverAll();
        } catch (Exception e) {

        }
        BaseApplication.getInstance().getUsbReceiver().removeUsbpluginLis("MainActivity");
        BaseApplication.getInstance().unregisterReceiver();
        // Ends the whole process, not just this activity.
        System.exit(0);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The language context has to be built before super.attachBaseContext so that resources
        // resolve in the chosen language.
        Context newContext = newBase;
        if (Constants.isSupportLanguageSwitching) {
            if (LanguageUtils.isSystemVersionGreaterThan11()) {
                newContext = LanguageUtils.updateResources(newBase, LocaleTransform.getLanguage(LanguageUtils.language));
            } else {
                newContext = LanguageContextWrapper.wrap(newBase, LanguageUtils.language);
            }
        }
        super.attachBaseContext(newContext);
    }


    /**
     * The pool is created on first use with 6 threads under the tag "listen". Calling
     * initThreadPool again replaces the pool reference.
     */
    public static class GlobalThreadPool {
        private static ThreadPoolWithQueue threadPool = null;

        //creat thread in the begining.
        public static ThreadPoolWithQueue initThreadPool(String tag, int threadCount) {
            threadPool = new ThreadPoolWithQueue(threadCount);
            GlobalData.log("MainActivity", "Events\t" + tag + "thread\tCreate Success");
            return threadPool;
        }

        //creat thread when it is used.
        public static void addTask(Runnable task) {
            if (threadPool == null) {
                initThreadPool("listen", 6);
            }
            threadPool.addTask(task);
        }
    }

}
